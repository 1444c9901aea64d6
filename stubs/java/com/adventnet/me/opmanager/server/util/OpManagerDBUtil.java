/*
 * Stand-in for the monitoring server's database utilities: the categories and
 * devices of the inventory, read from the stand-in server's database
 * (ManagedObject, Category), and their interfaces (SnmpInterface).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opmanager.extranet.remote.services.noc.DistributedNocUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.Properties;

import standin.Db;

public class OpManagerDBUtil {

	private static final OpManagerDBUtil INSTANCE = new OpManagerDBUtil();

	private static final String[][] PROBE = { { "PROBEID", "probeID" }, { "NAME", "name" }, { "SERVERMODE", "serverMode" },
			{ "SERVERSTATUS", "serverStatus" }, { "SEVERITY", "severity" }, { "NATNAME", "natName" }, { "NATPORT", "natPort" },
			{ "NATPROTOCOL", "natProtocol" }, { "SHAREDTYPE", "sharedType" }, { "SHAREDURL", "sharedUrl" },
			{ "DOMAINNAME", "domainName" }, { "USERNAME", "userName" } };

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

	/**
	 * A central server's probes (RegionalServers with their NetworkShare, from the inventory's <probe> entries): each
	 * probe's name, and its servers (one, or a primary and a standby), each a map of its fields.
	 */
	public Map<String, List<Map<String, String>>> getProbeDetails() {
		Map<String, List<Map<String, String>>> probes = new LinkedHashMap<String, List<Map<String, String>>>();
		for (Map<String, Object> row : Db.rows("SELECT r.*, s.SHAREDTYPE, s.SHAREDURL, s.DOMAINNAME, s.USERNAME FROM RegionalServers r "
				+ "LEFT JOIN NetworkShare s ON s.PROBEID = r.PROBEID ORDER BY r.NAME, r.SERVERMODE")) {
			Map<String, String> server = new LinkedHashMap<String, String>();
			for (String[] field : PROBE) {
				if (row.get(field[0]) != null) {
					server.put(field[1], String.valueOf(row.get(field[0])));
				}
			}
			probes.computeIfAbsent(server.get("name"), name -> new ArrayList<Map<String, String>>()).add(server);
		}
		return probes;
	}

	/** The devices that the probe monitors (their PROBENAME). */
	public int getProbeOpManagerObjectCount(String probe) {
		return ((Number) Db.row("SELECT COUNT(*) AS N FROM ManagedObject WHERE PROBENAME = ?", probe).get("N")).intValue();
	}

	public int getProbeInterfaceCount(String probe) {
		return ((Number) Db.row("SELECT COUNT(*) AS N FROM IpAddress i JOIN ManagedObject m ON m.NAME = i.PARENTNODE WHERE m.PROBENAME = ?",
				probe).get("N")).intValue();
	}

	/** The polls a second of the monitors (PolledData, PERIOD in seconds) of the probe's devices, to two decimals. */
	public String getPdPerSec(String probe) {
		Number polls = (Number) Db.row("SELECT SUM(1.0 / p.PERIOD) AS N FROM PolledData p JOIN ManagedObject m ON m.NAME = p.AGENT "
				+ "WHERE m.PROBENAME = ? AND p.PERIOD > 0", probe).get("N");
		return String.format(java.util.Locale.ROOT, "%.2f", polls == null ? 0.0 : polls.doubleValue());
	}

	/** The device of that MOID; an exception where there is none. */
	public OpManagerObject getOpmObj(long moid) throws Exception {
		Map<String, Object> row = Db.row("SELECT NAME FROM ManagedObject WHERE MOID = ?", moid);
		if (row == null) {
			throw new Exception("No device has the MOID " + moid);
		}
		return (OpManagerObject) ((TopoAPI) NmsUtil.getAPI("TopoAPI")).getByName((String) row.get("NAME"));
	}

	/** The display name of the device of that name or address (its own or an interface's), or null where there is no such device. */
	public String getDisplayName(String nameOrAddress) {
		Map<String, Object> row = Db.row("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = ? OR NAME IN (SELECT NAME FROM TopoObject WHERE"
				+ " IPADDRESS = ?) OR NAME IN (SELECT PARENTNODE FROM IpAddress JOIN TopoObject ON TopoObject.NAME = IpAddress.NAME WHERE"
				+ " TopoObject.IPADDRESS = ?)", nameOrAddress, nameOrAddress, nameOrAddress);
		return row == null ? null : (String) row.get("DISPLAYNAME");
	}

	/** The MOID of the device of an alarm's entity: the device of that name, or the device whose name and _ begin it; null for none. */
	public Long getMoIDForEntity(String entity) {
		Map<String, Object> row = Db.row("SELECT MOID FROM ManagedObject WHERE NAME = ? OR LEFT(?, LENGTH(NAME) + 1) = NAME || '_'"
				+ " ORDER BY LENGTH(NAME) DESC", entity, entity);
		return row == null ? null : (Long) row.get("MOID");
	}

	/** The probes' names. */
	public Vector getProbeNames() {
		return new Vector(DistributedNocUtil.getInstance().getAllRegions());
	}

	/** The first value of the query's first row, as text; null where there is none. */
	public String executeQuery(String query) {
		try (Statement statement = ConnectionPool.getInstance().getConnection().createStatement(); ResultSet rs = statement.executeQuery(query)) {
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			throw new IllegalStateException(query, e);
		}
	}

	/**
	 * The interfaces of the type (only the managed ones where managedOnly), by device: each device's name mapped to its
	 * interfaces' names, each mapped to its moid, displayName and checked (whether it is managed).
	 */
	public Map getAllInterfacesAndPortsForType(String ifType, boolean managedOnly) {
		Map devices = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT * FROM SnmpInterface WHERE IFTYPE = ? AND (MANAGED OR NOT ?) ORDER BY PARENTNODE, MOID",
				Long.valueOf(ifType), managedOnly)) {
			LinkedHashMap interfaces = (LinkedHashMap) devices.get(row.get("PARENTNODE"));
			if (interfaces == null) {
				interfaces = new LinkedHashMap();
				devices.put(row.get("PARENTNODE"), interfaces);
			}
			Properties intf = new Properties();
			intf.setProperty("moid", String.valueOf(row.get("MOID")));
			intf.setProperty("displayName", (String) row.get("DISPLAYNAME"));
			intf.setProperty("checked", String.valueOf(row.get("MANAGED")));
			interfaces.put(row.get("NAME"), intf);
		}
		return devices;
	}
}
