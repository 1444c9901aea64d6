/*
 * Serves the workflow administration pages: listing, add, modify and copy forms, XML import and
 * export, saving a workflow with its task tree, and the notification-criteria or schedule trigger
 * that starts it. Form handlers fill request attributes from rbUtil and the criteria helpers and
 * then forward to a view. The save handlers (addWorkflow, updateWorkflow) write the RunBook row
 * first, then the task tree through the recursive addTask and updateTask, then the criteria and
 * schedule rows the trigger type calls for. Their XML reply carries a uniqueID session key that
 * showWfList or showSnapshot later reads once to show the success message. addCriteria,
 * addSchedule and updateSchedule read the workflow ID from a request attribute, so callers must
 * set that attribute first.
 */
package com.adventnet.me.opmanager.webclient.admin.rba;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.opmanager.server.OpManagerTags;
import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.availability.AvailabilityReportConstants;
import com.adventnet.me.opmanager.server.ng.schedule.ScheduleHandler;
import com.adventnet.me.opmanager.server.rba.RBTDataSourceCache;
import com.adventnet.me.opmanager.server.rba.RunBookUtil;
import com.adventnet.me.opmanager.server.rba.WorkflowScheduleHandler;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.server.service.NTServicesUtil;
import com.adventnet.me.opmanager.server.util.CriteriaDBUtil;
import com.adventnet.me.opmanager.server.util.CriteriaUtil;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.NotificationUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.server.util.OpmDataUtil;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.me.opmanager.util.ConvertToAndFromXML;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.admin.mibbrowser.UploadMibBean;
import com.adventnet.me.opmanager.webclient.admin.notifications.AddCriteriaAction;
import com.adventnet.me.opmanager.webclient.admin.notifications.CriteriaBean;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.xml.Do2XmlConverter;
import com.me.opmanager.server.recurring.RecurringDBUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.w3c.dom.Element;

/**
 * Each public method with the (mapping, form, request, response) signature is a dispatch target
 * chosen by the request parameter named in the action mapping. A method that returns null has
 * already written its own response.
 */
public class RunBookAdmin extends DispatchAction {

    /**
     * Converts between XML and nested maps of Properties. It parses the xmlData posted by the
     * editor, the uploaded import file and the export map, and renders loadWorkflow's map.
     */
    ConvertToAndFromXML xmlUtil = null;
    /**
     * Workflow data helper used by nearly every handler for reads, deletes and lookups. The two
     * fields hold only these shared helpers and never per-request data.
     */
    RunBookUtil rbUtil = null;

    /**
     * Both helpers are fetched once per action instance through getInstance, so every request
     * served by this instance uses the same two objects.
     */
    public RunBookAdmin() {
        xmlUtil = ConvertToAndFromXML.getInstance();
        rbUtil = RunBookUtil.getInstance();
    }

    /**
     * Fills the list page: workflows filtered by the optional tagID, all tags, and the share
     * operation name. deleteWorkflow, exportWorkflow and importWorkflow also call it so that any
     * failMessage or succMessage they set shows on the same page.
     */
    public ActionForward showWfList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        request.setAttribute("workflows", rbUtil.getAllWfs(request.getParameter("tagID")));
        request.setAttribute("wfTags", rbUtil.getAllTags());
        request.setAttribute("shareOperation", "shareWorkflow");
        String uniqueID = request.getParameter("uniqueID");
        Object message = null;
        // uniqueID is the session key that addWorkflow or updateWorkflow returned in its XML
        // reply. The message is read and then removed, so it shows only once; reloading with the
        // same key finds nothing.
        if (uniqueID != null && (message = request.getSession().getAttribute(uniqueID)) != null) {
            request.getSession().removeAttribute(uniqueID);
            request.setAttribute("succMessage", message);
        }
        String noTile = null;
        // The request parameter takes precedence over a request attribute of the same name. Only
        // the exact lowercase "true" selects the view without tiles, so "TRUE" still goes to
        // showWfList.
        if ((noTile = request.getParameter("noTile")) == null) {
            noTile = (String) request.getAttribute("noTile");
        }
        if (noTile != null && noTile.equals("true")) {
            return mapping.findForward("showWfListNoTile");
        } else {
            return mapping.findForward("showWfList");
        }
    }

    /**
     * Shows the snapshot view, with the same one-time success-message handoff through the uniqueID
     * session key that showWfList performs.
     */
    public ActionForward showSnapshot(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String uniqueID = request.getParameter("uniqueID");
        Object message = null;
        if (uniqueID != null && (message = request.getSession().getAttribute(uniqueID)) != null) {
            request.getSession().removeAttribute(uniqueID);
            request.setAttribute("succMessage", message);
        }
        return mapping.findForward("snapshot");
    }

    /**
     * Prepares the new-workflow form. It sets defaults for both trigger kinds so the page can
     * switch between them, the Windows devices that can be picked, and whether the license allows
     * another workflow.
     */
    public ActionForward showAddWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        OpManagerLogger.RBA_OUT.log("RunBookAdmin:: Inside showAddWorkflow", 4);
        if (!isAuthenticated(request)) {
            OpManagerWebClientUtil.getInstance().showAuthFailMessage(request, response);
            return null;
        }
        showAddSchedule(request);
        showAddCriteria(mapping, (CriteriaBean) form, request);
        Map defaultDevicesMap = rbUtil.getWindowsDevices();
        request.setAttribute("categoryMap", OpmCommonUtil.getInstance().getFilteredCategories());
        // On the isIT360 path the license helper returns a violation message, and a null or empty
        // message means adding is allowed. This branch stores a Boolean, while the other branch
        // stores the strings "true" or "false".
        if (IT360Util.isIT360) {
            String msg = OpManagerWebClientUtil.getLicenseViolationMessage("WORKFLOW", "ADD");
            request.setAttribute("newWorkflowAllowed", msg == null || msg.isEmpty());
            request.setAttribute("IsIT360", "true");
            request.setAttribute("ViolationMsg", msg);
        } else {
            String sWfMaxLimit = LicenseUtil.getInstance().getWorkflowAllowedCnt();
            // "unlimited" is matched ignoring case. A null or empty limit becomes
            // Integer.MAX_VALUE, so adding is then allowed. A non-numeric limit makes parseInt
            // throw and the action fails.
            if (sWfMaxLimit != null && sWfMaxLimit.equalsIgnoreCase("unlimited")) {
                request.setAttribute("newWorkflowAllowed", "true");
            } else {
                Integer wfMaxLimit = ((sWfMaxLimit == null) || ("".equals(sWfMaxLimit))) ? Integer.MAX_VALUE : Integer.parseInt(sWfMaxLimit);
                Integer wfCountInDB = rbUtil.getAllWfs(null).size();
                // Strict comparison: with a limit of "10", 9 stored workflows give "true" and 10
                // give "false". The count comes from getAllWfs(null), which is every workflow
                // regardless of tag.
                request.setAttribute("newWorkflowAllowed", wfMaxLimit > wfCountInDB ? "true" : "false");
            }
        }
        String deviceName = request.getParameter("deviceName");
        // When the form is opened for a given device, that device is preselected. A moID of -1
        // means the name was not found, and then nothing is preselected.
        if (deviceName != null) {
            request.setAttribute("deviceName", deviceName);
            long moID = MODBUtil.getInstance().getMoID(deviceName);
            if (moID != -1) {
                String displayName = OpManagerDBUtil.getInstance().getDisplayName(deviceName);
                Map selectedDevicesMap = new HashMap();
                selectedDevicesMap.put(Long.toString(moID), displayName);
                request.setAttribute("selectedDevicesMap", selectedDevicesMap);
                // The preselected device is removed from the default list so it does not appear in
                // both the available and the selected lists.
                defaultDevicesMap.remove(Long.toString(moID));
                request.setAttribute("selDevicesStr", displayName);
            }
        }
        request.setAttribute("wfTags", rbUtil.getTagsAsString());
        request.setAttribute("wfName", rbUtil.getDefaultWorkflowName());
        request.setAttribute("wfDesc", NmsUtil.GetString("webclient.workflow.descnotgiven"));
        request.setAttribute("defaultDevices", defaultDevicesMap);
        return mapping.findForward("newWorkflow");
    }

    /**
     * Default schedule settings for a form with no stored schedule: schedType "3", followed by the
     * date and time defaults from setDefaultSchedValues.
     */
    private void showAddSchedule(HttpServletRequest request) throws Exception {
        HashMap schedMap = new HashMap();
        schedMap.put("schedType", String.valueOf(3));
        setDefaultSchedValues(schedMap);
        request.setAttribute("schedMap", schedMap);
    }

    /**
     * Default criteria settings: AddCriteriaAction initializes the form bean, and the bean's
     * default time window gives the day labels and day values the form shows.
     */
    private void showAddCriteria(ActionMapping mapping, CriteriaBean criteriaBean, HttpServletRequest request) throws Exception {
        AddCriteriaAction critAction = new AddCriteriaAction();
        critAction.initialize(mapping, request, criteriaBean, null);
        criteriaBean.initTimeWindowProps();
        request.setAttribute("isNTServiceAllowed", NTServicesUtil.doesOpMSupportWinMgmt() + "");
        request.setAttribute("daysDisplayList", (String[]) criteriaBean.get("daysDisplayList"));
        request.setAttribute("daysValues", (Map) criteriaBean.get("daysValues"));
    }

    /**
     * Uses the same form as modify. The copy behaviour comes only from the "copyas" request
     * parameter that showModifyWorkflow checks.
     */
    public ActionForward showCopyAs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return showModifyWorkflow(mapping, form, request, response);
    }

    /**
     * Loads a stored workflow into the shared form view. A missing or non-numeric wfID makes
     * parseLong throw. An ID with no stored workflow falls back to the empty add form.
     */
    public ActionForward showModifyWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        OpManagerLogger.RBA_OUT.log("RunBookAdmin:: Inside showModifyWorkflow", 4);
        if (!isAuthenticated(request)) {
            OpManagerWebClientUtil.getInstance().showAuthFailMessage(request, response);
            return null;
        }
        String wfID = request.getParameter("wfID");
        DataObject workflowDO = rbUtil.getWorkflowForID(Long.parseLong(wfID));

        if (workflowDO.isEmpty()) {
            return showAddWorkflow(mapping, form, request, response);
        }

        Row wfRow = workflowDO.getRow("RunBook");
        String wfName = wfRow.get("NAME").toString();
        // Any value of copyas, even an empty one, prefixes the name. For example, "Restart"
        // becomes the localized copy-of text plus " Restart".
        if (request.getParameter("copyas") != null) {
            wfName = NmsUtil.GetString("webclient.general.copyof") + " " + wfName;
        }
        request.setAttribute("wfTags", rbUtil.getTagsAsString());
        request.setAttribute("tagName", OpManagerTags.getInstance().getTags(Long.valueOf(wfID), "Workflow"));

        int triggerType = (Integer) wfRow.get("TRIGGERTYPE");
        // This String attribute has to be set before the branches below, because
        // showModifySchedule reads it back as a String. The Integer stored under the same name
        // near the end of this method replaces it for the view, so that assignment must stay after
        // the branches.
        request.setAttribute("triggerType", String.valueOf(triggerType));
        // From the calls made here: 1 loads the stored criteria with a default schedule, 0 loads
        // the stored schedule with default criteria, 2 loads both, and 3 loads defaults for both.
        // Any other value fills neither.
        if (triggerType == 1) {
            showModifyCriteria(mapping, form, request, response);
            showAddSchedule(request);
        } else if (triggerType == 0) {
            showModifySchedule(request);
            showAddCriteria(mapping, (CriteriaBean) form, request);
        } else if (triggerType == 2) {
            showModifyCriteria(mapping, form, request, response);
            showModifySchedule(request);
        } else if (triggerType == 3) {
            showAddSchedule(request);
            showAddCriteria(mapping, (CriteriaBean) form, request);
        }

        String deviceName = null;
        if ((deviceName = request.getParameter("deviceName")) != null) {
            request.setAttribute("deviceName", deviceName);
        }

        request.setAttribute("wfName", wfName);
        request.setAttribute("wfDesc", wfRow.get("DESCRIPTION").toString());
        request.setAttribute("defaultDevices", rbUtil.getWindowsDevices());
        request.setAttribute("categoryMap", OpmCommonUtil.getInstance().getFilteredCategories());
        request.setAttribute("triggerType", triggerType);
        return mapping.findForward("newWorkflow");
    }

    /**
     * Starts from the default schedule values and overlays the stored schedule details, so stored
     * keys win and keys that were not stored keep their defaults.
     */
    private void showModifySchedule(HttpServletRequest request) throws Exception {
        DataObject schedDO = rbUtil.getWfTaskSchedDO(Long.valueOf(request.getParameter("wfID")));
        Long schedID = (Long) schedDO.getRow("RBTaskSchedule").get("SCHED_TASK_ID");
        OpManagerLogger.RBA_OUT.log("RunBookAdmin:: schedID: " + schedID, 4);
        HashMap schedMap = new HashMap();
        setDefaultSchedValues(schedMap);
        schedMap.putAll(ScheduleHandler.getInstance().getScheduledDetails(schedID));
        request.setAttribute("schedMap", schedMap);

        // For trigger 2 the device selection comes from showModifyCriteria, which runs first for
        // that type, so it is not overwritten here.
        String triggerType = (String) request.getAttribute("triggerType");
        if (Integer.parseInt(triggerType) != 2) {
            Map<String, String> selectedDevicesMap = rbUtil.getScheduledDevices(schedID);
            request.setAttribute("selectedDevicesMap", selectedDevicesMap);
            StringBuilder sb = new StringBuilder();
            for (Map.Entry entry : selectedDevicesMap.entrySet()) {
                sb.append(entry.getValue()).append(",");
            }

            // Joins the scheduled device names with commas and drops the last comma. For example,
            // {"11":"a","12":"b"} gives "a,b" in the map's iteration order, and an empty map gives
            // "".
            request.setAttribute("selDevicesStr", sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : sb.toString());
        }
    }

    /**
     * Saves criteria for one device of a workflow and answers with plain text: "notAuthenticated",
     * "success", or "failed" for any exception.
     */
    public ActionForward updateDeviceCriteria(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            OpManagerLogger.RBA_OUT.log("RunBookAdmin:: Inside updateDeviceCriteria", 4);
            if (!isAuthenticated(request)) {
                OpManagerWebClientUtil.getInstance().sendText(response, "notAuthenticated");
                return null;
            }
            String deviceName = request.getParameter("deviceName");
            DataObject dataObj = rbUtil.getProfileDO(Long.valueOf(request.getParameter("wfID")), deviceName);
            CriteriaBean criteriaBean = (CriteriaBean) form;
            // The description is built from the bean properties as posted, before
            // setCheckBoxValues and updateMonitors adjust them.
            String criteriaDesc = CriteriaUtil.getInstance().getCriteriaDescription(criteriaBean.getProperties());
            AddCriteriaAction addCriteriaAction = new AddCriteriaAction();
            criteriaBean.setCheckBoxValues(request.getParameterMap());
            addCriteriaAction.updateMonitors(request, criteriaBean);
            String profileID = dataObj.getFirstValue("NotificationProfile", "PROFILEID").toString();
            Row critRow = dataObj.getRow("ProfileCriteria");
            Long criteriaID = (Long) critRow.get("CRITERIAID");
            Properties critProps = criteriaBean.getProperties();
            critProps.setProperty("criteriaDesc", criteriaDesc);
            // A device still on the shared GLOBAL criteria gets its own criteria row named device
            // plus "_" plus the profile ID, for example "srv1_5", and its association row is
            // pointed at the new ID. A device that already has its own criteria row is updated in
            // place.
            if (critRow.get("CRITERIANAME").toString().equals("GLOBAL")) {
                critProps.setProperty("criteriaName", deviceName + "_" + profileID);
                criteriaID = CriteriaDBUtil.getInstance().addCriteria(critProps);
                Row profAssocRow = dataObj.getRow("ProfileAssociation");
                profAssocRow.set("CRITERIAID", criteriaID);
                dataObj.updateRow(profAssocRow);
                DataAccess.update(dataObj);
            } else {
                CriteriaDBUtil.getInstance().updateCriteria(criteriaID, critProps);
            }
            OpManagerWebClientUtil.getInstance().sendText(response, "success");
        } catch (Exception ex) {
            OpManagerLogger.RBA_ERR.logException(ex, 1);
            OpManagerWebClientUtil.getInstance().sendText(response, "failed");
        }
        return null;
    }

    /**
     * Shows the stored criteria of one device in a workflow. deviceName must be present, or trim
     * throws. An empty result forwards to the snapshot view with only the name set.
     */
    public ActionForward showDeviceCriteria(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        OpManagerLogger.RBA_OUT.log("RunBookAdmin:: Inside showDeviceCriteria", 4);
        if (!isAuthenticated(request)) {
            OpManagerWebClientUtil.getInstance().showAuthFailMessage(request, response);
            return null;
        }
        String wfID = request.getParameter("wfID");
        String deviceName = request.getParameter("deviceName").trim();
        DataObject dataObj = RunBookUtil.getInstance().getDeviceProfileDO(Long.valueOf(wfID), deviceName);
        if (dataObj.isEmpty()) {
            request.setAttribute("name", deviceName);
            return mapping.findForward("snapshot");
        }
        request.setAttribute("deviceName", deviceName);
        request.setAttribute("dnsName", dataObj.getFirstValue("Node", "DNSNAME"));
        CriteriaBean criteriaBean = (CriteriaBean) form;
        request.setAttribute("wfName", dataObj.getFirstValue("RunBook", "NAME"));
        AddCriteriaAction critAction = new AddCriteriaAction();
        critAction.initialize(mapping, request, criteriaBean, null);
        criteriaBean.setDeviceName(deviceName);
        // Uses the CRITERIAID of the first ProfileCriteria row in the profile data to load the
        // criteria properties into the bean before setValues copies them to the request.
        String criteriaID = dataObj.getRow("ProfileCriteria").get("CRITERIAID").toString();
        criteriaBean.set("criteriaID", criteriaID);
        criteriaBean.setProperties(CriteriaDBUtil.getInstance().getCriteria(Long.parseLong(criteriaID)));
        critAction.setValues(request, criteriaBean);
        request.setAttribute("isNTServiceAllowed", NTServicesUtil.doesOpMSupportWinMgmt() + "");
        return mapping.findForward("showCriteria");
    }

    /**
     * Fills the criteria part of the modify form from the workflow's notification profile. If
     * there is no profile, or it has no GLOBAL criteria, the add-form defaults are used instead.
     */
    private void showModifyCriteria(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String wfID = request.getParameter("wfID");
        CriteriaBean criteriaBean = (CriteriaBean) form;
        DataObject dataObj = rbUtil.getProfileDO(Long.valueOf(wfID));
        if (dataObj.isEmpty()) {
            showAddCriteria(mapping, criteriaBean, request);
            return;
        }

        Map selectedDevicesMap = new HashMap();
        StringBuilder sb = new StringBuilder();
        // Every associated managed object becomes a selected device, keyed by MOID with its
        // display name, and the names are joined into the comma list the form shows.
        Iterator<Row> ite = dataObj.getRows("ManagedObject");
        while (ite.hasNext()) {
            Row mRow = ite.next();
            String displayName = mRow.get("DISPLAYNAME").toString();
            selectedDevicesMap.put(mRow.get("MOID").toString(), displayName);
            sb.append(displayName).append(",");
        }
        request.setAttribute("selDevicesStr", sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : sb.toString());
        request.setAttribute("selectedDevicesMap", selectedDevicesMap);

        // Only criteria rows named GLOBAL are taken as the workflow's shared criteria. Per-device
        // rows created by updateDeviceCriteria are skipped here.
        Iterator<Row> ite1 = dataObj.getRows("ProfileCriteria", new Criteria(new Column("ProfileCriteria", "CRITERIANAME"), "GLOBAL", 0));

        if (ite1.hasNext()) {
            AddCriteriaAction critAction = new AddCriteriaAction();
            critAction.initialize(mapping, request, criteriaBean, null);
            Row twRow = dataObj.getRow("NotificationTimeWindow");
            if (twRow != null) {
                // LinkedHashMap keeps the days in DAYS_VALUES order so the form lists them in that
                // order. Each day maps to "checked" or "". Only the first NotificationTimeWindow
                // row in the data is read.
                Map checkTheseDays = new LinkedHashMap();
                // the day flags of the time window start at column index 4
                for (int i = 0; i < AvailabilityReportConstants.DAYS_VALUES.length; i++) {
                    if ((Boolean) twRow.getOriginalValue(i + 4)) {
                        checkTheseDays.put(AvailabilityReportConstants.DAYS_VALUES[i], "checked");
                    } else {
                        checkTheseDays.put(AvailabilityReportConstants.DAYS_VALUES[i], "");
                    }
                }
                criteriaBean.set("startTime", (String) twRow.get("STARTTIME"));
                criteriaBean.set("endTime", (String) twRow.get("ENDTIME"));
                criteriaBean.set("twoption", "Timewindow");
                request.setAttribute("twoption", "Timewindow");
                request.setAttribute("daysValues", (Map) checkTheseDays);
            } else {
                // Without a stored time window the form shows the "All" option with the bean's
                // default day values.
                criteriaBean.initTimeWindowProps();
                request.setAttribute("daysValues", (Map) criteriaBean.get("daysValues"));
                request.setAttribute("twoption", "All");
            }

            setRecurringDetails(dataObj, criteriaBean, request);

            // If several GLOBAL rows exist, only the first one read is loaded into the form.
            String criteriaID = ite1.next().get("CRITERIAID").toString();
            criteriaBean.set("criteriaID", criteriaID);
            criteriaBean.setProperties(CriteriaUtil.getInstance().getCriteria(Long.parseLong(criteriaID)));
            // Reads the ProcessMonitorRuleList rows for this criteria ID and turns them into the
            // bean's supportedProcesses value.
            criteriaBean.set("supportedProcesses", CriteriaDBUtil.getInstance().setassoProcessmonitor(CriteriaDBUtil.getInstance().getProcessMonitorList(CriteriaDBUtil.getInstance().
                    getDataObject("ProcessMonitorRuleList", "CRITERIAID", Long.parseLong(criteriaID)))));
            critAction.setValues(request, criteriaBean);
            request.setAttribute("isNTServiceAllowed", NTServicesUtil.doesOpMSupportWinMgmt() + "");
            request.setAttribute("daysDisplayList", (String[]) criteriaBean.get("daysDisplayList"));
        } else {
            // When the criteria are missing, the error message is set, but the device selection
            // gathered above stays on the request while the criteria fields fall back to defaults.
            request.setAttribute("alarmErrMessage", NmsUtil.GetString("webclient.wf.alarmerrmessage"));
            showAddCriteria(mapping, criteriaBean, request);
        }
    }

    /**
     * Deletes a workflow and writes the refreshed list page straight into the response, then
     * returns null. showWfList is called only for the attributes it sets, and its forward is
     * ignored.
     */
    public ActionForward deleteWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            if (!isAuthenticated(request)) {
                request.setAttribute("failMessage", NmsUtil.GetString("webclient.general.noprivilege"));
            } else {
                // With no wfID nothing is deleted and no message is set, so the list is simply
                // redrawn.
                if (request.getParameter("wfID") != null) {
                    Long wfID = Long.valueOf(request.getParameter("wfID"));
                    rbUtil.deleteWorkflow(wfID);
                    request.setAttribute("succMessage", NmsUtil.GetString("webclient.workflow.template.delsuccess"));
                }
            }
        } catch (Exception ex) {
            OpManagerLogger.RBA_ERR.logException(ex, 1);
            request.setAttribute("failMessage", NmsUtil.GetString("webclient.workflow.template.delfailed"));
        }
        showWfList(mapping, form, request, response);
        OpManagerWebClientUtil.includeJspInResponse(request, response, "/webclient/admin/jsp/RunBookList.jsp");
        OpManagerWebClientUtil.includeStatusMessage(request, response);
        return null;
    }

    /**
     * Streams one workflow as an XML download. Failures, an unauthorized session or an unknown ID
     * return the list page instead.
     */
    public ActionForward exportWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            OpManagerLogger.RBA_OUT.log("RunBookAdmin:: Inside exportWorkflow", 4);
            if (!isAuthenticated(request)) {
                request.setAttribute("failMessage", NmsUtil.GetString("webclient.general.noprivilege"));
                return showWfList(mapping, form, request, response);
            }
            Map map = rbUtil.getWfMap(Long.valueOf(request.getParameter("wfID")));
            if (map.isEmpty()) {
                return showWfList(mapping, form, request, response);
            }
            OpmDataUtil.getInstance();
            // The export is stamped with the current "Workflow" template version. importWorkflow
            // compares that stamp to decide whether to convert, reject or accept a file.
            map.put("version", Integer.parseInt(OpmDataUtil.getTemplateVersions().getProperty("Workflow")));
            response.setContentType("text/xml;charset=UTF-8");
            // The file name is the workflow name plus ".xml", encoded according to the browser's
            // user-agent header.
            String fileName = OpManagerWebClientUtil.getInstance().getEncodedFileName(request.getHeader("user-agent"), map.get("name") + ".xml");
            response.setHeader("Content-Disposition", "attachment;filename=\"" + fileName + "\"");
            xmlUtil.saveDocument(xmlUtil.convertToXMLDocument(map), response.getOutputStream(), "UTF-8");
        } catch (Exception e) {
            OpManagerLogger.RBA_ERR.logException(e, 1);
            request.setAttribute("failMessage", NmsUtil.GetString("webclient.workflow.exportfailed"));
            return showWfList(mapping, form, request, response);
        }
        return null;
    }

    /**
     * Walks the nested task Properties and replaces each "taskName" entry with a "taskID" looked
     * up by name in RunBookTaskDefinition. Older exports name their tasks this way, and addTask
     * needs "taskID".
     */
    private void includeTaskID(Properties taskList, DataObject dataObj) throws DataAccessException {
        // Iterating over a clone lets the loop add and remove keys on taskList without disturbing
        // the iteration. Properties.clone is shallow, so nested Properties are the same objects
        // and the recursion edits them in place.
        Properties prop = (Properties) taskList.clone();
        Iterator<Map.Entry<Object, Object>> ite = prop.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry entry = ite.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Properties) {
                includeTaskID((Properties) value, dataObj);
            } else if (key.toString().equals("taskName")) {
                // If no task definition has that name, next() throws NoSuchElementException and
                // the import reports failure.
                Row taskDefRow = (Row) dataObj.getRows("RunBookTaskDefinition", new Criteria(new Column("RunBookTaskDefinition", "NAME"), value, 0)).next();
                taskList.put("taskID", taskDefRow.get("TASKID"));
                taskList.remove(key);
            }
        }
    }

    /**
     * Imports an uploaded workflow XML under the name typed in the form. The name must be unused,
     * and the file's version must be present and not newer than the current one.
     */
    public ActionForward importWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            OpManagerLogger.RBA_OUT.log("RunBookAdmin:: Inside importWorkflow", 4);
            if (!isAuthenticated(request)) {
                request.setAttribute("failMessage", NmsUtil.GetString("webclient.general.noprivilege"));
                return showWfList(mapping, form, request, response);
            }
            if (rbUtil.isWorkflowNameExists(request.getParameter("wfName"), null)) {
                request.setAttribute("failMessage", NmsUtil.GetString("webclient.workflow.namealreadyexists"));
                return showWfList(mapping, form, request, response);
            } else {
                UploadMibBean bean = (UploadMibBean) form;
                Element root = XmlUtil.createDocument(bean.getTheFile().getInputStream(), false).getDocumentElement();
                Map taskList = xmlUtil.convertToMap(root);
                OpmDataUtil.getInstance();
                long rbaVersion = Long.parseLong(OpmDataUtil.getTemplateVersions().getProperty("Workflow"));
                // Versions compare as numbers. With a current version of 3, a file at 2 has its
                // task names converted to IDs, a file at 4 is rejected, a file with no version is
                // rejected, and a file at 3 is used as it is.
                if (taskList.get("version") != null && new Long((String) taskList.get("version")) < rbaVersion) {
                    includeTaskID((Properties) taskList, DataAccess.get("RunBookTaskDefinition", (Criteria) null));
                } else if (taskList.get("version") != null && new Long((String) taskList.get("version")) > rbaVersion) {
                    request.setAttribute("failMessage", NmsUtil.GetString("webclient.workflow.olderversion"));
                    return showWfList(mapping, form, request, response);
                } else if (taskList.get("version") == null) {
                    request.setAttribute("failMessage", NmsUtil.GetString("webclient.wf.unable.addtemp"));
                    return showWfList(mapping, form, request, response);
                }
                // The imported workflow gets trigger type "3" with a "trigger not configured"
                // description. Its description comes from the file when present, otherwise the
                // default text.
                Map wfProp = new HashMap();
                wfProp.put("triggerDesc", NmsUtil.GetString("webclient.workflow.triggernotconfigured"));
                wfProp.put("wfName", request.getParameter("wfName"));
                wfProp.put("wfDesc", taskList.get("description") != null ? taskList.get("description") : NmsUtil.GetString("webclient.workflow.descnotgiven"));
                wfProp.put("triggerType", Integer.toString(3));
                wfProp.put("workflowType", 2);
                // The new workflow ID is put into the parsed map because addWfTasks reads "wfID"
                // from it.
                taskList.put("wfID", rbUtil.addWorkflow(wfProp));
                addWfTasks(taskList);
                request.setAttribute("succMessage", NmsUtil.GetString("webclient.workflow.importsuccess"));
                return showWfList(mapping, form, request, response);
            }
        } catch (Exception ex) {
            OpManagerLogger.RBA_ERR.logException(ex, 1);
            request.setAttribute("failMessage", NmsUtil.GetString("webclient.workflow.importfailed"));
            return showWfList(mapping, form, request, response);
        }
    }

    /**
     * Creates a workflow in order: the RunBook row, tags, the task tree from xmlData, then
     * criteria for triggers 1 and 2 and a schedule for triggers 0 and 2. The reply is XML with the
     * result, the new ID and the message key.
     */
    public ActionForward addWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        boolean isSuccess = false;
        Long wfID = null;
        String uniqueID = null;
        try {
            OpManagerLogger.RBA_OUT.log("RunBookAdmin:: Inside addWorkflow", 4);
            if (!isAuthenticated(request)) {
                OpManagerWebClientUtil.getInstance().showAuthFailMessage(request, response);
                return null;
            }
            String wfDesc = request.getParameter("wfDescription");
            String wfName = request.getParameter("wfName");
            String triggerType = request.getParameter("triggerType");
            String triggerDesc = NmsUtil.GetString("webclient.general.notavailable");
            int trigger = Integer.parseInt(triggerType);
            // Only triggers that use criteria get a generated description. Every other trigger
            // keeps the localized "not available" text.
            if (trigger == 1 || trigger == 2) {
                triggerDesc = CriteriaUtil.getInstance().getCriteriaDescription(((CriteriaBean) form).getProperties());
            }
            Map wfProp = new HashMap();
            wfProp.put("triggerDesc", triggerDesc);
            wfProp.put("wfName", wfName);
            wfProp.put("wfDesc", wfDesc);
            wfProp.put("triggerType", Integer.valueOf(triggerType));
            wfProp.put("workflowType", 2);
            wfID = rbUtil.addWorkflow(wfProp);
            OpManagerLogger.RBA_OUT.log("RunBookAdmin:addWorkflow:: wfID: " + wfID, 4);
            // addCriteria and addSchedule read the workflow ID from this request attribute, so it
            // has to be set before they run.
            request.setAttribute("wfID", wfID.toString());
            String tagName = request.getParameter("tagName");
            if (tagName != null && !tagName.equals("")) {
                // Tags arrive comma-separated, so "db,web" adds two tags.
                OpManagerTags.getInstance().addTag(tagName.split(","), wfID, "Workflow");
            }

            String xmlData = request.getParameter("xmlData");
            OpManagerLogger.RBA_OUT.log("RunBookAdmin:: xmlData: " + xmlData, 4);
            Map saveProp = xmlUtil.convertStringToMap(xmlData, "UTF-8");
            saveProp.put("wfID", wfID);
            addWfTasks(saveProp);
            if (trigger == 1 || trigger == 2) {
                addCriteria((CriteriaBean) form, mapping, request);
            }
            if (trigger == 0 || trigger == 2) {
                addSchedule(mapping, form, request, response);
            }
            // A long plus a String concatenates, so a time of 123 and session "ABC" give the key
            // "123ABC". The success message is stored under it for showWfList to read once.
            uniqueID = String.valueOf(System.currentTimeMillis() + request.getSession().getId());
            request.getSession().setAttribute(uniqueID, MessageFormat.format(NmsUtil.GetString("webclient.workflow.wfcreatesuccess"), wfName));
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            OpManagerLogger.RBA_ERR.logException(e, 1);
            // If any step fails after the RunBook row was created, the whole workflow is deleted
            // again so no partial workflow remains, and the reply carries Result false.
            if (wfID != null) {
                rbUtil.deleteWorkflow(wfID);
            }
        }
        sendXMLResponse(response, Boolean.toString(isSuccess), (wfID != null ? wfID.toString() : null), uniqueID);
        return null;
    }

    /**
     * Updates a workflow's row, tags, task tree and trigger, then reports success through the same
     * XML reply as addWorkflow, without a WfID element.
     */
    public ActionForward updateWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        boolean isSuccess = false;
        String uniqueID = null;
        try {
            OpManagerLogger.RBA_OUT.log("RunBookAdmin:: Inside updateWorkflow", 4);
            if (!isAuthenticated(request)) {
                OpManagerWebClientUtil.getInstance().showAuthFailMessage(request, response);
                return null;
            }
            String wfID = request.getParameter("wfID");
            String wfName = request.getParameter("wfName");
            String wfDesc = request.getParameter("wfDescription");
            String triggerType = request.getParameter("triggerType");
            String tagName = request.getParameter("tagName");
            String triggerDesc = NmsUtil.GetString("webclient.general.notavailable");

            int trigger = Integer.parseInt(triggerType);
            if (trigger == 1 || trigger == 2) {
                triggerDesc = CriteriaUtil.getInstance().getCriteriaDescription(((CriteriaBean) form).getProperties());
            }
            request.setAttribute("wfID", wfID);
            HashMap wfProp = new HashMap();
            wfProp.put("wfID", wfID);
            wfProp.put("wfName", wfName);
            wfProp.put("wfDesc", wfDesc);
            wfProp.put("triggerType", triggerType);
            wfProp.put("triggerDesc", triggerDesc);
            rbUtil.updateWorkflow(wfProp);

            // A non-empty tag list replaces the stored tags. An empty or missing one removes all
            // tags of this workflow.
            if (tagName != null && !tagName.equals("")) {
                OpManagerTags.getInstance().updateTag(tagName.split(","), Long.valueOf(wfID), "Workflow");
            } else {
                OpManagerTags.getInstance().deleteTag(Long.valueOf(wfID), "Workflow");
            }

            String xmlData = request.getParameter("xmlData");
            OpManagerLogger.RBA_OUT.log("RunBookAdmin:: xmlData: " + xmlData, 4);
            Map saveProp = xmlUtil.convertStringToMap(xmlData, "UTF-8");
            saveProp.put("wfID", wfID);
            // The task tree is saved before the workflow data is read back, so the trigger checks
            // below see the saved state.
            updateWfTasks(saveProp);
            DataObject dataObj = rbUtil.getWfDO(Long.valueOf(wfID));
            // Trigger 1 keeps only criteria, so any stored schedule rows are removed. Trigger 0
            // keeps only a schedule, so the criteria and the RunBookNotification link are removed.
            // Trigger 2 keeps both. For any other value neither is touched.
            if (trigger == 1) {
                if (dataObj.getRow("RunBookNotification") != null) {
                    updateCriteria(mapping, (CriteriaBean) form, request, response);
                } else {
                    addCriteria((CriteriaBean) form, mapping, request);
                }
                if (dataObj.getRow("RBTaskSchedule") != null) {
                    dataObj.deleteRows("RBTaskSchedule", (Criteria) null);
                    DataAccess.update(dataObj);
                }
            } else if (trigger == 0) {
                if (dataObj.getRow("RBTaskSchedule") != null) {
                    updateSchedule(request);
                } else {
                    addSchedule(mapping, form, request, response);
                }
                if (dataObj.getRow("RunBookNotification") != null) {
                    rbUtil.deleteCriteria(Long.valueOf(wfID));
                    dataObj.deleteRows("RunBookNotification", (Criteria) null);
                    DataAccess.update(dataObj);
                }
            } else if (trigger == 2) {
                if (dataObj.getRow("RunBookNotification") != null) {
                    updateCriteria(mapping, (CriteriaBean) form, request, response);
                } else {
                    addCriteria((CriteriaBean) form, mapping, request);
                }
                if (dataObj.getRow("RBTaskSchedule") != null) {
                    updateSchedule(request);
                } else {
                    addSchedule(mapping, form, request, response);
                }
            }
            uniqueID = String.valueOf(System.currentTimeMillis() + request.getSession().getId());
            request.getSession().setAttribute(uniqueID, MessageFormat.format(NmsUtil.GetString("webclient.workflow.wfupdatesuccess"), wfName));
            isSuccess = true;
        } catch (Exception ex) {
            OpManagerLogger.RBA_ERR.logException(ex, 1);
        }
        sendXMLResponse(response, Boolean.toString(isSuccess), null, uniqueID);
        return null;
    }

    /**
     * Brings the workflow's notification profile in line with the posted criteria and device list.
     * It updates or creates the GLOBAL criteria, keeps, drops or adds one ProfileAssociation per
     * device, and keeps the time-window and recurring rows of each association in step.
     */
    public void updateCriteria(ActionMapping mapping, CriteriaBean criteriaBean, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        try {

            long wfid = Long.valueOf(request.getParameter("wfID"));

            DataObject dataObj = rbUtil.getProfileDO(Long.valueOf(wfid));
            AddCriteriaAction addCriteriaAction = new AddCriteriaAction();
            // The profile ID is taken from getProfileId rather than from dataObj, and is used both
            // in the recurring properties and as the profile of new association rows.
            DataObject profid = rbUtil.getProfileId(wfid);
            String profileID = profid.getFirstValue("NotificationProfile", "PROFILEID").toString();
            long criteriaID = 0l;
            Iterator<Row> ite1 = dataObj.getRows("ProfileCriteria", new Criteria(new Column("ProfileCriteria", "CRITERIANAME"), "GLOBAL", 0));//no i18n

            criteriaBean.setCheckBoxValues(request.getParameterMap());
            addCriteriaAction.updateMonitors(request, criteriaBean);
            Properties criteriaProps = criteriaBean.getProperties();
            Vector process = CriteriaDBUtil.getInstance().getassoProcessmonitor(request);

            criteriaProps.put("selectedProcesses", process);

            Properties rPrp = addCriteriaAction.getRecurringProperties(request, criteriaBean);
            rPrp.put("profileId", Long.parseLong(profileID));

            // The first GLOBAL criteria row is updated when present. Otherwise a new GLOBAL
            // criteria is created and its ID is used for the new associations below.
            if (ite1.hasNext()) {
                criteriaID = (Long) ite1.next().get("CRITERIAID");
                CriteriaDBUtil.getInstance().updateCriteria(criteriaID, criteriaProps);
            } else {
                criteriaProps.setProperty("criteriaName", "GLOBAL");//no i18n
                criteriaID = CriteriaDBUtil.getInstance().addCriteria(criteriaProps);
            }
            addProcessmonRuleList(process, criteriaID);
            Row profAssocRow = null, temp = null;
            String deviceName = null;
            Vector<String> deviceList = new Vector<String>();
            Properties deviceProps = new Properties();
            boolean isIt360 = IT360Util.isIT360;
            if (isIt360) {
                deviceProps = IT360Util.getFilteredDevices("SER");
            }
            // selectedDevicesStr must be posted, or the loop throws. IDs that resolve to no device
            // name are left out, unless the isIT360 path creates a placeholder device for them.
            for (String devID : (String[]) request.getParameterMap().get("selectedDevicesStr")) {
                deviceName = MODBUtil.getInstance().getMONameForId(Long.valueOf(devID));
                if (deviceName == null && isIt360) {
                    deviceName = rbUtil.addDummyMOForExternalDevice(devID, deviceProps);
                }
                if (deviceName != null) {
                    deviceList.add(deviceName);
                }
            }
            // Any twoption other than "All" means the profile is limited to a time window.
            // twoption must be posted, or equals throws.
            boolean isTimedProfile = !request.getParameter("twoption").equals("All");
            Properties prop = new Properties();

            prop.setProperty("startTime", request.getParameter("startTime"));//no i18n
            prop.setProperty("endTime", request.getParameter("endTime"));//no i18n
            prop.put("selectedDays", CriteriaUtil.getInstance().getDaysArr(request.getParameterValues("daysSelected")));//no i18n
            prop.put("profileID", profileID);

            // The loop iterates over a clone because rows of dataObj itself are deleted inside it.
            // Devices still selected are removed from deviceList, so after the loop deviceList
            // holds only newly added devices.
            Iterator<Row> ite = ((DataObject) dataObj.clone()).getRows("ProfileAssociation");
            while (ite.hasNext()) {
                profAssocRow = ite.next();
                // For example, with stored associations {a, b} and selected {b, c}: the
                // association for a is deleted, b is kept and refreshed, and c is added after the
                // loop.
                if (deviceList.contains(deviceName = profAssocRow.get("AGENT").toString())) {
                    deviceList.remove(deviceName);
                    rPrp.put("deviceName", deviceName);//no i18n
                    rPrp.put("associationId", (Long) profAssocRow.get("ID"));//no i18n
                    RecurringDBUtil.getInstance().associateRecurringNotification(rPrp, true);

                    // For a kept device, its time window is updated if one exists, or created if
                    // not. When the option is "All", any existing window row is deleted.
                    if (isTimedProfile) {
                        prop.put("id", profAssocRow.get("ID"));
                        if ((temp = dataObj.getRow("NotificationTimeWindow", profAssocRow)) != null) {
                            NotificationHandler.getInstance().updateTimeWindowToProfile(temp, prop);
                            dataObj.updateRow(temp);
                        } else {
                            NotificationHandler.getInstance().associateTimeWindowToProfile(dataObj, prop);
                        }
                    } else if ((temp = dataObj.getRow("NotificationTimeWindow", profAssocRow)) != null) {
                        dataObj.deleteRow(temp);
                    }
                } else {
                    // A dropped device's own criteria row is deleted along with its association,
                    // but the shared GLOBAL criteria row is never deleted here.
                    if (!(temp = dataObj.getRow("ProfileCriteria", profAssocRow)).get("CRITERIANAME").toString().equals("GLOBAL")) {
                        dataObj.deleteRow(temp);
                    }
                    dataObj.deleteRow(profAssocRow);
                }
            }
            // Recurring rows are written only when a delay or trigger interval is non-zero and at
            // least one device is newly added. Kept devices were re-associated inside the loop
            // above. Both intervals must be present as Long values, or this line throws.
            boolean recurring = (((Long) rPrp.get("delayInterval")).longValue() != 0 || ((Long) rPrp.get("triggerInterval")).longValue() != 0) && !deviceList.isEmpty();
            // Key in the form profile ID, colon, criteria ID, for example "5:42". It is appended
            // to each new device's notification list.
            String selectedKey = profileID + ":" + criteriaID;
            for (String dName : deviceList) {
                profAssocRow = new Row("ProfileAssociation");
                profAssocRow.set("PROFILEID", Long.parseLong(profileID));
                profAssocRow.set("CRITERIAID", criteriaID);
                profAssocRow.set("AGENT", dName);
                dataObj.addRow(profAssocRow);
                NotificationUtil.appendNotificationForDevice(dName, selectedKey, false);

                if (recurring) {
                    rPrp.put("aId", profAssocRow.get("ID"));
                    addRecurringDetails(dataObj, rPrp);
                }
                if (isTimedProfile) {
                    prop.put("id", profAssocRow.get("ID"));
                    NotificationHandler.getInstance().associateTimeWindowToProfile(dataObj, prop);
                }
            }

            // All row changes gathered in dataObj are written in one update, and the recurring
            // cache is refreshed only afterwards so it reads the new rows.
            DataAccess.update(dataObj);

            if (recurring) {
                RecurringDBUtil.getInstance().refreshRecurringCache();
            }
        } catch (Exception ex) {
            // The exception is printed and rethrown so that updateWorkflow reports failure.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Rebuilds the schedule from the posted parameters. rbID comes from the request attribute set
     * by updateWorkflow, and the existing schedule ID is looked up from the wfID parameter.
     */
    public void updateSchedule(HttpServletRequest request) throws Exception {
        Map schedMap = rbUtil.getParamsAsMap(request.getParameterMap());
        schedMap.put("rbID", request.getAttribute("wfID"));
        Long schedID = rbUtil.getSchedIDForWfID(Long.valueOf(request.getParameter("wfID")));
        schedMap.put("schedID", schedID);
        WorkflowScheduleHandler wfSchedHandler = new WorkflowScheduleHandler();
        wfSchedHandler.updateWfSchedule(schedMap);
    }

    /**
     * Answers with the plain-text boolean from rbUtil. Both the name and the optional wfID
     * parameter are passed to the check.
     */
    public ActionForward isWorkflowNameExists(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        boolean isWorkflowNameExists = rbUtil.isWorkflowNameExists(request.getParameter("wfName"), request.getParameter("wfID"));
        OpManagerWebClientUtil.getInstance().sendText(response, isWorkflowNameExists);
        return null;
    }

    /**
     * Fills the schedule form defaults: the current server time in milliseconds, its formatted
     * text, and tomorrow's date for the once and daily start dates, with every hour and minute set
     * to 0.
     */
    private void setDefaultSchedValues(HashMap hashMap) {
        Calendar cal = Calendar.getInstance();

        hashMap.put("currentServerTime", cal.getTimeInMillis());
        hashMap.put("servTimeStr", ReportUtil.getInstance().formatDefaultTime(cal.getTime()));

        // Calendar.add rolls the month and year over, so on a month's last day the date becomes
        // the first of the next month.
        cal.add(Calendar.DATE, 1);
        // The date pattern is fixed at yyyy-MM-dd, and only the locale follows NmsUtil.language.
        String date = new SimpleDateFormat("yyyy-MM-dd", new Locale(NmsUtil.language)).format(cal.getTime());//no i18n

        hashMap.put("onceDate", date);
        hashMap.put("onceHour", 0);
        hashMap.put("onceMin", 0);

        hashMap.put("dailyStartDate", date);
        hashMap.put("dailyHour", 0);
        hashMap.put("dailyMin", 0);

        hashMap.put("weeklyHour", 0);
        hashMap.put("weeklyMin", 0);

        hashMap.put("monthlyHour", 0);
        hashMap.put("monthlyMin", 0);

        hashMap.put("yearlyHour", 0);
        hashMap.put("yearlyMin", 0);
    }

    /**
     * Writes the devices matching the filter parameter as device elements with an id and a name
     * under a response root. An exception is only logged, so the client may receive a cut-off
     * document.
     */
    public ActionForward getFilteredList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            response.setContentType("text/xml;charset=UTF-8");
            PrintWriter out = response.getWriter();
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
            out.println("<response>");
            Map<String, String> devicesMap = rbUtil.getFilteredDevices(request.getParameter("filter"));
            for (Map.Entry entry : devicesMap.entrySet()) {
                out.println("<device><id>" + escapeXml(entry.getKey()) + "</id><name>" + escapeXml(entry.getValue()) + "</name></device>");
            }
            out.println("</response>");
            out.flush();
        } catch (Exception e) {
            OpManagerLogger.RBA_ERR.logException(e, 1);
        }
        return null;

    }

    // escapes markup characters so device data cannot break the XML response
    static String escapeXml(Object value) {
        // String.valueOf turns a null value into the text "null" rather than throwing.
        String text = String.valueOf(value);
        // The ampersand is replaced first, so the entities added by the later replacements are not
        // escaped again. For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Streams every task definition from rbUtil as XML with "RB" passed as the root name. Errors
     * are only logged.
     */
    public ActionForward getTaskList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        try {
            response.setContentType("text/xml;charset=UTF-8");
            Do2XmlConverter.transform(rbUtil.getAllTasksDO(), response.getOutputStream(), "RB", true);
        } catch (Exception e) {
            OpManagerLogger.RBA_ERR.logException(e, 1);
        }
        return null;
    }

    /**
     * Creates the trigger criteria for a new workflow: a GLOBAL criteria row with its process
     * rules, a NotificationProfile named "Workflow_" plus the ID, the RunBookNotification link,
     * and one association per resolved device. Everything is added in one DataAccess.add.
     */
    private void addCriteria(CriteriaBean criteriaBean, ActionMapping mapping, HttpServletRequest request) throws Exception {
        // The ID is read from the request attribute that addWorkflow or updateWorkflow sets. A
        // missing attribute throws here.
        String wfID = request.getAttribute("wfID").toString();
        AddCriteriaAction addCriteriaAction = new AddCriteriaAction();
        addCriteriaAction.updateMonitors(request, criteriaBean);
        DataObject dataObj = new WritableDataObject();
        criteriaBean.setCheckBoxValues(request.getParameterMap());
        Properties criteriaProps = criteriaBean.getProperties();
        criteriaProps.setProperty("criteriaName", "GLOBAL");

        Vector process = CriteriaDBUtil.getInstance().getassoProcessmonitor(request);
        criteriaProps.put("selectedProcesses", process);// NO I18N

        long criteriaID = CriteriaDBUtil.getInstance().addCriteria(criteriaProps);
        addProcessmonRuleList(process, criteriaID);
        Row notifRow = new Row("NotificationProfile");

        notifRow.set("PROFILENAME", "Workflow_" + wfID);
        notifRow.set("ACTIONNAME", "Run Book");
        dataObj.addRow(notifRow);

        Row rbNotifRow = new Row("RunBookNotification");
        rbNotifRow.set("PROFILEID", notifRow.get("PROFILEID"));
        rbNotifRow.set("RBID", new Long(wfID));
        dataObj.addRow(rbNotifRow);

        Row profAssocRow = null;
        // selectedKey and the association rows below are built after fillGeneratedValues, from the
        // PROFILEID the profile row holds at that point.
        DataAccess.fillGeneratedValues(dataObj);
        String selectedKey = notifRow.get("PROFILEID") + ":" + criteriaID;
        String deviceName = null;

        boolean isTimedProfile = !request.getParameter("twoption").equals("All");
        Properties prop = new Properties();
        prop.setProperty("startTime", request.getParameter("startTime"));
        prop.setProperty("endTime", request.getParameter("endTime"));
        prop.put("selectedDays", CriteriaUtil.getInstance().getDaysArr(request.getParameterValues("daysSelected")));
        prop.put("profileID", notifRow.get("PROFILEID"));

        boolean recurring;
        Properties rPrp = null;
        // Recurring here means the bean has either interval at all, even zero. addRecurringDetails
        // then writes rows only for non-zero intervals, and updateCriteria instead tests for
        // non-zero values.
        if (recurring = (criteriaBean.get("delayInterval") != null || criteriaBean.get("triggerInterval") != null)) {
            rPrp = addCriteriaAction.getRecurringProperties(request, criteriaBean);
        }

        Properties deviceProps = new Properties();
        boolean isIt360 = IT360Util.isIT360;
        if (isIt360) {
            deviceProps = IT360Util.getFilteredDevices("SER");
        }

        // Device IDs that resolve to no name are skipped silently, so no association, recurring or
        // time-window row is made for them.
        for (String moID : (String[]) request.getParameterMap().get("selectedDevicesStr")) {

            deviceName = MODBUtil.getInstance().getMONameForId(Long.valueOf(moID));
            if (deviceName == null && isIt360) {
                deviceName = rbUtil.addDummyMOForExternalDevice(moID, deviceProps);
            }

            if (deviceName != null) {
                profAssocRow = new Row("ProfileAssociation");
                profAssocRow.set("PROFILEID", notifRow.get("PROFILEID"));
                profAssocRow.set("CRITERIAID", criteriaID);
                profAssocRow.set("AGENT", deviceName);
                dataObj.addRow(profAssocRow);
                NotificationUtil.appendNotificationForDevice(deviceName, selectedKey, false);

                if (recurring) {
                    rPrp.put("aId", profAssocRow.get("ID"));
                    addRecurringDetails(dataObj, rPrp);
                }
                if (isTimedProfile) {
                    prop.put("id", profAssocRow.get("ID"));
                    NotificationHandler.getInstance().associateTimeWindowToProfile(dataObj, prop);
                }
            }
        }
        DataAccess.add(dataObj);
        // The cache is refreshed only after the rows are stored.
        if (recurring) {
            RecurringDBUtil.getInstance().refreshRecurringCache();
        }
    }

    /**
     * Writes one ProcessMonitorRuleList row per process ID, linked to the criteria. An empty
     * vector writes nothing. Failures are rethrown unchecked so that the calling save fails.
     */
    private void addProcessmonRuleList(Vector process, Long criteriaID) {
        try {
            DataObject writeDO = new WritableDataObject();
            Iterator ite = process.iterator();
            while (ite.hasNext()) {
                Row writeRow = new Row("ProcessMonitorRuleList");
                writeRow.set("ID", ite.next());//no i18n
                writeRow.set("CRITERIAID", criteriaID);//no i18n
                writeDO.addRow(writeRow);
            }
            DataAccess.update(writeDO);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * Builds the schedule from all posted parameters plus rbID, which is a Long when set by
     * addWorkflow and a String when set by updateWorkflow.
     */
    private void addSchedule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map schedMap = rbUtil.getParamsAsMap(request.getParameterMap());
        schedMap.put("rbID", request.getAttribute("wfID"));
        OpManagerLogger.RBA_OUT.log("RunBookAdmin:: schedMap: " + schedMap, 4);
        WorkflowScheduleHandler wfSchedHandler = new WorkflowScheduleHandler();
        wfSchedHandler.addWfSchedule(schedMap);
    }

    /**
     * Removes one device from a workflow's trigger. The parameters are parsed before the session
     * check, so a missing or malformed value throws even for an unauthenticated request.
     */
    public ActionForward removeAssociatedWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Long wfID = Long.valueOf(request.getParameter("wfID"));
        String deviceName = request.getParameter("deviceName");
        int triggerType = Integer.parseInt(request.getParameter("triggerType"));
        if (!isAuthenticated(request)) {
            OpManagerWebClientUtil.getInstance().sendText(response, false);
            return null;
        }
        // Triggers 0 and 2 keep a schedule, so the device is removed from it. A device name with
        // no moID, which gives -1, is skipped.
        if (triggerType == 0 || triggerType == 2) {
            long moID = MODBUtil.getInstance().getMoID(deviceName);
            if (moID != -1) {
                rbUtil.removeAssociatedSchedule(wfID, moID);
            }
        }
        // Triggers 1 and 2 keep criteria, so only the first association whose AGENT equals the
        // device name is deleted. The iteration uses a clone because rows of dataObj are deleted.
        if (triggerType == 1 || triggerType == 2) {
            DataObject dataObj = rbUtil.getProfileDOForWfID(wfID);
            if (!dataObj.isEmpty()) {
                Iterator<Row> ite = ((DataObject) dataObj.clone()).getRows("ProfileAssociation");
                Row profAssocRow = null;
                while (ite.hasNext()) {
                    profAssocRow = ite.next();
                    if (profAssocRow.get("AGENT").toString().equals(deviceName)) {
                        dataObj.deleteRow(profAssocRow);
                        break;
                    }
                }
                // When no association is left, the RunBookNotification link is deleted too, and
                // both deletions are written in the same update.
                if (dataObj.getRow("ProfileAssociation") == null) {
                    dataObj.deleteRow(dataObj.getRow("RunBookNotification"));
                }
                DataAccess.update(dataObj);
            }
        }
        OpManagerWebClientUtil.getInstance().sendText(response, true);
        return null;
    }

    /**
     * Collects every association ID in a task subtree, children first through abort, failure and
     * success, then the node itself. For example, main 1 with success 2, whose abort is 3, gives
     * [3, 2, 1].
     */
    private void getAllAssocID(Map taskMap, List list) {
        Map map = null;
        if ((map = (Map) taskMap.get("abort")) != null) {
            getAllAssocID(map, list);
        }

        if ((map = (Map) taskMap.get("failure")) != null) {
            getAllAssocID(map, list);
        }

        if ((map = (Map) taskMap.get("success")) != null) {
            getAllAssocID(map, list);
        }
        list.add(taskMap.get("associationID"));
    }

    /**
     * Saves an edited task tree. If the main task keeps its stored association ID, the tree is
     * updated node by node. Otherwise every association is replaced by a freshly built tree.
     * Everything goes to the database in one update.
     */
    private DataObject updateWfTasks(Map saveProp) throws Exception {
        Long wfID = Long.valueOf(saveProp.get("wfID").toString());
        DataObject rbDO = rbUtil.getWorkflowDO(wfID);
        Properties mainTask = (Properties) saveProp.get("mainTask");
        String assocID = rbDO.getRow("RunBookTaskAssocMainTask").get("ASSOCID").toString();
        if (assocID.equals(mainTask.get("associationID").toString())) {
            List list = new ArrayList();
            // Associations whose IDs no longer appear anywhere in the posted tree are deleted
            // before updateTask runs. This is also how a subtree replaced under a parent is
            // removed.
            getAllAssocID(mainTask, list);
            Row assocRow = null;
            Iterator<Row> ite = ((DataObject) rbDO.clone()).getRows("RunBookTaskAssociation");
            while (ite.hasNext()) {
                if (!list.contains((assocRow = ite.next()).get("ASSOCID").toString())) {
                    rbDO.deleteRow(assocRow);
                }
            }
            updateTask(mainTask, wfID, rbDO);
        } else {
            // With a different main task, all associations are dropped and addTask rebuilds the
            // whole tree, with a new main-task row pointing at its root.
            rbDO.deleteRows("RunBookTaskAssociation", (Row) null);
            Row mainTaskRow = new Row("RunBookTaskAssocMainTask");
            mainTaskRow.set("RBID", wfID);
            mainTaskRow.set("ASSOCID", addTask(mainTask, wfID, rbDO));
            rbDO.addRow(mainTaskRow);
        }
        return DataAccess.update(rbDO);
    }

    /**
     * Compares one posted task node with its stored rows and writes only the differences. Each
     * known key is removed from assocProp as it is handled, so whatever keys remain at the end are
     * stored as additional properties. Returns the node's association ID.
     */
    private Object updateTask(Properties assocProp, Long wfID, DataObject rbDO) throws Exception {
        Row assocRow = (Row) rbDO.getRows("RunBookTaskAssociation", new Criteria(new Column("RunBookTaskAssociation", "ASSOCID"), assocProp.get("associationID"), 0)).next();
        String taskName = assocProp.remove("name").toString();
        assocProp.remove("taskID");
        if (!taskName.equals(assocRow.get("NAME"))) {
            assocRow.set("NAME", taskName);
            rbDO.updateRow(assocRow);
        }
        Object assocID = assocRow.get("ASSOCID");
        Row dispRow = rbDO.getRow("RBTaskAssocDisplayProp", assocRow);
        String xcoord = assocProp.remove("x").toString();
        String ycoord = assocProp.remove("y").toString();
        // Coordinates are compared as text, so a posted "10" matches a stored 10 and nothing is
        // written. A non-numeric coordinate makes Integer.valueOf throw.
        if (!dispRow.get("XCOORD").toString().equals(xcoord)
                || !dispRow.get("YCOORD").toString().equals(ycoord)) {
            dispRow.set("XCOORD", Integer.valueOf(xcoord));
            dispRow.set("YCOORD", Integer.valueOf(ycoord));
            rbDO.updateRow(dispRow);
        }
        Object nextTask = assocProp.remove("nextTask");
        Object abortTask = assocProp.remove("abortTask");
        Row hierRow = rbDO.getRow("RunBookTaskHierarchy", assocRow);
        // Without a stored hierarchy row, a new one is created only when the node now has a next
        // or abort child, and each child subtree is built by addTask.
        if (hierRow == null) {
            if (nextTask != null || abortTask != null) {
                hierRow = new Row("RunBookTaskHierarchy");
                hierRow.set("ASSOCID", assocID);
                rbDO.addRow(hierRow);
                if (nextTask != null) {
                    hierRow.set("NEXTTASK", addTask((Properties) assocProp.remove("success"), wfID, rbDO));
                }
                if (abortTask != null) {
                    hierRow.set("ABORTTASK", addTask((Properties) assocProp.remove("abort"), wfID, rbDO));
                }
            }
        } else {
            Properties success, abort;
            Object temp = null;
            if (nextTask != null) {
                success = (Properties) assocProp.remove("success");
                // A child with the same association ID as the stored pointer is updated
                // recursively. A different ID means a new subtree is built and the pointer moved
                // to it. The old subtree was already pruned by updateWfTasks.
                if ((temp = hierRow.get("NEXTTASK")) != null && success.getProperty("associationID").equals(temp.toString())) {
                    updateTask(success, wfID, rbDO);
                } else {
                    hierRow.set("NEXTTASK", addTask(success, wfID, rbDO));
                }
            }
            if (abortTask != null) {
                abort = (Properties) assocProp.remove("abort");
                if ((temp = hierRow.get("ABORTTASK")) != null && abort.getProperty("associationID").equals(temp.toString())) {
                    updateTask(abort, wfID, rbDO);
                } else {
                    hierRow.set("ABORTTASK", addTask(abort, wfID, rbDO));
                }
            }
            // With neither child left, the hierarchy row is deleted instead of updated.
            if (nextTask == null && abortTask == null) {
                rbDO.deleteRow(hierRow);
            } else {
                rbDO.updateRow(hierRow);
            }
        }
        Object failureTask = assocProp.remove("failureTask");
        Row evalRow = rbDO.getRow("RunBookEvalTaskHierarchy", assocRow);
        if (evalRow == null) {
            if (failureTask != null) {
                evalRow = new Row("RunBookEvalTaskHierarchy");
                evalRow.set("ASSOCID", assocID);
                evalRow.set("FAILTASK", addTask((Properties) assocProp.remove("failure"), wfID, rbDO));
                rbDO.addRow(evalRow);
            }
        } else if (failureTask != null) {
            Properties failure = (Properties) assocProp.remove("failure");
            // The failure branch works the same way: a matching ID is updated, a new ID is added
            // and the pointer moved, and a removed failure task deletes the evaluation row.
            if (!failure.getProperty("associationID").equals(evalRow.get("FAILTASK").toString())) {
                evalRow.set("FAILTASK", addTask(failure, wfID, rbDO));
            } else {
                updateTask(failure, wfID, rbDO);
            }
            rbDO.updateRow(evalRow);
        } else {
            rbDO.deleteRow(evalRow);
        }

        Row rbTaskVsElementRow = rbDO.getRow("RBTaskVsElement", assocRow);
        Object deviceDisplayName = assocProp.remove("deviceDisplayName");
        String moID = (String) assocProp.remove("moID");
        // A posted moID binds the task to that device, adding the row or changing its MOID. When
        // no moID is posted, an existing binding is deleted.
        if (moID != null) {
            if (rbTaskVsElementRow == null) {
                boolean isIt360 = IT360Util.isIT360;
                if (isIt360) {
                    RunBookUtil.getInstance().addDummyMOForExternalDevice(moID, (String) deviceDisplayName);
                }
                rbTaskVsElementRow = new Row("RBTaskVsElement");
                rbTaskVsElementRow.set("ASSOCID", assocID);
                rbTaskVsElementRow.set("MOID", Long.valueOf(moID));
                rbDO.addRow(rbTaskVsElementRow);
            } else {
                rbTaskVsElementRow.set("MOID", Long.valueOf(moID));
                rbDO.updateRow(rbTaskVsElementRow);
            }
        } else if (rbTaskVsElementRow != null) {
            rbDO.deleteRow(rbTaskVsElementRow);
        }

        Properties dynVariablesProp = (Properties) assocProp.remove("dynamicVariables");
        // Three-way merge of dynamic variables. For example, stored {a=1, b=2} and posted {a=3,
        // c=4} update a to 3, delete b, and add c. A null map deletes all of the node's variables.
        if (dynVariablesProp != null) {
            Iterator<Row> ite = ((DataObject) rbDO.clone()).getRows("RBTaskAssocVariables", assocRow);
            while (ite.hasNext()) {
                Row assocVariableRow = ite.next();
                String variableName = assocVariableRow.get("PROPNAME").toString();
                if (dynVariablesProp.containsKey(variableName)) {
                    String variableValue = (String) dynVariablesProp.remove(variableName);
                    if (!variableValue.equals(assocVariableRow.get("PROPVALUE").toString())) {
                        assocVariableRow.set("PROPVALUE", variableValue);
                        rbDO.updateRow(assocVariableRow);
                    }
                } else {
                    rbDO.deleteRow(assocVariableRow);
                }
            }

            for (Map.Entry dynVariablesEntry : dynVariablesProp.entrySet()) {
                Row assocVariableRow = new Row("RBTaskAssocVariables");
                assocVariableRow.set("ASSOCID", assocID);
                assocVariableRow.set("PROPNAME", dynVariablesEntry.getKey());
                assocVariableRow.set("PROPVALUE", dynVariablesEntry.getValue());
                rbDO.addRow(assocVariableRow);
            }
        } else {
            rbDO.deleteRows("RBTaskAssocVariables", assocRow);
        }
        // The task's data source receives the remaining properties before the additional-property
        // merge, and can store its own data in rbDO.
        RBTDataSourceCache.getDataSource((Long) assocRow.get("TASKID")).updateTask(rbDO, assocID, assocProp);
        // The same merge as for dynamic variables is applied to the stored additional properties,
        // over a clone because rows are deleted. Matched keys are removed so that only new ones
        // reach the add loop.
        Iterator<Row> ite = ((DataObject) rbDO.clone()).getRows("RBTaskAssocAdditionalProp", assocRow);
        while (ite.hasNext()) {
            Row additionalPropRow = ite.next();
            String propName = additionalPropRow.get("PROPNAME").toString();
            if (assocProp.containsKey(propName)) {
                String propVal = (String) assocProp.remove(propName);
                if (!propVal.equals(additionalPropRow.get("PROPVALUE").toString())) {
                    additionalPropRow.set("PROPVALUE", propVal);
                    rbDO.updateRow(additionalPropRow);
                }
            } else {
                rbDO.deleteRow(additionalPropRow);
            }
        }

        // associationID is removed so it is not stored as an additional property.
        assocProp.remove("associationID");
        for (Map.Entry additionalProp : assocProp.entrySet()) {
            Row additionalPropRow = new Row("RBTaskAssocAdditionalProp");
            additionalPropRow.set("ASSOCID", assocID);
            additionalPropRow.set("PROPNAME", additionalProp.getKey());
            additionalPropRow.set("PROPVALUE", additionalProp.getValue().toString());
            rbDO.addRow(additionalPropRow);
        }

        return assocRow.get("ASSOCID");
    }

    /**
     * Returns a workflow's tree as XML for the editor. loadWorkflow sets the content type to
     * text/xml again before writing. Errors are only logged.
     */
    public ActionForward loadRunBook(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        try {
            response.setContentType("text/html;charset=UTF-8");
            loadWorkflow(rbUtil.getWorkflowDO(Long.valueOf(request.getParameter("rbID"))), response);
        } catch (Exception ex) {
            OpManagerLogger.RBA_ERR.logException(ex, 1);
        }
        return null;
    }

    /**
     * Builds a whole new task tree in one DataObject with a main-task row pointing at its root,
     * and adds it in a single call. saveProp must hold "wfID" as a Long and "mainTask".
     */
    private DataObject addWfTasks(Map saveProp) throws Exception {
        Long wfID = (Long) saveProp.get("wfID");
        Properties mainTask = (Properties) saveProp.get("mainTask");
        DataObject rbDO = new WritableDataObject();
        Row mainTaskRow = new Row("RunBookTaskAssocMainTask");
        mainTaskRow.set("RBID", wfID);
        mainTaskRow.set("ASSOCID", addTask(mainTask, wfID, rbDO));
        rbDO.addRow(mainTaskRow);
        return DataAccess.add(rbDO);
    }

    /**
     * Creates the rows for one task node and, depth first, for all its children. Each child is
     * built before its ID is stored in the parent's hierarchy row. taskID, name, x and y must be
     * present, or the call throws.
     */
    private Object addTask(Properties assocProp, Long wfID, DataObject rbDO) throws Exception {
        Row assocRow = new Row("RunBookTaskAssociation");
        assocRow.set("RBID", wfID);
        assocRow.set("TASKID", Long.valueOf(assocProp.remove("taskID").toString()));
        assocRow.set("NAME", assocProp.remove("name"));
        rbDO.addRow(assocRow);
        Object assocID = assocRow.get("ASSOCID");
        Row dispRow = new Row("RBTaskAssocDisplayProp");
        dispRow.set("ASSOCID", assocID);
        dispRow.set("XCOORD", Integer.valueOf(assocProp.remove("x").toString()));
        dispRow.set("YCOORD", Integer.valueOf(assocProp.remove("y").toString()));
        rbDO.addRow(dispRow);

        Row hierRow = null;
        Row evalRow = null;
        // Presence of the nextTask, abortTask or failureTask key decides whether the matching
        // success, abort or failure subtree is built. Its value is not examined.
        if (assocProp.remove("nextTask") != null) {
            hierRow = new Row("RunBookTaskHierarchy");
            hierRow.set("ASSOCID", assocID);
            hierRow.set("NEXTTASK", addTask((Properties) assocProp.remove("success"), wfID, rbDO));
            rbDO.addRow(hierRow);
        }
        if (assocProp.remove("abortTask") != null) {
            // A single hierarchy row holds both pointers, so an abort-only node still gets the
            // row, with only ABORTTASK set.
            if (hierRow == null) {
                hierRow = new Row("RunBookTaskHierarchy");
                hierRow.set("ASSOCID", assocID);
                rbDO.addRow(hierRow);
            }
            hierRow.set("ABORTTASK", addTask((Properties) assocProp.remove("abort"), wfID, rbDO));
        }
        if (assocProp.remove("failureTask") != null) {
            evalRow = new Row("RunBookEvalTaskHierarchy");
            evalRow.set("ASSOCID", assocID);
            evalRow.set("FAILTASK", addTask((Properties) assocProp.remove("failure"), wfID, rbDO));
            rbDO.addRow(evalRow);
        }

        Object deviceDisplayName = assocProp.remove("deviceDisplayName");
        Object moID = assocProp.remove("moID");
        if (moID != null) {
            boolean isIt360 = IT360Util.isIT360;
            if (isIt360) {
                RunBookUtil.getInstance().addDummyMOForExternalDevice((String) moID, (String) deviceDisplayName);
            }
            Row rbTaskVsElementRow = new Row("RBTaskVsElement");
            rbTaskVsElementRow.set("ASSOCID", assocID);
            rbTaskVsElementRow.set("MOID", Long.valueOf((String) moID));
            rbDO.addRow(rbTaskVsElementRow);
        }

        Properties dynVariablesProp = (Properties) assocProp.remove("dynamicVariables");
        if (dynVariablesProp != null) {
            Row assocVariableRow = null;
            for (Map.Entry dynVariablesEntry : dynVariablesProp.entrySet()) {
                assocVariableRow = new Row("RBTaskAssocVariables");
                assocVariableRow.set("ASSOCID", assocID);
                assocVariableRow.set("PROPNAME", dynVariablesEntry.getKey().toString());
                assocVariableRow.set("PROPVALUE", dynVariablesEntry.getValue().toString());
                rbDO.addRow(assocVariableRow);
            }
        }
        // Whatever properties the known keys did not consume go to the task type's data source,
        // and any still left after it become additional-property rows.
        RBTDataSourceCache.getDataSource((Long) assocRow.get("TASKID")).associateTask(rbDO, assocID, assocProp);
        Row additionalPropRow = null;

        assocProp.remove("associationID");
        for (Map.Entry additionalProp : assocProp.entrySet()) {
            additionalPropRow = new Row("RBTaskAssocAdditionalProp");
            additionalPropRow.set("ASSOCID", assocID);
            additionalPropRow.set("PROPNAME", additionalProp.getKey().toString());
            additionalPropRow.set("PROPVALUE", additionalProp.getValue().toString());
            rbDO.addRow(additionalPropRow);
        }
        // Generated values are filled before the association ID is read, so the caller stores the
        // filled value.
        rbDO = DataAccess.fillGeneratedValues(rbDO);
        return assocRow.get("ASSOCID");
    }

    /**
     * Writes the workflow's ID, name, description and main task tree, as built by
     * rbUtil.getTaskDetails, as one XML element.
     */
    private void loadWorkflow(DataObject rbDO, HttpServletResponse response) throws Exception {
        Map toReturn = new HashMap();
        Row rbRow = rbDO.getRow("RunBook");
        toReturn.put("rbID", rbRow.get("RBID"));
        toReturn.put("name", rbRow.get("NAME"));
        toReturn.put("description", rbRow.get("DESCRIPTION"));
        Row mainTask = rbDO.getRow("RunBookTaskAssociation", rbDO.getRow("RunBookTaskAssocMainTask"));
        Properties taskList = rbUtil.getTaskDetails(rbDO, mainTask);
        toReturn.put("mainTask", taskList);//No I18N
        try {
            response.setContentType("text/xml;charset=UTF-8");
            PrintWriter out = response.getWriter();
            out.println(xmlUtil.convertToXMLDocument(toReturn).getDocumentElement().toString());
            out.flush();
        } catch (Exception e) {
            OpManagerLogger.RBA_ERR.logException(e, 1);
        }
    }

    /**
     * Builds the reply that addWorkflow and updateWorkflow send. For example, true, "123ABC" and
     * 42 give Result true, UniqueID 123ABC, then WfID 42. Null values leave out their elements.
     */
    private void sendXMLResponse(HttpServletResponse response, String result, String wfID, String uniqueID) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<Response>");
        sb.append("<Result>").append(result).append("</Result>");
        if (uniqueID != null) {
            sb.append("<UniqueID>").append(uniqueID).append("</UniqueID>");
        }
        if (wfID != null) {
            sb.append("<WfID>").append(wfID).append("</WfID>");
        }
        sb.append("</Response>");
        OpManagerWebClientUtil.getInstance().sendXMLResponse(response, sb.toString());
    }

    /**
     * True only when the session's isAuthorized attribute equals "true" in any case and no
     * isCustomer attribute is set. A missing isAuthorized gives false.
     */
    private boolean isAuthenticated(HttpServletRequest request) {
        String isAuthorized = (String) request.getSession().getAttribute("isAuthorized");
        return ("true".equalsIgnoreCase(isAuthorized) && (request.getSession().getAttribute("isCustomer") == null));
    }

    /**
     * Copies stored recurring and delay settings into the form. The intervals are divided by 60000
     * with integer division, so 300000 shows as 5 and 90000 as 1.
     */
    private void setRecurringDetails(DataObject dObj, CriteriaBean criteriaBean,
            HttpServletRequest request) throws DataAccessException {
        Row rRow = dObj.getRow("RecurringNotificationDetails");
        if (rRow != null) {
            criteriaBean.setTriggerInterval((Long) rRow.get("TRIGGERINTERVAL") / 60000);
            criteriaBean.set("triggerCount", (Integer) rRow.get("TRIGGERCOUNT"));
            if ((Boolean) rRow.get("ACKNOWLEDGE")) {
                request.setAttribute("triggerAck", "checked");
            }
        }
        Row dRow = dObj.getRow("DelayedNotificationDetails");
        if (dRow != null) {
            criteriaBean.setDelayInterval((Long) dRow.get("DELAYINTERVAL") / 60000);
            if ((Boolean) dRow.get("ACKNOWLEDGE")) {
                request.setAttribute("delayAck", "checked");
            }
        }
    }

    /**
     * Adds a delayed row, a recurring row, or both, for the association in "aId". Only non-null,
     * non-zero intervals produce a row, so two zero intervals add nothing.
     */
    private void addRecurringDetails(DataObject dObj, Properties rPrp) throws DataAccessException {
        if (rPrp.get("delayInterval") != null && ((Long) rPrp.get("delayInterval")).longValue() != 0) {
            Row dRow = new Row("DelayedNotificationDetails");
            dRow.set("ASSOCIATIONID", rPrp.get("aId"));
            dRow.set("DELAYINTERVAL", rPrp.get("delayInterval"));
            dRow.set("ACKNOWLEDGE", rPrp.get("delayAck"));
            dObj.addRow(dRow);
        }
        if (rPrp.get("triggerInterval") != null && ((Long) rPrp.get("triggerInterval")).longValue() != 0) {
            Row rRow = new Row("RecurringNotificationDetails");
            rRow.set("ASSOCIATIONID", rPrp.get("aId"));
            rRow.set("TRIGGERINTERVAL", rPrp.get("triggerInterval"));
            rRow.set("TRIGGERCOUNT", rPrp.get("triggerCount"));
            rRow.set("ACKNOWLEDGE", rPrp.get("triggerAck"));
            dObj.addRow(rRow);
        }
    }
}
