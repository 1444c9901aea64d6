/*
 * Exercises IP SLA configuration, field validation, monitor listing and history over HTTP. Adding
 * monitors is refused by the licence, so monitor() inserts a monitor's rows directly: a Source
 * shared by name, a Collector, and for each target a Target, a ProbeGroup entry, an IpEcho
 * operation, a PolledData row, a ProbeVsPollId link and an SnmpAgentValues row for 127.0.0.5.
 * stats() adds RTT, total and error statistics for a probe some hours back. Config pages are
 * checked through request attributes. check() posts one field at a time to CHECK. The troubleshoot
 * action reflects the agent values that monitor() stored.
 */
package com.adventnet.me.opmanager.webclient.admin.ipsla;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * The IP SLA jobs over HTTP. Adding monitors is refused by the licence, so the monitors that the
 * other jobs show are put in as rows, as a tester would; the router wan-router answers SNMP from
 * its stand-in agent (communities wanread, wanwrite).
 */
public class IpslaTest {

	private static final String CONFIG = "/admin/IPSLAConfigAction.do";

	private static final String CHECK = "/admin/IPSLAFormValidation.do";

	/**
	 * monitor() stores one row per operation under this prefix with 100 + probe appended, and
	 * troubleshoot reads it back.
	 */
	private static final String ADMIN_STATUS = "1.3.6.1.4.1.9.9.42.1.2.1.1.9.";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/** A monitor on wan-router: its probes (from id), one per target, with operation ids from 100 + id and the router's rows. */
	private static void monitor(String name, int type, int group, int firstProbe, String... targets) {
		// MERGE keyed on SOURCENAME keeps a single wan-router row with id 1, however many monitors
		// are added.
		Db.update("MERGE INTO Source (SOURCE_ID, SOURCENAME) KEY (SOURCENAME) VALUES (1, 'wan-router')");
		Db.update("INSERT INTO Collector (COLLECTORNAME, DESCRIPTION, POLLINTERVAL, SOURCE_ID, COLLECTORTYPE_ID, PROBEGROUP_ID) VALUES (?, ?, 60, 1, ?, ?)",
				name, "about " + name, type, group);
		for (int i = 0; i < targets.length; i++) {
			int probe = firstProbe + i;
			Db.update("INSERT INTO Target (TARGET_ID, TARGETNAME) VALUES (?, ?)", probe, targets[i]);
			Db.update("INSERT INTO ProbeGroup (PROBEGROUP_ID, PROBE_ID, TARGET_ID) VALUES (?, ?, ?)", group, probe, probe);
			Db.update("INSERT INTO IpEcho (PROBE_ID, TARGET_ID, OPERATIONID, SOURCEPORT) VALUES (?, ?, ?, ?)", probe, probe, 100 + probe,
					type == 9 ? 16384 : null);
			Db.update("INSERT INTO PolledData (ID, NAME, AGENT, OID, PERIOD, PARENTOBJ, TIMEVAL) VALUES (?, ?, 'wan-router', ?, 60, 'wan-router', ?)",
					900 + probe, "IpSla_" + probe, "." + ADMIN_STATUS + (100 + probe), 1900000000000L + probe);
			Db.update("INSERT INTO ProbeVsPollId VALUES (?, ?)", probe, 900 + probe);
			// Every operation starts with value '1', which troubleshoot shows as active(1).
			Db.update("INSERT INTO SnmpAgentValues VALUES ('127.0.0.5', ?, 'Integer32', '1')", ADMIN_STATUS + (100 + probe));
		}
	}

	/** Statistics of a probe, hours ago: RTT average, min, max; attempts, completions, errors; drops, sequence errors. */
	private static void stats(int probe, int hoursAgo, double rtt, long attempts, long completions, long drops) {
		// Min and max RTT are fixed at 1 and 99, and the row is dated hoursAgo hours before now.
		Db.update("INSERT INTO IpSlaRttStats VALUES (?, DATEADD('HOUR', -?, LOCALTIMESTAMP), ?, 1, 99)", probe, hoursAgo, rtt);
		// The fifth value is attempts minus completions, so 200 and 190 give 10.
		Db.update("INSERT INTO IpSlaTotalStats VALUES (?, DATEADD('HOUR', -?, LOCALTIMESTAMP), ?, ?, ?)", probe, hoursAgo, attempts, completions,
				attempts - completions);
		Db.update("INSERT INTO IpSlaErrorStats VALUES (?, DATEADD('HOUR', -?, LOCALTIMESTAMP), ?, 0)", probe, hoursAgo, drops);
	}

	private static long count(String sql) {
		// Takes the first value of the first row as a long, whatever numeric type COUNT(*) comes
		// back as.
		return ((Number) Db.row(sql).values().iterator().next()).longValue();
	}

	@Test
	public void mainAndQuickConfigPagesOfferTheCiscoRoutersTargetListsAndProfiles() throws Exception {
		Db.update("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES ('ops mail', 'Mail'), ('pager', 'SMS')");
		Db.update("INSERT INTO IpslaTargetList VALUES ('branches', '10.1.1.1'), ('branches', '10.1.1.2')");
		HttpResponse<String> page = browser.get(CONFIG);
		// Only wan-router is offered as the source router, while routandswitArray lists
		// core-switch as well.
		assertEquals("[wan-router]", attribute(page, "nameArray"));
		assertEquals("{core-switch=core-switch, wan-router=wan-router}", attribute(page, "routandswitArray"));
		// Rows with one list name are merged into one entry, with their addresses joined by
		// commas.
		assertEquals("[{groupName=branches, targetArr=10.1.1.1,10.1.1.2}]", attribute(page, "targetGroupNames"));
		assertEquals("", attribute(page, "targetGroup"));
		String profiles = attribute(page, "ProfilesList");
		assertTrue(profiles, profiles.contains("ProfileType=Mail") && profiles.contains("ProfileName=ops mail") && profiles.indexOf("ProfileType=SMS") > 40);

		page = browser.get(CONFIG, "action", "quickConfigPage", "monitorType", "VoIPMonitor");
		assertEquals("VoIPMonitor", attribute(page, "monitorType"));
		// The quick config page leaves the notification profiles out.
		assertNull(attribute(page, "ProfilesList"));
		// with no list kept, the default one is offered
		Db.update("DELETE FROM IpslaTargetList");
		assertEquals("[{groupName=Default}]", attribute(browser.get(CONFIG), "targetGroupNames"));
	}

	@Test
	public void preferenceIsKeptWithAnEmptyReply() throws Exception {
		// Setting a preference answers 200 with an empty body instead of a page.
		HttpResponse<String> reply = browser.get(CONFIG, "ipslaUserPrefKey", "wanView", "ipslaUserPrefValue", "table");
		assertEquals(200, reply.statusCode());
		assertEquals("", reply.body());
		browser.get(CONFIG, "ipslaUserPrefKey", "wanView", "ipslaUserPrefValue", "map");
		// The second value replaced the first, since wanView reads back as map.
		assertEquals("map", Db.row("SELECT PREFVALUE FROM IpslaUserPreference WHERE PREFKEY = 'wanView'").get("PREFVALUE"));
	}

	@Test
	public void snapshotPagesGoToTheirHomes() throws Exception {
		assertEquals("wan-router", attribute(browser.get(CONFIG, "isforsnapshotAction", "yes", "Source", "wan-router"), "Source"));
		HttpResponse<String> voip = browser.get(CONFIG, "isFromSnapshot", "yes", "monitorType", "VoIPMonitor", "screenWidth", "1600");
		// screenWidth 1600 makes the VoIP view default to Last7Days; without it the period is
		// Last24Hours.
		assertEquals("yes", attribute(voip, "showVoipTab"));
		assertEquals("Last7Days", attribute(voip, "availPeriod"));
		assertEquals("Last24Hours", attribute(browser.get(CONFIG, "isFromSnapshot", "yes", "monitorType", "VoIPMonitor"), "availPeriod"));
		HttpResponse<String> wan = browser.get(CONFIG, "isFromSnapshot", "yes", "monitorType", "WANMonitor");
		// A WAN snapshot opens the settings tab and sets no VoIP tab.
		assertEquals("settings", attribute(wan, "selectedIpslaTab"));
		assertNull(attribute(wan, "showVoipTab"));
	}

	@Test
	public void echoTemplateIsSavedUpdatedAndReset() throws Exception {
		// With no saved row, these defaults are shown.
		assertEquals("{EchoPayload=28, Pollinterval=60, Timeout=5, EchoTos=0, configurePathEcho=false}",
				attribute(browser.get(CONFIG, "getTemplate", "showEchoTemplate"), "Echomap"));
		for (String payload : new String[] { "64", "100" }) {
			HttpResponse<String> page = browser.post(CONFIG, "AddMon", "updateEchoSettings", "RttPayload", payload, "Pollinterval", "120", "Timeout",
					"10", "Tos", "4", "enablePathEcho", "true");
			assertEquals("webclient.ipsla.tempsave", attribute(page, "result"));
		}
		// Two saves leave one template row, which holds the later payload 100.
		assertEquals(1, count("SELECT COUNT(*) FROM EchoSettingsTemplate"));
		assertEquals("{EchoPayload=100, Pollinterval=120, Timeout=10, EchoTos=4, configurePathEcho=true}",
				attribute(browser.get(CONFIG, "getTemplate", "showEchoTemplate"), "Echomap"));
		// Resetting deletes the row and answers with the defaults again.
		assertEquals("{EchoPayload=28, Pollinterval=60, Timeout=5, EchoTos=0, configurePathEcho=false}",
				attribute(browser.get(CONFIG, "AddMon", "resetEchoSettings"), "Echomap"));
		assertEquals(0, count("SELECT COUNT(*) FROM EchoSettingsTemplate"));
	}

	@Test
	public void voipTemplateIsSavedShownOnItsPageAndReset() throws Exception {
		String page = browser.get(CONFIG, "getTemplate", "showVoipTemplate").body();
		assertTrue(page.contains("value=\"16384\" name=\"DstnPort\""));
		assertTrue(page.contains("<option value=\"G711a\" selected>"));
		// Codec G.729 is stored as codec id 3 while the other fields stay text, as the row below
		// shows.
		browser.post(CONFIG, "AddMon", "updateVoipSettings", "DstnPort", "20000", "Codec", "G.729", "VoipInterval", "30", "VoipTimeout", "3", "VoipTOS",
				"8", "MOS", "3");
		assertEquals(List.of("20000", 3, "30", "3", "8", "3"), List.copyOf(Db.row("SELECT SOURCE_PORT, SIMULATED_VOIPCODECID, POLL_INTERVAL,"
				+ " TIMEOUT, TYPE_OF_SERVICE, MOS_ADV_FACTOR FROM VOIPJitterSettingsTemplate WHERE ID = 1").values()));
		page = browser.get(CONFIG, "getTemplate", "showVoipTemplate").body();
		assertTrue(page.contains("value=\"20000\" name=\"DstnPort\""));
		assertTrue(page.contains("<option value=\"G.729\" selected>"));
		page = browser.get(CONFIG, "AddMon", "resetVoipSettings").body();
		assertTrue(page.contains("value=\"16384\" name=\"DstnPort\""));
	}

	@Test
	public void thresholdLimitsAndProfilesAreSavedAndReset() throws Exception {
		browser.post(CONFIG, "AddMon", "updateThreshold", "warningRtt", "100", "errorRtt", "200", "warningMos", "3.5", "errorMos", "2.5",
				"warningJitter", "", "errorJitter", "", "warningPacketloss", "5", "errorPacketloss", "", "warningLatency", "1", "errorLatency", "9",
				"ProfileID1", "7", "selectedProfile7", "true", "ProfileID2", "8", "selectedProfile8", "false");
		// a second save updates the rows; a limit pair with an empty half is left out
		HttpResponse<String> page = browser.post(CONFIG, "AddMon", "updateThreshold", "warningRtt", "150", "errorRtt", "300", "errorJitter", "",
				"errorPacketloss", "", "errorLatency", "", "ProfileID1", "8", "selectedProfile8", "true", "ProfileID3", "9", "selectedProfile9", "true");
		assertEquals("webclient.ipsla.tempsave", attribute(page, "result"));
		page = browser.get(CONFIG, "getTemplate", "ThresholdTemplate");
		// THRESHOLD_ID 1 holds the second save's RTT pair 150 and 300; 2 and 9 keep the first
		// save's MOS and latency pairs, because the second save posted no complete pair for them;
		// jitter and packet loss were never complete and have no rows.
		assertEquals("[{WARNING_LIMIT=150, THRESHOLD_ID=1, ERROR_LIMIT=300}, {WARNING_LIMIT=3.5, THRESHOLD_ID=2, ERROR_LIMIT=2.5}, "
				+ "{WARNING_LIMIT=1, THRESHOLD_ID=9, ERROR_LIMIT=9}]", attribute(page, "thresholdList"));
		// ProfileID3 follows a gap in the numbering, so it is not read
		assertEquals("[{profileid=7}, {profileid=8}]", attribute(page, "selectedProfile"));
		// Resetting removes every threshold row.
		assertEquals("[]", attribute(browser.get(CONFIG, "AddMon", "resetThresholdSettings"), "thresholdList"));
	}

	@Test
	public void summaryShowsTheScheduleTargetsAndTemplates() throws Exception {
		Db.update("INSERT INTO IpslaThresholdLimits VALUES (1, '100', '200')");
		HttpResponse<String> page = browser.post(CONFIG, "showSummary", "yes", "monitorType", "VoIPMonitor", "Source", "wan-router", "targetIp",
				"127.0.0.4,127.0.0.1", "sourceInterface", "127.0.0.6", "startType", "2030-01-02", "startHr", "08", "startMin", "15", "endType",
				"2030-01-03", "endHr", "09", "endMin", "45");
		// A start date with hour 08 and minute 15 prints as "08:15  Jan 02,30": time first, then
		// two spaces, then a two-digit year.
		assertEquals("08:15  Jan 02,30", attribute(page, "starttime"));
		assertEquals("09:45  Jan 03,30", attribute(page, "endtime"));
		assertEquals("wan-router", attribute(page, "source"));
		// The VoIP summary carries the VoIP template, with the port under the key surcePort, and
		// no echo map.
		assertTrue(attribute(page, "Voipmap").contains("surcePort=16384"));
		assertNull(attribute(page, "Echomap"));
		// Thresholdlist shows the one limit row inserted above.
		assertEquals("[{WARNING_LIMIT=100, THRESHOLD_ID=1, ERROR_LIMIT=200}]", attribute(page, "Thresholdlist"));
		page = browser.post(CONFIG, "showSummary", "yes", "monitorType", "WANMonitor", "Source", "wan-router", "targetIp", "127.0.0.4",
				"sourceInterface", "any", "startType", "startNow", "endType", "Forever");
		// startNow with Forever prints the end time as "forever", and a WAN summary carries the
		// echo defaults.
		assertEquals("forever", attribute(page, "endtime"));
		assertTrue(attribute(page, "Echomap").contains("EchoPayload=28"));
	}

	@Test
	public void addingMonitorsIsRefusedByTheLicence() throws Exception {
		HttpResponse<String> page = browser.post(CONFIG, "AddMon", "AddMon", "action", "quickConfigAction", "monitorType", "WANMonitor", "Source",
				"wan-router", "CollectorName", "hq", "targetIp", "127.0.0.4", "targetDp", "core-switch", "errorLimit", "300");
		// The refusal shows the licence message, zero monitors and a disabled state.
		assertEquals("true", attribute(page, "showLicenseMsg"));
		assertEquals("0", attribute(page, "NoOfMonitors"));
		assertEquals("false", attribute(page, "isEnabled"));
		page = browser.post(CONFIG, "action", "ADD", "firstTime", "false", "isFromAdmin", "true", "deviceName", "wan-router", "targetList",
				"127.0.0.4,127.0.0.1");
		assertEquals("0", attribute(page, "NoOfMonitors"));
		assertNull(attribute(page, "successmsg"));
		// Neither request stored a Collector or a history row, so the two counts sum to 0.
		assertEquals(0, count("SELECT COUNT(*) FROM Collector") + count("SELECT COUNT(*) FROM ProbeConfigHistory"));
		// with no target the licence has nothing to refuse
		page = new Client().post(CONFIG, "action", "ADD", "isFromAdmin", "true", "deviceName", "wan-router", "targetList", "127.0.0.4");
		// A new Client has its own session; its one-target add comes back with requestid SNAPSHOT
		// and the device name.
		assertEquals("SNAPSHOT", attribute(page, "requestid"));
		assertEquals("wan-router", attribute(page, "name"));
	}

	@Test
	public void routerInterfacesAreListed() throws Exception {
		assertEquals("[127.0.0.5, 127.0.0.6]", attribute(browser.post(CONFIG, "AddMon", "ShowInterface", "Source", "wan-router"), "SourceInterfaceList"));
		HttpResponse<String> page = browser.post(CONFIG, "action", "showAdd", "deviceName", "wan-router");
		assertEquals("wan-router", attribute(page, "name"));
		String body = page.body();
		// The form offers "any" before the router's own interfaces.
		assertTrue(body.indexOf("name=\"sourceInterfaceList\" value=\"any\"") < body.indexOf("name=\"sourceInterfaceList\" value=\"127.0.0.5\""));
		assertTrue(body.contains("name=\"sourceInterfaceList\" value=\"127.0.0.6\""));
	}

	@Test
	public void deletedMonitorLeavesItsHistory() throws Exception {
		monitor("hq", 1, 1, 1, "127.0.0.4", "127.0.0.1");
		monitor("calls", 9, 2, 3, "127.0.0.2");
		// Deleting hq returns the removal key and an empty probe list.
		HttpResponse<String> page = browser.get(CONFIG, "action", "DELETE", "ipslaMonitor", "hq");
		assertEquals("webclient.ipsla.remove", attribute(page, "successmsg"));
		assertEquals("[]", attribute(page, "probeDetails"));
		assertEquals(List.of("calls"), List.copyOf(Db.row("SELECT COLLECTORNAME FROM Collector").values()));
		// The counts are whole and non-negative, so the product is 1 only when each of the five
		// tables holds exactly one row, the single probe of calls.
		assertEquals(1, count("SELECT COUNT(*) FROM ProbeGroup") * count("SELECT COUNT(*) FROM IpEcho") * count("SELECT COUNT(*) FROM PolledData")
				* count("SELECT COUNT(*) FROM ProbeVsPollId") * count("SELECT COUNT(*) FROM Target"));
		assertEquals("hq 127.0.0.4 Deleted 1, hq 127.0.0.1 Deleted 1", Db.row("SELECT LISTAGG(COLLECTORNAME || ' ' || TARGETNAME || ' ' || STATUS"
				+ " || ' ' || OPERATION_TYPE, ', ') WITHIN GROUP (ORDER BY TARGETNAME DESC) FROM ProbeConfigHistory").values().iterator().next());
		String history = attribute(browser.get("/admin/ShowIPSLAMonitors.do", "viewId", "showHistory"), "historyInfo");
		// The history view shows both deletions, each with a time starting with a four-digit year.
		assertTrue(history, history.matches("\\[\\{Status=Deleted, Time=\\d{4}-.*, Source=wan-router\\}, \\{Status=Deleted, .*\\}\\]"));
	}

	@Test
	public void linkOfATargetIsItsProbeFromThatRouter() throws Exception {
		monitor("hq", 1, 1, 1, "127.0.0.4", "127.0.0.1");
		assertEquals("IpSla_2", new IPSLAConfigAction().getLinkManagedObject("127.0.0.1", "wan-router"));
		assertEquals("IpSla_", new IPSLAConfigAction().getLinkManagedObject("127.0.0.1", "core-switch"));
	}

	@Test
	public void monitorsAreListedByKindAndBusinessView() throws Exception {
		monitor("hq", 1, 1, 1, "127.0.0.4", "127.0.0.1");
		monitor("calls", 9, 2, 3, "127.0.0.2");
		stats(1, 1, 10, 200, 190, 0);
		stats(1, 2, 15, 200, 170, 0);
		HttpResponse<String> page = browser.get("/admin/ShowIPSLAMonitors.do", "viewId", "showAll");
		// Length 3 matches the three targets and noOfProbes 2 matches the two monitors; filtering
		// to VoIP below leaves 1.
		assertEquals("3", attribute(page, "Length"));
		assertEquals("2", attribute(page, "noOfProbes"));
		String probes = attribute(page, "probeDetails");
		assertTrue(probes, probes.startsWith("[{pollTime="));
		assertTrue(probes, probes.contains("name=hq, description=about hq,") && probes.contains("countDesc=2 Links, childCount=2"));
		// probe 1: two collections of each table join into four rows: RTT (10+10+15+15)/4, completions 720 of 800
		assertTrue(probes, probes.contains("availability=90.00, rttScaleValue=1.84, Errors=80, Target=127.0.0.4, RTT=12.5"));
		// Probe 2 has no statistics, so its availability is 0 and its RTT and errors are dashes;
		// probe 1's 90.00 above is 720 / 800, and its Errors 80 is 800 - 720.
		assertTrue(probes, probes.contains("availability=0, rttScaleValue=0.00, Errors=-, Target=127.0.0.1, RTT=-"));
		// The next poll time is probe 1's TIMEVAL 1900000000001, printed in the page's pattern and
		// the default time zone.
		assertTrue(probes, probes.contains("Nextpolltime=" + new java.text.SimpleDateFormat("HH:mm:ss   MMM dd,yy").format(new java.util.Date(1900000000001L))));

		page = browser.get("/admin/ShowIPSLAMonitors.do", "monitorType", "VoIPMonitor");
		assertTrue(attribute(page, "probeDetails").contains("name=calls"));
		assertEquals("1", attribute(page, "noOfProbes"));
		// a business view's map holds the routers whose monitors it lists
		assertNull(attribute(browser.get("/admin/ShowIPSLAMonitors.do", "viewId", "Branch_bview.netmap"), "CollectorDetails"));
		// MapSymbol puts wan-router on the Branch view's map; the listing then holds probes 1 and
		// 3, keyed by probe id.
		Db.update("INSERT INTO MapSymbol VALUES ('wan-router', 'Branch_bview.netmap')");
		String listed = attribute(browser.get("/admin/ShowIPSLAMonitors.do", "viewId", "Branch_bview.netmap"), "CollectorDetails");
		assertTrue(listed, listed.contains("1={Errors=") && listed.contains("3={Errors=-, Target=127.0.0.2"));
	}

	@Test
	public void dashboardReportsTheLastDay() throws Exception {
		monitor("hq", 1, 1, 1, "127.0.0.4");
		// The statistics from 30 hours ago fall outside the last day, so only the row from an hour
		// ago is reported.
		stats(1, 1, 12.5, 200, 190, 10);
		stats(1, 30, 99, 100, 0, 100);
		HttpResponse<String> page = browser.get("/admin/ShowIPSLAMonitors.do", "viewId", "showDashboard");
		String rtt = attribute(page, "rttReport");
		// average 12.5, min 1 and max 99 come from that row, and availability 95.00% is 190 of
		// 200.
		assertTrue(rtt, rtt.matches("\\[\\{average=12.5, collectionTime=.*, maxlatency=99, totalAttempts=200, source=wan-router, collectorName=hq, "
				+ "minlatency=1, target=127.0.0.4\\}\\]"));
		String availability = attribute(page, "availabilityReport");
		assertTrue(availability, availability.matches("\\[\\{collectionTime=.*, totalAttempts=200, source=wan-router, availability=95.00%, "
				+ "collectorName=hq, target=127.0.0.4\\}\\]"));
	}

	@Test
	public void historyIsSortedAndPaged() throws Exception {
		for (int i = 1; i <= 30; i++) {
			// Collector names are "m", a letter and i, so i = 1 gives mB1 and i = 26 gives mA26.
			// The error code is 103 for i = 1, 513 for i = 2 and 5 for the rest. Each row is one
			// second later than the last. i = 30 gets type 9, which files it under VoIPMonitor.
			Db.update("INSERT INTO ProbeConfigHistory VALUES (?, ?, 'wan-router', ?, ?, 'Configured', ?)", "m" + (char) ('A' + i % 26) + i,
					i == 1 ? 103 : i == 2 ? 513 : 5, "10.0.0." + i, 1700000000000L + i * 1000L, i == 30 ? 9 : 1);
		}
		HttpResponse<String> page = browser.get("/admin/AddIPSLAMonitorForm.do", "History", "yes", "monitorType", "WANMonitor", "orderByColumn",
				"TIME", "isAscending", "false", "FROM_INDEX", "26", "TO_INDEX", "50");
		// Twenty-nine rows are of the WAN type; the one with type 9 is left for VoIPMonitor.
		assertEquals("29", attribute(page, "RECORDS"));
		String last = attribute(page, "Monitors");
		assertTrue(last, last.startsWith("[{Status=Configured, Target=10.0.0.4, DisplayName=wan-router, Error=ipsla.configHistory.error.noerror"));
		assertTrue(last, last.endsWith("Error=ipsla.configHistory.error.nortt, Time=" + new java.text.SimpleDateFormat("d MMM yyyy hh:mm:ss a z")
				.format(new java.util.Date(1700000001000L)) + ", CollectorName=mB1}]"));
		assertEquals(4, last.split("Status=").length - 1);
		String first = attribute(browser.get("/admin/AddIPSLAMonitorForm.do", "History", "yes", "orderByColumn", "COLLECTORNAME"), "Monitors");
		assertTrue(first, first.startsWith("[{Status=Configured, Target=10.0.0.26, DisplayName=wan-router, Error=ipsla.configHistory.error.noerror"));
		assertTrue(first, first.contains("Error=ipsla.configHistory.error.snmpCommunity"));
		page = browser.get("/admin/AddIPSLAMonitorForm.do", "History", "yes", "monitorType", "VoIPMonitor");
		assertEquals("1", attribute(page, "RECORDS"));
		// VoIP history is shown in the ipslaHome div.
		assertEquals("ipslaHome", attribute(page, "divName"));
	}

	@Test
	public void takenCollectorNameIsTold() throws Exception {
		monitor("hq", 1, 1, 1, "127.0.0.4");
		// A collector name already stored gets the samename key; an unused name gets an empty
		// result.
		assertEquals("webclient.ipsla.admin.samename", attribute(browser.get(CHECK, "fieldName", "CollectorName", "fieldvalue", "hq"), "result"));
		assertEquals("", attribute(browser.get(CHECK, "fieldName", "CollectorName", "fieldvalue", "branch"), "result"));
	}

	private String check(String field, String value, String... more) throws Exception {
		// Puts fieldName and fieldvalue first, then the extra name, value pairs from more.
		String[] params = new String[4 + more.length];
		System.arraycopy(new String[] { "fieldName", field, "fieldvalue", value }, 0, params, 0, 4);
		System.arraycopy(more, 0, params, 4, more.length);
		return attribute(browser.get(CHECK, params), "result");
	}

	@Test
	public void routerIsCheckedOverSnmp() throws Exception {
		assertEquals("", check("Source", "wan-router", "monitorType", "VoIPMonitor"));
		// none stands for no router chosen; an unknown device fails while its properties are read,
		// even for a community check.
		assertEquals("webclient.ipsla.admin.selrouter", check("Source", "none"));
		assertEquals("Reason: Problem in getting mo props for : branch-9", check("Source", "branch-9"));
		assertEquals("Reason: Problem in getting mo props for : branch-9", check("readCommunity", "x", "Source", "branch-9"));
		// A wrong read community is reported and the right one gives a null result; the write
		// community is accepted only as wanwrite, not as the read community.
		assertEquals("webclient.ipsla.admin.srcComm", check("readCommunity", "wanwrong", "Source", "wan-router"));
		assertNull(check("readCommunity", "wanread", "Source", "wan-router"));
		assertEquals("webclient.ipsla.admin.writecomm", check("writeCommunity", "wanread", "Source", "wan-router"));
		assertNull(check("writeCommunity", "wanwrite", "Source", "wan-router"));
		// an older IOS is too old for VoIP monitors only
		Db.update("UPDATE SnmpAgentValues SET OIDVALUE = 'Cisco IOS Software, Version 12.3(8)T' WHERE IPADDRESS = '127.0.0.5' AND OID = '1.3.6.1.2.1.1.1.0'");
		assertEquals("", check("Source", "wan-router", "monitorType", "WANMonitor"));
		assertEquals("webclient.ipsla.admin.verwar1", check("Source", "wan-router", "monitorType", "VoIPMonitor"));
		// a router that has no sysContact to set takes no write
		Db.update("DELETE FROM SnmpAgentValues WHERE IPADDRESS = '127.0.0.5' AND OID = '1.3.6.1.2.1.1.4.0'");
		assertEquals("ipsla.writecommunity.error", check("Source", "wan-router", "monitorType", "WANMonitor"));
		// localhost has no SNMP agent
		HttpResponse<String> page = browser.get(CHECK, "fieldName", "Source", "fieldvalue", "localhost", "monitorType", "WANMonitor");
		assertEquals("ipsla.readwritecommunity.error", attribute(page, "result"));
		assertEquals("public", attribute(page, "snmpReadCommunity"));
	}

	@Test
	public void numericFieldsAreCheckedAtTheirEdges() throws Exception {
		// Payload 3000 is accepted; a negative path echo payload, a TOS of 256 and a non-number
		// are each refused with the field's own key.
		assertEquals("", check("RttPayload", "3000"));
		assertEquals("webclient.ipsla.admin.PathEchoPayload", check("PathEchoPayload", "-1"));
		assertEquals("webclient.ipsla.admin.Tos", check("Tos", "256"));
		assertEquals("webclient.ipsla.admin.VoipTOS", check("VoipTOS", "ten"));
		// A poll interval of 4 is too small, while a VoIP interval of 604800 still passes.
		assertEquals("webclient.ipsla.admin.Pollinterval", check("Pollinterval", "4"));
		assertEquals("", check("VoipInterval", "604800"));
		// Poll interval and timeout are checked against each other from either side: timeout 6
		// above interval 5, or timeout 61 above interval 60, is refused.
		assertEquals("webclient.ipsla.admin.greaterTimeout", check("Pollinterval", "5", "timeout", "6"));
		assertEquals("webclient.ipsla.admin.lessTimeout", check("Timeout", "61", "pollinterval", "60"));
		// Destination port 32768 is refused, while source port 49152 is accepted on wan-router.
		assertEquals("webclient.ipsla.admin.destport", check("DstnPort", "32768"));
		assertEquals("", check("sourcePort", "49152", "Source", "wan-router"));
		monitor("calls", 9, 2, 3, "127.0.0.2");
		// Once calls holds source port 16384 on wan-router, that port is occupied there but still
		// free on core-switch.
		assertEquals("ipsla.srcport.occupied", check("sourcePort", "16384", "Source", "wan-router"));
		assertEquals("", check("sourcePort", "16384", "Source", "core-switch"));
		// MOS 5.1 lies outside its range.
		assertEquals("webclient.ipsla.admin.inrange", check("MOS", "5.1"));
		// a warning above its error limit
		assertEquals(" ", check("warningMos", "3.5", "upperfieldvalue", "4"));
		// A warning of 3.5 under its upper 4 gives a single space, while 4.5 above it gives
		// lessthanupp; a warning RTT of 300 over 200 is reported as out of range instead.
		assertEquals("webclient.ipsla.admin.lessthanupp", check("warningMos", "4.5", "upperfieldvalue", "4"));
		assertEquals("webclient.ipsla.admin.inrange", check("warningRtt", "300", "upperfieldvalue", "200"));
		// Latency 60000 is accepted and jitter 60001 is refused.
		assertEquals("", check("errorLatency", "60000"));
		assertEquals("webclient.ipsla.admin.inrange", check("errorJitter", "60001"));
	}

	@Test
	public void troubleshootAsksTheRouterForTheOperation() throws Exception {
		monitor("hq", 1, 1, 1, "127.0.0.4", "127.0.0.1");
		// Operation 102 now reads '2', while 101 keeps '1'.
		Db.update("UPDATE SnmpAgentValues SET OIDVALUE = '2' WHERE OID = ?", ADMIN_STATUS + "102");
		HttpResponse<String> page = browser.get(CHECK, "action", "troubleshoot", "srcName", "wan-router", "operationId", "101", "echoOperId", "101",
				"probeId", "1", "monitorType", "WANMonitor");
		// Operation 101 reads active(1), with read community success, and licenseStatus comes back
		// critical.
		assertEquals("active(1)", attribute(page, "result"));
		assertEquals("webclient.ipsla.monitor.active", attribute(page, "monitormsg"));
		assertEquals("webclient.ipsla.readcommunity.success", attribute(page, "communitymsg"));
		assertEquals("critical", attribute(page, "licenseStatus"));
		// nextPollTime is probe 1's TIMEVAL printed as yyyy-MM-dd HH:mm:ss.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1900000000001L)), attribute(page, "nextPollTime"));
		// Operation 102, now '2', is reported as not in service, and operation id 7, which has no
		// row, as not existing.
		page = browser.get(CHECK, "action", "troubleshoot", "srcName", "wan-router", "operationId", "102", "monitorType", "VoIPMonitor");
		assertEquals("webclient.ipsla.monitor.notInService", attribute(page, "monitormsg"));
		assertEquals("webclient.ipsla.monitor.notexists",
				attribute(browser.get(CHECK, "action", "troubleshoot", "srcName", "wan-router", "operationId", "7", "monitorType", "WANMonitor"), "monitormsg"));
		// For an unknown device only the community message is set, with no monitor message.
		page = browser.get(CHECK, "action", "troubleshoot", "srcName", "branch-9", "operationId", "7", "monitorType", "WANMonitor");
		assertEquals("Reason: Problem in getting mo properties for : branch-9", attribute(page, "communitymsg"));
		assertNull(attribute(page, "monitormsg"));
	}

	@Test
	public void staticPagesAndDevicesToImport() throws Exception {
		// The marketing and help actions answer 200.
		assertEquals(200, browser.get(CHECK, "action", "ipslaMarketing").statusCode());
		assertEquals(200, browser.get(CHECK, "action", "showHelp").statusCode());
		String page = browser.get("/admin/IPSLADeviceGroupAction.do", "operation", "importDevices", "category", "Router").body();
		// Importing Router devices lists the addresses and the display names as two lists, with no
		// device already selected.
		assertTrue(page.contains("name=\"availableDevices\" value=\"[127.0.0.4, 127.0.0.2, 127.0.0.3, 127.0.0.1, 127.0.0.5]\""));
		assertTrue(page.contains("name=\"availableDisplay\" value=\"[core-switch, dc1, fileserver, localhost, wan-router]\""));
		assertTrue(page.contains("name=\"categoryName\" value=\"Router\""));
		assertFalse(page.contains("name=\"selectedDevices\" value=\"[1"));
	}
}
