/*
 * Stand-in for the monitoring server's store of the mail-server settings: the
 * primary (1) and secondary (2) settings, rows of MailServerSettings in the
 * stand-in server's database, by their settings id.
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Properties;

import standin.Db;

public class RelationalMailServer {

	private static final RelationalMailServer INSTANCE = new RelationalMailServer();

	public static RelationalMailServer getInstance() {
		return INSTANCE;
	}

	/** The settings under their lower-case column names, or null where none are saved. */
	public Properties getMailServerSettings(int settingsId) {
		return MailServerHandler.settings(settingsId);
	}

	/** Saves the settings of props (settingsId, mailservername, mailserverport, …) in place of those of the same id. */
	public boolean updateMailServerSettings(Properties props) {
		return Db.update("MERGE INTO MailServerSettings (SETTINGSID, MAILSERVERNAME, MAILSERVERPORT, REQUIRESAUTH, MAILUSERNAME, MAILPASSWORD,"
				+ " FROMEMAILID, EMAILID, TIMEOUT, SECUREMODE) KEY (SETTINGSID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				Integer.valueOf(props.getProperty("settingsId")), props.getProperty("mailservername"), props.getProperty("mailserverport"),
				props.getProperty("requiresauth"), props.getProperty("mailusername"), props.getProperty("mailpassword"),
				props.getProperty("fromemailid"), props.getProperty("emailid"), props.getProperty("timeout"), props.getProperty("securemode")) == 1;
	}

	public boolean deleteMailServerSettings(int settingsId) {
		Db.update("DELETE FROM MailServerSettings WHERE SETTINGSID = ?", settingsId);
		return true;
	}
}
