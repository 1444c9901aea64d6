/*
 * Stand-in for the monitoring server's poll API (NmsUtil.getAPI("PollAPI")):
 * the polls are the rows of the table PolledData of the stand-in server's
 * database. Polling itself is not built.
 */
package com.adventnet.nms.poll;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class PollAPI {

	/** The polls whose columns have the given values (each property a column, e.g. parentObj). */
	public Vector getObjects(String type, Properties match) {
		StringBuilder sql = new StringBuilder("SELECT ID, PERIOD, FAILURETHRESHOLD FROM PolledData WHERE TRUE");
		Object[] values = new Object[match.size()];
		int i = 0;
		for (String key : match.stringPropertyNames()) {
			if (!key.matches("\\w+")) {
				throw new IllegalArgumentException(key);
			}
			sql.append(" AND ").append(key.toUpperCase()).append(" = ?");
			values[i++] = match.getProperty(key);
		}
		Vector polls = new Vector();
		for (Map<String, Object> row : Db.rows(sql.append(" ORDER BY ID").toString(), values)) {
			PolledData poll = new PolledData();
			poll.id = (Long) row.get("ID");
			poll.period = row.get("PERIOD") == null ? 0 : (Integer) row.get("PERIOD");
			poll.failureThreshold = row.get("FAILURETHRESHOLD") == null ? 0 : (Integer) row.get("FAILURETHRESHOLD");
			polls.add(poll);
		}
		return polls;
	}

	/** Writes the poll's interval (seconds) and failure threshold. */
	public void modifyPoll(PolledData poll, boolean notify) {
		Db.update("UPDATE PolledData SET PERIOD = ?, FAILURETHRESHOLD = ? WHERE ID = ?", poll.period, poll.failureThreshold, poll.id);
	}
}
