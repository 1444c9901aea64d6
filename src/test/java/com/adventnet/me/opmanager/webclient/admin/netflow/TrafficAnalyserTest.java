/*
 * Drives the traffic analyser's settings pages and its sync action over HTTP, and checks the
 * request attributes, a cookie and the rows queued in ProductRequests. Each test starts the server
 * first. Each test clears the netflow.active system property afterwards, so a test that switches
 * the analyser on does not affect the next one. The sync test runs twice: once inactive, where
 * nothing is queued, then active with a mail server row, where it checks the queued requests in
 * order.
 */
package com.adventnet.me.opmanager.webclient.admin.netflow;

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
 * The traffic analyser's settings pages and sync, over HTTP against the
 * running web app.
 */
public class TrafficAnalyserTest {

	/**
	 * JUnit 4 builds a new test instance for each test method, so each test gets its own client.
	 */
	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	@After
	public void analyserInactive() {
		// System properties are JVM-wide, and the sync test sets this one. Clearing it here, even
		// after a failing test, keeps later tests on the inactive path.
		System.clearProperty("netflow.active");
	}

	@Test
	public void settingsPagesTellTheAnalysersAddress() throws Exception {
		HttpResponse<String> page = browser.get("/admin/netflow/LicenseManage.do", "selectedNode", "LicenseManagement");
		assertEquals("http", attribute(page, "PROTOCOL"));
		assertEquals("localhost", attribute(page, "HOST"));
		assertEquals("8060", attribute(page, "PORT"));
		assertTrue(page.headers().allValues("Set-Cookie").contains("callFromOpman=true; Path=/"));
		// A second settings page, reached with a different selectedNode, reports the same port.
		assertEquals("8060", attribute(browser.get("/admin/NetFlowProductSettingsAction.do", "selectedNode", "IPGroupMapping"), "PORT"));
	}

	@Test
	public void syncHandsTheActiveAnalyserTheUsersAndMailServer() throws Exception {
		HttpResponse<String> page = browser.get("/admin/SyncNetflowDetails.do");
		// With the property unset, sync reports failure and queues no request at all.
		assertEquals("netflow sync not done", attribute(page, "failure"));
		assertEquals(0, Db.rows("SELECT * FROM ProductRequests").size());

		System.setProperty("netflow.active", "true");
		Db.update("INSERT INTO MailServerSettings (SETTINGSID, MAILSERVERNAME, MAILSERVERPORT) VALUES (1, 'mail.corp.local', '25')");
		page = browser.get("/admin/SyncNetflowDetails.do");
		assertEquals("webclient.admin.netflow.sync.done", attribute(page, "success"));
		assertNull(attribute(page, "failure"));
		// Rows are read in REQUESTID order: fetch routers (empty details), update users, then mail
		// server settings with no from address. The users list has one entry per user and group
		// pair, so admin appears twice, once as Administrators and once as Operators.
		assertEquals("[{REQUEST=getAllNetFlowRouters, DETAILS=}, {REQUEST=updateUsers, DETAILS=[{USERNAME=admin, DOMAINNAME=NULL, "
				+ "GROUPNAME=Administrators}, {USERNAME=admin, DOMAINNAME=NULL, GROUPNAME=Operators}]}, {REQUEST=updateMailServerSettings, "
				+ "DETAILS={MAILSERVERNAME=mail.corp.local, MAILSERVERPORT=25, FROMEMAILID=null}}]",
				Db.rows("SELECT REQUEST, DETAILS FROM ProductRequests WHERE PRODUCT = 'netflow' ORDER BY REQUESTID").toString());
	}
}
