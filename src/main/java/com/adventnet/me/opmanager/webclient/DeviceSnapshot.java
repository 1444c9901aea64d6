package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

/**
 * A device's snapshot: the device object that the server's topology holds for
 * a name.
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
}
