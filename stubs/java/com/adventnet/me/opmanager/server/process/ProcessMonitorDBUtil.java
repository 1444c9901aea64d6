/*
 * Stand-in for the monitoring server's process monitors: the devices whose
 * process monitors a notification profile's rule covers are recorded in the
 * stand-in server's database (ProductRequests); the devices' process monitors
 * (ProcessMonitors) and the process templates (ProcessTemplates) are kept there;
 * the credential that a device's monitors use.
 */
package com.adventnet.me.opmanager.server.process;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;
import standin.StandInServer;

public class ProcessMonitorDBUtil {

	private static final ProcessMonitorDBUtil INSTANCE = new ProcessMonitorDBUtil();

	public static ProcessMonitorDBUtil getInstance() {
		return INSTANCE;
	}

	/** key: profileId:criteriaId. */
	public void addAssoDevToRuleList(String key, Vector devices, Properties criteria) {
		StandInServer.record("server", "addAssoDevToRuleList", Arrays.asList(key, devices, criteria));
	}

	/** The device's process monitors (ProcessMonitors): each id with its name. */
	public List getProcesses(Long moID) {
		List processes = new ArrayList();
		for (Map<String, Object> row : Db.rows("SELECT PROCESSID, NAME FROM ProcessMonitors WHERE MOID = ? ORDER BY PROCESSID", moID)) {
			Properties process = new Properties();
			process.setProperty("id", row.get("PROCESSID").toString());
			process.setProperty("name", (String) row.get("NAME"));
			processes.add(process);
		}
		return processes;
	}

	/** The process templates (ProcessTemplates: TID, DISPLAYNAME). */
	public DataObject getProcessTemplatesDO() throws DataAccessException {
		return DataAccess.get("ProcessTemplates", null);
	}

	/** The name of the credential that the device of the MOID is given in the map (WMICredentialMap, CLICredentialMap, ...), or null. */
	public String getDevAssociatedCred(String map, Long moid) {
		Map<String, Object> row = Db.row("SELECT c.CREDENTIALNAME FROM CredentialManager c JOIN " + map + " m ON m.CREDENTIALID = c.CREDENTIALID"
				+ " WHERE m.MOID = ?", moid);
		return row == null ? null : (String) row.get("CREDENTIALNAME");
	}
}
