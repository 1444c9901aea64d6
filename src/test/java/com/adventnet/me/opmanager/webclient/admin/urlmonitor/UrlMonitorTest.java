/*
 * Tests the URL monitor jobs by sending requests to /admin/ConfigURL.do and /admin/TestUrl.do
 * through a Client, then checking the request attributes, form fields or JSON in each reply
 * against the rows that Db reads from UrlMonitor, UrlTemplate and ProfileAssociation. Before each
 * test, WebClientServer is started and a small HttpServer is opened on a free port of 127.0.0.1.
 * That server answers /page with "Welcome " plus the request URI and gives 404 for anything else,
 * and it is stopped after the test. The private helpers wrap the check and exists requests and the
 * table lookups, so each test reads as a sequence of requests followed by assertions.
 */
package com.adventnet.me.opmanager.webclient.admin.urlmonitor;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.adventnet.security.authorization.Coding;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The URL monitor jobs over HTTP, fetching the pages of a web server of the test's own on 127.0.0.1: a page that
 * answers with its query, and 404 elsewhere.
 */
public class UrlMonitorTest {

	/**
	 * The endpoint that most requests here go to; parameters such as requestid, add or template
	 * pick the job it runs.
	 */
	private static final String CONFIG = "/admin/ConfigURL.do";

	/**
	 * Header row for the CSV imports, with 13 columns; each data row in the tests therefore has 13
	 * comma-separated fields. The trailing newline lets rows be appended directly.
	 */
	private static final String HEADERS = "URLNAME,URL,DEVICENAME,POLL INTERVAL,TIME OUT,PROFILE NAME,CONSECUTIVE TIMES,MATCH CONTENT,METHOD,"
			+ "QUERY STRING,USER NAME,PASSWORD,COOKIE\n";

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own Client.
	 */
	private final Client browser = new Client();

	private HttpServer site;

	private String base;

	@Before
	public void freshServerAndSite() throws Exception {
		WebClientServer.start();
		site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// HttpServer sends a request to the context with the longest matching path prefix, so
		// /page goes to the echo handler and paths such as /gone fall to this 404 handler.
		site.createContext("/", exchange -> answer(exchange, 404, "Not here"));
		// getRequestURI keeps the query, so a fetch of /page?a=1&b=2 gets "Welcome /page?a=1&b=2".
		// Match-content checks rely on that.
		site.createContext("/page", exchange -> answer(exchange, 200, "Welcome " + exchange.getRequestURI()));
		site.start();
		base = "http://127.0.0.1:" + site.getAddress().getPort();
	}

	@After
	public void stopSite() {
		// Stops at once with no delay; the next test opens a new site on a new port.
		site.stop(0);
	}

	/**
	 * Writes a complete reply. A length of -1 tells HttpExchange there is no body, which only
	 * happens for an empty string. "Not here" is 8 UTF-8 bytes, so it is sent with length 8, and
	 * close() ends the exchange.
	 */
	private static void answer(HttpExchange exchange, int code, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** The JSON that the check of a URL answers. */
	private JSONObject check(String url, String match, String method, String query, String timeout, String cookie, String user, String password)
			throws Exception {
		// Posts requestid=check with every field of the form; the reply body must be a JSON
		// object, or the constructor throws.
		return new JSONObject(browser.post(CONFIG, "requestid", "check", "urlAddress", url, "matchcontent", match, "method", method, "queryString",
				query, "timeout", timeout, "cookie", cookie, "userName", user, "password", password).body());
	}

	private String exists(String name) throws Exception {
		// Trimmed so that callers can compare with "true" or "false" directly.
		return browser.get(CONFIG, "requestid", "urlExist", "urlName", name).body().trim();
	}

	private static String unescaped(String html) {
		// Reverses HTML escaping, with &amp; replaced last: "&amp;lt;" turns into "&lt;" and not
		// into "<", so text that was escaped twice is undone only once.
		return html.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/**
	 * The tests treat a null result as "no such monitor".
	 */
	private static Map<String, Object> monitor(String name) {
		return Db.row("SELECT * FROM UrlMonitor WHERE URLNAME = ?", name);
	}

	private static List<Object> links() {
		// Each association becomes a "PROFILEID AGENT" string in sorted order, for example the
		// mail profile's id followed by " Intranet_URL", so a whole list can be compared in one
		// assertion.
		return Db.rows("SELECT PROFILEID || ' ' || AGENT AS L FROM ProfileAssociation ORDER BY 1").stream().map(row -> row.get("L")).toList();
	}

	@Test
	public void checkFetchesThePageWithItsQuery() throws Exception {
		// The query is sent with a trailing '&', yet the expected match is "Welcome
		// /page?a=1&b=2", so that '&' does not reach the fetched URI. The JSON values come back as
		// the strings "200" and "true".
		JSONObject page = check(base + "/page", "Welcome /page?a=1&b=2", "G", "a=1&b=2&", "5", "ACCEPT", "", "");
		assertEquals("200", page.get("responseCode"));
		assertEquals("true", page.get("matchContentFound"));
	}

	@Test
	public void testUrlShowsTheFetchElseFails() throws Exception {
		String details = attribute(browser.get("/admin/TestUrl.do", "url", base + "/page"), "details");
		assertTrue(details, details.contains("responseCode=200"));
		// /gone is served by the site's 404 context, and the details report that code.
		assertTrue(attribute(browser.get("/admin/TestUrl.do", "url", base + "/gone"), "details").contains("responseCode=404"));
		// With no url parameter, the page still answers 200 but sets no details.
		HttpResponse<String> failure = browser.get("/admin/TestUrl.do");
		assertEquals(200, failure.statusCode());
		assertNull(attribute(failure, "details"));
	}

	@Test
	public void monitorIsAddedListedEditedAndDeletedWithItsProfiles() throws Exception {
		// Two profiles are created so that the edit below can move the association from one to the
		// other.
		long mail = Db.insert("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES ('ops mail', 'Send Email')");
		long pager = Db.insert("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES ('pager', 'Send SMS')");
		assertEquals("false", exists("Intranet"));
		HttpResponse<String> added = browser.post(CONFIG, "add", "Add", "monitorname", "Intranet", "url", "127.0.0.1:8/page", "pollInterval", "5",
				"userName", "ops", "password", "s3cret", "cookie", "REJECT", "profileID", String.valueOf(mail));
		assertEquals("webclient.admin.addurl.success.added", attribute(added, "succMessage"));
		assertTrue(attribute(added, "details").contains("name=Intranet"));
		assertTrue(attribute(added, "profilesList").contains("EmailProfile"));
		assertEquals("true", exists("Intranet"));
		Map<String, Object> row = monitor("Intranet");
		assertEquals("http://127.0.0.1:8/page", row.get("URL"));
		assertNull(row.get("DEVICENAME"));
		assertEquals(0, row.get("ACCEPTCOOKIE"));
		assertNotEquals("s3cret", row.get("PASSWORD"));
		assertEquals(List.of(mail + " Intranet_URL"), links());

		// The edit form gives the password back in readable form and the cookie choice as its
		// word.
		HttpResponse<String> edit = browser.get(CONFIG, "requestid", "EDIT", "url", "Intranet");
		assertTrue(attribute(edit, "associatedProfiles"), attribute(edit, "associatedProfiles").contains("ops mail"));
		assertEquals("s3cret", field(edit, "password"));
		assertEquals("REJECT", field(edit, "cookie"));
		// A post that carries urlname and no add saves the existing monitor. Its profile list
		// replaces the old link: mail's link goes and pager's is added.
		HttpResponse<String> saved = browser.post(CONFIG, "urlname", "Intranet", "monitorname", "Intranet", "url", "http://127.0.0.1:8/home",
				"pollInterval", "15", "password", "s3cret", "cookie", "ACCEPT", "profileID", String.valueOf(pager));
		assertEquals("Successfully Modified", attribute(saved, "succMessage"));
		assertEquals(15, monitor("Intranet").get("POLLINTERVAL"));
		assertEquals(1, monitor("Intranet").get("ACCEPTCOOKIE"));
		assertEquals(List.of(pager + " Intranet_URL"), links());

		// The reply for the list "Intranet,Nothing" carries a failure message, yet the existing
		// monitor, its link and its name are all removed.
		assertEquals("webclient.snp.url.deletefailure", attribute(browser.post(CONFIG, "requestid", "DELETE", "url", "Intranet,Nothing"),
				"failMessage"));
		assertNull(monitor("Intranet"));
		assertEquals(List.of(), links());
		assertEquals("false", exists("Intranet"));
	}

	@Test
	public void emptyOrTakenNamesAreRefused() throws Exception {
		// With no monitorname the add fails and no row is written.
		assertEquals("Failed to configure", attribute(browser.post(CONFIG, "add", "Add", "url", "http://a"), "failMessage"));
		assertEquals(0, Db.rows("SELECT * FROM UrlMonitor").size());
		browser.post(CONFIG, "add", "Add", "monitorname", "Wiki", "url", "http://a");
		// A second add under a name already taken is refused, and the first URL stays in place.
		assertEquals("webclient.admin.addurl.error.exist", attribute(browser.post(CONFIG, "add", "Add", "monitorname", "Wiki", "url", "http://b"),
				"failMessage"));
		assertEquals("http://a", monitor("Wiki").get("URL"));
	}

	@Test
	public void addFormsAndTheDevicesMonitors() throws Exception {
		// With a deviceName, the add form offers proxy settings but not profiles.
		HttpResponse<String> form = browser.get(CONFIG, "requestid", "ADD", "deviceName", "localhost");
		assertEquals("ADD", attribute(form, "action"));
		assertEquals("true", attribute(form, "showProxy"));
		assertEquals("false", attribute(form, "showProfile"));
		assertEquals("TEMPLATE", attribute(browser.get(CONFIG, "requestid", "TEMPLATE"), "action"));
		browser.post(CONFIG, "add", "Add", "monitorname", "App", "url", "http://a", "deviceName", "localhost");
		browser.post(CONFIG, "add", "Add", "monitorname", "Portal", "url", "http://b");
		// SHOWDIV for a device lists only the monitors tied to that device, so App appears and
		// Portal, which has no device, does not.
		String onDevice = attribute(browser.get(CONFIG, "requestid", "SHOWDIV", "deviceName", "localhost"), "details");
		assertTrue(onDevice, onDevice.contains("name=App") && !onDevice.contains("Portal"));
	}

	@Test
	public void templateIsAddedListedEditedAndDeletedAndTellsItsDevices() throws Exception {
		// template=true sends the add to templates, and the reply shows the Templates page; names
		// must be unique among templates as well.
		HttpResponse<String> added = browser.post(CONFIG, "add", "Add", "template", "true", "monitorname", "Health", "url", "/health",
				"matchContent", "OK");
		assertEquals("webclient.admin.addurl.success.added", attribute(added, "succMessage"));
		assertEquals("Templates", attribute(added, "showPage"));
		assertEquals("webclient.admin.addurl.error.exist", attribute(browser.post(CONFIG, "add", "Add", "template", "true", "monitorname",
				"Health", "url", "/other"), "failMessage"));
		assertTrue(attribute(browser.get(CONFIG, "requestid", "SHOW", "template", "true"), "templates").contains("matchContent=OK"));
		assertTrue(attribute(browser.get(CONFIG, "requestid", "SHOWTEMPLATE"), "templates").contains("name=Health"));
		HttpResponse<String> edit = browser.get(CONFIG, "requestid", "EDITEMPLATE", "url", "Health");
		assertEquals("SaveTemplate", attribute(edit, "action"));
		assertEquals("http:///health", field(edit, "url"));
		// Saving a template only updates UrlTemplate, and no UrlMonitor row is created from it.
		browser.post(CONFIG, "template", "true", "urlname", "Health", "monitorname", "Health", "url", "localhost/healthz", "timeout", "9");
		Map<String, Object> row = Db.row("SELECT * FROM UrlTemplate WHERE URLNAME = 'Health'");
		assertEquals("http://localhost/healthz", row.get("URL"));
		assertEquals(9, row.get("TIMEOUT"));
		assertNull(monitor("Health"));

		// Writes monitors directly: two use the Health template and h3 uses another, so the device
		// list for Health must have exactly two entries, core-switch first and then localhost.
		Db.update("INSERT INTO UrlMonitor (URLNAME, DEVICENAME, TEMPLATE) VALUES ('h1', 'localhost', 'Health'), ('h2', 'core-switch', 'Health'),"
				+ " ('h3', 'core-switch', 'Other')");
		JSONArray devices = new JSONArray(browser.get(CONFIG, "requestid", "listTemplateDevices", "templateDisplayName", "Health").body());
		assertEquals(2, devices.length());
		assertEquals("core-switch", devices.getJSONObject(0).get("deviceName"));
		assertEquals("localhost", devices.getJSONObject(1).get("displayName"));
		assertEquals("URL Template deleted successfully", attribute(browser.post(CONFIG, "requestid", "DELETET", "url", "Health"), "succMessage"));
		assertEquals(0, Db.rows("SELECT * FROM UrlTemplate").size());
	}

	@Test
	public void csvImportAddsGoodRowsListsBadOnesAndReaddsTheReviewed() throws Exception {
		Db.insert("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES ('ops mail', 'Send Email')");
		// The quoted field keeps its comma. post and get are stored as P and G, and reject as
		// ACCEPTCOOKIE 0. Shop's empty fields are accepted. Portal's profile name creates the only
		// link, and the stored password decodes back through Coding.convertFromBase.
		String good = HEADERS + "Portal,http://a/p,,5,10,ops mail,2,\"Welcome, friend\",post,a=1,ops,s3cret,reject\n"
				+ "Shop,http://a/s,localhost,,,,,,get,,,,\n";
		HttpResponse<String> page = browser.postFiles(CONFIG, "add", "Add", "csvFile", new AbstractMap.SimpleEntry<>("good.csv",
				good.getBytes(StandardCharsets.UTF_8)));
		assertEquals("webclient.admin.addurl.success.added", attribute(page, "succMessage"));
		Map<String, Object> portal = monitor("Portal");
		assertEquals("Welcome, friend", portal.get("MATCHCONTENT"));
		assertEquals("P", portal.get("METHOD"));
		assertEquals(0, portal.get("ACCEPTCOOKIE"));
		assertEquals("s3cret", Coding.convertFromBase((String) portal.get("PASSWORD")));
		assertEquals("localhost", monitor("Shop").get("DEVICENAME"));
		assertEquals("G", monitor("Shop").get("METHOD"));
		assertEquals(1, links().size());
		assertEquals("s3cret", field(browser.get(CONFIG, "requestid", "EDIT", "url", "Portal"), "password"));

		// Portal already exists with other values, and Odd/Name, Slow, Late, Lost and Orphan each
		// break a rule. Blog is well formed, yet this upload does not add it, and neither does the
		// later re-add of Portal.
		String bad = HEADERS + "Portal,http://a/new,,7,,,,,,,,,\nOdd/Name,http://x,,,,,,,,,,,\nSlow,http://x,,abc,,,,,,,,,\n"
				+ "Late,http://x,,,1000,,,,,,,,\nLost,http://x,nowhere,,,,,,,,,,\nOrphan,http://x,,,,nobody,,,,,,,\nBlog,http://a/b,,3,,,,,,,,,\n";
		page = browser.postFiles(CONFIG, "add", "Add", "csvFile", new AbstractMap.SimpleEntry<>("bad.csv", bad.getBytes(StandardCharsets.UTF_8)));
		String errors = attribute(page, "errMap");
		for (String name : new String[] { "Odd/Name", "Slow", "Late", "Lost", "Orphan" }) {
			assertTrue(name + " in " + errors, errors.contains(name + "="));
		}
		assertTrue(errors, errors.contains("webclient.admin.url.specialchar") && errors.contains("webclient.admin.url.numeric")
				&& errors.contains("webclient.admin.url.name.length") && errors.contains("webclient.admin.addurl.csv.existchange")
				&& errors.contains("webclient.admin.url.csv.profilename"));
		// Rows that change existing monitors are held in existMap for review instead of being
		// applied.
		assertTrue(attribute(page, "existMap").startsWith("{Portal="));
		assertNull(monitor("Blog"));

		// The page carries resultMap HTML-escaped, so it is unescaped before being posted back.
		// urlNames picks the reviewed rows to re-add, here only Portal, which takes its new URL
		// and poll interval.
		browser.post(CONFIG, "requestid", "csvereadd", "urlNames", "Portal", "resultMap", unescaped(attribute(page, "resultMap")));
		assertEquals("http://a/new", monitor("Portal").get("URL"));
		assertEquals(7, monitor("Portal").get("POLLINTERVAL"));
		assertNull(monitor("Blog"));
	}

	@Test
	public void csvWithAnUnknownHeaderIsNotImported() throws Exception {
		// A header that is not one of the known columns rejects the whole file before any row is
		// imported.
		HttpResponse<String> page = browser.postFiles(CONFIG, "add", "Add", "csvFile", new AbstractMap.SimpleEntry<>("odd.csv",
				"URLNAME,URL,COLOUR\nPortal,http://a/p,red\n".getBytes(StandardCharsets.UTF_8)));
		assertEquals("webclient.admin.url.headerinvalid", attribute(page, "errHeader"));
		assertNull(monitor("Portal"));
	}
}
