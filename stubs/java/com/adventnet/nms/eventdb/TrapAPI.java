/*
 * Stand-in for the monitoring server's trap API, which NmsUtil.getAPI("TrapAPI") would hand out.
 * The web client only declares it: no member of it is called, and the stand-in server registers none.
 */
package com.adventnet.nms.eventdb;

public interface TrapAPI {
}
