/*
 * Stand-in for the monitoring server's data retention: the cleanup intervals
 * that RequestDispatcher's request 223 keeps in DataCleanup in the stand-in
 * server's database.
 */
package com.adventnet.me.opmanager.server.dataarchiver;

import java.util.Map;

import standin.Db;

public class DataMgmtHandler {

	private static final DataMgmtHandler INSTANCE = new DataMgmtHandler();

	public static DataMgmtHandler getInstance() {
		return INSTANCE;
	}

	/** The cleanup interval of an id: in milliseconds where it is kept in DAYS, else the number kept (ROWS); 0 where none is. */
	public long getCleanupInterval(int id) {
		Map<String, Object> row = Db.row("SELECT CLEANUPINTERVAL, CLEANUPUNIT FROM DataCleanup WHERE ID = ?", id);
		if (row == null) {
			return 0;
		}
		long interval = ((Number) row.get("CLEANUPINTERVAL")).longValue();
		return "DAYS".equals(row.get("CLEANUPUNIT")) ? interval * 24 * 60 * 60 * 1000 : interval;
	}
}
