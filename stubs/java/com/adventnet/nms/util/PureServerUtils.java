/*
 * Stand-in for the monitoring server's PureServerUtils: the kind of database
 * behind it. The stand-in server's H2 database runs in PostgreSQL mode. Also
 * the server's SNMP target, with the MIBs that conf/mibsToBeLoaded.conf of the
 * server's home lists (<MIB fileName="mibs/…"/>), loaded by loadMibs() at the
 * start and again when the code asks.
 */
package com.adventnet.nms.util;

import com.adventnet.snmp.beans.SnmpTarget;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PureServerUtils {

	private static SnmpTarget snmpTarget;

	public static String getDatabaseName() {
		return "POSTGRESQL";
	}

	public static synchronized SnmpTarget getSnmpTarget() {
		if (snmpTarget == null) {
			loadMibs();
		}
		return snmpTarget;
	}

	/** Loads the MIBs listed again; a MIB that does not load is left out. */
	public static synchronized void loadMibs() {
		SnmpTarget target = new SnmpTarget();
		try {
			NodeList mibs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(PureUtils.rootDir + "conf" + File.separator + "mibsToBeLoaded.conf")).getElementsByTagName("MIB");
			for (int i = 0; i < mibs.getLength(); i++) {
				String fileName = ((Element) mibs.item(i)).getAttribute("fileName");
				try {
					target.getMibOperations().loadMibModules(PureUtils.rootDir + fileName);
				} catch (Exception e) {
					System.err.println("MIB " + fileName + " not loaded: " + e.getMessage());
				}
			}
		} catch (Exception e) {
			System.err.println("conf/mibsToBeLoaded.conf not read: " + e.getMessage());
		}
		snmpTarget = target;
	}
}
