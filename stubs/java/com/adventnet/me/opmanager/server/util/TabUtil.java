/*
 * Stand-in for the monitoring server's per-user web client tabs: a user's tab
 * state is a row of USERWEBCLIENTSTATEPROPS in the stand-in server's database.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.util.NmsUtil;

import standin.Db;

public class TabUtil {

	private static final TabUtil INSTANCE = new TabUtil();

	public static TabUtil getInstance() {
		return INSTANCE;
	}

	public void updateUserInfoinDB(String userName, String domainName) {
		long userId = ((UserConfigAPI) NmsUtil.getAPI("UserConfigAPI")).getUserIdForUserName(userName, domainName);
		Db.update("INSERT INTO USERWEBCLIENTSTATEPROPS (USERID) VALUES (?)", userId);
	}

	public void deleteTabdefID(long userId) {
		Db.update("DELETE FROM USERWEBCLIENTSTATEPROPS WHERE USERID = ?", userId);
	}
}
