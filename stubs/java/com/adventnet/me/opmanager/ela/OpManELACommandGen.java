/*
 * Stand-in for the commands to the integrated event log analyser: each is
 * recorded in the stand-in server's database (ProductRequests).
 */
package com.adventnet.me.opmanager.ela;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import standin.Db;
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

	/**
	 * Hands the analyser the server's users, its primary mail server and its
	 * SMS modem, as the database holds them; fails while the analyser is not active.
	 */
	public void updateAllOpMValues(HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (!EventLogDetails.getInstance().isEventLogActive()) {
			throw new Exception("The event log analyser is not active");
		}
		StandInServer.record("eventlog", "updateUsers", Db.rows("SELECT a.USERNAME, a.DOMAINNAME, g.GROUPNAME, c.EMAILID FROM UserAccounts a"
				+ " LEFT JOIN UserGroups g ON g.USERID = a.USERID LEFT JOIN UserContactInfo c ON c.USERID = a.USERID ORDER BY a.USERID, g.GROUPNAME"));
		StandInServer.record("eventlog", "updateMailServerSettings",
				Db.row("SELECT MAILSERVERNAME, MAILSERVERPORT, FROMEMAILID, EMAILID FROM MailServerSettings WHERE SETTINGSID = 1"));
		StandInServer.record("eventlog", "updateSmsServerSettings", Db.row("SELECT SERIALPORT, MOBILENO FROM SMSSettings"));
	}
}
