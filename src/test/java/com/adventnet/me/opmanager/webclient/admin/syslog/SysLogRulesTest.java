/*
 * Exercises the syslog jobs at /SysLogRules.do: listener ports, the live packet viewer and its
 * filter, rules with their optional re-arm part, forwarding destinations and the forwarding
 * status. Before each test the server is started and the listener is pointed at a UDP port that
 * was just found free; the portCheck reply must confirm it is listening. UDP packets are then sent
 * to that port from loopback source addresses, so the viewer sees distinct sources. Every request
 * goes through call, which puts methodCall and the job name ahead of the job's own parameters.
 */
package com.adventnet.me.opmanager.webclient.admin.syslog;

import static com.adventnet.me.opmanager.webclient.WebClientServer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.webclient.WebClientServer;
import com.adventnet.me.opmanager.webclient.WebClientServer.Client;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import standin.Db;

/**
 * The syslog jobs at /SysLogRules.do, over HTTP against the running web app;
 * syslog packets are sent from here to the listener on a free port.
 */
public class SysLogRulesTest {

	private static final String URL = "/SysLogRules.do";

	private final Client browser = new Client();

	/**
	 * The UDP port the listener was set to in freshServer; the tests send their packets here.
	 */
	private int port;

	@Before
	public void freshServer() throws Exception {
		WebClientServer.start();
		port = freePort();
		// The reply lists each port with its state, so the test stops at once if the listener
		// could not bind.
		assertEquals(port + ": listening", call("portCheck", "SysLogPort", String.valueOf(port)).body());
	}

	/**
	 * Binding to port 0 lets the system choose a free port. Try-with-resources closes the socket
	 * on return, so the port is free again for the server to bind.
	 */
	private static int freePort() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * The sending socket is bound to the given local address with an ephemeral port, so the
	 * listener sees that address as the packet's source.
	 */
	private static void send(String from, int port, String message) throws Exception {
		try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(from, 0))) {
			byte[] data = message.getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), port));
		}
	}

	/**
	 * Builds methodCall, the job name, and then the given pairs; for example, call("portConfig")
	 * posts methodCall=portConfig alone.
	 */
	private HttpResponse<String> call(String method, String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = "methodCall";
		all[1] = method;
		System.arraycopy(params, 0, all, 2, params.length);
		return browser.post(URL, all);
	}

	/** The viewer's packets once the packet that it waits for has come (or after five seconds). */
	private String packetsOnceThere(String requestId, String port, String source, String awaited) throws Exception {
		// Starts null so the loop always polls at least once.
		String packets = null;
		// Polls every 100 ms, up to 50 times (about five seconds). It returns the last value even
		// if the awaited text never came, so the assertion shows what was there.
		for (int i = 0; i < 50 && (packets == null || !packets.contains(awaited)); i++) {
			Thread.sleep(100);
			packets = attribute(call("getPackets", "requestid", requestId, "port", port, "source", source), "packetVect");
		}
		return packets;
	}

	/**
	 * A full rule: facility kern, severities Error and Critical, alert Trouble, and a re-arm part
	 * on facility mail with severity Notice.
	 */
	private HttpResponse<String> addRule(String name) throws Exception {
		return call("saveData", "operation", "add", "rulename", name, "description", "disks", "facilityName", "kern", "severitylist", "Error",
				"severitylist", "Critical", "matchstring", "disk full", "alertseverity", "Trouble", "alarmMessage", "$Message", "consecutivetime", "2",
				"timeinterval", "60", "rearmFacilityName", "mail", "rearmseveritylist", "Notice", "rearmmatchstring", "disk ok");
	}

	private static Map<String, Object> rule(String name) {
		// The left join still returns a rule that has no re-arm row, with the re-arm columns null.
		return Db.row("SELECT * FROM SYSLOGRULESLIST r LEFT JOIN SYSLOGREARMRULES a ON a.RULEID = r.RULEID WHERE RULENAME = ?", name);
	}

	@Test
	public void portsAreSavedListenedOnAndShown() throws Exception {
		// Holding this socket open keeps its port bound, so the server reports it busy.
		try (DatagramSocket taken = new DatagramSocket(0)) {
			int busy = taken.getLocalPort();
			assertEquals(port + ": listening, " + busy + ": busy", call("portCheck", "SysLogPort", port + "," + busy).body());
			// The busy port is still saved, giving two rows.
			assertEquals(2, Db.rows("SELECT * FROM SYSLOGPORTS").size());
			// Ports come back in ascending order, whichever was posted first.
			assertEquals(Math.min(port, busy) + "," + Math.max(port, busy), call("portConfig").body());
			HttpResponse<String> page = call("showPage");
			// The shown string uses the same ascending order as portConfig, with each port's state
			// attached.
			assertEquals(Math.min(port, busy) == port ? port + ": listening, " + busy + ": busy" : busy + ": busy, " + port + ": listening",
					attribute(page, "portStr"));
			assertEquals("[]", attribute(page, "rules"));
		}
		// With server.role set to "1", cancel leaves portStr unset. The property is cleared in
		// finally so a failure cannot leak it into later tests.
		System.setProperty("server.role", "1");
		try {
			assertNull(attribute(call("cancel"), "portStr"));
		} finally {
			System.clearProperty("server.role");
		}
	}

	@Test
	public void packetsShowInTheViewerThroughItsFilter() throws Exception {
		String id = attribute(call("showViewer"), "requestid");
		// Each showViewer call hands out the next request ID, one higher than the last.
		assertEquals(String.valueOf(Integer.parseInt(id) + 1), attribute(call("showViewer"), "requestid"));
		int other = freePort();
		// The listener is put on two ports so the viewer's port filter has something to exclude.
		call("portCheck", "SysLogPort", port + "," + other);
		assertEquals("[]", attribute(call("getInitialPackets", "requestid", id, "port", "" + port, "source", "127.0.0.1"), "packetVect"));
		assertEquals("webclient.admin.syslogrules.receivingmessage",
				attribute(call("getPackets", "requestid", id, "port", "" + port, "source", "127.0.0.1"), "message"));
		// Of these three packets, only the last one matches both the filtered port and the
		// filtered source.
		send("127.0.0.2", port, "<11>from another host");
		send("127.0.0.1", other, "<11>on another port");
		send("127.0.0.1", port, "<11>disk full");
		String packets = packetsOnceThere(id, "" + port, "127.0.0.1", "disk full");
		// The message text is HTML-escaped, so <11> shows as &lt;11&gt;.
		assertEquals("[{MESSAGE=&lt;11&gt;disk full, PORT=" + port + ", SOURCE=127.0.0.1}]", packets);
		// a new filter starts over
		call("getPackets", "requestid", id, "port", "", "source", "127.0.0.2", "applyFilter", "ApplyFilter");
		send("127.0.0.2", other, "<11>second");
		assertEquals("[{MESSAGE=&lt;11&gt;second, PORT=" + other + ", SOURCE=127.0.0.2}]", packetsOnceThere(id, "", "127.0.0.2", "second"));
		assertEquals("<td nowrap class=txtGlobal>0.4 webclient.admin.syslogrules.packetspersec</td>", call("flowRate").body());
		// Once the request ID is removed, later packets are no longer kept for it, and getPackets
		// falls back to the receiving message.
		call("removeRequestId", "requestid", id);
		send("127.0.0.2", other, "<11>after");
		// Gives the packet sent just before time to arrive, so the check below is not passed just
		// because nothing had come yet.
		Thread.sleep(300);
		assertEquals("webclient.admin.syslogrules.receivingmessage", attribute(call("getPackets", "requestid", id, "port", "", "source", ""), "message"));
	}

	@Test
	public void addRuleFormOffersFacilitiesAndSeverities() throws Exception {
		String form = call("addRule", "operation", "add").body();
		// The rule's facility list starts with Any, while the re-arm list has no Any.
		assertTrue(form.contains("FacilityArray={Any,kern,user,"));
		assertTrue(form.contains("rearmFacilityArray={kern,user,"));
		assertTrue(form.contains("allSeverity={Emergency,Alert,Critical,Error,Warning,Notice,Informational,Debug}"));
		assertTrue(form.contains("alertseveritylist={Critical,Trouble,Attention,Service Down},"));
		// Alert severity names map to values in order, so Critical is 1 and Trouble is 2; the form
		// defaults to Critical.
		assertTrue(form.contains("alertseverityvallist={1,2,3,4},"));
		assertTrue(form.contains("alertseverity=Critical,operation=add"));
	}

	@Test
	public void newRuleIsStoredAndInForce() throws Exception {
		HttpResponse<String> page = addRule("DiskFull");
		Map<String, Object> rule = rule("DiskFull");
		assertEquals("[{RULENAME=DiskFull, RULEID=" + rule.get("RULEID") + "}]", attribute(page, "rules"));
		// The stored numbers follow syslog numbering: kern is 0 and mail is 2; Critical is 2,
		// Error is 3 and Notice is 5. The alert severity Trouble is stored as 2.
		assertEquals("{RULEID=" + rule.get("RULEID") + ", RULENAME=DiskFull, DESCRIPTION=disks, FACILITYID=0, SEVERITIES=3,2, MATCHSTRING=disk full,"
				+ " ALERTSEVERITY=2, ALARMMESSAGE=$Message, CONSECUTIVETIME=2, TIMEINTERVAL=60, REARMFACILITYID=2, REARMSEVERITIES=5,"
				+ " REARMMATCHSTRING=disk ok}", rule.toString());
		// a rule without re-arm
		call("saveData", "operation", "add", "rulename", "Plain", "facilityName", "Any", "alertseverity", "Critical");
		// Facility Any is stored as -1. With no re-arm fields, no re-arm row is written, so the
		// joined column is null.
		assertEquals(-1, rule("Plain").get("FACILITYID"));
		assertNull(rule("Plain").get("REARMFACILITYID"));
	}

	@Test
	public void takenRuleNameIsToldAndRefused() throws Exception {
		addRule("DiskFull");
		String id = String.valueOf(rule("DiskFull").get("RULEID"));
		assertTrue(call("checkRuleName", "rulename", "DiskFull", "ruleid", "").body().contains("<Name>Rule Name already exists</Name>"));
		// The same name checked with the rule's own ID reports NotExist, so a rule keeps its name
		// when edited; a blank ID means a new rule.
		assertTrue(call("checkRuleName", "rulename", "DiskFull", "ruleid", id).body().contains("<Name>NotExist</Name>"));
		assertTrue(call("checkRuleName", "rulename", "Other", "ruleid", "").body().contains("<Name>NotExist</Name>"));
		HttpResponse<String> page = call("saveData", "operation", "add", "rulename", "DiskFull", "facilityName", "mail", "alertseverity", "Critical");
		assertEquals("Rule Name already exists", attribute(page, "Message"));
		assertEquals(1, Db.rows("SELECT * FROM SYSLOGRULESLIST").size());
		// The refused add leaves the one row untouched, still on kern (0) rather than mail.
		assertEquals(0, rule("DiskFull").get("FACILITYID"));
	}

	@Test
	public void ruleIsOpenedChangedAndDeleted() throws Exception {
		addRule("DiskFull");
		String id = String.valueOf(rule("DiskFull").get("RULEID"));
		HttpResponse<String> form = call("modifyRule", "ruleid", id);
		assertTrue(form.body().contains("rearmFacilityName=mail,"));
		assertTrue(form.body().contains("facilityName=kern,alertseverity=Trouble,"));
		assertTrue(attribute(form, "ruleDO").contains("MATCHSTRING=disk full"));
		assertNull(attribute(form, "fromAlarmsPage"));
		// fromPage=Alarms is the only case shown here that sets fromAlarmsPage.
		assertEquals("true", attribute(call("modifyRule", "ruleid", id, "fromPage", "Alarms"), "fromAlarmsPage"));

		HttpResponse<String> page = call("saveData", "operation", "modify", "ruleid", id, "rulename", "DiskAlmostFull", "facilityName", "cron",
				"severitylist", "Warning", "alertseverity", "Attention", "matchstring", "disk 90%");
		assertEquals("[{RULENAME=DiskAlmostFull, RULEID=" + id + "}]", attribute(page, "rules"));
		Map<String, Object> rule = rule("DiskAlmostFull");
		// cron is stored as 9, Warning as 4 and Attention as 3. Saving without re-arm fields
		// removes the re-arm row.
		assertEquals("9 4 3 disk 90% null", rule.get("FACILITYID") + " " + rule.get("SEVERITIES") + " " + rule.get("ALERTSEVERITY") + " "
				+ rule.get("MATCHSTRING") + " " + rule.get("REARMFACILITYID"));

		assertEquals("[]", attribute(call("deleteRule", "ruleid", id), "rules"));
		// The delete removes both the rule row and its re-arm row.
		assertEquals(0, Db.rows("SELECT * FROM SYSLOGRULESLIST").size() + Db.rows("SELECT * FROM SYSLOGREARMRULES").size());
	}

	@Test
	public void destinationsAreAddedChangedAndDeleted() throws Exception {
		assertEquals("[]", attribute(call("viewSysLogForward"), "destVec"));
		// Without an operation, the add job only opens the form, with no destination list.
		assertNull(attribute(call("addSysLogForward"), "destVec"));
		HttpResponse<String> page = call("addSysLogForward", "operation", "add", "destHost", "loghost", "destPort", "514");
		assertEquals("webclient.admin.syslog.forward.addsuccess", attribute(page, "succMessage"));
		assertEquals("[{DESTINATIONHOST=loghost, DESTINATIONPORT=514}]", attribute(page, "destVec"));
		// the same destination again, in other letters
		page = call("addSysLogForward", "operation", "add", "destHost", "LOGHOST", "destPort", "514");
		assertEquals("webclient.admin.syslog.forward.addfailure", attribute(page, "failMessage"));
		// The refused duplicate leaves the count at 1, so host names compare without regard to
		// case.
		assertEquals("1", attribute(page, "destSize"));
		Db.update("INSERT INTO FORWARDDETAILS (TYPE, DESTINATIONHOST, DESTINATIONPORT) VALUES ('TRAP', 'traphost', 162)");
		// checkExists names the type that already holds this host and port (SysLog or Trap), or
		// answers false.
		assertEquals("SysLog", call("addSysLogForward", "operation", "checkExists", "destHost", "LogHost", "destPort", "514").body());
		assertEquals("Trap", call("addSysLogForward", "operation", "checkExists", "destHost", "traphost", "destPort", "162").body());
		assertEquals("false", call("addSysLogForward", "operation", "checkExists", "destHost", "loghost", "destPort", "515").body());

		page = call("addSysLogForward", "operation", "modify", "destHost", "loghost2", "destPort", "1514", "editDestHost", "loghost", "editDestPort", "514");
		assertEquals("webclient.admin.syslog.forward.modifysuccess", attribute(page, "succMessage"));
		assertEquals("[{DESTINATIONHOST=loghost2, DESTINATIONPORT=1514}]", attribute(page, "destVec"));
		// The old host and port were moved by the previous modify, so finding the destination by
		// them now fails.
		page = call("addSysLogForward", "operation", "modify", "destHost", "x", "destPort", "1", "editDestHost", "loghost", "editDestPort", "514");
		assertEquals("webclient.admin.syslog.forward.modifyfailure", attribute(page, "failMessage"));

		page = call("deleteSysLogForward", "destHost", "loghost2", "destPort", "1514");
		assertEquals("webclient.admin.syslog.forward.deletesuccess", attribute(page, "succMessage"));
		// Only the syslog destination was deleted; the trap row added directly stays.
		assertEquals("[{TYPE=TRAP}]", Db.rows("SELECT TYPE FROM FORWARDDETAILS").toString());
	}

	@Test
	public void forwardingIsOnOnlyWithADestination() throws Exception {
		// Turning forwarding on with no destination answers false and leaves it off.
		assertEquals("false", call("changeForwardStatus", "status", "true").body());
		call("addSysLogForward", "operation", "add", "destHost", "loghost", "destPort", "514");
		assertEquals("true", call("changeForwardStatus", "status", "true").body());
		assertEquals("true", attribute(call("viewSysLogForward"), "status"));
		assertEquals("false", call("changeForwardStatus", "status", "false").body());
		assertEquals("false", attribute(call("viewSysLogForward"), "status"));
		call("changeForwardStatus", "status", "true");
		// the last destination goes: forwarding turns off
		call("deleteSysLogForward", "destHost", "loghost", "destPort", "514");
		assertEquals("false", attribute(call("viewSysLogForward"), "status"));
		// The stored status is off as well, not only the page attribute.
		assertEquals("false", Db.row("SELECT STATUS FROM SYSLOGFORWARDSTATUS").get("STATUS"));
	}
}
