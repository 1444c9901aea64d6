/*
 * Stand-in for the monitoring server's archiving of collected data on demand:
 * the archiving itself is the server's data work and is not built. A run
 * records one row per module and hour (or day) of the period in ArchiveRuns of
 * the stand-in server's database, and the result of the last run is read
 * from those rows: each module's number of periods and its status.
 */
package com.adventnet.me.opmanager.server.dataarchiver;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

public class RunArchiveHandler {

	private static final RunArchiveHandler INSTANCE = new RunArchiveHandler();

	private volatile boolean running;

	private DataObject runDO;

	private Map<String, Map> resultMap = new LinkedHashMap<String, Map>();

	public static RunArchiveHandler getInstance() {
		return INSTANCE;
	}

	/** Whether a run is under way. */
	public boolean isArchiveRunning() {
		return running;
	}

	/** Whether runs on demand are refused now (setting archive.rerun.restricted). */
	public boolean isRerunRestricted() {
		return StandInServer.isOn("archive.rerun.restricted");
	}

	public String getToday(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** An empty data object for the next run's rows. */
	public void initDOs() {
		runDO = DataAccess.constructDataObject();
	}

	public void initResultMap() {
		resultMap = new LinkedHashMap<String, Map>();
	}

	public Map<String, Map> getResultMap() {
		return resultMap;
	}

	/** Forgets the last run's result; the map handed out before keeps it. */
	public void cleanResultMap() {
		initResultMap();
	}

	/** The fault of a period, as the page shows it; empty where start < end <= now. */
	public String checkValidTimePeriod(long start, long end, boolean daily) {
		if (start >= end) {
			return "The start must be before the end";
		}
		if (end > System.currentTimeMillis()) {
			return daily ? "The end must not be after the start of today" : "The end must not be after the start of this hour";
		}
		return "";
	}

	/** Records each module's hours (or days) of [start, end), then its result: PERIODS, and STATUS Success or Failure where none. */
	public synchronized void executeArchive(List modules, long start, long end, boolean daily) throws Exception {
		running = true;
		try {
			for (Object module : modules) {
				Calendar period = Calendar.getInstance();
				period.setTimeInMillis(start);
				while (period.getTimeInMillis() < end) {
					Row row = new Row("ArchiveRuns");
					row.set("MODULE", module);
					row.set("PERIODSTART", period.getTimeInMillis());
					period.add(daily ? Calendar.DAY_OF_MONTH : Calendar.HOUR_OF_DAY, 1);
					row.set("PERIODEND", period.getTimeInMillis());
					row.set("DAILY", daily);
					runDO.addRow(row);
				}
			}
			DataAccess.add(runDO);
			for (Object module : modules) {
				int periods = 0;
				for (Iterator<Row> rows = runDO.getRows("ArchiveRuns"); rows.hasNext();) {
					periods += module.equals(rows.next().get("MODULE")) ? 1 : 0;
				}
				Map result = new LinkedHashMap();
				result.put("PERIODS", periods);
				result.put("STATUS", periods > 0 ? "Success" : "Failure");
				resultMap.put((String) module, result);
			}
		} finally {
			running = false;
		}
	}
}
