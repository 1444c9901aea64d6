/*
 * Checks the IP address manager settings page with the oputils system properties off and on. The
 * page's script shows or hides the plugin settings and fills the protocol and port fields. The
 * sync action reports Success or Failure with a reason, stores the settings in OpUtilsSettings and
 * records each request in ProductRequests. @After clears the properties so each test starts with
 * the product not installed.
 */
package com.me.webclient.admin.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The IP address manager's settings page, over HTTP against the running web
 * app, with the product not installed and installed.
 */
public class IPAMSettingsTest {

	private static final String URL = "/webclient/admin/jsp/IPAMSettings.jsp";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	@After
	public void productUninstalled() {
		for (String key : new String[] { "oputils.installed", "oputils.httpport", "oputils.httpsport" }) {
			System.clearProperty(key);
		}
	}

	/**
	 * Strips the closing script tag and the $Id$ comment and trims, leaving only the status and
	 * message text.
	 */
	private String sync() throws Exception {
		return browser.get(URL, "action", "sync").body().replaceAll("\\s*</script>\\s*", "").replace("<!--$Id$-->", "").trim();
	}

	/**
	 * The DETAILS of each recorded web settings sync, in request order.
	 */
	private static String syncs() {
		return Db.rows("SELECT DETAILS FROM ProductRequests WHERE PRODUCT = 'oputils' AND REQUEST = 'syncWebSettings' ORDER BY REQUESTID").toString();
	}

	@Test
	public void withTheProductNotInstalledThePageOffersItAndSyncsNothing() throws Exception {
		// Not installed: the plugin settings are hidden, no port is filled, and a sync returns
		// nothing and records nothing.
		String page = browser.get(URL).body();
		assertTrue(page.contains("document.getElementById('pluginSettings').style.display='none';"));
		assertFalse(page.contains("getElementById('httpport').value"));
		assertEquals("", sync());
		assertEquals("[]", syncs());
	}

	@Test
	public void withTheProductInstalledItsSettingsAreSyncedAndShown() throws Exception {
		System.setProperty("oputils.installed", "true");
		// Before the first sync, the page fills the http port with the text 'null'.
		assertTrue(browser.get(URL).body().contains("document.getElementById('httpport').value = 'null';"));
		assertEquals("Success,The IP address manager's web settings were updated", sync());
		// A second sync with the same values reports them unchanged but is still recorded.
		assertEquals("Success,The IP address manager's web settings are unchanged", sync());
		String page = browser.get(URL).body();
		assertTrue(page.contains("document.getElementById('protocol').value = 'http';\ndocument.getElementById('httpport').value = '7080';\n"
				+ "document.getElementById('httpsport').value = '7443';"));

		// Overriding only the https port is a change, and it is stored.
		System.setProperty("oputils.httpsport", "8443");
		assertEquals("Success,The IP address manager's web settings were updated", sync());
		assertEquals("[{PROTOCOL=http, HTTPPORT=7080, HTTPSPORT=8443}]", Db.rows("SELECT * FROM OpUtilsSettings").toString());
		// An empty http port makes the sync fail with "none given". The failed request is still
		// recorded, and the stored 8443 stays on the page.
		System.setProperty("oputils.httpport", "");
		assertEquals("Failure,The IP address manager gave no web settings", sync());
		assertEquals("[{DETAILS=http 7080 7443}, {DETAILS=http 7080 7443}, {DETAILS=http 7080 8443}, {DETAILS=none given}]", syncs());
		assertTrue(browser.get(URL).body().contains("document.getElementById('httpsport').value = '8443';"));
	}
}
