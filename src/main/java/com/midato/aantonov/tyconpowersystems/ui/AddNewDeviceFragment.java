/*
 * Screen for saving a device whose IP and host come from fragment arguments. It shows them, lets
 * the user edit the port and name, and on Add stores the device through the application's storage
 * manager, then replaces itself with the first placeholder screen. newInstance packs the arguments
 * and onCreate unpacks them, which happens before onCreateView fills the views.
 */
package com.midato.aantonov.tyconpowersystems.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midato.aantonov.tyconpowersystems.R;
import com.midato.aantonov.tyconpowersystems.controller.ApplicationController;
import com.midato.aantonov.tyconpowersystems.interfaces.Device;
import com.midato.aantonov.tyconpowersystems.interfaces.IStorageManager;

public class AddNewDeviceFragment extends PlaceholderFragment {
    /**
     * Preset into the port field. It matches Device's own default port.
     */
    private static final String PORT = "80";
    private static final String ARG_IP = "IP";
    private static final String ARG_HOST = "HOST";
    private static final String ARG_DEVICE_NAME = "DEVICE_NAME";

    private TextView tvDeviceName;
    private TextView tvDeviceHost;
    private TextView tvDeviceHostValue;
    private TextView tvDeviceIP;
    private TextView tvDeviceIPValue;
    private TextView tvDevicePort;

    private EditText etDevicePort;
    private EditText etDeviceName;
    private Button btnAdd;

    private String IP;
    private String host;
    private String deviceName;

    public AddNewDeviceFragment() {
    }

    /**
     * Use this rather than the constructor so the values survive fragment re-creation through the
     * arguments bundle.
     */
    public static AddNewDeviceFragment newInstance(String ip, String host, String name) {
        AddNewDeviceFragment fragment = new AddNewDeviceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IP, ip);
        args.putString(ARG_HOST, host);
        args.putString(ARG_DEVICE_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null, and the views show empty text.
        if (getArguments() != null) {
            IP = getArguments().getString(ARG_IP);
            host = getArguments().getString(ARG_HOST);
            deviceName = getArguments().getString(ARG_DEVICE_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_new_device, container, false);
        tvDeviceIP = (TextView) rootView.findViewById(R.id.deviceIPTextView);
        tvDeviceIPValue = (TextView) rootView.findViewById(R.id.deviceIPTextViewValue);
        tvDeviceIPValue.setText(IP);
        tvDeviceHost = (TextView) rootView.findViewById(R.id.deviceHostTextView);
        tvDeviceHostValue = (TextView) rootView.findViewById(R.id.deviceHostTextViewValue);
        tvDeviceHostValue.setText(host);
        tvDevicePort = (TextView) rootView.findViewById(R.id.devicePortTextView);
        tvDeviceName = (TextView) rootView.findViewById(R.id.deviceNameTextView);
        etDevicePort = (EditText) rootView.findViewById(R.id.devicePortEditText);
        InputFilter[] filters = new InputFilter[1];
        // Rejects any insertion that would leave the port as anything other than one to five
        // digits, judged on the whole resulting text. Example: with 1234 present, typing 5 gives
        // 12345 and is kept, typing 6 next gives 123456 and is dropped, and any letter is dropped
        // too.
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A pure deletion has end equal to start and is always allowed, so the field can
                // be emptied.
                if (end > start) {
                    String destTxt = dest.toString();
                    // Splices the new characters into the current text at the replaced range to
                    // get what the field would hold.
                    String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                    if (!resultingTxt.matches ("^\\d{1,5}?")) { return "";
                    }
                }
                // Returning null keeps the input unchanged, while the empty string above discards
                // it.
                return null;
            }

        };
        etDevicePort.setFilters(filters);
        etDevicePort.setText(PORT);
        etDevicePort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        etDeviceName = (EditText) rootView.findViewById(R.id.deviceNameEditText);
        etDeviceName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        btnAdd = (Button) rootView.findViewById(R.id.addDeviceManuallyButton);
        btnAdd.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                try {
                    ApplicationController myApp = (ApplicationController) getActivity().getApplication();
                    IStorageManager storageManager = myApp.getStorageManager();
                    // Model is never set, so the stored row keeps the placeholder model. The MAC
                    // address is not stored.
                    Device device = new Device();
                    device.setIP(IP);
                    device.setHost(host);
                    device.setPort(etDevicePort.getText().toString());
                    device.setName(etDeviceName.getText().toString());
                    // Navigation runs only after addDevice returns, so a failed insert leaves the
                    // user on this screen.
                    storageManager.addDevice(device);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    Fragment placeHolderFragment = PlaceholderFragment.newInstance(1);
                    // Added to the back stack so that Back returns to this form.
                    fragmentManager.beginTransaction().replace(R.id.container, placeHolderFragment).addToBackStack("").commit();
                } catch(Exception ex) {
                    Toast.makeText(getContext(), R.string.failed_to_add_device, Toast.LENGTH_LONG ).show();
                }
            }
        });
        return rootView;
    }
}
