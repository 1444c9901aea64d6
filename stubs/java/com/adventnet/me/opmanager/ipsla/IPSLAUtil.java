/*
 * Stand-in for the monitoring server's IP SLA utilities: the echo and VoIP
 * templates (one row each, ID 1; defaults where none is saved), the threshold
 * limits and the notification profiles chosen for new monitors, the routers'
 * interfaces and VoIP ports, and the licence's questions, which it refuses.
 */
package com.adventnet.me.opmanager.ipsla;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import standin.Db;

public class IPSLAUtil {

	/** The echo template under the keys its readers use, each column of the saved row over its default. */
	public static Map getEchoSettingsTemplate() {
		Map template = new LinkedHashMap();
		template.put("EchoPayload", "28");
		template.put("Pollinterval", "60");
		template.put("Timeout", "5");
		template.put("EchoTos", "0");
		template.put("configurePathEcho", "false");
		Map<String, Object> row = Db.row("SELECT * FROM EchoSettingsTemplate WHERE ID = 1");
		String[][] columns = { { "ECHOPAYLOAD", "EchoPayload" }, { "POLL_INTERVAL", "Pollinterval" }, { "TIMEOUT", "Timeout" },
				{ "TYPE_OF_SERVICE", "EchoTos" }, { "ENABLE_PATH_ECHO", "configurePathEcho" } };
		return fill(template, row, columns);
	}

	/** The VoIP template under the keys its readers use (CodecId 1 G.711 u-law, 2 G.711 a-law, 3 G.729). */
	public static Map getVoipSettingsTemplate() {
		Map template = new LinkedHashMap();
		template.put("surcePort", "16384");
		template.put("pollInterval", "60");
		template.put("timeout", "5");
		template.put("VoipTos", "0");
		template.put("VoipMos", "1");
		template.put("CodecId", "2");
		Map<String, Object> row = Db.row("SELECT * FROM VOIPJitterSettingsTemplate WHERE ID = 1");
		String[][] columns = { { "SOURCE_PORT", "surcePort" }, { "POLL_INTERVAL", "pollInterval" }, { "TIMEOUT", "timeout" },
				{ "TYPE_OF_SERVICE", "VoipTos" }, { "MOS_ADV_FACTOR", "VoipMos" }, { "SIMULATED_VOIPCODECID", "CodecId" } };
		return fill(template, row, columns);
	}

	private static Map fill(Map template, Map<String, Object> row, String[][] columns) {
		for (int i = 0; row != null && i < columns.length; i++) {
			if (row.get(columns[i][0]) != null) {
				template.put(columns[i][1], row.get(columns[i][0]).toString());
			}
		}
		return template;
	}

	public static void saveEchoSettingsTemplate(Properties p) {
		Db.update("INSERT INTO EchoSettingsTemplate (ID, ECHOPAYLOAD, POLL_INTERVAL, TIMEOUT, TYPE_OF_SERVICE, ENABLE_PATH_ECHO)"
				+ " VALUES (1, ?, ?, ?, ?, ?)", p.get("ECHOPAYLOAD"), p.get("POLL_INTERVAL"), p.get("TIMEOUT"), p.get("TYPE_OF_SERVICE"),
				p.get("ENABLE_PATH_ECHO"));
	}

	public static void UpdateEchoSettingsTemplate(Properties p) {
		Db.update("UPDATE EchoSettingsTemplate SET ECHOPAYLOAD = ?, POLL_INTERVAL = ?, TIMEOUT = ?, TYPE_OF_SERVICE = ?, ENABLE_PATH_ECHO = ?"
				+ " WHERE ID = 1", p.get("ECHOPAYLOAD"), p.get("POLL_INTERVAL"), p.get("TIMEOUT"), p.get("TYPE_OF_SERVICE"),
				p.get("ENABLE_PATH_ECHO"));
	}

	public static void saveVoipSettingsTemplate(Properties p) {
		Db.update("INSERT INTO VOIPJitterSettingsTemplate (ID, SOURCE_PORT, DESTINATION_PORT, SIMULATED_VOIPCODECID, POLL_INTERVAL, TIMEOUT,"
				+ " TYPE_OF_SERVICE, MOS_ADV_FACTOR) VALUES (1, ?, ?, ?, ?, ?, ?, ?)", p.get("SOURCE_PORT"), p.get("DESTINATION_PORT"),
				p.get("SIMULATED_VOIPCODECID"), p.get("POLL_INTERVAL"), p.get("TIMEOUT"), p.get("TYPE_OF_SERVICE"), p.get("MOS_ADV_FACTOR"));
	}

	public static void UpdateVoipSettingsTemplate(Properties p) {
		Db.update("UPDATE VOIPJitterSettingsTemplate SET SOURCE_PORT = ?, DESTINATION_PORT = ?, SIMULATED_VOIPCODECID = ?, POLL_INTERVAL = ?,"
				+ " TIMEOUT = ?, TYPE_OF_SERVICE = ?, MOS_ADV_FACTOR = ? WHERE ID = 1", p.get("SOURCE_PORT"), p.get("DESTINATION_PORT"),
				p.get("SIMULATED_VOIPCODECID"), p.get("POLL_INTERVAL"), p.get("TIMEOUT"), p.get("TYPE_OF_SERVICE"), p.get("MOS_ADV_FACTOR"));
	}

	/** The saved threshold limits, each THRESHOLD_ID with its WARNING_LIMIT and ERROR_LIMIT. */
	public static List getThresholdTemplate() {
		List limits = new ArrayList();
		for (Map<String, Object> row : Db.rows("SELECT THRESHOLD_ID, WARNING_LIMIT, ERROR_LIMIT FROM IpslaThresholdLimits ORDER BY THRESHOLD_ID")) {
			Properties limit = new Properties();
			limit.putAll(row);
			limits.add(limit);
		}
		return limits;
	}

	public static void saveThresholdTemplate(Properties p) {
		Db.update("INSERT INTO IpslaThresholdLimits (THRESHOLD_ID, WARNING_LIMIT, ERROR_LIMIT) VALUES (?, ?, ?)", p.get("THRESHOLD_ID"),
				p.get("WARNING_LIMIT"), p.get("ERROR_LIMIT"));
	}

	public static void UpdateThresholdTemplate(Properties p) {
		Db.update("UPDATE IpslaThresholdLimits SET WARNING_LIMIT = ?, ERROR_LIMIT = ? WHERE THRESHOLD_ID = ?", p.get("WARNING_LIMIT"),
				p.get("ERROR_LIMIT"), p.get("THRESHOLD_ID"));
	}

	/** The notification profiles chosen for new monitors (status true), each a map with its profileid. */
	public static List getSelectedProfile() {
		List profiles = new ArrayList();
		for (Map<String, Object> row : Db.rows("SELECT PROFILEID FROM IPSLAUserSelectedProfile WHERE PROFILESTATUS = 'true' ORDER BY PROFILEID")) {
			Map profile = new LinkedHashMap();
			profile.put("profileid", row.get("PROFILEID").toString());
			profiles.add(profile);
		}
		return profiles;
	}

	public static void saveSelectedProfile(Properties p) {
		Db.update("INSERT INTO IPSLAUserSelectedProfile (PROFILEID, PROFILESTATUS) VALUES (?, ?)", p.get("profileId"), p.get("profilestatus"));
	}

	public static void updateSelectedProfile(Properties p) {
		Db.update("UPDATE IPSLAUserSelectedProfile SET PROFILESTATUS = ? WHERE PROFILEID = ?", p.get("profilestatus"), p.get("profileId"));
	}

	/** The number in the text, or -1 where it is none. */
	public static int getNumber(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** The rttMon operation type of a kind of monitor: 9 (jitter) for VoIP monitors, 1 (echo) for WAN monitors. */
	public static String getMonitorTypeConstant(String monitorType) {
		return "VoIPMonitor".equals(monitorType) ? "9" : "1";
	}

	/** The monitors (one per target) of that operation type, on one source router or (null) on all. */
	public static int getIpSLAMonitorCount(String type, String source) {
		return ((Number) Db.row("SELECT COUNT(*) AS N FROM ProbeGroup JOIN Collector ON Collector.PROBEGROUP_ID = ProbeGroup.PROBEGROUP_ID"
				+ " JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID WHERE Collector.COLLECTORTYPE_ID = ? AND SOURCENAME = COALESCE(?, SOURCENAME)",
				getNumber(type), source).get("N")).intValue();
	}

	/** The licence: no IP SLA add-on is registered. */
	public static boolean isRegistered(String type) {
		return false;
	}

	/** The licence: it allows no monitor. */
	public static boolean isAllowedToAddMonitors(String monitorType) {
		return false;
	}

	/** The licence: it allows no monitor. */
	public static boolean isAllowedToAddMonitors(String monitorType, int count) {
		return false;
	}

	/** The licence: it allows no monitor on a probe. */
	public static boolean isAllowedToAddMonitorsInProbe(String monitorType, int count, int existing) {
		return false;
	}

	/** When the probe's monitor is polled next, or null where the probe has none. */
	public static String getNextPollTime(String probeId) {
		Map<String, Object> row = Db.row("SELECT PolledData.TIMEVAL FROM ProbeVsPollId JOIN PolledData ON PolledData.ID = ProbeVsPollId.POLLID"
				+ " WHERE ProbeVsPollId.PROBE_ID = ?", (long) getNumber(probeId));
		return row == null || row.get("TIMEVAL") == null ? null : printDate(((Number) row.get("TIMEVAL")).longValue());
	}

	/** The addresses of the router's interfaces. */
	public static List getSrcInterfaceList(String source) {
		List addresses = new ArrayList();
		for (Map<String, Object> row : Db.rows("SELECT TopoObject.IPADDRESS FROM IpAddress JOIN TopoObject ON TopoObject.NAME = IpAddress.NAME"
				+ " WHERE IpAddress.PARENTNODE = ? ORDER BY IpAddress.NAME", source)) {
			addresses.add(row.get("IPADDRESS"));
		}
		return addresses;
	}

	/** Whether a VoIP monitor on the router already uses the port. */
	public static boolean isSourcePortOccupied(int port, String source) {
		return Db.row("SELECT 1 FROM IpEcho JOIN ProbeGroup ON ProbeGroup.PROBE_ID = IpEcho.PROBE_ID JOIN Collector ON"
				+ " Collector.PROBEGROUP_ID = ProbeGroup.PROBEGROUP_ID JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID"
				+ " WHERE IpEcho.SOURCEPORT = ? AND Source.SOURCENAME = ?", port, source) != null;
	}

	public static String printDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
