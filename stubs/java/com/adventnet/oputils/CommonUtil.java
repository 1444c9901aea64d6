/*
 * Stand-in for the integrated IP address manager's common utilities: whether
 * it is installed (setting oputils.installed, as OpUtilsAuthUtil says).
 */
package com.adventnet.oputils;

public class CommonUtil {

	public static boolean isOpUtilsInstalled() {
		return OpUtilsAuthUtil.isOpUtilsInstalled();
	}
}
