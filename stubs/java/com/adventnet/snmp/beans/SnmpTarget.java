/*
 * Stand-in for the SNMP library's target bean, with the MIBs it has loaded
 * (PureServerUtils hands out the server's one): one agent (host, port,
 * communities, version 0 v1, 1 v2c or 3 v3 with a user, a 2 seconds timeout) and one object, asked
 * with real SNMP requests through snmp4j. A host that is an inventory device's name or DNS name
 * stands for its address (the stand-in server's network has no DNS). A value comes back as text: numbers (TimeTicks in
 * hundredths of a second) as digits, strings as text, OIDs dotted, and the
 * number of an enumerated INTEGER of a loaded MIB (MibOperations) with its
 * name, as active(1); no answer, an error or a missing object comes back as
 * null, with the error code (-1 none; 51 no answer, or an unknown v3 user; the v3 reports: 52
 * not in time, 48 wrong digest, 49 decryption error, 47 unknown engine, 44 unsupported security
 * level). A v3 user's entry is made (create_v3_tables) once per agent and user.
 */
package com.adventnet.snmp.beans;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.snmp4j.AbstractTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import standin.Db;
import standin.SnmpAgent;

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

	/** The v3 users' entries made: host:port:user. */
	private static final Set<String> V3_ENTRIES = new HashSet<String>();

	private String principal = "";

	private String contextName = "";

	private int authProtocol;

	private String authPassword;

	private int privProtocol;

	private String privPassword;

	private boolean debug;

	private int errorCode = -1;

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

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	/** 21 MD5, 22 SHA; another, none. */
	public void setAuthProtocol(int authProtocol) {
		this.authProtocol = authProtocol;
	}

	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}

	/** 50 DES, 49 AES-128; another, none. */
	public void setPrivProtocol(int privProtocol) {
		this.privProtocol = privProtocol;
	}

	public void setPrivPassword(String privPassword) {
		this.privPassword = privPassword;
	}

	/** Prints each request and its answer. */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** Makes the v3 user's entry for the agent, reaching it with the user: 0, -1 where it fails (see the error code), -3 where it is made already. */
	public int create_v3_tables() {
		if (V3_ENTRIES.contains(entry())) {
			return -3;
		}
		return manage_v3_tables();
	}

	/** Reaches the agent with the v3 user again: 0, or -1 where it fails (see the error code). */
	public int manage_v3_tables() {
		String oid = objectID;
		objectID = ".1.3.6.1.2.1.1.2.0";
		send(PDU.GET, community, null);
		objectID = oid;
		if (errorCode != -1) {
			return -1;
		}
		V3_ENTRIES.add(entry());
		return 0;
	}

	private String entry() {
		return targetHost + ":" + targetPort + ":" + principal;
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
		USM usm = new USM(new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility), new OctetString(MPv3.createLocalEngineID()), 0);
		MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv1());
		dispatcher.addMessageProcessingModel(new MPv2c());
		dispatcher.addMessageProcessingModel(new MPv3(usm));
		try (Snmp snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping())) {
			snmp.listen();
			AbstractTarget<UdpAddress> target;
			PDU request;
			if (snmpVersion == 3) {
				// a passphrase shorter than 8 bytes can be no user's (RFC 3414)
				if (authProtocol != 0 && (authPassword == null || authPassword.length() < 8) || privProtocol != 0 && (privPassword == null
						|| privPassword.length() < 8)) {
					errorCode = authProtocol != 0 && (authPassword == null || authPassword.length() < 8) ? 48 : 49;
					return null;
				}
				UsmUser user = SnmpAgent.user(principal, authProtocol == 21 ? "MD5" : authProtocol == 22 ? "SHA" : null, authPassword,
						privProtocol == 50 ? "DES" : privProtocol == 49 ? "AES" : null, privPassword);
				usm.addUser(user);
				target = new UserTarget<UdpAddress>();
				target.setSecurityName(user.getSecurityName());
				target.setSecurityLevel(user.getPrivacyProtocol() != null ? SecurityLevel.AUTH_PRIV
						: user.getAuthenticationProtocol() != null ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV);
				request = new ScopedPDU();
				((ScopedPDU) request).setContextName(new OctetString(contextName == null ? "" : contextName));
			} else {
				target = new CommunityTarget<UdpAddress>(null, new OctetString(communityName));
				target.setVersion(snmpVersion == 1 ? SnmpConstants.version2c : SnmpConstants.version1);
				request = new PDU();
			}
			target.setAddress(new UdpAddress(InetAddress.getByName(address(targetHost)), targetPort));
			target.setTimeout(timeout * 1000L);
			target.setRetries(retries);
			request.setType(type);
			OID oid = new OID(objectID.startsWith(".") ? objectID.substring(1) : objectID);
			request.add(value == null ? new VariableBinding(oid) : new VariableBinding(oid, value));
			ResponseEvent<UdpAddress> event = snmp.send(request, target);
			PDU response = event.getResponse();
			errorCode = errorCode(response);
			if (debug) {
				System.out.println("SNMP " + targetHost + ":" + targetPort + " " + request + " -> " + response);
			}
			if (errorCode != -1 || response.getErrorStatus() != PDU.noError || response.size() == 0) {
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
			errorCode = 51;
			return null;
		}
	}

	/** The error code of an answer (see above). */
	private static int errorCode(PDU response) {
		if (response == null) {
			return 51;
		}
		if (response.getType() != PDU.REPORT) {
			return -1;
		}
		String report = response.size() == 0 ? "" : response.get(0).getOid().toDottedString();
		String[][] reports = { { "1.3.6.1.6.3.15.1.1.1", "44" }, { "1.3.6.1.6.3.15.1.1.2", "52" }, { "1.3.6.1.6.3.15.1.1.4", "47" },
				{ "1.3.6.1.6.3.15.1.1.5", "48" }, { "1.3.6.1.6.3.15.1.1.6", "49" } };
		for (String[] r : reports) {
			if (report.startsWith(r[0])) {
				return Integer.parseInt(r[1]);
			}
		}
		return 51;
	}

	/** The inventory's address of the device of that name or DNS name, else the host as it is. */
	private static String address(String host) {
		Map<String, Object> row = Db.row("SELECT t.IPADDRESS FROM TopoObject t JOIN Node n ON n.NAME = t.NAME WHERE ? IN (n.NAME, n.DNSNAME)", host);
		return row == null ? host : (String) row.get("IPADDRESS");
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
