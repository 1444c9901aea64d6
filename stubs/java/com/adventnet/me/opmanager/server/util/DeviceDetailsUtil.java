/*
 * Stand-in for the monitoring server's device lists: answered from the
 * inventory in the stand-in server's database (ManagedObject and the tables
 * beside it).
 */
package com.adventnet.me.opmanager.server.util;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class DeviceDetailsUtil {

	/** devNamePlusDispName: each device as "name,display name"; deviceDisplayName: the display names, in the same order. */
	public static Properties getAllDevicesWithDisplayName() {
		Vector names = new Vector();
		Vector displayNames = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT NAME, DISPLAYNAME FROM ManagedObject ORDER BY DISPLAYNAME, NAME")) {
			names.add(row.get("NAME") + "," + row.get("DISPLAYNAME"));
			displayNames.add(row.get("DISPLAYNAME"));
		}
		Properties devices = new Properties();
		devices.put("devNamePlusDispName", names);
		devices.put("deviceDisplayName", displayNames);
		return devices;
	}

	/** The names of the devices of a category. */
	public static Vector getDevicesByCategory(String category) {
		return names("SELECT NAME FROM ManagedObject WHERE CATEGORY = ? ORDER BY NAME", category);
	}

	/** The names of the devices on a business view's map. */
	public static Vector getDevicesByGroups(String view) {
		return names("SELECT NAME FROM ManagedObject WHERE NAME IN (SELECT NAME FROM MapSymbol WHERE MAPNAME = ?) ORDER BY NAME",
				view + "_bview.netmap");
	}

	/** The names of the URL monitors. */
	public static Vector getURLs() {
		return names("SELECT URLNAME AS NAME FROM UrlMonitor ORDER BY URLNAME");
	}

	private static Vector names(String sql, Object... args) {
		Vector names = new Vector();
		for (Map<String, Object> row : Db.rows(sql, args)) {
			names.add(row.get("NAME"));
		}
		return names;
	}

	/** The devices of a category: list (names) and displayList (display names). */
	public static Properties getDeviceLists(String category) {
		List[] devices = OpManagerDBUtil.getInstance().getDevices(category);
		Properties lists = new Properties();
		lists.put("list", new Vector(devices[0]));
		lists.put("displayList", new Vector(devices[1]));
		return lists;
	}

	/** The devices whose type starts with the given one, in any case: their names (list) and display names (displayList). */
	public static Properties getDeviceListsByType(String type) {
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE UPPER(TYPE) LIKE ? ORDER BY NAME", type.toUpperCase() + "%");
	}

	/** The devices with SNMP credentials of the kind ("snmpV1V2" or "snmpV3"): displayList and deviceMOList, by display name. */
	public Properties getSnmpDeviceLists(String snmpType) {
		Vector<Object> displayList = new Vector<Object>();
		Vector<Object> deviceMOList = new Vector<Object>();
		for (Map<String, Object> device : Db.rows("SELECT DISPLAYNAME, NAME FROM ManagedObject WHERE MOID IN (SELECT s.MOID FROM SNMPCredentialMap s, "
				+ ("snmpV3".equals(snmpType) ? "SNMPV3CREDENTIALDETAILS" : "SnmpCredentialDetails") + " c WHERE s.CREDENTIALID = c.CREDENTIALID) "
				+ "ORDER BY DISPLAYNAME")) {
			displayList.add(device.get("DISPLAYNAME"));
			deviceMOList.add(device.get("NAME"));
		}
		Properties lists = new Properties();
		lists.put("displayList", displayList);
		lists.put("deviceMOList", deviceMOList);
		return lists;
	}

	/** All devices: list (names) and displayList (display names). */
	public static Properties getDeviceLists() {
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject ORDER BY NAME");
	}

	/** The devices that depend on the device (their DEPENDENCY): list and displayList. */
	public static Properties getDependentDevices(String deviceName) {
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE DEPENDENCY = ? ORDER BY NAME", deviceName);
	}

	/** The names of the devices on a business view's map. */
	public static Vector getDevicesInBusinessView(String view) {
		return getDevicesByGroups(view);
	}

	/** The devices of no Windows type: list and displayList. */
	public static Properties getNonWindowsDevicesList() {
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE TYPE IS NULL OR UPPER(TYPE) NOT LIKE 'WINDOWS%' ORDER BY NAME");
	}

	/** The device's type, or null for no such device. */
	public static String getDeviceType(String deviceName) {
		Map<String, Object> row = Db.row("SELECT TYPE FROM ManagedObject WHERE NAME = ?", deviceName);
		return row == null ? null : (String) row.get("TYPE");
	}

	/** The devices of a virtualization entity (HostSystem: VMware hosts, type ESXServer; else the entity's own type): list and displayList. */
	public static Properties getVirtualDeviceListsByEntityType(String entityType) {
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE TYPE = ? ORDER BY NAME", "HostSystem".equals(entityType) ? "ESXServer"
				: entityType);
	}

	/** The VMware virtual machines (type VirtualMachine): list and displayList. */
	public static Properties getVMwareVirtualMachinesEntityLists() {
		return getVirtualDeviceListsByEntityType("VirtualMachine");
	}
}
