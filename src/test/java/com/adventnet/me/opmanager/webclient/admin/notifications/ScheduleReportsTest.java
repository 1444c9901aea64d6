/*
 * Walks the report schedule wizard over HTTP step by step and checks what ends up in the
 * ReportSchedule and ReportScheduleMembers tables and what the MODIFY page shows again. The step
 * helper posts to the one wizard action with a requestid naming the step. The tests call the steps
 * in the order FirstPage, DEVICEOPTION or REPTOSET, TOLASTPAGE, then UPDATE, and check the stored
 * rows only after UPDATE. Wizard state is kept per Client, so a second Client can run its own
 * wizard interleaved with the first. values scrapes input fields from the page body, while
 * attribute and field read the request attributes and form fields the server exposes.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static standin.Db.column;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The report schedule wizard over HTTP, one session per schedule, with what
 * the stand-in server then holds (ReportSchedule, ReportScheduleMembers).
 */
public class ScheduleReportsTest {

	/**
	 * The one action behind every wizard step, the schedule listing, enable, disable and delete,
	 * and report browsing.
	 */
	private static final String SCHEDULES = "/admin/ScheduleConfigAction.do";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/**
	 * Puts requestid and its value in front of the given name/value pairs and posts them;
	 * step("UPDATE") posts requestid=UPDATE alone.
	 */
	private HttpResponse<String> step(String requestid, String... params) throws Exception {
		// Two extra slots hold the requestid pair at the front; the caller's pairs are copied in
		// after them unchanged.
		String[] all = new String[params.length + 2];
		all[0] = "requestid";
		all[1] = requestid;
		System.arraycopy(params, 0, all, 2, params.length);
		return browser.post(SCHEDULES, all);
	}

	/** Every value of a field of the session's wizard form, as the plain view shows it. */
	private static String values(HttpResponse<String> page, String name) {
		StringBuilder values = new StringBuilder();
		// The field name goes into the pattern unquoted, so it must contain no regex
		// metacharacters; only inputs written with name directly before a double-quoted value are
		// matched.
		Matcher value = Pattern.compile("<input name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page.body());
		while (value.find()) {
			// Joins the matches with "|", with no separator before the first; three inputs give
			// "today|last7days|last30days", and none gives an empty string.
			values.append(values.length() == 0 ? "" : "|").append(value.group(1));
		}
		return values.toString();
	}

	/**
	 * The whole ReportSchedule row for a schedule name, as a column-to-value map that the tests
	 * read by column name.
	 */
	private static Map<String, Object> stored(String name) {
		return Db.row("SELECT * FROM ReportSchedule WHERE SCHEDULENAME = ?", name);
	}

	/**
	 * Members in stored POSITION order, so the checks also prove the order in which the wizard
	 * saved them.
	 */
	private static List<Object> members(String name) {
		return column("SELECT MEMBER FROM ReportScheduleMembers WHERE SCHEDULENAME = ? ORDER BY POSITION", name);
	}

	@Test
	public void aCategorysAvailabilityIsScheduledWeeklyThenModified() throws Exception {
		// With no MailServerSettings row the first page sets tomailserver; once a row exists the
		// attribute is absent, which is why the settings row is inserted between the two requests.
		HttpResponse<String> page = step("ADDSCHEDULE");
		assertEquals("true", attribute(page, "tomailserver"));
		assertTrue(attribute(page, "list").contains("{ALLREPORTS=webclient.admin.schedulereports.topnrep}"));
		Db.update("INSERT INTO MailServerSettings (SETTINGSID, MAILSERVERNAME, MAILSERVERPORT) VALUES (1, 'localhost', '25')");
		assertNull(attribute(step("ADDSCHEDULE"), "tomailserver"));

		// This category list has no URL entry, unlike the association wizard's; the period choices
		// come back as four inputs in a fixed order.
		page = step("FirstPage", "schedulename", "Servers weekly", "scheduleselected", "DEVICESAVAILABILITY");
		assertEquals("[DomainController, Router, Server, Switch]", field(page, "CategoryList"));
		assertEquals("today|last7days|last30days|thismonth", values(page, "periodList"));
		// The Server category resolves to its two devices, which UPDATE later stores as members.
		page = step("DEVICEOPTION", "selectedDeviceOption", "CATEGORY", "SelectedCategory", "Server", "periodSelect", "last7days", "timeWindow",
				"BusinessHours");
		assertEquals("[fileserver.corp.local, localhost]", field(page, "displayList"));
		// Each selected weekday is its own daysSelected pair; WEEKDAYS stores them comma-joined in
		// the order sent, monday before friday.
		page = step("TOLASTPAGE", "frequencyType", "Weekly", "HoursWeekly", "7", "MinutesWeekly", "30", "daysSelected",
				"webclient.admin.scheduledt.monday", "daysSelected", "webclient.admin.scheduledt.friday", "Sendtype", "EMAIL", "Emailto",
				"ops@example.com", "ReportFormatType", "PDF");
		assertEquals("ops@example.com", attribute(page, "emailDisplay"));
		step("UPDATE");
		Map<String, Object> row = stored("Servers weekly");
		// REPORTTYPE is 1 for DEVICESAVAILABILITY in these tests and 2 for ALLREPORTS; the rest
		// are the weekly time, the days, the device choice, the period and the delivery.
		assertEquals("1|Weekly|7|30|webclient.admin.scheduledt.monday,webclient.admin.scheduledt.friday|CATEGORY|Server|last7days|BusinessHours|EMAIL|ops@example.com",
				row.get("REPORTTYPE") + "|" + row.get("FREQUENCY") + "|" + row.get("HOURS") + "|" + row.get("MINUTES") + "|" + row.get("WEEKDAYS")
						+ "|" + row.get("DEVICEOPTION") + "|" + row.get("CATEGORY") + "|" + row.get("AVAILPERIOD") + "|" + row.get("TIMEWINDOW") + "|"
						+ row.get("SENDTYPE") + "|" + row.get("EMAILIDS"));
		assertEquals(List.of("fileserver.corp.local", "localhost"), members("Servers weekly"));
		// The listing shows the new schedule as Enabled without any enable step.
		assertEquals("[{scheduleType=1, ReportFormatType=PDF, ScheduleName=Servers weekly, frequency=Weekly, status=Enabled}]",
				attribute(browser.get(SCHEDULES), "list"));

		// a second schedule of that name is refused
		page = step("FirstPage", "schedulename", "Servers weekly", "scheduleselected", "ALLREPORTS");
		// The refusal comes back on the first page as message=true, and that page still carries
		// the report list.
		assertEquals("true", attribute(page, "message"));
		assertTrue(attribute(page, "list").contains("DEVICESAVAILABILITY"));

		// modify: the wizard holds what was stored, and the days stay ticked
		page = browser.get(SCHEDULES, "requestid", "MODIFY", "name", "Servers weekly");
		// MODIFY loads the stored row into the wizard's inputs; the DEVICEOPTION step that follows
		// continues that same loaded wizard.
		assertEquals("CATEGORY|Server|last7days|BusinessHours|7|30|EMAIL|ops@example.com|PDF", values(page, "selectedDeviceOption") + "|"
				+ values(page, "SelectedCategory") + "|" + values(page, "periodSelect") + "|" + values(page, "timeWindow") + "|"
				+ values(page, "HoursWeekly") + "|" + values(page, "MinutesWeekly") + "|" + values(page, "Sendtype") + "|" + values(page, "Emailto")
				+ "|" + values(page, "ReportFormatType"));
		// Moving on with a new category keeps the stored Weekly frequency and ticked days for the
		// schedule page: friday was stored, sunday was not.
		page = step("DEVICEOPTION", "selectedDeviceOption", "CATEGORY", "SelectedCategory", "Switch", "periodSelect", "today", "timeWindow", "All");
		assertEquals("Weekly", attribute(page, "frqType"));
		assertTrue(attribute(page, "daysDisplay").contains("webclient.admin.scheduledt.friday=checked"));
		assertTrue(!attribute(page, "daysDisplay").contains("webclient.admin.scheduledt.sunday=checked"));
		// Switching to Monthly with PUBLISH replaces the stored frequency and delivery fields, and
		// the new category replaces the members.
		step("TOLASTPAGE", "frequencyType", "Monthly", "HoursMonthly", "1", "MinutesMonthly", "05", "Day", "15", "monthsSelected",
				"webclient.admin.scheduledt.january", "monthsSelected", "webclient.admin.scheduledt.july", "Sendtype", "PUBLISH", "Publishto",
				"boss@example.com", "ReportFormatType", "XLS");
		step("UPDATE");
		row = stored("Servers weekly");
		assertEquals("Monthly|15|webclient.admin.scheduledt.january,webclient.admin.scheduledt.july|Switch|PUBLISH|boss@example.com",
				row.get("FREQUENCY") + "|" + row.get("DAYOFMONTH") + "|" + row.get("MONTHS") + "|" + row.get("CATEGORY") + "|" + row.get("SENDTYPE")
						+ "|" + row.get("PUBLISHIDS"));
		// The members now come from Switch alone, and the two Server devices are gone.
		assertEquals(List.of("core-switch"), members("Servers weekly"));
		page = browser.get(SCHEDULES, "requestid", "MODIFY", "name", "Servers weekly");
		// Minutes were sent as "05" but read back as 5.
		assertEquals("1|5|XLS|PUBLISH|boss@example.com", values(page, "HoursMonthly") + "|" + values(page, "MinutesMonthly") + "|"
				+ values(page, "ReportFormatType") + "|" + values(page, "Sendtype") + "|" + values(page, "Publishto"));
	}

	@Test
	public void twoAdministratorsSchedulingAtOnceEachStoreTheirOwnSettings() throws Exception {
		// A second Client runs its own wizard, interleaved step by step with this one.
		Client other = new Client();
		step("FirstPage", "schedulename", "Mine", "scheduleselected", "DEVICESAVAILABILITY");
		step("DEVICEOPTION", "selectedDeviceOption", "CATEGORY", "SelectedCategory", "Server", "periodSelect", "today", "timeWindow", "All");
		step("TOLASTPAGE", "frequencyType", "Daily", "HoursDaily", "7", "MinutesDaily", "30", "Sendtype", "EMAIL", "Emailto", "me@example.com",
				"ReportFormatType", "PDF");
		other.post(SCHEDULES, "requestid", "FirstPage", "schedulename", "Theirs", "scheduleselected", "DEVICESAVAILABILITY");
		other.post(SCHEDULES, "requestid", "DEVICEOPTION", "selectedDeviceOption", "CATEGORY", "SelectedCategory", "Switch", "periodSelect",
				"today", "timeWindow", "All");
		other.post(SCHEDULES, "requestid", "TOLASTPAGE", "frequencyType", "Daily", "HoursDaily", "20", "MinutesDaily", "00", "Sendtype", "EMAIL",
				"Emailto", "them@example.com", "ReportFormatType", "PDF");
		// Only the first Client saves, and its row must hold its own category, hour and address,
		// not the other wizard's later choices.
		step("UPDATE");
		assertEquals("Server|7|me@example.com", stored("Mine").get("CATEGORY") + "|" + stored("Mine").get("HOURS") + "|"
				+ stored("Mine").get("EMAILIDS"));
		assertEquals(List.of("fileserver.corp.local", "localhost"), members("Mine"));
	}

	@Test
	public void aBusinessViewsAvailabilityIsScheduled() throws Exception {
		// A MapDB name ending in "_bview.netmap" with two symbols on it makes the business view
		// option show; the wizard offers it as "Floor1", with the map's label as the display text.
		Db.update("INSERT INTO MapDB (NAME, LABEL) VALUES ('Floor1_bview.netmap', 'First floor')");
		Db.update("INSERT INTO MapSymbol (NAME, MAPNAME) VALUES ('dc1.corp.local', 'Floor1_bview.netmap'), ('localhost', 'Floor1_bview.netmap')");
		HttpResponse<String> page = step("FirstPage", "schedulename", "Floor", "scheduleselected", "DEVICESAVAILABILITY");
		assertEquals("true", attribute(page, "showBView"));
		assertEquals("Floor1|First floor", values(page, "bviewList") + "|" + values(page, "bviewDisplayList"));
		// The business view's devices are the MapSymbol names on that map, in sorted order.
		page = step("DEVICEOPTION", "selectedDeviceOption", "BVIEW", "selectedBView", "Floor1", "periodSelect", "today", "timeWindow", "All");
		assertEquals("[dc1.corp.local, localhost]", field(page, "displayList"));
		step("TOLASTPAGE", "frequencyType", "Daily", "HoursDaily", "6", "MinutesDaily", "00", "Sendtype", "EMAIL", "Emailto", "a@example.com",
				"ReportFormatType", "PDF");
		step("UPDATE");
		// BUSINESSVIEW stores the short name, not the map name.
		assertEquals("BVIEW|Floor1|Daily", stored("Floor").get("DEVICEOPTION") + "|" + stored("Floor").get("BUSINESSVIEW") + "|"
				+ stored("Floor").get("FREQUENCY"));
		assertEquals(List.of("dc1.corp.local", "localhost"), members("Floor"));
		page = browser.get(SCHEDULES, "requestid", "MODIFY", "name", "Floor");
		assertEquals("BVIEW|Floor1|6", values(page, "selectedDeviceOption") + "|" + values(page, "selectedBView") + "|" + values(page, "HoursDaily"));

		// a category's schedule after it keeps no business view
		step("FirstPage", "schedulename", "Servers", "scheduleselected", "DEVICESAVAILABILITY");
		step("DEVICEOPTION", "selectedDeviceOption", "CATEGORY", "SelectedCategory", "Server", "periodSelect", "today", "timeWindow", "All");
		step("TOLASTPAGE", "frequencyType", "Daily", "HoursDaily", "6", "MinutesDaily", "00", "Sendtype", "EMAIL", "Emailto", "a@example.com",
				"ReportFormatType", "PDF");
		step("UPDATE");
		// The category schedule saved right after, in the same Client, reads BUSINESSVIEW as null.
		assertEquals("CATEGORY|null", stored("Servers").get("DEVICEOPTION") + "|" + stored("Servers").get("BUSINESSVIEW"));
	}

	@Test
	public void devicesChosenByHandAreScheduled() throws Exception {
		step("FirstPage", "schedulename", "Picked", "scheduleselected", "DEVICESAVAILABILITY");
		// Manual mode starts with nothing selected and every known device remaining, in sorted
		// order.
		HttpResponse<String> page = step("DEVICEOPTION", "selectedDeviceOption", "MANUAL", "periodSelect", "today", "timeWindow", "All");
		assertEquals("[]", field(page, "selectedList"));
		assertEquals("[core-switch, dc1.corp.local, fileserver.corp.local, localhost, wan-router]", field(page, "remainingList"));
		// Add and Remove are posted without a requestid and move names between the two lists.
		browser.post(SCHEDULES, "addButton", "Add", "remainingListStr", "core-switch", "remainingListStr", "dc1.corp.local");
		page = browser.post(SCHEDULES, "removeButton", "Remove", "selectedListStr", "core-switch");
		assertEquals("[dc1.corp.local]|[dc1]", field(page, "selectedList") + "|" + field(page, "selectedDisplayList"));
		// A removed name goes to the end of the remaining list, not back to its sorted place.
		assertEquals("[fileserver.corp.local, localhost, wan-router, core-switch]", field(page, "remainingList"));
		// TOSCHSETT carries the manual selection, with its labels, on to the schedule page.
		page = step("TOSCHSETT");
		assertEquals("[dc1.corp.local]|[dc1]", field(page, "displayList") + "|" + field(page, "labelDisplayList"));
		step("TOLASTPAGE", "frequencyType", "Daily", "HoursDaily", "23", "MinutesDaily", "55", "Sendtype", "EMAIL", "Emailto", "a@example.com",
				"ReportFormatType", "PDF");
		step("UPDATE");
		assertEquals(List.of("dc1.corp.local"), members("Picked"));
		// After MODIFY, manual mode starts from the stored members instead of an empty selection.
		browser.get(SCHEDULES, "requestid", "MODIFY", "name", "Picked");
		page = step("DEVICEOPTION", "selectedDeviceOption", "MANUAL", "periodSelect", "today", "timeWindow", "All");
		assertEquals("[dc1.corp.local]", field(page, "selectedList"));
	}

	@Test
	public void reportsOfTheIndexAreScheduled() throws Exception {
		HttpResponse<String> page = step("FirstPage", "schedulename", "Tops", "scheduleselected", "ALLREPORTS");
		// In the report list, a None entry opens the first group and also the virtual device group
		// at the end.
		String reports = field(page, "ServersListRep");
		assertTrue(reports.startsWith("[None, Top 10 devices by CPU utilization, "));
		// of the virtual devices, only the top reports
		assertTrue(reports.endsWith(", None, Top 10 hosts by CPU utilization]"));
		// ListRepDisplay marks the virtual device group with a header entry.
		assertTrue(field(page, "ListRepDisplay").contains("::::::Virtual Devices::::::"));
		assertTrue(values(page, "TimePeriodList").endsWith("|last30days"));
		// Each chosen report is its own ServerListStr pair; they are shown and stored as members
		// in the order sent.
		page = step("REPTOSET", "ServerListStr", "Top 10 interfaces by traffic", "ServerListStr", "Top 10 devices by response time", "SelectedRange",
				"Top 25", "TimePeriodRange", "last7days", "timeWindow", "BusinessHours");
		assertEquals("[Top 10 interfaces by traffic, Top 10 devices by response time]", field(page, "displayList"));
		step("TOLASTPAGE", "frequencyType", "Daily", "HoursDaily", "6", "MinutesDaily", "00", "Sendtype", "EMAIL", "Emailto", "a@example.com",
				"ReportFormatType", "PDF");
		step("UPDATE");
		Map<String, Object> row = stored("Tops");
		// The range, period and window stored here come from the REPTOSET step, not from the
		// schedule page.
		assertEquals("2|Top 25|last7days|BusinessHours", row.get("REPORTTYPE") + "|" + row.get("REPORTRANGE") + "|" + row.get("TIMEPERIOD") + "|"
				+ row.get("TIMEWINDOW"));
		assertEquals(List.of("Top 10 interfaces by traffic", "Top 10 devices by response time"), members("Tops"));
		page = browser.get(SCHEDULES, "requestid", "MODIFY", "name", "Tops");
		assertEquals("Top 10 interfaces by traffic|Top 10 devices by response time", values(page, "ServerListStr"));
		assertEquals("Top 25|last7days|BusinessHours", values(page, "SelectedRange") + "|" + values(page, "TimePeriodRange") + "|"
				+ values(page, "timeWindow"));
	}

	@Test
	public void schedulesAreEnabledDisabledDeletedAndTheirReportsListed() throws Exception {
		// Daily's REPORTFORMAT is the XLS key, bound as a parameter, and Nightly's is the PDF key;
		// the XLS icon checked later follows from Daily's format.
		Db.update("INSERT INTO ReportSchedule (SCHEDULENAME, REPORTTYPE, FREQUENCY, REPORTFORMAT) VALUES ('Daily', '1', 'Daily', ?), "
				+ "('Nightly', '1', 'Daily', 'webclient.admin.schedulereports.pdfformat')", "webclient.admin.schedulereports.xlsformat");
		// Both schedules are disabled, then only Nightly is enabled, so the list must show Daily
		// disabled and Nightly enabled.
		step("regSchName", "ScheduleNameSelected", "Daily", "ScheduleNameSelected", "Nightly", "Disable", "webclient.admin.schedulereports.disable");
		HttpResponse<String> page = step("regSchName", "ScheduleNameSelected", "Nightly", "Enable", "webclient.admin.schedulereports.enable");
		assertTrue(attribute(page, "list").contains("ScheduleName=Daily, frequency=Daily, status=Disabled"));
		assertTrue(attribute(page, "list").contains("ScheduleName=Nightly, frequency=Daily, status=Enabled"));
		// a button whose text is not the action's does nothing
		step("regSchName", "ScheduleNameSelected", "Daily", "Delete", "Remove");
		// Only a Delete value equal to the delete key deletes, so Daily survives the "Remove" post
		// above and only Nightly goes.
		page = step("regSchName", "ScheduleNameSelected", "Nightly", "Delete", "webclient.admin.schedulereports.delete");
		assertEquals(List.of("Daily"), column("SELECT SCHEDULENAME FROM ReportSchedule"));

		// Reports are read from reports/<schedule name> relative to the working directory; the
		// files written here are removed in finally.
		File folder = new File("reports/Daily");
		folder.mkdirs();
		try {
			// Sizes of 3 and 5 bytes let the two tree entries be told apart by their size field.
			Files.write(new File(folder, "Daily-2025_01_06-07_30.xls").toPath(), new byte[3]);
			Files.write(new File(folder, "Daily-2025_01_13-07_30.xls").toPath(), new byte[5]);
			page = step("SHOWDIR", "parent", "Daily");
			String tree = attribute(page, "tree");
			assertTrue(tree.contains("path=reports/Daily/Daily-2025_01_06-07_30.xls, size=3"));
			// The tree lists the file with the earlier stamp in its name before the later one.
			assertTrue(tree.indexOf("Daily-2025_01_06") < tree.indexOf("Daily-2025_01_13-07_30.xls, size=5"));
			assertEquals("/webclient/common/images/xlexport_ic.gif", attribute(page, "ReportFormatImg"));
			// showReports returns the same tree and names the chosen file as onloadValue.
			page = step("showReports", "fileid", "Daily-2025_01_13-07_30.xls");
			assertEquals(tree, attribute(page, "tree"));
			assertEquals("Daily-2025_01_13-07_30.xls", attribute(page, "onloadValue"));
			// A schedule with no report folder gives the noreportyet message.
			assertEquals("webclient.admin.schedulereports.noreportyet", attribute(step("SHOWDIR", "parent", "Weekly"), "resultMsg"));
		} finally {
			// File.delete removes only empty directories, so the files are deleted before the
			// folder.
			for (File file : folder.listFiles()) {
				file.delete();
			}
			folder.delete();
		}
	}
}
