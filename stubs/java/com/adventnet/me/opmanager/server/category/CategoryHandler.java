/*
 * Stand-in for the monitoring server's device categories: the categories of
 * the inventory in the stand-in server's database, and the categories that can
 * be given (name, parent, map, display name, status polling on or off and its
 * interval in seconds), kept in the table Category.
 */
package com.adventnet.me.opmanager.server.category;

import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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

	/** A new category under the parent, with a map of its own name. */
	public void addCategory(String name, String parentName) {
		Db.update("INSERT INTO Category (NAME, PARENTCATEGORY, MAPNAME, DISPLAYNAME) VALUES (?, ?, ?, ?)", name, parentName,
				name + ".netmap", name);
	}

	public void removeCategory(String name) {
		Db.update("DELETE FROM Category WHERE NAME = ?", name);
	}

	public boolean isCategoryPresent(String name) {
		return Db.row("SELECT NAME FROM Category WHERE NAME = ?", name) != null;
	}

	public String getMapName(String name) {
		Map<String, Object> row = Db.row("SELECT MAPNAME FROM Category WHERE NAME = ?", name);
		return row == null ? null : (String) row.get("MAPNAME");
	}

	public List getAllCategoriesInfo() {
		List categories = new ArrayList();
		for (Map<String, Object> row : Db.rows("SELECT NAME, DISPLAYNAME, POLLENABLED, POLLINTERVAL FROM Category ORDER BY NAME")) {
			categories.add(new CategoryObject((String) row.get("NAME"), (String) row.get("DISPLAYNAME"),
					Boolean.TRUE.equals(row.get("POLLENABLED")), ((Number) row.get("POLLINTERVAL")).intValue()));
		}
		return categories;
	}

	/** Status polling of a category: MONITOR true or false, INTERVAL in minutes. */
	public void modifyPollProps(String name, Properties props) {
		Db.update("UPDATE Category SET POLLENABLED = ?, POLLINTERVAL = ? WHERE NAME = ?",
				Boolean.valueOf(props.getProperty("MONITOR")), Integer.parseInt(props.getProperty("INTERVAL").trim()) * 60, name);
	}

	/** The entries of first, then each category of the inventory mapped to its text. */
	public LinkedHashMap getAllLocCatMap(LinkedHashMap first) {
		LinkedHashMap categories = new LinkedHashMap(first);
		categories.putAll(getLocalizedCatMap());
		return categories;
	}

	/** The category's parent, the category itself where it has none (a built-in one); null for no such category. */
	public String getParentCategory(String name) {
		Map<String, Object> row = Db.row("SELECT COALESCE(PARENTCATEGORY, NAME) AS PARENT FROM Category WHERE NAME = ?", name);
		return row == null ? null : (String) row.get("PARENT");
	}
}
