/*
 * Drives the failover details and hardware monitoring admin actions through one browser client per
 * test, then checks the page attributes, the database rows they leave and any requests forwarded
 * to another server. Each test begins on an empty database, so rows one test inserts never reach
 * the next. The server.role system property changes where failover settings are stored and whether
 * they are forwarded; it applies to the whole JVM and is cleared after each test. Forwarded
 * requests are recorded in ReceivedRequests, which received() reads back in arrival order.
 */
package com.adventnet.me.opmanager.webclient.admin;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The failover and hardware monitoring jobs, over HTTP against the running web
 * app. The server starts as a standalone primary with no standby.
 */
public class FailOverAndHardwareTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own session cookie.
	 */
	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		// Jetty starts only on the first call, but each call initializes the server again on an
		// empty database, so each test sees only the default rows plus its own inserts.
		WebClientServer.start();
	}

	@After
	public void clearSettings() {
		// The property is process-wide, so clearing it keeps a role set by one test out of later
		// tests.
		System.clearProperty("server.role");
	}

	private String failover(String... params) throws Exception {
		// Only the body is returned, because the failover action answers with the bare word
		// "success" or "failure".
		return browser.post("/admin/ViewFailOverDetails.do", params).body();
	}

	private static String received() {
		// Ordering by REQUESTID gives arrival order, and "[]" means nothing was forwarded.
		return Db.rows("SELECT PATH, BODY FROM ReceivedRequests ORDER BY REQUESTID").toString();
	}

	@Test
	public void failoverDetailsShowBothServersAndTheShare() throws Exception {
		// Only the standby row is inserted; the page also shows a PRIMARY row for localhost, which
		// the empty database already holds.
		Db.update("INSERT INTO FailOverDetails (SERVERTYPE, HOSTNAME, PORT) VALUES ('STANDBY', 'standby.corp.local', 8060)");
		Db.update("INSERT INTO NetworkShare (PROBEID, SHAREDTYPE, SHAREDURL, PASSWORD) VALUES (-1, 'SMB', '\\\\filer\\opm', 'pw')");
		HttpResponse<String> page = browser.get("/admin/ViewFailOverDetails.do");
		assertEquals("{STANDBY={HOSTNAME=standby.corp.local, PORT=8060, SERVERTYPE=STANDBY}, PRIMARY={HOSTNAME=localhost, SERVERTYPE=PRIMARY}}",
				attribute(page, "failoverDetails"));
		// The expected text shows each backslash of the stored path doubled, and the share's
		// password is not among the share details.
		assertEquals("{sharedUrl=\\\\\\\\filer\\\\opm, sharedType=SMB}", attribute(page, "shareDetails"));
	}

	@Test
	public void shareAndNatAreStoredAndAProbeTellsItsCentral() throws Exception {
		File share = Files.createTempDirectory("share").toFile();
		try {
			// The connection test needs an existing directory, so a temporary one is created and
			// then deleted after the update stores its path.
			assertEquals("success", failover("operation", "testconnection", "sharedUrl", share.getPath()));
			assertEquals("success", failover("operation", "update", "sharedType", "local", "sharedUrl", share.getPath(), "natName", "opm.example",
					"natPort", "443", "natProtocol", "https", "serverType", "PRIMARY"));
		} finally {
			share.delete();
		}
		assertEquals("{SHAREDTYPE=local, SHAREDURL=" + share.getPath() + "}", Db.row("SELECT SHAREDTYPE, SHAREDURL FROM NetworkShare WHERE PROBEID = -1").toString());
		assertEquals("{NATNAME=opm.example, NATPORT=443, NATPROTOCOL=https}", Db.row("SELECT NATNAME, NATPORT, NATPROTOCOL FROM FailOverDetails").toString());
		// A standalone primary forwards nothing.
		assertEquals("[]", received());
		// no server type; a standby that is not there
		assertEquals("failure", failover("operation", "update", "natName", "x", "natPort", "1"));
		// The failed update leaves the stored share path as it was.
		assertEquals(share.getPath(), Db.row("SELECT SHAREDURL FROM NetworkShare WHERE PROBEID = -1").get("SHAREDURL"));
		assertEquals("failure", failover("operation", "update", "natName", "x", "natPort", "1", "serverType", "STANDBY"));
		assertEquals("opm.example", Db.row("SELECT NATNAME FROM FailOverDetails").get("NATNAME"));

		// With server.role "2", the same update is stored under PROBEID 1 instead of -1. It is
		// also posted to /central as a form body with probeID=1 appended, where "/data" is encoded
		// as %2Fdata.
		System.setProperty("server.role", "2");
		assertEquals("success", failover("operation", "update", "sharedType", "local", "sharedUrl", "/data", "natName", "p", "natPort", "80",
				"natProtocol", "http", "serverType", "PRIMARY"));
		assertEquals("/data", Db.row("SELECT SHAREDURL FROM NetworkShare WHERE PROBEID = 1").get("SHAREDURL"));
		assertEquals("[{PATH=/central, BODY=sharedType=local&sharedUrl=%2Fdata&natName=p&natPort=80&natProtocol=http&serverType=PRIMARY&probeID=1}]", received());
	}

	@Test
	public void standbyIsDeletedAndTheCentralToldWhereThereIsOne() throws Exception {
		Db.update("INSERT INTO FailOverDetails (SERVERTYPE, HOSTNAME) VALUES ('STANDBY', 'standby.corp.local')");
		// Delete removes the standby row and keeps the primary row.
		assertEquals("success", failover("operation", "delete"));
		assertEquals("[{SERVERTYPE=PRIMARY}]", Db.rows("SELECT SERVERTYPE FROM FailOverDetails").toString());
		assertEquals("[]", received());
		System.setProperty("server.role", "1");
		// With server.role "1", delete succeeds even though no standby row is left, and it sends
		// operation=RemoveStandby to /central.
		assertEquals("success", failover("operation", "delete"));
		assertEquals("[{PATH=/central, BODY=operation=RemoveStandby}]", received());
	}

	@Test
	public void hardwareSettingsAreShown() throws Exception {
		HttpResponse<String> page = browser.get("/admin/HardwareMonitoringAdminAction.do");
		// On the empty database the interval is 5, monitoring is on and alarms are off; result is
		// empty until a save is made.
		assertEquals("5", attribute(page, "monitoringInterval"));
		assertEquals("true", attribute(page, "hardwareMonitoring"));
		assertEquals("false", attribute(page, "hardwareAlarm"));
		assertEquals("", attribute(page, "result"));
	}

	@Test
	public void hardwareSettingsAreSavedAndApplied() throws Exception {
		Db.update("INSERT INTO HardwareComponent (NAME, COMPONENTNAME, IS_MONITORED, IS_SUPPRESSED, POLLING_INTERVAL) VALUES ('fileserver.corp.local', 'Fan', true, false, 5)");
		// Posting alarm=true and monitoring=false stores IS_SUPPRESSED true and IS_MONITORED
		// false, with interval 15. Both the global row and the existing component row are
		// rewritten.
		HttpResponse<String> page = browser.post("/admin/HardwareMonitoringAdminAction.do", "alarm", "true", "monitoring", "false", "interval", "15");
		assertEquals("true", attribute(page, "result"));
		assertEquals("15", attribute(page, "monitoringInterval"));
		assertEquals("{POLLING_INTERVAL=15, IS_MONITORED=false, IS_SUPPRESSED=true}", Db.row("SELECT * FROM HardwareGlobalSettings").toString());
		assertEquals("{IS_MONITORED=false, IS_SUPPRESSED=true, POLLING_INTERVAL=15}",
				Db.row("SELECT IS_MONITORED, IS_SUPPRESSED, POLLING_INTERVAL FROM HardwareComponent").toString());
		// The interval "soon" is not a number, so the result is false and the stored interval
		// stays 15.
		page = browser.post("/admin/HardwareMonitoringAdminAction.do", "alarm", "false", "monitoring", "true", "interval", "soon");
		assertEquals("false", attribute(page, "result"));
		assertEquals("15", Db.row("SELECT * FROM HardwareGlobalSettings").get("POLLING_INTERVAL").toString());
	}
}
