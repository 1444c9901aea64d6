/*
 * Stand-in for a probe's link to its central server: the probe's region, its key (setting probe.key).
 */
package com.me.opmanager.extranet.remote.communication.fw.probe;

import com.adventnet.nms.util.NmsUtil;

public class NOCServerCommAPI {

	private static final NOCServerCommAPI INSTANCE = new NOCServerCommAPI();

	public static NOCServerCommAPI getInstance() {
		return INSTANCE;
	}

	public String getRegionID() {
		return String.valueOf(NmsUtil.getProbeKey());
	}
}
