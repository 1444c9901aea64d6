/*
 * Stand-in for the monitoring server's device templates: their settings (such
 * as DIRECT_CONNECTION_TO_INTERNET, whether updates are fetched without a
 * proxy), kept in DeviceTemplateProps in the stand-in server's database.
 */
package com.adventnet.me.opmanager.server.devicetype;

import standin.Db;

public class DevicePackageHandler {

	private static final DevicePackageHandler INSTANCE = new DevicePackageHandler();

	public static DevicePackageHandler getInstance() {
		return INSTANCE;
	}

	public void updateDeviceTemplateProp(String name, String value) {
		Db.update("MERGE INTO DeviceTemplateProps (PROPNAME, PROPVALUE) KEY (PROPNAME) VALUES (?, ?)", name, value);
	}
}
