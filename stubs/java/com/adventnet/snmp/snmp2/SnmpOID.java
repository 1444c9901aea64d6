/*
 * Stand-in for the SNMP API's object identifier: a numbered OID, written without a leading dot.
 */
package com.adventnet.snmp.snmp2;

public class SnmpOID {

	private final String oid;

	public SnmpOID(String oid) {
		this.oid = oid.startsWith(".") ? oid.substring(1) : oid;
	}

	public String toString() {
		return oid;
	}
}
