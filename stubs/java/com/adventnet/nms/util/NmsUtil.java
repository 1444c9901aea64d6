/*
 * Stand-in for the monitoring server's NmsUtil: the texts of the web client
 * and the registry of the server's APIs, which the stand-in server's start
 * (standin.StandInServer) fills.
 */
package com.adventnet.nms.util;

import java.util.Hashtable;

public class NmsUtil {

	private static final Hashtable<String, Object> APIS = new Hashtable<String, Object>();

	/** The text for a key. The web client ships no texts of its own, so the key stands for its text. */
	public static String GetString(String key) {
		return key;
	}

	public static Object getAPI(String name) {
		return name == null ? null : APIS.get(name);
	}

	public static void registerAPI(String name, Object api) {
		APIS.put(name, api);
	}
}
