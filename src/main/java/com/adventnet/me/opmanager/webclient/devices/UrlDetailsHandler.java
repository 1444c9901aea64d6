package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.management.transaction.ConnectionPool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

/**
 * The URL monitors of a device, as the device's pages list them.
 */
public class UrlDetailsHandler {

	private static final UrlDetailsHandler INSTANCE = new UrlDetailsHandler();

	public static UrlDetailsHandler getInstance() {
		return INSTANCE;
	}

	/** The device's URL monitors, in the order of their names: each its name and compactURL (its display name, else its URL). */
	public Vector getURLListOfDevice(String deviceName) {
		Vector urls = new Vector();
		try {
			PreparedStatement statement = ConnectionPool.getInstance().getConnection()
					.prepareStatement("select URLNAME, DISPLAYNAME from UrlMonitor where DEVICENAME = ? order by URLNAME");
			try {
				statement.setString(1, deviceName);
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					Properties url = new Properties();
					url.setProperty("name", rs.getString("URLNAME"));
					url.setProperty("compactURL", rs.getString("DISPLAYNAME") != null ? rs.getString("DISPLAYNAME") : rs.getString("URLNAME"));
					urls.add(url);
				}
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return urls;
	}
}
