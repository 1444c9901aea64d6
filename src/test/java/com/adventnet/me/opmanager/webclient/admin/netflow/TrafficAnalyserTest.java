package com.adventnet.me.opmanager.webclient.admin.netflow;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.lang.reflect.Proxy;
import java.net.http.HttpResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The traffic analyser's settings pages and sync, over HTTP against the
 * running web app, and the page that each chooses for a node.
 */
public class TrafficAnalyserTest {

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	@After
	public void analyserInactive() {
		System.clearProperty("netflow.active");
	}

	@Test
	public void settingsPagesTellTheAnalysersAddress() throws Exception {
		HttpResponse<String> page = browser.get("/admin/netflow/LicenseManage.do", "selectedNode", "LicenseManagement");
		assertEquals("http", attribute(page, "PROTOCOL"));
		assertEquals("localhost", attribute(page, "HOST"));
		assertEquals("8060", attribute(page, "PORT"));
		assertTrue(page.headers().allValues("Set-Cookie").contains("callFromOpman=true; Path=/"));
		assertEquals("8060", attribute(browser.get("/admin/NetFlowProductSettingsAction.do", "selectedNode", "IPGroupMapping"), "PORT"));
	}

	/** The forward that the action chooses for the node. */
	private static String forward(Action action, String node) throws Exception {
		ActionMapping mapping = new ActionMapping();
		for (String name : new String[] { "nflicense", "nfpsp", "nfaps", "nfipgrp" }) {
			mapping.addForwardConfig(new ActionForward(name, "/" + name, false));
		}
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(TrafficAnalyserTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> method.getName().equals("getParameter") ? node : null);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(TrafficAnalyserTest.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, (proxy, method, args) -> null);
		return action.execute(mapping, null, request, response).getName();
	}

	@Test
	public void eachNodeHasItsPage() throws Exception {
		String[] nodes = { "PortSettings", "ApplicationQOSMapping", "IPGroupMapping", "LicenseManagement", " IPGroupMapping ", "Other" };
		String[] license = { "nfpsp", "nfaps", "nfipgrp", "nflicense", "nfipgrp", "nflicense" };
		String[] settings = { "nfpsp", "nfaps", "nfipgrp", "nfpsp", "nfipgrp", "nfpsp" };
		for (int i = 0; i < nodes.length; i++) {
			assertEquals(nodes[i], license[i], forward(new LicenseManage(), nodes[i]));
			assertEquals(nodes[i], settings[i], forward(new NetFlowProductSettingsAction(), nodes[i]));
		}
	}

	@Test
	public void syncHandsTheActiveAnalyserTheUsersAndMailServer() throws Exception {
		HttpResponse<String> page = browser.get("/admin/SyncNetflowDetails.do");
		assertEquals("netflow sync not done", attribute(page, "failure"));
		assertEquals(0, Db.rows("SELECT * FROM ProductRequests").size());

		System.setProperty("netflow.active", "true");
		Db.update("INSERT INTO MailServerSettings (SETTINGSID, MAILSERVERNAME, MAILSERVERPORT) VALUES (1, 'mail.corp.local', '25')");
		page = browser.get("/admin/SyncNetflowDetails.do");
		assertEquals("webclient.admin.netflow.sync.done", attribute(page, "success"));
		assertNull(attribute(page, "failure"));
		assertEquals("[{REQUEST=getAllNetFlowRouters, DETAILS=}, {REQUEST=updateUsers, DETAILS=[{USERNAME=admin, DOMAINNAME=NULL, "
				+ "GROUPNAME=Administrators}, {USERNAME=admin, DOMAINNAME=NULL, GROUPNAME=Operators}]}, {REQUEST=updateMailServerSettings, "
				+ "DETAILS={MAILSERVERNAME=mail.corp.local, MAILSERVERPORT=25, FROMEMAILID=null}}]",
				Db.rows("SELECT REQUEST, DETAILS FROM ProductRequests WHERE PRODUCT = 'netflow' ORDER BY REQUESTID").toString());
	}
}
