/*
 * Stand-in for the monitoring server's scheduler. A schedule handed to it
 * keeps its task input row, and its next run, computed from its calendar row,
 * goes into TimeMap. The stand-in server's start (standin.StandInServer) runs
 * one timer, which each second runs the due schedules whose task input status
 * is 3 (enabled): unmanage-<task> puts the task's devices on maintenance
 * (ElementsOnMaintenance), manage-<task> takes them off; then the schedule's
 * next run replaces the one done. A once-only run is done even when its time
 * has passed when it is scheduled.
 */
package com.adventnet.me.opmanager.server.scheduler;

import com.adventnet.me.opmanager.server.scheduler.persistence.DataObject;
import com.adventnet.me.opmanager.server.scheduler.persistence.PersistenceUtil;
import com.adventnet.me.opmanager.server.scheduler.persistence.Row;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.Db;

public class Scheduler {

	private static ScheduledExecutorService timer;

	private static Thread thread;

	public static void scheduleWorkFlow(DataObject schedule, Row taskInput) {
		DataObject input = new DataObject();
		input.addRow(taskInput);
		PersistenceUtil.addSchedule(input);
		List calendar = schedule.getRows("CalendarSchedule");
		if (!calendar.isEmpty()) {
			TimeMap.put(taskInput.getLong("TI_SCHEDULEID"), nextRun((Row) calendar.get(0), Long.MIN_VALUE));
		}
	}

	/** Starts the timer, unless it runs. */
	public static synchronized void start() {
		if (timer == null) {
			timer = Executors.newSingleThreadScheduledExecutor(r -> {
				thread = new Thread(r, "maintenance scheduler");
				thread.setDaemon(true);
				return thread;
			});
			timer.scheduleWithFixedDelay(Scheduler::runDue, 1, 1, TimeUnit.SECONDS);
		}
	}

	/** Stops the timer once the run under way is done, and waits for its thread to end. */
	public static synchronized void stop() throws InterruptedException {
		if (timer != null) {
			timer.shutdown();
			timer.awaitTermination(1, TimeUnit.MINUTES);
			thread.join();
			timer = null;
		}
	}

	private static void runDue() {
		try {
			for (Map<String, Object> due : Db.rows("SELECT t.SCHEDULEID, t.NEXTRUN, s.S_SCHEDULENAME, i.TI_ADMIN_STATUS FROM TimeMap t"
					+ " LEFT JOIN Schedule s ON s.S_SCHEDULEID = t.SCHEDULEID LEFT JOIN TaskInput i ON i.TI_SCHEDULEID = t.SCHEDULEID"
					+ " WHERE t.NEXTRUN <= ? ORDER BY t.NEXTRUN", System.currentTimeMillis())) {
				long id = (Long) due.get("SCHEDULEID");
				String name = (String) due.get("S_SCHEDULENAME");
				if (name != null && Integer.valueOf(3).equals(due.get("TI_ADMIN_STATUS"))) {
					run(name);
				}
				Map<String, Object> values = Db.row("SELECT * FROM CalendarSchedule WHERE CS_SCHEDULEID = ?", id);
				Row calendar = new Row("CalendarSchedule");
				if (values != null) {
					values.forEach(calendar::set);
				}
				TimeMap.put(id, values == null ? null : nextRun(calendar, (Long) due.get("NEXTRUN")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void run(String scheduleName) {
		long task = Long.parseLong(scheduleName.substring(scheduleName.indexOf('-') + 1));
		if (scheduleName.startsWith("unmanage-")) {
			Db.update("INSERT INTO ElementsOnMaintenance (TASKID, ELEMENTID) SELECT ?, MOID FROM ManagedObject WHERE NAME IN"
					+ " (SELECT MD_NAME FROM MaintenanceDevices WHERE MD_INSTANCEID = ?)"
					+ " AND MOID NOT IN (SELECT ELEMENTID FROM ElementsOnMaintenance WHERE TASKID = ?)", task, task, task);
		} else if (scheduleName.startsWith("manage-")) {
			for (Map<String, Object> device : Db.rows("SELECT MD_NAME FROM MaintenanceDevices WHERE MD_INSTANCEID = ?", task)) {
				new DoMaintenance().endMaintenance((String) device.get("MD_NAME"), task);
			}
		}
	}

	/**
	 * The calendar row's first run after the given one (milliseconds): a once-only
	 * row's one time, a repeating row's first time from the current minute on;
	 * null where there is none.
	 */
	static Long nextRun(Row calendar, long after) {
		String type = calendar.getString("CS_REPEAT_FREQUENCY").split("/")[0];
		int minutes = (int) calendar.getLong("CS_TIME_OF_DAY");
		if (type.equals("OnceOnly")) {
			long once = at(date(calendar), minutes);
			return once > after ? once : null;
		}
		long now = System.currentTimeMillis();
		long from = Math.max(after + 1, now - now % 60000);
		LocalDate day = Instant.ofEpochMilli(from).atZone(ZoneId.systemDefault()).toLocalDate();
		for (int i = 0; i < 400; i++, day = day.plusDays(1)) {
			if (at(day, minutes) >= from && runsOn(type, calendar, day)) {
				return at(day, minutes);
			}
		}
		return null;
	}

	private static boolean runsOn(String type, Row calendar, LocalDate day) {
		if (type.equals("Daily")) {
			return !day.isBefore(date(calendar));
		}
		if (type.equals("Weekly")) {
			return weekday(day) == calendar.getInteger("CS_DAY_OF_WEEK");
		}
		if (type.startsWith("MonthlyDate")) {
			int date = calendar.getInteger("CS_DATE_OF_MONTH");
			return date == 32 ? day.plusDays(1).getDayOfMonth() == 1 : day.getDayOfMonth() == date;
		}
		if (type.startsWith("MonthlyDay")) {
			// the day after the nth weekday, where the window ends past midnight
			LocalDate start = type.equals("MonthlyDayNextDay") ? day.minusDays(1) : day;
			int week = calendar.getInteger("CS_WEEK_OF_MONTH");
			return weekday(start) == calendar.getInteger("CS_DAY_OF_WEEK")
					&& (week == 5 ? start.plusDays(7).getMonthValue() != start.getMonthValue() : (start.getDayOfMonth() + 6) / 7 == week);
		}
		return false;
	}

	// Sunday 1 to Saturday 7
	private static int weekday(LocalDate day) {
		return day.getDayOfWeek().getValue() % 7 + 1;
	}

	// the month of the year is stored from 0
	private static LocalDate date(Row calendar) {
		return LocalDate.of(calendar.getInteger("CS_YEAR_OF_DECADE"), calendar.getInteger("CS_MONTH_OF_YEAR") + 1,
				calendar.getInteger("CS_DATE_OF_MONTH"));
	}

	private static long at(LocalDate day, int minutes) {
		return day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(minutes).toInstant().toEpochMilli();
	}
}
