/*
 * Runs the maintenance-task pages: it creates, edits and checks maintenance tasks and answers two
 * small XML queries. execute looks at request parameters to pick a branch. The list buttons
 * re-render the form. Add and Edit go through saveData, which builds a MaintenanceTask row, an
 * "unmanage" schedule firing at the window start and a "manage" schedule firing at its end, and
 * one MaintenanceDevices row per device. It stores them all together and hands both schedules to
 * the scheduler. Loading for Edit runs the other way: fetchAndPopulateData, parse and fetchDevices
 * decode the stored rows back into the form bean. weekDays and monthlyOption are shared label
 * tables whose positions give the stored numbers.
 */
package com.adventnet.me.opmanager.webclient.admin.maintenance;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.scheduler.ScheduleUtil;
import com.adventnet.me.opmanager.server.scheduler.Scheduler;
import com.adventnet.me.opmanager.server.scheduler.TimeMap;
import com.adventnet.me.opmanager.server.scheduler.persistence.DataObject;
import com.adventnet.me.opmanager.server.scheduler.persistence.PersistenceUtil;
import com.adventnet.me.opmanager.server.scheduler.persistence.Row;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts 1 builds one action instance per mapping and shares it across requests, so the fields are
 * set once: the label tables in the constructor and dbType at construction. After that they are
 * only read.
 */
public class MaintenanceAction extends Action {
    private static LogUser out = LogMgr.MISCUSER;
    /**
     * Read once per instance. When it is "POSTGRESQL", task-name lookups use ilike instead of "="
     * and escapeNamePattern escapes pattern characters; any other value leaves names unchanged.
     */
    String dbType =  PureServerUtils.getDatabaseName();
    private static LogUser err = LogMgr.MISCERR;
    /**
     * Maps audit message keys to operation IDs; saveData looks up the add and edit downtime keys
     * here to fill OPERATIONID in audit entries.
     */
    Map operationsMap = OpManagerServerUtil.auditOperations;
    /**
     * Localized day labels from Sunday to Saturday. A label's position plus one is the day number
     * stored in CS_DAY_OF_WEEK, so Sunday is 1 and Saturday is 7.
     */
    Vector weekDays = null;
    /**
     * Localized week-of-month labels first, second, third, fourth and last. Position plus one
     * gives the CS_WEEK_OF_MONTH value, so "last" is stored as 5.
     */
    Vector monthlyOption = null;

    /**
     * The order of the addElement calls is the numbering itself, so reordering them would change
     * what every stored day or week number means.
     */
    public MaintenanceAction() {
        weekDays = new Vector();
        monthlyOption = new Vector();
        this.weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.sunday"));
        this.weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.monday"));
        this.weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.tuesday"));
        this.weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.wednesday"));
        this.weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.thursday"));
        this.weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.friday"));
        this.weekDays.addElement(NmsUtil.GetString("webclient.admin.scheduledt.saturday"));
        this.monthlyOption.addElement(NmsUtil.GetString("webclient.admin.scheduledt.first"));
        this.monthlyOption.addElement(NmsUtil.GetString("webclient.admin.scheduledt.second"));
        this.monthlyOption.addElement(NmsUtil.GetString("webclient.admin.scheduledt.third"));
        this.monthlyOption.addElement(NmsUtil.GetString("webclient.admin.scheduledt.fourth"));
        this.monthlyOption.addElement(NmsUtil.GetString("webclient.admin.scheduledt.last"));
    }

    /**
     * Checks run in a fixed order: firstTime, then the four list buttons, then the operation
     * value. Any request that gets past the buttons needs an operation parameter, since
     * operation.equals is called on it directly.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        request.getParameter("save");

        String msInstanceID = request.getParameter("MS_INSTANCEID");
        String operation = request.getParameter("operation");

        // When the mapping supplies no form bean, a fresh empty one is used so later bean calls
        // still have an object to work on.
        MaintenanceBean maintBean = (MaintenanceBean) form;
        if (maintBean == null) {
            maintBean = new MaintenanceBean();
        }

        request.setAttribute("operation", operation);

        // A first visit builds a blank form: the bean is initialized from the mapping, recurrence
        // defaults to once-only, device selection defaults to Category, and the choice lists are
        // filled before showing the newTask page.
        if (request.getParameter("firstTime") != null) {
            maintBean.initialize(mapping);

            request.setAttribute("currentRecurrence", "onceonly");

            request.setAttribute("selectMethod", "Category");
            maintBean.populateList();
            setBusinessViewsCount(maintBean, request);

            return (mapping.findForward("newTask"));
        }

        // All four list buttons do the same work: shiftList moves the chosen entries between the
        // available and selected lists. The instance ID is echoed back so a task being edited
        // stays in edit mode on the redisplayed page.
        if (request.getParameter("addURLButton") != null) {
            shiftList(maintBean, request);
            if (msInstanceID != null) {
                request.setAttribute("MS_INSTANCEID", msInstanceID);
            }

            return (mapping.findForward("newTask"));
        } else if (request.getParameter("removeURLButton") != null) {
            shiftList(maintBean, request);
            if (msInstanceID != null) {
                request.setAttribute("MS_INSTANCEID", msInstanceID);
            }

            return (mapping.findForward("newTask"));
        } else if (request.getParameter("addButton") != null) {
            shiftList(maintBean, request);
            if (msInstanceID != null) {
                request.setAttribute("MS_INSTANCEID", msInstanceID);
            }

            return (mapping.findForward("newTask"));
        } else if (request.getParameter("removeButton") != null) {
            shiftList(maintBean, request);
            if (msInstanceID != null) {
                request.setAttribute("MS_INSTANCEID", msInstanceID);
            }

            return (mapping.findForward("newTask"));
        } else if (operation.equals("Add")) {
            String taskName = (String) maintBean.get("scheduleName");
            String criteriaStr = "=";
            if (dbType.equalsIgnoreCase("POSTGRESQL")) {
                criteriaStr = " ilike ";
            } 
            String sql = "select * from MaintenanceTask where MS_NAME"+criteriaStr+"'"+escapeQuotes(escapeNamePattern(taskName))+"'";
            // A non-null result means at least one MaintenanceTask row matched the name.
            Properties propRow = PersistenceUtil.getSpecificMaintenanceTask(sql);
            if(propRow!=null){ 
                request.setAttribute("failuremsg", "Task Name already exists, please enter a different name");
                return (mapping.findForward("newTask"));
            }else{
                // saveData repeats the same name check itself, so a task created between the two
                // checks still stops the save.
                saveData(maintBean, request, operation);
                return (mapping.findForward("taskList"));
            }
            
        } else if (operation.equals("Edit")) {

            // Edit has two phases. With editSave the submitted form is stored. Otherwise the
            // stored task is loaded into the bean and the form is shown with the attributes the
            // page reads.
            try {
                if (request.getParameter("editSave") != null) {
                    saveData(maintBean, request, operation);
                    return (mapping.findForward("taskList"));

                } else {                    
                        // Counts managed objects that ElementsOnMaintenance lists for this task;
                        // the page receives it as isOnMaintenance. A missing or non-numeric
                        // MS_INSTANCEID makes parseLong throw, and the catch below reports it.
                        String maintenanceStatusQry = "select count(*) from ManagedObject where MOID IN (select ELEMENTID from ElementsOnMaintenance where TASKID = "+Long.parseLong(msInstanceID)+")";
                        request.setAttribute("isOnMaintenance", PersistenceUtil.getStatusOfTheScheduler(maintenanceStatusQry));
                        // Must run before the recurrence and selectDevicesMethod reads below,
                        // because parse sets both fields from the stored calendar rows.
                        fetchAndPopulateData(maintBean, request, Long.parseLong(msInstanceID));                        
                        String recu = (String) maintBean.get("recurrence");
                        request.setAttribute("currentRecurrence", recu.toLowerCase());
                        request.setAttribute("editMode",request.getParameter("editMode"));
                        request.setAttribute("selectMethod", (String) maintBean.get("selectDevicesMethod"));
                        request.setAttribute("MS_INSTANCEID", msInstanceID);
                        setBusinessViewsCount(maintBean, request);

                        // Runs after all bean fields are filled, so the time components are
                        // derived from the loaded values.
                        maintBean.populateTimeComponents();
                        return (mapping.findForward("newTask"));
                }
            } catch (Exception e) {
                request.setAttribute("failuremsg", "Failed to load the MaintenanceTask");
                throw new Exception("Failed to load the MaintenanceTask");
            }               
        } else if(operation.equals("checkTaskExistence")){
            response.setContentType("text/xml;charset=utf-8");                
            if(request.getParameter("taskNameToCheck")!=null){  
                String criteriaStr = "=";
                if (dbType.equalsIgnoreCase("POSTGRESQL")) {
                    criteriaStr = " ilike ";
                } 
                String sql = "select * from MaintenanceTask where MS_NAME"+criteriaStr+"'"+escapeQuotes(escapeNamePattern(request.getParameter("taskNameToCheck")))+"'";
                Properties propRow = PersistenceUtil.getSpecificMaintenanceTask(sql);
                if(propRow!=null){
                    PrintWriter pw = response.getWriter();
                    try{
                        if(propRow!=null){                       
                            pw.write(NmsUtil.GetString("webclient.admin.addtask.taskExists")); 
                            pw.flush(); 
                        } else{
                            pw.write("");
                            pw.flush();
                        }
                    }catch (Exception e) {
                        System.err.println("The exception caught and the exception : "+e);
                    }                            
                }
            }      
            return null;         
        }else if (operation.equals("isSchedulerRunning")) {
            response.setContentType("text/xml;charset=utf-8");
            PrintWriter pw = response.getWriter();
            try{
                String taskID = request.getParameter("taskID");
                long taskInstanceID = Long.parseLong(taskID);
                String maintenanceStatusQry = "select count(*) from ManagedObject where MOID IN (select ELEMENTID from ElementsOnMaintenance where TASKID = "+taskInstanceID+")";
                pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
                pw.println("<response>");
                pw.println("<isSchedularRunning>"+PersistenceUtil.getStatusOfTheScheduler(maintenanceStatusQry)+"</isSchedularRunning>");
                pw.println("<instId>"+taskID+"</instId>");
                pw.println("</response>");
                pw.flush();   
            }catch(Exception e){                    
                e.printStackTrace();
            }            
            return null;
        }else{
            String recu = (String) maintBean.get("recurrence");
            request.setAttribute("currentRecurrence", recu);
            // Overwrites the attribute set on the line above, so the page only ever sees the
            // lower-cased recurrence.
            request.setAttribute("currentRecurrence", recu.toLowerCase());
            request.setAttribute("selectMethod", (String) maintBean.get("selectDevicesMethod"));
            return (mapping.findForward("newTask"));
        }
    }

    /**
     * After the bean moves entries between lists, this rebuilds the same page attributes the Edit
     * load sets: recurrence in lower case, selection method, schedule list and BV count. The
     * bean's recurrence must be non-null here.
     */
    private void shiftList(MaintenanceBean maintBean, HttpServletRequest request) {
        maintBean.shiftList(request);

        String recu = (String) maintBean.get("recurrence");
        request.setAttribute("currentRecurrence", recu.toLowerCase());
        request.setAttribute("selectMethod", (String) maintBean.get("selectDevicesMethod"));
        setBusinessViewsCount(maintBean, request);
        maintBean.populateTimeComponents();
    }

    /**
     * Saves a task for Add or Edit. Add inserts a MaintenanceTask row with a new instance ID, and
     * Edit keeps the instance ID and updates the row. Exceptions, including the duplicate-name
     * one, are printed and swallowed here, so the caller forwards to the task list either way and
     * only failuremsg reports the duplicate or a task that could not be stored.
     */
    private void saveData(MaintenanceBean maintBean, HttpServletRequest request, String operation) {
        try {
            String taskName = (String) maintBean.get("scheduleName");
            String status = (String) maintBean.get("status");
            String description=(String) maintBean.get("scheduleDesc");
            // Only the Edit branch uses this value; Add takes a fresh ID from ScheduleUtil
            // instead.
            String msInstanceID = request.getParameter("MS_INSTANCEID");
            Row mRow = null;
            mRow = new Row("MaintenanceTask");
            Long instanceID = null;
            Properties props = null;
            // Edit keeps the existing instance ID and fetches the stored row. handleUpdates later
            // reads the old schedule IDs from it.
            if (operation.equals("Edit")) {
                instanceID = new Long(msInstanceID);
                String sql = "select * from MaintenanceTask where MS_INSTANCEID="+instanceID;
                props = PersistenceUtil.getSpecificMaintenanceTask(sql);
                // On Edit the old manage and unmanage schedules and the device rows are removed
                // after the new rows are built, just before they are stored. Every save therefore
                // creates fresh schedule IDs instead of updating the existing ones.
            } else {
                // Same duplicate-name check as in execute. The exception thrown on a match reaches
                // the outer catch, so nothing is stored and no workflow is scheduled.
                String criteriaStr = "=";
                if (dbType.equalsIgnoreCase("POSTGRESQL")) {
                    criteriaStr = " ilike ";
                } 
                String sql = "select * from MaintenanceTask where MS_NAME"+criteriaStr+"'"+escapeQuotes(escapeNamePattern(taskName))+"'";
                Properties propRow = PersistenceUtil.getSpecificMaintenanceTask(sql);
                if(propRow!=null){      
                        request.setAttribute("failuremsg", "Task Name already exists, please enter a different name");
                        throw new Exception("Task Name already exists, please enter a different name");                                                  
                }                
                mRow = new Row("MaintenanceTask");
                // ScheduleUtil.getScheduleID is the single ID source here: task instance IDs,
                // Schedule IDs and TaskInput IDs all come from it.
                instanceID = ScheduleUtil.getScheduleID();
                mRow.set("MS_INSTANCEID", instanceID);
            }
            //scheduleName should be unique
            DataObject scheduleDO = new DataObject();
            // The task name is written on both paths. On Edit a rename is therefore stored by
            // updateRow without being checked against other task names.
            mRow.set("MS_NAME", (String) maintBean.get("scheduleName"));
            mRow.set("MS_STATUS", status);
            mRow.set("MS_DESCRIPTION",description);
            // Only Add puts the task row into the batch that addSchedule stores. On Edit the row
            // reaches storage through updateRow, after the new schedules exist.
            if (operation.equals("Add")) {
            	scheduleDO.addRow(mRow);
            }
            Long manageScheduleID = null;
            DataObject manageDO = new DataObject();
            // Builds the "manage" Schedule row and its calendar rows into manageDO. The instance
            // ID is passed as the name suffix, so instance 1234 yields a schedule named
            // "manage-1234".
            manageScheduleID = createSchedules("manage", maintBean, manageDO, request, String.valueOf(instanceID));
            // Set again so that on Edit, where it was not set earlier, the row carries its key for
            // updateRow.
            mRow.set("MS_INSTANCEID", instanceID);
            mRow.set("MS_MANAGE_SCHEDULEID", manageScheduleID);
            Long unmanageScheduleID = null;

            DataObject unmanageDO = new DataObject();
            // The "unmanage" schedule fires at the start of the window, and its ID goes into
            // MS_UNMANAGE_SCHEDULEID.
            unmanageScheduleID = createSchedules("unmanage", maintBean, unmanageDO, request, String.valueOf(instanceID));
            mRow.set("MS_UNMANAGE_SCHEDULEID", unmanageScheduleID);
            // Both schedule batches are merged into scheduleDO, so one addSchedule call stores the
            // task row, both schedules and the device rows. manageDO and unmanageDO stay separate
            // because each is handed to scheduleWorkFlow on its own.
            scheduleDO.add(manageDO);
            scheduleDO.add(unmanageDO);
            // Adds one MaintenanceDevices row per selected device, URL, category member or BV
            // member, all tied to this instance ID.
            parseDevices(maintBean, instanceID, scheduleDO);
            Properties auditProps = new Properties();
            // Holds the user name and client address for audit entries. It is captured in a local
            // variable, so the OpmThreadLocal.remove calls below do not stop the later Edit audit
            // from using it; when it is null, no audit entry is written.
            Map threadMap = (HashMap)OpmThreadLocal.get();
            try {
            	// Add audit fields are prepared before storing, with LEVEL 3. The catch below
            	// rewrites the description and lowers LEVEL to 1 when storing fails.
            	if(operation.equalsIgnoreCase("Add")){
	            	auditProps.put("OPERATIONID",operationsMap.get("webclient.audit.adddowntime")+"");
	            	auditProps.put("TIME",System.currentTimeMillis()+"");
	            	auditProps.put("DESCRIPTION",mRow.get("MS_NAME")+" - "+NmsUtil.GetString("webclient.audit.adddowntime"));
	            	auditProps.put("MOID","-1");
	            	auditProps.put("LEVEL",3);
            	}

                // If removing the old schedules or devices throws, addSchedule is skipped and the
                // exception goes through the catch below like a storage failure.
                if (operation.equals("Edit")) {
                    handleUpdates(request, props);
                }
                PersistenceUtil.addSchedule(scheduleDO);
            }catch(Exception exc) {
            	exc.printStackTrace();
            	if(operation.equalsIgnoreCase("Add")){
	            	auditProps.put("DESCRIPTION",mRow.get("MS_NAME")+" - "+NmsUtil.GetString("webclient.audit.downtimefailure"));
	            	auditProps.put("LEVEL",1);
            	}
            	request.setAttribute("failuremsg", NmsUtil.GetString("webclient.audit.downtimefailure"));
            	// The exception is rethrown after the finally block writes the audit. The outer
            	// catch then swallows it, so neither the row update nor the workflows run after a
            	// storage failure.
            	throw exc;
            }finally {            	
            	// Only Add is audited here; the Edit audit is written after updateRow below. The
            	// thread-local is cleared on every path.
            	if(threadMap != null && operation.equalsIgnoreCase("Add")){
	               	auditProps.put("USERNAME",threadMap.get("userName"));
	               	auditProps.put("CLIENTADDRESS",threadMap.get("clientAddress"));
	               	AuditUtil.getInstance().auditEntry(auditProps);
            	}
               	OpmThreadLocal.remove();
            }

            // The Edit row is updated only after addSchedule, so it points at the newly created
            // schedule IDs. An updateRow failure lowers the audit LEVEL to 1 but is not rethrown,
            // so the workflows are still scheduled.
            if (operation.equals("Edit")) {
            	auditProps.put("OPERATIONID",operationsMap.get("webclient.audit.editdowntime")+"");
            	auditProps.put("TIME",System.currentTimeMillis()+"");
            	auditProps.put("DESCRIPTION",mRow.get("MS_NAME")+" - "+NmsUtil.GetString("webclient.audit.editdowntime"));
            	auditProps.put("MOID","-1");
            	auditProps.put("LEVEL",3);
            	try {
                    PersistenceUtil.updateRow(mRow);
                }catch(Exception e) {
                	e.printStackTrace();
                	auditProps.put("DESCRIPTION",mRow.get("MS_NAME")+" - "+NmsUtil.GetString("webclient.audit.downtimefailure"));
                	auditProps.put("LEVEL",1);
                }finally {
                	if(threadMap != null){
                		auditProps.put("USERNAME",threadMap.get("userName")+"");
                		auditProps.put("CLIENTADDRESS",threadMap.get("clientAddress")+"");
                		AuditUtil.getInstance().auditEntry(auditProps);
                	}
                	OpmThreadLocal.remove();
                }
            }

            // Both TaskInput rows get the same value for admin and operational status: 4 when the
            // task status is "disabled" in any letter case, otherwise 3.
            int tiStatus = 3;
            if("disabled".equalsIgnoreCase(status)) {
                tiStatus = 4;
            }
            // Each schedule gets its own TaskInput row with a new ID that points back to that
            // schedule through TI_SCHEDULEID.
            Row manageTI = new Row("TaskInput");
            Long tiID = ScheduleUtil.getScheduleID();
            manageTI.set("TI_INSTANCEID", tiID);
            manageTI.set("TI_SCHEDULEID", manageScheduleID);
            manageTI.set("TI_ADMIN_STATUS", new Integer(tiStatus));
            manageTI.set("TI_OPERATIONAL_STATUS", new Integer(tiStatus));
            Row unmanageTI = new Row("TaskInput");
            tiID = ScheduleUtil.getScheduleID();
            unmanageTI.set("TI_INSTANCEID", tiID);
            unmanageTI.set("TI_SCHEDULEID", unmanageScheduleID);
            unmanageTI.set("TI_ADMIN_STATUS", new Integer(tiStatus));
            unmanageTI.set("TI_OPERATIONAL_STATUS", new Integer(tiStatus));


            //exec workflow...
            Scheduler.scheduleWorkFlow(manageDO, manageTI);
            // Manage is scheduled before unmanage; each call gets the DataObject holding that
            // schedule's rows and its matching TaskInput row.
            Scheduler.scheduleWorkFlow(unmanageDO, unmanageTI);
        } catch (Exception x) {
            x.printStackTrace();
        }

    }

    /**
     * Gives the page the full schedule list and the number of BV names as a string, for example
     * "3". It passes an empty string when bvnames is null or empty.
     */
    private void setBusinessViewsCount(MaintenanceBean mbean, HttpServletRequest request) {
        request.setAttribute("schedulesList", ScheduleUtil.getAllSchedules());
        String[] bvs = (String[]) (String[]) mbean.get("bvnames");
        if (bvs != null && bvs.length > 0) {
            request.setAttribute("businessviewsCount", "" + bvs.length);
        } else {
            request.setAttribute("businessviewsCount", "");
        }
    }

    /**
     * Creates the schedule row and, depending on the recurrence type,
     * the calendar schedule row for the given prefix.
     */
    private Long createSchedules(String prefix, MaintenanceBean mbean, DataObject scheduleDO, HttpServletRequest request, String scheduleName)
            throws Exception {
        // S_ADMINSTATUS comes from the request parameter, while saveData stores MS_STATUS from the
        // bean's status field.
        String status = request.getParameter("status");
        Long scheduleID = ScheduleUtil.getScheduleID();

        Row scheduleRow = new Row("Schedule");
        scheduleRow.set("S_SCHEDULEID", scheduleID);
        // The prefix becomes part of the name, for example "unmanage-1234".
        // createMonthlyDateSchedule later tests this prefix to choose its tag.
        scheduleRow.set("S_SCHEDULENAME", prefix + "-" + scheduleName);
        scheduleRow.set("S_DESCRIPTION", (String) mbean.get("scheduleDesc"));
        scheduleRow.set("S_ADMINSTATUS", status);
        scheduleDO.addRow(scheduleRow);

        HashMap map = new HashMap(10);
        // Recurrence is read from the request, not from the bean, and compared without regard to
        // case. A value matching none of the four branches leaves only the Schedule row, with no
        // calendar row.
        String recurrence = request.getParameter("recurrence");
        String selectMethod = (String) mbean.get("selectDevicesMethod");

        // Once-only: unmanage fires at the start date and time and manage at the end date and
        // time. Each combined string has the form YYYY-MM-DD HH:MM, so characters 0-9 are the date
        // and the text from index 11 is the time.
        if ("OnceOnly".equalsIgnoreCase(recurrence)) {
            String startDate = (String) mbean.get("once_startat");
            String startDateTimeString = startDate + " " + (String) mbean.get("onceonly_from_hrs_sel") + ":" + (String) mbean.get("onceonly_from_mins_sel");
            String endDate = (String) mbean.get("once_endat");
            String endDateTimeString = endDate + " " + (String) mbean.get("onceonly_to_hrs_sel") + ":" + (String) mbean.get("onceonly_to_mins_sel");
            if (prefix.equals("unmanage")) {
                String date = startDateTimeString.substring(0, 10);
                String time = startDateTimeString.substring(11);
                // Here the map holds single Long and Integer values. The Weekly and Monthly
                // branches instead store one-element lists under TIME_OF_DAY.
                map.put("TIME_OF_DAY", getNoOfMins(time));
                map.put("DATE_OF_MONTH", getDateOfMonth(date));
                map.put("MONTH_OF_YEAR", getMonthOfYear(date));
                map.put("YEAR_OF_DECADE", getYear(date));
            } else if (prefix.equals("manage")) {
                String date = endDateTimeString.substring(0, 10);
                String time = endDateTimeString.substring(11);
                map.put("TIME_OF_DAY", getNoOfMins(time));
                map.put("DATE_OF_MONTH", getDateOfMonth(date));
                map.put("MONTH_OF_YEAR", getMonthOfYear(date));
                map.put("YEAR_OF_DECADE", getYear(date));
            }
            createOnceOnlyCalendarRow(scheduleRow, map, scheduleDO, selectMethod, mbean);

        } else if ("Daily".equalsIgnoreCase(recurrence)) {

            request.getParameter("txt_effectivedate");
            String time = "";
            String dailysch_effectFrom = (String) mbean.get("daily_effectfrom");
            map.put("DATE_OF_MONTH", getDateOfMonth(dailysch_effectFrom));
            map.put("MONTH_OF_YEAR", getMonthOfYear(dailysch_effectFrom));
            map.put("YEAR_OF_DECADE", getYear(dailysch_effectFrom));

            if (prefix.equals("unmanage")) {
                time = (String) mbean.get("daily_from_hrs_sel") + ":" + (String) mbean.get("daily_from_mins_sel");
                map.put("TIME_OF_DAY", getNoOfMins(time));
            } else if (prefix.equals("manage")) {
                time = (String) mbean.get("daily_to_hrs_sel") + ":" + (String) mbean.get("daily_to_mins_sel");
                map.put("TIME_OF_DAY", getNoOfMins(time));
            }
            createDailyCalendarRow(scheduleRow, map, scheduleDO, selectMethod, mbean);

        } else if ("Weekly".equalsIgnoreCase(recurrence)) {

            List dayList = new ArrayList(1);
            List timeList = new ArrayList(1);
            String day = "";
            String time = "";

            if (prefix.equals("unmanage")) {
                day = (String) mbean.get("weekly_startday");
                time = time = (String) mbean.get("weekly_from_hrs_sel") + ":" + (String) mbean.get("weekly_from_mins_sel");
                dayList.add(new Integer(getDayOfWeek(day)));
                timeList.add(getNoOfMins(time));
                map.put("TIME_OF_DAY", timeList);
                map.put("DAYS_OF_WEEK", dayList);
                createWeeklySchedule(prefix + "-" + scheduleName, status, map, scheduleDO, scheduleRow, mbean, selectMethod);
            } else if (prefix.equals("manage")) {
                day = (String) mbean.get("weekly_endday");
                time = (String) mbean.get("weekly_to_hrs_sel") + ":" + (String) mbean.get("weekly_to_mins_sel");
                dayList.add(new Integer(getDayOfWeek(day)));
                timeList.add(getNoOfMins(time));
                map.put("TIME_OF_DAY", timeList);
                map.put("DAYS_OF_WEEK", dayList);
                createWeeklySchedule(prefix + "-" + scheduleName, status, map, scheduleDO, scheduleRow, mbean, selectMethod);
            }

        } else if ("Monthly".equalsIgnoreCase(recurrence)) {

            String montlyType = request.getParameter("monthlySelect");
            List dayList = new ArrayList(1);
            List timeList = new ArrayList(1);

            List weekSelect = new ArrayList(1);
            List weekDaySelect = new ArrayList(1);

            int day = 0;
            String time = "";
            String dayString = "";

            String weekOfMonthSelect = "";
            String dayOfWeekSelect = "";

            if (prefix.equals("unmanage")) {

                if (montlyType.equalsIgnoreCase("monthlyDate")) {
                    time = (String) mbean.get("monthly_from_hrs_sel") + ":" + (String) mbean.get("monthly_from_mins_sel");
                    dayString = (String) mbean.get("monthly_startday_sel");
                    // "Last day" is stored as 32, a day number no month has; parse turns 32 back
                    // into "Last day". Every other choice must be a numeric string, or parseInt
                    // throws.
                    if (dayString.equals("Last day")) {
                        dayString = "32";
                    }
                    timeList.add(getNoOfMins(time));
                    dayList.add(Integer.valueOf(Integer.parseInt(dayString)));
                    map.put("TIME_OF_DAY", timeList);
                    map.put("DATE_OF_MONTH", dayList);
                    createMonthlyDateSchedule(prefix + "-" + scheduleName, status, map, scheduleDO, scheduleRow, mbean, selectMethod);

                } else if (montlyType.equalsIgnoreCase("monthlyDay")) {
                    time = (String) mbean.get("monthlyDay_from_hrs_sel") + ":" + (String) mbean.get("monthlyDay_from_mins_sel");
                    timeList.add(getNoOfMins(time));
                    weekOfMonthSelect = (String) mbean.get("monthlyOption_sel");
                    weekSelect.add(Integer.valueOf(getMonthlyOption(weekOfMonthSelect)));
                    dayOfWeekSelect = (String) mbean.get("monthlyDay_weekday_sel");
                    weekDaySelect.add(Integer.valueOf(getDayOfWeek(dayOfWeekSelect)));
                    map.put("TIME_OF_DAY", timeList);
                    map.put("WEEK_OF_MONTH", weekSelect);
                    map.put("DAY_OF_WEEK", weekDaySelect);
                    // The unmanage side of an nth-weekday schedule is always tagged "MonthlyDay",
                    // whatever the times are.
                    createMonthlyDaySchedule("MonthlyDay", status, map, scheduleDO, scheduleRow, mbean, selectMethod);
                }
            } else if (prefix.equals("manage")) {
                if (montlyType.equalsIgnoreCase("monthlyDate")) {
                    time = (String) mbean.get("monthly_to_hrs_sel") + ":" + (String) mbean.get("monthly_to_mins_sel");
                    dayString = (String) mbean.get("monthly_endday_sel");
                    if (dayString.equals("Last day")) {
                        dayString = "32";
                    }
                    timeList.add(getNoOfMins(time));
                    dayList.add(Integer.valueOf(Integer.parseInt(dayString)));
                    map.put("TIME_OF_DAY", timeList);
                    map.put("DATE_OF_MONTH", dayList);
                    createMonthlyDateSchedule(prefix + "-" + scheduleName, status, map, scheduleDO, scheduleRow, mbean, selectMethod);
                }  else if (montlyType.equalsIgnoreCase("monthlyDay")) {
                    // Compares the window's start and end times. The manage side is tagged
                    // "MonthlyDayNextDay" when the end is not after the start, for example 22:00
                    // to 02:00. Otherwise it is tagged "MonthlyDay", for example 09:00 to 17:30.
                    // parse treats both tags the same way.
                    int unMangeHrs = Integer.parseInt((String) mbean.get("monthlyDay_from_hrs_sel"));
                    int unManageMin = Integer.parseInt((String) mbean.get("monthlyDay_from_mins_sel"));
                    int mangeHrs = Integer.parseInt((String) mbean.get("monthlyDay_to_hrs_sel"));
                    int manageMin = Integer.parseInt((String) mbean.get("monthlyDay_to_mins_sel"));
                    String scheduleOption = "";
                    if(((unMangeHrs==mangeHrs) && (unManageMin==manageMin))
                     || unMangeHrs>mangeHrs || ((unMangeHrs==mangeHrs) && (unManageMin>manageMin))){
                       scheduleOption = "MonthlyDayNextDay";  
                    } else {
                       scheduleOption = "MonthlyDay";  
                    }
                    time = (String) mbean.get("monthlyDay_to_hrs_sel") + ":" + (String) mbean.get("monthlyDay_to_mins_sel");
                    timeList.add(getNoOfMins(time));
                    weekOfMonthSelect = (String) mbean.get("monthlyOption_sel");
                    weekSelect.add(Integer.valueOf(getMonthlyOption(weekOfMonthSelect)));
                    dayOfWeekSelect = (String) mbean.get("monthlyDay_weekday_sel");
                    weekDaySelect.add(Integer.valueOf(getDayOfWeek(dayOfWeekSelect)));
                    map.put("TIME_OF_DAY", timeList);
                    map.put("WEEK_OF_MONTH", weekSelect);
                    map.put("DAY_OF_WEEK", weekDaySelect);
                    createMonthlyDaySchedule(scheduleOption, status, map, scheduleDO, scheduleRow, mbean, selectMethod);
                }                
            }
        }
        // Returns the ID created at the top of this method, even when no calendar row was added.
        return scheduleID;
    }

    /**
     * CS_REPEAT_FREQUENCY joins the option, the selection method and, for Category or BV, the
     * chosen name with "/". Option "MonthlyDay", method "Category" and category "C" give
     * "MonthlyDay/Category/C". Only the first element of each list is stored.
     */
    public Row createMonthlyDaySchedule(String scheduleOption, String adminStatus, HashMap prop, DataObject scheduleDO, Row orgScheduleRow,MaintenanceBean mbean,String selMethod) throws Exception {
        List timeOfDays = (List) prop.get("TIME_OF_DAY");
        List weekOfMonth = (List) prop.get("WEEK_OF_MONTH");
        List dayOfWeek = (List) prop.get("DAY_OF_WEEK");

        Row scheduleRow = orgScheduleRow;
        Row calScheduleRow = new Row("CalendarSchedule");
        calScheduleRow.set("CS_SCHEDULEID", scheduleRow.get("S_SCHEDULEID"));
        // parse splits this value on "/", so only the text up to the next "/" is read back as the
        // category or BV name.
        if(selMethod.equals("Category")){
            calScheduleRow.set("CS_REPEAT_FREQUENCY",scheduleOption+"/"+selMethod+"/"+(String)mbean.get("selectedCateg"));
        }else if(selMethod.equals("BV")){
            calScheduleRow.set("CS_REPEAT_FREQUENCY",scheduleOption+"/"+selMethod+"/"+(String)mbean.get("selectedBV"));
        }else{
            calScheduleRow.set("CS_REPEAT_FREQUENCY",scheduleOption+"/"+selMethod);
        }
        setTimeOfDay((Long) timeOfDays.get(0), calScheduleRow);
        calScheduleRow.set("CS_WEEK_OF_MONTH", ((Integer) weekOfMonth.get(0)));
        calScheduleRow.set("CS_DAY_OF_WEEK", ((Integer) dayOfWeek.get(0)));
        scheduleDO.addRow(calScheduleRow);

        return scheduleRow;
    }
    /**
     * The tag is "MonthlyDateUnmanage" or "MonthlyDateManage", chosen from the schedule-name
     * prefix. A name with neither prefix leaves CS_REPEAT_FREQUENCY unset.
     */
    public Row createMonthlyDateSchedule(String scheduleName, String adminStatus, HashMap prop, DataObject scheduleDO, Row orgScheduleRow,MaintenanceBean mbean,String selMethod) throws Exception {
        List timeOfDays = (List) prop.get("TIME_OF_DAY");
        List day = (List) prop.get("DATE_OF_MONTH");

        Row scheduleRow = orgScheduleRow;

        Row calScheduleRow = new Row("CalendarSchedule");
        calScheduleRow.set("CS_SCHEDULEID", scheduleRow.get("S_SCHEDULEID"));
        if(selMethod.equals("Category")){
            if (scheduleName.startsWith("unmanage")) {
                calScheduleRow.set("CS_REPEAT_FREQUENCY","MonthlyDateUnmanage/"+selMethod+"/"+(String)mbean.get("selectedCateg"));
            } else if (scheduleName.startsWith("manage")) {
                calScheduleRow.set("CS_REPEAT_FREQUENCY","MonthlyDateManage/"+selMethod+"/"+(String)mbean.get("selectedCateg"));
            }
        }else if(selMethod.equals("BV")){
            if (scheduleName.startsWith("unmanage")) {
                calScheduleRow.set("CS_REPEAT_FREQUENCY","MonthlyDateUnmanage/"+selMethod+"/"+(String)mbean.get("selectedBV"));
            } else if (scheduleName.startsWith("manage")) {
                calScheduleRow.set("CS_REPEAT_FREQUENCY","MonthlyDateManage/"+selMethod+"/"+(String)mbean.get("selectedBV"));
            }
        }else{
            if (scheduleName.startsWith("unmanage")) {
                calScheduleRow.set("CS_REPEAT_FREQUENCY","MonthlyDateUnmanage/"+selMethod);
            } else if (scheduleName.startsWith("manage")) {
                calScheduleRow.set("CS_REPEAT_FREQUENCY","MonthlyDateManage/"+selMethod);
            }
        }
        setTimeOfDay((Long) timeOfDays.get(0), calScheduleRow);
        // Holds 1-31, or 32 for the last day of the month.
        calScheduleRow.set("CS_DATE_OF_MONTH", ((Integer) day.get(0)));

        scheduleDO.addRow(calScheduleRow);

        return scheduleRow;
    }

    /**
     * Writes one calendar row for the first listed day. It returns the schedule row only when the
     * list has exactly one day; createSchedules passes one-element lists and ignores the result.
     */
    public Row createWeeklySchedule(String scheduleName, String adminStatus, HashMap prop, DataObject scheduleDO, Row orgScheduleRow,MaintenanceBean mbean,String selMethod) throws Exception {

        List listOfDays = (List) prop.get("DAYS_OF_WEEK");
        int size = listOfDays.size();
        List timeOfDays = (List) prop.get("TIME_OF_DAY");
        Row scheduleRow = null;

        scheduleRow = orgScheduleRow;

        Row calScheduleRow = new Row("CalendarSchedule");
        calScheduleRow.set("CS_SCHEDULEID", scheduleRow.get("S_SCHEDULEID"));
        if(selMethod.equals("Category")){
            calScheduleRow.set("CS_REPEAT_FREQUENCY","Weekly/"+selMethod+"/"+(String)mbean.get("selectedCateg"));
        }else if(selMethod.equals("BV")){
            calScheduleRow.set("CS_REPEAT_FREQUENCY","Weekly/"+selMethod+"/"+(String)mbean.get("selectedBV"));
        }else{
            calScheduleRow.set("CS_REPEAT_FREQUENCY","Weekly/"+selMethod);
        }
        setTimeOfDay((Long) timeOfDays.get(0), calScheduleRow);           
        calScheduleRow.set("CS_DAY_OF_WEEK", ((Integer) listOfDays.get(0)));
        scheduleDO.addRow(calScheduleRow);
        if (size == 1) {
            return scheduleRow;
        }
        return null;
    }

    /**
     * Chains calendar rows into a union tree. The first CompositeSchedule unions the first two
     * calendar rows, and each later one unions the previous composite with the next calendar row.
     * With rows A, B and C, COM-<name>_0 holds A∪B and orgScheduleRow's ID holds (A∪B)∪C. Needs at
     * least one calendar row and a non-null orgScheduleRow.
     */
    private static Row createCompositeRows(DataObject scheduleDO, Row orgScheduleRow, String adminStatus) throws Exception {
    	Iterator iter = (scheduleDO.getRows("CalendarSchedule")).iterator();
    	Iterator iterSchedule = (scheduleDO.getRows("Schedule")).iterator();

        Row previousRow = (Row) iter.next();
        Row scheduleRow = null;
        int j = 0;
        List newScheduleRowList = new ArrayList(10);
        while (iter.hasNext()) {
            Row currentRow = (Row) iter.next();
            // The Schedule iterator moves in step with the calendar rows, so there must be one
            // Schedule row for each calendar row after the first.
            Row schRow = (Row) iterSchedule.next();
            // Only the final union reuses the original schedule's ID. Every earlier union gets a
            // new Schedule row that is added to the DataObject after the loop.
            if ((orgScheduleRow != null) && (!iter.hasNext())) {
                scheduleRow = orgScheduleRow;
            } else {
                scheduleRow = new Row("Schedule");
                scheduleRow.set("S_SCHEDULEID", ScheduleUtil.getScheduleID());
                scheduleRow.set("S_SCHEDULENAME", "COM-" + schRow.get("S_SCHEDULENAME") + "_" + (j++));
                scheduleRow.set("S_ADMINSTATUS", adminStatus);
                newScheduleRowList.add(scheduleRow);
            }

            Row compositeRow = new Row("CompositeSchedule");
            compositeRow.set("COS_SCHEDULEID", scheduleRow.get("S_SCHEDULEID"));
            compositeRow.set("COS_PARENT_SCHEDULEID", orgScheduleRow.get("S_SCHEDULEID"));
            // The first union refers to a calendar row by its CS_SCHEDULEID. Later unions refer to
            // the previous composite by its COS_SCHEDULEID, which builds the left-nested chain.
            if (previousRow.getTableName().equalsIgnoreCase("CompositeSchedule")) {
                compositeRow.set("COS_SUB_SCHEDULEID1", previousRow.get("COS_SCHEDULEID"));
            } else {
                compositeRow.set("COS_SUB_SCHEDULEID1", previousRow.get("CS_SCHEDULEID"));
            }
            compositeRow.set("COS_OPERATOR", "union");
            compositeRow.set("COS_SUB_SCHEDULEID2", currentRow.get("CS_SCHEDULEID"));
            scheduleDO.addRow(compositeRow);
            previousRow = compositeRow;
        }

        scheduleDO.addRows(newScheduleRowList);
        return scheduleRow;

    }

    /**
     * Writes one calendar row for a single firing. The month is stored 0-based and the year as its
     * full value taken from the date string.
     */
    public void createOnceOnlyCalendarRow(Row scheduleRow, HashMap prop, DataObject scheduleDO,String selMethod, MaintenanceBean mbean) throws Exception {
        Row calScheduleRow = new Row("CalendarSchedule");
        calScheduleRow.set("CS_SCHEDULEID", scheduleRow.get("S_SCHEDULEID"));
        if(selMethod.equals("Category")){
            calScheduleRow.set("CS_REPEAT_FREQUENCY","OnceOnly/"+selMethod+"/"+(String)mbean.get("selectedCateg"));
        }else if(selMethod.equals("BV")){
            calScheduleRow.set("CS_REPEAT_FREQUENCY","OnceOnly/"+selMethod+"/"+(String)mbean.get("selectedBV"));
        }else{
            calScheduleRow.set("CS_REPEAT_FREQUENCY","OnceOnly/"+selMethod);
        }
        setTimeOfDay((Long) prop.get("TIME_OF_DAY"), calScheduleRow);
        calScheduleRow.set("CS_DATE_OF_MONTH", ((Integer) prop.get("DATE_OF_MONTH")));
        calScheduleRow.set("CS_MONTH_OF_YEAR", ((Integer) prop.get("MONTH_OF_YEAR")));
        calScheduleRow.set("CS_YEAR_OF_DECADE", ((Integer) prop.get("YEAR_OF_DECADE")));
        calScheduleRow.set("CS_SCHEDULEID", scheduleRow.get("S_SCHEDULEID"));
        scheduleDO.addRow(calScheduleRow);
    }

    /**
     * Same fields as the once-only row. Here the date parts hold the effective-from date, and only
     * the repeat tag differs.
     */
    public void createDailyCalendarRow(Row scheduleRow, HashMap prop, DataObject scheduleDO, String selMethod, MaintenanceBean mbean) throws Exception {

        Row calScheduleRow = new Row("CalendarSchedule");
        calScheduleRow.set("CS_SCHEDULEID", scheduleRow.get("S_SCHEDULEID"));
        if(selMethod.equals("Category")){
            calScheduleRow.set("CS_REPEAT_FREQUENCY","Daily/"+selMethod+"/"+(String)mbean.get("selectedCateg"));
        }else if(selMethod.equals("BV")){
            calScheduleRow.set("CS_REPEAT_FREQUENCY","Daily/"+selMethod+"/"+(String)mbean.get("selectedBV"));
        }else{
            calScheduleRow.set("CS_REPEAT_FREQUENCY","Daily/"+selMethod);
        }
        setTimeOfDay((Long) prop.get("TIME_OF_DAY"), calScheduleRow);
        calScheduleRow.set("CS_DATE_OF_MONTH", ((Integer) prop.get("DATE_OF_MONTH")));
        calScheduleRow.set("CS_MONTH_OF_YEAR", ((Integer) prop.get("MONTH_OF_YEAR")));
        calScheduleRow.set("CS_YEAR_OF_DECADE", ((Integer) prop.get("YEAR_OF_DECADE")));
        calScheduleRow.set("CS_SCHEDULEID", scheduleRow.get("S_SCHEDULEID"));
        scheduleDO.addRow(calScheduleRow);
    }

    /**
     * Every calendar row stores its time as minutes since midnight, with the unit fixed to
     * "Minutes".
     */
    private void setTimeOfDay(Long timeOfDay, Row calScheduleRow) {
        calScheduleRow.set("CS_TIME_OF_DAY", timeOfDay);
        calScheduleRow.set("CS_UNIT_OF_TIME", "Minutes");
    }

    /**
     * Splits a comma list, trimming each item and skipping blanks: " 1, ,3" gives ["1","3"] for
     * type 0, or [1,3] as Integers for any other type. A non-numeric item throws
     * NumberFormatException in the Integer case.
     */
    private List getValues(String str, int type) {
        List dayList = new ArrayList(10);
        StringTokenizer tokenizer = new StringTokenizer(str, ",");
        while (tokenizer.hasMoreTokens()) {
            String token = (tokenizer.nextToken()).trim();
            if (token.length() == 0) {
                continue;
            }
            if (type == 0) {
                dayList.add(token);
            } else {
                dayList.add(new Integer(token));
            }
        }
        return dayList;
    }

    /**
     * Reads "HH:MM" as fractional hours, so "09:30" gives 9.5.
     */
    private static Float getNoOfHours(String time) {
        float mnt;
        float ftime;
        int hr = new Integer(time.substring(0, 2)).intValue();
        mnt = (float) new Integer(time.substring(3, 5)).intValue();
        float fmnt = mnt / 60;
        ftime = hr + fmnt;
        return (new Float(ftime));
    }

    /**
     * Needs a two-digit hour at index 0-1 and two-digit minutes at index 3-4: "09:30" gives
     * 9*60+30 = 570. "9:30" would parse "9:" and throw NumberFormatException.
     */
    private static Long getNoOfMins(String time) {
        int hr = new Integer(time.substring(0, 2)).intValue();
        int mnt = new Integer(time.substring(3, 5)).intValue();
        long val = hr * 60 + mnt;
        return (new Long(val));
    }

    /**
     * Reads "HH:MM:SS", so "01:02:03" gives 3600+120+3 = 3723.
     */
    private static Long getNoOfSeconds(String time) {
        int hr = new Integer(time.substring(0, 2)).intValue();
        int mnt = new Integer(time.substring(3, 5)).intValue();
        int sec = new Integer(time.substring(6)).intValue();
        long val = hr * 60 * 60 + mnt * 60 + sec;
        return (new Long(val));
    }

    /**
     * Takes characters 8-9 of a YYYY-MM-DD string, so "05" gives 5.
     */
    private static Integer getDateOfMonth(String date) {
        int dat = new Integer(date.substring(8, 10)).intValue();
        return (new Integer(dat));
    }

    /**
     * Month is stored 0-based: "03" gives 2 and "12" gives 11. getDate adds the one back.
     */
    private static Integer getMonthOfYear(String date) {
        int month = new Integer(date.substring(5, 7)).intValue() - 1;
        return (new Integer(month));
    }

    /**
     * The first four characters, for example "2030" gives 2030.
     */
    private static Integer getYear(String date) {
        return (new Integer(date.substring(0, 4)));
    }

    /**
     * Picks the device names from the selection method: an explicit device or URL list from the
     * bean, every URL for category "URL", members of a category, or members of a BV. A null or
     * unknown method gives an empty vector, so no rows are added.
     */
    private void parseDevices(MaintenanceBean bean, long instanceID, DataObject dataObj) {
        String selectMethod = (String) bean.get("selectDevicesMethod");
        Vector selDevices = new Vector();
        if (selectMethod != null && selectMethod.equals("Device")) {
            selDevices = ((Vector) bean.get("selectedDevices"));
        } else if (selectMethod != null && selectMethod.equals("Category")) {
            String categ = (String) bean.get("selectedCateg");            
            if (categ.equals("URL"))
                selDevices = DeviceDetailsUtil.getURLs();
            else
                selDevices = DeviceDetailsUtil.getDevicesByCategory(categ);
        } else if (selectMethod != null && selectMethod.equals("BV")) {
            String bv = (String) bean.get("selectedBV");
            selDevices = DeviceDetailsUtil.getDevicesByGroups(bv);
        }else if (selectMethod != null && selectMethod.equals("URL")) {
            selDevices = (Vector) bean.get("selectedURL");
        }
        
        String deviceName = "";
        String deviceDisplayName = "";
        if (selectMethod != null && selectMethod.equals("Device")) {
            Enumeration enu = selDevices.elements();                
            while (enu.hasMoreElements()) {
                String device = (String) enu.nextElement();
                // Device entries have the form "name,displayName" and are split at the first comma
                // only, so a display name may itself contain commas. Every entry must contain a
                // comma, because the loop reads index 1 after index 0.
                String devName[] = device.split(",", 2);
                if(devName.length > 0){
                    for(int i = 0; i<devName.length; i++){
                        deviceName = devName[i];
                        i++;
                        deviceDisplayName = devName[i];
                    }
                }
                Row row = new Row("MaintenanceDevices");
                row.set("MD_INSTANCEID", new Long(instanceID));
                row.set("MD_NAME", deviceName);
                row.set("MD_DISPLAYNAME", deviceDisplayName);
                dataObj.addRow(row);
            }
        }
        else{
            Enumeration enu = selDevices.elements();                
            while (enu.hasMoreElements()) {
                String device = (String) enu.nextElement();
                Row row = new Row("MaintenanceDevices");
                row.set("MD_INSTANCEID", new Long(instanceID));
                row.set("MD_NAME", device);
                row.set("MD_DISPLAYNAME", device);
                dataObj.addRow(row);
            }            
        }
    }

    private void printParameters(HttpServletRequest request, boolean flag) {
        Enumeration names = null;
        if (flag) {
            names = request.getParameterNames();
        } else {
            names = request.getAttributeNames();
        }

        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            Object value = null;
            if (flag) {
                value = request.getParameter(name);
            } else {
                value = request.getAttribute(name);
            }

            
        }
    }

    /**
     * Fills the bean for the Edit form: task fields, BV and category choices, weekday lists, then
     * the schedule fields and the device lists. Any exception is printed and swallowed, so execute
     * goes on with a partly filled bean.
     */
    private void fetchAndPopulateData(MaintenanceBean mbean, HttpServletRequest request, long instanceID) throws Exception {
        try {
            String sql = "select * from MaintenanceTask where MS_INSTANCEID = " + instanceID;
            Properties props = PersistenceUtil.getSpecificMaintenanceTask(sql);
            NmsLogMgr.SCHEDULE.log("Mainatainence Task fetched from DB  is " + props, 4);
            String name = (String) props.get("MS_NAME");
            System.out.println("name IS :" + name);
            String status = (String) props.get("MS_STATUS");
            System.out.println("status IS :" + status);
            String description = (String) props.get("MS_DESCRIPTION");
            mbean.set("scheduleName", name);
            mbean.set("scheduleDesc", description);
            mbean.set("status", status);
            Properties allBVs = OpManagerWebClientUtil.getInstance().getAllBusinessViewList();
            if(allBVs!=null && allBVs.size()>0){
                Properties bvProps = OpManagerWebClientUtil.getInstance().getBVNamesWithDisplayNames(allBVs);                
                // bvnames also drives the businessviewsCount attribute that setBusinessViewsCount
                // sets afterwards.
                mbean.set("bvnames", (String[]) bvProps.get("NamesList"));
                mbean.set("bvdispnames", (String[]) bvProps.get("DisplayNamesList"));
            }                
            // The map's keys become the category names and its values the display names, as two
            // parallel lists in the map's order.
            LinkedHashMap categoryMap = mbean.getCategoryMap();
            mbean.set("categoryName", new ArrayList(categoryMap.keySet()));
            mbean.set("categoryDispName", new ArrayList(categoryMap.values()));

            mbean.set("weekly_startweekdays", weekDays);
            mbean.set("weekly_endweekdays", weekDays);

            // Must run before fetchDevices, because fetchDevices reads selectDevicesMethod, which
            // parse sets from the stored repeat tag.
            parseCompositeRows(mbean, props, request);
            fetchDevices(mbean, request, instanceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For URL tasks, the selected list is the stored names and the available list is every URL
     * minus those. For other tasks, each stored name is looked up in the current device list and
     * moved from available to selected as "name,displayName", the form parseDevices splits on
     * save.
     */
    private void fetchDevices(MaintenanceBean mbean, HttpServletRequest request, long instanceID)
            throws Exception {
        DataObject dataObj = PersistenceUtil.getMDs(instanceID);
        List rowsList = dataObj.getRows("MaintenanceDevices");
        Vector nameVec = new Vector();
        Vector displayVec = new Vector();
        // selectDevicesMethod must already be set on the bean, or this equals call fails on null.
        if (mbean.get("selectDevicesMethod").equals("URL")) {
            Vector allURL = DeviceDetailsUtil.getURLs();
            for (int i = 0; i < rowsList.size(); i++) {
                Row row = (Row) rowsList.get(i);
                String name = (String) row.get("MD_NAME");
                String displayName = (String) row.get("MD_DISPLAYNAME");
                // Vector.remove(Object) drops only the first equal entry, which is enough when URL
                // names are distinct.
                allURL.remove(name);
                nameVec.add(name);
                displayVec.add(displayName);
            }
            mbean.set("selectedURL", nameVec);
            mbean.set("availableURL", allURL);
        }
        else{
            Properties deviceList =  DeviceDetailsUtil.getAllDevicesWithDisplayName();
            Vector availableDevices = new Vector();
            Vector availableDisplayDevices = new Vector();

            Vector deviceName = new Vector();
            Vector deviceDisplayName = new Vector();
            // With no device list, the lookup vectors stay empty, so every stored device fails the
            // lookup below.
            if(deviceList !=null && deviceList.size()>0){
                availableDevices = (Vector)deviceList.get("devNamePlusDispName");
                availableDisplayDevices = (Vector)deviceList.get("deviceDisplayName");
                Enumeration enu = availableDevices.elements();                
                while (enu.hasMoreElements()) {
                    String device = (String) enu.nextElement();
                    String devName[] = device.split(",", 2);
                    if(devName.length > 0){
                        System.out.println("dev name greater than 0 ");
                        for(int i = 0; i<devName.length; i++){
                            deviceName.add(devName[i]);
                            i++;
                            deviceDisplayName.add(devName[i]);
                        }
                    }
                }
            }
            for (int i = 0; i < rowsList.size(); i++) {
                try {
                    Row row = (Row) rowsList.get(i);
                    String name = (String) row.get("MD_NAME");
                    // A stored device that no longer exists gives indexOf -1, so get throws. The
                    // catch skips that row, and the device drops out of both the selected and the
                    // available lists.
                    String displayName = (String) deviceDisplayName.get(deviceName.indexOf(name));            
                    availableDevices.remove(name+","+displayName);
                    availableDisplayDevices.remove(displayName);
                    nameVec.add(name+","+displayName);
                    displayVec.add(displayName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mbean.set("availableDevices", availableDevices);
            mbean.set("availableDisplayDevices", availableDisplayDevices);
            mbean.set("selectedDevices", nameVec);
            mbean.set("selectedDisplayDevices", displayVec);
        }
    }

    /**
     * The unmanage schedule is parsed before the manage one. Fields both write, such as
     * recurrence, selectDevicesMethod and the monthly choices, end up with the manage schedule's
     * values.
     */
    private void parseCompositeRows(MaintenanceBean mbean, Properties mRow, HttpServletRequest request)
            throws Exception {
    	System.out.println("<-- Start of parseCompositeRows --->");
    	System.out.println("mrow is: "+mRow);
    	long scheduleID = (new Long(mRow.getProperty("MS_UNMANAGE_SCHEDULEID"))).longValue();
    	System.out.println(" UNmanage scheduleID inside parseCompositeRows is  ==========>"+scheduleID);
        parse(mbean, scheduleID, request, "unmanage");
        
        scheduleID = (new Long(mRow.getProperty("MS_MANAGE_SCHEDULEID"))).longValue();
        System.out.println(" Manage scheduleID inside parseCompositeRows is  ==========>"+scheduleID);
        parse(mbean, scheduleID, request, "manage");
        
        System.out.println("<-- End of parseCompositeRows --->");
    }

    /**
     * The query returns the calendar rows that either are the given schedule or sit under it as a
     * composite sub-schedule, ordered by ID. Each row's repeat tag is split on "/" into the
     * recurrence type, the selection method and the category or BV name.
     */
    private void parse(MaintenanceBean mbean, long scheduleID, HttpServletRequest request, String prefix)
            throws Exception {
        String query = "select CalendarSchedule.* from CalendarSchedule left join CompositeSchedule com1 " +
                " on CalendarSchedule.CS_SCHEDULEID = com1.COS_SUB_SCHEDULEID1 "+
                "left join CompositeSchedule com2 on CalendarSchedule.CS_SCHEDULEID = com2.COS_SUB_SCHEDULEID2" +
                " where com1.COS_PARENT_SCHEDULEID ="+scheduleID + " or com2.COS_PARENT_SCHEDULEID =" + scheduleID + " or CalendarSchedule.CS_SCHEDULEID="+scheduleID+""+
                " order by CalendarSchedule.CS_SCHEDULEID";
        DataObject calDO = PersistenceUtil.constructDO(query, "CalendarSchedule");
        List rowsList = calDO.getRows("CalendarSchedule");
        StringTokenizer tokenizer = null;
        String recurrenceType = null;
        String recurPrefix = null;
        String date = null;
        // recurrenceType carries over between rows, and date is filled only from the first Daily
        // or OnceOnly row in this call.
        for (int i = 0; i < rowsList.size(); i++) {
            Row calRow = (Row) rowsList.get(i);
            String recurrence = (String) calRow.get("CS_REPEAT_FREQUENCY");

            tokenizer = new StringTokenizer(recurrence, "/");
            if (tokenizer.hasMoreTokens()) {
                recurrenceType = tokenizer.nextToken();
                // Both "MonthlyDate..." and "MonthlyDay..." tags are shown as the single page
                // option "Monthly".
                if (recurrenceType.startsWith("Monthly")) { // MonthlyDate/MonthlyDay types are shown as the single "Monthly" option in the page
                    mbean.set("recurrence", "Monthly");
                }
                else{
                        mbean.set("recurrence", recurrenceType);
                }
            }
            
            if (tokenizer.hasMoreTokens()) {
                String selMethod = tokenizer.nextToken();
                mbean.set("selectDevicesMethod", selMethod);
                if (selMethod.equals("Category")) {
                    if (tokenizer.hasMoreTokens()) {
                        String categ = tokenizer.nextToken();
                        mbean.set("selectedCateg", categ);
                    }
                }else if(selMethod.equals("BV")){
                    if(tokenizer.hasMoreTokens()){
                        String selectBv=tokenizer.nextToken();
                        mbean.set("selectedBV", selectBv);
                    }            
                }
            }
            
            // Daily and OnceOnly rows fill both the daily_* and the onceonly_* time fields and
            // daily_effectfrom. The form then shows consistent times whichever of the two
            // recurrences the user picks.
            if ("Daily".equalsIgnoreCase(recurrenceType) || "OnceOnly".equalsIgnoreCase(recurrenceType)) {

                long startTime = ((Long) calRow.get("CS_TIME_OF_DAY")).longValue();
                if (date == null)
                date = getDate(calRow);
                if (prefix.equals("manage")) {
                    setTimeInBean(mbean, "daily_to", startTime);

                    mbean.set("once_endat", date);
                    setTimeInBean(mbean, "onceonly_to", startTime);

                } else if (prefix.equals("unmanage")) {
                    setTimeInBean(mbean, "daily_from", startTime);
                    mbean.set("once_startat", date);
                    setTimeInBean(mbean, "onceonly_from", startTime);

                }
                mbean.set("daily_effectfrom", date);

            } else if ("Weekly".equalsIgnoreCase(recurrenceType)) {
                mbean.set("weekly_startweekdays", weekDays);
                mbean.set("weekly_endweekdays", weekDays);
                long startTime = ((Long) calRow.get("CS_TIME_OF_DAY")).longValue();
                Integer day = (Integer) calRow.getInteger("CS_DAY_OF_WEEK");
                if (prefix.equals("unmanage")) {
                    setTimeInBean(mbean, "weekly_from", startTime);
                    mbean.set("weekly_startday", getDayName(day.intValue()));
                } else if (prefix.equals("manage")) {
                    setTimeInBean(mbean, "weekly_to", startTime);
                    mbean.set("weekly_endday", getDayName(day.intValue()));
                }

            } else if (recurrenceType.startsWith("MonthlyDate")) {

                long startTime = ((Long) calRow.get("CS_TIME_OF_DAY")).longValue();
                String day = String.valueOf(((Integer) calRow.getInteger("CS_DATE_OF_MONTH")).intValue());
                mbean.set("monthlySelect", "monthlyDate");
                if (day.equals("32")) {
                    day = "Last day";
                }
                if (prefix.equals("unmanage")) {
                    setTimeInBean(mbean, "monthly_from", startTime);
                    mbean.set("monthly_startday_sel", day);
                } else if (prefix.equals("manage")) {
                    setTimeInBean(mbean, "monthly_to", startTime);
                    mbean.set("monthly_endday_sel", day);
                }


            } else if (recurrenceType.startsWith("MonthlyDay")) {
                long startTime = ((Long) calRow.get("CS_TIME_OF_DAY")).longValue();
               
                Integer weekOfMonth = ((Integer) calRow.getInteger("CS_WEEK_OF_MONTH"));
                Integer dayOfWeek = ((Integer) calRow.getInteger("CS_DAY_OF_WEEK"));
                mbean.set("monthlySelect", "monthlyDay");
                if (prefix.equals("unmanage")) {
                    setTimeInBean(mbean, "monthlyDay_from", startTime);
                    
                    // Reverses getMonthlyOption: a stored 5 becomes the "last" label.
                    mbean.set("monthlyOption_sel", getWeekOfMonth(weekOfMonth.intValue()));
                    mbean.set("monthlyDay_weekday_sel", getDayName(dayOfWeek.intValue()));
                } else if (prefix.equals("manage")) {
                    setTimeInBean(mbean, "monthlyDay_to", startTime);
                    mbean.set("monthlyOption_sel", getWeekOfMonth(weekOfMonth.intValue()));
                    mbean.set("monthlyDay_weekday_sel", getDayName(dayOfWeek.intValue()));
                }
            }
        }
    }

    /**
     * Rebuilds YYYY-MM-DD from the stored parts, adding one to the 0-based month and zero-padding:
     * month 2 and day 5 give "-03-05" after the year.
     */
    private String getDate(Row calRow) {
        String date = "";
        int date_l = ((Integer) calRow.get("CS_DATE_OF_MONTH")).intValue();
        int month = ((Integer) calRow.get("CS_MONTH_OF_YEAR")).intValue();
        int year = ((Integer) calRow.get("CS_YEAR_OF_DECADE")).intValue();
        String strDate = concat0(date_l);
        String strMon = concat0(month + 1);
        date = String.valueOf(year) + "-" + strMon + "-" + strDate;
        return date;
    }

    /**
     * Splits minutes since midnight into zero-padded fields: 570 sets <prefix>_hrs_sel to "09" and
     * <prefix>_mins_sel to "30".
     */
    private String setTimeInBean(MaintenanceBean bean, String prefix, long startTime) {
        long hours = startTime / 60;
        long min = startTime - (hours * 60);
        String strHour = concat0(hours);
        String strMin = concat0(min);
        String time = strHour + ":" + strMin;
        bean.set(prefix + "_hrs_sel", strHour);
        bean.set(prefix + "_mins_sel", strMin);
        return time;
    }

    /**
     * Method to remove the manage/unmanage
     * schedules and the devices of the task
     */
    private void handleUpdates(HttpServletRequest request, Properties mRow) throws Exception {
        // A missing column falls back to "", and new Long("") throws NumberFormatException before
        // anything is removed.
        Long instanceID = new Long(mRow.getProperty("MS_INSTANCEID", ""));
        Long manageSID = new Long(mRow.getProperty("MS_MANAGE_SCHEDULEID", ""));
        Long unmanageSID = new Long(mRow.getProperty("MS_UNMANAGE_SCHEDULEID", ""));
        // Removes both old schedules, then the task's device rows, then both schedule IDs from
        // TimeMap. After this, the new rows built in saveData replace them.
        PersistenceUtil.removeSchedules(new long[]{
                    manageSID, unmanageSID
                });
        System.out.println(" Before calling remove schedule ... " + instanceID);
        PersistenceUtil.removeMDs(instanceID);
        TimeMap.removeFromTimeMap(manageSID);
        TimeMap.removeFromTimeMap(unmanageSID);
    }

    private void setAttribute(HttpServletRequest request, String key, Object val) {
        if (val == null || key == null) {
        } else {
            request.setAttribute(key, val);
        }
    }

    // On PostgreSQL the name is matched with ilike, so its pattern characters are taken literally
    private String escapeNamePattern(String value) {
        if (value == null || !dbType.equalsIgnoreCase("POSTGRESQL")) {
            return value;
        }
        // Backslashes are escaped first, so the escapes added for % and _ are not doubled: 50%_a
        // becomes 50\%\_a.
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    // Doubles single quotes so the value can be embedded in a quoted SQL literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Zero-pads single digits so times and dates keep two-digit fields: 0 gives "00", 9 gives "09"
     * and 10 gives "10".
     */
    private String concat0(long val) {
        if (val <= 9) {
            return "0" + String.valueOf(val);
        } else {
            return String.valueOf(val);
        }
    }
    
    /**
     * Turns a week-of-month label into 1-5, in the order first, second, third, fourth, last. A
     * label not in the table gives 0.
     */
    private int getMonthlyOption(String stringDay){
        int dayNum = monthlyOption.indexOf(stringDay) + 1;
        return dayNum;
    }

    /**
     * Reverses getMonthlyOption; a value outside 1-5 makes elementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    private String getWeekOfMonth(int weekNum) {
        String weekOfMonth = (String) monthlyOption.elementAt(--weekNum);
        return weekOfMonth;
    }
    /**
     * Turns a day label into 1-7 with Sunday as 1. A label not in the table gives 0.
     */
    private int getDayOfWeek(String stringDay) {
        int dayNum = weekDays.indexOf(stringDay) + 1;
        return dayNum;
    }
/**
 * Reverses getDayOfWeek; a value outside 1-7 makes elementAt throw ArrayIndexOutOfBoundsException.
 */
private String getDayName(int dayNum) {
        String day = (String)weekDays.elementAt(--dayNum);
        return day;
    }
}
