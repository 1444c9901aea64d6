/*
 * Stand-in for the monitoring server's handler of its event tables: how many of them a snapshot
 * page reads (ReportUtil.getEventTableList names them).
 */
package com.adventnet.me.opmanager.server.dynamictables;

public class EventTableHandler {

	public static final int TABLE_COUNT_SNAPSHOT_PAGE = 1;
}
