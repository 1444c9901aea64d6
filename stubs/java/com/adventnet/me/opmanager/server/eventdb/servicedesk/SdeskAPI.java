/*
 * Stand-in for the server's help-desk requests: a test logs in to the stored
 * help desk (its row of FEED_LOGIN_PARAMS); a ticket is posted, after the
 * login, to the help desk's /servlet/LogTicket. The answer is success, or
 * failure with the reason, as the help desk's server answers.
 */
package com.adventnet.me.opmanager.server.eventdb.servicedesk;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.rss.db.DBAdaptor;
import com.adventnet.rss.db.DBPersistence;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.RetrieveFeed;

import java.io.IOException;
import java.util.Properties;

public class SdeskAPI {

	public static Properties getTestActionResut(Properties ticket, boolean test) {
		Properties result = new Properties();
		FeedObject helpDesk = new FeedObject();
		helpDesk.setFeedLoginParams((FeedLoginParams) new DBPersistence(new DBAdaptor(NmsUtil.relapi.getConnection())).getRowObject(
				"FEED_LOGIN_PARAMS", "PRODUCT_NAME", "ServiceDeskPlus"));
		if (helpDesk.getFeedLoginParams() == null) {
			result.setProperty("failure", "No help desk is configured");
			return result;
		}
		RetrieveFeed connection = new RetrieveFeed(helpDesk);
		try {
			connection.initializeConnections();
			if (helpDesk.getFeedLoginParams().getUserName() == null) {
				connection.login();
			}
			if (!test) {
				connection.post("/servlet/LogTicket", ticket);
			}
			result.setProperty("success", test ? "Logged in" : "Ticket logged");
		} catch (IOException e) {
			result.setProperty("failure", String.valueOf(e.getMessage()));
		} finally {
			connection.releaseConnection();
		}
		return result;
	}
}
