/*
 * Tests drive the admin pages for an external help desk and two other feed products through Client
 * requests to the web app. They check the page's request attributes and form fields, the rows
 * written to the database, and what the local Receiver recorded. Receiver.port() gives a server
 * that answers, and deadPort() gives one that refuses, so each area is tried both ways. Feed lists
 * are supplied by inserting ProductFeedItems rows before the pages ask for them. The plugin system
 * properties are cleared after each test so that later tests start without them.
 */
package com.adventnet.me.opmanager.webclient.admin.rss;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.security.authorization.Coding;

import java.io.File;
import java.net.ServerSocket;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;
import standin.Receiver;

/**
 * The help desk's settings, its Log a Ticket profiles and its plugin, over
 * HTTP against the running web app, with the local receiver as the help
 * desk's server serving its feed from ProductFeedItems.
 */
public class HelpDeskTest {

	/**
	 * JUnit creates a new instance of the class for every test method, so each test gets its own
	 * Client.
	 */
	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		// The plugin test calls start() a second time after it sets servicedesk.plugin, so that
		// the property is in place when the server comes up.
		WebClientServer.start();
	}

	@After
	public void noPlugin() {
		// An @After method runs even when the test fails, so a plugin flag that was set cannot
		// carry over into later tests in the same JVM.
		System.clearProperty("servicedesk.plugin");
		System.clearProperty("servicedesk.plugin.url");
	}

	/** A port that nothing listens on. */
	static String deadPort() throws Exception {
		// Binding to port 0 lets the OS pick a free port. try-with-resources closes the socket
		// before the number is returned, so a connection to that port is refused, which is what
		// the "Connection refused" assertions expect.
		try (ServerSocket socket = new ServerSocket(0)) {
			return String.valueOf(socket.getLocalPort());
		}
	}

	/**
	 * The fixed pairs come first and the caller's pairs are appended after them, alternating name
	 * and value, so more must have an even length. For example, helpDesk(p, "jane", "sync",
	 * "true") posts 14 values, or 7 pairs. The password is always s3cret and the protocol is
	 * always http.
	 */
	private HttpResponse<String> helpDesk(String port, String user, String... more) throws Exception {
		String[] params = { "update", "Save", "host", "localhost", "port", port, "userName", user, "password", "s3cret", "protocol", "http" };
		String[] all = new String[params.length + more.length];
		System.arraycopy(params, 0, all, 0, params.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return browser.post("/admin/SDeskLoginAction.do", all);
	}

	static void item(String product, String guid, String description) {
		Db.update("INSERT INTO ProductFeedItems (PRODUCT, GUID, DESCRIPTION) VALUES (?, ?, ?)", product, guid, description);
	}

	/**
	 * The "%" makes path a prefix for LIKE, so query strings after it also match. Rows come
	 * ordered by REQUESTID and are rendered as a list of PATH/BODY maps, so an exact string
	 * comparison also checks how many requests there were and their order.
	 */
	private static String received(String path) {
		return Db.rows("SELECT PATH, BODY FROM ReceivedRequests WHERE PATH LIKE ? ORDER BY REQUESTID", path + "%").toString();
	}

	@Test
	public void helpDeskSettingsAreStoredTestedAndShown() throws Exception {
		HttpResponse<String> page = browser.get("/admin/SDeskLoginAction.do");
		// With nothing stored yet, the page sets showad and leaves the host field empty.
		assertEquals("showad", attribute(page, "showad"));
		assertEquals("", field(page, "host"));

		String port = String.valueOf(Receiver.port());
		// The Java literal "CORP\\jane" is CORP\jane; the form encoding turns the backslash into
		// %5C in the body recorded below.
		page = helpDesk(port, "CORP\\jane", "authType", "adAuth", "ticketType", "reopen", "AutoSync", "true", "Merge", "false", "sync", "true");
		assertEquals("webclient.cmdb.sync.msg", attribute(page, "succMessage"));
		assertEquals("[{PATH=/j_security_check, BODY=j_username=CORP%5Cjane&j_password=s3cret}]", received("/j_security_check"));
		// LOGIN_URL is built from the protocol, host and port plus /servlet/RssFeedCreator, and
		// the same URL is stored as the FEED_URL.
		assertEquals("{PRODUCT_NAME=ServiceDeskPlus, HOST=localhost, PORT=" + port + ", USERNAME=CORP\\jane, LOGIN_URL=http://localhost:" + port
				+ "/servlet/RssFeedCreator}", Db.row("SELECT PRODUCT_NAME, HOST, PORT, USERNAME, LOGIN_URL FROM FEED_LOGIN_PARAMS").toString());
		// The stored PASSWORD is not the plain text; passing it through Coding.convertFromBase
		// gives back s3cret.
		assertEquals("s3cret", Coding.convertFromBase((String) Db.row("SELECT PASSWORD FROM FEED_LOGIN_PARAMS").get("PASSWORD")));
		assertEquals("[{FEED_NAME=ServiceDeskPlus, FEED_URL=http://localhost:" + port + "/servlet/RssFeedCreator, LOGIN_ID=1}]",
				Db.rows("SELECT * FROM FEED_URL").toString());
		// The form names map to different property names: ticketType is stored as ReopenTicket and
		// Merge as MergeAsset. Ordering by PROPERTY keeps the expected string stable.
		assertEquals("[{PROPERTY=AuthType, VALUE=adAuth}, {PROPERTY=AutoSync, VALUE=true}, {PROPERTY=MergeAsset, VALUE=false}, "
				+ "{PROPERTY=ReopenTicket, VALUE=reopen}]", Db.rows("SELECT * FROM AddOnProps ORDER BY PROPERTY").toString());
		// Because sync=true was sent, a syncAssetDetails request is queued, and its details begin
		// with the device core-switch.
		assertTrue(Db.row("SELECT DETAILS FROM ProductRequests WHERE REQUEST = 'syncAssetDetails'").get("DETAILS").toString()
				.startsWith("[{NAME=core-switch, TYPE="));

		// Once a save has been made, the page is filled from the stored row and no longer sets
		// showad.
		page = browser.get("/admin/SDeskLoginAction.do");
		assertEquals("CORP\\jane", field(page, "userName"));
		assertEquals(port, field(page, "port"));
		assertEquals("adAuth", attribute(page, "authType"));
		assertNull(attribute(page, "showad"));

		// stored again over the same login row; a help desk that does not answer fails, and nothing is synced
		page = helpDesk(deadPort(), "jane", "sync", "true");
		// failMessage carries the text of the connection failure itself.
		assertEquals("Connection refused", attribute(page, "failMessage"));
		assertEquals("[{LOGIN_ID=1, USERNAME=jane}]", Db.rows("SELECT LOGIN_ID, USERNAME FROM FEED_LOGIN_PARAMS").toString());
		assertEquals(1, Db.rows("SELECT * FROM ProductRequests WHERE REQUEST = 'syncAssetDetails'").size());
	}

	private static void helpDeskFeed() {
		// Descriptions are comma-separated, and &comma; stands for a comma inside a name, so
		// Network&comma;Cabling is offered as Network,Cabling. CSITree rows are separated by
		// newlines, each being category,subcategory[,item]. GroupTechTree rows are
		// group,technician. The technician list "ann, bob," keeps the leading space of " bob",
		// which the expected list below shows as "ann,  bob".
		item("ServiceDeskPlus", "CategoryDefinitions:GUID", "Hardware,Network&comma;Cabling,Software");
		item("ServiceDeskPlus", "PriorityDefinitions:GUID", "High,Low");
		item("ServiceDeskPlus", "TechnicianDefinitions:GUID", "ann, bob,");
		item("ServiceDeskPlus", "CSITree:GUID", "Hardware,Printer,Laser\nHardware,Printer,Inkjet\nHardware,Monitor\nNetwork&comma;Cabling,Patch,Cat6\n"
				+ "Software,Office,Word\nSoftware,Office,Excel");
		item("ServiceDeskPlus", "GroupTechTree:GUID", "Desk,ann\nDesk,bob\nField,carl");
	}

	private HttpResponse<String> tickets(String... params) throws Exception {
		return browser.post("/admin/AddModifyTicketsAction.do", params);
	}

	@Test
	public void ticketProfilesAreMadeFromTheHelpDesksLists() throws Exception {
		// Before any help desk has been saved, the add page only sets serviceDeskMessage.
		assertEquals("webclient.admin.notification.servicedeskcheck", attribute(tickets("operation", "add"), "serviceDeskMessage"));

		helpDesk(String.valueOf(Receiver.port()), "jane");
		helpDeskFeed();
		HttpResponse<String> page = tickets("operation", "add", "name", "Tickets");
		// The choose-value key heads the category and technician lists but not the group list.
		// CSITree is "true" once the tree has been fed.
		assertEquals("[webclient.admin.notification.rss.choosevalue, Hardware, Network,Cabling, Software]", attribute(page, "categoryList"));
		assertEquals("[webclient.admin.notification.rss.choosevalue, ann,  bob]", attribute(page, "technicianList"));
		assertEquals("[Desk, Field]", attribute(page, "grpTechList"));
		assertEquals("true", attribute(page, "CSITree"));
		assertEquals("Tickets", field(page, "name"));

		// "Choose a value" as the item is stored as none. Posting the same profile twice gives
		// "exists" the second time because the name Tickets is already taken.
		String[] profile = { "operation", "add", "name", "Tickets", "Save", "Save", "subject", "$stringseverity", "message", "$message",
				"ticketCategory", "Hardware", "ticketSubCategory", "Printer", "ticketItem", "Choose a value", "ticketPriority", "High",
				"ticketTechnician", "ann", "ticketGrpTech", "Desk" };
		assertEquals("webclient.admin.notification.update.adSuccess", attribute(tickets(profile), "success"));
		assertEquals("webclient.admin.notification.update.exists", attribute(tickets(profile), "success"));
		assertEquals("[{PROFILENAME=Tickets, ACTIONNAME=Log a Ticket, SUBJECT=$stringseverity, TICKETCATEGORY=Hardware, TICKETSUBCATEGORY=Printer, "
				+ "TICKETITEM=none, TICKETTECHNICIAN=ann}]", Db.rows("SELECT PROFILENAME, ACTIONNAME, SUBJECT, TICKETCATEGORY, TICKETSUBCATEGORY, "
				+ "TICKETITEM, TICKETTECHNICIAN FROM NotificationProfile").toString());

		// The modify page takes the profile by ID. Its subcategories come from the stored category
		// Hardware in tree order, and Printer appears only once even though the tree has two
		// Printer rows.
		page = tickets("operation", "modify", "ID", "1", "name", "Tickets");
		assertEquals("[Printer, Monitor]", attribute(page, "subCategoryList"));
		assertEquals("Hardware", field(page, "ticketCategory"));
		assertEquals("1", field(page, "profileID"));
		// Saving a modification identifies the profile by profileID, not by ID.
		tickets("operation", "modify", "profileID", "1", "name", "Tickets", "Save", "Save", "ticketCategory", "Software", "ticketSubCategory",
				"Office", "ticketItem", "Word");
		assertEquals("{TICKETCATEGORY=Software, TICKETSUBCATEGORY=Office, TICKETITEM=Word}",
				Db.row("SELECT TICKETCATEGORY, TICKETSUBCATEGORY, TICKETITEM FROM NotificationProfile").toString());
		// After the change to Software/Office, the item list is that subcategory's Word and Excel.
		assertEquals("[Word, Excel]", attribute(tickets("operation", "modify", "ID", "1", "name", "Tickets"), "itemList"));

		// a test ticket is logged in the help desk
		String reply = tickets("operation", "add", "operationid", "1", "subject", "Disk full", "message", "at 95%", "ticketCategory", "Hardware",
				"ticketPriority", "High", "ticketTechnician", "ann").body();
		assertTrue(reply, reply.contains("<action>success</action>"));
		String ticket = received("/servlet/LogTicket");
		assertTrue(ticket, ticket.contains("title=Disk+full") && ticket.contains("ticketItem=null") && ticket.contains("ticketCategory=Hardware"));

		// the help desk's server does not answer
		helpDesk(deadPort(), "jane");
		page = tickets("operation", "add");
		assertEquals("webclient.admin.rss.noserver", attribute(page, "servernotrunning"));
		assertEquals("[webclient.admin.notification.rss.choosevalue]", attribute(page, "categoryList"));
		assertTrue(tickets("operation", "add", "operationid", "1", "subject", "s", "message", "m", "ticketCategory", "c", "ticketPriority", "p",
				"ticketTechnician", "t").body().contains("<action>Connection refused</action>"));
	}

	private String json(String... params) throws Exception {
		// The body is trimmed so the JSON can be compared exactly.
		return browser.get("/admin/AddModifyTicketsAction.do", params).body().trim();
	}

	@Test
	public void categoryAndGroupTreesAnswerTheirLists() throws Exception {
		helpDesk(String.valueOf(Receiver.port()), "jane");
		helpDeskFeed();
		// a category of several subcategories, of one, and one whose name has a comma
		assertEquals("{\"name\":[[\"Printer\"],[\"Monitor\"]]}", json("operation", "getSubcat", "tktCategory", "Hardware"));
		assertEquals("{\"name\":[[\"Office\"]]}", json("operation", "getSubcat", "tktCategory", "Software"));
		// The comma-containing category is asked for under its decoded name, Network,Cabling.
		assertEquals("{\"name\":[[\"Patch\"]]}", json("operation", "getSubcat", "tktCategory", "Network,Cabling"));
		assertEquals("{\"itemName\":[[\"Laser\",\"Inkjet\"]]}", json("operation", "getItem", "tktCategory", "Hardware", "tktSubcat", "Printer"));
		// A subcategory with no items answers a single empty string, not an empty list.
		assertEquals("{\"itemName\":[[\"\"]]}", json("operation", "getItem", "tktCategory", "Hardware", "tktSubcat", "Monitor"));
		assertEquals("{\"itemName\":[[\"Word\",\"Excel\"]]}", json("operation", "getItem", "tktCategory", "Software", "tktSubcat", "Office"));
		// all technicians, a group's several and a group's one
		assertEquals("{\"itemName\":[[\"ann\",\"bob\"]]}", json("operation", "getTech", "tktGroup", "none"));
		assertEquals("{\"itemName\":[[\"ann\",\"bob\"]]}", json("operation", "getTech", "tktGroup", "Desk"));
		assertEquals("{\"itemName\":[[\"carl\"]]}", json("operation", "getTech", "tktGroup", "Field"));
		// A group not in the tree answers an empty body.
		assertEquals("", json("operation", "getTech", "tktGroup", "Nobody"));
	}

	private HttpResponse<String> cmdb(String... params) throws Exception {
		return browser.get("/admin/CMDBConfigAction.do", params);
	}

	@Test
	public void helpDeskPluginRunsOnlyWherePresent() throws Exception {
		// Without servicedesk.plugin, startCMDBPlugin sets no url, and cmdbPageRequest echoes the
		// view but sets no url either.
		assertNull(attribute(cmdb("operation", "startCMDBPlugin"), "url"));
		HttpResponse<String> page = cmdb("operation", "cmdbPageRequest", "view", "ALL_ASSET");
		assertEquals("ALL_ASSET", attribute(page, "view"));
		assertNull(attribute(page, "url"));

		System.setProperty("servicedesk.plugin", "true");
		WebClientServer.start();
		// Before the plugin is started, loadingModules answers plain text rather than a page.
		assertEquals("still loading", cmdb("operation", "loadingModules", "loading", "true").body().trim());
		page = cmdb("operation", "startCMDBPlugin");
		// Once started, the plugin URL points at the receiver's /sdp/AssetList.do, and later
		// loadingModules calls return a page with ShowSDP.
		assertEquals("http://localhost:" + Receiver.port() + "/sdp/AssetList.do", attribute(page, "url"));
		assertEquals("true", attribute(page, "ShowSDP"));
		assertEquals("true", attribute(cmdb("operation", "loadingModules", "loading", "true"), "ShowSDP"));
		// the plugin's server does not answer
		System.setProperty("servicedesk.plugin.url", "http://localhost:" + deadPort());
		// With the plugin URL pointing at a dead port, no url is set.
		assertNull(attribute(cmdb("operation", "cmdbPageRequest", "view", "ALL_ASSET"), "url"));
		assertEquals(200, cmdb("operation", "showPortChangeInfo", "info", "close").statusCode());
	}

	@Test
	public void configurationManagerAndFirewallAnalyserAreStoredAndTried() throws Exception {
		assertEquals("showad", attribute(browser.get("/admin/DeviceExpertLoginAction.do"), "showad"));
		String port = String.valueOf(Receiver.port());
		// Values alternate name and value, so index 7 is the port's value, which the lines below
		// replace.
		String[] login = { "update", "Save", "testCon", "Test", "host", "localhost", "port", port, "userName", "admin", "password", "pw",
				"protocol", "http" };
		assertEquals("webclient.admin.rss.deviceexpert.msg", attribute(browser.post("/admin/DeviceExpertLoginAction.do", login), "success"));
		String feed = received("/RssFeedCreator");
		// The test connection fetches /RssFeedCreator with host and product query parameters.
		assertTrue(feed, feed.contains("?host=") && feed.contains("&product=OPMANAGER"));
		// The login row and its feed URL are joined on LOGIN_ID.
		assertEquals("{PRODUCT_NAME=DeviceExpert, FEED_URL=http://localhost:" + port + "/RssFeedCreator}", Db.row("SELECT l.PRODUCT_NAME, u.FEED_URL "
				+ "FROM FEED_LOGIN_PARAMS l JOIN FEED_URL u ON u.LOGIN_ID = l.LOGIN_ID").toString());
		// a port that is not a number is not stored, and the stored settings are not tried in its place
		login[7] = "80x";
		assertEquals("webclient.admin.rss.deviceexpert.noserver", attribute(browser.post("/admin/DeviceExpertLoginAction.do", login), "failure"));
		login[7] = deadPort();
		// The refused test still leaves the new port stored, as the next GET shows.
		assertEquals("webclient.admin.rss.deviceexpert.noserver", attribute(browser.post("/admin/DeviceExpertLoginAction.do", login), "failure"));
		assertEquals(login[7], field(browser.get("/admin/DeviceExpertLoginAction.do"), "port"));

		// Index 5 is fwaPort's value, which is later swapped for a dead port.
		String[] fwa = { "testFWA", "Test", "fwaServer", "localhost", "fwaPort", port, "fwaUserName", "fw", "fwaPassword", "pw", "fwaProtocol", "http",
				"fwaPollInterval", "60" };
		assertEquals("webclient.admin.firewall.success", attribute(browser.post("/admin/FWAnalyzerLoginAction.do", fwa), "success"));
		// The login goes to /fw/j_security_check, then the feed is fetched from
		// /fw/servlet/RssFeedServlet with protocol parameters.
		assertEquals("[{PATH=/fw/j_security_check, BODY=j_username=fw&j_password=pw}]", received("/fw/j_security_check"));
		assertTrue(received("/fw/servlet/RssFeedServlet?host=").contains("&opmprotocol=http&protocol=http"));
		HttpResponse<String> page = browser.get("/admin/FWAnalyzerLoginAction.do");
		assertEquals("60", field(page, "fwaPollInterval"));
		// The page shows the stored password back in its field.
		assertEquals("pw", field(page, "fwaPassword"));
		fwa[5] = deadPort();
		assertEquals("webclient.admin.firewall.failure", attribute(browser.post("/admin/FWAnalyzerLoginAction.do", fwa), "failure"));
		// The failed attempt does not add a second FirewallAnalyzer login row.
		assertEquals(1, Db.rows("SELECT * FROM FEED_LOGIN_PARAMS WHERE PRODUCT_NAME = 'FirewallAnalyzer'").size());
	}

	@Test
	public void anHttpsSaveWithoutAFileKeepsTheOneUploaded() throws Exception {
		byte[] pem = "-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n".getBytes(StandardCharsets.UTF_8);
		String port = deadPort();
		// Each pair gives an action path and the file name under conf/ where that action keeps the
		// uploaded certificate.
		for (String[] action : new String[][] { { "/admin/DeviceExpertLoginAction.do", "de.cer" }, { "/admin/SDeskLoginAction.do", "sdp.keystore" } }) {
			File kept = new File(PureUtils.rootDir + "conf/" + action[1]);
			// postFiles sends the pairs as a multipart form with certBrowse as the file field.
			browser.postFiles(action[0], "update", "Save", "host", "localhost", "port", port, "protocol", "https", "certBrowse", pem);
			assertArrayEquals(pem, Files.readAllBytes(kept.toPath()));
			// saved again with the file field left empty, and without it
			browser.postFiles(action[0], "update", "Save", "host", "localhost", "port", port, "protocol", "https", "certBrowse", new byte[0]);
			browser.post(action[0], "update", "Save", "host", "localhost", "port", port, "protocol", "https");
			// The file name is the assertion message, so a failure shows which action overwrote or
			// removed its file.
			assertArrayEquals(action[1], pem, Files.readAllBytes(kept.toPath()));
			// The file is deleted so that nothing is left under conf/ for later tests; the boolean
			// result is not checked.
			kept.delete();
		}
	}
}
