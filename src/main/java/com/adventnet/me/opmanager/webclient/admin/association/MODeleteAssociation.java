/*
 * Association handler for deleting devices. The options are the device categories, plus an extra
 * IT360 category when that mode is on; the candidates are the devices of the chosen category, and
 * nothing starts selected. saveData deletes the devices moved to the selected side in one bulk
 * call and returns that call's result map.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public class MODeleteAssociation implements AssociationInterface
{
    /**
     * Set in the static initializer from the service association resource keys.
     */
    public static String successMessage;
    public static String failureMessage;
    
    @Override
    public String getSucessMessage() {
        return MODeleteAssociation.successMessage;
    }
    
    @Override
    public String getFailureMessage() {
        return MODeleteAssociation.failureMessage;
    }
    
    @Override
    public Properties getAllDevices(final String selectedKey) {
        Properties p = new Properties();
        try {
            p = DeviceDetailsUtil.getDeviceLists(selectedKey);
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
            categoryMap = CategoryHandler.getInstance().getLocalizedCatMap();
            // The extra category is added only when IT360Util.isIT360 is set; if a step throws,
            // the map held at that point is returned.
            if (IT360Util.isIT360) {
                categoryMap = OpManagerUtil.getInstance().addCategoryForIT360(categoryMap);
            }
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
            // Empty list and displayList vectors, so the selected side always opens empty whatever
            // the key.
            final Vector v = new Vector();
            final Vector v2 = new Vector();
            p.put("list", v);
            p.put("displayList", v2);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
    
    @Override
    public Properties saveData(final String selectedKey, final Vector selectedList, final Vector addedList, final Vector removedList) {
        Properties prop = new Properties();
        try {
            // Only addedList reaches the bulk delete; selectedList and removedList are not used,
            // and a failure returns an empty Properties.
            prop = BulkOperationsUtil.getInstance().deleteObjects(addedList);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return prop;
    }
    
    @Override
    public Properties getMessages(final String str) {
        final Properties p = new Properties();
        p.setProperty("UnSelected", NmsUtil.GetString("webclient.admin.delete.association.unselected"));
        p.setProperty("Selected", NmsUtil.GetString("webclient.admin.delete.association.selected"));
        p.setProperty("Title", NmsUtil.GetString("webclient.admin.delete.association.title"));
        p.setProperty("TrailerTitle", NmsUtil.GetString("webclient.admin.delete.association.trailertitle"));
        p.setProperty("ShowSelectorTitle", NmsUtil.GetString("webclient.admin.delete.association.selectortitle"));
        p.setProperty("showSelector", "true");
        p.setProperty("showOptionList", "true");
        return p;
    }
    
    @Override
    public boolean fetchDataAfterSave() {
        return false;
    }
    
    static {
        MODeleteAssociation.successMessage = NmsUtil.GetString("webclient.admin.service.association.success");
        MODeleteAssociation.failureMessage = NmsUtil.GetString("webclient.admin.service.association.failure");
    }
}
