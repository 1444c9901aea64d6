/*
 * Stand-in for the monitoring server's runner of scripts on Windows devices:
 * the devices answer from the inventory (inventory.xml). The event log script
 * (event.vbs) lists the device's event logs (DeviceEventLogs) after three
 * header lines, where the user name and password are one of its Windows
 * accounts, or where the device is this machine.
 */
package com.adventnet.nms.extranet.utils.server;

import com.adventnet.me.opmanager.server.hostresource.ProcessOutput;
import com.adventnet.me.opmanager.server.util.CredentialTest;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Hashtable;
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

	/** Runs each script on the device of that DNS name: its output by the script's name, or ErrorMsg. */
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
			return output;
		}
		for (Enumeration scripts = commands.keys(); scripts.hasMoreElements();) {
			String script = (String) scripts.nextElement();
			if (!script.equals("event.vbs")) {
				output.put("ErrorMsg", "No script " + script);
				return output;
			}
			Vector lines = new Vector();
			lines.add(script + " on " + dnsName);
			lines.add("arguments " + args);
			lines.add("");
			for (Map<String, Object> row : Db.rows("SELECT LOGNAME FROM DeviceEventLogs WHERE DEVICENAME = ?", name)) {
				lines.add(row.get("LOGNAME"));
			}
			output.put(script, new ProcessOutput(true, lines));
		}
		return output;
	}
}
