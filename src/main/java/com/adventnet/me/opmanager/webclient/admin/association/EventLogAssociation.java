/*
 * Links Windows devices to event log rules: the options are the rule names, the candidates are
 * Windows devices, and the preselected devices are those already carrying the chosen rule.
 * saveData assigns the rule to each added device and removes it from each removed one, returning
 * one status entry per device with its display name, message and icon. An added device with no
 * stored polling details gets default details and a queued first poll, and the scheduler is set
 * active. The success and failure messages are loaded once in the static initializer.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogDBUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogScheduler;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public class EventLogAssociation implements AssociationInterface
{
    /**
     * Filled in the static initializer from resource keys and shared by all instances.
     */
    public static String successMessage;
    public static String failureMessage;
    /**
     * Fetched on first use in getDisplayName and reused on later calls.
     */
    private TopoAPI topoApi;
    
    public EventLogAssociation() {
        this.topoApi = null;
    }
    
    @Override
    public String getSucessMessage() {
        return EventLogAssociation.successMessage;
    }
    
    @Override
    public String getFailureMessage() {
        return EventLogAssociation.failureMessage;
    }
    
    @Override
    public Properties getAllDevices(final String selectedKey) {
        // If the lookup throws, the trace is printed and an empty Properties is returned.
        Properties p = new Properties();
        try {
            p = DeviceDetailsUtil.getDeviceListsByType("WINDOWS");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
    
    @Override
    public LinkedHashMap getOptionMap() {
        LinkedHashMap categoryMap = new LinkedHashMap();
        try {
            // The rule names are copied into a new LinkedHashMap; on failure an empty map is
            // returned.
            categoryMap = new LinkedHashMap(EventLogDBUtil.getInstance().getAllEventLogRuleNames());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return categoryMap;
    }
    
    @Override
    public Properties getSelectedDevices(final String selectedKey) {
        Properties p = new Properties();
        try {
            // selectedKey is the rule key whose associated devices start on the selected side.
            p = EventLogDBUtil.getInstance().getDevicesForRules(selectedKey);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
    
    @Override
    public Properties saveData(final String selectedKey, final Vector selectedList, final Vector addedList, final Vector removedList) {
        try {
            final Properties toReturn = new Properties();
            // selectedKey must parse as an integer rule id; a non-numeric key, or a rule lookup
            // that yields null, throws here and the catch below returns null for the whole save.
            final String ruleName = EventLogDBUtil.getInstance().getRuleObject(Integer.parseInt(selectedKey)).getName();
            if (!addedList.isEmpty()) {
                Enumeration en = addedList.elements();
                while (en.hasMoreElements()) {
                    final String deviceName = (String)en.nextElement();
                    final String dispName = this.getDisplayName(deviceName);
                    final Properties prop = new Properties();
                    // Each added device is handled on its own; a failed assignment records the
                    // status1 icon and failure message and the loop goes on.
                    if (EventLogDBUtil.getInstance().assignRuleToDevice(deviceName, Integer.parseInt(selectedKey))) {
                        prop.setProperty("displayName", dispName);
                        prop.setProperty("message", "'" + ruleName + "' " + NmsUtil.GetString("webclient.admin.qcw.elr.success"));
                        prop.setProperty("imageIcon", "/webclient/devices/images/status5.gif");
                        Properties deviceDetails = EventLogDBUtil.getInstance().getDeviceDetails(deviceName);
                        // Only devices without stored details get the defaults; existing details
                        // and their period are left as they are.
                        if (deviceDetails == null) {
                            deviceDetails = new Properties();
                            deviceDetails.setProperty("deviceName", deviceName);
                            deviceDetails.setProperty("period", "300");
                            deviceDetails.setProperty("active", "true");
                            deviceDetails.setProperty("lastPolledTime", System.currentTimeMillis() + "");
                            EventLogDBUtil.getInstance().addDeviceDetails(deviceDetails);
                            // The first poll is queued 300000 ms (300 seconds) from now, and the
                            // scheduler is switched on.
                            EventLogDBUtil.getInstance().addIntoRunnable(deviceName, System.currentTimeMillis() + 300000L);
                            EventLogScheduler.getInstance().setActive(true);
                        }
                    }
                    else {
                        prop.setProperty("displayName", dispName);
                        prop.setProperty("imageIcon", "/webclient/devices/images/status1.gif");
                        prop.setProperty("message", NmsUtil.GetString("webclient.admin.qcw.elr.fail") + " '" + ruleName + "'");
                    }
                    // Results are keyed by device name, so a name found in both lists ends with
                    // the removal result, which is written later.
                    toReturn.put(deviceName, prop);
                }
            }
            // Removals run even when nothing was added; an empty list simply adds no entries.
            final Enumeration en = removedList.elements();
            while (en.hasMoreElements()) {
                final String deviceName = (String)en.nextElement();
                final String dispName = this.getDisplayName(deviceName);
                final Properties prop = new Properties();
                if (EventLogDBUtil.getInstance().removeRuleFromDevice(deviceName, Integer.parseInt(selectedKey))) {
                    prop.setProperty("displayName", dispName);
                    prop.setProperty("message", "'" + ruleName + "' " + NmsUtil.GetString("webclient.admin.qcw.elr.success2"));
                    prop.setProperty("imageIcon", "/webclient/devices/images/status5.gif");
                }
                else {
                    prop.setProperty("displayName", dispName);
                    prop.setProperty("message", NmsUtil.GetString("webclient.admin.qcw.elr.fail2") + " '" + ruleName + "'");
                    prop.setProperty("imageIcon", "/webclient/devices/images/status1.gif");
                }
                toReturn.put(deviceName, prop);
            }
            return toReturn;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns the managed object's display name, or "" when the name is unknown or the lookup
     * throws.
     */
    private String getDisplayName(final String name) {
        String toReturn = "";
        try {
            if (this.topoApi == null) {
                this.topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
            }
            final ManagedObject mObj = this.topoApi.getByName(name);
            if (mObj != null) {
                toReturn = mObj.getDisplayName();
            }
        }
        catch (Exception ex) {}
        return toReturn;
    }
    
    @Override
    public Properties getMessages(final String str) {
        final Properties p = new Properties();
        p.setProperty("UnSelected", NmsUtil.GetString("webclient.admin.winevent.association.unselected"));
        p.setProperty("Selected", NmsUtil.GetString("webclient.admin.winevent.association.selected"));
        p.setProperty("Title", NmsUtil.GetString("webclient.admin.winevent.association.title"));
        p.setProperty("TrailerTitle", NmsUtil.GetString("webclient.admin.winevent.association.trailertitle"));
        p.setProperty("showSelector", "true");
        return p;
    }
    
    @Override
    public boolean fetchDataAfterSave() {
        return false;
    }
    
    static {
        // Resolved once when the class loads.
        EventLogAssociation.successMessage = NmsUtil.GetString("webclient.admin.winevent.association.success");
        EventLogAssociation.failureMessage = NmsUtil.GetString("webclient.admin.winevent.association.failure");
    }
}
