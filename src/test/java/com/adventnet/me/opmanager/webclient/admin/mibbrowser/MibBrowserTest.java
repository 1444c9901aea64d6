/*
 * Tests the MIB browser and the two OID picker actions over HTTP. Uploads put MIB text into
 * NmsUtil.MIBDIR. loadMIB builds a tree of JavaScript d.add calls, and the description methods
 * explain objects, traps and textual conventions. SNMP get, get-next, table and v3 discovery
 * requests are answered by agents for the inventory's devices. The query helper finds each
 * device's agent port in the credential tables and builds the parameters the page would send.
 * Several methods rely on an earlier loadMIB in the same session, which fills the session form
 * with the device lists.
 */
package com.adventnet.me.opmanager.webclient.admin.mibbrowser;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The MIB browser's jobs over HTTP: MIBs parsed from the MIB directory, and SNMP queries that the
 * stand-in agents of the inventory's devices answer.
 */
public class MibBrowserTest {

	/** A MIB with an object, a table, a textual convention, a NOTIFICATION-TYPE and a TRAP-TYPE. */
	public static final String MIB = "ACME-SENSOR-MIB DEFINITIONS ::= BEGIN\n"
			+ "IMPORTS MODULE-IDENTITY, OBJECT-TYPE, NOTIFICATION-TYPE, Integer32, enterprises FROM SNMPv2-SMI\n"
			+ " TEXTUAL-CONVENTION, DisplayString FROM SNMPv2-TC TRAP-TYPE FROM RFC-1215;\n"
			+ "acme MODULE-IDENTITY LAST-UPDATED \"202401010000Z\" ORGANIZATION \"Acme\" CONTACT-INFO \"none\" DESCRIPTION \"Sensors.\" ::= { enterprises 424242 }\n"
			+ "Temperature ::= TEXTUAL-CONVENTION STATUS current DESCRIPTION \"Degrees.\" SYNTAX Integer32 (0..200)\n"
			+ "acmeName OBJECT-TYPE SYNTAX DisplayString MAX-ACCESS read-write STATUS current DESCRIPTION \"The box's name.\" ::= { acme 1 }\n"
			+ "acmeTable OBJECT-TYPE SYNTAX SEQUENCE OF AcmeEntry MAX-ACCESS not-accessible STATUS current DESCRIPTION \"Sensors.\" ::= { acme 2 }\n"
			+ "acmeEntry OBJECT-TYPE SYNTAX AcmeEntry MAX-ACCESS not-accessible STATUS current DESCRIPTION \"A sensor.\" INDEX { acmeIndex } ::= { acmeTable 1 }\n"
			+ "AcmeEntry ::= SEQUENCE { acmeIndex Integer32, acmeTemp Temperature }\n"
			+ "acmeIndex OBJECT-TYPE SYNTAX Integer32 (1..9) MAX-ACCESS read-only STATUS current DESCRIPTION \"Index.\" ::= { acmeEntry 1 }\n"
			+ "acmeTemp OBJECT-TYPE SYNTAX Temperature MAX-ACCESS read-only STATUS current DESCRIPTION \"Heat of the sensor.\" ::= { acmeEntry 2 }\n"
			+ "acmeAlarm NOTIFICATION-TYPE OBJECTS { acmeTemp } STATUS current DESCRIPTION \"Too hot.\" ::= { acme 3 }\n"
			+ "acmeOldTrap TRAP-TYPE ENTERPRISE acme VARIABLES { acmeName } DESCRIPTION \"Old style.\" ::= 7\nEND\n";

	/**
	 * One Client per test, so the session form filled by loadMIB is seen by the calls that follow
	 * it.
	 */
	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	private HttpResponse<String> tool(String... params) throws Exception {
		return browser.get("/admin/MibTool.do", params);
	}

	private HttpResponse<String> upload(String name, String content) throws Exception {
		// The entry pairs the file name with the MIB text as UTF-8 bytes, sent as the theFile
		// part.
		return browser.postFiles("/UploadMib.do", "submitUpload", "", "theFile", new SimpleEntry<String, byte[]>(name, content.getBytes(StandardCharsets.UTF_8)));
	}

	/** The value of the form's field as the view shows it. */
	static String field(HttpResponse<String> page, String name) {
		// The field name goes into the pattern as it stands; the value stops at the first double
		// quote, and null means no such field was found.
		Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page.body());
		return m.find() ? m.group(1) : null;
	}

	private static String element(HttpResponse<String> xml, String name) {
		// Matches the first element of that name whose text holds no '<', returning null when
		// there is none.
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml.body());
		return m.find() ? m.group(1) : null;
	}

	/** A query of the device (its name, DNS name or address), with the parameters that the page sends and its agent's port. */
	private HttpResponse<String> query(String method, String host, String community, String oid, String version, String... more) throws Exception {
		// The port is taken from whichever credential table, v1/v2 or v3, is mapped to the device,
		// matched on its name, IP address or DNS name.
		String port = String.valueOf(Db.row("SELECT c.PORT FROM (SELECT CREDENTIALID, PORT FROM SnmpCredentialDetails UNION SELECT CREDENTIALID, PORT "
				+ "FROM SNMPV3CREDENTIALDETAILS) c, SNMPCredentialMap s, ManagedObject m, TopoObject t, Node n WHERE c.CREDENTIALID = s.CREDENTIALID "
				+ "AND s.MOID = m.MOID AND t.NAME = m.NAME AND n.NAME = m.NAME AND ? IN (m.NAME, t.IPADDRESS, n.DNSNAME)", host).get("PORT"));
		String[] params = { "method", method, "host", host, "port", port, "community", community, "oid", oid, "resultstr", "",
				"SnmpVersion", version };
		// the parameters given first win over the page's
		String[] all = new String[params.length + more.length];
		// For example, more = {"resultstr", "earlier\n"} puts resultstr=earlier\n ahead of the
		// page's empty resultstr.
		System.arraycopy(more, 0, all, 0, more.length);
		System.arraycopy(params, 0, all, more.length, params.length);
		return tool(all);
	}

	@Test
	public void loadMibShowsMib2AndTheSnmpDevices() throws Exception {
		// Without a selected MIB, loadMIB shows RFC1213-MIB and lists the v1/v2 devices and the v3
		// devices in separate fields.
		HttpResponse<String> page = tool("method", "loadMIB");
		String tree = attribute(page, "mibtree");
		assertTrue(tree, tree.contains("d.add(0,-1,'RFC1213-MIB')"));
		assertTrue(tree, tree.contains("'sysDescr','javascript:Sbtbutton(\\'1.3.6.1.2.1.1.1\\',\\'DisplayString\\',\\'mandatory\\'"));
		assertTrue(tree, tree.contains("'ifIndex','javascript:Sbtbutton(\\'1.3.6.1.2.1.2.2.1.1\\'") && tree.contains("mib_key.gif"));
		assertNull(attribute(page, "failure"));
		assertEquals("[core-switch, dc1.corp.local, wan-router]", field(page, "deviceMOList"));
		assertEquals("[fileserver.corp.local]", field(page, "deviceMOv3List"));
	}

	@Test
	public void anUploadedMibIsListedBrowsedAndDescribed() throws Exception {
		assertTrue(upload("ACME-SENSOR-MIB.mib", MIB).body().contains("MIB has been uploaded successfully"));
		assertTrue(new File(NmsUtil.MIBDIR + "ACME-SENSOR-MIB.mib").isFile());
		assertTrue(attribute(tool("method", "loadMibForm"), "mibs").contains("ACME-SENSOR-MIB.mib"));

		HttpResponse<String> page = tool("method", "loadMIB", "selectedmib", "ACME-SENSOR-MIB.mib");
		assertNull(attribute(page, "failure"));
		String tree = attribute(page, "mibtree");
		for (String shown : new String[] { "'acme','javascript", "'acmeName','javascript", "'acmeTable','javascript", "'acmeTemp','javascript",
				"'acmeAlarm','javascript", "'TEXTUAL-CONVENTION'", "'Temperature','javascript", "'TRAPS'", "'acmeOldTrap','javascript" }) {
			assertTrue(shown + " in " + tree, tree.contains(shown));
		}
		// 1.3.6.1.4.1.424242.2.1.2 is acmeTemp: enterprises 424242 is acme, then .2 acmeTable, .1
		// acmeEntry and .2 acmeTemp.
		String desc = attribute(tool("method", "oidDesc", "oid", "1.3.6.1.4.1.424242.2.1.2"), "result");
		for (String part : new String[] { "name=acmeTemp", "syntax=Temperature", "access=read-only", "status=current", "description=Heat of the sensor." }) {
			assertTrue(desc, desc.contains(part));
		}
		String trap = attribute(tool("method", "trapDesc", "oid", "acmeOldTrap"), "result");
		// The trap number is the 7 after ::=, and the enterprise is shown with its OID.
		assertTrue(trap, trap.contains("number=7") && trap.contains("variables=acmeName") && trap.contains("enterprise=acme (1.3.6.1.4.1.424242)"));
		assertTrue(attribute(tool("method", "tcDesc", "oid", "Temperature"), "result").contains("syntax=Integer32"));
		// An OID below acme that the MIB does not define gives only an error entry.
		assertEquals("{error=No definition of 1.3.6.1.4.1.424242.9}", attribute(tool("method", "oidDesc", "oid", "1.3.6.1.4.1.424242.9"), "result"));
	}

	@Test
	public void aMibThatDoesNotLoadFallsBackToMib2() throws Exception {
		// The MIB imports from a module that does not exist, so it cannot load.
		upload("BROKEN-MIB.mib", "BROKEN-MIB DEFINITIONS ::= BEGIN\nIMPORTS thing FROM NOWHERE-MIB;\nbroken OBJECT-TYPE ::= { thing 1 }\nEND\n");
		HttpResponse<String> page = tool("method", "loadMIB", "selectedmib", "BROKEN-MIB.mib");
		assertTrue(attribute(page, "failure"), attribute(page, "failure").startsWith("Error: BROKEN-MIB.mib does not load"));
		// After the failure the page falls back to RFC1213-MIB, both as the selected MIB and in
		// the tree.
		assertEquals("RFC1213-MIB", field(page, "selectedmib"));
		assertTrue(attribute(page, "mibtree").contains("d.add(0,-1,'RFC1213-MIB')"));
	}

	@Test
	public void theUploadFormAndAFailedUpload() throws Exception {
		HttpResponse<String> form = browser.get("/UploadMib.do");
		assertTrue(form.body().contains("name=\"theFile\"") && form.body().contains("action=\"/UploadMib.do"));
		// Posting with no file part gives the upload failure message.
		assertTrue(browser.postFiles("/admin/UploadMib.do", "submitUpload", "").body().contains("unable to upload MIB"));
	}

	@Test
	public void snmpGetIsAnsweredFromTheInventory() throws Exception {
		tool("method", "loadMIB");
		// The resultstr passed first holds earlier output, and the answer is appended after it.
		HttpResponse<String> page = query("snmpGet", "core-switch", "netops", "sysName.0", "Snmp_Version2c", "resultstr", "earlier\n");
		assertEquals("{resultstr=earlier\nsysName.0 = core-switch\n}", attribute(page, "result"));
		// The agent has no sysContact.0, so the get answers with a No such name error.
		assertEquals("{resultstr=Error: No such name\n}", attribute(query("snmpGet", "core-switch", "netops", "sysContact.0", "Snmp_Version1"), "result"));
	}

	@Test
	public void snmpGetNextAnswersTheNextObject() throws Exception {
		tool("method", "loadMIB");
		// The next object the agent holds after 1.3.6.1.2.1.1.3.0 is sysName.0, since it has no
		// sysContact.0.
		assertEquals("{resultstr=sysName.0 = core-switch\n}",
				attribute(query("snmpGetNext", "core-switch", "netops", "1.3.6.1.2.1.1.3.0", "Snmp_Version2c"), "result"));
	}

	@Test
	public void snmpTableHasARowForEachInterface() throws Exception {
		tool("method", "loadMIB");
		String table = attribute(query("snmpTable", "core-switch", "netops", "ifTable", "Snmp_Version2c"), "result");
		assertTrue(table, table.contains("columns=[ifIndex, ifDescr, ifType, ifAdminStatus, ifOperStatus]"));
		StringBuilder rows = new StringBuilder();
		int i = 0;
		// The expected rows are core-switch's IpAddress names in name order, numbered from 1 and
		// followed by the same three fixed values. Two names a and b give "[1, a, 6, 1, 1], [2, b,
		// 6, 1, 1]".
		for (Map<String, Object> intf : Db.rows("SELECT NAME FROM IpAddress WHERE PARENTNODE = 'core-switch' ORDER BY NAME")) {
			rows.append(rows.length() == 0 ? "" : ", ").append("[").append(++i).append(", ").append(intf.get("NAME")).append(", 6, 1, 1]");
		}
		assertTrue(table, table.contains("rows=[" + rows + "]"));
	}

	@Test
	public void thePageSendsTheAgentsPortWithEachV1V2Query() throws Exception {
		// Reads the page's script, which must put the port into the URL of each v1/v2 query.
		String page = browser.get("/webclient/admin/jsp/MibBrowserJS.jsp").body();
		for (String method : new String[] { "snmpGet", "snmpGetNext", "snmpTable" }) {
			assertTrue(method, page.contains("method=" + method + "&host=\"+host+\"&port=\"+port+\"&community="));
		}
	}

	@Test
	public void aWrongCommunityGetsNoAnswer() throws Exception {
		tool("method", "loadMIB");
		// public is not the community stored for core-switch, so the agent does not answer; the
		// timeout passed first keeps the wait short.
		assertEquals("{resultstr=Request to core-switch timed out\n}",
				attribute(query("snmpGet", "core-switch", "public", "sysName.0", "Snmp_Version2c", "timeout", "1"), "result"));
	}

	@Test
	public void snmpParamsNameTheStoredCredentials() throws Exception {
		HttpResponse<String> v2 = tool("method", "getSnmpParams", "host", "core-switch");
		assertEquals("netops", element(v2, "readCommunity"));
		// The port given for a v2 device is the one on its netops credential row.
		assertEquals(String.valueOf(Db.row("SELECT PORT FROM SnmpCredentialDetails WHERE READCOMMUNITY = 'netops'").get("PORT")), element(v2, "port"));
		assertEquals("core-switch.corp.local", element(v2, "dnsName"));
		// the v3 devices are known from loadMIB on, in the session's form
		tool("method", "loadMIB");
		HttpResponse<String> v3 = tool("method", "getSnmpParams", "host", "fileserver.corp.local");
		assertEquals("SnmpVersion3", element(v3, "SnmpVersion"));
		assertEquals("monitor", element(v3, "userName"));
		// getSnmpv3Params answers with the v3 user's protocols, here SHA for authentication.
		assertEquals("SHA", element(tool("method", "getSnmpv3Params", "host", "fileserver.corp.local"), "authProtocol"));
	}

	@Test
	public void snmpV3QueriesWithTheStoredUser() throws Exception {
		tool("method", "loadMIB");
		tool("method", "getSnmpParams", "host", "fileserver.corp.local");
		// the page sends no port for v3: the one that getSnmpParams keeps is asked
		assertEquals("{resultstr=sysName.0 = fileserver.corp.local\n}", attribute(query("snmpGet", "fileserver.corp.local", "", "sysName.0",
				"SnmpVersion3", "port", "", "userName", "monitor", "contextName", ""), "result"));
		// No port is sent at all here, and the get-next on sysDescr without an instance still
		// answers sysDescr.0.
		assertEquals("{resultstr=sysDescr.0 = Windows 2016\n}", attribute(query("snmpGetNext", "fileserver.corp.local", "", "sysDescr",
				"SnmpVersion3", "userName", "monitor", "contextName", ""), "result"));
		String port = String.valueOf(Db.row("SELECT PORT FROM SNMPV3CREDENTIALDETAILS WHERE USERNAME = 'monitor'").get("PORT"));
		String[] discovery = { "method", "snmpv3Discovery", "host", "fileserver.corp.local", "username", "monitor", "contextname", "",
				"authprotocol", "SHA", "authpassword", "authsecret", "privprotocol", "AES", "privpassword", "privsecret", "port", port,
				"snmpVersion", "SnmpVersion3", "timeout", "1" };
		// A successful discovery is still reported in the error element, as a message naming the
		// user, the host and the engine ID.
		assertTrue(element(tool(discovery), "error").startsWith("The user monitor reached fileserver.corp.local (engine ID "));
		// Index 11 is the authpassword value; with a wrong one the agent does not answer and the
		// request times out.
		discovery[11] = "wrongsecret";
		assertEquals("Request to fileserver.corp.local timed out", element(tool(discovery), "error"));
	}

	@Test
	public void theOidPickersListMibFilesAndShowTrees() throws Exception {
		upload("ACME-SENSOR-MIB.mib", MIB);
		String mibs = attribute(browser.get("/admin/GetSnmpOIDACtion.do", "method", "loadMibForm"), "mibs");
		// The OID picker lists RFC1213-MIB and uploaded MIBs, but not SNMPv2-SMI; the trap picker
		// lists exactly the same.
		assertTrue(mibs, mibs.contains("RFC1213-MIB") && mibs.contains("ACME-SENSOR-MIB.mib") && !mibs.contains("SNMPv2-SMI"));
		assertEquals(mibs, attribute(browser.get("/admin/GetTrapOIDAction.do", "method", "loadMibForm"), "mibs"));
		String oids = attribute(browser.get("/admin/GetSnmpOIDACtion.do", "method", "loadMIB", "selectedmib", "ACME-SENSOR-MIB.mib"), "mibtree");
		// In the OID picker an object's button carries its OID followed by 'multiple' and '0', and
		// the tree has no TRAPS branch.
		assertTrue(oids, oids.contains("'acmeTemp','javascript:Sbtbutton(\\'1.3.6.1.4.1.424242.2.1.2\\',\\'multiple\\',\\'0\\')'"));
		assertFalse(oids, oids.contains("TRAPS"));
		String traps = attribute(browser.get("/admin/GetTrapOIDAction.do", "method", "loadMIB", "selectedmib", "ACME-SENSOR-MIB.mib"), "mibtree");
		// In the trap picker a trap's button carries 'trap', its enterprise name and the
		// enterprise's OID.
		assertTrue(traps, traps.contains("'acmeOldTrap','javascript:Sbtbutton(\\'trap\\',\\'acme\\',\\'\\',\\'1.3.6.1.4.1.424242\\')'"));
	}

	@Test
	public void eachNodeOfAMibWithTwoRootsHasItsOwnId() throws Exception {
		// The two roots hang under enterprises and mib-2, and each of the three tree builders must
		// give every node its own id.
		upload("ACME-TWO-MIB.mib", "ACME-TWO-MIB DEFINITIONS ::= BEGIN\nIMPORTS OBJECT-TYPE, Integer32, enterprises, mib-2 FROM SNMPv2-SMI;\n"
				+ "acmeOne OBJECT IDENTIFIER ::= { enterprises 5151 }\nacmeTwo OBJECT IDENTIFIER ::= { mib-2 5151 }\n"
				+ "acmeLeaf OBJECT-TYPE SYNTAX Integer32 MAX-ACCESS read-only STATUS current DESCRIPTION \"A leaf.\" ::= { acmeTwo 1 }\nEND\n");
		for (String path : new String[] { "/admin/MibTool.do", "/admin/GetSnmpOIDACtion.do", "/admin/GetTrapOIDAction.do" }) {
			String tree = attribute(browser.get(path, "method", "loadMIB", "selectedmib", "ACME-TWO-MIB.mib"), "mibtree");
			Set<String> ids = new HashSet<String>();
			for (Matcher m = Pattern.compile("d\\.add\\((\\d+),").matcher(tree); m.find();) {
				// Set.add returns false for an id already seen, which fails the assert on the
				// first repeated d.add id.
				assertTrue(path + ": " + tree, ids.add(m.group(1)));
			}
		}
	}

	@Test
	public void settingsStayInTheSession() throws Exception {
		tool("method", "loadMIB");
		// The device list shows display names, so dc1.corp.local appears as dc1.
		assertEquals("[core-switch, dc1, wan-router]", field(tool("method", "showSnmpDevicesList"), "displayList"));
		// saveParameter keeps host, port and timeout in the session, and showSnmpParams returns
		// them afterwards.
		assertEquals("1161", field(tool("method", "saveParameter", "host", "dc1.corp.local", "port", "1161", "timeout", "2"), "port"));
		HttpResponse<String> params = tool("method", "showSnmpParams");
		assertEquals("dc1.corp.local", field(params, "host"));
		assertEquals("2", field(params, "timeout"));
		assertEquals("{resultstr=}", attribute(tool("method", "clearResult"), "result"));
		// The MIB named here is not uploaded in this test; only its name coming back in the mib
		// field is checked.
		assertEquals("ACME-SENSOR-MIB.mib", field(tool("method", "saveAndLoadMib", "mib", "ACME-SENSOR-MIB.mib"), "mib"));
	}
}
