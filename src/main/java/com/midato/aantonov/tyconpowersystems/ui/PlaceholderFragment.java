/*
 * Builds the devices screen, with a list of devices found by a network scan and a list of devices
 * read from the app's storage. The Scan button runs a DiscoverDevicesTask with this fragment as
 * the notifier, and notifyFor later fills the found list from its results. Tapping a found row
 * opens the add-device form on the back stack, and tapping a saved row opens its address in the
 * browser screen. The device lists are kept beside their adapters so that a tapped row position
 * picks the matching device.
 */
package com.midato.aantonov.tyconpowersystems.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.midato.aantonov.tyconpowersystems.R;
import com.midato.aantonov.tyconpowersystems.controller.ApplicationController;
import com.midato.aantonov.tyconpowersystems.interfaces.Device;
import com.midato.aantonov.tyconpowersystems.interfaces.IDeviceDiscoveredNotifier;
import com.midato.aantonov.tyconpowersystems.utils.DiscoverDevicesTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices screen, and the base of the screens that extend it for hideKeyboard and getContext.
 * Scan lists the devices that a discovery finds; a found device opens the form that saves it, and
 * a saved device opens its web page.
 */
public class PlaceholderFragment extends Fragment implements IDeviceDiscoveredNotifier {
    private static final String ARG_SECTION_NUMBER = "section_number";

    private ListView lvFoundDevices;
    /**
     * Set by notifyFor to the last scan's devices, in the same order as the found list's rows,
     * which is what lets a row position index it.
     */
    private List<Device> foundDevices;

    public PlaceholderFragment() {
    }

    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        lvFoundDevices = (ListView) rootView.findViewById(R.id.foundDevicesListView);
        lvFoundDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host is the only name a found device has.
                Device device = foundDevices.get(position);
                openScreen(AddNewDeviceFragment.newInstance(device.getIP(), device.getHost(), device.getHost()));
            }
        });
        // Read once when the view is built, so returning here through Back rebuilds the view and
        // shows devices saved in the meantime.
        final List<Device> savedDevices = ((ApplicationController) getActivity().getApplication()).getStorageManager().getDevices();
        List<String> savedRows = new ArrayList<>();
        for (Device device : savedDevices) {
            savedRows.add(getString(R.string.saved_device_format, device.getName(), device.getIP(), device.getPort()));
        }
        ListView lvSavedDevices = (ListView) rootView.findViewById(R.id.savedDevicesListView);
        lvSavedDevices.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, savedRows));
        lvSavedDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Device device = savedDevices.get(position);
                openScreen(DeviceBrowserFragment.newInstance("http://" + device.getIP() + ":" + device.getPort()));
            }
        });
        Button btnScan = (Button) rootView.findViewById(R.id.btnScan);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a new task, and its results arrive later through notifyFor.
                new DiscoverDevicesTask().execute(PlaceholderFragment.this);
            }
        });
        return rootView;
    }

    @Override
    public void notifyFor(List<Device> deviceList) {
        // A scan outlives a screen that was left meanwhile, which has no list to fill.
        if (!isAdded()) {
            return;
        }
        foundDevices = deviceList;
        List<String> rows = new ArrayList<>();
        for (Device device : deviceList) {
            rows.add(getString(R.string.found_device_format, device.getIP(), device.getHost(), device.getMacAddress()));
        }
        // A new adapter for each result replaces the previous scan's rows instead of adding to
        // them.
        lvFoundDevices.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    private void openScreen(Fragment fragment) {
        // Unlike the menu switches in MainActivity, these screens go on the back stack so Back
        // returns to the devices screen.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack("").commit();
    }

    /**
     * The support library's Fragment of this version has no getContext; the activity is the context.
     */
    public Context getContext() {
        return getActivity();
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token, so any view on the current window will do; flag 0
        // requests no extra hide behaviour.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
