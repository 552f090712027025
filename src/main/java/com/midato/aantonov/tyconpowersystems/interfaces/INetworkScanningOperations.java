/*
 * Contract for opening a socket and scanning the network into a device storage.
 */
package com.midato.aantonov.tyconpowersystems.interfaces;

public interface INetworkScanningOperations {
    boolean isNotOpenSocket();

    Boolean scanForDevices(IDeviceStorage deviceStorage);

    void openSocket();
}
