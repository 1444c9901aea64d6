/*
 * Stand-in for the monitoring server's hardware monitoring settings: the
 * global settings (table HardwareGlobalSettings) and the devices' hardware
 * components that they apply to (table HardwareComponent, empty unless a
 * tester adds rows).
 */
package com.calvodex.opmanager.hardwaremonitoring.util;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class HardwareSensorUtil {

	/** POLLING_INTERVAL, IS_MONITORED and IS_SUPPRESSED. */
	public static Properties getGlobalHardwareProps() {
		Properties props = new Properties();
		for (Map.Entry<String, Object> column : Db.row("SELECT POLLING_INTERVAL, IS_MONITORED, IS_SUPPRESSED FROM HardwareGlobalSettings").entrySet()) {
			props.setProperty(column.getKey(), String.valueOf(column.getValue()));
		}
		return props;
	}

	public static void setGlobalHardwareProps(int pollingInterval, String monitored, String suppressed) {
		Db.update("UPDATE HardwareGlobalSettings SET POLLING_INTERVAL = ?, IS_MONITORED = ?, IS_SUPPRESSED = ?", pollingInterval, monitored,
				suppressed);
	}

	/** Monitors (true) or stops monitoring every hardware component, suppresses (true) its alarms or not, and sets its polling interval. */
	public static void enableorDisableHardwareMonitoring(String monitored, String suppressed, int pollingInterval) {
		Db.update("UPDATE HardwareComponent SET IS_MONITORED = ?, IS_SUPPRESSED = ?, POLLING_INTERVAL = ?", Boolean.parseBoolean(monitored),
				Boolean.parseBoolean(suppressed), pollingInterval);
	}
}
