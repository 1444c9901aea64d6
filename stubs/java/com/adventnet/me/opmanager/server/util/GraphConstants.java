/*
 * Stand-in for the monitoring server's graph constants: the keys of a graph's
 * or monitor's properties, as the web client's graph forms name them.
 */
package com.adventnet.me.opmanager.server.util;

public class GraphConstants {

	public static final String GRAPHID = "GRAPHID";

	public static final String GRAPHNAME = "name";

	public static final String DISPLAYNAME = "DISPLAYNAME";

	public static final String DESCRIPTION = "Description";

	public static final String OID = "oid";

	public static final String GRAPHTYPENAME = "type";

	public static final String TIMEINTERVAL = "interval";

	public static final String YAXISTEXT = "YAXISTEXT";

	public static final String THRESHOLDENABLED = "THRESHOLDENABLED";

	public static final String THRESHOLDNAME = "THRESHOLDNAME";

	public static final String FAILURETHRESHOLD = "FAILURETHRESHOLD";

	public static final String ISNUMERIC = "isNumeric";

	public static final String sSAVE = "sSave";

	public static final String PROTOCOLNAME = "protocol";
}
