/*
 * Stand-in for the SNMP agents of the managed devices: an snmp4j command responder listening at
 * the address (127.0.0.x) of each inventory device that has SNMP credentials, on the port of the
 * setting snmp.agent.port (0: a free port for each address, the one its credentials then name).
 * It answers GET, GETNEXT and GETBULK from the rows of SnmpAgentValues for that address, which the
 * inventory lays (the system group, the ifTable from the device's interfaces, and its snmpvalue
 * elements) and to which more rows may be added, and only to the device's stored community
 * (SNMP v1, v2c), write community or v3 user. A SET in the write community changes rows that are
 * there. It goes on listening when the stand-in server starts again;
 * close() ends it.
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each request is answered from the rows of SnmpAgentValues for the address it arrived at, read
 * anew into an OID-sorted map, so a row added there is served at once. Unlike a device's agent, it
 * keeps no MIB of its own and checks no value against an object's type.
 */
public class SnmpAgent implements CommandResponder {

	private static Snmp snmp;

	private static USM usm;

	/** The port listened on at each address. */
	private static final Hashtable<String, Integer> PORTS = new Hashtable<String, Integer>();

	/** Lays the device's SNMP credentials and the agent's rows from its inventory element, and listens at its address. */
	static void load(Element device, String name, String address) {
		NodeList v1 = device.getElementsByTagName("snmp");
		NodeList v3 = device.getElementsByTagName("snmpv3");
		if (v1.getLength() == 0 && v3.getLength() == 0) {
			return;
		}
		int port = Integer.parseInt(StandInServer.setting("snmp.agent.port"));
		try {
			port = listen(address);
		} catch (IOException e) {
			System.err.println("No stand-in SNMP agent at " + address + ":" + port + ": " + e.getMessage());
		}
		Object moid = Db.row("SELECT MOID FROM ManagedObject WHERE NAME = ?", name).get("MOID");
		long credential = Db.insert("INSERT INTO CredentialManager (CREDENTIALNAME, TYPE) VALUES (?, ?)", name, v1.getLength() > 0 ? "SNMPv2" : "SNMPv3");
		Db.update("INSERT INTO SNMPCredentialMap (CREDENTIALID, MOID) VALUES (?, ?)", credential, moid);
		if (v1.getLength() > 0) {
			Db.update("INSERT INTO SnmpCredentialDetails (CREDENTIALID, READCOMMUNITY, PORT, WRITECOMMUNITY) VALUES (?, ?, ?, ?)", credential,
					((Element) v1.item(0)).getAttribute("community"), port, ((Element) v1.item(0)).getAttribute("writeCommunity"));
		} else {
			Element user = (Element) v3.item(0);
			Db.update("INSERT INTO SNMPV3CREDENTIALDETAILS (CREDENTIALID, USERNAME, CONTEXTNAME, PORT, AUTHPROTOCOL, AUTHPASSWORD, PRIVPROTOCOL, "
					+ "PRIVPASSWORD) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", credential, user.getAttribute("user"), user.getAttribute("context"), port,
					user.getAttribute("authProtocol"), user.getAttribute("authPassword"), user.getAttribute("privProtocol"),
					user.getAttribute("privPassword"));
			usm.addUser(new OctetString(user.getAttribute("user")), new OctetString(usm.getLocalEngineID()), user(user.getAttribute("user"),
					user.getAttribute("authProtocol"), user.getAttribute("authPassword"), user.getAttribute("privProtocol"),
					user.getAttribute("privPassword")));
		}
		value(address, "1.3.6.1.2.1.1.1.0", "OctetString", device.getAttribute(device.hasAttribute("sysDescr") ? "sysDescr" : "type"));
		value(address, "1.3.6.1.2.1.1.3.0", "TimeTicks", String.valueOf(System.currentTimeMillis()));
		value(address, "1.3.6.1.2.1.1.5.0", "OctetString", name);
		NodeList interfaces = device.getElementsByTagName("interface");
		value(address, "1.3.6.1.2.1.2.1.0", "Integer32", String.valueOf(interfaces.getLength()));
		for (int i = 1; i <= interfaces.getLength(); i++) {
			value(address, "1.3.6.1.2.1.2.2.1.1." + i, "Integer32", String.valueOf(i));
			value(address, "1.3.6.1.2.1.2.2.1.2." + i, "OctetString", ((Element) interfaces.item(i - 1)).getAttribute("name"));
			value(address, "1.3.6.1.2.1.2.2.1.3." + i, "Integer32", "6");
			value(address, "1.3.6.1.2.1.2.2.1.7." + i, "Integer32", "1");
			value(address, "1.3.6.1.2.1.2.2.1.8." + i, "Integer32", "1");
		}
		NodeList values = device.getElementsByTagName("snmpvalue");
		for (int i = 0; i < values.getLength(); i++) {
			Element value = (Element) values.item(i);
			value(address, value.getAttribute("oid"), value.getAttribute("syntax"), value.getAttribute("value"));
		}
	}

	/** Adds a row that the agent at the address answers: syntax OctetString, Integer32, OID, TimeTicks (from a time in ms), … */
	public static void value(String address, String oid, String syntax, String value) {
		Db.update("INSERT INTO SnmpAgentValues (IPADDRESS, OID, SYNTAX, OIDVALUE) VALUES (?, ?, ?, ?)", address, oid, syntax, value);
	}

	/** Listens at the address unless it already does; the port. */
	static synchronized int listen(String address) throws IOException {
		Integer port = PORTS.get(address);
		if (port == null) {
			if (snmp == null) {
				usm = new USM(new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility),
						new OctetString(MPv3.createLocalEngineID(new OctetString("stand-in agent"))), 0);
				MessageDispatcher dispatcher = new MessageDispatcherImpl();
				dispatcher.addMessageProcessingModel(new MPv1());
				dispatcher.addMessageProcessingModel(new MPv2c());
				dispatcher.addMessageProcessingModel(new MPv3(usm));
				snmp = new Snmp(dispatcher);
				snmp.addCommandResponder(new SnmpAgent());
			}
			DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(
					new UdpAddress(InetAddress.getByName(address), Integer.parseInt(StandInServer.setting("snmp.agent.port"))));
			snmp.addTransportMapping(transport);
			transport.listen();
			port = transport.getListenAddress().getPort();
			PORTS.put(address, port);
		}
		return port;
	}

	static synchronized void close() throws IOException {
		if (snmp != null) {
			snmp.close();
			snmp = null;
			PORTS.clear();
		}
	}

	/** A v3 user with the protocols named (MD5, SHA; DES, AES), none where one is empty. */
	public static UsmUser user(String name, String auth, String authPassword, String priv, String privPassword) {
		OID authProtocol = auth == null ? null : auth.toUpperCase().startsWith("SHA") ? AuthSHA.ID : auth.equalsIgnoreCase("MD5") ? AuthMD5.ID : null;
		OID privProtocol = authProtocol == null || priv == null ? null : priv.toUpperCase().startsWith("AES") ? PrivAES128.ID
				: priv.equalsIgnoreCase("DES") ? PrivDES.ID : null;
		return new UsmUser(new OctetString(name), authProtocol, authProtocol == null ? null : new OctetString(authPassword), privProtocol,
				privProtocol == null ? null : new OctetString(privPassword));
	}

	public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
		PDU request = event.getPDU();
		if (request == null || (request.getType() != PDU.GET && request.getType() != PDU.GETNEXT && request.getType() != PDU.GETBULK
				&& request.getType() != PDU.SET)) {
			return;
		}
		try {
			String address = ((UdpAddress) event.getTransportMapping().getListenAddress()).getInetAddress().getHostAddress();
			String credentials = event.getMessageProcessingModel() == MessageProcessingModel.MPv3
					? "SELECT USERNAME FROM SNMPV3CREDENTIALDETAILS c, SNMPCredentialMap s, ManagedObject m, TopoObject t WHERE c.USERNAME = ?"
					: request.getType() == PDU.SET
							? "SELECT WRITECOMMUNITY FROM SnmpCredentialDetails c, SNMPCredentialMap s, ManagedObject m, TopoObject t WHERE c.WRITECOMMUNITY = ?"
							: "SELECT READCOMMUNITY FROM SnmpCredentialDetails c, SNMPCredentialMap s, ManagedObject m, TopoObject t WHERE ? IN (c.READCOMMUNITY, c.WRITECOMMUNITY)";
			if (Db.row(credentials + " AND c.CREDENTIALID = s.CREDENTIALID AND s.MOID = m.MOID AND m.NAME = t.NAME AND t.IPADDRESS = ?",
					new String(event.getSecurityName()),
					address) == null) {
				return;
			}
			TreeMap<OID, Variable> values = new TreeMap<OID, Variable>();
			for (Map<String, Object> row : Db.rows("SELECT OID, SYNTAX, OIDVALUE FROM SnmpAgentValues WHERE IPADDRESS = ?", address)) {
				values.put(new OID((String) row.get("OID")), variable((String) row.get("SYNTAX"), (String) row.get("OIDVALUE")));
			}
			PDU response = (PDU) request.clone();
			response.setType(PDU.RESPONSE);
			if (request.getType() == PDU.SET) {
				set(address, values, response);
				event.setProcessed(true);
				event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(), event.getSecurityName(),
						event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
				return;
			}
			response.clear();
			response.setRequestID(request.getRequestID());
			int single = request.getType() == PDU.GETBULK ? Math.max(0, Math.min(request.getNonRepeaters(), request.size())) : request.size();
			for (int i = 0; i < single; i++) {
				VariableBinding answer = answer(values, request.get(i).getOid(), request.getType() == PDU.GET);
				if (answer.getVariable().isException() && event.getMessageProcessingModel() == MessageProcessingModel.MPv1) {
					response = (PDU) request.clone();
					response.setType(PDU.RESPONSE);
					response.setErrorStatus(PDU.noSuchName);
					response.setErrorIndex(i + 1);
					break;
				}
				response.add(answer);
			}
			OID[] last = new OID[request.size() - single];
			for (int j = 0; j < last.length; j++) {
				last[j] = request.get(single + j).getOid();
			}
			for (int repetition = 0; last.length > 0 && repetition < request.getMaxRepetitions(); repetition++) {
				boolean more = false;
				for (int j = 0; j < last.length; j++) {
					VariableBinding answer = answer(values, last[j], false);
					response.add(answer);
					last[j] = answer.getOid();
					more |= !answer.getVariable().isException();
				}
				if (!more) {
					break;
				}
			}
			event.setProcessed(true);
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(), event.getSecurityName(),
					event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
		} catch (Exception e) {
			System.err.println("The stand-in SNMP agent did not answer: " + e);
		}
	}

	/** Sets the rows that are there to the values asked for, all or (noSuchName at the first missing one) none. */
	private static void set(String address, TreeMap<OID, Variable> values, PDU response) {
		for (int i = 0; i < response.size(); i++) {
			if (!values.containsKey(response.get(i).getOid())) {
				response.setErrorStatus(PDU.noSuchName);
				response.setErrorIndex(i + 1);
				return;
			}
		}
		for (int i = 0; i < response.size(); i++) {
			Db.update("UPDATE SnmpAgentValues SET OIDVALUE = ? WHERE IPADDRESS = ? AND OID = ?", response.get(i).getVariable().toString(), address,
					response.get(i).getOid().toDottedString());
		}
	}

	/** The value at the OID (GET), or the next one after it (GETNEXT, GETBULK). */
	private static VariableBinding answer(TreeMap<OID, Variable> values, OID oid, boolean get) {
		Map.Entry<OID, Variable> next = get ? null : values.higherEntry(oid);
		if (get) {
			// A missing OID gives noSuchObject even where other instances of the same object have
			// rows here. An agent following RFC 3416 gives noSuchInstance in that case.
			return new VariableBinding(oid, values.containsKey(oid) ? values.get(oid) : Null.noSuchObject);
		}
		return next != null ? new VariableBinding(next.getKey(), next.getValue()) : new VariableBinding(oid, Null.endOfMibView);
	}

	private static Variable variable(String syntax, String value) {
		switch (syntax) {
		case "Integer32":
			return new Integer32(Integer.parseInt(value));
		case "OID":
			return new OID(value);
		case "TimeTicks":
			return new TimeTicks((System.currentTimeMillis() - Long.parseLong(value)) / 10);
		case "Counter32":
			return new Counter32(Long.parseLong(value));
		case "Gauge32":
			return new Gauge32(Long.parseLong(value));
		case "Counter64":
			return new Counter64(Long.parseLong(value));
		case "IpAddress":
			return new IpAddress(value);
		default:
			return new OctetString(value);
		}
	}
}
