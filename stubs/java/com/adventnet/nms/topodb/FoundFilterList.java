/*
 * Stand-in for the monitoring server's discovery filters, which read the
 * interface templates (IntfTemplatesDBUtil) into what polls new interfaces.
 * The stand-in reads the templates from the database each time, so a refresh
 * has nothing to re-read.
 */
package com.adventnet.nms.topodb;

public class FoundFilterList {

	public void refreshOIDData() {
	}
}
