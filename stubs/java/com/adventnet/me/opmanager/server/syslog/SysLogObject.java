/*
 * Stand-in for the monitoring server's syslog rule: a plain holder of what the
 * web client sets, which SysLogDBUtil stores.
 */
package com.adventnet.me.opmanager.server.syslog;

import java.util.List;

public class SysLogObject {

	private Long ruleID;

	private String ruleName;

	private String description;

	private String facilityID;

	private List severityList;

	private String matchString;

	private int alertSeverity;

	private String alarmMessage;

	private Integer consecutiveTime;

	private Integer timeInterval;

	private String rearmFacilityID;

	private List rearmSeverityList;

	private String rearmMatchString;

	public Long getRuleID() {
		return ruleID;
	}

	public void setRuleID(Long ruleID) {
		this.ruleID = ruleID;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFacilityID() {
		return facilityID;
	}

	public void setFacilityID(String facilityID) {
		this.facilityID = facilityID;
	}

	public List getSeverityList() {
		return severityList;
	}

	public void setSeverityList(List severityList) {
		this.severityList = severityList;
	}

	public String getMatchString() {
		return matchString;
	}

	public void setMatchString(String matchString) {
		this.matchString = matchString;
	}

	public int getAlertSeverity() {
		return alertSeverity;
	}

	public void setAlertSeverity(int alertSeverity) {
		this.alertSeverity = alertSeverity;
	}

	public String getAlarmMessage() {
		return alarmMessage;
	}

	public void setAlarmMessage(String alarmMessage) {
		this.alarmMessage = alarmMessage;
	}

	public Integer getConsecutiveTime() {
		return consecutiveTime;
	}

	public void setConsecutiveTime(Integer consecutiveTime) {
		this.consecutiveTime = consecutiveTime;
	}

	public Integer getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(Integer timeInterval) {
		this.timeInterval = timeInterval;
	}

	public String getRearmFacilityID() {
		return rearmFacilityID;
	}

	public void setRearmFacilityID(String rearmFacilityID) {
		this.rearmFacilityID = rearmFacilityID;
	}

	public List getRearmSeverityList() {
		return rearmSeverityList;
	}

	public void setRearmSeverityList(List rearmSeverityList) {
		this.rearmSeverityList = rearmSeverityList;
	}

	public String getRearmMatchString() {
		return rearmMatchString;
	}

	public void setRearmMatchString(String rearmMatchString) {
		this.rearmMatchString = rearmMatchString;
	}
}
