/*
 * Provides typed accessors over the dynamic properties of the event log rule form, each storing or
 * reading a named property through DynaValidatorForm's set and get. Every name used here must be
 * declared for the form in the Struts configuration; otherwise the dynamic set and get reject it
 * with IllegalArgumentException. AddCustomEventLogAction fills the device lists through these
 * setters and reads the device name, user name, password and poll interval by property name.
 */
package com.adventnet.me.opmanager.webclient.admin.wineventlog;

import java.util.Vector;

import org.apache.struts.validator.DynaValidatorForm;

public class EventLogRuleBean extends DynaValidatorForm{
	
	public void setRuleID(String ruleID) {
		super.set("ruleID",ruleID);
	}
	public void setName(String name) {
		super.set("name",name);
	}
	public void setOperation(String operation) {
		super.set("operation",operation);
	}
	public void setLogFileID(String logFileID) {
		super.set("logFileID",logFileID);
	}
	public void setLogFile(String logFile) {
		super.set("logFile",logFile);
	}
	/**
	 * Severities are held as a String array, as submitted from multi-select fields.
	 */
	public void setSeverityList(String[] sevList) {
		super.set("severityList",sevList);
	}
	public void setEventTypeAll(String[] eventTypeAll) {
		super.set("eventTypeAll",eventTypeAll);
	}
	public void setDeviceName(String deviceName) {
		super.set("deviceName",deviceName);
	}
	/**
	 * queryDevice and checkAuthentication read this value through get("userName") together with
	 * the device name and password.
	 */
	public void setUserName(String userName) {
		super.set("userName",userName);
	}
	public void setPassword(String password) {
		super.set("password",password);
	}
	/**
	 * showAddPage fills devicesList and deviceDisplayList from the same DeviceDetailsUtil result,
	 * so the two vectors are filled together.
	 */
	public void setDevicesList(Vector devicesList) {
		super.set("devicesList",devicesList);
	}
	public void setDeviceDisplayList(Vector devicesList) {
		super.set("deviceDisplayList",devicesList);
	}
	public void setDeviceToQuery(String devName) {
		super.set("deviceToQuery",devName);
	}
	public String getRuleID() {
		return (String)super.get("ruleID");
	}
	public String getName() {
		return (String)super.get("name");
	}
	public String getOperation() {
		return (String)super.get("operation");
	}
	public String getLogFileID() {
		return (String)super.get("logFileID");
	}
	public String getLogFile() {
		return (String)super.get("logFile");
	}
	public String[] getSeverityList() {
		return (String[])(String[])super.get("severityList");
	}
	public String[] getEventTypeAll() {
		return (String[])(String[])super.get("eventTypeAll");
	}
	public String getDeviceName(String deviceName) {
		return (String)super.get("deviceName");
	}
	public String getUserName(String userName) {
		return (String)super.get("userName");
	}
	public String getPassword(String password) {
		return (String)super.get("password");
	}
	public Vector getDevicesList() {
		return (Vector)super.get("devicesList");
	}
	public Vector getDeviceDisplayList() {
		return (Vector)super.get("deviceDisplayList");
	}
	public String getDeviceToQuery() {
		return (String)super.get("deviceToQuery");
	}
}
