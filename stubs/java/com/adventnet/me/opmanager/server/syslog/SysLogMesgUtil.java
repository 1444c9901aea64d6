/*
 * Stand-in for the monitoring server's syslog message helpers: the syslog
 * facilities (SYSLOGFACILITIES, but Any) and severities (SysLogProcessUtil),
 * each by its number.
 */
package com.adventnet.me.opmanager.server.syslog;

import java.util.Hashtable;
import java.util.Map;

import standin.Db;

public class SysLogMesgUtil {

	public static Hashtable getFacilities() {
		Hashtable facilities = new Hashtable();
		for (Map<String, Object> row : Db.rows("SELECT FACILITYID, FACILITYNAME FROM SYSLOGFACILITIES WHERE FACILITYID >= 0")) {
			facilities.put(row.get("FACILITYID").toString(), row.get("FACILITYNAME"));
		}
		return facilities;
	}

	public static Hashtable getSeverities() {
		Hashtable severities = new Hashtable();
		String[] names = SysLogProcessUtil.getSeverityTypes();
		for (int i = 0; i < names.length; i++) {
			severities.put(String.valueOf(i), names[i]);
		}
		return severities;
	}
}
