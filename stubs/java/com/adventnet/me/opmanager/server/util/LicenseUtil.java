/*
 * Stand-in for the monitoring server's licence: every question it is asked is
 * refused, as no licence is installed. It makes no key and reads no setting.
 */
package com.adventnet.me.opmanager.server.util;

public class LicenseUtil {

	private static final LicenseUtil INSTANCE = new LicenseUtil();

	public static LicenseUtil getInstance() {
		return INSTANCE;
	}

	public boolean isAddonEnabled(String addon) {
		return false;
	}

	public int getRemainingEvalutionDaysForAddon(String addon) {
		return 0;
	}

	/** How many devices of the category the licence allows to be managed. */
	public int getAllowedDeviceCount(String category) {
		return 0;
	}

	public boolean canAddIPSLAMonitor(String monitorType) {
		return false;
	}

	/** The number of workflows the licence allows: none. */
	public String getWorkflowAllowedCnt() {
		return "0";
	}

	/** The number of IP SLA monitors of that kind the licence allows: none. */
	public String getAllowedIPSLAMonitorsCount(String monitorType) {
		return "0";
	}
}
