/*
 * Callback contract that receives the list of discovered devices.
 */
package com.midato.aantonov.tyconpowersystems.interfaces;

import java.util.List;

public interface IDeviceDiscoveredNotifier {
    void notifyFor(List<Device> deviceList);
}
