/*
 * Stand-in for the monitoring server's credential utilities: the stored
 * credentials (CredentialManager) and their SNMP details
 * (SnmpCredentialDetails), read from the stand-in server's database.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.Map;

import standin.Db;

public class CredentialsUtil {

	private static final CredentialsUtil INSTANCE = new CredentialsUtil();

	public static CredentialsUtil getInstance() {
		return INSTANCE;
	}

	/** The SNMP details of the credential of that name (none for an unknown name). */
	public DataObject getSnmpCredentialDO(String name) throws DataAccessException {
		Map<String, Object> row = Db.row("SELECT CREDENTIALID FROM CredentialManager WHERE CREDENTIALNAME = ?", name);
		return DataAccess.get("SnmpCredentialDetails",
				new Criteria(new Column("SnmpCredentialDetails", "CREDENTIALID"), row == null ? null : row.get("CREDENTIALID"), 0));
	}
}
