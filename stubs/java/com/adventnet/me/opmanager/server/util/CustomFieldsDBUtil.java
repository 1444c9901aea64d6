/*
 * Stand-in for the monitoring server's custom fields: those of the devices
 * (FIELDTYPE 1) and of the interfaces (2), kept in the stand-in server's
 * database (CustomFields).
 */
package com.adventnet.me.opmanager.server.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import standin.Db;

public class CustomFieldsDBUtil {

	private static final CustomFieldsDBUtil INSTANCE = new CustomFieldsDBUtil();

	public static CustomFieldsDBUtil getInstance() {
		return INSTANCE;
	}

	/** The fields of the type, each id with its FIELDNAME. */
	public Map getAssignedDeviceCFAsProps(Integer type) {
		Map fields = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT FIELDID, FIELDNAME FROM CustomFields WHERE FIELDTYPE = ? ORDER BY FIELDID", type)) {
			Properties field = new Properties();
			field.setProperty("FIELDNAME", (String) row.get("FIELDNAME"));
			fields.put(row.get("FIELDID").toString(), field);
		}
		return fields;
	}
}
