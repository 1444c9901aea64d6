/*
 * Stand-in for the monitoring server's discovery rule engine runner: a run
 * asked for devices and rule engines is recorded (each device with each
 * engine) in RuleEngineRuns of the stand-in server's database, and the last
 * run read back as XML. Applying the engines' rules and actions to the
 * devices is the server's discovery work and is not built.
 */
package com.calvodex.opmanager.server.re.discovery;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.calvodex.opmanager.server.re.rules.RuleSet;

import java.util.List;
import java.util.Map;

import standin.Db;

public class DiscoveryActionTopoListener {

	private static final DiscoveryActionTopoListener INSTANCE = new DiscoveryActionTopoListener();

	public static DiscoveryActionTopoListener getInstance() {
		return INSTANCE;
	}

	public synchronized void reRunRuleEngine(List<OpManagerObject> devices, List<RuleSet> ruleSets) {
		long runId = ((Number) Db.row("SELECT COALESCE(MAX(RUNID), 0) + 1 AS RUNID FROM RuleEngineRuns").get("RUNID")).longValue();
		for (OpManagerObject device : devices) {
			for (RuleSet ruleSet : ruleSets) {
				Db.update("INSERT INTO RuleEngineRuns (RUNID, DEVICENAME, DTID, RULEENGINE, RUNTIME) VALUES (?, ?, ?, ?, ?)", runId,
						device.getName(), ruleSet.getId(), ruleSet.getName(), System.currentTimeMillis());
			}
		}
	}

	/** The last run as XML: <run id> with one <device name ruleEngine/> per device and engine; empty where none was. */
	public String getResultSetObject() {
		StringBuilder xml = new StringBuilder();
		for (Map<String, Object> row : Db.rows("SELECT RUNID, DEVICENAME, RULEENGINE FROM RuleEngineRuns"
				+ " WHERE RUNID = (SELECT MAX(RUNID) FROM RuleEngineRuns) ORDER BY ID")) {
			if (xml.length() == 0) {
				xml.append("<run id=\"").append(row.get("RUNID")).append("\">");
			}
			xml.append("<device name=\"").append(escape(row.get("DEVICENAME"))).append("\" ruleEngine=\"").append(escape(row.get("RULEENGINE")))
					.append("\"/>");
		}
		return xml.length() == 0 ? "" : xml.append("</run>").toString();
	}

	private static String escape(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
