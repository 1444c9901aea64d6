/*
 * Stand-in for the monitoring server's IP SLA database utilities: the Cisco
 * routers and switches of the inventory (ManagedObject), the SQL that the web
 * client gives, and the SNMP communities kept for a source router.
 */
package com.adventnet.me.opmanager.ipsla;

import com.adventnet.me.opmanager.server.apminteg.CustomerSiteHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class IPSLADBUtil {

	private static final String CISCO = "SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE TYPE LIKE 'Cisco%' AND CATEGORY IN (?, ?) ORDER BY NAME";

	/** The names of the inventory's Cisco routers, the devices that IP SLA operations run on. */
	public static List getAllCiscoRouters() {
		List routers = new ArrayList();
		for (Map<String, Object> row : Db.rows(CISCO, "Router", "Router")) {
			routers.add(row.get("NAME"));
		}
		return routers;
	}

	/** The Cisco routers of a customer's site. */
	public static List getAllCiscoRouters(String siteId) {
		List routers = getAllCiscoRouters();
		routers.retainAll(CustomerSiteHandler.filterSiteBasedResourceIds(Integer.parseInt(siteId), new Vector()));
		return routers;
	}

	/** The Cisco routers and switches, each name with its display name: the targets a monitor may measure to. */
	public static Map getAllCiscoRoutersandSwitch() {
		Map devices = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows(CISCO, "Router", "Switch")) {
			devices.put(row.get("NAME"), row.get("DISPLAYNAME"));
		}
		return devices;
	}

	/** The device's display name, or the name where no device has it. */
	public static String getDisplayName(String name) {
		Map<String, Object> row = Db.row("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = ?", name);
		return row == null ? name : (String) row.get("DISPLAYNAME");
	}

	/** The rows of the query, each under its upper-case column labels, leaving out nulls; none where the query fails. */
	public static List executeQuery(String sql) {
		List rows = new ArrayList();
		try {
			for (Map<String, Object> row : Db.rows(sql)) {
				Properties props = new Properties();
				for (Map.Entry<String, Object> column : row.entrySet()) {
					if (column.getValue() != null) {
						props.put(column.getKey(), column.getValue());
					}
				}
				rows.add(props);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return rows;
	}

	/** Keeps the communities given for the source router in its SNMP credentials (an empty one keeps what is kept). */
	public static void updateCommunity(String source, String readCommunity, String writeCommunity, String collectorName) {
		Db.update("UPDATE SnmpCredentialDetails SET READCOMMUNITY = COALESCE(NULLIF(?, ''), READCOMMUNITY), WRITECOMMUNITY = COALESCE(NULLIF(?, ''),"
				+ " WRITECOMMUNITY) WHERE CREDENTIALID IN (SELECT CREDENTIALID FROM SNMPCredentialMap JOIN ManagedObject ON ManagedObject.MOID ="
				+ " SNMPCredentialMap.MOID WHERE NAME = ?)", readCommunity, writeCommunity, source);
	}
}
