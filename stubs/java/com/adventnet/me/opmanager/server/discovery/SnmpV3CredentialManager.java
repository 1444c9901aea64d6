/*
 * Stand-in for the monitoring server's update of devices' SNMP v3
 * credentials: the devices of a request (DEVICELIST) come to use the
 * credential (CREDENTIALID) in the stand-in server's database
 * (SNMPCredentialMap, one SNMP credential a device).
 */
package com.adventnet.me.opmanager.server.discovery;

import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;

import java.util.Properties;
import java.util.Vector;

public class SnmpV3CredentialManager {

	private static final SnmpV3CredentialManager INSTANCE = new SnmpV3CredentialManager();

	public static SnmpV3CredentialManager getInstance() {
		return INSTANCE;
	}

	public void addToV3CredentialsToBeUpdated(Properties request) {
		Vector devices = (Vector) request.get("DEVICELIST");
		for (int i = 0; i < devices.size(); i++) {
			BulkOperationsUtil.getInstance().mapSnmpCredential((String) devices.get(i), ((Number) request.get("CREDENTIALID")).longValue());
		}
	}
}
