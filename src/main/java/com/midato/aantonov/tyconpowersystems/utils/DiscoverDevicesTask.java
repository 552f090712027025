/*
 * Runs one device discovery off the UI thread. onPreExecute opens the shared UDP socket first.
 * doInBackground then scans into storage that is new for each task. Afterwards the devices found
 * are handed to the notifier passed as the first execute argument.
 */
package com.midato.aantonov.tyconpowersystems.utils;

import android.os.AsyncTask;

import com.midato.aantonov.tyconpowersystems.business.DeviseStorage;
import com.midato.aantonov.tyconpowersystems.interfaces.IDeviceDiscoveredNotifier;
import com.midato.aantonov.tyconpowersystems.interfaces.IDeviceStorage;

public class DiscoverDevicesTask extends AsyncTask<Object, Integer, Boolean> {

    private IDeviceStorage deviceStorage;
    private IDeviceDiscoveredNotifier deviceDiscoveredNotifier;


    public DiscoverDevicesTask() {
        deviceStorage = new DeviseStorage();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        NetworkScanningOperations.openSocket();
    }
    @Override
    protected Boolean doInBackground(Object... params) {
        if(params.length < 1)  {
            return false;
        }
        // The first execute argument must be an IDeviceDiscoveredNotifier; any other type throws
        // ClassCastException here.
        deviceDiscoveredNotifier = (IDeviceDiscoveredNotifier) params[0];

        if(deviceDiscoveredNotifier == null) {
            return false;
        }

        // openSocket may have failed in onPreExecute, which leaves the socket null.
        if(NetworkScanningOperations.isNotOpenSocket()) {
            return false;
        }
        // Scan subnet for TyconPowerSystem devices
        if (!NetworkScanningOperations.scanForDevices(deviceStorage)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Runs whatever the result, so the notifier receives whatever the storage holds, possibly
        // nothing.
        deviceDiscoveredNotifier.notifyFor(deviceStorage.getDevices());
    }
}
