/*
 * Drives the archive screen over HTTP with funcName selecting the operation: viewRunDetails for
 * the form, isValidTimePeriod for the period check, runArchive to run, and viewResults for the
 * outcome. The @After step clears the system properties that switch the form to its refusal
 * messages. Runs are checked in the ArchiveRuns table, with period bounds compared as epoch
 * milliseconds at local midnight.
 */
package com.calvodex.opmanager.webclient.admin.archive;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * Data archiving on demand at /RunArchive.do, over HTTP against the running
 * web app: the form, the period check, a run and its result.
 */
public class ArchiveRunTest {

	private static final String URL = "/RunArchive.do";

	/**
	 * ISO yyyy-MM-dd strings from LocalDate, taken once when the class loads.
	 */
	private static final String DAYS_AGO_3 = LocalDate.now().minusDays(3).toString();

	private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/**
	 * Clears the properties that the form test sets, so a refusal does not carry into later tests.
	 */
	@After
	public void settingsBack() {
		System.clearProperty("server.role");
		System.clearProperty("archive.rerun.restricted");
	}

	/**
	 * Sends the period to isValidTimePeriod and returns the trimmed reply text. An empty string
	 * means the period was accepted; otherwise the text is the reason.
	 */
	private String check(String startDate, String startHour, String endDate, String endHour, String type) throws Exception {
		return browser.get(URL, "funcName", "isValidTimePeriod", "startDate", startDate, "startHour", startHour, "endDate", endDate, "endHour",
				endHour, "archiveType", type).body().trim();
	}

	/**
	 * Epoch milliseconds of the day's start in the system zone, the form PERIODSTART and PERIODEND
	 * are stored in.
	 */
	private static long midnight(String day) {
		return LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	@Test
	public void theFormOffersModulesAndHoursUnlessRefused() throws Exception {
		// Without either property, the form has no error, starts at today and lists the daily
		// modules.
		HttpResponse<String> page = browser.get(URL, "funcName", "viewRunDetails");
		assertNull(attribute(page, "errMsg"));
		assertEquals(LocalDate.now().toString(), attribute(page, "startDay"));
		assertTrue(attribute(page, "dailyModuleMap").startsWith("{AVAILABILITY_DAILY_ARCHIVE="));
		// A restricted rerun gives the "running" message and no hour list.
		System.setProperty("archive.rerun.restricted", "true");
		page = browser.get(URL, "funcName", "viewRunDetails");
		assertEquals("webclient.admin.archive.running", attribute(page, "errMsg"));
		assertNull(attribute(page, "timeList"));
		// With server.role set to "1", and restriction still on, the reply becomes "not allowed".
		System.setProperty("server.role", "1");
		assertEquals("webclient.admin.archive.notallowed", attribute(browser.get(URL, "funcName", "viewRunDetails"), "errMsg"));
	}

	@Test
	public void aPeriodMustEndAfterItStartsAndNotLaterThanNow() throws Exception {
		// Hourly periods use the hours, so 10 to 13 yesterday is a valid span.
		assertEquals("", check(YESTERDAY, "10", YESTERDAY, "13", "hourlyArchive"));
		assertEquals("The start must be before the end", check(YESTERDAY, "13", YESTERDAY, "10", "hourlyArchive"));
		// a daily period runs from midnight to midnight, whatever the hours given
		assertEquals("The start must be before the end", check(YESTERDAY, "10", YESTERDAY, "13", "dailyArchive"));
		// Three days ago to yesterday, midnight to midnight, spans two whole days.
		assertEquals("", check(DAYS_AGO_3, "0", YESTERDAY, "0", "dailyArchive"));
		// An end date of tomorrow is refused against the start of today for daily runs, and
		// against the start of this hour for hourly runs.
		assertEquals("The end must not be after the start of today", check(YESTERDAY, "0", LocalDate.now().plusDays(1).toString(), "0", "dailyArchive"));
		assertEquals("The end must not be after the start of this hour", check(YESTERDAY, "0", LocalDate.now().plusDays(1).toString(), "0", "hourlyArchive"));
	}

	@Test
	public void aRunRecordsEachModulesPeriodsAndItsResultIsShownOnce() throws Exception {
		// Hours 7 and 5 are ignored because the archive type is daily. Two modules are selected by
		// repeating the selectedViews parameter.
		HttpResponse<String> reply = browser.post(URL, "funcName", "runArchive", "startDate", DAYS_AGO_3, "startHour", "7", "endDate", YESTERDAY,
				"endHour", "5", "archiveType", "dailyArchive", "selectedViews", "ARCHIVE_DAILY_DATA", "selectedViews", "AVAILABILITY_DAILY_ARCHIVE");
		assertEquals(302, reply.statusCode());
		// A redirect to viewResults, with or without a jsessionid path segment.
		assertTrue(reply.headers().firstValue("Location").get().matches(".*" + URL + "(;jsessionid=.*)?\\?funcName=viewResults"));
		List<Map<String, Object>> runs = Db.rows("SELECT MODULE, PERIODSTART, PERIODEND, DAILY FROM ArchiveRuns ORDER BY MODULE, PERIODSTART");
		// Two modules times two daily periods gives 4 rows. Ordered by module then start, row 0
		// begins at midnight three days ago, and row 1, the module's second day, ends at midnight
		// yesterday.
		assertEquals(4, runs.size());
		assertEquals("ARCHIVE_DAILY_DATA", runs.get(0).get("MODULE"));
		assertEquals(midnight(DAYS_AGO_3), runs.get(0).get("PERIODSTART"));
		assertEquals(midnight(YESTERDAY), runs.get(1).get("PERIODEND"));
		assertEquals(true, runs.get(1).get("DAILY"));
		// The result map reports each module's period count and status.
		assertEquals("{ARCHIVE_DAILY_DATA={PERIODS=2, STATUS=Success}, AVAILABILITY_DAILY_ARCHIVE={PERIODS=2, STATUS=Success}}",
				attribute(browser.get(URL, "funcName", "viewResults"), "resultMap"));
		// A second read is empty, so the results are shown once.
		assertEquals("{}", attribute(browser.get(URL, "funcName", "viewResults"), "resultMap"));

		// no start: no period
		browser.post(URL, "funcName", "runArchive", "startDate", "", "startHour", "1", "endDate", YESTERDAY, "endHour", "3", "archiveType",
				"hourlyArchive", "selectedViews", "ARCHIVE_HOURLY_DATA");
		// An empty start date gives Failure with 0 periods and adds no rows; the count stays at
		// the earlier 4.
		assertEquals("{ARCHIVE_HOURLY_DATA={PERIODS=0, STATUS=Failure}}", attribute(browser.get(URL, "funcName", "viewResults"), "resultMap"));
		assertEquals(4, Db.rows("SELECT ID FROM ArchiveRuns").size());
	}
}
