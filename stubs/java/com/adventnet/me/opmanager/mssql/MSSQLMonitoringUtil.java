/*
 * Stand-in for the monitoring server's MSSQL monitoring add-on: the services it
 * watches (MSSQLServicesDefinition) and its monitors (MSSQLWMIPolledData,
 * grouped by MODULE), kept in the stand-in server's database.
 */
package com.adventnet.me.opmanager.mssql;

import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class MSSQLMonitoringUtil {

	public static DataObject getAllMSSQLServiceDefinitions() throws DataAccessException {
		return DataAccess.get("MSSQLServicesDefinition", null);
	}

	public static DataObject getAllMSSQLWMIPolledData() throws DataAccessException {
		return DataAccess.get("MSSQLWMIPolledData", null);
	}

	public static Map getAllMSSQLGraphInfo() {
		return ConfigureExchangeMonitors.graphInfo("SELECT MODULE, NAME, DISPLAYNAME FROM MSSQLWMIPolledData ORDER BY MODULE, NAME");
	}

	public static Properties getMSSQLModulesAndDispNamesAsProps() {
		Properties modules = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT DISTINCT MODULE FROM MSSQLWMIPolledData")) {
			modules.setProperty((String) row.get("MODULE"), NmsUtil.GetString((String) row.get("MODULE")));
		}
		return modules;
	}
}
