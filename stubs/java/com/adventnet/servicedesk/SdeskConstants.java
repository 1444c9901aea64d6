/*
 * Stand-in for the integrated help desk's shared state: the stored help desk
 * that the settings page last read or tested, and the help-desk plugin's
 * state (present where the setting servicedesk.plugin says so, started by
 * CMDBProcessTask). URL_MAP names the plugin's page of each view.
 */
package com.adventnet.servicedesk;

import java.util.Hashtable;

public class SdeskConstants {

	public static String host;

	public static int port;

	public static String protocol;

	public static String username;

	public static String password;

	public static String domainname;

	public static boolean isadAuth;

	public static boolean operationstatus;

	public static boolean isSDPPluginPresent;

	public static boolean isProcessStarted;

	public static boolean isreqFail;

	public static String errormsg;

	public static boolean isPortOccupied;

	public static Hashtable URL_MAP = new Hashtable();

	static {
		URL_MAP.put("ALL_ASSET", "/AssetList.do");
	}
}
