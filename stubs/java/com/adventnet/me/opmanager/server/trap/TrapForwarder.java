/*
 * Stand-in for the monitoring server's trap forwarder: the destinations that traps are forwarded
 * to, the FORWARDDETAILS rows of TYPE TRAP, as it last read them. Forwarding itself is not built.
 */
package com.adventnet.me.opmanager.server.trap;

import com.adventnet.me.opmanager.server.syslog.SysLogDBUtil;

import java.util.Vector;

public class TrapForwarder {

	private static final TrapForwarder INSTANCE = new TrapForwarder();

	private Vector mgrList = new Vector();

	public static TrapForwarder getInstance() {
		return INSTANCE;
	}

	/** The destinations, each with DESTINATIONHOST and DESTINATIONPORT. */
	public Vector getMgrList() {
		return mgrList;
	}

	/** Reads the destinations again. */
	public void loadTrapForwarderDetails() {
		mgrList = SysLogDBUtil.getInstance().getForwardDetails("TRAP");
	}
}
