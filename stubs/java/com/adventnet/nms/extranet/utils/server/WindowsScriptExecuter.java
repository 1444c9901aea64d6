/*
 * Stand-in for the monitoring server's runner of scripts on Windows devices:
 * the devices answer from the inventory (inventory.xml). The event log script
 * (event.vbs) lists the device's event logs (DeviceEventLogs) after three
 * header lines, where the user name and password are one of its Windows
 * accounts, or where the device is this machine. The WMI scripts answer from
 * the WMI catalogue (wmi.txt) after two header lines: subclasses.vbs the
 * subclasses of its argument, each "display name TAB class"; listattributes.vbs
 * (arguments: a class, and an instance in quotes or null) "Attributes:" and the
 * class's attributes, each class::attribute::description::display name::value,
 * then "Instances:" and its instances (or NO INSTANCE), tab-separated.
 */
package com.adventnet.nms.extranet.utils.server;

import com.adventnet.me.opmanager.server.hostresource.ProcessOutput;
import com.adventnet.me.opmanager.server.util.CredentialTest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class WindowsScriptExecuter {

	/** Whether the name resolves to this machine. */
	public boolean isResourceLocalHost(String name) {
		try {
			InetAddress address = InetAddress.getByName(name);
			return address.isLoopbackAddress() || address.isAnyLocalAddress() || NetworkInterface.getByInetAddress(address) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Runs each script on the device of that DNS name: its output by the script's name, or ErrorMsg; a failed login gives
	 * ErrorMsg and each script's output, not collected, with that error.
	 */
	public Hashtable executeCommands(String dnsName, String userName, String password, Hashtable commands, Vector args) {
		Hashtable output = new Hashtable();
		Map<String, Object> device = Db.row("SELECT NAME FROM Node WHERE DNSNAME = ?", dnsName);
		if (device == null) {
			output.put("ErrorMsg", "The device " + dnsName + " is not managed");
			return output;
		}
		String name = (String) device.get("NAME");
		Properties login = new Properties();
		login.setProperty("devicename", name);
		login.setProperty("username", String.valueOf(userName));
		login.setProperty("password", String.valueOf(password));
		if (!isResourceLocalHost(dnsName) && !new CredentialTest().checkWMI(login)) {
			output.put("ErrorMsg", "Access denied on " + dnsName + ": wrong user name or password");
			for (Enumeration scripts = commands.keys(); scripts.hasMoreElements();) {
				output.put(scripts.nextElement(), new ProcessOutput(false, output.get("ErrorMsg")));
			}
			return output;
		}
		for (Enumeration scripts = commands.keys(); scripts.hasMoreElements();) {
			String script = (String) scripts.nextElement();
			Vector lines = new Vector();
			lines.add(script + " on " + dnsName);
			lines.add("arguments " + args);
			if (script.equals("subclasses.vbs") || script.equals("listattributes.vbs")) {
				output.put(script, wmi(script, args, lines));
				continue;
			}
			if (!script.equals("event.vbs")) {
				output.put("ErrorMsg", "No script " + script);
				return output;
			}
			lines.add("");
			for (Map<String, Object> row : Db.rows("SELECT LOGNAME FROM DeviceEventLogs WHERE DEVICENAME = ?", name)) {
				lines.add(row.get("LOGNAME"));
			}
			output.put(script, new ProcessOutput(true, lines));
		}
		return output;
	}

	// the WMI script's lines from the catalogue; not collected for a class that it does not hold
	private static ProcessOutput wmi(String script, Vector args, Vector lines) {
		String wmiClass = (String) args.get(0);
		List<String> attributes = new ArrayList<String>();
		List<String> instances = new ArrayList<String>();
		boolean known = false;
		for (String[] line : catalogue()) {
			if (script.equals("subclasses.vbs") && line[0].equals("class") && line[1].equals(wmiClass)) {
				lines.add(line[3] + "\t" + line[2]);
			}
			known |= line[0].equals("class") && line[2].equals(wmiClass);
			if (line[0].equals("attribute") && line[1].equals(wmiClass)) {
				attributes.add(line[1] + "::" + line[2] + "::" + line[4] + "::" + line[3] + "::" + line[5]);
			}
			if (line[0].equals("instance") && line[1].equals(wmiClass)) {
				instances.add(line[2]);
			}
		}
		if (script.equals("listattributes.vbs")) {
			if (!known) {
				return new ProcessOutput(false, "No WMI class " + wmiClass);
			}
			lines.add("Attributes:" + String.join("\t", attributes));
			lines.add("Instances:" + (instances.isEmpty() ? "NO INSTANCE" : String.join("\t", instances)));
		}
		return new ProcessOutput(true, lines);
	}

	private static List<String[]> catalogue() {
		List<String[]> lines = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(WindowsScriptExecuter.class.getResourceAsStream("/wmi.txt"),
				StandardCharsets.UTF_8))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					lines.add(line.split("\t"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("wmi.txt", e);
		}
		return lines;
	}
}
