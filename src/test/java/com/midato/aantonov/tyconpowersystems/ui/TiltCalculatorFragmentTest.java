/*
 * Checks the tilt calculator screen, opened through the menu. It covers the results for a valid
 * latitude, the floor on the spring and autumn angle, and the toast for each kind of bad input.
 * Each test types a latitude, presses Calculate and reads the result texts.
 */
package com.midato.aantonov.tyconpowersystems.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.midato.aantonov.tyconpowersystems.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TiltCalculatorFragmentTest {
    private MainActivity activity;

    @Before
    public void openTiltCalculatorFromMenu() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_tilt_calculator);
        // Runs the transaction the menu click committed, so the calculator's views exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void calculate(String latitude) {
        ((TextView) activity.findViewById(R.id.latitudeEditText)).setText(latitude);
        activity.findViewById(R.id.btnTiltCalculate).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void latitudeGivesAnglesCitiesAndNote() {
        calculate("40");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultsLinearLayout).getVisibility());
        // The latitude is echoed as a decimal, so 40 reads 40.0.
        assertEquals("Latitude: 40.0 Degrees", text(R.id.latitudeTextView));
        assertEquals("Typical cities: Denver, Madrid", text(R.id.typicalCitiesTextView));
        assertEquals("Optimum Winter Angle: 65.0 Degrees ***", text(R.id.optimumWinterAngleTextView));
        assertEquals("Optimum Summer Angle: 12.5 Degrees", text(R.id.optimumSummerAngleTextView));
        assertEquals("Optimum Spring and Autumn Angle: 37.5 Degrees", text(R.id.optimumSpringAutumnAngleTextView));
        assertEquals("*** If the solar panel will be in a fixed position all year long use Winter angle.", text(R.id.notesTextView));
    }

    @Test
    public void lowLatitudeFloorsSpringAutumnAngleAndHasNoCities() {
        calculate("1");
        assertEquals("Typical cities: not available", text(R.id.typicalCitiesTextView));
        assertEquals("Optimum Summer Angle: -22.6 Degrees", text(R.id.optimumSummerAngleTextView));
        // At latitude 1 the summer angle goes negative, to -22.6, while the spring and autumn
        // angle shows 0.0, so only that angle is floored.
        assertEquals("Optimum Spring and Autumn Angle: 0.0 Degrees", text(R.id.optimumSpringAutumnAngleTextView));
    }

    @Test
    public void badLatitudesGiveTheirToasts() {
        calculate("");
        assertEquals("There is no value for \"Your Latitude:\"!", ShadowToast.getTextOfLatestToast());
        // A rejected input leaves the results hidden; this test never had a valid result, so they
        // stay GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.resultsLinearLayout).getVisibility());
        calculate("90.5");
        assertEquals("Invalid latitude!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.resultsLinearLayout).getVisibility());
        // A lone minus sign is not empty, yet it is not a number, so it gets the conversion toast
        // rather than the empty-value one.
        calculate("-");
        assertEquals("Failed to convert numbers!", ShadowToast.getTextOfLatestToast());
    }
}
