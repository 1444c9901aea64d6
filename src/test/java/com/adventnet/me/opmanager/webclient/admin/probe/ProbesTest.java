/*
 * Checks the probe pages of a central server over HTTP: the probe list with its status, counts and
 * connection state, deleting a probe, and storing NAT and network share details. Each test sets
 * the server.role system property before starting the web app. The @After clears it and
 * SHOW_DELETE_PROBE_ACTION, so later tests don't inherit them. lastContact rewrites the probe's
 * ManagedObject row to move its last update time relative to now, and the connection checks rely
 * on it.
 */
package com.adventnet.me.opmanager.webclient.admin.probe;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The probe jobs of a central server, over HTTP against the running web app,
 * on the inventory's probe-east (poll interval 300 s, last contact 30 s
 * before the start, monitoring core-switch), which only a central server
 * loads.
 */
public class ProbesTest {

	private final Client browser = new Client();

	@Before
	public void freshCentralServer() throws Exception {
		// Set ahead of start, so it is in place for the whole test.
		System.setProperty("server.role", "1");
		WebClientServer.start();
	}

	@After
	public void clearSettings() {
		System.clearProperty("server.role");
		System.clearProperty("SHOW_DELETE_PROBE_ACTION");
	}

	private String probes() throws Exception {
		// rsProps is the probe list request attribute as text, keyed by probe name.
		return attribute(browser.get("/admin/ViewProbeProfiles.do"), "rsProps");
	}

	/**
	 * Moves LASTUPDATETIME to secondsAgo before now, in milliseconds; 590 gives now minus 590000.
	 * installing sets ISINSTALLATION.
	 */
	private static void lastContact(long secondsAgo, boolean installing) {
		Db.update("UPDATE ManagedObject SET LASTUPDATETIME = ?, ISINSTALLATION = ? WHERE NAME = 'probe-east'",
				System.currentTimeMillis() - 1000 * secondsAgo, installing);
	}

	@Test
	public void probesAreListedWithStatusCountsAndLastContact() throws Exception {
		// Two polled entries on core-switch, with periods of 300 s and 60 s, give 1/300 + 1/60 =
		// 0.0033 + 0.0167 = 0.02 polls per second, as the list shows.
		Db.update("INSERT INTO PolledData (NAME, AGENT, OID, PERIOD) VALUES ('CPU', 'core-switch', '1', 300), ('Mem', 'core-switch', '2', 60)");
		// the last contact is shown in the time format of the system settings
		browser.post("/admin/BenchmarkDataUpload.do", "action", "save", "timeFormat", "yyyy");
		String probes = probes();
		assertTrue(probes, probes.startsWith("{probe-east=[{probeID=1, name=probe-east, serverMode=PRIMARY, serverStatus=webclient.admin.probe.primary.running, severity=5, "));
		// With the "yyyy" time format, lastContact prints only the current year.
		assertTrue(probes, probes.endsWith("isConnected=true, deviceCount=1, intfCount=1, lastContact=" + java.time.Year.now() + ", pollsPerSecond=0.02}]}"));
		assertEquals("true", attribute(browser.get("/admin/ViewProbeProfiles.do"), "allowProbeDeletion"));
		// Changing the property after start takes effect on the next request.
		System.setProperty("SHOW_DELETE_PROBE_ACTION", "False");
		assertEquals("false", attribute(browser.get("/admin/ViewProbeProfiles.do"), "allowProbeDeletion"));
	}

	@Test
	public void probeIsConnectedWhileItReportedWithinTwoPollIntervals() throws Exception {
		// The poll interval is 300 s, so two intervals are 600 s: a contact 590 s ago is still
		// connected, and one 620 s ago is not.
		lastContact(590, false);
		assertTrue(probes().contains("isConnected=true"));
		lastContact(620, false);
		assertTrue(probes().contains("isConnected=false"));
		// A probe marked as installing counts as disconnected even with a contact just now.
		lastContact(0, true);
		assertTrue(probes().contains("isConnected=false"));

		// a primary and its standby: the active one is counted, each status is told
		Db.update("UPDATE RegionalServers SET SERVERSTATUS = 'SHUTDOWN', SEVERITY = 1");
		// With the primary shut down and an active standby for the same probe, the primary is
		// listed as down and the standby as acting primary with its connection lost.
		Db.update("INSERT INTO RegionalServers (PROBEID, NAME, SERVERMODE, SERVERSTATUS, SEVERITY) VALUES (1, 'probe-east', 'STANDBY', 'ACTIVE', 1)");
		String probes = probes();
		assertTrue(probes, probes.contains("serverStatus=webclient.admin.probe.down, severity=1}"));
		assertTrue(probes, probes.contains("serverStatus=webclient.admin.probe.acting.primary.conn.lost, severity=1, isConnected=false, deviceCount=1"));
	}

	@Test
	public void deletedProbeIsToldToUninstall() throws Exception {
		// Deletion removes the RegionalServers row and posts an uninstall request to the probe's
		// /probe path, which ReceivedRequests records.
		assertEquals("success", browser.post("/admin/ViewProbeProfiles.do", "operation", "delete", "probeName", "probe-east", "serverRole", "PRIMARY").body());
		assertEquals(0, Db.rows("SELECT * FROM RegionalServers").size());
		assertEquals("[{PATH=/probe, BODY=operation=uninstall&probeName=probe-east&serverMode=PRIMARY}]",
				Db.rows("SELECT PATH, BODY FROM ReceivedRequests").toString());
		// Deleting again reports failed, because the probe's row is gone.
		assertEquals("failed", browser.post("/admin/ViewProbeProfiles.do", "operation", "delete", "probeName", "probe-east").body());
	}

	@Test
	public void probeNatAndShareAreStored() throws Exception {
		// The Java literal "\\\\filer\\opm" is the path \\filer\opm; DOMAINNAME is not sent and is
		// stored as null.
		assertEquals("success", browser.post("/admin/ModifyProbeDetails.do", "operation", "update", "probeName", "probe-east", "probeID", "1",
				"natName", "probe.example", "natPort", "8443", "natProtocol", "https", "sharedType", "SMB", "sharedUrl", "\\\\filer\\opm",
				"userName", "opm", "password", "pw").body());
		assertEquals("{NATNAME=probe.example, NATPORT=8443, NATPROTOCOL=https}", Db.row("SELECT NATNAME, NATPORT, NATPROTOCOL FROM RegionalServers").toString());
		assertEquals("{PROBEID=1, SHAREDTYPE=SMB, SHAREDURL=\\\\filer\\opm, DOMAINNAME=null, USERNAME=opm, PASSWORD=pw}",
				Db.row("SELECT * FROM NetworkShare").toString());
		// The list escapes each backslash again, so the same path appears with doubled
		// backslashes.
		assertTrue(probes().contains("sharedUrl=\\\\\\\\filer\\\\opm"));
		// An unknown probe name gives failure.
		assertEquals("failure", browser.post("/admin/ModifyProbeDetails.do", "operation", "update", "probeName", "nope", "natName", "x").body());
	}

	@Test
	public void shareIsAWritableFolderOfThisMachine() throws Exception {
		File share = Files.createTempDirectory("share").toFile();
		try {
			// testconnection checks a local folder path: an existing temp directory passes, and a
			// missing child of it fails.
			assertEquals("success", browser.post("/admin/ModifyProbeDetails.do", "operation", "testconnection", "sharedUrl", share.getPath()).body());
			assertEquals("failure", browser.post("/admin/ModifyProbeDetails.do", "operation", "testconnection", "sharedUrl", share.getPath() + "/missing").body());
		} finally {
			// Nothing was written into the directory, so delete can remove it.
			share.delete();
		}
	}
}
