/*
 * Stand-in for the monitoring server's topology API (NmsUtil.getAPI("TopoAPI")):
 * the devices of the table ManagedObject, checked out under a lock, changed and
 * written back; the networks to discover (table Network); the discovery
 * parameters, kept with the seed's (OpManagerServerUtil); the interfaces of
 * the table SnmpInterface, read and written back.
 */
package com.adventnet.nms.topodb;

import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class TopoAPI {

	private final HashSet<String> locked = new HashSet<String>();

	private static final String[][] PROPERTIES = { { "NAME", "name" }, { "DISPLAYNAME", "displayName" }, { "TYPE", "type" },
			{ "CATEGORY", "category" }, { "IPADDRESS", "ipAddress" }, { "POLLINTERVAL", "pollInterval" },
			{ "LASTUPDATETIME", "lastUpdateTime" }, { "ISINSTALLATION", "isInstallation" }, { "DNSNAME", "dnsName" } };

	/** The device of that name, else the interface of that name (an SnmpInterface), or null. */
	public ManagedObject getByName(String name) {
		Map<String, Object> row = Db.row("SELECT m.*, t.IPADDRESS, n.DNSNAME FROM ManagedObject m LEFT JOIN TopoObject t ON t.NAME = m.NAME LEFT JOIN Node n ON n.NAME = m.NAME"
				+ " WHERE m.NAME = ?", name);
		if (row == null) {
			return getInterface(name);
		}
		OpManagerObject device = new OpManagerObject();
		ManagedObject object = device;
		object.name = name;
		object.moID = ((Number) row.get("MOID")).longValue();
		object.managed = Boolean.TRUE.equals(row.get("MANAGED"));
		device.setCategory((String) row.get("CATEGORY"));
		device.setIsRouter(Boolean.TRUE.equals(row.get("ISROUTER")));
		for (String[] property : PROPERTIES) {
			if (row.get(property[0]) != null) {
				object.properties.setProperty(property[1], String.valueOf(row.get(property[0])));
			}
		}
		return device;
	}

	/** The names of the devices with the properties: moID. */
	public Vector getObjectNamesWithProps(Properties criteria) {
		Vector names = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT NAME FROM ManagedObject WHERE CAST(MOID AS VARCHAR) = ?", criteria.getProperty("moID"))) {
			names.add(row.get("NAME"));
		}
		return names;
	}

	/** The device, locked until unlock; null where it is missing or another holds it longer than the timeout (seconds). */
	public synchronized ManagedObject checkOut(String name, int timeout) {
		long end = System.currentTimeMillis() + timeout * 1000L;
		try {
			while (locked.contains(name) && System.currentTimeMillis() < end) {
				wait(end - System.currentTimeMillis());
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		ManagedObject object = locked.contains(name) ? null : getByName(name);
		if (object != null) {
			locked.add(name);
		}
		return object;
	}

	public synchronized void unlock(ManagedObject object) {
		locked.remove(object.getName());
		notifyAll();
	}

	public void updateObject(ManagedObject object, boolean notify, boolean audit) {
		if (object instanceof SnmpInterface) {
			SnmpInterface intf = (SnmpInterface) object;
			Db.update("UPDATE SnmpInterface SET MANAGED = ?, STATUSPOLL = ?, FAILURETHRESHOLD = ? WHERE NAME = ?", intf.managed,
					intf.statusPollEnabled, intf.failureThreshold, intf.name);
			return;
		}
		OpManagerObject device = (OpManagerObject) object;
		Db.update("UPDATE ManagedObject SET CATEGORY = ?, ISROUTER = ?, MANAGED = ? WHERE NAME = ?", device.getCategory(),
				device.getIsRouter(), device.getManaged(), device.getName());
	}

	/** Adds a managed object to the inventory (ManagedObject). */
	public void addObject(ManagedObject object) {
		Db.update("INSERT INTO ManagedObject (NAME, DISPLAYNAME, TYPE, MANAGED) VALUES (?, ?, ?, ?)", object.name, object.getDisplayName(),
				object.properties.getProperty("type"), object.managed);
	}

	public void addObject(Network network, boolean notify, boolean audit) {
		Db.update("MERGE INTO Network (NAME, NETMASK, DISCOVER) KEY (NAME, NETMASK) VALUES (?, ?, ?)", network.getName(), network.netmask,
				network.discover);
	}

	public void setDiscoveryParameters(Properties params) {
		OpManagerServerUtil.updateDiscoveryParameters(params);
	}

	private SnmpInterface getInterface(String name) {
		Map<String, Object> row = Db.row("SELECT * FROM SnmpInterface WHERE NAME = ?", name);
		if (row == null) {
			return null;
		}
		SnmpInterface intf = new SnmpInterface();
		intf.name = name;
		intf.moID = (Long) row.get("MOID");
		intf.managed = Boolean.TRUE.equals(row.get("MANAGED"));
		intf.parentNode = (String) row.get("PARENTNODE");
		intf.statusPollEnabled = Boolean.TRUE.equals(row.get("STATUSPOLL"));
		intf.failureThreshold = (Integer) row.get("FAILURETHRESHOLD");
		return intf;
	}
}
