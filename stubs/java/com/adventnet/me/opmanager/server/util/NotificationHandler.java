/*
 * Stand-in for the monitoring server's notification handler: the notification
 * profiles and what is offered to them, kept in the stand-in server's
 * database: each profile with its action's fields (NotificationProfile), its
 * associations to devices under a criteria (ProfileAssociation) and their time
 * windows (NotificationTimeWindow). A profile's action is tried here: mail
 * through JavaMail, a command run on this machine, a syslog message as a UDP
 * datagram, a trap through snmp4j; a tweet is recorded.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.nms.util.PureUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import standin.Db;
import standin.StandInServer;

public class NotificationHandler {

	private static final NotificationHandler INSTANCE = new NotificationHandler();

	/** The profiles' actions (ACTIONNAME), and for each: the name of its table of profiles, its name and its heading on the pages. */
	public static String[] profileTypes = { "Send Email", "Send SMS", "Send Modem SMS", "Run Program", "Run System Command", "Log a Ticket",
			"Web Alarm", "Send Tweet", "Send SysLog", "Send Trap" };

	public static String[] TABLENAMES = { "EmailProfile", "SMSProfile", "ModemSMSProfile", "RunProgramProfile", "SysCommandProfile",
			"TicketProfile", "WebAlarmProfile", "TweetProfile", "SysLogProfile", "TrapProfile" };

	public static String[] titleNames = { "Email", "SMS", "Modem SMS", "Run Program", "Run System Command", "Log a Ticket", "Web Alarm",
			"Twitter", "Syslog", "Trap" };

	public static String[] titles = { "Email Profiles", "SMS Profiles", "Modem SMS Profiles", "Run Program Profiles",
			"Run System Command Profiles", "Log a Ticket Profiles", "Web Alarm Profiles", "Twitter Profiles", "Syslog Profiles",
			"Trap Profiles" };

	public static NotificationHandler getInstance() {
		return INSTANCE;
	}

	/** Offers the TCP services, each name with its name_port, to the notification profiles. */
	public void insertServicesList(Properties services) {
		for (Enumeration names = services.keys(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			offer("SERVICES", name, services.getProperty(name));
		}
	}

	/** Offers the Windows services, by display name, to the notification profiles. */
	public void insertNTServicesList(Vector services) {
		for (int i = 0; i < services.size(); i++) {
			offer("NTSERVICES", (String) services.get(i), (String) services.get(i));
		}
	}

	/** Offers the Windows event log rules, by id, to the notification profiles. */
	public void insertEventLogRules(Vector ruleIDs) {
		for (int i = 0; i < ruleIDs.size(); i++) {
			offer("EVENTLOGRULES", (String) ruleIDs.get(i), (String) ruleIDs.get(i));
		}
	}

	private static void offer(String task, String name, String serviceKey) {
		Db.update("MERGE INTO NotificationServices (TASK, NAME, SERVICEKEY) KEY (TASK, NAME) VALUES (?, ?, ?)", task, name, serviceKey);
	}

	/** The notification profiles by their action: each a profileType with its list of profiles (profileName, profileID). */
	public Vector getProfiles() {
		Vector profiles = new Vector();
		Properties type = null;
		for (Map<String, Object> row : Db.rows("SELECT PROFILEID, PROFILENAME, ACTIONNAME FROM NotificationProfile ORDER BY ACTIONNAME, PROFILENAME")) {
			if (type == null || !type.get("profileType").equals(String.valueOf(row.get("ACTIONNAME")))) {
				type = new Properties();
				type.put("profileType", String.valueOf(row.get("ACTIONNAME")));
				type.put("list", new Vector());
				profiles.add(type);
			}
			Properties profile = new Properties();
			profile.setProperty("profileName", (String) row.get("PROFILENAME"));
			profile.setProperty("profileID", row.get("PROFILEID").toString());
			((Vector) type.get("list")).add(profile);
		}
		return profiles;
	}

	/** Each notification profile's name, with its action. */
	public Properties getAllProfileList() {
		Properties profiles = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT PROFILENAME, ACTIONNAME FROM NotificationProfile")) {
			profiles.setProperty((String) row.get("PROFILENAME"), (String) row.get("ACTIONNAME"));
		}
		return profiles;
	}

	/**
	 * Associates the profile, under the criteria, to the devices (or URLs) that it does not cover yet; answers each one's result,
	 * failed where there is no such profile.
	 */
	public Properties associateProfileToDevices(long profileId, long criteriaId, Vector devices) {
		boolean profile = Db.row("SELECT PROFILEID FROM NotificationProfile WHERE PROFILEID = ?", profileId) != null;
		Properties results = new Properties();
		for (int i = 0; i < devices.size(); i++) {
			String device = (String) devices.get(i);
			if (profile) {
				Db.update("INSERT INTO ProfileAssociation (PROFILEID, AGENT, CRITERIAID) SELECT ?, ?, ? WHERE NOT EXISTS"
						+ " (SELECT * FROM ProfileAssociation WHERE PROFILEID = ? AND AGENT = ? AND CRITERIAID = ?)", profileId, device,
						criteriaId, profileId, device, criteriaId);
			}
			results.put(device, BulkOperationsUtil.result(device, profile, profile ? "Profile associated" : "No such profile"));
		}
		return results;
	}

	/** Gives each device the profile's time window, as associateTimeWindow gives one; without one (null) they are notified at any time. */
	public void associateTimeWindowToDevices(long profileId, long criteriaId, Vector devices, Properties results, Properties timeWindow) {
		for (int i = 0; timeWindow != null && i < devices.size(); i++) {
			associateTimeWindow(profileId, criteriaId, (String) devices.get(i), timeWindow);
		}
	}

	/** Each profile table's image on the pages. */
	public HashMap getProfileImagesMap() {
		HashMap images = new HashMap();
		for (String table : TABLENAMES) {
			images.put(table, "/webclient/common/images/" + table + ".gif");
		}
		return images;
	}

	/** Associates the profiles of those ids (those that exist, each once) to the URL monitor under its name. */
	public void addURLProfile(String[] profileIDs, String name) {
		for (String id : profileIDs) {
			Db.update("INSERT INTO ProfileAssociation (PROFILEID, AGENT) SELECT PROFILEID, ? FROM NotificationProfile WHERE PROFILEID = ?"
					+ " AND NOT EXISTS (SELECT * FROM ProfileAssociation WHERE PROFILEID = ? AND AGENT = ?)", name, Long.parseLong(id),
					Long.parseLong(id), name);
		}
	}

	/** The ids of the profiles associated to the device or URL, as text. */
	public Vector getAssociatedProfileIds(String name) {
		Vector ids = new Vector();
		for (Object profile : getAssociatedProfile(name)) {
			ids.add(((Properties) profile).getProperty("profileId"));
		}
		return ids;
	}

	/** The profiles associated to the device or URL: each one's actionName, profileId and profileName. */
	public Vector getAssociatedProfile(String name) {
		Vector profiles = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT DISTINCT p.PROFILEID, p.PROFILENAME, p.ACTIONNAME FROM NotificationProfile p"
				+ " JOIN ProfileAssociation a ON a.PROFILEID = p.PROFILEID WHERE a.AGENT = ? ORDER BY p.PROFILEID", name)) {
			Properties profile = new Properties();
			profile.setProperty("profileId", row.get("PROFILEID").toString());
			profile.setProperty("profileName", (String) row.get("PROFILENAME"));
			profile.setProperty("actionName", String.valueOf(row.get("ACTIONNAME")));
			profiles.add(profile);
		}
		return profiles;
	}

	/** Removes every profile's association to the device or URL. */
	public void deleteAssociatedProfile(String name) {
		Db.update("DELETE FROM ProfileAssociation WHERE AGENT = ?", name);
	}

	/** The mobile number of the SMS settings, or null where none are saved. */
	public String getSMSMobileNo() {
		Map<String, Object> row = Db.row("SELECT MOBILENO FROM SMSSettings");
		return row == null ? null : (String) row.get("MOBILENO");
	}

	/** A profile's fields and their columns in NotificationProfile. */
	private static final String[][] FIELDS = { { "server", "MAILSERVER" }, { "portNumber", "MAILSERVERPORT" }, { "username", "USERNAME" },
			{ "password", "PASSWORD" }, { "toAddress", "TOADDRESS" }, { "fromAddress", "FROMADDRESS" }, { "subject", "SUBJECT" },
			{ "message", "MESSAGE" }, { "MAILFORMAT", "MAILFORMAT" }, { "command", "COMMAND" }, { "arguments", "ARGUMENTS" },
			{ "append", "APPEND" }, { "errappend", "ERRAPPEND" }, { "toNumber", "TONUMBER" }, { "soundFile", "SOUNDFILE" },
			{ "userNames", "USERNAMES" }, { "user", "TWITTERUSER" }, { "sysLogHost", "SYSLOGHOST" }, { "sysLogPort", "SYSLOGPORT" },
			{ "facility", "FACILITY" }, { "severity", "SEVERITY" }, { "variables", "VARIABLES" }, { "peername", "PEERNAME" },
			{ "trap_port", "TRAP_PORT" }, { "community", "COMMUNITY" }, { "version", "SNMPVERSION" }, { "varbind", "VARBIND" },
			{ "ticketCategory", "TICKETCATEGORY" }, { "ticketSubCategory", "TICKETSUBCATEGORY" }, { "ticketItem", "TICKETITEM" },
			{ "ticketPriority", "TICKETPRIORITY" }, { "ticketTechnician", "TICKETTECHNICIAN" }, { "ticketGrpTech", "TICKETGRPTECH" } };

	/** The day columns of NotificationTimeWindow, in the order of the days of a time window. */
	private static final String[] DAYS = { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY" };

	/** Whether a profile has that name. */
	public boolean checkProfile(String profileName) {
		return getProfileID(profileName) != 0;
	}

	/** The profile's name, or null where there is no such profile. */
	public String getProfileName(long profileId) {
		Map<String, Object> row = Db.row("SELECT PROFILENAME FROM NotificationProfile WHERE PROFILEID = ?", profileId);
		return row == null ? null : (String) row.get("PROFILENAME");
	}

	/** The id of the profile of that name, or 0 where there is none. */
	public long getProfileID(String profileName) {
		Map<String, Object> row = Db.row("SELECT PROFILEID FROM NotificationProfile WHERE PROFILENAME = ?", profileName);
		return row == null ? 0 : ((Number) row.get("PROFILEID")).longValue();
	}

	/** The devices (and URLs) associated to the profile: devicesList (names) and deviceDisplayList (display names). */
	public HashMap getProfileAssociatedDevices(String profileId) {
		Properties lists = Db.lists("SELECT DISTINCT a.AGENT, COALESCE(m.DISPLAYNAME, a.AGENT) FROM ProfileAssociation a LEFT JOIN ManagedObject m"
				+ " ON m.NAME = a.AGENT WHERE a.PROFILEID = ? ORDER BY a.AGENT", profileId);
		HashMap devices = new HashMap();
		devices.put("devicesList", lists.get("list"));
		devices.put("deviceDisplayList", lists.get("displayList"));
		return devices;
	}

	/** Removes the profile's associations to the devices, each with its time window and repeat settings; answers each device's result. */
	public Properties deleteAssociatedProfiles(String[] devices, long profileId) {
		Properties results = new Properties();
		for (int i = 0; devices != null && i < devices.length; i++) {
			boolean removed = false;
			while (deleteAssociatedProfile(profileId, devices[i])) {
				removed = true;
			}
			results.put(devices[i], BulkOperationsUtil.result(devices[i], removed, removed ? "Profile removed" : "Profile not associated"));
		}
		return results;
	}

	/** Stores a new profile (name, profileType and the type's fields); its id. */
	public long addProfile(Properties profile) {
		long profileId = Db.insert("INSERT INTO NotificationProfile (PROFILENAME, ACTIONNAME) VALUES (?, ?)", profile.getProperty("name"),
				profile.getProperty("profileType"));
		updateProfile(profile, profile.getProperty("profileType"), profileId);
		return profileId;
	}

	/** Gives the profile the name, the action and the action's fields of the properties (the others emptied). */
	public void updateProfile(Properties profile, String profileType, long profileId) {
		Db.update("UPDATE NotificationProfile SET PROFILENAME = ?, ACTIONNAME = ? WHERE PROFILEID = ?", profile.getProperty("name"), profileType,
				profileId);
		for (String[] field : FIELDS) {
			Object value = profile.get(field[0]);
			if (value instanceof String[]) {
				value = String.join(",", (String[]) value);
			}
			Db.update("UPDATE NotificationProfile SET " + field[1] + " = ? WHERE PROFILEID = ?", value, profileId);
		}
	}

	/** The profile: profileID, name, profileType and the fields it has; null for no such profile. */
	public Properties getProfile(long profileId) {
		Map<String, Object> row = Db.row("SELECT * FROM NotificationProfile WHERE PROFILEID = ?", profileId);
		if (row == null) {
			return null;
		}
		Properties profile = new Properties();
		profile.setProperty("profileID", String.valueOf(profileId));
		profile.setProperty("name", (String) row.get("PROFILENAME"));
		profile.setProperty("profileType", (String) row.get("ACTIONNAME"));
		for (String[] field : FIELDS) {
			Object value = row.get(field[1]);
			if (value != null) {
				profile.put(field[0], field[0].equals("userNames") ? ((String) value).split(",") : value);
			}
		}
		return profile;
	}

	/** Deletes the profile with its associations; false for no such profile. */
	public boolean deleteProfile(long profileId) {
		for (Map<String, Object> row : Db.rows("SELECT AGENT FROM ProfileAssociation WHERE PROFILEID = ?", profileId)) {
			deleteAssociatedProfile(profileId, (String) row.get("AGENT"));
		}
		return Db.update("DELETE FROM NotificationProfile WHERE PROFILEID = ?", profileId) > 0;
	}

	/** Takes the profile off the device or URL (with its time window and repeat settings); false where it was not on it. */
	public boolean deleteAssociatedProfile(long profileId, String deviceName) {
		long associationId = getAssociationId(profileId, deviceName);
		Db.update("DELETE FROM NotificationTimeWindow WHERE ASSOCIATIONID = ?", associationId);
		Db.update("DELETE FROM DelayedNotificationDetails WHERE ASSOCIATIONID = ?", associationId);
		Db.update("DELETE FROM RecurringNotificationDetails WHERE ASSOCIATIONID = ?", associationId);
		return Db.update("DELETE FROM ProfileAssociation WHERE ID = ?", associationId) > 0;
	}

	/** Whether the profile is on the device. */
	public boolean checkProfile(long profileId, String deviceName) {
		return getAssociationId(profileId, deviceName) != 0;
	}

	/** The id of the profile's association to the device, 0 where it is not on it. */
	public long getAssociationId(long profileId, String deviceName) {
		Map<String, Object> row = Db.row("SELECT ID FROM ProfileAssociation WHERE PROFILEID = ? AND AGENT = ?", profileId, deviceName);
		return row == null ? 0 : (Long) row.get("ID");
	}

	/** Puts the profile on the device under the criteria; the association's id, 0 where there is no such profile. */
	public long associateProfileToDevice(long profileId, long criteriaId, String deviceName) {
		if (getProfileName(profileId) == null) {
			return 0;
		}
		return Db.insert("INSERT INTO ProfileAssociation (PROFILEID, AGENT, CRITERIAID) VALUES (?, ?, ?)", profileId, deviceName, criteriaId);
	}

	/** Gives the profile's association to the device the criteria; its id, 0 where the profile is not on the device. */
	public long updateProfileCriteriaToDevice(long profileId, long criteriaId, String deviceName) {
		long associationId = getAssociationId(profileId, deviceName);
		Db.update("UPDATE ProfileAssociation SET CRITERIAID = ? WHERE ID = ?", criteriaId, associationId);
		return associationId;
	}

	/** Whether the profile has a time window on the device. */
	public boolean isUpdateForThisTimeWindow(long profileId, String deviceName) {
		return Db.row("SELECT ASSOCIATIONID FROM NotificationTimeWindow WHERE ASSOCIATIONID = ?", getAssociationId(profileId, deviceName)) != null;
	}

	/**
	 * Gives the profile on the device the time window (twoption Timewindow: from startTime to endTime on the selectedDays, one
	 * Boolean per day from Sunday); any other twoption notifies at any time. False where the profile is not on the device.
	 */
	public boolean associateTimeWindow(long profileId, long criteriaId, String deviceName, Properties timeWindow) {
		long associationId = getAssociationId(profileId, deviceName);
		if (associationId == 0) {
			return false;
		}
		Db.update("DELETE FROM NotificationTimeWindow WHERE ASSOCIATIONID = ?", associationId);
		if ("Timewindow".equals(timeWindow.getProperty("twoption"))) {
			Boolean[] days = (Boolean[]) timeWindow.get("selectedDays");
			Db.update("INSERT INTO NotificationTimeWindow (ASSOCIATIONID, STARTTIME, ENDTIME, " + String.join(", ", DAYS)
					+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", associationId, timeWindow.getProperty("startTime"), timeWindow.getProperty("endTime"),
					days[0], days[1], days[2], days[3], days[4], days[5], days[6]);
		}
		return true;
	}

	public boolean updateTimeWindowForThisDevice(long profileId, long criteriaId, String deviceName, Properties timeWindow) {
		return associateTimeWindow(profileId, criteriaId, deviceName, timeWindow);
	}

	/** Adds to the data object the time window (startTime, endTime, selectedDays: one Boolean per day from Sunday) of the association id. */
	public void associateTimeWindowToProfile(DataObject data, Properties timeWindow) throws DataAccessException {
		Row row = new Row("NotificationTimeWindow");
		row.set("ASSOCIATIONID", timeWindow.get("id"));
		updateTimeWindowToProfile(row, timeWindow);
		data.addRow(row);
	}

	/** The time window row takes startTime, endTime and selectedDays. */
	public void updateTimeWindowToProfile(Row row, Properties timeWindow) {
		row.set("STARTTIME", timeWindow.getProperty("startTime"));
		row.set("ENDTIME", timeWindow.getProperty("endTime"));
		Boolean[] days = (Boolean[]) timeWindow.get("selectedDays");
		for (int i = 0; i < DAYS.length; i++) {
			row.set(DAYS[i], days[i]);
		}
	}

	/** The profile's time window on the device: its NotificationTimeWindow row. */
	public DataObject getTimeWindowDO(long profileId, String deviceName) throws DataAccessException {
		return DataAccess.get("NotificationTimeWindow", new Criteria(new Column("NotificationTimeWindow", "ASSOCIATIONID"),
				getAssociationId(profileId, deviceName), QueryConstants.EQUAL));
	}

	/** Tries the profile's action (profileType and its fields) once; what came of it. */
	public String testProfile(Properties profile) {
		String type = profile.getProperty("profileType");
		try {
			if (type.equals("Send Email") || type.equals("Send SMS")) {
				Properties props = new Properties();
				props.setProperty("mail.smtp.host", profile.getProperty("server"));
				props.setProperty("mail.smtp.port", profile.getProperty("portNumber"));
				MimeMessage mail = new MimeMessage(Session.getInstance(props));
				mail.setFrom(new InternetAddress(profile.getProperty("fromAddress")));
				mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(profile.getProperty("toAddress")));
				mail.setSubject(profile.getProperty("subject"));
				mail.setText(profile.getProperty("message"));
				Transport.send(mail);
				return "Mail sent to " + profile.getProperty("toAddress");
			}
			if (type.equals("Run Program") || type.equals("Run System Command")) {
				return run(profile.getProperty("command"), Long.parseLong(profile.getProperty("timeout")),
						"true".equals(profile.getProperty("append")), "true".equals(profile.getProperty("errappend")));
			}
			if (type.equals("Send SysLog")) {
				int priority = Integer.parseInt(profile.getProperty("facility")) * 8 + Integer.parseInt(profile.getProperty("severity"));
				byte[] message = ("<" + priority + ">" + profile.getProperty("variables")).getBytes(StandardCharsets.UTF_8);
				try (DatagramSocket socket = new DatagramSocket()) {
					socket.send(new DatagramPacket(message, message.length, InetAddress.getByName(profile.getProperty("sysLogHost")),
							Integer.parseInt(profile.getProperty("sysLogPort"))));
				}
				return "Syslog message sent to " + profile.getProperty("sysLogHost") + ":" + profile.getProperty("sysLogPort");
			}
			if (type.equals("Send Trap")) {
				sendTrap(profile);
				return "Trap sent to " + profile.getProperty("peername") + ":" + profile.getProperty("trap_port");
			}
			if (type.equals("Send Tweet")) {
				StandInServer.record("twitter", "tweet", profile.getProperty("user") + ": " + profile.getProperty("message"));
				return "Tweet sent to " + profile.getProperty("user");
			}
			return "No test for " + type;
		} catch (Exception e) {
			return "Failed: " + e;
		}
	}

	/** Runs the command through the system shell, stopped after the timeout (ms): its exit code and, where asked, its output and errors. */
	private static String run(String command, long timeout, boolean output, boolean errors) throws Exception {
		boolean windows = System.getProperty("os.name").startsWith("Windows");
		Process process = new ProcessBuilder(windows ? new String[] { "cmd", "/c", command } : new String[] { "/bin/sh", "-c", command })
				.directory(new File(PureUtils.rootDir)).start();
		if (!process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
			process.destroyForcibly();
			return "Command timed out after " + timeout + " ms";
		}
		return "Exit code " + process.exitValue() + (output ? "\n" + read(process.getInputStream()) : "")
				+ (errors ? "\n" + read(process.getErrorStream()) : "");
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString(StandardCharsets.UTF_8.name()).trim();
	}

	/** A test trap (snmpTraps, with the varbind text as sysDescr) to the peer, in SNMP v1 or (any other version) v2c. */
	private static void sendTrap(Properties profile) throws Exception {
		boolean v1 = "v1".equalsIgnoreCase(profile.getProperty("version"));
		PDU pdu = v1 ? new PDUv1() : new PDU();
		pdu.setType(v1 ? PDU.V1TRAP : PDU.TRAP);
		if (v1) {
			((PDUv1) pdu).setEnterprise(SnmpConstants.snmpTraps);
			((PDUv1) pdu).setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
		} else {
			pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(0)));
			pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, SnmpConstants.snmpTraps));
		}
		pdu.add(new VariableBinding(SnmpConstants.sysDescr, new OctetString(profile.getProperty("varbind"))));
		CommunityTarget target = new CommunityTarget(new UdpAddress(InetAddress.getByName(profile.getProperty("peername")),
				Integer.parseInt(profile.getProperty("trap_port"))), new OctetString(profile.getProperty("community")));
		target.setVersion(v1 ? SnmpConstants.version1 : SnmpConstants.version2c);
		try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
			snmp.send(pdu, target);
		}
	}
}
