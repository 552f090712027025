package com.midato.aantonov.tyconpowersystems.business;

import com.midato.aantonov.tyconpowersystems.interfaces.Device;
import com.midato.aantonov.tyconpowersystems.interfaces.IDeviceStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory holder for devices found by a network scan; nothing here is written to the database.
 */
public class DeviseStorage implements IDeviceStorage {
    private static final int NEEDED_NUMBER_OF_DEVICE_ITEMS = 3;
    private ArrayList<Device> devices = new ArrayList<>();

    @Override
    public boolean hasAddedDevices() {
        return devices.size() > 0;
    }

    @Override
    public void addDiscoveryEntry(String deviceDescription) {
        // Expects at least three lines in order: IP, host, MAC address. Extra lines are ignored;
        // shorter entries are dropped without an error.
        String[] content = deviceDescription.split("\n");
        if (content.length >= NEEDED_NUMBER_OF_DEVICE_ITEMS) {
            Device newDevice = new Device();
            newDevice.setIP(content[0].trim());
            newDevice.setHost(content[1].trim());
            newDevice.setMacAddress(content[2].trim());
            devices.add(newDevice);
        }
    }

    @Override
    public List<Device> getDevices() {
        // Returns the live backing list, so callers' changes affect this storage directly.
        return devices;
    }

    @Override
    public void setDevices(List<Device> devices) {
        // Clearing first makes this a replace rather than a merge. The given list is copied
        // first, as it may be this storage's own list from getDevices.
        List<Device> given = new ArrayList<>(devices);
        this.devices.clear();
        this.devices.addAll(given);
    }
}
