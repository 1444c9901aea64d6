/*
 * Stand-in for the monitoring server's report utilities. The reports module is
 * not part of the stand-in server and keeps no reports, so a new user starts
 * with no favourite reports.
 */
package com.adventnet.me.opmanager.server.report;

import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportUtil {

	private static final ReportUtil INSTANCE = new ReportUtil();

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

	public static void addFavReportsToNewUser(String userName, String domainName) {
	}
}
