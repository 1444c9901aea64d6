/*
 * Exercises the proxy, branding, text replacement, data retention, credential and twitter account
 * pages through one browser session per test. It checks page attributes, database rows and files
 * written under the server's root directory. Each test begins on a freshly initialized database.
 * Files the tests write and the system properties they set outlive that reset, so filesRemoved
 * deletes and clears them. Forms are read back as their toString text, so assertions match
 * substrings together with their neighbouring commas or brackets, such as ",port=80,", to pin the
 * match to one field.
 */
package com.adventnet.me.opmanager.webclient.admin;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.adventnet.nms.util.PureUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;
import standin.StandInServer;

/**
 * The proxy, branding, texts, data retention, credential and twitter account
 * settings, over HTTP against the running web app.
 */
public class ServerSettingsTest {

	/**
	 * The branding action writes uploaded logos into this directory, and the restore copies its
	 * Default logo back over the main logo.
	 */
	private static final String IMAGES = PureUtils.rootDir + "webclient/common/images/";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	@After
	public void filesRemoved() {
		System.clearProperty("netflow.installed");
		System.clearProperty("ncm.installed");
		// Deleting the saved branding file lets the next test see the default company name again.
		new File(StandInServer.setting("rebrand.file")).delete();
		new File(IMAGES + "opmanager-logo.png").delete();
		new File(IMAGES + "opmanager_logo_report.gif").delete();
		// Only text replacement files, which all start with EnglishToNative_, are removed from
		// conf.
		for (File texts : new File(PureUtils.rootDir + "conf").listFiles((dir, name) -> name.startsWith("EnglishToNative_"))) {
			texts.delete();
		}
	}

	private String proxyForm() throws Exception {
		// The page is fetched again on each call, so assertions see the stored settings rather
		// than the last post's answer.
		return attribute(browser.get("/admin/ConfigProxy.do"), "proxyForm");
	}

	private static Object deviceTemplateProp(String name) {
		// Proxy saves change the DIRECT_CONNECTION_TO_INTERNET value: "false" while a proxy is on
		// and "true" when it is off.
		return Db.row("SELECT PROPVALUE FROM DeviceTemplateProps WHERE PROPNAME = ?", name).get("PROPVALUE");
	}

	@Test
	public void proxyIsEnabledReloadedAndDisabled() throws Exception {
		// The defaults are port 80 with the proxy off.
		assertTrue(proxyForm().contains(",port=80,"));
		assertTrue(proxyForm().contains(",status=off]"));

		HttpResponse<String> page = browser.post("/admin/ConfigProxy.do", "action", "Save", "status", "on", "host", "proxy.corp.local", "port",
				"3128", "username", "px", "password", "pw", "noproxyhostlist", "localhost");
		assertEquals("webclient.admin.proxy.success", attribute(page, "success"));
		assertEquals("true", attribute(page, "enableProxy"));
		Map<String, Object> proxy = Db.row("SELECT * FROM ProxySettings");
		assertEquals("proxy.corp.local", proxy.get("HOST"));
		// LOGINNAME holds "admin", the signed-in administrator, not the proxy username "px" that
		// was posted.
		assertEquals("admin", proxy.get("LOGINNAME"));
		assertEquals("false", deviceTemplateProp("DIRECT_CONNECTION_TO_INTERNET"));
		assertTrue(proxyForm().contains(",status=on]"));
		assertTrue(proxyForm().contains(",port=3128,"));

		// A save without status turns the proxy off but keeps the stored host, as the form shows
		// afterwards.
		browser.post("/admin/ConfigProxy.do", "action", "Save");
		assertEquals("false", Db.row("SELECT STATUS FROM ProxySettings").get("STATUS"));
		assertEquals("true", deviceTemplateProp("DIRECT_CONNECTION_TO_INTERNET"));
		assertTrue(proxyForm().contains(",status=off]"));
		assertTrue(proxyForm().contains(",host=proxy.corp.local,"));
	}

	@Test
	public void proxyReachesTheInstalledProducts() throws Exception {
		// With both product flags set, each proxy save is also recorded in ProductRequests. For
		// ncm that is one row per save, two here, the later with status=false.
		System.setProperty("netflow.installed", "true");
		System.setProperty("ncm.installed", "true");
		browser.post("/admin/ConfigProxy.do", "action", "Save", "status", "on", "host", "proxy.corp.local", "port", "3128");
		browser.post("/admin/ConfigProxy.do", "action", "Save", "status", "off");
		String netflow = (String) Db.row("SELECT DETAILS FROM ProductRequests WHERE PRODUCT = 'netflow' AND REQUEST = 'updateProxy'").get("DETAILS");
		assertTrue(netflow.contains("host=proxy.corp.local"));
		assertEquals(2, Db.rows("SELECT * FROM ProductRequests WHERE PRODUCT = 'ncm'").size());
		assertTrue(((String) Db.row("SELECT DETAILS FROM ProductRequests WHERE PRODUCT = 'ncm' ORDER BY REQUESTID DESC").get("DETAILS"))
				.contains("status=false"));
	}

	@Test
	public void brandingNamesAndLogosAreSavedAndTheDefaultsRestored() throws Exception {
		String form = attribute(browser.get("/admin/RebrandAction.do"), "rebrandForm");
		assertTrue(form.contains(",companyName=Example Networks,"));

		byte[] logo = { 1, 2, 3 };
		byte[] reportLogo = { 4, 5 };
		// Both logos are sent as files and stored byte for byte under the names the action gives
		// them.
		HttpResponse<String> page = browser.postFiles("/admin/RebrandAction.do", "submittedParam", "save", "companyName", "Corp", "productName",
				"Watch", "imgForUpload", logo, "repImgForUpload", reportLogo);
		assertEquals("true", attribute(page, "showSuccessDiv"));
		assertArrayEquals(logo, Files.readAllBytes(new File(IMAGES + "opmanager-logo.png").toPath()));
		assertArrayEquals(reportLogo, Files.readAllBytes(new File(IMAGES + "opmanager_logo_report.gif").toPath()));
		form = attribute(browser.get("/admin/RebrandAction.do"), "rebrandForm");
		assertTrue(form.contains(",companyName=Corp,"));
		assertTrue(form.contains(",productName=Watch]"));

		// importImage replaces only the main logo; the report logo keeps the bytes from the
		// earlier save.
		browser.postFiles("/admin/RebrandAction.do", "submittedParam", "importImage", "imgForUpload", new byte[] { 9 });
		assertArrayEquals(new byte[] { 9 }, Files.readAllBytes(new File(IMAGES + "opmanager-logo.png").toPath()));
		assertArrayEquals(reportLogo, Files.readAllBytes(new File(IMAGES + "opmanager_logo_report.gif").toPath()));

		// Default restores the company name and copies opmanager-logoDefault.png over the main
		// logo.
		browser.post("/admin/RebrandAction.do", "submittedParam", "Default");
		assertTrue(attribute(browser.get("/admin/RebrandAction.do"), "rebrandForm").contains(",companyName=Example Networks,"));
		assertArrayEquals(Files.readAllBytes(new File(IMAGES + "opmanager-logoDefault.png").toPath()),
				Files.readAllBytes(new File(IMAGES + "opmanager-logo.png").toPath()));
	}

	@Test
	public void textsShowTheBrandingAndKeepEachReplacement() throws Exception {
		browser.post("/admin/RebrandAction.do", "submittedParam", "save", "companyName", "Corp", "productName", "Watch");
		HttpResponse<String> page = browser.get("/admin/PropertiesCustomizationAction.do");
		// The built-in product name is shown beside the saved one, so a replacement can be
		// compared with both.
		assertEquals("Network Monitor", attribute(page, "def_productName"));
		assertEquals("Watch", attribute(page, "productName"));

		// The replacement is written to a properties file in conf whose name starts with
		// EnglishToNative_, with the source text as key. texts[0] relies on that being the only
		// such file.
		page = browser.post("/admin/PropertiesCustomizationAction.do", "ajax", "true", "source_string", "Device", "replace_string", "Node");
		assertEquals("success", attribute(page, "status"));
		File[] texts = new File(PureUtils.rootDir + "conf").listFiles((dir, name) -> name.startsWith("EnglishToNative_"));
		Properties replaced = new Properties();
		try (FileInputStream in = new FileInputStream(texts[0])) {
			replaced.load(in);
		}
		assertEquals("Node", replaced.getProperty("Device"));
		// An empty replacement is refused with "failure".
		page = browser.post("/admin/PropertiesCustomizationAction.do", "ajax", "true", "source_string", "Device", "replace_string", "");
		assertEquals("failure", attribute(page, "status"));
	}

	@Test
	public void retentionIsSavedAndShownInDaysAndRows() throws Exception {
		// statperiod is 0 until retention is saved.
		assertTrue(attribute(browser.get("/admin/DBManagementAction.do"), "dbManagementForm").contains("statperiod=0"));
		HttpResponse<String> page = browser.post("/admin/DBManagementAction.do", "OK", "save", "statperiod", "7", "hstat", "30", "dstat", "365",
				"alarms", "5000");
		assertEquals("webclient.admin.dbmanagement.updated", attribute(page, "updated"));
		// After the save, the cleanup row with ID 4 is kept in ROWS rather than days.
		assertEquals("ROWS", Db.row("SELECT CLEANUPUNIT FROM DataCleanup WHERE ID = 4").get("CLEANUPUNIT"));
		String form = attribute(browser.get("/admin/DBManagementAction.do"), "dbManagementForm");
		// The form is passed as the message so a failed substring check prints the whole form.
		assertTrue(form, form.contains("hstat=30,alarms=5000,statperiod=7,"));
		assertTrue(form, form.contains("dstat=365]"));
	}

	@Test
	public void credentialIsHandedOnAsTheSelectedKey() throws Exception {
		HttpResponse<String> page = browser.post("/admin/PasswordConfigAction.do", "methodCall", "updatePassword", "selectedType", "WMI",
				"userName", "adm", "password", "pw");
		// selectedKey joins type, user name and password with commas, and className names the
		// association class that receives it.
		assertEquals("WMI,adm,pw", attribute(page, "selectedKey"));
		assertEquals("com.adventnet.me.opmanager.webclient.admin.association.PasswordAssociation", attribute(page, "className"));
		// The show call answers with an empty userName in its form even though one was posted.
		page = browser.post("/admin/PasswordConfigAction.do", "methodCall", "show", "userName", "adm");
		assertTrue(attribute(page, "passwordConfigForm").contains("userName=]"));
	}

	@Test
	public void twitterAccountIsSavedWithItsPasswordEncoded() throws Exception {
		// An empty password is refused and no account row is written.
		HttpResponse<String> page = browser.post("/admin/ConfigureAdminTwitterAction.do", "twitterId", "@ops", "twitterPwd", "");
		assertEquals("webclient.admin.admin.twitter.failure", attribute(page, "failure"));
		assertEquals(0, Db.rows("SELECT * FROM TwitterAccount").size());

		page = browser.post("/admin/ConfigureAdminTwitterAction.do", "twitterId", "@ops", "twitterPwd", "s3cret");
		assertEquals("webclient.admin.adminTwitter.success", attribute(page, "success"));
		// The stored password differs from the one posted, yet the settings form shows it decoded
		// again.
		assertFalse("s3cret".equals(Db.row("SELECT TWITTERPWD FROM TwitterAccount").get("TWITTERPWD")));
		page = browser.get("/admin/ConfigureAdminTwitterAction.do", "configure", "TwitterSettings");
		assertTrue(attribute(page, "twitterForm").contains("twitterPwd=s3cret,twitterId=@ops"));

		// Coming from the notification profile page sets profiletype to "Send Tweet", and the new
		// account replaces the old one instead of adding a second row.
		page = browser.post("/admin/ConfigureAdminTwitterAction.do", "twitterId", "@noc", "twitterPwd", "other", "fromPage",
				"TwitternotificationProfile");
		assertEquals("Send Tweet", attribute(page, "profiletype"));
		assertEquals("@noc", Db.row("SELECT TWITTERID FROM TwitterAccount").get("TWITTERID"));
		assertEquals(1, Db.rows("SELECT * FROM TwitterAccount").size());
	}
}
