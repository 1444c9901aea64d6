/*
 * Stand-in for the monitoring server's topology database server: how long a
 * check-out of an object waits for another's lock.
 */
package com.adventnet.nms.topodb;

public class DBServer {

	public static DBServer topodb = new DBServer();

	/** Seconds. */
	public int getLockTimeout() {
		return 10;
	}
}
