/*
 * Stand-in for the monitoring server's notification handler: the notification
 * profiles and what is offered to them, kept in the stand-in server's
 * database.
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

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

	/** Gives the devices the time window of the profile's notifications; without one (null) they are notified at any time. */
	public void associateTimeWindowToDevices(long profileId, long criteriaId, Vector devices, Properties results, Properties timeWindow) {
		if (timeWindow != null) {
			StandInServer.record("server", "associateTimeWindowToDevices", Arrays.asList(profileId, criteriaId, devices, timeWindow));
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

	/** Removes the profile's association to the device or URL. */
	public void deleteAssociatedProfile(long profileID, String name) {
		Db.update("DELETE FROM ProfileAssociation WHERE PROFILEID = ? AND AGENT = ?", profileID, name);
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

	/** Removes the profile's associations to the devices; answers each device's result. */
	public Properties deleteAssociatedProfiles(String[] devices, long profileId) {
		Properties results = new Properties();
		for (int i = 0; devices != null && i < devices.length; i++) {
			boolean removed = Db.update("DELETE FROM ProfileAssociation WHERE PROFILEID = ? AND AGENT = ?", profileId, devices[i]) > 0;
			results.put(devices[i], BulkOperationsUtil.result(devices[i], removed, removed ? "Profile removed" : "Profile not associated"));
		}
		return results;
	}
}
