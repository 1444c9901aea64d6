/*
 * Stand-in for the server's firewall analyser setup: the analyser's login and
 * feed address (FEED_LOGIN_PARAMS and FEED_URL of product FirewallAnalyzer,
 * its feed at /fw/servlet/RssFeedServlet) and how often its feed is polled
 * (POLL_INTERVAL, minutes).
 */
package com.adventnet.me.opmanager.server.rss.firewall;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.rss.db.DBAdaptor;
import com.adventnet.rss.db.DBPersistence;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedURL;
import com.adventnet.rss.utils.Utils;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class SetupFWAnalyzer {

	public static final String PRODUCT_NAME = "FirewallAnalyzer";

	private static final SetupFWAnalyzer INSTANCE = new SetupFWAnalyzer();

	public static SetupFWAnalyzer getInstance() {
		return INSTANCE;
	}

	/** The stored analyser's host, port, userName, password, protocol and pollInterval; empty where none is stored. */
	public Properties getFirewallParams() {
		Properties params = new Properties();
		Map<String, Object> row = Db.row("SELECT HOST, PORT, USERNAME, PASSWORD, PROTOCOL, POLL_INTERVAL FROM FEED_LOGIN_PARAMS WHERE PRODUCT_NAME = ?",
				PRODUCT_NAME);
		String[] keys = { "host", "port", "userName", "password", "protocol", "pollInterval" };
		for (int i = 0; row != null && i < keys.length; i++) {
			Object value = row.values().toArray()[i];
			if (value != null) {
				params.setProperty(keys[i], keys[i].equals("password") ? Utils.convertFromBase((String) value) : value.toString());
			}
		}
		return params;
	}

	/** Stores the analyser of host, port, userName, password, protocol and pollInterval, over the one stored. */
	public void addFeedLoginParameters(Properties prop) {
		try {
			String address = prop.getProperty("protocol") + "://" + prop.getProperty("host") + ":" + prop.getProperty("port");
			Integer pollInterval = prop.getProperty("pollInterval") == null ? null : Integer.valueOf(prop.getProperty("pollInterval"));
			FeedLoginParams login = new FeedLoginParams();
			login.setProductName(PRODUCT_NAME);
			login.setProtocol(prop.getProperty("protocol"));
			login.setRemoteHost(prop.getProperty("host"));
			login.setRemotePort(Integer.parseInt(prop.getProperty("port")));
			login.setUserName(prop.getProperty("userName"));
			login.setPassword(prop.getProperty("password"));
			login.setContextPath("/fw");
			login.setActionClass("/fw/j_security_check");
			login.setLabelUser("j_username");
			login.setLabelPass("j_password");
			login.setLoginUrl(address + "/fw/login.do");
			FeedURL url = new FeedURL();
			url.setFeedName(PRODUCT_NAME);
			url.setFeedUrl(address + "/fw/servlet/RssFeedServlet");
			new DBPersistence(new DBAdaptor(NmsUtil.relapi.getConnection())).saveFeed(login, url);
			Db.update("UPDATE FEED_LOGIN_PARAMS SET POLL_INTERVAL = ? WHERE LOGIN_ID = ?", pollInterval, login.getFeedLoginId());
		} catch (Exception e) {
			System.err.println("The firewall analyser's settings were not stored: " + e);
		}
	}
}
