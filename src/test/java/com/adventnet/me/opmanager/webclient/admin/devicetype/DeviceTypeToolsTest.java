/*
 * Exercises the device type admin actions over HTTP through one Client, against a server that the
 * @Before hook restarts before every test. Each test sends requests and checks the answer in one
 * of two ways: through request attributes and form fields read off the response, or by querying
 * tables directly through Db and the shared value and count helpers. Several tests first seed rows
 * with Db.update or Db.insert so that the action finds the packages, vendors, scripts, workflows
 * or credentials it needs. The only state the tests share is the fields of this class, and JUnit 4
 * builds a new instance for every test method.
 */
package com.adventnet.me.opmanager.webclient.admin.devicetype;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static com.adventnet.me.opmanager.webclient.admin.devicetype.DeviceTemplatesTest.TEMPLATE;
import static com.adventnet.me.opmanager.webclient.admin.devicetype.DeviceTemplatesTest.count;
import static com.adventnet.me.opmanager.webclient.admin.devicetype.DeviceTemplatesTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The device type tools over HTTP: the OID-to-type map, a device's system OID
 * asked over SNMP, the device icons, templates shared to the forum, and WMI
 * monitors made from a Windows device's classes.
 */
public class DeviceTypeToolsTest {

	/**
	 * Path of the WMI monitor action, used by both WMI tests with a different method parameter on
	 * each request.
	 */
	private static final String WMI = "/admin/WMIMonitorGraphAction.do";

	/**
	 * Because JUnit makes a new test instance per method, each test gets its own Client, and
	 * nothing held by the client carries over between tests.
	 */
	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	/**
	 * Posts the add/modify form with Save=Save, and the operation value picks between adding and
	 * modifying. The raw response goes back so that callers can read either the success or the
	 * failure attribute.
	 */
	private HttpResponse<String> type(String operation, String name, String oid, String icon) throws Exception {
		return browser.post("/admin/AddDeviceTypeAction.do", "Save", "Save", "operation", operation, "typename", name, "oid", oid, "imagename", icon);
	}

	@Test
	public void theOidToTypeMapTakesNewTypesOnlyAndMovesATypeToAnotherOid() throws Exception {
		// A bare GET opens the form in add mode.
		assertEquals("add", attribute(browser.get("/admin/AddDeviceTypeAction.do"), "operation"));
		assertEquals("webclient.admin.devicetype.addedsuccessfully", attribute(type("add", "Juniper", ".1.3.6.1.4.1.2636", "router.png"), "success"));
		// Saving copies the chosen icon into the icon folder under the type's own name.
		assertTrue(new File("images/deviceicons/Juniper.png").isFile());
		// The name check ignores case. The same name in lower case is refused as already present,
		// and no lower-case icon file is written for it.
		assertEquals("webclient.admin.devicetype.alreadypresent", attribute(type("add", "juniper", ".1.3.6.1.4.1.9", "switch.png"), "failure"));
		assertFalse(Arrays.asList(new File("images/deviceicons").list()).contains("juniper.png"));
		// A new name on an OID that is already mapped fails with a different key from a duplicate
		// name.
		assertEquals("webclient.admin.devicetype.oidalreadypresent", attribute(type("add", "SRX", ".1.3.6.1.4.1.2636", "switch.png"), "failure"));
		// Modify keys on the name and moves both the OID and the icon. The map still holds exactly
		// one row afterwards, so the existing row is updated rather than a second one added.
		assertEquals("webclient.admin.devicetype.modifiedsuccessfully", attribute(type("modify", "Juniper", ".1.3.6.1.4.1.2636.1", "firewall.png"),
				"success"));
		assertEquals(Arrays.asList(".1.3.6.1.4.1.2636.1|Juniper|firewall.png"), Db.column("SELECT SYSOID || '|' || TYPE || '|' || ICONNAME FROM OIDTypeMap"));
	}

	private static String port(String device) {
		// Reads the port stored with the device's SNMP credential. COALESCE prefers the v1/v2
		// detail row and falls back to the v3 one, and the left joins keep the row when only one
		// kind exists.
		return String.valueOf(value("SELECT COALESCE(d.PORT, v.PORT) FROM SNMPCredentialMap s JOIN ManagedObject m ON m.MOID = s.MOID LEFT JOIN"
				+ " SnmpCredentialDetails d ON d.CREDENTIALID = s.CREDENTIALID LEFT JOIN SNMPV3CREDENTIALDETAILS v ON v.CREDENTIALID = s.CREDENTIALID"
				+ " WHERE m.NAME = ?", device));
	}

	@Test
	public void aDevicesSystemOidIsAskedOverSnmpOneTwoAndThree() throws Exception {
		String query = "/admin/QueryDeviceAction.do";
		// A v1/v2 query with a community answers the device's system OID as the sysOID attribute.
		assertEquals(".1.3.6.1.4.1.9.1.716", attribute(browser.get(query, "devicename", "core-switch", "port", port("core-switch"), "community", "netops"),
				"sysOID"));
		// An address with no matching device, queried on the same port, answers with the
		// notreachable message instead of an OID.
		assertEquals("webclient.admin.devicetype.notreachable",
				attribute(browser.get(query, "devicename", "127.0.0.4", "port", port("core-switch"), "community", "public"), "message"));
		// Mapping the device's OID to a package makes the sysoid=1 request below report that
		// conflict in its XML body.
		Db.update("INSERT INTO DevicePackage (DEVICETYPE) VALUES ('Catalyst')");
		Db.update("INSERT INTO DeviceTypeToSysOID (DEVICETYPEID, SYSOID) SELECT DEVICETYPEID, '.1.3.6.1.4.1.9.1.716' FROM DevicePackage");
		String body = browser.get(query, "devicename", "core-switch", "port", port("core-switch"), "community", "netops", "sysoid", "1").body();
		assertTrue(body.contains("<error>System OID .1.3.6.1.4.1.9.1.716 is already associated to the device package Catalyst</error>"));
		// The v3 parameters stay fixed while the user array goes first through concat, so user[1]
		// (the user name) and user[3] (the auth password) can be changed in place between
		// requests.
		String[] v3 = { "devicename", "fileserver.corp.local", "port", port("fileserver.corp.local"), "snmpversion", "snmpv3", "sysoid", "1",
				"authprotocol", "SHA", "privprotocol", "AES-128", "privpassword", "privsecret" };
		String[] user = { "username", "monitor", "authpassword", "authsecret" };
		assertTrue(browser.get(query, concat(user, v3)).body().contains("<sysoid>.1.3.6.1.4.1.311.1.1.3.1.2</sysoid>"));
		// A short auth password yields incorrectauthprotocol, not a discovery failure.
		user[3] = "short";
		assertTrue(browser.get(query, concat(user, v3)).body().contains("<error>webclient.admin.devicetype.incorrectauthprotocol</error>"));
		// An unknown user with the right password gets discoveryfailed.
		user[1] = "nobody";
		user[3] = "authsecret";
		assertTrue(browser.get(query, concat(user, v3)).body().contains("<error>webclient.admin.devicetype.discoveryfailed</error>"));
	}

	private static String[] concat(String[] a, String[] b) {
		// copyOf pads a to the combined length with nulls, and arraycopy then fills that tail from
		// b. For example, the 4 user strings plus the 14 v3 strings give 18, in that order.
		String[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Test
	public void theIconsAreListedAndAMissingFolderListsNone() throws Exception {
		// One byte is enough to make the icon a listed file.
		Files.write(new File("images/deviceicons/Juniper.png").toPath(), new byte[] { 1 });
		// Filenames maps each file name to its web path under /images/deviceicons.
		assertTrue(attribute(browser.get("/admin/DeviceImagesAction.do"), "Filenames").contains("Juniper.png=/images/deviceicons/Juniper.png"));
		// Files go first, because File.delete removes only empty directories.
		for (String folder : new String[] { "images/deviceicons", "webclient/common/images/DeviceImage" }) {
			for (File file : new File(folder).listFiles()) {
				file.delete();
			}
			new File(folder).delete();
		}
		// With both folders gone the listing is an empty map rather than an error.
		assertEquals("{}", attribute(browser.get("/admin/DeviceImagesAction.do"), "Filenames"));
		Db.update("INSERT INTO GraphVendors (VENDORNAME) VALUES ('Cisco')");
		// The template add page, with a vendor row present, also shows an empty icon map.
		assertEquals("{}", attribute(browser.get(TEMPLATE, "operationmode", "add", "operationfrom", "list"), "Filenames"));
	}

	/** The last post that the forum (the local receiver) got. */
	private static String posted() {
		// Picks the newest request by REQUESTID.
		return (String) value("SELECT BODY FROM ReceivedRequests WHERE PATH = '/forum' ORDER BY REQUESTID DESC LIMIT 1");
	}

	@Test
	public void templatesScriptsAndWorkflowsArePostedToTheForumWithTheirFiles() throws Exception {
		Db.update("INSERT INTO DevicePackage (DEVICETYPE, PINGINTERVAL) VALUES ('Catalyst', 300)");
		// The package just inserted is the one read back.
		String id = String.valueOf(value("SELECT DEVICETYPEID FROM DevicePackage"));
		String share = "/admin/ShareTemplateAction.do";
		// requestName=getTemplateName returns only the template name and the file name the upload
		// will use, which is the name plus .xml.
		String body = browser.get(share, "method", "shareDevTemp", "templateID", id, "requestName", "getTemplateName").body();
		assertTrue(body.contains("<templateName>Catalyst</templateName>") && body.contains("<fileName>Catalyst.xml</fileName>"));
		// postFiles sends multipart data: the exported template plus each attached file.
		HttpResponse<String> page = browser.postFiles(share, "method", "shareDevTemp", "templateID", id, "categoryName", "DeviceTemplates", "forumPostTitle",
				"Catalyst", "responseContent", "For Catalyst switches", "forumTags", "cisco", "attachedFile1", new AbstractMap.SimpleEntry<String, byte[]>("MY-MIB.mib", "MY-MIB DEFINITIONS".getBytes(StandardCharsets.UTF_8)));
		assertEquals("webclient.admin.devicetype.share.success", attribute(page, "succMessage"));
		assertTrue(posted().contains("filename=\"Catalyst.xml\"") && posted().contains("deviceType=\"Catalyst\""));
		// The category name is sent as categoryId 1001. (?s) lets .* cross the CRLFs, and the
		// value follows the blank line that ends the part's headers.
		assertTrue(posted().contains("filename=\"MY-MIB.mib\"") && posted().matches("(?s).*name=\"categoryId\".*\r\n\r\n1001\r\n.*"));
		long graph = Db.insert("INSERT INTO GRAPHDETAILS (NAME, \"INTERVAL\") VALUES ('diskcheck', 300)");
		// ScriptTemplate links the script to the graph, and the exported file and the monitorName
		// entry both carry the name diskcheck.
		long script = Db.insert("INSERT INTO ScriptDetails (MONITORNAME, COMMANDLINE, TIMEOUT, EXECUTEFROM) VALUES ('diskcheck', 'df', 5, 0)");
		Db.update("INSERT INTO ScriptTemplate (SCRIPTID, GRAPHID) VALUES (?, ?)", script, graph);
		page = browser.postFiles(share, "method", "shareScriptTemp", "templateID", String.valueOf(script), "categoryName", "ScriptTemplates",
				"forumPostTitle", "Catalyst", "responseContent", "df", "forumTags", "disk");
		// The forum's refusal of a reused title comes back as failMessage, yet the next line shows
		// the export still reached the receiver.
		assertEquals("The title is taken", attribute(page, "failMessage"));
		assertTrue(posted().contains("filename=\"diskcheck.xml\"") && posted().contains("<entry key=\"monitorName\">diskcheck</entry>"));
		long workflow = Db.insert("INSERT INTO RunBook (NAME, DESCRIPTION) VALUES ('Nightly', 'restart the spooler')");
		browser.postFiles(share, "method", "shareWorkflow", "templateID", String.valueOf(workflow), "categoryName", "Workflows",
				"forumPostTitle", "Nightly", "responseContent", "restart", "forumTags", "rba");
		assertTrue(posted().contains("filename=\"Nightly.xml\"") && posted().contains("<description>restart the spooler</description>"));
		page = browser.get(share, "method", "sharedTemplates", "categoryName", "Workflows");
		// sharedTemplates answers the forum URL for the category, with each ampersand escaped as
		// &amp; in the attribute.
		assertTrue(attribute(page, "url").contains("categoryId=1003&amp;forumId=101&amp;forumGroupId=1"));
	}

	@Test
	public void aWmiClassesAttributesWithAWrongPasswordAnswerTheFailure() throws Exception {
		HttpResponse<String> page = browser.post(WMI, "method", "fetchAttributes", "deviceName", "dc1.corp.local", "wmiClass",
				"Win32_PerfRawData_PerfOS_Processor", "wmiClassDisplayName", "Processor", "userName", "administrator", "passWord", "wrong");
		// A wrong password still answers 200, with the failure inside the XML body.
		assertEquals(200, page.statusCode());
		assertTrue(page.body().contains("<error>webclient.admin.wmimonitor.failattributes</error>"));
	}

	@Test
	public void wmiMonitorsComeFromAWindowsDevicesClassesWithItsCredentials() throws Exception {
		Db.update("INSERT INTO GraphVendors (VENDORNAME) VALUES ('Microsoft')");
		browser.get(TEMPLATE, "operationmode", "add", "operationfrom", "list");
		HttpResponse<String> page = browser.get(WMI, "method", "showConfigPage");
		// The config page lists WMI devices by short name in one field and by MOID in another. dc1
		// holds the MOID, which the requests with fromSnapshot=false pass as deviceName.
		assertEquals("dc1", field(page, "deviceNameArr"));
		String dc1 = field(page, "deviceMoidArr");
		// credName stores the entered login as a named credential, and the query below reads its
		// name through WMICredentialMap.
		page = browser.post(WMI, "method", "fetchWMIClass", "fromSnapshot", "false", "deviceName", dc1, "userName", "administrator", "passWord", "Dc1-admin",
				"credName", "dc-admin");
		assertTrue(attribute(page, "classList").contains("LabelValueBean[Processor, Win32_PerfRawData_PerfOS_Processor]"));
		assertEquals("dc-admin", value("SELECT c.CREDENTIALNAME FROM WMICredentialMap m JOIN CredentialManager c ON c.CREDENTIALID = m.CREDENTIALID"));
		String body = browser.post(WMI, "method", "fetchWMIClass", "fromSnapshot", "false", "deviceName", dc1, "userName", "administrator", "passWord",
				"wrong").body();
		// The access-denied error names the device's full host name, not the MOID sent.
		assertTrue(body.contains("<error>Access denied on dc1.corp.local: wrong user name or password</error>"));
		body = browser.post(WMI, "method", "fetchAttributes", "deviceName", "dc1.corp.local", "wmiClass", "Win32_PerfRawData_PerfOS_Processor",
				"wmiClassDisplayName", "Processor", "userName", "administrator", "passWord", "Dc1-admin").body();
		// fetchAttributes takes the host name. The display name arrives form-encoded, so "%
		// Processor Time" shows as %25+Processor+Time.
		assertTrue(body.contains("<attributeDisplayName>%25+Processor+Time</attributeDisplayName>") && body.contains("<instances>_Total</instances>"));
		// Fields are separated by "::" in the order class, property, x, display name, then a
		// number.
		String attribute = "Win32_PerfRawData_PerfOS_Processor::PercentProcessorTime::x::% Processor Time::1";
		page = browser.post(WMI, "method", "saveData", "fromSnapshot", "false", "deviceName", dc1, "attribute", attribute, "selectedInstance", "_Total", "interval", "10");
		assertEquals("successfully updated wmi monitors", attribute(page, "success"));
		page = browser.get(TEMPLATE, "operation", "showmonitors");
		// The saved monitor's oid is class::property::instance, with the selected instance _Total.
		assertTrue(attribute(page, "selectedMonitorList").contains("oid=Win32_PerfRawData_PerfOS_Processor::PercentProcessorTime::_Total"));
		body = browser.get(WMI, "method", "getWMICredentials", "deviceId", dc1).body();
		// A stored credential that still works comes back with a warning of null.
		assertTrue(body.contains("<selectedCredential>dc-admin</selectedCredential>") && body.contains("<warning>null</warning>"));
		assertTrue(browser.get(WMI, "method", "fetchSnapshotCredential", "deviceName", "dc1.corp.local", "moid", dc1).body().contains("<warning>null</warning>"));
		// The other device has only an HRDetails login. getWMICredentials offers its user name,
		// while the snapshot check below warns that the login failed.
		Db.update("INSERT INTO HRDetails (AGENTNAME, USERNAME, PASSWORD) VALUES ('fileserver.corp.local', 'administrator', 'stale')");
		String files = String.valueOf(value("SELECT MOID FROM ManagedObject WHERE NAME = 'fileserver.corp.local'"));
		assertTrue(browser.get(WMI, "method", "getWMICredentials", "deviceId", files).body().contains("<username>administrator</username>"));
		body = browser.get(WMI, "method", "fetchSnapshotCredential", "deviceName", "fileserver.corp.local", "moid", files).body();
		assertTrue(body.contains("<warning>webclient.login.loginfailed.message</warning>"));
		browser.post(WMI, "method", "fetchAttributes", "deviceName", "dc1.corp.local", "wmiClass", "Win32_PerfRawData_PerfOS_Memory",
				"wmiClassDisplayName", "Memory", "userName", "administrator", "passWord", "Dc1-admin");
		// With fromSnapshot=true the device is named by host name, not MOID.
		browser.post(WMI, "method", "saveData", "fromSnapshot", "true", "deviceName", "dc1.corp.local", "attribute",
				"Win32_PerfRawData_PerfOS_Memory::AvailableMBytes::x::Available MBytes::2048", "interval", "15");
		// An interval of 15 is stored as period 900, that is 15 × 60.
		assertEquals("Win32_PerfRawData_PerfOS_Memory::AvailableMBytes|900", value("SELECT OID || '|' || PERIOD FROM PolledData WHERE AGENT = 'dc1.corp.local'"));
		// Any other WMI graph row would come back as a name here, so null means every WMI graph
		// left is named after the memory class.
		assertNull(value("SELECT NAME FROM GRAPHDETAILS WHERE PROTOCOL = 'WMI' AND NAME NOT LIKE 'WMI-Win32_PerfRawData_PerfOS_Memory%'"));
		// The memory class is recorded once, although it was both fetched and saved.
		assertEquals(1, count("WMIClasses WHERE CLASSNAME = 'Win32_PerfRawData_PerfOS_Memory'"));
	}
}
