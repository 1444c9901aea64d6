/*
 * Stand-in for the monitoring server's WMI monitors: the Windows devices to read
 * WMI classes from, the classes of WMI monitors (WMIClasses), and the graphs that
 * a class's attributes make (GRAPHDETAILS, protocol WMI), added to devices as
 * their monitors (DataCollectionForDevice).
 */
package com.adventnet.me.opmanager.wmi;

import com.adventnet.me.opmanager.server.devicetype.DevicePackageHandler;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import standin.Db;

public class CustomWMIDbUtil {

	private static final CustomWMIDbUtil INSTANCE = new CustomWMIDbUtil();

	public static CustomWMIDbUtil getInstance() {
		return INSTANCE;
	}

	/** The devices of the template's type (typeID given) or of a Windows type: MOID (text) to display name, by display name. */
	public Map getWindowsDevicesList(String typeID) {
		Map devices = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT MOID, DISPLAYNAME FROM ManagedObject WHERE TYPE LIKE 'Windows%' OR TYPE = (SELECT DEVICETYPE FROM"
				+ " DevicePackage WHERE CAST(DEVICETYPEID AS VARCHAR) = ?) ORDER BY DISPLAYNAME", typeID)) {
			devices.put(String.valueOf(row.get("MOID")), row.get("DISPLAYNAME"));
		}
		return devices;
	}

	/** The id of the WMI class, which is added where it is new. */
	public Long updateWMIClass(String wmiClass) {
		Db.update("MERGE INTO WMIClasses (CLASSNAME) KEY (CLASSNAME) VALUES (?)", wmiClass);
		return (Long) Db.row("SELECT CLASSID FROM WMIClasses WHERE CLASSNAME = ?", wmiClass).get("CLASSID");
	}

	public String getMOTypeForMoid(long moid) {
		Map<String, Object> row = Db.row("SELECT TYPE FROM ManagedObject WHERE MOID = ?", moid);
		return row == null ? null : (String) row.get("TYPE");
	}

	/**
	 * The monitor of an attribute as the WMI script lists it (class::attribute::description::display name::value, URL-encoded)
	 * and the instance (or none): its graph WMI-class-attribute (-instance), shown as the class's display name and the
	 * attribute's (and the instance).
	 */
	public WMIObject getWMIObject(String encodedAttribute, String instance, String classDisplayName) {
		String[] parts = URLDecoder.decode(encodedAttribute, StandardCharsets.UTF_8).split("::");
		WMIObject object = new WMIObject(parts[0], parts[1], instance);
		object.setGraphName("WMI-" + parts[0] + "-" + parts[1] + (instance == null ? "" : "-" + instance));
		object.setDisplayName(classDisplayName + " " + parts[3] + (instance == null ? "" : " " + instance));
		object.setDescription(parts[2]);
		return object;
	}

	/** The properties of a new graph of the WMI object: a number of one instance, polled at the interval (minutes). */
	public Properties getNewGraphProps(WMIObject object, String instance, String classID, String interval) {
		Properties graph = new Properties();
		graph.setProperty(GraphConstants.GRAPHNAME, object.getGraphName());
		graph.setProperty(GraphConstants.DISPLAYNAME, object.getDisplayName());
		graph.setProperty(GraphConstants.DESCRIPTION, object.getDescription());
		graph.setProperty(GraphConstants.OID, object.getOID());
		graph.setProperty(GraphConstants.GRAPHTYPENAME, "node");
		graph.setProperty(GraphConstants.TIMEINTERVAL, interval);
		graph.setProperty(GraphConstants.YAXISTEXT, "");
		graph.setProperty(GraphConstants.FAILURETHRESHOLD, "1");
		graph.setProperty(GraphConstants.ISNUMERIC, "true");
		graph.setProperty(GraphConstants.sSAVE, "true");
		graph.setProperty(GraphConstants.PROTOCOLNAME, "WMI");
		graph.setProperty(GraphConstants.THRESHOLDENABLED, "Not Enabled");
		return graph;
	}

	/**
	 * Adds to the device a monitor of each attribute (as the WMI script lists it; for each instance, where given), on a
	 * graph of its own (added, under the vendor where there is one of that name); the highest graph id then.
	 */
	public Long addWMIMonitors(String deviceName, String classDisplayName, String[] attributes, String[] instances, String vendorName, String classID,
			String interval, String deviceType) {
		for (String attribute : attributes) {
			for (int i = 0; i < Math.max(instances.length, 1); i++) {
				WMIObject object = getWMIObject(URLEncoder.encode(attribute, StandardCharsets.UTF_8), instances.length == 0 ? null : instances[i],
						classDisplayName);
				Properties graph = getNewGraphProps(object, object.getInstance(), classID, interval);
				graph.setProperty(GraphConstants.TIMEINTERVAL, String.valueOf(Integer.parseInt(interval) * 60));
				DevicePackageHandler.getInstance().addGraph(graph, Long.valueOf(-1), GraphInfoDBUtil.getInstance().getVendorID(vendorName), false);
				graph.setProperty(GraphConstants.TIMEINTERVAL, interval);
				DataCollectionForDevice.getInstance().addGraphForDevice(deviceName, graph);
			}
		}
		return GraphInfoDBUtil.getInstance().getNewMaxID("GRAPHDETAILS", "GRAPHID");
	}
}
