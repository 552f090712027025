/*
 * Checks the UPS Pro calculator screen, opened through the menu. It covers the results for 600 W
 * over 3 hours and the toast for each empty or invalid input. Each call types both fields and
 * presses Calculate.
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
public class UpsProCalculatorFragmentTest {
    private MainActivity activity;

    @Before
    public void openUpsProCalculatorFromMenu() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_ups_pro_calculator);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void calculate(String load, String hours) {
        ((TextView) activity.findViewById(R.id.upsProLoadInWattsEditText)).setText(load);
        ((TextView) activity.findViewById(R.id.upsProTotalTimeRequiredEditText)).setText(hours);
        activity.findViewById(R.id.btnUpsProCalculate).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loadAndTimeGivePowerAndBatterySize() {
        calculate("600", "3");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upsproResultsLinearLayout).getVisibility());
        assertEquals("Average Power Consumption: 600.0 Watts", text(R.id.avergatePowerConsumptionResultTextView));
        // 600 W held for 24 hours is 14,400 Wh, shown as 14.4 kWh.
        assertEquals("Daily Power Consumption: 14.4 kWh", text(R.id.dailyPowerConsumptionResultTextView));
        assertEquals("Backup Time: 3.0 Hours", text(R.id.backUpTimeHoursTextView));
        // The capacity is shown as a whole number of amp hours, unlike the one-decimal values
        // above.
        assertEquals("12V Battery Capacity Required: 300 Amp Hours (Ah)", text(R.id.batteryCapacityRequiredTextView));
    }

    @Test
    public void badInputsGiveTheirToasts() {
        calculate("", "3");
        assertEquals("There is no value for \"Load in Watts\"!", ShadowToast.getTextOfLatestToast());
        calculate("0", "3");
        // Zero and a lone dot both count as invalid parameters, not as conversion failures; the
        // expected texts end with a space.
        assertEquals("Invalid parameter \"Load in Watts\" ", ShadowToast.getTextOfLatestToast());
        calculate(".", "3");
        assertEquals("Invalid parameter \"Load in Watts\" ", ShadowToast.getTextOfLatestToast());
        // With a valid load, the time field is checked next, so its own messages appear.
        calculate("600", "");
        assertEquals("There is no value for \"Total Backup Time Required\"!", ShadowToast.getTextOfLatestToast());
        calculate("600", ".");
        assertEquals("Invalid parameter \"Total Backup Time Required\" ", ShadowToast.getTextOfLatestToast());
        // None of these inputs was accepted, so the results area was never shown.
        assertEquals(View.GONE, activity.findViewById(R.id.upsproResultsLinearLayout).getVisibility());
    }
}
