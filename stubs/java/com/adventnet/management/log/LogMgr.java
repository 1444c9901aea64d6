/*
 * Stand-in for the monitoring server's log manager: the named log users.
 */
package com.adventnet.management.log;

public class LogMgr {

	public static final LogUser MISCUSER = new LogUser("MISC");

	public static final LogUser MISCERR = new LogUser("MISCERR");

	public static LogUser getLogUser(String name) {
		return new LogUser(name);
	}
}
