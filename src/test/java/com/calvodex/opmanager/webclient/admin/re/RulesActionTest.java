/*
 * Exercises the rule engine actions by posting to RulesAction.do with funcName in the query
 * string. Engines are given as JSON built by engine(). Outcomes are read from request attributes
 * and form fields of the returned page, and from the rule tables directly. Those tables are
 * DISCOVERYRULESTEMPLATE for engines, RULESET, RULESETVSRULES and RULEDEFINITION for rules,
 * RULESETREPRESENTATION for the and/or logic, and DISCOVERYRULEACTIONS. Later calls in a test
 * depend on ids handed out by earlier adds, starting from 1.
 */
package com.calvodex.opmanager.webclient.admin.re;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The discovery rule engines at /admin/RulesAction.do, over HTTP against the
 * running web app: added, edited, copied, listed, switched, deleted and run.
 */
public class RulesActionTest {

	private static final String URL = "/admin/RulesAction.do";

	/**
	 * The resource key used as the default name of a new engine, and as the base of numbered
	 * names.
	 */
	private static final String NEW = "webclient.admin.re.newruleengine";

	/**
	 * Two rules joined by AND and two actions, the engine that most tests add first as DTID 1 and
	 * SETID 1.
	 */
	private static final String LINUX = engine("Linux servers", "AND", "{'property':4,'operator':3,'value':'Linux'},{'property':5,'operator':1,'value':'Server'}",
			"{'type':1,'value':'Server'},{'type':2,'value':3}");

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/**
	 * Clears the category exclusion set by the action list test.
	 */
	@After
	public void settingsBack() {
		System.clearProperty("_exclude_categories");
	}

	/**
	 * Builds the JSON with single quotes and then turns every ' into ", so a name or value that
	 * contains an apostrophe would be turned as well.
	 */
	private static String engine(String name, String logic, String rules, String actions) {
		return ("{'name':'" + name + "','description':'about " + name + "','logic':'" + logic + "','rules':[" + rules + "],'actions':[" + actions + "]}")
				.replace('\'', '"');
	}

	/**
	 * Posts params to the action with funcName in the query string.
	 */
	private HttpResponse<String> call(String funcName, String... params) throws Exception {
		return browser.post(URL + "?funcName=" + funcName, params);
	}

	private static int count(String table) {
		return Db.rows("SELECT * FROM " + table).size();
	}

	/**
	 * The engines as a string of NAME, DESCRIPTION and STATUS maps in DTID order, comparable
	 * before and after.
	 */
	private static String engines() {
		return Db.rows("SELECT NAME, DESCRIPTION, STATUS FROM DISCOVERYRULESTEMPLATE ORDER BY DTID").toString();
	}

	/**
	 * The rule definitions of one set, reached through RULESETVSRULES and ordered by RULEID.
	 */
	private static String rules(Object setId) {
		return Db.rows("SELECT d.RTID, d.RULEKEYID, d.OPERATORID, d.RULEVALUE FROM RULEDEFINITION d JOIN RULESETVSRULES r ON r.RULEID = d.RULEID"
				+ " WHERE r.SETID = ? ORDER BY d.RULEID", setId).toString();
	}

	@Test
	public void anEngineIsAddedWithItsRulesAndActionsAndListed() throws Exception {
		assertEquals("[]", attribute(call("showListPage"), "ruleSetList"));
		HttpResponse<String> page = call("addRuleEngine", "ruleAction", LINUX);
		assertEquals("webclient.admin.re.addsucc", attribute(page, "succMessage"));
		// The first engine gets DTID 1 and SETID 1, and the page lists it as enabled.
		assertEquals("[{DTID=1, NAME=Linux servers, DESCRIPTION=about Linux servers, STATUS=true, SETID=1}]", attribute(page, "ruleSetList"));
		assertEquals("{1=dc1, 2=fileserver}", attribute(page, "defaultDevices"));
		// Each rule's property and operator are stored as RULEKEYID and OPERATORID, with RTID 1
		// for both rules.
		assertEquals("[{RTID=1, RULEKEYID=4, OPERATORID=3, RULEVALUE=Linux}, {RTID=1, RULEKEYID=5, OPERATORID=1, RULEVALUE=Server}]", rules(1));
		assertEquals("AND", Db.row("SELECT REPRESENTATION FROM RULESETREPRESENTATION WHERE SETID = 1").get("REPRESENTATION"));
		assertEquals("[{ACTIONTYPE=1, ACTIONVALUE=Server}, {ACTIONTYPE=2, ACTIONVALUE=3}]",
				Db.rows("SELECT ACTIONTYPE, ACTIONVALUE FROM DISCOVERYRULEACTIONS WHERE DTID = 1 ORDER BY ACTIONTYPE").toString());
		assertEquals("true", call("isRuleEngineExists", "reName", "Linux servers").body().trim());
		// The existence check matches the whole name with its case: "linux" is not "Linux
		// servers".
		assertEquals("false", call("isRuleEngineExists", "reName", "linux").body().trim());
	}

	@Test
	public void aFaultyEngineIsRefusedWhole() throws Exception {
		call("addRuleEngine", "ruleAction", LINUX);
		// A snapshot taken after one good add, to compare with after the refused adds.
		String before = engines();
		// bad JSON, a name taken, a text operator on a number, a logic that is none, an action twice
		for (String json : new String[] { "{name:", LINUX, engine("Big", "AND", "{'property':6,'operator':3,'value':'2'}", ""),
				engine("Big", "XOR", "{'property':6,'operator':9,'value':'2'}", ""), engine("Big", "OR", "", "{'type':1,'value':'a'},{'type':1,'value':'b'}") }) {
			// The JSON is passed as the assertion message, so a failure shows which input was
			// accepted.
			assertEquals(json, "webclient.admin.re.addfail", attribute(call("addRuleEngine", "ruleAction", json), "failMessage"));
		}
		// Counts stay at what LINUX alone wrote: 2 rule definitions, 1 set, 1 representation.
		assertEquals(before, engines());
		assertEquals(2, count("RULEDEFINITION"));
		assertEquals(1, count("RULESET"));
		assertEquals(1, count("RULESETREPRESENTATION"));
	}

	@Test
	public void anEngineIsOpenedEditedAndCopied() throws Exception {
		call("addRuleEngine", "ruleAction", LINUX);
		// Opening for edit fills the form fields and the logic, actions and rules attributes from
		// the stored engine.
		HttpResponse<String> page = call("populateRuleEngine", "dtID", "1", "operation", "edit");
		assertEquals("Linux servers", field(page, "templateName"));
		assertEquals("about Linux servers", field(page, "templateDesc"));
		assertEquals("1", field(page, "setId"));
		assertEquals("AND", attribute(page, "criteriaLogic"));
		assertEquals("{1=Server, 2=3}", attribute(page, "actionsMap"));
		assertTrue(attribute(page, "rulesDO").contains("RULEKEYID=5, OPERATORID=1, RULEVALUE=Server"));

		// Lower-case "or", a numeric value and a single type-3 action replace everything LINUX
		// had.
		String edited = engine("Big boxes", "or", "{'property':6,'operator':9,'value':4}", "{'type':3,'value':'Floor1'}");
		page = call("editRuleEngine", "setId", "1", "ruleAction", edited, "oldRuleAction", LINUX);
		assertEquals("webclient.admin.re.editsucc", attribute(page, "succMessage"));
		assertEquals("[{NAME=Big boxes, DESCRIPTION=about Big boxes, STATUS=true}]", engines());
		// The two old rules are gone and one new definition remains.
		assertEquals("[{RTID=1, RULEKEYID=6, OPERATORID=9, RULEVALUE=4}]", rules(1));
		assertEquals(1, count("RULEDEFINITION"));
		assertEquals("{3=Floor1}", attribute(call("populateRuleEngine", "dtID", "1", "operation", "edit"), "actionsMap"));
		// An unknown set id fails, and so does an old JSON that does not parse.
		assertEquals("webclient.admin.re.editfail", attribute(call("editRuleEngine", "setId", "7", "ruleAction", edited, "oldRuleAction", "{}"), "failMessage"));
		assertEquals("webclient.admin.re.editfail", attribute(call("editRuleEngine", "setId", "1", "ruleAction", LINUX, "oldRuleAction", "{"), "failMessage"));

		// Opening for copy gives the default name, no set id, and the stored logic in upper case.
		page = call("populateRuleEngine", "dtID", "1", "operation", "copy");
		assertEquals(NEW, field(page, "templateName"));
		assertEquals("", field(page, "setId"));
		assertEquals("OR", attribute(page, "criteriaLogic"));
		page = call("copyRuleEngine", "ruleAction", edited.replace("Big boxes", NEW));
		assertEquals("webclient.admin.re.copysucc", attribute(page, "succMessage"));
		assertEquals("[{NAME=Big boxes, DESCRIPTION=about Big boxes, STATUS=true}, {NAME=" + NEW + ", DESCRIPTION=about " + NEW + ", STATUS=true}]", engines());
		// The copy's set 2 holds rule rows equal to those of set 1.
		assertEquals(rules(1), rules(2));
	}

	@Test
	public void aNewEngineIsNamedByTheFirstFreeNumber() throws Exception {
		assertEquals(NEW, field(call("showAddPage"), "templateName"));
		assertEquals("add", field(call("showAddPage"), "operation"));
		// With NEW and NEW_2 taken, the first free suffix is 1. Once NEW_1 is also taken, 2 is in
		// use, so the next name is NEW_3.
		call("addRuleEngine", "ruleAction", engine(NEW, "AND", "", ""));
		call("addRuleEngine", "ruleAction", engine(NEW + "_2", "AND", "", ""));
		assertEquals(NEW + "_1", field(call("showAddPage"), "templateName"));
		call("addRuleEngine", "ruleAction", engine(NEW + "_1", "AND", "", ""));
		assertEquals(NEW + "_3", field(call("showAddPage"), "templateName"));
	}

	@Test
	public void anEngineIsSwitchedOffAndDeletedWithAllItsRows() throws Exception {
		call("addRuleEngine", "ruleAction", LINUX);
		call("addRuleEngine", "ruleAction", engine("Other", "OR", "{'property':1,'operator':5,'value':'dc'}", "{'type':1,'value':'Server'}"));
		// "false" switches engine 1 off, while "off" leaves engine 2 on, as the next line shows.
		call("changeStatusRuleEngine", "dtID", "1", "status", "false");
		call("changeStatusRuleEngine", "dtID", "2", "status", "off");
		assertEquals("[{NAME=Linux servers, DESCRIPTION=about Linux servers, STATUS=false}, {NAME=Other, DESCRIPTION=about Other, STATUS=true}]", engines());
		// Deleting engine 1 leaves exactly one row in each table, the ones "Other" wrote with its
		// one rule and one action.
		HttpResponse<String> page = call("deleteRuleEngine", "dtID", "1");
		assertEquals("[{DTID=2, NAME=Other, DESCRIPTION=about Other, STATUS=true, SETID=2}]", attribute(page, "ruleSetList"));
		for (String table : new String[] { "DISCOVERYRULESMAPPING", "RULESET", "RULESETREPRESENTATION", "RULESETVSRULES", "RULEDEFINITION", "DISCOVERYRULEACTIONS" }) {
			assertEquals(table, 1, count(table));
		}
	}

	@Test
	public void eachActionTypeOffersItsChoices() throws Exception {
		// With these categories excluded, type 1 offers only domain controllers and servers.
		System.setProperty("_exclude_categories", "Desktop,Firewall,LoadBalancer,Printer,Router,Switch,UPS,WANAccelerator,Wireless");
		assertEquals("[{\"label\":\"DomainControllers\",\"value\":\"DomainController\"},{\"label\":\"Servers\",\"value\":\"Server\"}]",
				call("populateActionList", "actiontype", "1").body().trim());
		assertEquals("[{\"label\":\"Name\",\"value\":1},{\"label\":\"IP Address\",\"value\":2},{\"label\":\"DNS Name\",\"value\":3}]",
				call("populateActionList", "actiontype", "2").body().trim());
		// Only the map file ending in "_bview.netmap" is offered, with its value the part before
		// that suffix; "Servers.netmap" is left out.
		Db.update("INSERT INTO MapDB VALUES ('Floor1_bview.netmap', 'First floor'), ('Servers.netmap', 'Servers')");
		assertEquals("[{\"label\":\"First floor\",\"value\":\"Floor1\"}]", call("populateActionList", "actiontype", "3").body().trim());
		// An unknown action type gives an empty, untrimmed body.
		assertEquals("", call("populateActionList", "actiontype", "4").body());
	}

	@Test
	public void aRunIsRecordedForEachDeviceAndEngine() throws Exception {
		// Before any run, the log is an empty response element.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<response>\n\n</response>", call("getLogStatus").body().trim());
		call("addRuleEngine", "ruleAction", LINUX);
		call("addRuleEngine", "ruleAction", engine("Other", "OR", "", ""));
		Object dc1 = Db.row("SELECT MOID FROM ManagedObject WHERE NAME = 'dc1.corp.local'").get("MOID");
		Object local = Db.row("SELECT MOID FROM ManagedObject WHERE NAME = 'localhost'").get("MOID");
		// Run 1 lists each device in the moid order, and for each device the engines in the reid
		// order given, "2,1": Other first, then Linux servers.
		assertEquals("success", call("reRun", "moid", dc1 + "," + local, "reid", "2,1").body().trim());
		assertTrue(call("getLogStatus").body().contains("<run id=\"1\"><device name=\"dc1.corp.local\" ruleEngine=\"Other\"/><device name=\"dc1.corp.local\""
				+ " ruleEngine=\"Linux servers\"/><device name=\"localhost\" ruleEngine=\"Other\"/><device name=\"localhost\" ruleEngine=\"Linux servers\"/></run>"));
		// a spaced or unknown id, an unknown device: nothing is run
		assertEquals("failure", call("reRun", "moid", String.valueOf(dc1), "reid", "1, 2").body().trim());
		assertEquals("failure", call("reRun", "moid", String.valueOf(dc1), "reid", "9").body().trim());
		assertEquals("failure", call("reRun", "moid", dc1 + ",999", "reid", "1").body().trim());
		// The three refused runs wrote nothing; the four rows are from run 1.
		assertEquals(4, count("RuleEngineRuns"));
		// The next accepted run gets id 2.
		assertEquals("success", call("reRun", "moid", String.valueOf(local), "reid", "1").body().trim());
		assertTrue(call("getLogStatus").body().contains("<run id=\"2\"><device name=\"localhost\" ruleEngine=\"Linux servers\"/></run>"));
	}
}
