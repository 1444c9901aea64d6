/*
 * Stand-in for the monitoring server's authorisation check: in the stand-in
 * server, members of the Administrators group may do every operation, and
 * other users none of the guarded ones.
 */
package com.adventnet.nms.util;

import standin.Db;

public class GenericUtility {

	public static boolean isAuthorized(String userName, String domainName, String operation) {
		return Db.row("SELECT g.USERID FROM UserGroups g JOIN UserAccounts u ON u.USERID = g.USERID"
				+ " WHERE u.USERNAME = ? AND u.DOMAINNAME = ? AND g.GROUPNAME = 'Administrators'",
				userName, domainName == null ? "NULL" : domainName) != null;
	}
}
