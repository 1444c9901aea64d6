/*
 * Checks the SMS modem settings action in two ways. One test posts the form over HTTP and expects
 * the licence error, with no SMSSettings or AuditLog rows written. The other tests call
 * modemDetails and writePortToFile on a new SMSServerSettingsAction directly. Each test first
 * starts the web server and disconnects the SMS main thread, and afterwards it disconnects again
 * and resets the manufacturer property and the stored port, so that no test sees a modem connected
 * by an earlier one.
 */
package com.adventnet.me.opmanager.webclient.admin.mailserver;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.adventnet.nms.util.PureUtils;

import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.jsmsengine.server.SMSServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;
import standin.StandInServer;

/**
 * The SMS modem settings: refused over HTTP by the licence check, so what lies
 * behind it is called directly, with the modem's port and another.
 */
public class SMSServerSettingsTest {

	/**
	 * Collects what the action puts on the request through the proxy below;
	 * modemConnectsOnItsOwnPortOnly clears it between its two calls so the second Error check sees
	 * only the second call.
	 */
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	/**
	 * The proxy handles setAttribute alone, storing the pair in attributes; every other call made
	 * on the request returns null.
	 */
	private final HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { HttpServletRequest.class }, (proxy, method, args) -> method.getName().equals("setAttribute")
					? attributes.put((String) args[0], args[1]) : null);

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
		// Without this disconnect, a modem left connected by an earlier test would make
		// modemDetails report Connected on any port.
		SMSServer.getInstance().getMainThread().disconnect(true);
	}

	@After
	public void modemDisconnected() {
		SMSServer.getInstance().getMainThread().disconnect(true);
		System.clearProperty("sms.modem.manufacturer");
		// Writing an empty port undoes what portIsKeptInTheServersFile stored in the server's conf
		// file.
		new SMSServerSettingsAction().writePortToFile("");
	}

	/**
	 * The thread-local map gives the audit rows their user and client address; the test expects
	 * USERNAME admin on the connection audit.
	 */
	private Properties modemDetails(String port) {
		HashMap<String, Object> audit = new HashMap<String, Object>();
		audit.put("userName", "admin");
		audit.put("clientAddress", "127.0.0.1");
		OpmThreadLocal.set(audit);
		return new SMSServerSettingsAction().modemDetails(port, request);
	}

	@Test
	public void settingsAreRefusedByTheLicenceCheck() throws Exception {
		HttpResponse<String> page = new Client().post("/admin/SMSServerSettingsAction.do", "OK", "OK", "portno",
				StandInServer.setting("sms.modem.port"), "mobileno", "+100");
		assertEquals("webclient.admin.sms.license.errormessage", attribute(page, "Error"));
		assertEquals("{}", attribute(page, "modemProps"));
		assertEquals(0, Db.rows("SELECT * FROM SMSSettings").size());
		assertEquals(0, Db.rows("SELECT * FROM AuditLog").size());
	}

	@Test
	public void modemConnectsOnItsOwnPortOnly() throws Exception {
		// A port other than the configured modem port gives empty properties, the smsserver error
		// key on the request and no Event row.
		Properties details = modemDetails("/dev/ttyS9");
		assertTrue(details.isEmpty());
		assertEquals("webclient.admin.smsserver.errormessage", attributes.get("Error"));
		assertEquals(0, Db.rows("SELECT * FROM Event").size());

		attributes.clear();
		// The 27-character manufacturer set here comes back cut to its first 20 characters in
		// ModemManufacturer.
		System.setProperty("sms.modem.manufacturer", "Example Wireless Modems Ltd");
		details = modemDetails(StandInServer.setting("sms.modem.port"));
		assertEquals(null, attributes.get("Error"));
		assertEquals("Connected", details.getProperty("Status"));
		assertEquals("Example Wireless Mod", details.getProperty("ModemManufacturer"));
		assertEquals("001010123456789", details.getProperty("IMSI"));
		assertEquals("80%", details.getProperty("SignalStatus"));
		assertEquals("SMS_GOOD.gif", details.getProperty("SignalImage"));
		assertEquals(5, Db.row("SELECT SEVERITY FROM Event").get("SEVERITY"));

		List<Map<String, Object>> audit = Db.rows("SELECT a.LEVEL, a.DESCRIPTION, a.USERNAME FROM AuditLog a JOIN AuditOperations o"
				+ " ON o.OPERATIONID = a.OPERATIONID WHERE o.OPERATIONKEY = 'webclient.audit.modemconnection' ORDER BY a.AUDITID");
		// Ordered by AUDITID, the failed first attempt is audited before the successful connection
		// alarm.
		assertEquals(2, audit.size());
		assertEquals("webclient.admin.smsserver.errormessage", audit.get(0).get("DESCRIPTION"));
		assertEquals("webclient.admin.modemconnection.alarm", audit.get(1).get("DESCRIPTION"));
		assertEquals("admin", audit.get(1).get("USERNAME"));

		// once connected, the modem stays on its port
		assertEquals("Connected", modemDetails("/dev/ttyS9").getProperty("Status"));
	}

	@Test
	public void portIsKeptInTheServersFile() throws Exception {
		new SMSServerSettingsAction().writePortToFile("/dev/ttyACM1");
		Properties conf = new Properties();
		// writePortToFile keeps the port as serial.port in conf/SMSServer.conf under
		// PureUtils.rootDir, which is read back here.
		try (FileInputStream in = new FileInputStream(PureUtils.rootDir + "conf/SMSServer.conf")) {
			conf.load(in);
		}
		assertEquals("/dev/ttyACM1", conf.getProperty("serial.port"));
	}
}
