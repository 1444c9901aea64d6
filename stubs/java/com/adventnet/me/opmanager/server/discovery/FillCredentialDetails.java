/*
 * Stand-in for the monitoring server's credential details of discovery: a
 * stored credential's id (CredentialManager), and the devices that use it,
 * by the map of its kind (SNMPCredentialMap, WMICredentialMap,
 * CLICredentialMap, VICredentialMap), from the stand-in server's database;
 * the Windows credentials, added with their user name and password
 * (CommonCredential, the password encoded by Coding) and their device.
 */
package com.adventnet.me.opmanager.server.discovery;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.security.authorization.Coding;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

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

	/** The names of the credentials of the type (as CredentialManager's TYPE, e.g. Windows), in order. */
	public Vector getCredentials(String type) {
		return Db.column("SELECT CREDENTIALNAME FROM CredentialManager WHERE TYPE = ? ORDER BY CREDENTIALNAME", type);
	}

	/** The user name and password (encoded) of the Windows credential of that name: its CommonCredential row. */
	public DataObject getWinDO(String credentialName) throws DataAccessException {
		return CredentialsUtil.getInstance().getCommonCredentialDO(credentialName);
	}

	/** Whether no credential has that name yet. */
	public boolean checkName(String credentialName) {
		return getCredentialID(credentialName) == -1;
	}

	/**
	 * "add": a credential of credentialName, credentialType (its TYPE), username and password, used by the device of the
	 * MOID where given (WMICredentialMap for a Windows one).
	 */
	public void updateCredentials(Properties credential, String operation) {
		long id = Db.insert("INSERT INTO CredentialManager (CREDENTIALNAME, TYPE) VALUES (?, ?)", credential.getProperty("credentialName"),
				credential.getProperty("credentialType"));
		Db.update("INSERT INTO CommonCredential (CREDENTIALID, USERNAME, PASSWORD) VALUES (?, ?, ?)", id, credential.getProperty("username"),
				Coding.convertToNewBase(credential.getProperty("password")));
		if (credential.getProperty("MOID") != null && "Windows".equals(credential.getProperty("credentialType"))) {
			Db.update("MERGE INTO WMICredentialMap (MOID, CREDENTIALID) KEY (MOID) VALUES (?, ?)", Long.valueOf(credential.getProperty("MOID")), id);
		}
	}
}
