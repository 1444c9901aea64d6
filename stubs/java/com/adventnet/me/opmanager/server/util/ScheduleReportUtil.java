/*
 * Stand-in for the monitoring server's report schedule utilities: the report
 * types that a schedule has, the periods a report covers and the data of an
 * availability report, each id with its text.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScheduleReportUtil {

	private static final ScheduleReportUtil INSTANCE = new ScheduleReportUtil();

	public static ScheduleReportUtil getInstance() {
		return INSTANCE;
	}

	/** The report types: 1 the devices' availability, 2 reports chosen from the report index. */
	public Map getScheduleNameVsID() {
		Map types = new LinkedHashMap();
		types.put("1", NmsUtil.GetString("webclient.admin.schedulereports.devavailrep"));
		types.put("2", NmsUtil.GetString("webclient.admin.schedulereports.topnrep"));
		return types;
	}

	/** The periods a report covers, custom last; a new map each time. */
	public Map getTimeListVsDisplayNameMap() {
		Map periods = new LinkedHashMap();
		periods.put("last12hours", NmsUtil.GetString("webclient.reports.timeframe.last12hrs"));
		periods.put("last24hours", NmsUtil.GetString("webclient.reports.timeframe.last24hrs"));
		periods.put("today", NmsUtil.GetString("webclient.reports.topN.today"));
		periods.put("yesterday", NmsUtil.GetString("webclient.reports.topN.yesterday"));
		periods.put("thisweek", NmsUtil.GetString("webclient.reports.topN.thisweek"));
		periods.put("last7days", NmsUtil.GetString("webclient.reports.topN.last7days"));
		periods.put("thismonth", NmsUtil.GetString("webclient.reports.topN.thismonth"));
		periods.put("last30days", NmsUtil.GetString("webclient.reports.topN.last30days"));
		periods.put("custom", NmsUtil.GetString("webclient.reports.timeframe.custom"));
		return periods;
	}

	/** What an availability report gives: devices or URLs. */
	public Map getAvailabilityDataTypeVsID() {
		Map types = new LinkedHashMap();
		types.put("1", NmsUtil.GetString("webclient.reports.availability.devices"));
		types.put("2", NmsUtil.GetString("webclient.reports.availability.urls"));
		return types;
	}
}
