/*
 * Stand-in for the monitoring server's application of a device template to
 * devices: each device takes the template's type (ManagedObject.TYPE) and its
 * monitors (DataCollectionForDevice). A device's system OID is asked of it over
 * SNMP, with its SNMP credential.
 */
package com.adventnet.me.opmanager.server.devicetype;

import com.adventnet.me.opmanager.server.apminteg.IT360Exception;
import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.snmp.beans.SnmpTarget;

import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import standin.Db;

public class ApplyDeviceType {

	/**
	 * Gives the devices (names, comma-separated) the template of the content (DevicePackageHandler) and its monitors; a
	 * monitor of a name that a device has replaces it where replace is set, else the device's stays. In the IT360 suite a
	 * template of a category that the suite leaves out is applied, then reported with an IT360Exception whose message says
	 * success: the suite takes such devices out.
	 */
	public void applyDeviceType(String devices, Element content, boolean replace) throws IT360Exception {
		Element template = (Element) content.getElementsByTagName("CustomDevicePackage").item(0);
		NodeList monitors = template.getElementsByTagName("Monitor");
		for (String device : devices.split(",")) {
			if (Db.update("UPDATE ManagedObject SET TYPE = ? WHERE NAME = ?", template.getAttribute("deviceType"), device.trim()) == 0) {
				continue;
			}
			for (int i = 0; i < monitors.getLength(); i++) {
				Element monitor = (Element) monitors.item(i);
				Properties props = DevicePackageHandler.properties(monitor);
				props.setProperty(GraphConstants.TIMEINTERVAL, String.valueOf(Long.parseLong(props.getProperty(GraphConstants.TIMEINTERVAL)) / 60));
				NodeList thresholds = monitor.getElementsByTagName("Threshold");
				Set<Properties> thresholdSet = new HashSet<Properties>();
				for (int j = 0; j < thresholds.getLength(); j++) {
					thresholdSet.add(DevicePackageHandler.properties((Element) thresholds.item(j)));
				}
				props.put("thresholdSet", thresholdSet);
				props.setProperty(GraphConstants.THRESHOLDENABLED, String.valueOf(!thresholdSet.isEmpty()));
				if (replace) {
					Properties name = new Properties();
					name.setProperty(GraphConstants.GRAPHNAME, props.getProperty(GraphConstants.GRAPHNAME));
					DataCollectionForDevice.getInstance().removeGraphForDevice(device.trim(), name);
				}
				DataCollectionForDevice.getInstance().addGraphForDevice(device.trim(), props);
			}
		}
		if (IT360Util.isIT360 && OpManagerUtil.getInstance().excludeCategoryForIT360(template.getAttribute("category"))) {
			throw new IT360Exception("The device type is applied with success; the suite leaves the category " + template.getAttribute("category") + " out");
		}
	}

	/** Whether the device has an SNMP credential. */
	public boolean checkSNMP(String deviceName) {
		return Db.row("SELECT s.MOID FROM SNMPCredentialMap s JOIN ManagedObject m ON m.MOID = s.MOID WHERE m.NAME = ?", deviceName) != null;
	}

	/** The device's sysObjectID (with a leading dot), asked of it with its SNMP credential; null where it does not answer. */
	public String getSysOID(String deviceName) {
		Map<String, Object> snmp = Db.row("SELECT t.IPADDRESS, c.TYPE, d.READCOMMUNITY, COALESCE(d.PORT, v.PORT) AS PORT, v.USERNAME, v.CONTEXTNAME,"
				+ " v.AUTHPROTOCOL, v.AUTHPASSWORD, v.PRIVPROTOCOL, v.PRIVPASSWORD FROM ManagedObject m JOIN TopoObject t ON t.NAME = m.NAME"
				+ " JOIN SNMPCredentialMap s ON s.MOID = m.MOID JOIN CredentialManager c ON c.CREDENTIALID = s.CREDENTIALID"
				+ " LEFT JOIN SnmpCredentialDetails d ON d.CREDENTIALID = c.CREDENTIALID LEFT JOIN SNMPV3CREDENTIALDETAILS v ON v.CREDENTIALID = c.CREDENTIALID"
				+ " WHERE m.NAME = ?", deviceName);
		if (snmp == null) {
			return null;
		}
		SnmpTarget target = new SnmpTarget();
		target.setTargetHost((String) snmp.get("IPADDRESS"));
		target.setTargetPort((Integer) snmp.get("PORT"));
		if ("SNMPv3".equals(snmp.get("TYPE"))) {
			target.setSnmpVersion(3);
			target.setPrincipal((String) snmp.get("USERNAME"));
			target.setContextName((String) snmp.get("CONTEXTNAME"));
			target.setAuthProtocol("SHA".equals(snmp.get("AUTHPROTOCOL")) ? 22 : "MD5".equals(snmp.get("AUTHPROTOCOL")) ? 21 : 0);
			target.setAuthPassword((String) snmp.get("AUTHPASSWORD"));
			target.setPrivProtocol("DES".equals(snmp.get("PRIVPROTOCOL")) ? 50 : "AES".equals(snmp.get("PRIVPROTOCOL")) ? 49 : 0);
			target.setPrivPassword((String) snmp.get("PRIVPASSWORD"));
		} else {
			target.setSnmpVersion(1);
			target.setCommunity((String) snmp.get("READCOMMUNITY"));
		}
		target.setObjectID(".1.3.6.1.2.1.1.2.0");
		String sysOID = target.snmpGet();
		return sysOID == null ? null : "." + sysOID;
	}
}
