/*
 * Supplies the data an association page uses to attach an alarm suppression rule to devices: an
 * empty preselection, the device lists for the given key, a localized category map as the option
 * list, and the page's labels. Saving hands only the newly added devices to BulkOperationsUtil.
 * The success and failure texts are looked up once when the class loads and are shared by every
 * instance. Each data method catches any exception, prints its stack trace and returns the empty
 * object it started with.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

/**
 * Implementation for Alarm Suppression Rule Association
 */

public class SuppressAlarmAssociation implements AssociationInterface {
    
    /**
     * Static and filled by the static block below, so every instance returns the same texts from
     * getSucessMessage and getFailureMessage.
     */
    public static String successMessage="";
    public static String failureMessage="";       
    
    static {
        successMessage = NmsUtil.GetString("webclient.admin.service.association.success");
        failureMessage = NmsUtil.GetString("webclient.admin.service.association.failure");
    }
    
    // No devices are preselected; empty lists are given back
    public java.util.Properties getSelectedDevices(String selectedKey) {
        Properties p = new Properties();
        try {
            Vector v = new Vector();
            Vector v2 = new Vector();
            p.put("list",v);
            p.put("displayList",v2);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return p;
    }
    
    
    // All the devices
    public java.util.Properties getAllDevices(String selectedKey) {
        Properties p = new Properties();
        try{
            // If getDeviceLists throws, the empty Properties created above is returned instead.
            p = DeviceDetailsUtil.getDeviceLists(selectedKey);
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        return p;
    }
    
    public java.util.LinkedHashMap getOptionMap() {
        LinkedHashMap categoryMap = new LinkedHashMap();
        try {
            // If the category lookup throws, the empty map created above is returned.
            categoryMap=CategoryHandler.getInstance().getLocalizedCatMap();
    
        }catch(Exception e) {
            e.printStackTrace();
        }
        return categoryMap;
    }

    public Properties saveData(String selectedKey, Vector selectedList,Vector addedList, Vector removedList) {
        Properties prop = new Properties();
        try{
            // Only addedList is passed on; selectedList and removedList do not affect the save. If
            // the call throws, an empty Properties is returned.
            prop = BulkOperationsUtil.getInstance().associateAlarmSuppressionRule(selectedKey,addedList);
            
        }catch(Exception e) {
            e.printStackTrace();
        }
        return prop;
    }
     public Properties getMessages(String selectedList) {
        Properties p = new Properties();
        p.setProperty("UnSelected",NmsUtil.GetString("webclient.admin.delete.association.unselected"));
        p.setProperty("Selected",NmsUtil.GetString("webclient.admin.alarmsuppression.association.selected"));
        p.setProperty("Title",NmsUtil.GetString("webclient.admin.alarmsuppression.association.title"));
        p.setProperty("TrailerTitle",NmsUtil.GetString("webclient.admin.alarmsuppression.association.trailertitle"));
        p.setProperty("ShowSelectorTitle",NmsUtil.GetString("webclient.admin.alarmsuppression.association.selectortitle"));
        // Properties holds strings, so the two switches are the text "true" rather than booleans;
        // the selectedList argument is not used.
        p.setProperty("showSelector","true");
        p.setProperty("showOptionList","true");
        return p;
    }
    
    public boolean fetchDataAfterSave() {
        return false;
    }
    
    public String getSucessMessage() {
        return successMessage;
    }
    
    public String getFailureMessage() {
        return failureMessage;
    }
}
