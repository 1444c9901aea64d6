/*
 * Stand-in for the monitoring server's OID utilities: an OID with an instance
 * (the last sub-identifier) added.
 */
package com.adventnet.me.opmanager.server.util;

public class OIDDataUtil {

	private static final OIDDataUtil INSTANCE = new OIDDataUtil();

	public static OIDDataUtil getInstance() {
		return INSTANCE;
	}

	public String getInstanceAppendedOID(String oid, String instance) {
		return oid.endsWith(".") ? oid + instance : oid + "." + instance;
	}
}
