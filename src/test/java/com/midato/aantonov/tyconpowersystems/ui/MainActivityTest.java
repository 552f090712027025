/*
 * Checks that the activity opens on the devices screen and that each options menu item swaps the
 * container to its own screen. Each screen is recognised by a view that only it has.
 */
package com.midato.aantonov.tyconpowersystems.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.midato.aantonov.tyconpowersystems.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnDevicesScreenAndMenuSwitchesScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // By the time setup returns, the initial fragment is already in the container.
        assertEquals(PlaceholderFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertNotNull(activity.findViewById(R.id.btnScan));

        shadowOf(activity).clickMenuItem(R.id.action_tilt_calculator);
        // Menu clicks commit transactions that run later on the main thread, and idling the looper
        // runs them before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.latitudeEditText));
        // The scan button being gone shows the devices screen was replaced, not just covered.
        assertNull(activity.findViewById(R.id.btnScan));

        shadowOf(activity).clickMenuItem(R.id.action_ups_pro_calculator);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.upsProLoadInWattsEditText));
        assertNull(activity.findViewById(R.id.latitudeEditText));

        shadowOf(activity).clickMenuItem(R.id.action_devices);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.btnScan));
        assertNull(activity.findViewById(R.id.upsProLoadInWattsEditText));
    }
}
