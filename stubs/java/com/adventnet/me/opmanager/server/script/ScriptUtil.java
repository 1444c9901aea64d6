/*
 * Stand-in for the monitoring server's script monitors: templates (a script in
 * ScriptDetails with a graph in GRAPHDETAILS, tied by ScriptTemplate) and the
 * devices' script monitors (a copy of the script, and a PolledData row whose
 * OID is that copy's id and whose name is the template graph's). What a
 * central server sends its probes, or a probe its central server, is recorded
 * (StandInServer.record).
 */
package com.adventnet.me.opmanager.server.script;

import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil.Severity;
import com.adventnet.me.opmanager.server.util.OpmDataUtil;
import com.adventnet.me.opmanager.server.util.ThresholdSupport;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import standin.Db;
import standin.StandInServer;

public class ScriptUtil {

	private static final ScriptUtil INSTANCE = new ScriptUtil();

	/** The categories of the devices that can run a script themselves. */
	private static final String[] SCRIPT_HOSTS = { "Server", "Desktop", "DomainController" };

	public static ScriptUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Stores a new template (the script, and a graph named after the script's id), or, where the script names a
	 * device, a monitor of that device alone. Gives the graph's id (the script's id for a device's monitor), or null
	 * where a template of that name exists or the device is unknown.
	 */
	public Long addTemplate(ScriptObject script, HttpServletRequest request) {
		boolean forDevice = script.getDeviceName() != null && script.getDeviceName().length() > 0;
		if (!forDevice && !checkMonNameAvail(script.getMonitorName())) {
			return null;
		}
		long scriptID = Db.insert("INSERT INTO ScriptDetails (MONITORNAME) VALUES (?)", script.getMonitorName());
		updateScriptDetails(scriptID, script);
		script.setScriptID(scriptID);
		if (forDevice) {
			Properties monitor = new Properties();
			monitor.setProperty(GraphConstants.GRAPHNAME, "Script_" + scriptID);
			monitor.setProperty(GraphConstants.OID, String.valueOf(scriptID));
			monitor.setProperty(GraphConstants.TIMEINTERVAL, String.valueOf(script.getTimeIntervalInMins()));
			monitor.setProperty(GraphConstants.THRESHOLDENABLED, String.valueOf(script.isThresholdEnabled()));
			if (script.getFailureThreshold() != null) {
				monitor.setProperty(GraphConstants.FAILURETHRESHOLD, script.getFailureThreshold());
			}
			monitor.put("thresholdSet", namedThresholds(script));
			if (DataCollectionForDevice.getInstance().addGraphForDevice(script.getDeviceName(), monitor)) {
				return scriptID;
			}
			deleteScriptDetails(scriptID);
			return null;
		}
		long graphID = Db.insert("INSERT INTO GRAPHDETAILS (NAME, OID, TYPE) VALUES (?, ?, 'multiple')", "Script_" + scriptID,
				String.valueOf(scriptID));
		Db.update("INSERT INTO ScriptTemplate (SCRIPTID, GRAPHID) VALUES (?, ?)", scriptID, graphID);
		updateGraph(graphID, script);
		return graphID;
	}

	/** Stores a template's new script and monitor settings; false for no such template. */
	public boolean updateTemplate(ScriptObject script) {
		Map<String, Object> row = Db.row("SELECT g.GRAPHID, g.THRESHOLDNAME FROM ScriptTemplate t JOIN GRAPHDETAILS g ON g.GRAPHID = t.GRAPHID "
				+ "WHERE t.SCRIPTID = ?", script.getScriptID());
		if (row == null) {
			return false;
		}
		updateScriptDetails(script);
		deleteThresholds((String) row.get("THRESHOLDNAME"));
		updateGraph((Long) row.get("GRAPHID"), script);
		return true;
	}

	private void updateGraph(Long graphID, ScriptObject script) {
		StringBuilder names = new StringBuilder();
		if (script.isThresholdEnabled()) {
			for (Properties threshold : namedThresholds(script)) {
				ThresholdSupport.getInstance().addThresholdObject(threshold.getProperty(GraphConstants.THRESHOLDNAME), threshold);
				names.append(names.length() == 0 ? "" : ",").append(threshold.getProperty(GraphConstants.THRESHOLDNAME));
			}
		}
		String failures = script.getFailureThreshold();
		Db.update("UPDATE GRAPHDETAILS SET DISPLAYNAME = ?, DESCRIPTION = ?, \"INTERVAL\" = ?, YAXISTEXT = ?, THRESHOLDENABLED = ?, "
				+ "THRESHOLDNAME = ?, FAILURETHRESHOLD = ? WHERE GRAPHID = ?", script.getMonitorName(), script.getMonitorDesc(),
				script.getTimeIntervalInMins() * 60, script.getYAxisText(), String.valueOf(script.isThresholdEnabled()), names.toString(),
				failures == null || failures.trim().isEmpty() ? null : Integer.valueOf(failures.trim()), graphID);
	}

	/** The script's thresholds, each with defaults and a new name. */
	private Set<Properties> namedThresholds(ScriptObject script) {
		Set<Properties> thresholds = new HashSet<Properties>();
		for (Map.Entry<Severity, Properties> entry : script.getThresholdMap().entrySet()) {
			Properties threshold = (Properties) entry.getValue().clone();
			setDefaultThresholdProps(threshold);
			String name = ThresholdSupport.getInstance().getThresholdName(entry.getKey().getSeverity());
			threshold.setProperty(GraphConstants.THRESHOLDNAME, name);
			threshold.setProperty("name", name);
			thresholds.add(threshold);
		}
		return thresholds;
	}

	private static void deleteThresholds(String names) {
		for (StringTokenizer st = new StringTokenizer(names == null ? "" : names, ","); st.hasMoreTokens();) {
			ThresholdSupport.getInstance().deleteThresholdObject(st.nextToken());
		}
	}

	/** Deletes the template (its script, graph and thresholds); the devices' monitors stay. False for no such template. */
	public boolean deleteTemplate(Long scriptID, Long graphID) {
		Map<String, Object> row = Db.row("SELECT g.THRESHOLDNAME FROM ScriptTemplate t JOIN GRAPHDETAILS g ON g.GRAPHID = t.GRAPHID "
				+ "WHERE t.SCRIPTID = ? AND t.GRAPHID = ?", scriptID, graphID);
		if (row == null) {
			return false;
		}
		deleteThresholds((String) row.get("THRESHOLDNAME"));
		Db.update("DELETE FROM ScriptTemplate WHERE SCRIPTID = ?", scriptID);
		Db.update("DELETE FROM GRAPHDETAILS WHERE GRAPHID = ?", graphID);
		deleteScriptDetails(scriptID);
		return true;
	}

	/** On a central server: deletes the template and tells every probe. */
	public boolean deleteTemplateInCentral(Long scriptID, Long graphID) {
		Properties template = getScriptProps(scriptID);
		if (!deleteTemplate(scriptID, graphID)) {
			return false;
		}
		StandInServer.record("probes", "delete", "probes=all template=" + template);
		return true;
	}

	/** Each template's script id, with its graph id, name, description, interval and number of devices. */
	public Map<Long, Properties> getAllScriptTemplates() {
		Map<Long, Properties> templates = new LinkedHashMap<Long, Properties>();
		for (Map<String, Object> row : Db.rows("SELECT t.SCRIPTID, t.GRAPHID, s.MONITORNAME, s.DESCRIPTION, g.\"INTERVAL\", "
				+ "(SELECT COUNT(*) FROM PolledData p WHERE p.NAME = g.NAME) AS DEVICES FROM ScriptTemplate t "
				+ "JOIN ScriptDetails s ON s.SCRIPTID = t.SCRIPTID JOIN GRAPHDETAILS g ON g.GRAPHID = t.GRAPHID ORDER BY t.SCRIPTID")) {
			Properties template = new Properties();
			put(template, "graphID", row.get("GRAPHID"));
			put(template, "monitorName", row.get("MONITORNAME"));
			put(template, "monitorDescription", row.get("DESCRIPTION"));
			put(template, "interval", row.get("INTERVAL") == null ? null : (Integer) row.get("INTERVAL") / 60);
			put(template, "associatedDevices", row.get("DEVICES"));
			templates.put((Long) row.get("SCRIPTID"), template);
		}
		return templates;
	}

	/** The device's script monitors: each poll id, with its script id, name, polled name and interval. */
	public Map<Long, Properties> getScriptTemplatesForDevice(String deviceName) {
		Map<Long, Properties> monitors = new LinkedHashMap<Long, Properties>();
		for (Map<String, Object> row : Db.rows("SELECT p.ID, p.NAME, p.PERIOD, p.THRESHOLDENABLED, s.SCRIPTID, s.MONITORNAME FROM PolledData p "
				+ "JOIN ScriptDetails s ON p.OID = CAST(s.SCRIPTID AS VARCHAR) WHERE p.AGENT = ? ORDER BY p.ID", deviceName)) {
			Properties monitor = new Properties();
			put(monitor, "scriptID", row.get("SCRIPTID"));
			put(monitor, "monitorName", row.get("MONITORNAME"));
			put(monitor, "polledName", row.get("NAME"));
			put(monitor, "interval", row.get("PERIOD") == null ? null : (Integer) row.get("PERIOD") / 60);
			put(monitor, "thresholdEnabled", row.get("THRESHOLDENABLED"));
			monitors.put((Long) row.get("ID"), monitor);
		}
		return monitors;
	}

	private static void put(Properties props, String key, Object value) {
		if (value != null) {
			props.setProperty(key, value.toString());
		}
	}

	/** A copy of the script; its id, or null for no such script. */
	public String duplicateScriptDetails(Long scriptID) {
		long copy = Db.insert("INSERT INTO ScriptDetails (MONITORNAME, DESCRIPTION, YAXISTEXT, COMMANDLINE, SCRIPTBODY, TIMEOUT, EXECUTEFROM, "
				+ "WORKINGDIR) SELECT MONITORNAME, DESCRIPTION, YAXISTEXT, COMMANDLINE, SCRIPTBODY, TIMEOUT, EXECUTEFROM, WORKINGDIR "
				+ "FROM ScriptDetails WHERE SCRIPTID = ?", scriptID);
		return copy < 0 ? null : String.valueOf(copy);
	}

	public void updateScriptDetails(ScriptObject script) {
		updateScriptDetails(script.getScriptID(), script);
	}

	/** Gives the script of that id the other script's fields. */
	public void updateScriptDetails(Long scriptID, ScriptObject script) {
		Db.update("UPDATE ScriptDetails SET MONITORNAME = ?, DESCRIPTION = ?, YAXISTEXT = ?, COMMANDLINE = ?, SCRIPTBODY = ?, TIMEOUT = ?, "
				+ "EXECUTEFROM = ?, WORKINGDIR = ? WHERE SCRIPTID = ?", script.getMonitorName(), script.getMonitorDesc(), script.getYAxisText(),
				script.getCmdLine(), script.getScriptBody(), script.getTimeout(), script.getExecuteFrom(), script.getWorkingDir(), scriptID);
	}

	public void deleteScriptDetails(Long scriptID) {
		Db.update("DELETE FROM ScriptDetails WHERE SCRIPTID = ?", scriptID);
	}

	/** The template as it is exported, with the version of the template format; empty for no such template. */
	public Properties getScriptProps(Long scriptID) {
		Properties template = new Properties();
		ScriptObject script = new ScriptObject(scriptID);
		if (script.getGraphID() == null) {
			return template;
		}
		put(template, "monitorName", script.getMonitorName());
		put(template, "monitorDescription", script.getMonitorDesc());
		put(template, "interval", script.getTimeIntervalInMins());
		put(template, "yaxisText", script.getYAxisText());
		put(template, "commandLine", script.getCmdLine());
		put(template, "scriptBody", script.getScriptBody());
		put(template, "timeout", script.getTimeout());
		put(template, "executeFrom", script.getExecuteFrom());
		put(template, "workingDir", script.getWorkingDir());
		put(template, "thresholdEnabled", String.valueOf(script.isThresholdEnabled()));
		if (script.isThresholdEnabled()) {
			put(template, "failureThreshold", script.getFailureThreshold());
			for (Map.Entry<Severity, Properties> entry : script.getThresholdMap().entrySet()) {
				String sev = entry.getKey().toString().toLowerCase();
				put(template, sev + "ThresholdType", entry.getValue().getProperty("thresholdType"));
				put(template, sev + "ThresholdValue", entry.getValue().getProperty("thresholdValue"));
				put(template, sev + "Message", entry.getValue().getProperty("message"));
				put(template, "rearmValue", entry.getValue().getProperty("rearmValue"));
				put(template, "clrMessage", entry.getValue().getProperty("clrMessage"));
			}
		}
		template.setProperty("version", OpmDataUtil.getTemplateVersions().getProperty("ScriptTemplate"));
		return template;
	}

	/** The device's monitor of that template graph: oid, name and thresholdName (empty where the device has none). */
	public Properties getPollProps(String deviceName, String graphID) {
		Properties poll = new Properties();
		Map<String, Object> row = Db.row("SELECT p.OID, p.NAME, p.THRESHOLDLIST FROM PolledData p JOIN GRAPHDETAILS g ON g.NAME = p.NAME "
				+ "WHERE p.AGENT = ? AND g.GRAPHID = ?", deviceName, Long.valueOf(graphID));
		if (row != null) {
			put(poll, "oid", row.get("OID"));
			put(poll, "name", row.get("NAME"));
			poll.setProperty("thresholdName", row.get("THRESHOLDLIST") == null ? "" : (String) row.get("THRESHOLDLIST"));
		}
		return poll;
	}

	/** The ids (MOID) of the devices with a monitor of that template graph. */
	public List<String> getAssociatedDevicesList(String graphID) {
		List<String> devices = new ArrayList<String>();
		for (Map<String, Object> row : Db.rows("SELECT m.MOID FROM PolledData p JOIN GRAPHDETAILS g ON g.NAME = p.NAME "
				+ "JOIN ManagedObject m ON m.NAME = p.AGENT WHERE g.GRAPHID = ? ORDER BY m.MOID", Long.valueOf(graphID))) {
			devices.add(String.valueOf(row.get("MOID")));
		}
		return devices;
	}

	/** Deletes the device's script monitors of those poll ids (comma-separated); false where one is none. */
	public boolean deleteMonitors(String deviceName, String pollIDs) {
		boolean all = true;
		try {
			for (String pollID : pollIDs.split(",")) {
				Map<String, Object> row = Db.row("SELECT p.NAME, p.OID, p.THRESHOLDLIST FROM PolledData p "
						+ "JOIN ScriptDetails s ON p.OID = CAST(s.SCRIPTID AS VARCHAR) WHERE p.ID = ? AND p.AGENT = ?",
						Long.valueOf(pollID.trim()), deviceName);
				if (row == null) {
					all = false;
					continue;
				}
				deleteThresholds((String) row.get("THRESHOLDLIST"));
				deleteScriptDetails(Long.valueOf((String) row.get("OID")));
				Properties monitor = new Properties();
				monitor.setProperty(GraphConstants.GRAPHNAME, (String) row.get("NAME"));
				monitor.setProperty(GraphConstants.OID, (String) row.get("OID"));
				DataCollectionForDevice.getInstance().removeGraphForDevice(deviceName, monitor);
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return all;
	}

	/** Whether no template has that name. */
	public boolean checkMonNameAvail(String monitorName) {
		return Db.row("SELECT t.SCRIPTID FROM ScriptTemplate t JOIN ScriptDetails s ON s.SCRIPTID = t.SCRIPTID WHERE s.MONITORNAME = ?",
				monitorName) == null;
	}

	/**
	 * Puts the devices (MOID to name) in the request as deviceList, and, where the request names a template graph
	 * (attribute or parameter graphID), the ids of the devices that have its monitor as associatedDevices.
	 */
	public void setDeviceListsInRequest(HttpServletRequest request) {
		Map<String, String> devices = new LinkedHashMap<String, String>();
		for (Map<String, Object> row : Db.rows("SELECT MOID, NAME FROM ManagedObject ORDER BY NAME")) {
			devices.put(String.valueOf(row.get("MOID")), (String) row.get("NAME"));
		}
		request.setAttribute("deviceList", devices);
		Object graphID = request.getAttribute("graphID") != null ? request.getAttribute("graphID") : request.getParameter("graphID");
		if (graphID != null && graphID.toString().matches("\\d+")) {
			request.setAttribute("associatedDevices", getAssociatedDevicesList(graphID.toString()));
		}
	}

	/** The devices a script may be tried on (name to display name): all, or those that can run it themselves. */
	public Map<String, String> getDeviceListForTestScript(boolean onDevice) {
		Map<String, String> devices = new LinkedHashMap<String, String>();
		for (Map<String, Object> row : Db.rows("SELECT NAME, DISPLAYNAME, CATEGORY FROM ManagedObject ORDER BY NAME")) {
			if (!onDevice || Arrays.asList(SCRIPT_HOSTS).contains(row.get("CATEGORY"))) {
				devices.put((String) row.get("NAME"), (String) row.get("DISPLAYNAME"));
			}
		}
		return devices;
	}

	public String getAlarmMessage() {
		return "The script monitor's value has crossed its threshold";
	}

	public String getClearAlarmMessage() {
		return "The script monitor's value is back within its threshold";
	}

	/** Fills what a threshold needs and the form may leave out: the rearm type that pairs with its type, and the messages. */
	public void setDefaultThresholdProps(Properties threshold) {
		String[] types = { "max", "equal", "min", "notEqual" };
		String[] rearmTypes = { "min", "equal", "max", "notEqual" };
		int type = Arrays.asList(types).indexOf(threshold.getProperty("thresholdType"));
		if (threshold.getProperty("rearmType") == null && type >= 0) {
			threshold.setProperty("rearmType", rearmTypes[type]);
		}
		if (threshold.getProperty("message", "").trim().isEmpty()) {
			threshold.setProperty("message", getAlarmMessage());
		}
		if (threshold.getProperty("clrMessage", "").trim().isEmpty()) {
			threshold.setProperty("clrMessage", getClearAlarmMessage());
		}
	}

	/**
	 * Sends the template of that graph to the probes named (comma-separated; all where null), on a central server,
	 * or to the central server, on a probe: recorded as what "probes" or "central" was told.
	 */
	public void sendTemplateToRemote(String operation, int type, String probes, Long graphID) {
		Map<String, Object> row = Db.row("SELECT SCRIPTID FROM ScriptTemplate WHERE GRAPHID = ?", graphID);
		Properties template = row == null ? new Properties() : getScriptProps((Long) row.get("SCRIPTID"));
		if (NmsUtil.getServerRole() == 1) {
			StandInServer.record("probes", operation, "type=" + type + " probes=" + (probes == null ? "all" : probes) + " template=" + template);
		} else {
			StandInServer.record("central", operation, "type=" + type + " template=" + template);
		}
	}

	/** Records the devices whose script monitors a notification profile's rule covers (key: profileId:criteriaId). */
	public void addPollsInRuleList(String key, Vector devices, Properties criteria) {
		StandInServer.record("server", "addPollsInRuleList", Arrays.asList(key, devices, criteria));
	}

	/** The device's script monitors (PolledData of a script): each poll id with its monitor's name. */
	public Map<String, String> getScriptMapForNotif(String deviceName) {
		Map<String, String> scripts = new LinkedHashMap<String, String>();
		for (Map.Entry<Long, Properties> monitor : getScriptTemplatesForDevice(deviceName).entrySet()) {
			scripts.put(monitor.getKey().toString(), monitor.getValue().getProperty("monitorName"));
		}
		return scripts;
	}

	/** The script templates: each script id with its monitor's name. */
	public Map<String, String> getScriptMapForNotif() {
		Map<String, String> scripts = new LinkedHashMap<String, String>();
		for (Map.Entry<Long, Properties> template : getAllScriptTemplates().entrySet()) {
			scripts.put(template.getKey().toString(), template.getValue().getProperty("monitorName"));
		}
		return scripts;
	}
}
