/*
 * Stand-in for the monitoring server's alert filter API, for the compiler: the
 * stand-in server registers none, and the one caller (an unused method of the
 * mail-server settings) is never run.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.nms.server.FilterObject;

public interface AlertFilterAPI {

	FilterObject[] getCompleteList();

	void setFilters(FilterObject[] filters);
}
