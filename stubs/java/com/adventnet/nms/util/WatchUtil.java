/*
 * Stand-in for the monitoring server's address utilities: the network address
 * of an IPv4 address under a mask.
 */
package com.adventnet.nms.util;

public class WatchUtil {

	/** The address masked, dotted; where either is not a dotted IPv4 address, a text that says so (never the address given). */
	public static String getNetAddr(String address, String netmask) {
		String invalid = "not an IPv4 address and mask: " + address + " " + netmask;
		String[] ip = address.split("\\.");
		String[] mask = netmask.split("\\.");
		if (ip.length != 4 || mask.length != 4) {
			return invalid;
		}
		StringBuffer net = new StringBuffer();
		try {
			for (int i = 0; i < 4; i++) {
				int a = Integer.parseInt(ip[i]);
				int m = Integer.parseInt(mask[i]);
				if (a < 0 || a > 255 || m < 0 || m > 255) {
					return invalid;
				}
				net.append(i == 0 ? "" : ".").append(a & m);
			}
		} catch (NumberFormatException e) {
			return invalid;
		}
		return net.toString();
	}
}
