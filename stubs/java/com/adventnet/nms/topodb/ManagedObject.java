/*
 * Stand-in for the monitoring server's managed object: one row of the table
 * ManagedObject of the stand-in server's database, as TopoAPI reads it.
 */
package com.adventnet.nms.topodb;

import java.util.Properties;

public class ManagedObject {

	String name;

	Long moID;

	boolean managed;

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return properties.getProperty("displayName");
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		properties.setProperty("displayName", displayName);
	}

	public void setType(String type) {
		properties.setProperty("type", type);
	}

	public void setManaged(boolean managed) {
		this.managed = managed;
	}

	/** The object's parent in the topology; the stand-in keeps none. */
	public void setParentKey(String parentKey) {
	}

	/** Whether the server polls the object's status; the stand-in polls nothing. */
	public void setStatusPollEnabled(boolean enabled) {
	}

	public Long getMoID() {
		return moID;
	}

	public boolean getManaged() {
		return managed;
	}

	/** The device's properties: name, displayName, type, category, ipAddress, and a probe's pollInterval, lastUpdateTime, isInstallation. */
	final Properties properties = new Properties();

	public Properties getProperties() {
		return (Properties) properties.clone();
	}

	/** The object takes the properties given (those it had stay, unless given). */
	public void setProperties(Properties properties) {
		this.properties.putAll(properties);
	}

	public String getType() {
		return properties.getProperty("type");
	}
}
