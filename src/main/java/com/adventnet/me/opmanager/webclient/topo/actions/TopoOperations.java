package com.adventnet.me.opmanager.webclient.topo.actions;

import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Operations of the web client on the topology: devices taken out of the
 * inventory.
 */
public class TopoOperations {

	/** Removes the devices (names, comma-separated) from the inventory, on behalf of the user. */
	public static void deleteObject(String userName, String domainName, String devices) {
		Vector names = new Vector();
		for (StringTokenizer st = new StringTokenizer(devices, ","); st.hasMoreTokens();) {
			names.add(st.nextToken().trim());
		}
		BulkOperationsUtil.getInstance().deleteObjects(names);
	}
}
