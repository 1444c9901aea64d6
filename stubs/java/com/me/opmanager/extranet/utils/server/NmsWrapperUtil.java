/*
 * Stand-in for the monitoring server's wrapper of its severities and APIs.
 */
package com.me.opmanager.extranet.utils.server;

import com.adventnet.nms.severity.SeverityInfo;

public class NmsWrapperUtil {

	public static SeverityInfo getSeverityInfo() {
		return SeverityInfo.getInstance();
	}

	/** The idle seconds, past one poll interval, after which a silent server is Critical, Trouble and Attention. */
	public static int[] getIdleTimeValues(int pollInterval) {
		return new int[] { 3 * pollInterval, 2 * pollInterval, pollInterval };
	}
}
