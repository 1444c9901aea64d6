/*
 * Stand-in for the monitoring server's general utilities.
 */
package com.adventnet.me.opmanager.server.util;

public class OpManagerUtil {

	private static final OpManagerUtil INSTANCE = new OpManagerUtil();

	public static OpManagerUtil getInstance() {
		return INSTANCE;
	}

	/** Whether the server runs on Windows, as this machine's operating system tells. */
	public boolean isWinServer() {
		return System.getProperty("os.name").startsWith("Windows");
	}

	/** A local user goes by its name, a domain user by DOMAIN\name. */
	public String getUserNameWithDomainName(String userName, String domainName) {
		return domainName == null || "NULL".equals(domainName) ? userName : domainName + "\\" + userName;
	}
}
