/*
 * Drives the discovery wizard, the global SNMP config and the SNMP settings actions over HTTP,
 * checking rendered fields and attributes against the SeedParameters, SeedNetworks, Network and
 * TCPServices tables. The wizard and the global screen read and write the same SeedParameters
 * rows, so each one shows what the other saved, with lists shown comma-separated and stored
 * space-separated. The @Before hook restarts the server and deletes conf/startup.txt, so a test
 * that finds the file sees the one written by the Finish or Cancel under test.
 */
package com.adventnet.me.opmanager.webclient.admin.discwizard;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static com.adventnet.me.opmanager.webclient.WebClientServer.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.io.File;
import java.net.http.HttpResponse;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The discovery wizard and the SNMP settings screens, over HTTP: networks and
 * discovery parameters in the stand-in server's seed, SNMP credentials.
 */
public class DiscoveryAndSnmpTest {

	private static final String WIZARD = "/admin/DiscoveryWizardAction.do";

	private static final String GLOBAL = "/admin/GlobalSNMPConfigAction.do";

	private static final String SNMP = "/admin/SnmpSettingsAction.do";

	/**
	 * The tests treat this file's existence as the sign that the wizard was finished or cancelled.
	 */
	private static final File STARTUP = new File("conf/startup.txt");

	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
		STARTUP.delete();
	}

	private static String param(String name) {
		// Reads one stored seed parameter as text.
		return (String) Db.row("SELECT PARAMVALUE FROM SeedParameters WHERE PARAMNAME = ?", name).get("PARAMVALUE");
	}

	private HttpResponse<String> addNetwork(String network, String netmask) throws Exception {
		// Posts the wizard's Add button with one network and mask.
		return browser.post(WIZARD, "addNetworkButton", "Add", "network", network, "netmask", netmask);
	}

	@Test
	public void wizardShowsTheParametersAndNetworksAndHidesTheNetworkPanel() throws Exception {
		// 'public  private' has two spaces yet shows as public,private, so the gap gives one comma
		// and no empty entry.
		Db.update("INSERT INTO SeedParameters VALUES ('SNMP_PORTS', '161 1161'), ('READ_COMMUNITY', 'public  private'), ('SNMP_TIMEOUT', '5')");
		Db.update("INSERT INTO SeedNetworks VALUES ('10.1.0.0', '255.255.0.0')");
		// The padded index " 2 " is echoed back as "2".
		HttpResponse<String> page = browser.get(WIZARD, "currentIndex", " 2 ");
		assertEquals("161,1161", field(page, "snmpport"));
		assertEquals("public,private", field(page, "communitystring"));
		assertEquals("5", field(page, "timeout"));
		// With no SNMP_RETRIES row the field is empty.
		assertEquals("", field(page, "retries"));
		// Networks are listed as maps with a 1-based index.
		assertEquals("[{netmask=255.255.0.0, index=1, network=10.1.0.0}]", attribute(page, "Networks"));
		assertEquals("true", attribute(page, "hideNetworkPanel"));
		assertEquals("2", attribute(page, "currentIndex"));
	}

	@Test
	public void networkIsAddedUnlessItDoesNotFitItsMaskOrIsListed() throws Exception {
		// The padded address is trimmed, and success leaves failure as an empty string.
		HttpResponse<String> page = addNetwork(" 192.168.1.0 ", "255.255.255.0");
		assertEquals("", attribute(page, "failure"));
		assertEquals("[{netmask=255.255.255.0, index=1, network=192.168.1.0}]", attribute(page, "Networks"));

		page = addNetwork("192.168.1.5", "255.255.255.0");
		assertEquals("webclient.admin.addnetwork.error.networkip", attribute(page, "failure"));
		assertEquals("", field(page, "network"));
		assertEquals("webclient.admin.addnetwork.error.networkip", attribute(addNetwork("", "255.255.255.0"), "failure"));
		// The same address and mask a second time is refused as existing.
		page = addNetwork("192.168.1.0", "255.255.255.0");
		assertEquals("webclient.admin.discwizard.networkexists", attribute(page, "failure"));
		// a listed network's address under another mask is another network
		addNetwork("192.168.1.0", "255.255.255.128");
		assertEquals(2, Db.rows("SELECT * FROM SeedNetworks").size());
	}

	@Test
	public void networkIsDeleted() throws Exception {
		addNetwork("10.0.0.0", "255.0.0.0");
		addNetwork("192.168.1.0", "255.255.255.0");
		// Deleting needs both the address and the mask. The remaining network, added second, is
		// listed again with index 1.
		HttpResponse<String> page = browser.get(WIZARD, "DeleteNetwork", "Delete", "network", "10.0.0.0", "netmask", "255.0.0.0");
		assertEquals("[{netmask=255.255.255.0, index=1, network=192.168.1.0}]", attribute(page, "Networks"));
	}

	@Test
	public void finishSavesTheParametersAndServicesAndQueuesTheNetworksForDiscovery() throws Exception {
		addNetwork("192.168.1.0", "255.255.255.0");
		// SSH starts with auto discovery on and HTTP off, and the Finish selection below names
		// only HTTP.
		Db.update("INSERT INTO TCPServices (SERVICENAME, PORTNO, AUTODISCOVERY) VALUES ('HTTP', 80, FALSE), ('SSH', 22, TRUE)");
		// " 161,1161 " is trimmed and stored as "161 1161", while public,private is stored with
		// two spaces between the entries.
		HttpResponse<String> page = browser.post(WIZARD, "Finish", "Finish", "snmpport", " 161,1161 ", "communitystring", "public,private",
				"timeout", "5", "retries", "1", "selectedServicesStr", "HTTP (80)");
		assertEquals("Home", attribute(page, "selectedTab"));
		assertEquals("161 1161", param("SNMP_PORTS"));
		assertEquals("public  private", param("READ_COMMUNITY"));
		assertEquals("5", param("SNMP_TIMEOUT"));
		assertEquals("1", param("SNMP_RETRIES"));
		// The listed network is saved with DISCOVER set so that it is queued for discovery.
		assertEquals(true, Db.row("SELECT DISCOVER FROM Network WHERE NAME = '192.168.1.0' AND NETMASK = '255.255.255.0'").get("DISCOVER"));
		assertTrue(STARTUP.exists());
		// After Finish the page shows an empty snmpport field.
		assertEquals("", field(page, "snmpport"));
		// After Finish the query for rows with AUTODISCOVERY set returns HTTP.
		assertEquals("HTTP", Db.row("SELECT SERVICENAME FROM TCPServices WHERE AUTODISCOVERY").get("SERVICENAME"));

		// the global SNMP settings read what the wizard saved
		page = browser.get(GLOBAL);
		assertEquals("161,1161", field(page, "snmpport"));
		assertEquals("public,private", field(page, "communitystring"));
	}

	@Test
	public void cancelMarksTheWizardDoneAndSavesNothing() throws Exception {
		// Cancel writes the marker file but ignores the posted port.
		HttpResponse<String> page = browser.post(WIZARD, "Cancel", "Cancel", "snmpport", "161");
		assertEquals("Home", attribute(page, "selectedTab"));
		assertTrue(STARTUP.exists());
		assertTrue(Db.rows("SELECT * FROM SeedParameters").isEmpty());
	}

	@Test
	public void globalSnmpSettingsAreShownAndSavedForTheWizard() throws Exception {
		HttpResponse<String> page = browser.get(GLOBAL);
		// These values show before the test saves anything.
		assertEquals("161", field(page, "snmpport"));
		assertEquals("public", field(page, "communitystring"));
		assertEquals("0", field(page, "retries"));

		// OK with an empty value triggers the save. "pub, ,priv" is stored as "pub  priv  ".
		page = browser.post(GLOBAL, "OK", "", "snmpport", "162,1162", "communitystring", "pub, ,priv", "timeout", "9", "retries", "3");
		assertEquals("webclient.admin.snmpconfig.success", attribute(page, "message"));
		assertEquals("162 1162", param("SNMP_PORTS"));
		assertEquals("pub  priv  ", param("READ_COMMUNITY"));
		assertEquals("3", param("SNMP_RETRIES"));
		// The wizard shows the port and the timeout of 9 saved by the global screen.
		page = browser.get(WIZARD);
		assertEquals("162,1162", field(page, "snmpport"));
		assertEquals("9", field(page, "timeout"));
	}

	private static void credential(String name, String type, String readCommunity) {
		// The generated id links the credential row to its SNMP detail row, which holds the read
		// community.
		long id = Db.insert("INSERT INTO CredentialManager (CREDENTIALNAME, TYPE) VALUES (?, ?)", name, type);
		Db.update("INSERT INTO SnmpCredentialDetails (CREDENTIALID, READCOMMUNITY) VALUES (?, ?)", id, readCommunity);
	}

	@Test
	public void snmpSettingsOfferTheSnmpCredentials() throws Exception {
		// Credentials of type SNMPv2 and snmpv1 are both offered despite the case difference,
		// while the Windows one is not.
		credential("lab", "SNMPv2", "labread");
		Db.update("INSERT INTO CredentialManager (CREDENTIALNAME, TYPE) VALUES ('win', 'Windows')");
		credential("core", "snmpv1", "coreread");
		HttpResponse<String> page = browser.get(SNMP);
		assertTrue(page.body().contains("name=\"snmpCredentialList\" value=\"lab\""));
		assertTrue(page.body().contains("name=\"snmpCredentialList\" value=\"core\""));
		assertFalse(page.body().contains("value=\"win\""));
	}

	@Test
	public void nextHandsTheCommunitiesToTheAssociation() throws Exception {
		credential("lab", "SNMPv2", "labread");
		// With snmpType global, the read community comes from the named credential and is joined
		// to the posted write community with a comma: labread,private.
		HttpResponse<String> page = browser.post(SNMP, "Next", "Next", "snmpType", "global", "snmpCredentialName", "lab",
				"writecommunitystring", "private");
		assertEquals("labread,private", attribute(page, "selectedKey"));
		assertEquals("com.adventnet.me.opmanager.webclient.admin.association.SnmpAssociation", attribute(page, "className"));
		// With snmpType Single, both communities come straight from the form.
		page = browser.post(SNMP, "Next", "Next", "snmpType", "Single", "communitystring", "pub", "writecommunitystring", "priv");
		assertEquals("pub,priv", attribute(page, "selectedKey"));
	}
}
