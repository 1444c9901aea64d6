/*
 * Tests the custom graph admin pages over HTTP: vendor and standard lists, the add and edit graph
 * form, moving a graph from the Unknown standard to a vendor, listing and deleting graphs by
 * monitor, and bulk device association. save() posts a complete graph form with the caller's
 * fields placed first. vendor(), graph() and count() read the results back from the database. The
 * form takes its interval in minutes and the database keeps seconds, so 5 is stored as 300; each
 * threshold is kept as ThresholdObject rows.
 */
package com.adventnet.me.opmanager.webclient.admin.customgraph;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The custom graph jobs over HTTP: vendors and standards, graphs added under
 * them and edited through their form, moved from a standard to a vendor,
 * listed by monitor and deleted.
 */
public class CustomGraphsTest {

	private static final String VENDORS = "/admin/VendorGraphDetailsAction.do";

	private static final String GRAPH = "/admin/AddEditCustomGraphAction.do";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/** Saves a graph with a critical and a trouble threshold; the fields given come first, so they stand (a field's first value counts). */
	private HttpResponse<String> save(String... more) throws Exception {
		// The defaults: the name ifInSum, a 5-minute interval, a critical threshold of max 90, a
		// trouble threshold of max 75 and a rearm value of 60; "Save" marks the post as a save.
		String[] fields = { "Save", "Save", "operation", "add", "name", "ifInSum", "displayName", "In octets", "oid", ".1.3.6.1.2.1.2.2.1.10",
				"type", "multiple", "interval", "5", "monitor", "Traffic", "failureThreshold", "2", "thresholdEnabled", "true", "checkNumeric",
				"true", "criticalThresholdType", "max", "criticalThresholdValue", "90", "troubleThresholdType", "max", "troubleThresholdValue", "75",
				"rearmValue", "60" };
		// Copies the caller's pairs in front of the defaults. For example, save("displayName",
		// "Again") sends "Again" before "In octets", and the first value wins. An odd number of
		// caller arguments would shift every name and value pair after it.
		String[] all = Arrays.copyOf(more, more.length + fields.length);
		System.arraycopy(fields, 0, all, more.length, fields.length);
		return browser.post(GRAPH, all);
	}

	private static long vendor(String name) throws Exception {
		// A missing vendor gives a null row and fails with a NullPointerException.
		return (Long) Db.row("SELECT VENDORID FROM GraphVendors WHERE VENDORNAME = ?", name).get("VENDORID");
	}

	private static Map<String, Object> graph() {
		// Takes a single row; tests call it only while GRAPHDETAILS holds one graph.
		return Db.row("SELECT * FROM GRAPHDETAILS");
	}

	private static long count(String sql, Object... args) {
		// The argument is the part after FROM, so it may carry a WHERE clause whose ? marks are
		// bound from args.
		return (Long) Db.row("SELECT COUNT(*) AS N FROM " + sql, args).get("N");
	}

	@Test
	public void vendorsAreAddedListedByLetterAndPagedAndDeleted() throws Exception {
		for (String name : new String[] { "Cisco", "Juniper", "Arista" }) {
			browser.post(VENDORS, "operation", "AddVendor", "vendorname", name);
		}
		HttpResponse<String> page = browser.post(VENDORS, "operation", "AddVendor", "vendorname", "Cisco");
		assertEquals("Vendor - Cisco already exists.", attribute(page, "statusmessage"));
		assertEquals(3, count("GraphVendors"));
		// The letter index holds each first letter once, sorted: Arista, Cisco and Juniper give A,
		// C and J.
		assertEquals("[A, C, J]", attribute(page, "alphalist"));
		// A lowercase "j" still finds Juniper, so the letter filter ignores case.
		page = browser.get(VENDORS, "startsWith", "j");
		assertEquals("[{VENDORID=" + vendor("Juniper") + ", GRAPHCOUNT=0, VENDORNAME=Juniper}]", attribute(page, "vendorList"));
		assertEquals("1", attribute(page, "RECORDS"));
		page = browser.get(VENDORS, "operation", "Go", "searchTerm", "C", "searchType", "Name");
		assertTrue(attribute(page, "vendorList").contains("VENDORNAME=Cisco"));
		// RECORDS is the total of 3, not the page size; the page ending with Juniper shows it is
		// cut from the name-sorted list.
		page = browser.get(VENDORS, "viewLength", "2", "FROM_INDEX", "2");
		assertEquals("3", attribute(page, "RECORDS"));
		assertTrue(attribute(page, "vendorList").endsWith("VENDORNAME=Juniper}]"));
		// typeid takes a comma-separated list, so one request deletes two vendors.
		page = browser.get(VENDORS, "operation", "delete", "typeid", vendor("Arista") + "," + vendor("Cisco"));
		assertEquals("Vendor deleted successfully", attribute(page, "statusmessage"));
		assertEquals(1, count("GraphVendors"));
		// An unknown id reports a failure instead of a status message.
		page = browser.get(VENDORS, "operation", "delete", "typeid", "999");
		assertEquals("Unable to delete the Vendor", attribute(page, "failure"));
	}

	@Test
	public void standardsAreAddedOnceAndShowTheirGraphs() throws Exception {
		HttpResponse<String> page = browser.get("/admin/StandardGraphDetailsAction.do", "operation", "AddStandard", "standardname", "IF-MIB");
		assertEquals("Standard - IF-MIB added successfully.", attribute(page, "statusmessage"));
		assertTrue(attribute(page, "standardList").contains("DESCRIPTION=IF-MIB"));
		page = browser.get("/admin/StandardGraphDetailsAction.do", "operation", "AddStandard", "standardname", "IF-MIB");
		assertEquals("Standard - IF-MIB already exists.", attribute(page, "statusmessage"));
		Object std = Db.row("SELECT STANDARDID FROM GraphStandards WHERE STANDARDNAME = 'IF-MIB'").get("STANDARDID");
		// graphmode standard with stdid files the graph under the standard rather than under a
		// vendor.
		save("graphmode", "standard", "stdid", String.valueOf(std));
		page = browser.get("/admin/StandardGraphDetailsAction.do", "operation", "ShowGraphs", "stdid", String.valueOf(std), "stdname", "IF-MIB");
		assertTrue(attribute(page, "graphList").contains("name=ifInSum"));
		assertEquals("IF-MIB", attribute(page, "stdName"));
	}

	@Test
	public void aGraphIsAddedUnderItsVendorInSecondsWithItsOidFunctionAndThresholds() throws Exception {
		browser.post(VENDORS, "operation", "AddVendor", "vendorname", "Cisco");
		String id = String.valueOf(vendor("Cisco"));
		HttpResponse<String> page = browser.get(GRAPH, "operation", "add", "vendorid", id);
		// With nothing chosen, the numeric function defaults to AVG.
		assertEquals("AVG", field(page, "numericFunctionalExp"));
		page = save("vendorid", id, "selectValFromNumericFunctionalDiv", "true", "functionalExpressionNumericType", "SUM");
		assertEquals("webclient.admin.graphsNthresholds.add.success", attribute(page, "success"));
		Map<String, Object> graph = graph();
		assertEquals(300, graph.get("INTERVAL"));
		// The chosen function wraps the OID, giving SUM[.1.3.6.1.2.1.2.2.1.10].
		assertEquals("SUM[.1.3.6.1.2.1.2.2.1.10]", graph.get("OID"));
		assertEquals(Boolean.TRUE, graph.get("CUSTOM"));
		assertEquals(1, count("VendorGraphMap WHERE VENDORID = ? AND GRAPHID = ?", vendor("Cisco"), graph.get("GRAPHID")));
		// One value row each for the critical threshold (90) and the trouble threshold (75).
		assertEquals(2, count("ThresholdObject WHERE PROPNAME = 'thresholdValue' AND PROPVALUE IN ('90', '75')"));
		assertTrue(attribute(page, "graphList").contains("name=ifInSum"));
		page = browser.get(VENDORS, "operation", "ShowGraphs", "vendorid", id, "vendorname", "Cisco");
		assertTrue(attribute(page, "graphList").contains("interval=300"));
		// The same name with another display name is refused as existing; no success is set and
		// the stored display name stays "In octets".
		page = save("vendorid", id, "displayName", "Again");
		assertEquals("webclient.admin.graphsNthresholds.add.exists", attribute(page, "statusmessage"));
		assertNull(attribute(page, "success"));
		assertEquals("In octets", graph().get("DISPLAYNAME"));
		// An empty interval stops the save, so the table still holds a single graph.
		save("vendorid", id, "name", "noInterval", "interval", "");
		assertEquals(1, count("GRAPHDETAILS"));
	}

	@Test
	public void aGraphsFormShowsMinutesAndItsThresholdsAndSavesItsChanges() throws Exception {
		browser.post(VENDORS, "operation", "AddVendor", "vendorname", "Cisco");
		String id = String.valueOf(vendor("Cisco"));
		save("vendorid", id);
		String oldThresholds = (String) graph().get("THRESHOLDNAME");
		HttpResponse<String> page = browser.get(GRAPH, "operation", "modify", "vendorid", id, "graphid", String.valueOf(graph().get("GRAPHID")));
		// The stored 300 seconds are shown again as 5 minutes.
		assertEquals("5", field(page, "interval"));
		assertEquals("90", field(page, "criticalThresholdValue"));
		assertEquals("60", field(page, "rearmValue"));
		assertEquals("Cisco", field(page, "vendor"));
		assertEquals(oldThresholds, field(page, "thresholdName"));
		// Raises the interval to 10 minutes (600 s), blanks the critical and trouble thresholds,
		// adds an attention threshold of min 5, and switches to the string function CONCAT.
		page = save("operation", "modify", "vendorid", id, "interval", "10", "criticalThresholdValue", "", "troubleThresholdValue", "",
				"attentionThresholdType", "min", "attentionThresholdValue", "5", "selectValFromNumericFunctionalDiv", "false",
				"functionalExpressionStringType", "CONCAT");
		assertEquals("webclient.admin.graphsNthresholds.modify.success", attribute(page, "success"));
		Map<String, Object> graph = graph();
		assertEquals(600, graph.get("INTERVAL"));
		assertEquals("CONCAT[.1.3.6.1.2.1.2.2.1.10]", graph.get("OID"));
		assertTrue(((String) graph.get("THRESHOLDNAME")).startsWith("Threshold-3-"));
		// The old THRESHOLDNAME text can name several thresholds, so any row whose NAME appears
		// inside it counts; none may remain.
		assertEquals(0, count("ThresholdObject WHERE POSITION(NAME IN ?) > 0", oldThresholds));
		// Only the attention threshold's type is left, so the single thresholdType row reads min.
		assertEquals("min", Db.row("SELECT PROPVALUE FROM ThresholdObject WHERE PROPNAME = 'thresholdType'").get("PROPVALUE"));
	}

	@Test
	public void anUnknownStandardsGraphMovesToAVendor() throws Exception {
		browser.post(VENDORS, "operation", "AddVendor", "vendorname", "Juniper");
		// The Unknown standard exists without being added by the test.
		Object unknown = Db.row("SELECT STANDARDID FROM GraphStandards WHERE STANDARDNAME = 'Unknown'").get("STANDARDID");
		save("graphmode", "standard", "stdid", String.valueOf(unknown));
		HttpResponse<String> page = browser.get("/admin/FetchStandardGraphAction.do");
		assertTrue(attribute(page, "standardGraphs").contains("name=ifInSum"));
		assertEquals("[Juniper]", attribute(page, "vendorList"));
		Object graphID = graph().get("GRAPHID");
		// The reply is XML with the moved graph's id and the number of graphs left under the
		// standard, here 0.
		page = browser.get("/admin/FetchStandardGraphAction.do", "method", "Update", "vendorName", "Juniper", "graphId", String.valueOf(graphID));
		assertTrue(page.body().contains("<graphid>" + graphID + "</graphid>"));
		assertTrue(page.body().contains("<stdGraphCount>0</stdGraphCount>"));
		assertEquals(0, count("StandardGraphMap"));
		assertEquals(1, count("VendorGraphMap WHERE VENDORID = ?", vendor("Juniper")));
		assertEquals("Custom Monitor", graph().get("DESCRIPTION"));
	}

	@Test
	public void graphsAreListedByMonitorAndDeletedWithTheirThresholds() throws Exception {
		browser.post(VENDORS, "operation", "AddVendor", "vendorname", "Cisco");
		save("vendorid", String.valueOf(vendor("Cisco")));
		// A second graph is inserted directly, with monitor CPU.
		Db.update("INSERT INTO GRAPHDETAILS (NAME, MONITOR) VALUES ('cpu', 'CPU')");
		String all = attribute(browser.get("/admin/CustomGraphDetailsAction.do"), "graph");
		assertTrue(all.contains("name=cpu") && all.contains("name=ifInSum"));
		// The pattern allows exactly one map in the list: [{...}] with no second opening brace, so
		// the Custom filter returns ifInSum alone.
		assertTrue(attribute(browser.get("/admin/CustomGraphDetailsAction.do", "monitor", "Custom"), "graph").matches("\\[\\{[^{]*name=ifInSum[^{]*\\}\\]"));
		assertTrue(attribute(browser.get("/admin/CustomGraphDetailsAction.do", "monitor", "CPU"), "graph").matches("\\[\\{[^{]*name=cpu[^{]*\\}\\]"));
		HttpResponse<String> page = browser.get("/admin/CustomGraphDetailsAction.do", "operation", "delete", "graphName", "ifInSum", "displayName",
				"In octets", "monitor", "Traffic");
		assertEquals("webclient.admin.customgraphs.success1", attribute(page, "success"));
		assertEquals("[]", attribute(page, "graph"));
		assertEquals(1, count("GRAPHDETAILS"));
		// The graph's thresholds and its vendor mapping go with it, and the inserted cpu graph
		// remains.
		assertEquals(0, count("ThresholdObject") + count("VendorGraphMap"));
		assertNull(Db.row("SELECT * FROM GRAPHDETAILS WHERE NAME = 'ifInSum'"));
	}

	@Test
	public void aGraphIsAssignedToTheDevicesWithSnmpAndTakenOffAgain() throws Exception {
		browser.post(VENDORS, "operation", "AddVendor", "vendorname", "Cisco");
		// The graph is saved with type node.
		save("vendorid", String.valueOf(vendor("Cisco")), "type", "node");
		String associate = "/admin/DeviceAssociationAction.do";
		// The association wizard is chosen by the bean's class name, and selectedKey names the
		// graph.
		HttpResponse<String> page = browser.get(associate, "className", BulkGraphAssociationBean.class.getName(), "selectedKey", "ifInSum");
		assertTrue(attribute(page, "messages").contains("TrailerTitle=webclient.admin.customgraphs.association.trailertitle : In octets"));
		// Each step is a separate post on the same session: MANUAL picks devices by hand, Add puts
		// both devices into the selection, and Save runs the association.
		browser.post(associate, "firstTime", "true", "Next", "Next", "selectedOption", "MANUAL");
		browser.post(associate, "firstTime", "true", "addButton", "Add", "remainingListStr", "core-switch", "remainingListStr", "localhost");
		String message = attribute(browser.post(associate, "Save", "Save"), "message");
		assertTrue(message, message.contains("core-switch={imageIcon=/webclient/devices/images/status5.gif, message=In octets webclient.admin.qcw.graph.success}"));
		// localhost is reported as failed, and only core-switch gets a PolledData row.
		assertTrue(message.contains("localhost={imageIcon=/webclient/devices/images/status1.gif, message=In octets webclient.admin.qcw.graph.fail}"));
		Map<String, Object> poll = Db.row("SELECT * FROM PolledData");
		// The node graph polls its OID with ".0" appended, every 300 seconds (5 minutes), with the
		// failure threshold of 2 taken from the form.
		assertEquals(Arrays.asList("core-switch", ".1.3.6.1.2.1.2.2.1.10.0", 300, 2), Arrays.asList(poll.get("AGENT"), poll.get("OID"), poll.get("PERIOD"),
				poll.get("FAILURETHRESHOLD")));
		page = browser.get(associate, "className", BulkGraphAssociationBean.class.getName(), "selectedKey", "ifInSum");
		browser.post(associate, "firstTime", "true", "Next", "Next", "selectedOption", "MANUAL");
		browser.post(associate, "firstTime", "true", "removeButton", "Remove", "selectedListStr", "core-switch");
		message = attribute(browser.post(associate, "Save", "Save"), "message");
		// The removal message names only core-switch, and its polled row is gone.
		assertEquals("{core-switch={imageIcon=/webclient/devices/images/status5.gif, message=In octets is successfully removed}}", message);
		assertEquals(0, count("PolledData"));
	}
}
