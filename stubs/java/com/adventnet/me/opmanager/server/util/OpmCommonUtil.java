/*
 * Stand-in for the monitoring server's common utilities: the severities that a
 * threshold may raise (those of SeverityInfo) and the rearm; the categories
 * offered to rules (table Category).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Db;

public class OpmCommonUtil {

	public enum Severity {
		CRITICAL(1), TROUBLE(2), ATTENTION(3), REARM(5);

		private final int severity;

		Severity(int severity) {
			this.severity = severity;
		}

		public int getSeverity() {
			return severity;
		}

		/** The severity of that value; IllegalArgumentException for a value that is none. */
		public static Severity valueOf(int severity) {
			for (Severity s : values()) {
				if (s.severity == severity) {
					return s;
				}
			}
			throw new IllegalArgumentException("No severity " + severity);
		}
	}

	/** The severities that a threshold may raise: all but the rearm. */
	public static Set<Severity> getSeveritiesSet() {
		return EnumSet.complementOf(EnumSet.of(Severity.REARM));
	}

	private static final OpmCommonUtil INSTANCE = new OpmCommonUtil();

	public static OpmCommonUtil getInstance() {
		return INSTANCE;
	}

	/** The categories (name to text) but those of the UI property _exclude_categories (comma-separated). */
	public LinkedHashMap getFilteredCategories() {
		List excluded = Arrays.asList(OpManagerUtil.getInstance().getUIProps().getProperty("_exclude_categories", "").split(","));
		LinkedHashMap categories = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT NAME, DISPLAYNAME FROM Category ORDER BY DISPLAYNAME")) {
			if (!excluded.contains(row.get("NAME"))) {
				categories.put(row.get("NAME"), NmsUtil.GetString((String) row.get("DISPLAYNAME")));
			}
		}
		return categories;
	}
}
