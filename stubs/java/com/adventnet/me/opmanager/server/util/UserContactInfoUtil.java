/*
 * Stand-in for the monitoring server's user contact details: e-mail, phone,
 * mobile, SMS and twitter ids of each account, kept in the stand-in server's
 * database.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.util.NmsUtil;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class UserContactInfoUtil {

	private static final UserContactInfoUtil INSTANCE = new UserContactInfoUtil();

	private static final String[][] KEYS = { { "eId", "EMAILID" }, { "phoneNo", "PHONENO" }, { "mobileNo", "MOBILENO" },
			{ "smsId", "SMSID" }, { "twitterId", "TWITTERID" } };

	public static UserContactInfoUtil getInstance() {
		return INSTANCE;
	}

	private long userId(String userName, String domainName) {
		return ((UserConfigAPI) NmsUtil.getAPI("UserConfigAPI")).getUserIdForUserName(userName, domainName);
	}

	private boolean save(long userId, String emailId, String phoneNo, String mobileNo, String smsId, String twitterId) {
		return userId != -1 && Db.update("MERGE INTO UserContactInfo (USERID, EMAILID, PHONENO, MOBILENO, SMSID, TWITTERID) KEY (USERID)"
				+ " VALUES (?, ?, ?, ?, ?, ?)", userId, emailId, phoneNo, mobileNo, smsId, twitterId) == 1;
	}

	public boolean insertIntoContactDetails(Properties props) {
		return save(userId(props.getProperty("userName"), props.getProperty("domainName")), props.getProperty("emailId"),
				props.getProperty("landLine"), props.getProperty("mobileNo"), props.getProperty("smsId"), props.getProperty("twitterId"));
	}

	public boolean modifyLoginDetails(String userName, String domainName, Properties props) {
		return save(userId(userName, domainName), props.getProperty("emailId"), props.getProperty("phoneNo"),
				props.getProperty("mobileNo"), props.getProperty("smsId"), props.getProperty("twitterId"));
	}

	public boolean updateTwitterId(String userName, String domainName, String twitterId) {
		long userId = userId(userName, domainName);
		if (userId == -1) {
			return false;
		}
		if (Db.update("UPDATE UserContactInfo SET TWITTERID = ? WHERE USERID = ?", twitterId, userId) == 0) {
			Db.update("INSERT INTO UserContactInfo (USERID, TWITTERID) VALUES (?, ?)", userId, twitterId);
		}
		return true;
	}

	/** The contact details that are set, under the keys eId, phoneNo, mobileNo, smsId and twitterId. */
	public Properties getLoginContactDetails(String userName, String domainName) {
		Properties props = new Properties();
		Map<String, Object> row = Db.row("SELECT * FROM UserContactInfo WHERE USERID = ?", userId(userName, domainName));
		for (int i = 0; row != null && i < KEYS.length; i++) {
			Object value = row.get(KEYS[i][1]);
			if (value != null && !"".equals(value)) {
				props.setProperty(KEYS[i][0], value.toString());
			}
		}
		return props;
	}

	public int checkUserExistence(String userName, String domainName) {
		return userId(userName, domainName) == -1 ? 0 : 1;
	}

	public boolean removeFromContactDetails(long userId) {
		Db.update("DELETE FROM UserContactInfo WHERE USERID = ?", userId);
		return true;
	}
}
