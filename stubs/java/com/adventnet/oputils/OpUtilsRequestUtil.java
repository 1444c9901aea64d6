/*
 * Stand-in for the requests to the integrated IP address manager: each is
 * recorded in the stand-in server's database (ProductRequests). Its web
 * settings (protocol, HTTP and HTTPS port) are its own, the settings
 * oputils.protocol, oputils.httpport and oputils.httpsport; the server keeps
 * the last it read in OpUtilsSettings.
 */
package com.adventnet.oputils;

import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import standin.Db;
import standin.StandInServer;

public class OpUtilsRequestUtil {

	public static void addModifyUser(Properties user) {
		StandInServer.record("oputils", "addModifyUser", user);
	}

	public static void deleteUser(String ticket, String userName) {
		StandInServer.record("oputils", "deleteUser", userName + " (" + ticket + ")");
	}

	public static void sendMailServerSettings(Properties settings) {
		StandInServer.record("oputils", "sendMailServerSettings", settings);
	}

	/**
	 * Without the parameter action: the web settings kept (PROTOCOL, HTTPPORT,
	 * HTTPSPORT). With it: the product's read and kept, with NEWPROTOCOL,
	 * NEWHTTPPORT, NEWHTTPSPORT where they changed, and MESSAGE; or
	 * ERROR_MESSAGE where the product gives none.
	 */
	public static Properties processAdminSettingsForm(HttpServletRequest request) {
		String[] columns = { "PROTOCOL", "HTTPPORT", "HTTPSPORT" };
		Properties answer = new Properties();
		Map<String, Object> kept = Db.row("SELECT PROTOCOL, HTTPPORT, HTTPSPORT FROM OpUtilsSettings");
		if (request.getParameter("action") == null) {
			for (int i = 0; kept != null && i < columns.length; i++) {
				answer.setProperty(columns[i], String.valueOf(kept.get(columns[i])));
			}
			return answer;
		}
		String[] given = { StandInServer.setting("oputils.protocol"), StandInServer.setting("oputils.httpport"), StandInServer.setting("oputils.httpsport") };
		boolean changed = kept == null;
		for (int i = 0; i < columns.length; i++) {
			if (given[i] == null || given[i].trim().isEmpty()) {
				StandInServer.record("oputils", "syncWebSettings", "none given");
				answer.setProperty("ERROR_MESSAGE", "The IP address manager gave no web settings");
				return answer;
			}
			changed |= kept != null && !given[i].equals(kept.get(columns[i]));
		}
		if (changed) {
			Db.update("DELETE FROM OpUtilsSettings");
			Db.update("INSERT INTO OpUtilsSettings (PROTOCOL, HTTPPORT, HTTPSPORT) VALUES (?, ?, ?)", (Object[]) given);
			for (int i = 0; i < columns.length; i++) {
				answer.setProperty("NEW" + columns[i], given[i]);
			}
		}
		StandInServer.record("oputils", "syncWebSettings", String.join(" ", given));
		answer.setProperty("MESSAGE", changed ? "The IP address manager's web settings were updated" : "The IP address manager's web settings are unchanged");
		return answer;
	}
}
