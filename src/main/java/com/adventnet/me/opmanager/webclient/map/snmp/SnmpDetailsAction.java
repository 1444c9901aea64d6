package com.adventnet.me.opmanager.webclient.map.snmp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;

import java.util.Iterator;

/**
 * The SNMP details of the map: the stored credentials offered for SNMP.
 */
public class SnmpDetailsAction {

	/**
	 * The names of the stored credentials (CredentialManager) whose type
	 * begins with the given one, ignoring case ("snmp": SNMPv1, SNMPv2,
	 * SNMPv3), joined by commas.
	 */
	public String getCredentials(String type) throws DataAccessException {
		StringBuffer names = new StringBuffer();
		Criteria criteria = new Criteria(new Column("CredentialManager", "TYPE"), type + "*", QueryConstants.LIKE, false);
		for (Iterator it = DataAccess.get("CredentialManager", criteria).getRows("CredentialManager"); it.hasNext();) {
			names.append(names.length() == 0 ? "" : ",").append(((Row) it.next()).get("CREDENTIALNAME"));
		}
		return names.toString();
	}
}
