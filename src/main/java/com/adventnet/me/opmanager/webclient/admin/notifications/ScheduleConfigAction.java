/*
 * Drives the web wizard that creates and edits scheduled reports, and serves the pages that list
 * schedules, enable, disable or delete them, and browse the report files they produced. One
 * instance of this Struts action is kept per session, and it stores the user's answers in its
 * fields across requests, while a ScheduleBean form carries the option lists and prefilled values
 * each page renders. The execute method first checks the add and remove buttons and then
 * dispatches on the requestid parameter, fills the bean and request attributes, and forwards to a
 * named page. A new schedule goes ADDSCHEDULE, FirstPage, then DEVICEOPTION (followed by TOSCHSETT
 * after a manual pick) or REPTOSET, then TOLASTPAGE and UPDATE; MODIFY enters the same chain with
 * toModify set, so each step prefills from the stored schedule. UPDATE turns the gathered fields
 * into one Properties record and hands it to ScheduleReports.update.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.server.ScheduleReports.ScheduleReports;
import com.adventnet.me.opmanager.server.availability.AvailabilityReportConstants;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.RelationalMailServer;
import com.adventnet.me.opmanager.server.util.ScheduleReportUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsUtil;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.crimson.tree.XmlDocument;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Element;

/**
 * Besides being the Struts action, an instance is the per-session store of the wizard's answers:
 * each step writes some fields through the setters below and UPDATE reads them back, so a field
 * holds whatever the last request that set it put there.
 */
public class ScheduleConfigAction extends Action {

    /**
     * Report type code as a string: "1" for device availability (set by FirstPage and
     * DEVICEOPTION), "2" for selected reports (set by FirstPage and MODIFY), and for any other
     * stored schedule MODIFY copies its scheduleType here; TOLASTPAGE and UPDATE branch on it.
     */
    String reportType=null;
    /**
     * Format text shown on the final page, taken from localized strings in TOLASTPAGE or from the
     * fixed PDF or XLS text in setFormatAndSendType; UPDATE stores it as reportFormat.
     */
    String reportFormat=null;
    String reportFormatType=null;
    /**
     * Daily, Weekly or Monthly as posted in frequencyType on the settings page; TOLASTPAGE sets it
     * and UPDATE stores it as scheduleFrequency.
     */
    String scheduleFrequency=null;
    /**
     * EMAIL or PUBLISH as returned by ScheduleBean.getsendtype in TOLASTPAGE; it decides which
     * address field that step reads and shows.
     */
    String sendtype=null;
    /**
     * Items the schedule covers, device names for type 1 and report names for type 2; TOLASTPAGE
     * copies it from the bean and UPDATE converts it to the ArrayList passed to update.
     */
    Vector displayList=null;
    /**
     * Hour and minute strings from the picker of the chosen frequency, set in TOLASTPAGE and
     * stored unparsed by UPDATE.
     */
    String Hours=null;
    String Minutes=null;
    /**
     * Comma-joined weekday and month names such as "Monday,Friday"; TOLASTPAGE resets both to an
     * empty string on each pass before filling the one that matches the frequency.
     */
    String dayselectedstring=null;
    String monthselectedstring=null;
    /**
     * Day of the month for monthly schedules; it starts at "1" and is replaced only when
     * TOLASTPAGE handles a Monthly frequency.
     */
    String day="1";
    /**
     * Selected-reports settings written by REPTOSET; timeWindow is also written by DEVICEOPTION
     * for availability schedules, and UPDATE stores it for both types.
     */
    String range=null;
    String timePeriod=null;
    String timeWindow=null;
    /**
     * Comma-separated recipient strings taken as posted from the Emailto or Publishto fields, or
     * restored by setFormatAndSendType; UPDATE adds each only when it is non-null.
     */
    String emailAddress=null;
    String publishAddress=null;
    /**
     * Name of the stored schedule being edited, set by MODIFY; later steps reload the record by
     * this name while toModify is true, and TOLASTPAGE also does so for report types other than 1
     * and 2.
     */
    String scheduleToModify=null;
    /**
     * How devices were chosen, one of CATEGORY, BVIEW or MANUAL as set in DEVICEOPTION; UPDATE
     * stores it and, for CATEGORY, also SelectedCategory.
     */
    String DeviceOption=null;
    /**
     * True when the schedule is tied to a business view; UPDATE then writes isBusinessView as true
     * together with the Businessview name.
     */
    boolean businessView=false;
    /**
     * Set by MODIFY and cleared by FirstPage and by every UPDATE path; while true the settings
     * steps prefill from the stored schedule and UPDATE keeps the stored name and type.
     */
    boolean toModify=false;
    String Businessview=null;
    String SelectedCategory=null;
    /**
     * Records which kind of schedule MODIFY opened; only its getter reads it.
     */
    String SchedulemodType=null;
     /**
      * Period chosen for availability reports from the periodSelect parameter, written in
      * DEVICEOPTION and stored by UPDATE as availPeriod.
      */
     String availabilityPeriod=null;


    /**
     * Runs one wizard step chosen by the add or remove buttons or by requestid and returns the
     * page to show. Each branch fills the ScheduleBean and the request attributes its page needs;
     * any exception is printed and the user is sent to AFTERUPDATE, which is also where a request
     * ends when it matches no branch or leaves one without returning a forward.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){

        // The fields above carry the wizard from one request to the next, so each session runs its own instance of this action.
        ScheduleConfigAction flow=(ScheduleConfigAction)request.getSession().getAttribute("scheduleConfigAction");
        // The first request of a session creates the instance and stores it in the session under
        // scheduleConfigAction, where every later request of that session finds it.
        if(flow==null){
            flow=new ScheduleConfigAction();
            request.getSession().setAttribute("scheduleConfigAction",flow);
        }
        // When Struts calls a different instance, the whole request is handed to the session's
        // copy; there flow equals this and processing continues below, so the fields read and
        // written afterwards always belong to the current session.
        if(flow!=this)
            return flow.execute(mapping, form, request, response);

        try { //We need to set the character encoding of the request and response to UTF-8.
              // Must run before any parameter is read, because the servlet container decodes the
              // parameters once and a later call no longer changes how they are read.
              request.setCharacterEncoding("UTF-8");
         } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
          }
        // Declares UTF-8 for the returned page so text written by the forwarded page matches the
        // UTF-8 input read above.
        response.setContentType("text/html; charset=utf-8");
        try{
                // A fresh ScheduleReports per request; every read and write of stored schedules in
                // this method goes through it.
                ScheduleReports schreports=new ScheduleReports();

                Properties scheduleProp=new Properties();
                String SchName=null;

                // The form must be a ScheduleBean; any other type throws ClassCastException, which
                // the catch at the end turns into the AFTERUPDATE page.
                ScheduleBean schedulebean=(ScheduleBean) form;

                // requestid names the step; a request without it shows the list of stored
                // schedules.
                String requestid=request.getParameter("requestid");


                // Code for Add button and Remove button click
                if(request.getParameter("addButton")!=null) {
                    // Both buttons are checked before requestid, so they take effect whatever step
                    // is posted; shiftList updates the bean's lists from the request and the
                    // manual page is shown again, with nothing stored yet.
                    schedulebean.shiftList(request);
                    return mapping.findForward("manualPage");
                }else if(request.getParameter("removeButton")!=null) {
                    schedulebean.shiftList(request);
                    return mapping.findForward("manualPage");
                }else if(requestid==null){
                    // With no requestid the stored schedules are read again and shown on the same
                    // page that follows a delete.
                    Vector v=schreports.getScheduleReportTable();
                    request.setAttribute("list",v);
                    return mapping.findForward("dispafterDel");
                }else if(requestid.equals("MODIFY")){
                    request.setAttribute("favouriteReports", "remove");
                    // Opening an existing schedule for editing: toModify stays true until an
                    // UPDATE or a new FirstPage, so each later step prefills from the record named
                    // by the name parameter.
                    toModify=true;
                    // This local shadows the field of the same name; setScheduleToModify copies it
                    // into the field so later requests can reload the record.
                    String scheduleToModify=request.getParameter("name");
                    setScheduleToModify(scheduleToModify);

                    // All later reads in this branch come from this Properties; a missing
                    // reportType, frequency, hours, minutes or scheduleType makes a parse or
                    // equals call throw, and the request ends on AFTERUPDATE.
                    Properties modprop=schreports.getAllValuesForScheduleName(scheduleToModify);

                    // setFormatAndSendType fills the format, the address fields and the send type;
                    // setMailSubjectAndMsg then puts in the default subject and message, and the
                    // stored subject and message are set right after it.
                    setFormatAndSendType(modprop,schedulebean);
                    setMailSubjectAndMsg(schedulebean, request);
                    // Keeps the bean's scheduleselected in the session so pages of later requests
                    // can read it.
                    request.getSession().setAttribute("scheduleselected", schedulebean.get("scheduleselected"));

                    schedulebean.set("mailSubject",modprop.getProperty("mailSub"));
                    schedulebean.set("mailMsg",modprop.getProperty("mailMsg"));
                    // new Long parses the stored string, and a non-number throws. Types 7, 9 and
                    // 10, and type 3 when a dataType is stored, set onlyPDF on the request for the
                    // page.
                    long repType = new Long(modprop.getProperty("reportType"));
                    if(repType == 7 || repType == 9 || repType == 10 ||(repType == 3 && (modprop.getProperty("dataType") != null))){
                        request.setAttribute("onlyPDF", "true");
                    }
                    // The stored hours and minutes go into the fields of the stored frequency, and
                    // any value other than Monthly or Weekly falls into the Daily fields; e.g.
                    // frequency Weekly with hours 9 and minutes 30 sets HoursWeekly 9 and
                    // MinutesWeekly 30.
                    String frequency=modprop.getProperty("frequency");
                    if(frequency.equals("Monthly")){
                        schedulebean.set("HoursMonthly",new Integer(modprop.getProperty("hours")));
                        schedulebean.set("MinutesMonthly",new Integer(modprop.getProperty("minutes")));
                    }
                    else if(frequency.equals("Weekly")){
                        schedulebean.set("HoursWeekly",new Integer(modprop.getProperty("hours")));
                        schedulebean.set("MinutesWeekly",new Integer(modprop.getProperty("minutes")));
                    }
                    else{
                        schedulebean.set("HoursDaily",new Integer(modprop.getProperty("hours")));
                        schedulebean.set("MinutesDaily",new Integer(modprop.getProperty("minutes")));
                    }
                    // scheduleType 1 is a device availability schedule and returns to the devices
                    // page, 2 is a selected-reports schedule and returns to the allreports page,
                    // and any other type skips both and goes straight to the settings page.
                    if(modprop.getProperty("scheduleType").equals("1")){
                        setSchedulemodType("DEVICESAVAILABILITY");
                        schedulebean.set("scheduleselected","DEVICESAVAILABILITY");
                        //To show devices or category selected in scheduledevices
                        String deviceOpt=modprop.getProperty("deviceOption");
                        schedulebean.set("selectedDeviceOption",deviceOpt);

                        // Restores the stored period and time window together with the option
                        // lists the devices page renders them from.
                        schedulebean.set("periodSelect", modprop.getProperty("availPeriod"));
                        schedulebean.set("timeWindow", modprop.getProperty("TimeWin"));
                        schedulebean.set("periodList", AvailabilityReportConstants.PERIOD_LIST);
                        schedulebean.set("periodListDisp", AvailabilityReportConstants.PERIOD_VALUES);
                        schedulebean.set("timeWindows", ReportUtil.timeWindows);
                        schedulebean.set("timeWindowsDisplay", ReportUtil.timeWindowsDisplay);

                        // Only the stored option has its selection restored here; for MANUAL the
                        // stored devices are loaded later, when DEVICEOPTION opens the manual
                        // page.
                        if(deviceOpt.equalsIgnoreCase("CATEGORY")){
                            String category=modprop.getProperty("categoryToSet");
                            schedulebean.set("SelectedCategory",category);
                        }
                        else if(deviceOpt.equalsIgnoreCase("BVIEW")) {

                            // Keys of this Properties are the business view names that the page
                            // offers as option values.
                            Properties businessViews=OpManagerWebClientUtil.getInstance().getAllBusinessViewList();
                            String bvname=modprop.getProperty("businessView");
                             Enumeration en = businessViews.keys();
                            // The stored name may differ in case from the keys; the loop replaces
                            // it with the key that matches ignoring case so the page preselects
                            // it, and with no match the stored name is kept as it is.
                            while(en.hasMoreElements()){
                                String name=(String)en.nextElement();
                                String displayName = businessViews.getProperty(name);
                                if(bvname.equalsIgnoreCase(name)){
                                    bvname=name;
                                }
                            }
                            schedulebean.set("selectedBView",bvname);
                        }

                        //Setting the correct format for Schedule selected
                        scheduleProp.setProperty("SCHSELECTED","Devices Availability");

                        // Category keys become the option values and the map values their labels,
                        // both in the map's order, so the two lists stay index-aligned.
                        LinkedHashMap categoryMap = schedulebean.getCategoryMap();
                        schedulebean.set("CategoryList", new ArrayList(categoryMap.keySet()));
                        schedulebean.set("CategoryDispList", new ArrayList(categoryMap.values()));

                        //Business View
                        Properties businessViews=OpManagerWebClientUtil.getInstance().getAllBusinessViewList();
                        // getBVNamesWithDisplayNames returns parallel NamesList and
                        // DisplayNamesList arrays; they and showBView are set only when at least
                        // one business view exists.
                        Properties bvProps=OpManagerWebClientUtil.getInstance().getBVNamesWithDisplayNames(businessViews);
                        if(businessViews.size()> 0){
                            request.setAttribute("showBView", "true");

                            schedulebean.set("bviewList",(String[])bvProps.get("NamesList"));
                            schedulebean.set("bviewDisplayList",(String[])bvProps.get("DisplayNamesList"));
                        }

                        return mapping.findForward("devices");
                    }
                    else if(modprop.getProperty("scheduleType").equals("2")){
                        setSchedulemodType("ALLREPORTS");
                        schedulebean.set("scheduleselected","ALLREPORTS");
                        //To show ranges selected in allreports page
                        String Range=modprop.getProperty("reportRange");
                        // The stored range, time period and window preselect the controls of the
                        // allreports page.
                        schedulebean.set("SelectedRange",Range);

                        request.setAttribute("displayScheduleName",modprop.getProperty("ScheduleName"));
                        // reportType is set to 2 here because REPTOSET, TOLASTPAGE and UPDATE
                        // branch on it in later requests.
                        setReportType("2");
                        String timePeriod =modprop.getProperty("timePeriod");
                        String timeWindow =modprop.getProperty("timeWindow");
                        schedulebean.set("TimePeriodRange",timePeriod);
                        schedulebean.set("timeWindow",timeWindow);
                        schedulebean.set("timeWindows", ReportUtil.timeWindows);
                        schedulebean.set("timeWindowsDisplay", ReportUtil.timeWindowsDisplay);
                        //Setting the reports against the schedule
                        schedulebean.set("ServerListStr", schreports.getReportNames(scheduleToModify));

                        // getReports builds the choosable report names and labels; the schedule's
                        // stored report names were already put into ServerListStr just before.
                        Properties svrProps = schedulebean.getReports(request);
                       Vector serverslist =(Vector)svrProps.get("NameList");
                        Vector dispList=(Vector)svrProps.get("DisplayNameList");
                        schedulebean.set("ServersListRep", serverslist);
                        schedulebean.set("ListRepDisplay", dispList);

                        //setting the time period for which the report should be generated
                        updateTimePeriodList(schedulebean);
                        schedulebean.set("RangeList",schedulebean.getRangeList());

                        //To show business views selected in allreports page

                        Properties businessViews=OpManagerWebClientUtil.getInstance().getAllBusinessViewList();
                        Properties bvProps=OpManagerWebClientUtil.getInstance().getBVNamesWithDisplayNames(businessViews);

                        // RepBusinessViews is cleared first and set to BVIEW only when a specific
                        // view is stored; a null, empty or "all" value leaves it null.
                        String bvname=modprop.getProperty("businessView");
                        schedulebean.set("RepBusinessViews",null);
                        if(bvname != null && !bvname.equals("") && !(bvname.equalsIgnoreCase("all"))){
                            schedulebean.set("RepBusinessViews","BVIEW");
                            Enumeration en = businessViews.keys();
                            while(en.hasMoreElements()){
                                String name=(String)en.nextElement();
                                String displayName = businessViews.getProperty(name);
                                if(bvname.equalsIgnoreCase(name)){
                                    bvname=name;
                                }
                            }
                            if(businessViews.size() > 0){
                                request.setAttribute("showBView", "true");
                                schedulebean.set("selectedBView",bvname);

                            }
                        }
                        // The view lists are filled whenever any view exists, whether or not this
                        // schedule stored one.
                        if(businessViews.size()> 0){
                            request.setAttribute("showBView", "true");

                            schedulebean.set("bviewList",(String[])bvProps.get("NamesList"));
                            schedulebean.set("bviewDisplayList",(String[])bvProps.get("DisplayNamesList"));
                        }
                        return mapping.findForward("allreports");
                    }
                    else
                    {
                      setSchedulemodType(getReportType());

                      //Setting the correct format for Schedule name
                      scheduleProp.setProperty("SCHNAME", scheduleToModify);

                      // For other types the schedule name and the stored report type are restored
                      // and the settings page is shown without any device or report picking step.
                      schedulebean.set("schedulename",scheduleToModify);

                      setReportType(modprop.getProperty("scheduleType"));
                      request.setAttribute("displayScheduleName",schedulebean.getschedulename());
                      request.setAttribute("ReportTypeDisplay", ScheduleReportUtil.getInstance().getScheduleNameVsID().get(getReportType()));

                      scheduleProp.setProperty("scheduleName", getScheduleToModify());
                      scheduleProp.setProperty("scheduleSelected", modprop.getProperty("scheduleType"));
                      // deviceNames joins childNames and displayNames with " - " when childNames
                      // is stored and uses displayNames alone otherwise; e.g. childNames "eth0"
                      // and displayNames "router1" give "eth0 - router1".
                      if(modprop.getProperty("childNames") != null){
                          schedulebean.set("deviceNames",modprop.getProperty("childNames")+" - "+modprop.getProperty("displayNames"));
                      }
                      else{
                       schedulebean.set("deviceNames",modprop.getProperty("displayNames"));
                      }
                      // TOLASTPAGE passes graphNames on to its page for every type it handles in
                      // its last branch except 3 and 8.
                      schedulebean.set("graphNames",modprop.getProperty("graphName"));


                    }
                    //Setting the correct format for Report Format
                    request.setAttribute("reportformatDisplay",getReportFormat());

                    //Setting the correct format for Schedule frequency
                                    request.setAttribute("frqType", "Daily");
                    String hourslist[]=schedulebean.getHoursList();
                    schedulebean.set("HoursList",hourslist);
                    String minuteslist[]=schedulebean.getMinutesList();
                    schedulebean.set("MinutesList",minuteslist);
                    String reportformatlist[]=schedulebean.getReportFormatList();
                    schedulebean.set("ReportFormatList",reportformatlist);
                    String[] DaysList=schedulebean.getDaysList();
                    schedulebean.set("DaysList",DaysList);

                    // getdaysVector and getmonthsvector give the localized names the checkboxes
                    // show, while the bean's getDaysSelected and getMonths supply daysDisplay and
                    // monthsDisplay.
                    Vector daysvector=getdaysVector();
                    request.setAttribute("showList",daysvector);
                    Properties p=schedulebean.getDaysSelected();
                    request.setAttribute("daysDisplay",p);

                    Vector monthsvector=getmonthsvector();
                    request.setAttribute("monthList",monthsvector);
                    Properties monthprop=schedulebean.getMonths();
                    request.setAttribute("monthsDisplay",monthprop);
                    return mapping.findForward("schedulesettings");

                }//Showing the reports generated
                else if(requestid.equals("showReports")){
                    String fromlocation=request.getParameter("fileid");

                    // The schedule name is fileid with its last two hyphen-separated parts cut
                    // off; e.g. "sched-a-b" splits into sched, a and b, so "-b" and then "-a" are
                    // removed, leaving "sched". A value without a hyphen passes unchanged, and a
                    // name that itself holds hyphens keeps everything before its last two parts.
                    String schedulername = fromlocation;
                    String[] arr = schedulername.split("-");
                    int length = arr.length;
                    schedulername = schedulername.replaceFirst("-"+arr[length-1] , "");
                    if(length > 1)
                    schedulername = schedulername.replaceFirst("-"+arr[length-2] , "");
                    String ReportOutPutType = schreports.getReportOutputType(schedulername.trim());
                    // The icon follows the prefix of the stored output type; a type starting with
                    // neither PDF nor XLS leaves ReportFormatImg unset.
                    if(ReportOutPutType.startsWith("PDF")){
                        request.setAttribute("ReportFormatImg", "/webclient/devices/images/html_small_savepdf.gif");
                    } else if (ReportOutPutType.startsWith("XLS")) {
                        request.setAttribute("ReportFormatImg", "/webclient/common/images/xlexport_ic.gif");
                    }
                    Vector v=schreports.getvectofProperties(fromlocation);

                    // fileid "main", in any case, loads the page with an empty onloadValue; any
                    // other value is passed through as onloadValue.
                    if(fromlocation.equalsIgnoreCase("main")){
                        request.setAttribute("onloadValue","");}
                    else{
                        request.setAttribute("onloadValue",fromlocation);}
                    request.setAttribute("tree",v);
                    return mapping.findForward("REPORTSPAGE");

                }
                // Showing FirstPage on clicking add Schedule
                else if(requestid.equals("ADDSCHEDULE")){
                    // A null from getMailServerProperties sets tomailserver on the request for the
                    // page; the wizard opens either way.
                    Properties mailprop=getMailServerProperties();
                    if(mailprop==null)
                        request.setAttribute("tomailserver","true");
                    // initialize resets the form for a new schedule; the two entries built next
                    // are the schedule kinds offered, each a one-entry Properties from internal
                    // name to localized label.
                    schedulebean.initialize(mapping);
                    String nameArr[]={"DEVICESAVAILABILITY","ALLREPORTS"};
                    String disnameArr[]={NmsUtil.GetString("webclient.admin.schedulereports.devavailrep"),NmsUtil.GetString("webclient.admin.schedulereports.topnrep")};
                    Vector v=Schedulevector(nameArr, disnameArr);
                    request.setAttribute("list", v);
                    return mapping.findForward("MAIN");
                }//Displaying after userdelete
                else if(requestid.equals("regSchName")){
                    // Each button is recognised by comparing its submitted value with its
                    // localized label. The three checks are independent and run in the order
                    // disable, enable, delete, each on the ticked ScheduleNameSelected names, and
                    // a request with nothing ticked changes nothing.
                    if(request.getParameter("Disable") !=null && request.getParameter("Disable").equals(NmsUtil.GetString("webclient.admin.schedulereports.disable"))){
                        String[] todisable=request.getParameterValues("ScheduleNameSelected");
                        if(todisable!=null) {
                            schreports.disable(todisable);
                        }
                    }
                    if(request.getParameter("Enable") !=null && request.getParameter("Enable").equals(NmsUtil.GetString("webclient.admin.schedulereports.enable"))){
                        String[] toenable=request.getParameterValues("ScheduleNameSelected");
                        if(toenable!=null) {
                            schreports.enable(toenable);
                        }
                    }if(request.getParameter("Delete") !=null && request.getParameter("Delete").equals(NmsUtil.GetString("webclient.admin.schedulereports.delete"))){
                        String[] todel=request.getParameterValues("ScheduleNameSelected");
                        if(todel!=null){
                            schreports.delete(todel);
                        }
                    }
                    // The list is read again after the changes so the page shows their result; ten
                    // or more rows also set show.
                    Vector v=schreports.getScheduleReportTable();
                    request.setAttribute("list",v);
                    if(v.size()>=10){
                        request.setAttribute("show","true");}
                    return mapping.findForward("dispafterDel");
                } //Showing the files in the main page
                else if(requestid.equals("SHOWDIR")){
                    // parent is the schedule whose generated files are listed; an empty list adds
                    // a localized message with that name filled in as argument {0}.
                    String parentFile=request.getParameter("parent");
                    Vector v=schreports.getFilelistPage(parentFile);
                    request.setAttribute("parentfile",parentFile);
                    Object[] args = { parentFile};
                    if(v.isEmpty())
                    request.setAttribute("resultMsg",MessageFormat.format(NmsUtil.GetString("webclient.admin.schedulereports.noreportyet"),args));
                    request.setAttribute("tree",v);
                    String ReportOutPutType = schreports.getReportOutputType(parentFile);
                    if(ReportOutPutType.startsWith("PDF")){
                        request.setAttribute("ReportFormatImg", "/webclient/devices/images/html_small_savepdf.gif");
                    } else if (ReportOutPutType.startsWith("XLS")) {
                        request.setAttribute("ReportFormatImg", "/webclient/common/images/xlexport_ic.gif");
                    }
                    return mapping.findForward("showdirpage");
                }   //Moving from the first page to the selected schedule type
                else if(requestid.equals("FirstPage")){
                    request.setAttribute("favouriteReports", "remove");
                    schreports.checkForName(request.getParameter("schedulename"));
                    // A true result from checkForName sends the user back to the first page with
                    // message set and the form reset; otherwise the bean's name and selection
                    // decide the next page.
                    if(schreports.checkForName(request.getParameter("schedulename"))){
                        request.setAttribute("message", "true");
                        schedulebean.initialize(mapping);
                        String nameArr[]={"DEVICESAVAILABILITY","ALLREPORTS"};
                        String disnameArr[]={NmsUtil.GetString("webclient.admin.schedulereports.devavailrep"),NmsUtil.GetString("webclient.admin.schedulereports.topnrep")};
                        Vector v=Schedulevector(nameArr, disnameArr);
                        request.setAttribute("list", v);
                        return mapping.findForward("MAIN"); }

                    String schedulename=schedulebean.getschedulename();
                    schedulename=schedulebean.getschedulename();
                    //Setting the correct format for Schedule name
                    scheduleProp.setProperty("SCHNAME", schedulename);
                    String testsn=(String)schedulebean.get("schedulename");
                    // scheduleselected is DEVICESAVAILABILITY or ALLREPORTS, the two values
                    // ADDSCHEDULE offers; any other value matches neither branch and the request
                    // ends on AFTERUPDATE.
                    String scheduleselected=schedulebean.getScheduleSelected();
                    // A new schedule gets the default mail subject and message, and its kind is
                    // kept in the session for later pages.
                    setMailSubjectAndMsg(schedulebean, request);
                    request.getSession().setAttribute("scheduleselected", schedulebean.get("scheduleselected"));
                    if(scheduleselected.equals("DEVICESAVAILABILITY")){
                        //Setting the correct format for Schedule Type
                        scheduleProp.setProperty("SCHSELECTED","Devices Availability");

                        // Type 1 is fixed before the devices page so DEVICEOPTION, TOLASTPAGE and
                        // UPDATE see it.
                        setReportType("1");
                        LinkedHashMap categoryMap = schedulebean.getCategoryMap();
                        schedulebean.set("CategoryList", new ArrayList(categoryMap.keySet()));
                        schedulebean.set("CategoryDispList", new ArrayList(categoryMap.values()));

                        //Business View
                        Properties businessViews=OpManagerWebClientUtil.getInstance().getAllBusinessViewList();
                        Properties bvProps=OpManagerWebClientUtil.getInstance().getBVNamesWithDisplayNames(businessViews);
                        if(businessViews.size()> 0){
                            request.setAttribute("showBView", "true");

                            schedulebean.set("bviewList",(String[])bvProps.get("NamesList"));
                            schedulebean.set("bviewDisplayList",(String[])bvProps.get("DisplayNamesList"));
                        }
                        schedulebean.set("periodList", AvailabilityReportConstants.PERIOD_LIST);
                        schedulebean.set("periodListDisp", AvailabilityReportConstants.PERIOD_VALUES);
                        schedulebean.set("timeWindows", ReportUtil.timeWindows);
                        schedulebean.set("timeWindowsDisplay", ReportUtil.timeWindowsDisplay);
            

                        // Starting from FirstPage always means a new schedule, so an earlier
                        // unfinished edit no longer drives the later steps.
                        toModify=false;
                        return mapping.findForward("devices");
                    }
                    else if(scheduleselected.equals("ALLREPORTS")){

                        // In the frontpage Displaying Name for which the report is to be generated
                        request.setAttribute("displayScheduleName",schedulebean.getschedulename());
                        setReportType("2"); //To set the reporttype
                       // Populating TOPN reports
                        Properties svrProps = schedulebean.getReports(request);
                        // getReports returns parallel vectors of report names and their labels
                        // under NameList and DisplayNameList, and the page needs both in the same
                        // order.
                        Vector serverslist =(Vector)svrProps.get("NameList");
                        Vector dispList=(Vector)svrProps.get("DisplayNameList");
                        schedulebean.set("ServersListRep", serverslist);
                        schedulebean.set("ListRepDisplay", dispList);
                        //setting the time period for which the report should be generated
                        updateTimePeriodList(schedulebean);
                        schedulebean.set("timeWindows", ReportUtil.timeWindows);
                        schedulebean.set("timeWindowsDisplay", ReportUtil.timeWindowsDisplay);
                        schedulebean.set("RangeList",schedulebean.getRangeList());
                        //Business View
                        Properties businessViews=OpManagerWebClientUtil.getInstance().getAllBusinessViewList();
                        Properties bvProps=OpManagerWebClientUtil.getInstance().getBVNamesWithDisplayNames(businessViews);
                        if(businessViews.size()> 0){
                            request.setAttribute("showBView", "true");

                            schedulebean.set("bviewList",(String[])bvProps.get("NamesList"));
                            schedulebean.set("bviewDisplayList",(String[])bvProps.get("DisplayNamesList"));
                        }
                        toModify=false;
                        return mapping.findForward("allreports");
                    }
                } //Taking selected reports to the schedule settings page
                else if(requestid.equals("REPTOSET")){
                    request.setAttribute("displayScheduleName",schedulebean.getschedulename());
                    request.setAttribute("devicesorcategory","Selected Reports");
                    // business_Check records whether RepBusinessViews was posted at all, so the
                    // BVIEW comparison is never made on a null value; when BVIEW was posted, the
                    // chosen view is kept for UPDATE.
                    String business_Check = "Selected";
                    if(request.getParameter("RepBusinessViews") == null){
                       business_Check = "notSelected";
                       businessView = false;
                    }
                    if(!business_Check.equalsIgnoreCase("notSelected")  && request.getParameter("RepBusinessViews").equalsIgnoreCase("BVIEW")){
                        businessView =true;
                        String test=request.getParameter("selectedBView");
                        setBusinessView(test);
                    }

                    request.setAttribute("ReportTypeDisplay", ScheduleReportUtil.getInstance().getScheduleNameVsID().get(getReportType()));
                    Vector repVect=new Vector();
                    String g;
                    // ServerListStr holds the report names ticked on the allreports page; each is
                    // copied into repVect, which becomes both the value list and the label list,
                    // and a null array makes the length check throw.
                    String[] repArr=(String[])schedulebean.get("ServerListStr");
                    for(int i=0;i< repArr.length;i++){
                         g=repArr[i];
                        repVect.addElement(repArr[i]);
                    }
                    schedulebean.set("displayList", repVect);
                    schedulebean.set("labelDisplayList",repVect);
                    request.setAttribute("frqType", "Daily");
                    String hourslist[]=schedulebean.getHoursList();
                    schedulebean.set("HoursList",hourslist);
                    String minuteslist[]=schedulebean.getMinutesList();
                    schedulebean.set("MinutesList",minuteslist);

                    // Range, period and window come straight from the posted form and are kept in
                    // the fields for UPDATE.
                    String range=request.getParameter("SelectedRange");
                    String period=request.getParameter("TimePeriodRange");
                    String window=request.getParameter("timeWindow");

                    setRange(range);
                    setTimePeriod(period);
                    setTimeWindow(window);

                    String reportformatlist[]=schedulebean.getReportFormatList();
                    schedulebean.set("ReportFormatList",reportformatlist);
                    String[] DaysList=schedulebean.getDaysList();
                    schedulebean.set("DaysList",DaysList);
                    Vector daysvector=getdaysVector();
                    request.setAttribute("showList",daysvector);
                    Properties p=schedulebean.getDaysSelected();
                    request.setAttribute("daysDisplay",p);
                    Vector monthsvector=getmonthsvector();
                    request.setAttribute("monthList",monthsvector);
                    Properties monthprop=schedulebean.getMonths();
                    request.setAttribute("monthsDisplay",monthprop);

                   /* Code for modify to check the previously selected value */
                    if(toModify){
                        // While editing, the stored schedule's time, frequency, days or months and
                        // delivery settings replace the defaults just set.
                        Properties modProp=schreports.getAllValuesForScheduleName(getScheduleToModify());
                        request.setAttribute("displayScheduleName",getScheduleToModify());
                        request.setAttribute("devicesorcategory","Selected Reports");
                        // Stored hours and minutes are parsed once here; a value that is not a
                        // number throws and the request ends on AFTERUPDATE.
                        String hours=modProp.getProperty("hours");
                        int hoursint=Integer.parseInt(hours);
                        String minutes=modProp.getProperty("minutes");
                        int minutesint=Integer.parseInt(minutes);
                        String frequency=modProp.getProperty("frequency");
                        schedulebean.set("HoursList",hourslist);
                        schedulebean.set("MinutesList",minuteslist);
                        request.setAttribute("frequencyType",frequency);
                        // Only the stored frequency's hour and minute fields get the stored values
                        // and the other two pairs are set to 0; e.g. Weekly at hours 9 and minutes
                        // 30 gives HoursWeekly 9, MinutesWeekly 30 and zeros for Daily and
                        // Monthly.
                        if(frequency.equals("Daily")){
                            schedulebean.set("HoursDaily",new Integer(hoursint));
                            schedulebean.set("MinutesDaily",new Integer(minutesint));
                            schedulebean.set("HoursWeekly",new Integer(0));
                            schedulebean.set("MinutesWeekly",new Integer(0));
                            schedulebean.set("HoursMonthly",new Integer(0));
                            schedulebean.set("MinutesMonthly",new Integer(0));
                            request.setAttribute("frqType", "Daily");
                        }
                        if(frequency.equals("Weekly")){
                            schedulebean.set("HoursWeekly",new Integer(hoursint));
                            schedulebean.set("MinutesWeekly",new Integer(minutesint));
                            schedulebean.set("HoursMonthly",new Integer(0));
                            schedulebean.set("MinutesMonthly",new Integer(0));
                            schedulebean.set("HoursDaily",new Integer(0));
                            schedulebean.set("MinutesDaily",new Integer(0));
                            // weekdays is stored comma-separated, so "Monday,Friday" yields two
                            // names, and selectDays turns them into a checked or empty entry for
                            // each of the seven day labels.
                            String[] weekdays=modProp.getProperty("weekdays").split(",");
                            Properties props=selectDays(weekdays);
                            request.setAttribute("daysDisplay",props);
                            request.setAttribute("frqType", "Weekly");
                        }
                        if(frequency.equals("Monthly")){
                            schedulebean.set("HoursDaily",new Integer(0));
                            schedulebean.set("MinutesDaily",new Integer(0));
                            schedulebean.set("HoursWeekly",new Integer(0));
                            schedulebean.set("MinutesWeekly",new Integer(0));
                            schedulebean.set("HoursMonthly",new Integer(hoursint));
                            schedulebean.set("MinutesMonthly",new Integer(minutesint));
                            // Monthly also restores the ticked months and the day of the month,
                            // parsed from dayString.
                            String[] months=modProp.getProperty("months").split(",");
                            Properties monthsprop=selectmonths(months);
                            request.setAttribute("monthsDisplay",monthsprop);
                            String day=modProp.getProperty("dayString");
                            schedulebean.set("Day",new Integer(day));
                            request.setAttribute("frqType", "Monthly");
                        }
                        String[] fromScheRep=schreports.getReportNames(getScheduleToModify());
                        // Restores format, send type and addresses from the stored record in place
                        // of the PDF default used for new schedules.
                        setFormatAndSendType(modProp,schedulebean);
                        // With no reports selected, fall back to the reports stored for the schedule
                        if(repArr.length == 0){
                            for(int i=0;i<fromScheRep.length;i++){
                                g=fromScheRep[i];
                                repVect.addElement(g);
                            }
                        }
                    }else{
                        // A new schedule starts with PDF preselected as the report format.
                        schedulebean.set("ReportFormatType","PDF");
                    }

                    // Set again after the edit block so the bean holds repVect together with any
                    // stored names the fallback added.
                    schedulebean.set("displayList",repVect);
                    schedulebean.set("labelDisplayList",repVect);


                    return mapping.findForward("schedulesettings");
                }
                //Taking the device selection to the schedule settings or manual page
                else if(requestid.equals("DEVICEOPTION")){
                    // Leaving the devices page: the report type is fixed at 1 and the business
                    // view flag is cleared, to be set again only by the BVIEW option.
                    setReportType("1");
                    businessView=false;
                    // getDeviceOption reads the chosen option from the request; CATEGORY, BVIEW
                    // and MANUAL are handled, and any other value reaches AFTERUPDATE.
                    String deviceOption=schedulebean.getDeviceOption(request);
                    if(deviceOption.equals("CATEGORY")){
                         setDeviceOption("CATEGORY");//Sets the DeviceOption-Used for modify
                        request.setAttribute("displayScheduleName",schedulebean.getschedulename());
                        request.setAttribute("devicesorcategory",NmsUtil.GetString("webclient.admin.reports.selecteddevice"));

                        String selectedCategory=request.getParameter("SelectedCategory");
                        setSelectedCategory(selectedCategory);//Sets the SelectedCategory-Used for modify
                        
                        // getDeviceLists returns the category's devices as names under list and
                        // labels under displayList; the settings page shows the labels, and the
                        // names become the list UPDATE stores.
                        Properties dispProp=DeviceDetailsUtil.getDeviceLists(selectedCategory);

                        Vector displayList=(Vector)dispProp.get("list");
                        Vector labelDisplayList=(Vector)dispProp.get("displayList");
                        schedulebean.set("displayList",displayList);
                        schedulebean.set("labelDisplayList",labelDisplayList);

                        request.setAttribute("ReportTypeDisplay",  ScheduleReportUtil.getInstance().getScheduleNameVsID().get(getReportType()));

                        //Setting the correct format for Schedule frequency
                        String[]  hourslist=schedulebean.getHoursList();
                        schedulebean.set("HoursList",hourslist);
                        String[] minuteslist=schedulebean.getMinutesList();
                        schedulebean.set("MinutesList",minuteslist);
                        String[] reportformatlist=schedulebean.getReportFormatList();
                        schedulebean.set("ReportFormatList",reportformatlist);
                        String[] DaysList=schedulebean.getDaysList();
                        schedulebean.set("DaysList",DaysList);
                        request.setAttribute("frqType", "Daily");
                        Properties p=schedulebean.getDaysSelected();
                        Vector daysvector=getdaysVector();
                        request.setAttribute("showList",daysvector);
                        request.setAttribute("daysDisplay",p);
                        Vector monthsvector=getmonthsvector();
                        request.setAttribute("monthList",monthsvector);
                        Properties monthprop=schedulebean.getMonths();
                        request.setAttribute("monthsDisplay",monthprop);

                        // Period and window are saved for UPDATE before the edit block, so they
                        // come from this request even while editing.
                        String availPeriod=request.getParameter("periodSelect");
                        setAvailabilityPeriod(availPeriod);
                        String timeWin=request.getParameter("timeWindow");
                        setTimeWindow(timeWin);

                     // Same prefill as in REPTOSET: the stored time, frequency, days or months and
                     // delivery settings replace the defaults set above.
                     if(toModify){ /* For modifying the various Devices availability report schedules */

                        Properties modProp=schreports.getAllValuesForScheduleName(getScheduleToModify());

                        request.setAttribute("displayScheduleName",modProp.getProperty("ScheduleName"));
                        request.setAttribute("devicesorcategory",NmsUtil.GetString("webclient.admin.reports.selecteddevice"));

                        String hours=modProp.getProperty("hours");
                        int hoursint=Integer.parseInt(hours);
                        String minutes=modProp.getProperty("minutes");
                        int minutesint=Integer.parseInt(minutes);
                        String frequency=modProp.getProperty("frequency");
                        schedulebean.set("HoursList",hourslist);
                        schedulebean.set("MinutesList",minuteslist);
                        request.setAttribute("frequencyType",frequency);

                        if(frequency.equals("Daily")){
                            schedulebean.set("HoursDaily",new Integer(hoursint));
                            schedulebean.set("MinutesDaily",new Integer(minutesint));
                            schedulebean.set("HoursWeekly",new Integer(0));
                            schedulebean.set("MinutesWeekly",new Integer(0));
                            schedulebean.set("HoursMonthly",new Integer(0));
                            schedulebean.set("MinutesMonthly",new Integer(0));
                            request.setAttribute("frqType", "Daily");
                        }
                        if(frequency.equals("Weekly")){
                            schedulebean.set("HoursWeekly",new Integer(hoursint));
                            schedulebean.set("MinutesWeekly",new Integer(minutesint));
                            schedulebean.set("HoursMonthly",new Integer(0));
                            schedulebean.set("MinutesMonthly",new Integer(0));
                            schedulebean.set("HoursDaily",new Integer(0));
                            schedulebean.set("MinutesDaily",new Integer(0));

                            request.setAttribute("frqType", "Weekly");
                            String[] weekdays=modProp.getProperty("weekdays").split(",");
                            Properties props=selectDays(weekdays);
                            request.setAttribute("daysDisplay",props);
                        }
                        if(frequency.equals("Monthly")){
                            schedulebean.set("HoursDaily",new Integer(0));
                            schedulebean.set("MinutesDaily",new Integer(0));
                            schedulebean.set("HoursWeekly",new Integer(0));
                            schedulebean.set("MinutesWeekly",new Integer(0));
                            schedulebean.set("HoursMonthly",new Integer(hoursint));
                            schedulebean.set("MinutesMonthly",new Integer(minutesint));

                            String day=modProp.getProperty("dayString");
                            schedulebean.set("Day",new Integer(day));

                            request.setAttribute("frqType", "Monthly");

                            String[] months=modProp.getProperty("months").split(",");
                            Properties monthsprop=selectmonths(months);
                            request.setAttribute("monthsDisplay",monthsprop);
                        }
                        String[] fromScheRep=schreports.getReportNames(getScheduleToModify());
                        setFormatAndSendType(modProp,schedulebean);
                       }
                        else{
                            // A new category-based schedule starts with PDF preselected.
                            schedulebean.set("ReportFormatType","PDF");
                        }
                        return mapping.findForward("schedulesettings");
                    }
                    else if(deviceOption.equals("BVIEW")){
                        businessView =true;
                        setDeviceOption("BVIEW");//Sets the DeviceOption-Used for modify
                        request.setAttribute("displayScheduleName",schedulebean.getschedulename());

                        String businessview=request.getParameter("selectedBView");
                        setBusinessView(businessview);//Sets the businessview-Used for modify

                        // The view's devices serve as both names and labels, so the same vector is
                        // set for displayList and labelDisplayList.
                        Vector devices=DeviceDetailsUtil.getDevicesInBusinessView(businessview);
                        schedulebean.set("displayList",devices);
                        schedulebean.set("labelDisplayList",devices);
                        String hourslist[]=schedulebean.getHoursList();
                        schedulebean.set("HoursList",hourslist);
                        String minuteslist[]=schedulebean.getMinutesList();
                        schedulebean.set("MinutesList",minuteslist);
                        String reportformatlist[]=schedulebean.getReportFormatList();
                        schedulebean.set("ReportFormatList",reportformatlist);
                        String[] DaysList=schedulebean.getDaysList();
                        schedulebean.set("DaysList",DaysList);
                        request.setAttribute("ReportTypeDisplay",  ScheduleReportUtil.getInstance().getScheduleNameVsID().get(getReportType()));
                        request.setAttribute("frqType", "Daily");
                        Properties p=schedulebean.getDaysSelected();
                        request.setAttribute("daysDisplay",p);

                        Vector daysvector=getdaysVector();
                        request.setAttribute("showList",daysvector);
                        Vector monthsvector=getmonthsvector();
                        request.setAttribute("monthList",monthsvector);
                        Properties monthprop=schedulebean.getMonths();
                        request.setAttribute("monthsDisplay",monthprop);

                        String availPeriod=request.getParameter("periodSelect");
                        setAvailabilityPeriod(availPeriod);
                        String timeWin=request.getParameter("timeWindow");
                        setTimeWindow(timeWin);

                     // Same prefill as in the CATEGORY branch, now for a schedule built on a
                     // business view.
                     if(toModify){

                        Properties modProp=schreports.getAllValuesForScheduleName(getScheduleToModify());

                        request.setAttribute("displayScheduleName",modProp.getProperty("ScheduleName"));
                        request.setAttribute("devicesorcategory",NmsUtil.GetString("webclient.admin.reports.selecteddevice"));

                        String hours=modProp.getProperty("hours");
                        int hoursint=Integer.parseInt(hours);
                        String minutes=modProp.getProperty("minutes");
                        int minutesint=Integer.parseInt(minutes);
                        String frequency=modProp.getProperty("frequency");
                        schedulebean.set("HoursList",hourslist);
                        schedulebean.set("MinutesList",minuteslist);
                        request.setAttribute("frequencyType",frequency);

                        if(frequency.equals("Daily")){
                            schedulebean.set("HoursDaily",new Integer(hoursint));
                            schedulebean.set("MinutesDaily",new Integer(minutesint));
                            schedulebean.set("HoursWeekly",new Integer(0));
                            schedulebean.set("MinutesWeekly",new Integer(0));
                            schedulebean.set("HoursMonthly",new Integer(0));
                            schedulebean.set("MinutesMonthly",new Integer(0));
                            request.setAttribute("frqType", "Daily");
                        }
                        if(frequency.equals("Weekly")){
                            schedulebean.set("HoursWeekly",new Integer(hoursint));
                            schedulebean.set("MinutesWeekly",new Integer(minutesint));
                            schedulebean.set("HoursMonthly",new Integer(0));
                            schedulebean.set("MinutesMonthly",new Integer(0));
                            schedulebean.set("HoursDaily",new Integer(0));
                            schedulebean.set("MinutesDaily",new Integer(0));

                            request.setAttribute("frqType", "Weekly");
                            String[] weekdays=modProp.getProperty("weekdays").split(",");
                            Properties props=selectDays(weekdays);
                            request.setAttribute("daysDisplay",props);
                        }
                        if(frequency.equals("Monthly")){
                            schedulebean.set("HoursDaily",new Integer(0));
                            schedulebean.set("MinutesDaily",new Integer(0));
                            schedulebean.set("HoursWeekly",new Integer(0));
                            schedulebean.set("MinutesWeekly",new Integer(0));
                            schedulebean.set("HoursMonthly",new Integer(hoursint));
                            schedulebean.set("MinutesMonthly",new Integer(minutesint));

                            request.setAttribute("frqType", "Monthly");

                            String[] months=modProp.getProperty("months").split(",");
                            Properties monthsprop=selectmonths(months);
                            request.setAttribute("monthsDisplay",monthsprop);

                            String day=modProp.getProperty("dayString");
                            schedulebean.set("Day",new Integer(day));
                        }
                        String[] fromScheRep=schreports.getReportNames(getScheduleToModify());
                        setFormatAndSendType(modProp,schedulebean);
                       }
                        else{
                            schedulebean.set("ReportFormatType","PDF");
                        }
                        return mapping.findForward("schedulesettings");
                    }
                    else if(deviceOption.equals("MANUAL")) {
                        // Manual picking first opens the manual page; the add and remove buttons
                        // return to it, and TOSCHSETT moves on to the settings page.
                        String availPeriod=request.getParameter("periodSelect");
                        setAvailabilityPeriod(availPeriod);
                        String timeWin=request.getParameter("timeWindow");
                        setTimeWindow(timeWin);

                            setDeviceOption("MANUAL");//Sets the DeviceOption-Used for modify
                            // populateList fills the bean's device list; while editing, the stored
                            // selection is loaded into the bean after it.
                            schedulebean.populateList();
                        if(toModify){
                            Properties prpo=schreports.getAllValuesForScheduleName(getScheduleToModify());
                           String manualDevices=prpo.getProperty("deviceNames");

                           // deviceNames is a comma-separated string whose parts are added in
                           // reverse, e.g. "a,b,c" becomes [c, b, a]. The label list gets a
                           // shallow copy so the two Vectors can change apart, and a schedule
                           // without deviceNames leaves the bean's selection as it was.
                           if(manualDevices!=null){
                               String[] test=manualDevices.split(",");
                               Vector selectedListmod = new Vector();
                               for(int i=test.length-1; i>=0; i--){
                                 selectedListmod.add(test[i]);
                               }
                              schedulebean.set("selectedList", selectedListmod);
                              schedulebean.set("selectedDisplayList", selectedListmod.clone());
                           }
                        }

                        return mapping.findForward("manualPage");
                    }
                }
                 // Taking manually selected devices to the schedule settings page
                else if(requestid.equals("TOSCHSETT")){
                    // After manual picking, the bean's selectedList and selectedDisplayList become
                    // the value and label lists of the settings page.
                    request.setAttribute("displayScheduleName",schedulebean.getschedulename());
                    request.setAttribute("devicesorcategory",NmsUtil.GetString("webclient.admin.reports.selecteddevice"));
                    request.getParameterValues("selectedListStr");
                    Vector dispvec=(Vector)schedulebean.get("selectedList");
                    schedulebean.set("displayList",dispvec);
                    Vector displabelvec=(Vector)schedulebean.get("selectedDisplayList");
                    schedulebean.set("labelDisplayList",displabelvec);

                    request.setAttribute("ReportTypeDisplay", ScheduleReportUtil.getInstance().getScheduleNameVsID().get(getReportType()));
                    request.setAttribute("frqType", "Daily");
                    String[]  hourslist=schedulebean.getHoursList();
                    schedulebean.set("HoursList",hourslist);
                    String[] minuteslist=schedulebean.getMinutesList();
                    schedulebean.set("MinutesList",minuteslist);
                    String[] reportformatlist=schedulebean.getReportFormatList();
                    schedulebean.set("ReportFormatList",reportformatlist);
                    String[] DaysList=schedulebean.getDaysList();
                    schedulebean.set("DaysList",DaysList);

                    Properties p=schedulebean.getDaysSelected();
                    Vector daysvector=getdaysVector();
                    request.setAttribute("showList",daysvector);
                    request.setAttribute("daysDisplay",p);

                    Vector monthsvector=getmonthsvector();
                    request.setAttribute("monthList",monthsvector);
                    Properties monthprop=schedulebean.getMonths();
                    request.setAttribute("monthsDisplay",monthprop);

                    // Newlines in both mail texts are replaced by %0A, the percent-encoded form of
                    // a newline, before they go on the request.
                    request.setAttribute("publishMailMsg",NmsUtil.GetString("webclient.admin.schedulerep.mailmes4").replaceAll("\n", "%0A"));
                    request.setAttribute("attachMailMsg",NmsUtil.GetString("webclient.admin.schedulerep.mailmes5").replaceAll("\n", "%0A"));

                    if(toModify){  /* For modifying an existing schedule */
                        // Same prefill as in the other settings steps, applied to a manually
                        // picked device list.
                        Properties modProp=schreports.getAllValuesForScheduleName(getScheduleToModify());

                        request.setAttribute("displayScheduleName",modProp.getProperty("ScheduleName"));
                        request.setAttribute("devicesorcategory",NmsUtil.GetString("webclient.admin.reports.selecteddevice"));

                        String hours=modProp.getProperty("hours");
                        int hoursint=Integer.parseInt(hours);
                        String minutes=modProp.getProperty("minutes");
                        int minutesint=Integer.parseInt(minutes);
                        String frequency=modProp.getProperty("frequency");
                        schedulebean.set("HoursList",hourslist);
                        schedulebean.set("MinutesList",minuteslist);
                        request.setAttribute("frequencyType",frequency);

                        if(frequency.equals("Daily")){
                            schedulebean.set("HoursDaily",new Integer(hoursint));
                            schedulebean.set("MinutesDaily",new Integer(minutesint));
                            schedulebean.set("HoursWeekly",new Integer(0));
                            schedulebean.set("MinutesWeekly",new Integer(0));
                            schedulebean.set("HoursMonthly",new Integer(0));
                            schedulebean.set("MinutesMonthly",new Integer(0));
                            request.setAttribute("frqType", "Daily");
                        }
                        if(frequency.equals("Weekly")){
                            schedulebean.set("HoursWeekly",new Integer(hoursint));
                            schedulebean.set("MinutesWeekly",new Integer(minutesint));
                            schedulebean.set("HoursMonthly",new Integer(0));
                            schedulebean.set("MinutesMonthly",new Integer(0));
                            schedulebean.set("HoursDaily",new Integer(0));
                            schedulebean.set("MinutesDaily",new Integer(0));

                            request.setAttribute("frqType", "Weekly");
                            String[] weekdays=modProp.getProperty("weekdays").split(",");
                            Properties props=selectDays(weekdays);
                            request.setAttribute("daysDisplay",props);
                        }
                        if(frequency.equals("Monthly")){
                            schedulebean.set("HoursDaily",new Integer(0));
                            schedulebean.set("MinutesDaily",new Integer(0));
                            schedulebean.set("HoursWeekly",new Integer(0));
                            schedulebean.set("MinutesWeekly",new Integer(0));
                            schedulebean.set("HoursMonthly",new Integer(hoursint));
                            schedulebean.set("MinutesMonthly",new Integer(minutesint));

                            String day=modProp.getProperty("dayString");
                            schedulebean.set("Day",new Integer(day));

                            request.setAttribute("frqType", "Monthly");

                            String[] months=modProp.getProperty("months").split(",");
                            Properties monthsprop=selectmonths(months);
                            request.setAttribute("monthsDisplay",monthsprop);
                        }
                        String[] fromScheRep=schreports.getReportNames(getScheduleToModify());
                        setFormatAndSendType(modProp, schedulebean);
                    } else {
                        schedulebean.set("ReportFormatType","PDF");
                    }
                    return mapping.findForward("schedulesettings");
                }
                else if(requestid.equalsIgnoreCase("showSchedules")) {
                    // The same list of stored schedules as after enable, disable or delete, but
                    // without changing anything and shown on displaySchedules.
                    Vector v=schreports.getScheduleReportTable();
                    request.setAttribute("list",v);
                    if(v.size()>=10){
                        request.setAttribute("show","true");}
                    return mapping.findForward("displaySchedules");
                }
                else if(requestid.equals("UPDATE")){

                   // Saves the schedule from the fields gathered by earlier steps, so TOLASTPAGE
                   // must have run in this session first; Properties is a Hashtable and rejects
                   // null values, which is why the optional entries below are checked before they
                   // are set.
                   Properties prop=new Properties();

                   // Name and kind come from the bean for a new schedule; the edit block below
                   // replaces both with the stored name and type.
                   prop.setProperty("scheduleName",schedulebean.getschedulename());
                   prop.setProperty("scheduleSelected",schedulebean.getScheduleSelected());
                   prop.setProperty("reportType",getReportType());
                   // Type 1 adds the device option, the availability period and the time window.
                   if(getReportType().equals("1")){
                   prop.setProperty("DeviceOption",getDeviceOption());
                   prop.setProperty("availPeriod",getAvailabilityPeriod());
                   prop.setProperty("TimeWindow", getTimeWindow());
                   // The category is stored only when devices were chosen by category
                   if(getDeviceOption().equals("CATEGORY")){
                   prop.setProperty("selectedCategory",getSelectedCategory());}
                   }
                   prop.setProperty("reportFormat",getReportFormat());
                   prop.setProperty("sendtype",getsendtype());
                   // Checking the Modification status
                   if(toModify){
                   Properties modprop=schreports.getAllValuesForScheduleName(getScheduleToModify());
                   prop.setProperty("scheduleName",getScheduleToModify());
                   prop.setProperty("scheduleSelected",modprop.getProperty("scheduleType"));}
                   prop.setProperty("scheduleFrequency",getScheduleFrequency());

                   // isBusinessView defaults to false, and BusinessView is added only when the
                   // flag was set by REPTOSET or DEVICEOPTION.
                   prop.setProperty("isBusinessView", "false");
                   if(businessView)
                   { prop.setProperty("isBusinessView", "true");
                     prop.setProperty("BusinessView",getBusinessView());}

                   if(getEmailAddresses()!=null)
                     prop.setProperty("emailIDs",getEmailAddresses());
                   if(schedulebean.get("mailSubject")!=null)
                       prop.setProperty("mailSubject",(String)schedulebean.get("mailSubject"));
                   if(schedulebean.get("mailMsg")!=null)
                       prop.setProperty("mailMsg",(String)schedulebean.get("mailMsg"));
                   if(getPublishmailAddresses()!=null)
                     prop.setProperty("publishIds",getPublishmailAddresses());
                   // Days, months and day of month are stored for every frequency; after
                   // TOLASTPAGE the weekday and month strings are empty unless that frequency was
                   // chosen.
                   prop.setProperty("dayOfTheWeek",getWeekdays());
                   prop.setProperty("monthOfTheYear",getMonths());
                   prop.setProperty("dayOfTheMonth",getDay());
                   prop.setProperty("hours",getHours());
                   prop.setProperty("minutes",getMinutes());
                   // Range, period and window apply only to selected-reports schedules.
                   if(getReportType().equalsIgnoreCase("2")){
                       prop.setProperty("Range",getRange());
                       prop.setProperty("TimePeriod",getTimePeriod());
                       prop.setProperty("TimeWindow",getTimeWindow());
                   }
                       // For types 1 and 2 the chosen devices or reports are copied in order into
                       // an ArrayList and toModify is passed on; any other type is reached only
                       // through MODIFY, so it gets an empty list with the modify flag true. Each
                       // path clears toModify afterwards so the next pass starts as a new
                       // schedule.
                       if(getReportType().equalsIgnoreCase("1")){
                         Vector v=getdisplayList();
                         ArrayList deviceArrayList=new ArrayList();
                         for(int i=0;i< v.size();i++){
			      deviceArrayList.add(i,v.get(i));
                              }
                         prop.setProperty("reportType","1");
                         schreports.update(prop ,deviceArrayList,toModify);
                         toModify=false;
                       }

                       else if(getReportType().equalsIgnoreCase("2")){
                           Vector repVector=getdisplayList();
                           ArrayList deviceArrayList=new ArrayList();
                           for(int i=0;i< repVector.size();i++){
			      deviceArrayList.add(i,repVector.get(i));
                              }
                           prop.setProperty("reportType","2");
                           schreports.update(prop ,deviceArrayList,toModify);
                           toModify=false;
                       } else {
                           prop.setProperty("reportType",getReportType());
                           ArrayList deviceArrayList=new ArrayList();
                           schreports.update(prop ,deviceArrayList,true);
                           toModify=false;
                       }
                   return mapping.findForward("AFTERUPDATE");
                } // Displayingfinalpage
                else if(requestid.equals("TOLASTPAGE")){
                    // Builds the summary page from the settings page and stores its answers in the
                    // fields UPDATE reads; while editing, the stored name replaces the bean's name
                    // in the heading.
                    request.setAttribute("displayScheduleName",schedulebean.getschedulename());
                    if(toModify)
                    request.setAttribute("displayScheduleName",getScheduleToModify());
                    request.setAttribute("ReportTypeDisplay",  ScheduleReportUtil.getInstance().getScheduleNameVsID().get(getReportType()));
                    String[] dayselected=request.getParameterValues("daysSelected");
                     // Weekdays are joined with commas and the trailing comma dropped, e.g. Monday
                     // and Friday give "Monday,Friday"; the string is reset first, so it stays
                     // empty unless frequencyType is Weekly and a day was ticked. A missing
                     // frequencyType throws here.
                     dayselectedstring="";
                    if(request.getParameter("frequencyType").equals("Weekly")){
                    for(int i=0;dayselected!=null && i<dayselected.length;i++){
                    dayselectedstring=dayselectedstring+dayselected[i];
                    dayselectedstring=dayselectedstring+",";
                    }
                    if(dayselectedstring.endsWith(",")){
                    int t=dayselectedstring.length()-1;
                    dayselectedstring=dayselectedstring.substring(0, t);
                    setWeekdays(dayselectedstring);}
                    }  String[] monthSelected=request.getParameterValues("monthsSelected");
                    // The same joining for months, only when frequencyType is Monthly; e.g.
                    // January and July give "January,July".
                    monthselectedstring="";
                    if(request.getParameter("frequencyType").equals("Monthly")){
                    for(int i=0;monthSelected!=null && i< monthSelected.length;i++){
                    monthselectedstring=monthselectedstring+monthSelected[i];
                    monthselectedstring=monthselectedstring+",";
                               }
                    if(monthselectedstring.endsWith(",")){
                    int t=monthselectedstring.length()-1;
                    monthselectedstring=monthselectedstring.substring(0, t);
                    setMonths(monthselectedstring);}
                    }
                    // getsendtype and getreportformattype read the choices from the request; a
                    // format starting with neither PDF nor XLS leaves reportFormat at its earlier
                    // value.
                    String sendtype=schedulebean.getsendtype(request);
                     setsendtype(sendtype); //Set the type of sending mails
                    String reportFormatType=schedulebean.getreportformattype(request);
                    setreportFormatType(reportFormatType);//Set the format of report to be used.
                    if(reportFormatType.startsWith("PDF")){
                    setReportFormat(NmsUtil.GetString("webclient.admin.schedulereports.pdfformat"));}
                    else if( reportFormatType.startsWith("XLS")){
                    setReportFormat(NmsUtil.GetString("webclient.admin.schedulereports.xlsformat"));
                   }request.setAttribute("reportformatDisplay",getReportFormat());
                   // Only the chosen delivery's address is read from the request, stored in its
                   // field and shown on the page.
                   if(sendtype.equals("EMAIL")){
                       request.setAttribute("sendType",NmsUtil.GetString("webclient.admin.schedulereports.emaildetails"));
                       String emailAddresses=request.getParameter("Emailto");
                       setEmailAddress(emailAddresses);
                       request.setAttribute("emailDisplay",emailAddresses);
                       request.setAttribute("showType",emailAddresses); }
                   else if (sendtype.equals("PUBLISH")){
                       request.setAttribute("sendType",NmsUtil.GetString("webclient.admin.schedulereports.publishdetails")) ;
                       String publishmailAddresses=request.getParameter("Publishto");
                       setPublishmailAddress(publishmailAddresses);
                       request.setAttribute("emailDisplay", publishmailAddresses);
                       request.setAttribute("showType",publishmailAddresses);
                   }
                   // parseInt needs reportType to be set. Types 2 and 1 only change the label,
                   // while other types load the stored schedule named by scheduleToModify to
                   // describe what it covers.
                   int reportType = Integer.parseInt(getReportType());
                   if(reportType == 2)
                   {
                     request.setAttribute("displaySelect",NmsUtil.GetString("webclient.admin.schedulereports.selectedreports"));
                   }
                   else if(reportType == 1)
                   {
                     request.setAttribute("displaySelect",NmsUtil.GetString("webclient.admin.reports.selecteddevice"));
                   }
                   else{
                       String deviceColumnName = null;
                       Properties prop = schreports.getAllValuesForScheduleName(getScheduleToModify());
                       //To check if availability reports schedule is from Device Tab=false, FROM BV tab=true
                       if ((reportType == 3) && (prop.getProperty("dataType") != null)) {
                           // A stored view of "All" shows the localized all-devices text, and any
                           // other name is shown with its last three characters dropped, e.g. a
                           // ten-character name shows its first seven. The category falls back to
                           // the same all-devices text when none is stored.
                           if(prop.getProperty("businessView") != null){
                                if (prop.getProperty("businessView").equalsIgnoreCase("All")) {
                                    request.setAttribute("bview", NmsUtil.GetString("webclient.reports.bv.alldev"));
                                } else {
                                    request.setAttribute("bview", prop.getProperty("businessView").substring(0, prop.getProperty("businessView").length() - 3));
                                }
                           }
                           String category = (prop.getProperty("categoryToSet")!=null)?prop.getProperty("categoryToSet"):NmsUtil.GetString("webclient.reports.bv.alldev");
                           request.setAttribute("category", category);
                           request.setAttribute("dataType", ScheduleReportUtil.getInstance().getAvailabilityDataTypeVsID().get(prop.getProperty("dataType")));
                       } else {
                           // Otherwise the device column heading depends on the type: one for 3 or
                           // 8, one for 6 or 9, and the generic device name for the rest; 6, 9 and
                           // the rest also pass graphNames.
                           request.setAttribute("showGraph", "true");
                            if(reportType == 3 || reportType == 8){
                               deviceColumnName = NmsUtil.GetString("webclient.admin.schedulereports.deviceurlname");
                           }
                           else if(reportType == 6 || reportType == 9) {
                               deviceColumnName = NmsUtil.GetString("webclient.admin.schedulereports.intfportname");
                               request.setAttribute("graphNames",schedulebean.get("graphNames"));
                           }
                           else {
                               deviceColumnName = NmsUtil.GetString("webclient.reports.tags.DeviceName");
                               request.setAttribute("graphNames",schedulebean.get("graphNames"));
                           }
                       }
                       request.setAttribute("deviceNames",schedulebean.get("deviceNames"));
                       request.setAttribute("deviceColumnName",deviceColumnName);
                       // From here on scheduleselected holds the numeric report type string, not
                       // one of the two kind names.
                       schedulebean.set("scheduleselected",getReportType());
                   }
                     // The bean's displayList from the earlier step becomes the final list shown
                     // and the field that UPDATE converts.
                     Vector v=(Vector)schedulebean.get("displayList");

                     schedulebean.set("displayFinalList",v);
                     setDisplayList(v);
                   // Hours, minutes and the summary text come from the fields of the chosen
                   // frequency; e.g. Weekly with days "Monday,Friday", HoursWeekly 9 and
                   // MinutesWeekly 30 fills the weekly message with {0} "Monday,Friday", {1} "9"
                   // and {2} "30".
                   setScheduleFrequency(request.getParameter("frequencyType"));
                   if(request.getParameter("frequencyType").equals("Daily")){
		   Hours=request.getParameter("HoursDaily");
		   setHours(Hours);
                   Minutes=request.getParameter("MinutesDaily");
                   setMinutes(Minutes);
                   Object[] args = { Hours, Minutes};
                   String displayMessage=MessageFormat.format(NmsUtil.GetString("webclient.admin.reports.daily"),args);
                   request.setAttribute("displayMessage",displayMessage);

                   }if(request.getParameter("frequencyType").equals("Weekly")){
		   Hours=request.getParameter("HoursWeekly");
                   setHours(Hours);
		   Minutes=request.getParameter("MinutesWeekly");
		   setMinutes(Minutes);
                   Object[] args = {dayselectedstring, Hours, Minutes};
                   String displayMessage=MessageFormat.format(NmsUtil.GetString("webclient.admin.reports.weeklygenerate"),args);
                   request.setAttribute("displayMessage",displayMessage);}
                   if(request.getParameter("frequencyType").equals("Monthly")){
                   Hours=request.getParameter("HoursMonthly");
		   setHours(Hours);
		   Minutes=request.getParameter("MinutesMonthly");
                   setMinutes(Minutes);
                   // Only a Monthly frequency replaces the day field; the other frequencies keep
                   // its earlier value.
                   this.day=request.getParameter("Day");
                   setDay(day);
                   Object[] args = {monthselectedstring,  Hours, Minutes };
                   String displayMessage=MessageFormat.format(NmsUtil.GetString("webclient.admin.reports.monthlygenerate"),args);
                   request.setAttribute("displayMessage",displayMessage);
                   }
                   return mapping.findForward("finalPage");
                }

               }
        catch(Exception ex){
            ex.printStackTrace();
        }
        // Reached after any caught exception and by a request whose branch returns no forward,
        // such as an unknown requestid.
        return mapping.findForward("AFTERUPDATE");
    }

    /**
     * Copies a stored schedule's format and delivery into the fields and the bean. modprop must
     * hold ReportFormatType and sendType, or startsWith or equals throws. PDF puts the mails into
     * Emailto and a single space into Publishto and XLS does the reverse; a sendType of Email or
     * Publish then also stores that address in the field UPDATE saves, and any other value leaves
     * those fields unchanged.
     */
    public void setFormatAndSendType(Properties modprop, ScheduleBean schedulebean){
        //To check for the Reportformat type
                        String reportFormatType=modprop.getProperty("ReportFormatType");
                        //Setting the Report Format
                        setreportFormatType(reportFormatType);
                        //Setting the correct format for Report Format
                        if(reportFormatType.startsWith("PDF")){
                            setReportFormat("PDF (.pdf, Portable Document Format)");
                            schedulebean.set("Emailto",modprop.getProperty("mails"));
                            schedulebean.set("Publishto", " ");
                            schedulebean.set("ReportFormatType", "PDF");
                        }else if(reportFormatType.startsWith("XLS")){
                            setReportFormat("XLS (.xls, Excel Spreadsheet)");
                            schedulebean.set("Publishto",modprop.getProperty("publishmails"));
                            schedulebean.set("Emailto", " ");
                            schedulebean.set("ReportFormatType", "XLS");
                        }
                        String sendType=modprop.getProperty("sendType");
                        if(sendType.equals("Email")){
                            setEmailAddress(modprop.getProperty("mails"));
                            schedulebean.set("Emailto",modprop.getProperty("mails"));
                            schedulebean.set("Sendtype", "EMAIL");
                        }
                        else if(sendType.equals("Publish")){
                         setPublishmailAddress(modprop.getProperty("publishmails"));
                         schedulebean.set("Publishto",modprop.getProperty("publishmails"));
                        schedulebean.set("Sendtype", "PUBLISH");
                        }
    }
    //Method getting the set of schedules
    private Vector Schedulevector(String namearr[], String dispnamearr[]){
               // Pairs each name with the label at the same index, one single-entry Properties per
               // pair and in order; dispnamearr must be at least as long as namearr, or the index
               // runs past its end.
               Vector v=new Vector();
               int count=0;
               int len=namearr.length;
               for(int i=0;i<len;i++){
                   Properties p=new Properties();
                   p.setProperty(namearr[i], dispnamearr[i]);
                   v.add(count,p);
                   count++;
               }
           return v;
    }
    //Returns the set of email addresses after tokenising
    public Vector getEmailAddresses(String emailAdd){
        // Splits on commas and skips empty pieces as StringTokenizer does, e.g. "a,,b" gives [a,
        // b]; spaces around names are kept. Returns null for null input and an empty Vector for an
        // empty string.
        Vector email=new Vector();
        if(emailAdd!=null){
        StringTokenizer stk=new StringTokenizer(emailAdd,",");
        while(stk.hasMoreElements()){
            String tok=(String)stk.nextElement();
            email.add(tok);
        }
        return email;
        }
        return null;
    }
    //Changes the vector to a string array
    public String[] vectorToStringArray(Vector v){
        // Returns null for null input; each element must be a String or the cast throws
        // ClassCastException.
        if(v!=null){
        String[] str=new String[v.size()];
        for(int i=0;i<v.size();i++){
            str[i]=(String)v.get(i);
        }
        return str;}
        return null;
    }

     public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getHours() {
        return Hours;
    }

    public void setHours(String Hours) {
        this.Hours = Hours;
    }

    public String getMinutes() {
        return Minutes;
    }

    public void setMinutes(String Minutes) {
        this.Minutes = Minutes;
    }

    public String getWeekdays() {
        return dayselectedstring;
    }

    public void setWeekdays(String dayselectedstring) {
        this.dayselectedstring = dayselectedstring;
    }
     public String getMonths() {
        return monthselectedstring;
    }

    public void setMonths(String monthselectedstring) {
        this.monthselectedstring = monthselectedstring;
    }
     public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day= day;
    }

    /**
     * Unlike the overload above, this returns the stored comma-separated string as is.
     */
    public String getEmailAddresses() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPublishmailAddresses() {
        return publishAddress;
    }

    public void setPublishmailAddress(String publishAddress) {
        this.publishAddress = publishAddress;
    }

    public String getReportFormat() {
        return reportFormat;
    }

    public void setReportFormat(String reportFormat) {
        this.reportFormat = reportFormat;
    }

    public String getScheduleFrequency() {
        return scheduleFrequency;
    }

    public void setScheduleFrequency(String scheduleFrequency) {
        this.scheduleFrequency = scheduleFrequency;
    }
    //Returns display item list

    public Vector getdisplayList() {
        return displayList;
    }
    //Sets display item list

    public void setDisplayList(Vector displayList) {
       this.displayList = displayList;
    }
    //Returns the range selected

    public String getRange() {
        return range;
    }
    //Sets the range selected

    public void setRange(String range) {
        this.range = range;
    }
    //Returns the time period
    public String getTimePeriod() {
        return timePeriod;
    }
    //Sets the Time period
    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }
     /**
     * @return Returns the timeWindow.
     */
    public String getTimeWindow() {
        return timeWindow;
    }
    /**
     * @param timeWindow The timeWindow to set.
     */
    public void setTimeWindow(String timeWindow) {
        this.timeWindow = timeWindow;
    }

    //Returns the business view
    public String getBusinessView() {
        return Businessview;
    }
    //Sets the business view
    public void setBusinessView(String Businessview) {
       this.Businessview = Businessview;
    }
    //Returns the Schedule to be modified
    public String getScheduleToModify() {
        return scheduleToModify;
    }
     //Sets the Schedule to be modified
    public void setScheduleToModify(String scheduleToModify) {
        this.scheduleToModify = scheduleToModify;
    }
    //Returns the Device Option
    public String getDeviceOption() {
        return DeviceOption;
    }
    //Sets the Device Option
    public void setDeviceOption(String DeviceOption) {
        this.DeviceOption = DeviceOption;
    }
    //Returns the Selected Category

    public String getSelectedCategory() {
        return SelectedCategory;
    }
    //Sets the selected category

    public void setSelectedCategory(String SelectedCategory) {
        this.SelectedCategory = SelectedCategory;
    }
    public String getsendtype() {
        return sendtype;
    }

    public void setsendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public void setreportFormatType(String reportFormatType) {
        this.reportFormatType= reportFormatType;
    }
    //Gives the type of Availability report,period against which the report was scheduled to be generated
     public String getAvailabilityPeriod() {
        return availabilityPeriod;
    }
     //Sets the  type of Availability report,period against which the report was scheduled to be generated
    public void setAvailabilityPeriod(String availabilityPeriod) {
        this.availabilityPeriod = availabilityPeriod;
    }
    public String getSchedulemodType() {
        return SchedulemodType;
    }
    public void setSchedulemodType(String SchedulemodType) {
        this.SchedulemodType = SchedulemodType;
    }
     /**
      * Expects Long keys 0 to size-1 and returns their values in key order, e.g. {0=Mon, 1=Tue}
      * gives [Mon, Tue]; a missing or non-Long key makes get return null and toString throw.
      */
     public String[] getPropertiesAsStringArray(Properties props){
        String[] daysel=new String[props.size()];
        for(int i=0;i<props.size();i++){
            daysel[i]=props.get(new Long(i)).toString();
        }
        return daysel;
    }
    /**
     * Maps every localized month name to "checked" or an empty string, depending on an exact,
     * case-sensitive match in months; e.g. months [January] checks only January. Stored names
     * match only when they equal the localized text, and the result is looked up by name, not by
     * order.
     */
    public Properties selectmonths(String[] months){
            String[] allmonths={ NmsUtil.GetString("webclient.admin.scheduledt.january"),NmsUtil.GetString("webclient.admin.scheduledt.february"),NmsUtil.GetString("webclient.admin.scheduledt.march"),NmsUtil.GetString("webclient.admin.scheduledt.april"),NmsUtil.GetString("webclient.admin.scheduledt.may"),NmsUtil.GetString("webclient.admin.scheduledt.june"),NmsUtil.GetString("webclient.admin.scheduledt.july"),NmsUtil.GetString("webclient.admin.scheduledt.august"),NmsUtil.GetString("webclient.admin.scheduledt.september"),NmsUtil.GetString("webclient.admin.scheduledt.october"),NmsUtil.GetString("webclient.admin.scheduledt.november"),NmsUtil.GetString("webclient.admin.scheduledt.december")};
            Properties props=new Properties();
            for(int i=0;i<allmonths.length;i++){
                boolean tocheck=false;
                for(int j=0;j<months.length;j++){
                    if(allmonths[i].equals(months[j])){
                        tocheck=true;
                        break;
                    }
                }
                if(tocheck){
                    props.put(allmonths[i],"checked");
                }
                else{
                    props.put(allmonths[i],"");
                }
            }
            return props;
    }
    /**
     * Works like selectmonths for the seven day names, but compares ignoring case, so a stored
     * "monday" checks Monday.
     */
    public Properties selectDays(String[] weekdays){
            String[] days={NmsUtil.GetString("webclient.admin.scheduledt.monday"), NmsUtil.GetString("webclient.admin.scheduledt.tuesday"), NmsUtil.GetString("webclient.admin.scheduledt.wednesday"), NmsUtil.GetString("webclient.admin.scheduledt.thursday"), NmsUtil.GetString("webclient.admin.scheduledt.friday"), NmsUtil.GetString("webclient.admin.scheduledt.saturday"), NmsUtil.GetString("webclient.admin.scheduledt.sunday")};
            Properties props=new Properties();
            for(int i=0;i<days.length;i++){
                boolean tocheck=false;
                for(int j=0;j<weekdays.length;j++){
                    if(days[i].equalsIgnoreCase(weekdays[j])){
                        tocheck=true;
                        break;
                    }
                }
                if(tocheck){
                    props.put(days[i],"checked");
                }
                else{
                    props.put(days[i],"");
                }
            }
            return props;
    }

    public boolean userCheck(){
        boolean check=false;
        return check;
    }

    /**
     * Returns the twelve localized month names in calendar order, January at index 0.
     */
    public Vector getmonthsvector(){
            Vector monthsvector=new Vector();
            monthsvector.add(0, NmsUtil.GetString("webclient.admin.scheduledt.january"));
            monthsvector.add(1, NmsUtil.GetString("webclient.admin.scheduledt.february"));
            monthsvector.add(2, NmsUtil.GetString("webclient.admin.scheduledt.march"));
            monthsvector.add(3, NmsUtil.GetString("webclient.admin.scheduledt.april"));
            monthsvector.add(4, NmsUtil.GetString("webclient.admin.scheduledt.may"));
            monthsvector.add(5, NmsUtil.GetString("webclient.admin.scheduledt.june"));
            monthsvector.add(6, NmsUtil.GetString("webclient.admin.scheduledt.july"));
            monthsvector.add(7, NmsUtil.GetString("webclient.admin.scheduledt.august"));
            monthsvector.add(8, NmsUtil.GetString("webclient.admin.scheduledt.september"));
            monthsvector.add(9, NmsUtil.GetString("webclient.admin.scheduledt.october"));
            monthsvector.add(10, NmsUtil.GetString("webclient.admin.scheduledt.november"));
            monthsvector.add(11, NmsUtil.GetString("webclient.admin.scheduledt.december"));

            String[] monthsarray={NmsUtil.GetString("webclient.admin.scheduledt.january"),NmsUtil.GetString("webclient.admin.scheduledt.february"),NmsUtil.GetString("webclient.admin.scheduledt.march"),NmsUtil.GetString("webclient.admin.scheduledt.april"),NmsUtil.GetString("webclient.admin.scheduledt.may"),NmsUtil.GetString("webclient.admin.scheduledt.june"),NmsUtil.GetString("webclient.admin.scheduledt.july"),NmsUtil.GetString("webclient.admin.scheduledt.august"),NmsUtil.GetString("webclient.admin.scheduledt.september"),NmsUtil.GetString("webclient.admin.scheduledt.october"),NmsUtil.GetString("webclient.admin.scheduledt.november"),NmsUtil.GetString("webclient.admin.scheduledt.december")};
            for(int i=0;i<monthsarray.length-1;i++){
                monthsvector.set(i, monthsarray[i]);
            }
        return monthsvector;
    }
     /**
      * Returns the seven localized day names from Monday at index 0 to Sunday at index 6.
      */
     public Vector getdaysVector(){
            Vector daysvector=new Vector();
            daysvector.add(0, NmsUtil.GetString("webclient.admin.scheduledt.monday"));
            daysvector.add(1, NmsUtil.GetString("webclient.admin.scheduledt.tuesday"));
            daysvector.add(2, NmsUtil.GetString("webclient.admin.scheduledt.wednesday"));
            daysvector.add(3, NmsUtil.GetString("webclient.admin.scheduledt.thursday"));
            daysvector.add(4, NmsUtil.GetString("webclient.admin.scheduledt.friday"));
            daysvector.add(5, NmsUtil.GetString("webclient.admin.scheduledt.saturday"));
            daysvector.add(6, NmsUtil.GetString("webclient.admin.scheduledt.sunday"));

        String[] daysarray={NmsUtil.GetString("webclient.admin.scheduledt.monday"), NmsUtil.GetString("webclient.admin.scheduledt.tuesday"), NmsUtil.GetString("webclient.admin.scheduledt.wednesday"), NmsUtil.GetString("webclient.admin.scheduledt.thursday"), NmsUtil.GetString("webclient.admin.scheduledt.friday"), NmsUtil.GetString("webclient.admin.scheduledt.saturday"), NmsUtil.GetString("webclient.admin.scheduledt.sunday")};
            for(int i=0;i<daysarray.length-1;i++){
                daysvector.set(i, daysarray[i]);
            }

        return daysvector;
    }

     /**
      * Returns what getMailServerSettings gives for argument 1; ADDSCHEDULE reads a null result as
      * no mail server being set up.
      */
     public Properties getMailServerProperties(){
                Properties mailserverprop=new Properties();
                mailserverprop=RelationalMailServer.getInstance().getMailServerSettings(1);
                return mailserverprop;
    }

     /**
      * Builds a Root element with one VENDOR child per inner Vector: the first item names the node
      * through TREE-NAME and ID, and each later item becomes a GRAPH child whose URL is that first
      * item. E.g. [[s, f1, f2]] gives one VENDOR s with GRAPH children f1 and f2. Items are turned
      * into text with toString, and an empty inner Vector yields a VENDOR with no attributes.
      */
     public Element AddElement(Vector completeVector){
        XmlDocument doc = new XmlDocument();
        Element element = doc.createElement("Root");

        for (int i = 0; i < completeVector.size(); i++){
        String parent = null;
        Element elem = doc.createElement("VENDOR");
        Vector eachVec = (Vector)completeVector.get(i);

            for (int j = 0; j < eachVec.size(); j++){

                if (j == 0){

                    parent= eachVec.get(j).toString();

                    elem.setAttribute("TREE-NAME", parent);
                    elem.setAttribute("ID", parent);
                    elem.setAttribute("ICON-FILE", "/webclient/common/images/tree.gif");

                }else{

                    Element elm = doc.createElement("GRAPH");
                    String child = eachVec.get(j).toString();

                        elm.setAttribute("TREE-NAME",child);
                        elm.setAttribute("URL",parent);
                        elm.setAttribute("ID",child);
                        elm.setAttribute("ICON-FILE", "/webclient/devices/images/html_small_savepdf.gif");

                         elem.appendChild(elm);
                        }

                }

                    element.appendChild(elem);

                }

            return element;
    }

     /**
      * Turns the time-period map into parallel key and label arrays for the allreports page,
      * without the custom entry; e.g. entries today, custom and yesterday give two-element arrays.
      * Their order follows the map's iteration order.
      */
     private void updateTimePeriodList(ScheduleBean schedulebean){
        Map timePeriodMap = ScheduleReportUtil.getInstance().getTimeListVsDisplayNameMap();
        timePeriodMap.remove("custom");
        String[] periodList = new String[timePeriodMap.size()];
        String[] periodDispList = new String[timePeriodMap.size()];
        int i=0;
        // i advances in step with the iterator, so both arrays fill from index 0 without gaps,
        // because custom was removed before the arrays were sized.
        for (Iterator ite = timePeriodMap.keySet().iterator(); ite.hasNext();i++) {
            periodList[i] = (String) ite.next();
            periodDispList[i] = (String) timePeriodMap.get(periodList[i]);
        }
        schedulebean.set("TimePeriodList", periodList);
        schedulebean.set("TimePeriodDispList", periodDispList);
    }

    /**
     * Puts the default subject and message into the bean and the two mail texts, with newlines as
     * %0A, into the session; MODIFY calls it before setting the stored subject and message, and
     * FirstPage calls it for a new schedule.
     */
    public void setMailSubjectAndMsg(ScheduleBean schedulebean, HttpServletRequest request){
        schedulebean.setMailSub(NmsUtil.GetString("webclient.admin.schedulerep.mailsub"));
        schedulebean.setMailMsg(NmsUtil.GetString("webclient.admin.schedulerep.mailmes5"));
        HttpSession session = request.getSession();
        session.setAttribute("publishMailMsg",NmsUtil.GetString("webclient.admin.schedulerep.mailmes4").replaceAll("\n", "%0A"));
        session.setAttribute("attachMailMsg",NmsUtil.GetString("webclient.admin.schedulerep.mailmes5").replaceAll("\n", "%0A"));
    }

}
