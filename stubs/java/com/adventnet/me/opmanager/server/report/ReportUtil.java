/*
 * Stand-in for the monitoring server's report utilities. The reports module is
 * not part of the stand-in server and keeps no reports, so a new user starts
 * with no favourite reports. Events are kept in one event table, EventTable_1.
 */
package com.adventnet.me.opmanager.server.report;

import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.nms.util.NmsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportUtil {

	private static final ReportUtil INSTANCE = new ReportUtil();

	/** The time windows of a report: all hours, or business hours. */
	public static final String[] timeWindows = { "All", "BusinessHours" };

	public static final String[] timeWindowsDisplay = { NmsUtil.GetString("webclient.reports.timewindow.all"),
			NmsUtil.GetString("webclient.reports.timewindow.businesshours") };

	/** The system setting COMMON_TIMEFORMAT, in which times are shown, as populateDateformatString last read it. */
	private String dateFormat;

	public static ReportUtil getInstance() {
		return INSTANCE;
	}

	public void populateDateformatString() {
		dateFormat = OpManagerServerUtil.systemSettingsProps.getProperty("COMMON_TIMEFORMAT");
	}

	public String formatDefaultTime(long time) {
		return new SimpleDateFormat(dateFormat).format(new Date(time));
	}

	public String formatDefaultTime(Date time) {
		return formatDefaultTime(time.getTime());
	}

	public static void addFavReportsToNewUser(String userName, String domainName) {
	}

	/** The names of the event tables, at most count of them: the stand-in server has one. */
	public static List getEventTableList(int count) {
		List tables = new ArrayList();
		if (count > 0) {
			tables.add("EventTable_1");
		}
		return tables;
	}

	/** The query over the event tables: the template, its EVENTTABLE standing for each table, the results of all together. */
	public String generateEventQry(String template, int count) {
		List tables = getEventTableList(count);
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < tables.size(); i++) {
			query.append(i == 0 ? "" : " UNION ALL ").append(template.replaceAll("EVENTTABLE", (String) tables.get(i)));
		}
		return query.toString();
	}
}
