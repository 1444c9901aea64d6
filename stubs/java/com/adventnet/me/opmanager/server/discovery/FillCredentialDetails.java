/*
 * Stand-in for the monitoring server's credential details of discovery: a
 * stored credential's id (CredentialManager), and the devices that use it,
 * by the map of its kind (SNMPCredentialMap, WMICredentialMap,
 * CLICredentialMap, VICredentialMap), from the stand-in server's database.
 */
package com.adventnet.me.opmanager.server.discovery;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class FillCredentialDetails {

	/** The credential's id, or -1 where there is none of that name. */
	public long getCredentialID(String credentialName) {
		Map<String, Object> row = Db.row("SELECT CREDENTIALID FROM CredentialManager WHERE CREDENTIALNAME = ?", credentialName);
		return row == null ? -1 : ((Number) row.get("CREDENTIALID")).longValue();
	}

	/** The devices that use the credential (kind snmp, windows, vmware, else cli): list and displayList. */
	public Properties getCredMapDevices(long credentialID, String kind) {
		String map = "snmp".equals(kind) ? "SNMPCredentialMap" : "windows".equals(kind) ? "WMICredentialMap"
				: "vmware".equals(kind) ? "VICredentialMap" : "CLICredentialMap";
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE MOID IN (SELECT MOID FROM " + map + " WHERE CREDENTIALID = ?)"
				+ " ORDER BY NAME", credentialID);
	}
}
