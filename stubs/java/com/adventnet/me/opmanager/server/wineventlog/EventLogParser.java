/*
 * Stand-in for the monitoring server's Windows event log parser: the rules it
 * applies to each log (EventLogParserRules, a rule's id by the log's name),
 * kept in the stand-in server's database. Parsing events is not built.
 */
package com.adventnet.me.opmanager.server.wineventlog;

import standin.Db;

public class EventLogParser {

	private static final EventLogParser INSTANCE = new EventLogParser();

	public static EventLogParser getInstance() {
		return INSTANCE;
	}

	/** Applies the rule to the log from now on, in place of its former version. */
	public void addToCache(EventLogRule rule, String logFileName) {
		Db.update("MERGE INTO EventLogParserRules (RULEID, LOGFILENAME) KEY (RULEID) VALUES (?, ?)", rule.getRuleID(), logFileName);
	}

	public void deleteFromCache(String ruleID, String logFileName) {
		Db.update("DELETE FROM EventLogParserRules WHERE RULEID = ? AND LOGFILENAME = ?", Integer.valueOf(ruleID), logFileName);
	}
}
