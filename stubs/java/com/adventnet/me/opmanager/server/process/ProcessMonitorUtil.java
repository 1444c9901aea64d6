/*
 * Stand-in for the monitoring server's process lists of devices, read over
 * WMI, the CLI or SNMP: a device's processes are those that the inventory
 * gives it (inventory.xml <process>, loaded into DeviceProcesses), read with
 * one of its accounts there (<credential>: windows for WMI, cli for the CLI;
 * none for SNMP); this machine's own processes are read for real, without
 * one. Each list maps a process id to its name, path and cmdLineArgs; where
 * none can be read, the request's ErrorMsg says why.
 */
package com.adventnet.me.opmanager.server.process;

import com.adventnet.me.opmanager.server.hostresource.HRDetails;
import com.adventnet.me.opmanager.server.util.CredentialTest;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import standin.Db;

public class ProcessMonitorUtil {

	private static final ProcessMonitorUtil INSTANCE = new ProcessMonitorUtil();

	public static ProcessMonitorUtil getInstance() {
		return INSTANCE;
	}

	public Map showProcessUsingWMI(HRDetails hrDet, OpManagerObject device, String deviceName, HttpServletRequest request, String type) {
		Properties login = new Properties();
		login.setProperty("devicename", deviceName);
		login.setProperty("username", String.valueOf(hrDet.getUserName()));
		login.setProperty("password", String.valueOf(hrDet.getPassWord()));
		return new CredentialTest().checkWMI(login) ? processes(deviceName) : denied(request, deviceName);
	}

	/** With the credentials held for the device (hrDet); this machine's without any. */
	public Map showProcessUsingCLI(String deviceName, HttpServletRequest request, HRDetails hrDet, OpManagerObject device) {
		if (OpmCommonUtil.isResourceLocalHost(deviceName)) {
			Map processes = new LinkedHashMap();
			ProcessHandle.allProcesses().forEach(p -> {
				if (p.info().command().isPresent()) {
					String path = p.info().command().get();
					processes.put(String.valueOf(p.pid()), process(path.substring(path.lastIndexOf('/') + 1), path,
							String.join(" ", p.info().arguments().orElse(new String[0]))));
				}
			});
			return processes;
		}
		return hrDet != null && cli(deviceName, hrDet.getUserName(), hrDet.getPassWord()) ? processes(deviceName) : denied(request, deviceName);
	}

	/** With the credentials given (userName, passWord). */
	public Map listProcessUsingCLI(Properties hostProp, HttpServletRequest request, String deviceName) {
		return cli(deviceName, hostProp.getProperty("userName"), hostProp.getProperty("passWord")) ? processes(deviceName) : denied(request, deviceName);
	}

	public Map showProcessUsingSNMP(String deviceName, HttpServletRequest request) {
		return processes(deviceName);
	}

	private static boolean cli(String deviceName, String userName, String password) {
		return CredentialTest.isAccount(deviceName, "cli", userName, password);
	}

	private static Map denied(HttpServletRequest request, String deviceName) {
		request.setAttribute("ErrorMsg", "Access denied on " + deviceName + ": wrong user name or password");
		return null;
	}

	private static Map processes(String deviceName) {
		Map processes = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT PID, NAME, PATH, ARGS FROM DeviceProcesses WHERE DEVICENAME = ? ORDER BY PID", deviceName)) {
			processes.put(String.valueOf(row.get("PID")), process((String) row.get("NAME"), (String) row.get("PATH"), (String) row.get("ARGS")));
		}
		return processes;
	}

	private static Properties process(String name, String path, String args) {
		Properties process = new Properties();
		process.setProperty("name", name);
		process.setProperty("path", path);
		process.setProperty("cmdLineArgs", args);
		return process;
	}
}
