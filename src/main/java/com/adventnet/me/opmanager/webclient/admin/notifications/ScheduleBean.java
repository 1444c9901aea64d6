/*
 * Backs a Struts dynamic schedule form. Most getters return fixed or localized option arrays for
 * drop-downs, a few read request parameters or form properties, and the rest manage two device
 * lists. populateList splits every device into selected and remaining Vectors, each with a
 * parallel display Vector, and stores all four as form properties. shiftList then moves items
 * between them when the add or remove button is posted, so populateList must have stored those
 * properties first. getReports flattens the nested report index into parallel name and
 * display-name Vectors, with a header row for each category.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.webclient.util.WebClientReportUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.validator.DynaValidatorForm;

public class ScheduleBean extends DynaValidatorForm {
       
     private String schname="";
     
     /**
      * Stored under the form property mailMsg. The subject setter below writes the differently
      * named property mailSubject.
      */
     public void setMailMsg(String mailMsg)
     {
        set("mailMsg",mailMsg);
     }
     
     public void setMailSub(String mailSub)
     {
        set("mailSubject",mailSub);        
     }    
     
    public String getschedulename() 
    {
       return (String)get("schedulename");
    }
    public String getScheduleSelected()
   {
        return (String) get("scheduleselected");
   }
   public LinkedHashMap getCategoryMap()
   {
       LinkedHashMap categoryMap = CategoryHandler.getInstance().getLocalizedCatMap();
     	   return categoryMap;
   }

    public String[] getRangeList() {

        // Six fixed English labels; the trailing comma adds no element. A new array is built on
        // each call.
        String[] rangeList =  {"All","Top 10","Top 25","Top 50","Top 100","Top 1000",};
        return rangeList;
    }
    
    
    public String[] getTimePeriodList() {

        // Eleven labels resolved through NmsUtil.GetString on every call, so they follow whatever
        // GetString returns at that moment.
        String[] TimeperiodList =  {NmsUtil.GetString("webclient.reports.timeframe.last12hrs"),NmsUtil.GetString("webclient.reports.timeframe.last24hrs")
        ,NmsUtil.GetString("webclient.reports.topN.today"), NmsUtil.GetString("webclient.reports.topN.yesterday"), NmsUtil.GetString("webclient.reports.topN.thisweek")
        ,NmsUtil.GetString("webclient.reports.topN.thismonth"), NmsUtil.GetString("webclient.reports.topN.last7days"),NmsUtil.GetString("webclient.reports.topN.last30days")
        ,NmsUtil.GetString("webclient.reports.topN.last60days"), NmsUtil.GetString("webclient.reports.topN.last90days"),NmsUtil.GetString("webclient.reports.topN.lastmonth")
        };
        return TimeperiodList;
    }
    
    /**
     * Returns null when the request has no selectedDeviceOption parameter.
     */
    public String getDeviceOption(HttpServletRequest request) 
    {    
	return request.getParameter("selectedDeviceOption");
    }
    
    public String[] getReportFormatList()
      {
          String[] reportformatlist = {"PDF (.pdf, Portable Document Format)","HTML (.html,webpage)","CSV (.csv, Comma Separated Values)",};
          return reportformatlist;
      }
     public String[] getHoursList() {

        // Twenty-four hour values from 0 to 23 without leading zeros, unlike the two-digit minute
        // values below.
        String[] hourlist =  {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23",};
        return hourlist;
    }

    public String[] getMinutesList() {

        // Twelve values in five-minute steps, from 00 to 55.
        String[] minuteslist =  {"00","05","10","15","20","25","30","35","40","45","50","55",};
        return minuteslist;
    }
    
    /**
     * Each weekday maps to an empty string. Properties is a Hashtable, so iterating it does not
     * give Monday-to-Sunday order.
     */
    public Properties getDaysSelected() {

        Properties props = new Properties();
        props.setProperty("Monday","");
        props.setProperty("Tuesday","");
        props.setProperty("Wednesday","");
        props.setProperty("Thursday","");
        props.setProperty("Friday","");
        props.setProperty("Saturday","");
        props.setProperty("Sunday","");
        return props;
    }
     
    /**
     * Follows the same pattern as getDaysSelected for the twelve months, so iteration order is
     * again not calendar order.
     */
    public Properties getMonths() {

        Properties props = new Properties();
        props.put("January","");
        props.put("February","");
        props.put("March","");
        props.put("April","");
        props.put("May","");
        props.put("June","");
        props.put("July","");
        props.put("August","");
        props.put("September","");
        props.put("October","");
        props.put("November","");
        props.put("December","");
        return props;
    }
    
    public String[] getAvailabilityPeriodList() {

        // Only the first label comes from a resource key; the other three pass their English text
        // as the key to GetString.
        String[] availPeriodList =  {NmsUtil.GetString("webclient.devices.details.avail.today"),NmsUtil.GetString("Last 7 days"), NmsUtil.GetString("Last 30 days"), NmsUtil.GetString("This Month")};
        return availPeriodList;
    }
    
    public String[] getDaysList() {

        String[] dayslist =  {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31",};
        return dayslist;
    }
    
    
   /**
    * Returns null when Sendtype is absent, and the next getter does the same for ReportFormatType.
    */
   public String getsendtype(HttpServletRequest request) {
        String sendtype = request.getParameter("Sendtype");
        return sendtype;
    }
   
   public String getreportformattype(HttpServletRequest request) {
        String reportformattype = request.getParameter("ReportFormatType");
        return reportformattype;
    }
    
    /**
     * Walks categories, then subgroups, then reports, filling two Vectors that stay the same
     * length. Each category adds the name None paired with its displayName wrapped in six colons
     * on each side, then one pair per report: its displayName and that text passed through
     * GetString. Example: category Servers with reports CPU and Memory gives NameList [None, CPU,
     * Memory] and DisplayNameList [::::::Servers::::::, GetString(CPU), GetString(Memory)]. A null
     * index gives two empty lists.
     */
    public Properties getReports(HttpServletRequest request){
     	Properties listProps = new Properties();
     	Vector nameVec = new Vector();
     	Vector dispNameVec = new Vector();
        
        Vector repVec = WebClientReportUtil.getInstance().getIndexLists(request);
        System.out.println("rep vec:"+repVec);
        if(repVec!=null)
        {
            Enumeration repEnum = repVec.elements();
            while(repEnum.hasMoreElements())
            {
                Properties prop = (Properties)repEnum.nextElement();
                String catName = (String)prop.getProperty("displayName");
                nameVec.addElement("None");
                dispNameVec.addElement("::::::"+catName+"::::::");                
                Vector eachVec = (Vector)prop.get("list");
                Enumeration eachEnum = eachVec.elements();
                while(eachEnum.hasMoreElements())
                {
                    Properties eachProp = (Properties)eachEnum.nextElement();
                    Vector listVec = (Vector)eachProp.get("list");
                    Enumeration listEnum = listVec.elements();
                    while(listEnum.hasMoreElements())
                    {
                        Properties listProp = (Properties)listEnum.nextElement();
                        System.out.println("listProp:"+listProp);
                        String repName = listProp.getProperty("displayName");
                        String repName_i18n = NmsUtil.GetString(listProp.getProperty("displayName"));
                        // In the Virtual Devices category only reports whose raw displayName
                        // starts with Top are kept, though the category header row is still added.
                        if(catName.equals("Virtual Devices") && !repName.startsWith("Top"))
                            continue;
                          nameVec.addElement(repName);
                          dispNameVec.addElement(repName_i18n);
                        
                    }
                }
            }
        }
        listProps.put("NameList",nameVec);
        listProps.put("DisplayNameList",dispNameVec);
      
        return listProps;
     }
    
    /**
     * The add button takes precedence when both buttons are posted. Items are matched by value in
     * the name Vectors, and the display entry at the same position moves with each one, which
     * keeps each pair of Vectors aligned.
     */
    public void shiftList (HttpServletRequest request)
    {
        Vector selectedList = (Vector) get("selectedList");
        Vector selectedDisplayList = (Vector) get("selectedDisplayList");
        Vector remainingList = (Vector) get("remainingList");
        Vector remainingDisplayList = (Vector) get("remainingDisplayList");
                
        if(request.getParameter("addButton") != null) {
            String[] arr = (String[]) get("remainingListStr");
            if(arr == null || arr.length==0) {
                return;
            }
                   
            // Items that are not in remainingList or are already selected are skipped, so an add
            // cannot duplicate them.
            for(int i=0; i<arr.length; i++) {
                String item      = arr[i];
                // Both positions are read before anything is removed, so index still points at the
                // matching display entry.
                int index        = remainingList.indexOf(item);
                int index_check = selectedList.indexOf(item); 
                if(index_check < 0 && index >= 0) {
                    selectedList.add(item);           
                    selectedDisplayList.add(remainingDisplayList.get(index));
                    // remove(item) drops the first equal name, which is at the same position as
                    // index. remove(index) uses the int overload to drop the display entry by
                    // position.
                    remainingList.remove(item);           
                    remainingDisplayList.remove(index);
                }
            }
        }
        else if(request.getParameter("removeButton")!=null) {
            String[] arr = (String[]) get("selectedListStr");
            if(arr==null || arr.length == 0) {
                return;
            }
            
            // An item that is not in selectedList is skipped. There is no duplicate check in this direction.
            for(int i=0; i<arr.length; i++) {
                String item      = arr[i];
                int index        = selectedList.indexOf(item);
                if(index < 0) {
                    continue;
                }
                // Returned items go to the end of the remaining Vectors, so they no longer sit in
                // their original device order.
                remainingList.add(item);           
                remainingDisplayList.add(selectedDisplayList.get(index));
                selectedList.remove(item);           
                selectedDisplayList.remove(index);
            }
        }          
    }
    
    /**
     * Fills the list properties from the full device lists, with the managed devices as the
     * selected side. devicesList and deviceDisplayList are read by position, so they must be
     * parallel. originalList receives a clone of selectedList, so later shiftList moves leave it
     * unchanged.
     */
    public void populateList(){
        Properties prop=DeviceDetailsUtil.getDeviceLists();        
        Vector devicesList=(Vector)prop.get("list");       
        Vector deviceDisplayList =(Vector)prop.get("displayList");       
        // The argument is the literal string null, passed as it stands.
        Properties selectedDeviceProps =  BulkOperationsUtil.getInstance().getManagedDevices("null");
        Vector selectedList = (Vector) selectedDeviceProps.get("list");
        Vector selectedDisplayList  = (Vector) selectedDeviceProps.get("displayList");
        Vector remainingList = new Vector();
        Vector remainingDisplayList = new Vector();
        
        if(selectedList != null){
            // Keeps device order. For example, devices [d1, d2, d3] with d2 selected leave
            // remaining [d1, d3] along with their display names.
            for(int i=0;i<devicesList.size();i++){
                if(!selectedList.contains(devicesList.get(i))) {
                    remainingList.add(devicesList.get(i));
                    remainingDisplayList.add(deviceDisplayList.get(i));
                }      
            }
        }
        else{
            // Without a selected list, every device is remaining, and the Vectors from
            // getDeviceLists are stored themselves rather than copies; selectedList stays null.
            remainingList = devicesList;
            remainingDisplayList = deviceDisplayList;
        }
        
        set("selectedList",selectedList);
        set("selectedDisplayList",selectedDisplayList);
        set("originalList", selectedList != null ? selectedList.clone() : null);
        set("remainingList",remainingList);
        set("remainingDisplayList",remainingDisplayList);
        
    }     
}
