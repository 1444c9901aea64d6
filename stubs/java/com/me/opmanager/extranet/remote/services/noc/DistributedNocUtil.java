/*
 * Stand-in for the central server's view of its probes (regional servers):
 * the table RegionalServers of the stand-in server's database.
 */
package com.me.opmanager.extranet.remote.services.noc;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import standin.Db;

public class DistributedNocUtil {

	private static final DistributedNocUtil INSTANCE = new DistributedNocUtil();

	public static DistributedNocUtil getInstance() {
		return INSTANCE;
	}

	/** The probes' names. */
	public Vector<String> getAllRegions() {
		Vector<String> regions = new Vector<String>();
		for (Map<String, Object> row : Db.rows("SELECT DISTINCT NAME FROM RegionalServers ORDER BY NAME")) {
			regions.add((String) row.get("NAME"));
		}
		return regions;
	}

	/** Each customer's (site's) name by its id (a Long), from the table Customers. */
	public Hashtable getAllCustomersFromDB() {
		Hashtable customers = new Hashtable();
		for (Map<String, Object> row : Db.rows("SELECT CUSTOMERID, CUSTOMERNAME FROM Customers")) {
			customers.put(((Number) row.get("CUSTOMERID")).longValue(), row.get("CUSTOMERNAME"));
		}
		return customers;
	}
}
