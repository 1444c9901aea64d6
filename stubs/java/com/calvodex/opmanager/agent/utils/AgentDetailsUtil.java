/*
 * Stand-in for the monitoring server's agent details: the agents in table
 * AgentObject (loaded from the inventory's <agent> entries), each mapped to a
 * device of ManagedObject by its MOID, -1 for none.
 */
package com.calvodex.opmanager.agent.utils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class AgentDetailsUtil {

	private static final String AGENT = "SELECT a.AGENTKEY, a.HOSTNAME, a.FULLNAME, a.MOID, m.DISPLAYNAME FROM AgentObject a "
			+ "LEFT JOIN ManagedObject m ON m.MOID = a.MOID ";

	private static Properties agent(Map<String, Object> row) {
		Properties agent = new Properties();
		agent.put("agentKey", row.get("AGENTKEY"));
		agent.put("hostName", row.get("HOSTNAME"));
		agent.put("fullName", row.get("FULLNAME"));
		agent.put("moId", ((Number) row.get("MOID")).longValue());
		if (row.get("DISPLAYNAME") != null) {
			agent.put("mappedDevice", row.get("DISPLAYNAME"));
		}
		return agent;
	}

	/** The agent's details (moId a Long, hostName), or null for an unknown agent. */
	public static Properties getAgentDetails(String agentKey) {
		Map<String, Object> row = Db.row(AGENT + "WHERE a.AGENTKEY = ?", agentKey);
		return row == null ? null : agent(row);
	}

	/** A page of agents, sorted by a column of AgentObject, from the 0-based index start. */
	public static Vector getListOfAgent(String sortColumn, int start, int limit) {
		if (!Arrays.asList("AGENTKEY", "HOSTNAME", "FULLNAME", "MOID").contains(sortColumn.toUpperCase())) {
			throw new IllegalArgumentException(sortColumn);
		}
		Vector agents = new Vector();
		for (Map<String, Object> row : Db.rows(AGENT + "ORDER BY a." + sortColumn + " LIMIT ? OFFSET ?", limit, start)) {
			agents.add(agent(row));
		}
		return agents;
	}

	/** The page to show of total rows, limit a page: startLimit (1-based) and endLimit, the page and the page count. */
	public static Properties getPageParameters(int total, int limit, int page) {
		int pages = Math.max(1, (total + limit - 1) / limit);
		page = Math.max(1, Math.min(page, pages));
		Properties params = new Properties();
		params.put("startLimit", Integer.valueOf((page - 1) * limit + 1));
		params.put("endLimit", Integer.valueOf(Math.min(page * limit, total)));
		params.put("page", Integer.valueOf(page));
		params.put("totalPages", Integer.valueOf(pages));
		params.put("totalCount", Integer.valueOf(total));
		return params;
	}

	/** The devices that no agent maps: moId to display name. */
	public static Map getNotMappedDeviceList() {
		Map devices = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT MOID, DISPLAYNAME FROM ManagedObject WHERE MOID NOT IN (SELECT MOID FROM AgentObject) ORDER BY DISPLAYNAME")) {
			devices.put(row.get("MOID"), row.get("DISPLAYNAME"));
		}
		return devices;
	}

	public static String getDeviceNameFromMoid(Long moId) {
		Map<String, Object> row = Db.row("SELECT DISPLAYNAME FROM ManagedObject WHERE MOID = ?", moId);
		return row == null ? null : (String) row.get("DISPLAYNAME");
	}

	/** Maps the agent to the device of a moId, or to none for -1; false for an unknown agent or device. */
	public static boolean updateAgentMapping(String agentKey, String moId) {
		long id = Long.parseLong(moId);
		if (id != -1 && getDeviceNameFromMoid(id) == null) {
			return false;
		}
		return Db.update("UPDATE AgentObject SET MOID = ? WHERE AGENTKEY = ?", id, agentKey) == 1;
	}

	public static boolean removeAgentMapping(String agentKey) {
		return updateAgentMapping(agentKey, "-1");
	}

	public static boolean deleteAgentDetails(String agentKey) {
		return Db.update("DELETE FROM AgentObject WHERE AGENTKEY = ?", agentKey) == 1;
	}
}
