/*
 * Tests the Windows domain jobs of /ViewDomains.do and the single sign-on jobs of
 * /admin/SingleSignon.do by sending requests through a Client. The funcName parameter picks the
 * job, and replies are checked against WinDomains rows read through Db. WebClientServer is started
 * before each test. addDomain builds the standard add request, and the other tests use it for
 * setup.
 */
package com.adventnet.me.opmanager.webclient.admin.users;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The Windows domain and single sign-on jobs, over HTTP against the running
 * web app.
 */
public class DomainsAndSignOnTest {

	/**
	 * JUnit makes a new instance for each test method, so each test has its own Client.
	 */
	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/**
	 * The domain name is padded with spaces, but the tests look it up by the bare name, so the
	 * padding must be trimmed. The read-only groups are sent with CRLF and stored with LF. The
	 * extra arguments are added after the 14 base values as further name, value pairs, so "auth",
	 * "adAuth" gives 16.
	 */
	private HttpResponse<String> addDomain(String name, String... more) throws Exception {
		String[] params = { "funcName", "addDomainDetails", "domainName", " " + name + " ", "domainController", "dc1", "autoLogin", "true",
				"allUsers", "2", "readOnlyGroup", "Readers\r\nAuditors", "fullControlGroup", "Admins" };
		String[] all = java.util.Arrays.copyOf(params, params.length + more.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return browser.post("/ViewDomains.do", all);
	}

	private static Map<String, Object> domain(String name) {
		// The tests treat a null result as "no such domain".
		return Db.row("SELECT * FROM WinDomains WHERE DOMAINNAME = ?", name);
	}

	@Test
	public void domainsAreListed() throws Exception {
		addDomain("CORP");
		HttpResponse<String> page = browser.get("/ViewDomains.do", "funcName", "displayDomainCredentials");
		assertEquals("Domains", attribute(page, "showPage"));
		assertTrue(attribute(page, "winDomains").contains("domainName=CORP"));
	}

	@Test
	public void domainIsAddedOnceWithItsGroups() throws Exception {
		HttpResponse<String> reply = addDomain("CORP");
		assertEquals("webclient.admin.windomains.addedNew", attribute(reply, "succMessage"));
		Map<String, Object> corp = domain("CORP");
		assertEquals("dc1", corp.get("DOMAINCONTROLLER"));
		assertEquals(Boolean.TRUE, corp.get("AUTOLOGIN"));
		assertEquals(2, corp.get("LOGINTYPE"));
		assertEquals("Readers\nAuditors", corp.get("READONLYGROUP"));
		assertEquals("Admins", corp.get("FULLCTRLGROUP"));

		// With auth=adAuth the reply body is the plain word "failure" or "success" instead of a
		// page. Here the duplicate CORP fails and LAB is added, which makes two rows.
		assertEquals("failure", addDomain("CORP", "auth", "adAuth").body().trim());
		assertEquals("success", addDomain("LAB", "auth", "adAuth").body().trim());
		assertEquals(2, Db.rows("SELECT * FROM WinDomains").size());
	}

	@Test
	public void domainIsEdited() throws Exception {
		addDomain("CORP");
		// The edit maps allUsers to LOGINTYPE and accessLevel to ALLUSERPRIVILEGE.
		browser.post("/ViewDomains.do", "funcName", "editDomainDetails", "domainName", "CORP", "domainController", "dc2", "autoLogin", "true",
				"allUsers", "1", "accessLevel", "3");
		Map<String, Object> corp = domain("CORP");
		assertEquals("dc2", corp.get("DOMAINCONTROLLER"));
		assertEquals(1, corp.get("LOGINTYPE"));
		assertEquals(3, corp.get("ALLUSERPRIVILEGE"));
	}

	@Test
	public void domainNameIsCheckedAndItsDetailsGiven() throws Exception {
		addDomain("CORP");
		assertEquals("true", browser.get("/ViewDomains.do", "funcName", "isDomainNameExist", "domainName", "CORP").body().trim());
		assertEquals("false", browser.get("/ViewDomains.do", "funcName", "isDomainNameExist", "domainName", "LAB").body().trim());
		// Details are looked up by the row's DOMAINID and come back as XML, with the domain
		// controller under serverName.
		String xml = browser.get("/ViewDomains.do", "funcName", "getDomainDetails", "domainId", String.valueOf(domain("CORP").get("DOMAINID")))
				.body();
		assertTrue(xml.contains("<domainName>CORP</domainName>"));
		assertTrue(xml.contains("<serverName>dc1</serverName>"));
		assertTrue(xml.contains("<loginType>2</loginType>"));
		assertTrue(xml.contains("<fullCtrlGroup>Admins</fullCtrlGroup>"));
	}

	@Test
	public void scanStoresTheDomainsOfTheDomainControllers() throws Exception {
		// The scan stores corp.local with its controller, and running it a second time does not
		// add a second row.
		HttpResponse<String> page = browser.get("/ViewDomains.do", "funcName", "scanAndStoreDomains");
		assertEquals("webclient.admin.windomains.discoverycompleted", attribute(page, "message"));
		assertEquals("dc1.corp.local", domain("corp.local").get("DOMAINCONTROLLER"));
		browser.get("/ViewDomains.do", "funcName", "scanAndStoreDomains");
		assertEquals(1, Db.rows("SELECT * FROM WinDomains").size());
	}

	@Test
	public void domainIsDeleted() throws Exception {
		addDomain("CORP");
		HttpResponse<String> page = browser.post("/ViewDomains.do", "funcName", "deleteSingleDomain", "domainName", "CORP");
		assertEquals("webclient.admin.windomains.domaindeleted", attribute(page, "succMessage"));
		assertEquals(null, domain("CORP"));
		// Deleting a domain that is already gone reports failure instead of success.
		page = browser.post("/ViewDomains.do", "funcName", "deleteSingleDomain", "domainName", "CORP");
		assertEquals("webclient.admin.windomains.domaindeletedfail", attribute(page, "failMessage"));
	}

	@Test
	public void singleSignOnIsShownSavedAndDisabled() throws Exception {
		// Single sign-on starts out disabled. After saveDetails it reads as enabled with the saved
		// values, including through the isAjax display.
		assertEquals("false", attribute(browser.get("/admin/SingleSignon.do", "funcName", "displayDetails"), "isEnabled"));

		HttpResponse<String> page = browser.post("/admin/SingleSignon.do", "funcName", "saveDetails", "ssoDomainName", "corp.local",
				"bindString", "dc1.corp.local", "dnsServerIP", "127.0.0.2", "dnsSite", "main", "computerAccName", "sso$", "computerAccPass",
				"pw");
		assertEquals("webclient.map.layer2.settings.success", attribute(page, "succMessage"));
		page = browser.get("/admin/SingleSignon.do", "funcName", "displayDetails", "isAjax", "true");
		assertEquals("true", attribute(page, "isEnabled"));
		assertEquals("corp.local", attribute(page, "ssoDomainName"));
		assertEquals("127.0.0.2", attribute(page, "dnsServerIP"));
		assertEquals("sso$", attribute(page, "computerAccName"));

		page = browser.post("/admin/SingleSignon.do", "funcName", "disableSingleSignon");
		assertEquals("webclient.map.layer2.settings.success", attribute(page, "succMessage"));
		assertEquals("false", attribute(browser.get("/admin/SingleSignon.do", "funcName", "displayDetails"), "isEnabled"));
		// disabling it again changes nothing and says nothing
		assertEquals(null, attribute(browser.post("/admin/SingleSignon.do", "funcName", "disableSingleSignon"), "succMessage"));
	}
}
