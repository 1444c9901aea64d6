/*
 * Drives the maintenance task pages over HTTP with a Client and checks the database through Db.
 * The tests rely on one Client keeping its session form between requests. The firstTime GET, the
 * list-button posts and the add post made with the same browser therefore build up one task. A new
 * Client is used where a fresh form or an independent reload is wanted. Helpers build the add
 * request, look up a task's id, schedule rows and device names, and read field values out of the
 * rendered page.
 */
package com.adventnet.me.opmanager.webclient.admin.maintenance;

import static standin.Db.column;
import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The maintenance window jobs, over HTTP against the running web app: the
 * task form (a session form) and its list buttons, saving, editing and
 * deleting tasks, and the stand-in scheduler putting a window's devices on
 * maintenance.
 */
public class MaintenanceTest {

	/**
	 * Every task operation except deletion is sent to this action; deletion goes to
	 * MaintenanceTaskListAction.do with a keys parameter.
	 */
	private static final String ACTION = "/admin/MaintenanceAction.do";

	/**
	 * Prefix of the values the day selectors post, as in DAY + "sunday" for a weekly start day or
	 * DAY + "second" for a week of the month.
	 */
	private static final String DAY = "webclient.admin.scheduledt.";

	/**
	 * Not final: two tests swap in a new Client partway through so that later requests start a
	 * fresh session form.
	 */
	private Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/**
	 * The caller's fields are name-value pairs appended after the fixed ones. For example,
	 * add("Rack", "recurrence", "Daily") posts operation=Add, scheduleName=Rack, scheduleDesc=for
	 * Rack, status=enabled, recurrence=Daily.
	 */
	private HttpResponse<String> add(String name, String... fields) throws Exception {
		List<String> params = new ArrayList<>(Arrays.asList("operation", "Add", "scheduleName", name, "scheduleDesc", "for " + name, "status", "enabled"));
		params.addAll(Arrays.asList(fields));
		return browser.post(ACTION, params.toArray(new String[0]));
	}

	private static long task(String name) {
		// MS_INSTANCEID is cast to Long, and the tests pass the result around as the task id.
		return (Long) Db.row("SELECT MS_INSTANCEID FROM MaintenanceTask WHERE MS_NAME = ?", name).get("MS_INSTANCEID");
	}

	/** The calendar row of the task's manage or unmanage schedule. */
	private static Map<String, Object> calendar(long task, String which) {
		// The which argument is pasted into the column name, so "MANAGE" joins on
		// MS_MANAGE_SCHEDULEID and "UNMANAGE" on MS_UNMANAGE_SCHEDULEID.
		return Db.row("SELECT c.* FROM CalendarSchedule c JOIN MaintenanceTask t ON c.CS_SCHEDULEID = t.MS_" + which + "_SCHEDULEID WHERE t.MS_INSTANCEID = ?", task);
	}

	private static List<Object> devices(long task) {
		// Sorted by name so the result can be compared with fixed lists whatever order the devices
		// were stored in.
		return column("SELECT MD_NAME FROM MaintenanceDevices WHERE MD_INSTANCEID = ? ORDER BY MD_NAME", task);
	}

	/** The value of the form field that the plain view shows. */
	private static String field(HttpResponse<String> page, String name) {
		String start = "name=\"" + name + "\" value=\"";
		// Only the first field with this name is read, and the value runs up to the next double
		// quote.
		int at = page.body().indexOf(start) + start.length();
		return page.body().substring(at, page.body().indexOf('"', at));
	}

	private static Object operation(String key) {
		// Keys are given without the webclient.audit. prefix, for example
		// operation("adddowntime").
		return Db.row("SELECT OPERATIONID FROM AuditOperations WHERE OPERATIONKEY = ?", "webclient.audit." + key).get("OPERATIONID");
	}

	private String running(long task) throws Exception {
		// Returns the raw response body; callers search it for the running flag element set to
		// true or false.
		return browser.get(ACTION, "operation", "isSchedulerRunning", "taskID", String.valueOf(task)).body();
	}

	@Test
	public void newTaskFormOffersDevicesCategoriesViewsAndTimes() throws Exception {
		// A MapDB row whose NAME ends in _bview.netmap is what makes businessviewsCount 1 and puts
		// its LABEL into bvdispnames.
		Db.update("INSERT INTO MapDB (NAME, LABEL) VALUES ('Floor1_bview.netmap', 'First floor')");
		HttpResponse<String> page = browser.get(ACTION, "firstTime", "true");
		assertEquals("onceonly", attribute(page, "currentRecurrence"));
		assertEquals("1", attribute(page, "businessviewsCount"));
		// Available devices appear as "name,display name" pairs in name order, with localhost
		// among them.
		assertEquals("[core-switch,core-switch, dc1.corp.local,dc1, fileserver.corp.local,fileserver, localhost,localhost, wan-router,wan-router]",
				field(page, "availableDevices"));
		assertEquals("[DomainController, Router, Server, Switch, URL]", field(page, "categoryName"));
		assertEquals("First floor", field(page, "bvdispnames"));
		assertTrue(field(page, "monthly_startdays").endsWith("31, Last day]"));
		assertEquals("[]", field(page, "selectedDevices"));
	}

	@Test
	public void listButtonsMoveDevicesAndUrls() throws Exception {
		Db.update("INSERT INTO UrlMonitor (URLNAME) VALUES ('intranet'), ('wiki')");
		// The firstTime GET creates the session form that the button posts below then change.
		browser.get(ACTION, "firstTime", "true");
		// Each selected entry moves from availableDevices into selectedDevices, and its display
		// name goes into selectedDisplayDevices.
		HttpResponse<String> page = browser.post(ACTION, "addButton", "Add", "selectedAvailableDevices", "dc1.corp.local,dc1",
				"selectedAvailableDevices", "localhost,localhost");
		assertEquals("[dc1.corp.local,dc1, localhost,localhost]", field(page, "selectedDevices"));
		assertEquals("[dc1, localhost]", field(page, "selectedDisplayDevices"));
		assertEquals("[core-switch,core-switch, fileserver.corp.local,fileserver, wan-router,wan-router]", field(page, "availableDevices"));
		page = browser.post(ACTION, "removeButton", "Remove", "selectedDevicesToMove", "dc1.corp.local,dc1");
		assertEquals("[localhost,localhost]", field(page, "selectedDevices"));
		// The removed device goes back to the end of the available display list, not into its
		// sorted place.
		assertEquals("[core-switch, fileserver, wan-router, dc1]", field(page, "availableDisplayDevices"));

		page = browser.post(ACTION, "addURLButton", "Add", "selectedAvailableURL", "wiki");
		assertEquals("[wiki]", field(page, "selectedURL"));
		assertEquals("[intranet]", field(page, "availableURL"));
		page = browser.post(ACTION, "removeURLButton", "Remove", "selectedURLToMove", "wiki");
		assertEquals("[]", field(page, "selectedURL"));
		assertEquals("[intranet, wiki]", field(page, "availableURL"));
	}

	@Test
	public void aDeviceWhoseDisplayNameHasACommaIsSelectedStoredAndReloaded() throws Exception {
		// The display name now holds a comma, so the posted entry "dc1.corp.local,dc1, rack 2"
		// must be split at its first comma only.
		Db.update("UPDATE ManagedObject SET DISPLAYNAME = 'dc1, rack 2' WHERE NAME = 'dc1.corp.local'");
		browser.get(ACTION, "firstTime", "true");
		HttpResponse<String> page = browser.post(ACTION, "addButton", "Add", "selectedAvailableDevices", "dc1.corp.local,dc1, rack 2");
		assertEquals("[dc1, rack 2]", field(page, "selectedDisplayDevices"));
		add("Rack", "recurrence", "Daily", "daily_effectfrom", "2027-01-01", "daily_from_hrs_sel", "01", "daily_from_mins_sel", "00",
				"daily_to_hrs_sel", "02", "daily_to_mins_sel", "00", "selectDevicesMethod", "Device");
		long task = task("Rack");
		// Only the device name is stored; the display name is rebuilt on reload.
		assertEquals(Arrays.asList("dc1.corp.local"), devices(task));
		// A new Client starts without this session's form, so the selected devices it shows come
		// from the stored task.
		page = new Client().get(ACTION, "operation", "Edit", "MS_INSTANCEID", String.valueOf(task));
		assertEquals("[dc1.corp.local,dc1, rack 2]", field(page, "selectedDevices"));
	}

	@Test
	public void windowAroundNowPutsItsDevicesOnMaintenanceUntilTheTaskIsDeleted() throws Exception {
		// Starting the server a second time is what lets the timer-thread count below show that
		// repeated starts leave a single scheduler thread.
		WebClientServer.start();
		LocalDateTime now = LocalDateTime.now();
		// The end's date is sent on its own, so a window starting at 23:30 ends at 00:30 on the
		// next day rather than before its start.
		LocalDateTime end = now.plusHours(1);
		browser.get(ACTION, "firstTime", "true");
		browser.post(ACTION, "addButton", "Add", "selectedAvailableDevices", "dc1.corp.local,dc1");
		HttpResponse<String> page = add("Patching", "recurrence", "OnceOnly", "selectDevicesMethod", "Device",
				"once_startat", now.format(DateTimeFormatter.ISO_LOCAL_DATE), "onceonly_from_hrs_sel", now.format(DateTimeFormatter.ofPattern("HH")),
				"onceonly_from_mins_sel", now.format(DateTimeFormatter.ofPattern("mm")), "once_endat", end.format(DateTimeFormatter.ISO_LOCAL_DATE),
				"onceonly_to_hrs_sel", end.format(DateTimeFormatter.ofPattern("HH")), "onceonly_to_mins_sel", end.format(DateTimeFormatter.ofPattern("mm")));
		assertEquals("POSTGRESQL", attribute(page, "dbType"));
		long task = task("Patching");
		assertEquals(Arrays.asList("dc1.corp.local"), devices(task));
		// Each task gets a manage and an unmanage schedule named after its id, which sort as
		// manage-N before unmanage-N.
		assertEquals(Arrays.asList("manage-" + task, "unmanage-" + task), column("SELECT S_SCHEDULENAME FROM Schedule ORDER BY S_SCHEDULENAME"));
		// An enabled task's TaskInput rows hold admin status 3; editReplacesTheSchedulesAndDevices
		// shows 4 once the task is disabled.
		assertEquals(Arrays.asList(3, 3), column("SELECT TI_ADMIN_STATUS FROM TaskInput"));
		Map<String, Object> audit = Db.row("SELECT * FROM AuditLog");
		assertEquals(operation("adddowntime"), audit.get("OPERATIONID"));
		assertEquals("Patching - webclient.audit.adddowntime", audit.get("DESCRIPTION"));
		// A successful add is audited at level 3; aTaskThatCannotBeStoredIsAuditedAsAFailure shows
		// level 1 for a failure.
		assertEquals(3, audit.get("LEVEL"));

		// Polls at most 100 times, 100 ms apart (about 10 seconds), for the scheduler to start the
		// window; the assert below fails if it never does.
		for (int i = 0; i < 100 && !running(task).contains("<isSchedularRunning>true<"); i++) {
			Thread.sleep(100);
		}
		assertTrue(running(task).contains("<isSchedularRunning>true</isSchedularRunning>"));
		// While the window is on, ElementsOnMaintenance holds exactly the MOID of the one selected
		// device.
		assertEquals(column("SELECT MOID FROM ManagedObject WHERE NAME = 'dc1.corp.local'"), column("SELECT ELEMENTID FROM ElementsOnMaintenance"));
		long timers = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("maintenance scheduler")).count();
		assertEquals("one timer, however often the stand-in server starts", 1, timers);

		// Deleting the task stops its window and removes its rows from all six task tables; the
		// delete is audited as the second row, after the add.
		browser.get("/admin/MaintenanceTaskListAction.do", "keys", String.valueOf(task));
		assertTrue(running(task).contains("<isSchedularRunning>false</isSchedularRunning>"));
		for (String table : new String[] { "MaintenanceTask", "Schedule", "CalendarSchedule", "TaskInput", "MaintenanceDevices", "TimeMap" }) {
			assertEquals(table, 0L, Db.row("SELECT COUNT(*) AS N FROM " + table).get("N"));
		}
		audit = Db.row("SELECT * FROM AuditLog WHERE AUDITID = 2");
		assertEquals(operation("deletedowntime"), audit.get("OPERATIONID"));
		assertTrue(((String) audit.get("DESCRIPTION")).startsWith("Patching"));
	}

	@Test
	public void deletedTasksEndTheirDevicesMaintenanceWhateverTheSpacesInTheKeys() throws Exception {
		for (String name : new String[] { "First", "Second" }) {
			add(name, "recurrence", "Daily", "daily_effectfrom", "2027-01-01", "daily_from_hrs_sel", "01", "daily_from_mins_sel", "00",
					"daily_to_hrs_sel", "02", "daily_to_mins_sel", "00", "selectDevicesMethod", "Category", "selectedCateg", "Switch");
			// The maintenance rows are inserted by hand under each task's id, so the delete below
			// has to clear rows it did not create.
			Db.update("INSERT INTO ElementsOnMaintenance SELECT ?, MOID FROM ManagedObject WHERE NAME = 'core-switch'", task(name));
		}
		// The keys are joined with ", ", and both ids must still be parsed despite the space after
		// the comma.
		browser.get("/admin/MaintenanceTaskListAction.do", "keys", task("First") + ", " + task("Second"));
		assertEquals(0L, Db.row("SELECT COUNT(*) AS N FROM MaintenanceTask").get("N"));
		assertEquals(0L, Db.row("SELECT COUNT(*) AS N FROM ElementsOnMaintenance").get("N"));
	}

	@Test
	public void eachRecurrenceIsStoredAndReloadedUnchanged() throws Exception {
		String[][] recurrences = {
				{ "recurrence", "OnceOnly", "once_startat", "2027-03-05", "onceonly_from_hrs_sel", "09", "onceonly_from_mins_sel", "30",
						"once_endat", "2027-03-06", "onceonly_to_hrs_sel", "18", "onceonly_to_mins_sel", "45" },
				{ "recurrence", "Daily", "daily_effectfrom", "2027-04-01", "daily_from_hrs_sel", "09", "daily_from_mins_sel", "30",
						"daily_to_hrs_sel", "17", "daily_to_mins_sel", "00" },
				{ "recurrence", "Weekly", "weekly_startday", DAY + "sunday", "weekly_from_hrs_sel", "09", "weekly_from_mins_sel", "30",
						"weekly_endday", DAY + "saturday", "weekly_to_hrs_sel", "17", "weekly_to_mins_sel", "00" },
				{ "recurrence", "Monthly", "monthlySelect", "monthlyDate", "monthly_startday_sel", "Last day", "monthly_from_hrs_sel", "09",
						"monthly_from_mins_sel", "30", "monthly_endday_sel", "1", "monthly_to_hrs_sel", "01", "monthly_to_mins_sel", "00" },
				{ "recurrence", "Monthly", "monthlySelect", "monthlyDay", "monthlyOption_sel", DAY + "second", "monthlyDay_weekday_sel",
						DAY + "friday", "monthlyDay_from_hrs_sel", "22", "monthlyDay_from_mins_sel", "00", "monthlyDay_to_hrs_sel", "09",
						"monthlyDay_to_mins_sel", "30" } };
		// Each string is the space-joined values checked for one recurrence. Times are minutes
		// after midnight, so 09:30 is 9*60+30 = 570 and 22:00 is 1320. Months count from 0, so
		// March gives 2 and April 3. Sunday gives 1 and Saturday 7, "Last day" is stored as date
		// 32, and the second Friday gives week 2, day 6.
		String[] stored = { "OnceOnly 570 5 2 2027", "Daily 570 1 3 2027", "Weekly 570 1 7", "MonthlyDateUnmanage MonthlyDateManage 570 32 1",
				"MonthlyDay MonthlyDayNextDay 1320 570 2 6" };
		for (int r = 0; r < recurrences.length; r++) {
			// A new Client for each case, so no form state from the previous window carries over.
			browser = new Client();
			browser.get(ACTION, "firstTime", "true");
			String name = "Window " + r;
			List<String> fields = new ArrayList<>(Arrays.asList(recurrences[r]));
			fields.addAll(Arrays.asList("selectDevicesMethod", "Category", "selectedCateg", "Switch"));
			add(name, fields.toArray(new String[0]));
			long task = task(name);
			Map<String, Object> from = calendar(task, "UNMANAGE");
			Map<String, Object> to = calendar(task, "MANAGE");
			// CS_REPEAT_FREQUENCY ends in the device method and category, here "/Category/Switch",
			// which is dropped to leave the recurrence kind.
			String kind = ((String) from.get("CS_REPEAT_FREQUENCY")).replace("/Category/Switch", "");
			String toKind = ((String) to.get("CS_REPEAT_FREQUENCY")).replace("/Category/Switch", "");
			String[] expected = stored[r].split(" ");
			assertEquals(expected[0], kind);
			// Once-only and daily windows are checked by date and month of the unmanage row,
			// weekly ones by each row's weekday.
			if (r == 0 || r == 1) {
				assertEquals(stored[r], kind + " " + from.get("CS_TIME_OF_DAY") + " " + from.get("CS_DATE_OF_MONTH") + " "
						+ from.get("CS_MONTH_OF_YEAR") + " " + from.get("CS_YEAR_OF_DECADE"));
			} else if (r == 2) {
				assertEquals(stored[r], kind + " " + from.get("CS_TIME_OF_DAY") + " " + from.get("CS_DAY_OF_WEEK") + " " + to.get("CS_DAY_OF_WEEK"));
			} else if (r == 3) {
				assertEquals(stored[r], kind + " " + toKind + " " + from.get("CS_TIME_OF_DAY") + " " + from.get("CS_DATE_OF_MONTH") + " "
						+ to.get("CS_DATE_OF_MONTH"));
			} else {
				assertEquals(stored[r], kind + " " + toKind + " " + from.get("CS_TIME_OF_DAY") + " " + to.get("CS_TIME_OF_DAY") + " "
						+ to.get("CS_WEEK_OF_MONTH") + " " + to.get("CS_DAY_OF_WEEK"));
			}
			assertEquals(Arrays.asList("core-switch"), devices(task));

			// Reloaded in a separate Client, so every posted field checked below must come back
			// from the stored rows exactly as it was sent.
			HttpResponse<String> page = new Client().get(ACTION, "operation", "Edit", "MS_INSTANCEID", String.valueOf(task));
			assertEquals(String.valueOf(task), attribute(page, "MS_INSTANCEID"));
			assertEquals("false", attribute(page, "isOnMaintenance"));
			assertEquals(name, field(page, "scheduleName"));
			assertEquals("for " + name, field(page, "scheduleDesc"));
			for (int i = 0; i < fields.size(); i += 2) {
				assertEquals(name + ": " + fields.get(i), fields.get(i + 1), field(page, fields.get(i)));
			}
		}
	}

	@Test
	public void editReplacesTheSchedulesAndDevices() throws Exception {
		browser.get(ACTION, "firstTime", "true");
		browser.post(ACTION, "addButton", "Add", "selectedAvailableDevices", "dc1.corp.local,dc1");
		add("Backup", "recurrence", "Daily", "daily_effectfrom", "2027-01-01", "daily_from_hrs_sel", "01", "daily_from_mins_sel", "00",
				"daily_to_hrs_sel", "02", "daily_to_mins_sel", "00", "selectDevicesMethod", "Device");
		long task = task("Backup");
		// The two schedule ids from the add are kept, so the check after the edit can confirm that
		// both were replaced.
		List<Object> before = column("SELECT S_SCHEDULEID FROM Schedule ORDER BY S_SCHEDULEID");

		browser = new Client();
		HttpResponse<String> page = browser.get(ACTION, "operation", "Edit", "MS_INSTANCEID", String.valueOf(task));
		assertEquals("[dc1.corp.local,dc1]", field(page, "selectedDevices"));
		// The edit changes name, description, status, recurrence and device method all at once.
		browser.post(ACTION, "operation", "Edit", "editSave", "Save", "MS_INSTANCEID", String.valueOf(task), "scheduleName", "Nightly backup",
				"scheduleDesc", "servers", "status", "disabled", "recurrence", "Weekly", "weekly_startday", DAY + "monday", "weekly_from_hrs_sel",
				"23", "weekly_from_mins_sel", "00", "weekly_endday", DAY + "tuesday", "weekly_to_hrs_sel", "04", "weekly_to_mins_sel", "00",
				"selectDevicesMethod", "Category", "selectedCateg", "Server");
		Map<String, Object> row = Db.row("SELECT * FROM MaintenanceTask");
		assertEquals(task, row.get("MS_INSTANCEID"));
		assertEquals("Nightly backup servers disabled", row.get("MS_NAME") + " " + row.get("MS_DESCRIPTION") + " " + row.get("MS_STATUS"));
		List<Object> after = column("SELECT S_SCHEDULEID FROM Schedule ORDER BY S_SCHEDULEID");
		assertEquals(2, after.size());
		// Both new schedule ids differ from the old ones, and CalendarSchedule and TimeMap hold
		// the same two ids.
		assertFalse(after.contains(before.get(0)) || after.contains(before.get(1)));
		assertEquals(after, column("SELECT CS_SCHEDULEID FROM CalendarSchedule ORDER BY CS_SCHEDULEID"));
		assertEquals(Arrays.asList(4, 4), column("SELECT TI_ADMIN_STATUS FROM TaskInput"));
		assertEquals(after, column("SELECT SCHEDULEID FROM TimeMap ORDER BY SCHEDULEID"));
		assertEquals("Weekly/Category/Server", calendar(task, "MANAGE").get("CS_REPEAT_FREQUENCY"));
		// The Server category replaces the single selected device with the two servers in the
		// inventory.
		assertEquals(Arrays.asList("fileserver.corp.local", "localhost"), devices(task));
		Map<String, Object> audit = Db.row("SELECT * FROM AuditLog WHERE AUDITID = 2");
		assertEquals(operation("editdowntime"), audit.get("OPERATIONID"));
		assertEquals("Nightly backup - webclient.audit.editdowntime", audit.get("DESCRIPTION"));
		assertEquals("admin", audit.get("USERNAME"));
	}

	@Test
	public void categoryViewAndUrlTasksHoldTheirDevices() throws Exception {
		Db.update("INSERT INTO MapDB (NAME, LABEL) VALUES ('Floor1_bview.netmap', 'First floor'), ('Floor2_bview.netmap', 'Second floor')");
		Db.update("INSERT INTO MapSymbol (NAME, MAPNAME) VALUES ('core-switch', 'Floor1_bview.netmap'), ('localhost', 'Floor1_bview.netmap'),"
				+ " ('dc1.corp.local', 'Floor2_bview.netmap')");
		Db.update("INSERT INTO UrlMonitor (URLNAME) VALUES ('intranet'), ('wiki')");
		browser.get(ACTION, "firstTime", "true");
		// All four tasks below are added from this session, so the wiki URL selected here is what
		// the URL-method task stores.
		browser.post(ACTION, "addURLButton", "Add", "selectedAvailableURL", "wiki");
		String[] daily = { "recurrence", "Daily", "daily_effectfrom", "2027-01-01", "daily_from_hrs_sel", "01", "daily_from_mins_sel", "00",
				"daily_to_hrs_sel", "02", "daily_to_mins_sel", "00" };
		// Each entry is the task name, then the selectDevicesMethod value, then a field name and
		// its value. The BV method names the map by its prefix, Floor1 for Floor1_bview.netmap.
		String[][] methods = { { "Servers", "Category", "selectedCateg", "Server" }, { "Floor", "BV", "selectedBV", "Floor1" },
				{ "Web", "URL", "selectedBV", "" }, { "All URLs", "Category", "selectedCateg", "URL" } };
		for (String[] method : methods) {
			List<String> fields = new ArrayList<>(Arrays.asList(daily));
			fields.addAll(Arrays.asList("selectDevicesMethod", method[1], method[2], method[3]));
			add(method[0], fields.toArray(new String[0]));
		}
		assertEquals(Arrays.asList("fileserver.corp.local", "localhost"), devices(task("Servers")));
		// The Floor1 view's devices are the MapSymbol rows on Floor1_bview.netmap, and the view
		// name ends up in the frequency string.
		assertEquals(Arrays.asList("core-switch", "localhost"), devices(task("Floor")));
		assertEquals("Daily/BV/Floor1", calendar(task("Floor"), "UNMANAGE").get("CS_REPEAT_FREQUENCY"));
		assertEquals(Arrays.asList("wiki"), devices(task("Web")));
		// The URL category takes every UrlMonitor row, not just the URL selected in the session.
		assertEquals(Arrays.asList("intranet", "wiki"), devices(task("All URLs")));
	}

	@Test
	public void aTakenNameIsRefusedWhateverItsCase() throws Exception {
		add("Backup", "recurrence", "Weekly", "weekly_startday", DAY + "sunday", "weekly_from_hrs_sel", "01", "weekly_from_mins_sel", "00",
				"weekly_endday", DAY + "sunday", "weekly_to_hrs_sel", "02", "weekly_to_mins_sel", "00", "selectDevicesMethod", "Category",
				"selectedCateg", "Server");
		// The existence check ignores case, so BACKUP matches Backup, while the prefix Back
		// matches nothing and gets an empty body.
		assertEquals("webclient.admin.addtask.taskExists", browser.get(ACTION, "operation", "checkTaskExistence", "taskNameToCheck", "BACKUP").body());
		assertEquals("", browser.get(ACTION, "operation", "checkTaskExistence", "taskNameToCheck", "Back").body());
		// The second add differs only in case and is refused; the single AuditLog row is the first
		// add's.
		HttpResponse<String> page = add("backup", "recurrence", "Weekly");
		assertEquals("Task Name already exists, please enter a different name", attribute(page, "failuremsg"));
		assertEquals(1L, Db.row("SELECT COUNT(*) AS N FROM MaintenanceTask").get("N"));
		assertEquals(1L, Db.row("SELECT COUNT(*) AS N FROM AuditLog").get("N"));
	}

	@Test
	public void aTaskThatCannotBeStoredIsAuditedAsAFailure() throws Exception {
		// A 300-character name is one the task table cannot store, so no task row is written and
		// the add is audited as a failure.
		String name = "x".repeat(300);
		add(name, "recurrence", "Weekly", "weekly_startday", DAY + "sunday", "weekly_from_hrs_sel", "01", "weekly_from_mins_sel", "00",
				"weekly_endday", DAY + "sunday", "weekly_to_hrs_sel", "02", "weekly_to_mins_sel", "00", "selectDevicesMethod", "Category",
				"selectedCateg", "Server");
		assertNull(Db.row("SELECT * FROM MaintenanceTask"));
		Map<String, Object> audit = Db.row("SELECT * FROM AuditLog");
		assertEquals(name + " - webclient.audit.downtimefailure", audit.get("DESCRIPTION"));
		assertEquals(1, audit.get("LEVEL"));
	}

	@Test
	public void malformedIdsAndKeysChangeNothing() throws Exception {
		add("Backup", "recurrence", "Weekly", "weekly_startday", DAY + "sunday", "weekly_from_hrs_sel", "01", "weekly_from_mins_sel", "00",
				"weekly_endday", DAY + "sunday", "weekly_to_hrs_sel", "02", "weekly_to_mins_sel", "00", "selectDevicesMethod", "Category",
				"selectedCateg", "Server");
		long task = task("Backup");
		// A non-numeric task id in Edit ends in an HTTP 500.
		assertEquals(500, browser.get(ACTION, "operation", "Edit", "MS_INSTANCEID", "1 or 1=1").statusCode());
		assertEquals("", browser.get(ACTION, "operation", "isSchedulerRunning", "taskID", "abc").body());
		// Key strings carrying extra SQL text, a semicolon, nothing at all or a leading comma must
		// leave the task, its two schedules and the audit log unchanged.
		for (String keys : new String[] { task + " or 1=1", task + ";", "", "," + task }) {
			browser.get("/admin/MaintenanceTaskListAction.do", "keys", keys);
		}
		assertNotNull(Db.row("SELECT * FROM MaintenanceTask WHERE MS_INSTANCEID = ?", task));
		assertEquals(2L, Db.row("SELECT COUNT(*) AS N FROM Schedule").get("N"));
		assertEquals(1L, Db.row("SELECT COUNT(*) AS N FROM AuditLog").get("N"));
	}
}
