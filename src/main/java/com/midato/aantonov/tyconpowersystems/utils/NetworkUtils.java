/*
 * Resolves an address string through InetAddress: getHost returns the canonical host name, getIP
 * the textual IP, and both throw UnknownHostException when resolution fails.
 */
package com.midato.aantonov.tyconpowersystems.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkUtils {

    public static String getHost(String address) throws UnknownHostException {
        InetAddress inetaddress = InetAddress.getByName(address);
        return inetaddress.getCanonicalHostName();
    }

    public static String getIP(String address) throws UnknownHostException {
        InetAddress inetaddress = InetAddress.getByName(address);
        return inetaddress.getHostAddress();
    }
}
