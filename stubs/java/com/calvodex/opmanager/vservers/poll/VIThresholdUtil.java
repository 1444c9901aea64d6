/*
 * Stand-in for the monitoring server's VMware monitors (read through VMware's web
 * service): those of a VMware entity (HostSystem, VirtualMachine) are the
 * monitors of the device template of that entity (NonMODeviceType), and
 * applying that template applies it as any other. The inventory holds no
 * VMware device.
 */
package com.calvodex.opmanager.vservers.poll;

import com.adventnet.me.opmanager.server.apminteg.IT360Exception;
import com.adventnet.me.opmanager.server.devicetype.ApplyDeviceType;
import com.adventnet.me.opmanager.server.devicetype.DevicePackageHandler;
import com.adventnet.me.opmanager.server.util.DevicePackageUtil;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import standin.Db;

public class VIThresholdUtil {

	/** The monitors of the entity's template (none where there is none). */
	public static List getVMWareWebserviceMonitors(String entityType) {
		Long id = template(entityType);
		return id == null ? new ArrayList() : DevicePackageUtil.getInstance().getDeviceTypeGraphs(id, null, null, null);
	}

	/** Each monitor's graph takes the monitor's interval and failure threshold. */
	public static boolean updateVMWareWebserviceMonitorTemplate(ArrayList monitors) {
		for (Object monitor : monitors) {
			GraphInfoDBUtil.getInstance().updatePollTemplateRow((Properties) monitor, (Long) ((Properties) monitor).get("GRAPHID"), Long.valueOf(-1));
		}
		return true;
	}

	/** Applies the entity's template to the devices (names, comma-separated). */
	public static void applyDeviceTemplate(String entityType, String devices) throws IT360Exception {
		Long id = template(entityType);
		if (id != null) {
			new ApplyDeviceType().applyDeviceType(devices, DevicePackageHandler.getInstance().getDevicePackageContent(id), false);
		}
	}

	private static Long template(String entityType) {
		Map<String, Object> row = Db.row("SELECT DEVICETYPEID FROM NonMODeviceType WHERE ENTITYTYPE = ?", entityType);
		return row == null ? null : (Long) row.get("DEVICETYPEID");
	}
}
