/*
 * Exercises the category admin page and the status-poll page over HTTP, checking each reply
 * against the ManagedObject and Category tables. Every test starts the server, and the @After
 * clears the server role, the excluded-category property and the IT360 flag that single tests set,
 * so they don't leak into the next test. Device moves finish in the background, so tests poll
 * either the progress endpoint or the database, up to 50 times 100 ms apart (about five seconds),
 * before asserting. Poll intervals go in as minutes and are stored as seconds.
 */
package com.adventnet.me.opmanager.webclient.admin.categories;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * Categories and their status polling, over HTTP: the forms are kept in the
 * session, so each browser lists before it changes.
 */
public class CategoriesTest {

	private static final String CATEGORIES = "/admin/CategoryAction.do";

	private static final String POLLING = "/admin/StatusPollAction.do";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	@After
	public void settingsBack() {
		// Tests set these three global switches directly; without this reset a later test would
		// run in central or IT360 mode.
		System.clearProperty("server.role");
		System.clearProperty("_exclude_categories");
		IT360Util.isIT360 = false;
	}

	private static Object column(String column, String device) {
		// The column name is concatenated into the SQL and the device is bound as a parameter.
		// Db.row gives null when no row matches, so a missing device ends in a
		// NullPointerException rather than a null value.
		return Db.row("SELECT " + column + " FROM ManagedObject WHERE NAME = ?", device).get(column);
	}

	private String add(String category, String parent) throws Exception {
		// The reply is plain text: "true" when the category is stored, otherwise a message or a
		// role marker, so it is trimmed and compared directly.
		return browser.post(CATEGORIES, "operation", "addCategory", "category", category, "parentcategoryname", parent).body().trim();
	}

	@Test
	public void listShowsTheDevicesInAndOutOfTheCategory() throws Exception {
		HttpResponse<String> page = browser.get(CATEGORIES, "category", "Server");
		assertEquals("Server", attribute(page, "category"));
		// Selected names and their display names come back as parallel lists in the same order;
		// the available list holds the remaining devices, sorted.
		assertEquals("[fileserver.corp.local, localhost]", field(page, "selectedDevices"));
		assertEquals("[fileserver, localhost]", field(page, "selectedDisplay"));
		assertEquals("[core-switch, dc1.corp.local, wan-router]", field(page, "availableDevices"));
		assertTrue(field(page, "defaultCategoryList").startsWith("[Desktop, DomainController, Firewall,"));

		page = browser.get(CATEGORIES, "operation", "importDevices", "category", "Switch");
		assertEquals("Switch", field(page, "categoryDispName"));
		assertEquals("[core-switch]", field(page, "selectedDevices"));
	}

	@Test
	public void addFormOffersEveryDevice() throws Exception {
		HttpResponse<String> page = browser.get(CATEGORIES, "operation", "showAdd");
		// With no category chosen, every device is available, sorted by name, and the name field
		// is empty.
		assertEquals("[core-switch, dc1.corp.local, fileserver.corp.local, localhost, wan-router]", field(page, "availableDevices"));
		assertEquals("[]", field(page, "selectedDevices"));
		assertEquals("", field(page, "categoryName"));
	}

	@Test
	public void newCategoryIsAddedUnlessItsNameIsEmptyTakenOrADefaultOne() throws Exception {
		assertEquals("true", add("Storage", "Server"));
		assertEquals("Server", Db.row("SELECT PARENTCATEGORY FROM Category WHERE NAME = 'Storage'").get("PARENTCATEGORY"));
		assertEquals("A category with the same name already exists", add("Storage", "Server"));
		// A name made only of spaces counts as empty.
		assertEquals("Category name cannot be empty", add("  ", "Server"));
		assertEquals("Parent category with the same name already exists", add("printers", "Printer"));
		// Across the refused attempts, only Storage reached the Category table.
		assertEquals(1, Db.rows("SELECT NAME FROM Category WHERE NAME IN ('Storage', 'printers')").size());

		System.setProperty("server.role", "1");
		// With server.role set to 1 the reply is "central", yet the category is still stored.
		assertEquals("central", add("Cameras", "Desktop"));
		assertEquals(1, Db.rows("SELECT NAME FROM Category WHERE NAME = 'Cameras'").size());
	}

	@Test
	public void applyMovesDevicesInAThreadWhoseProgressReaches100() throws Exception {
		// Loads the Router form into this browser's session; the apply that follows reads it from
		// there.
		browser.get(CATEGORIES, "category", "Router");
		// The reply body is the request id that the progress endpoint takes.
		String id = browser.post(CATEGORIES, "operation", "apply", "categoryName", "Router", "selectedArray", "core-switch").body().trim();
		String progress = null;
		// Stops at "100" or after 50 tries. Each reading must parse as an integer no larger than
		// 100, so a non-numeric or overshooting reply fails at once.
		for (int i = 0; i < 50 && !"100".equals(progress); i++) {
			progress = browser.get(CATEGORIES, "operation", "progress", "requestID", id).body().trim();
			assertTrue(progress, Integer.parseInt(progress) <= 100);
			Thread.sleep(100);
		}
		assertEquals("100", progress);
		assertEquals("Router", column("CATEGORY", "core-switch"));
		assertEquals(true, column("ISROUTER", "core-switch"));
		// A device that was not selected keeps its category.
		assertEquals("Server", column("CATEGORY", "localhost"));

		// the session's list now has it; taking it out of the selection moves it to Desktop
		browser.get(CATEGORIES, "category", "Router");
		browser.post(CATEGORIES, "operation", "apply", "categoryName", "Router");
		// This apply's id is not read, so completion is detected from the database instead.
		for (int i = 0; i < 50 && !"Desktop".equals(column("CATEGORY", "core-switch")); i++) {
			Thread.sleep(100);
		}
		assertEquals("Desktop", column("CATEGORY", "core-switch"));
		assertEquals(false, column("ISROUTER", "core-switch"));
	}

	@Test
	public void aNameWithAPlusIsKeptWhenDevicesMoveIn() throws Exception {
		// the page sends the name URL-encoded
		browser.get(CATEGORIES, "category", "R+D");
		// The stored name must read "R+D"; a decode that turned + into a space would leave "R D".
		browser.post(CATEGORIES, "operation", "apply", "categoryName", "R%2BD", "selectedArray", "core-switch");
		for (int i = 0; i < 50 && !"R+D".equals(column("CATEGORY", "core-switch")); i++) {
			Thread.sleep(100);
		}
		assertEquals("R+D", column("CATEGORY", "core-switch"));
	}

	@Test
	public void inIT360ModeTheLicenceRefusesTheMove() throws Exception {
		IT360Util.isIT360 = true;
		browser.get(CATEGORIES, "category", "Server");
		String reply = browser.post(CATEGORIES, "operation", "apply", "categoryName", "Server", "selectedArray", "fileserver.corp.local",
				"selectedArray", "localhost", "selectedArray", "dc1.corp.local").body().trim();
		// The refusal comes back as a message key wrapped in start and end markers, and
		// dc1.corp.local still sits in DomainController, so nothing moved.
		assertEquals("IT360_LICENSE_VIOLATION=webclient.license.violation.CATEGORY_CHANGEIT360_LICENSE_VIOLATION_MSG_END", reply);
		assertEquals("DomainController", column("CATEGORY", "dc1.corp.local"));
	}

	@Test
	public void removeDeletesTheCategoryAndAnswersNothing() throws Exception {
		add("Storage", "Server");
		HttpResponse<String> reply = browser.get(CATEGORIES, "operation", "remove", "category", "Storage");
		assertEquals(200, reply.statusCode());
		assertEquals("", reply.body());
		assertNull(Db.row("SELECT NAME FROM Category WHERE NAME = 'Storage'"));
	}

	@Test
	public void goToMapNamesTheCategorysMap() throws Exception {
		add("Storage", "Server");
		assertEquals("Storage.netmap", attribute(browser.get(CATEGORIES, "operation", "goToMap", "category", "Storage"), "viewId"));
		// A custom category's map is its name plus ".netmap", while Router maps to
		// "Routers.netmap", the display name that the poll list also shows for it.
		assertEquals("Routers.netmap", attribute(browser.get(CATEGORIES, "operation", "goToMap", "category", "Router"), "viewId"));
	}

	/** One category's properties in the status-poll list. */
	private static String polling(HttpResponse<String> page, String category) {
		// The \b stops a name from matching the tail of a longer one, for example Server inside
		// FileServer. [^}]* ends at the first closing brace, and the method gives null when the
		// category is absent.
		Matcher m = Pattern.compile("\\b" + category + "=\\{([^}]*)\\}").matcher(attribute(page, "STATUSPOLLPROPERTIES"));
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void pollingIsListedPerCategoryInMinutesLeavingOutTheExcludedOnes() throws Exception {
		// 600 seconds appear as INTERVAL=10 minutes, and POLLENABLED false appears as
		// MONITOR=false.
		Db.update("UPDATE Category SET POLLENABLED = FALSE, POLLINTERVAL = 600 WHERE NAME = 'Router'");
		// The property is a comma-separated list of category names to leave out of the page.
		System.setProperty("_exclude_categories", "Printer,UPS");
		HttpResponse<String> page = browser.get(POLLING);
		String router = polling(page, "Router");
		assertTrue(router, router.contains("INTERVAL=10") && router.contains("MONITOR=false") && router.contains("CatDispName=Routers"));
		assertTrue(router, router.contains("iconName=set_status_poll_routers.gif"));
		assertTrue(polling(page, "Switch").contains("iconName=set_status_poll_switch.gif"));
		assertNull(polling(page, "Printer"));
		assertNull(polling(page, "UPS"));
	}

	@Test
	public void pollingIsSavedAndACategoryNotTickedIsTurnedOff() throws Exception {
		// The GET puts the poll form into the session before the post.
		browser.get(POLLING);
		// Router is ticked with 2 minutes and Server is given 15 minutes but not ticked. This is
		// stored as Router enabled at 120 seconds and Server disabled at 900 seconds.
		HttpResponse<String> page = browser.post(POLLING, "firstTime", "false", "monitorStatus(Router)", "on", "value(Router)", "2",
				"value(Server)", "15");
		assertEquals(true, Db.row("SELECT POLLENABLED FROM Category WHERE NAME = 'Router'").get("POLLENABLED"));
		assertEquals(120, Db.row("SELECT POLLINTERVAL FROM Category WHERE NAME = 'Router'").get("POLLINTERVAL"));
		assertEquals(false, Db.row("SELECT POLLENABLED FROM Category WHERE NAME = 'Server'").get("POLLENABLED"));
		assertEquals(900, Db.row("SELECT POLLINTERVAL FROM Category WHERE NAME = 'Server'").get("POLLINTERVAL"));
		assertTrue(polling(page, "Server").contains("INTERVAL=15"));
		// Desktop was not ticked in the post, so it is listed as not monitored.
		assertFalse(polling(page, "Desktop").contains("MONITOR=true"));
	}

	@Test
	public void aCategoryLeftWithoutAnIntervalLeavesTheOthersSaved() throws Exception {
		browser.get(POLLING);
		// Desktop's empty interval does not stop Server's 15 minutes from being stored as 900
		// seconds.
		browser.post(POLLING, "firstTime", "false", "value(Desktop)", "", "value(Server)", "15");
		assertEquals(900, Db.row("SELECT POLLINTERVAL FROM Category WHERE NAME = 'Server'").get("POLLINTERVAL"));
	}
}
