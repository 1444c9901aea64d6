/*
 * Stand-in for the monitoring server's authorisation admin API: passwords and
 * group membership of the accounts that UserConfigAPI keeps.
 */
package com.adventnet.security.authorization;

import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.util.NmsUtil;

import java.util.Vector;

public class AuthorizationAdmin {

	private UserConfigAPI users() {
		return (UserConfigAPI) NmsUtil.getAPI("UserConfigAPI");
	}

	public boolean changePassword(String userName, String domainName, String password) {
		return users().changePassword(userName, domainName, password);
	}

	public boolean assignUserToGroup(String userName, String domainName, Vector groups) {
		return users().assignUserToGroup(userName, domainName, groups);
	}

	public boolean removeUserFromGroup(String userName, String domainName, Vector groups) {
		return users().removeUserFromGroup(userName, domainName, groups);
	}
}
