/*
 * Stand-in for the monitoring server's SMTP mailer: sends a plain text mail
 * through JavaMail to the SMTP server that it is given.
 */
package com.adventnet.nms.smtp;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SmtpMailer {

	private final String server;
	private final String from;
	private final String[] to;
	private final String subject;
	private final String cc;
	private final String userName;
	private final String password;
	private final String port;
	private final boolean secure;

	public SmtpMailer(String server, String from, String[] to, String subject, String port) {
		this(server, from, to, subject, null, null, null, port, false);
	}

	public SmtpMailer(String server, String from, String[] to, String subject, String userName, String password, String port) {
		this(server, from, to, subject, null, userName, password, port, false);
	}

	/** cc: comma-separated copy addresses, empty or null for none. */
	public SmtpMailer(String server, String from, String[] to, String subject, String cc, String userName, String password, String port,
			boolean secure) {
		this.server = server;
		this.from = from;
		this.to = to;
		this.subject = subject;
		this.cc = cc;
		this.userName = userName;
		this.password = password;
		this.port = port;
		this.secure = secure;
	}

	public void sendMessage(String text) throws Exception {
		Properties props = new Properties();
		props.setProperty("mail.smtp.host", server);
		props.setProperty("mail.smtp.port", port);
		props.setProperty("mail.smtp.starttls.enable", String.valueOf(secure));
		boolean auth = userName != null && userName.length() > 0;
		props.setProperty("mail.smtp.auth", String.valueOf(auth));
		MimeMessage message = new MimeMessage(Session.getInstance(props));
		if (from == null || from.length() == 0) {
			message.setFrom();
		} else {
			message.setFrom(new InternetAddress(from));
		}
		for (String address : to) {
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
		}
		if (cc != null && cc.length() > 0) {
			message.addRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
		}
		message.setSubject(subject);
		message.setText(text);
		if (auth) {
			Transport.send(message, userName, password);
		} else {
			Transport.send(message);
		}
	}
}
