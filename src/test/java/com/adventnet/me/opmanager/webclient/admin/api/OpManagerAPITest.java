/*
 * Exercises the admin user's REST API key through the funcName parameter of one action, reading
 * page attributes and raw XML replies. It checks the ApiKey table through the keys query after
 * each step. Generate, show and regenerate are covered, together with their refusals, and so is
 * the severity map offered by the event form.
 */
package com.adventnet.me.opmanager.webclient.admin.api;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The signed-in user's REST API key and the severities of a generated event,
 * at /admin/OpManagerAPIAction.do, over HTTP against the running web app.
 */
public class OpManagerAPITest {

	private static final String URL = "/admin/OpManagerAPIAction.do";

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/**
	 * ApiKey holds only USERID, so the join through UserAccounts picks out the admin user's keys;
	 * the tests expect at most one row.
	 */
	private static List<Map<String, Object>> keys() {
		return Db.rows("SELECT k.APIKEY FROM ApiKey k JOIN UserAccounts u ON u.USERID = k.USERID WHERE u.USERNAME = 'admin'");
	}

	@Test
	public void aKeyIsGeneratedOnceShownAndRegenerated() throws Exception {
		// Before any key exists the flag attribute is absent rather than false.
		HttpResponse<String> page = browser.get(URL, "funcName", "showKey");
		assertNull(attribute(page, "isAPIKeyExists"));
		String reply = browser.get(URL, "funcName", "generateKey").body();
		// A new key is 32 lowercase hex digits inside a one-line XML reply.
		assertTrue(reply, reply.matches("<response><status>success</status><key value='[0-9a-f]{32}' /></response>"));
		String key = (String) keys().get(0).get("APIKEY");
		// The key in the reply is the one stored for admin.
		assertTrue(reply.contains(key));
		page = browser.get(URL, "funcName", "showKey");
		assertEquals("true", attribute(page, "isAPIKeyExists"));
		assertEquals(key, attribute(page, "apiKey"));

		// A second generate is refused with a status text and no key.
		assertEquals("<response><status>The user has an API key already</status></response>", browser.get(URL, "funcName", "generateKey").body());
		reply = browser.get(URL, "funcName", "regenerateKey").body();
		// Regenerate replaces the key rather than adding one: there is still one row and it
		// differs from the old key.
		assertEquals(1, keys().size());
		String newKey = (String) keys().get(0).get("APIKEY");
		assertFalse(newKey.equals(key));
		assertTrue(reply.contains("<key value='" + newKey + "' />"));
	}

	@Test
	public void aKeyThatIsNoneIsNotRegenerated() throws Exception {
		// With no key, regenerate refuses and creates none.
		assertEquals("<response><status>The user has no API key</status></response>", browser.get(URL, "funcName", "regenerateKey").body());
		assertTrue(keys().isEmpty());
	}

	@Test
	public void theEventFormOffersTheSeverities() throws Exception {
		HttpResponse<String> page = browser.get(URL, "funcName", "showGenerateEvent");
		// Severities maps each name to its numeric level and appears in name order.
		assertEquals("{Attention=3, Clear=5, Critical=1, Info=-1, Service Down=4, Trouble=2}", attribute(page, "Severities"));
	}
}
