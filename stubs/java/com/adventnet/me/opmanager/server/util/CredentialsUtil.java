/*
 * Stand-in for the monitoring server's credential utilities: the stored
 * credentials (CredentialManager) and their SNMP details
 * (SnmpCredentialDetails, SNMPV3CREDENTIALDETAILS), and the devices that use
 * them (SNMPCredentialMap), read from the stand-in server's database.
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

	/** The SNMP details of the credential of that name (none for an unknown name). */
	public DataObject getSnmpCredentialDO(String name) throws DataAccessException {
		Map<String, Object> row = Db.row("SELECT CREDENTIALID FROM CredentialManager WHERE CREDENTIALNAME = ?", name);
		return DataAccess.get("SnmpCredentialDetails",
				new Criteria(new Column("SnmpCredentialDetails", "CREDENTIALID"), row == null ? null : row.get("CREDENTIALID"), 0));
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
}
