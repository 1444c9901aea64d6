/*
 * Stand-in for the monitoring server's Windows event log choices: the event
 * types a rule can match (the security log's, the other logs') and the
 * severities of the alarm it raises.
 */
package com.adventnet.me.opmanager.server.wineventlog;

import com.adventnet.me.opmanager.server.service.NTServicesUtil;
import com.adventnet.nms.severity.SeverityInfo;

import java.util.Vector;

public class EventLogUtil {

	private static final EventLogUtil INSTANCE = new EventLogUtil();

	public static EventLogUtil getInstance() {
		return INSTANCE;
	}

	public String[] getSecurityEventTypes() {
		return new String[] { "audit success", "audit failure" };
	}

	public String[] getOtherEventTypes() {
		return new String[] { "error", "warning", "information", "critical" };
	}

	/** The severities' names, in the order of their values, and the choice to ignore the event. */
	public String[] getSeverityList() {
		Vector names = new Vector();
		for (int value = 1; SeverityInfo.getInstance().getName(value) != null; value++) {
			names.add(SeverityInfo.getInstance().getName(value));
		}
		names.add("Or, ignore the event");
		return (String[]) names.toArray(new String[0]);
	}

	/** Whether the server can manage Windows event logs, which it reads through Windows management (the setting windows.management). */
	public static boolean doesOpMSupportWinEvtLogMgmt() {
		return NTServicesUtil.doesOpMSupportWinMgmt();
	}
}
