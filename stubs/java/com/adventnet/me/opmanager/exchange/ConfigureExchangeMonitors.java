/*
 * Stand-in for the monitoring server's Exchange and Active Directory monitoring
 * add-ons: the services they watch (ExchangeServicesDefinition,
 * ADServicesDefinition) and their monitors (ExchangeWMIPolledData,
 * ADWMIPolledData, grouped by MODULE), kept in the stand-in server's database.
 */
package com.adventnet.me.opmanager.exchange;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.Db;

public class ConfigureExchangeMonitors {

	public static DataObject getAllExchangeServiceDefinitions() throws DataAccessException {
		return DataAccess.get("ExchangeServicesDefinition", null);
	}

	public static DataObject getAllExchangeWMIPolledData() throws DataAccessException {
		return DataAccess.get("ExchangeWMIPolledData", null);
	}

	public static DataObject getAllADServiceDefinitions() throws DataAccessException {
		return DataAccess.get("ADServicesDefinition", null);
	}

	public static DataObject getAllADWMIPolledData() throws DataAccessException {
		return DataAccess.get("ADWMIPolledData", null);
	}

	/** Each module of the Active Directory monitors, with its monitors' names and display names. */
	public static Map getAllADGraphInfo() {
		return graphInfo("SELECT MODULE, NAME, DISPLAYNAME FROM ADWMIPolledData ORDER BY MODULE, NAME");
	}

	public static int getAllADGraphInfoSize() {
		return Db.rows("SELECT NAME FROM ADWMIPolledData").size();
	}

	public static Map getAllExchangeGraphInfo() {
		return graphInfo("SELECT MODULE, NAME, DISPLAYNAME FROM ExchangeWMIPolledData ORDER BY MODULE, NAME");
	}

	public static int getAllExchangeGraphInfoSize() {
		return Db.rows("SELECT NAME FROM ExchangeWMIPolledData").size();
	}

	/** The monitors of the query (MODULE, NAME, DISPLAYNAME) by module, each module's names with their display names. */
	public static Map graphInfo(String sql, Object... args) {
		Map modules = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows(sql, args)) {
			Map monitors = (Map) modules.get(row.get("MODULE"));
			if (monitors == null) {
				monitors = new LinkedHashMap();
				modules.put(row.get("MODULE"), monitors);
			}
			monitors.put(row.get("NAME"), row.get("DISPLAYNAME"));
		}
		return modules;
	}
}
