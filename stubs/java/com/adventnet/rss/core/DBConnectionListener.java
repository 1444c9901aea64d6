/*
 * Stand-in for the feed reader's database hook: the connection on which the
 * FeedPoller reads the feeds (FEED_LOGIN_PARAMS, FEED_URL).
 */
package com.adventnet.rss.core;

import java.sql.Connection;
import java.sql.SQLException;

public interface DBConnectionListener {

	Connection getConnection() throws SQLException;
}
