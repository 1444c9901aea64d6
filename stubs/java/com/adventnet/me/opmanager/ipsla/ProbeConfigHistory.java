/*
 * Stand-in for the monitoring server's history of IP SLA monitor changes: the
 * rows of ProbeConfigHistory that ConfigureIPSLAMonitor writes on each
 * configure and delete, newest first.
 */
package com.adventnet.me.opmanager.ipsla;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Db;

public class ProbeConfigHistory {

	/** Each change: its Time (formatted), Source (the router's display name) and Status. */
	public static List getAllConfigEvents() {
		List events = new ArrayList();
		for (Map<String, Object> row : Db.rows("SELECT TIME, SOURCENAME, STATUS FROM ProbeConfigHistory ORDER BY TIME DESC")) {
			Map event = new HashMap();
			event.put("Time", IPSLAUtil.printDate(((Number) row.get("TIME")).longValue()));
			event.put("Source", IPSLADBUtil.getDisplayName((String) row.get("SOURCENAME")));
			event.put("Status", row.get("STATUS"));
			events.add(event);
		}
		return events;
	}
}
