/*
 * Stand-in for the monitoring server's TCP service monitors: the services
 * (name, port, timeout, failure threshold, whether discovery scans for them),
 * kept in the stand-in server's database (TCPServices). What the server would
 * send to its pollers is recorded in ProductRequests.
 */
package com.adventnet.me.opmanager.server.service;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import standin.Db;
import standin.StandInServer;

public class ServicesUtil {

	private static final ServicesUtil INSTANCE = new ServicesUtil();

	public static ServicesUtil getInstance() {
		return INSTANCE;
	}

	/** Each service by name, in the order of the names. */
	public Map getServiceDetails() {
		Map services = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT * FROM TCPServices ORDER BY SERVICENAME")) {
			services.put(row.get("SERVICENAME"), new ServiceObject(row));
		}
		return services;
	}

	public boolean isExist(String serviceName) {
		return Db.row("SELECT SERVICENAME FROM TCPServices WHERE SERVICENAME = ?", serviceName) != null;
	}

	public boolean addService(String serviceName, int portNo, int timeout, int failureThreshold, boolean autoDiscovery) {
		return Db.update("INSERT INTO TCPServices (SERVICENAME, PORTNO, TIMEOUT, FAILURETHRESHOLD, AUTODISCOVERY) VALUES (?, ?, ?, ?, ?)",
				serviceName, portNo, timeout, failureThreshold, autoDiscovery) == 1;
	}

	public boolean modifyService(String serviceName, int timeout, int failureThreshold) {
		return Db.update("UPDATE TCPServices SET TIMEOUT = ?, FAILURETHRESHOLD = ? WHERE SERVICENAME = ?", timeout, failureThreshold,
				serviceName) == 1;
	}

	public boolean deleteService(String serviceName) {
		return Db.update("DELETE FROM TCPServices WHERE SERVICENAME = ?", serviceName) == 1;
	}

	/** Discovery scans for the services named, and for no other. */
	public void updateAutoDiscovery(String[] serviceNames) {
		Db.update("UPDATE TCPServices SET AUTODISCOVERY = FALSE");
		if (serviceNames != null) {
			Db.update("UPDATE TCPServices SET AUTODISCOVERY = TRUE WHERE SERVICENAME = ANY(?)", (Object) serviceNames);
		}
	}

	/** The service's properties, with EncodedServiceName (URL-encoded), or null where there is no such service. */
	public Properties getServiceProp(String serviceName) {
		Map<String, Object> row = Db.row("SELECT * FROM TCPServices WHERE SERVICENAME = ?", serviceName);
		if (row == null) {
			return null;
		}
		Properties props = new ServiceObject(row).toProperties();
		props.setProperty("EncodedServiceName", URLEncoder.encode(serviceName, StandardCharsets.UTF_8));
		return props;
	}

	public void sendDataToAll(String serviceName, int portNo, int timeout, int failureThreshold, boolean autoDiscovery) {
		StandInServer.record("probes", "addService", Arrays.asList(serviceName, portNo, timeout, failureThreshold, autoDiscovery));
	}
}
