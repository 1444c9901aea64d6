/*
 * Stand-in for the monitoring server's device object: a managed object with
 * its category and router flag (columns of ManagedObject), as TopoAPI reads
 * and writes it, and its SNMP settings (those of its SNMP credential).
 */
package com.adventnet.me.opmanager.topodb;

import com.adventnet.nms.topodb.ManagedObject;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class OpManagerObject extends ManagedObject {

	private String category;

	private boolean isRouter;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean getIsRouter() {
		return isRouter;
	}

	public void setIsRouter(boolean isRouter) {
		this.isRouter = isRouter;
	}

	/** The port of the device's SNMP credential; 0 where it has none. */
	public int getSnmpport() {
		Map<String, Object> snmp = snmp();
		return snmp == null ? 0 : (Integer) snmp.get("PORT");
	}

	/** The device's read community (Node.COMMUNITY, else its SNMP credential's; "" for SNMPv3); null where it has no credential. */
	public String getCommunity() {
		Map<String, Object> snmp = snmp();
		return snmp == null ? null : (String) snmp.get("COMMUNITY");
	}

	/** v2 or v3, as the device's SNMP credential is SNMPv2 or SNMPv3; null where it has none. */
	public String getVersion() {
		Map<String, Object> snmp = snmp();
		return snmp == null ? null : ((String) snmp.get("TYPE")).substring(4);
	}

	// the device's SNMP credential (SNMPCredentialMap): its TYPE, COMMUNITY and PORT
	private Map<String, Object> snmp() {
		return Db.row("SELECT c.TYPE, COALESCE(n.COMMUNITY, d.READCOMMUNITY, '') AS COMMUNITY, COALESCE(d.PORT, v.PORT) AS PORT FROM SNMPCredentialMap s"
				+ " JOIN CredentialManager c ON c.CREDENTIALID = s.CREDENTIALID LEFT JOIN SnmpCredentialDetails d ON d.CREDENTIALID = c.CREDENTIALID"
				+ " LEFT JOIN SNMPV3CREDENTIALDETAILS v ON v.CREDENTIALID = c.CREDENTIALID LEFT JOIN Node n ON n.NAME = ? WHERE s.MOID = ?", getName(),
				getMoID());
	}

	/** Whether the device answers SNMP: it has an SNMP credential. */
	public boolean getIsSNMP() {
		return snmp() != null;
	}

	public void setDnsName(String dnsName) {
		set("dnsName", dnsName);
	}

	public void setIpAddress(String ipAddress) {
		set("ipAddress", ipAddress);
	}

	public void setIsIpv6(boolean isIpv6) {
		set("isIpv6", String.valueOf(isIpv6));
	}

	public void setState(int state) {
		set("state", String.valueOf(state));
	}

	public void setUserProperty(String name, String value) {
		set(name, value);
	}

	private void set(String name, String value) {
		Properties property = new Properties();
		property.setProperty(name, value);
		setProperties(property);
	}

	/** The device's DNS name (Node.DNSNAME). */
	public String getDnsName() {
		return getProperties().getProperty("dnsName");
	}
}
