/*
 * Contract for persistent device storage with a lifecycle: start it with a context before any
 * other call, and stop it to release the storage.
 */
package com.midato.aantonov.tyconpowersystems.interfaces;

import android.content.Context;

import java.util.List;

public interface IStorageManager {
    void start(Context context);

    void stop();

    void addDevice(Device device);

    List<Device> getDevices();

    int getCount();

    void deleteDevice(Device device);

    void updateDevice(Device device);
}
