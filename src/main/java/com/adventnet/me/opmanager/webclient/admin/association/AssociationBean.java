/*
 * Backs a two-list device association screen as a Struts dynamic form. It loads the
 * AssociationInterface implementation named by its className property and hands it option lists,
 * messages, device lists and saving. init fills the option list and a default selectedKey,
 * checkKeys reloads the selected and remaining lists when the key changes, shiftList moves entries
 * between those lists, and saveData works out which devices were added and removed and saves them.
 * All state lives in form properties between requests, and each value list has a display list that
 * must stay aligned with it index by index.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.process.ProcessMonitorDBUtil;
import com.adventnet.me.opmanager.server.script.ScriptUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.urlmonitor.UrlDataUtils;
import com.adventnet.nms.util.NmsUtil;
import com.me.opmanager.server.recurring.RecurringDBUtil;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.validator.DynaValidatorForm;

public class AssociationBean extends DynaValidatorForm{

    /**
     * Option keys and display names come from one LinkedHashMap, so optionList and optionDispList
     * share insertion order. An empty selectedKey defaults to the first option, and an empty
     * option map leaves the key unset.
     */
    public void init(){
        AssociationInterface intf = getInterfaceClass();

        LinkedHashMap optionMap = intf.getOptionMap();
        Vector optionList = new Vector(optionMap.keySet());
        Vector OptionDispList = new Vector(optionMap.values());
        set ("optionList",optionList);
        set ("optionDispList",OptionDispList);
        if (get("selectedKey") == null || get("selectedKey").equals("")){
            if (optionList != null && optionList.size() > 0){
                set ("selectedKey",optionList.get(0));

            }
        }
        // URL names are offered only outside IT360 mode, matching the URL pseudo category in
        // getCategories.
        if(!IT360Util.isIT360) {
        	set("urlNames", getURlList());
		}
    }

    /**
     * A selectedKey that resolves to a device display name is shown by that name in the messages.
     * The "display" entry is copied into the form only when the implementation supplies one.
     */
    public Properties getMessages(){

        AssociationInterface intf = getInterfaceClass();
        String selectedKey = (String)get("selectedKey");
        String deviceDisplayName = OpManagerDBUtil.getInstance().getDisplayName(selectedKey);
        if(deviceDisplayName != null) {
           selectedKey = deviceDisplayName;
         }
        set("messages",intf.getMessages(selectedKey));
        if(intf.getMessages(selectedKey).get("display") != null){
            set("display",intf.getMessages(selectedKey).get("display"));
        }
        return intf.getMessages(selectedKey);
    }

    public List getCategoryList(){
        return (List)get("categoryList");
    }
    public void setCategoryList(List categoryList){
        set("categoryList",categoryList);
    }
    /**
     * Returns the localized categories plus a URL entry outside IT360 mode, but returns null for
     * the listed association class names, so no category map is offered for them.
     */
    public LinkedHashMap getCategories(){

        LinkedHashMap categoryMap = CategoryHandler.getInstance().getLocalizedCatMap();
        if(!IT360Util.isIT360) {
        	categoryMap.put("URL",NmsUtil.GetString("URL"));
		}
        String className = (String)get("className");
        if (className.equals("com.adventnet.me.opmanager.webclient.admin.association.EventLogAssociation") || className.equals("com.adventnet.me.opmanager.webclient.admin.association.NTServiceAssociation") || className.equals("com.adventnet.me.opmanager.webclient.admin.association.ServiceAssociation") || className.equals("com.adventnet.me.opmanager.webclient.admin.association.MODeleteAssociation") || className.equals("com.adventnet.me.opmanager.webclient.admin.association.ManageUnManageAssociation") || className.equals("com.adventnet.me.opmanager.webclient.admin.association.MapAssociationBean")
                || className.equals("com.adventnet.me.opmanager.webclient.admin.association.PasswordAssociation") || className.equals("com.adventnet.me.opmanager.webclient.admin.credential.CredentialQCWAction")){
            return null;
        }
      
        return categoryMap;
    }

    /**
     * Lists reload only when selectedKey differs from previousKey, so repeated submits with the
     * same key keep the user's unsaved shifts. A null previousKey on the first call forces a load.
     */
    public void checkKeys(){
        String previousKey = (String)get("previousKey");
        String selectedKey = (String)get("selectedKey");
        if (previousKey == null ||  ! previousKey.equals(selectedKey)){
            populateList(selectedKey);
        }
        set("previousKey",selectedKey);
    }

    public Properties saveData(){
        String selectedKey = (String)get("selectedKey");
        Vector selectedList = (Vector)get("selectedList");
        Vector remainingList = (Vector)get("remainingList");
        Vector originalList = (Vector)get("originalList");
        String selectedOption = (String)get("selectedOption");
        String probeSelected = (String)get("probeSelected");

        // With "MANUAL", only the devices moved by shiftList count. The other options append those
        // of their devices that are not chosen already.
        if (!selectedOption.equals("MANUAL")){
            if (selectedOption.equals("CATEGORY")){
                String selectedCategory = (String)get("selectedCategory");
                Vector selectedData = new Vector();
                // The URL pseudo category is expanded to the url string of each entry in the
                // global URL list rather than to devices.
                if(selectedCategory.equals("URL")){
                    Vector urlVec = UrlDataUtils.getInstance().getGlobalURLList();
                    if(!urlVec.isEmpty()){
                        for(int i=0; i<urlVec.size(); i++){
                            Properties prop = (Properties)urlVec.elementAt(i);
                            selectedData.add(prop.getProperty("url"));
                        }
                    }

                } else {
                    selectedData = DeviceDetailsUtil.getDevicesByCategory(selectedCategory);
                }
                //For QC with Probe. Add probes to the selected devices list only if append probes is selected as "yes"
                if (probeSelected.equals("yes") && NmsUtil.getServerRole() == 1) {
                    Vector probeNames = OpManagerDBUtil.getInstance().getProbeNames();
                    Iterator it = probeNames.iterator();
                    while (it.hasNext()) {
                        selectedData.add(it.next());
                    }
                }
                // An empty expansion saves nothing. It returns only a resultMsg built from the "no
                // devices" text with "<category> category" filled in.
                if (selectedData.size() < 1) {
                    Properties toReturn = new Properties();
                    String mesg = MessageFormat.format(NmsUtil.GetString("webclient.qcw.nodevices.msg"), selectedCategory + " category");
                    toReturn.setProperty("resultMsg", mesg);
                    return toReturn;
                }
                // Removing the current selection first and then appending avoids duplicates. For
                // example, selected [A,B] and category [B,C] give [A,B,C].
                selectedData.removeAll(selectedList);
                selectedList.addAll(selectedData);
            } else if (selectedOption.equals("BVIEW")){
                String selectedBView = (String)get("selectedBView");
                Vector selectedData = DeviceDetailsUtil.getDevicesInBusinessView(selectedBView);
                if (probeSelected.equals("yes") && NmsUtil.getServerRole() == 1) {
                    Vector probeNames = OpManagerDBUtil.getInstance().getProbeNames();
                    Iterator it = probeNames.iterator();
                    while (it.hasNext()) {
                        selectedData.add(it.next());
                    }
                }
                selectedData.removeAll(selectedList);
                selectedList.addAll(selectedData);
            } else if (selectedOption.equals("PROBE")) {
                Vector selectedData = OpManagerDBUtil.getInstance().getProbeNames();
                selectedData.removeAll(selectedList);
                selectedList.addAll(selectedData);
            }
        }

        // to get the removedList
        Vector addedList = new Vector();
        // This pass mutates the form's originalList in place: matched devices are struck from it,
        // so it ends up holding the removed devices. For example, original [A,B] and selected
        // [B,C] give added [C] and removed [A].
        for (int i = 0;i < selectedList.size();i++){
            String device  = (String) selectedList.get(i);
            if (originalList.contains(device)){
                originalList.remove(device);
            }
            else{
                addedList.add(device);
            }
        }

        AssociationInterface intf = getInterfaceClass();
        String className = (String)get("className");
        Properties result = new Properties();
        // The suppress alarm implementation receives the suppression interval as its key instead
        // of selectedKey.
        if (className.equals("com.adventnet.me.opmanager.webclient.admin.association.SuppressAlarmAssociation")){
            result =  intf.saveData((String)get("suppressInterval"),selectedList,addedList,originalList);
        }
        else{
            result = intf.saveData(selectedKey,selectedList,addedList,originalList);
        }
        
        // Notification profiles also need process and script rules, time windows and recurring
        // settings tied to the newly added devices, using form properties set elsewhere.
        if(className.equals("com.adventnet.me.opmanager.webclient.admin.notifications.AssociateNotificationBean"))
        {
        	ProcessMonitorDBUtil.getInstance().addAssoDevToRuleList(selectedKey, addedList,(Properties) get("critBeanProp"));
        	ScriptUtil.getInstance().addPollsInRuleList(selectedKey, addedList,(Properties) get("critBeanProp"));
        	long profileId = saveTimeWindowProps(result, selectedKey, addedList, originalList,(Properties)get("notifTimeWindowProps"));
			RecurringDBUtil.getInstance().associateRecurringForDevices(profileId, addedList, (Properties)get("recurringPrp"));
		}

        // Only implementations returning true reload the lists from the store. Otherwise the form
        // keeps the lists as edited, and the saved selection is the baseline of the next save.
        if (intf.fetchDataAfterSave()){
              populateList(selectedKey);
        }
        else{
            set("originalList",selectedList.clone());
        }

        return result;
    }

    /**
     * Builds the remaining list as all devices minus the selected ones, taking each display name
     * from the same index so the pairs stay aligned. When the implementation returns no selected
     * list, nothing is selected and every device remains.
     */
    private void populateList(String selectedKey){


        AssociationInterface intf = getInterfaceClass();

        Properties deviceProps = intf.getAllDevices(selectedKey);
        Vector devicesList = (Vector) deviceProps.get("list");
        Vector deviceDisplayList = (Vector) deviceProps.get("displayList");

        Properties selectedDeviceProps = intf.getSelectedDevices(selectedKey);
        Vector selectedList = (Vector) selectedDeviceProps.get("list");
        Vector selectedDisplayList = (Vector) selectedDeviceProps.get("displayList");

        Vector remainingList = null;
        Vector remainingDisplayList = null;
        if (selectedList != null){
            remainingList =  new Vector();
            remainingDisplayList =  new Vector();
            for (int i =0; i < devicesList.size(); i++){
                // Devices that are already selected are skipped, so only unselected ones go to the
                // remaining lists.
                if (selectedList.contains(devicesList.get(i))){
                }
                else{
                    remainingList.add(devicesList.get(i));
                    remainingDisplayList.add(deviceDisplayList.get(i));
                }
            }
        }
        else{
            selectedList = new Vector();
            selectedDisplayList = new Vector();
            remainingList = devicesList;
            remainingDisplayList = deviceDisplayList;
        }

        set("selectedList",selectedList);
        set("selectedDisplayList",selectedDisplayList);
        set("originalList",selectedList.clone());
        set("remainingList",remainingList);
        set("remainingDisplayList",remainingDisplayList);
    }

    /**
     * addButton moves the values posted in remainingListStr to the selected lists, and
     * removeButton moves selectedListStr back. addButton wins if both are present, and values not
     * found in the source list are ignored.
     */
    public void shiftList(HttpServletRequest request){

        Vector selectedList = (Vector) get("selectedList");
        Vector selectedDisplayList = (Vector) get("selectedDisplayList");
        Vector remainingList = (Vector) get("remainingList");
        Vector remainingDisplayList = (Vector) get("remainingDisplayList");
        if (request.getParameter("addButton") != null){
            String arr[] = (String[])get("remainingListStr");
            if (arr == null || arr.length == 0){
                return;
            }
            for (int i = 0 ; i < arr.length; i ++){
                String device = (String) arr[i];
                // The index is taken before removal so that the display entry at the same position
                // moves with the value. remove(Object) drops the first equal entry, which sits at
                // this same index.
                int index = remainingList.indexOf(device);
                if (index < 0){
                    continue;
                }
                selectedList.add(device);
                selectedDisplayList.add(remainingDisplayList.get(index));
                remainingList.remove(device);
                remainingDisplayList.remove(index);
            }
        }
        else if (request.getParameter("removeButton") != null){
            String arr[] = (String[])get("selectedListStr");
            if (arr == null || arr.length == 0){
                return;
            }
            for (int i = 0 ; i < arr.length; i ++){
                String key = arr[i];
                int index = selectedList.indexOf(key);
                if (index < 0){
                    continue;
                }
                remainingList.add(key);
                remainingDisplayList.add(selectedDisplayList.get(index));
                selectedList.remove(key);
                selectedDisplayList.remove(index);
            }
        }
    }

    /**
     * Loads the class without running its static initializers and builds a new instance on every
     * call, so no state carries between calls. It returns null when className is null, when the
     * class is not an AssociationInterface, or when loading fails, in which case the failure is
     * printed.
     */
    private AssociationInterface getInterfaceClass(){
        String className = (String) get("className");

        if (className == null) return null;
        AssociationInterface intf = null;
        try{
            Class intfClass = Class.forName(className, false, AssociationBean.class.getClassLoader());
            if (!AssociationInterface.class.isAssignableFrom(intfClass)) {
                return null;
            }
            intf = (AssociationInterface) intfClass.newInstance();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return intf;

    }

    /**
     * A null flag gives null, true gives the implementation's success text, and false gives its
     * failure text.
     */
    public String getResponseMessage (Boolean bool){

        if (bool != null) {
            if (bool.booleanValue()) {
                return (getInterfaceClass().getSucessMessage());
            }
            else{
                return (getInterfaceClass().getFailureMessage());
            }
        }
        else{
            return null;
        }
    }
    
   /**
    * selectedKey must have the form "profileId:criteriaId". For example, "12:7" gives profile 12
    * and criteria 7, while a key with no colon makes substring throw.
    */
   private long saveTimeWindowProps(Properties resProps,String selectedKey,Vector deviceList1,Vector deviceList2, Properties notifTimeWindowProp){
 		
 		int index = selectedKey.indexOf(':');
		long profileId = Long.parseLong(selectedKey.substring(0,index));
		long criteriaId = Long.parseLong(selectedKey.substring(index+1));
		
		if(deviceList1 != null){
			
			// deviceList1 holds the added devices, which get the profile's time window.
			NotificationHandler.getInstance().associateTimeWindowToDevices(profileId,criteriaId, deviceList1, resProps, notifTimeWindowProp);
		}
		// deviceList2 holds the removed devices. Each gets a result entry with the status5 icon
		// and an empty message.
		if(deviceList2 != null){
			for(int i=0;i<deviceList2.size();i++){
				String device = (String)deviceList2.get(i);
				Properties prop = new Properties();
				prop.setProperty("imageIcon","/webclient/devices/images/status5.gif");
				prop.setProperty("message","");
				resProps.put( device ,prop);
			}
		}
		return profileId;

	}
   /**
    * Maps each global URL to its display name for the urlNames form property.
    */
   private Properties getURlList(){
	   Vector urlVec = UrlDataUtils.getInstance().getGlobalURLList();
	   Properties toRet = new Properties();
	   if(!urlVec.isEmpty()){
		   for(int i=0; i<urlVec.size(); i++){
			   Properties prop = (Properties)urlVec.elementAt(i);
			   toRet.setProperty(prop.getProperty("url"), prop.getProperty("displayName"));
		   }
	   }
	   
	   return toRet;		   
   }
}
