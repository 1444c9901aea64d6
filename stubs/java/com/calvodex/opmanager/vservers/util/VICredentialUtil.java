/*
 * Stand-in for the monitoring server's VMware credentials: the credential
 * each VMware host uses, kept in the stand-in server's database
 * (VICredentialMap).
 */
package com.calvodex.opmanager.vservers.util;

import com.calvodex.opmanager.vservers.poll.vmware.VMwareHostCredInfo;

import java.util.Map;

import standin.Db;

public class VICredentialUtil {

	private static final VICredentialUtil INSTANCE = new VICredentialUtil();

	public static VICredentialUtil getInstance() {
		return INSTANCE;
	}

	/** The host's credential, or null where it has none. */
	public VMwareHostCredInfo getVMwareHostCredUsingMOName(String hostName) {
		Map<String, Object> row = Db.row("SELECT MOID FROM VICredentialMap WHERE MOID = (SELECT MOID FROM ManagedObject WHERE NAME = ?)",
				hostName);
		return row == null ? null : new VMwareHostCredInfo();
	}

	public void addVICredentialMap(String hostName, Long credentialID) {
		Db.update("INSERT INTO VICredentialMap (MOID, CREDENTIALID) SELECT MOID, ? FROM ManagedObject WHERE NAME = ?", credentialID, hostName);
	}

	public boolean updateVICredential(Long moid, Long credentialID) {
		return Db.update("UPDATE VICredentialMap SET CREDENTIALID = ? WHERE MOID = ?", credentialID, moid) > 0;
	}
}
