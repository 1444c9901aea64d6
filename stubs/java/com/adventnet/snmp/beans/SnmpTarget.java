/*
 * Stand-in for the SNMP API's target bean: here only the MIBs it has loaded (PureServerUtils
 * hands out the server's one).
 */
package com.adventnet.snmp.beans;

import com.adventnet.snmp.mibs.MibOperations;

public class SnmpTarget {

	private final MibOperations mibOperations = new MibOperations();

	public MibOperations getMibOperations() {
		return mibOperations;
	}
}
