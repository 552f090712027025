/*
 * Hosts every screen in one container. It shows the devices screen on first start. Picking an
 * options menu item swaps in the devices screen, the tilt calculator or the UPS Pro calculator.
 * Every switch goes through showScreen, which replaces whatever the container holds. It also
 * receives the calculator fragments' interaction callbacks and ignores them.
 */
package com.midato.aantonov.tyconpowersystems.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.midato.aantonov.tyconpowersystems.R;

/**
 * Launcher activity: one container that the menu fills with the devices screen or a calculator.
 */
public class MainActivity extends FragmentActivity implements TiltCalculatorFragment.OnFragmentInteractionListener,
        UpsProCalculatorFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a re-creation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            showScreen(PlaceholderFragment.newInstance(1));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_devices:
                showScreen(PlaceholderFragment.newInstance(1));
                return true;
            case R.id.action_tilt_calculator:
                showScreen(TiltCalculatorFragment.newInstance(null, null));
                return true;
            case R.id.action_ups_pro_calculator:
                showScreen(UpsProCalculatorFragment.newInstance(null, null));
                return true;
            default:
                // Items this activity does not handle go to the framework, and its result is
                // returned unchanged.
                return super.onOptionsItemSelected(item);
        }
    }

    private void showScreen(Fragment fragment) {
        // Replace with no back stack entry, so menu switches do not pile up and Back leaves the
        // activity instead of stepping through earlier screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // The calculators send no interactions yet.
    }
}
