/*
 * Stand-in for the monitoring server's thresholds: each threshold is a named
 * set of properties (severity, thresholdType, thresholdValue, message, ...),
 * kept in the table ThresholdObject. The server's live threshold objects are
 * these rows: what it would change in memory is changed in them.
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

	/** Keeps the threshold's text properties under the name, in place of any it had. */
	public void addThresholdObject(String name, Properties threshold) {
		deleteThresholdObject(name);
		for (String key : threshold.stringPropertyNames()) {
			Db.update("INSERT INTO ThresholdObject (NAME, PROPNAME, PROPVALUE) VALUES (?, ?, ?)", name, key, threshold.getProperty(key));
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
		addThresholdObject(threshold.getName(), threshold.getProperties());
	}

	public void removeThresholdObjectFromMemory(String name) {
		deleteThresholdObject(name);
	}
}
