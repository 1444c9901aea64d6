/*
 * Exercises the notification profile actions over HTTP. It adds mail profiles through the
 * configure action, reopens and changes one, checks duplicate names and the user contact check,
 * and tries an action for real against an in-process SMTP server. It also lists profiles per
 * device and deletes them by id or name. Database rows are read back to confirm each change.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.http.HttpResponse;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The notification profile jobs over HTTP: adding, opening and changing a
 * profile, trying its action, the name check, the list and deleting.
 */
public class NotificationProfilesTest {

	private static final String CONFIGURE = "/admin/ConfigureProfile.do";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/**
	 * Subject and message are placeholders, stored as posted, not expanded.
	 */
	private HttpResponse<String> addMailProfile(String name) throws Exception {
		return browser.post(CONFIGURE, "Save", "Save", "operation", "add", "profiletype", "Send Email", "name", name, "toAddress",
				"ops@localhost", "fromAddress", "opm@localhost", "subject", "$stringseverity", "message", "$message", "server", "localhost",
				"portNumber", "25");
	}

	private static long profileId(String name) {
		// PROFILEID comes back as a Long, so a different column type would fail this cast.
		return (Long) Db.row("SELECT PROFILEID FROM NotificationProfile WHERE PROFILENAME = ?", name).get("PROFILEID");
	}

	@Test
	public void addedProfileIsListedAndOpensWithItsFieldsForChange() throws Exception {
		HttpResponse<String> page = addMailProfile("Mail NOC");
		assertEquals("webclient.admin.notification.update.adSuccess", attribute(page, "success"));
		Map<String, Object> row = Db.row("SELECT * FROM NotificationProfile");
		assertEquals("Send Email", row.get("ACTIONNAME"));
		assertEquals("ops@localhost", row.get("TOADDRESS"));
		assertEquals("$stringseverity", row.get("SUBJECT"));
		long id = profileId("Mail NOC");
		// The list groups profiles by action type, and each entry holds the name and id.
		assertEquals("[{profileType=Send Email, list=[{profileName=Mail NOC, profileID=" + id + "}]}]", attribute(page, "list"));

		// operation=modify with the id opens the profile with its saved fields.
		page = browser.get(CONFIGURE, "operation", "modify", "ID", String.valueOf(id), "name", "Mail NOC", "profiletype", "Send Email");
		assertEquals("ops@localhost", field(page, "toAddress"));
		assertEquals(String.valueOf(id), field(page, "profileID"));
		// Changing the action type to a system command rewrites the same row.
		browser.post(CONFIGURE, "Save", "Save", "operation", "modify", "profileID", String.valueOf(id), "profiletype", "Run System Command",
				"name", "Restart", "command", "true", "errappend", "on");
		row = Db.row("SELECT * FROM NotificationProfile");
		assertEquals("Restart", row.get("PROFILENAME"));
		assertEquals("Run System Command", row.get("ACTIONNAME"));
		// An unticked append is stored as "false" and a ticked one as "true". The mail fields of
		// the old type are cleared to null.
		assertEquals("false", row.get("APPEND"));
		assertEquals("true", row.get("ERRAPPEND"));
		assertNull(row.get("TOADDRESS"));
	}

	@Test
	public void aNameThatIsTakenIsRefusedOnSaveAndByTheCheck() throws Exception {
		addMailProfile("Mail NOC");
		// The duplicate name is refused and no second row is added.
		assertEquals("webclient.admin.notification.update.exists", attribute(addMailProfile("Mail NOC"), "success"));
		assertEquals(1, Db.rows("SELECT * FROM NotificationProfile").size());
		assertEquals("webclient.admin.notification.update.exists",
				attribute(browser.get("/admin/CheckProfileAction.do", "name", "Mail NOC"), "message"));
		assertNull(attribute(browser.get("/admin/CheckProfileAction.do", "name", "Other"), "message"));
	}

	@Test
	public void checkTellsWhetherTheUserHasATwitterId() throws Exception {
		// Without a contact id the reply carries the not-exists message. Once the id is stored,
		// the message is null.
		String none = browser.get("/admin/CheckProfileAction.do", "opmUser", "admin").body();
		assertTrue(none, none.contains("<message>webclient.admin.notification.update.twitterid.notexists</message>"));
		Db.update("INSERT INTO UserContactInfo (USERID, TWITTERID) SELECT USERID, '@admin' FROM UserAccounts WHERE USERNAME = 'admin'");
		String has = browser.get("/admin/CheckProfileAction.do", "opmUser", "admin").body();
		assertTrue(has, has.contains("<message>null</message>"));
	}

	/**
	 * Prefixes operationid=1 and operation=add, posts, and returns the text inside the action
	 * element. The 8 skips the length of the opening tag "<action>".
	 */
	private String test(String... params) throws Exception {
		String[] all = new String[params.length + 4];
		System.arraycopy(new String[] { "operationid", "1", "operation", "add" }, 0, all, 0, 4);
		System.arraycopy(params, 0, all, 4, params.length);
		String body = browser.post(CONFIGURE, all).body();
		return body.substring(body.indexOf("<action>") + 8, body.indexOf("</action>"));
	}

	@Test
	public void eachActionIsTriedForReal() throws Exception {
		// A dynamic port keeps the mail server from clashing with any port in use.
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		try {
			String port = String.valueOf(smtp.getSmtp().getPort());
			// Points the mail settings at the in-process server before the action is tried.
			browser.post("/admin/MailServerSettingsAction.do", "Finish", "Finish", "servername", "localhost", "serverport", port, "emailid",
					"ops@localhost", "timeout", "5");
			assertEquals("Mail sent to noc@localhost", test("profiletype", "Send Email", "toAddress", "noc@localhost", "fromAddress",
					"opm@localhost", "subject", "Disk", "message", "Disk full", "MAILFORMAT", "text"));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("Disk", mail.getSubject());
			assertEquals("Disk full", GreenMailUtil.getBody(mail).trim());
			// a server that asks to sign in is signed in to: a wrong password fails the test
			smtp.setUser("ops@localhost", "ops", "secret");
			browser.post("/admin/MailServerSettingsAction.do", "Finish", "Finish", "servername", "localhost", "serverport", port, "emailid",
					"ops@localhost", "timeout", "5", "requiresauth", "on", "mailusername", "ops", "mailpassword", "wrong");
			// The wrong password means the reply no longer starts with "Mail sent".
			assertFalse(test("profiletype", "Send Email", "toAddress", "noc@localhost", "fromAddress", "opm@localhost", "subject", "Disk",
					"message", "Disk full", "MAILFORMAT", "text").startsWith("Mail sent"));
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void listTicksTheDevicesProfilesAndDeleteTakesOffOneOrAll() throws Exception {
		addMailProfile("Mail NOC");
		addMailProfile("Mail Ops");
		long noc = profileId("Mail NOC");
		// Both rows give the first profile an association, one for each of two devices.
		Db.update("INSERT INTO ProfileAssociation (PROFILEID, AGENT, CRITERIAID) VALUES (?, 'dc1.corp.local', 1), (?, 'core-switch', 1)", noc, noc);
		String list = attribute(browser.get("/admin/Profiles.do", "deviceName", "dc1.corp.local"), "list");
		// Only profiles associated with the device carry checked=true.
		assertTrue(list, list.contains("profileName=Mail NOC, profileID=" + noc + ", checked=true}"));
		assertTrue(list, list.contains("profileName=Mail Ops, profileID=" + profileId("Mail Ops") + "}"));

		// Deleting by id with a device removes just that device's association.
		browser.get("/admin/Profiles.do", "operation", "delete", "ID", String.valueOf(noc), "deviceName", "dc1.corp.local");
		assertEquals(1, Db.rows("SELECT * FROM ProfileAssociation WHERE AGENT = 'core-switch'").size());
		assertEquals(1, Db.rows("SELECT * FROM ProfileAssociation").size());
		// Deleting by name removes the profile together with its remaining association.
		String reply = browser.get("/admin/Profiles.do", "operation", "delete", "name", "Mail NOC").body();
		assertTrue(reply, reply.contains("<status>success</status>"));
		assertEquals(0, Db.rows("SELECT * FROM ProfileAssociation").size());
		reply = browser.get("/admin/Profiles.do", "operation", "delete", "ID", String.valueOf(noc)).body();
		// A second delete of the same id fails. The reply puts each tag on its own line, hence the
		// newline inserted between them.
		assertTrue(reply, reply.contains("<message>webclient.admin.notifications.delete.failure</message><status>failure</status>".replace("><", ">\n<")));
		browser.get("/admin/Profiles.do", "operation", "delete", "name", "Mail Ops");
		// With no profiles left, the list attribute is not set.
		assertNull(attribute(browser.get("/admin/Profiles.do"), "list"));
	}
}
