package com.adventnet.me.opmanager.webclient.map.settings;

import com.adventnet.management.transaction.ConnectionPool;

import java.sql.PreparedStatement;

/**
 * Settings of the network map viewer: the device view that each user keeps.
 */
public class MapSettingsUtil {

	private static final MapSettingsUtil INSTANCE = new MapSettingsUtil();

	public static MapSettingsUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Drops the device views kept for a user.
	 */
	public void removeViewForUser(long userId) throws Exception {
		PreparedStatement statement = ConnectionPool.getInstance().getConnection().prepareStatement("delete from UserMapView where USERID=?");
		try {
			statement.setLong(1, userId);
			statement.executeUpdate();
		} finally {
			statement.close();
		}
	}
}
