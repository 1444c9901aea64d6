/*
 * Stand-in for the monitoring server's test of a device's credentials: a
 * Windows (WMI) or CLI login succeeds where the user name and password are one
 * of the device's accounts of that kind in the inventory (inventory.xml, loaded into
 * DeviceCredentials); with global=true, those of the stored credential of
 * nonSnmpCredentialName (CommonCredential).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.security.authorization.Coding;

import java.util.Properties;

import standin.Db;

public class CredentialTest {

	/** Logs in to the device (devicename) as username with password. */
	public boolean checkWMI(Properties prop) {
		if ("true".equals(prop.getProperty("global"))) {
			try {
				Row credential = CredentialsUtil.getInstance().getCommonCredentialDO(prop.getProperty("nonSnmpCredentialName")).getRow("CommonCredential");
				prop = (Properties) prop.clone();
				prop.setProperty("username", credential == null ? "" : (String) credential.get("USERNAME"));
				prop.setProperty("password", credential == null ? "" : Coding.convertFromBase((String) credential.get("PASSWORD")));
			} catch (DataAccessException e) {
				return false;
			}
		}
		return isWindowsAccount(prop.getProperty("devicename"), prop.getProperty("username"), prop.getProperty("password"));
	}

	/** Whether the user name and password are one of the device's Windows accounts. */
	public static boolean isWindowsAccount(String deviceName, String userName, String password) {
		return isAccount(deviceName, "windows", userName, password);
	}

	/** Whether the user name and password are one of the device's accounts of the type (windows, cli). */
	public static boolean isAccount(String deviceName, String type, String userName, String password) {
		return Db.row("SELECT DEVICENAME FROM DeviceCredentials WHERE DEVICENAME = ? AND TYPE = ? AND USERNAME = ? AND PASSWORD = ?",
				deviceName, type, userName, password) != null;
	}

	/** The prompts, protocol, port, timeout and key file (LinuxPromptDetails) of the CLI credential of that name. */
	public DataObject getCliCredentialDetails(String name) throws DataAccessException {
		return CredentialsUtil.credentialDO("LinuxPromptDetails", name);
	}
}
