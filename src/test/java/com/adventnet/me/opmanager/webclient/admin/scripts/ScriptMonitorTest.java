/*
 * Tests post form fields to the one ScriptMonitor action, with methodCall naming the handler, then
 * check the page's attributes or HTML and the rows in GRAPHDETAILS, ScriptDetails,
 * ThresholdObject, PolledData and ProductRequests. save() starts from a fixed full form and lets
 * each test override or add fields. Associating a template with a device gives that device its own
 * PolledData row with a separate script and threshold copied from the template. The server.role
 * property turns on sending requests to probes or to a central server, checked through queued
 * ProductRequests rows, and @After clears it.
 */
package com.adventnet.me.opmanager.webclient.admin.scripts;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The script monitor jobs, over HTTP against the running web app: templates,
 * the devices' monitors made from them, scripts run for real on this machine
 * (through /bin/sh), and templates exported and imported.
 */
public class ScriptMonitorTest {

	/**
	 * Every request goes to this one path; the handler is chosen by the methodCall field that
	 * call() puts first.
	 */
	private static final String ACTION = "/admin/ScriptMonitor.do";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		// Tests assert absolute row counts, such as one GRAPHDETAILS row after one save, so each
		// test starts from a new start().
		WebClientServer.start();
	}

	@After
	public void standalone() {
		// Only the two role tests set this; clearing it makes the following tests run without a
		// role.
		System.clearProperty("server.role");
	}

	private HttpResponse<String> call(String method, String... params) throws Exception {
		// Arrays.copyOf pads the two-element array with nulls up to the full length, and the
		// params then fill from index 2. For example, call("checkMonNameAvail", "monName", "Load")
		// posts methodCall, checkMonNameAvail, monName, Load.
		String[] all = Arrays.copyOf(new String[] { "methodCall", method }, params.length + 2);
		System.arraycopy(params, 0, all, 2, params.length);
		return browser.post(ACTION, all);
	}

	/** A template's or monitor's form, with a critical threshold; the fields given after replace or add to these. */
	private HttpResponse<String> save(String method, String name, String... more) throws Exception {
		// The form's interval is stored multiplied by 60, so 5 becomes 300 and 10, 15 and 20
		// become 600, 900 and 1200. Critical is a max threshold of 8 with a rearm value of 6.
		String[] fields = { "monitorName", name, "monitorDescription", "load of the box", "interval", "5", "yaxisText", "load",
				"commandLine", "sh $SCRIPT_FILE", "scriptBody", "echo load=1", "timeout", "5", "executeFrom", "0", "workingDir", "",
				"thresholdEnabled", "true", "criticalThresholdType", "max", "criticalThresholdValue", "8", "criticalMessage", "too high",
				"rearmValue", "6", "clrMessage", "fine", "failureThreshold", "2" };
		// LinkedHashMap keeps each key where it was first put, so a field in more replaces a
		// default's value in place and a new field goes at the end. An empty value, such as
		// criticalThresholdValue "", clears that threshold.
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String[] part : new String[][] { fields, more }) {
			for (int i = 0; i < part.length; i += 2) {
				form.put(part[i], part[i + 1]);
			}
		}
		// The map is flattened back into the alternating name/value form that call() expects.
		List<String> all = new ArrayList<String>();
		for (Map.Entry<String, String> field : form.entrySet()) {
			all.add(field.getKey());
			all.add(field.getValue());
		}
		return call(method, all.toArray(new String[0]));
	}

	/** Associates the one template with the device: the reply, true or false. */
	private String associate(String device) throws Exception {
		// This expects exactly one template row. The script ID is the OID text and the graph ID is
		// the number as a string. Associating the same device again answers false.
		Map<String, Object> graph = row("SELECT GRAPHID, OID FROM GRAPHDETAILS");
		return call("associateTemplateToDevice", "deviceName", device, "scriptID", (String) graph.get("OID"), "graphID",
				String.valueOf(graph.get("GRAPHID"))).body();
	}

	private static Map<String, Object> row(String sql, Object... args) {
		return Db.row(sql, args);
	}

	private static long count(String table) {
		// The table name is concatenated, so this is only used with fixed table names; COUNT(*)
		// comes back as a Long.
		return (Long) Db.row("SELECT COUNT(*) AS N FROM " + table).get("N");
	}

	private static String moid(String device) {
		return String.valueOf(Db.row("SELECT MOID FROM ManagedObject WHERE NAME = ?", device).get("MOID"));
	}

	private static Map<String, Object> poll(String device) {
		// Returns null when the device has no monitor, which is how a removed association is
		// checked.
		return Db.row("SELECT * FROM PolledData WHERE AGENT = ?", device);
	}

	private static String threshold(String name, String prop) {
		Map<String, Object> r = Db.row("SELECT PROPVALUE FROM ThresholdObject WHERE NAME = ? AND PROPNAME = ?", name, prop);
		// Returns null when the property row is missing, which shows that a replaced threshold's
		// rows were removed.
		return r == null ? null : (String) r.get("PROPVALUE");
	}

	@Test
	public void newTemplateIsStoredAndOfferedToTheDevices() throws Exception {
		HttpResponse<String> form = call("newTemplate");
		// The new-template form posts back to saveNewTemplate and offers the rearm types.
		assertTrue(form.body().contains("name=\"methodCall\" value=\"saveNewTemplate\""));
		assertTrue(form.body().contains("name=\"rearmTypeValues\" value=\"notEqual\""));

		HttpResponse<String> page = save("saveNewTemplate", "Load");
		assertEquals("webclient.script.form.success", attribute(page, "succMessage"));
		Map<String, Object> graph = row("SELECT * FROM GRAPHDETAILS");
		assertEquals(String.valueOf(graph.get("GRAPHID")), attribute(page, "graphID"));
		assertEquals(graph.get("OID"), attribute(page, "scriptID"));
		assertEquals("Load", attribute(page, "graphDispName"));
		assertEquals("[]", attribute(page, "associatedDevices"));
		assertTrue(attribute(page, "deviceList").contains(moid("localhost") + "=localhost"));
		assertEquals(300, graph.get("INTERVAL"));
		assertEquals(2, graph.get("FAILURETHRESHOLD"));
		String name = (String) graph.get("THRESHOLDNAME");
		// The critical threshold is stored with severity 1 and the opposite rearm type: a max
		// threshold of 8 rearms as min.
		assertEquals("8", threshold(name, "thresholdValue"));
		assertEquals("1", threshold(name, "severity"));
		assertEquals("min", threshold(name, "rearmType"));
		assertEquals("sh $SCRIPT_FILE", row("SELECT COMMANDLINE FROM ScriptDetails").get("COMMANDLINE"));

		page = call("showTemplates");
		// The map is keyed by the script ID and shows the interval in the form's units, with no
		// devices associated yet.
		assertEquals("{" + graph.get("OID") + "={monitorName=Load, monitorDescription=load of the box, interval=5, associatedDevices=0, graphID="
				+ graph.get("GRAPHID") + "}}", attribute(page, "scriptTemplatesMap"));
	}

	@Test
	public void aTakenTemplateNameIsRefused() throws Exception {
		save("saveNewTemplate", "Load");
		// A taken name answers false and a different one answers true.
		assertEquals("false", call("checkMonNameAvail", "monName", "Load").body());
		assertEquals("true", call("checkMonNameAvail", "monName", "Load%202").body());
		// A second template with the same name fails and adds no rows.
		HttpResponse<String> page = save("saveNewTemplate", "Load");
		assertEquals("webclient.script.form.failure", attribute(page, "failMessage"));
		assertEquals(1, count("GRAPHDETAILS"));
		assertEquals(1, count("ScriptDetails"));
	}

	@Test
	public void templateIsEditedThenOfferedToItsDevices() throws Exception {
		save("saveNewTemplate", "Load");
		Map<String, Object> graph = row("SELECT GRAPHID, OID, THRESHOLDNAME FROM GRAPHDETAILS");
		String scriptID = (String) graph.get("OID");
		String graphID = String.valueOf(graph.get("GRAPHID"));
		assertEquals("true", associate("localhost"));

		HttpResponse<String> form = call("editTemplate", "scriptID", scriptID);
		assertTrue(form.body().contains("name=\"criticalThresholdValue\" value=\"8\""));
		assertTrue(form.body().contains("name=\"interval\" value=\"5\""));
		assertTrue(form.body().contains("name=\"methodCall\" value=\"saveModifiedTemplate\""));

		// Clearing the critical threshold and adding a trouble max of 4 replaces the threshold
		// under a new name: the old name's severity is gone and the new one has severity 2.
		HttpResponse<String> page = save("saveModifiedTemplate", "Load 2", "scriptID", scriptID, "graphID", graphID, "interval", "10",
				"criticalThresholdValue", "", "troubleThresholdType", "max", "troubleThresholdValue", "4");
		assertEquals("webclient.script.form.modified.success", attribute(page, "succMessage"));
		assertEquals("true", attribute(page, "isModified"));
		assertEquals("Load 2", attribute(page, "graphDispName"));
		assertEquals("[" + moid("localhost") + "]", attribute(page, "associatedDevices"));
		Map<String, Object> updated = row("SELECT * FROM GRAPHDETAILS");
		assertEquals(600, updated.get("INTERVAL"));
		assertEquals("Load 2", updated.get("DISPLAYNAME"));
		assertNull(threshold((String) graph.get("THRESHOLDNAME"), "severity"));
		assertEquals("2", threshold((String) updated.get("THRESHOLDNAME"), "severity"));
		// the device keeps its monitor until the template is applied to it again
		assertEquals(300, poll("localhost").get("PERIOD"));
	}

	@Test
	public void templateIsCopiedAndDeleted() throws Exception {
		save("saveNewTemplate", "Load");
		Map<String, Object> graph = row("SELECT GRAPHID, OID FROM GRAPHDETAILS");
		HttpResponse<String> copy = call("copyTemplate", "scriptID", (String) graph.get("OID"));
		// The copy's name is prefixed with the copy-of key, and the form posts to saveNewTemplate,
		// so the copy is saved as a new template.
		assertTrue(copy.body().contains("name=\"monitorName\" value=\"webclient.template.copyof Load\""));
		assertTrue(copy.body().contains("name=\"methodCall\" value=\"saveNewTemplate\""));
		assertTrue(copy.body().contains("name=\"scriptBody\" value=\"echo load=1\""));

		// A graph ID that does not match the script is refused. The matching pair removes the
		// template's rows from all four tables.
		assertEquals("false", call("deleteTemplate", "scriptID", (String) graph.get("OID"), "graphID", "99").body());
		assertEquals("true", call("deleteTemplate", "scriptID", (String) graph.get("OID"), "graphID", String.valueOf(graph.get("GRAPHID"))).body());
		assertEquals(0, count("GRAPHDETAILS") + count("ScriptDetails") + count("ScriptTemplate") + count("ThresholdObject"));
	}

	@Test
	public void bulkAssociationAddsKeepsOverwritesAndRemovesMonitors() throws Exception {
		save("saveNewTemplate", "Load");
		Map<String, Object> graph = row("SELECT GRAPHID, OID, THRESHOLDNAME FROM GRAPHDETAILS");
		String scriptID = (String) graph.get("OID");
		String graphID = String.valueOf(graph.get("GRAPHID"));
		assertEquals("true", associate("localhost"));
		assertEquals("false", associate("localhost"));

		HttpResponse<String> page = call("associateTemplate", "scriptID", scriptID, "graphID", graphID, "graphDispName", "Load");
		assertEquals("[" + moid("localhost") + "]", attribute(page, "associatedDevices"));
		// isModified comes back false because the template has not been edited since it was
		// associated.
		assertEquals("false", attribute(page, "isModified"));

		// dc1 is added, localhost removed
		page = call("bulkAssociateSubmit", "scriptID", scriptID, "graphID", graphID, "isModified", "false", "selectedDevices",
				moid("dc1.corp.local") + "," + moid("core-switch"));
		// The selection replaces the associations, so localhost's monitor is removed. dc1 gets its
		// own script ID holding the copied body and its own threshold name holding the copied
		// value 8.
		assertTrue(attribute(page, "scriptTemplatesMap").contains("associatedDevices=2"));
		assertNull(poll("localhost"));
		Map<String, Object> dc1 = poll("dc1.corp.local");
		assertEquals("Script_" + scriptID, dc1.get("NAME"));
		assertFalse(scriptID.equals(dc1.get("OID")));
		assertEquals("echo load=1", row("SELECT SCRIPTBODY FROM ScriptDetails WHERE SCRIPTID = ?", Long.valueOf((String) dc1.get("OID"))).get("SCRIPTBODY"));
		String dc1Threshold = (String) dc1.get("THRESHOLDLIST");
		assertFalse(dc1Threshold.equals(graph.get("THRESHOLDNAME")));
		assertEquals("8", threshold(dc1Threshold, "thresholdValue"));

		// the template changes; a modified association overwrites the selected device and leaves the other
		save("saveModifiedTemplate", "Load", "scriptID", scriptID, "graphID", graphID, "interval", "15", "scriptBody", "echo load=2",
				"criticalThresholdValue", "9");
		// With isModified true, only the selected dc1 is rebuilt: interval 15 becomes PERIOD 900,
		// it gets the new body and a new threshold of 9, and its old threshold is removed.
		// core-switch, not selected, keeps 300.
		call("bulkAssociateSubmit", "scriptID", scriptID, "graphID", graphID, "isModified", "true", "selectedDevices", moid("dc1.corp.local"));
		dc1 = poll("dc1.corp.local");
		assertEquals(900, dc1.get("PERIOD"));
		assertEquals("echo load=2", row("SELECT SCRIPTBODY FROM ScriptDetails WHERE SCRIPTID = ?", Long.valueOf((String) dc1.get("OID"))).get("SCRIPTBODY"));
		assertEquals("9", threshold((String) dc1.get("THRESHOLDLIST"), "thresholdValue"));
		assertNull(threshold(dc1Threshold, "thresholdValue"));
		assertEquals(300, poll("core-switch").get("PERIOD"));
	}

	@Test
	public void monitorOfOneDeviceIsAddedEditedAndDeleted() throws Exception {
		HttpResponse<String> page = call("newMonitor", "deviceName", "localhost");
		assertTrue(page.body().contains("name=\"methodCall\" value=\"saveNewMonitor\""));
		// A monitor saved with a deviceName creates PolledData and ScriptDetails but no
		// GRAPHDETAILS row. The map is keyed by the poll ID and its polledName is Script_ followed
		// by the script ID.
		page = save("saveNewMonitor", "Disk", "deviceName", "localhost");
		assertEquals("webclient.script.form.success", attribute(page, "succMessage"));
		assertEquals("localhost", attribute(page, "deviceName"));
		Map<String, Object> poll = poll("localhost");
		assertEquals("{" + poll.get("ID") + "={scriptID=" + poll.get("OID") + ", polledName=Script_" + poll.get("OID")
				+ ", monitorName=Disk, interval=5, thresholdEnabled=true}}", attribute(page, "scriptTemplatesMap"));
		assertEquals(0, count("GRAPHDETAILS"));
		// A device name with no managed object fails.
		assertEquals("webclient.script.form.failure", attribute(save("saveNewMonitor", "Disk", "deviceName", "nowhere"), "failMessage"));

		String scriptID = (String) poll.get("OID");
		page = call("editMonitor", "scriptID", scriptID, "deviceName", "localhost", "policyName", "p", "polledName", (String) poll.get("NAME"));
		assertTrue(page.body().contains("name=\"criticalThresholdValue\" value=\"8\""));
		assertTrue(page.body().contains("name=\"failureThreshold\" value=\"2\""));
		// Interval 20 becomes PERIOD 1200. An attention min of 1 is stored with severity 3 under a
		// new threshold name, and the old name's rows are removed.
		page = save("saveEditMonitor", "Disk 2", "scriptID", scriptID, "deviceName", "localhost", "polledName", (String) poll.get("NAME"),
				"interval", "20", "criticalThresholdValue", "", "attentionThresholdType", "min", "attentionThresholdValue", "1");
		assertEquals("webclient.script.form.edit.success", attribute(page, "succMessage"));
		Map<String, Object> edited = poll("localhost");
		assertEquals(1200, edited.get("PERIOD"));
		assertEquals("3", threshold((String) edited.get("THRESHOLDLIST"), "severity"));
		assertNull(threshold((String) poll.get("THRESHOLDLIST"), "severity"));
		assertEquals("Disk 2", row("SELECT MONITORNAME FROM ScriptDetails").get("MONITORNAME"));

		// pollIDs is a comma-terminated list. Deleting removes the poll, script and threshold
		// rows, so the same request a second time fails.
		page = call("deleteMonitors", "deviceName", "localhost", "pollIDs", poll.get("ID") + ",");
		assertEquals("webclient.script.form.removed.success", attribute(page, "succMessage"));
		assertEquals(0, count("PolledData") + count("ScriptDetails") + count("ThresholdObject"));
		page = call("deleteMonitors", "deviceName", "localhost", "pollIDs", poll.get("ID") + ",");
		assertEquals("webclient.script.form.remove.failure", attribute(page, "failMessage"));
	}

	@Test
	public void aScriptRunsOnThisMachine() throws Exception {
		assertEquals("{dc1.corp.local=dc1, fileserver.corp.local=fileserver, localhost=localhost}",
				attribute(call("testScriptDevices", "executeFrom", "true"), "deviceList"));
		assertTrue(attribute(call("testScriptDevices", "executeFrom", "false"), "deviceList").contains("core-switch"));

		// The extra x on the command line arrives as $1, and the script sees DEVICE_NAME as
		// localhost. Output lines with "=" become dataMap with spaces trimmed ("arg = x" becomes
		// arg=x), and the remaining line becomes message.
		HttpResponse<String> page = call("testScript", "deviceName", "localhost", "commandLine", "sh $SCRIPT_FILE x", "timeout", "5",
				"scriptBody", "echo \"dev=$DEVICE_NAME\"\necho \"arg = $1\"\necho all well");
		assertEquals("0", attribute(page, "exitCode"));
		assertEquals("{dev=localhost, arg=x}", attribute(page, "dataMap"));
		assertEquals("all well", attribute(page, "message"));
	}

	private HttpResponse<String> upload(String content) throws Exception {
		// The content is sent as a multipart upload in the theFile field.
		return browser.postFiles(ACTION, "methodCall", "importTemplate", "theFile", content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds the XML format read by java.util.Properties. Keys and values are inserted without
	 * escaping, so only plain text is passed.
	 */
	private static String properties(String... entries) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties>\n");
		for (int i = 0; i < entries.length; i += 2) {
			xml.append("<entry key=\"").append(entries[i]).append("\">").append(entries[i + 1]).append("</entry>\n");
		}
		return xml.append("</properties>\n").toString();
	}

	@Test
	public void exportedTemplateIsImportedWithTheSameFields() throws Exception {
		save("saveNewTemplate", "Load", "troubleThresholdType", "max", "troubleThresholdValue", "4");
		HttpResponse<String> export = call("exportTemplate", "scriptID", (String) row("SELECT OID FROM GRAPHDETAILS").get("OID"));
		// The download is named after the template and written as version 2.
		assertEquals("attachment;fileName=\"Load.xml\"", export.headers().firstValue("Content-disposition").get());
		assertTrue(export.body().contains("<entry key=\"version\">2</entry>"));

		// Importing fills a new-template form for saving rather than storing anything, and every
		// exported field comes back with its value.
		HttpResponse<String> page = upload(export.body());
		assertEquals("webclient.script.import.title", attribute(page, "formTitle"));
		for (String field : new String[] { "monitorName\" value=\"Load", "monitorDescription\" value=\"load of the box", "interval\" value=\"5",
				"yaxisText\" value=\"load", "commandLine\" value=\"sh $SCRIPT_FILE", "scriptBody\" value=\"echo load=1", "timeout\" value=\"5",
				"executeFrom\" value=\"0", "thresholdEnabled\" value=\"true", "failureThreshold\" value=\"2", "criticalThresholdType\" value=\"max",
				"criticalThresholdValue\" value=\"8", "criticalMessage\" value=\"too high", "troubleThresholdValue\" value=\"4",
				"rearmValue\" value=\"6", "clrMessage\" value=\"fine", "methodCall\" value=\"saveNewTemplate" }) {
			assertTrue(field, page.body().contains("name=\"" + field + "\""));
		}
	}

	@Test
	public void olderTemplateIsMovedToItsSeverityAndWrongFilesAreRefused() throws Exception {
		// A version 1 file's single threshold with severity 2 is moved into the trouble fields,
		// critical is left empty, and a default clear message is filled in.
		HttpResponse<String> page = upload(properties("version", "1", "monitorName", "Old", "monitorDescription", "d", "interval", "5",
				"yaxisText", "y", "commandLine", "sh", "scriptBody", "echo v=1", "timeout", "5", "executeFrom", "0", "thresholdEnabled", "true",
				"severity", "2", "thresholdType", "min", "thresholdValue", "7", "message", "too low", "failureThreshold", "1"));
		assertTrue(page.body().contains("name=\"troubleThresholdValue\" value=\"7\""));
		assertTrue(page.body().contains("name=\"troubleThresholdType\" value=\"min\""));
		assertTrue(page.body().contains("name=\"troubleMessage\" value=\"too low\""));
		assertTrue(page.body().contains("name=\"criticalThresholdValue\" value=\"\""));
		assertTrue(page.body().contains("name=\"clrMessage\" value=\"The script monitor's value is back within its threshold\""));

		// A version 3 file is refused as newer; a file without a version, or one that is not XML,
		// is refused as an error.
		assertEquals("webclient.script.import.advancedversionmsg", attribute(upload(properties("version", "3")), "failMessage"));
		assertEquals("webclient.script.import.error", attribute(upload(properties("monitorName", "x")), "failMessage"));
		assertEquals("webclient.script.import.error", attribute(upload("not a template"), "failMessage"));
	}

	@Test
	public void centralServerSendsTemplatesToItsProbes() throws Exception {
		// Role 1 sends to probes; the two RegionalServers rows become the probe list offered after
		// an edit.
		System.setProperty("server.role", "1");
		Db.update("INSERT INTO RegionalServers (NAME) VALUES ('probe-a'), ('probe-b')");
		HttpResponse<String> page = save("saveNewTemplate", "Load");
		assertTrue(attribute(page, "scriptTemplatesMap").contains("monitorName=Load"));
		Map<String, Object> graph = row("SELECT GRAPHID, OID FROM GRAPHDETAILS");
		String graphID = String.valueOf(graph.get("GRAPHID"));

		page = save("saveModifiedTemplate", "Load", "scriptID", (String) graph.get("OID"), "graphID", graphID, "interval", "7");
		assertEquals("[probe-a, probe-b]", attribute(page, "probeList"));
		assertEquals("Load", attribute(page, "graphDispName"));
		call("sendModifiedTemplateToProbes", "graphID", graphID, "selectedProbes", "probe-b");
		assertEquals("true", call("deleteTemplate", "scriptID", (String) graph.get("OID"), "graphID", graphID).body());

		// Three requests are queued in order: add for all probes when the template is created,
		// update naming probe-b with the new interval, and delete.
		List<Map<String, Object>> sent = Db.rows("SELECT REQUEST, DETAILS FROM ProductRequests WHERE PRODUCT = 'probes' ORDER BY REQUESTID");
		assertEquals(3, sent.size());
		assertEquals("add", sent.get(0).get("REQUEST"));
		assertTrue(((String) sent.get(0).get("DETAILS")).startsWith("type=341 probes=all template={"));
		assertEquals("update", sent.get(1).get("REQUEST"));
		assertTrue(((String) sent.get(1).get("DETAILS")).contains("probes=probe-b "));
		assertTrue(((String) sent.get(1).get("DETAILS")).contains("interval=7"));
		assertEquals("delete", sent.get(2).get("REQUEST"));
		assertEquals(0, count("GRAPHDETAILS"));
	}

	@Test
	public void probeSendsANewTemplateToItsCentralServer() throws Exception {
		// Role 2 still saves locally and shows the same page, and also queues an add with the
		// template for the central server.
		System.setProperty("server.role", "2");
		HttpResponse<String> page = save("saveNewTemplate", "Load");
		assertEquals("Load", attribute(page, "graphDispName"));
		assertTrue(attribute(page, "deviceList").contains("localhost"));
		Map<String, Object> sent = Db.row("SELECT REQUEST, DETAILS FROM ProductRequests WHERE PRODUCT = 'central'");
		assertEquals("add", sent.get("REQUEST"));
		assertTrue(((String) sent.get("DETAILS")).contains("monitorName=Load"));
	}
}
