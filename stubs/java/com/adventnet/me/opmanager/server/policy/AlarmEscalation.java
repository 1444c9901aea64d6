/*
 * Stand-in for the monitoring server's alarm escalation rule: when it runs,
 * each alarm (Alert) of the rule's severity and category (Any: all), on a
 * device of its business view where it names one, that has stood longer
 * than the rule's alarm life (alarmLifeUnit Hours, else minutes), is mailed
 * once through the rule's SMTP server to its toAddress; EscalatedAlerts keeps
 * what was mailed.
 */
package com.adventnet.me.opmanager.server.policy;

import com.adventnet.management.policydb.PolicyEvent;
import com.adventnet.management.policydb.PolicyObject;
import com.adventnet.nms.smtp.SmtpMailer;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class AlarmEscalation extends PolicyObject {

	public void execute(PolicyEvent event) {
		Properties rule = getProperties();
		long life = Long.parseLong(rule.getProperty("alarmLife").trim()) * 60000L;
		if (rule.getProperty("alarmLifeUnit", "").toLowerCase().startsWith("hour")) {
			life *= 60;
		}
		String category = rule.getProperty("category");
		String view = rule.getProperty("selectedBV") + "_bview.netmap";
		for (Map<String, Object> alert : Db.rows("SELECT ID, ENTITY, MESSAGE FROM Alert WHERE SEVERITY = ? AND (? = 'Any' OR CATEGORY = ?)"
				+ " AND MODTIME <= ? AND ID NOT IN (SELECT ALERTID FROM EscalatedAlerts WHERE POLICYNAME = ?)"
				+ " AND (NOT EXISTS (SELECT * FROM MapDB WHERE NAME = ?) OR ENTITY IN (SELECT NAME FROM MapSymbol WHERE MAPNAME = ?))"
				+ " ORDER BY ID", Integer.parseInt(rule.getProperty("severity")), category, category, System.currentTimeMillis() - life,
				getName(), view, view)) {
			try {
				new SmtpMailer(rule.getProperty("server"), rule.getProperty("fromAddress"), rule.getProperty("toAddress").split(","),
						rule.getProperty("subject"), null, rule.getProperty("username"), rule.getProperty("password"),
						rule.getProperty("portNumber"), "true".equals(rule.getProperty("securemode")))
						.sendMessage(rule.getProperty("message") + "\n" + alert.get("ENTITY") + ": " + alert.get("MESSAGE"));
				Db.update("INSERT INTO EscalatedAlerts (POLICYNAME, ALERTID, TOADDRESS, TIME) VALUES (?, ?, ?, ?)", getName(), alert.get("ID"),
						rule.getProperty("toAddress"), System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
