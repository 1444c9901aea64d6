/*
 * Stand-in for the integrated configuration manager's sign-in: a session's
 * ticket is made from the session id.
 */
package com.adventnet.ncm;

public class NCMAuthUtil {

	private static final NCMAuthUtil INSTANCE = new NCMAuthUtil();

	public static NCMAuthUtil getInstance() {
		return INSTANCE;
	}

	public String getTicket(String sessionId) {
		return "ncm-" + sessionId;
	}
}
