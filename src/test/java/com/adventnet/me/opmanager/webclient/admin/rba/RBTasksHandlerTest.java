/*
 * Calls the workflow designer's task helper endpoint with query parameters and compares its XML
 * answers. body() strips the XML declaration and the whitespace between tags, so expectations can
 * be one-line strings. Each test restarts the web client server. The URL test also runs its own
 * loopback site that echoes the method and request body, and stops it afterwards. Rows inserted
 * through Db and the ncm.installed system property change what later calls return, so the order of
 * calls inside a test matters. Teardown clears the property, because it is JVM-wide.
 */
package com.adventnet.me.opmanager.webclient.admin.rba;

import static com.adventnet.me.opmanager.webclient.admin.rba.RunBookAdminTest.add;
import static com.adventnet.me.opmanager.webclient.admin.rba.RunBookAdminTest.task;
import static com.adventnet.me.opmanager.webclient.admin.rba.RunBookAdminTest.workflow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/** The task helpers of the workflow designer, /admin/RBTasksHandlerAction.do, each answering XML. */
public class RBTasksHandlerTest {

	private static final String TASKS = "/admin/RBTasksHandlerAction.do";

	private final Client browser = new Client();

	/**
	 * For example "<?xml version=\"1.0\"?>\n<Response>\n  <X/>\n</Response>" becomes
	 * "<Response><X/></Response>".
	 */
	private String body(String... params) throws Exception {
		return browser.get(TASKS, params).body().replaceAll("<\\?xml[^>]*>\\s*", "").replaceAll(">\\s+<", "><").trim();
	}

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	@After
	public void clearSettings() {
		// Without this, getNCMTemplateNames would skip its error answer in any later test in the
		// same JVM.
		System.clearProperty("ncm.installed");
	}

	@Test
	public void fetchesTheUrlOfAUrlTask() throws Exception {
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			// Answers "METHOD body", e.g. a POST carrying a=1 gives "POST a=1", so the reply shows
			// how the helper sent the request.
			byte[] page = (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		site.start();
		try {
			// The address has no scheme; the helper still reaches the site, and method "Post" goes
			// out as POST with the query a=1 as its body.
			String url = "127.0.0.1:" + site.getAddress().getPort() + "/form?a=1";
			// The echoed "POST a=1" contains a=1, so the match succeeds and msg reports the status
			// and timing.
			assertTrue(body("operation", "getURLResponse", "urlAddress", url, "method", "Post", "matchContent", "a=1").matches(
					"<Response><UrlResponse value=\"POST a=1\"/><Message errmsg=\"\" msg=\"HTTP 200 in \\d+ ms\"/></Response>"));
			// Without a method the helper sends GET with no body; "GET" lacks a=1, so the failure
			// lands in errmsg and msg is empty.
			assertEquals("<Response><UrlResponse value=\"GET\"/><Message errmsg=\"HTTP 200, no a=1\" msg=\"\"/></Response>",
					body("operation", "getURLResponse", "urlAddress", "http://" + url, "matchContent", "a=1"));
		} finally {
			// Stopped in finally, so a failed assertion does not leave the port bound.
			site.stop(0);
		}
	}

	@Test
	public void listsTheProcessesOfADevice() throws Exception {
		String dc1 = "<Response><Process args=\"\" id=\"612\" name=\"lsass.exe\" path=\"C:\\Windows\\System32\\lsass.exe\"/>";
		// With credentials, dc1's list starts with lsass; only the first entry is fixed.
		assertTrue(body("operation", "getProcesses", "moID", "1", "userName", "administrator", "password", "Dc1-admin").startsWith(dc1));
		// An unknown moID answers with error id 0 and the not-found key.
		assertEquals("<Response><ErrMessage id=\"0\" value=\"webclient.general.monotfound\"/></Response>", body("operation", "getProcesses", "moID", "99"));
		// devices without SNMP: a Windows one and another, with no login details held, then with the CLI's
		Db.update("INSERT INTO ManagedObject (NAME, DISPLAYNAME, TYPE) VALUES ('pc7', 'pc7', 'Windows 10'), ('nas', 'nas', 'Linux')");
		Db.update("INSERT INTO Node (NAME, DNSNAME) VALUES ('nas', 'nas.corp.local')");
		Db.update("INSERT INTO DeviceProcesses (DEVICENAME, PID, NAME, PATH, ARGS) VALUES ('nas', 7, 'smbd', '/usr/sbin/smbd', '-F')");
		Db.update("INSERT INTO DeviceCredentials (DEVICENAME, TYPE, USERNAME, PASSWORD) VALUES ('nas', 'cli', 'root', 'nas-pw')");
		// The Windows device without login details answers id 1, and the other device below
		// answers id 2 with the same key.
		assertEquals("<Response><ErrMessage id=\"1\" value=\"webclient.devices.snapshot.addprocessmonitor.nologinmsg\"/></Response>",
				body("operation", "getProcesses", "moID", "6"));
		assertEquals("<Response><ErrMessage id=\"2\" value=\"webclient.devices.snapshot.addprocessmonitor.nologinmsg\"/></Response>",
				body("operation", "getProcesses", "moID", "7"));
		String[] cli = { "operation", "getProcesses", "moID", "7", "userName", "root", "password", "nas-pw", "commandPrompt", "#", "loginPrompt",
				"login:", "passwordPrompt", "Password:", "portNumber", "23" };
		// Given the full CLI login, the device's processes come from its DeviceProcesses rows.
		assertEquals("<Response><Process args=\"-F\" id=\"7\" name=\"smbd\" path=\"/usr/sbin/smbd\"/></Response>", body(cli));
	}

	@Test
	public void answersTheOtherTaskHelpers() throws Exception {
		assertEquals("<Response><Services><entry key=\"${Alarm.ServiceName}\">${Alarm.ServiceName}</entry><entry key=\"Print Spooler\">Spooler</entry>"
				+ "<Server>LanmanServer</Server><entry key=\"Windows Time\">W32Time</entry></Services></Response>",
				body("operation", "getNTServices", "deviceName", "fileserver.corp.local", "userName", "administrator", "password", "Files-admin"));
		// A wrong password is answered with a readable access-denied message, not a list.
		assertEquals("<Response><ErrMessage>Access denied on fileserver.corp.local: wrong user name or password</ErrMessage></Response>",
				body("operation", "getNTServices", "deviceName", "fileserver.corp.local", "userName", "administrator", "password", "x"));
		Db.update("INSERT INTO WinServices (DISPLAYNAME, SERVICENAME) VALUES ('DNS Server', 'DNS')");
		// With no device given, the list is read from the WinServices table.
		assertTrue(body("operation", "getNTServices").contains("<entry key=\"DNS Server\">DNS</entry>"));

		// The answer depends on the ncm.installed property, not on any table.
		assertEquals("<Response><Error>Check if the NCM plugin if Up and try again.</Error></Response>", body("operation", "getNCMTemplateNames"));
		System.setProperty("ncm.installed", "true");
		Db.update("INSERT INTO NCMTemplates (NAME, VARIABLES) VALUES ('Backup', 'host, path'), ('Reload', NULL)");
		// A template with NULL variables is listed as NONE.
		assertEquals("<Response><NCMTemplates><Backup>host, path</Backup><Reload>NONE</Reload></NCMTemplates></Response>",
				body("operation", "getNCMTemplateNames"));
		// Both calls above recorded a GET_TEMPLATE_NAMES request.
		assertEquals("[GET_TEMPLATE_NAMES, GET_TEMPLATE_NAMES]", String.valueOf(Db.lists("SELECT REQUEST, PRODUCT FROM ProductRequests WHERE PRODUCT = 'ncm'")
				.get("list")));

		assertEquals("<Response><ErrMessage value='webclient.admin.servicedesk.message' /></Response>", body("operation", "getSDPDetails"));
		// With no settings row, a default sender and an empty recipient are answered; the inserted
		// row then replaces both.
		assertEquals("<Response><MailServerSettings><FromEmailID value='notification@mailer.example' /><ToEmailID value='' /></MailServerSettings>"
				+ "</Response>", body("operation", "getMailServerSettings"));
		Db.update("INSERT INTO MailServerSettings (SETTINGSID, FROMEMAILID, EMAILID) VALUES (1, 'opm@corp.local', 'noc@corp.local')");
		assertTrue(body("operation", "getMailServerSettings").contains("<FromEmailID value='opm@corp.local' /><ToEmailID value='noc@corp.local' />"));

		Db.update("INSERT INTO ManagedObject (NAME, DISPLAYNAME, TYPE, CATEGORY) VALUES ('vm1', 'web VM', 'VirtualMachine', 'Server')");
		// The new device takes moID 6 and is the only match for filter 11.
		assertEquals("<Devices><entry key=\"6\">web VM</entry></Devices>", body("operation", "getFilteredDevices", "filterID", "11"));
		add(browser, "Recover", "3", workflow(task("", 6, "Stop", "")));
		assertTrue(body("operation", "getWorkflowList").startsWith("<WF><RunBook DESCRIPTION=\"desc\" NAME=\"Recover\" RBID=\"1\""));
	}
}
