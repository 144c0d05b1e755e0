/*
 * Walks the network interfaces in the order the system lists them, skipping loopback ones and ones
 * that are down, and stops at the first usable IPv6 address.
 */
package com.brarofen.android.uitl;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own addresses.
 */
public class LocalAddressUtil {
    /** the first global IPv6 address of an interface that is up, "" if none */
    public static String getIpv6() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet6Address && !address.isLinkLocalAddress() && !address.isLoopbackAddress()) {
                        String host = address.getHostAddress();
                        int scope = host.indexOf('%');
                        // The host text can end in a scope suffix; the part from '%' on is
                        // dropped, so "2001:db8::1%wlan0" becomes "2001:db8::1".
                        return scope < 0 ? host : host.substring(0, scope);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Also returned when any lookup throws, since the exception is swallowed.
        return "";
    }
}
