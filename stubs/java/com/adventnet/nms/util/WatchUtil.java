/*
 * Stand-in for the monitoring server's address utilities: the network address
 * of an IPv4 address under a mask.
 */
package com.adventnet.nms.util;

public class WatchUtil {

	/** The address masked, dotted; "" where either is not a dotted IPv4 address. */
	public static String getNetAddr(String address, String netmask) {
		String[] ip = address.split("\\.");
		String[] mask = netmask.split("\\.");
		if (ip.length != 4 || mask.length != 4) {
			return "";
		}
		StringBuffer net = new StringBuffer();
		try {
			for (int i = 0; i < 4; i++) {
				int a = Integer.parseInt(ip[i]);
				int m = Integer.parseInt(mask[i]);
				if (a < 0 || a > 255 || m < 0 || m > 255) {
					return "";
				}
				net.append(i == 0 ? "" : ".").append(a & m);
			}
		} catch (NumberFormatException e) {
			return "";
		}
		return net.toString();
	}
}
