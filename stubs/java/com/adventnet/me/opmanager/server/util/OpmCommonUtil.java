/*
 * Stand-in for the monitoring server's common utilities: the severities that a
 * threshold may raise (those of SeverityInfo) and the rearm; the categories
 * offered to rules (table Category); the rearm condition of a threshold's; the
 * forum that templates are shared to (settings forum.*); whether a device is
 * this machine.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import standin.Db;
import standin.Receiver;
import standin.StandInServer;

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

	/** The condition that clears a threshold's alarm, as the threshold forms pair them: max and min, equal for equal and notEqual. */
	public String getRearmTypeFor(String thresholdType) {
		String[] types = { "max", "equal", "min", "notEqual" };
		String[] rearmTypes = { "min", "equal", "max", "equal" };
		int type = Arrays.asList(types).indexOf(thresholdType);
		return type < 0 ? null : rearmTypes[type];
	}

	/**
	 * The forum's address (forumUrl, from forum.url: a path is on the local receiver), its API key, portal, forum and
	 * group ids, and the id of each of its categories by name (forum.categories: name=id, comma-separated).
	 */
	public static Properties getForumDetails() {
		Properties forum = new Properties();
		forum.setProperty("forumUrl", Receiver.url("forum.url"));
		String[][] keys = { { "apikey", "forum.apikey" }, { "portalurl", "forum.portalurl" }, { "forumId", "forum.id" },
				{ "forumGroupId", "forum.groupid" } };
		for (String[] key : keys) {
			forum.setProperty(key[0], StandInServer.setting(key[1]));
		}
		for (String category : StandInServer.setting("forum.categories").split(",")) {
			forum.setProperty(category.substring(0, category.indexOf('=')).trim(), category.substring(category.indexOf('=') + 1).trim());
		}
		return forum;
	}

	/** The numbers that the texts hold. */
	public long[] getStringArrAsLongArr(String[] values) {
		long[] numbers = new long[values.length];
		for (int i = 0; i < values.length; i++) {
			numbers[i] = Long.parseLong(values[i]);
		}
		return numbers;
	}

	/** Whether the device is this machine: its address (the inventory's) is one of this machine's interfaces'. */
	public static boolean isResourceLocalHost(String deviceName) {
		Map<String, Object> row = Db.row("SELECT IPADDRESS FROM TopoObject WHERE NAME = ?", deviceName);
		try {
			return row != null && row.get("IPADDRESS") != null && NetworkInterface.getByInetAddress(InetAddress.getByName((String) row.get("IPADDRESS"))) != null;
		} catch (Exception e) {
			return false;
		}
	}
}
