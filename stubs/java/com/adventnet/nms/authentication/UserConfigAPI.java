/*
 * Stand-in for the monitoring server's user configuration API: accounts, their
 * groups, passwords and expiry ages, kept in the stand-in server's database.
 * A local account has the domain name "NULL".
 */
package com.adventnet.nms.authentication;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;
import standin.SignInFilter;

public class UserConfigAPI {

	static String domain(String domainName) {
		return domainName == null ? "NULL" : domainName;
	}

	public boolean createNewAccount(String userName, String domainName, String password, String group, int passwordExpiryAge,
			int accountExpiryAge) {
		if (group == null) {
			throw new UserConfigException("An account needs a group");
		}
		if (getUserIdForUserName(userName, domainName) != -1) {
			return false;
		}
		long userId = Db.insert("INSERT INTO UserAccounts (USERNAME, DOMAINNAME, PASSWORD, PASSWORDEXPIRYAGE, ACCOUNTEXPIRYAGE)"
				+ " VALUES (?, ?, ?, ?, ?)", userName, domain(domainName), SignInFilter.hash(password), passwordExpiryAge, accountExpiryAge);
		Db.update("INSERT INTO UserGroups (USERID, GROUPNAME) VALUES (?, ?)", userId, group);
		return true;
	}

	public long getUserIdForUserName(String userName, String domainName) {
		Map<String, Object> row = Db.row("SELECT USERID FROM UserAccounts WHERE USERNAME = ? AND DOMAINNAME = ?", userName, domain(domainName));
		return row == null ? -1 : ((Number) row.get("USERID")).longValue();
	}

	public boolean assignUserToGroup(String userName, String domainName, Vector groups) {
		long userId = getUserIdForUserName(userName, domainName);
		if (userId == -1) {
			return false;
		}
		for (Object group : groups) {
			Db.update("MERGE INTO UserGroups (USERID, GROUPNAME) KEY (USERID, GROUPNAME) VALUES (?, ?)", userId, group);
		}
		return true;
	}

	public boolean removeUserFromGroup(String userName, String domainName, Vector groups) {
		long userId = getUserIdForUserName(userName, domainName);
		for (Object group : groups) {
			Db.update("DELETE FROM UserGroups WHERE USERID = ? AND GROUPNAME = ?", userId, group);
		}
		return userId != -1;
	}

	public Vector getAllGroups() {
		Vector groups = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT DISTINCT GROUPNAME FROM UserGroups ORDER BY GROUPNAME")) {
			groups.add(row.get("GROUPNAME"));
		}
		return groups;
	}

	/** The users of a group, each as Properties with USERID, USERNAME and DOMAINNAME. */
	public Vector getUsers(String group) {
		Vector users = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT u.USERID, u.USERNAME, u.DOMAINNAME FROM UserAccounts u"
				+ " JOIN UserGroups g ON g.USERID = u.USERID WHERE g.GROUPNAME = ? ORDER BY u.USERID", group)) {
			users.add(properties(row));
		}
		return users;
	}

	public Properties getUserDetailsForUserId(String userId) {
		Map<String, Object> row = Db.row("SELECT USERID, USERNAME, DOMAINNAME, PASSWORDEXPIRYAGE, ACCOUNTEXPIRYAGE FROM UserAccounts"
				+ " WHERE USERID = ?", userId);
		return row == null ? new Properties() : properties(row);
	}

	public Vector getAllGroupNames(String userName, String domainName) {
		Vector groups = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT GROUPNAME FROM UserGroups WHERE USERID = ? ORDER BY GROUPNAME",
				getUserIdForUserName(userName, domainName))) {
			groups.add(row.get("GROUPNAME"));
		}
		return groups;
	}

	public boolean isUserNamePresent(String group, String userName, String domainName) {
		return getAllGroupNames(userName, domainName).contains(group);
	}

	public boolean removeUser(String userName, String domainName) {
		long userId = getUserIdForUserName(userName, domainName);
		Db.update("DELETE FROM UserGroups WHERE USERID = ?", userId);
		return Db.update("DELETE FROM UserAccounts WHERE USERID = ?", userId) == 1;
	}

	public boolean changePassword(String userName, String domainName, String password) {
		return Db.update("UPDATE UserAccounts SET PASSWORD = ? WHERE USERNAME = ? AND DOMAINNAME = ?", SignInFilter.hash(password), userName,
				domain(domainName)) == 1;
	}

	private static Properties properties(Map<String, Object> row) {
		Properties props = new Properties();
		for (Map.Entry<String, Object> column : row.entrySet()) {
			if (column.getValue() != null) {
				props.setProperty(column.getKey(), String.valueOf(column.getValue()));
			}
		}
		return props;
	}
}
