/*
 * Stand-in for the SNMP library's target bean, with the MIBs it has loaded
 * (PureServerUtils hands out the server's one): one agent (host, port,
 * communities, version 0 v1 or 1 v2c, a 2 seconds timeout) and one object, asked with real SNMP
 * requests through snmp4j. A value comes back as text: numbers (TimeTicks in
 * hundredths of a second) as digits, strings as text, OIDs dotted, and the
 * number of an enumerated INTEGER of a loaded MIB (MibOperations) with its
 * name, as active(1); no answer, an error or a missing object comes back as
 * null.
 */
package com.adventnet.snmp.beans;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;

import java.io.IOException;
import java.net.InetAddress;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpTarget {

	private String targetHost = "localhost";

	private int targetPort = 161;

	private String community = "public";

	private String writeCommunity = "private";

	private int snmpVersion = 0;

	private String objectID;

	private int timeout = 2;

	private int retries = 0;

	private final MibOperations mibOperations = new MibOperations();

	public MibOperations getMibOperations() {
		return mibOperations;
	}

	/** Loads the MIB files (paths, separated by spaces) whose syntaxes name the values. */
	public void loadMibs(String files) throws IOException {
		for (String file : files.trim().split("\\s+")) {
			mibOperations.loadMibModule(file);
		}
	}

	public String getTargetHost() {
		return targetHost;
	}

	public void setTargetHost(String targetHost) {
		this.targetHost = targetHost;
	}

	public int getTargetPort() {
		return targetPort;
	}

	public void setTargetPort(int targetPort) {
		this.targetPort = targetPort;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getWriteCommunity() {
		return writeCommunity;
	}

	public void setWriteCommunity(String writeCommunity) {
		this.writeCommunity = writeCommunity;
	}

	public int getSnmpVersion() {
		return snmpVersion;
	}

	public void setSnmpVersion(int snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	/** Seconds to wait for each answer. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public String snmpGet() {
		return send(PDU.GET, community, null);
	}

	/** The value of the object after the object; the target's object becomes that one. */
	public String snmpGetNext() {
		return send(PDU.GETNEXT, community, null);
	}

	/** Sets the object to the text in the write community; the value set, or null where the agent refuses. */
	public String snmpSet(String value) {
		return send(PDU.SET, writeCommunity, new OctetString(value));
	}

	private String send(int type, String communityName, Variable value) {
		try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
			snmp.listen();
			CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
					new UdpAddress(InetAddress.getByName(targetHost), targetPort), new OctetString(communityName));
			target.setVersion(snmpVersion == 1 ? SnmpConstants.version2c : SnmpConstants.version1);
			target.setTimeout(timeout * 1000L);
			target.setRetries(retries);
			PDU request = new PDU();
			request.setType(type);
			OID oid = new OID(objectID.startsWith(".") ? objectID.substring(1) : objectID);
			request.add(value == null ? new VariableBinding(oid) : new VariableBinding(oid, value));
			ResponseEvent<UdpAddress> event = snmp.send(request, target);
			PDU response = event.getResponse();
			if (response == null || response.getErrorStatus() != PDU.noError || response.size() == 0) {
				return null;
			}
			VariableBinding answer = response.get(0);
			if (answer.getVariable().isException()) {
				return null;
			}
			if (type == PDU.GETNEXT) {
				objectID = "." + answer.getOid().toDottedString();
			}
			Variable variable = answer.getVariable();
			if (variable instanceof Integer32) {
				String label = label(answer.getOid(), variable.toInt());
				return label == null ? variable.toString() : label + "(" + variable.toInt() + ")";
			}
			return variable instanceof TimeTicks ? String.valueOf(variable.toLong()) : variable.toString();
		} catch (IOException e) {
			return null;
		}
	}

	/** The name of the number in the syntax of the object that the OID is (or is an instance of), if a loaded MIB has it. */
	private String label(OID oid, int number) {
		for (OID node = new OID(oid); node.size() > 1; node.trim(1)) {
			MibNode object = mibOperations.getMibNode(node.toDottedString());
			if (object != null) {
				return object.getSyntax() == null ? null : object.getSyntax().getEnumLabel(number);
			}
		}
		return null;
	}
}
