/*
 * Stand-in for the monitoring server's IP SLA screen preferences: each key's
 * value, kept in IpslaUserPreference.
 */
package com.adventnet.me.opmanager.ipsla;

import standin.Db;

public class IpslaUserPreference {

	public static void setIpslaUserPreference(String key, String value) {
		Db.update("MERGE INTO IpslaUserPreference (PREFKEY, PREFVALUE) KEY (PREFKEY) VALUES (?, ?)", key, value);
	}
}
