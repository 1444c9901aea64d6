/*
 * Stand-in for the monitoring server's failover utilities: the network share
 * that a server and its standby keep their data on (table NetworkShare, a row
 * per PROBEID, -1 for a central or standalone server), the check of a share,
 * which the other server would make and which is made here on this machine,
 * and the details sent to the central server (setting central.url, the local
 * receiver).
 */
package com.calvodex.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Db;
import standin.Receiver;

public class OpManagerFailoverUtil {

	private static final OpManagerFailoverUtil INSTANCE = new OpManagerFailoverUtil();

	private static final String[][] SHARE = { { "SHAREDTYPE", "sharedType" }, { "SHAREDURL", "sharedUrl" },
			{ "DOMAINNAME", "domainName" }, { "USERNAME", "userName" } };

	public static OpManagerFailoverUtil getInstance() {
		return INSTANCE;
	}

	/** This server's share (a probe's by its key, else -1), without the password; empty where none is set. */
	public Map getNetworkShare() {
		Map share = new HashMap();
		Map<String, Object> row = Db.row("SELECT * FROM NetworkShare WHERE PROBEID = ?", NmsUtil.getServerRole() == 2 ? NmsUtil.getProbeKey() : -1);
		for (int i = 0; row != null && i < SHARE.length; i++) {
			if (row.get(SHARE[i][0]) != null) {
				share.put(SHARE[i][1], row.get(SHARE[i][0]));
			}
		}
		return share;
	}

	public void updateSharedFolderDetails(Map<String, String> params) {
		Db.update("MERGE INTO NetworkShare (PROBEID, SHAREDTYPE, SHAREDURL, DOMAINNAME, USERNAME, PASSWORD) KEY (PROBEID) VALUES (?, ?, ?, ?, ?, ?)",
				Integer.parseInt(params.get("probeID")), params.get("sharedType"), params.get("sharedUrl"), params.get("domainName"),
				params.get("userName"), params.get("password"));
	}

	/** Whether the share is a folder of this machine in which a file can be written and removed. */
	public boolean sendNetworkShareCheckRequest(Map<String, String> params) throws IOException {
		File share = new File(String.valueOf(params.get("sharedUrl")));
		if (!share.isDirectory()) {
			return false;
		}
		return File.createTempFile("sharecheck", ".tmp", share).delete();
	}

	/** A probe tells its central server its share; other servers have no central server. */
	public void sendNetworkShareToCentral(Map<String, String> params) {
		if (NmsUtil.getServerRole() == 2) {
			Receiver.post("central.url", params);
		}
	}

	public void sendStandbyDetails(String standbyHost, String standbyPort, String operation) {
		Map<String, String> details = new LinkedHashMap<String, String>();
		details.put("operation", operation);
		if (standbyHost != null) {
			details.put("standbyHost", standbyHost);
			details.put("standbyPort", standbyPort);
		}
		Receiver.post("central.url", details);
	}
}
