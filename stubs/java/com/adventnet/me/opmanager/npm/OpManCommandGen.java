/*
 * Stand-in for the commands to the integrated traffic analyser: each is
 * recorded in the stand-in server's database (ProductRequests). The sync of
 * the routers and of the server's users and mail server fails while the
 * analyser is not active (setting netflow.active).
 */
package com.adventnet.me.opmanager.npm;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import standin.Db;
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

	/** Asks the analyser for the routers that send it flows. */
	public void getAllNetFlowRouters() throws Exception {
		checkActive();
		StandInServer.record("netflow", "getAllNetFlowRouters", "");
	}

	/** Hands the analyser the server's users and its primary mail server, as the database holds them. */
	public void updateAllOpMValues(HttpServletRequest request, HttpServletResponse response) throws Exception {
		checkActive();
		StandInServer.record("netflow", "updateUsers", Db.rows("SELECT a.USERNAME, a.DOMAINNAME, g.GROUPNAME FROM UserAccounts a"
				+ " LEFT JOIN UserGroups g ON g.USERID = a.USERID ORDER BY a.USERID, g.GROUPNAME"));
		StandInServer.record("netflow", "updateMailServerSettings",
				Db.row("SELECT MAILSERVERNAME, MAILSERVERPORT, FROMEMAILID FROM MailServerSettings WHERE SETTINGSID = 1"));
	}

	private static void checkActive() throws Exception {
		if (!NetFlowDetails.getInstance().isNetFlowActive()) {
			throw new Exception("The traffic analyser is not active");
		}
	}
}
