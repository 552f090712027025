/*
 * Computes solar-panel tilt angles from a latitude the user types and shows them in a result
 * block. onCreateView inflates the layout, looks up the views and wires a click handler. The
 * handler reads the latitude, checks that it lies in -90..90, picks a latitude-band description
 * and writes the winter, summer and spring/autumn angles into text views held as fields. The
 * result block is made visible only after every text has been set. onAttach requires the hosting
 * activity to implement the nested listener interface, onButtonPressed forwards to it while
 * attached, and onDetach drops it.
 */
package com.midato.aantonov.tyconpowersystems.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midato.aantonov.tyconpowersystems.R;

/**
 * Optimum Winter Angle = 0.9 X Latitude + 29 Degrees
 * Optimum Summer Angle = Winter Angle - 52.5 Degrees
 * Optimum Spring and Autumn Angle = Latitude - 2.5 Degrees (not below 0)
 *
 * Note: If the solar panel will be in a fixed position all year long use Winter angle.
 *
 * Note: Verify the Latitude of your installation site
 * http://www.zipinfo.com/search/zipcode.htm
 *
 */
public class TiltCalculatorFragment extends PlaceholderFragment {

    /**
     * Keys under which newInstance stores the two strings and onCreate reads them back, so both
     * places must use the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Inclusive bounds for a valid latitude: the click handler rejects only values strictly
     * outside them, so -90 and 90 are both accepted.
     */
    public static final int MINIMUM_LATITUDE_VALUE = -90;
    public static final int MAX_LATITUDE_VALUE = 90;


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private TextView tvZipInfoLink;
    private EditText etLatitude;
    private Button btnCalculate;

    private TextView tvTypicalCities;

    private TextView tvLatitude;
    private TextView tvOptimumWinterAngle;
    private TextView tvOptimumSummerAngle;
    private TextView tvOptimumSpringAutumn;
    private TextView tvNotes;

    /**
     * Holds every result view. The click handler makes it visible once a calculation completes.
     */
    private LinearLayout resultsLinearLayout;


    public TiltCalculatorFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TiltCalculatorFragment.
     */
    public static TiltCalculatorFragment newInstance(String param1, String param2) {
        // The strings travel in the arguments Bundle rather than in fields, so the framework can
        // hand them back when it recreates the fragment through the empty constructor.
        TiltCalculatorFragment fragment = new TiltCalculatorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor instead of
        // newInstance, and then both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tilt_calculator, container, false);

        etLatitude = (EditText)view.findViewById(R.id.latitudeEditText);

        // Hiding the keyboard
        etLatitude.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard only when the field loses focus, for example when the result
                // block takes focus after a calculation.
                if(hasFocus == false) {
                    hideKeyboard(v);
                }
            }
        });

        tvZipInfoLink =(TextView)view.findViewById(R.id.zipInfoTextView);
        // The link text is parsed from HTML, and LinkMovementMethod makes its anchor react to
        // taps. Without it the text shows but tapping does nothing.
        tvZipInfoLink.setText(Html.fromHtml("<a href='http://www.zipinfo.com/search/zipcode.htm'>zipinfo.com</a>"));
        tvZipInfoLink.setMovementMethod(LinkMovementMethod.getInstance());

        btnCalculate = (Button)view.findViewById(R.id.btnTiltCalculate);
        // The handler uses text-view fields that are assigned further down in this method. This
        // works because a click can only arrive after onCreateView has returned.
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    String latitude = etLatitude.getText().toString();
                    // Empty input gets its own message, so the user learns that the field is blank
                    // rather than seeing a conversion error.
                    if(latitude.isEmpty()) {
                        Toast.makeText(getContext(), "There is no value for \"Your Latitude:\"!", Toast.LENGTH_LONG).show();
                        return;
                    }else{
                        // Non-numeric text makes Float.valueOf throw NumberFormatException, which
                        // the first catch below reports.
                        float lat = Float.valueOf(latitude);

                        if((lat > MAX_LATITUDE_VALUE) || (lat < MINIMUM_LATITUDE_VALUE)) {
                            Toast.makeText(getContext(), "Invalid latitude!", Toast.LENGTH_LONG).show();
                            return;
                        }else{
                            tvLatitude.setText(getString(R.string.result_latitude_format, lat));

                            // Bands are tested from the highest down with strict greater-than
                            // checks, so a boundary value falls into the lower band: 47 gets the
                            // band above 42. Any value at or below 22, including every southern
                            // latitude, gets the not-available text.
                            if (lat > 53){
                                tvTypicalCities.setText(R.string.cities_non_available_high);
                            } else if (lat > 47){
                                tvTypicalCities.setText(R.string.cities_winnipeg_prague);
                            } else if (lat > 42){
                                tvTypicalCities.setText(R.string.cities_minneapolis_milano);
                            } else if (lat > 37) {
                                tvTypicalCities.setText(R.string.cities_denver_madrid);
                            } else if (lat > 32){
                                tvTypicalCities.setText(R.string.cities_albuquerque_tokyo);
                            } else if (lat > 27) {
                                tvTypicalCities.setText(R.string.cities_houston_cairo);
                            } else if (lat > 22 ){
                                tvTypicalCities.setText(R.string.cities_keywest_taipei);
                            }else
                                tvTypicalCities.setText(R.string.cities_non_available);

                            // Winter angle is 0.9 × latitude + 29. For latitude 40 it is 65.0,
                            // shown with one decimal and bolded through HTML.
                            float optWinAngle = (float)(0.9*lat+29);
                            String result = String.format("Optimum Winter Angle: <b>%.1f Degrees ***</b>", optWinAngle);
                            tvOptimumWinterAngle.setText(Html.fromHtml(result));

                            // Summer angle is the winter angle minus 52.5, so a winter angle of
                            // 65.0 gives 12.5.
                            tvOptimumSummerAngle.setText(getString(R.string.result_optimum_summer_angle_format, (float)(optWinAngle -52.5)));

                            // Spring/autumn angle is latitude minus 2.5, floored at 0. Latitude 40
                            // gives 37.5, and latitude 1 gives -1.5, which becomes 0.
                            float spring_autumn_angle = (float)(lat-2.5);
                            if (spring_autumn_angle<0) spring_autumn_angle=0;

                            tvOptimumSpringAutumn.setText(getString(R.string.result_optimum_spring_and_autumn_angle_format, spring_autumn_angle));

                            // Explains the *** marker appended to the winter angle line.
                            tvNotes.setText(Html.fromHtml("*** If the solar panel will be in a fixed position all year long use <b>Winter</b> angle."));

                        }

                    }
                }catch(NumberFormatException nfe){
                    Toast.makeText(getContext(), "Failed to convert numbers!", Toast.LENGTH_LONG).show();
                    return;
                }catch(Exception ex){
                    // Any other exception ends the handler with a generic message. Text views
                    // already written keep their new values, and the result block keeps whatever
                    // visibility it had.
                    Toast.makeText(getContext(), "Failed to calculate the result!", Toast.LENGTH_LONG).show();
                    return;
                }

                // This runs only after a calculation that completed; each error path returns
                // before it.
                resultsLinearLayout.setVisibility(View.VISIBLE);
                // Moves focus to the result block when the layout accepts focus, which takes it
                // off the latitude field and triggers the keyboard-hiding listener.
                resultsLinearLayout.requestFocus();


            }
        });


        resultsLinearLayout = (LinearLayout) view.findViewById(R.id.resultsLinearLayout);

        tvLatitude = (TextView) view.findViewById(R.id.latitudeTextView);
        tvTypicalCities = (TextView) view.findViewById(R.id.typicalCitiesTextView);
        tvOptimumWinterAngle = (TextView) view.findViewById(R.id.optimumWinterAngleTextView);
        tvOptimumSummerAngle = (TextView) view.findViewById(R.id.optimumSummerAngleTextView);
        tvOptimumSpringAutumn = (TextView) view.findViewById(R.id.optimumSpringAutumnAngleTextView);
        tvNotes = (TextView) view.findViewById(R.id.notesTextView);

        return view;
    }

    /**
     * Passes the URI to the hosting activity only while the fragment is attached. After onDetach
     * the call does nothing.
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
            // Fails at attach time, with the activity named in the message, if the host does not
            // implement the callback interface.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void hideKeyboard(View view)
    {
        // Delegates to PlaceholderFragment. The latitude field's focus listener calls this.
        super.hideKeyboard(view);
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
         * Callback that receives the URI handed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
