/*
 * Stand-in for the monitoring server's REST API utilities: a text as an XML
 * CDATA section.
 */
package com.adventnet.me.opmanager.server.api;

public class APIUtil {

	public static String cdata(String text) {
		return "<![CDATA[" + text + "]]>";
	}
}
