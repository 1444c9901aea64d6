/*
 * Drives the admin agent action over HTTP and checks two things after each request: the request
 * attributes on the returned page and the AgentObject rows read back through Db. Each test picks a
 * job with the operation parameter (none, edit, confirm, update, remove or delete) and reads a
 * success or failure message key from the reply. The moId and device helpers look up MOIDs by
 * agent key and by device name. Assertions therefore compare against stored ids rather than fixed
 * numbers.
 */
package com.adventnet.me.opmanager.webclient.admin.agent;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The agent jobs, over HTTP against the running web app, on the inventory's two
 * agents: agent-fileserver mapped to the device fileserver, agent-build01 not
 * mapped.
 */
public class AgentDetailsTest {

	/**
	 * JUnit builds a new test object for each test method, so every test gets its own client.
	 */
	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		// Runs before each test method; every test assumes the inventory's two agents in the
		// mapping the class comment describes.
		WebClientServer.start();
	}

	/**
	 * Every job goes to the same action; params are name, value pairs, as in agents("page", "2").
	 */
	private HttpResponse<String> agents(String... params) throws Exception {
		return browser.get("/admin/AgentDetailsAction.do", params);
	}

	/**
	 * Reads the agent's stored MOID; the tests expect -1 for an agent with no device, for example
	 * after a remove.
	 */
	private static Object moId(String agent) {
		return Db.row("SELECT MOID FROM AgentObject WHERE AGENTKEY = ?", agent).get("MOID");
	}

	/**
	 * Looks up a device's MOID by its full NAME, so tests never hard-code generated ids.
	 */
	private static Object device(String name) {
		return Db.row("SELECT MOID FROM ManagedObject WHERE NAME = ?", name).get("MOID");
	}

	@Test
	public void agentsAreListedTwentyFiveAPage() throws Exception {
		// Adds 28 agents (k10 to k37) to the two already there, 30 in all: 25 on page 1 and 5 on
		// page 2.
		for (int i = 10; i < 38; i++) {
			Db.update("INSERT INTO AgentObject (AGENTKEY, HOSTNAME, FULLNAME) VALUES (?, ?, ?)", "k" + i, "h" + i, "host" + i);
		}
		HttpResponse<String> page = agents();
		assertEquals("25", attribute(page, "pageCount"));
		// With no page parameter the first page comes back, and it begins with the build01 agent's
		// entry.
		assertTrue(attribute(page, "outputVector").startsWith("[{hostName=build01.corp.local"));
		page = agents("page", "2");
		assertEquals("5", attribute(page, "pageCount"));
		// Page 2 starts at row 26, one past the 25 rows of page 1.
		assertTrue(attribute(page, "pageParams").contains("startLimit=26"));
		// k37 was inserted without a MOID and is listed with moId=-1, the unmapped value.
		assertTrue(attribute(page, "outputVector").endsWith("agentKey=k37, moId=-1}]"));
		// page 0 is the first
		assertEquals("25", attribute(agents("page", "0"), "pageCount"));
		// the licence allows no agent: its banner stays while any agent is left
		assertEquals("true", attribute(page, "isLicenseLimitExceeds"));
		// notMappedDevices offers dc1, which no agent holds, and leaves out fileserver, which
		// agent-fileserver holds.
		assertTrue(attribute(page, "notMappedDevices").contains("1=dc1"));
		assertFalse(attribute(page, "notMappedDevices").contains("fileserver"));
	}

	@Test
	public void mappingEditorShowsTheAgentAndTheFreeDevices() throws Exception {
		// edit opens the mapping editor for one agent and offers the devices that are still free.
		HttpResponse<String> page = agents("operation", "edit", "agentKey", "agent-build01");
		assertEquals("yes", attribute(page, "showEdit"));
		assertTrue(attribute(page, "agentProps").contains("agentKey=agent-build01, moId=-1"));
		assertTrue(attribute(page, "notMappedDevices").contains("1=dc1"));
		// The editor reply carries no agent listing.
		assertNull(attribute(page, "outputVector"));
		// An empty agentKey returns a failure key instead of an editor.
		assertEquals("webclient.agent.unable.toget.agentdetailstoeditmapping", attribute(agents("operation", "edit", "agentKey", ""), "failure"));
	}

	@Test
	public void unmappedAgentIsMappedOnce() throws Exception {
		// confirm maps an unmapped agent to the device whose MOID is passed as mappedDevice.
		HttpResponse<String> page = agents("operation", "confirm", "agentKey", "agent-build01", "mappedDevice", String.valueOf(device("dc1.corp.local")));
		assertEquals("webclient.agent.mapped.successfully.device", attribute(page, "success"));
		assertEquals(device("dc1.corp.local"), moId("agent-build01"));
		// The listing names the mapped device by its short name dc1, not by dc1.corp.local.
		assertTrue(attribute(page, "outputVector").contains("mappedDevice=dc1, agentKey=agent-build01"));
		// already mapped, no agent, no such device
		assertEquals("webclient.agent.unable.find.mapping.devicedetails",
				attribute(agents("operation", "confirm", "agentKey", "agent-build01", "mappedDevice", "3"), "failure"));
		// Without an agent key the agent lookup fails first.
		assertEquals("webclient.agent.unable.find.agentdetails", attribute(agents("operation", "confirm", "agentKey", ""), "failure"));
		// Unmaps every agent, so an unknown device id is the only thing left to make the next
		// confirm fail.
		Db.update("UPDATE AgentObject SET MOID = -1");
		assertEquals("webclient.agent.unable.update.mapping",
				attribute(agents("operation", "confirm", "agentKey", "agent-build01", "mappedDevice", "999"), "failure"));
		// The failed confirm leaves the agent unmapped at -1.
		assertEquals(-1L, moId("agent-build01"));
	}

	@Test
	public void mappingIsChangedAndCleared() throws Exception {
		// fileserver's MOID as the string the request parameter needs.
		String fileserver = String.valueOf(device("fileserver.corp.local"));
		// Sending the device the agent already holds is reported as no change.
		assertEquals("webclient.agent.nochange.inmappeddevice",
				attribute(agents("operation", "update", "agentKey", "agent-fileserver", "mappedDevice", fileserver), "failure"));
		// mappedDevice 3 is stored as the agent's new MOID, as the next assertion reads back.
		assertEquals("webclient.agent.mapped.successfully.device",
				attribute(agents("operation", "update", "agentKey", "agent-fileserver", "mappedDevice", "3"), "success"));
		assertEquals(3L, moId("agent-fileserver"));
		// Passing -1 as mappedDevice clears the mapping and has its own success key.
		assertEquals("webclient.agent.successfully.removedmappingofagent",
				attribute(agents("operation", "update", "agentKey", "agent-fileserver", "mappedDevice", "-1"), "success"));
		assertEquals(-1L, moId("agent-fileserver"));
		// An agent key with no AgentObject row fails with the lookup key.
		assertEquals("webclient.agent.unableto.getagentdetails.updatemapping",
				attribute(agents("operation", "update", "agentKey", "nobody", "mappedDevice", "3"), "failure"));
	}

	@Test
	public void mappingIsRemoved() throws Exception {
		// remove resets the agent's MOID to -1.
		assertEquals("webclient.agent.devicemapping.removed.successfully",
				attribute(agents("operation", "remove", "agentKey", "agent-fileserver"), "success"));
		assertEquals(-1L, moId("agent-fileserver"));
		// Removing an unknown agent reports failure.
		assertEquals("webclient.agent.unabletoremovetheagentdevicemapping", attribute(agents("operation", "remove", "agentKey", "nobody"), "failure"));
	}

	@Test
	public void deletedAgentsAreToldAndTheLicenceBannerGoesWithTheLast() throws Exception {
		// selectedDevices takes agent keys; this call deletes agent-build01 alone.
		HttpResponse<String> page = agents("operation", "delete", "selectedDevices", "agent-build01");
		assertEquals("webclient.agent.deleted.successfully", attribute(page, "success"));
		// agent-fileserver is still there, so the licence banner stays.
		assertEquals("true", attribute(page, "isLicenseLimitExceeds"));
		// The list is split on commas. The empty entry and nobody make the call report failure,
		// though agent-fileserver is still deleted, as the request log below shows.
		page = agents("operation", "delete", "selectedDevices", "agent-fileserver,,nobody");
		assertEquals("webclient.agent.unable.delete.agent", attribute(page, "failure"));
		// With no agent left the banner attribute is not set at all.
		assertNull(attribute(page, "isLicenseLimitExceeds"));
		assertEquals("0", attribute(page, "pageCount"));
		// Each deleted agent sends one DELETE_DEVICE request to /agent, kept in ReceivedRequests
		// in order; nobody and the empty entry send none.
		assertEquals("[{PATH=/agent, BODY=REQUEST_TYPE=DELETE_DEVICE&agentKey=agent-build01}, {PATH=/agent, BODY=REQUEST_TYPE=DELETE_DEVICE&agentKey=agent-fileserver}]",
				Db.rows("SELECT PATH, BODY FROM ReceivedRequests ORDER BY REQUESTID").toString());
		// An empty selection fails with its own key.
		assertEquals("webclient.agent.unable.toget.agent.delete", attribute(agents("operation", "delete", "selectedDevices", ""), "failure"));
	}
}
