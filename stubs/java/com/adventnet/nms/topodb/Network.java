/*
 * Stand-in for the monitoring server's network object: a network (address and
 * mask) that TopoAPI.addObject records in the table Network, to be discovered
 * or not.
 */
package com.adventnet.nms.topodb;

public class Network extends ManagedObject {

	final String netmask;

	boolean discover;

	public Network(String network, String netmask) {
		this.name = network;
		this.netmask = netmask;
	}

	public void setDiscover(boolean discover) {
		this.discover = discover;
	}
}
