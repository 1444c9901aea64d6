/*
 * Stand-in for the monitoring server's availability report constants: the
 * periods that an availability report covers, and their texts.
 */
package com.adventnet.me.opmanager.server.availability;

import com.adventnet.nms.util.NmsUtil;

public class AvailabilityReportConstants {

	public static final String[] PERIOD_LIST = { "today", "last7days", "last30days", "thismonth" };

	public static final String[] PERIOD_VALUES = { NmsUtil.GetString("webclient.devices.details.avail.today"), NmsUtil.GetString("Last 7 days"),
			NmsUtil.GetString("Last 30 days"), NmsUtil.GetString("This Month") };
}
