/*
 * Stand-in for the monitoring server's bulk operations on devices: each
 * changes what the stand-in server's database holds of the inventory
 * (ManagedObject, Node, HRDetails, AlarmSuppression) and answers,
 * for each device, a Properties of displayName, message and imageIcon; and
 * whether a device has a monitor (PolledData).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class BulkOperationsUtil {

	private static final BulkOperationsUtil INSTANCE = new BulkOperationsUtil();

	public static BulkOperationsUtil getInstance() {
		return INSTANCE;
	}

	/** One device's result: its display name, the message, and the clear (done) or critical (failed) status icon. */
	public static Properties result(String deviceName, boolean done, String message) {
		String displayName = OpManagerDBUtil.getInstance().getDisplayName(deviceName);
		Properties result = new Properties();
		result.setProperty("displayName", displayName == null ? deviceName : displayName);
		result.setProperty("message", message);
		result.setProperty("imageIcon", done ? "/webclient/devices/images/status5.gif" : "/webclient/devices/images/status1.gif");
		return result;
	}

	/** Runs the update for each device and answers each device's result, done where it changed a row. */
	private static Properties update(Vector devices, String done, String failed, String sql, Object value) {
		Properties results = new Properties();
		for (int i = 0; devices != null && i < devices.size(); i++) {
			String device = (String) devices.get(i);
			boolean changed = Db.update(sql, value, device) > 0;
			results.put(device, result(device, changed, changed ? done : failed));
		}
		return results;
	}

	/** The servers and desktops. */
	public Properties getDeviceListForGroupServer() {
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE CATEGORY IN ('Server', 'Desktop') ORDER BY NAME");
	}

	/** Moves the devices of SERVERS (a Vector) to the category Server, those of DESKTOPS to Desktop. */
	public Properties updateServerList(Properties groups) {
		String sql = "UPDATE ManagedObject SET CATEGORY = ? WHERE NAME = ?";
		Properties results = update((Vector) groups.get("SERVERS"), "Moved to Servers", "Not moved to Servers: no such device", sql, "Server");
		results.putAll(update((Vector) groups.get("DESKTOPS"), "Moved to Desktops", "Not moved to Desktops: no such device", sql, "Desktop"));
		return results;
	}

	/** Gives the devices the SNMP read community. */
	public Properties updateCommunity(Vector devices, String community) {
		return update(devices, "SNMP community updated", "SNMP community not updated: no such device",
				"UPDATE Node SET COMMUNITY = ? WHERE NAME = ?", community);
	}

	/** The added devices come to depend on the device, the removed ones no longer. */
	public Properties updateDependency(Vector added, Vector removed, String deviceName) {
		Properties results = update(added, "Depends on " + deviceName, "No such device", "UPDATE ManagedObject SET DEPENDENCY = ? WHERE NAME = ?",
				deviceName);
		for (int i = 0; removed != null && i < removed.size(); i++) {
			String device = (String) removed.get(i);
			boolean changed = Db.update("UPDATE ManagedObject SET DEPENDENCY = NULL WHERE NAME = ? AND DEPENDENCY = ?", device, deviceName) > 0;
			results.put(device, result(device, changed, changed ? "No longer depends on " + deviceName : "Did not depend on " + deviceName));
		}
		return results;
	}

	/** The managed devices of a category. */
	public Properties getManagedDevices(String category) {
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE CATEGORY = ? AND MANAGED ORDER BY NAME", category);
	}

	public Properties manageObjects(Vector managed, Vector unmanaged) {
		String sql = "UPDATE ManagedObject SET MANAGED = ? WHERE NAME = ?";
		Properties results = update(managed, "Managed", "Not managed: no such device", sql, Boolean.TRUE);
		results.putAll(update(unmanaged, "Unmanaged", "Not unmanaged: no such device", sql, Boolean.FALSE));
		return results;
	}

	/** Deletes the devices from the inventory, with their interfaces. */
	public Properties deleteObjects(Vector devices) {
		Properties results = new Properties();
		for (int i = 0; devices != null && i < devices.size(); i++) {
			String device = (String) devices.get(i);
			Properties result = result(device, true, "Deleted");
			if (Db.update("DELETE FROM ManagedObject WHERE NAME = ?", device) == 0) {
				result = result(device, false, "Not deleted: no such device");
			}
			Db.update("DELETE FROM TopoObject WHERE NAME = ?", device);
			Db.update("DELETE FROM Node WHERE NAME = ?", device);
			Db.update("DELETE FROM IpAddress WHERE PARENTNODE = ?", device);
			results.put(device, result);
		}
		return results;
	}

	/**
	 * Keeps the user name (userName) and password (passWord) that the server uses on the device, where the device takes them: a CLI
	 * credential (one with a protocol) logs in to its CLI account, any other to its Windows account.
	 */
	public boolean updatePassword(String deviceName, Properties credentials) {
		if (Db.row("SELECT NAME FROM ManagedObject WHERE NAME = ?", deviceName) == null || !CredentialTest.isAccount(deviceName,
				credentials.getProperty("protocol") == null ? "windows" : "cli", credentials.getProperty("userName"), credentials.getProperty("passWord"))) {
			return false;
		}
		Db.update("MERGE INTO HRDetails (AGENTNAME, USERNAME, PASSWORD) KEY (AGENTNAME) VALUES (?, ?, ?)", deviceName,
				credentials.getProperty("userName"), credentials.getProperty("passWord"));
		return true;
	}

	public boolean removeHRDetails(String deviceName) {
		return Db.update("DELETE FROM HRDetails WHERE AGENTNAME = ?", deviceName) > 0;
	}

	/** Suppresses the devices' alarms for the interval. */
	public Properties associateAlarmSuppressionRule(String interval, Vector devices) {
		Properties results = new Properties();
		for (int i = 0; devices != null && i < devices.size(); i++) {
			String device = (String) devices.get(i);
			boolean known = Db.row("SELECT NAME FROM ManagedObject WHERE NAME = ?", device) != null;
			if (known) {
				Db.update("MERGE INTO AlarmSuppression (NAME, SUPPRESSINTERVAL) KEY (NAME) VALUES (?, ?)", device, interval);
			}
			results.put(device, result(device, known, known ? "Alarms suppressed: " + interval : "No such device"));
		}
		return results;
	}

	/** The device's display name, or its name where there is no such device. */
	public String getDisplayName(String deviceName) {
		String displayName = OpManagerDBUtil.getInstance().getDisplayName(deviceName);
		return displayName == null ? deviceName : displayName;
	}

	public long getmoIDFromManagedObject(String deviceName) {
		return MODBUtil.getInstance().getMoID(deviceName);
	}

	/** The device's type, or null where there is no such device. */
	public String getTypeFromManagedObject(String deviceName) {
		Map<String, Object> row = Db.row("SELECT TYPE FROM ManagedObject WHERE NAME = ?", deviceName);
		return row == null ? null : (String) row.get("TYPE");
	}

	/** The device comes to use the credential over WMI (WMICredentialMap), in place of any other. */
	public void updateWMICredentialMap(long moid, long credentialID) {
		Db.update("MERGE INTO WMICredentialMap (MOID, CREDENTIALID) KEY (MOID) VALUES (?, ?)", moid, credentialID);
	}

	/** The device comes to use the credential over the CLI (CLICredentialMap), in place of any other. */
	public void updateCLICredentialMap(long moid, long credentialID) {
		Db.update("MERGE INTO CLICredentialMap (MOID, CREDENTIALID) KEY (MOID) VALUES (?, ?)", moid, credentialID);
	}

	/** The device comes to use the SNMP credential (SNMPCredentialMap), in place of any other. */
	public void mapSnmpCredential(String deviceName, long credentialID) {
		Db.update("DELETE FROM SNMPCredentialMap WHERE MOID = (SELECT MOID FROM ManagedObject WHERE NAME = ?)", deviceName);
		Db.update("INSERT INTO SNMPCredentialMap (CREDENTIALID, MOID) SELECT ?, MOID FROM ManagedObject WHERE NAME = ?", credentialID, deviceName);
	}

	/** Gives the devices the read community of the SNMP credential (its SnmpCredentialDetails row), and maps them to it. */
	public Properties updateCommunity(Vector devices, DataObject credential) throws DataAccessException {
		Properties results = updateCommunity(devices, (String) credential.getFirstValue("SnmpCredentialDetails", "READCOMMUNITY"));
		for (int i = 0; i < devices.size(); i++) {
			mapSnmpCredential((String) devices.get(i), ((Number) credential.getFirstValue("SnmpCredentialDetails", "CREDENTIALID")).longValue());
		}
		return results;
	}

	/** Whether the device has a monitor of that name (a PolledData row). */
	public boolean isMonitorAssociatedWithAgent(String deviceName, String monitorName) {
		return Db.row("SELECT ID FROM PolledData WHERE AGENT = ? AND NAME = ?", deviceName, monitorName) != null;
	}
}
