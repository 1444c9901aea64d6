package com.adventnet.me.opmanager.webclient.admin.mibbrowser;

import com.adventnet.nms.jsp.MibBrowserMain;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.mibs.MibTC;
import com.adventnet.snmp.mibs.MibTrap;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.snmp4j.AbstractTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TreeEvent;
import org.snmp4j.util.TreeUtils;

/**
 * The MIB browser's work: loads a MIB file of the MIB directory into the server's MibOperations,
 * describes the definitions of the module loaded, and sends SNMP requests (v1, v2c and v3, through
 * snmp4j) to a host; a managed device is reached at its address in the inventory.
 */
public class MibBrowserHandler {

	private static MibBrowserHandler instance;

	/** The module last loaded. */
	private MibModule module;

	public static synchronized MibBrowserHandler getInstance() {
		if (instance == null) {
			instance = new MibBrowserHandler();
		}
		return instance;
	}

	public MibBrowserHandler() {
	}

	private static MibOperations operations() {
		return MibBrowserMain.getMibOperations();
	}

	/**
	 * Loads the file of the MIB directory for the user; the two flags, "false" from every caller, ask
	 * for nothing more. The outcome, starting with Error where the MIB did not load.
	 */
	public String reloadMib(String user, String mib, String flag, String otherFlag) {
		try {
			module = operations().loadMibModule(new File(NmsUtil.MIBDIR, new File(mib).getName()).getPath());
			return "Loaded " + module.getName() + " from " + mib;
		} catch (Exception e) {
			return "Error: " + e.getMessage();
		}
	}

	public MibModule getModule() {
		return module;
	}

	/** The definition of the node with the OID or name: name, oid, syntax, access, status, description. */
	public Properties getDesc(String oid) {
		Properties desc = new Properties();
		MibNode node = oid == null ? null : operations().getMibNode(oid);
		if (node == null) {
			desc.setProperty("error", "No definition of " + oid);
			return desc;
		}
		put(desc, "name", node.getLabel());
		put(desc, "oid", node.getNumberedOIDString());
		put(desc, "syntax", node.getSyntax() == null ? null : node.getSyntax().getDescription());
		put(desc, "access", node.getAccess());
		put(desc, "status", node.getStatus());
		put(desc, "description", node.getDescription());
		return desc;
	}

	/** The definition of the module's trap of the name: name, enterprise, number, variables, description. */
	public Properties getTrapDesc(String name) {
		Properties desc = new Properties();
		for (Enumeration traps = module == null ? new Vector().elements() : module.getDefinedTraps(); traps.hasMoreElements();) {
			MibTrap trap = (MibTrap) traps.nextElement();
			if (trap.getName().equals(name)) {
				put(desc, "name", trap.getName());
				put(desc, "enterprise", trap.getEnterpriseString() + " (" + trap.getEnterprise() + ")");
				put(desc, "number", String.valueOf(trap.getValue()));
				put(desc, "variables", String.join(", ", trap.getVariables()));
				put(desc, "description", trap.getDescription());
			}
		}
		if (desc.isEmpty()) {
			desc.setProperty("error", "No trap " + name);
		}
		return desc;
	}

	/** The definition of the module's textual convention of the name: name, syntax, status, description. */
	public Properties getTCDesc(String name) {
		Properties desc = new Properties();
		for (Enumeration tcs = module == null ? new Vector().elements() : module.getDefinedTCs(); tcs.hasMoreElements();) {
			MibTC tc = (MibTC) tcs.nextElement();
			if (tc.getName().equals(name)) {
				put(desc, "name", tc.getName());
				put(desc, "syntax", tc.getSyntax() == null ? null : tc.getSyntax().getDescription());
				put(desc, "status", tc.getStatus());
				put(desc, "description", tc.getDescription());
			}
		}
		if (desc.isEmpty()) {
			desc.setProperty("error", "No textual convention " + name);
		}
		return desc;
	}

	/** An SNMP GET of the OID (a scalar's gets its instance .0); resultstr is the one given and the answer's name = value lines. */
	public Properties snmpGet(Properties p, String host) {
		return query(p, host, PDU.GET);
	}

	public Properties snmpGetNext(Properties p, String host) {
		return query(p, host, PDU.GETNEXT);
	}

	/** Walks the table of the OID: columns, the names of the columns answered, and rows, the values of each row by column. */
	public Properties snmpTable(Properties p, String host) {
		Properties result = new Properties();
		StringBuilder text = new StringBuilder(p.getProperty("resultstr", ""));
		Vector<String> columns = new Vector<String>();
		Map<String, Hashtable<String, String>> cells = new LinkedHashMap<String, Hashtable<String, String>>();
		Snmp snmp = null;
		try {
			OID entry = new OID(oidOf(p.getProperty("oid"), false)).append(1);
			snmp = open(p);
			DefaultPDUFactory factory = new DefaultPDUFactory();
			factory.setContextName(new OctetString(p.getProperty("contextName", "")));
			List<TreeEvent> events = new TreeUtils(snmp, factory).getSubtree(target(p, host), entry);
			for (TreeEvent event : events) {
				if (event.isError()) {
					text.append(event.getStatus() == TreeEvent.STATUS_TIMEOUT ? "Request to " + host + " timed out" : "Error: " + event.getErrorMessage())
							.append('\n');
				}
				for (VariableBinding binding : event.getVariableBindings() == null ? new VariableBinding[0] : event.getVariableBindings()) {
					OID oid = binding.getOid();
					if (oid.startsWith(entry) && oid.size() > entry.size() + 1) {
						String column = nameOf(new OID(oid.getValue(), 0, entry.size() + 1));
						if (!columns.contains(column)) {
							columns.add(column);
						}
						String index = new OID(oid.getValue(), entry.size() + 1, oid.size() - entry.size() - 1).toDottedString();
						Hashtable<String, String> row = cells.get(index);
						if (row == null) {
							row = new Hashtable<String, String>();
							cells.put(index, row);
						}
						row.put(column, binding.getVariable().toString());
					}
				}
			}
		} catch (Exception e) {
			text.append("Error: ").append(e.getMessage()).append('\n');
		} finally {
			close(snmp);
		}
		Vector<Vector<String>> rows = new Vector<Vector<String>>();
		for (Hashtable<String, String> row : cells.values()) {
			Vector<String> values = new Vector<String>();
			for (String column : columns) {
				values.add(row.containsKey(column) ? row.get(column) : "");
			}
			rows.add(values);
		}
		result.setProperty("resultstr", text.toString());
		result.put("columns", columns);
		result.put("rows", rows);
		return result;
	}

	/** Reaches the host with the v3 user, context, protocols and passwords given; the outcome. */
	public String snmpv3Discovery(Properties p) {
		Properties v3 = new Properties();
		v3.putAll(p);
		v3.setProperty("SnmpVersion", "SnmpVersion3");
		String host = p.getProperty("host");
		Snmp snmp = null;
		try {
			snmp = open(v3);
			AbstractTarget<UdpAddress> target = target(v3, host);
			PDU request = pdu(v3);
			request.setType(PDU.GET);
			request.add(new VariableBinding(new OID("1.3.6.1.2.1.1.2.0")));
			PDU response = snmp.send(request, target).getResponse();
			if (response == null || response.getType() == PDU.REPORT) {
				return answer(response, host).trim();
			}
			OctetString engine = ((MPv3) snmp.getMessageProcessingModel(MPv3.ID)).getEngineID(target.getAddress());
			return "The user " + v3.getProperty("userName") + " reached " + host + " (engine ID " + engine.toHexString() + ")";
		} catch (Exception e) {
			return "Error: " + e.getMessage();
		} finally {
			close(snmp);
		}
	}

	private Properties query(Properties p, String host, int type) {
		StringBuilder text = new StringBuilder(p.getProperty("resultstr", ""));
		Snmp snmp = null;
		try {
			String oid = oidOf(p.getProperty("oid"), type == PDU.GET);
			snmp = open(p);
			PDU request = pdu(p);
			request.setType(type);
			request.add(new VariableBinding(new OID(oid)));
			text.append(answer(snmp.send(request, target(p, host)).getResponse(), host));
		} catch (Exception e) {
			text.append("Error: ").append(e.getMessage()).append('\n');
		} finally {
			close(snmp);
		}
		Properties result = new Properties();
		result.setProperty("resultstr", text.toString());
		return result;
	}

	/** The response's name = value lines, or what went wrong. */
	private static String answer(PDU response, String host) {
		if (response == null) {
			return "Request to " + host + " timed out\n";
		}
		if (response.getType() == PDU.REPORT) {
			return "Error: report " + (response.size() == 0 ? "" : nameOf(response.get(0).getOid())) + "\n";
		}
		if (response.getErrorStatus() != PDU.noError) {
			return "Error: " + response.getErrorStatusText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		for (VariableBinding binding : response.getVariableBindings()) {
			text.append(nameOf(binding.getOid())).append(" = ").append(binding.getVariable()).append('\n');
		}
		return text.toString();
	}

	/** The numbered OID of a numbered OID or a name with or without an instance (sysName.0); a scalar's instance where one is asked for. */
	private static String oidOf(String given, boolean instance) {
		String oid = given == null ? "" : given.trim();
		oid = oid.startsWith(".") ? oid.substring(1) : oid;
		if (!oid.matches("\\d+(\\.\\d+)*")) {
			int dot = oid.indexOf('.');
			MibNode node = operations().getMibNode(dot < 0 ? oid : oid.substring(0, dot));
			if (node == null) {
				throw new IllegalArgumentException("No MIB object " + given);
			}
			oid = node.getNumberedOIDString() + (dot < 0 ? "" : oid.substring(dot));
		}
		MibNode node = operations().getMibNode(oid);
		return instance && node != null && node.isScalar() ? oid + ".0" : oid;
	}

	/** The name of the longest known part of the OID, and the rest in numbers. */
	private static String nameOf(OID oid) {
		for (int size = oid.size(); size > 0; size--) {
			MibNode node = operations().getMibNode(new OID(oid.getValue(), 0, size).toDottedString());
			if (node != null) {
				return node.getLabel() + (size < oid.size() ? "." + new OID(oid.getValue(), size, oid.size() - size).toDottedString() : "");
			}
		}
		return oid.toDottedString();
	}

	private static boolean isV3(Properties p) {
		return "SnmpVersion3".equals(p.getProperty("SnmpVersion"));
	}

	private static PDU pdu(Properties p) {
		if (!isV3(p)) {
			return new PDU();
		}
		ScopedPDU pdu = new ScopedPDU();
		pdu.setContextName(new OctetString(p.getProperty("contextName", "")));
		return pdu;
	}

	/** The v3 user of the properties; the protocols MD5 or SHA, DES or AES, none where not named. */
	private static UsmUser user(Properties p) {
		String auth = p.getProperty("authProtocol", "").toUpperCase();
		String priv = p.getProperty("privProtocol", "").toUpperCase();
		OID authProtocol = auth.startsWith("SHA") ? AuthSHA.ID : auth.equals("MD5") ? AuthMD5.ID : null;
		OID privProtocol = authProtocol == null ? null : priv.startsWith("AES") ? PrivAES128.ID : priv.equals("DES") ? PrivDES.ID : null;
		return new UsmUser(new OctetString(p.getProperty("userName", "")), authProtocol,
				authProtocol == null ? null : new OctetString(p.getProperty("authPassword", "")), privProtocol,
				privProtocol == null ? null : new OctetString(p.getProperty("privPassword", "")));
	}

	/** A session of its own, with a USM of its own for v3. */
	private static Snmp open(Properties p) throws IOException {
		USM usm = new USM(new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility),
				new OctetString(MPv3.createLocalEngineID()), 0);
		MessageDispatcher dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv1());
		dispatcher.addMessageProcessingModel(new MPv2c());
		dispatcher.addMessageProcessingModel(new MPv3(usm));
		Snmp snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping());
		if (isV3(p)) {
			usm.addUser(user(p));
		}
		snmp.listen();
		return snmp;
	}

	/** The host at the port of the properties (a v3 query's at snmpv3PortNo; 161 by default), with the timeout in seconds (5) and retries (0) given. */
	private static AbstractTarget<UdpAddress> target(Properties p, String host) throws IOException, SQLException {
		AbstractTarget<UdpAddress> target;
		if (isV3(p)) {
			UsmUser user = user(p);
			target = new UserTarget<UdpAddress>();
			target.setSecurityName(user.getSecurityName());
			target.setSecurityLevel(user.getPrivacyProtocol() != null ? SecurityLevel.AUTH_PRIV
					: user.getAuthenticationProtocol() != null ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV);
		} else {
			target = new CommunityTarget<UdpAddress>(null, new OctetString(p.getProperty("community", "")));
			target.setVersion("Snmp_Version2c".equals(p.getProperty("SnmpVersion")) ? SnmpConstants.version2c : SnmpConstants.version1);
		}
		target.setAddress(new UdpAddress(InetAddress.getByName(addressOf(host)), number(p, isV3(p) ? "snmpv3PortNo" : "port", 161)));
		target.setTimeout(number(p, "timeout", 5) * 1000L);
		target.setRetries(number(p, "retries", 0));
		return target;
	}

	/** The inventory's address of the device with the name or DNS name, else the host as given. */
	private static String addressOf(String host) throws SQLException {
		PreparedStatement statement = NmsUtil.relapi.getPreparedStatement(
				"SELECT TopoObject.IPADDRESS FROM TopoObject, Node WHERE TopoObject.NAME = Node.NAME AND (Node.NAME = ? OR Node.DNSNAME = ?)");
		try {
			statement.setString(1, host);
			statement.setString(2, host);
			ResultSet rs = NmsUtil.relapi.executeQuery(statement);
			return rs.next() ? rs.getString(1) : host;
		} finally {
			statement.close();
		}
	}

	private static int number(Properties p, String key, int otherwise) {
		try {
			return Integer.parseInt(p.getProperty(key, "").trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static void put(Properties p, String key, String value) {
		if (value != null) {
			p.setProperty(key, value);
		}
	}

	private static void close(Snmp snmp) {
		try {
			if (snmp != null) {
				snmp.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
