/*
 * Stand-in for the monitoring server's graph lists: the graphs of the table
 * GRAPHDETAILS, those added by hand (CUSTOM) and the others, each by name with
 * its properties as GraphInfoDBUtil.getSingleGraphInfo gives them; the
 * monitors of the Exchange add-on (ExchangeWMIPolledData) by module.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class CustomGraphInfoParser {

	private static final CustomGraphInfoParser INSTANCE = new CustomGraphInfoParser();

	public static CustomGraphInfoParser getInstance() {
		return INSTANCE;
	}

	public String getGraphName(Long graphID) {
		return GraphInfoDBUtil.getInstance().getGraphName(graphID);
	}

	public boolean doesGraphExist(String graphName) {
		return Db.row("SELECT GRAPHID FROM GRAPHDETAILS WHERE NAME = ?", graphName) != null;
	}

	/** The graphs added by hand: each name mapped to the graph's properties. */
	public Properties getAllCustomGraphInfo() {
		return graphs(true);
	}

	/** The other graphs: each name mapped to the graph's properties. */
	public Properties getAllDefaultGraphInfo() {
		return graphs(false);
	}

	private Properties graphs(boolean custom) {
		Properties graphs = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT NAME FROM GRAPHDETAILS WHERE CUSTOM = ?", custom)) {
			graphs.put(row.get("NAME"), GraphInfoDBUtil.getInstance().getSingleGraphInfo((String) row.get("NAME")));
		}
		return graphs;
	}

	/** The monitors of the Exchange add-on (ExchangeWMIPolledData) by module. */
	public Map getAllGraphForExchange() {
		return ConfigureExchangeMonitors.getAllExchangeGraphInfo();
	}
}
