/*
 * Stand-in for the monitoring server's start-up: registered in web.xml, it
 * opens the one H2 database, loads the schema and the inventory (the devices
 * that discovery would have found) from stubs/resources, and registers the
 * APIs that NmsUtil.getAPI(name) hands out. Its settings come from
 * standin.properties; a Java system property of the same name overrides one.
 */
package standin;

import com.adventnet.management.policydb.NmsPolicyAPI;
import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.syslog.SysLogDBUtil;
import com.adventnet.me.opmanager.server.syslog.SysLogListener;
import com.adventnet.me.opmanager.server.scheduler.Scheduler;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.server.trap.TrapForwarder;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.security.authorization.AuthorizationAdmin;
import com.adventnet.servicedesk.CMDBProcessTask;
import com.adventnet.servicedesk.SdeskConstants;
import com.calvodex.opmanager.agent.utils.AgentUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StandInServer implements ServletContextListener {

	private static final Properties SETTINGS = new Properties();

	/** What the code reads in the server's home, laid there from stubs/resources/home where it is missing. */
	private static final String[] HOME = { "conf/SMSServer.conf", "bin/ssl_mailserver.sh", "webclient/common/images/opmanager-logoDefault.png",
			"webclient/common/images/opmanager_logo_reportDefault.gif", "mibs/SNMPv2-SMI", "mibs/SNMPv2-TC", "mibs/SNMPv2-CONF", "mibs/RFC1155-SMI",
			"mibs/RFC-1212", "mibs/RFC-1215", "mibs/RFC1213-MIB", "conf/mibsToBeLoaded.conf", "mibs/CISCO-RTTMON-MIB",
			"webclient/common/images/DeviceImage/router.png", "webclient/common/images/DeviceImage/switch.png",
			"webclient/common/images/DeviceImage/server.png", "webclient/common/images/DeviceImage/firewall.png" };

	static {
		// The server parses XML with the JDK's parser: crimson, which the code compiles against, would be JAXP's
		// choice, and the JDK's transformer cannot write its documents.
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
		try (InputStream in = StandInServer.class.getResourceAsStream("/standin.properties")) {
			SETTINGS.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("standin.properties", e);
		}
	}

	public static String setting(String key) {
		return System.getProperty(key, SETTINGS.getProperty(key));
	}

	public static boolean isOn(String key) {
		return Boolean.parseBoolean(setting(key));
	}

	/** Keeps what an integrated product's stand-in is told, so that it can be read back. */
	public static void record(String product, String request, Object details) {
		Db.update("INSERT INTO ProductRequests (PRODUCT, REQUEST, DETAILS) VALUES (?, ?, ?)", product, request, String.valueOf(details));
	}

	public void contextInitialized(ServletContextEvent event) {
		// crimson's jar names its parser factory, which lacks setFeature; the code that names crimson's classes keeps them
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
		try {
			Scheduler.stop();
			ConnectionPool.getInstance().open(setting("db.url"));
			Db.update("DROP ALL OBJECTS");
			Db.update("RUNSCRIPT FROM 'classpath:/schema.sql'");
			loadInventory();
			layHome();
			NmsUtil.mailServerDetailsHash.clear();
			OpManagerServerUtil.auditOperations.clear();
			OpManagerServerUtil.auditOperations.putAll(OpManagerServerUtil.getAllAuditOperations());
			NmsUtil.registerAPI("UserConfigAPI", new UserConfigAPI());
			NmsUtil.registerAPI("NmsAuthAdminAPI", new AuthorizationAdmin());
			SysLogDBUtil.getInstance().start(setting("syslog.port"));
			SysLogListener.getInstance().start();
			Scheduler.start();
			loadAgentsAndProbes();
			AgentUtil.isLicenseLimitExceeds = Integer.parseInt(AgentUtil.getAgentsCount()) > AgentUtil.currentLicenseCount;
			NmsUtil.registerAPI("TopoAPI", new TopoAPI());
			OpManagerServerUtil.readSystemSettings();
			ReportUtil.getInstance().populateDateformatString();
			Receiver.start(Integer.parseInt(setting("receiver.port")));
			NmsUtil.registerAPI("NmsPolicyAPI", new NmsPolicyAPI());
			TrapForwarder.getInstance().loadTrapForwarderDetails();
			PureServerUtils.loadMibs();
			NmsUtil.registerAPI("PollAPI", new PollAPI());
			new File(PureUtils.rootDir + "temp").mkdirs();
			SdeskConstants.isSDPPluginPresent = isOn("servicedesk.plugin");
			CMDBProcessTask.getInstance().stopCMDBPlugin();
			new File(PureUtils.rootDir + "images" + File.separator + "deviceicons").mkdirs();
		} catch (Exception e) {
			throw new IllegalStateException("The stand-in server did not start", e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		SysLogListener.getInstance().stop();
		Receiver.stop();
		try {
			Scheduler.stop();
			SnmpAgent.close();
			ConnectionPool.getInstance().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void layHome() throws IOException {
		for (String path : HOME) {
			File file = new File(PureUtils.rootDir + path);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				try (InputStream in = StandInServer.class.getResourceAsStream("/home/" + path)) {
					Files.copy(in, file.toPath());
				}
				file.setExecutable(path.endsWith(".sh"));
			}
		}
	}

	private void loadInventory() throws Exception {
		try (InputStream in = StandInServer.class.getResourceAsStream("/inventory.xml")) {
			NodeList devices = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("device");
			for (int i = 0; i < devices.getLength(); i++) {
				Element device = (Element) devices.item(i);
				String name = device.getAttribute("name");
				Db.update("INSERT INTO ManagedObject (NAME, DISPLAYNAME, TYPE, CATEGORY) VALUES (?, ?, ?, ?)", name,
						device.getAttribute("displayName"), device.getAttribute("type"), device.getAttribute("category"));
				Db.update("INSERT INTO TopoObject (NAME, IPADDRESS) VALUES (?, ?)", name, device.getAttribute("ipAddress"));
				Db.update("INSERT INTO Node (NAME, DNSNAME) VALUES (?, ?)", name, device.getAttribute("dnsName"));
				NodeList interfaces = device.getElementsByTagName("interface");
				for (int j = 0; j < interfaces.getLength(); j++) {
					Element intf = (Element) interfaces.item(j);
					Db.update("INSERT INTO TopoObject (NAME, IPADDRESS) VALUES (?, ?)", intf.getAttribute("name"), intf.getAttribute("ipAddress"));
					Db.update("INSERT INTO IpAddress (NAME, PARENTNODE) VALUES (?, ?)", intf.getAttribute("name"), name);
				}
				NodeList credentials = device.getElementsByTagName("credential");
				for (int j = 0; j < credentials.getLength(); j++) {
					Element credential = (Element) credentials.item(j);
					Db.update("INSERT INTO DeviceCredentials (DEVICENAME, TYPE, USERNAME, PASSWORD) VALUES (?, ?, ?, ?)", name,
							credential.getAttribute("type"), credential.getAttribute("username"), credential.getAttribute("password"));
				}
				NodeList services = device.getElementsByTagName("service");
				for (int j = 0; j < services.getLength(); j++) {
					Element service = (Element) services.item(j);
					Db.update("INSERT INTO DeviceWinServices (DEVICENAME, SERVICENAME, DISPLAYNAME) VALUES (?, ?, ?)", name,
							service.getAttribute("name"), service.getAttribute("display"));
				}
				NodeList snmpInterfaces = device.getElementsByTagName("snmpInterface");
				for (int j = 0; j < snmpInterfaces.getLength(); j++) {
					Element intf = (Element) snmpInterfaces.item(j);
					Db.update("INSERT INTO SnmpInterface (NAME, DISPLAYNAME, PARENTNODE, IFTYPE, MANAGED, STATE, STATUSPOLL, FAILURETHRESHOLD)"
							+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", intf.getAttribute("name"), intf.getAttribute("displayName"), name,
							Long.valueOf(intf.getAttribute("ifType")), Boolean.valueOf(intf.getAttribute("managed")),
							Integer.valueOf(intf.getAttribute("state")), Boolean.valueOf(intf.getAttribute("statusPoll")),
							Integer.valueOf(intf.getAttribute("failureThreshold")));
				}
				NodeList processes = device.getElementsByTagName("process");
				for (int j = 0; j < processes.getLength(); j++) {
					Element process = (Element) processes.item(j);
					Db.update("INSERT INTO DeviceProcesses (DEVICENAME, PID, NAME, PATH, ARGS) VALUES (?, ?, ?, ?, ?)", name,
							Long.valueOf(process.getAttribute("pid")), process.getAttribute("name"), process.getAttribute("path"), process.getAttribute("args"));
				}
				NodeList eventLogs = device.getElementsByTagName("eventlog");
				for (int j = 0; j < eventLogs.getLength(); j++) {
					Db.update("INSERT INTO DeviceEventLogs (DEVICENAME, LOGNAME) VALUES (?, ?)", name, ((Element) eventLogs.item(j)).getAttribute("name"));
				}
				SnmpAgent.load(device, name, device.getAttribute("ipAddress"));
			}
		}
	}

	/** The inventory's agents (AgentObject) and, on a central server, its probes (devices, and their servers in RegionalServers). */
	private void loadAgentsAndProbes() throws Exception {
		try (InputStream in = StandInServer.class.getResourceAsStream("/inventory.xml")) {
			Element inventory = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			NodeList agents = inventory.getElementsByTagName("agent");
			for (int i = 0; i < agents.getLength(); i++) {
				Element agent = (Element) agents.item(i);
				Db.update("INSERT INTO AgentObject (AGENTKEY, HOSTNAME, FULLNAME, MOID) VALUES (?, ?, ?, "
						+ "COALESCE((SELECT MOID FROM ManagedObject WHERE NAME = ?), -1))", agent.getAttribute("key"),
						agent.getAttribute("hostName"), agent.getAttribute("fullName"), agent.getAttribute("device"));
			}
			NodeList probes = inventory.getElementsByTagName("probe");
			for (int i = 0; NmsUtil.getServerRole() == 1 && i < probes.getLength(); i++) {
				Element probe = (Element) probes.item(i);
				String name = probe.getAttribute("name");
				Db.update("INSERT INTO ManagedObject (NAME, DISPLAYNAME, TYPE, CATEGORY, POLLINTERVAL, LASTUPDATETIME, ISINSTALLATION) "
						+ "VALUES (?, ?, ?, ?, ?, ?, ?)", name, probe.getAttribute("displayName"), probe.getAttribute("type"),
						probe.getAttribute("category"), Integer.parseInt(probe.getAttribute("pollInterval")),
						System.currentTimeMillis() - 1000 * Long.parseLong(probe.getAttribute("lastContact")),
						Boolean.parseBoolean(probe.getAttribute("isInstallation")));
				Db.update("INSERT INTO TopoObject (NAME, IPADDRESS) VALUES (?, ?)", name, probe.getAttribute("ipAddress"));
				for (String device : probe.getAttribute("devices").split(",")) {
					Db.update("UPDATE ManagedObject SET PROBENAME = ? WHERE NAME = ?", name, device.trim());
				}
				NodeList servers = probe.getElementsByTagName("server");
				for (int j = 0; j < servers.getLength(); j++) {
					Element server = (Element) servers.item(j);
					if (j == 0) {
						Db.update("INSERT INTO RegionalServers (NAME, SERVERMODE, SERVERSTATUS, SEVERITY) VALUES (?, ?, ?, ?)", name,
								server.getAttribute("mode"), server.getAttribute("status"), Integer.parseInt(server.getAttribute("severity")));
					} else {
						Db.update("INSERT INTO RegionalServers (PROBEID, NAME, SERVERMODE, SERVERSTATUS, SEVERITY) SELECT PROBEID, NAME, ?, ?, ? "
								+ "FROM RegionalServers WHERE NAME = ? AND SERVERMODE = ?", server.getAttribute("mode"), server.getAttribute("status"),
								Integer.parseInt(server.getAttribute("severity")), name, ((Element) servers.item(0)).getAttribute("mode"));
					}
				}
			}
		}
	}
}
