/*
 * Exercises interface templates per interface type over HTTP: listing the types, editing and
 * saving a type's template, and applying it to SNMP interfaces picked from device trees. Saving
 * writes IntfMonitorValues, threshold and status-poll rows keyed by the type id. It also writes
 * tree files under "temp", whose names come back as attributes. Applying copies the template onto
 * each chosen interface keyed by its MOID, manages the interface and sets its PolledData row. Tree
 * files hold fifty devices each and are consumed in order per session, each apply returning the
 * next file name or NULL.
 */
package com.adventnet.me.opmanager.webclient.admin.intfmonitoring;

import static standin.Db.column;
import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The interface template jobs over HTTP: the interface types, a type's
 * template edited and saved, and the template applied to the interfaces of
 * the inventory (tree files of 50 devices, checked interfaces, all of them,
 * or those of a posted tree).
 */
public class InterfaceTemplatesTest {

	private static final String EDIT = "/admin/EditIntfTemplateAction.do";

	private static final String APPLY = "/admin/ApplyIntfTemplateAction.do";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/** Saves the type's template, enabled with a poll interval and the utilisation threshold; the fields given come first, so they stand. */
	private HttpResponse<String> save(String type, String... more) throws Exception {
		// statusPollFT 3 is what later lands as FAILURETHRESHOLD on the interfaces;
		// enableIntfErrorTemplate and statusPoll are absent, so those stay off unless more passes
		// them.
		String[] fields = { "operation", "save", "typeId", type, "intfEnabled", "on", "pollInterval", "600", "failureThreshold", "2",
				"statusPollFT", "3", "enableIntfUtilTemplate", "on", "utilThreshold", "85", "utilRearm", "75", "utilCondition", "max" };
		// copyOf pads more with nulls up to the full length, then arraycopy fills the tail with
		// the defaults; with more = {"statusPoll", "on"}, the 22 entries run statusPoll, on,
		// operation, save and so on.
		String[] all = Arrays.copyOf(more, fields.length + more.length);
		System.arraycopy(fields, 0, all, more.length, fields.length);
		return browser.post(EDIT, all);
	}

	/**
	 * MOID is the id that tree items and apply posts use for an interface; it is read back as a
	 * Long.
	 */
	private static long moid(String intf) {
		return (Long) Db.row("SELECT MOID FROM SnmpInterface WHERE NAME = ?", intf).get("MOID");
	}

	private static Map<String, Object> intf(String name) {
		return Db.row("SELECT * FROM SnmpInterface WHERE NAME = ?", name);
	}

	private static String tree(String fileName) throws Exception {
		// Tree files sit in a temp directory relative to the working directory and are read as
		// UTF-8 text.
		return new String(Files.readAllBytes(new File("temp", fileName).toPath()), "UTF-8");
	}

	@Test
	public void theTypesAreListedCommonOnesFirstInTheirOrder() throws Exception {
		String common = attribute(browser.get("/admin/IntfTemplateAction.do", "showMode", "commonInterfaces"), "intfTypes");
		// Type 6 leads the common list and 94, 96 and 18 follow in that order, so the order is
		// fixed and not numeric; type 24 appears only with showMode all.
		assertTrue(common, common.startsWith("{6={statusPollFT=1, ifName=ethernetCsmacd}, 22="));
		assertTrue(common.indexOf("94=") < common.indexOf("96=") && common.indexOf("96=") < common.indexOf("18="));
		assertFalse(common.contains("24="));
		String all = attribute(browser.get("/admin/IntfTemplateAction.do", "showMode", "all"), "intfTypes");
		assertTrue(all.startsWith("{1={") && all.contains("24={statusPollFT=1, ifName=softwareLoopback}"));
		// A request without showMode lists the same types as all.
		assertEquals(all, attribute(browser.get("/admin/IntfTemplateAction.do"), "intfTypes"));
	}

	@Test
	public void aTypeShowsTheDefaultsUntilItsTemplateIsSaved() throws Exception {
		// Type 135 has no template yet, so the form shows the defaults: disabled, interval 300,
		// threshold 80.0.
		HttpResponse<String> page = browser.get(EDIT, "typeId", "135");
		assertEquals("l2vlan", attribute(page, "typeName"));
		assertEquals("false", field(page, "intfEnabled"));
		assertEquals("300", field(page, "pollInterval"));
		assertEquals("80.0", field(page, "utilThreshold"));
		// A blank typeId is answered with a failure attribute instead of a form.
		assertEquals("Invalid request", attribute(browser.get(EDIT, "typeId", " "), "failure"));
		save("135", "statusPoll", "on");
		page = browser.get(EDIT, "typeId", "135");
		assertEquals("true", field(page, "intfEnabled"));
		assertEquals("600", field(page, "pollInterval"));
		assertEquals("85.0", field(page, "utilThreshold"));
		// The error template was never posted, so it reads false, while statusPoll, posted as on,
		// reads true.
		assertEquals("false", field(page, "enableIntfErrorTemplate"));
		assertEquals("true", field(page, "statusPoll"));
	}

	@Test
	public void aNewTemplateKeepsItsStatusPollThreshold() throws Exception {
		save("135");
		// STATUSPOLLFT keeps the posted statusPollFT 3 on a first save too.
		assertEquals(3, Db.row("SELECT STATUSPOLLFT FROM InterfaceDefinitionTemplate WHERE ID = 135").get("STATUSPOLLFT"));
	}

	@Test
	public void savingAddsChangesAndRemovesTheTemplateRowsAndListsTheInterfaces() throws Exception {
		HttpResponse<String> page = save("6", "statusPoll", "on");
		// Both values come from the save defaults, pollInterval 600 and failureThreshold 2, and
		// are read back as longs.
		assertEquals(Arrays.asList(600L, 2L), Arrays.asList(Db.row("SELECT POLLINTERVAL, FAILURETHRESHOLD FROM IntfMonitorValues WHERE ID = 6")
				.values().toArray()));
		assertEquals(85.0f, Db.row("SELECT THRESHOLDVALUE FROM IntfUtilThreshold WHERE ID = 6").get("THRESHOLDVALUE"));
		// statusPoll on adds a row for type 6; the later save without it removes that row.
		assertEquals(Arrays.asList(6L), column("SELECT ID FROM IntfStatusPollEntry"));
		assertEquals("true", attribute(page, "treeStatus"));
		String tree = tree(attribute(page, "xmlFileName"));
		// The tree header counts the listed devices, here 1 to 4 of 4.
		assertTrue(tree.contains("text=\"Devices (1 - 4 of 4)\""));
		assertTrue(tree.contains("id=\"" + moid("core-switch_2") + "\"") && tree.contains("name=\"core-switch_2\" text=\"Gi0/2\""));
		assertTrue(tree.contains("checked=\"\" id=\"" + moid("core-switch_2") + "\""));
		assertTrue(tree.contains("checked=\"1\" id=\"" + moid("core-switch_1") + "\""));
		// An empty enableIntfUtilTemplate turns utilisation off, so its row is deleted, while the
		// error template is added with condition min.
		save("6", "pollInterval", "900", "enableIntfUtilTemplate", "", "enableIntfErrorTemplate", "on", "errorThreshold", "10", "errorRearm", "5",
				"errorCondition", "min");
		assertEquals(900L, Db.row("SELECT POLLINTERVAL FROM IntfMonitorValues WHERE ID = 6").get("POLLINTERVAL"));
		// A later save leaves STATUSPOLLFT as the first save stored it.
		assertEquals(3, Db.row("SELECT STATUSPOLLFT FROM InterfaceDefinitionTemplate WHERE ID = 6").get("STATUSPOLLFT"));
		assertNull(Db.row("SELECT * FROM IntfUtilThreshold"));
		assertEquals("min", Db.row("SELECT THRESHOLDTYPE FROM IntfErrorThreshold WHERE ID = 6").get("THRESHOLDTYPE"));
		assertNull(Db.row("SELECT * FROM IntfStatusPollEntry"));
		// A save carrying only the type id disables the template: every IntfMonitorValues row
		// goes, and the new tree no longer lists core-switch_2.
		page = browser.post(EDIT, "operation", "save", "typeId", "6");
		assertEquals("false", attribute(page, "templateEnabled"));
		assertEquals(0L, Db.row("SELECT COUNT(*) AS N FROM IntfMonitorValues").get("N"));
		assertFalse(tree(attribute(page, "xmlFileName")).contains("core-switch_2"));
	}

	@Test
	public void applyingManagesTheCheckedInterfacesInState4AndCopiesTheTemplate() throws Exception {
		save("6");
		// xmlTreeString is a comma list of tree node ids, with device nodes given by name and
		// interfaces by MOID.
		String reply = browser.post(APPLY, "typeId", "6", "xmlTreeString",
				"Devices,core-switch," + moid("core-switch_2") + "," + moid("core-switch_3") + "," + moid("core-switch_1")).body();
		// NULL as the file name means no further tree file waits for this session.
		assertTrue(reply.contains("<fileName>NULL</fileName>"));
		assertEquals(Boolean.TRUE, intf("core-switch_2").get("MANAGED"));
		// core-switch_3 was posted too and gets monitor values below, yet it stays unmanaged.
		assertEquals(Boolean.FALSE, intf("core-switch_3").get("MANAGED"));
		// The interface's FAILURETHRESHOLD takes the template's statusPollFT 3, while its
		// PolledData row takes failureThreshold 2.
		assertEquals(3, intf("core-switch_2").get("FAILURETHRESHOLD"));
		assertEquals(Arrays.asList(moid("core-switch_1"), moid("core-switch_2"), moid("core-switch_3")),
				column("SELECT ID FROM IntfMonitorValues WHERE ID <> 6 ORDER BY ID"));
		Map<String, Object> poll = Db.row("SELECT * FROM PolledData WHERE PARENTOBJ = 'core-switch_2'");
		assertEquals(Arrays.asList("core-switch", 600, 2), Arrays.asList(poll.get("AGENT"), poll.get("PERIOD"), poll.get("FAILURETHRESHOLD")));
		// Applying also leaves a ProductRequests row named 'request 338'.
		assertTrue(Db.row("SELECT DETAILS FROM ProductRequests WHERE REQUEST = 'request 338'") != null);
		// Reapplying after a new save overwrites the interface's poll period with 300 and turns
		// its status polling on.
		save("6", "statusPoll", "on", "pollInterval", "300");
		browser.post(APPLY, "typeId", "6", "xmlTreeString", String.valueOf(moid("core-switch_2")));
		assertEquals(300, Db.row("SELECT PERIOD FROM PolledData WHERE PARENTOBJ = 'core-switch_2'").get("PERIOD"));
		assertEquals(Arrays.asList(true, 3), Arrays.asList(intf("core-switch_2").get("STATUSPOLL"), intf("core-switch_2").get("FAILURETHRESHOLD")));
		// After the template is disabled, applying unmanages core-switch_2 and drops its monitor
		// values and the type's own row 6, leaving the other two interfaces.
		browser.post(EDIT, "operation", "save", "typeId", "6");
		browser.post(APPLY, "typeId", "6", "xmlTreeString", String.valueOf(moid("core-switch_2")));
		assertEquals(Boolean.FALSE, intf("core-switch_2").get("MANAGED"));
		assertEquals(Arrays.asList(moid("core-switch_1"), moid("core-switch_3")), column("SELECT ID FROM IntfMonitorValues ORDER BY ID"));
	}

	@Test
	public void anotherSessionsListingLeavesThisSessionsApplyAlone() throws Exception {
		// Another Client saves type 135 in its own session; this session's apply still runs on its
		// own file, gets NULL back and deletes that file.
		String file = attribute(save("6"), "xmlFileName");
		new Client().post(EDIT, "operation", "save", "typeId", "135");
		assertTrue(browser.post(APPLY, "typeId", "6", "xmlTreeString", String.valueOf(moid("core-switch_2"))).body().contains("<fileName>NULL</fileName>"));
		assertFalse(new File("temp", file).exists());
		assertEquals(Boolean.TRUE, intf("core-switch_2").get("MANAGED"));
	}

	@Test
	public void applyingToAllRetimesEveryInterfaceOfTheType() throws Exception {
		// applyToAll needs no tree: the save alone manages every interface of type 135.
		save("135", "selectType", "applyToAll");
		assertEquals(Boolean.TRUE, intf("core-switch_10").get("MANAGED"));
		HttpResponse<String> page = save("135", "selectType", "applyToAll", "pollInterval", "1200");
		// Under applyToAll the reply body is just the success key.
		assertEquals("webclient.admin.intftemp.updatesuccess", page.body().trim());
		assertEquals(1200, Db.row("SELECT PERIOD FROM PolledData WHERE PARENTOBJ = 'core-switch_10'").get("PERIOD"));
		assertEquals(1200L, Db.row("SELECT POLLINTERVAL FROM IntfMonitorValues WHERE ID = ?", moid("core-switch_10")).get("POLLINTERVAL"));
	}

	@Test
	public void moreThanFiftyDevicesAreListedFiftyToAFileAndAppliedFileByFile() throws Exception {
		// Adds 120 unmanaged ppp0 interfaces of type 23, one per router, named router0_1 to
		// router119_1.
		for (int i = 0; i < 120; i++) {
			Db.update("INSERT INTO SnmpInterface (NAME, DISPLAYNAME, PARENTNODE, IFTYPE, MANAGED, STATE, STATUSPOLL, FAILURETHRESHOLD)"
					+ " VALUES (?, 'ppp0', ?, 23, FALSE, 4, FALSE, 1)", "router" + i + "_1", "router" + i);
		}
		HttpResponse<String> page = save("23");
		// fileNameVect is a list printed as "[a, b, c]"; the brackets are stripped and the rest is
		// split on ", ".
		String[] files = attribute(page, "fileNameVect").replaceAll("[\\[\\]]", "").split(", ");
		assertEquals(3, files.length);
		String text = tree(files[0]) + tree(files[1]) + tree(files[2]);
		// Fifty devices per file gives the headers 1-50, 51-100 and 101-120 of 120.
		for (String header : new String[] { "1 - 50 of 120", "51 - 100 of 120", "101 - 120 of 120" }) {
			assertTrue(text.contains("Devices (" + header + ")"));
		}
		// Splitting on the item text gives one more piece than there are matches, so subtracting 1
		// counts the 120 ppp0 items.
		assertEquals(120, text.split("text=\"ppp0\"").length - 1);
		// router7_1 lies in the first file; applying it deletes that file and names the second one
		// as next.
		String reply = browser.post(APPLY, "typeId", "23", "xmlTreeString", String.valueOf(moid("router7_1"))).body();
		assertTrue(reply.contains("<fileName>" + files[1] + "</fileName>"));
		assertFalse(new File("temp", files[0]).exists());
		// An empty xmlTreeString applies nothing but still moves on to the third file, and after
		// that to NULL.
		assertTrue(browser.post(APPLY, "typeId", "23", "xmlTreeString", "").body().contains("<fileName>" + files[2] + "</fileName>"));
		assertTrue(browser.post(APPLY, "typeId", "23", "xmlTreeString", "").body().contains("<fileName>NULL</fileName>"));
		assertEquals(Arrays.asList("router7_1"), column("SELECT NAME FROM SnmpInterface WHERE IFTYPE = 23 AND MANAGED"));
	}

	@Test
	public void aPostedTreeAppliesTheTemplateToItsCheckedInterfaces() throws Exception {
		save("6", "statusPoll", "on");
		// The posted tree names interfaces by NAME; checked="1" selects core-switch_2, and
		// checked="" leaves core-switch_3 out.
		String tree = "<tree id=\"0\"><item id=\"Devices\"><item id=\"core-switch\"><item id=\"core-switch_2\" checked=\"1\"/>"
				+ "<item id=\"core-switch_3\" checked=\"\"/></item></item></tree>";
		HttpResponse<String> page = browser.post("/admin/SaveIntfTemplateAction.do", "typeId", "6", "templateEnabled", "true", "xmlTreeString", tree);
		assertNull(attribute(page, "error"));
		assertEquals(Arrays.asList(true, true), Arrays.asList(intf("core-switch_2").get("MANAGED"), intf("core-switch_2").get("STATUSPOLL")));
		assertEquals(Boolean.FALSE, intf("core-switch_3").get("MANAGED"));
		assertEquals(600, Db.row("SELECT PERIOD FROM PolledData WHERE PARENTOBJ = 'core-switch_2'").get("PERIOD"));
		// The utilisation threshold 85.0 is copied onto the interface under its MOID.
		assertEquals(85.0f, Db.row("SELECT THRESHOLDVALUE FROM IntfUtilThreshold WHERE ID = ?", moid("core-switch_2")).get("THRESHOLDVALUE"));
		// With templateEnabled false, core-switch_2 is unmanaged, while the checked core-switch_9
		// has no interface row and is named in the error.
		page = browser.post("/admin/SaveIntfTemplateAction.do", "typeId", "6", "templateEnabled", "false", "xmlTreeString",
				tree.replace("core-switch_3", "core-switch_9").replace("checked=\"\"", "checked=\"1\""));
		assertEquals("webclient.admin.intf.notpresent core-switch_9", attribute(page, "error"));
		assertEquals(Boolean.FALSE, intf("core-switch_2").get("MANAGED"));
	}
}
