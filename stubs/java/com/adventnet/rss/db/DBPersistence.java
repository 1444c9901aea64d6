/*
 * Stand-in for the feed reader's persistence: the products' logins
 * (FEED_LOGIN_PARAMS, the password kept encoded as the server's Coding does)
 * and their feed addresses (FEED_URL), on the adaptor's connection.
 */
package com.adventnet.rss.db;

import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.FeedURL;
import com.adventnet.rss.utils.Utils;
import com.adventnet.security.authorization.Coding;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DBPersistence {

	private static final String LOGIN_COLUMNS = "PRODUCT_NAME, PROTOCOL, HOST, PORT, USERNAME, PASSWORD, CONTEXT_PATH, ACTION_CLASS, LABEL_USER, "
			+ "LABEL_PASS, PROXY_ID, LOGIN_URL";

	private final Connection connection;

	public DBPersistence(DBAdaptor adaptor) {
		connection = adaptor.getConnection();
	}

	/** The row of FEED_LOGIN_PARAMS or FEED_URL whose column has the value, as FeedLoginParams or FeedURL; null where there is none. */
	public Object getRowObject(String table, String column, String value) {
		Vector rows = rows(table, column, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The product's logins, each with its feed addresses, as the FeedPoller fetches them. */
	public Vector getFeedObjects(String productName) {
		Vector feeds = new Vector();
		for (Object row : rows("FEED_LOGIN_PARAMS", "PRODUCT_NAME", productName)) {
			FeedLoginParams login = (FeedLoginParams) row;
			login.setFeedURLObjects(rows("FEED_URL", "LOGIN_ID", Long.valueOf(login.getFeedLoginId())));
			FeedObject feed = new FeedObject();
			feed.setFeedLoginParams(login);
			feeds.add(feed);
		}
		return feeds;
	}

	/** Stores a new login, which takes the id that the database gives it. */
	public void addFeedLoginParams(FeedLoginParams login) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement("INSERT INTO FEED_LOGIN_PARAMS (" + LOGIN_COLUMNS
				+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
			bind(ps, login).executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				login.setFeedLoginID(keys.getLong(1));
			}
		}
	}

	/** Stores the login over the row of its id. */
	public void updateFeedLoginParams(FeedLoginParams login) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement("UPDATE FEED_LOGIN_PARAMS SET " + LOGIN_COLUMNS.replace(",", " = ?,")
				+ " = ? WHERE LOGIN_ID = ?")) {
			bind(ps, login).setLong(13, login.getFeedLoginId());
			ps.executeUpdate();
		}
	}

	public void addFeedUrl(FeedURL url) throws SQLException {
		update("INSERT INTO FEED_URL (FEED_URL, LOGIN_ID, FEED_NAME) VALUES (?, ?, ?)", url);
	}

	/** Stores the address over the row of its name. */
	public void updateFeedUrl(FeedURL url) throws SQLException {
		update("UPDATE FEED_URL SET FEED_URL = ?, LOGIN_ID = ? WHERE FEED_NAME = ?", url);
	}

	/** Adds the login and its address, or, where the product has a login, stores them over it and its address. */
	public void saveFeed(FeedLoginParams login, FeedURL url) throws SQLException {
		FeedLoginParams stored = (FeedLoginParams) getRowObject("FEED_LOGIN_PARAMS", "PRODUCT_NAME", login.getProductName());
		if (stored == null) {
			addFeedLoginParams(login);
			url.setFeedLoginID(login.getFeedLoginId());
			addFeedUrl(url);
		} else {
			login.setFeedLoginID(stored.getFeedLoginId());
			updateFeedLoginParams(login);
			url.setFeedLoginID(stored.getFeedLoginId());
			updateFeedUrl(url);
		}
	}

	private void update(String sql, FeedURL url) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			ps.setString(1, url.getFeedUrl());
			ps.setLong(2, url.getFeedLoginID());
			ps.setString(3, url.getFeedName());
			ps.executeUpdate();
		}
	}

	private static PreparedStatement bind(PreparedStatement ps, FeedLoginParams login) throws SQLException {
		Object[] values = { login.getProductName(), login.getProtocol(), login.getRemoteHost(), Integer.valueOf(login.getRemotePort()),
				login.getUserName(), login.getPassword() == null ? null : Coding.convertToNewBase(login.getPassword()), login.getContextPath(),
				login.getActionClass(), login.getLabelUser(), login.getLabelPass(), Long.valueOf(login.getProxyID()), login.getLoginUrl() };
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}

	/** The rows of the table (FEED_LOGIN_PARAMS or FEED_URL, whose column names the code gives) where the column has the value. */
	private Vector rows(String table, String column, Object value) {
		Vector rows = new Vector();
		try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + table + " WHERE " + column + " = ?")) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					rows.add(table.equalsIgnoreCase("FEED_URL") ? feedUrl(rs) : login(rs));
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(table, e);
		}
		return rows;
	}

	private static FeedURL feedUrl(ResultSet rs) throws SQLException {
		FeedURL url = new FeedURL();
		url.setFeedName(rs.getString("FEED_NAME"));
		url.setFeedUrl(rs.getString("FEED_URL"));
		url.setFeedLoginID(rs.getLong("LOGIN_ID"));
		return url;
	}

	private static FeedLoginParams login(ResultSet rs) throws SQLException {
		FeedLoginParams login = new FeedLoginParams();
		login.setFeedLoginID(rs.getLong("LOGIN_ID"));
		login.setProductName(rs.getString("PRODUCT_NAME"));
		login.setProtocol(rs.getString("PROTOCOL"));
		login.setRemoteHost(rs.getString("HOST"));
		login.setRemotePort(rs.getInt("PORT"));
		login.setUserName(rs.getString("USERNAME"));
		login.setPassword(Utils.convertFromBase(rs.getString("PASSWORD")));
		login.setContextPath(rs.getString("CONTEXT_PATH"));
		login.setActionClass(rs.getString("ACTION_CLASS"));
		login.setLabelUser(rs.getString("LABEL_USER"));
		login.setLabelPass(rs.getString("LABEL_PASS"));
		login.setProxyID(rs.getLong("PROXY_ID"));
		login.setLoginUrl(rs.getString("LOGIN_URL"));
		return login;
	}
}
