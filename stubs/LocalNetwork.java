/*
 * Stand-in for the local network and its devices, for discovery on one machine, where no broadcast
 * may leave and no second socket can bind the discovery port beside the app's. It is not part of
 * the app: the app's discovery.host and discovery.port settings point its query here.
 *
 * Run: java stubs/LocalNetwork.java PORT "NAME MAC" ...
 * It listens on 127.0.0.1:PORT. For each query it sends the sender its own query back, as a
 * broadcast would, then one announcement per device (the name padded to 16 characters, CRLF, the
 * MAC, CRLF), each from that device's own loopback address: 127.0.0.2, 127.0.0.3, ...
 */

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class LocalNetwork {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        DatagramSocket[] devices = new DatagramSocket[args.length - 1];
        byte[][] announcements = new byte[devices.length][];
        for (int i = 0; i < devices.length; i++) {
            String device = args[i + 1].trim();
            int split = device.lastIndexOf(' ');
            devices[i] = new DatagramSocket(0, InetAddress.getByName("127.0.0." + (i + 2)));
            announcements[i] = String.format("%-16s\r\n%s\r\n", device.substring(0, split), device.substring(split + 1))
                    .getBytes(StandardCharsets.US_ASCII);
        }
        try (DatagramSocket network = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("listening on 127.0.0.1:" + port + " for " + devices.length + " devices");
            byte[] buffer = new byte[1024];
            while (true) {
                DatagramPacket query = new DatagramPacket(buffer, buffer.length);
                network.receive(query);
                network.send(new DatagramPacket(query.getData(), query.getLength(), query.getSocketAddress()));
                for (int i = 0; i < devices.length; i++) {
                    devices[i].send(new DatagramPacket(announcements[i], announcements[i].length, query.getSocketAddress()));
                }
            }
        }
    }
}
