/*
 * Stand-in for the monitoring server's IP SLA configuration: the monitors
 * (collectors) of the source routers, one probe per target, kept in Source,
 * Collector, ProbeGroup, Target, IpEcho and polled through PolledData
 * (ProbeVsPollId); each configure and delete written to ProbeConfigHistory.
 * What it asks a router it asks over SNMP (SnmpTarget): the router's system
 * description and uptime, its write community, and its rttMon operations.
 */
package com.adventnet.me.opmanager.ipsla;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.wifi.mediation.beans.IpslaUDPEchoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class ConfigureIPSLAMonitor {

	/** The name of the target list offered where none is kept. */
	public static final String DEFAULT_TARGETLIST_NAME = "Default";

	/** The column of the router's operations that names them: rttMonCtrlAdminStatus. */
	private static final String ADMIN_STATUS = ".1.3.6.1.4.1.9.9.42.1.2.1.1.9";

	private static final ConfigureIPSLAMonitor INSTANCE = new ConfigureIPSLAMonitor();

	public static ConfigureIPSLAMonitor getInstance() {
		return INSTANCE;
	}

	public boolean doesCollectorExist(String name) {
		return Db.row("SELECT 1 FROM Collector WHERE COLLECTORNAME = ?", name) != null;
	}

	/** The kept target lists: each list's name with its targets. */
	public static Properties getAllTargetList() {
		Properties lists = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT LISTNAME, TARGET FROM IpslaTargetList ORDER BY LISTNAME, TARGET")) {
			List targets = (List) lists.get(row.get("LISTNAME"));
			if (targets == null) {
				targets = new ArrayList();
				lists.put(row.get("LISTNAME"), targets);
			}
			targets.add(row.get("TARGET"));
		}
		return lists;
	}

	/** The device's name, displayName, ipAddress and SNMP settings (snmpPort, readCommunity, writeCommunity), or null. */
	public static Properties getMOProps(String name) {
		Properties props = Db.props("SELECT ManagedObject.NAME, ManagedObject.DISPLAYNAME, TopoObject.IPADDRESS FROM ManagedObject"
				+ " JOIN TopoObject ON TopoObject.NAME = ManagedObject.NAME WHERE ManagedObject.NAME = ?", name);
		if (props != null) {
			props.setProperty("displayName", props.getProperty("displayname", name));
			props.setProperty("ipAddress", props.getProperty("ipaddress"));
			props.putAll(snmpSettings(name));
		}
		return props;
	}

	/** The device's SNMP port and communities, as its SNMP credentials give them; else port 161, public and private. */
	private static Properties snmpSettings(String name) {
		Map<String, Object> row = Db.row("SELECT PORT, READCOMMUNITY, WRITECOMMUNITY FROM SnmpCredentialDetails JOIN SNMPCredentialMap ON"
				+ " SNMPCredentialMap.CREDENTIALID = SnmpCredentialDetails.CREDENTIALID JOIN ManagedObject ON ManagedObject.MOID = SNMPCredentialMap.MOID"
				+ " WHERE ManagedObject.NAME = ?", name);
		Properties settings = new Properties();
		settings.setProperty("snmpPort", row == null || row.get("PORT") == null ? "161" : row.get("PORT").toString());
		settings.setProperty("readCommunity", row == null || row.get("READCOMMUNITY") == null ? "public" : (String) row.get("READCOMMUNITY"));
		settings.setProperty("writeCommunity", row == null || row.get("WRITECOMMUNITY") == null ? "private" : (String) row.get("WRITECOMMUNITY"));
		return settings;
	}

	/** An SNMP target of the device's address, port and communities, with the IP SLA MIB of the MIB folder loaded. */
	public static SnmpTarget getSnmpTarget(Properties moProps) {
		SnmpTarget target = new SnmpTarget();
		try {
			target.loadMibs(NmsUtil.MIBDIR + "CISCO-RTTMON-MIB");
		} catch (IOException e) {
			System.err.println("The IP SLA MIB did not load: " + e.getMessage());
		}
		target.setTargetHost(moProps.getProperty("ipAddress"));
		target.setTargetPort(Integer.parseInt(moProps.getProperty("snmpPort")));
		target.setCommunity(moProps.getProperty("readCommunity"));
		target.setWriteCommunity(moProps.getProperty("writeCommunity"));
		return target;
	}

	/** The router's IOS version (IOSVERSION, from its sysDescr) and uptime (SYSUPTIME, hundredths); empty where it does not answer. */
	public static Map getSourceDetails(SnmpTarget target) {
		Map details = new HashMap();
		target.setObjectID(".1.3.6.1.2.1.1.1.0");
		String sysDescr = target.snmpGet();
		target.setObjectID(".1.3.6.1.2.1.1.3.0");
		String upTime = sysDescr == null ? null : target.snmpGet();
		if (upTime != null) {
			details.put("SYSUPTIME", Long.valueOf(upTime));
			int at = sysDescr.indexOf("Version ");
			if (at >= 0) {
				details.put("IOSVERSION", sysDescr.substring(at + 8).split("[ ,]")[0]);
			}
		}
		return details;
	}

	public static Map getSourceDetails(String source) {
		return getSourceDetails(getSnmpTarget(getMOProps(source)));
	}

	public static String getSourceIp(String source) {
		Properties props = getMOProps(source);
		return props == null ? null : props.getProperty("ipAddress");
	}

	/** 0 where the router takes a set (of its sysContact, to what it is) in that community, else 1. */
	public static int checkSnmp(String host, String writeCommunity, int port) {
		SnmpTarget target = new SnmpTarget();
		target.setTargetHost(host);
		target.setTargetPort(port);
		target.setCommunity(writeCommunity);
		target.setWriteCommunity(writeCommunity);
		target.setObjectID(".1.3.6.1.2.1.1.4.0");
		String contact = target.snmpGet();
		return contact != null && target.snmpSet(contact) != null ? 0 : 1;
	}

	/** The instance OIDs of a column of the router's table, walked in its read community. */
	public static String[] queryTableColumn(String column, String source) {
		SnmpTarget target = getSnmpTarget(getMOProps(source));
		List instances = new ArrayList();
		target.setObjectID(column);
		while (target.snmpGetNext() != null && target.getObjectID().startsWith(column + ".")) {
			instances.add(target.getObjectID());
		}
		return (String[]) instances.toArray(new String[0]);
	}

	/** Keeps a monitor: one collector named as the first operation, one probe, target and polled monitor for each. */
	public void configure(IpslaUDPEchoBean[] operations, Properties props) {
		int type = "Voip".equals(props.get("type")) ? 9 : 1;
		String source = props.getProperty("source");
		Db.update("MERGE INTO Source (SOURCENAME) KEY (SOURCENAME) VALUES (?)", source);
		long sourceId = ((Number) Db.row("SELECT SOURCE_ID FROM Source WHERE SOURCENAME = ?", source).get("SOURCE_ID")).longValue();
		long group = ((Number) Db.row("SELECT NEXT VALUE FOR ProbeGroupIds AS ID").get("ID")).longValue();
		Db.update("INSERT INTO Collector (COLLECTORNAME, POLLINTERVAL, SOURCE_ID, COLLECTORTYPE_ID, PROBEGROUP_ID) VALUES (?, ?, ?, ?, ?)",
				props.get("collectorName"), operations[0].getPollingPeriod(), sourceId, type, group);
		for (int i = 0; i < operations.length; i++) {
			IpslaUDPEchoBean operation = operations[i];
			long target = Db.insert("INSERT INTO Target (TARGETNAME) VALUES (?)", operation.getTargetHost());
			long probe = Db.insert("INSERT INTO ProbeGroup (PROBEGROUP_ID, TARGET_ID) VALUES (?, ?)", group, target);
			Db.update("INSERT INTO IpEcho (PROBE_ID, TARGET_ID, OPERATIONID, SOURCEPORT) VALUES (?, ?, ?, ?)", probe, target,
					operation.getOperationId(), operation.getSourcePort() < 0 ? null : operation.getSourcePort());
			long poll = Db.insert("INSERT INTO PolledData (NAME, AGENT, OID, PERIOD, PARENTOBJ, TIMEVAL) VALUES (?, ?, ?, ?, ?, ?)",
					"IpSla_" + probe, source, ADMIN_STATUS + "." + operation.getOperationId(), operation.getPollingPeriod(), source,
					System.currentTimeMillis() + operation.getPollingPeriod() * 1000L);
			Db.update("INSERT INTO ProbeVsPollId (PROBE_ID, POLLID) VALUES (?, ?)", probe, poll);
			history(operation.getName(), source, operation.getTargetHost(), "Configured", type);
		}
	}

	/** Deletes the monitors of that name with their probes, targets and polled monitors. */
	public void deleteIPSLAMonitor(String name) {
		for (Map<String, Object> probe : Db.rows("SELECT ProbeGroup.PROBE_ID, ProbeGroup.TARGET_ID, TARGETNAME, SOURCENAME, COLLECTORTYPE_ID"
				+ " FROM Collector JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID JOIN ProbeGroup ON ProbeGroup.PROBEGROUP_ID ="
				+ " Collector.PROBEGROUP_ID JOIN Target ON Target.TARGET_ID = ProbeGroup.TARGET_ID WHERE COLLECTORNAME = ?", name)) {
			Object id = probe.get("PROBE_ID");
			Db.update("DELETE FROM PolledData WHERE ID IN (SELECT POLLID FROM ProbeVsPollId WHERE PROBE_ID = ?)", id);
			Db.update("DELETE FROM ProbeVsPollId WHERE PROBE_ID = ?", id);
			Db.update("DELETE FROM IpEcho WHERE PROBE_ID = ?", id);
			Db.update("DELETE FROM ProbeGroup WHERE PROBE_ID = ?", id);
			Db.update("DELETE FROM Target WHERE TARGET_ID = ?", probe.get("TARGET_ID"));
			history(name, (String) probe.get("SOURCENAME"), (String) probe.get("TARGETNAME"), "Deleted",
					((Number) probe.get("COLLECTORTYPE_ID")).intValue());
		}
		Db.update("DELETE FROM Collector WHERE COLLECTORNAME = ?", name);
	}

	private static void history(String collector, String source, String target, String status, int type) {
		Db.update("INSERT INTO ProbeConfigHistory (COLLECTORNAME, ERRORTYPE, SOURCENAME, TARGETNAME, TIME, STATUS, OPERATION_TYPE)"
				+ " VALUES (?, 5, ?, ?, ?, ?, ?)", collector, source, target, System.currentTimeMillis(), status, type);
	}

	/** The device's IP SLA monitors as a source router: each probe's ProbeID with its collectorName and targetName. */
	public static Vector getIPSLAMonitorProps(String deviceName) {
		Vector probes = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT ProbeGroup.PROBE_ID, COLLECTORNAME, TARGETNAME FROM Source JOIN Collector ON"
				+ " Collector.SOURCE_ID = Source.SOURCE_ID JOIN ProbeGroup ON ProbeGroup.PROBEGROUP_ID = Collector.PROBEGROUP_ID JOIN Target ON"
				+ " Target.TARGET_ID = ProbeGroup.TARGET_ID WHERE SOURCENAME = ? ORDER BY ProbeGroup.PROBE_ID", deviceName)) {
			Properties probe = new Properties();
			probe.put("ProbeID", row.get("PROBE_ID"));
			probe.put("collectorName", row.get("COLLECTORNAME"));
			probe.put("targetName", row.get("TARGETNAME"));
			probes.add(probe);
		}
		return probes;
	}
}
