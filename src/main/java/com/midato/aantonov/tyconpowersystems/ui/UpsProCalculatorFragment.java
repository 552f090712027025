/*
 * Sizes a 12 V battery bank for a UPS from a load in watts and a backup time in hours.
 * onCreateView inflates the layout, attaches keyboard-hiding focus listeners to both inputs and
 * wires a click handler. The handler validates load then time, stopping at the first problem with
 * a toast. It then writes average load, daily consumption, backup time and required capacity into
 * text views held as fields, and finally shows the result block. parseOrZero turns unparsable text
 * into 0 so the positivity checks reject it. onAttach casts the host activity to the nested
 * listener, and onDetach clears it.
 */
package com.midato.aantonov.tyconpowersystems.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midato.aantonov.tyconpowersystems.R;

public class UpsProCalculatorFragment extends PlaceholderFragment {
    /**
     * Keys shared by newInstance and onCreate for the two argument strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Result views filled by the click handler. They are looked up after the handler is wired,
     * which is fine because clicks only arrive once the view exists.
     */
    private TextView tvAvergatePowerConsumptionResult;
    private TextView tvDailyPowerConsumptionResultTextView;
    private TextView tvBatteryCapacityRequiredTextView;
    private TextView tvBackUpTimeHours;

    private EditText etUpsProLoadInWatts;
    private EditText etUpsProTotalTimeRequired;

    private Button btnCalculate;

    private LinearLayout llUpsProResultsLinearLayout;

    public UpsProCalculatorFragment(){
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle so the framework can hand them back on
     * recreation.
     */
    public static UpsProCalculatorFragment newInstance(String param1, String param2) {
        UpsProCalculatorFragment fragment = new UpsProCalculatorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as with the plain constructor, both strings stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ups_pro_calculator, container, false);

        etUpsProLoadInWatts = (EditText)view.findViewById(R.id.upsProLoadInWattsEditText);
        // Both input fields hide the keyboard when they lose focus.
        etUpsProLoadInWatts.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == false)
                    hideKeyboard(v);
            }
        });

        etUpsProTotalTimeRequired = (EditText)view.findViewById(R.id.upsProTotalTimeRequiredEditText);
        etUpsProTotalTimeRequired.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == false)
                    hideKeyboard(v);
            }
        });


        btnCalculate = (Button)view.findViewById(R.id.btnUpsProCalculate);
        btnCalculate.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {





                /*  --------------------------------------------------------------------------------
                DC Current = Load (in Watts)/iVoltageDC (in Volt)
                Battery Daily consumed [Ah] = DC Current * Time of Backup [h]
                Battery Bank Size [Ah] = 2 * Battery Daily consumed [Ah]
                -------------------------------------------------------------------------------- */

                float dAvgPowerConsumption;
                // Fixed battery voltage used to turn watts into amps. The result text states 12 V
                // to match.
                float iVoltageDC = 12; //Vdc

                String load = etUpsProLoadInWatts.getText().toString();
                if(load.isEmpty()) {
                    Toast.makeText(getContext(), "There is no value for \"Load in Watts\"!", Toast.LENGTH_LONG).show();
                    return;
                }else {
                    // Text that is not a number counts as 0, so the check below rejects it. NaN
                    // passes that check, because NaN <= 0 is false.
                    dAvgPowerConsumption = parseOrZero(load);
                    // Rejects zero, negative and unparsable load before any result text is
                    // touched.
                    if(dAvgPowerConsumption <= 0) {
                        Toast.makeText(getContext(), "Invalid parameter \"Load in Watts\" ", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                String totalTimeRequired = etUpsProTotalTimeRequired.getText().toString();
                if(totalTimeRequired.isEmpty()) {
                    Toast.makeText(getContext(), "There is no value for \"Total Backup Time Required\"!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Like the load, text that is not a number counts as 0, and zero or negative hours
                // are rejected before they reach the battery size.
                float dTotalBackupTime = parseOrZero(totalTimeRequired);
                // Checked only after the load passes, so at most one toast appears per click.
                if(dTotalBackupTime <= 0) {
                    Toast.makeText(getContext(), "Invalid parameter \"Total Backup Time Required\" ", Toast.LENGTH_LONG).show();
                    return;
                }

                /** Setting Results **/
                String averagePowerConsumption = String.format(UpsProCalculatorFragment.this.getString(R.string.result_average_power_consumption_format), dAvgPowerConsumption);
                tvAvergatePowerConsumptionResult.setText(averagePowerConsumption);

                // Daily figure is load / 1000 × 24, independent of the backup time. For example,
                // 600 W gives 14.4.
                String dailyPowerConsumption = String.format(UpsProCalculatorFragment.this.getString(R.string.result_daily_power_consumption_format), dAvgPowerConsumption/1000*24);
                tvDailyPowerConsumptionResultTextView.setText(dailyPowerConsumption);

                String backupTime = String.format(UpsProCalculatorFragment.this.getString(R.string.result_ups_pro_backup_time_format), dTotalBackupTime);
                tvBackUpTimeHours.setText(backupTime);

                // DC current × hours × 2, rounded up. For 600 W and 3 h: 600 / 12 = 50 A, × 3 =
                // 150 Ah, × 2 = 300 Ah. For 100 W and 1 h: 16.67 rounds up to 17. Java's cast caps
                // results beyond int range at Integer.MAX_VALUE.
                int battery_bank_size = (int) Math.ceil((dAvgPowerConsumption/iVoltageDC)* dTotalBackupTime * 2);

                // The bold tag is rendered by Html.fromHtml on the next line.
                String batteryCapacityRequired = String.format("12V Battery Capacity Required: <b>%d Amp Hours</b> (Ah)", battery_bank_size);
                tvBatteryCapacityRequiredTextView.setText(Html.fromHtml(batteryCapacityRequired));


                // Reached only when both inputs passed validation, after all four result texts are
                // set.
                llUpsProResultsLinearLayout.setVisibility(View.VISIBLE);
                llUpsProResultsLinearLayout.requestFocus();
            }
        });


        tvAvergatePowerConsumptionResult = (TextView)view.findViewById(R.id.avergatePowerConsumptionResultTextView);
        tvDailyPowerConsumptionResultTextView = (TextView)view.findViewById(R.id.dailyPowerConsumptionResultTextView);
        tvBatteryCapacityRequiredTextView = (TextView)view.findViewById(R.id.batteryCapacityRequiredTextView);

        tvBackUpTimeHours = (TextView)view.findViewById(R.id.backUpTimeHoursTextView);

        llUpsProResultsLinearLayout = (LinearLayout)view.findViewById(R.id.upsproResultsLinearLayout);
        return view;
    }

    /**
     * Text that is not a number counts as 0, which the input checks reject.
     */
    private static float parseOrZero(String text) {
        // Float.valueOf trims surrounding whitespace and also accepts forms such as exponent
        // notation.
        try {
            return Float.valueOf(text);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    /**
     * Passes the URI to the host activity only while attached. After onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, naming the activity, if the host lacks the callback interface.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed cannot reach an activity the fragment has left.
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI handed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
