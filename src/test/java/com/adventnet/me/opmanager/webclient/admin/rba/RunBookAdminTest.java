/*
 * Exercises the workflow designer endpoint over HTTP and checks both its answers and the rows it
 * writes. Each test starts a fresh server, so ids run from 1. The static task, workflow and add
 * helpers build the designer's XML and the addWorkflow post; ExecuteRunBooksTest and
 * RBTasksHandlerTest import them, so their format is shared. A task's children sit inside it under
 * branch elements such as success, failure or abort, each paired with a flag element such as
 * nextTask. An update keeps tasks whose association id it sends and drops or replaces the rest.
 * column turns any query into one string per row for list comparison.
 */
package com.adventnet.me.opmanager.webclient.admin.rba;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The workflow designer's jobs at /admin/RunBookAdmin.do over HTTP: a workflow's task tree as the page's XML gives it,
 * its triggers (a schedule, the alarms of devices under a criteria, both), export and import, and who may change it.
 */
public class RunBookAdminTest {

	/**
	 * Package-visible so other tests in this package can reach the same page.
	 */
	static final String ADMIN = "/admin/RunBookAdmin.do";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/** A task of the workflow's XML: its association id (empty for a new one), kind, name, place, then its other elements. */
	static String task(String assocID, int taskID, String name, String more) {
		// Every task is placed at x 10, y 20. For example task("", 6, "Stop", "") gives
		// "<associationID></associationID><taskID>6</taskID><name>Stop</name><x>10</x><y>20</y>".
		return "<associationID>" + assocID + "</associationID><taskID>" + taskID + "</taskID><name>" + name + "</name><x>10</x><y>20</y>" + more;
	}

	static String workflow(String mainTask) {
		return "<workflow><mainTask>" + mainTask + "</mainTask></workflow>";
	}

	/**
	 * Always sends the description "desc"; more is appended as name, value pairs, and names may
	 * repeat, e.g. selectedDevicesStr twice. Posting through the given client lets the
	 * authorisation tests post as another user.
	 */
	static HttpResponse<String> add(Client client, String name, String triggerType, String xml, String... more) throws Exception {
		List<String> params = new ArrayList<String>(Arrays.asList("operation", "addWorkflow", "wfName", name, "wfDescription", "desc",
				"triggerType", triggerType, "xmlData", xml));
		params.addAll(Arrays.asList(more));
		return client.post(ADMIN, params.toArray(new String[0]));
	}

	/**
	 * Each row becomes the printed form of its values, e.g. "[1, 1, 2, Check]".
	 */
	private static List<String> column(String sql) {
		List<String> values = new ArrayList<String>();
		for (java.util.Map<String, Object> row : Db.rows(sql)) {
			values.add(String.valueOf(row.values()));
		}
		return values;
	}

	@Test
	public void addThenUpdateTheTaskTreeKeepsRenamesAndRemovesRows() throws Exception {
		// Opened with a device name, the page preselects that device and offers the others.
		HttpResponse<String> page = browser.get(ADMIN, "operation", "showAddWorkflow", "deviceName", "dc1.corp.local");
		assertEquals("false", attribute(page, "newWorkflowAllowed"));
		assertEquals("Workflow", attribute(page, "wfName"));
		assertEquals("{2=fileserver}", attribute(page, "defaultDevices"));
		assertEquals("{1=dc1}", attribute(page, "selectedDevicesMap"));
		// An unknown wfID still yields the default name.
		assertEquals("Workflow", attribute(browser.get(ADMIN, "operation", "showModifyWorkflow", "wfID", "9"), "wfName"));

		// Check has a success task with a dynamic variable retries=3, and a failure task that
		// mails from device 2.
		String xml = workflow(task("", 2, "Check", "<url>http://localhost/</url><nextTask>1</nextTask><success>" + task("", 3, "Start DNS",
				"<serviceName>DNS</serviceName><dynamicVariables><retries>3</retries></dynamicVariables>") + "</success><failureTask>1</failureTask>"
				+ "<failure>" + task("", 1, "Mail", "<toAddress>ops@localhost</toAddress><moID>2</moID>") + "</failure>"));
		page = add(browser, "Recover", "3", xml, "tagName", "dns,core");
		assertTrue(page.body(), page.body().startsWith("<Response><Result>true</Result><UniqueID>"));
		assertTrue(page.body().endsWith("<WfID>1</WfID></Response>"));
		// The same name a second time is refused.
		assertEquals("<Response><Result>false</Result></Response>", add(browser, "Recover", "3", xml).body());
		// The name check ignores case, and passing the workflow's own id excludes it.
		assertEquals("true", browser.get(ADMIN, "operation", "isWorkflowNameExists", "wfName", "RECOVER").body());
		assertEquals("false", browser.get(ADMIN, "operation", "isWorkflowNameExists", "wfName", "Recover", "wfID", "1").body());
		// Association ids run 1, 2, 3 in tree order: main task, success task, failure task.
		assertEquals(Arrays.asList("[1, 1, 2, Check]", "[2, 1, 3, Start DNS]", "[3, 1, 1, Mail]"), column("SELECT * FROM RunBookTaskAssociation"));
		// The success link 1 to 2 has an empty third column, which the update below fills with the
		// abort task's id 4.
		assertEquals(Arrays.asList("[1, 2, null]"), column("SELECT * FROM RunBookTaskHierarchy"));
		// The failure link sits in its own table; the mail task's moID and the retries variable
		// each get a row.
		assertEquals(Arrays.asList("[1, 3]"), column("SELECT * FROM RunBookEvalTaskHierarchy"));
		assertEquals(Arrays.asList("[3, 2]"), column("SELECT * FROM RBTaskVsElement"));
		assertEquals(Arrays.asList("[2, retries, 3]"), column("SELECT * FROM RBTaskAssocVariables"));
		// The tags come back as core,dns, not in the order they were given.
		assertEquals("core,dns", attribute(browser.get(ADMIN, "operation", "showModifyWorkflow", "wfID", "1"), "tagName"));
		// Loading the tree resolves the failure task's moID to its device's display name.
		assertTrue(browser.get(ADMIN, "operation", "loadRunBook", "rbID", "1").body().startsWith("<Properties><description>desc</description><mainTask>"
				+ "<associationID>1</associationID><failure><associationID>3</associationID><deviceDisplayName>fileserver</deviceDisplayName><moID>2</moID>"));

		// the first task renamed and moved on, its success task kept, its failure task replaced by a new abort task
		xml = workflow(task("1", 2, "Check portal", "<url>http://localhost/portal</url><nextTask>2</nextTask><success>" + task("2", 3, "Start DNS",
				"<serviceName>DNS</serviceName>") + "</success><abortTask>1</abortTask><abort>" + task("", 7, "Ticket", "<title>down</title>") + "</abort>"));
		// An empty tagName clears the tags.
		assertTrue(browser.post(ADMIN, "operation", "updateWorkflow", "wfID", "1", "wfName", "Recover", "wfDescription", "d2", "triggerType", "3",
				"tagName", "", "xmlData", xml).body().startsWith("<Response><Result>true</Result>"));
		// Task 3 is dropped and the new abort task gets id 4, so ids are not reused.
		assertEquals(Arrays.asList("[1, 1, 2, Check portal]", "[2, 1, 3, Start DNS]", "[4, 1, 7, Ticket]"), column("SELECT * FROM RunBookTaskAssociation"));
		assertEquals(Arrays.asList("[1, 2, 4]"), column("SELECT * FROM RunBookTaskHierarchy"));
		// The failure link, device link, variables and tags all go with the replaced task.
		assertEquals(Arrays.asList(), column("SELECT * FROM RunBookEvalTaskHierarchy UNION ALL SELECT * FROM RBTaskVsElement"));
		assertEquals(Arrays.asList(), column("SELECT * FROM RBTaskAssocVariables UNION ALL SELECT ENTITYID, ENTITYTYPE, TAGID FROM TagMembers"));
		// Each task's remaining elements are stored as name, value properties per association.
		assertEquals(Arrays.asList("[1, url, http://localhost/portal]", "[2, serviceName, DNS]", "[4, title, down]"),
				column("SELECT * FROM RBTaskAssocAdditionalProp ORDER BY ASSOCID"));

		// a new first task: the old tree goes
		browser.post(ADMIN, "operation", "updateWorkflow", "wfID", "1", "wfName", "Recover", "wfDescription", "d2", "triggerType", "3", "xmlData",
				workflow(task("", 6, "Stop", "<processName>java</processName>")));
		// A main task without an association id replaces the whole tree, and the next id is 5.
		assertEquals(Arrays.asList("[5, 1, 6, Stop]"), column("SELECT * FROM RunBookTaskAssociation"));
		assertEquals(Arrays.asList("[5, 1]"), column("SELECT * FROM RunBookTaskAssocMainTask"));
	}

	@Test
	public void triggersScheduleCriteriaOrBoth() throws Exception {
		browser.get(ADMIN, "operation", "showAddWorkflow");
		String xml = workflow(task("", 6, "Stop", ""));
		// Alarm criteria fields and schedule fields are sent together with two devices.
		assertTrue(add(browser, "Both", "2", xml, "twoption", "Timewindow", "startTime", "09:00", "endTime", "17:00", "daysSelected", "monday",
				"threshold", "yes", "notifySeverity", "1", "delayInterval", "5", "delayAck", "on", "selectedDevicesStr", "1", "selectedDevicesStr", "2",
				"schedType", "1", "onceDate", "2030-01-01", "onceHour", "3").body().contains("<Result>true</Result>"));
		assertEquals("[1, 2, THRESHOLD]", column("SELECT RBID, TRIGGERTYPE, TRIGGERDESC FROM RunBook").get(0));
		// The workflow gets a notification profile named after its id and linked to it.
		assertEquals(Arrays.asList("[1, Workflow_1, Run Book, 1]"),
				column("SELECT p.PROFILEID, p.PROFILENAME, p.ACTIONNAME, r.RBID FROM NotificationProfile p JOIN RunBookNotification r ON r.PROFILEID = p.PROFILEID"));
		// One association per device, each with the GLOBAL criteria, a Monday 09:00 window and a
		// delay of 5 minutes stored in ms: 5 × 60 × 1000 = 300000.
		assertEquals(Arrays.asList("[dc1.corp.local, GLOBAL, 09:00, true, 300000]", "[fileserver.corp.local, GLOBAL, 09:00, true, 300000]"), column(
				"SELECT a.AGENT, c.CRITERIANAME, t.STARTTIME, t.MONDAY, d.DELAYINTERVAL FROM ProfileAssociation a JOIN ProfileCriteria c ON c.CRITERIAID ="
						+ " a.CRITERIAID JOIN NotificationTimeWindow t ON t.ASSOCIATIONID = a.ID JOIN DelayedNotificationDetails d ON d.ASSOCIATIONID = a.ID"));
		assertEquals("[server, [dc1.corp.local, 1:1, false]]", column("SELECT PRODUCT, DETAILS FROM ProductRequests").get(0));
		// Schedule fields are stored as name, value rows.
		assertEquals(Arrays.asList("[onceDate, 2030-01-01]", "[onceHour, 3]", "[schedType, 1]"),
				column("SELECT PROPNAME, PROPVALUE FROM WorkflowSchedule ORDER BY PROPNAME"));
		HttpResponse<String> page = browser.get(ADMIN, "operation", "showModifyWorkflow", "wfID", "1");
		// Device display names come back comma-joined, and the delayAck value "on" is shown as
		// checked.
		assertEquals("dc1,fileserver", attribute(page, "selDevicesStr"));
		assertEquals("Timewindow", attribute(page, "twoption"));
		assertEquals("checked", attribute(page, "delayAck"));
		assertTrue(attribute(page, "schedMap").contains("onceDate=2030-01-01"));
		// A copy's name is the original name behind a message key.
		assertEquals("webclient.general.copyof Both", attribute(browser.get(ADMIN, "operation", "showCopyAs", "wfID", "1", "copyas", "true"), "wfName"));

		// a device's own criteria, then the device taken off the workflow
		assertEquals("Both", attribute(browser.get(ADMIN, "operation", "showDeviceCriteria", "wfID", "1", "deviceName", "dc1.corp.local"), "wfName"));
		assertEquals("core-switch", attribute(browser.get(ADMIN, "operation", "showDeviceCriteria", "wfID", "1", "deviceName", "core-switch"), "name"));
		// dc1 gets a criteria of its own, named after it with suffix _1 and traps all; fileserver
		// keeps GLOBAL.
		assertEquals("success", browser.get(ADMIN, "operation", "updateDeviceCriteria", "wfID", "1", "deviceName", "dc1.corp.local", "traps", "yes").body());
		assertEquals(Arrays.asList("[dc1.corp.local, dc1.corp.local_1, all]", "[fileserver.corp.local, GLOBAL, no]"),
				column("SELECT a.AGENT, c.CRITERIANAME, c.TRAP FROM ProfileAssociation a JOIN ProfileCriteria c ON c.CRITERIAID = a.CRITERIAID ORDER BY a.AGENT"));
		assertEquals("true", browser.get(ADMIN, "operation", "removeAssociatedWorkflow", "wfID", "1", "deviceName", "fileserver.corp.local",
				"triggerType", "2").body());
		assertEquals(Arrays.asList("[dc1.corp.local]"), column("SELECT AGENT FROM ProfileAssociation"));
		// After the removal one scheduled device and one time window remain.
		assertEquals(Arrays.asList("[1]", "[1]"), column("SELECT MOID FROM WorkflowScheduleDevices UNION ALL SELECT COUNT(*) FROM NotificationTimeWindow"));

		// alarms only: the schedule goes; a schedule only: the profile goes
		browser.get(ADMIN, "operation", "showModifyWorkflow", "wfID", "1");
		// Alarms only, all day, on devices 1 and 3: the schedule goes and no time window is kept.
		browser.post(ADMIN, "operation", "updateWorkflow", "wfID", "1", "wfName", "Both", "triggerType", "1", "xmlData", workflow(task("1", 6, "Stop", "")),
				"twoption", "All", "selectedDevicesStr", "1", "selectedDevicesStr", "3", "startTime", "", "endTime", "");
		assertEquals(Arrays.asList("[core-switch]", "[dc1.corp.local]"), column("SELECT AGENT FROM ProfileAssociation ORDER BY AGENT"));
		assertEquals(Arrays.asList("[0]", "[0]"), column("SELECT COUNT(*) FROM RBTaskSchedule UNION ALL SELECT COUNT(*) FROM NotificationTimeWindow"));
		// A schedule only on device 5 removes the profile and all its associations.
		browser.post(ADMIN, "operation", "updateWorkflow", "wfID", "1", "wfName", "Both", "triggerType", "0", "xmlData", workflow(task("1", 6, "Stop", "")),
				"schedType", "2", "dailyHour", "4", "selectedDevicesStr", "5");
		assertEquals(Arrays.asList("[0]", "[0]", "[5]"), column("SELECT COUNT(*) FROM NotificationProfile UNION ALL SELECT COUNT(*) FROM ProfileAssociation"
				+ " UNION ALL SELECT MOID FROM WorkflowScheduleDevices"));
		assertEquals("2", scheduleValue("schedType"));

		// Deleting removes the task tree and the schedule with it.
		page = browser.get(ADMIN, "operation", "deleteWorkflow", "wfID", "1");
		assertTrue(page.body().contains("<p class=\"success\">webclient.workflow.template.delsuccess</p>"));
		assertEquals(Arrays.asList("[0]", "[0]"), column("SELECT COUNT(*) FROM RunBookTaskAssociation UNION ALL SELECT COUNT(*) FROM WorkflowSchedule"));
	}

	@Test
	public void anUpdateDescribesTheBoxesItSends() throws Exception {
		browser.get(ADMIN, "operation", "showAddWorkflow");
		// The first post ticks missed polls; the update leaves it out.
		add(browser, "Alarms", "1", workflow(task("", 6, "Stop", "")), "devicemissespolls", "yes", "noofpolls", "3", "threshold", "yes",
				"twoption", "All", "startTime", "", "endTime", "", "selectedDevicesStr", "1");
		browser.get(ADMIN, "operation", "showModifyWorkflow", "wfID", "1");
		browser.post(ADMIN, "operation", "updateWorkflow", "wfID", "1", "wfName", "Alarms", "triggerType", "1", "xmlData",
				workflow(task("1", 6, "Stop", "")), "threshold", "yes", "twoption", "All", "startTime", "", "endTime", "", "selectedDevicesStr", "1");
		// A box absent from the update is stored as no, while the threshold trigger stays.
		assertEquals(Arrays.asList("[no, THRESHOLD]"), column("SELECT c.STATUSPOLL, r.TRIGGERDESC FROM ProfileCriteria c, RunBook r"));
	}

	private static String scheduleValue(String name) {
		// PROPVALUE is read as a String; a missing name depends on what Db.row returns.
		return (String) Db.row("SELECT PROPVALUE FROM WorkflowSchedule WHERE PROPNAME = ?", name).get("PROPVALUE");
	}

	private HttpResponse<String> importFile(String name, String xml) throws Exception {
		// Posted as a multipart file named wf.xml in UTF-8, alongside the operation and name
		// fields.
		return browser.postFiles("/admin/ImportWorkflow.do", "operation", "importWorkflow", "wfName", name, "theFile",
				new AbstractMap.SimpleEntry<String, byte[]>("wf.xml", xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void exportedWorkflowsImportByVersion() throws Exception {
		add(browser, "Recover", "3", workflow(task("", 2, "Check", "<url>http://localhost/</url><nextTask>1</nextTask><success>"
				+ task("", 3, "Start", "<serviceName>DNS</serviceName>") + "</success>")));
		HttpResponse<String> file = browser.get(ADMIN, "operation", "exportWorkflow", "wfID", "1");
		// The export downloads as an attachment named after the workflow, and carries version 2.
		assertEquals("attachment;filename=\"Recover.xml\"", file.headers().firstValue("Content-Disposition").get());
		assertTrue(file.body(), file.body().contains("<name>Recover</name>") && file.body().contains("<version>2</version>"));

		assertEquals("webclient.workflow.importsuccess", attribute(importFile("Copy", file.body()), "succMessage"));
		// The imported copy gets RBID 2, keeps trigger type 3, and is marked as having no trigger
		// configured.
		assertEquals("[2, Copy, webclient.workflow.triggernotconfigured, 3]", column("SELECT RBID, NAME, TRIGGERDESC, TRIGGERTYPE FROM RunBook").get(1));
		assertEquals(Arrays.asList("[Check, 2]", "[Start, 3]"), column("SELECT NAME, TASKID FROM RunBookTaskAssociation WHERE RBID = 2"));
		// "copy" clashes with "Copy", so imported names are compared without case.
		assertEquals("webclient.workflow.namealreadyexists", attribute(importFile("copy", file.body()), "failMessage"));
		// A file with a version above 2 is refused.
		assertEquals("webclient.workflow.olderversion", attribute(importFile("New", file.body().replace("<version>2", "<version>3")), "failMessage"));
		// A file without a version cannot be added.
		assertEquals("webclient.wf.unable.addtemp", attribute(importFile("New", file.body().replaceAll("<version>.*</version>", "")), "failMessage"));
		// version 1 named each task's kind
		String old = "<Properties><version>1</version><mainTask><taskName>Send Mail</taskName><name>Mail</name><x>1</x><y>2</y></mainTask></Properties>";
		// Version 1 names the task's kind instead of giving its id, and "Send Mail" maps to TASKID
		// 1; a file without a description gets the descnotgiven key.
		assertEquals("webclient.workflow.importsuccess", attribute(importFile("Old", old), "succMessage"));
		assertEquals(Arrays.asList("[Mail, 1]"), column("SELECT NAME, TASKID FROM RunBookTaskAssociation WHERE RBID = 3"));
		assertEquals("webclient.workflow.descnotgiven", Db.row("SELECT DESCRIPTION FROM RunBook WHERE RBID = 3").get("DESCRIPTION"));

		assertTrue(browser.get(ADMIN, "operation", "getTaskList").body().contains("<RunBookTaskDefinition NAME=\"Send Mail\" TASKID=\"1\"/>"));
		// Filter Server lists devices 2 and 5 by id and name.
		assertTrue(browser.get(ADMIN, "operation", "getFilteredList", "filter", "Server").body().contains("<response>\n<device><id>2</id>"
				+ "<name>fileserver</name></device>\n<device><id>5</id><name>localhost</name></device>\n</response>"));
	}

	@Test
	public void onlyAuthorisedUsersChangeWorkflows() throws Exception {
		add(browser, "Recover", "3", workflow(task("", 6, "Stop", "")));
		// This user is in no group, so every change below is refused.
		Db.update("INSERT INTO UserAccounts (USERNAME, DOMAINNAME, PASSWORD) VALUES ('bob', 'NULL', ?)", standin.SignInFilter.hash("secret"));
		Client bob = new Client().as("bob", "secret");
		assertTrue(bob.get(ADMIN, "operation", "showAddWorkflow").body().contains("webclient.general.noprivilege"));
		assertTrue(add(bob, "Bob's", "3", workflow(task("", 6, "Stop", ""))).body().contains("webclient.general.noprivilege"));
		assertEquals("webclient.general.noprivilege", attribute(bob.get(ADMIN, "operation", "deleteWorkflow", "wfID", "1"), "failMessage"));
		// Refusals differ by operation: a page, a failMessage attribute, notAuthenticated, or
		// false.
		assertEquals("notAuthenticated", bob.get(ADMIN, "operation", "updateDeviceCriteria", "wfID", "1", "deviceName", "dc1.corp.local").body());
		assertEquals("false", bob.get(ADMIN, "operation", "removeAssociatedWorkflow", "wfID", "1", "deviceName", "dc1", "triggerType", "0").body());
		assertTrue(bob.get("/admin/ExecuteRunBooks.do", "operation", "showWfList").body().contains("webclient.general.noprivilege"));
		// Nothing was changed, and the admin can still delete the workflow.
		assertEquals(Arrays.asList("[Recover]"), column("SELECT NAME FROM RunBook"));
		assertNull(attribute(browser.get(ADMIN, "operation", "deleteWorkflow", "wfID", "1"), "failMessage"));
	}
}
