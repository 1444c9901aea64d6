/*
 * Association handler for managing and unmanaging the devices of a category: the candidates are
 * the category's devices and the selected side starts with its currently managed devices. saveData
 * manages added devices and unmanages removed ones in one bulk call. In IT360 mode it first checks
 * the licence against the net increase in managed devices, and on a violation it returns only that
 * message without changing anything.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public class ManageUnManageAssociation implements AssociationInterface
{
    public static String successMessage;
    public static String failureMessage;
    
    @Override
    public String getSucessMessage() {
        return ManageUnManageAssociation.successMessage;
    }
    
    @Override
    public String getFailureMessage() {
        return ManageUnManageAssociation.failureMessage;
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
            // selectedKey is the category whose managed devices start on the selected side.
            p = BulkOperationsUtil.getInstance().getManagedDevices(selectedKey);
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
            Vector<String> licViolMessages = null;
            if (IT360Util.isIT360) {
                licViolMessages = this.checkIT360Violation(selectedKey, addedList, removedList);
            }
            // Only the first violation message is returned, under resultMsg, and manageObjects is
            // not called, so no device changes state.
            if (licViolMessages != null && !licViolMessages.isEmpty()) {
                prop.setProperty("resultMsg", licViolMessages.get(0));
            }
            else {
                // If this throws, the empty Properties created above is returned.
                prop = BulkOperationsUtil.getInstance().manageObjects(addedList, removedList);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return prop;
    }
    
    /**
     * Needs a non-blank category and at least one non-empty list; otherwise, or when the net
     * change is not positive, an empty vector is returned and the save goes ahead.
     */
    private Vector<String> checkIT360Violation(final String categ, final Vector managedList, final Vector unmanagedList) {
        Vector<String> toReturn = new Vector<String>();
        if (categ != null && !categ.trim().equals("") && ((managedList != null && !managedList.isEmpty()) || (unmanagedList != null && !unmanagedList.isEmpty()))) {
            // Net new managed devices, with a null list counting as 0: 5 added and 2 removed gives
            // 3, which is checked against the licence under the category key; 2 added and 2
            // removed gives 0 and skips the check.
            final int count = ((managedList != null) ? managedList.size() : 0) - ((unmanagedList != null) ? unmanagedList.size() : 0);
            if (count > 0) {
                final Properties props = new Properties();
                props.setProperty(categ, Integer.toString(count));
                toReturn = OpManagerWebClientUtil.getLicenseViolationMessage(props, "MANAGE");
            }
        }
        return toReturn;
    }
    
    @Override
    public Properties getMessages(final String str) {
        final Properties p = new Properties();
        p.setProperty("UnSelected", NmsUtil.GetString("webclient.admin.man.association.unselected"));
        p.setProperty("Selected", NmsUtil.GetString("webclient.admin.man.association.selected"));
        p.setProperty("Title", NmsUtil.GetString("webclient.admin.man.association.title"));
        p.setProperty("TrailerTitle", NmsUtil.GetString("webclient.admin.man.association.trailertitle"));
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
        ManageUnManageAssociation.successMessage = NmsUtil.GetString("webclient.admin.service.association.success");
        ManageUnManageAssociation.failureMessage = NmsUtil.GetString("webclient.admin.service.association.failure");
    }
}
