/*
 * Stand-in for the monitoring server's Windows (WMI) credentials of a device:
 * a holder, as HostResourceAPI reads them (HRDetails), with the device's name
 * (agentName) and type.
 */
package com.adventnet.me.opmanager.server.hostresource;

public class HRDetails {

	private String userName;
	private String passWord;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	private String agentName;
	private String type;

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
