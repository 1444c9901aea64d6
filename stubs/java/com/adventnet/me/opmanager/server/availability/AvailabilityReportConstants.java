/*
 * Stand-in for the monitoring server's availability report constants: the
 * periods that an availability report covers, and their texts; the days of the
 * week, as a time window's days are given (values) and shown.
 */
package com.adventnet.me.opmanager.server.availability;

import com.adventnet.nms.util.NmsUtil;

public class AvailabilityReportConstants {

	public static final String[] PERIOD_LIST = { "today", "last7days", "last30days", "thismonth" };

	public static final String[] PERIOD_VALUES = { NmsUtil.GetString("webclient.devices.details.avail.today"), NmsUtil.GetString("Last 7 days"),
			NmsUtil.GetString("Last 30 days"), NmsUtil.GetString("This Month") };

	public static final String[] DAYS_VALUES = { "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday" };

	public static final String[] DAYS_DISPLAYLIST = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
}
