/*
 * Exercises the Windows event log rule pages over HTTP, with a freshly started server per test,
 * and checks both the request attributes and the rows stored. save posts the rule form, ruleID
 * finds a rule's key by its name, and field with set read multi-valued form fields without regard
 * to order. Rules are added before they are opened, modified or deleted, and custom logs are added
 * through AddCustomEventLogAction.do before rules are saved against them.
 */
package com.adventnet.me.opmanager.webclient.admin.wineventlog;

import static standin.Db.column;
import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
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
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The Windows event log rule jobs, over HTTP against the running web app, with
 * what the stand-in server then holds.
 */
public class EventLogRulesTest {

	/**
	 * Rule list, add, modify and delete page; the operation parameter chooses the job.
	 */
	private static final String RULES = "/admin/EventLogRules.do";

	/**
	 * Custom log and device page; the methodCall parameter chooses the job.
	 */
	private static final String CUSTOM = "/admin/AddCustomEventLogAction.do";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/**
	 * Builds alternating name/value pairs: the Save button, then operation, name, logFile and
	 * logFileID, then the extra pairs in more, so more must have an even length. List.of rejects
	 * null, so no argument may be null.
	 */
	private HttpResponse<String> save(String operation, String name, String logFile, String logFileID, String... more) throws Exception {
		List<String> params = new ArrayList<String>(List.of("Save", "Save", "operation", operation, "name", name, "logFile", logFile,
				"logFileID", logFileID));
		params.addAll(List.of(more));
		return browser.post(RULES, params.toArray(new String[0]));
	}

	/**
	 * Relies on rule names being unique, which the server enforces across logs. The key goes
	 * through Number because the driver's numeric type is not fixed here.
	 */
	private static int ruleID(String name) {
		return ((Number) Db.row("SELECT RULEID FROM EventLogRules WHERE RULENAME = ?", name).get("RULEID")).intValue();
	}

	/** A field of the form bean that the plain view shows, as a set where it is an array. */
	private static String field(HttpResponse<String> page, String name) {
		String bean = attribute(page, "EventLogRuleBean");
		// Skips the leading comma, the name and "=" to reach the value. For ",thresholdTime=10,"
		// the index of the match plus 13 plus 2 lands on "1". The field therefore must be preceded
		// by a comma in the bean string.
		int at = bean.indexOf("," + name + "=") + name.length() + 2;
		// A value in braces is an array, returned as its comma-separated contents. Any other value
		// ends at the next comma, so it must not contain one and another field must follow it.
		return bean.charAt(at) == '{' ? bean.substring(at + 1, bean.indexOf('}', at)) : bean.substring(at, bean.indexOf(',', at));
	}

	private static Set<String> set(String commaList) {
		// "".split(",") yields one empty string, so an empty list is mapped to an empty set
		// explicitly. TreeSet makes the comparison ignore order.
		return new TreeSet<String>(commaList.isEmpty() ? List.of() : Arrays.asList(commaList.split(",")));
	}

	@Test
	public void ruleIsAddedListedOpenedModifiedAndDeleted() throws Exception {
		assertEquals("[]", attribute(browser.get(RULES), "rules"));
		// The add form for the security log offers only its two event types, every severity
		// including the ignore choice, and Critical as the default.
		HttpResponse<String> page = browser.get(RULES, "operation", "add", "logFile", "security", "logFileID", "2");
		assertEquals("audit success,audit failure", field(page, "eventTypeAll"));
		assertEquals("Critical,Trouble,Attention,Service Down,Clear,Or, ignore the event", field(page, "severityList"));
		assertEquals("Critical", attribute(page, "selSeverity"));

		// The event id is sent padded with spaces and comes back in the stored row as plain 1000.
		page = save("add", "App errors", "application", "1", "selEventType", "error", "selEventType", "warning", "selSeverity", "Trouble",
				"failureThreshold", "3", "thresholdTime", "10", "eventID", " 1000 ", "source", "MyApp", "message", "disk");
		assertEquals("webclient.admin.eventlog.add.success", attribute(page, "success"));
		save("add", "Backup", "application", "1");
		int id = ruleID("App errors");
		page = browser.get(RULES);
		// rules lists each id followed by its name, in the order the rules were added.
		assertEquals("[" + id + ", App errors, " + ruleID("Backup") + ", Backup]", attribute(page, "rules"));
		assertEquals("2", attribute(page, "noOfRules"));
		// One row joins the stored columns with "|", including the sum for error plus warning,
		// threshold 3 and interval 10.
		assertEquals(List.of("App errors|1|1000|MyApp|disk|18|2|3|10"), column("SELECT RULENAME || '|' || LOGFILEID || '|' || EVENTID || '|'"
				+ " || SOURCE || '|' || MESSAGE || '|' || EVENTTYPE || '|' || STATUS || '|' || FAILURETHRESHOLD || '|' || THRESHOLDINTERVAL"
				+ " FROM EventLogRules WHERE RULEID = ?", id));
		// Saving also writes a parser row naming the log file and a notification service named by
		// the rule id. Each rule's name becomes an alarm code in CriteriaOptions.
		assertEquals(List.of("application"), column("SELECT LOGFILENAME FROM EventLogParserRules WHERE RULEID = ?", id));
		assertTrue(column("SELECT NAME FROM NotificationServices WHERE TASK = 'EVENTLOGRULES'").contains(id + ""));
		assertEquals(List.of("App errors", "Backup"), column("SELECT ALARMCODE FROM CriteriaOptions WHERE TASK = 'EVENTLOGRULES' ORDER BY 1"));

		// fromPage=Alarms comes back as fromAlarmsPage, and the form is refilled with the saved
		// severity, types and interval.
		page = browser.get(RULES, "operation", "modify", "ruleID", id + "", "logFile", "application", "fromPage", "Alarms");
		assertEquals("true", attribute(page, "fromAlarmsPage"));
		assertEquals("Trouble", attribute(page, "selSeverity"));
		assertEquals(set("error,warning"), set(field(page, "selEventType")));
		assertEquals("10", field(page, "thresholdTime"));

		// an ignore rule keeps its choice, stored as -2; no interval is stored as -1
		page = save("modify", "App failures", "application", "1", "ruleID", id + "", "selEventType", "critical", "selSeverity",
				"Or, ignore the event", "thresholdTime", "");
		assertEquals("webclient.admin.eventlog.modify.success", attribute(page, "success"));
		assertEquals(List.of("App failures|-2|24|-1"),
				column("SELECT RULENAME || '|' || STATUS || '|' || EVENTTYPE || '|' || THRESHOLDINTERVAL FROM EventLogRules WHERE RULEID = ?", id));
		page = browser.get(RULES, "operation", "modify", "ruleID", id + "", "logFile", "application");
		assertEquals("Or, ignore the event", attribute(page, "selSeverity"));
		// The missing interval is shown as "<NULL>" escaped for HTML, so it is unescaped before
		// comparing.
		assertEquals("<NULL>", field(page, "thresholdTime").replace("&lt;", "<").replace("&gt;", ">"));

		// Deleting a rule also deletes its parser row; only Backup's parser row remains.
		page = browser.get(RULES, "operation", "delete", "ruleID", id + "", "logFile", "application");
		assertEquals("webclient.admin.eventlogrule.delete.success", attribute(page, "success"));
		assertEquals(List.of("Backup"), column("SELECT RULENAME FROM EventLogRules"));
		assertEquals(List.of(ruleID("Backup")), column("SELECT RULEID FROM EventLogParserRules"));
	}

	/**
	 * Every non-empty subset of each log's event types is saved as a rule and opened again. The
	 * opened form must show exactly the chosen types.
	 */
	@Test
	public void everyEventTypeChoiceIsStoredAsItsSumAndReadBack() throws Exception {
		String[][] logs = { { "application", "1", "error", "warning", "information", "critical" }, { "security", "2", "audit success",
				"audit failure" } };
		for (String[] log : logs) {
			int types = log.length - 2;
			// choice runs from 1 to 2^types-1, and bit t selects log[t+2]. For example,
			// application choice 3 is error and warning, choice 15 is all four, and security
			// choice 3 is both audit types.
			for (int choice = 1; choice < 1 << types; choice++) {
				List<String> params = new ArrayList<String>();
				for (int t = 0; t < types; t++) {
					if ((choice & 1 << t) != 0) {
						params.addAll(List.of("selEventType", log[t + 2]));
					}
				}
				// Log name plus choice number, so every rule name is unique across both loops.
				String name = log[0] + choice;
				save("add", name, log[0], log[1], params.toArray(new String[0]));
				HttpResponse<String> page = browser.get(RULES, "operation", "modify", "ruleID", ruleID(name) + "", "logFile", log[0]);
				Set<String> chosen = new TreeSet<String>();
				// params alternates name and value, so the odd indexes hold the chosen type names.
				for (int i = 1; i < params.size(); i += 2) {
					chosen.add(params.get(i));
				}
				assertEquals(name, chosen, set(field(page, "selEventType")));
			}
		}
		// The three subsets traced above, and the sums their rows must hold.
		assertEquals(List.of(18), column("SELECT EVENTTYPE FROM EventLogRules WHERE RULENAME = 'application3'"));
		assertEquals(List.of(47), column("SELECT EVENTTYPE FROM EventLogRules WHERE RULENAME = 'application15'"));
		assertEquals(List.of(3), column("SELECT EVENTTYPE FROM EventLogRules WHERE RULENAME = 'security3'"));
	}

	/**
	 * Each refusal sends a message key in success and leaves the rules table unchanged.
	 */
	@Test
	public void ruleMistakesAreRefused() throws Exception {
		// empty and taken names go back to the form
		HttpResponse<String> page = save("add", " ", "application", "1");
		// A name of spaces counts as empty, and the form is shown again.
		assertEquals("webclient.admin.eventlog.add.empty", attribute(page, "success"));
		assertEquals("EventLogRules", attribute(page, "rightPanelKey"));
		save("add", "Backup", "application", "1");
		// Backup already exists in application, so the same name in system is refused. Names are
		// therefore unique across logs, and fromPage is kept on the refused form.
		page = save("add", "Backup", "system", "3", "fromPage", "Alarms");
		assertEquals("webclient.admin.eventlog.add.exists", attribute(page, "success"));
		assertEquals("true", attribute(page, "fromAlarmsPage"));
		// no log file id, or an unknown rule: the list, with the message
		page = save("add", "Other", "application", "");
		// With no log file id, the rule list is shown with the message instead of the form.
		assertEquals("webclient.admin.eventlog.add.unknownlog", attribute(page, "success"));
		assertTrue(attribute(page, "rules").endsWith(", Backup]"));
		page = save("modify", "Other", "application", "1", "ruleID", "99");
		assertEquals("webclient.admin.eventlog.modify.notexists", attribute(page, "success"));
		assertEquals(List.of("Backup|1"), column("SELECT RULENAME || '|' || LOGFILEID FROM EventLogRules"));
		// Opening an unknown rule gives a form with no severity set, and the list still counts one
		// rule.
		page = browser.get(RULES, "operation", "modify", "ruleID", "99", "logFile", "application");
		assertNull(attribute(page, "selSeverity"));
		assertEquals("1", attribute(page, "noOfRules"));
	}

	/**
	 * The name check returns a message key for an empty name or a known log, and an empty body for
	 * a free name. "Application" counts as known although the stored name is lower case.
	 */
	@Test
	public void customLogIsCheckedAddedAndDeletedWithItsRules() throws Exception {
		assertEquals("webclient.admin.eventlog.customeventlog.emptymsg", browser.get(CUSTOM, "methodCall", "checkLogFileName",
				"logFileName", "").body());
		assertEquals("webclient.admin.eventlog.customeventlog.existingmsg", browser.get(CUSTOM, "methodCall", "checkLogFileName",
				"logFileName", "Application").body());
		assertEquals("", browser.get(CUSTOM, "methodCall", "checkLogFileName", "logFileName", "DNS Server").body());

		// addRule stores the name in lower case and marks it CUSTOM. It creates one default rule
		// "Any failure in <name>", then redirects with the new id and the name encoded with "+".
		HttpResponse<String> reply = browser.get(CUSTOM, "methodCall", "addRule", "logFileName", "DNS Server");
		Map<String, Object> log = Db.row("SELECT LOGFILEID, CUSTOM FROM EventLogFiles WHERE LOGFILENAME = 'dns server'");
		assertEquals(Boolean.TRUE, log.get("CUSTOM"));
		String id = log.get("LOGFILEID") + "";
		assertTrue(reply.headers().firstValue("Location").get().endsWith("/admin/EventLogRules.do?AddCustomLogFileAction=true&logFileId=" + id
				+ "&logFileName=dns+server"));
		assertEquals(List.of("Any failure in dns server|18|1"), column("SELECT RULENAME || '|' || EVENTTYPE || '|' || STATUS"
				+ " FROM EventLogRules WHERE LOGFILEID = ?", log.get("LOGFILEID")));
		HttpResponse<String> page = browser.get(RULES, "AddCustomLogFileAction", "true", "logFileId", id, "logFileName", "dns server");
		// Following the redirect marks the new log's id as newlyAddedRule.
		assertEquals(id, attribute(page, "newlyAddedRule"));
		browser.get(CUSTOM, "methodCall", "addRule", "logFileName", "Windows PowerShell");
		assertEquals(2, column("SELECT RULENAME FROM EventLogRules WHERE RULENAME LIKE 'Any failure in %'").size());

		save("add", "Zone transfers", "dns server", id);
		// Deleting a custom log removes the log and every rule stored for it: both the default
		// rule and "Zone transfers". The other custom log's default rule has no parser row, so no
		// parser rows remain.
		page = browser.get(RULES, "deleteAction", "true", "logFileId", id);
		assertEquals("webclient.eventlog.delete.msg", attribute(page, "success"));
		assertEquals(List.of("Any failure in windows powershell"), column("SELECT RULENAME FROM EventLogRules"));
		assertEquals(List.of(), column("SELECT LOGFILENAME FROM EventLogParserRules"));
		assertEquals(List.of("application", "security", "system", "windows powershell"),
				column("SELECT LOGFILENAME FROM EventLogFiles ORDER BY LOGFILEID"));
		// a standard log stays
		assertNull(attribute(browser.get(RULES, "deleteAction", "true", "logFileId", "1"), "success"));
		// Three standard logs plus windows powershell remain.
		assertEquals(4, column("SELECT LOGFILEID FROM EventLogFiles").size());
	}

	@Test
	public void deviceLogsAreReadWithItsAccounts() throws Exception {
		// The add page lists the devices by full name and by display name, in matching order.
		HttpResponse<String> page = browser.get(CUSTOM, "methodCall", "showAddPage");
		assertEquals("dc1.corp.local,fileserver.corp.local", field(page, "devicesList"));
		assertEquals("dc1,fileserver", field(page, "deviceDisplayList"));

		browser.get(CUSTOM, "methodCall", "addRule", "logFileName", "DNS Server");
		// With the right password the reply lists the device's logs. Each is flagged Existing when
		// a log of that name is known here, so DNS Server counts only because addRule ran above;
		// the device has five logs in all.
		String xml = browser.post(CUSTOM, "methodCall", "queryDevice", "deviceName", "dc1.corp.local", "userName", "administrator",
				"password", "Dc1-admin", "pollInterval", "5").body();
		for (String log : List.of("Application", "Security", "System", "DNS Server")) {
			assertTrue(log, xml.contains("<LogFileName>" + log + "</LogFileName><Existing>true</Existing>"));
		}
		assertTrue(xml.contains("<LogFileName>Directory Service</LogFileName><Existing>false</Existing>"));
		assertEquals(5, xml.split("<LogFileName>").length - 1);
		// A wrong password yields an XML document with an empty message.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><message></message>", browser.post(CUSTOM, "methodCall",
				"queryDevice", "deviceName", "dc1.corp.local", "userName", "administrator", "password", "Files-admin", "pollInterval", "5").body());

		// The check passes only with the password that belongs to the named device; the same
		// password fails on dc1.
		assertEquals("<AuthenticationCheck><PASSED>true</PASSED></AuthenticationCheck>", browser.post(CUSTOM, "methodCall",
				"checkAuthentication", "deviceName", "fileserver.corp.local", "userName", "administrator", "password", "Files-admin").body());
		assertEquals("<AuthenticationCheck><PASSED>false</PASSED></AuthenticationCheck>", browser.post(CUSTOM, "methodCall",
				"checkAuthentication", "deviceName", "dc1.corp.local", "userName", "administrator", "password", "Files-admin").body());

		// With no HRDetails row the credentials show a placeholder name and a blank password.
		// Stored values are XML-escaped, and the name localhost sets LOCALHOST to true.
		assertTrue(browser.get(CUSTOM, "methodCall", "getCredentials", "agentName", "dc1.corp.local").body()
				.contains("<USERNAME>No Credentials Associated</USERNAME><PWD>  </PWD><LOCALHOST>false</LOCALHOST>"));
		Db.update("INSERT INTO HRDetails (AGENTNAME, USERNAME, PASSWORD) VALUES ('dc1.corp.local', 'svc<mon>', 'p&w')");
		assertTrue(browser.get(CUSTOM, "methodCall", "getCredentials", "agentName", "dc1.corp.local").body()
				.contains("<USERNAME>svc&lt;mon&gt;</USERNAME><PWD>p&amp;w</PWD><LOCALHOST>false</LOCALHOST>"));
		assertTrue(browser.get(CUSTOM, "methodCall", "getCredentials", "agentName", "localhost").body().contains("<LOCALHOST>true</LOCALHOST>"));
	}

	/**
	 * The details page offers the log names. selectedCategory 2, the security log's id, lists only
	 * its rules, ids and names in the order they were added.
	 */
	@Test
	public void rulesOfTheChosenLogAreShownAndPassedToAssociation() throws Exception {
		save("add", "Backup", "application", "1");
		save("add", "Logons", "security", "2");
		save("add", "Audit", "security", "2");
		String details = "/admin/EventLogDetailsAction.do";
		assertTrue(browser.get(details).body().contains("name=\"optionListName\" value=\"[application, security, system]\""));
		String page = browser.get(details, "selectedCategory", "2").body();
		assertTrue(page.contains("name=\"selectedList\" value=\"[" + ruleID("Logons") + ", " + ruleID("Audit") + "]\""));
		assertTrue(page.contains("name=\"selectedDisplayList\" value=\"[Logons, Audit]\""));
		// SelectDependent with a rule id makes that rule the selected key.
		HttpResponse<String> reply = browser.get(details, "first", "true", "SelectDependent", "true", "selectedListStr", ruleID("Audit") + "");
		assertEquals(ruleID("Audit") + "", attribute(reply, "selectedKey"));
		// the association of the rule to devices opens on it
		assertTrue(reply.body().contains("name=\"className\" value=\"com.adventnet.me.opmanager.webclient.admin.association.EventLogAssociation\""));
	}
}
