/*
 * Stand-in for the server's MIB browser: the one MibOperations into which the web client's MIB
 * browser loads the modules that it shows.
 */
package com.adventnet.nms.jsp;

import com.adventnet.snmp.mibs.MibOperations;

public class MibBrowserMain {

	private static final MibOperations MIB_OPERATIONS = new MibOperations();

	public static MibOperations getMibOperations() {
		return MIB_OPERATIONS;
	}
}
