/*
 * Backs the maintenance-window form as a Struts dynamic form. It holds the lists the page offers
 * for devices, URLs, business views, categories and schedule times, and the moves a user makes
 * between available and selected lists. The constructor builds the fixed time-picker choices once
 * per instance. populateList loads the server-side lists and then calls populateTimeComponents, so
 * each schedule dropdown property points at one of those shared vectors. shiftList moves entries
 * between paired available and selected properties depending on which button parameter arrived,
 * and getProperties and setProperties copy four of the properties out to and back from a
 * Properties object.
 */
package com.adventnet.me.opmanager.webclient.admin.maintenance;

import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.validator.DynaValidatorForm;

/**
 * populateTimeComponents stores the same Vector object under many properties, so changing the list
 * held by one such property changes every property that shares it.
 */
public class MaintenanceBean extends DynaValidatorForm {

    /**
     * Seven localized day names, Sunday first; shared by the monthly and weekly weekday dropdowns.
     */
    private Vector weekDays = null;
    /**
     * Twenty-four zero-padded hour strings, "00" through "23".
     */
    private Vector hours = null;
    /**
     * Sixty zero-padded minute strings, "00" through "59".
     */
    private Vector minutes = null;
    /**
     * The day numbers "1" to "31" followed by one extra entry, 32 entries in all.
     */
    private Vector monthlyDays= null;
    /**
     * Five ordinal labels (first, second, third, fourth, last) resolved through NmsUtil.GetString.
     */
    private Vector monthlyOption =null;
    
    /**
     * Fills the five choice vectors. Labels looked up through NmsUtil.GetString are resolved here,
     * when the instance is built, and not again when the page renders.
     */
    public MaintenanceBean() {
        super();
        weekDays = new Vector();
        hours = new Vector();
        minutes = new Vector();
        monthlyDays= new Vector();
        monthlyOption =new Vector();
        monthlyOption.addElement(NmsUtil.GetString("webclient.admin.scheduledt.first"));
        monthlyOption.addElement(NmsUtil.GetString("webclient.admin.scheduledt.second"));
        monthlyOption.addElement(NmsUtil.GetString("webclient.admin.scheduledt.third"));
        monthlyOption.addElement(NmsUtil.GetString("webclient.admin.scheduledt.fourth"));
        monthlyOption.addElement(NmsUtil.GetString("webclient.admin.scheduledt.last"));

        // Day numbers are unpadded strings, unlike hours and minutes, so the fifth day is "5".
        monthlyDays.addElement("1");
        monthlyDays.addElement("2");
        monthlyDays.addElement("3");
        monthlyDays.addElement("4");
        monthlyDays.addElement("5");
        monthlyDays.addElement("6");
        monthlyDays.addElement("7");
        monthlyDays.addElement("8");
        monthlyDays.addElement("9");
        monthlyDays.addElement("10");
        monthlyDays.addElement("11");
        monthlyDays.addElement("12");
        monthlyDays.addElement("13");
        monthlyDays.addElement("14");
        monthlyDays.addElement("15");
        monthlyDays.addElement("16");
        monthlyDays.addElement("17");
        monthlyDays.addElement("18");
        monthlyDays.addElement("19");
        monthlyDays.addElement("20");
        monthlyDays.addElement("21");
        monthlyDays.addElement("22");
        monthlyDays.addElement("23");
        monthlyDays.addElement("24");
        monthlyDays.addElement("25");
        monthlyDays.addElement("26");
        monthlyDays.addElement("27");
        monthlyDays.addElement("28");
        monthlyDays.addElement("29");
        monthlyDays.addElement("30");
        monthlyDays.addElement("31");
        // This 32nd entry is a fixed label and, unlike the weekday and ordinal labels, is not
        // looked up through NmsUtil.GetString.
        monthlyDays.addElement("Last day");
        
        // The order here sets the index of each day in the vector, Sunday at index 0 and Saturday
        // at index 6.
        weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.sunday"));
        weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.monday"));
        weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.tuesday"));
        weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.wednesday"));
        weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.thursday"));
        weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.friday"));
        weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.saturday"));
        
        // Hours are zero-padded, so nine o'clock is "09" and the list reads in the same order as
        // text and as numbers.
        hours.addElement("00");
        hours.addElement("01");
        hours.addElement("02");
        hours.addElement("03");
        hours.addElement("04");
        hours.addElement("05");
        hours.addElement("06");
        hours.addElement("07");
        hours.addElement("08");
        hours.addElement("09");
        hours.addElement("10");
        hours.addElement("11");
        hours.addElement("12");
        hours.addElement("13");
        hours.addElement("14");
        hours.addElement("15");
        hours.addElement("16");
        hours.addElement("17");
        hours.addElement("18");
        hours.addElement("19");
        hours.addElement("20");
        hours.addElement("21");
        hours.addElement("22");
        hours.addElement("23");
        
        // Minutes use the same two-digit padding as hours, so a time of 9:05 is picked as "09" and
        // "05".
        minutes.addElement("00");
        minutes.addElement("01");
        minutes.addElement("02");
        minutes.addElement("03");
        minutes.addElement("04");
        minutes.addElement("05");
        minutes.addElement("06");
        minutes.addElement("07");
        minutes.addElement("08");
        minutes.addElement("09");
        minutes.addElement("10");
        minutes.addElement("11");
        minutes.addElement("12");
        minutes.addElement("13");
        minutes.addElement("14");
        minutes.addElement("15");
        minutes.addElement("16");
        minutes.addElement("17");
        minutes.addElement("18");
        minutes.addElement("19");
        minutes.addElement("20");
        minutes.addElement("21");
        minutes.addElement("22");
        minutes.addElement("23");
        minutes.addElement("24");
        minutes.addElement("25");
        minutes.addElement("26");
        minutes.addElement("27");
        minutes.addElement("28");
        minutes.addElement("29");
        minutes.addElement("30");
        minutes.addElement("31");
        minutes.addElement("32");
        minutes.addElement("33");
        minutes.addElement("34");
        minutes.addElement("35");
        minutes.addElement("36");
        minutes.addElement("37");
        minutes.addElement("38");
        minutes.addElement("39");
        minutes.addElement("40");
        minutes.addElement("41");
        minutes.addElement("42");
        minutes.addElement("43");
        minutes.addElement("44");
        minutes.addElement("45");
        minutes.addElement("46");
        minutes.addElement("47");
        minutes.addElement("48");
        minutes.addElement("49");
        minutes.addElement("50");
        minutes.addElement("51");
        minutes.addElement("52");
        minutes.addElement("53");
        minutes.addElement("54");
        minutes.addElement("55");
        minutes.addElement("56");
        minutes.addElement("57");
        minutes.addElement("58");
        minutes.addElement("59");
    }
    
    /**
     * Has no body, so calling it changes no state.
     */
    public void init() {
        
    }
    
    /**
     * Saves nothing and returns null on every call.
     */
    public Properties saveData() {
        
        return null;
    }
    
    /**
     * Loads the available lists from the server utilities and stores them as form properties. All
     * steps share one try block, so an exception in any call is printed and the remaining steps,
     * including populateTimeComponents, are skipped, leaving those properties at whatever they
     * held before.
     */
    public void populateList() {
        try {
            Vector allURLs = DeviceDetailsUtil.getURLs();
            // Stored without a null check, so a null result from getURLs becomes the property
            // value.
            this.set("availableURL", allURLs);
        Properties deviceList = DeviceDetailsUtil.getAllDevicesWithDisplayName();
        // Device properties are replaced only when a non-empty Properties comes back; otherwise
        // their earlier values stay. Entries in the devNamePlusDispName vector are the
        // "name,display" strings that shiftList later splits.
        if (deviceList != null && deviceList.size() > 0) {
            set("availableDevices", (Vector)deviceList.get("devNamePlusDispName"));
            set("availableDisplayDevices", (Vector)deviceList.get("deviceDisplayName"));
        }
        // Business view names and display names are stored only when at least one business view
        // exists; they arrive as two String arrays under NamesList and DisplayNamesList.
        Properties allBVs=OpManagerWebClientUtil.getInstance().getAllBusinessViewList();
        if(allBVs !=null && allBVs.size()>0){
            Properties bvProps=OpManagerWebClientUtil.getInstance().getBVNamesWithDisplayNames(allBVs);
            set("bvnames",(String[])bvProps.get("NamesList"));
            set("bvdispnames",(String[])bvProps.get("DisplayNamesList"));
        }
        // Keys and values are copied into two parallel lists in the map's iteration order, so
        // category name i matches display name i.
        LinkedHashMap cateMap = getCategoryMap();
        set("categoryName", new ArrayList(cateMap.keySet()));
        set("categoryDispName", new ArrayList(cateMap.values()));
        // Runs last, so the time dropdowns are filled only when every lookup above succeeded.
        populateTimeComponents();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns the map from CategoryHandler with a "URL" entry added unless IT360Util.isIT360 is
     * set. put acts directly on the map CategoryHandler returned. Being a LinkedHashMap, a new
     * "URL" key goes last, while an existing one keeps its position and only gets the new value.
     */
    public LinkedHashMap getCategoryMap(){
    	LinkedHashMap categoryMap = CategoryHandler.getInstance().getLocalizedCatMap();
    	// The URL category is offered only outside IT360 mode.
    	if(!IT360Util.isIT360){
    		categoryMap.put("URL",NmsUtil.GetString("URLs"));
    	}
    	return categoryMap;
    }
    
    /**
     * Points each schedule dropdown at a shared vector. hours is stored under ten properties,
     * minutes under ten, weekDays under three, and monthlyDays under two.
     */
    public void populateTimeComponents() {
        set("monthly_startdays", this.monthlyDays);
        set("monthly_enddays", this.monthlyDays);
        set("monthly_from_hrs", this.hours);
        set("monthly_from_mins", this.minutes);
        set("monthly_to_hrs", this.hours);
        set("monthly_to_mins", this.minutes);
        set("monthlyOption_day" ,this.monthlyOption);
        set("monthly_weekdays", this.weekDays);
        set("monthlyDay_from_hrs", this.hours);
        set("monthlyDay_from_mins", this.minutes);
        set("monthlyDay_to_hrs", this.hours);
        set("monthlyDay_to_mins", this.minutes);
        set("weekly_startweekdays", this.weekDays);
        set("weekly_endweekdays", this.weekDays);
        set("daily_from_hrs", this.hours);
        set("daily_from_mins", this.minutes);
        set("daily_to_hrs", this.hours);
        set("daily_to_mins", this.minutes);
        set("onceonly_from_hrs", this.hours);
        set("onceonly_from_mins", this.minutes);
        set("onceonly_to_hrs", this.hours);
        set("onceonly_to_mins", this.minutes);
        set("weekly_from_hrs", this.hours);
        set("weekly_from_mins", this.minutes);
        set("weekly_to_hrs", this.hours);
        set("weekly_to_mins", this.minutes);
    }
    
    /**
     * Acts on at most one of four request parameters, checked in the order addButton,
     * addURLButton, removeURLButton, removeButton, so the first one present wins. An empty or null
     * selection for that action returns early, before the final set calls. When no parameter
     * matches, the lists are written back unchanged.
     */
    public void shiftList(HttpServletRequest request) {
        Vector selectedDevices = (Vector)get("selectedDevices");
        Vector selectedDisplayDevices = (Vector)get("selectedDisplayDevices");
        String[] selectedDevicesToMove = (String[])get("selectedDevicesToMove");
        
        Vector availableDevices = (Vector)get("availableDevices");
        Vector availableDisplayDevices = (Vector)get("availableDisplayDevices");
        String[] selectedAvailableDevices = (String[])get("selectedAvailableDevices");
        // Reads the length of selectedAvailableDevices, so that property must be non-null on every
        // call, whichever button was pressed. The array is replaced by the split result in each
        // loop pass.
        String[] selectedDeviceDisplayName = new String[selectedAvailableDevices.length];
        
        Vector selectedURL = (Vector) get("selectedURL");
        String[] selectedURLToMove = (String[]) get("selectedURLToMove");
        
        Vector availableURL = (Vector) get("availableURL");
        String[] selectedAvailableURL = (String[]) get("selectedAvailableURL");
        
        if(request.getParameter("addButton") != null)  {
            if(selectedAvailableDevices == null || selectedAvailableDevices.length == 0){
                return;
            }
                for(int i=0;i<selectedAvailableDevices.length;i++)  {
                    String str = selectedAvailableDevices[i];
                    int selAvailDeviceIndex = availableDevices.indexOf(str);
                    // "dev1,Router A" splits into ["dev1", "Router A"]. Only the first comma splits,
                    // so a display name may contain commas but a device name may not.
                    selectedDeviceDisplayName = str.split(",", 2);
                    // The contains check keeps selectedDevices free of duplicates, but the entry
                    // is removed from availableDevices either way.
                    if(!selectedDevices.contains(str)){
                        selectedDevices.add(str);
                    }
                    // Vector.remove(Object) drops only the first matching element.
                    availableDevices.remove(str);
                    
                    // entries alternate: device name, then its display name
                    for(int r = 0, rl=selectedDeviceDisplayName.length; r < rl; r++) {
                        String moName = selectedDeviceDisplayName[r];
                        r++;
                        String devStr = selectedDeviceDisplayName[r];
                        int selAvailDeviceDispIndex = availableDisplayDevices.indexOf(devStr);
                        // A display name not yet selected is simply added.
                        if(!selectedDisplayDevices.contains(devStr)){
                            selectedDisplayDevices.add(devStr);
                        }
                        else{
                            // str was added to selectedDevices just above, and rejoining its two
                            // parts gives str again, so this check holds. As a result, a display
                            // name shared by two devices, for example "dev1,Core" and "dev2,Core",
                            // is listed twice, once per device.
                            if(selectedDevices.contains(moName+","+devStr)){
                                selectedDisplayDevices.add(devStr);
                            }
                        }
                        
                        // Takes out one occurrence, so a second device with the same display name
                        // still leaves a copy in the available list.
                        availableDisplayDevices.remove(devStr);
                    }
                }
        } else if(request.getParameter("addURLButton") != null) {
            if(selectedAvailableURL == null || selectedAvailableURL.length == 0){
                return;
            }
                for(int i=0;i<selectedAvailableURL.length;i++) {
                    String str = selectedAvailableURL[i];
                    int selAvailURLIndex = availableURL.indexOf(str);
                    // URLs are moved one-for-one with a duplicate guard; unlike devices, they have
                    // no separate display list.
                    if(!selectedURL.contains(str)){
                        selectedURL.add(str);
                    }
                    availableURL.remove(str);
                }
        } else if(request.getParameter("removeURLButton") != null) {
            if(selectedURLToMove == null || selectedURLToMove.length == 0) {
                return;
            }
                for(int i=0,len=selectedURLToMove.length;i<len;i++) {
                    String str = selectedURLToMove[i];
                    int selDeviceIndex = selectedURL.indexOf(str);
                    // The mirror of the URL add: the entry goes back to availableURL unless it is
                    // already there, and is removed from selectedURL either way.
                    if(!availableURL.contains(str)) {
                        availableURL.add(str);
                    }
                     selectedURL.remove(str);
             }
        } else if(request.getParameter("removeButton") != null) {
            if(selectedDevicesToMove == null || selectedDevicesToMove.length == 0) {
                return;
            }
                // The array is replaced by each split in the loop; its initial size is not used.
                String[] selDisplayName = new String[selectedDevicesToMove.length];
                for(int i=0,len=selectedDevicesToMove.length;i<len;i++) {
                    String str = selectedDevicesToMove[i];
                    selDisplayName = str.split(",", 2);
                    int selDeviceIndex = selectedDevices.indexOf(str);
                    // Mirrors the add branch: the full "name,display" entry returns to
                    // availableDevices without duplicates.
                    if(!availableDevices.contains(str)){
                        availableDevices.add(str);
                    }
                    selectedDevices.remove(str);
                    // entries alternate: device name, then its display name
                    for(int k=0,kl=selDisplayName.length;k<kl;k++) {
                        String devName = selDisplayName[k];
                         k++;
                        String dispStr = selDisplayName[k];
                        if(!availableDisplayDevices.contains(dispStr)){
                            availableDisplayDevices.add(dispStr);
                        }else{
                            // The pair was just placed in availableDevices, so this holds, and a
                            // shared display name gets one available copy per returned device.
                            if(availableDevices.contains(devName+","+dispStr)){
                                availableDisplayDevices.add(dispStr);
                            }
                        }
                        // Removes one occurrence, so removing one of two devices named "Core"
                        // leaves one "Core" in the selected display list.
                        selectedDisplayDevices.remove(dispStr);
                    }
              }
      }
      set("availableDevices", availableDevices);
      set("availableDisplayDevices", availableDisplayDevices);
      set("selectedDevices", selectedDevices);
      set("selectedDisplayDevices", selectedDisplayDevices);
      set("availableURL", availableURL);
      set("selectedURL", selectedURL);  
  }
    
    /**
     * Properties is a Hashtable, so a null value from get makes put throw NullPointerException;
     * all four properties must be set before this is called.
     */
    public Properties getProperties(){
        Properties retProps = new Properties();
        retProps.put("availableDevices", get("availableDevices"));
        retProps.put("selectedDevices", get("selectedDevices"));
        retProps.put("categories", get("categories"));
        retProps.put("businessviews", get("businessviews"));
        return retProps;
    }
    
    /**
     * Restores the same four keys that getProperties writes, so the two methods round-trip only
     * those properties.
     */
    public void setProperties(Properties props){
        set("availableDevices", props.get("availableDevices"));
        set("selectedDevices", props.get("selectedDevices"));
        set("categories", props.get("categories"));
        set("businessviews", props.get("businessviews"));
    }
}
