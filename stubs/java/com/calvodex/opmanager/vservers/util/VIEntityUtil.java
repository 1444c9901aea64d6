/*
 * Stand-in for the monitoring server's virtualization (VMware) utilities: a
 * VMware host (device type ESXServer in ManagedObject) keeps the category that
 * its virtualization monitoring gives it; no other device is restricted. A
 * device template is applied to virtual machines as to any device.
 */
package com.calvodex.opmanager.vservers.util;

import com.adventnet.me.opmanager.server.apminteg.IT360Exception;
import com.adventnet.me.opmanager.server.devicetype.ApplyDeviceType;
import com.adventnet.me.opmanager.server.devicetype.DevicePackageHandler;

import standin.Db;

public class VIEntityUtil {

	public static boolean isAnyVIRelatedCategoryChangeRestriction(Long moID, String fromCategory, String toCategory) {
		return Db.row("SELECT MOID FROM ManagedObject WHERE MOID = ? AND TYPE = 'ESXServer'", moID) != null;
	}

	/** Applies the template of typeID to the virtual machines (names, comma-separated). */
	public static void applyDeviceTypeForAllVMs(String devices, Long typeID) throws IT360Exception {
		new ApplyDeviceType().applyDeviceType(devices, DevicePackageHandler.getInstance().getDevicePackageContent(typeID), false);
	}
}
