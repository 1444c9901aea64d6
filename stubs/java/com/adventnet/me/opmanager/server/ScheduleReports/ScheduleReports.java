/*
 * Stand-in for the monitoring server's report schedules: each schedule, as the
 * schedule wizard stores it, is a row of ReportSchedule, and its members (the
 * devices or the reports) rows of ReportScheduleMembers, in the stand-in
 * server's database. The reports themselves are not generated here: the files
 * of a schedule's reports are those in reports/<schedule>/ of the server's
 * home, named <schedule>-<date>-<time>.
 */
package com.adventnet.me.opmanager.server.ScheduleReports;

import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class ScheduleReports {

	/** Stores the schedule of props (scheduleName, reportType, scheduleFrequency, …) in place of the one of its name, with its members in their order. */
	public void update(Properties props, ArrayList members, boolean isModify) {
		String name = props.getProperty("scheduleName");
		Db.update("MERGE INTO ReportSchedule (SCHEDULENAME, REPORTTYPE, FREQUENCY, HOURS, MINUTES, WEEKDAYS, MONTHS, DAYOFMONTH, DEVICEOPTION,"
				+ " CATEGORY, BUSINESSVIEW, AVAILPERIOD, TIMEWINDOW, REPORTRANGE, TIMEPERIOD, REPORTFORMAT, SENDTYPE, EMAILIDS, PUBLISHIDS, MAILSUBJECT,"
				+ " MAILMSG) KEY (SCHEDULENAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", name,
				props.getProperty("reportType"), props.getProperty("scheduleFrequency"), props.getProperty("hours"), props.getProperty("minutes"),
				props.getProperty("dayOfTheWeek"), props.getProperty("monthOfTheYear"), props.getProperty("dayOfTheMonth"),
				props.getProperty("DeviceOption"), props.getProperty("selectedCategory"),
				"true".equals(props.getProperty("isBusinessView")) ? props.getProperty("BusinessView") : null, props.getProperty("availPeriod"),
				props.getProperty("TimeWindow"), props.getProperty("Range"), props.getProperty("TimePeriod"), props.getProperty("reportFormat"),
				props.getProperty("sendtype"), props.getProperty("emailIDs"), props.getProperty("publishIds"), props.getProperty("mailSubject"),
				props.getProperty("mailMsg"));
		Db.update("DELETE FROM ReportScheduleMembers WHERE SCHEDULENAME = ?", name);
		for (int i = 0; i < members.size(); i++) {
			Db.update("INSERT INTO ReportScheduleMembers (SCHEDULENAME, POSITION, MEMBER) VALUES (?, ?, ?)", name, i, members.get(i));
		}
	}

	/** The stored schedule under the names the wizard reads (none for an unknown name). */
	public Properties getAllValuesForScheduleName(String name) {
		Properties values = new Properties();
		Map<String, Object> row = Db.row("SELECT * FROM ReportSchedule WHERE SCHEDULENAME = ?", name);
		if (row == null) {
			return values;
		}
		String[][] names = { { "SCHEDULENAME", "ScheduleName" }, { "REPORTTYPE", "scheduleType" }, { "REPORTTYPE", "reportType" },
				{ "FREQUENCY", "frequency" }, { "HOURS", "hours" }, { "MINUTES", "minutes" }, { "WEEKDAYS", "weekdays" }, { "MONTHS", "months" },
				{ "DAYOFMONTH", "dayString" }, { "DEVICEOPTION", "deviceOption" }, { "CATEGORY", "categoryToSet" }, { "BUSINESSVIEW", "businessView" },
				{ "AVAILPERIOD", "availPeriod" }, { "TIMEWINDOW", "TimeWin" }, { "TIMEWINDOW", "timeWindow" }, { "REPORTRANGE", "reportRange" },
				{ "TIMEPERIOD", "timePeriod" }, { "EMAILIDS", "mails" }, { "PUBLISHIDS", "publishmails" }, { "MAILSUBJECT", "mailSub" },
				{ "MAILMSG", "mailMsg" } };
		for (String[] column : names) {
			if (row.get(column[0]) != null) {
				values.setProperty(column[1], row.get(column[0]).toString());
			}
		}
		values.setProperty("ReportFormatType", formatType(row));
		String sendType = (String) row.get("SENDTYPE");
		if (sendType != null) {
			values.setProperty("sendType", sendType.charAt(0) + sendType.substring(1).toLowerCase());
		}
		values.setProperty("deviceNames", String.join(",", getReportNames(name)));
		return values;
	}

	// PDF or XLS, from the report format's text
	private static String formatType(Map<String, Object> row) {
		return NmsUtil.GetString("webclient.admin.schedulereports.xlsformat").equals(row.get("REPORTFORMAT")) ? "XLS" : "PDF";
	}

	/** The schedule's members (devices or reports), in their order. */
	public String[] getReportNames(String name) {
		List<String> members = new ArrayList<String>();
		for (Map<String, Object> row : Db.rows("SELECT MEMBER FROM ReportScheduleMembers WHERE SCHEDULENAME = ? ORDER BY POSITION", name)) {
			members.add((String) row.get("MEMBER"));
		}
		return members.toArray(new String[0]);
	}

	/** PDF or XLS, or empty for an unknown schedule. */
	public String getReportOutputType(String name) {
		Map<String, Object> row = Db.row("SELECT REPORTFORMAT FROM ReportSchedule WHERE SCHEDULENAME = ?", name);
		return row == null ? "" : formatType(row);
	}

	public boolean checkForName(String name) {
		return Db.row("SELECT SCHEDULENAME FROM ReportSchedule WHERE SCHEDULENAME = ?", name) != null;
	}

	public void enable(String[] names) {
		setEnabled(names, true);
	}

	public void disable(String[] names) {
		setEnabled(names, false);
	}

	private static void setEnabled(String[] names, boolean enabled) {
		for (String name : names) {
			Db.update("UPDATE ReportSchedule SET ENABLED = ? WHERE SCHEDULENAME = ?", enabled, name);
		}
	}

	public void delete(String[] names) {
		for (String name : names) {
			Db.update("DELETE FROM ReportScheduleMembers WHERE SCHEDULENAME = ?", name);
			Db.update("DELETE FROM ReportSchedule WHERE SCHEDULENAME = ?", name);
		}
	}

	/** The schedules by name: ScheduleName, scheduleType, frequency, ReportFormatType, status (Enabled or Disabled). */
	public Vector getScheduleReportTable() {
		Vector schedules = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT * FROM ReportSchedule ORDER BY SCHEDULENAME")) {
			Properties schedule = new Properties();
			schedule.setProperty("ScheduleName", (String) row.get("SCHEDULENAME"));
			schedule.setProperty("scheduleType", String.valueOf(row.get("REPORTTYPE")));
			schedule.setProperty("frequency", String.valueOf(row.get("FREQUENCY")));
			schedule.setProperty("ReportFormatType", formatType(row));
			schedule.setProperty("status", Boolean.TRUE.equals(row.get("ENABLED")) ? "Enabled" : "Disabled");
			schedules.add(schedule);
		}
		return schedules;
	}

	/** The report files of a schedule, by name: name, path (under the home), size, date. */
	public Vector getFilelistPage(String schedule) {
		Vector files = new Vector();
		File[] found = new File(PureUtils.rootDir + "reports", schedule).listFiles();
		if (found != null) {
			Arrays.sort(found);
			for (File file : found) {
				Properties props = new Properties();
				props.setProperty("name", file.getName());
				props.setProperty("path", "reports/" + schedule + "/" + file.getName());
				props.setProperty("size", String.valueOf(file.length()));
				props.setProperty("date", ReportUtil.getInstance().formatDefaultTime(file.lastModified()));
				files.add(props);
			}
		}
		return files;
	}

	/** The report files of the schedule that the file <schedule>-<date>-<time> belongs to. */
	public Vector getvectofProperties(String fileName) {
		String schedule = fileName;
		for (int i = 0; i < 2 && schedule.lastIndexOf('-') > 0; i++) {
			schedule = schedule.substring(0, schedule.lastIndexOf('-'));
		}
		return getFilelistPage(schedule);
	}
}
