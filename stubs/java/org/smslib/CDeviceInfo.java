/*
 * Stand-in for the SMS library's modem details: those of the stand-in server's
 * modem, from the settings sms.modem.* (see CService).
 */
package org.smslib;

import standin.StandInServer;

public class CDeviceInfo {

	public String getManufacturer() {
		return StandInServer.setting("sms.modem.manufacturer");
	}

	public String getModel() {
		return StandInServer.setting("sms.modem.model");
	}

	public String getImsi() {
		return StandInServer.setting("sms.modem.imsi");
	}

	public int getBatteryLevel() {
		return Integer.parseInt(StandInServer.setting("sms.modem.battery"));
	}

	public int getSignalLevel() {
		return Integer.parseInt(StandInServer.setting("sms.modem.signal"));
	}
}
