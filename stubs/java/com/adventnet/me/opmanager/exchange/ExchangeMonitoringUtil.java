/*
 * Stand-in for the monitoring server's Exchange and Active Directory monitoring
 * utilities: the modules of the add-ons' monitors (ExchangeWMIPolledData,
 * ADWMIPolledData), each with its text.
 */
package com.adventnet.me.opmanager.exchange;

import com.adventnet.nms.util.NmsUtil;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class ExchangeMonitoringUtil {

	public static Properties getADModulesAndDispNamesAsProps() {
		return modules("SELECT DISTINCT MODULE FROM ADWMIPolledData");
	}

	public static Properties getAllExchangeModulesAndDispNamesAsProps() {
		return modules("SELECT DISTINCT MODULE FROM ExchangeWMIPolledData");
	}

	/** The modules of the monitors of that Exchange version. */
	public static Properties getAllExchangeModulesAndDispNamesAsProps(int version) {
		return modules("SELECT DISTINCT MODULE FROM ExchangeWMIPolledData WHERE VERSION = ?", version);
	}

	private static Properties modules(String sql, Object... args) {
		Properties modules = new Properties();
		for (Map<String, Object> row : Db.rows(sql, args)) {
			modules.setProperty((String) row.get("MODULE"), NmsUtil.GetString((String) row.get("MODULE")));
		}
		return modules;
	}
}
