/*
 * Stand-in for the monitoring server's graph definitions: read from the table
 * GRAPHDETAILS of the stand-in server's database.
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class GraphInfoDBUtil {

	private static final GraphInfoDBUtil INSTANCE = new GraphInfoDBUtil();

	public static GraphInfoDBUtil getInstance() {
		return INSTANCE;
	}

	/** The name of the graph of that id, or null. */
	public String getGraphName(Long graphID) {
		Map<String, Object> row = Db.row("SELECT NAME FROM GRAPHDETAILS WHERE GRAPHID = ?", graphID);
		return row == null ? null : (String) row.get("NAME");
	}

	/** The graph's properties under the GraphConstants keys (interval in seconds), or null for no such graph. */
	public Properties getSingleGraphInfo(String graphName) {
		Map<String, Object> row = Db.row("SELECT * FROM GRAPHDETAILS WHERE NAME = ?", graphName);
		if (row == null) {
			return null;
		}
		String[][] keys = { { "GRAPHID", GraphConstants.GRAPHID }, { "NAME", GraphConstants.GRAPHNAME },
				{ "DISPLAYNAME", GraphConstants.DISPLAYNAME }, { "DESCRIPTION", GraphConstants.DESCRIPTION }, { "OID", GraphConstants.OID },
				{ "TYPE", GraphConstants.GRAPHTYPENAME }, { "INTERVAL", GraphConstants.TIMEINTERVAL }, { "YAXISTEXT", GraphConstants.YAXISTEXT },
				{ "THRESHOLDENABLED", GraphConstants.THRESHOLDENABLED }, { "THRESHOLDNAME", GraphConstants.THRESHOLDNAME },
				{ "FAILURETHRESHOLD", GraphConstants.FAILURETHRESHOLD } };
		Properties graph = new Properties();
		for (String[] key : keys) {
			if (row.get(key[0]) != null) {
				graph.setProperty(key[1], String.valueOf(row.get(key[0])));
			}
		}
		return graph;
	}
}
