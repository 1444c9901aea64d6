package com.adventnet.me.opmanager.webclient;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opmanager.extranet.remote.services.common.model.RegionalServerInfo;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A device's snapshot: the device object that the server's topology holds for
 * a name, or the probe of that name of a central server.
 */
public class DeviceSnapshot {

	private static final DeviceSnapshot INSTANCE = new DeviceSnapshot();

	public static DeviceSnapshot getInstance() {
		return INSTANCE;
	}

	/** The device of that name, or null where the topology has none. */
	public OpManagerObject getMO(String name) {
		return (OpManagerObject) ((TopoAPI) NmsUtil.getAPI("TopoAPI")).getByName(name);
	}

	/** The probe of that name (a row of RegionalServers), else the device of that name, or null. */
	public ManagedObject getRealMO(String name) {
		try {
			PreparedStatement statement = ConnectionPool.getInstance().getConnection().prepareStatement("select NAME from RegionalServers where NAME = ?");
			try {
				statement.setString(1, name);
				if (statement.executeQuery().next()) {
					RegionalServerInfo probe = new RegionalServerInfo();
					probe.setName(name);
					return probe;
				}
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return getMO(name);
	}
}
