/*
 * Drives the notification profile association pages over HTTP and checks both the request
 * attributes the server exposes and the ProfileAssociation rows left in the database. Before each
 * test, WebClientServer.start() is called and two profiles and one criteria row are inserted. The
 * associate helper writes association rows straight into the database, giving the view, criteria
 * and removal pages data to show. associations() reads the rows back as sorted "profile:device"
 * strings for comparison. The association wizard carries state between requests of one Client, so
 * its posts must be sent in the order shown.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static standin.Db.column;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * Notification profiles and devices over HTTP: associating them, the view of
 * the associations with their criteria, and removing associations, with the
 * ProfileAssociation rows that the stand-in server then holds.
 */
public class ProfileAssociationTest {

	/**
	 * Action path shared by the view and criteria tests; the methodCall parameter selects which
	 * page it renders.
	 */
	private static final String VIEW = "/admin/ShowAssociationAction.do";

	/**
	 * Icon entry expected in a per-device result when the operation took effect; the removal test
	 * expects a different icon for a device that had no association.
	 */
	private static final String DONE = "imageIcon=/webclient/devices/images/status5.gif";

	/**
	 * JUnit builds a new test instance per test method, so each test gets its own Client, and the
	 * wizard posts below depend on state kept between that Client's requests.
	 */
	private final Client browser = new Client();

	/**
	 * Generated keys of the rows inserted in profiles(); the tests use them as PROFILEID and
	 * CRITERIAID values and in expected strings.
	 */
	private long mail;

	private long sms;

	private long criteria;

	@Before
	public void profiles() throws Exception {
		WebClientServer.start();
		mail = Db.insert("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES ('ops mail', 'Send Email')");
		sms = Db.insert("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES ('pager', 'Send SMS')");
		// The single criteria row that every association in these tests points at, which is why
		// the first test expects the same CRITERIAID three times.
		criteria = Db.insert("INSERT INTO ProfileCriteria (CRITERIANAME, STATUSPOLL, THRESHOLD) VALUES ('GLOBAL', '3', 'all')");
	}

	/**
	 * Inserts one ProfileAssociation row per device name for the given profile, all tied to the
	 * shared criteria; with no device names it inserts nothing.
	 */
	private void associate(long profile, String... devices) {
		for (String device : devices) {
			Db.update("INSERT INTO ProfileAssociation (PROFILEID, AGENT, CRITERIAID) VALUES (?, ?, ?)", profile, device, criteria);
		}
	}

	/**
	 * Lists every association as "profileName:agent" using SQL string concatenation, sorted by
	 * that string so the comparisons don't depend on insertion order; ops mail with localhost
	 * gives "ops mail:localhost".
	 */
	private static List<Object> associations() {
		return column("SELECT p.PROFILENAME || ':' || a.AGENT FROM ProfileAssociation a JOIN NotificationProfile p ON p.PROFILEID = a.PROFILEID"
				+ " ORDER BY 1");
	}

	@Test
	public void devicesAreAssociatedToAProfile() throws Exception {
		// selectedKey is "profileId:criteriaId", so the first page knows which profile to name in
		// the trailer title and which criteria the new associations get.
		String key = mail + ":" + criteria;
		HttpResponse<String> page = browser.get("/admin/DeviceAssociationAction.do", "className",
				"com.adventnet.me.opmanager.webclient.admin.notifications.AssociateNotificationBean", "selectedKey", key);
		String messages = attribute(page, "messages");
		assertTrue(messages.contains("TrailerTitle=webclient.admin.notification.association.trailertitle : ops mail,"));
		assertTrue(messages.contains("pager (webclient.admin.notification.association.SMS)"));
		assertTrue(messages.contains("ops mail (webclient.admin.notification.association.Email)"));
		assertEquals("[DomainController, Router, Server, Switch, URL]", field(page, "categoryList"));

		// Choosing the Server category associates every device in it in one post; the result
		// message is a map keyed by device name.
		page = browser.post("/admin/DeviceAssociationAction.do", "firstTime", "true", "Next", "Next", "selectedOption", "CATEGORY", "selectedCategory",
				"Server");
		assertTrue(attribute(page, "message").contains("localhost={displayName=localhost, " + DONE + ", message=Profile associated}"));
		// Manual selection takes three posts: switch to MANUAL, Add moves core-switch into the
		// selection, then Save associates it, so the Save message lists core-switch alone.
		browser.post("/admin/DeviceAssociationAction.do", "firstTime", "true", "Next", "Next", "selectedOption", "MANUAL");
		browser.post("/admin/DeviceAssociationAction.do", "firstTime", "true", "addButton", "Add", "remainingListStr", "core-switch");
		page = browser.post("/admin/DeviceAssociationAction.do", "Save", "Save");
		assertEquals("{core-switch={displayName=core-switch, " + DONE + ", message=Profile associated}}", attribute(page, "message"));
		// Three rows in all, each for ops mail: two devices from the Server category and
		// core-switch from the manual pass.
		assertEquals(List.of("ops mail:core-switch", "ops mail:fileserver.corp.local", "ops mail:localhost"), associations());
		assertEquals(List.of(criteria, criteria, criteria), column("SELECT CRITERIAID FROM ProfileAssociation"));
	}

	@Test
	public void associationsArePagedSortedAndSearchedWithoutRunBooks() throws Exception {
		// A Run Book profile gets an association here so the test can show that the view leaves it
		// out of counts and searches.
		long runBook = Db.insert("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES ('restart', 'Run Book')");
		associate(mail, "localhost", "fileserver.corp.local");
		associate(sms, "core-switch");
		associate(runBook, "dc1.corp.local");

		HttpResponse<String> page = browser.get(VIEW, "methodCall", "getDeviceProfile");
		// Four rows exist but only three are counted, because the Run Book row is excluded; the
		// default order is ascending by name: core-switch, fileserver, localhost.
		assertEquals("3", attribute(page, "RECORDS"));
		assertEquals("[{profileName=pager, displayName=core-switch, type=Cisco Catalyst 2960, deviceName=core-switch}, "
				+ "{profileName=ops mail, displayName=fileserver, type=Windows 2016, deviceName=fileserver.corp.local}, "
				+ "{profileName=ops mail, displayName=localhost, type=Linux, deviceName=localhost}]", attribute(page, "devVec"));

		// Descending order is localhost, fileserver, core-switch; starting at record 2 with two
		// per page leaves fileserver then core-switch.
		page = browser.get(VIEW, "methodCall", "getDeviceProfile", "isAscendingOrder", "false", "FROM_INDEX", "2", "viewLength", "2");
		assertEquals("[{profileName=ops mail, displayName=fileserver, type=Windows 2016, deviceName=fileserver.corp.local}, "
				+ "{profileName=pager, displayName=core-switch, type=Cisco Catalyst 2960, deviceName=core-switch}]", attribute(page, "devVec"));
		assertEquals("2", attribute(page, "TO_INDEX"));
		// Sorted by profile name the order is ops mail, ops mail, pager, so starting at record 3
		// leaves only the pager row, although viewLength allows five.
		page = browser.get(VIEW, "methodCall", "getDeviceProfile", "sortByColumn", "profileName", "FROM_INDEX", "3", "viewLength", "5");
		assertEquals("[{profileName=pager, displayName=core-switch, type=Cisco Catalyst 2960, deviceName=core-switch}]", attribute(page, "devVec"));

		// a search in display names and profile names, in any case, over all pages
		page = browser.get(VIEW, "methodCall", "getDeviceProfile", "searchTerm", "PAGE", "viewLength", "1", "FROM_INDEX", "3");
		// Only pager matches "PAGE" case-insensitively; with one match and FROM_INDEX 3 the page
		// still shows that match rather than an empty list.
		assertEquals("[{profileName=pager, displayName=core-switch, type=Cisco Catalyst 2960, deviceName=core-switch}]", attribute(page, "devVec"));
		page = browser.get(VIEW, "methodCall", "getDeviceProfile", "searchTerm", "restart");
		// "restart" names only the Run Book profile, which the view excludes, so devVec is absent
		// and the noData key is set instead.
		assertNull(attribute(page, "devVec"));
		assertEquals("webclient.admin.notification.notfound", attribute(page, "noData"));

		// the first time, the first row's criteria
		page = browser.get(VIEW, "methodCall", "getDeviceProfile", "firstTime", "true");
		// In the default order the first row is core-switch with pager, so the page exposes the
		// sms profile key and the shared criteria key.
		assertEquals("core-switch|pager|" + sms + "|" + criteria, attribute(page, "deviceName") + "|" + attribute(page, "profileName") + "|"
				+ attribute(page, "profileID") + "|" + attribute(page, "critID"));
		// critMap holds the criteria row's columns; EVENTLOG reads "no" although the insert never
		// set it.
		assertTrue(attribute(page, "critMap").contains("CRITERIANAME=GLOBAL, EVENTLOG=no,"));
	}

	@Test
	public void aDevicesCriteriaAreShownOnTheCriteriaPage() throws Exception {
		associate(mail, "localhost");
		HttpResponse<String> page = browser.get(VIEW, "methodCall", "getCriteria", "deviceName", "localhost", "profileName", "ops mail", "type", "Linux");
		assertEquals(200, page.statusCode());
		String body = page.body();
		// The edit link carries the profile key, the criteria key and the device name, so the
		// criteria editor opens this exact association.
		assertTrue(body.contains("href=\"/admin/AddCriteria.do?selectedKey=" + mail + "&criteriaID=" + criteria + "&requestid=EDIT&deviceName=localhost\""));
		// the rules that are on: status polling (its value 3: five polls) and thresholds
		assertTrue(body.contains("<b>5</b>"));
		assertTrue(body.contains("webclient.admin.notification.criteria.threshold"));
		// The criteria row sets no syslog rule, so its label must not appear.
		assertTrue(!body.contains("webclient.admin.notification.criteria.syslog"));
		// a URL has no edit link
		assertTrue(!browser.get(VIEW, "methodCall", "getCriteria", "deviceName", "localhost", "profileName", "ops mail", "type", "URL").body()
				.contains("AddCriteria.do"));
	}

	@Test
	public void associationsOfAProfileAreRemoved() throws Exception {
		associate(mail, "localhost", "fileserver.corp.local");
		associate(sms, "localhost");
		HttpResponse<String> page = browser.get("/admin/DeleteProfileAction.do");
		assertEquals("[" + mail + ", " + sms + "]|[ops mail, pager]", field(page, "optionList") + "|" + field(page, "optionListDN"));
		assertEquals(String.valueOf(mail), field(page, "selectedProfile"));
		assertEquals("[fileserver.corp.local, localhost]|[fileserver, localhost]", field(page, "selectedList") + "|" + field(page,
				"selectedDisplayList"));
		page = browser.get("/admin/DeleteProfileAction.do", "selectedProfile", String.valueOf(sms));
		assertEquals("[localhost]", field(page, "selectedList"));

		page = browser.post("/admin/DeleteProfileAction.do", "first", "true", "DeleteProfile", "Delete", "selectedListStr", "localhost",
				"selectedListStr", "core-switch");
		assertEquals("{localhost={displayName=localhost, " + DONE + ", message=Profile removed}, core-switch={displayName=core-switch, "
				+ "imageIcon=/webclient/devices/images/status1.gif, message=Profile not associated}}", attribute(page, "message"));
		assertEquals(List.of("ops mail:fileserver.corp.local", "ops mail:localhost"), associations());
	}
}
