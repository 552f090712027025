/*
 * Drives the devices screen end to end under Robolectric. It covers scans answered by the
 * LocalNetwork program run as a child process, adding a found device through the form, the form's
 * input rules and failure toast, and opening a saved device in the browser screen with its login
 * dialog. Discovery is aimed at loopback through the discovery.host and discovery.port system
 * properties. StartApp.settle follows every action so that background work and pending fragment
 * transactions finish before anything is checked.
 */
package com.midato.aantonov.tyconpowersystems.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midato.aantonov.tyconpowersystems.R;
import com.midato.aantonov.tyconpowersystems.StartApp;
import com.midato.aantonov.tyconpowersystems.controller.ApplicationController;
import com.midato.aantonov.tyconpowersystems.interfaces.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;

@RunWith(RobolectricTestRunner.class)
public class DevicesScreenTest {
    private MainActivity activity;
    /**
     * The current test's child process, if one was started; stopNetwork ends it so no listener
     * survives into the next test.
     */
    private Process network;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every scan in this class goes to loopback, where LocalNetwork listens; the port is set
        // per scan.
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
        // Runs this JVM's java launcher on the single-file source with the port and one argument
        // per device, for example "Inverter-1 00-04-A3-12-34-56". The relative path needs the
        // tests to run from the project root.
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "stubs/LocalNetwork.java";
        command[2] = String.valueOf(port);
        System.arraycopy(devices, 0, command, 3, devices.length);
        network = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Blocks until the first output line, which LocalNetwork prints only after binding its
        // socket, so no scan is sent before something listens. Error output is merged in, so a
        // failed start also ends the wait.
        new BufferedReader(new InputStreamReader(network.getInputStream())).readLine();
        return port;
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose an unused UDP port, which is released again when the
        // socket closes.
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
        // A freshly released port has no listener, so the scan gets no answers; the list still
        // gets an adapter with zero rows and the activity keeps running.
        ListView found = scan(freePort());
        assertNotNull(found.getAdapter());
        assertEquals(0, found.getCount());
        assertFalse(activity.isFinishing());
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void foundDeviceAddedThroughFormShowsInSavedList() throws Exception {
        ListView found = scan(startNetwork("Inverter-1 00-04-A3-12-34-56"));
        // Tapping the found row opens the add form; settle runs that transaction, and the form
        // shows the row's IP and host.
        shadowOf(found).performItemClick(0);
        StartApp.settle();
        assertEquals("127.0.0.2", ((TextView) activity.findViewById(R.id.deviceIPTextViewValue)).getText().toString());
        assertEquals("Inverter-1", ((TextView) activity.findViewById(R.id.deviceHostTextViewValue)).getText().toString());
        type(R.id.devicePortEditText, "8080");
        type(R.id.deviceNameEditText, "Roof inverter");
        activity.findViewById(R.id.addDeviceManuallyButton).performClick();
        StartApp.settle();
        ListView saved = (ListView) activity.findViewById(R.id.savedDevicesListView);
        assertEquals(1, saved.getCount());
        // The saved row shows the name, then IP:port on its own line.
        assertEquals("Roof inverter\n127.0.0.2:8080", saved.getItemAtPosition(0));
    }

    @Test
    public void addFormRefusesBadPortsAndToastsAFailedAdd() throws Exception {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, AddNewDeviceFragment.newInstance(null, null, null)).commit();
        StartApp.settle();
        EditText port = (EditText) activity.findViewById(R.id.devicePortEditText);
        port.setText("12345");
        port.append("6");
        // The port field stops at five characters and accepts digits only, so the appended 6 and a
        // are dropped.
        assertEquals("12345", port.getText().toString());
        port.setText("80");
        port.append("a");
        assertEquals("80", port.getText().toString());

        // With no IP and host the not null columns refuse the row.
        activity.findViewById(R.id.addDeviceManuallyButton).performClick();
        StartApp.settle();
        assertEquals("Failed to add the device!", ShadowToast.getTextOfLatestToast());
        // The form stays open after the failure, since its button can still be found.
        assertNotNull(activity.findViewById(R.id.addDeviceManuallyButton));
    }

    @Test
    public void savedDeviceOpensInBrowserThatAsksForLogin() throws Exception {
        Device device = new Device();
        device.setIP("127.0.0.2");
        device.setPort("8080");
        ((ApplicationController) RuntimeEnvironment.getApplication()).getStorageManager().addDevice(device);
        // The activity from startApp built its saved list before this add, so a new activity is
        // needed to show the device.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ListView) activity.findViewById(R.id.savedDevicesListView)).performItemClick(0);
        StartApp.settle();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.2:8080", shadowOf(webView).getLastLoadedUrl());

        final String[] credentials = new String[2];
        // Records what the login dialog hands on, so the test sees both the values and whether
        // proceed was called at all.
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                credentials[0] = username;
                credentials[1] = password;
            }
        };
        shadowOf(webView).getWebViewClient().onReceivedHttpAuthRequest(webView, handler, "127.0.0.2", "device");
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertEquals("The server 127.0.0.2 requires a user name and password.",
                ((TextView) login.findViewById(R.id.tvServerAddress)).getText().toString());
        ((EditText) login.findViewById(R.id.etUsername)).setText("admin");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("admin", credentials[0]);
        assertEquals("secret", credentials[1]);
        assertFalse(login.isShowing());

        // Cleared so that a null afterwards shows Cancel never called proceed.
        credentials[0] = null;
        shadowOf(webView).getWebViewClient().onReceivedHttpAuthRequest(webView, handler, "127.0.0.2", "device");
        login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.btnCancel).performClick();
        assertFalse(login.isShowing());
        assertNull(credentials[0]);
    }
}
