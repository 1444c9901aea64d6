/*
 * Drives the alarm escalation admin actions through an HTTP client against a web client server
 * started before each test, then checks the stored policy properties, the audit rows and the mails
 * that a GreenMail SMTP server receives. add() builds a complete rule form aimed at that GreenMail
 * port, so the mail sent by a rule's first run lands there. alert() backdates Alert rows so their
 * age can be set against the rule's ten-minute alarm life. rule() flattens four stored properties
 * into one sorted string for comparison. The modify test opens the form with a GET before the same
 * Client posts it.
 */
package com.adventnet.me.opmanager.webclient.admin.escalation;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static standin.Db.column;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The alarm escalation jobs over HTTP, with the rules then held and the mails
 * that a rule's first run sends to a GreenMail SMTP server on this machine.
 */
public class AlarmEscalationTest {

	/**
	 * UPDATE serves the add, the modify and the refused SMS add alike; the posted operation field
	 * picks which.
	 */
	private static final String UPDATE = "/admin/UpdateAlarmEscalation.do";

	private final Client browser = new Client();

	private GreenMail smtp;

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
		// dynamicPort lets GreenMail take a free port, which add() reads back through
		// getSmtp().getPort(), so the rule mails this server whatever port it got.
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
	}

	@After
	public void stopSmtp() {
		// GreenMail is stopped after every test; the web client server is not stopped here.
		smtp.stop();
	}

	/** Adds a rule: a critical alarm of a server, ten minutes old, mailed through the GreenMail server; more overrides a field. */
	private HttpResponse<String> add(String name, String... more) throws Exception {
		// Map.of accepts at most ten pairs, so the defaults are split over two calls; the
		// LinkedHashMap keeps these ten ahead of the four added next, though Map.of fixes no order
		// inside either group.
		Map<String, String> fields = new LinkedHashMap<String, String>(Map.of("operation", "add", "rulename", name, "alarmlife", "10", "units",
				"Minutes", "interval", "5", "severity", "critical", "category", "Server", "smtpserver", "localhost", "portNumber",
				String.valueOf(smtp.getSmtp().getPort()), "toemailid", "ops@localhost"));
		fields.putAll(Map.of("fromemailid", "opm@localhost", "subject", "Escalated", "message", "Please look", "toNumber", ""));
		// more is read as name, value pairs; an override replaces the default in place, and an odd
		// count fails on more[i + 1].
		for (int i = 0; i < more.length; i += 2) {
			fields.put(more[i], more[i + 1]);
		}
		List<String> params = new ArrayList<String>();
		// The map is flattened into the alternating names and values that the form post takes.
		fields.forEach((field, value) -> params.addAll(List.of(field, value)));
		return browser.post(UPDATE, params.toArray(new String[0]));
	}

	private static String rule(String name) {
		// LISTAGG orders by PROPNAME, giving for example
		// "ackstatus=33,period=300,severity=1,status=34"; the stored policy name carries the
		// "EscalationPolicy_" prefix, and get(0) takes the one aggregate row.
		return String.valueOf(column("SELECT LISTAGG(PROPNAME || '=' || PROPVALUE, ',') WITHIN GROUP (ORDER BY PROPNAME) FROM PolicyProperties "
				+ "WHERE POLICYNAME = ? AND PROPNAME IN ('ackstatus', 'period', 'severity', 'status')", "EscalationPolicy_" + name).get(0));
	}

	private static void alert(String device, int severity, String category, String message, long age) {
		// MODTIME is now minus age in milliseconds, so 20 * 60000L makes an alert twenty minutes
		// old; device fills both ENTITY and SOURCE.
		Db.update("INSERT INTO Alert (ENTITY, SOURCE, SEVERITY, CATEGORY, MESSAGE, MODTIME) VALUES (?, ?, ?, ?, ?, ?)", device, device,
				severity, category, message, System.currentTimeMillis() - age);
	}

	@Test
	public void addFormTakesThePrimaryMailServerAndTheSmsNumber() throws Exception {
		HttpResponse<String> page = browser.get("/admin/AddAlarmEscalation.do", "operation", "add");
		// With no mail server settings kept, the add form carries the mailcheck message key.
		assertEquals("webclient.admin.notification.mailcheck", attribute(page, "mailMessage"));

		// Once these rows exist, the add form prefills the server, port and recipient from
		// MailServerSettings and the SMS number from SMSSettings.
		Db.update("INSERT INTO MailServerSettings (SETTINGSID, MAILSERVERNAME, MAILSERVERPORT, EMAILID) VALUES (1, 'mail.corp.local', '2525', "
				+ "'noc@corp.local')");
		Db.update("INSERT INTO SMSSettings (SERIALPORT, MOBILENO) VALUES ('/dev/ttyS0', '555-0100')");
		page = browser.get("/admin/AddAlarmEscalation.do", "operation", "add");
		assertEquals("mail.corp.local|2525|noc@corp.local|555-0100", field(page, "smtpserver") + "|" + field(page, "portNumber") + "|"
				+ field(page, "toemailid") + "|" + field(page, "toNumber"));
		assertEquals("[Any, DomainController, Router, Server, Switch, URL, None]", field(page, "categoryList"));
	}

	@Test
	public void ruleIsAddedRunOnceListedAndItsNameTakenInAnyCase() throws Exception {
		// Only this alert fits rule Disk: severity 1, category Server, and twenty minutes old
		// against a ten-minute alarm life. The next three fail on age (one minute), on severity
		// and on category in turn, so exactly one mail is expected.
		alert("localhost", 1, "Server", "disk full", 20 * 60000L);
		alert("fileserver.corp.local", 1, "Server", "too young", 60000L);
		alert("localhost", 2, "Server", "other severity", 20 * 60000L);
		alert("core-switch", 1, "Switch", "other category", 20 * 60000L);
		HttpResponse<String> page = add("Disk");
		assertEquals("webclient.admin.alarmesc.addedsuccessfully", attribute(page, "message"));
		// period 300 is the posted interval 5 times 60; the modify test below gets 420 from 7.
		assertEquals("ackstatus=33,period=300,severity=1,status=34", rule("Disk"));
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("Escalated", mails[0].getSubject());
		assertEquals("ops@localhost", mails[0].getAllRecipients()[0].toString());
		assertTrue(GreenMailUtil.getBody(mails[0]).contains("Please look"));
		// The mail body pairs the alert source with its message, as "localhost: disk full".
		assertTrue(GreenMailUtil.getBody(mails[0]).contains("localhost: disk full"));
		assertEquals(List.of("ops@localhost"), column("SELECT TOADDRESS FROM EscalatedAlerts WHERE POLICYNAME = 'EscalationPolicy_Disk'"));
		assertEquals(List.of("webclient.audit.addescalation|Disk - webclient.admin.alarmesc.addedsuccessfully"),
				column("SELECT o.OPERATIONKEY || '|' || l.DESCRIPTION FROM AuditLog l JOIN AuditOperations o ON o.OPERATIONID = l.OPERATIONID"));
		// polNames maps each rule to the Yes key while it is enabled; after a modify without the
		// enabled field it shows No.
		assertEquals("[{Disk=webclient.admin.notification.Yes}]", attribute(browser.get("/admin/AlarmEscalationAction.do"), "polNames"));

		// "DISK" clashes with "Disk", so names are compared without regard to case, and the next
		// line shows that no second policy was stored.
		assertEquals("webclient.admin.alarmesc.escalreadyexists", attribute(add("DISK"), "message"));
		assertEquals(List.of("EscalationPolicy_Disk"), column("SELECT NAME FROM Policies"));
	}

	@Test
	public void ruleIsOpenedAndModifiedAndAnUntickedEnabledDisablesIt() throws Exception {
		// The severity arrives as "Service Down" and comes back as "Service down" on the opened
		// form.
		add("Disk", "severity", "Service Down", "ack", "on");
		HttpResponse<String> page = browser.get("/admin/AddAlarmEscalation.do", "operation", "modify", "rulename", "Disk");
		assertEquals("5|Service down|34|Server", field(page, "interval") + "|" + field(page, "severity") + "|" + field(page, "status") + "|"
				+ field(page, "category"));
		assertEquals("checked", attribute(page, "ackstatus"));

		// the form that was opened is posted back with changes
		page = browser.post(UPDATE, "operation", "modify", "interval", " 7 ", "severity", "Trouble");
		assertEquals("webclient.admin.alarmesc.modifiedsuccessfully", attribute(page, "message"));
		// period 420 is 7 times 60; status drops from 34 to 33 because no enabled field was
		// posted.
		assertEquals("ackstatus=33,period=420,severity=2,status=33", rule("Disk"));
		assertEquals("[{Disk=webclient.admin.notification.No}]", attribute(browser.get("/admin/AlarmEscalationAction.do"), "polNames"));
		// Modifying a rule that was never added yields the failure key.
		assertEquals("webclient.admin.alarmesc.failure", attribute(browser.post(UPDATE, "operation", "modify", "rulename", "Gone"), "message"));
	}

	@Test
	public void smsNumberWithoutSmsSettingsIsRefusedAndRulesAreRemovedTogether() throws Exception {
		// An SMS number given while no SMSSettings row exists is refused under failureMessage, and
		// no policy is written.
		assertEquals("webclient.admin.alarmesc.configuresms", attribute(add("Disk", "toNumber", "555-0100"), "failureMessage"));
		assertEquals(List.of(), column("SELECT NAME FROM Policies"));

		add("A");
		add("B");
		add("C");
		// rulename repeats, one value per rule to remove, so A and B go in one request.
		HttpResponse<String> page = browser.post("/admin/RemoveEscalationAction.do", "rulename", "A", "rulename", "B");
		assertEquals("webclient.admin.alarmEsc.Success", attribute(page, "message"));
		assertEquals(List.of("EscalationPolicy_C"), column("SELECT NAME FROM Policies"));
		assertEquals(List.of(), column("SELECT POLICYNAME FROM PolicyProperties WHERE POLICYNAME <> 'EscalationPolicy_C'"));
		// The audit description lists the removed names, each followed by a comma, then "-" and
		// the result key.
		assertEquals(List.of("A,B,-webclient.admin.alarmEsc.Success"), column("SELECT l.DESCRIPTION FROM AuditLog l JOIN AuditOperations o "
				+ "ON o.OPERATIONID = l.OPERATIONID WHERE o.OPERATIONKEY = 'webclient.audit.deleteescalation'"));
	}
}
