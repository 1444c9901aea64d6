/*
 * Stand-in for the monitoring server's test of a device's credentials: a
 * Windows (WMI) login succeeds where the user name and password are one of the
 * device's Windows accounts in the inventory (inventory.xml, loaded into
 * DeviceCredentials).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.Properties;

import standin.Db;

public class CredentialTest {

	/** Logs in to the device (devicename) as username with password. */
	public boolean checkWMI(Properties prop) {
		return Db.row("SELECT DEVICENAME FROM DeviceCredentials WHERE DEVICENAME = ? AND TYPE = 'windows' AND USERNAME = ? AND PASSWORD = ?",
				prop.getProperty("devicename"), prop.getProperty("username"), prop.getProperty("password")) != null;
	}

	/** The prompts, protocol, port, timeout and key file (LinuxPromptDetails) of the CLI credential of that name. */
	public DataObject getCliCredentialDetails(String name) throws DataAccessException {
		return CredentialsUtil.credentialDO("LinuxPromptDetails", name);
	}
}
