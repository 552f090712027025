/*
 * Contract for an in-memory device list that is filled from text discovery entries and read or
 * replaced as a whole.
 */
package com.midato.aantonov.tyconpowersystems.interfaces;

import java.util.List;

public interface IDeviceStorage {
    boolean hasAddedDevices();

    void addDiscoveryEntry(String deviceDescription);

    List<Device> getDevices();

    void setDevices(List<Device> devices);
}
