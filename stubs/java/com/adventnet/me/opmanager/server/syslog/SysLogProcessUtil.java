/*
 * Stand-in for the monitoring server's syslog helpers: the syslog severity
 * names (their levels 0 to 7 as RFC 5424 numbers them), the alert severities
 * of SeverityInfo that a rule may raise, lists written as text, and the
 * forwarding status kept in the database. Forwarding itself is not built.
 */
package com.adventnet.me.opmanager.server.syslog;

import com.adventnet.nms.severity.SeverityInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import standin.Db;

public class SysLogProcessUtil {

	private static final String[] SEVERITIES = { "Emergency", "Alert", "Critical", "Error", "Warning", "Notice", "Informational", "Debug" };

	private static final SysLogProcessUtil INSTANCE = new SysLogProcessUtil();

	public static SysLogProcessUtil getInstance() {
		return INSTANCE;
	}

	/** The values joined with commas. */
	public String convertToString(List values) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			text.append(i == 0 ? "" : ",").append(values.get(i));
		}
		return text.toString();
	}

	public static String[] getSeverityTypes() {
		return SEVERITIES.clone();
	}

	/** The levels of the syslog severities named. */
	public static ArrayList convertSeverityStringIntoList(String[] names) {
		ArrayList levels = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			levels.add(Integer.valueOf(Arrays.asList(SEVERITIES).indexOf(names[i])));
		}
		return levels;
	}

	/** The severities that a rule's alarm may have: those of SeverityInfo but Clear. */
	public static String[] getAlertSeverityList() {
		Vector names = new Vector();
		for (int value = 1; SeverityInfo.getInstance().getName(value) != null; value++) {
			if (!SeverityInfo.getInstance().isClear(value)) {
				names.add(SeverityInfo.getInstance().getName(value));
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	public static String[] getAlertSeverityValList() {
		String[] names = getAlertSeverityList();
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			values[i] = String.valueOf(getAlertSeverityinInt(names[i]));
		}
		return values;
	}

	public static int getAlertSeverityinInt(String name) {
		return SeverityInfo.getInstance().getValue(name);
	}

	public static String getAlertSeverity(int value) {
		return SeverityInfo.getInstance().getName(value);
	}

	/** "true" or "false". */
	public String getSysLogForwardStatus() {
		return (String) Db.row("SELECT STATUS FROM SYSLOGFORWARDSTATUS").get("STATUS");
	}

	/** Forwarding is not built: there is no forwarder to hand the destinations to. */
	public void setSysLogForwarderDetails() {
	}
}
