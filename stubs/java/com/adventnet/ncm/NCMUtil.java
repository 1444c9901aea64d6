/*
 * Stand-in for the integrated configuration manager's utilities: whether it is
 * installed, as NCMRequestUtil tells (setting ncm.installed).
 */
package com.adventnet.ncm;

public class NCMUtil {

	public static boolean isNCMInstalled() {
		return NCMRequestUtil.isNCMInstalled();
	}
}
