/*
 * Stand-in for the monitoring server's URL monitors: those held in the
 * stand-in server's database (UrlMonitor; a global URL has no DEVICENAME).
 */
package com.adventnet.me.opmanager.urlmonitor;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class UrlDataUtils {

	private static final UrlDataUtils INSTANCE = new UrlDataUtils();

	public static UrlDataUtils getInstance() {
		return INSTANCE;
	}

	/** Each global URL monitor's url and displayName, in the order of the URLs. */
	public Vector getGlobalURLList() {
		Vector urls = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT URLNAME, DISPLAYNAME FROM UrlMonitor WHERE DEVICENAME IS NULL ORDER BY URLNAME")) {
			Properties url = new Properties();
			url.setProperty("url", (String) row.get("URLNAME"));
			url.put("displayName", row.get("DISPLAYNAME") == null ? row.get("URLNAME") : row.get("DISPLAYNAME"));
			urls.add(url);
		}
		return urls;
	}
}
