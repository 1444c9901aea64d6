/*
 * Stand-in for the commands to the integrated traffic analyser: each is
 * recorded in the stand-in server's database (ProductRequests).
 */
package com.adventnet.me.opmanager.npm;

import java.util.Hashtable;
import java.util.Properties;

import standin.StandInServer;

public class OpManCommandGen {

	private static final OpManCommandGen INSTANCE = new OpManCommandGen();

	public static OpManCommandGen getInstance() {
		return INSTANCE;
	}

	public void addUserAndIpGroups(Hashtable user) {
		StandInServer.record("netflow", "addUserAndIpGroups", user);
	}

	public void deleteUserFromNetFlow(String userName) {
		StandInServer.record("netflow", "deleteUser", userName);
	}

	public void addMailServerSettings(Hashtable settings) {
		StandInServer.record("netflow", "addMailServerSettings", settings);
	}

	public void updateProxyInNetFlow(Properties settings) {
		StandInServer.record("netflow", "updateProxy", settings);
	}
}
