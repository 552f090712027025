/*
 * Exercises the storage manager owned by the application object through add, update, delete, count
 * and stop, under Robolectric. Each test takes the manager from the running application. The count
 * of 1 after a single add relies on each test starting with an empty store.
 */
package com.midato.aantonov.tyconpowersystems.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.SQLException;

import com.midato.aantonov.tyconpowersystems.controller.ApplicationController;
import com.midato.aantonov.tyconpowersystems.interfaces.Device;
import com.midato.aantonov.tyconpowersystems.interfaces.IStorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {
    private IStorageManager storageManager;

    @Before
    public void startedByTheApplication() {
        // Fetched from the application rather than built here, so the tests cover the same manager
        // the app uses.
        storageManager = ((ApplicationController) RuntimeEnvironment.getApplication()).getStorageManager();
    }

    private static Device device(String ip, String port, String name) {
        Device device = new Device();
        device.setIP(ip);
        device.setPort(port);
        device.setName(name);
        return device;
    }

    @Test
    public void addUpdateAndDeleteDevices() {
        storageManager.addDevice(device("10.0.0.7", "8080", "Roof inverter"));
        assertEquals(1, storageManager.getCount());
        // The only row, read back so the update can target its generated id.
        Device stored = storageManager.getDevices().get(0);

        // Empty fields leave the stored values as they are.
        Device change = device("", "", "Garage inverter");
        // The id alone selects the row to change, and the name is the only field given a new
        // value.
        change.setId(stored.getId());
        change.setHost("");
        change.setModel("");
        storageManager.updateDevice(change);
        Device updated = storageManager.getDevices().get(0);
        assertEquals("10.0.0.7", updated.getIP());
        assertEquals("8080", updated.getPort());
        assertEquals("Host", updated.getHost());
        assertEquals("Garage inverter", updated.getName());

        storageManager.deleteDevice(updated);
        assertEquals(0, storageManager.getCount());
    }

    @Test
    public void nullDevicesAndUnmatchedRowsAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> storageManager.addDevice(null));
        Device missing = device("10.0.0.8", "80", "Missing");
        missing.setId(99);
        // Id 99 matches no stored row, so both delete and update fail with SQLException instead of
        // passing silently.
        assertThrows(SQLException.class, () -> storageManager.deleteDevice(missing));
        assertThrows(SQLException.class, () -> storageManager.updateDevice(missing));
    }

    @Test
    public void callsAfterStopAreRefused() {
        // After stop, every call tested throws IllegalArgumentException, including the read.
        storageManager.stop();
        Device device = device("10.0.0.9", "80", "Stopped");
        assertThrows(IllegalArgumentException.class, () -> storageManager.addDevice(device));
        assertThrows(IllegalArgumentException.class, () -> storageManager.getDevices());
        assertThrows(IllegalArgumentException.class, () -> storageManager.deleteDevice(device));
        assertThrows(IllegalArgumentException.class, () -> storageManager.updateDevice(device));
    }
}
