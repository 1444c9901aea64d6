/*
 * Stand-in for the integrated help desk's utilities: whether a help desk is
 * stored (its row of FEED_LOGIN_PARAMS), and the address of a page of the
 * help-desk plugin's server (setting servicedesk.plugin.url; a path is on the
 * local receiver).
 */
package com.adventnet.servicedesk;

import standin.Db;
import standin.Receiver;

public class CMDBUtil {

	private static final CMDBUtil INSTANCE = new CMDBUtil();

	public static CMDBUtil getInstance() {
		return INSTANCE;
	}

	public boolean check4ServiceDesk() {
		return Db.row("SELECT LOGIN_ID FROM FEED_LOGIN_PARAMS WHERE PRODUCT_NAME = ?", "ServiceDeskPlus") != null;
	}

	public static String getServerUrl(String path) {
		return Receiver.url("servicedesk.plugin.url") + path;
	}
}
