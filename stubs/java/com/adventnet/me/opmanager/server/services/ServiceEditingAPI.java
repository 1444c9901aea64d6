/*
 * Stand-in for the monitoring server's editing of the TCP services monitored
 * on devices: each a PolledData row (TYPE SERVICE, NAME the service, AGENT the
 * device, OID its port) of the stand-in server's database, made from the
 * service of TCPServices.
 */
package com.adventnet.me.opmanager.server.services;

import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;

import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class ServiceEditingAPI {

	private static final ServiceEditingAPI INSTANCE = new ServiceEditingAPI();

	public static ServiceEditingAPI getInstance() {
		return INSTANCE;
	}

	/** The devices on which the service is monitored. */
	public Properties getDevicesForServices(String serviceName) {
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject"
				+ " WHERE NAME IN (SELECT AGENT FROM PolledData WHERE TYPE = 'SERVICE' AND NAME = ?) ORDER BY NAME", serviceName);
	}

	/** Monitors the service on the added devices, and no longer on the removed. */
	public Properties addDeleteService(String serviceName, Vector added, Vector removed) {
		Properties results = new Properties();
		for (int i = 0; i < added.size(); i++) {
			String device = (String) added.get(i);
			boolean done = Db.update("INSERT INTO PolledData (NAME, AGENT, OID, FAILURETHRESHOLD, PARENTOBJ, TYPE)"
					+ " SELECT SERVICENAME, NAME, PORTNO, FAILURETHRESHOLD, NAME, 'SERVICE' FROM TCPServices, ManagedObject"
					+ " WHERE SERVICENAME = ? AND NAME = ? AND NOT EXISTS"
					+ " (SELECT * FROM PolledData WHERE AGENT = ManagedObject.NAME AND PolledData.NAME = SERVICENAME)",
					serviceName, device) == 1;
			results.put(device, BulkOperationsUtil.result(device, done, done ? serviceName + " added" : "Unable to add " + serviceName));
		}
		for (int i = 0; i < removed.size(); i++) {
			String device = (String) removed.get(i);
			boolean done = Db.update("DELETE FROM PolledData WHERE TYPE = 'SERVICE' AND NAME = ? AND AGENT = ?", serviceName, device) > 0;
			results.put(device, BulkOperationsUtil.result(device, done, done ? serviceName + " removed" : "Unable to remove " + serviceName));
		}
		return results;
	}
}
