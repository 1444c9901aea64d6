/*
 * Stand-in for the monitoring server's twitter account, the one it tweets
 * from: kept in TwitterAccount in the stand-in server's database, its password
 * as it is given (encoded by Coding).
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class OpManagerTwitterUtil {

	private static final OpManagerTwitterUtil INSTANCE = new OpManagerTwitterUtil();

	public static OpManagerTwitterUtil getInstance() {
		return INSTANCE;
	}

	/** twitterId and twitterPwd of the account; empty where none is saved. */
	public Properties getTwittterAccountDeatails() {
		Properties account = new Properties();
		Map<String, Object> row = Db.row("SELECT TWITTERID, TWITTERPWD FROM TwitterAccount");
		if (row != null) {
			account.setProperty("twitterId", (String) row.get("TWITTERID"));
			account.setProperty("twitterPwd", (String) row.get("TWITTERPWD"));
		}
		return account;
	}

	public boolean addTwittterAccountDeatails(Properties account) {
		return Db.update("INSERT INTO TwitterAccount (TWITTERID, TWITTERPWD) VALUES (?, ?)", account.getProperty("twitterId"),
				account.getProperty("twitterPwd")) == 1;
	}

	public boolean updateTwittterAccountDeatails(Properties account, String oldTwitterId) {
		return Db.update("UPDATE TwitterAccount SET TWITTERID = ?, TWITTERPWD = ? WHERE TWITTERID = ?", account.getProperty("twitterId"),
				account.getProperty("twitterPwd"), oldTwitterId) == 1;
	}
}
