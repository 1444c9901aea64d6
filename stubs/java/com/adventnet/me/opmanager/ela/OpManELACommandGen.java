/*
 * Stand-in for the commands to the integrated event log analyser: each is
 * recorded in the stand-in server's database (ProductRequests).
 */
package com.adventnet.me.opmanager.ela;

import java.util.Hashtable;
import java.util.Properties;

import standin.StandInServer;

public class OpManELACommandGen {

	private static final OpManELACommandGen INSTANCE = new OpManELACommandGen();

	public static OpManELACommandGen getInstance() {
		return INSTANCE;
	}

	/** Hands a new user's properties to the analyser. */
	public void getUserProperties(Properties user) {
		StandInServer.record("eventlog", "addUser", user);
	}

	public void addUserAndIpGroups(Properties user) {
		StandInServer.record("eventlog", "addUserAndIpGroups", user);
	}

	public void deleteUserFromEventLog(String userName) {
		StandInServer.record("eventlog", "deleteUser", userName);
	}

	public void addMailServerSettings(Hashtable settings) {
		StandInServer.record("eventlog", "addMailServerSettings", settings);
	}

	/** Hands the SMS modem's serial port to the analyser. */
	public void addSmsServerSettings(String port) {
		StandInServer.record("eventlog", "addSmsServerSettings", port);
	}
}
