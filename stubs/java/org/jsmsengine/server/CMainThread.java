/*
 * Stand-in for the SMS engine's main thread (see SMSServer): it connects its
 * modem service to a serial port and disconnects it.
 */
package org.jsmsengine.server;

import org.smslib.CService;

public class CMainThread {

	private final CService service = new CService();

	public CService getService() {
		return service;
	}

	public void connect(boolean wait, String port) {
		service.connect(port);
	}

	public void disconnect(boolean wait) {
		service.disconnect();
	}
}
