/*
 * Stand-in for the monitoring server's credential utilities: the stored
 * credentials (CredentialManager) and their SNMP details
 * (SnmpCredentialDetails, SNMPV3CREDENTIALDETAILS), and the devices that use
 * them (SNMPCredentialMap), read from the stand-in server's database; the
 * user name and password of the others (CommonCredential).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.Map;

import standin.Db;

public class CredentialsUtil {

	private static final CredentialsUtil INSTANCE = new CredentialsUtil();

	public static CredentialsUtil getInstance() {
		return INSTANCE;
	}

	/** The SNMP details, v1/v2c or v3, of the credential of that name (none for an unknown name). */
	public DataObject getSnmpCredentialDO(String name) throws DataAccessException {
		DataObject details = credentialDO("SnmpCredentialDetails", name);
		for (Iterator rows = credentialDO("SNMPV3CREDENTIALDETAILS", name).getRows("SNMPV3CREDENTIALDETAILS"); rows.hasNext();) {
			details.addRow((Row) rows.next());
		}
		return details;
	}

	/** The SNMP details, of either table, of the credentials that the device uses. */
	public DataObject getSnmpCredDetailsDO(long moid) throws DataAccessException {
		DataObject details = DataAccess.constructDataObject();
		for (Map<String, Object> map : Db.rows("SELECT CREDENTIALID FROM SNMPCredentialMap WHERE MOID = ?", moid)) {
			for (String table : new String[] { "SnmpCredentialDetails", "SNMPV3CREDENTIALDETAILS" }) {
				for (Iterator rows = DataAccess.get(table, new Criteria(new Column(table, "CREDENTIALID"), map.get("CREDENTIALID"), 0)).getRows(table); rows
						.hasNext();) {
					details.addRow((Row) rows.next());
				}
			}
		}
		return details;
	}

	/** The rows of the table (CREDENTIALID) of the credential of that name. */
	static DataObject credentialDO(String table, String name) throws DataAccessException {
		Map<String, Object> row = Db.row("SELECT CREDENTIALID FROM CredentialManager WHERE CREDENTIALNAME = ?", name);
		return DataAccess.get(table, new Criteria(new Column(table, "CREDENTIALID"), row == null ? null : row.get("CREDENTIALID"), 0));
	}

	public DataObject getCredentialManagerDO(String name) throws DataAccessException {
		return credentialDO("CredentialManager", name);
	}

	/** The user name and password (encoded) of the credential of that name. */
	public DataObject getCommonCredentialDO(String name) throws DataAccessException {
		return credentialDO("CommonCredential", name);
	}

	/** The devices that use the SNMP credential. */
	public DataObject getSnmpCredMapDO(long credentialID) throws DataAccessException {
		return DataAccess.get("SNMPCredentialMap", new Criteria(new Column("SNMPCredentialMap", "CREDENTIALID"), credentialID, 0));
	}
}
