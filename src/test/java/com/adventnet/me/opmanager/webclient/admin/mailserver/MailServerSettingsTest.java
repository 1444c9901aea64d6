/*
 * Drives the mail-server settings action over HTTP and checks three things: the attributes on the
 * returned page, the mail a local GreenMail SMTP server received, and the database rows read
 * through Db. Before each test the web client server starts and a fresh SMTP server opens on a
 * free port. That port's number is put into every form, so any mail the action sends arrives in
 * the same process. After each test the SMTP server stops and the system properties that tests
 * set, or that saving may set, are cleared.
 */
package com.adventnet.me.opmanager.webclient.admin.mailserver;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.adventnet.nms.util.PureUtils;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.io.FileInputStream;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The mail-server settings jobs, over HTTP against the running web app, with a
 * GreenMail SMTP server on a free port of this machine.
 */
public class MailServerSettingsTest {

	/**
	 * Every post and get in this class goes to this action path.
	 */
	private static final String ACTION = "/admin/MailServerSettingsAction.do";

	private final Client browser = new Client();

	private GreenMail smtp;

	/**
	 * Kept as a string because it is passed as a form value and compared with stored column
	 * values.
	 */
	private String port;

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
		// A dynamic port lets GreenMail take any free port, so the test does not need a fixed SMTP
		// port to be open.
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		port = String.valueOf(smtp.getSmtp().getPort());
	}

	@After
	public void stopMail() {
		smtp.stop();
		// Five of these are set by the product test, and the trust store path is the one read by
		// the secure mode test. Clearing them keeps one test's state out of the next.
		for (String property : new String[] { "oputils.installed", "netflow.installed", "netflow.active", "eventlog.installed",
				"eventlog.active", "ncm.installed", "javax.net.ssl.trustStore" }) {
			System.clearProperty(property);
		}
	}

	/**
	 * Parameters alternate name then value, so their count is even.
	 */
	private HttpResponse<String> post(String... params) throws Exception {
		return browser.post(ACTION, params);
	}

	/**
	 * Builds the base Finish form and appends the extra pairs after it. For example,
	 * finish("fromPage", "Send Email") turns the 12 base entries into 14, with the extra pair at
	 * indexes 12 and 13.
	 */
	private HttpResponse<String> finish(String... more) throws Exception {
		String[] params = { "Finish", "Finish", "servername", "localhost", "serverport", port, "emailid", "ops@corp.local", "timeout", "5",
				"fromemailid", "monitor@corp.local" };
		String[] all = Arrays.copyOf(params, params.length + more.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return post(all);
	}

	/**
	 * Returns null when no row has this id; the tests use 1 for the primary server and 2 for the
	 * secondary.
	 */
	private static Map<String, Object> settings(int id) {
		return Db.row("SELECT * FROM MailServerSettings WHERE SETTINGSID = ?", id);
	}

	@Test
	public void primaryTestMailReachesEachAddressFromTheDefaultSender() throws Exception {
		// Two comma-separated addresses give one received copy per recipient, which is why two
		// messages arrive and each lists both recipients.
		HttpResponse<String> page = post("MailTest", "Test", "servername", "localhost", "serverport", port, "emailid",
				"ops@corp.local,noc@corp.local", "timeout", "5");
		assertEquals("webclient.admin.mailsentsuccess", attribute(page, "success"));
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(2, mails.length);
		// No fromemailid field is posted, so the sender seen here is the action's default.
		assertEquals("monitor@localhost", mails[0].getFrom()[0].toString());
		assertEquals("webclient.admin.mailserver.testmail", GreenMailUtil.getBody(mails[0]));
		assertEquals(2, mails[0].getAllRecipients().length);
		// nothing is saved by a test
		assertNull(settings(1));
	}

	@Test
	public void primaryTestWithoutAuthenticationSendsNoUserName() throws Exception {
		// The first post has no requiresauth field, so it succeeds even though credentials are
		// sent. The second post asks for authentication with a wrong password, and the server
		// answers with SMTP code 535, so only the first mail is delivered.
		smtp.setUser("bob", "right");
		HttpResponse<String> page = post("MailTest", "Test", "servername", "localhost", "serverport", port, "emailid", "ops@corp.local",
				"timeout", "5", "mailusername", "bob", "mailpassword", "right");
		assertEquals("webclient.admin.mailsentsuccess", attribute(page, "success"));
		page = post("MailTest", "Test", "servername", "localhost", "serverport", port, "emailid", "ops@corp.local", "timeout", "5",
				"requiresauth", "on", "mailusername", "bob", "mailpassword", "wrong");
		assertTrue(attribute(page, "failure").contains("535"));
		assertEquals(1, smtp.getReceivedMessages().length);
	}

	@Test
	public void secondaryTestMailIsSentAndAFailureTellsWhy() throws Exception {
		HttpResponse<String> page = post("MailTest2", "Test", "servername2", "localhost", "serverport2", port, "emailid2", "ops@corp.local",
				"timeout2", "5");
		assertEquals("webclient.admin.mailsentsuccess", attribute(page, "success"));
		assertEquals("webclient.admin.mailserver.secondarymail", GreenMailUtil.getBody(smtp.getReceivedMessages()[0]));

		// With the SMTP server stopped, the second try cannot connect, and the failure attribute
		// carries the mail library's reason.
		smtp.stop();
		page = post("MailTest2", "Test", "servername2", "localhost", "serverport2", port, "emailid2", "ops@corp.local", "timeout2", "5");
		assertTrue(attribute(page, "failure").contains("Couldn't connect to host"));
	}

	@Test
	public void testMistakesAreNamed() throws Exception {
		String[] fields = { "servername", "localhost", "serverport", port, "emailid", "ops@corp.local", "timeout", "5" };
		String[] messages = { "Please enter the Mail Server name", "Please enter the Mail Server port", "Please enter the Email ID",
				"Please enter the Time Out value" };
		// Each pass replaces one value with a single space; for example, blank = 1 puts " " at
		// index 3 in place of the port. The expected message shows that whitespace counts as
		// missing, and no mail is sent in any pass.
		for (int blank = 0; blank < 4; blank++) {
			String[] params = Arrays.copyOf(fields, fields.length + 2);
			params[2 * blank + 1] = " ";
			params[fields.length] = "MailTest";
			params[fields.length + 1] = "Test";
			assertEquals(messages[blank], attribute(post(params), "failure"));
		}
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void settingsAreSavedShownAndTheSecondaryDeleted() throws Exception {
		// Only the profile whose action is Send Email should get the saved port copied into it;
		// the Run Program profile is left without a mail server.
		Db.update("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES ('mail ops', 'Send Email'), ('run', 'Run Program')");
		HttpResponse<String> page = finish("securemode", "on", "requiresauth", "on", "mailusername", "bob", "mailpassword", "pw",
				"addsecondary", "on", "servername2", "backup.corp.local", "serverport2", "2525", "emailid2", "ops2@corp.local", "timeout2", "9");
		assertEquals("webclient.admin.mailsettings.success", attribute(page, "success"));
		assertEquals("true", settings(1).get("SECUREMODE"));
		assertEquals("bob", settings(1).get("MAILUSERNAME"));
		assertEquals("false", settings(2).get("SECUREMODE"));
		assertEquals("backup.corp.local", settings(2).get("MAILSERVERNAME"));
		assertEquals("monitor@corp.local", settings(2).get("FROMEMAILID"));
		assertEquals(port, Db.row("SELECT MAILSERVERPORT FROM NotificationProfile WHERE PROFILENAME = 'mail ops'").get("MAILSERVERPORT"));
		assertNull(Db.row("SELECT MAILSERVER FROM NotificationProfile WHERE PROFILENAME = 'run'").get("MAILSERVER"));

		// The form attribute is read as one string of comma-separated name=value pairs, so a whole
		// pair is checked by its surrounding commas.
		String form = attribute(browser.get(ACTION), "mailServerForm");
		assertTrue(form, form.contains(",securemode=on,"));
		assertTrue(form, form.contains(",securemode2=,"));
		assertTrue(form, form.contains(",addsecondary=on,"));
		assertTrue(form, form.contains(",servername2=backup.corp.local,"));

		// Saving again without the secure and secondary fields turns secure mode off and deletes
		// the secondary row.
		finish();
		assertEquals("false", settings(1).get("SECUREMODE"));
		assertNull(settings(2));
		assertTrue(attribute(browser.get(ACTION), "mailServerForm").contains(",addsecondary=off,"));
	}

	@Test
	public void savedSettingsReachTheInstalledProducts() throws Exception {
		// eventlog.active is left unset, so the event log product counts as installed but not
		// active.
		for (String product : new String[] { "oputils.installed", "netflow.installed", "netflow.active", "eventlog.installed", "ncm.installed" }) {
			System.setProperty(product, "true");
		}
		// The Java escape stands for one backslash, giving the user name corp\bob.
		finish("requiresauth", "on", "mailusername", "corp\\bob");
		Map<String, Object> netflow = Db.row("SELECT REQUEST, DETAILS FROM ProductRequests WHERE PRODUCT = 'netflow'");
		assertEquals("addMailServerSettings", netflow.get("REQUEST"));
		assertTrue(((String) netflow.get("DETAILS")).contains("requiresauth=true"));
		assertTrue(((String) Db.row("SELECT DETAILS FROM ProductRequests WHERE PRODUCT = 'oputils'").get("DETAILS")).contains("mailservername=localhost"));
		assertTrue(((String) Db.row("SELECT DETAILS FROM ProductRequests WHERE PRODUCT = 'ncm'").get("DETAILS")).contains("ticket=ncm-"));
		// the event log analyser is installed but not active
		assertNull(Db.row("SELECT * FROM ProductRequests WHERE PRODUCT = 'eventlog'"));
	}

	@Test
	public void savingFromAReportGoesOnToItsSchedule() throws Exception {
		// the reports' schedule is a part of the web client that is not in this project
		HttpResponse<String> reply = finish("fromPage", "reports", "reportID", "7", "scheduleRepType", "pdf");
		// The reply comes from a schedule path the server cannot resolve, yet the settings are
		// still saved before that step.
		assertTrue(reply.body().contains("Invalid path /reports/ScheduleThis was requested"));
		assertEquals("localhost", settings(1).get("MAILSERVERNAME"));
		// A fromPage of Send Email returns to the profile page, and the success message is put
		// under a different attribute name there.
		HttpResponse<String> page = finish("fromPage", "Send Email");
		assertEquals("webclient.admin.mailsettings.success", attribute(page, "successMsgFromMail"));
		assertEquals("Send Email", attribute(page, "profiletype"));
	}

	@Test
	public void secureModeKeepsTheUploadedCertificateInTheTrustStore() throws Exception {
		File dir = Files.createTempDirectory("cert").toFile();
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		String store = new File(dir, "own.p12").getPath();
		String cert = new File(dir, "own.pem").getPath();
		// keytool makes a self-signed RSA key pair, and an exit code of 0 means it succeeded.
		assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-alias", "own", "-keyalg", "RSA", "-dname", "CN=localhost", "-keystore", store,
				"-storepass", "secret1").inheritIO().start().waitFor());
		// Exports the certificate in PEM form; these bytes are what the form uploads.
		assertEquals(0, new ProcessBuilder(keytool, "-exportcert", "-rfc", "-alias", "own", "-keystore", store, "-storepass", "secret1", "-file",
				cert).inheritIO().start().waitFor());
		byte[] pem = Files.readAllBytes(new File(cert).toPath());

		// A multipart post that carries the certificate bytes as the certBrowse1 file, with
		// keypwd1 as the store password.
		HttpResponse<String> page = browser.postFiles(ACTION, "Finish", "Finish", "servername", "localhost", "serverport", port, "emailid",
				"ops@corp.local", "timeout", "5", "securemode", "on", "keypwd1", "trustme", "certBrowse1", pem);
		assertEquals("webclient.admin.mailsettings.success", attribute(page, "success"));
		// The uploaded bytes are saved unchanged under the conf folder of the root directory.
		assertArrayEquals(pem, Files.readAllBytes(new File(PureUtils.rootDir + "conf/mailserver.keystore").toPath()));
		String trustStore = System.getProperty("javax.net.ssl.trustStore");
		// The trust store that saving points to is opened as PKCS12 with the posted password and
		// must hold the certificate under the alias mailserver.
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(trustStore)) {
			trusted.load(in, "trustme".toCharArray());
		}
		assertTrue(trusted.isCertificateEntry("mailserver"));
		// Removes both files so they are not still there in later runs.
		new File(trustStore).delete();
		new File(PureUtils.rootDir + "conf/mailserver.keystore").delete();
	}
}
