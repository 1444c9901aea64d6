/*
 * Drives the TCP service monitor and Windows service monitor pages through HTTP requests from one
 * Client. It then checks two things: the request attributes the pages expose, and the rows that
 * SQL queries read back afterwards. Each test first calls WebClientServer.start. addTcp builds the
 * usual add-form post. winServices and rules flatten table contents into sorted lists that can be
 * compared whole. One test sets the windows.management system property, and it is cleared after
 * every test so later tests see it unset.
 */
package com.adventnet.me.opmanager.webclient.admin.services;

import static standin.Db.column;
import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The TCP and Windows service monitor jobs, over HTTP against the running web
 * app, with what the stand-in server then holds.
 */
public class ServiceMonitorsTest {

	/**
	 * Serves the TCP service list, add, modify, delete and XML read operations, and the Windows
	 * service operations chosen by the operation parameter.
	 */
	private static final String SERVICES = "/ServiceConfiguration.do";

	/**
	 * Windows service discovery on a device: it takes the device and credentials, lists the
	 * services found, and then saves the ones chosen.
	 */
	private static final String SELECTION = "/admin/NTServiceSelectionAction.do";

	/**
	 * All requests within one test go through this client. The discovery test relies on that to
	 * carry the found list from one request to the next.
	 */
	private final Client browser = new Client();

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
	}

	@After
	public void windowsManaged() {
		// Runs after every test, pass or fail, so the false value set by one test cannot reach
		// another; clearing a property that was never set does nothing.
		System.clearProperty("windows.management");
	}

	/**
	 * Parameters are flat name/value pairs in order. Each add uses timeout 5 and threshold 2, and
	 * the extra pairs are appended after them; for example, "AutoDiscovery", "on" comes back as
	 * autoDiscovery=true.
	 */
	private HttpResponse<String> addTcp(String name, String port, String... more) throws Exception {
		// List.of is immutable, so it is copied into an ArrayList before the extra pairs are
		// added.
		List<String> params = new ArrayList<String>(List.of("operation", "add", "Save", "Save", "serviceName", name, "portNo", port,
				"timeout", "5", "failureThreshold", "2"));
		params.addAll(List.of(more));
		return browser.post(SERVICES, params.toArray(new String[0]));
	}

	private static List<Object> winServices() {
		// Joins the columns with '|' so each row becomes one string; "Spooler|Spooler|2|1" reads
		// as display name, service name, default action and failure threshold, sorted by display
		// name.
		return column("SELECT DISPLAYNAME || '|' || SERVICENAME || '|' || DEFAULTACTION || '|' || FAILURETHRESHOLD FROM WinServices ORDER BY 1");
	}

	private static List<Object> rules(String task) {
		// Alarm codes of the CriteriaOptions rows for one task, "SERVICES" or "NTSERVICES",
		// sorted, so a test can see which rules a service add or delete left behind.
		return column("SELECT ALARMCODE FROM CriteriaOptions WHERE TASK = ? ORDER BY ALARMCODE", task);
	}

	/**
	 * The list keeps insertion order. A posted AutoDiscovery=on becomes true, and no such
	 * parameter becomes false.
	 */
	@Test
	public void tcpServiceIsAddedListedAndOffered() throws Exception {
		// with no service yet the form opens in add mode
		assertTrue(attribute(browser.get(SERVICES), "ServiceBean").contains("operation=add,"));

		HttpResponse<String> page = addTcp("HTTP", "80", "AutoDiscovery", "on");
		assertEquals("webclient.admin.services.add.success", attribute(page, "success"));
		assertEquals("[{portNo=80, failureThreshold=2, autoDiscovery=true, serviceName=HTTP, timeout=5}]", attribute(page, "list"));
		addTcp("SSH", "22");
		assertEquals("[{portNo=80, failureThreshold=2, autoDiscovery=true, serviceName=HTTP, timeout=5}, "
				+ "{portNo=22, failureThreshold=2, autoDiscovery=false, serviceName=SSH, timeout=5}]", attribute(browser.get(SERVICES), "list"));
		// The notification key is the service name and port joined by an underscore, so HTTP on 80
		// gives HTTP_80.
		assertEquals(List.of("HTTP_80", "SSH_22"), column("SELECT SERVICEKEY FROM NotificationServices WHERE TASK = 'SERVICES' ORDER BY NAME"));
		assertEquals(List.of("HTTP", "SSH"), rules("SERVICES"));
		// Each add leaves one addService request whose details list the name, port, timeout,
		// threshold and discovery flag in that order.
		assertEquals(List.of("[HTTP, 80, 5, 2, true]", "[SSH, 22, 5, 2, false]"),
				column("SELECT DETAILS FROM ProductRequests WHERE REQUEST = 'addService' ORDER BY REQUESTID"));
	}

	/**
	 * The same name with another port is refused. The first row keeps port 80, and no second
	 * request row is written.
	 */
	@Test
	public void takenTcpServiceNameFails() throws Exception {
		addTcp("HTTP", "80");
		HttpResponse<String> page = addTcp("HTTP", "8080");
		assertEquals("webclient.admin.services.modify.exists", attribute(page, "failure"));
		assertNull(attribute(page, "success"));
		assertEquals(List.of(80), column("SELECT PORTNO FROM TCPServices"));
		assertEquals(1, column("SELECT * FROM ProductRequests").size());
	}

	@Test
	public void tcpServiceIsReadAsXmlAndModifiedBothWays() throws Exception {
		// The ampersand in the name checks that the XML reply escapes it as &amp;.
		addTcp("A&B", "25");
		HttpResponse<String> xml = browser.get(SERVICES, "operation", "modify", "services", "A&B");
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><message><portno>25</portno><timeout>5</timeout>"
				+ "<servicename>A&amp;B</servicename><failureThreshold>2</failureThreshold></message>", xml.body());

		// the form's Save changes the timeout and threshold, never the port
		HttpResponse<String> page = browser.post(SERVICES, "operation", "modify", "Save", "Save", "serviceName", "A&B", "portNo", "99",
				"timeout", "7", "failureThreshold", "3");
		assertEquals("webclient.admin.services.modify.success", attribute(page, "success"));
		// The posted port 99 is ignored and 25 stays, while timeout 7 and threshold 3 replace the
		// 5 and 2 from the add.
		assertEquals(List.of(25, 7, 3), new ArrayList<Object>(Db.row("SELECT PORTNO, TIMEOUT, FAILURETHRESHOLD FROM TCPServices").values()));

		// The modifyService operation answers in plain text rather than a page; timeout 9 and
		// threshold 4 then replace 7 and 3.
		assertEquals("The ServiceDetails are modified successfully",
				browser.get(SERVICES, "operation", "modifyService", "service", "A&B", "timeout", "9", "failureThreshold", "4").body());
		assertEquals(List.of(9, 4), new ArrayList<Object>(Db.row("SELECT TIMEOUT, FAILURETHRESHOLD FROM TCPServices").values()));
		// FTP was never added, so the same call answers with the error text instead.
		assertEquals("Error in modifying the ServiceDetails",
				browser.get(SERVICES, "operation", "modifyService", "service", "FTP", "timeout", "9", "failureThreshold", "4").body());
	}

	/**
	 * The chosen set replaces the earlier one rather than adding to it: HTTP was marked at add,
	 * but it is off once SMTP and SSH alone are chosen.
	 */
	@Test
	public void discoveryScansTheServicesChosenOnEitherUrl() throws Exception {
		addTcp("HTTP", "80", "AutoDiscovery", "on");
		addTcp("SMTP", "25");
		addTcp("SSH", "22");
		HttpResponse<String> page = browser.post(SERVICES, "operation", "Update", "assignedprofiles", "SMTP", "assignedprofiles", "SSH");
		assertEquals("webclient.topo.serviceconf.success", attribute(page, "success"));
		assertTrue(attribute(page, "list").contains("autoDiscovery=false, serviceName=HTTP"));
		assertEquals(List.of("SMTP", "SSH"), column("SELECT SERVICENAME FROM TCPServices WHERE AUTODISCOVERY ORDER BY 1"));

		// The second URL replaces the set in the same way, leaving HTTP alone.
		page = browser.post("/admin/UpdateConfServicesAction.do", "assignedprofiles", "HTTP");
		assertEquals("webclient.topo.serviceconf.success", attribute(page, "success"));
		assertEquals(List.of("HTTP"), column("SELECT SERVICENAME FROM TCPServices WHERE AUTODISCOVERY"));
		// none chosen: none scanned
		browser.post("/admin/UpdateConfServicesAction.do");
		assertEquals(List.of(), column("SELECT SERVICENAME FROM TCPServices WHERE AUTODISCOVERY"));
	}

	@Test
	public void tcpServicesAreDeletedWithTheirRules() throws Exception {
		addTcp("HTTP", "80");
		addTcp("SMTP", "25");
		addTcp("SSH", "22");
		// The services parameter repeats once per service to delete.
		HttpResponse<String> page = browser.post(SERVICES, "operation", "delete", "services", "HTTP", "services", "SSH");
		assertEquals("webclient.admin.services.delete.success", attribute(page, "success"));
		assertEquals("[{portNo=25, failureThreshold=2, autoDiscovery=false, serviceName=SMTP, timeout=5}]", attribute(page, "list"));
		// The CriteriaOptions rules of the deleted services go with them, and only SMTP's is left.
		assertEquals(List.of("SMTP"), rules("SERVICES"));
		// a later add brings no rule back for the deleted ones
		addTcp("FTP", "21");
		// FTP gains its rule and SMTP keeps its own, while HTTP and SSH stay absent.
		assertEquals(List.of("FTP", "SMTP"), rules("SERVICES"));
	}

	@Test
	public void windowsServiceIsAddedByHandOpenedModifiedAndDeleted() throws Exception {
		// SERVICE=true shows the Windows list, an empty map before any add; the addNTService page
		// opens at level ntList.
		assertEquals("{}", attribute(browser.get(SERVICES, "SERVICE", "true"), "ntSvcList"));
		assertEquals("ntList", attribute(browser.get(SERVICES, "operation", "addNTService"), "Level"));

		// the add page posts no threshold: the form's initial one stands; a blank display name is the service name
		HttpResponse<String> page = browser.post(SERVICES + "?operation=addNTService&serviceID=", "actualServiceName", " Spooler ",
				"serviceName", "", "needAction", "on", "restartValue", "thisServer", "Save", "Add");
		assertEquals("webclient.admin.services.add.success", attribute(page, "success"));
		// The service ID is assigned on insert, so it is read back to build the expected map and
		// the later modify and delete URLs.
		String id = String.valueOf(Db.row("SELECT SERVICEID FROM WinServices").get("SERVICEID"));
		// The map goes from ID to name. The posted " Spooler " was trimmed, and since the display
		// name was blank it took the service name.
		assertEquals("{" + id + "=Spooler}", attribute(page, "ntSvcList"));
		// needAction on with restartValue thisServer stores default action 2, and the threshold is
		// the form's initial 1.
		assertEquals(List.of("Spooler|Spooler|2|1"), winServices());
		assertEquals(List.of("Spooler"), column("SELECT NAME FROM NotificationServices WHERE TASK = 'NTSERVICES'"));
		// Another actual name under the taken display name Spooler is reported as existing. The
		// key appears under the success attribute, not failure.
		page = browser.post(SERVICES + "?operation=addNTService", "actualServiceName", "Other", "serviceName", "Spooler", "Save", "Add");
		assertEquals("webclient.admin.services.modify.exists", attribute(page, "success"));

		// opened on the precompiled page, through its tiles definition
		page = browser.get(SERVICES, "operation", "modifyNTService", "serviceID", id, "serviceName", "Spooler");
		// The form's action carries the service ID, so a Save posts back to the same service.
		assertTrue(page.body().contains("action=\"/ServiceConfiguration.do?operation=modifyNTService&serviceID=" + id + "\""));
		assertTrue(page.body().contains(":&nbsp;&nbsp;Spooler</td>"));
		assertTrue(page.body().contains("name=\"failureThreshold\" maxlength=\"2\" size=\"5\" value=\"1\""));
		assertTrue(page.body().contains("name=\"restartValue\" value=\"thisServer\" checked=\"checked\""));
		// An ID with no service shows the not-available message on the page instead of the form.
		page = browser.get(SERVICES, "operation", "modifyNTService", "serviceID", "999");
		assertTrue(page.body().contains("<p class=\"success\">webclient.admin.ntservices.modify.notavailable</p>"));

		// restartValue thisService stores default action 1, and the threshold becomes 4.
		page = browser.post(SERVICES + "?operation=modifyNTService&serviceID=" + id, "serviceName", "Spooler", "failureThreshold", "4",
				"needAction", "on", "restartValue", "thisService", "Save", "Save");
		assertEquals("webclient.admin.services.modify.success", attribute(page, "success"));
		assertEquals(List.of("Spooler|Spooler|1|4"), winServices());
		// without needAction, no action
		browser.post(SERVICES + "?operation=modifyNTService&serviceID=" + id, "failureThreshold", "4", "restartValue", "thisServer", "Save", "Save");
		assertEquals(List.of("Spooler|Spooler|0|4"), winServices());

		// Rules are inserted under both tasks so the delete can be shown to remove only the
		// NTSERVICES one.
		Db.update("INSERT INTO CriteriaOptions (ALARMCODE, TASK) VALUES ('Spooler', 'NTSERVICES'), ('Spooler', 'SERVICES')");
		page = browser.get(SERVICES, "operation", "deleteNTService", "serviceID", id, "serviceName", "Spooler");
		assertEquals("webclient.admin.services.delete.success", attribute(page, "success"));
		assertEquals("{}", attribute(page, "ntSvcList"));
		assertEquals(List.of(), rules("NTSERVICES"));
		assertEquals(List.of("Spooler"), rules("SERVICES"));
	}

	@Test
	public void withoutWindowsManagementNoWindowsServiceIsOffered() throws Exception {
		// With the property false, the Windows list is withheld: the level is ntAdd and no
		// ntSvcList is set.
		System.setProperty("windows.management", "false");
		HttpResponse<String> page = browser.get(SERVICES, "SERVICE", "true");
		assertEquals("ntAdd", attribute(page, "Level"));
		assertNull(attribute(page, "ntSvcList"));
		// the manual add page is not opened
		page = browser.get(SERVICES, "operation", "addNTService", "show", "true");
		// The manual add page is replaced by the ServiceDetails panel.
		assertEquals("ServiceDetails", attribute(page, "rightPanelKey"));
	}

	@Test
	public void windowsServicesAreDiscoveredOnADeviceAndTheChosenAdded() throws Exception {
		assertEquals("ntList", attribute(browser.get(SELECTION, "requestid", "showAddScreen"), "Level"));
		// A failed login gives a message naming the device.
		assertEquals("Access denied on dc1.corp.local: wrong user name or password", attribute(browser.post(SELECTION, "firstTime", "true",
				"deviceName", "dc1.corp.local", "username", "administrator", "password", "wrong"), "failure"));
		assertEquals("The device core-switch is not a Windows device", attribute(browser.post(SELECTION, "firstTime", "true",
				"deviceName", "core-switch", "username", "administrator", "password", "Dc1-admin"), "failure"));
		// without firstTime the form is emptied before the device is read
		assertEquals("The device  is not managed", attribute(browser.post(SELECTION, "deviceName", "dc1.corp.local", "username",
				"administrator", "password", "Dc1-admin"), "failure"));

		HttpResponse<String> page = browser.post(SELECTION, "firstTime", "true", "deviceName", "dc1.corp.local", "username",
				"administrator", "password", "Dc1-admin");
		// The found services are keyed by display name, each mapping to its service name, and
		// sorted by display name.
		assertEquals("{Active Directory Domain Services={serviceName=NTDS}, DNS Server={serviceName=DNS}, Netlogon={serviceName=Netlogon}, "
				+ "Print Spooler={serviceName=Spooler}, Windows Time={serviceName=W32Time}}", attribute(page, "data"));

		// This row shares the service name Spooler with Print Spooler, so saving Print Spooler is
		// refused and the row keeps action 0.
		Db.update("INSERT INTO WinServices (DISPLAYNAME, SERVICENAME, DEFAULTACTION, FAILURETHRESHOLD) VALUES ('Spooler', 'Spooler', 0, 1)");
		// the list found above is saved by the next request of the session; no threshold posted: the initial one
		page = browser.post(SELECTION, "Save", "Save", "selectedStr", "DNS Server", "selectedStr", "Print Spooler", "selectedStr",
				"Windows Time", "actionType", "service");
		String result = attribute(page, "result");
		// Three occurrences of "=webclient" split the result into four pieces, so it holds exactly
		// one outcome per chosen service.
		assertEquals(3, result.split("=webclient").length - 1);
		assertTrue(result.contains("DNS Server=webclient.admin.services.add.success"));
		assertTrue(result.contains("Print Spooler=webclient.admin.services.modify.exists"));
		assertTrue(result.contains("Windows Time=webclient.admin.services.add.success"));
		// actionType service stores default action 1 for the two new services, with the initial
		// threshold 1.
		assertEquals(List.of("DNS Server|DNS|1|1", "Spooler|Spooler|0|1", "Windows Time|W32Time|1|1"), winServices());
		assertEquals(List.of("DNS Server", "Spooler", "Windows Time"), rules("NTSERVICES"));
		Map<String, Object> dns = Db.row("SELECT SERVICEID FROM WinServices WHERE SERVICENAME = 'DNS'");
		// The addNTService request for DNS lists the new service ID, the display name and the
		// service name.
		assertEquals(List.of("[" + dns.get("SERVICEID") + ", DNS Server, DNS]"),
				column("SELECT DETAILS FROM ProductRequests WHERE REQUEST = 'addNTService' AND DETAILS LIKE '%DNS%'"));
	}
}
