/*
 * Stand-in for the monitoring server's calls to the network configuration
 * manager's plugin API: each call is recorded (ProductRequests, ncm); where
 * the plugin is not installed (setting ncm.installed) the connection is
 * refused. GET_TEMPLATE_NAMES answers the plugin's templates (NCMTemplates),
 * each with its variables, bracketed and comma-separated, or that it has
 * none.
 */
package com.adventnet.me.opmanager.server.rba.task;

import java.net.ConnectException;
import java.util.Map;

import org.json.JSONObject;

import standin.Db;
import standin.StandInServer;

public class ExecuteNCMTasks {

	public String apiCall(String params) throws Exception {
		JSONObject request = new JSONObject(params);
		StandInServer.record("ncm", request.optString("ACTION"), params);
		if (!StandInServer.isOn("ncm.installed")) {
			throw new ConnectException("Connection refused");
		}
		JSONObject templates = new JSONObject();
		if ("GET_TEMPLATE_NAMES".equals(request.optString("ACTION"))) {
			for (Map<String, Object> row : Db.rows("SELECT NAME, VARIABLES FROM NCMTemplates")) {
				templates.put((String) row.get("NAME"), row.get("VARIABLES") == null ? "No variables for this template" : "[" + row.get("VARIABLES") + "]");
			}
		}
		return new JSONObject().put("response", templates).toString();
	}
}
