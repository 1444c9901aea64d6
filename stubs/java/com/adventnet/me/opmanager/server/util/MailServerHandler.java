/*
 * Stand-in for the monitoring server's mail server handler: the primary (1)
 * and secondary (2) mail-server settings kept in the stand-in server's
 * database, and a check that an SMTP server answers, through JavaMail.
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.Transport;

import standin.Db;

public class MailServerHandler {

	private static final MailServerHandler INSTANCE = new MailServerHandler();

	private static String failureReason;

	public static MailServerHandler getInstance() {
		return INSTANCE;
	}

	static Properties settings(int settingsId) {
		return Db.props("SELECT * FROM MailServerSettings WHERE SETTINGSID = ?", settingsId);
	}

	public static Properties getPrimaryMailServer() {
		return settings(1);
	}

	public static Properties getSecondaryMailServer() {
		return settings(2);
	}

	/** Whether an SMTP server answers at server:port, and takes the user name and password where one is given. */
	public static boolean checkMailServer(String server, String port, String userName, String password, boolean secure, String timeout) {
		return checkMailServer(server, port, userName, password, userName != null && userName.length() > 0, secure, timeout);
	}

	/**
	 * Whether an SMTP server answers at server:port, and takes the user name and password where it requires
	 * authentication; where it does not, getFailureReason tells why.
	 */
	public static boolean checkMailServer(String server, String port, String userName, String password, boolean requiresAuth,
			boolean secure, String timeout) {
		Properties props = new Properties();
		props.setProperty("mail.smtp.host", server);
		props.setProperty("mail.smtp.port", port);
		props.setProperty("mail.smtp.starttls.enable", String.valueOf(secure));
		if (timeout != null && timeout.matches("\\d+")) {
			props.setProperty("mail.smtp.connectiontimeout", String.valueOf(Long.parseLong(timeout) * 1000));
		}
		props.setProperty("mail.smtp.auth", String.valueOf(requiresAuth));
		try {
			Transport transport = Session.getInstance(props).getTransport("smtp");
			transport.connect(server, Integer.parseInt(port), requiresAuth ? userName : null, requiresAuth ? password : null);
			transport.close();
			return true;
		} catch (Exception e) {
			failureReason = e.toString();
			return false;
		}
	}

	/** Why the last failed check failed. */
	public static String getFailureReason() {
		return failureReason;
	}
}
