/*
 * Stand-in for the monitoring server's syslog viewer filter: a plain holder of
 * the port and source address that a viewer asks for (empty: any).
 */
package com.adventnet.me.opmanager.server.syslog;

public class SysLogFilterObj {

	private String port;

	private String sourceIP;

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getSourceIP() {
		return sourceIP;
	}

	public void setSourceIP(String sourceIP) {
		this.sourceIP = sourceIP;
	}
}
