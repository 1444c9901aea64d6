/*
 * Checks the event log analyser's licence page and its settings sync over HTTP, with the system
 * property eventlog.active deciding whether the analyser counts as running. While it is inactive,
 * both pages set failure keys and nothing reaches ProductRequests. While it is active, the licence
 * page exposes protocol, host and port and sets a callFromOpman cookie. The sync then writes one
 * eventlog request each for users, mail server and SMS settings, which details() reads back.
 */
package com.adventnet.me.opmanager.webclient.admin.eventlog;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The event log analyser's licence page and sync, over HTTP against the
 * running web app, with the analyser not active and active.
 */
public class EventLogAnalyserTest {

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	@After
	public void analyserInactive() {
		// System properties last for the whole JVM, so clearing this after each test makes the
		// next one start with the analyser inactive.
		System.clearProperty("eventlog.active");
	}

	private static int requests() {
		// Counts every ProductRequests row, whatever its product or request.
		return Db.rows("SELECT REQUESTID FROM ProductRequests").size();
	}

	@Test
	public void withTheAnalyserInactiveNothingIsShownOrPushed() throws Exception {
		// selectedNode LicenseManage picks the analyser's page; without it (below) the failure key
		// comes back even while the analyser is active.
		HttpResponse<String> page = browser.get("/admin/LicenseManage.do", "selectedNode", "LicenseManage");
		assertEquals("webclient.admin.eventlog.runStauts", attribute(page, "failure"));
		assertNull(attribute(page, "PORT"));
		page = browser.get("/admin/SyncEventLogDetails.do");
		assertEquals("webclient.admin.eventlog.sync.notdone", attribute(page, "failure"));
		assertNull(attribute(page, "success"));
		assertEquals(0, requests());
	}

	@Test
	public void withTheAnalyserActiveItsPageIsShownAndTheSettingsPushed() throws Exception {
		System.setProperty("eventlog.active", "true");
		HttpResponse<String> page = browser.get("/admin/LicenseManage.do", "selectedNode", "LicenseManage");
		assertEquals("http", attribute(page, "PROTOCOL"));
		assertEquals("localhost", attribute(page, "HOST"));
		assertEquals("8400", attribute(page, "PORT"));
		// The cookie is set with Path=/, so it goes along with every later request to this server.
		assertTrue(page.headers().allValues("Set-Cookie").contains("callFromOpman=true; Path=/"));
		// no page chosen: the failure
		assertEquals("webclient.admin.eventlog.runStauts", attribute(browser.get("/admin/LicenseManage.do"), "failure"));

		// EMAILID is left out here, which the pushed mail settings show as null.
		Db.update("INSERT INTO MailServerSettings (SETTINGSID, MAILSERVERNAME, MAILSERVERPORT) VALUES (1, 'mail.corp.local', '25')");
		Db.update("INSERT INTO SMSSettings (SERIALPORT, MOBILENO) VALUES ('/dev/ttyS0', '555')");
		page = browser.get("/admin/SyncEventLogDetails.do");
		assertEquals("webclient.admin.eventlog.sync.done", attribute(page, "success"));
		// admin is listed once for each group it belongs to.
		assertEquals("[{USERNAME=admin, DOMAINNAME=NULL, GROUPNAME=Administrators, EMAILID=null}, "
				+ "{USERNAME=admin, DOMAINNAME=NULL, GROUPNAME=Operators, EMAILID=null}]", details("updateUsers"));
		assertEquals("{MAILSERVERNAME=mail.corp.local, MAILSERVERPORT=25, FROMEMAILID=null, EMAILID=null}", details("updateMailServerSettings"));
		assertEquals("{SERIALPORT=/dev/ttyS0, MOBILENO=555}", details("updateSmsServerSettings"));
	}

	private static String details(String request) {
		// Casts the DETAILS value of the eventlog request with that name to a String.
		return (String) Db.row("SELECT DETAILS FROM ProductRequests WHERE PRODUCT = 'eventlog' AND REQUEST = ?", request).get("DETAILS");
	}
}
