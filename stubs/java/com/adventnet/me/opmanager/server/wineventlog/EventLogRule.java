/*
 * Stand-in for the monitoring server's Windows event log rule: a holder of
 * the rule's fields, as EventLogDBUtil keeps them (EventLogRules).
 */
package com.adventnet.me.opmanager.server.wineventlog;

public class EventLogRule {

	private int ruleID;
	private String name;
	private int logFile;
	private String eventID;
	private String source;
	private String category;
	private String user;
	private String message;
	private int eventType;
	private int status;
	private int failureThreshold;
	private long thresholdInterval;

	public int getRuleID() {
		return ruleID;
	}

	public void setRuleID(int ruleID) {
		this.ruleID = ruleID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The id of the rule's log file. */
	public int getLogFile() {
		return logFile;
	}

	public void setLogFile(int logFile) {
		this.logFile = logFile;
	}

	public String getEventID() {
		return eventID;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The sum of the weights of the event types the rule matches. */
	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	/** The severity of the alarm raised, or -2 to ignore the event. */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFailureThreshold() {
		return failureThreshold;
	}

	public void setFailureThreshold(int failureThreshold) {
		this.failureThreshold = failureThreshold;
	}

	public long getThresholdInterval() {
		return thresholdInterval;
	}

	public void setThresholdInterval(long thresholdInterval) {
		this.thresholdInterval = thresholdInterval;
	}
}
