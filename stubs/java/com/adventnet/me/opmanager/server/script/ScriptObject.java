/*
 * Stand-in for the monitoring server's script monitor: a script (command line,
 * body, timeout, working folder) with its monitor's settings (name, interval
 * in minutes, failure threshold, a threshold per severity). Built from the
 * script form's fields, from a template's script id, or from a device
 * monitor's script id and polled name.
 */
package com.adventnet.me.opmanager.server.script;

import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil.Severity;
import com.adventnet.me.opmanager.server.util.ThresholdSupport;

import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import standin.Db;

public class ScriptObject {

	private Long scriptID;
	private Long graphID;
	private String deviceName;
	private String policyName;
	private String polledName;
	private String monitorName;
	private String monitorDesc;
	private Integer interval;
	private String yaxisText;
	private String cmdLine;
	private String scriptBody;
	private Integer timeout;
	private Integer executeFrom;
	private String workingDir;
	private boolean thresholdEnabled;
	private String thresholdName;
	private String failureThreshold;
	private final Map<Severity, Properties> thresholdMap = new EnumMap<Severity, Properties>(Severity.class);

	/** From the script form's fields; a threshold for each severity whose value is given. */
	public ScriptObject(Map form) {
		scriptID = (Long) form.get("scriptID");
		graphID = (Long) form.get("graphID");
		deviceName = (String) form.get("deviceName");
		policyName = (String) form.get("policyName");
		polledName = (String) form.get("polledName");
		monitorName = (String) form.get("monitorName");
		monitorDesc = (String) form.get("monitorDescription");
		interval = (Integer) form.get("interval");
		yaxisText = (String) form.get("yaxisText");
		cmdLine = (String) form.get("commandLine");
		scriptBody = (String) form.get("scriptBody");
		timeout = (Integer) form.get("timeout");
		executeFrom = (Integer) form.get("executeFrom");
		workingDir = (String) form.get("workingDir");
		thresholdEnabled = "true".equals(form.get("thresholdEnabled"));
		thresholdName = (String) form.get("thresholdName");
		failureThreshold = (String) form.get("failureThreshold");
		if (thresholdEnabled) {
			for (Severity severity : OpmCommonUtil.getSeveritiesSet()) {
				String sev = severity.toString().toLowerCase();
				String value = (String) form.get(sev + "ThresholdValue");
				if (value != null && value.trim().length() > 0) {
					Properties threshold = new Properties();
					threshold.setProperty("severity", String.valueOf(severity.getSeverity()));
					threshold.setProperty("thresholdValue", value.trim());
					put(threshold, "thresholdType", form.get(sev + "ThresholdType"));
					put(threshold, "message", form.get(sev + "Message"));
					put(threshold, "rearmValue", form.get("rearmValue"));
					put(threshold, "clrMessage", form.get("clrMessage"));
					thresholdMap.put(severity, threshold);
				}
			}
		}
	}

	/** A template's: its script and its graph. */
	public ScriptObject(Long scriptID) {
		loadScript(scriptID);
		Map<String, Object> graph = Db.row("SELECT g.* FROM ScriptTemplate t JOIN GRAPHDETAILS g ON g.GRAPHID = t.GRAPHID WHERE t.SCRIPTID = ?",
				scriptID);
		if (graph != null) {
			graphID = (Long) graph.get("GRAPHID");
			loadMonitor((Integer) graph.get("INTERVAL"), graph.get("FAILURETHRESHOLD"), (String) graph.get("THRESHOLDENABLED"),
					(String) graph.get("THRESHOLDNAME"));
		}
	}

	/** A device monitor's: its script and the device's monitor of that polled name. */
	public ScriptObject(Long scriptID, String deviceName, String policyName, String polledName) {
		loadScript(scriptID);
		this.deviceName = deviceName;
		this.policyName = policyName;
		this.polledName = polledName;
		Map<String, Object> poll = Db.row("SELECT * FROM PolledData WHERE AGENT = ? AND NAME = ?", deviceName, polledName);
		if (poll != null) {
			loadMonitor((Integer) poll.get("PERIOD"), poll.get("FAILURETHRESHOLD"), (String) poll.get("THRESHOLDENABLED"),
					(String) poll.get("THRESHOLDLIST"));
		}
	}

	private static void put(Properties props, String key, Object value) {
		if (value != null) {
			props.setProperty(key, value.toString());
		}
	}

	private void loadScript(Long id) {
		scriptID = id;
		Map<String, Object> row = Db.row("SELECT * FROM ScriptDetails WHERE SCRIPTID = ?", id);
		if (row != null) {
			monitorName = (String) row.get("MONITORNAME");
			monitorDesc = (String) row.get("DESCRIPTION");
			yaxisText = (String) row.get("YAXISTEXT");
			cmdLine = (String) row.get("COMMANDLINE");
			scriptBody = (String) row.get("SCRIPTBODY");
			timeout = (Integer) row.get("TIMEOUT");
			executeFrom = (Integer) row.get("EXECUTEFROM");
			workingDir = (String) row.get("WORKINGDIR");
		}
	}

	private void loadMonitor(Integer seconds, Object failures, String enabled, String thresholds) {
		interval = seconds == null ? null : Integer.valueOf(seconds / 60);
		failureThreshold = failures == null ? null : failures.toString();
		thresholdEnabled = "true".equals(enabled);
		thresholdName = thresholds;
		for (StringTokenizer st = new StringTokenizer(thresholds == null ? "" : thresholds, ","); st.hasMoreTokens();) {
			Properties threshold = ThresholdSupport.getInstance().getThresholdObjectProps(st.nextToken());
			if (threshold.getProperty("severity") != null) {
				thresholdMap.put(Severity.valueOf(Integer.parseInt(threshold.getProperty("severity"))), threshold);
			}
		}
	}

	public Long getScriptID() {
		return scriptID;
	}

	public void setScriptID(Long scriptID) {
		this.scriptID = scriptID;
	}

	public Long getGraphID() {
		return graphID;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getPolledName() {
		return polledName;
	}

	public String getMonitorName() {
		return monitorName;
	}

	public String getMonitorDesc() {
		return monitorDesc;
	}

	public Integer getTimeIntervalInMins() {
		return interval;
	}

	public String getYAxisText() {
		return yaxisText;
	}

	public String getCmdLine() {
		return cmdLine;
	}

	public String getScriptBody() {
		return scriptBody;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public Integer getExecuteFrom() {
		return executeFrom;
	}

	public String getWorkingDir() {
		return workingDir;
	}

	public boolean isThresholdEnabled() {
		return thresholdEnabled;
	}

	public String getThresholdName() {
		return thresholdName;
	}

	public String getFailureThreshold() {
		return failureThreshold;
	}

	/** Each severity's threshold: severity, thresholdType, thresholdValue, message, rearmValue, clrMessage. */
	public Map<Severity, Properties> getThresholdMap() {
		return thresholdMap;
	}
}
