/*
 * Stand-in for the monitoring server's thresholds: each threshold is a named
 * set of properties (severity, thresholdType, thresholdValue, message, ...),
 * kept in the table ThresholdObject. The server's live threshold objects are
 * these rows: it holds none in memory, so what it would change there changes
 * no rows (the callers update the rows themselves).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.poll.ThresholdObject;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class ThresholdSupport {

	private static final ThresholdSupport INSTANCE = new ThresholdSupport();

	public static ThresholdSupport getInstance() {
		return INSTANCE;
	}

	/** A new name, not given before, for a threshold of that severity. */
	public String getThresholdName(int severity) {
		return "Threshold-" + severity + "-" + Db.row("SELECT NEXT VALUE FOR ThresholdNames AS N").get("N");
	}

	/** The threshold's properties (empty for no such threshold). */
	public Properties getThresholdObjectProps(String name) {
		Properties threshold = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT PROPNAME, PROPVALUE FROM ThresholdObject WHERE NAME = ?", name)) {
			threshold.setProperty((String) row.get("PROPNAME"), (String) row.get("PROPVALUE"));
		}
		return threshold;
	}

	/**
	 * Keeps the threshold's text properties under the name, in place of any it had. A text threshold (checkNumeric false)
	 * has no numbers: its thresholdValue and rearmValue are kept as 0.
	 */
	public void addThresholdObject(String name, Properties threshold) {
		deleteThresholdObject(name);
		Properties kept = new Properties();
		kept.putAll(threshold);
		if ("false".equals(threshold.getProperty("checkNumeric"))) {
			kept.setProperty("thresholdValue", "0");
			kept.setProperty("rearmValue", "0");
		}
		for (String key : kept.stringPropertyNames()) {
			Db.update("INSERT INTO ThresholdObject (NAME, PROPNAME, PROPVALUE) VALUES (?, ?, ?)", name, key, kept.getProperty(key));
		}
	}

	public void deleteThresholdObject(String name) {
		Db.update("DELETE FROM ThresholdObject WHERE NAME = ?", name);
	}

	/** A threshold object of that name with the properties. */
	public ThresholdObject getThresholdObjectWithProps(String name, Properties threshold) {
		ThresholdObject object = new ThresholdObject(name);
		object.setProperties(threshold);
		return object;
	}

	public void updateThresholdObjectInMemory(ThresholdObject threshold) {
	}

	public void removeThresholdObjectFromMemory(String name) {
	}
}
