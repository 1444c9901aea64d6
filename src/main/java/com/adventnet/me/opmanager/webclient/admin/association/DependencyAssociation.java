/*
 * Association implementation for device dependencies. It offers every device except the selected
 * one, takes the current selection from DeviceDetailsUtil.getDependentDevices, and saves the added
 * and removed devices through BulkOperationsUtil.updateDependency. Its option map is empty, so
 * AssociationBean.init sets no default key, and fetchDataAfterSave is false, so the bean keeps the
 * edited lists as its new baseline.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public class DependencyAssociation implements AssociationInterface {

    /**
     * Both texts are resolved once, when the class is first initialized.
     */
    public static String successMessage =  NmsUtil.GetString("webclient.admin.service.association.success");
    public static String failureMessage =  NmsUtil.GetString("webclient.admin.service.association.failure");

    public String getSucessMessage(){
        return successMessage;
    }
    public String getFailureMessage(){
        return failureMessage;
    }



    /**
     * If fetching the device lists throws, the exception is printed and an empty Properties is
     * returned.
     */
    public Properties getAllDevices(String selectedKey){
        Properties p = new Properties();
        try{
            p = DeviceDetailsUtil.getDeviceLists();
            Vector list = (Vector) p.get("list");
            Vector displayList = (Vector) p.get("displayList");

            // a device cannot depend on itself, so drop the selected device from the candidates
            if (list.contains(selectedKey)){
                // The same index is removed from both vectors so that values and display names
                // stay aligned.
                int index = list.indexOf(selectedKey);
                list.remove(index);
                displayList.remove(index);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return p;
    }

    public LinkedHashMap getOptionMap(){
        LinkedHashMap optionMap = new LinkedHashMap();
        return optionMap;
    }

    public Properties getSelectedDevices(String selectedKey){
        Properties p = new Properties();
        try{
            p = DeviceDetailsUtil.getDependentDevices(selectedKey);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return p;
    }

    public Properties saveData(String selectedKey, Vector selectedList, Vector addedList, Vector removedList){

        Properties prop = new Properties();
           // The selected device is struck from both change lists, so a save never links a device
           // to itself.
           if (addedList.contains(selectedKey))
           {
                addedList.remove(selectedKey);
           }
           if ( removedList.contains(selectedKey))
           {
                removedList.remove(selectedKey);
           }
        try{
            prop = BulkOperationsUtil.getInstance().updateDependency(addedList,removedList,selectedKey);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return prop;
    }

    public Properties getMessages(String selectedKey){

        Properties p = new Properties();
        p.setProperty("UnSelected",NmsUtil.GetString("webclient.admin.dependency.association.unselected"));
        p.setProperty("Selected",NmsUtil.GetString("webclient.admin.dependency.association.selected"));
        p.setProperty("Title",NmsUtil.GetString("webclient.admin.dependency.association.title"));
        // The trailer title ends with the selected key, for example "<title> : router1".
        p.setProperty("TrailerTitle",NmsUtil.GetString("webclient.admin.dependency.association.trailertitle")+" : "+selectedKey);
        p.setProperty("OptionTitle",NmsUtil.GetString("webclient.admin.association.option"));
        p.setProperty("showSelector","true");
        return p;
    }
    /**
     * Returning false keeps the edited lists instead of reloading them after a save.
     */
    public boolean fetchDataAfterSave(){
        return false;
    }

}
