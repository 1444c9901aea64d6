/*
 * Drives the user administration pages over HTTP and then checks what the server stored, through
 * UserConfigAPI and direct SQL via Db. Before each test the web server is started again and bob is
 * created in Operators with a contact row; the shared browser client is recorded in the audit log
 * as admin, and removing admin is refused as the current user. Other sign-ins come from new
 * Client().as(name, password). Product integrations are switched on through JVM-wide system
 * properties, and each request they produce is read back from ProductRequests. Those properties
 * are cleared after every test.
 */
package com.adventnet.me.opmanager.webclient.admin.users;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.util.NmsUtil;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;
import standin.SignInFilter;

/**
 * The user administration jobs, over HTTP against the running web app. Adding
 * a user is refused by the licence check, so the users that the other jobs
 * work on are created behind it, as the add-user job would have.
 */
public class UserAdministrationTest {

	/**
	 * Client with no sign-in given; its requests are audited under USERNAME admin and may change
	 * other users' profiles, so tests treat it as the signed-in administrator.
	 */
	private final Client browser = new Client();

	/**
	 * Runs before each test. Later assertions depend on bob existing with password "secret" in
	 * Operators and on bob's being the only UserContactInfo row, because several queries on that
	 * table have no WHERE clause.
	 */
	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
		createUser("bob", "secret", "Operators", "bob@corp.local");
	}

	/**
	 * System properties outlive a test and are shared by the whole JVM. Without this cleanup, a
	 * product switched on in one test would make later tests send product requests. The list holds
	 * every property that any test here sets.
	 */
	@After
	public void productsUninstalled() {
		for (String product : new String[] { "appmanager.installed", "ncm.installed", "oputils.installed", "netflow.installed",
				"netflow.active", "netflow.running", "eventlog.installed", "eventlog.active", "_show_bvusersonly" }) {
			System.clearProperty(product);
		}
	}

	/**
	 * Looked up by name on each call and cast, so every helper and test goes through the same API
	 * registry as the server.
	 */
	private static UserConfigAPI users() {
		return (UserConfigAPI) NmsUtil.getAPI("UserConfigAPI");
	}

	/**
	 * "NULL" is the domain string that means no domain, and every test uses it. The id is read
	 * back after creation, and the contact row with the e-mail address is inserted under it; the
	 * mailing and profile tests read that row.
	 */
	private static long createUser(String name, String password, String group, String email) {
		users().createNewAccount(name, "NULL", password, group, 0, 0);
		long userId = users().getUserIdForUserName(name, "NULL");
		Db.update("INSERT INTO UserContactInfo (USERID, EMAILID) VALUES (?, ?)", userId, email);
		return userId;
	}

	/**
	 * Returns the stored value. Tests compare it with SignInFilter.hash of the plain text, or with
	 * an earlier read to show it changed.
	 */
	private static String password(String user) {
		return (String) Db.row("SELECT PASSWORD FROM UserAccounts WHERE USERNAME = ?", user).get("PASSWORD");
	}

	/**
	 * Ordered by REQUESTID so that get(0) is the first request the server queued for that product.
	 */
	private static List<Map<String, Object>> requests(String product) {
		return Db.rows("SELECT REQUEST, DETAILS FROM ProductRequests WHERE PRODUCT = ? ORDER BY REQUESTID", product);
	}

	/**
	 * The group list is rendered from the collection's toString, so exactly these two groups must
	 * exist, in this order.
	 */
	@Test
	public void addUserFormOffersTheGroupsAndDomains() throws Exception {
		HttpResponse<String> page = browser.get("/admin/AddUserAction.do", "operation", "add");
		assertEquals(200, page.statusCode());
		assertEquals("[Administrators, Operators]", attribute(page, "ExistingGroups"));
		assertTrue(page.body().contains("name=\"username\""));
	}

	/**
	 * Even with a fully filled form, the licence check comes before any account is made: carol
	 * gets no user id (-1) and no audit row is written.
	 */
	@Test
	public void newUserIsRefusedByTheLicenceCheck() throws Exception {
		HttpResponse<String> page = browser.post("/admin/AddUserAction.do", "username", "carol", "repassword", "pw", "existingGroups",
				"Operators", "newGroup", "", "passwordExpiryTime", "", "accountExpiryTime", "", "domainName", "NULL", "allDevices", "all");
		assertEquals("webclient.user.addUser.usercountexceeded", attribute(page, "failMessage"));
		assertEquals(-1, users().getUserIdForUserName("carol", "NULL"));
		assertEquals(0, Db.rows("SELECT * FROM AuditLog").size());
	}

	/**
	 * Three outcomes of the name check: a taken name in no domain, a free name (empty body), and a
	 * name taken in a named domain (dave in CORP), which gets its own key.
	 */
	@Test
	public void userNameCheckTellsATakenNameFromAFreeOne() throws Exception {
		assertEquals("webclient.admin.adduser.userexists",
				browser.get("/admin/CheckUserExistenceAction.do", "userParam", "bob", "domainName", "NULL").body());
		assertEquals("", browser.get("/admin/CheckUserExistenceAction.do", "userParam", "nobody", "domainName", "NULL").body());
		users().createNewAccount("dave", "CORP", "pw", "Operators", 0, 0);
		assertEquals("webclient.admin.adduser.userDomainExists",
				browser.get("/admin/CheckUserExistenceAction.do", "userParam", "dave", "domainName", "CORP").body());
	}

	/**
	 * GreenMail listens on the test SMTP port, and MailServerSettings row 1 points at it. The
	 * action sets a new password and mails it. The test then recovers the password from the mail,
	 * checks that it has 8 characters and that its hash is the stored one. The finally block stops
	 * the mail server so the port is free for the next test.
	 */
	@Test
	public void newPasswordIsSetAndMailedToTheUser() throws Exception {
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		try {
			Db.update("INSERT INTO MailServerSettings (SETTINGSID, MAILSERVERNAME, MAILSERVERPORT, SECUREMODE, TIMEOUT) VALUES (1, 'localhost', ?, 'false', '5')",
					String.valueOf(ServerSetupTest.SMTP.getPort()));
			String before = password("bob");
			assertEquals("webclient.login.forgotpass.mailsent",
					browser.post("/admin/GeneratePasswordAction.do", "uname", "bob", "domainName", "NULL").body());
			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(1, mails.length);
			assertEquals("bob@corp.local", mails[0].getAllRecipients()[0].toString());
			// The greedy ".*:" deletes each line up to its last colon, because "." does not match
			// a line break. For example, "Password: ab12cd34" becomes " ab12cd34", and trim leaves
			// the eight characters.
			String newPassword = GreenMailUtil.getBody(mails[0]).replaceAll(".*:", "").trim();
			assertEquals(8, newPassword.length());
			assertFalse(before.equals(password("bob")));
			assertEquals(SignInFilter.hash(newPassword), password("bob"));
		} finally {
			smtp.stop();
		}
	}

	/**
	 * Row 1 names port 1, where nothing answers, and row 2 names the GreenMail port. The mail
	 * still arrives exactly once, so the action moves on to the next settings row after the first
	 * one fails.
	 */
	@Test
	public void newPasswordGoesThroughTheSecondaryMailServerWhenThePrimaryDoesNotAnswer() throws Exception {
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		try {
			Db.update("INSERT INTO MailServerSettings (SETTINGSID, MAILSERVERNAME, MAILSERVERPORT, SECUREMODE, TIMEOUT) VALUES (1, 'localhost', '1', 'false', '5'),"
					+ " (2, 'localhost', ?, 'false', '5')", String.valueOf(ServerSetupTest.SMTP.getPort()));
			assertEquals("webclient.login.forgotpass.mailsent",
					browser.post("/admin/GeneratePasswordAction.do", "uname", "bob", "domainName", "NULL").body());
			assertEquals(1, smtp.getReceivedMessages().length);
		} finally {
			smtp.stop();
		}
	}

	/**
	 * Steps through the failures in the order the action checks them. With no settings row the
	 * server is reported as not configured. With a server that does not answer, an unknown user
	 * still gets nouser and a null address gets nomailid, because those checks come before any
	 * sending.
	 */
	@Test
	public void newPasswordErrorsTellWhatIsMissing() throws Exception {
		assertEquals("webclient.login.forgotpass.servernotconfigured",
				browser.post("/admin/GeneratePasswordAction.do", "uname", "bob", "domainName", "NULL").body());
		// a mail server that does not answer
		Db.update("INSERT INTO MailServerSettings (SETTINGSID, MAILSERVERNAME, MAILSERVERPORT, SECUREMODE) VALUES (1, 'localhost', '1', 'false')");
		assertEquals("webclient.login.forgotpass.nouser",
				browser.post("/admin/GeneratePasswordAction.do", "uname", "nobody", "domainName", "NULL").body());
		Db.update("UPDATE UserContactInfo SET EMAILID = NULL");
		assertEquals("webclient.login.forgotpass.nomailid",
				browser.post("/admin/GeneratePasswordAction.do", "uname", "bob", "domainName", "NULL").body());
		Db.update("UPDATE UserContactInfo SET EMAILID = 'bob@corp.local'");
		String before = password("bob");
		assertEquals("webclient.admin.discwizard.unknownhost",
				browser.post("/admin/GeneratePasswordAction.do", "uname", "bob", "domainName", "NULL").body());
		// the password was changed before the mail could not be sent
		assertFalse(before.equals(password("bob")));
	}

	/**
	 * MapDB names ending in "_bview.netmap" appear as business views keyed by their prefix, so
	 * Floor1 maps to "First floor". Saving with allDevices=selected and view Floor1 adds the
	 * Customers and Floor1 groups beside the chosen Administrators, and Operators stays. The new
	 * password and all five contact fields are stored, and one audit row names admin.
	 */
	@Test
	public void profileIsOpenedChangedAndSaved() throws Exception {
		Db.update("INSERT INTO MapDB (NAME, LABEL) VALUES ('Floor1_bview.netmap', 'First floor')");
		HttpResponse<String> page = browser.get("/admin/InvokeModifyUserProfileAction.do", "selectedUserName", "bob", "domainName", "NULL");
		String userId = attribute(page, "selectedUserId");
		assertEquals(String.valueOf(users().getUserIdForUserName("bob", "NULL")), userId);
		assertEquals("{eId=bob@corp.local}", attribute(page, "contactDetailsProps"));
		assertEquals("{Floor1=First floor}", attribute(page, "AllBusinessViews"));
		assertTrue(page.body().contains("name=\"existingGroup\" value=\"Operators\""));

		page = browser.post("/admin/InvokeModifyUserProfileAction.do", "Submit", "Submit", "selectedUserId", userId, "userName", "bob",
				"domainName", "NULL", "repassword", "n3w", "emailId", "robert@corp.local", "phoneNo", "123", "mobileNo", "456", "smsId",
				"sms", "twitterId", "@bob", "existingGroup", "Administrators", "allDevices", "selected", "existingViews", "Floor1");
		assertEquals("webclient.admin.modifyuserprofile.succesMessage", attribute(page, "succMessage"));
		// getAllGroupNames is compared as an ordered list, so the groups must come back
		// alphabetically.
		assertEquals(list("Administrators", "Customers", "Floor1", "Operators"), users().getAllGroupNames("bob", "NULL"));
		assertEquals(SignInFilter.hash("n3w"), password("bob"));
		// Db.row's values are compared in the order of the selected columns.
		assertEquals(list("robert@corp.local", "123", "456", "sms", "@bob"),
				list(Db.row("SELECT EMAILID, PHONENO, MOBILENO, SMSID, TWITTERID FROM UserContactInfo").values().toArray()));
		Map<String, Object> audit = Db.row("SELECT * FROM AuditLog");
		assertEquals(2, audit.get("OPERATIONID"));
		assertEquals("admin", audit.get("USERNAME"));
		assertEquals(3, audit.get("LEVEL"));

		// back to all devices and to operator: the views and Customers go, and so does Administrators
		browser.post("/admin/InvokeModifyUserProfileAction.do", "Submit", "Submit", "selectedUserId", userId, "userName", "bob",
				"domainName", "NULL", "repassword", " ", "emailId", "", "phoneNo", "", "mobileNo", "", "smsId", "", "twitterId", "",
				"existingGroup", "Operators", "allDevices", "all");
		// The second save posts " " as the password. The stored hash is still that of "n3w", so a
		// blank password leaves the old one in place.
		assertEquals(list("Operators"), users().getAllGroupNames("bob", "NULL"));
		assertEquals(SignInFilter.hash("n3w"), password("bob"));
	}

	/**
	 * A user in Customers plus a view group opens with that view and "selected" devices preset.
	 * Saving with a different view replaces Floor2 with Floor1, while Customers and the posted
	 * Operators group remain.
	 */
	@Test
	public void profileOfACustomerShowsItsViews() throws Exception {
		Db.update("INSERT INTO MapDB (NAME, LABEL) VALUES ('Floor1_bview.netmap', 'First floor'), ('Floor2_bview.netmap', 'Second floor')");
		users().assignUserToGroup("bob", "NULL", new Vector(list("Customers", "Floor2")));
		HttpResponse<String> page = browser.get("/admin/InvokeModifyUserProfileAction.do", "selectedUserName", "bob", "domainName", "NULL");
		assertTrue(page.body().contains("name=\"existingViews\" value=\"Floor2\""));
		assertTrue(page.body().contains("name=\"allDevices\" value=\"selected\""));

		// a view is swapped for another
		browser.post("/admin/InvokeModifyUserProfileAction.do", "Submit", "Submit", "selectedUserId", attribute(page, "selectedUserId"),
				"userName", "bob", "domainName", "NULL", "repassword", "", "existingGroup", "Operators", "allDevices", "selected",
				"existingViews", "Floor1", "emailId", "", "phoneNo", "", "mobileNo", "", "smsId", "", "twitterId", "");
		assertEquals(list("Customers", "Floor1", "Operators"), users().getAllGroupNames("bob", "NULL"));
	}

	/**
	 * Opening a profile for a name with no account shows usernotpresent and writes one audit row
	 * at level 1.
	 */
	@Test
	public void profileOfAnUnknownUserIsAuditedAsAFailure() throws Exception {
		HttpResponse<String> page = browser.get("/admin/InvokeModifyUserProfileAction.do", "selectedUserName", "nobody", "domainName", "NULL");
		assertTrue(page.body().contains("webclient.admin.modifyuserprofile.usernotpresent"));
		assertEquals(1, Db.row("SELECT LEVEL FROM AuditLog").get("LEVEL"));
	}

	/**
	 * carol, an operator, posts a full profile for bob with selectedUserId "1". The reply is
	 * noprivilege, and bob's password hash and groups are exactly as freshServer left them.
	 */
	@Test
	public void onlyAnAdministratorSavesAnotherUsersProfile() throws Exception {
		createUser("carol", "pw", "Operators", "carol@corp.local");
		HttpResponse<String> page = new Client().as("carol", "pw").post("/admin/InvokeModifyUserProfileAction.do", "Submit", "Submit",
				"selectedUserId", "1", "userName", "bob", "domainName", "NULL", "repassword", "hacked", "existingGroup", "Administrators",
				"allDevices", "all");
		assertEquals("webclient.general.noprivilege", attribute(page, "message"));
		assertEquals(SignInFilter.hash("secret"), password("bob"));
		assertEquals(list("Operators"), users().getAllGroupNames("bob", "NULL"));
	}

	/**
	 * bob saves his own profile asking for Administrators. The save reports success, but his
	 * groups stay Operators, and with appmanager switched on the queued request carries
	 * role=USERS.
	 */
	@Test
	public void operatorDoesNotMakeHimselfAnAdministrator() throws Exception {
		System.setProperty("appmanager.installed", "true");
		HttpResponse<String> page = new Client().as("bob", "secret").post("/admin/InvokeModifyUserProfileAction.do", "Submit", "Submit",
				"selectedUserId", String.valueOf(users().getUserIdForUserName("bob", "NULL")), "userName", "bob", "domainName", "NULL",
				"repassword", "", "emailId", "", "phoneNo", "", "mobileNo", "", "smsId", "", "twitterId", "", "existingGroup", "Administrators",
				"allDevices", "all");
		assertEquals("webclient.admin.modifyuserprofile.succesMessage", attribute(page, "succMessage"));
		assertEquals(list("Operators"), users().getAllGroupNames("bob", "NULL"));
		assertTrue(((String) requests("appmanager").get(0).get("DETAILS")).contains("role=USERS"));
	}

	/**
	 * Each installed product gets its own request for the same save. netflow is not switched on
	 * here, so it gets none.
	 */
	@Test
	public void profileChangesReachTheInstalledProducts() throws Exception {
		for (String product : new String[] { "appmanager.installed", "ncm.installed", "oputils.installed", "eventlog.installed",
				"eventlog.active" }) {
			System.setProperty(product, "true");
		}
		browser.post("/admin/InvokeModifyUserProfileAction.do", "Submit", "Submit", "selectedUserId",
				String.valueOf(users().getUserIdForUserName("bob", "NULL")), "userName", "bob", "domainName", "NULL", "repassword", "",
				"emailId", "b@corp.local", "phoneNo", "1", "mobileNo", "2", "smsId", "", "twitterId", "", "existingGroup", "Administrators",
				"allDevices", "all");
		assertEquals("updateUserCredentials", requests("ncm").get(0).get("REQUEST"));
		assertEquals("modifyUserDetails", requests("appmanager").get(0).get("REQUEST"));
		assertTrue(((String) requests("appmanager").get(0).get("DETAILS")).contains("role=ADMIN"));
		assertTrue(((String) requests("oputils").get(0).get("DETAILS")).contains("mailId=b@corp.local"));
		assertTrue(((String) requests("eventlog").get(0).get("DETAILS")).contains("userCategory=Administrators"));
		assertEquals(0, requests("netflow").size());
	}

	/**
	 * ModifyUserProfileAction changes only the password of the named user, and the new hash is
	 * stored.
	 */
	@Test
	public void passwordIsChanged() throws Exception {
		HttpResponse<String> page = browser.post("/admin/ModifyUserProfileAction.do", "userName", "bob", "domainName", "NULL", "repassword",
				"changed");
		assertTrue(page.body().contains("webclient.admin.modifyuserprofile.succes"));
		assertEquals(SignInFilter.hash("changed"), password("bob"));
	}

	/**
	 * dave has no account in this test because the server starts afresh each time, so the change
	 * is refused as usernotpresent.
	 */
	@Test
	public void aPasswordThatIsNotChangedIsNotReportedAsChanged() throws Exception {
		HttpResponse<String> page = browser.post("/admin/ModifyUserProfileAction.do", "userName", "dave", "domainName", "NULL", "repassword",
				"changed");
		assertEquals("webclient.admin.modifyuserprofile.usernotpresent", attribute(page, "message"));
	}

	/**
	 * The same password change posted as the operator carol is refused, and bob keeps "secret".
	 */
	@Test
	public void onlyAnAdministratorChangesAnotherUsersPassword() throws Exception {
		createUser("carol", "pw", "Operators", "carol@corp.local");
		HttpResponse<String> page = new Client().as("carol", "pw").post("/admin/ModifyUserProfileAction.do", "userName", "bob", "domainName",
				"NULL", "repassword", "changed");
		assertEquals("webclient.general.noprivilege", attribute(page, "message"));
		assertEquals(SignInFilter.hash("secret"), password("bob"));
	}

	@Test
	public void twitterIdIsUpdatedAndAnEmptyOneRefused() throws Exception {
		String reply = browser.post("/admin/InvokeModifyUserProfileAction.do", "operation", "updateTwitterId", "user", "bob", "domainName",
				"NULL", "twitterId", "@bobby").body();
		assertTrue(reply.contains("<message>webclient.admin.notification.update.twitterid.add.success</message>"));
		assertEquals("@bobby", Db.row("SELECT TWITTERID FROM UserContactInfo").get("TWITTERID"));

		reply = browser.post("/admin/InvokeModifyUserProfileAction.do", "operation", "updateTwitterId", "user", "bob", "domainName", "NULL",
				"twitterId", "").body();
		assertTrue(reply.contains("<message>webclient.admin.notification.update.twitterid.notValid</message>"));
		reply = browser.post("/admin/InvokeModifyUserProfileAction.do", "operation", "updateTwitterId", "user", "nobody", "domainName",
				"NULL", "twitterId", "@x").body();
		assertTrue(reply.contains("<message>webclient.admin.notification.update.twitterid.add.failure</message>"));
		assertEquals("@bobby", Db.row("SELECT TWITTERID FROM UserContactInfo").get("TWITTERID"));
	}

	/**
	 * Removal deletes the account and its contact row and writes an audit row whose description
	 * joins the audit key with the reply message. Removing bob a second time fails.
	 */
	@Test
	public void userIsRemovedWithItsDetailsAndAudited() throws Exception {
		HttpResponse<String> page = browser.post("/admin/RemoveUserAction.do", "userName", "bob", "domainName", "NULL");
		assertEquals("bob : webclient.admin.removeuser.succes", attribute(page, "message"));
		assertEquals(-1, users().getUserIdForUserName("bob", "NULL"));
		assertEquals(0, Db.rows("SELECT * FROM UserContactInfo").size());
		Map<String, Object> audit = Db.row("SELECT * FROM AuditLog");
		assertEquals(3, audit.get("OPERATIONID"));
		assertEquals("webclient.audit.usernamebob : webclient.admin.removeuser.succes", audit.get("DESCRIPTION"));

		page = browser.post("/admin/RemoveUserAction.do", "userName", "bob", "domainName", "NULL");
		assertEquals("bob : webclient.admin.removeuser.failure", attribute(page, "message"));
		// The first removal already wrote an audit row, so MAX(AUDITID) picks the newest one, the
		// failure at level 1.
		assertEquals(1, Db.row("SELECT LEVEL FROM AuditLog WHERE AUDITID = (SELECT MAX(AUDITID) FROM AuditLog)").get("LEVEL"));
	}

	/**
	 * The refusal holds both with the domain given and without domainName, and admin's account
	 * remains.
	 */
	@Test
	public void signedInUserCannotRemoveHimself() throws Exception {
		HttpResponse<String> page = browser.post("/admin/RemoveUserAction.do", "userName", "admin", "domainName", "NULL");
		assertTrue(page.body().contains("webclient.admin.removeuser.currentuser"));
		assertTrue(browser.post("/admin/RemoveUserAction.do", "userName", "admin").body().contains("webclient.admin.removeuser.currentuser"));
		assertTrue(users().getUserIdForUserName("admin", "NULL") != -1);
	}

	/**
	 * netflow needs both installed and running, and eventlog both installed and active, before
	 * they receive the removal; each request's DETAILS is the user name.
	 */
	@Test
	public void removalReachesTheInstalledProducts() throws Exception {
		for (String product : new String[] { "oputils.installed", "netflow.installed", "netflow.running", "eventlog.installed",
				"eventlog.active" }) {
			System.setProperty(product, "true");
		}
		browser.post("/admin/RemoveUserAction.do", "userName", "bob", "domainName", "NULL");
		assertEquals("deleteUser", requests("oputils").get(0).get("REQUEST"));
		assertEquals("bob", requests("netflow").get(0).get("DETAILS"));
		assertEquals("bob", requests("eventlog").get(0).get("DETAILS"));
	}

	/**
	 * Removing from the user list also deletes every per-user row keyed by USERID in the five
	 * tables. ncm gets a deleteUser request and appmanager gets the name. The refreshed list no
	 * longer shows bob.
	 */
	@Test
	public void userIsRemovedFromTheListWithItsPerUserRows() throws Exception {
		long bob = users().getUserIdForUserName("bob", "NULL");
		System.setProperty("ncm.installed", "true");
		System.setProperty("appmanager.installed", "true");
		for (String table : new String[] { "WebAlarms", "MyFavouriteReports", "USERWEBCLIENTSTATEPROPS", "ZACCOUNTS" }) {
			Db.update("INSERT INTO " + table + " (USERID) VALUES (?)", bob);
		}
		Db.update("INSERT INTO ApiKey (USERID, APIKEY) VALUES (?, 'k')", bob);
		HttpResponse<String> page = browser.get("/ViewUsers.do", "funcName", "removeUser", "userName", "bob", "domainName", "NULL");
		assertFalse(attribute(page, "USER_GROUPS").contains("USERNAME=bob"));
		assertEquals(-1, users().getUserIdForUserName("bob", "NULL"));
		for (String table : new String[] { "WebAlarms", "MyFavouriteReports", "USERWEBCLIENTSTATEPROPS", "ZACCOUNTS", "ApiKey" }) {
			assertEquals(table, 0, Db.rows("SELECT * FROM " + table).size());
		}
		assertEquals("deleteUser", requests("ncm").get(0).get("REQUEST"));
		assertEquals("bob", requests("appmanager").get(0).get("DETAILS"));
	}

	/**
	 * bob's extra "Floor1_bv" group must not make him appear twice, and sadmin is left out.
	 * Splitting on "USERNAME=" gives one more piece than there are entries; for example
	 * "[{USERNAME=admin}, {USERNAME=bob}]" gives 3 pieces, so 2 users.
	 */
	@Test
	public void usersAreListedOnceEachLeavingOutViewGroups() throws Exception {
		users().assignUserToGroup("bob", "NULL", new Vector(list("Floor1_bv")));
		createUser("sadmin", "pw", "Administrators", "s@corp.local");
		HttpResponse<String> page = browser.get("/ViewUsers.do", "funcName", "displayUsersList");
		String listed = attribute(page, "USER_GROUPS");
		assertTrue(listed.contains("USERNAME=admin"));
		assertTrue(listed.contains("USERNAME=bob"));
		assertFalse(listed.contains("USERNAME=sadmin"));
		assertEquals(2, listed.split("USERNAME=").length - 1);
		assertEquals("true", attribute(page, "showChangePassword"));
		assertEquals("AddUsers", attribute(page, "rightPanelKey"));
	}

	/**
	 * With _show_bvusersonly set, only users in Customers are listed: eve appears, while bob and
	 * admin do not.
	 */
	@Test
	public void businessViewUsersOnlyAreListed() throws Exception {
		createUser("eve", "pw", "Operators", "e@corp.local");
		users().assignUserToGroup("eve", "NULL", new Vector(list("Customers")));
		System.setProperty("_show_bvusersonly", "true");
		String listed = attribute(browser.get("/ViewUsers.do", "funcName", "displayUsersList"), "USER_GROUPS");
		assertTrue(listed.contains("USERNAME=eve"));
		assertFalse(listed.contains("USERNAME=bob"));
		assertFalse(listed.contains("USERNAME=admin"));
	}

	/**
	 * Arrays.asList gives a fixed-size list. List.equals compares elements in order, so it matches
	 * getAllGroupNames results and also seeds the Vectors passed to assignUserToGroup.
	 */
	private static List<Object> list(Object... values) {
		return java.util.Arrays.asList(values);
	}
}
