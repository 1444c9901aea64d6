/*
 * Stand-in for the monitoring server's single sign-on settings: kept in the
 * stand-in server's database; single sign-on is on while settings are saved.
 */
package com.adventnet.me.opmanager.server.util;

import java.util.HashMap;
import java.util.Map;

import standin.Db;

public class SingleSignonUtil {

	private static final SingleSignonUtil INSTANCE = new SingleSignonUtil();

	public static SingleSignonUtil getInstance() {
		return INSTANCE;
	}

	public boolean isSSOEnabled() {
		return Db.row("SELECT PROPNAME FROM SingleSignon") != null;
	}

	public Map<String, String> getDetails() {
		Map<String, String> details = new HashMap<String, String>();
		for (Map<String, Object> row : Db.rows("SELECT PROPNAME, PROPVALUE FROM SingleSignon")) {
			details.put((String) row.get("PROPNAME"), (String) row.get("PROPVALUE"));
		}
		return details;
	}

	public void saveDetails(Map<String, String> details) {
		for (Map.Entry<String, String> detail : details.entrySet()) {
			Db.update("MERGE INTO SingleSignon (PROPNAME, PROPVALUE) KEY (PROPNAME) VALUES (?, ?)", detail.getKey(), detail.getValue());
		}
	}

	public void disableSingleSignon() {
		Db.update("DELETE FROM SingleSignon");
	}
}
