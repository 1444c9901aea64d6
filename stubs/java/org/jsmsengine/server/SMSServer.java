/*
 * Stand-in for the SMS engine that drives a GSM modem on a serial port, a
 * device that the stand-in server does not have: one main thread, whose
 * service (org.smslib.CService) connects only to the modem that the settings
 * sms.modem.* describe.
 */
package org.jsmsengine.server;

public class SMSServer {

	private static final SMSServer INSTANCE = new SMSServer();

	private final CMainThread mainThread = new CMainThread();

	public static SMSServer getInstance() {
		return INSTANCE;
	}

	public CMainThread getMainThread() {
		return mainThread;
	}
}
