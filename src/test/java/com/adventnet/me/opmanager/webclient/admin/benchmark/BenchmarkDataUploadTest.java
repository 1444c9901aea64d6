/*
 * Drives the benchmark upload settings page through an HTTP client against the web app, which is
 * started before each test. One test seeds a single upload flag and checks what the form renders.
 * The other posts a save with mixed-case values, then checks the stored flag rows, the system
 * settings and the logging levels, and reloads the page to confirm the choices persist. The @After
 * switches logging back off, because the save test turns it on.
 */
package com.adventnet.me.opmanager.webclient.admin.benchmark;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import HTTPClient.Log;

import java.net.http.HttpResponse;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The upload flags and system settings page, over HTTP against the running web
 * app: the form says enable or disable, the settings keep true or false.
 */
public class BenchmarkDataUploadTest {

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	@After
	public void loggingOff() {
		// The save test leaves HTTP client logging on and the OpManager logger at FINE; both are
		// undone here so that other tests start with them off.
		Log.setLogging(Log.ALL, false);
		// Under java.util.logging, a null level makes the logger inherit its parent's level again.
		Logger.getLogger("OpManager").setLevel(null);
	}

	private static String setting(String name) {
		// Reads one SystemSettings value by name; the cast means every stored setting is compared
		// as text, such as "true" or "120".
		return (String) Db.row("SELECT PROPVALUE FROM SystemSettings WHERE PROPNAME = ?", name).get("PROPVALUE");
	}

	@Test
	public void pageShowsTheStoredSettings() throws Exception {
		// Only the metrackupload row is seeded, and the form shows it under dataUpload; the other
		// expected values are what the page renders with no stored choice.
		Db.update("INSERT INTO BenchmarkUploadDetails (NAME, STATUS) VALUES ('metrackupload', 'enable')");
		HttpResponse<String> page = browser.get("/admin/BenchmarkDataUpload.do");
		assertEquals("d MMM yyyy hh:mm:ss a z", attribute(page, "timeFormat"));
		assertTrue(attribute(page, "patternList").contains("dd-MM-yy HH:mm:ss z=dd-MM-yy HH:mm:ss z"));
		for (String field : new String[] { "benchmarkUpload\" value=\"disable", "dataUpload\" value=\"enable", "cliLog\" value=\"disable",
				"wmiLog\" value=\"disable", "ShowAds\" value=\"enable", "AlrmMsgLength\" value=\"255" }) {
			// Each array entry carries the closing quote of the name and the opening quote of the
			// value, so the check looks for name="cliLog" value="disable" as one piece.
			assertTrue(field, page.body().contains("name=\"" + field + "\""));
		}
	}

	@Test
	public void settingsAreSavedAndApplied() throws Exception {
		// "Enable" for dataUpload is not an exact match, so metrackupload is stored as disable;
		// "ENABLE" for snmpVersionv2Log still gives SNMPLOG true, and "no" for cliLog gives false.
		HttpResponse<String> page = browser.post("/admin/BenchmarkDataUpload.do", "action", "save", "benchmarkUpload", "enable", "dataUpload",
				"Enable", "quicklinks", "disable", "snmpVersionv2Log", "ENABLE", "snmpVersionv3Log", "disable", "wmiLog", "enable", "cliLog", "no",
				"httpclientLog", "enable", "ShowAds", "disable", "debugPrints", "enable", "timeFormat", "dd/MM/yy HH:mm", "AlrmMsgLength", "120");
		assertEquals("webclient.admin.benchmark.success", attribute(page, "success"));
		assertEquals("dd/MM/yy HH:mm", attribute(page, "timeFormat"));
		// the upload flags match enable exactly; the settings in any case
		assertEquals("[{NAME=benchmarkupload, STATUS=enable}, {NAME=metrackupload, STATUS=disable}, {NAME=quicklinks, STATUS=disable}]",
				Db.rows("SELECT * FROM BenchmarkUploadDetails ORDER BY NAME").toString());
		assertTrue(page.body().contains("name=\"dataUpload\" value=\"disable\""));
		assertEquals("true", setting("SNMPLOG"));
		assertEquals("false", setting("SNMPV3LOG"));
		assertEquals("false", setting("CLILOG"));
		assertEquals("false", setting("ShowAds"));
		assertEquals("120", setting("ALARMMESSAGELENGTH"));
		// The posted httpclientLog and debugPrints switches show up in the running process, not
		// only in the database.
		assertTrue(Log.isEnabled(Log.ALL));
		assertEquals(java.util.logging.Level.FINE, Logger.getLogger("OpManager").getLevel());

		page = browser.get("/admin/BenchmarkDataUpload.do");
		assertEquals("dd/MM/yy HH:mm", attribute(page, "timeFormat"));
		// The setting was posted as "ENABLE" but is rendered back in lower case.
		assertTrue(page.body().contains("name=\"snmpVersionv2Log\" value=\"enable\""));
		assertTrue(page.body().contains("name=\"debugPrints\" value=\"enable\""));
	}
}
