/*
 * Stand-in for the SMS library's modem service. The stand-in server's one modem
 * sits on the serial port that the setting sms.modem.port names: connecting to
 * that port connects, with the modem's details from the settings sms.modem.*;
 * any other port leaves the service unconnected.
 */
package org.smslib;

import standin.StandInServer;

public class CService {

	private CDeviceInfo deviceInfo;

	public boolean getConnected() {
		return deviceInfo != null;
	}

	public CDeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void connect(String port) {
		deviceInfo = port != null && port.equals(StandInServer.setting("sms.modem.port")) ? new CDeviceInfo() : null;
	}

	public void disconnect() {
		deviceInfo = null;
	}
}
