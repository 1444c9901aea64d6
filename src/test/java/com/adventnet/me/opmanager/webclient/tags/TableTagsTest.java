/*
 * Checks the HTML that the downtime schedule list page draws from database rows. Each test seeds
 * MaintenanceTask and CalendarSchedule rows through task(), fetches the page and looks for exact
 * fragments: links, check boxes, escaped names, recurrence and status text, and the formatted next
 * run. The empty case and a recurrence the page cannot read are checked on a page with no tasks,
 * then with one.
 */
package com.adventnet.me.opmanager.webclient.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The table tags, through the page that draws the downtime schedules with
 * them: each task's link and check box, its columns, and the empty list.
 */
public class TableTagsTest {

	private static final String PAGE = "/webclient/admin/jsp/MaintenanceTaskList.jsp";

	private final Client browser = new Client();

	/**
	 * Runs before each test, so each test fetches pages from a server that WebClientServer.start()
	 * has just set up.
	 */
	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/**
	 * Ties a task to its schedule through id * 10. For example, task 7 gets schedule 70, which is
	 * the SCHEDULEID that the TimeMap row below uses for the next run.
	 */
	private static void task(long id, String name, String status, String recurrence) {
		Db.update("INSERT INTO MaintenanceTask (MS_INSTANCEID, MS_NAME, MS_STATUS, MS_UNMANAGE_SCHEDULEID) VALUES (?, ?, ?, ?)", id, name, status,
				id * 10);
		Db.update("INSERT INTO CalendarSchedule (CS_SCHEDULEID, CS_REPEAT_FREQUENCY) VALUES (?, ?)", id * 10, recurrence);
	}

	@Test
	public void eachTaskLinksToItsFormAndItsCheckBoxCarriesItsId() throws Exception {
		task(7, "Patching", "enabled", "Daily/Device");
		// The angle brackets in this name must come back as entities in the page.
		task(8, "Backup <nightly>", "disabled", "MonthlyDateUnmanage/Category/Server");
		// An epoch-millisecond next run for schedule 70, so for task 7 only.
		long next = 1767225600000L;
		Db.update("INSERT INTO TimeMap (SCHEDULEID, NEXTRUN) VALUES (70, ?)", next);
		Db.update("INSERT INTO ElementsOnMaintenance (TASKID, ELEMENTID) VALUES (7, 1)");
		String body = browser.get(PAGE).body();
		assertTrue(body.contains("<a href=\"/admin/MaintenanceAction.do?MS_INSTANCEID=7&amp;operation=Edit\"><u>\nPatching"));
		// Check boxes are numbered from 1 in page order, so sel1 holding 8 and sel2 holding 7
		// means task 8 is listed before task 7.
		assertTrue(body.contains("Id=\"sel1\" name=\"sel1\" value=\"8\""));
		assertTrue(body.contains("Id=\"sel2\" name=\"sel2\" value=\"7\""));
		assertTrue(body.contains("Backup &lt;nightly&gt;"));
		// The first segment of the repeat frequency picks the text: "Daily" is drawn as "Every
		// Day", while "MonthlyDateUnmanage" comes out as its raw resource key.
		assertTrue(body.contains("\nEvery Day\n") && body.contains("\nwebclient.admin.scheduledt.monthly\n"));
		assertTrue(body.contains("title='Schedule is running'") && body.contains("title='Schedule disabled'"));
		// The expected time is formatted with the pattern stored in SystemSettings, so the check
		// follows whatever format is configured.
		String format = (String) Db.row("SELECT PROPVALUE FROM SystemSettings WHERE PROPNAME = 'COMMON_TIMEFORMAT'").get("PROPVALUE");
		assertTrue(body.contains("\n" + new SimpleDateFormat(format).format(new Date(next)) + "\n"));
		assertTrue(body.contains("javascript:deleteObject();"));
	}

	@Test
	public void anEmptyListIsOneRowAcrossEveryColumnAndAnUnreadableValueEndsTheTable() throws Exception {
		String body = browser.get(PAGE).body();
		// With no tasks there is one row spanning all 5 columns, and no delete link is drawn.
		assertTrue(body.contains("colspan=\"5\">\nwebclient.admin.scheduledt.notask"));
		assertFalse(body.contains("deleteObject();\""));
		// "Hourly" is a frequency the page cannot show, so the table ends with the load failure
		// message.
		task(9, "Odd", "enabled", "Hourly/Device");
		body = browser.get(PAGE).body();
		assertTrue(body.contains("colspan=\"5\">\nFailed to load data from DB"));
		// Splitting on the check box marker gives one more piece than there are check boxes, so
		// exactly one check box appears.
		assertEquals(1, body.split("Id=\"sel").length - 1);
	}
}
