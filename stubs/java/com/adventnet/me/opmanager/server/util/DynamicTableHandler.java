/*
 * Stand-in for the monitoring server's handler of its statistics tables: the
 * names of the IP SLA tables that the probes' collected round-trip times,
 * totals and errors go to (schema.sql).
 */
package com.adventnet.me.opmanager.server.util;

public class DynamicTableHandler {

	private static final DynamicTableHandler INSTANCE = new DynamicTableHandler();

	public static DynamicTableHandler getInstance() {
		return INSTANCE;
	}

	public String getRttTable() {
		return "IpSlaRttStats";
	}

	public String getTotalStatsTable() {
		return "IpSlaTotalStats";
	}

	public String getErrorsTable() {
		return "IpSlaErrorStats";
	}
}
