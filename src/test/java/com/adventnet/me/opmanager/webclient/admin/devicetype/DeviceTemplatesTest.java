/*
 * Tests the device template pages over HTTP: building a template from session forms, changing it,
 * copying it, validating OIDs, applying it to devices or probes, listing, exporting, deleting, and
 * exchanging it with the template exchange. @Before seeds vendor Cisco with the custom node graph
 * ciscoCpu (300 s) mapped to it. The static helpers take a Client, so a test can build a second
 * template in a separate session. A template is built in a fixed order on one client: open the add
 * or modify form, add monitors to the session, then save. A modify save works only after a modify
 * form GET has loaded the template into that session.
 */
package com.adventnet.me.opmanager.webclient.admin.devicetype;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.io.File;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The device template jobs over HTTP: a template made from its session form
 * (monitors of a vendor, a custom monitor with a threshold, system OIDs with
 * rules), changed, copied, checked, applied to devices, listed, exported,
 * deleted, and exchanged with the template exchange.
 */
public class DeviceTemplatesTest {

	static final String TEMPLATE = "/admin/AddNewDeviceTypeAction.do";

	static final String LIST = "/admin/InvokeDeviceType.do";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
		Db.update("INSERT INTO GraphVendors (VENDORNAME) VALUES ('Cisco')");
		Db.update("INSERT INTO GRAPHDETAILS (NAME, DISPLAYNAME, DESCRIPTION, OID, TYPE, \"INTERVAL\", CUSTOM) VALUES ('ciscoCpu', 'CPU', 'Cisco CPU',"
				+ " '.1.3.6.1.4.1.9.2.1.57.0', 'node', 300, TRUE)");
		// The cross join of one vendor and one graph makes exactly one mapping row.
		Db.update("INSERT INTO VendorGraphMap SELECT VENDORID, GRAPHID FROM GraphVendors, GRAPHDETAILS");
	}

	@After
	public void clear() {
		System.clearProperty("server.role");
		System.clearProperty("devicetemplate.url");
	}

	static long count(String sql, Object... args) {
		return (Long) Db.row("SELECT COUNT(*) AS N FROM " + sql, args).get("N");
	}

	static Object value(String sql, Object... args) {
		Map<String, Object> row = Db.row(sql, args);
		// Meant for single-column queries: it returns that column's value from the first row, or
		// null when no row matches.
		return row == null ? null : row.values().iterator().next();
	}

	/** Saves a custom monitor of the session's template: its fields, then those given (a field's first value counts). */
	static HttpResponse<String> customMonitor(Client browser, String... more) throws Exception {
		// The defaults: ciscoMem polled every 10 minutes, with a critical threshold of min 1000
		// and a rearm value of 2000. The caller's pairs are put in front of these, so their first
		// values win.
		String[] fields = { "firstTime", "true", "Save", "Save", "operation", "add", "vendorName", "Cisco", "name", "ciscoMem", "displayName", "Free memory",
				"oid", ".1.3.6.1.4.1.9.9.48.1.1.1.6", "type", "multiple", "interval", "10", "failureThreshold", "2", "thresholdEnabled", "true",
				"checkNumeric", "true", "criticalThresholdType", "min", "criticalThresholdValue", "1000", "rearmValue", "2000", "sSave", "saveTrue" };
		List<String> all = new ArrayList<String>(Arrays.asList(more));
		all.addAll(Arrays.asList(fields));
		return browser.post("/admin/EditDeviceGraphAction.do", all.toArray(new String[0]));
	}

	/** Saves the session's template, adding (name given) or changing it, with the OIDs and rules of the JSON. */
	static HttpResponse<String> save(Client browser, String name, String oids) throws Exception {
		// A null name switches the post to modify with an empty type name. The category sent is
		// Switch's id, and the oids JSON maps each system OID to its list of rules.
		return browser.post(TEMPLATE, "Save", "Save", "operationname", name == null ? "modify" : "add", "typename", name == null ? "" : name, "imagename",
				"switch.png", "pinginterval", "300", "category", String.valueOf(value("SELECT CATEGORYID FROM Category WHERE NAME = 'Switch'")),
				"oidNewArrayString", oids);
	}

	/** A template of the vendor's graph and a custom monitor with a critical threshold, for the OID .716 told apart by its sysDescr. */
	static long template(Client browser, String name) throws Exception {
		// Opens the add form, adds the vendor graph to the session's monitors, saves ciscoMem,
		// then saves the template with the rule that the tests read back as sysDescr contains IOS.
		browser.get(TEMPLATE, "operationmode", "add", "operationfrom", "list");
		browser.get(TEMPLATE, "operation", "updateMonitor", "graphid", String.valueOf(value("SELECT GRAPHID FROM GRAPHDETAILS")), "status", "add");
		customMonitor(browser);
		save(browser, name, "{\".1.3.6.1.4.1.9.1.716\":[{\"KEY\":\"101\",\"OPERATOR\":\"3\",\"VALUE\":\"IOS\",\"OIDVALUE\":\"\"}]}");
		return (Long) value("SELECT DEVICETYPEID FROM DevicePackage WHERE DEVICETYPE = ?", name);
	}

	@Test
	public void aTemplateIsMadeOfAVendorsGraphACustomMonitorWithItsThresholdAndRuledOids() throws Exception {
		HttpResponse<String> page = browser.get(TEMPLATE, "operationmode", "add", "operationfrom", "list");
		assertEquals("[Cisco]", field(page, "vendorList"));
		page = browser.get(TEMPLATE, "operation", "getvendormonitors", "vendorName", "Cisco");
		assertTrue(page.body().contains("<displayname>CPU</displayname>"));
		Db.update("UPDATE GRAPHDETAILS SET DISPLAYNAME = 'CPU & memory'");
		page = browser.get(TEMPLATE, "operation", "getvendormonitors", "vendorName", "Cisco");
		// Display names are XML-escaped in the reply, so & arrives as &amp;.
		assertTrue(page.body().contains("<displayname>CPU &amp; memory</displayname>"));
		browser.get(TEMPLATE, "operation", "updateMonitor", "graphid", String.valueOf(value("SELECT GRAPHID FROM GRAPHDETAILS")), "status", "add");
		page = customMonitor(browser);
		assertEquals("Threshold updated", attribute(page, "success"));
		page = browser.get("/admin/EditDeviceGraphAction.do", "operation", "checkgraphname", "graphname", "ciscoMem");
		assertTrue(page.body().contains("<output>true</output>"));
		page = save(browser, "Catalyst", "{\".1.3.6.1.4.1.9.1.716\":[{\"KEY\":\"101\",\"OPERATOR\":\"3\",\"VALUE\":\"IOS\",\"OIDVALUE\":\"\"}]}");
		assertEquals("Device Package Catalyst successfully added", attribute(page, "success"));
		assertEquals(1, count("CustomDevicePackage"));
		// ciscoCpu keeps its 300 seconds, and ciscoMem's 10 minutes become 600.
		assertEquals(Arrays.asList(300L, 600L), Db.column("SELECT DTINTERVAL FROM DevicePackageToGraph ORDER BY DTINTERVAL"));
		// Follows the rule chain from the system OID through its rule set to the rule's value.
		assertEquals("IOS", value("SELECT RULEVALUE FROM RULEDEFINITION r JOIN RULESETVSRULES s ON s.RULEID = r.RULEID JOIN SYSOIDVSRULESET o"
				+ " ON o.SETID = s.SETID JOIN DeviceTypeToSysOID d ON d.ID = o.ID WHERE d.SYSOID = '.1.3.6.1.4.1.9.1.716'"));
		assertEquals("1000", value("SELECT t.THRESHOLDVALUE FROM DeviceToGraphToThreshold d JOIN ThresholdObjects t ON t.NAME = d.THRESHOLDNAME"));
		// The image is copied under the template's name.
		assertTrue(new File("images/deviceicons/Catalyst.png").isFile());
		// A name of only a space counts as empty, and a repeated name is refused.
		assertEquals("Device package name could not be empty", attribute(save(browser, " ", "{}"), "failure"));
		assertEquals("A device package with this name already exists.", attribute(save(browser, "Catalyst", "{}"), "failure"));
	}

	@Test
	public void aTemplatesOidsMonitorsAndThresholdsChangeAndAnotherTemplatesOidIsRefused() throws Exception {
		long id = template(browser, "Catalyst");
		Db.update("INSERT INTO DevicePackage (DEVICETYPE) VALUES ('Nexus')");
		// A second template, Nexus, owns .1.3.6.1.4.1.9.12.3, so saving that OID into Catalyst
		// must be refused.
		Db.update("INSERT INTO DeviceTypeToSysOID (DEVICETYPEID, SYSOID) SELECT DEVICETYPEID, '.1.3.6.1.4.1.9.12.3' FROM DevicePackage WHERE DEVICETYPE = 'Nexus'");
		HttpResponse<String> page = browser.get(TEMPLATE, "operationmode", "modify", "typeid", String.valueOf(id));
		assertEquals("[.1.3.6.1.4.1.9.1.716]", attribute(page, "oidList"));
		assertTrue(attribute(page, "oidvsRulesObjectNew").contains("RULENAME=sysDescr, OPERATORDISPNAME=contains, VALUE=IOS"));
		String memory = String.valueOf(value("SELECT GRAPHID FROM GRAPHDETAILS WHERE NAME = 'ciscoMem'"));
		// The edit form shows the stored values back: a critical threshold of 1000 and 10 minutes.
		page = browser.get("/admin/EditDeviceGraphAction.do", "operation", "edit", "graphid", memory, "firstTime", "true");
		assertEquals("1000", field(page, "criticalThresholdValue"));
		assertEquals("10", field(page, "interval"));
		// These changes stay in the session until the template is saved: 15 minutes, critical 500,
		// and trouble min 800.
		customMonitor(browser, "operation", "edit", "graphid", memory, "interval", "15", "criticalThresholdValue", "500", "troubleThresholdType", "min",
				"troubleThresholdValue", "800");
		String refused = "{\".1.3.6.1.4.1.9.12.3\":[]}";
		assertEquals("System OID .1.3.6.1.4.1.9.12.3 is already associated to the device package Nexus", attribute(save(browser, null, refused), "failure"));
		String keptAndRefused = "{\".1.3.6.1.4.1.9.1.716\":[{\"KEY\":\"101\",\"OPERATOR\":\"3\",\"VALUE\":\"IOS\",\"OIDVALUE\":\"\"}],\".1.3.6.1.4.1.9.12.3\":[]}";
		// The refusal holds even when the request also carries the template's own OID. Afterwards
		// the rule set count is still 1, so nothing was saved in part.
		assertEquals("System OID .1.3.6.1.4.1.9.12.3 is already associated to the device package Nexus", attribute(save(browser, null, keptAndRefused), "failure"));
		assertEquals(1, count("SYSOIDVSRULESET"));
		// Keeps .716 with no rules and adds .1208 with one rule that carries an OID value.
		page = save(browser, null, "{\".1.3.6.1.4.1.9.1.716\":[],\".1.3.6.1.4.1.9.1.1208\":[{\"KEY\":\"105\",\"OPERATOR\":\"14\",\"VALUE\":\"\","
				+ "\"OIDVALUE\":\".1.3.6.1.4.1.9.9.48\"}]}");
		assertEquals("Device Package Catalyst successfully updated", attribute(page, "success"));
		// Only .1208 has rules, so an empty rule list leaves no rule set.
		assertEquals(1, count("SYSOIDVSRULESET"));
		assertEquals(".1.3.6.1.4.1.9.9.48", value("SELECT PROPVALUE FROM RULEADDITIONALPROPS"));
		assertEquals(Arrays.asList("500", "800"), Db.column("SELECT THRESHOLDVALUE FROM ThresholdObjects ORDER BY 1"));
		// 15 minutes × 60 = 900 seconds.
		assertEquals(900L, value("SELECT DTINTERVAL FROM DevicePackageToGraph WHERE GRAPHID = ?", Long.valueOf(memory)));
		// ciscoMem now links both its critical and its trouble thresholds.
		assertEquals(2, count("DeviceToGraphToThreshold"));
		page = browser.get("/admin/BulkEditDeviceGraphAction.do", "operation", "bulkeditthreshold");
		// Bulk edit fields are named value(field-graphid), one set per graph.
		assertEquals("500", field(page, "value(criticalThresholdValue-" + memory + ")"));
		assertEquals("max", field(page, "value(clearThresholdType-" + memory + ")"));
		String[] bulk = { "Save", "Save" };
		for (String graph : new String[] { memory, String.valueOf(value("SELECT GRAPHID FROM GRAPHDETAILS WHERE NAME = 'ciscoCpu'")) }) {
			// Both graphs get a 20-minute interval and a critical threshold of min 400, with the
			// other thresholds blank.
			String[] fields = { "interval", "20", "conTime", "2", "criticalThresholdType", "min", "criticalThresholdValue", "400", "troubleThresholdValue", "",
					"attentionThresholdValue", "", "checkNumeric", "true", "rearmValue", "600" };
			for (int i = 0; i < fields.length; i += 2) {
				// The array grows two slots per field, name then value, so each field becomes a
				// value(field-graphid) pair.
				bulk = Arrays.copyOf(bulk, bulk.length + 2);
				bulk[bulk.length - 2] = "value(" + fields[i] + "-" + graph + ")";
				bulk[bulk.length - 1] = fields[i + 1];
			}
		}
		assertEquals("Threshold updated", attribute(browser.post("/admin/BulkEditDeviceGraphAction.do", bulk), "success"));
		// The bulk changes reach the database only with this template save, which also drops .716.
		save(browser, null, "{\".1.3.6.1.4.1.9.1.1208\":[]}");
		assertEquals(Arrays.asList("400", "400"), Db.column("SELECT THRESHOLDVALUE FROM ThresholdObjects"));
		// 20 minutes × 60 = 1200 seconds for each graph.
		assertEquals(Arrays.asList(1200L, 1200L), Db.column("SELECT DTINTERVAL FROM DevicePackageToGraph"));
		assertEquals(".1.3.6.1.4.1.9.1.1208", value("SELECT SYSOID FROM DeviceTypeToSysOID WHERE DEVICETYPEID = ?", id));
	}

	@Test
	public void aMonitorsThresholdsTurnedOffAreRemoved() throws Exception {
		long id = template(browser, "Catalyst");
		browser.get(TEMPLATE, "operationmode", "modify", "typeid", String.valueOf(id));
		String memory = String.valueOf(value("SELECT GRAPHID FROM GRAPHDETAILS WHERE NAME = 'ciscoMem'"));
		// With thresholds turned off, the save removes the monitor's threshold links.
		customMonitor(browser, "operation", "edit", "graphid", memory, "thresholdEnabled", "false");
		save(browser, null, "{\".1.3.6.1.4.1.9.1.716\":[]}");
		assertEquals(0, count("DeviceToGraphToThreshold"));
	}

	@Test
	public void bulkGraphsJoinTheTemplateAndACustomMonitorOfATakenNameLeavesOnlyItselfOut() throws Exception {
		long id = template(browser, "Catalyst");
		browser.get(TEMPLATE, "operationmode", "modify", "typeid", String.valueOf(id));
		HttpResponse<String> page = browser.get("/admin/BulkEditDeviceGraphAction.do", "operation", "addbulkgraphs");
		// The bulk rows of the post are numbered 1 to 3, and maxgraphid is sent back with them.
		String max = attribute(page, "maxgraphid");
		List<String> rows = new ArrayList<String>(Arrays.asList("Save", "Save", "BulkGraph", "true", "maxgraphid", max));
		String[] names = { "ifErrors", "ifErrors", "ifDiscards" };
		for (int i = 1; i <= names.length; i++) {
			// Row i gets OID .1.3.6.1.2.1.2.2.1.(12+i), so ifDiscards in row 3 gets .15, wrapped
			// in SUM.
			String[] fields = { "graphName", names[i - 1], "oid", ".1.3.6.1.2.1.2.2.1." + (12 + i), "isNumeric", "on", "functionalExpressionNumericType",
					"SUM", "interval", "5", "oidType", "1", "conTime", "1", "checkNumeric", "true", "criticalThresholdValue", "", "troubleThresholdValue", "",
					"attentionThresholdValue", "", "criticalThresholdTextValue", "", "troubleThresholdTextValue", "", "attentionThresholdTextValue", "" };
			for (int f = 0; f < fields.length; f += 2) {
				rows.add("value(" + fields[f] + "-" + i + ")");
				rows.add(fields[f + 1]);
			}
		}
		page = browser.post("/admin/BulkEditDeviceGraphAction.do", rows.toArray(new String[0]));
		assertTrue(attribute(page, "selectedMonitorList").contains("oid=SUM[.1.3.6.1.2.1.2.2.1.15]"));
		assertEquals(String.valueOf(Long.parseLong(max) + 7), attribute(page, "maxgraphid"));
		save(browser, null, "{\".1.3.6.1.4.1.9.1.716\":[]}");
		// The repeated ifErrors row is the only one left out; the four graphs are ciscoCpu,
		// ciscoMem, ifDiscards and ifErrors.
		assertEquals(Arrays.asList("ciscoCpu", "ciscoMem", "ifDiscards", "ifErrors"), Db.column("SELECT g.NAME FROM DevicePackageToGraph p JOIN GRAPHDETAILS g"
				+ " ON g.GRAPHID = p.GRAPHID WHERE p.DEVICETYPEID = ? ORDER BY 1", id));
	}

	@Test
	public void aCopyTakesTheMonitorsAndTheChecksAnswerFromTheTemplates() throws Exception {
		long id = template(browser, "Catalyst");
		browser.get(TEMPLATE, "operationmode", "modify", "typeid", String.valueOf(id));
		// The copy takes the loaded template's monitors under a new name and the OID
		// .1.3.6.1.4.1.9.1.9.
		HttpResponse<String> page = browser.post(TEMPLATE, "isCopyAs", "true", "typeName", "Catalyst copy", "oidNewArrayString", "{\".1.3.6.1.4.1.9.1.9\":[]}");
		assertEquals("Device Package Catalyst copy successfully added", attribute(page, "success"));
		// Two graph links per template and one threshold each, for Catalyst and its copy.
		assertEquals(4, count("DevicePackageToGraph"));
		assertEquals(2, count("DeviceToGraphToThreshold d JOIN ThresholdObjects t ON t.NAME = d.THRESHOLDNAME"));
		// The check answers true even though the name carries a trailing space.
		assertTrue(browser.get(TEMPLATE, "operation", "checkdevicetemplate", "devicetype", "Catalyst copy ").body().contains("<output>true</output>"));
		page = browser.get(TEMPLATE, "operation", "isoidpresent", "oid", ".1.3.6.1.4.1.9.1.716");
		assertTrue(page.body().contains("<error>The system OID is in the device templates [Catalyst] already</error>"));
		String sameRules = "{\".1.3.6.1.4.1.9.1.716\":[{\"KEY\":\"101\",\"OPERATOR\":\"3\",\"VALUE\":\"IOS\",\"OIDVALUE\":\"empty\"}]}";
		// typeid 0 stands for a new template, so the same OID with the same rules conflicts with
		// Catalyst.
		page = browser.post(TEMPLATE, "operation", "validateOidAndRules", "typeid", "0", "oidNewArrayString", sameRules);
		assertTrue(page.body().contains("<output>System OID .1.3.6.1.4.1.9.1.716 is already associated to the device package Catalyst</output>"));
		// Changing only the rule value to NX-OS is accepted.
		page = browser.post(TEMPLATE, "operation", "validateOidAndRules", "typeid", "0", "oidNewArrayString", sameRules.replace("IOS", "NX-OS"));
		assertTrue(page.body().contains("<output>success</output>"));
		// With Catalyst's own id, its own OID and rules do not count as a conflict.
		page = browser.post(TEMPLATE, "operation", "validateOidAndRules", "typeid", String.valueOf(id), "oidNewArrayString", sameRules);
		assertTrue(page.body().contains("<output>success</output>"));
		Db.update("UPDATE DevicePackage SET DEVICETYPE = 'R&D Catalyst' WHERE DEVICETYPEID = ?", id);
		// Template names are XML-escaped in both the OID check and the validation reply.
		assertTrue(browser.get(TEMPLATE, "operation", "isoidpresent", "oid", ".1.3.6.1.4.1.9.1.716").body().contains("[R&amp;D Catalyst]"));
		page = browser.post(TEMPLATE, "operation", "validateOidAndRules", "typeid", "0", "oidNewArrayString", sameRules);
		assertTrue(page.body().contains("to the device package R&amp;D Catalyst</output>"));
	}

	@Test
	public void aCustomGraphThatNoTemplateHasIsDeletedFromTheChoice() throws Exception {
		template(browser, "Catalyst");
		// A custom graph mapped to the vendor but used by no template.
		long spare = Db.insert("INSERT INTO GRAPHDETAILS (NAME, DISPLAYNAME, CUSTOM) VALUES ('spare', 'Spare', TRUE)");
		Db.update("INSERT INTO VendorGraphMap SELECT VENDORID, ? FROM GraphVendors", spare);
		browser.get(TEMPLATE, "operationmode", "add", "operationfrom", "list");
		HttpResponse<String> page = browser.get(TEMPLATE, "operation", "delete", "graphid", String.valueOf(spare));
		assertFalse(attribute(page, "monitorsList").contains("spare"));
		assertEquals(0, count("GRAPHDETAILS WHERE NAME = 'spare'"));
		browser.get(TEMPLATE, "operation", "delete", "graphid", String.valueOf(value("SELECT GRAPHID FROM GRAPHDETAILS WHERE NAME = 'ciscoCpu'")));
		// ciscoCpu belongs to a template, so the delete leaves it in place.
		assertEquals(1, count("GRAPHDETAILS WHERE NAME = 'ciscoCpu'"));
	}

	@Test
	public void customMonitorsAfterTheNewestGraphWasDeletedAreAllAdded() throws Exception {
		// The newest graph is inserted and then deleted before two custom monitors are added in
		// the same session; both monitors must reach the template.
		long spare = Db.insert("INSERT INTO GRAPHDETAILS (NAME, CUSTOM) VALUES ('spare', TRUE)");
		browser.get(TEMPLATE, "operationmode", "add", "operationfrom", "list");
		browser.get(TEMPLATE, "operation", "delete", "graphid", String.valueOf(spare));
		customMonitor(browser, "name", "memFree");
		customMonitor(browser, "name", "cpu5");
		save(browser, "Catalyst", "{\".1.3.6.1.4.1.9.1.716\":[]}");
		assertEquals(Arrays.asList("cpu5", "memFree"), Db.column("SELECT g.NAME FROM DevicePackageToGraph p JOIN GRAPHDETAILS g ON g.GRAPHID = p.GRAPHID"
				+ " ORDER BY 1"));
	}

	@Test
	public void aTemplateWithATextThresholdTakesTheOtherThresholdsChanges() throws Exception {
		String oids = "{\".1.3.6.1.4.1.9.1.716\":[]}";
		browser.get(TEMPLATE, "operationmode", "add", "operationfrom", "list");
		customMonitor(browser, "name", "psuTemp", "criticalThresholdType", "max", "criticalThresholdValue", "70", "rearmValue", "60");
		// psuState uses a text threshold (critical when it equals failed, rearm when it equals ok)
		// in place of numbers.
		customMonitor(browser, "name", "psuState", "checkNumeric", "false", "criticalThresholdValue", "", "rearmValue", "", "criticalThresholdTextualType",
				"Equals", "criticalThresholdTextValue", "failed", "rearmTextualType", "Equals", "rearmTextValue", "ok");
		save(browser, "PSU", oids);
		String id = String.valueOf(value("SELECT DEVICETYPEID FROM DevicePackage"));
		String temp = String.valueOf(value("SELECT GRAPHID FROM GRAPHDETAILS WHERE NAME = 'psuTemp'"));
		browser.get(TEMPLATE, "operationmode", "modify", "typeid", id);
		browser.get("/admin/EditDeviceGraphAction.do", "operation", "edit", "graphid", temp, "firstTime", "true");
		// Raises psuTemp's critical threshold from 70 to 80; the export must carry 80 even though
		// the template also holds a text threshold.
		customMonitor(browser, "operation", "edit", "graphid", temp, "name", "psuTemp", "criticalThresholdType", "max", "criticalThresholdValue", "80",
				"rearmValue", "60");
		assertEquals("Device Package PSU successfully updated", attribute(save(browser, null, oids), "success"));
		assertTrue(attribute(browser.get(LIST, "operation", "export", "typeid", id), "exportData").contains("thresholdValue=&quot;80&quot;"));
	}

	@Test
	public void aTemplateIsAppliedToThePickedDevicesHereOrSentToTheProbes() throws Exception {
		long id = template(browser, "Cisco Catalyst");
		HttpResponse<String> page = browser.get(TEMPLATE, "operation", "applytemplate", "typeid", String.valueOf(id));
		assertEquals("[core-switch]", field(page, "selectedDevices"));
		// Devices passed in seleceddevices are left out of the list: core-switch and
		// dc1.corp.local are absent, and wan-router is shown.
		page = browser.get(TEMPLATE, "operation", "showalldevices", "seleceddevices", "core-switch,dc1.corp.local", "state", "true");
		assertTrue(page.body().contains("<name>wan-router</name>") && !page.body().contains("<name>core-switch</name>"));
		assertFalse(page.body().contains("<name>dc1.corp.local</name>"));
		Db.update("UPDATE ManagedObject SET DISPLAYNAME = 'R&D switch' WHERE NAME = 'wan-router'");
		page = browser.get(TEMPLATE, "operation", "showalldevices", "seleceddevices", "core-switch", "state", "true");
		assertTrue(page.body().contains("<displayname>R&amp;D switch</displayname>"));
		// localhost already polls ciscoCpu every 60 seconds.
		Db.update("INSERT INTO PolledData (NAME, AGENT, OID, PERIOD) VALUES ('ciscoCpu', 'localhost', '.1', 60)");
		// The reply echoes applyid. localhost keeps its 60-second ciscoCpu poll and gains ciscoMem
		// at 600 seconds, with the template's threshold attached.
		page = browser.get(TEMPLATE, "operation", "apply", "requestid", "first", "typeid", String.valueOf(id), "devices", "wan-router,localhost", "applyid", "7");
		assertEquals("7", page.body().trim());
		assertEquals(Arrays.asList("Cisco Catalyst", "Cisco Catalyst"), Db.column("SELECT TYPE FROM ManagedObject WHERE NAME IN ('wan-router', 'localhost')"));
		assertEquals(Arrays.asList(60, 600), Db.column("SELECT PERIOD FROM PolledData WHERE AGENT = 'localhost' ORDER BY 1"));
		assertEquals(value("SELECT THRESHOLDNAME FROM DeviceToGraphToThreshold"), value("SELECT THRESHOLDLIST FROM PolledData WHERE NAME = 'ciscoMem'"));
		// toReplaceExistingMonitors replaces the existing ciscoCpu poll with the template's 300
		// seconds.
		browser.get(TEMPLATE, "operation", "apply", "requestid", "first", "typeid", String.valueOf(id), "devices", "localhost", "toReplaceExistingMonitors", "true");
		assertEquals(Arrays.asList(300, 600), Db.column("SELECT PERIOD FROM PolledData WHERE AGENT = 'localhost' ORDER BY 1"));
		page = browser.get(LIST, "operation", "ShowDevices", "devicetype", "Cisco Catalyst");
		assertEquals("[localhost, wan-router]", attribute(page, "deviceList"));
		System.setProperty("server.role", "1");
		// In role 1 the apply is written as a request record for the probes instead of being
		// applied here.
		browser.get(TEMPLATE, "operation", "apply", "typeid", String.valueOf(id), "devices", "probe-east", "applyid", "8");
		String sent = (String) value("SELECT DETAILS FROM ProductRequests WHERE PRODUCT = 'probes'");
		assertTrue(sent.startsWith("module=219 devices=probe-east ") && sent.contains("deviceType=\"Cisco Catalyst\""));
	}

	@Test
	public void templatesAreListedByCategoryNameAndOidInPagesExportedAndDeleted() throws Exception {
		long catalyst = template(browser, "Catalyst");
		// A second client builds Nexus, so its session forms stay apart from browser's.
		long nexus = template(new Client(), "Nexus");
		// One template per page; RECORDS still counts both Switch templates.
		HttpResponse<String> page = browser.get(LIST, "category", "Switch", "viewLength", "1", "FROM_INDEX", "1");
		assertTrue(attribute(page, "deviceTemplates").contains("DEVICETYPE=Nexus"));
		assertEquals("2", attribute(page, "RECORDS"));
		assertEquals("[C, N]", attribute(page, "alphalist"));
		assertEquals("0", attribute(browser.get(LIST, "category", "Router"), "RECORDS"));
		assertEquals("1", attribute(browser.get(LIST, "startsWith", "n"), "RECORDS"));
		Db.update("UPDATE DeviceTypeToSysOID SET SYSOID = '.1.3.6.1.4.1.2636' WHERE DEVICETYPEID = ?", nexus);
		// The search type is sent as a message key and reported back as "OID"; with Nexus's OID
		// changed, only Catalyst matches the prefix.
		page = browser.get(LIST, "operation", "Go", "searchTerm", ".1.3.6.1.4.1.9.1", "searchType", "webclient.admin.devicetype.search.oid");
		assertEquals("OID", attribute(page, "searchType"));
		assertTrue(attribute(page, "deviceTemplates").contains("DEVICETYPE=Catalyst") && attribute(page, "RECORDS").equals("1"));
		page = browser.get(LIST, "operation", "export", "typeid", String.valueOf(catalyst));
		assertTrue(attribute(page, "exportData").contains("deviceType=&quot;Catalyst&quot;"));
		page = browser.get(LIST, "operation", "delete", "typeid", catalyst + "," + nexus);
		assertEquals("webclient.admin.template.deleted", attribute(page, "statusmessage"));
		// Deleting both removes their graph links, threshold links and OIDs, along with the icon
		// file.
		assertEquals(0, count("DevicePackage") + count("DevicePackageToGraph") + count("DeviceToGraphToThreshold") + count("DeviceTypeToSysOID"));
		assertFalse(new File("images/deviceicons/Catalyst.png").exists());
		assertEquals("webclient.admin.template.unabletodelete", attribute(browser.get(LIST, "operation", "delete", "typeid", "99"), "failure"));
	}

	@Test
	public void templatesGoToTheExchangeAndItsNewTemplatesComeBack() throws Exception {
		long id = template(browser, "Catalyst");
		HttpResponse<String> page = browser.get(TEMPLATE, "operation", "share", "typeid", String.valueOf(id));
		assertTrue(page.body().contains("<output>Device Template exported successfully.</output>"));
		// The share posts form-encoded XML, and the exchange row keeps the id of that upload.
		Map<String, Object> upload = Db.row("SELECT REQUESTID, BODY FROM ReceivedRequests WHERE PATH = '/devicetemplates'");
		assertTrue(((String) upload.get("BODY")).startsWith("REQUEST=UPLOAD_TEMPLATE&XMLDOCUMENT=%3C%3Fxml"));
		assertEquals(upload.get("REQUESTID"), value("SELECT EXCHANGEROWID FROM DeviceTemplateExchange"));
		browser.get(TEMPLATE, "operationmode", "modify", "typeid", String.valueOf(id));
		save(browser, null, "{}");
		// Saving a shared template marks its exchange row as modified.
		assertEquals(Boolean.TRUE, value("SELECT MODIFIED FROM DeviceTemplateExchange"));
		page = browser.get(LIST, "operation", "exportdata", "typeid", String.valueOf(id));
		assertEquals("Device Template shared successfully.", attribute(page, "statusmessage"));
		// Status is 1 while the exchange offers nothing new.
		assertEquals("1", attribute(browser.get(LIST, "dtoperation", "enableupdates"), "status"));
		// The exported XML is unescaped and renamed so the exchange offers it as a new template,
		// Catalyst 9300.
		Db.update("INSERT INTO ExchangeTemplates (CONTENT) VALUES (?)", attribute(browser.get(LIST, "operation", "export", "typeid", String.valueOf(id)),
				"exportData").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("Catalyst", "Catalyst 9300"));
		assertEquals("2", attribute(browser.get(LIST, "dtoperation", "enableupdates"), "status"));
		assertEquals("Device Templates updated successfully.", browser.get(LIST, "operation", "import").body().trim());
		// An imported template is not recorded as a custom package.
		assertEquals(Boolean.FALSE, value("SELECT DEVICETYPEID IN (SELECT DEVICETYPEID FROM CustomDevicePackage) FROM DevicePackage WHERE DEVICETYPE = "
				+ "'Catalyst 9300'"));
		// The import adds the new template's two graph links and its threshold of 1000 beside
		// Catalyst's.
		assertEquals(4, count("DevicePackageToGraph"));
		assertEquals(2, count("ThresholdObjects WHERE THRESHOLDVALUE = '1000'"));
		assertEquals("3", attribute(browser.get(LIST, "dtoperation", "disableupdates"), "status"));
		// Pointing the exchange URL at port 0, where no server answers, makes both the import and
		// the share report a problem.
		System.setProperty("devicetemplate.url", "http://localhost:0/");
		assertEquals("Problem in Updating Device Templates.", browser.get(LIST, "operation", "import").body().trim());
		assertTrue(browser.get(TEMPLATE, "operation", "share", "typeid", String.valueOf(id)).body().contains("Problem in Exporting Device Templates."));
	}
}
