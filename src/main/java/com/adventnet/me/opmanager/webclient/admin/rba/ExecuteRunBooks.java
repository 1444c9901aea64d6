/*
 * Runs workflows (runbooks) against managed devices from the web client and reports their progress
 * and logs, as a Struts dispatch action. showWfList and showApplyDevices prepare the pages for
 * choosing a workflow and its devices. triggerForDevice and triggerNow create an ExecuteRunBook
 * per device, call initialize on the request thread to get an execution ID, and then run execute
 * in the background. Clients poll checkUpdate with those IDs, which reads the shared
 * ExecuteRunBook.currentJobs map of live runs. showExecutionLogs and updateTaskLog read finished
 * results from the tables named by RBDynamicTables.
 */
package com.adventnet.me.opmanager.webclient.admin.rba;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.NoDataFoundException;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.rba.ExecuteRunBook;
import com.adventnet.me.opmanager.server.rba.RBDynamicTables;
import com.adventnet.me.opmanager.server.rba.RBExecutionResult;
import com.adventnet.me.opmanager.server.rba.RunBookUtil;
import com.adventnet.me.opmanager.server.rba.TaskInput;
import com.adventnet.me.opmanager.server.reports.RunBookLogs;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.me.opmanager.util.ConvertToAndFromXML;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each public handler with the Struts action signature is picked by the dispatch parameter;
 * handlers that return null have already written the response themselves.
 */
public class ExecuteRunBooks extends DispatchAction {

    /**
     * Stops with the auth failure page unless isAuthenticated passes, then hands the workflow
     * DataObject to the list view under "runbooks".
     */
    public ActionForward showWfList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (!isAuthenticated(request, "ExecuteWorkflow")) {
            OpManagerWebClientUtil.getInstance().showAuthFailMessage(request, response);
            return null;
        }
        request.setAttribute("headerName", NmsUtil.GetString("webclient.workflow.executewf")); //No I18N
        request.setAttribute("runbooks", RunBookUtil.getInstance().getWorkflowsDO()); //No I18N
        return mapping.findForward("showWfList");
    }
    
    /**
     * Preselects devices by the workflow's trigger type: types 0 and 2 use the schedule
     * associations, type 1 the criteria associations, and any other type leaves defaultDevices
     * null. This handler makes no isAuthenticated check.
     */
    public ActionForward showApplyDevices(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Requires a numeric wfID parameter; a missing or non-numeric value makes Long.valueOf
        // throw NumberFormatException.
        Long wfID = Long.valueOf(request.getParameter("wfID")); //No I18N
        RunBookUtil rbUtil = RunBookUtil.getInstance();
        int triggerType = rbUtil.getTriggerType(wfID);
        Map defaultDevices = null;
        switch(triggerType) {
            case 0 :
            case 2 :
                defaultDevices = rbUtil.getAssocDevicesForSchedule(wfID);
                break;
            case 1 :
                defaultDevices = rbUtil.getAssocDevicesForCriteria(wfID);
                break;
            default : break;
        }
        request.setAttribute("headerName", rbUtil.getWfName(wfID)); //No I18N
        // The attribute is left unset rather than set to null, so the view can tell "no defaults"
        // from an empty map.
        if (defaultDevices != null) {
            request.setAttribute("defaultDevices", defaultDevices); //No I18N
        }
        return mapping.findForward("showApplyDevices"); //No I18N
    }
    
    /**
     * Starts one workflow run for the device named in the request and forwards back to the apply
     * page with the new execution ID, so the page can poll checkUpdate.
     */
    public ActionForward triggerForDevice(final ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (!isAuthenticated(request, "ExecuteWorkflow")) {
            OpManagerWebClientUtil.getInstance().showAuthFailMessage(request, response);
            return null;
        }
        final String moID = String.valueOf(MODBUtil.getInstance().getMoID(request.getParameter("deviceName"))); //No I18N
        TaskInput tInput = new TaskInput(Integer.parseInt(request.getParameter("triggerType"))); //No I18N
        tInput.rbID = Long.parseLong(request.getParameter("wfID")); //No I18N
        // Sets trigger.type to 1 after the TaskInput was built from the triggerType parameter,
        // replacing whatever the constructor put there.
        tInput.trigger.type = 1;
        tInput.moID = Long.parseLong(moID);
        final ExecuteRunBook execRB;
        // initialize runs on the request thread so the execution ID exists before the background
        // thread starts and can be returned at once.
        Long executionID = (execRB = new ExecuteRunBook(tInput)).initialize(); 
        // A plain thread per request runs the workflow; only NoDataFoundException is caught and
        // logged here, so other exceptions end the thread without reaching this class.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    execRB.execute();
                } catch (NoDataFoundException nde) {
                    OpManagerLogger.RBA_ERR.logException(nde, 1);
                }
            }
        }).start();
        // Read right after start, so the run may not be registered yet or may have no current
        // task; in that case only the header and execution ID reach the view.
        RBExecutionResult result = (RBExecutionResult) ExecuteRunBook.currentJobs.get(executionID);
        if (result != null && result.currentTask != null) {
            request.setAttribute("currentTask", result.currentTask.name); //No I18N
            request.setAttribute("displayName", MODBUtil.getInstance().getDisplayNameForID(Long.parseLong(moID))); //No I18N
        }
        request.setAttribute("headerName", RunBookUtil.getInstance().getWfName(Long.parseLong(request.getParameter("wfID")))); //No I18N
        request.setAttribute("executionID", executionID); //No I18N
        return mapping.findForward("showApplyDevices"); //No I18N
    }
    
    /**
     * Starts the workflow on one or more devices and answers with an XML list of execution IDs, in
     * the same order as the devices, for the client to poll.
     */
    public ActionForward triggerNow(final ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (!isAuthenticated(request, "ExecuteWorkflow")) {
            OpManagerWebClientUtil.getInstance().showAuthFailMessage(request, response);
            return null;
        }
    	String[] moIDArr = null;
    	String triggerInstance = request.getParameter("triggerInstance");
    	// With triggerInstance the target is the single device mapped to that entity; an entity
    	// with no device gets an XML error element and no run starts.
    	if (triggerInstance != null) {
    		Long deviceID = OpManagerDBUtil.getInstance().getMoIDForEntity(triggerInstance);
        	if (deviceID == null) {
        		StringBuilder sb = new StringBuilder();
                sb.append("<error>").append(NmsUtil.GetString("webclient.fault.alarm.nodeviceassoc")).append("</error>"); //No I18N
                OpManagerWebClientUtil.getInstance().sendXMLResponse(response, sb.toString());
                return null;
        	}
        	moIDArr = new String[] {deviceID.toString()};
    	}
    	else {
    		// Without triggerInstance at least one moID parameter is required, because the loop
    		// below reads moIDArr.length.
    		moIDArr = request.getParameterValues("moID");  //No I18N
    	}
        // execID is filled by index i in device order, so execID[k] belongs to moIDArr[k].
        final String[] execID = new String[moIDArr.length]; int i = 0;
        int MAX_POOL_SIZE = 7;
        // A new pool of 7 threads per request caps concurrency: for 10 devices, 7 runs start and
        // the other 3 wait in the pool's queue.
        ExecutorService executor = Executors.newFixedThreadPool(MAX_POOL_SIZE);
        for (String moID : moIDArr) {
            final TaskInput tInput = new TaskInput(Integer.parseInt(request.getParameter("triggerType"))); //No I18N
            tInput.rbID = Long.parseLong(request.getParameter("wfID")); //No I18N
            if (triggerInstance != null) {
            	// Only set for the single-device case, so the run can see which entity triggered
            	// it.
            	tInput.trigger.instance = triggerInstance;
            }
            tInput.moID = Long.parseLong(moID);
            final ExecuteRunBook execRB;
            // As in triggerForDevice, the ID is created synchronously so it can go into the
            // response before execution begins.
            Long executionID = (execRB = new ExecuteRunBook(tInput)).initialize();
            execID[i++] = executionID.toString();
            executor.execute(new Runnable() {
            	@Override
                public void run() {
                    try {
                        execRB.execute();
                    } catch (NoDataFoundException nde) {
                        OpManagerLogger.RBA_ERR.logException(nde, 1);
                    }
                }
            });
        }
        // shutdown lets queued runs finish but accepts no new tasks and does not wait, so the
        // response is sent while runs continue.
        executor.shutdown();
        sendAjaxResponse(response, execID);
        return null;
    }
    
    /**
     * Reports the state of each requested execution as XML: no entry in currentJobs gives
     * COMPLETED, an entry without a current task gives NOT_STARTED, otherwise RUNNING with the
     * device name, current task and task logs so far.
     */
    public ActionForward checkUpdate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (!isAuthenticated(request, "ExecuteWorkflow")) {
            OpManagerWebClientUtil.getInstance().showAuthFailMessage(request, response);
            return null;
        }
        // Requires at least one executionID parameter, each a valid long for Long.parseLong below.
        String[] execIDArr = request.getParameterValues("executionID"); //No I18N
        response.setContentType("text/xml;charset=UTF-8");
        Document doc = XmlUtil.createDocument((String) null);
        Element root = doc.createElement("Response"); //No I18N
        for (String execID : execIDArr) {
            RBExecutionResult result = (RBExecutionResult) ExecuteRunBook.currentJobs.get(Long.parseLong(execID));
            Element execution = doc.createElement("Execution"); //No I18N
            execution.setAttribute("id", execID); //No I18N
            // An ID absent from currentJobs is reported as COMPLETED, whether it finished or was
            // never started.
            if (result == null) {
                execution.setAttribute("status", "COMPLETED"); //No I18N
            }
            else if (result.currentTask == null) {
                execution.setAttribute("status", "NOT_STARTED"); //No I18N
            }
            else {
                List<Map> list = result.getExecutedTaskLogs();
                Map<String,String> map = result.getCurrentExecDetails();
                // getCurrentExecDetails must hold "moID" as a numeric string, or Long.valueOf
                // throws.
                String displayName = MODBUtil.getInstance().getDisplayNameForID(Long.valueOf(map.get("moID")));
                String currentTaskName = result.currentTask.name;
                execution.setAttribute("status", "RUNNING"); //No I18N
                execution.setAttribute("displayName", displayName); //No I18N
                execution.setAttribute("currentTask", currentTaskName); //No I18N
                if (list.size() > 0) {
                    // Each log map must hold logID, taskName, logSeverity and logMessage; a
                    // missing key makes toString throw NullPointerException.
                    for(Map logDetails : list) {
                        String logID = logDetails.get("logID").toString(); //No I18N
                        String taskName = logDetails.get("taskName").toString(); //No I18N
                        String logSeverity = logDetails.get("logSeverity").toString(); //No I18N
                        String logMessage = logDetails.get("logMessage").toString(); //No I18N
                        Element log = doc.createElement("log"); //No I18N
                        log.setAttribute("id", logID); //No I18N
                        log.setAttribute("taskName", taskName); //No I18N
                        log.setAttribute("severity", logSeverity); //No I18N
                        Element message = doc.createElement("message"); //No I18N
                        // In IT360 mode the message text goes through APIUtil.cdata before it
                        // becomes a text node; otherwise it is used as is.
                        logMessage = IT360Util.isIT360 ? APIUtil.cdata(logMessage) : logMessage;
                        message.appendChild(doc.createTextNode(logMessage));
                        log.appendChild(message);
                        execution.appendChild(log);
                    }
                }
            }
            root.appendChild(execution);
        }
        doc.appendChild(root);
        // The document is written to the output stream after the content type set above; nothing
        // else is written, so null is returned.
        ConvertToAndFromXML.getInstance().saveDocument(doc,response.getOutputStream());
        return null;
    }
    
    /**
     * Loads the stored outcome of the requested executions: one query joins each execution row to
     * its workflow, device, summary log and log details, and updateTaskLog then adds the per-task
     * logs.
     */
    public ActionForward showExecutionLogs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (!isAuthenticated(request, "ExecuteWorkflow")) {
            OpManagerWebClientUtil.getInstance().showAuthFailMessage(request, response);
            return null;
        }
        response.setContentType("text/html;charset=UTF-8");
        // Table names come from RBDynamicTables at call time, so the query follows whichever
        // tables are current.
        String execTable = RBDynamicTables.rbook_exec.currentTable;
        String logDetailsTable = RBDynamicTables.log_details.currentTable;
        String logTable = RBDynamicTables.rbexec_log.currentTable;
        long[] execIDArr = OpmCommonUtil.getInstance().getStringArrAsLongArr(request.getParameterValues("executionID")); //No I18N
        SelectQuery sq = new SelectQueryImpl(new Table(execTable));
        sq.addSelectColumn(new Column(execTable, "*")); //No I18N
        sq.addSelectColumn(new Column("RunBook", "*")); //No I18N
        sq.addSelectColumn(new Column(logTable, "*")); //No I18N
        sq.addSelectColumn(new Column(logDetailsTable, "*")); //No I18N
        sq.addSelectColumn(new Column("ManagedObject", "*")); //No I18N
        sq.addJoin(new Join(execTable, "RunBook", new String[] {"RBID"}, new String[] {"RBID"}, 2));             //No I18N
        sq.addJoin(new Join(execTable, logTable, new String[] {"EXECUTIONID"}, new String[] {"EXECUTIONID"}, 2));             //No I18N
        sq.addJoin(new Join(execTable, "ManagedObject", new String[] {"MOID"}, new String[] {"MOID"}, 2));             //No I18N
        sq.addJoin(new Join(logTable, logDetailsTable, new String[] {"LOGID"}, new String[] {"LOGID"}, 2));             //No I18N
        // Limits the query to the execution IDs from the request, converted to longs by
        // getStringArrAsLongArr.
        sq.setCriteria(new Criteria(new Column(execTable, "EXECUTIONID"), execIDArr, 8)); //No I18N
        try {
            DataObject masterDO = DataAccess.get(sq);
            Map<String, Map> execMap = new HashMap<String, Map>();
            if (!masterDO.isEmpty()) {
                Map execProp = null; Row execRow,logRow,rbRow,moRow; 
                for (Iterator<Row> ite = masterDO.getRows(execTable);ite.hasNext();) {
                    execRow = ite.next();
                    // execMap is keyed by the execution ID as a string; each value holds moID,
                    // displayName, rbName and the summary logSeverity and logMessage.
                    execMap.put(execRow.get("EXECUTIONID").toString(), execProp = new HashMap());
                    rbRow = masterDO.getRow("RunBook", execRow); //No I18N
                    // The summary log row is found by first taking the execution's log row, then
                    // that row's details row.
                    logRow = masterDO.getRow(logDetailsTable, masterDO.getRow(logTable, execRow));
                    moRow = masterDO.getRow("ManagedObject", execRow); //No I18N
                    execProp.put("moID", moRow.get("MOID")); //No I18N
                    execProp.put("displayName", moRow.get("DISPLAYNAME")); //No I18N
                    execProp.put("rbName", rbRow.get("NAME")); //No I18N
                    execProp.put("logSeverity", logRow.get("LOGSEVERITY")); //No I18N
                    execProp.put("logMessage", logRow.get("LOGMESSAGE")); //No I18N
                }
            }
            // Runs even when masterDO was empty; updateTaskLog looks up execMap by the execution
            // IDs it finds.
            updateTaskLog(execIDArr, execMap);
            request.setAttribute("execMap", execMap); //No I18N
        } catch (DataAccessException dae) {
            OpManagerLogger.RBA_ERR.logException(dae, 1);
        }
        return mapping.findForward("execLog"); //No I18N
    }
    
    /**
     * Adds a "logData" list of per-task logs to each execution's map in execMap, filled from a
     * query on the task log table.
     */
    private void updateTaskLog(long[] execIDArr, Map<String, Map> execMap) {
        String execTable = RBDynamicTables.rbook_exec.currentTable;
        String logDetailsTable = RBDynamicTables.log_details.currentTable;
        String rbTaskLogTable = RBDynamicTables.task_log.currentTable;
        SelectQuery sq = new SelectQueryImpl(new Table(execTable));
        sq.addSelectColumn(new Column(execTable, "*")); //No I18N
        sq.addSelectColumn(new Column("RunBook", "*")); //No I18N
        sq.addSelectColumn(new Column(rbTaskLogTable, "*")); //No I18N
        sq.addSelectColumn(new Column(logDetailsTable, "*")); //No I18N
        sq.addSelectColumn(new Column("ManagedObject", "*")); //No I18N
        sq.addJoin(new Join(execTable, "RunBook", new String[] {"RBID"}, new String[] {"RBID"}, 2));             //No I18N
        sq.addJoin(new Join(execTable, rbTaskLogTable, new String[] {"EXECUTIONID"}, new String[] {"EXECUTIONID"}, 2));             //No I18N
        sq.addJoin(new Join(rbTaskLogTable, logDetailsTable, new String[] {"LOGID"}, new String[] {"LOGID"}, 2));             //No I18N
        sq.addJoin(new Join(rbTaskLogTable, "ManagedObject", new String[] {"MOID"}, new String[] {"MOID"}, 2));             //No I18N
        // Sorting by LOGID ascending keeps each execution's logData list in the order the logs
        // were written.
        sq.addSortColumn(new SortColumn(rbTaskLogTable, "LOGID", true)); //No I18N
        sq.setCriteria(new Criteria(new Column(execTable, "EXECUTIONID"), execIDArr, 8)); //No I18N
        try {
            DataObject logDO = DataAccess.get(sq);
            if (!logDO.isEmpty()) {
                ArrayList taskList = null; Row execRow,rbTaskLogRow,logRow; 
                HashMap taskLog = null; Map execProp; 
                for (Iterator<Row> ite = logDO.getRows(execTable);ite.hasNext();) {
                    execRow = ite.next();
                    // Expects showExecutionLogs to have put an entry for this execution; a missing
                    // entry would make the put below throw NullPointerException.
                    execProp = execMap.get(execRow.get("EXECUTIONID").toString());
                    execProp.put("logData", taskList = new ArrayList()); //No I18N
                    for (Iterator<Row> ite1 = logDO.getRows(rbTaskLogTable,execRow);ite1.hasNext();) {
                        rbTaskLogRow = ite1.next();
                        logRow = logDO.getRow(logDetailsTable, rbTaskLogRow);
                        taskList.add(taskLog = new HashMap());
                        taskLog.put("taskName", rbTaskLogRow.get("TASKNAME")); //No I18N
                        taskLog.put("logSeverity", logRow.get("LOGSEVERITY")); //No I18N
                        // Messages are passed through RunBookLogs.formatLogMessage before display,
                        // unlike the raw summary message in showExecutionLogs.
                        taskLog.put("logMessage", RunBookLogs.formatLogMessage(logRow.get("LOGMESSAGE").toString())); //No I18N
                        // Compares with longValue because comparing Long objects with != would
                        // test references; a displayName is added only for tasks on a device other
                        // than the execution's, for example a task on MO 9 within a run on MO 5.
                        if (((Long)execProp.get("moID")).longValue() != ((Long)rbTaskLogRow.get("MOID")).longValue()) { //No I18N
                            taskLog.put("displayName", logDO.getRow("ManagedObject", rbTaskLogRow).get("DISPLAYNAME")); //No I18N
                        }
                    }
                }
            }
        } catch (DataAccessException dae) {
            OpManagerLogger.RBA_ERR.logException(dae, 1);
        }
    }
    
    /**
     * Builds the XML by string concatenation with one ExecutionID element per entry, for example
     * IDs 101 and 102 give two elements inside Response.
     */
    public static void sendAjaxResponse(HttpServletResponse response, String[] execID) throws IOException{
        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        out.println("<Response>");
        for(int i=0;i<execID.length;i++){
            out.println("<ExecutionID>"+execID[i]+"</ExecutionID>");
        }
        out.println("</Response>");
        out.flush();
    }

    /**
     * Grants access only when the session user and domain are authorized for the operation and the
     * session has no isCustomer attribute; getSession() creates a session if none exists, in which
     * case the user and domain are null.
     */
    private boolean isAuthenticated(HttpServletRequest request, String operationName) {
        String userName = (String) request.getSession().getAttribute("userName");
        String domainName = (String) request.getSession().getAttribute("domainName");
        return GenericUtility.isAuthorized(userName, domainName, operationName) && (request.getSession().getAttribute("isCustomer") == null);
    }
}
