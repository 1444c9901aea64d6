/*
 * Stand-in for the monitoring server's request channel. Request 230 asks for
 * the licence's user count: like every licence question in the stand-in
 * server, it is refused, so the answer is 0. Request 202 (SELECTED_SERVICES)
 * names the TCP services that discovery scans for. Requests 308 (GET_OID_TYPE)
 * and 309 (SET_OID_TYPE: ADD and DEL) read and change the OID-to-type map
 * (OIDTypeMap).
 */
package com.adventnet.me.opmanager.server.commlayer;

import com.adventnet.me.opmanager.server.service.ServicesUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class RequestDispatcher {

	private static final RequestDispatcher INSTANCE = new RequestDispatcher();

	public static RequestDispatcher getInstance() {
		return INSTANCE;
	}

	public Properties getResultForRequest(Properties request, int requestId, int priority) {
		Properties result = new Properties();
		if (requestId == 230) {
			result.setProperty("NumberOfClients", "0");
		}
		if (requestId == 202) {
			Vector selected = (Vector) request.get("SELECTED_SERVICES");
			ServicesUtil.getInstance().updateAutoDiscovery((String[]) selected.toArray(new String[0]));
		}
		// request 201: the discovery parameters
		if (requestId == 201) {
			result.putAll(OpManagerServerUtil.getDiscoveryParameters());
		}
		// 223 saves the data cleanup settings, one Properties (ID, TABLETYPE, CLEANUPINTERVAL, CLEANUPUNIT) for each kind of data
		if (requestId == 223) {
			for (Object value : ((Properties) request.get("cleanupProps")).values()) {
				Properties cleanup = (Properties) value;
				Db.update("MERGE INTO DataCleanup (ID, TABLETYPE, CLEANUPINTERVAL, CLEANUPUNIT) KEY (ID) VALUES (?, ?, ?, ?)",
						Integer.valueOf(cleanup.getProperty("ID")), cleanup.getProperty("TABLETYPE"), cleanup.getProperty("CLEANUPINTERVAL"),
						cleanup.getProperty("CLEANUPUNIT"));
			}
		}
		// request 208: the notification profiles, each name with its id (actions) and its type (actionType)
		if (requestId == 208) {
			Properties actions = new Properties();
			Properties actionType = new Properties();
			for (Map<String, Object> row : Db.rows("SELECT PROFILEID, PROFILENAME, ACTIONNAME FROM NotificationProfile")) {
				actions.setProperty((String) row.get("PROFILENAME"), row.get("PROFILEID").toString());
				actionType.setProperty((String) row.get("PROFILENAME"), String.valueOf(row.get("ACTIONNAME")));
			}
			result.put("actions", actions);
			result.put("actionType", actionType);
		}
		// 308: the map, each OID's type, custom and iconName; 309: DEL takes out the OIDs of its table, ADD puts in its own
		if (requestId == 308) {
			Hashtable types = new Hashtable();
			for (Map<String, Object> row : Db.rows("SELECT SYSOID, TYPE, CUSTOM, ICONNAME FROM OIDTypeMap")) {
				Properties type = new Properties();
				type.setProperty("type", (String) row.get("TYPE"));
				type.setProperty("custom", String.valueOf(row.get("CUSTOM")));
				type.setProperty("iconName", String.valueOf(row.get("ICONNAME")));
				types.put(row.get("SYSOID"), type);
			}
			result.put("GET_OID_TYPE", types);
		}
		if (requestId == 309) {
			Properties change = (Properties) request.get("SET_OID_TYPE");
			Hashtable deleted = (Hashtable) change.get("DEL");
			for (Enumeration oids = deleted == null ? new Hashtable().keys() : deleted.keys(); oids.hasMoreElements();) {
				Db.update("DELETE FROM OIDTypeMap WHERE SYSOID = ?", oids.nextElement());
			}
			Hashtable added = (Hashtable) change.get("ADD");
			for (Enumeration oids = added == null ? new Hashtable().keys() : added.keys(); oids.hasMoreElements();) {
				String oid = (String) oids.nextElement();
				Properties type = (Properties) added.get(oid);
				Db.update("MERGE INTO OIDTypeMap (SYSOID, TYPE, CUSTOM, ICONNAME) KEY (SYSOID) VALUES (?, ?, ?, ?)", oid, type.getProperty("type"),
						type.getProperty("custom"), type.getProperty("iconName"));
			}
		}
		return result;
	}
}
