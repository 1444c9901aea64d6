/*
 * Stand-in for the monitoring server's wrapper of its severities and APIs.
 */
package com.me.opmanager.extranet.utils.server;

import com.adventnet.nms.severity.SeverityInfo;

public class NmsWrapperUtil {

	public static SeverityInfo getSeverityInfo() {
		return SeverityInfo.getInstance();
	}
}
