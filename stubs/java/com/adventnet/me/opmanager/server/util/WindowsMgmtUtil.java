/*
 * Stand-in for the monitoring server's Windows management utilities: whether
 * the server can manage Windows devices (setting windows.management).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.me.opmanager.server.service.NTServicesUtil;

public class WindowsMgmtUtil {

	public static boolean doesOpMSupportWinMgmt() {
		return NTServicesUtil.doesOpMSupportWinMgmt();
	}
}
