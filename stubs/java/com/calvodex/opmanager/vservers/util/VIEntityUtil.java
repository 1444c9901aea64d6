/*
 * Stand-in for the monitoring server's virtualization (VMware) utilities: a
 * VMware host (device type ESXServer in ManagedObject) keeps the category that
 * its virtualization monitoring gives it; no other device is restricted.
 */
package com.calvodex.opmanager.vservers.util;

import standin.Db;

public class VIEntityUtil {

	public static boolean isAnyVIRelatedCategoryChangeRestriction(Long moID, String fromCategory, String toCategory) {
		return Db.row("SELECT MOID FROM ManagedObject WHERE MOID = ? AND TYPE = 'ESXServer'", moID) != null;
	}
}
