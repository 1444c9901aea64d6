/*
 * Stand-in for the monitoring server's database utilities: the categories and
 * devices of the inventory, read from the stand-in server's database
 * (ManagedObject, Category).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Db;

public class OpManagerDBUtil {

	private static final OpManagerDBUtil INSTANCE = new OpManagerDBUtil();

	public static OpManagerDBUtil getInstance() {
		return INSTANCE;
	}

	/** The built-in categories (those without a parent), each name mapped to its localized display name. */
	public LinkedHashMap getDefaultCategoryMap() {
		LinkedHashMap categories = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT NAME, DISPLAYNAME FROM Category WHERE PARENTCATEGORY IS NULL ORDER BY DISPLAYNAME")) {
			categories.put(row.get("NAME"), NmsUtil.GetString((String) row.get("DISPLAYNAME")));
		}
		return categories;
	}

	/** The devices in the category and those out of it: names, display names, names, display names. */
	public List[] getDevices(String category) {
		List[] lists = { new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList() };
		for (Map<String, Object> row : Db.rows("SELECT NAME, DISPLAYNAME, CATEGORY FROM ManagedObject ORDER BY DISPLAYNAME")) {
			int in = row.get("CATEGORY") != null && row.get("CATEGORY").equals(category) ? 0 : 2;
			lists[in].add(row.get("NAME"));
			lists[in + 1].add(row.get("DISPLAYNAME"));
		}
		return lists;
	}

	/** The names of all devices; their display names go to dispList in the same order. */
	public List getAllDevices(List dispList) {
		List[] lists = getDevices(null);
		dispList.addAll(lists[3]);
		return lists[2];
	}

	/** The device's DNS name; the name itself where the device has none. */
	public String getDNSName(String name) {
		Map<String, Object> row = Db.row("SELECT DNSNAME FROM Node WHERE NAME = ?", name);
		return row == null || row.get("DNSNAME") == null ? name : (String) row.get("DNSNAME");
	}
}
