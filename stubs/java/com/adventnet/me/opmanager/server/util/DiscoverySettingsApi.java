/*
 * Stand-in for the monitoring server's discovery settings: the SNMP settings
 * of discovery, kept with the seed's parameters (OpManagerServerUtil).
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Properties;

public class DiscoverySettingsApi {

	private static final DiscoverySettingsApi HANDLE = new DiscoverySettingsApi();

	public static DiscoverySettingsApi getHandle() {
		return HANDLE;
	}

	public void setSnmpConfiguration(Properties params) {
		OpManagerServerUtil.updateDiscoveryParameters(params);
	}
}
