/*
 * Drives workflow runs over HTTP against a freshly started web client server. Each test sets up a
 * loopback HTTP site and a GreenMail SMTP server, so that URL and mail tasks have something real
 * to reach. Each test adds a workflow through RunBookAdminTest's helpers and triggers it. It then
 * polls RBExecLog_1 with awaitRuns until enough runs are logged, and only after that reads logs,
 * mails or rows. The letGo latch holds every request to /wait until a test or the teardown counts
 * it down, which lets a run be watched mid-task. Setup must finish before any trigger, because the
 * mail settings row carries the SMTP port chosen only when GreenMail starts.
 */
package com.adventnet.me.opmanager.webclient.admin.rba;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.admin.rba.RunBookAdminTest.add;
import static com.adventnet.me.opmanager.webclient.admin.rba.RunBookAdminTest.task;
import static com.adventnet.me.opmanager.webclient.admin.rba.RunBookAdminTest.workflow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.server.rba.ExecuteRunBook;
import com.adventnet.me.opmanager.server.rba.TaskInput;
import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * Workflow runs (/admin/ExecuteRunBooks.do) and their logs (/admin/RunBookLogsAction.do): the tasks run on the devices, a
 * URL task fetching the pages of a site of the test's own (/ok, /down answering 500, /wait answering once let go), a mail
 * task mailing through an SMTP server of the test's own.
 */
public class ExecuteRunBooksTest {

	private static final String RUN = "/admin/ExecuteRunBooks.do";

	private final Client browser = new Client();

	/**
	 * One count only: a single countDown frees every request parked on /wait, and any later await
	 * returns at once.
	 */
	private final CountDownLatch letGo = new CountDownLatch(1);

	private HttpServer site;

	private GreenMail smtp;

	/**
	 * Scheme, loopback host and the port the site was given; url() and the tests append paths to
	 * it.
	 */
	private String base;

	@Before
	public void freshServerSiteAndMail() throws Exception {
		// The tests count on a fresh start: each expects its first workflow and first run to get
		// id 1.
		WebClientServer.start();
		// Port 0 lets the system pick a free port, and backlog 0 takes the system default.
		site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One context serves every path: /wait is held back, /down answers 500, and any other path
		// answers 200 with the same body.
		site.createContext("/", exchange -> {
			if (exchange.getRequestURI().getPath().equals("/wait")) {
				try {
					// Bounded to 10 seconds, so a request still answers even if no one counts the
					// latch down.
					letGo.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// Restores the interrupt flag and still falls through to send the answer.
					Thread.currentThread().interrupt();
				}
			}
			byte[] body = "page".getBytes();
			// The length sent is the body's exact byte count (4 for "page"), so the single write
			// below completes the response.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/down") ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			// Closing ends the exchange; until then the client waits for more of the body.
			exchange.close();
		});
		site.start();
		base = "http://127.0.0.1:" + site.getAddress().getPort();
		// A dynamic port keeps parallel or repeated runs from clashing on a fixed SMTP port.
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		// The port goes in as a string because that is how the column is filled here; FROMEMAILID
		// is the sender the first test later reads back off the mail.
		Db.update("INSERT INTO MailServerSettings (SETTINGSID, MAILSERVERNAME, MAILSERVERPORT, FROMEMAILID, EMAILID) VALUES (1, 'localhost', ?, "
				+ "'opm@localhost', 'admin@localhost')", String.valueOf(smtp.getSmtp().getPort()));
	}

	@After
	public void stop() {
		// Frees any /wait still parked before the site stops, so no handler thread sits out its 10
		// second limit.
		letGo.countDown();
		site.stop(0);
		smtp.stop();
	}

	private String url(String path, String then) {
		return "<url>" + base + path + "</url><nextTask>1</nextTask><success>" + task("", 3, "Start DNS", "<serviceName>DNS</serviceName>")
				+ "</success>" + then;
	}

	/**
	 * Polls up to 100 times, 100 ms apart, so about 10 seconds, and returns quietly on timeout,
	 * leaving the next assertion to fail. The count covers every run logged so far in the test, so
	 * the argument is cumulative: after three runs, the fourth needs awaitRuns(4).
	 */
	private static void awaitRuns(int runs) throws Exception {
		for (int i = 0; i < 100 && ((Number) Db.row("SELECT COUNT(*) AS N FROM RBExecLog_1").get("N")).intValue() < runs; i++) {
			Thread.sleep(100);
		}
	}

	/**
	 * The run-level log of one execution, printed from the row's values as "[severity, message]".
	 */
	private static String log(long executionID) {
		return String.valueOf(Db.row("SELECT d.LOGSEVERITY, d.LOGMESSAGE FROM RBExecLog_1 l JOIN RBLogDetails_1 d ON d.LOGID = l.LOGID"
				+ " WHERE l.EXECUTIONID = ?", executionID).values());
	}

	@Test
	public void runsTheTasksOnEachDeviceAndLogsThem() throws Exception {
		// Before any run there are no logs, so the attribute is absent.
		assertNull(attribute(browser.get("/admin/RunBookLogsAction.do", "operation", "getRecentLogs"), "logs"));
		// Check fetches /down; success would start DNS, but the abort branch mails ops when the
		// check fails.
		add(browser, "Recover", "3", workflow(task("", 2, "Check", url("/down", "<abortTask>1</abortTask><abort>"
				+ task("", 1, "Mail", "<toAddress>ops@localhost</toAddress><subject>portal down</subject><message>Look</message>") + "</abort>"))));
		// Two moID values start one execution per device, numbered 1 and 2 in the order given.
		HttpResponse<String> reply = browser.get(RUN, "operation", "triggerNow", "wfID", "1", "triggerType", "3", "moID", "1", "moID", "3");
		assertTrue(reply.body(), reply.body().contains("<ExecutionID>1</ExecutionID>\n<ExecutionID>2</ExecutionID>"));
		awaitRuns(2);
		// Both devices hit /down and take the abort branch, so two mails arrive.
		assertTrue(smtp.waitForIncomingEmail(5000, 2));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("portal down", mail.getSubject());
		assertEquals("opm@localhost", mail.getFrom()[0].toString());
		// The failed check counts as failed and the mail does not, hence 2 tasks, 1 failed at
		// severity 1.
		assertEquals("[1, Workflow Recover ran on dc1: 2 tasks, 1 failed]", log(1));
		// Task logs of execution 1 in LOGID order: the check with its HTTP status, then the mail.
		assertEquals("[{TASKNAME=Check, LOGSEVERITY=1, LOGMESSAGE=HTTP 500}, {TASKNAME=Mail, LOGSEVERITY=5, LOGMESSAGE=Mail sent to ops@localhost}]",
				String.valueOf(Db.rows("SELECT t.TASKNAME, d.LOGSEVERITY, d.LOGMESSAGE FROM RBTaskLog_1 t JOIN RBLogDetails_1 d ON d.LOGID = t.LOGID"
						+ " WHERE t.EXECUTIONID = 1 ORDER BY t.LOGID")));

		// the page answers: the next task after the check, on the task's own device
		browser.post("/admin/RunBookAdmin.do", "operation", "updateWorkflow", "wfID", "1", "wfName", "Recover", "triggerType", "3", "xmlData",
				workflow(task("1", 2, "Check", url("/ok", "").replace("<serviceName>DNS", "<moID>2</moID><userName>administrator</userName>"
						+ "<password>Files-admin</password><serviceName>Spooler"))));
		// Triggers by device name instead of moID; the page names the workflow in headerName.
		reply = browser.get(RUN, "operation", "triggerForDevice", "wfID", "1", "triggerType", "3", "deviceName", "dc1.corp.local");
		assertEquals("Recover", attribute(reply, "headerName"));
		// Executions 1 and 2 came before, so this run is number 3.
		awaitRuns(3);
		assertEquals("[5, Workflow Recover ran on dc1: 2 tasks, 0 failed]", log(3));
		// The success task runs on its own moID 2 rather than the run's device, and is recorded as
		// a request whose details hold every task property sorted by key, including the x and y
		// that task() sets.
		assertEquals("[device, Start Windows Service, fileserver.corp.local {associationID=4, deviceDisplayName=fileserver, moID=2, name=Start DNS,"
				+ " password=Files-admin, serviceName=Spooler, taskID=3, userName=administrator, x=10, y=20}]",
				String.valueOf(Db.row("SELECT PRODUCT, REQUEST, DETAILS FROM ProductRequests").values()));
		// The check's message carries a timing in ms, so only the start and end of the map are
		// compared.
		String logs = attribute(browser.get(RUN, "operation", "showExecutionLogs", "executionID", "3"), "execMap");
		assertTrue(logs, logs.startsWith("{3={logSeverity=5, displayName=dc1, logMessage=Workflow Recover ran on dc1: 2 tasks, 0 failed, logData=["
				+ "{logSeverity=5, logMessage=HTTP 200 in "));
		assertTrue(logs, logs.endsWith("{logSeverity=5, displayName=fileserver, logMessage=Start Windows Service on fileserver.corp.local requested,"
				+ " taskName=Start DNS}], rbName=Recover, moID=1}}"));
		assertEquals("1", String.valueOf(Db.row("SELECT TRIGGEREDBY FROM RBookExec_1 WHERE EXECUTIONID = 3").get("TRIGGEREDBY")));
		// The most recent log listed first is execution 3.
		assertTrue(attribute(browser.get("/admin/RunBookLogsAction.do", "operation", "getRecentLogs"), "logs").startsWith("[{EXECUTIONID=3, RBID=1,"));

		// a workflow that is not there
		browser.get(RUN, "operation", "triggerNow", "wfID", "9", "triggerType", "3", "moID", "1");
		// A trigger for a workflow that does not exist still logs a run, now the fourth, at
		// severity 1.
		awaitRuns(4);
		assertEquals("[1, No workflow 9]", log(4));
	}

	/**
	 * Lays out "operation", "checkUpdate", then one "executionID" pair per id; ids ("1", "2") give
	 * 6 parameters. Whitespace around newlines is removed, so the reply compares as one line.
	 */
	private String status(String... ids) throws Exception {
		String[] params = new String[2 + 2 * ids.length];
		params[0] = "operation";
		params[1] = "checkUpdate";
		for (int i = 0; i < ids.length; i++) {
			params[2 + 2 * i] = "executionID";
			params[3 + 2 * i] = ids[i];
		}
		return browser.get(RUN, params).body().replaceAll("\\s*\n\\s*", "");
	}

	@Test
	public void checkUpdateTellsWhereARunIs() throws Exception {
		// The Wait task on /wait stays blocked on letGo, which keeps the run in RUNNING.
		add(browser, "Slow", "3", workflow(task("", 2, "Check", "<url>" + base + "/ok</url><nextTask>1</nextTask><success>"
				+ task("", 2, "Wait", "<url>" + base + "/wait</url>") + "</success>")));
		// Created through initialize and never run, so this execution takes id 1 and stays
		// NOT_STARTED, while the triggered run gets id 2.
		TaskInput input = new TaskInput(3);
		input.rbID = 1;
		input.moID = 1;
		Long notStarted = new ExecuteRunBook(input).initialize();
		browser.get(RUN, "operation", "triggerNow", "wfID", "1", "triggerType", "3", "moID", "3");
		String running = "";
		// Retries for up to about 10 seconds until the run reports Wait as its current task.
		for (int i = 0; i < 100 && !running.contains("currentTask=\"Wait\""); i++) {
			Thread.sleep(100);
			running = status("2");
		}
		// While running, the reply shows the current task, the device and the finished Check
		// task's log.
		assertTrue(running, running.matches("<\\?xml[^>]*><Response><Execution currentTask=\"Wait\" displayName=\"core-switch\" id=\"2\""
				+ " status=\"RUNNING\"><log id=\"1\" severity=\"5\" taskName=\"Check\"><message>HTTP 200 in \\d+ ms</message></log></Execution></Response>"));
		// Releases /wait. Only one run is logged, because the initialized execution never runs.
		letGo.countDown();
		awaitRuns(1);
		// One query answers several ids in the order asked; id 7 is answered COMPLETED as well.
		assertTrue(status(notStarted.toString(), "2", "7").endsWith("<Response><Execution id=\"1\" status=\"NOT_STARTED\"/>"
				+ "<Execution id=\"2\" status=\"COMPLETED\"/><Execution id=\"7\" status=\"COMPLETED\"/></Response>"));
		// currentJobs is static, so the never-run job would otherwise stay in it across tests.
		ExecuteRunBook.currentJobs.remove(notStarted);
	}

	@Test
	public void alarmsRunWorkflowsOnTheirDevices() throws Exception {
		add(browser, "Restart", "3", workflow(task("", 4, "Stop", "<serviceName>W32Time</serviceName>")));
		// triggerType 1 with an entity that matches no device is refused with an error body.
		assertEquals("<error>webclient.fault.alarm.nodeviceassoc</error>", browser.get(RUN, "operation", "triggerNow", "wfID", "1", "triggerType", "1",
				"triggerInstance", "printer9").body());
		// The entity name ends in _CPU after the device name; the run and its alarm logs are tied
		// to fileserver.
		browser.get(RUN, "operation", "triggerNow", "wfID", "1", "triggerType", "1", "triggerInstance", "fileserver.corp.local_CPU");
		awaitRuns(1);
		HttpResponse<String> page = browser.get("/admin/RunBookLogsAction.do", "operation", "initAlarmLogs", "entity", "fileserver.corp.local_CPU");
		assertTrue(attribute(page, "logs").contains("DISPLAYNAME=fileserver, STARTTIME="));
		assertEquals("true", attribute(page, "alarmSpecific"));
		// A device with no runs gets the no-data message key.
		assertEquals("webclient.workflow.logs.nodata", attribute(browser.get("/admin/RunBookLogsAction.do", "operation", "getAlarmLogs", "entity",
				"dc1.corp.local"), "failMessage"));
		// The redirect's host and session id are stripped before comparing, since both vary from
		// run to run.
		assertEquals("/reports/GenerateReports.do?firstTime=true&time=twfourhours&reportID=1&wfID=1", browser.get("/admin/RunBookLogsAction.do",
				"operation", "showReports", "wfID", "1").headers().firstValue("Location").get().replaceAll("^http://[^/]*|;jsessionid=[^?]*", ""));
		assertTrue(attribute(browser.get(RUN, "operation", "showWfList"), "runbooks").contains("NAME=Restart, DESCRIPTION=desc, TRIGGERTYPE=3"));
	}

	@Test
	public void tasksFailWhereTheLicenceTheProductOrTheDeviceRefuses() throws Exception {
		String service = task("", 3, "Start", "<serviceName>NoSuchService</serviceName><userName>administrator</userName><password>Dc1-admin</password>");
		// Three nested failure branches: the kind 7 task fails into kind 8, which fails into the
		// service task, which fails too, so all three fail.
		add(browser, "Refused", "3", workflow(task("", 7, "Ticket", "<failureTask>1</failureTask><failure>" + task("", 8, "NCM",
				"<failureTask>1</failureTask><failure>" + service + "</failure>") + "</failure>")));
		browser.get(RUN, "operation", "triggerNow", "wfID", "1", "triggerType", "3", "moID", "1");
		awaitRuns(1);
		assertEquals("[1, Workflow Refused ran on dc1: 3 tasks, 3 failed]", log(1));
		assertTrue(attribute(browser.get(RUN, "operation", "showExecutionLogs", "executionID", "1"), "execMap").contains("logMessage=No service"
				+ " NoSuchService on dc1.corp.local, taskName=Start}"));
	}

	@Test
	public void onlyAuthorisedUsersRunWorkflowsAndReadTheirLogs() throws Exception {
		add(browser, "Recover", "3", workflow(task("", 6, "Stop", "")));
		// The password is stored in the form SignInFilter.hash produces, so the sign-in below
		// matches it.
		Db.update("INSERT INTO UserAccounts (USERNAME, DOMAINNAME, PASSWORD) VALUES ('bob', 'NULL', ?)", standin.SignInFilter.hash("secret"));
		// Membership in Operators only; this user is refused triggering and reading logs.
		Db.update("INSERT INTO UserGroups SELECT USERID, 'Operators' FROM UserAccounts WHERE USERNAME = 'bob'");
		Client bob = new Client().as("bob", "secret");
		assertTrue(bob.get(RUN, "operation", "triggerNow", "wfID", "1", "triggerType", "3", "moID", "1").body().contains("webclient.general.noprivilege"));
		assertTrue(bob.get(RUN, "operation", "triggerForDevice", "wfID", "1", "triggerType", "3", "deviceName", "dc1.corp.local").body()
				.contains("webclient.general.noprivilege"));
		// No execution row proves the refused triggers started nothing.
		assertEquals(0, Db.rows("SELECT * FROM RBookExec_1").size());
		browser.get(RUN, "operation", "triggerNow", "wfID", "1", "triggerType", "3", "moID", "1");
		awaitRuns(1);
		// Even a run made by the admin stays hidden from this user.
		assertTrue(bob.get(RUN, "operation", "showExecutionLogs", "executionID", "1").body().contains("webclient.general.noprivilege"));
	}

	@Test
	public void theDevicesPageShowsTheWorkflowsDevices() throws Exception {
		// Repeated selectedDevicesStr pairs select devices 1 and 5.
		add(browser, "Nightly", "0", workflow(task("", 6, "Stop", "")), "schedType", "2", "dailyHour", "4", "selectedDevicesStr", "1",
				"selectedDevicesStr", "5");
		HttpResponse<String> page = browser.get(RUN, "operation", "showApplyDevices", "wfID", "1");
		// Devices come back as moID to display name.
		assertEquals("{1=dc1, 5=localhost}", attribute(page, "defaultDevices"));
		assertEquals("Nightly", attribute(page, "headerName"));
	}

	@Test
	public void thePrecompiledDevicesPageRunsItsTags() throws Exception {
		String page = browser.get("/webclient/admin/jsp/RBApplyDevices.jsp").body();
		// The page must arrive with its JSTL tags already processed.
		assertFalse(page, page.contains("<c:") || page.contains("<fmt:"));
		// Splitting with limit -1 keeps trailing empty parts, so parts minus one is the occurrence
		// count: "a serializeArray b" splits into 2 parts, which gives 1. With showCopyAs the page
		// has one more.
		assertEquals(1, page.split("serializeArray", -1).length - 1);
		page = browser.get("/webclient/admin/jsp/RBApplyDevices.jsp", "operation", "showCopyAs").body();
		assertEquals(2, page.split("serializeArray", -1).length - 1);
	}
}
