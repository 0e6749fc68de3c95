/*
 * Identifies this machine by IP and MAC. Both getters start from getNodeAddress, and getMac then
 * looks up the interface that owns that address. Any failure is rethrown as IdException with its
 * cause.
 */
package com.taldevik.xcomponent.xid.domain.util;

import com.taldevik.xcomponent.xid.domain.exception.IdException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * @Description: 本机节点信息
 *
 */
public class NodeUtil {

    private NodeUtil() {
    }

    /**
     * 获取本机 MAC 地址，如 00-16-3E-01-02-03
     */
    public static String getMac() {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(getNodeAddress());
            // If no interface owns the address, or the interface has no hardware address, the
            // method returns the fixed placeholder instead of an error.
            byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (mac == null)
                return "00-00-00-00-00-00";
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++)
                sb.append(i == 0 ? "" : "-").append(String.format("%02X", mac[i]));
            return sb.toString();
        } catch (Exception e) {
            throw IdException.create("获取本机MAC地址失败", e);
        }
    }

    /**
     * 获取本机 IP：优先第一个非回环的 IPv4 地址
     */
    public static String getNodeIp() {
        return getNodeAddress().getHostAddress();
    }

    private static InetAddress getNodeAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Skips down, loopback and virtual interfaces; the first non-loopback IPv4 address
                // in enumeration order wins.
                if (!networkInterface.isUp() || networkInterface.isLoopback() || networkInterface.isVirtual())
                    continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address;
                }
            }
            // Falls back to the local host address when no interface qualifies; that address may
            // be a loopback.
            return InetAddress.getLocalHost();
        } catch (Exception e) {
            throw IdException.create("获取本机IP失败", e);
        }
    }
}
