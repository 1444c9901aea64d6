/*
 * Stand-in for the monitoring server's time stamp of its reports: an instant
 * that writes itself as a timestamp literal of the database.
 */
package com.adventnet.me.opmanager.server.util;

import java.sql.Timestamp;

public class OpManagerTimeStamp {

	private final long time;

	public OpManagerTimeStamp(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public String toString() {
		return new Timestamp(time).toString();
	}
}
