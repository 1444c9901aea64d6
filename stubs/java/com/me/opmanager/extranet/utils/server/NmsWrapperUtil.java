/*
 * Stand-in for the monitoring server's wrapper of its severities and APIs (the
 * topology API that the stand-in server registers).
 */
package com.me.opmanager.extranet.utils.server;

import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

public class NmsWrapperUtil {

	public static SeverityInfo getSeverityInfo() {
		return SeverityInfo.getInstance();
	}

	/** The idle seconds, past one poll interval, after which a silent server is Critical, Trouble and Attention. */
	public static int[] getIdleTimeValues(int pollInterval) {
		return new int[] { 3 * pollInterval, 2 * pollInterval, pollInterval };
	}

	public static TopoAPI getTopoAPI() {
		return (TopoAPI) NmsUtil.getAPI("TopoAPI");
	}
}
