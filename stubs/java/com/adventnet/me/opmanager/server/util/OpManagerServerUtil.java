/*
 * Stand-in for the monitoring server's server utilities: the audited
 * operations and their ids, from the stand-in server's database (the map
 * auditOperations is filled at each start).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import standin.Db;

public class OpManagerServerUtil {

	/** The audited operations' keys and ids, as getAllAuditOperations gives them at start. */
	public static final HashMap auditOperations = new HashMap();

	public static HashMap getAllAuditOperations() {
		HashMap operations = new HashMap();
		for (Map<String, Object> row : Db.rows("SELECT OPERATIONKEY, OPERATIONID FROM AuditOperations")) {
			operations.put(row.get("OPERATIONKEY"), row.get("OPERATIONID"));
		}
		return operations;
	}

	public static Object getAPI(String name) {
		return NmsUtil.getAPI(name);
	}

	/** The discovery seed's networks (table SeedNetworks), each a Vector of network address and mask. */
	public static Vector getNetworks() {
		Vector networks = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT NETWORK, NETMASK FROM SeedNetworks ORDER BY NETWORK, NETMASK")) {
			Vector network = new Vector();
			network.add(row.get("NETWORK"));
			network.add(row.get("NETMASK"));
			networks.add(network);
		}
		return networks;
	}

	/** Adds the network to the seed (the flag that the wizard passes changes nothing here). */
	public static void addNetworkToSeedFile(String network, String netmask, boolean flag) {
		Db.update("MERGE INTO SeedNetworks (NETWORK, NETMASK) KEY (NETWORK, NETMASK) VALUES (?, ?)", network, netmask);
	}

	public static void removeNetworkFromSeedFile(String network, String netmask) {
		Db.update("DELETE FROM SeedNetworks WHERE NETWORK = ? AND NETMASK = ?", network, netmask);
	}

	/** The seed's tables are written at each change, so nothing is left to write. */
	public static void writeSeedFile() {
	}

	/** The discovery parameters (table SeedParameters). */
	public static Properties getDiscoveryParameters() {
		Properties params = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT PARAMNAME, PARAMVALUE FROM SeedParameters")) {
			params.setProperty((String) row.get("PARAMNAME"), (String) row.get("PARAMVALUE"));
		}
		return params;
	}

	public static void updateDiscoveryParameters(Properties params) {
		for (Enumeration e = params.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			Db.update("MERGE INTO SeedParameters (PARAMNAME, PARAMVALUE) KEY (PARAMNAME) VALUES (?, ?)", name, params.getProperty(name));
		}
	}

	/** The free edition's question whether a network may be added: refused, as every licence question. */
	public static boolean canNetworkBeAddedForFreeVersion() {
		return false;
	}

	/** The system settings, as readSystemSettings last read them from table SystemSettings (at each start and update). */
	public static final Properties systemSettingsProps = new Properties();

	public static void readSystemSettings() {
		Properties settings = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT PROPNAME, PROPVALUE FROM SystemSettings")) {
			settings.put(row.get("PROPNAME"), row.get("PROPVALUE"));
		}
		systemSettingsProps.clear();
		systemSettingsProps.putAll(settings);
	}

	public void updateSystemSettings(Properties settings) {
		for (String name : settings.stringPropertyNames()) {
			Db.update("MERGE INTO SystemSettings (PROPNAME, PROPVALUE) KEY (PROPNAME) VALUES (?, ?)", name, settings.getProperty(name));
		}
		readSystemSettings();
	}

	/** enable: the server's logger (OpManagerLogger) prints its debug level too; anything else: not. */
	public static void enableDebugPrints(String status) {
		Logger.getLogger("OpManager").setLevel("enable".equals(status) ? Level.FINE : Level.INFO);
	}

	/** The icon of a device type, wherever the OID-to-type map names the type. */
	public static void setTypeVsIconMap(String type, String icon) {
		Db.update("UPDATE OIDTypeMap SET ICONNAME = ? WHERE TYPE = ?", icon, type);
	}
}
