package com.midato.aantonov.tyconpowersystems.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.midato.aantonov.tyconpowersystems.R;
import com.midato.aantonov.tyconpowersystems.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;

@RunWith(RobolectricTestRunner.class)
public class DevicesScreenTest {
    private MainActivity activity;
    private Process network;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.setProperty("discovery.host", "127.0.0.1");
    }

    @After
    public void stopNetwork() {
        if (network != null) {
            network.destroy();
        }
    }

    /**
     * Starts the stand-in for the network in stubs/ with these devices; returns its port.
     */
    private int startNetwork(String... devices) throws Exception {
        int port = freePort();
        String[] command = new String[3 + devices.length];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "stubs/LocalNetwork.java";
        command[2] = String.valueOf(port);
        System.arraycopy(devices, 0, command, 3, devices.length);
        network = new ProcessBuilder(command).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(network.getInputStream())).readLine();
        return port;
    }

    private static int freePort() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private ListView scan(int port) throws InterruptedException {
        System.setProperty("discovery.port", String.valueOf(port));
        activity.findViewById(R.id.btnScan).performClick();
        StartApp.settle();
        return (ListView) activity.findViewById(R.id.foundDevicesListView);
    }

    @Test
    public void scanListsEachAnsweringDevice() throws Exception {
        ListView found = scan(startNetwork("Inverter-1 00-04-A3-12-34-56", "Charger-2 00-04-A3-65-43-21"));
        assertEquals(2, found.getCount());
        assertEquals("127.0.0.2 Inverter-1\n00-04-A3-12-34-56", found.getItemAtPosition(0));
        assertEquals("127.0.0.3 Charger-2\n00-04-A3-65-43-21", found.getItemAtPosition(1));
    }

    @Test
    public void scanWithNothingAnsweringEndsWithEmptyList() throws Exception {
        ListView found = scan(freePort());
        assertNotNull(found.getAdapter());
        assertEquals(0, found.getCount());
        assertFalse(activity.isFinishing());
    }
}
