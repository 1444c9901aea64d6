/*
 * Stand-in for the monitoring server's topology database server: how long a
 * check-out of an object waits for another's lock; its discovery filters.
 */
package com.adventnet.nms.topodb;

public class DBServer {

	public static DBServer topodb = new DBServer();

	public static FoundFilterList filterList = new FoundFilterList();

	/** Seconds. */
	public int getLockTimeout() {
		return 10;
	}
}
