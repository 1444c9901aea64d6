/*
 * Exercises trap processors over HTTP. They are made from the traps of MIB files or entered by
 * hand, then checked through the TrapParsers rows and the version, detail and request rows linked
 * to them. Further tests cover list paging and search, editing, the status switch, deletion, forms
 * prefilled from unsolicited trap events, and trap forwarding destinations with their status.
 * Before each test, conf/mibsToBeLoaded.conf is deleted before the server starts, and two MIB
 * files are written into the MIB directory after it starts. addTraps, config and addByHand build
 * the posts the web forms send, and parserID and names read results back.
 */
package com.adventnet.me.opmanager.webclient.admin.trapprocessor;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.adventnet.me.opmanager.webclient.admin.mibbrowser.MibBrowserTest;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The trap processors' jobs over HTTP: processors made from the traps of MIB files and by hand,
 * listed, paged, searched, edited and deleted; unsolicited traps; trap forwarding.
 */
public class TrapProcessorsTest {

	/** An SNMPv1 module whose one trap has no DESCRIPTION. */
	private static final String DOOR_MIB = "ACME-DOOR-MIB DEFINITIONS ::= BEGIN\n"
			+ "IMPORTS enterprises FROM RFC1155-SMI TRAP-TYPE FROM RFC-1215;\n"
			+ "acmeDoor OBJECT IDENTIFIER ::= { enterprises 434343 }\ndoorOpen TRAP-TYPE ENTERPRISE acmeDoor ::= 2\nEND\n";

	/**
	 * Handles trap configuration: add, edit, existence check, status, search, unsolicited traps
	 * and forwarding, chosen by methodCall.
	 */
	private static final String CONFIG = "/admin/TrapConfiguration.do";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		// the server's list of MIBs to load as shipped, and the MIB files of the tests
		Files.deleteIfExists(new File(PureUtils.rootDir + "conf/mibsToBeLoaded.conf").toPath());
		WebClientServer.start();
		// The sensor MIB shares its text with MibBrowserTest. The traps it yields are checked
		// through MIBDETAILS in the first test.
		Files.write(new File(NmsUtil.MIBDIR + "ACME-SENSOR-MIB.mib").toPath(), MibBrowserTest.MIB.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(NmsUtil.MIBDIR + "ACME-DOOR-MIB.mib").toPath(), DOOR_MIB.getBytes(StandardCharsets.UTF_8));
	}

	private HttpResponse<String> mibs(String... params) throws Exception {
		// Parameters are flat name/value pairs sent as a GET query.
		return browser.get("/ShowMibs.do", params);
	}

	/** Makes processors of the MIB module's traps chosen, as the trap list's check boxes chk1 … post them. */
	private HttpResponse<String> addTraps(String module, String... chosen) throws Exception {
		// Pairs check box chkN with the Nth chosen trap; for example, {"acmeAlarm", "acmeOldTrap"}
		// gives chk1=acmeAlarm and chk2=acmeOldTrap, and trapcount is 2.
		Stream<String> checked = IntStream.range(0, chosen.length).boxed().flatMap(i -> Stream.of("chk" + (i + 1), chosen[i]));
		return browser.post("/admin/DefineTrapProcessorAction.do", Stream.concat(Stream.of("operation", "addtrap", "mibmodname", module, "trapcount",
				String.valueOf(chosen.length), "pageno", "1"), checked).toArray(String[]::new));
	}

	private HttpResponse<String> config(String method, String... params) throws Exception {
		// Puts methodCall and the job name ahead of the given pairs.
		return browser.post(CONFIG, Stream.concat(Stream.of("methodCall", method), Stream.of(params)).toArray(String[]::new));
	}

	/** Adds a processor by hand, as the configure form posts it. */
	private HttpResponse<String> addByHand(String name, String version, String oid) throws Exception {
		// Fixed fields are severity 2, source $agent, generic type 6, specific type 5, enabled,
		// and a blank description, message and entity; the tests check what each is stored as.
		return config("submitAddTrap", "operation", "add", "name", name, "description", "", "severity", "2", "source", "$agent", "version", version,
				"gentype", "6", "spectype", "5", "oid", oid, "chktrap", "enable", "msg", "", "entity", "");
	}

	private static long parserID(String name) {
		// Looks up the processor by its exact name; a name with no row leaves nothing to read, so
		// callers pass only names they added.
		return (Long) Db.row("SELECT PARSERID FROM TrapParsers WHERE NAME = ?", name).get("PARSERID");
	}

	/** The processors' names that the list page shows, in order. */
	private static String names(HttpResponse<String> list) {
		// Joins the text of every <b> element with single spaces, giving an empty string when the
		// page has none.
		StringBuilder names = new StringBuilder();
		for (Matcher m = Pattern.compile("<b>([^<]*)</b>").matcher(list.body()); m.find();) {
			names.append(names.length() == 0 ? "" : " ").append(m.group(1));
		}
		return names.toString();
	}

	@Test
	public void processorsAreMadeFromTheTrapsAndNotificationsOfAMib() throws Exception {
		assertTrue(attribute(mibs(), "mibFileNames").contains("ACME-SENSOR-MIB.mib"));
		HttpResponse<String> traps = mibs("operation", "LoadMIB", "mibname", "ACME-SENSOR-MIB.mib");
		// Both traps are listed, and neither yet has a processor.
		assertEquals("[acmeAlarm, acmeOldTrap]", attribute(traps, "TRAPLIST"));
		assertEquals("[false, false]", attribute(traps, "EXISTTRAPLIST"));
		// The notification is stored as version V2 with type NA. The SNMPv1 trap is stored as V1
		// with type ST, each with its DESCRIPTION text.
		assertEquals("[{TRAPNAME=acmeAlarm, TRAPVERSION=V2, TRAPOID=1.3.6.1.4.1.424242.3, TRAPTYPE=NA, TRAPDESC=Too hot.}, {TRAPNAME=acmeOldTrap, "
				+ "TRAPVERSION=V1, TRAPOID=1.3.6.1.4.1.424242.7, TRAPTYPE=ST, TRAPDESC=Old style.}]", Db.rows("SELECT TRAPNAME, TRAPVERSION, TRAPOID, "
				+ "TRAPTYPE, TRAPDESC FROM MIBDETAILS WHERE MIBMODNAME = 'ACME-SENSOR-MIB' ORDER BY TRAPNAME").toString());
		// a trap without DESCRIPTION, listed from another MIB, so that the server has loaded that one, not the first
		HttpResponse<String> door = mibs("operation", "LoadMIB", "mibname", "ACME-DOOR-MIB.mib");
		assertEquals("[doorOpen]", attribute(door, "TRAPLIST"));
		// The enterprise is shown by its name from the MIB, not as a number.
		assertEquals("acmeDoor", attribute(door, "ENTERPRISE"));

		String result = attribute(addTraps("ACME-SENSOR-MIB", "acmeAlarm", "acmeOldTrap"), "ACTIONRESULT");
		// The order of the success list is not fixed, so membership is checked. The pattern allows
		// a success list alone, with no failure map.
		assertTrue(result, result.matches("\\{SUCCESSLIST=\\[[^]]*\\]\\}") && result.contains("ACME-SENSOR-MIB_acmeAlarm")
				&& result.contains("ACME-SENSOR-MIB_acmeOldTrap"));
		// The unknown name "alreadyfound" under chk2 is neither made nor reported as failed; only
		// doorOpen succeeds.
		assertEquals("{SUCCESSLIST=[ACME-DOOR-MIB_doorOpen]}", attribute(addTraps("ACME-DOOR-MIB", "doorOpen", "alreadyfound"), "ACTIONRESULT"));
		// the notification was found among all the MIBs: its objects make the message
		Map<String, Object> alarm = Db.row("SELECT p.TYPE, p.DESCRIPTION, v.TRAPOID, d.MESSAGE, d.ENTITY FROM TrapParsers p JOIN SnmpV2Traps v "
				+ "ON v.PARSERID = p.PARSERID JOIN TrapParserDetails d ON d.PARSERID = p.PARSERID WHERE p.NAME = 'ACME-SENSOR-MIB_acmeAlarm'");
		// The v2 processor stores the notification's full OID.
		assertEquals("1.3.6.1.4.1.424242.3", alarm.get("TRAPOID"));
		assertEquals("Too hot.", alarm.get("DESCRIPTION"));
		assertTrue(String.valueOf(alarm.get("MESSAGE")), String.valueOf(alarm.get("MESSAGE")).contains("acmeTemp=$2"));
		// The entity follows $Source_<processor name>_trap.
		assertEquals("$Source_ACME-SENSOR-MIB_acmeAlarm_trap", alarm.get("ENTITY"));
		// 1.3.6.1.4.1.424242.7 splits into the enterprise 1.3.6.1.4.1.424242, generic type 6 and
		// specific type 7 from the last arc.
		assertEquals("1.3.6.1.4.1.424242 6 7", Db.row("SELECT ENTERPRISE || ' ' || GT || ' ' || ST AS E FROM SnmpV1Traps WHERE PARSERID = ?",
				parserID("ACME-SENSOR-MIB_acmeOldTrap")).get("E"));
		// A trap without DESCRIPTION stores an empty description, unlike a blank one entered by
		// hand, which stores a message key.
		assertEquals("", Db.row("SELECT DESCRIPTION FROM TrapParsers WHERE NAME = 'ACME-DOOR-MIB_doorOpen'").get("DESCRIPTION"));
		String loaded = new String(Files.readAllBytes(new File(PureUtils.rootDir + "conf/mibsToBeLoaded.conf").toPath()), StandardCharsets.UTF_8);
		// Making processors lists both MIB files in the file deleted before the server started.
		assertTrue(loaded, loaded.contains("mibs/ACME-SENSOR-MIB.mib") && loaded.contains("mibs/ACME-DOOR-MIB.mib"));
		// what was read of the MIBs is sent on to the other servers
		assertEquals(3L, Db.row("SELECT COUNT(*) AS N FROM ProductRequests WHERE REQUEST = 'add' AND DETAILS LIKE 'module=327 %INSERT INTO MIBDETAILS%'")
				.get("N"));

		// marked where a processor exists, and not made twice
		assertEquals("[true]", attribute(mibs("operation", "LoadMIB", "mibname", "ACME-DOOR-MIB.mib"), "EXISTTRAPLIST"));
		// The existence flags follow TRAPLIST order: acmeAlarm was made and acmeOldTrap, in this
		// check, shows false.
		assertEquals("[true, false]", attribute(mibs("operation", "LoadMIB", "mibname", "ACME-SENSOR-MIB.mib"), "EXISTTRAPLIST"));
		// Adding doorOpen again reports it under the failure map with the trap-exists key.
		assertEquals("{FAILEDLISTMAP={doorOpen=webclient.admin.traps.trapexists}}", attribute(addTraps("ACME-DOOR-MIB", "doorOpen"), "ACTIONRESULT"));
		// The refused repeat made no fourth processor.
		assertEquals(3L, Db.row("SELECT COUNT(*) AS N FROM TrapParsers").get("N"));
	}

	@Test
	public void aMibWithoutTrapsOrThatDoesNotLoadIsSaidSo() throws Exception {
		// A MIB with no traps or notifications gives NODATA.
		assertEquals("NODATA", attribute(mibs("operation", "LoadMIB", "mibname", "RFC1213-MIB"), "RESULT"));
		Files.write(new File(NmsUtil.MIBDIR + "ACME-BAD-MIB.mib").toPath(), "ACME-BAD-MIB DEFINITIONS ::= BEGIN\nIMPORTS x FROM NOWHERE;\nEND\n"
				.getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> bad = mibs("operation", "LoadMIB", "mibname", "ACME-BAD-MIB.mib");
		// A MIB whose import cannot be resolved gives ERROR, with a message starting with the file
		// name.
		assertEquals("ERROR", attribute(bad, "RESULT"));
		assertTrue(attribute(bad, "MESSAGE"), attribute(bad, "MESSAGE").startsWith("ACME-BAD-MIB.mib does not load"));
		// Nothing from either MIB reaches MIBDETAILS.
		assertNull(Db.row("SELECT * FROM MIBDETAILS"));
	}

	@Test
	public void aProcessorAddedByHandIsEditedToggledAndDeleted() throws Exception {
		HttpResponse<String> form = browser.get(CONFIG, "methodCall", "addTrap");
		// The add form posts to submitAddTrap and proposes the entity pattern
		// $Source_$TrapName_trap.
		assertEquals("submitAddTrap", field(form, "methodCall"));
		assertEquals("$Source_$TrapName_trap", field(form, "entity"));
		// The reply is a redirect; the session ID and the scheme and host are stripped so only the
		// path and query are compared.
		assertEquals("/SNMPTrapProcessors.do?isFrom=add", addByHand("ups-battery", "v1", ".1.3.6.1.4.1.318").headers().firstValue("Location").get()
				.replaceAll(";jsessionid=[^?]*", "").replaceAll("^http://[^/]*", ""));
		// The name check ignores case, so "UPS-Battery" matches. The XML declaration is cut off
		// before comparing.
		assertEquals("<response>true</response>", config("existenceCheck", "operation", "existenceCheck", "name", "UPS-Battery").body().trim()
				.replaceAll("(?s).*\\?>\\s*", ""));
		// A name with no match gives an empty body rather than false.
		assertEquals("", config("existenceCheck", "operation", "existenceCheck", "name", "ups").body().trim());
		addByHand("UPS-BATTERY", "v2", "1.3.6.1.4.1.318.0.5");
		// The upper-case repeat was not added, so the count stays 1.
		assertEquals(1L, Db.row("SELECT COUNT(*) AS N FROM TrapParsers").get("N"));
		long id = parserID("ups-battery");
		Map<String, Object> stored = Db.row("SELECT p.STATUS, p.TYPE, p.DESCRIPTION, v.ENTERPRISE, v.GT, v.ST, d.SOURCE, d.CATEGORY, d.ENTITY, "
				+ "d.PROPERTIES FROM TrapParsers p JOIN SnmpV1Traps v ON v.PARSERID = p.PARSERID JOIN TrapParserDetails d ON d.PARSERID = p.PARSERID");
		// The blank description is stored as a message key, $agent as $Agent, and the entity uses
		// the processor name. PROPERTIES is cut from the comparison and its severity is checked on
		// its own.
		assertEquals("{STATUS=true, TYPE=0, DESCRIPTION=webclient.admin.traps.descriptionnotgiven, ENTERPRISE=.1.3.6.1.4.1.318, GT=6, ST=5, "
				+ "SOURCE=$Agent, CATEGORY=$AgentMO(category), ENTITY=$Source_ups-battery_trap}", stored.toString().replaceAll("(?s), PROPERTIES=.*", "}"));
		assertTrue(String.valueOf(stored.get("PROPERTIES")).contains("severity=2"));

		HttpResponse<String> edit = browser.get(CONFIG, "methodCall", "editTrap", "parserID", String.valueOf(id), "name", "ups-battery");
		assertEquals("submitEditTrap", field(edit, "methodCall"));
		// The edit form shows the stored OID, version, specific type, severity and enabled state.
		assertEquals(".1.3.6.1.4.1.318 v1 5 2 enable", field(edit, "oid") + " " + field(edit, "version") + " " + field(edit, "spectype") + " "
				+ field(edit, "severity") + " " + field(edit, "chktrap"));
		HttpResponse<String> saved = config("submitEditTrap", "operation", "edit", "parserID", String.valueOf(id), "name", "ups-low", "description",
				"Battery low", "severity", "1", "source", "", "version", "v2", "oid", "1.3.6.1.4.1.318.0.5", "chktrap", "disable", "msg", "low",
				"entity", "e", "PAGE_NUMBER", "1", "FROM_INDEX", "1", "TO_INDEX", "100", "viewLength", "");
		// The blank viewLength comes back as 100 in the list redirect, next to the posted paging
		// values.
		assertTrue(saved.headers().firstValue("Location").get().endsWith("?isFrom=edit&PAGE_NUMBER=1&FROM_INDEX=1&TO_INDEX=100&viewLength=100"));
		// Switching to v2 moves the trap into SnmpV2Traps with the new OID. disable stores FALSE,
		// and a blank source stores $Source.
		assertEquals("ups-low Battery low FALSE 1 1.3.6.1.4.1.318.0.5 $Source", Db.row("SELECT p.NAME || ' ' || p.DESCRIPTION || ' ' || p.STATUS || "
				+ "' ' || p.TYPE || ' ' || v.TRAPOID || ' ' || d.SOURCE AS R FROM TrapParsers p JOIN SnmpV2Traps v ON v.PARSERID = p.PARSERID "
				+ "JOIN TrapParserDetails d ON d.PARSERID = p.PARSERID").get("R"));
		assertNull(Db.row("SELECT * FROM SnmpV1Traps"));
		// Reopening the edit form shows the new version.
		assertEquals("v2", field(browser.get(CONFIG, "methodCall", "editTrap", "parserID", String.valueOf(id), "name", "ups-low"), "version"));

		// The AJAX form answers with JSON, and the processor that was disabled is now enabled.
		assertEquals("{\"STATUS\":true,\"TRAPID\":\"" + id + "\"}", config("changeStatus", "trapID", String.valueOf(id), "isajax", "true").body().trim());
		assertEquals(true, Db.row("SELECT STATUS FROM TrapParsers").get("STATUS"));
		// Without isajax, the reply body is empty and the status is still true afterwards.
		assertEquals("", config("changeStatus", "trapID", String.valueOf(id)).body());
		assertEquals(true, Db.row("SELECT STATUS FROM TrapParsers").get("STATUS"));

		// Two rule rows, one with the processor's ID and one with the next ID, show that the
		// delete removes only the matching one.
		Db.update("INSERT INTO TrapRuleList (ID) VALUES (?), (?)", id, id + 1);
		HttpResponse<String> list = browser.get("/SNMPTrapProcessors.do", "operation", "delete", "trapID", String.valueOf(id));
		assertEquals("", names(list));
		// The list redrawn after the delete shows no names and a record count of 0.
		assertTrue(list.body().contains("id=\"RECORDS\" name='RECORDS' value='0'"));
		for (String table : new String[] { "TrapParsers", "SnmpV2Traps", "TrapParserDetails" }) {
			// Each of the processor's three rows is gone.
			assertNull(table, Db.row("SELECT * FROM " + table));
		}
		assertEquals(id + 1, Db.row("SELECT ID FROM TrapRuleList").get("ID"));
	}

	@Test
	public void aProcessorThatIsNotSavedIsToldSo() throws Exception {
		// A non-numeric generic type makes the add fail with the add-failure key, and nothing is
		// stored.
		HttpResponse<String> list = config("submitAddTrap", "operation", "add", "name", "ups", "severity", "2", "source", "", "version", "v1",
				"gentype", "six", "oid", ".1.3.6.1.4.1.318");
		assertEquals("webclient.admin.traps.addfailure", attribute(list, "failMessage"));
		assertNull(Db.row("SELECT * FROM TrapParsers"));
		addByHand("ups", "v1", ".1.3.6.1.4.1.318");
		list = config("submitEditTrap", "operation", "edit", "parserID", String.valueOf(parserID("ups")), "name", "ups", "severity", "2", "source", "",
				"version", "v1", "gentype", "6", "spectype", "five", "oid", ".1.3.6.1.4.1.318", "PAGE_NUMBER", "1", "FROM_INDEX", "1", "TO_INDEX", "100");
		// A non-numeric specific type makes the edit fail, while the list still shows the one
		// processor.
		assertEquals("webclient.admin.traps.updatefailure", attribute(list, "failMessage"));
		assertEquals("1", attribute(list, "RECORDS"));
	}

	@Test
	public void aNameWithADollarSignIsSavedAsGiven() throws Exception {
		addByHand("ups$1", "v2", "1.3.6.1.4.1.318.0.7");
		// The dollar sign and digit stay as given inside the entity.
		assertEquals("$Source_ups$1_trap", Db.row("SELECT d.ENTITY FROM TrapParsers p JOIN TrapParserDetails d ON d.PARSERID = p.PARSERID "
				+ "WHERE p.NAME = 'ups$1'").get("ENTITY"));
	}

	@Test
	public void theEditLinksCarryTheWholeName() throws Exception {
		addByHand("fans&power", "v2", "1.3.6.1.4.1.318.0.8");
		HttpResponse<String> list = config("submitSearch", "searchKey", "fans", "FROM_INDEX", "1", "TO_INDEX", "1", "viewLength", "10");
		// The split keeps trailing empties, so two encoded links give three pieces; the & of the
		// name is sent as %26 in both edit links.
		assertEquals(2, list.body().split("&name=fans%26power&parserID=" + parserID("fans&power"), -1).length - 1);
	}

	@Test
	public void theListIsPagedAndSearched() throws Exception {
		for (int i = 1; i <= 5; i++) {
			addByHand("trap" + i, "v2", "1.3.6.1.4.1.9.0." + (10 + i));
		}
		HttpResponse<String> all = browser.get("/SNMPTrapProcessors.do");
		assertEquals("5", attribute(all, "RECORDS"));
		// All five processors are listed in name order from trap1 to trap5.
		assertTrue(attribute(all, "trapListValues").matches("\\[\\{.*trapName=trap1.*trapName=trap5.*\\}\\]"));
		// FROM_INDEX 3 to TO_INDEX 4 with viewLength 2 gives the second page: trap3 and trap4.
		String page2 = attribute(browser.get("/SNMPTrapProcessors.do", "FROM_INDEX", "3", "TO_INDEX", "4", "viewLength", "2"), "trapListValues");
		assertTrue(page2, page2.matches("\\[\\{[^}]*trapName=trap3[^}]*\\}, \\{[^}]*trapName=trap4[^}]*\\}\\]"));
		HttpResponse<String> navigated = browser.get("/SNMPTrapProcessors.do", "operation", "pageNavigation", "FROM_INDEX", "3", "TO_INDEX", "4",
				"viewLength", "2", "PAGENUMBER", "2");
		assertEquals("trap3 trap4", names(navigated));
		assertTrue(navigated.body().contains("id=\"PAGENUMBER\" name='PAGENUMBER' value='2'"));
		// Search ignores case on the name and also matches part of an OID, so 9.0.14 finds trap4,
		// added with OID ending .14.
		assertEquals("trap2", names(config("submitSearch", "searchKey", "TRAP2", "FROM_INDEX", "1", "TO_INDEX", "1", "viewLength", "10")));
		assertEquals("trap4", names(config("submitSearch", "searchKey", "9.0.14", "FROM_INDEX", "1", "TO_INDEX", "1", "viewLength", "10")));
		// No match gives an empty body rather than an empty list.
		assertEquals("", config("submitSearch", "searchKey", "nothing", "FROM_INDEX", "1", "TO_INDEX", "1", "viewLength", "10").body());
	}

	@Test
	public void anUnsolicitedTrapPrefillsTheFormAndTheyAreDeleted() throws Exception {
		// An SNMPv1 trap event carrying enterprise, generic and specific numbers; the inserted
		// row's ID opens the form.
		long v1 = Db.insert("INSERT INTO EventTable_1 (TEXT, EVENTTYPE, SEVERITY) VALUES ('Trap: core-switch Enterprise: .1.3.6.1.4.1.9.9.41 "
				+ "Gen: 6 Spec: 1 received', 'Trap', 6)");
		long v2 = Db.insert("INSERT INTO EventTable_1 (TEXT, EVENTTYPE, SEVERITY) VALUES ('Trap: dc1 OID: .1.3.6.1.6.3.1.1.5.3 received', 'Trap', 6)");
		Db.update("INSERT INTO EventTable_1 (TEXT, EVENTTYPE, SEVERITY) VALUES ('Trap: known', 'Trap', 2), ('Device down', 'Status', 6)");
		HttpResponse<String> form = browser.get(CONFIG, "methodCall", "addTrap", "isFrom", "unsolicitedTraps", "eventId", String.valueOf(v1));
		// The leading dot of the enterprise is dropped, and the generic and specific numbers fill
		// the v1 fields.
		assertEquals("1.3.6.1.4.1.9.9.41 v1 6 1", field(form, "oid") + " " + field(form, "version") + " " + field(form, "gentype") + " "
				+ field(form, "spectype"));
		form = browser.get(CONFIG, "methodCall", "addTrap", "isFrom", "unsolicitedTraps", "eventId", String.valueOf(v2));
		// An event with a bare OID opens the form as v2.
		assertEquals("1.3.6.1.6.3.1.1.5.3 v2", field(form, "oid") + " " + field(form, "version"));

		assertEquals(200, config("deleteUnsolTrap").statusCode());
		// Only the trap events with severity 6 are removed. The severity 2 trap and the Status
		// event stay.
		assertEquals("[{TEXT=Trap: known}, {TEXT=Device down}]", Db.rows("SELECT TEXT FROM EventTable_1 ORDER BY ID").toString());
	}

	@Test
	public void trapsAreForwardedToTheDestinationsKept() throws Exception {
		assertEquals("false", attribute(config("viewTrapForward"), "status"));
		// Forwarding cannot be turned on before any destination exists.
		assertEquals("false", config("changeTrapFilterStatus", "status", "true").body());
		assertTrue(config("addTrapForward").body().contains("name=\"methodCall\""));
		HttpResponse<String> added = config("addTrapForward", "operation", "add", "destHost", "nms2.corp.local", "destPort", "162");
		assertEquals("webclient.admin.traps.forward.addsuccess", attribute(added, "succMessage"));
		assertEquals("[{DESTINATIONHOST=nms2.corp.local, DESTINATIONPORT=162}]", attribute(added, "destVec"));
		Db.update("INSERT INTO FORWARDDETAILS (TYPE, DESTINATIONHOST, DESTINATIONPORT) VALUES ('SYSLOG', 'logs.corp.local', 514)");
		// checkExists ignores case on the host and names the type that holds the destination,
		// SysLog or Trap, or answers false.
		assertEquals("Trap", config("addTrapForward", "operation", "checkExists", "destHost", "NMS2.corp.local", "destPort", "162").body());
		assertEquals("SysLog", config("addTrapForward", "operation", "checkExists", "destHost", "logs.corp.local", "destPort", "514").body());
		assertEquals("false", config("addTrapForward", "operation", "checkExists", "destHost", "nms2.corp.local", "destPort", "163").body());
		// A non-numeric port makes the add fail.
		assertEquals("webclient.admin.traps.forward.addfailure",
				attribute(config("addTrapForward", "operation", "add", "destHost", "nms9", "destPort", "port"), "failMessage"));

		assertEquals("true", config("changeTrapFilterStatus", "status", "true").body());
		HttpResponse<String> moved = config("addTrapForward", "operation", "modify", "editDestHost", "nms2.corp.local", "editDestPort", "162",
				"destHost", "nms3.corp.local", "destPort", "1162");
		assertEquals("webclient.admin.traps.forward.modifysuccess", attribute(moved, "succMessage"));
		// Moving the only trap destination keeps forwarding on.
		assertEquals("true", attribute(moved, "status"));
		assertEquals("[{TYPE=SYSLOG, DESTINATIONHOST=logs.corp.local, DESTINATIONPORT=514}, {TYPE=TRAP, DESTINATIONHOST=nms3.corp.local, "
				+ "DESTINATIONPORT=1162}]", Db.rows("SELECT * FROM FORWARDDETAILS ORDER BY TYPE").toString());

		// with its last destination gone, forwarding is off
		HttpResponse<String> deleted = config("deleteTrapForward", "destHost", "nms3.corp.local", "destPort", "1162");
		assertEquals("[]", attribute(deleted, "destVec"));
		assertEquals("false", attribute(deleted, "status"));
		assertEquals("false", Db.row("SELECT STATUS FROM TrapFilterStatus").get("STATUS"));
		// Deleting the last trap destination leaves the syslog row in place.
		assertFalse(Db.rows("SELECT * FROM FORWARDDETAILS").isEmpty());
	}
}
