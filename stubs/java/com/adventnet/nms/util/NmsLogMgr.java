/*
 * Stand-in for the monitoring server's module logs.
 */
package com.adventnet.nms.util;

import com.adventnet.management.log.LogUser;

public class NmsLogMgr {

	public static final LogUser SCHEDULE = new LogUser("SCHEDULE");
}
