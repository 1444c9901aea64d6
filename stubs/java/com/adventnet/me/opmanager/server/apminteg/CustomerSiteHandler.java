/*
 * Stand-in for the service-provider edition's customer sites: the devices of
 * each site (table SiteResources), and the SQL condition that keeps a query to
 * them.
 */
package com.adventnet.me.opmanager.server.apminteg;

import java.util.Map;
import java.util.Vector;

import standin.Db;

public class CustomerSiteHandler {

	/** The names of the site's devices, added to the vector, which is returned. */
	public static Vector filterSiteBasedResourceIds(int siteId, Vector names) {
		for (Map<String, Object> row : Db.rows("SELECT NAME FROM SiteResources WHERE SITEID = ? ORDER BY NAME", siteId)) {
			names.add(row.get("NAME"));
		}
		return names;
	}

	/** column IN (the names, quoted), or a condition that holds for none where there are none. */
	public static String getCondition(String column, Vector names) {
		if (names.isEmpty()) {
			return "1 = 0";
		}
		StringBuffer condition = new StringBuffer(column).append(" IN (");
		for (int i = 0; i < names.size(); i++) {
			condition.append(i == 0 ? "'" : ", '").append(String.valueOf(names.get(i)).replace("'", "''")).append("'");
		}
		return condition.append(")").toString();
	}
}
