/*
 * Persists devices through a SQLite-backed data source and wraps it in a lifecycle: start builds
 * and opens the data source for a context, stop closes it, and every other call forwards to it.
 * Calls are meant to come between start and stop. The open check only takes effect once start has
 * created the data source.
 */
package com.midato.aantonov.tyconpowersystems.business;

import android.content.Context;

import com.midato.aantonov.tyconpowersystems.db.DevicesDataSource;
import com.midato.aantonov.tyconpowersystems.interfaces.Device;
import com.midato.aantonov.tyconpowersystems.interfaces.IStorageManager;

import java.util.ArrayList;
import java.util.List;

public class StorageManager implements IStorageManager {
    private DevicesDataSource dataSource;
    private int count = 0;
    private List<Device> deviceList = new ArrayList<>();

    @Override
    public void start(Context context) {
        dataSource = new DevicesDataSource(context);
        dataSource.open();
    }

    @Override
    public void stop() {
        dataSource.close();
    }

    /**
     * Rejects a null device, and a data source closed by stop, each with IllegalArgumentException.
     * The record that the data source returns with its new id is dropped.
     */
    @Override
    public void addDevice(Device device) throws IllegalArgumentException, NullPointerException {
        if (device == null) {
            throw new IllegalArgumentException("Illegal argument device in method addDevice");
        } else if (dataSource != null && !dataSource.isOpen()) {
            throw new IllegalArgumentException("Please start StorageManager!");
        } else {
            dataSource.createDevice(device);
        }
    }

    /**
     * Counts by loading every row into a list, so the cost grows with the table.
     */
    @Override
    public int getCount() {
        return dataSource.getAllDevices().size();
    }

    @Override
    public List<Device> getDevices() {
        if (dataSource!= null && !dataSource.isOpen()) {
            throw new IllegalArgumentException("Please start StorageManager!");
        } else {
            return dataSource.getAllDevices();
        }
    }

    @Override
    public void deleteDevice(Device device) {
        if (dataSource!= null && (!dataSource.isOpen())) {
            throw new IllegalArgumentException("Please start StorageManager!");
        } else {
            dataSource.deleteDevice(device);
        }
    }

    @Override
    public void updateDevice(Device device) {
        if (device!= null && dataSource!= null && (!dataSource.isOpen())) {
            throw new IllegalArgumentException("Please start StorageManager!");
        } else {
            dataSource.updateDevice(device);
        }
    }
}
