/*
 * Stand-in for the monitoring server's WMI monitor object: one attribute of a
 * WMI class (and one instance of it, where given), with the graph it makes.
 */
package com.adventnet.me.opmanager.wmi;

public class WMIObject {

	private final String wmiClass;

	private final String attribute;

	private final String instance;

	private String graphName;

	private String displayName;

	private String description;

	public WMIObject(String wmiClass, String attribute, String instance) {
		this.wmiClass = wmiClass;
		this.attribute = attribute;
		this.instance = instance;
	}

	/** The monitor's OID: class::attribute, then ::instance where there is one. */
	public String getOID() {
		return wmiClass + "::" + attribute + (instance == null ? "" : "::" + instance);
	}

	public String getInstance() {
		return instance;
	}

	public String getGraphName() {
		return graphName;
	}

	public void setGraphName(String graphName) {
		this.graphName = graphName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
