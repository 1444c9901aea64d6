/*
 * Exercises the criteria step of a notification profile over HTTP. It covers opening the form for
 * a device (or none, for a global criteria), saving its rules, saving the time window that creates
 * the profile association, reopening for edit, and the per-rule picker actions. Every test seeds
 * one profile plus polled data and trap parsers. The form is a session form: a test must call
 * open, then save, then timeWindow on the same client, because each step builds on the previous
 * one. Results are checked through request attributes, form fields and the ProfileCriteria,
 * ProfileCriteriaItems and association tables.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The criteria of a notification profile over HTTP: the criteria form (a
 * session form), saving its rules, the time window that associates the
 * profile, editing, and the rule pickers.
 */
public class CriteriaTest {

	/**
	 * The open, save and time-window steps all go to this one action. The button parameter sent
	 * (SaveCriteria or SaveTimeWindow) picks which step runs.
	 */
	private static final String ADD = "/admin/AddCriteria.do";

	private final Client browser = new Client();

	/**
	 * Id of the profile inserted in freshServer. The central-server test reassigns it after
	 * restarting, and open then sends the new id.
	 */
	private long profile;

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
		profile = Db.insert("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES ('Mail NOC', 'Send Email')");
		// The two NTSERVICE rows become the Windows service choices. The two rows with a NULL type
		// show up as the device's monitors, CPU and Memory.
		Db.update("INSERT INTO PolledData (NAME, AGENT, TYPE) VALUES ('DNS Server', 'dc1.corp.local', 'NTSERVICE'),"
				+ " ('Netlogon', 'dc1.corp.local', 'NTSERVICE'), ('CPU', 'dc1.corp.local', NULL), ('Memory', 'dc1.corp.local', NULL)");
		// The inactive parser never reaches the trap picker. Only the two active ones appear, as
		// ids 1 and 2.
		Db.update("INSERT INTO TrapParsers (NAME, STATUS, TYPE) VALUES ('linkDown', TRUE, 1), ('coldStart', TRUE, 1), ('old', FALSE, 1)");
		// Gives each parser, including the inactive one, a details row keyed by its PARSERID.
		Db.update("INSERT INTO TrapParserDetails (PARSERID) SELECT PARSERID FROM TrapParsers");
	}

	@After
	public void standalone() {
		// The probe test sets the server role for the whole JVM. Clearing it after each test keeps
		// other tests standalone.
		System.clearProperty("server.role");
	}

	/**
	 * An empty device name opens a global criteria rather than one for a device.
	 */
	private HttpResponse<String> open(String deviceName) throws Exception {
		return browser.get(ADD, "selectedKey", String.valueOf(profile), "deviceName", deviceName);
	}

	/**
	 * Every save sends firstPage=INIT, the Save button and three polls, followed by the rules as
	 * name and value pairs. Repeating a name sends several values. For example, save("traps",
	 * "on") posts firstPage=INIT, SaveCriteria=Save, noofpolls=3, traps=on.
	 */
	private HttpResponse<String> save(String... rules) throws Exception {
		List<String> params = new ArrayList<String>(Arrays.asList("firstPage", "INIT", "SaveCriteria", "Save", "noofpolls", "3"));
		params.addAll(Arrays.asList(rules));
		return browser.post(ADD, params.toArray(new String[0]));
	}

	private HttpResponse<String> timeWindow(String... params) throws Exception {
		// The window is 09:00 to 17:30 unless a caller repeats startTime or endTime; the Next
		// button moves past the criteria.
		List<String> all = new ArrayList<String>(Arrays.asList("SaveTimeWindow", "Next", "startTime", "09:00", "endTime", "17:30"));
		all.addAll(Arrays.asList(params));
		return browser.post(ADD, all.toArray(new String[0]));
	}

	private static Map<String, Object> criteria() {
		// Newest criteria first, by CRITERIAID. Db.row then gives that one row, which is also the
		// single row after an edit saved in place.
		return Db.row("SELECT * FROM ProfileCriteria ORDER BY CRITERIAID DESC");
	}

	/**
	 * Joins the ITEM values of one list for one criteria in ascending order, in List.toString
	 * form. For example, severities 2 and 1 give "[1, 2]".
	 */
	private static String items(Object criteriaID, String list) {
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> row : Db.rows("SELECT ITEM FROM ProfileCriteriaItems WHERE CRITERIAID = ? AND LISTNAME = ? ORDER BY ITEM",
				criteriaID, list)) {
			items.add(row.get("ITEM"));
		}
		return items.toString();
	}

	@Test
	public void savedRulesAndTimeWindowAssociateTheProfileToTheDevice() throws Exception {
		HttpResponse<String> form = open("dc1.corp.local");
		// Only NTSERVICE rows are offered, and none is ticked yet on a new criteria.
		assertEquals("{DNS Server=, Netlogon=}", attribute(form, "supportedNTServices"));
		assertEquals("DomainController", attribute(form, "parentCategoryName"));
		assertEquals("webclient.admin.configurecriteria.servicemonitor.noservice", attribute(form, "noServicesMessage"));
		HttpResponse<String> page = save("devicemissespolls", "on", "NTserviceCheck", "on", "NTservices", "DNS Server", "threshold", "on",
				"monitors", "CPU", "monitors", "Memory", "traps", "on", "selectedTraps", "1", "notifySeverity", "1", "notifySeverity", "2");
		Map<String, Object> criteria = criteria();
		// The name is the device, an underscore, then the profile id.
		assertEquals("dc1.corp.local_" + profile, criteria.get("CRITERIANAME"));
		assertEquals("3", criteria.get("STATUSPOLL"));
		// A rule whose choices are all ticked is stored as "all", some ticked as "yes", and an
		// unused rule as "no". Here one of two services gives yes, both monitors give all, one of
		// two active traps gives yes, and the untouched service rule gives no.
		assertEquals("yes", criteria.get("WINSERVICE"));
		assertEquals("all", criteria.get("THRESHOLD"));
		assertEquals("yes", criteria.get("TRAP"));
		assertEquals("no", criteria.get("SERVICE"));
		assertEquals("[DNS Server]", items(criteria.get("CRITERIAID"), "selectedNTServices"));
		assertEquals("[1]", items(criteria.get("CRITERIAID"), "selectedTraps"));
		assertEquals("[1, 2]", items(criteria.get("CRITERIAID"), "notifySeverity"));
		// selectedKey passes "profileId:criteriaId" to the next step, which is run by the
		// association bean.
		assertEquals(profile + ":" + criteria.get("CRITERIAID"), attribute(page, "selectedKey"));
		assertEquals("com.adventnet.me.opmanager.webclient.admin.notifications.AssociateNotificationBean", attribute(page, "className"));

		page = timeWindow("twoption", "Timewindow", "daysSelected", "monday", "daysSelected", "friday", "delayInterval", "5", "delayAck", "on",
				"triggerInterval", "10", "tcount", "1", "triggerCount", "3");
		assertEquals("webclient.admin.notifprofiles.add.success", attribute(page, "successmsg"));
		Map<String, Object> association = Db.row("SELECT * FROM ProfileAssociation");
		assertEquals("dc1.corp.local", association.get("AGENT"));
		assertEquals(criteria.get("CRITERIAID"), association.get("CRITERIAID"));
		// The row holds the association id, start, end, then seven day flags from sunday to
		// saturday. Monday and friday are ticked, so positions 2 and 6 of the flags are true.
		assertEquals(Arrays.asList(association.get("ID"), "09:00", "17:30", false, true, false, false, false, true, false),
				new ArrayList<Object>(Db.row("SELECT * FROM NotificationTimeWindow").values()));
		// A delay of 5 minutes is stored in milliseconds: 5 × 60 × 1000 = 300000, with acknowledge
		// on.
		assertEquals(Arrays.asList(association.get("ID"), 300000L, true),
				new ArrayList<Object>(Db.row("SELECT * FROM DelayedNotificationDetails").values()));
		// A trigger interval of 10 minutes becomes 600000 ms, stored with the trigger count 3.
		assertEquals(Arrays.asList(association.get("ID"), 600000L, 3, false),
				new ArrayList<Object>(Db.row("SELECT * FROM RecurringNotificationDetails").values()));

		open("dc1.corp.local");
		save("clearalarm", "on");
		// A second criteria for the same profile and device is refused at the time-window step, so
		// the first association stays the only one.
		assertEquals("Profile already exists", attribute(timeWindow("twoption", "All"), "failuremsg"));
		assertEquals(1, Db.rows("SELECT * FROM ProfileAssociation").size());
	}

	@Test
	public void thePollChoiceThatTheFormOffersShowsOnTheCriteriaPage() throws Exception {
		// the form offers one poll, three polls and device down, in that order, as the codes that the criteria page reads
		Matcher offered = Pattern.compile("name=\"noOfPollListValues\" value=\"([^\"]*)\"").matcher(open("localhost").body());
		offered.find();
		offered.find();
		// The test posts the form's own second code instead of a literal "3", so it holds whatever
		// codes the form uses.
		browser.post(ADD, "firstPage", "INIT", "SaveCriteria", "Save", "devicemissespolls", "on", "noofpolls", offered.group(1));
		timeWindow("twoption", "All");
		HttpResponse<String> page = browser.get("/admin/ShowAssociationAction.do", "methodCall", "getCriteria", "deviceName", "localhost",
				"profileName", "Mail NOC", "type", "Linux");
		assertEquals(200, page.statusCode());
		// The criteria page turns that code back into the number of polls, shown in bold.
		assertTrue(page.body().contains("<b>3</b>"));
	}

	@Test
	public void editRestoresWhatWasSavedAndSavesInPlace() throws Exception {
		// Source, target, probe group 7 and a collector named echo link the device to a probe, so
		// the IPSLA rule has an entry to tick.
		long source = Db.insert("INSERT INTO Source (SOURCENAME) VALUES ('dc1.corp.local')");
		long target = Db.insert("INSERT INTO Target (TARGETNAME) VALUES ('10.0.0.9')");
		long probe = Db.insert("INSERT INTO ProbeGroup (PROBEGROUP_ID, TARGET_ID) VALUES (7, ?)", target);
		Db.update("INSERT INTO Collector (COLLECTORNAME, SOURCE_ID, COLLECTORTYPE_ID, PROBEGROUP_ID) VALUES ('echo', ?, 1, 7)", source);
		open("dc1.corp.local");
		save("devicemissespolls", "on", "NTserviceCheck", "on", "NTservices", "Netlogon", "threshold", "on", "monitors", "CPU",
				"ipslaMonitorCheck", "on", "ipsla", String.valueOf(probe), "notifySeverity", "4");
		timeWindow("twoption", "Timewindow", "daysSelected", "sunday", "delayInterval", "2");
		String id = criteria().get("CRITERIAID").toString();

		// requestid EDIT together with criteriaID reloads the saved values into the form.
		HttpResponse<String> form = browser.get(ADD, "selectedKey", String.valueOf(profile), "criteriaID", id, "requestid", "EDIT",
				"deviceName", "dc1.corp.local");
		assertEquals("yes", field(form, "devicemissespolls"));
		assertEquals("3", field(form, "noofpolls"));
		assertEquals("yes", field(form, "NTserviceCheck"));
		// The saved service is ticked and the other is still listed, unticked.
		assertEquals("{DNS Server=, Netlogon=checked}", attribute(form, "supportedNTServices"));
		// Map order is not fixed, so both orders of the two monitors are accepted.
		assertTrue(attribute(form, "supportedMonitors"), attribute(form, "supportedMonitors").matches("\\{(CPU=checked, Memory=|Memory=, CPU=checked)}"));
		String ipsla = attribute(form, "IPSLACriteria");
		assertTrue(ipsla, ipsla.contains("checked=checked") && ipsla.contains("ProbeID=" + probe) && ipsla.contains("collectorName=echo"));
		assertEquals("4", field(form, "notifySeverity"));
		// operation=modify makes the next save update the existing row instead of adding one.
		assertEquals("modify", field(form, "operation"));

		// During an edit the form posts devicemissespolls as "yes". Both services are ticked now,
		// and the threshold rule is left out.
		HttpResponse<String> page = save("requestid", "EDIT", "devicemissespolls", "yes", "NTserviceCheck", "on", "NTservices", "Netlogon",
				"NTservices", "DNS Server", "notifySeverity", "0");
		// Saved in place: the id is the same, both services give "all", and the dropped threshold
		// becomes "no".
		assertEquals(id, criteria().get("CRITERIAID").toString());
		assertEquals("all", criteria().get("WINSERVICE"));
		assertEquals("3", criteria().get("STATUSPOLL"));
		assertEquals("no", criteria().get("THRESHOLD"));
		// The saved time window is offered back: its option, sunday ticked, and the delay of 2.
		assertEquals("Timewindow", attribute(page, "twoption"));
		assertTrue(attribute(page, "daysValues").startsWith("{sunday=checked, monday=,"));
		assertEquals("2", field(page, "delayInterval"));
		// Choosing All in place of a window removes the stored time window row, and no second
		// criteria is created.
		timeWindow("twoption", "All", "delayInterval", "2");
		assertEquals(0, Db.rows("SELECT * FROM NotificationTimeWindow").size());
		assertEquals(1, Db.rows("SELECT * FROM ProfileCriteria").size());
	}

	@Test
	public void aCriteriaOfEveryTrapOpensWithThemTickedAndSavesAgain() throws Exception {
		open("dc1.corp.local");
		save("traps", "on", "selectedTraps", "1", "selectedTraps", "2", "notifySeverity", "1");
		timeWindow("twoption", "All");
		String id = criteria().get("CRITERIAID").toString();
		// Both active traps ticked store "all".
		assertEquals("all", criteria().get("TRAP"));
		HttpResponse<String> form = browser.get(ADD, "selectedKey", String.valueOf(profile), "criteriaID", id, "requestid", "EDIT",
				"deviceName", "dc1.corp.local");
		assertEquals("yes", field(form, "traps"));
		// The edit form lists both trap ids as choices.
		assertTrue(form.body().contains("name=\"selectedTraps\" value=\"1\"") && form.body().contains("name=\"selectedTraps\" value=\"2\""));
		// Saving again with traps on but no trap ids keeps the same ids and still stores "all".
		assertEquals(profile + ":" + id, attribute(save("requestid", "EDIT", "traps", "on", "notifySeverity", "1"), "selectedKey"));
		assertEquals("all", criteria().get("TRAP"));
	}

	@Test
	public void aCriteriaWithoutDeviceIsGlobalAndSelectAllTakesEveryRule() throws Exception {
		Db.update("INSERT INTO ProcessTemplates (DISPLAYNAME) VALUES ('java')");
		HttpResponse<String> form = open("");
		// Process templates are listed by id against their display name.
		assertEquals("{1=java}", attribute(form, "supportedProcessesDN"));
		// Select all, with no device, ticks every rule.
		save("deviceName", "", "selectAllRules", "on");
		Map<String, Object> criteria = criteria();
		// A criteria without a device is named GLOBAL instead of carrying a device and profile id.
		assertEquals("GLOBAL", criteria.get("CRITERIANAME"));
		assertEquals("3", criteria.get("STATUSPOLL"));
		for (String rule : new String[] { "SERVICE", "WINSERVICE", "THRESHOLD", "INTF", "TRAP", "URL", "EVENTLOG", "SYSLOG", "ADMONITOR",
				"MSSQLSERVICE", "FILEMONITOR", "SCRIPTMONITOR", "PROBEDOWN", "VIRTUALDEVICEMONITOR", "AGENTDOWN" }) {
			assertEquals(rule, "all", criteria.get(rule));
		}
		// Select all gives process and hardware "yes" and printer "no" on a global criteria. The
		// device case below gives process "all".
		assertEquals("yes", criteria.get("PROCESSMONITOR"));
		assertEquals("yes", criteria.get("HARDWAREMONITOR"));
		assertEquals("no", criteria.get("PRINTERMONITOR"));
		// With no severity posted, the single severity 0 is stored.
		assertEquals("[0]", items(criteria.get("CRITERIAID"), "notifySeverity"));
		HttpResponse<String> associate = timeWindow("deviceName", "", "twoption", "Timewindow", "daysSelected", "monday", "delayInterval", "5");
		// A global criteria does not associate at once; the time window step hands over to the
		// device association page with both ids.
		assertTrue(associate.body().contains("<title>/admin/DeviceAssociationAction</title>"));
		assertEquals(profile + ":" + criteria.get("CRITERIAID"), attribute(associate, "selectedKey"));
		// the devices associated in bulk get the time window and the delay
		browser.post("/admin/DeviceAssociationAction.do", "firstTime", "true", "Next", "Next", "selectedOption", "MANUAL");
		browser.post("/admin/DeviceAssociationAction.do", "firstTime", "true", "addButton", "Add", "remainingListStr", "core-switch");
		browser.post("/admin/DeviceAssociationAction.do", "Save", "Save");
		Object association = Db.row("SELECT ID FROM ProfileAssociation WHERE AGENT = 'core-switch'").get("ID");
		assertEquals("09:00", Db.row("SELECT STARTTIME FROM NotificationTimeWindow WHERE ASSOCIATIONID = ?", association).get("STARTTIME"));
		assertEquals(300000L, Db.row("SELECT DELAYINTERVAL FROM DelayedNotificationDetails WHERE ASSOCIATIONID = ?", association).get("DELAYINTERVAL"));
		// and lose them with the association
		browser.post("/admin/DeleteProfileAction.do", "first", "true", "selectedProfile", String.valueOf(profile), "DeleteProfile", "Delete",
				"selectedListStr", "core-switch");
		// Deleting the profile from that device removes both its time window and its delay, so the
		// two counts add up to 0.
		assertEquals(0, Db.rows("SELECT * FROM NotificationTimeWindow").size() + Db.rows("SELECT * FROM DelayedNotificationDetails").size());

		open("dc1.corp.local");
		save("selectAllRules", "on");
		assertEquals("all", criteria().get("PROCESSMONITOR"));
		assertEquals("dc1.corp.local_" + profile, criteria().get("CRITERIANAME"));
	}

	@Test
	public void aProbeOfACentralServerIsNotifiedOnlyOfBeingDown() throws Exception {
		System.setProperty("server.role", "1");
		// The restart makes the server read role 1. A fresh profile is inserted afterwards and
		// used by open.
		WebClientServer.start();
		profile = Db.insert("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES ('Probes', 'Send Email')");
		HttpResponse<String> form = open("probe-east");
		assertEquals("true", attribute(form, "isProbe"));
		assertNull(attribute(form, "parentCategoryName"));
		// With probe=true, select all keeps only probe down and clear. Status poll stays "no" even
		// though three polls are posted.
		save("probe", "true", "selectAllRules", "on", "probeDownCheck", "on");
		Map<String, Object> criteria = criteria();
		assertEquals("all", criteria.get("PROBEDOWN"));
		assertEquals("yes", criteria.get("CLEAR"));
		assertEquals("no", criteria.get("STATUSPOLL"));
		assertEquals("no", criteria.get("TRAP"));
		assertEquals("[0]", items(criteria.get("CRITERIAID"), "notifySeverity"));
		HttpResponse<String> page = timeWindow("twoption", "All");
		assertEquals("webclient.admin.notification.success", attribute(page, "successMessage"));
		// A probe's time-window step ends on the profile list, which includes the new profile.
		assertTrue(attribute(page, "list"), attribute(page, "list").contains("profileName=Probes, profileID=" + profile));
		assertEquals("probe-east", Db.row("SELECT AGENT FROM ProfileAssociation").get("AGENT"));
	}

	@Test
	public void criteriaPartsListTheDevicesMonitorsInterfacesUrlsAndProbes() throws Exception {
		Db.update("INSERT INTO UrlMonitor (URLNAME, DISPLAYNAME, DEVICENAME) VALUES ('http://dc1/health', 'health', 'dc1.corp.local')");
		String action = "/admin/CriteriaAction.do";
		// Splitting "{CPU=, Memory=}" on "=" gives three parts, so minus one counts the two
		// monitors.
		assertEquals(2, attribute(browser.get(action, "requestid", "MONITOR", "deviceName", "dc1.corp.local"), "supportedMonitors").split("=").length - 1);
		// A device with no monitors gets an info message instead of a list.
		assertEquals("webclient.admin.configurecriteria.threshold.info",
				attribute(browser.get(action, "requestid", "MONITOR", "deviceName", "core-switch"), "message"));
		// Interfaces are keyed by "IF-" plus the address, shown with the address in brackets.
		assertEquals("{IF-127.0.0.2=IF-127.0.0.2 (127.0.0.2)}",
				attribute(browser.get(action, "requestid", "INTF", "deviceName", "dc1.corp.local"), "supportedIntfDN"));
		HttpResponse<String> urls = browser.get(action, "requestid", "URL", "deviceName", "dc1.corp.local");
		assertEquals("{http://dc1/health=health}", attribute(urls, "supportedURLDN"));
		// A URL monitor on the device comes back already ticked.
		assertEquals("{http://dc1/health=checked}", attribute(urls, "supportedURL"));
		// A device with no URL monitor is told that URL rules apply only to servers.
		assertTrue(attribute(browser.get(action, "requestid", "URL", "deviceName", "core-switch"), "message").contains("only for Server"));
		assertEquals("webclient.admin.configurecriteria.ipsla.info",
				attribute(browser.get(action, "requestid", "IPSLA", "deviceName", "wan-router"), "message"));
		// The rules part sets no message.
		assertNull(attribute(browser.get(action, "requestid", "RULES"), "message"));
	}

	@Test
	public void pickersShowTheRulesTheFormHoldsAndTheAddOnsStayOff() throws Exception {
		Db.update("INSERT INTO EventLogRules (RULENAME) VALUES ('Logon failure'), ('Disk error')");
		HttpResponse<String> form = open("dc1.corp.local");
		// Add-ons are off, so the form carries no support flag.
		assertNull(attribute(form, "isADSupported"));
		String traps = attribute(browser.get("/admin/TrapCriteriaAction.do", "save", "Save"), "allTraps");
		// Traps are grouped under the custom title and sorted by name, so id 2 comes before id 1.
		// The inactive parser is left out.
		assertEquals("[{titleStr=webclient.admin.traps.customtraps, list=[{displayName=coldStart, name=coldStart, id=2}, "
				+ "{displayName=linkDown, name=linkDown, id=1}]}]", traps);
		HttpResponse<String> rules = browser.get("/admin/EventLogCriteriaAction.do", "save", "Save");
		// Event log rules come as id and name pairs, sorted by name.
		assertEquals("[2, Disk error, 1, Logon failure]", attribute(rules, "allEventLogRules"));
		assertEquals("webclient.admin.notifprofiles.rulelist.update.success", attribute(rules, "success"));
		assertEquals("[]", attribute(browser.get("/admin/SysLogCriteriaAction.do", "profileName", "Mail NOC"), "allSysLogRules"));
		assertEquals("{}", attribute(browser.get("/admin/ExchangeMonitoringCriteriaAction.do", "requestid", "AD"), "ADGraphInfo"));
		assertEquals("{}", attribute(browser.get("/admin/ExchangeMonitoringCriteriaAction.do", "requestid", "MSSQL"), "MSSQLGraphInfo"));
		assertEquals("{}", attribute(browser.get("/admin/ExchangeMonitoringCriteriaAction.do"), "ExchangeGraphInfo"));
	}
}
