/*
 * Discovers devices over UDP through one static socket that every caller shares. openSocket binds
 * the socket to the port, turns broadcast on and sets a 5 s receive timeout. scanForDevices sends
 * the discovery message, then collects replies into the given storage until a receive throws. Each
 * send or receive failure closes the socket and sets it back to null, so the next openSocket binds
 * a new one. The socket, the last packet and the last received text are static, so every call
 * works on the same state.
 */
package com.midato.aantonov.tyconpowersystems.utils;

import android.support.annotation.NonNull;

import com.midato.aantonov.tyconpowersystems.interfaces.IDeviceStorage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class NetworkScanningOperations {

    private static final String BROADCAST_HOST = "255.255.255.255";
    private static final int PORT = 30303;
    /**
     * Settings (Java system properties) for where the query goes, by default the broadcast host
     * and PORT; the socket still binds PORT.
     */
    public static final String QUERY_HOST_PROPERTY = "discovery.host";
    public static final String QUERY_PORT_PROPERTY = "discovery.port";
    private static final int TIMEOUT = 5000; // ms
    private static final int BUFFER_LENGTH = 100;
    private static String received = " ";
    private static DatagramSocket socket;
    private static DatagramPacket packet;

    public static final int MINIMUM_PACKET_LENGTH = 36;

    /* Discovery command broadcast to the devices */
    private static String discoveryMessage = "Discovery: Who is out there?\0\n";

    /**
     * Does nothing if a socket is already open; if binding fails the field stays null, which
     * isNotOpenSocket then reports.
     */
    public static void openSocket(){
        if(socket != null){
            return;
        }
        try{
            socket = new DatagramSocket(PORT);
            socket.setBroadcast(true);
            socket.setSoTimeout(TIMEOUT);
        }catch(SocketException e){
            socket = null;
        }
    }

    public static boolean isNotOpenSocket(){
        return socket == null;
    }

    /**
     * Returns true only when the message was sent, the receive loop ended with devices stored, and
     * the storage reports added devices.
     */
    @NonNull
    public static boolean scanForDevices(IDeviceStorage deviceStorage) {

        if (!sendBroadcastMessage()) {
            return false;
        }

        /* Receive from all Tycon devices */
        if (!receiveAllMessages(deviceStorage)) {
            return false;
        }

        /* Fail in case no device was added */
        if (!deviceStorage.hasAddedDevices()) {
            return false;
        }

        return true;
    }

    /**
     * Does nothing when no socket is open; otherwise closes it and clears the field so openSocket
     * can bind again.
     */
    public static void closeSocket(){
        if(socket == null){
            return;
        }
        socket.close();
        socket = null;
    }

    private static boolean sendBroadcastMessage() {
        try {
            /* Send discovery command to all Tycon devices on subnet */
            InetAddress broadcast = InetAddress.getByName(System.getProperty(QUERY_HOST_PROPERTY, BROADCAST_HOST));
            // The character count serves as the byte count, which matches for this ASCII message;
            // host and port come from the system properties when they are set.
            packet = new DatagramPacket(discoveryMessage.getBytes(), discoveryMessage.length(), broadcast,
                    Integer.getInteger(QUERY_PORT_PROPERTY, PORT));
            socket.send(packet);
            return true;
        } catch (SocketException e) {
            e.printStackTrace();
            closeSocket();
            return false;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            closeSocket();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            closeSocket();
            return false;
        }
    }

    private static boolean receiveAllMessages(IDeviceStorage deviceStorage) {
        if(deviceStorage == null) {
            return false;
        }
        /* If nothing is received, throw socketTimeout Exception */
        try {
            /* Receive first response - this wait for response */
            byte[] buf = new byte[BUFFER_LENGTH];
            // Filling with spaces makes unused buffer bytes read as blanks, so trim() turns a
            // blank reply into an empty string.
            Arrays.fill(buf, (byte) 0x20);
            packet = new DatagramPacket(buf, buf.length);
            // Waits up to the timeout; if nothing arrives, the SocketTimeoutException (an
            // IOException) is caught below and the scan fails. The packet read here is not added
            // to the storage.
            socket.receive(packet);
            received = new String(packet.getData());

            // Ends only when a receive throws; a timeout means no more replies, so a scan lasts at
            // least one timeout past the last reply.
            while (true) {
                Arrays.fill(buf, (byte) 0x20);
                packet = new DatagramPacket(buf, buf.length);

                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    return deviceStorage.hasAddedDevices();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeSocket();
                    return deviceStorage.hasAddedDevices();
                }
                // The string spans the whole 100-byte buffer, not only the packet length; blank
                // replies or ones shorter than the minimum are skipped, and receive cuts longer
                // replies to 100 bytes.
                if (new String(packet.getData()).trim().length() == 0 || packet.getLength() < MINIMUM_PACKET_LENGTH ) {
                    continue;
                }
                received = new String(packet.getData());
                if(!received.isEmpty()) {
                    /* Replace "\r\n" with "\n" and add host address in front */
                    received = packet.getAddress().getHostAddress() + "\n" + received.replace("\r\n", "\n");

                    /* Add device to scan list for further selection */
                    deviceStorage.addDiscoveryEntry(received);
                    received = " ";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            closeSocket();
            return false;
        }
    }
}
