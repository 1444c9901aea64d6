/*
 * Walks the device association screens as a browser would. An entry request names a handler class
 * and a key. Later posts with firstTime=true move devices between remainingList and selectedList,
 * and a Save post applies the change. Each test reads form fields and the message attribute from
 * the replies, then queries Db for what was written. Some tests enter through other actions (SNMP
 * settings, alarm suppression, quick config, password config, URL association, bulk config) and
 * then continue through the same association action. IT360Util.isIT360 and the windows.management
 * property are global, so plainEdition resets both after each test.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import static standin.Db.column;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.adventnet.security.authorization.Coding;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The device association jobs, each handler over HTTP through
 * DeviceAssociationAction's steps in one session, with what the stand-in
 * server then holds.
 */
public class DeviceAssociationTest {

	private static final String ASSOCIATE = "/admin/DeviceAssociationAction.do";

	/**
	 * Handler names are appended to this package prefix to form the className parameter.
	 */
	private static final String HANDLER = "com.adventnet.me.opmanager.webclient.admin.association.";

	/**
	 * The icon a device entry carries when its change succeeded; a failed entry shows status1.gif
	 * instead, as the credential test checks.
	 */
	private static final String DONE = "imageIcon=/webclient/devices/images/status5.gif";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	@After
	public void plainEdition() {
		// A static flag set by the licence test; left true, it would carry into later tests in the
		// same JVM.
		IT360Util.isIT360 = false;
		// The bulk configuration test sets this property.
		System.clearProperty("windows.management");
	}

	/** A field of the session's association form, as the plain view shows it. */
	private HttpResponse<String> open(String handler, String key) throws Exception {
		// With a null key no selectedKey is sent and the handler picks its own default, which the
		// TCP service and event log tests rely on.
		return key == null ? browser.get(ASSOCIATE, "className", HANDLER + handler) : browser.get(ASSOCIATE, "className", HANDLER + handler,
				"selectedKey", key);
	}

	/** A later step of the same screen (firstTime). */
	private HttpResponse<String> step(String... params) throws Exception {
		// firstTime=true goes first on every step, followed by the caller's name, value pairs in
		// order.
		List<String> all = new ArrayList<String>(List.of("firstTime", "true"));
		all.addAll(List.of(params));
		return browser.post(ASSOCIATE, all.toArray(new String[0]));
	}

	private HttpResponse<String> save() throws Exception {
		// Save sends nothing else, so it applies whatever the earlier requests of this client left
		// in the form.
		return browser.post(ASSOCIATE, "Save", "Save");
	}

	@Test
	public void devicesMoveBetweenServersAndDesktops() throws Exception {
		// For the DESKTOPS key no device is selected yet, and the two servers are offered.
		HttpResponse<String> page = open("MapAssociationBean", "DESKTOPS");
		assertEquals("[]", field(page, "selectedList"));
		assertEquals("[fileserver.corp.local, localhost]", field(page, "remainingList"));
		// Adding only changes the form; nothing is written until the save.
		step("addButton", "Add", "remainingListStr", "localhost");
		page = save();
		// message maps each changed device to its display name, status icon and result text.
		assertEquals("{localhost={displayName=localhost, " + DONE + ", message=Moved to Desktops}}", attribute(page, "message"));

		// Reopened for SERVERS, only fileserver is left, since localhost has moved.
		page = open("MapAssociationBean", "SERVERS");
		assertEquals("[fileserver.corp.local]", field(page, "selectedList"));
		// Removing a device from the server list moves it to Desktops as well.
		step("removeButton", "Remove", "selectedListStr", "fileserver.corp.local");
		assertTrue(attribute(save(), "message").contains("message=Moved to Desktops"));
		assertEquals(List.of("Desktop", "Desktop"), column("SELECT CATEGORY FROM ManagedObject WHERE NAME IN ('localhost', 'fileserver.corp.local')"));
	}

	@Test
	public void aSecondSaveOnTheSameScreenTakesBackWhatTheFirstAdded() throws Exception {
		open("MapAssociationBean", "DESKTOPS");
		step("addButton", "Add", "remainingListStr", "localhost");
		// The first save moves localhost to Desktops.
		assertTrue(attribute(save(), "message").contains("message=Moved to Desktops"));
		// A second save on the same screen, without reopening it, removes localhost again, which
		// moves it back to Servers.
		step("removeButton", "Remove", "selectedListStr", "localhost");
		assertEquals("{localhost={displayName=localhost, " + DONE + ", message=Moved to Servers}}", attribute(save(), "message"));
		assertEquals(List.of("Server"), column("SELECT CATEGORY FROM ManagedObject WHERE NAME = 'localhost'"));
	}

	@Test
	public void snmpCommunityGoesToTheManualChoiceAndACategory() throws Exception {
		// Submitting single SNMP settings leads into the association screen, with the read and
		// write communities joined as the key.
		HttpResponse<String> page = browser.post("/admin/SnmpSettingsAction.do", "Next", "Next", "snmpType", "single", "communitystring",
				"public", "writecommunitystring", "private");
		assertEquals("public,private", field(page, "selectedKey"));
		assertEquals("[DomainController, Router, Server, Switch, URL]", field(page, "categoryList"));
		// MANUAL lets devices be picked one by one. The CATEGORY step afterwards saves both the
		// manual pick and the Switch category's devices.
		step("Next", "Next", "selectedOption", "MANUAL");
		step("addButton", "Add", "remainingListStr", "dc1.corp.local");
		page = step("Next", "Next", "selectedOption", "CATEGORY", "selectedCategory", "Switch");
		String message = attribute(page, "message");
		assertTrue(message.contains("core-switch={displayName=core-switch, " + DONE + ", message=SNMP community updated}"));
		// dc1 is keyed by its full name but shown by its display name.
		assertTrue(message.contains("dc1.corp.local={displayName=dc1, "));
		// Both the manual device and the category device now have the community public.
		assertEquals(List.of("core-switch", "dc1.corp.local"), column("SELECT NAME FROM Node WHERE COMMUNITY = 'public' ORDER BY NAME"));

		// a category without devices saves nothing
		page = step("Next", "Next", "selectedOption", "CATEGORY", "selectedCategory", "Desktop");
		// The message then holds resultMsg alone instead of per-device entries.
		assertEquals("{resultMsg=webclient.qcw.nodevices.msg}", attribute(page, "message"));
	}

	@Test
	public void alarmsOfABusinessViewAndOfTheProbesAreSuppressed() throws Exception {
		// A map whose NAME ends in _bview.netmap counts as a business view; it holds two devices
		// and is offered as Floor1.
		Db.update("INSERT INTO MapDB (NAME, LABEL) VALUES ('Floor1_bview.netmap', 'First floor')");
		Db.update("INSERT INTO MapSymbol (NAME, MAPNAME) VALUES ('dc1.corp.local', 'Floor1_bview.netmap'), ('localhost', 'Floor1_bview.netmap')");
		// core-switch becomes a regional server, which the PROBE choice suppresses.
		Db.update("INSERT INTO RegionalServers (NAME) VALUES ('core-switch')");
		// The interval given on entry is kept for the next step; 30 goes to the business view's
		// devices.
		HttpResponse<String> page = browser.get("/admin/AlarmSuppressAction.do", "requestid", "DEVICEVIEW", "suppressInterval", "30");
		assertEquals("true", attribute(page, "showBView"));
		assertEquals("Floor1", field(page, "bviewList"));
		step("Next", "Next", "selectedOption", "BVIEW", "selectedBView", "Floor1");
		// Entering again with 60 sets the interval that the PROBE step applies.
		browser.get("/admin/AlarmSuppressAction.do", "requestid", "DEVICEVIEW", "suppressInterval", "60");
		page = step("Next", "Next", "selectedOption", "PROBE");
		assertTrue(attribute(page, "message").contains("message=Alarms suppressed: 60"));
		// Each device keeps the interval that was in force when its step ran: the view's devices
		// 30, the probe 60.
		assertEquals(List.of("core-switch 60", "dc1.corp.local 30", "localhost 30"),
				column("SELECT NAME || ' ' || SUPPRESSINTERVAL FROM AlarmSuppression ORDER BY NAME"));
	}

	@Test
	public void dependentsAreAddedAndRemovedButNeverTheDeviceItself() throws Exception {
		open("DependencyAssociation", "core-switch");
		// The Switch category holds only core-switch, which is never made its own dependent, so
		// nothing is reported.
		assertEquals("{}", attribute(step("Next", "Next", "selectedOption", "CATEGORY", "selectedCategory", "Switch"), "message"));
		open("DependencyAssociation", "core-switch");
		HttpResponse<String> page = step("Next", "Next", "selectedOption", "MANUAL");
		// core-switch itself is left out of the devices offered.
		assertEquals("[dc1.corp.local, fileserver.corp.local, localhost, wan-router]", field(page, "remainingList"));
		// Two remainingListStr pairs add both devices in one step.
		step("addButton", "Add", "remainingListStr", "dc1.corp.local", "remainingListStr", "localhost");
		save();
		open("DependencyAssociation", "core-switch");
		page = step("Next", "Next", "selectedOption", "MANUAL");
		// Reopened, the saved dependents show as selected.
		assertEquals("[dc1.corp.local, localhost]", field(page, "selectedList"));
		step("removeButton", "Remove", "selectedListStr", "localhost");
		assertEquals("{localhost={displayName=localhost, " + DONE + ", message=No longer depends on core-switch}}", attribute(save(), "message"));
		// Only the removed device loses its DEPENDENCY; dc1 keeps it.
		assertEquals(List.of("dc1.corp.local"), column("SELECT NAME FROM ManagedObject WHERE DEPENDENCY = 'core-switch'"));
	}

	@Test
	public void aCategoryAddsOnlyItsDevicesThatAreNotChosenAlready() throws Exception {
		open("DependencyAssociation", "core-switch");
		step("Next", "Next", "selectedOption", "MANUAL");
		// localhost is made a dependent first.
		step("addButton", "Add", "remainingListStr", "localhost");
		save();
		open("DependencyAssociation", "core-switch");
		// Choosing the Server category then adds only fileserver, since localhost is already
		// chosen.
		assertEquals("{fileserver.corp.local={displayName=fileserver, " + DONE + ", message=Depends on core-switch}}",
				attribute(step("Next", "Next", "selectedOption", "CATEGORY", "selectedCategory", "Server"), "message"));
	}

	@Test
	public void tcpServiceIsMonitoredOnTheChosenDevices() throws Exception {
		// The service row whose port and failure threshold reappear in each device's PolledData
		// row.
		Db.update("INSERT INTO TCPServices (SERVICENAME, PORTNO, TIMEOUT, FAILURETHRESHOLD, AUTODISCOVERY) VALUES ('HTTP', 80, 5, 2, FALSE)");
		// With no key given, the screen picks HTTP, the only service.
		assertEquals("HTTP", field(open("ServiceAssociation", null), "selectedKey"));
		step("addButton", "Add", "remainingListStr", "localhost", "remainingListStr", "core-switch");
		assertTrue(attribute(save(), "message").contains("core-switch={displayName=core-switch, " + DONE + ", message=HTTP added}"));
		// Each device gets a SERVICE row with the port 80 in OID and the threshold 2 copied from
		// TCPServices.
		assertEquals(List.of("core-switch|80|2", "localhost|80|2"),
				column("SELECT AGENT || '|' || OID || '|' || FAILURETHRESHOLD FROM PolledData WHERE TYPE = 'SERVICE' AND NAME = 'HTTP' ORDER BY 1"));
		// the screen opened again shows them; one is removed
		assertEquals("[core-switch, localhost]", field(open("ServiceAssociation", "HTTP"), "selectedList"));
		// Removing localhost and saving drops its row and keeps core-switch's.
		step("removeButton", "Remove", "selectedListStr", "localhost");
		save();
		assertEquals(List.of("core-switch"), column("SELECT AGENT FROM PolledData WHERE TYPE = 'SERVICE'"));
	}

	@Test
	public void windowsServiceIsAssignedAuditedAndRemoved() throws Exception {
		// Two services that differ in DEFAULTACTION; their generated ids are the keys passed to
		// the screen.
		long spooler = Db.insert("INSERT INTO WinServices (DISPLAYNAME, SERVICENAME, DEFAULTACTION, FAILURETHRESHOLD) VALUES ('Print Spooler', 'Spooler', 1, 3)");
		long time = Db.insert("INSERT INTO WinServices (DISPLAYNAME, SERVICENAME, DEFAULTACTION, FAILURETHRESHOLD) VALUES ('Windows Time', 'W32Time', -1, 1)");
		HttpResponse<String> page = open("NTServiceAssociation", String.valueOf(spooler));
		// Only the Windows devices dc1 and fileserver are offered.
		assertEquals("[dc1.corp.local, fileserver.corp.local]", field(page, "remainingList"));
		step("addButton", "Add", "remainingListStr", "dc1.corp.local", "remainingListStr", "fileserver.corp.local");
		assertTrue(attribute(save(), "message").contains("dc1.corp.local={displayName=dc1, " + DONE + ", message=successfully added}"));
		// Each NTSERVICE row copies DEFAULTACTION 1 and threshold 3, takes a period of 300, and
		// has the service id as OID.
		assertEquals(List.of("dc1.corp.local|1|3|300", "fileserver.corp.local|1|3|300"), column("SELECT AGENT || '|' || DEFAULTACTION || '|' || "
				+ "FAILURETHRESHOLD || '|' || PERIOD FROM PolledData WHERE TYPE = 'NTSERVICE' AND OID = ? ORDER BY 1", String.valueOf(spooler)));
		step("removeButton", "Remove", "selectedListStr", "dc1.corp.local");
		save();
		// Each device added or removed writes one audit entry: two adds and then one delete, read
		// in AUDITID order.
		assertEquals(List.of("webclient.audit.addntservice|Print Spooler - webclient.audit.addservice.qcw.success",
				"webclient.audit.addntservice|Print Spooler - webclient.audit.addservice.qcw.success",
				"webclient.audit.deletentservice|Print Spooler - webclient.audit.deleteservice.qcw.success"),
				column("SELECT o.OPERATIONKEY || '|' || l.DESCRIPTION FROM AuditLog l JOIN AuditOperations o ON o.OPERATIONID = l.OPERATIONID ORDER BY AUDITID"));

		// a service without a failure action (-1) is added to no device
		open("NTServiceAssociation", String.valueOf(time));
		step("addButton", "Add", "remainingListStr", "dc1.corp.local");
		// The save reports nothing and writes no row, so fileserver's Spooler row is the only
		// NTSERVICE row left.
		assertEquals("{}", attribute(save(), "message"));
		assertEquals(List.of("fileserver.corp.local"), column("SELECT AGENT FROM PolledData WHERE TYPE = 'NTSERVICE'"));
	}

	@Test
	public void eventLogRulesAreOfferedAndAppliedToWindowsDevices() throws Exception {
		// The only rule; its generated id becomes the key the screen picks by default.
		long rule = Db.insert("INSERT INTO EventLogRules (RULENAME, LOGFILEID, EVENTTYPE, STATUS, FAILURETHRESHOLD, THRESHOLDINTERVAL) "
				+ "VALUES ('Logon failures', 2, 16, 1, 1, 0)");
		HttpResponse<String> page = open("EventLogAssociation", null);
		assertEquals("[Logon failures]", field(page, "optionDispList"));
		assertEquals(String.valueOf(rule), field(page, "selectedKey"));
		step("addButton", "Add", "remainingListStr", "fileserver.corp.local");
		// The success text quotes the rule name ahead of the message key.
		assertEquals("{fileserver.corp.local={displayName=fileserver, " + DONE + ", message='Logon failures' webclient.admin.qcw.elr.success}}",
				attribute(save(), "message"));
		// The rule is linked to the device by RULEID.
		assertEquals(List.of("fileserver.corp.local"), column("SELECT DEVICENAME FROM EventLogDeviceRules WHERE RULEID = ?", rule));
		// The device also gets an event log polling row with a period of 300.
		assertEquals(List.of(300), column("SELECT PERIOD FROM EventLogDevices WHERE DEVICENAME = 'fileserver.corp.local'"));
	}

	@Test
	public void devicesAreUnmanagedAndTheIT360LicenceRefusesMore() throws Exception {
		// The MANAGE_UNMANAGE screen opens on the DomainController category.
		HttpResponse<String> page = browser.get("/admin/QuickConfigAction.do", "selectedName", "MANAGE_UNMANAGE");
		assertEquals("DomainController", field(page, "selectedKey"));
		// A step with only selectedKey switches the category; both Server devices start out
		// selected.
		assertEquals("[fileserver.corp.local, localhost]", field(step("selectedKey", "Server"), "selectedList"));
		step("removeButton", "Remove", "selectedListStr", "localhost");
		// Removing a selected device unmanages it on save.
		assertTrue(attribute(save(), "message").contains("message=Unmanaged"));
		assertEquals(List.of(false), column("SELECT MANAGED FROM ManagedObject WHERE NAME = 'localhost'"));

		// With the IT360 flag on, re-managing localhost is refused with a licence message and
		// MANAGED stays false.
		IT360Util.isIT360 = true;
		step("addButton", "Add", "remainingListStr", "localhost");
		assertEquals("{resultMsg=webclient.license.violation.MANAGE: Server (0)}", attribute(save(), "message"));
		assertEquals(List.of(false), column("SELECT MANAGED FROM ManagedObject WHERE NAME = 'localhost'"));
	}

	@Test
	public void credentialIsGivenToDevicesOfItsType() throws Exception {
		// Posting a Windows credential leads to a screen offering the Windows devices.
		HttpResponse<String> page = browser.post("/admin/PasswordConfigAction.do", "methodCall", "updatePassword", "selectedType", "Windows",
				"userName", "administrator", "password", "Dc1-admin");
		assertEquals("[dc1.corp.local, fileserver.corp.local]", field(page, "remainingList"));
		step("addButton", "Add", "remainingListStr", "dc1.corp.local");
		// This handler's entries carry no displayName, unlike the others.
		assertEquals("{dc1.corp.local={" + DONE + ", message=webclient.admin.pwd.association.success}}", attribute(save(), "message"));
		// The password lands in HRDetails exactly as it was typed.
		assertEquals(List.of("dc1.corp.local|administrator|Dc1-admin"), column("SELECT AGENTNAME || '|' || USERNAME || '|' || PASSWORD FROM HRDetails"));
	}

	@Test
	public void chosenDevicesAreDeleted() throws Exception {
		// Opens the DELETE screen, where added devices are the ones to delete.
		browser.get("/admin/QuickConfigAction.do", "selectedName", "DELETE");
		step("addButton", "Add", "remainingListStr", "dc1.corp.local");
		assertEquals("{dc1.corp.local={displayName=dc1, " + DONE + ", message=Deleted}}", attribute(save(), "message"));
		// The managed object row is gone.
		assertEquals(List.of(), column("SELECT NAME FROM ManagedObject WHERE NAME = 'dc1.corp.local'"));
		// The device's IpAddress rows go with it.
		assertEquals(List.of(), column("SELECT NAME FROM IpAddress WHERE PARENTNODE = 'dc1.corp.local'"));
	}

	@Test
	public void globalUrlsAreOfferedAndAssociatedToAProfile() throws Exception {
		// One URL with no device and one tied to localhost; only the first is offered as global.
		Db.update("INSERT INTO UrlMonitor (URLNAME, DISPLAYNAME) VALUES ('http://intranet', 'Intranet')");
		Db.update("INSERT INTO UrlMonitor (URLNAME, DEVICENAME) VALUES ('http://localhost/app', 'localhost')");
		long profile = Db.insert("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES ('ops mail', 'Email')");
		// Puts the session on an association screen; a GET with selectedOption URL then returns
		// urlNames, which maps each URL to its display name.
		open("SnmpAssociation", "public,private");
		assertEquals("{http://intranet=Intranet}", attribute(browser.get(ASSOCIATE, "selectedOption", "URL"), "urlNames"));

		// selectedKey is the profile id and a number, colon separated; the number is stored as
		// CRITERIAID.
		HttpResponse<String> page = browser.post("/admin/URLAssociationAction.do", "selectedURLs", "http://intranet", "selectedKey", profile + ":7");
		assertEquals("{http://intranet={displayName=http://intranet, " + DONE + ", message=Profile associated}}", attribute(page, "message"));
		assertEquals(List.of(profile + "|http://intranet|7"), column("SELECT PROFILEID || '|' || AGENT || '|' || CRITERIAID FROM ProfileAssociation"));
		// An unknown profile id gives a per-URL failure message instead of an association.
		assertTrue(attribute(browser.post("/admin/URLAssociationAction.do", "selectedURLs", "http://intranet", "selectedKey", "999:7"), "message")
				.contains("message=No such profile"));
	}

	@Test
	public void bulkConfigurationOffersEventLogsOnlyWhereWindowsIsManaged() throws Exception {
		// The entries come as single-entry maps of a key to its message key, performance monitors
		// first.
		String list = attribute(browser.get("/admin/BulkConfigAction.do"), "list");
		assertTrue(list.startsWith("[{PERFORMANCEMONITORS=webclient.admin.qcw.perf}, {NOTIFICATION="));
		assertTrue(list.contains("{EVENT=webclient.admin.qcw.event}"));
		// With windows.management false the EVENT entry is dropped; plainEdition clears the
		// property again afterwards.
		System.setProperty("windows.management", "false");
		assertFalse(attribute(browser.get("/admin/BulkConfigAction.do"), "list").contains("EVENT="));
	}

	@Test
	public void credentialsAreGivenToDevicesAndTakenFromThem() throws Exception {
		// This handler lives in another package, so its full class name is passed instead of going
		// through HANDLER.
		String credential = "com.adventnet.me.opmanager.webclient.admin.credential.CredentialQCWAction";
		// the inventory's SNMP v2 credential of the switch (community netops), used by the switch alone
		HttpResponse<String> page = browser.get(ASSOCIATE, "className", credential, "selectedKey", "core-switch");
		// Only the switch holds this credential, and every other device is offered.
		assertEquals("[core-switch]", field(page, "selectedList"));
		assertEquals("[dc1.corp.local, fileserver.corp.local, localhost, wan-router]", field(page, "remainingList"));
		// Adding localhost and removing core-switch are separate steps before a single save; the
		// message lists only localhost.
		step("addButton", "Add", "remainingListStr", "localhost");
		step("removeButton", "Remove", "selectedListStr", "core-switch");
		assertEquals("{localhost={displayName=localhost, " + DONE + ", message=SNMP community updated}}", attribute(save(), "message"));
		// localhost is now mapped to the credential and its Node row has the community netops,
		// while core-switch is no longer mapped.
		assertEquals(List.of("localhost|netops"), column("SELECT m.NAME || '|' || n.COMMUNITY FROM SNMPCredentialMap s JOIN CredentialManager c "
				+ "ON c.CREDENTIALID = s.CREDENTIALID JOIN ManagedObject m ON m.MOID = s.MOID JOIN Node n ON n.NAME = m.NAME WHERE c.CREDENTIALNAME = 'core-switch'"));

		// an SNMP v3 credential is handed on whole
		browser.get(ASSOCIATE, "className", credential, "selectedKey", "fileserver.corp.local");
		// Adding dc1 to this credential is reported with only a resultMsg, yet both devices end up
		// mapped.
		step("addButton", "Add", "remainingListStr", "dc1.corp.local");
		assertEquals("{resultMsg=webclient.credentials.association}", attribute(save(), "message"));
		assertEquals(List.of("dc1.corp.local", "fileserver.corp.local"), column("SELECT m.NAME FROM SNMPCredentialMap s JOIN CredentialManager c "
				+ "ON c.CREDENTIALID = s.CREDENTIALID JOIN ManagedObject m ON m.MOID = s.MOID WHERE c.CREDENTIALNAME = 'fileserver.corp.local' ORDER BY 1"));

		// a Windows credential goes to the Windows devices that take it, its password decoded
		long windows = Db.insert("INSERT INTO CredentialManager (CREDENTIALNAME, TYPE) VALUES ('dc-admin', 'Windows')");
		// The stored password is encoded with Coding.convertToNewBase; HRDetails is expected to
		// get the decoded Dc1-admin.
		Db.update("INSERT INTO CommonCredential (CREDENTIALID, USERNAME, PASSWORD) VALUES (?, 'administrator', ?)", windows,
				Coding.convertToNewBase("Dc1-admin"));
		page = browser.get(ASSOCIATE, "className", credential, "selectedKey", "dc-admin");
		// Only the Windows devices are offered for a Windows credential.
		assertEquals("[dc1.corp.local, fileserver.corp.local]", field(page, "remainingList"));
		step("addButton", "Add", "remainingListStr", "dc1.corp.local", "remainingListStr", "fileserver.corp.local");
		String message = attribute(save(), "message");
		// dc1 takes the credential; fileserver fails with the status1 icon and a failure key and
		// gets no HRDetails row.
		assertTrue(message, message.contains("dc1.corp.local={displayName=dc1, " + DONE + ", message=webclient.admin.pwd.association.success}"));
		assertTrue(message, message.contains("fileserver.corp.local={displayName=fileserver, imageIcon=/webclient/devices/images/status1.gif, "
				+ "message=webclient.admin.pwd.association.failure}"));
		assertEquals(List.of("dc1.corp.local|administrator|Dc1-admin"), column("SELECT AGENTNAME || '|' || USERNAME || '|' || PASSWORD FROM HRDetails"));
		// Reopened, only dc1 shows as holding the credential.
		assertEquals("[dc1.corp.local]", field(browser.get(ASSOCIATE, "className", credential, "selectedKey", "dc-admin"), "selectedList"));
	}
}
