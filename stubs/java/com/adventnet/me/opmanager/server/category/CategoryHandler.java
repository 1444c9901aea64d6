/*
 * Stand-in for the monitoring server's device categories: the categories of
 * the inventory in the stand-in server's database.
 */
package com.adventnet.me.opmanager.server.category;

import com.adventnet.nms.util.NmsUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.Db;

public class CategoryHandler {

	private static final CategoryHandler INSTANCE = new CategoryHandler();

	public static CategoryHandler getInstance() {
		return INSTANCE;
	}

	/** Each category of the inventory mapped to its text, in the order of the names; a new map each time. */
	public LinkedHashMap getLocalizedCatMap() {
		LinkedHashMap categories = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT DISTINCT CATEGORY FROM ManagedObject WHERE CATEGORY IS NOT NULL ORDER BY CATEGORY")) {
			categories.put(row.get("CATEGORY"), NmsUtil.GetString((String) row.get("CATEGORY")));
		}
		return categories;
	}
}
