/*
 * Stand-in for the monitoring server's PureServerUtils: the kind of database
 * behind it. The stand-in server's H2 database runs in PostgreSQL mode.
 */
package com.adventnet.nms.util;

public class PureServerUtils {

	public static String getDatabaseName() {
		return "POSTGRESQL";
	}
}
