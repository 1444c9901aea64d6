/*
 * Backs the web pages for script-based monitors: listing templates, creating, editing, copying,
 * importing and exporting them, attaching them to devices, editing or removing a device's monitor,
 * and test-running a script. The form-building handlers call initBean first, fill the
 * DynaValidatorForm and set its methodCall to the handler the form submits to next. The save
 * handlers build a ScriptObject from the submitted form map and return to a list, device or
 * snapshot page. Attaching a template gives each device its own copy of the script details and
 * threshold objects (assocTemplate), which the overwrite and delete helpers later find through the
 * device's poll properties. Data between steps travels only in request attributes, parameters and
 * the form, since the class keeps no fields.
 */
package com.adventnet.me.opmanager.webclient.admin.scripts;

import com.adventnet.me.opmanager.server.script.ExecuteScriptHandler;
import com.adventnet.me.opmanager.server.script.ScriptObject;
import com.adventnet.me.opmanager.server.script.ScriptResult;
import com.adventnet.me.opmanager.server.script.ScriptUtil;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.server.util.OpmDataUtil;
import com.adventnet.me.opmanager.server.util.ThresholdSupport;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.admin.mibbrowser.UploadMibBean;
import com.adventnet.me.opmanager.webclient.util.WebClientGraphUtil;
import com.adventnet.nms.util.NmsUtil;
import com.me.opmanager.extranet.remote.services.noc.DistributedNocUtil;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Each public method is a dispatch target: it reads parameters or the form, calls ScriptUtil and
 * related singletons, puts results into request attributes and returns a named forward, or null
 * when it has written the response itself.
 */
public class ScriptMonitorAction extends DispatchAction{

	/**
	 * This method is used to show the templates associated with a specific device
	 */
	public ActionForward showTemplatesForDevice(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The parameter wins; the attribute fallback serves saveNewMonitor, which forwards here
		// after setting deviceName as an attribute. If neither is present, toString on the null
		// attribute throws NullPointerException.
		String deviceName = request.getParameter("deviceName") == null ? request.getAttribute("deviceName").toString() : request.getParameter("deviceName");
		request.setAttribute("deviceName", deviceName);
		request.setAttribute("scriptTemplatesMap", ScriptUtil.getInstance().getScriptTemplatesForDevice(deviceName));
		return mapping.findForward("ScriptTemplatesForDevice");
	}
	
	/**
	 * Answers an asynchronous call with plain text "true" or "false" instead of a page.
	 */
	public ActionForward associateTemplateToDevice(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		String deviceName = request.getParameter("deviceName");
		String scriptID = request.getParameter("scriptID");
		String graphID = request.getParameter("graphID");
		assocTemplate(deviceName,scriptID,graphID,request);
		PrintWriter pw = response.getWriter();
		// assocTemplate sets no "success" attribute itself and only logs its own exceptions, so
		// the answer is "true" only if something it calls with the request (savePolledData) stored
		// that attribute.
		pw.write(request.getAttribute("success") != null ? "true" : "false" );
		pw.flush();
		return mapping.findForward("");
	}
	
	public ActionForward showTemplates(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("scriptTemplatesMap", ScriptUtil.getInstance().getAllScriptTemplates());
		// The shareOperation value tells the shared template list page which share action to
		// offer.
		request.setAttribute("shareOperation", "shareScriptTemp");
		return mapping.findForward("scriptTemplates");
	}
	
	/**
	 * Builds an empty add form for a monitor on one device; cancelling goes back to that device's
	 * template list.
	 */
	public ActionForward newMonitor(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaValidatorForm ScriptMonitorForm = (DynaValidatorForm) form;
		initBean(ScriptMonitorForm);
		String deviceName = request.getParameter("deviceName");
		ScriptMonitorForm.set("deviceName", deviceName);
		// The form posts to saveNewMonitor next, as the methodCall value in the cancel URLs shows
		// for this action.
		ScriptMonitorForm.set("methodCall","saveNewMonitor");
		request.setAttribute("formTitle", NmsUtil.GetString("webclient.script.form.titlenew"));
		request.setAttribute("cancelURL", "/admin/ScriptMonitor.do?methodCall=showTemplatesForDevice&deviceName="+deviceName);
		return mapping.findForward("addTemplate");
	}
	
	/**
	 * addTemplate returns null on failure, so null picks the failure message; any non-null ID
	 * counts as saved.
	 */
	public ActionForward saveNewMonitor(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaValidatorForm ScriptMonitorForm = (DynaValidatorForm) form;
		ScriptObject sObj = new ScriptObject(ScriptMonitorForm.getMap());
		Long saveStatus = ScriptUtil.getInstance().addTemplate(sObj, request);
		if(saveStatus != null){
			request.setAttribute("succMessage", NmsUtil.GetString("webclient.script.form.success"));
		} else{
			request.setAttribute("failMessage", NmsUtil.GetString("webclient.script.form.failure"));
		}
		// Stored as an attribute so showTemplatesForDevice can find the device even when no
		// deviceName parameter arrives.
		request.setAttribute("deviceName", sObj.getDeviceName());
		return mapping.findForward("showTemplatesForDevice");
	}
	
	public ActionForward newTemplate(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaValidatorForm ScriptMonitorForm = (DynaValidatorForm) form;
		initBean(ScriptMonitorForm);
		ScriptMonitorForm.set("methodCall","saveNewTemplate");
		request.setAttribute("formTitle", NmsUtil.GetString("webclient.script.form.titlenew"));
		request.setAttribute("cancelURL", "/admin/ScriptMonitor.do?methodCall=showTemplates");
		return mapping.findForward("addTemplate");
	}
	
	/**
	 * Also the save target for copyTemplate and importTemplateDetails, so a copy or import is
	 * stored as a new template with its own graph ID.
	 */
	public ActionForward saveNewTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaValidatorForm ScriptMonitorForm = (DynaValidatorForm) form;
		ScriptObject sObj = new ScriptObject(ScriptMonitorForm.getMap());
		Long graphID = ScriptUtil.getInstance().addTemplate(sObj, request);
		// These three attributes feed the device-list page, which posts them back to
		// bulkAssociateSubmit as scriptID and graphID parameters.
		request.setAttribute("graphID", graphID);
		request.setAttribute("scriptID", sObj.getScriptID());
		request.setAttribute("graphDispName", sObj.getMonitorName());
		// The path is chosen by server role: role 1 pushes the template to remote servers and
		// returns to the list; role 2 pushes and then offers device association; role 0 offers
		// association only. A non-null graphID with any other role falls into the failure branch.
		if(graphID != null && NmsUtil.getServerRole() == 1){
			// 341 is passed as the fixed code for an add, while sendModifiedTemplateToProbes
			// passes 229 for an update.
			ScriptUtil.getInstance().sendTemplateToRemote("add", 341, null, graphID);
			request.setAttribute("succMessage", NmsUtil.GetString("webclient.script.form.success"));
			return mapping.findForward("showTemplates");
		} else if(graphID != null && NmsUtil.getServerRole() == 2){
			ScriptUtil.getInstance().sendTemplateToRemote("add", 341, null, graphID);
			ScriptUtil.getInstance().setDeviceListsInRequest(request);
			// With isModified false, bulkAssociateSubmit removes previously associated devices
			// that were left unselected instead of overwriting them.
			request.setAttribute("isModified",false);
			request.setAttribute("succMessage", NmsUtil.GetString("webclient.script.form.success"));
			return mapping.findForward("deviceList");
		} else if(graphID != null && NmsUtil.getServerRole() == 0){
			ScriptUtil.getInstance().setDeviceListsInRequest(request);
			request.setAttribute("isModified",false);
			request.setAttribute("succMessage", NmsUtil.GetString("webclient.script.form.success"));
			return mapping.findForward("deviceList");
		} else{
			request.setAttribute("failMessage", NmsUtil.GetString("webclient.script.form.failure"));
			return mapping.findForward("showTemplates");
		}
	}
	
	/**
	 * Loads the stored template and prefills the form for editing. A missing or non-numeric
	 * scriptID throws NumberFormatException out of the handler.
	 */
	public ActionForward editTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaValidatorForm ScriptMonitorForm = (DynaValidatorForm) form;
		Long scriptID= Long.valueOf(request.getParameter("scriptID"));
		ScriptObject sObj = new ScriptObject(scriptID);
		// initBean must come before the field copies below, because it writes default alarm
		// messages that the threshold copy then replaces with the stored ones.
		initBean(ScriptMonitorForm);
		ScriptMonitorForm.set("methodCall","saveModifiedTemplate");
		// graphID and scriptID stay in the form so saveModifiedTemplate updates this template
		// rather than creating one.
		ScriptMonitorForm.set("graphID", sObj.getGraphID());
		ScriptMonitorForm.set("monitorName", sObj.getMonitorName());
		ScriptMonitorForm.set("monitorDescription", sObj.getMonitorDesc());
		ScriptMonitorForm.set("interval", sObj.getTimeIntervalInMins());
		ScriptMonitorForm.set("yaxisText", sObj.getYAxisText());
		ScriptMonitorForm.set("scriptID", sObj.getScriptID());
		ScriptMonitorForm.set("commandLine", sObj.getCmdLine());
		ScriptMonitorForm.set("scriptBody", sObj.getScriptBody());
		ScriptMonitorForm.set("timeout", sObj.getTimeout());
		ScriptMonitorForm.set("executeFrom", sObj.getExecuteFrom());
		ScriptMonitorForm.set("workingDir", sObj.getWorkingDir());
		// Stored as the string "true" or "false", the form that importTemplate and
		// importTemplateDetails compare against.
		ScriptMonitorForm.set("thresholdEnabled", String.valueOf(sObj.isThresholdEnabled()));
		// When thresholds are off, the severity fields keep the defaults from initBean.
		if(sObj.isThresholdEnabled()){
			setThresholdProperties(ScriptMonitorForm, sObj);
			ScriptMonitorForm.set("thresholdName", sObj.getThresholdName());
			ScriptMonitorForm.set("failureThreshold", sObj.getFailureThreshold());
		}
		request.setAttribute("formTitle", NmsUtil.GetString("webclient.script.form.titleedit"));
		request.setAttribute("cancelURL", "/admin/ScriptMonitor.do?methodCall=showTemplates");
		return mapping.findForward("addTemplate");
		}
	
	/**
	 * updateTemplate returns a boolean. On role 1 a successful save leads to choosing regions to
	 * push the change to; on other roles it leads through associateTemplateModified to
	 * re-associating devices.
	 */
	public ActionForward saveModifiedTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaValidatorForm ScriptMonitorForm = (DynaValidatorForm) form;
		ScriptObject sObj = new ScriptObject(ScriptMonitorForm.getMap());
		boolean saveStatus = ScriptUtil.getInstance().updateTemplate(sObj);
		if(saveStatus && NmsUtil.getServerRole() == 1){
			request.setAttribute("succMessage", NmsUtil.GetString("webclient.script.form.modified.success"));
			request.setAttribute("graphID",sObj.getGraphID());
			request.setAttribute("graphDispName", sObj.getMonitorName());
			// Every region is offered; the user's choice comes back as selectedProbes in
			// sendModifiedTemplateToProbes.
			request.setAttribute("probeList", DistributedNocUtil.getInstance().getAllRegions());
			return mapping.findForward("applyToProbes");
		}else if(saveStatus){
			request.setAttribute("succMessage", NmsUtil.GetString("webclient.script.form.modified.success"));
			request.setAttribute("scriptID",sObj.getScriptID());
			request.setAttribute("graphID",sObj.getGraphID());
			request.setAttribute("graphDispName",sObj.getMonitorName());
			return mapping.findForward("associateTemplateModified");
		}
		else{
			request.setAttribute("failMessage", NmsUtil.GetString("webclient.script.form.modification.failure"));
			return mapping.findForward("showTemplates");
		}
	}
	
	/**
	 * selectedProbes is passed on as the raw request string; a missing or non-numeric graphID
	 * throws NumberFormatException before anything is sent.
	 */
	public ActionForward sendModifiedTemplateToProbes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		Long graphID = Long.valueOf(request.getParameter("graphID"));
		String probeStr = request.getParameter("selectedProbes");
		ScriptUtil.getInstance().sendTemplateToRemote("update", 229, probeStr, graphID);
		return mapping.findForward("showTemplates");
	}
	
	/**
	 * Reached after saveModifiedTemplate; shows the device list in modified mode so the chosen
	 * devices get the changed template.
	 */
	public ActionForward associateTemplateModified(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		ScriptUtil.getInstance().setDeviceListsInRequest(request);
		request.setAttribute("graphID",request.getParameter("graphID"));
		request.setAttribute("scriptID",request.getParameter("scriptID"));
		// The parameter comes first, then the attribute saveModifiedTemplate sets before
		// forwarding here.
		request.setAttribute("graphDispName", request.getParameter("graphDispName") != null ? request.getParameter("graphDispName") : request.getAttribute("graphDispName"));
		// true makes bulkAssociateSubmit overwrite devices that keep the template and leave
		// unselected ones in place.
		request.setAttribute("isModified", true);
		return mapping.findForward("deviceList");
	}
	
	/**
	 * Prefills the form for one device's monitor, found by script ID, device, policy and polled
	 * name rather than by template; cancelling returns to the device snapshot.
	 */
	public ActionForward editMonitor(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		DynaValidatorForm ScriptMonitorForm = (DynaValidatorForm) form;
		initBean(ScriptMonitorForm);
		String scriptID = request.getParameter("scriptID");
		String deviceName = request.getParameter("deviceName");
		String policyName = request.getParameter("policyName");
		String polledName = request.getParameter("polledName");
		// Long.valueOf throws NumberFormatException if scriptID is missing or not numeric.
		ScriptObject sObj = new ScriptObject(Long.valueOf(scriptID),deviceName,policyName,polledName);
		ScriptMonitorForm.set("methodCall","saveEditMonitor");
		ScriptMonitorForm.set("deviceName", deviceName);
		ScriptMonitorForm.set("policyName", policyName);
		ScriptMonitorForm.set("polledName", polledName);
		ScriptMonitorForm.set("monitorName", sObj.getMonitorName());
		ScriptMonitorForm.set("monitorDescription", sObj.getMonitorDesc());
		ScriptMonitorForm.set("interval", sObj.getTimeIntervalInMins());
		ScriptMonitorForm.set("yaxisText", sObj.getYAxisText());
		ScriptMonitorForm.set("scriptID", sObj.getScriptID());
		ScriptMonitorForm.set("commandLine", sObj.getCmdLine());
		ScriptMonitorForm.set("scriptBody", sObj.getScriptBody());
		ScriptMonitorForm.set("timeout", sObj.getTimeout());
		ScriptMonitorForm.set("executeFrom", sObj.getExecuteFrom());
		ScriptMonitorForm.set("workingDir", sObj.getWorkingDir());
		ScriptMonitorForm.set("thresholdEnabled", String.valueOf(sObj.isThresholdEnabled()));
		if(sObj.isThresholdEnabled()){
			setThresholdProperties(ScriptMonitorForm, sObj);
			ScriptMonitorForm.set("failureThreshold", sObj.getFailureThreshold());
		}
		request.setAttribute("formTitle", NmsUtil.GetString("webclient.script.form.editmon"));
		request.setAttribute("cancelURL", "/devices/objectdetails.do?requestid=SNAPSHOT&name=" + deviceName);
		return mapping.findForward("addTemplate");
		}
	
	/**
	 * Saves the script fields, then rebuilds the device's poll properties and hands them to
	 * editAssociationsForDevice so interval and thresholds take effect for that device.
	 */
	public ActionForward saveEditMonitor(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaValidatorForm ScriptMonitorForm = (DynaValidatorForm) form;
		ScriptObject sObj = new ScriptObject(ScriptMonitorForm.getMap());
		String deviceName = ScriptMonitorForm.get("deviceName").toString();
		ScriptUtil.getInstance().updateScriptDetails(sObj);
		Properties pollProp = new Properties();
		pollProp.setProperty(GraphConstants.GRAPHNAME,sObj.getPolledName());
        // The OID slot carries the script ID, the same convention assocTemplate uses when it puts
        // the duplicated script ID there.
        pollProp.setProperty(GraphConstants.OID,String.valueOf(sObj.getScriptID()));
        pollProp.setProperty(GraphConstants.TIMEINTERVAL, String.valueOf(sObj.getTimeIntervalInMins()));
        // Unlike overwriteTemplateToDevice there is no null check; Properties throws
        // NullPointerException for a null value.
        pollProp.setProperty("FAILURETHRESHOLD", sObj.getFailureThreshold());
        pollProp.setProperty(GraphConstants.GRAPHTYPENAME,"multiple");
        pollProp.setProperty(GraphConstants.THRESHOLDENABLED, String.valueOf(sObj.isThresholdEnabled()));
        // A current-time string fills THRESHOLDNAME on the poll; each threshold in the set below
        // gets its own name from ThresholdSupport.
        pollProp.setProperty(GraphConstants.THRESHOLDNAME, String.valueOf(System.currentTimeMillis()));
        if(sObj.isThresholdEnabled()){
	        Set<Properties> thresholdSet = new HashSet<Properties>();
	        Map<OpmCommonUtil.Severity, Properties> thMap = sObj.getThresholdMap();
	        	// One Properties entry per severity the form enabled; each gets default properties
	        	// and a fresh threshold name for that severity.
	        	for(Map.Entry<OpmCommonUtil.Severity, Properties> entry : thMap.entrySet()){
	        		Properties thProp = entry.getValue();
	        		ScriptUtil.getInstance().setDefaultThresholdProps(thProp);
	        		thProp.setProperty("THRESHOLDNAME", ThresholdSupport.getInstance().getThresholdName(entry.getKey().getSeverity()));
	             	thresholdSet.add(thProp);
	        	}
	        pollProp.put("thresholdSet", thresholdSet);
        }
        // editAssociationsForDevice takes a Vector of poll property sets; here it holds just this
        // one monitor.
        Vector<Properties> v = new Vector<Properties>();
        v.add(pollProp);
        DataCollectionForDevice.getInstance().editAssociationsForDevice(deviceName, v);
        request.setAttribute("succMessage", NmsUtil.GetString("webclient.script.form.edit.success"));
		request.setAttribute("name", deviceName);
		return mapping.findForward("snapshot");
	}
	
	/**
	 * Removes the selected monitors from a device and reports the result on the device snapshot
	 * page.
	 */
	public ActionForward deleteMonitors(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		String deviceName = request.getParameter("deviceName");
		String pollIDs = request.getParameter("pollIDs");
		// pollIDs is expected to end with one trailing separator, which substring strips. For
		// "12,15," the list passed is "12,15"; an empty string makes substring throw
		// StringIndexOutOfBoundsException, and a missing parameter throws NullPointerException.
		boolean status = ScriptUtil.getInstance().deleteMonitors(deviceName, pollIDs.substring(0, pollIDs.length()-1));
		if(status){
			request.setAttribute("succMessage", NmsUtil.GetString("webclient.script.form.removed.success"));
		} else{
			request.setAttribute("failMessage", NmsUtil.GetString("webclient.script.form.remove.failure"));
		}
		request.setAttribute("name", deviceName);
        return mapping.findForward("snapshot");
	}
	
	/**
	 * Prefills a new-template form from an existing template. It copies neither graphID nor
	 * scriptID, and it posts to saveNewTemplate, so saving creates a separate template.
	 */
	public ActionForward copyTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
		Long scriptID = Long.valueOf(request.getParameter("scriptID"));
		ScriptObject sObj = new ScriptObject(scriptID);
		DynaValidatorForm ScriptMonitorForm = (DynaValidatorForm) form;
		initBean(ScriptMonitorForm);
		ScriptMonitorForm.set("methodCall","saveNewTemplate");
		// The name gets the localized copy prefix plus a space, so the copy does not take the
		// source name.
		ScriptMonitorForm.set("monitorName", NmsUtil.GetString("webclient.template.copyof")+" "+sObj.getMonitorName());
		ScriptMonitorForm.set("monitorDescription", sObj.getMonitorDesc());
		ScriptMonitorForm.set("interval", sObj.getTimeIntervalInMins());
		ScriptMonitorForm.set("yaxisText", sObj.getYAxisText());
		ScriptMonitorForm.set("commandLine", sObj.getCmdLine());
		ScriptMonitorForm.set("scriptBody", sObj.getScriptBody());
		ScriptMonitorForm.set("timeout", sObj.getTimeout());
		ScriptMonitorForm.set("executeFrom", sObj.getExecuteFrom());
		ScriptMonitorForm.set("workingDir", sObj.getWorkingDir());
		ScriptMonitorForm.set("thresholdEnabled", String.valueOf(sObj.isThresholdEnabled()));
		if(sObj.isThresholdEnabled()){
			setThresholdProperties(ScriptMonitorForm, sObj);
			ScriptMonitorForm.set("failureThreshold", sObj.getFailureThreshold());
			ScriptMonitorForm.set("thresholdName", sObj.getThresholdName());
		}
		request.setAttribute("formTitle", NmsUtil.GetString("webclient.script.form.titlecopy"));
		request.setAttribute("cancelURL", "/admin/ScriptMonitor.do?methodCall=showTemplates");
		return mapping.findForward("addTemplate");
	}
	
	/**
	 * Role 1 deletes through deleteTemplateInCentral and every other role through deleteTemplate;
	 * the boolean result is written as plain text for the caller.
	 */
	public ActionForward deleteTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
		String scriptID = request.getParameter("scriptID");
		String graphID = request.getParameter("graphID");
		boolean status = false;
		if(NmsUtil.getServerRole() == 1){
			// Missing or non-numeric IDs throw NumberFormatException out of the handler before
			// anything is written.
			status = ScriptUtil.getInstance().deleteTemplateInCentral(Long.valueOf(scriptID),Long.valueOf(graphID));
		} else{
			status = ScriptUtil.getInstance().deleteTemplate(Long.valueOf(scriptID),Long.valueOf(graphID));
		}
		PrintWriter pw = response.getWriter();
		pw.write(String.valueOf(status));
		pw.flush();
		return mapping.findForward("");
	}
	
	/**
	 * Opens the device list for a template chosen from the list page, in non-modified mode.
	 */
	public ActionForward associateTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		ScriptUtil.getInstance().setDeviceListsInRequest(request);
		request.setAttribute("graphID",request.getParameter("graphID"));
		request.setAttribute("scriptID",request.getParameter("scriptID"));
		request.setAttribute("graphDispName", request.getParameter("graphDispName"));
		request.setAttribute("isModified",false);
		return mapping.findForward("deviceList");
	}
	
	/**
	 * Reconciles the devices posted from the device list with those already holding the template.
	 * Both lists are compared as strings of managed-object IDs, so "07" and "7" count as different
	 * devices.
	 */
	public ActionForward bulkAssociateSubmit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		String scriptID = request.getParameter("scriptID");
		String graphID = request.getParameter("graphID");
		String selectedDevices = request.getParameter("selectedDevices");
		boolean isModified = Boolean.parseBoolean(request.getParameter("isModified"));
		// A missing selectedDevices throws NullPointerException. An empty string gives one empty
		// token, and Long.valueOf("") throws if it reaches a device lookup.
		List<String> selectedDevicesList = Arrays.asList(selectedDevices.split(","));
		List<String> previouslyAssociated = ScriptUtil.getInstance().getAssociatedDevicesList(graphID);
		// Devices newly selected get their own copy. Example: previous [5,7] and selected [7,9]
		// attaches 9 only.
		for(String moID:selectedDevicesList){
			if(!previouslyAssociated.contains(moID)){
				String deviceName = MODBUtil.getInstance().getMONameForId(Long.valueOf(moID));
				assocTemplate(deviceName, scriptID, graphID, request);
			}
		}
		// Same example: with isModified true, 7 is overwritten with the edited template and 5
		// keeps its copy; with isModified false, 5 is removed and 7 is left as it was.
		if(isModified){
			for(String moID:previouslyAssociated){
				if(selectedDevicesList.contains(moID)){
					String deviceName = MODBUtil.getInstance().getMONameForId(Long.valueOf(moID));
					overwriteTemplateToDevice(deviceName, scriptID, graphID);
				}
			}
		}else{
			for(String moID:previouslyAssociated){
				if(!selectedDevicesList.contains(moID)){
					String deviceName = MODBUtil.getInstance().getMONameForId(Long.valueOf(moID));
					deleteMonitor(deviceName, scriptID, graphID);
				}
			}
		}
		return mapping.findForward("showTemplates");
	}
	
	/**
	 * Streams the template's properties as an XML download named after the monitor, or
	 * "UntitledScript" when it has no name; returning null tells Struts the response is already
	 * complete.
	 */
	public ActionForward exportTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		Properties graphProp = ScriptUtil.getInstance().getScriptProps(Long.valueOf(request.getParameter("scriptID")));
		String fName = graphProp.getProperty("monitorName") != null ? (String)graphProp.get("monitorName") : "UntitledScript";
		response.setContentType("text/xml;charset=UTF-8");
		response.setHeader("Content-disposition", "attachment;fileName=\""+fName+".xml\"");
		OutputStream out = response.getOutputStream();
		graphProp.storeToXML(out, null,"UTF-8");
		out.close();
		return null;
	}
	
	/**
	 * Reads an uploaded XML properties file and compares its "version" with the current
	 * ScriptTemplate version. Newer files are refused, older files are migrated and equal versions
	 * pass unchanged, then the result goes to the import page.
	 */
	public ActionForward importTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		// The upload form bean is reused only for its file field.
		UploadMibBean bean = (UploadMibBean)form;
		FormFile myFile = bean.getTheFile();
		Properties graphProp = new Properties();
		try{
			// Any failure here, such as bad XML, a missing or non-numeric version or a missing key
			// during migration, falls to the catch, which sets the import error message.
			graphProp.loadFromXML(myFile.getInputStream());
			int importVersion = Integer.parseInt(graphProp.getProperty("version"));
			int currentVersion = Integer.parseInt(OpmDataUtil.getInstance().getTemplateVersions().getProperty("ScriptTemplate"));
			if(importVersion > currentVersion){
				request.setAttribute("failMessage", NmsUtil.GetString("webclient.script.import.advancedversionmsg"));
				return mapping.findForward("scriptTemplates");
			}else if(importVersion < currentVersion){
				// Older templates keep a single threshold; move it to the severity-specific keys
				if(graphProp.getProperty("thresholdEnabled").equals("true")){
					// The stored integer severity picks the enum; its lower-cased name prefixes
					// the new keys, the same key form setThresholdDetails reads.
					OpmCommonUtil.Severity severity = OpmCommonUtil.Severity.valueOf(new Integer(graphProp.getProperty("severity")));
					String sevStr = severity.toString().toLowerCase();
					// remove returns the old value, so each value moves to its new key and leaves
					// nothing under the old one; a missing old key makes toString throw, which the
					// catch reports.
					graphProp.setProperty(sevStr + "ThresholdValue", graphProp.remove("thresholdValue").toString());
					graphProp.setProperty(sevStr + "ThresholdType", graphProp.remove("thresholdType").toString());
					graphProp.setProperty(sevStr + "Message", graphProp.remove("message").toString());
					// Older files carry no clear message, so the current default is supplied.
					graphProp.setProperty("clrMessage", ScriptUtil.getInstance().getClearAlarmMessage());
				}
			}
		} catch(Exception e){
			request.setAttribute("failMessage", NmsUtil.GetString("webclient.script.import.error"));
			OpManagerLogger.printErr(1, "Exception while importing template", e);
			return mapping.findForward("scriptTemplates");
		}
		// Passed as an attribute, so importTemplateDetails sees it only when it runs in the same
		// request through the importTemplate forward.
		request.setAttribute("graphProp",graphProp);
		return mapping.findForward("importTemplate");
	}
	
	/**
	 * Fills a new-template form from the imported properties and posts to saveNewTemplate.
	 * Integer.valueOf throws NumberFormatException if interval, timeout or executeFrom is missing
	 * or not numeric.
	 */
	public ActionForward importTemplateDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		Properties graphProp =(Properties)request.getAttribute("graphProp");
		DynaValidatorForm ScriptMonitorForm = (DynaValidatorForm) form;
		initBean(ScriptMonitorForm);
		ScriptMonitorForm.set("methodCall","saveNewTemplate");
		ScriptMonitorForm.set("monitorName", graphProp.getProperty("monitorName"));
		ScriptMonitorForm.set("monitorDescription", graphProp.getProperty("monitorDescription"));
		ScriptMonitorForm.set("interval", Integer.valueOf(graphProp.getProperty("interval")));
		ScriptMonitorForm.set("yaxisText", graphProp.getProperty("yaxisText"));
		ScriptMonitorForm.set("commandLine", graphProp.getProperty("commandLine"));
		ScriptMonitorForm.set("scriptBody", graphProp.getProperty("scriptBody"));
		ScriptMonitorForm.set("timeout", Integer.valueOf(graphProp.getProperty("timeout")));
		ScriptMonitorForm.set("executeFrom", Integer.valueOf(graphProp.getProperty("executeFrom")));
		ScriptMonitorForm.set("thresholdEnabled", graphProp.getProperty("thresholdEnabled"));
		// A missing thresholdEnabled property makes this comparison throw NullPointerException, as
		// no exception is caught here.
		if(graphProp.getProperty("thresholdEnabled").equals("true")){
			setThresholdDetails(ScriptMonitorForm, graphProp);
			ScriptMonitorForm.set("failureThreshold", graphProp.getProperty("failureThreshold"));
		}
		request.setAttribute("formTitle",NmsUtil.GetString("webclient.script.import.title"));
		request.setAttribute("cancelURL", "/admin/ScriptMonitor.do?methodCall=showTemplates");
		return mapping.findForward("addTemplate");
	}
	
	/**
	 * Boolean.valueOf yields true only for "true" in any case; any other executeFrom value,
	 * including null, picks the false list.
	 */
	public ActionForward testScriptDevices(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
		request.setAttribute("deviceName", request.getParameter("deviceName"));
		request.setAttribute("deviceList", ScriptUtil.getInstance().getDeviceListForTestScript(Boolean.valueOf(request.getParameter("executeFrom"))));
		return mapping.findForward("testScript");
	}
	
	/**
	 * Runs the script as it stands in the form without saving it and shows exit code, message and
	 * raw output.
	 */
	public ActionForward testScript(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
		DynaValidatorForm ScriptMonitorForm = (DynaValidatorForm) form;
		ScriptObject sObj = new ScriptObject(ScriptMonitorForm.getMap());
		ExecuteScriptHandler scriptHandler = new ExecuteScriptHandler();
		ScriptResult sRslt = scriptHandler.executeScript(sObj);
		request.setAttribute("exitCode", sRslt.getExitCode());
		request.setAttribute("message", sRslt.getMessage());
		// Parsed data is shown only for exit code 0; other codes show just the message and raw
		// output.
		if(sRslt.getExitCode() == 0){
			request.setAttribute("dataMap", sRslt.getDataMap());
		}
		request.setAttribute("rawoutput", sRslt.getOutput());
		return mapping.findForward("testScriptOutput");
	}
	
	public ActionForward checkMonNameAvail(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		try {
			// Decodes the parameter once more as UTF-8 on top of the container's decoding. A
			// missing parameter throws, is printed, and the response stays empty.
			String monName = URLDecoder.decode(request.getParameter("monName"), "UTF-8");
			PrintWriter pw = response.getWriter();
			pw.write(String.valueOf(ScriptUtil.getInstance().checkMonNameAvail(monName)));
			pw.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Returning null means no forward; the boolean text is the whole response.
		return null;
	}
	
	/**
	 * Attaches a template to one device as an independent copy: the graph's properties are loaded,
	 * the script details are duplicated under a new script ID that becomes the poll OID, and each
	 * threshold is cloned under a new name. Any exception is only logged, so the caller continues
	 * with the next device.
	 */
	private void assocTemplate(String deviceName, String scriptID, String graphID, HttpServletRequest request) {
		try{
			String graphName = GraphInfoDBUtil.getInstance().getGraphName(Long.valueOf(graphID));
			Properties graphProp = GraphInfoDBUtil.getInstance().getSingleGraphInfo(graphName);
			String newScriptID = ScriptUtil.getInstance().duplicateScriptDetails(Long.valueOf(scriptID));
			graphProp.setProperty(GraphConstants.OID, newScriptID);
			// A graph without a THRESHOLDENABLED property makes equals throw on null, which the
			// catch logs, and the device is left unassociated.
			if(graphProp.getProperty(GraphConstants.THRESHOLDENABLED).equals("true")){
				Set<Properties> thresholdSet = new HashSet<Properties>();
				String thresholdName = graphProp.getProperty(GraphConstants.THRESHOLDNAME);
				// THRESHOLDNAME holds comma-separated names. For "a,b" two threshold objects are
				// read, renamed per severity, stored as new objects and both added to the set.
				StringTokenizer st = new StringTokenizer(thresholdName,",");
				while (st.hasMoreTokens()) {
					Properties thresholdProp = ThresholdSupport.getInstance().getThresholdObjectProps(st.nextToken());
					String newThresholdName = ThresholdSupport.getInstance().getThresholdName(new Integer(thresholdProp.getProperty("severity")));
					thresholdProp.setProperty("name", newThresholdName);
					thresholdProp.setProperty(GraphConstants.THRESHOLDNAME, newThresholdName);
					ThresholdSupport.getInstance().addThresholdObject(newThresholdName, thresholdProp);
					thresholdSet.add(thresholdProp);
				}
				graphProp.put("thresholdSet", thresholdSet);
			}
			WebClientGraphUtil.getInstance().savePolledData(deviceName, graphProp, request);
		} catch(Exception e){
			OpManagerLogger.printErr(1, "SCRIPT:: Error occured while associating template to device " + deviceName, e);
		}
	}
	
	/**
	 * Pushes an edited template onto a device that already has it. The device's existing script
	 * copy (its poll OID) is kept and rewritten, and interval and thresholds are rebuilt, so the
	 * device's graph name and script ID stay the same.
	 */
	private void overwriteTemplateToDevice(String deviceName, String scriptIDStr, String graphID){
		try {
			Long scriptID = Long.valueOf(scriptIDStr);
			Properties p = ScriptUtil.getInstance().getPollProps(deviceName,graphID);
			// This OID is the device's own script ID created by assocTemplate, not the template's
			// scriptID.
			String oid = p.getProperty("oid");
			ScriptObject sObj = new ScriptObject(scriptID);
			ScriptUtil.getInstance().updateScriptDetails(Long.valueOf(oid),sObj);
			Properties pollProp = new Properties();
			pollProp.setProperty(GraphConstants.GRAPHNAME,p.getProperty("name"));
			pollProp.setProperty(GraphConstants.OID,oid);
			pollProp.setProperty(GraphConstants.TIMEINTERVAL, String.valueOf(sObj.getTimeIntervalInMins()));
			pollProp.setProperty(GraphConstants.GRAPHTYPENAME,"multiple");
			pollProp.setProperty(GraphConstants.THRESHOLDENABLED, String.valueOf(sObj.isThresholdEnabled()));
			// The guard is needed because Properties refuses null values.
			if(sObj.getFailureThreshold() != null){
				pollProp.setProperty("FAILURETHRESHOLD", sObj.getFailureThreshold());
			}
			 if(sObj.isThresholdEnabled()){
			        Set<Properties> thresholdSet = new HashSet<Properties>();
			        Map<OpmCommonUtil.Severity, Properties> thMap = sObj.getThresholdMap();
				        	for(Map.Entry<OpmCommonUtil.Severity, Properties> entry : thMap.entrySet()){
				        		Properties thProp = entry.getValue();
				        		// Each severity gets a newly generated threshold name on every
				        		// overwrite.
				        		thProp.setProperty("THRESHOLDNAME", ThresholdSupport.getInstance().getThresholdName(entry.getKey().getSeverity()));
				        		ScriptUtil.getInstance().setDefaultThresholdProps(thProp);
				             	thresholdSet.add(thProp);
				        	}
			        pollProp.put("thresholdSet", thresholdSet);
			  }
			Vector<Properties> v = new Vector<Properties>();
			v.add(pollProp);
			DataCollectionForDevice.getInstance().editAssociationsForDevice(deviceName, v);
		} catch(Exception e){
			OpManagerLogger.printErr(1, "SCRIPT:: Error occured while overwriting template to device " + deviceName, e);
		}
	}
	
	/**
	 * Detaches a template from one device: it deletes that device's script copy, then each
	 * threshold named in its comma list, then the graph itself.
	 */
	private void deleteMonitor(String deviceName, String scriptID, String graphID){
		try{
			Properties p = ScriptUtil.getInstance().getPollProps(deviceName,graphID);
			String oid = p.getProperty("oid");
			ScriptUtil.getInstance().deleteScriptDetails(Long.valueOf(oid));
			// A poll without thresholdName makes StringTokenizer throw on null. The catch logs it
			// after the script details were already deleted, so the graph is not removed.
			StringTokenizer st = new StringTokenizer(p.getProperty("thresholdName"),",");
			while (st.hasMoreTokens()) {
				ThresholdSupport.getInstance().deleteThresholdObject(st.nextToken());
			}
			Properties prop = new Properties();
			prop.setProperty("name",p.getProperty("name"));
			prop.setProperty("oid",oid);
			DataCollectionForDevice.getInstance().removeGraphForDevice(deviceName, prop);
		} catch(Exception e){
			OpManagerLogger.printErr(1, "SCRIPT:: Error occured while deleting monitor to device " + deviceName, e);
		}
	}
	/**
	 * Loads the dropdown options into the form as parallel label and value arrays, where index i
	 * of one matches index i of the other.
	 */
	private void initBean(DynaValidatorForm scriptMonitorForm){
		// Rearm arrays hold the opposite comparison at the same index: threshold ">" (max) at
		// index 0 pairs with rearm "<=" (min), and "<" (min) at index 2 pairs with ">=" (max).
		String[] thresholdTypes = { ">", "=", "<", "!=" };
		String thresholdTypeValues[] = { "max", "equal", "min", "notEqual" };
		// Textual labels double as their own values; rearm swaps Contains and Not Contains at
		// indexes 0 and 2.
		String[] thresholdTextualTypes = { "Contains", "Equals", "Not Contains", "Not Equals" };
		String thresholdTextualValues[] = { "Contains", "Equals", "Not Contains", "Not Equals" };
		String rearmTextualTypes [] = { "Not Contains", "Equals", "Contains", "Not Equals" };
		String rearmTextualValues[] = { "Not Contains", "Equals", "Contains", "Not Equals" };
		String[] rearmTypes = { "<=", "=", ">=", "!=" };
		String rearmTypeValues[] = { "min", "equal", "max", "notEqual" };
		scriptMonitorForm.set("thresholdTypes", thresholdTypes);
		scriptMonitorForm.set("thresholdTypeValues", thresholdTypeValues);
		scriptMonitorForm.set("thresholdTextualTypes", thresholdTextualTypes);
		scriptMonitorForm.set("thresholdTextualValues", thresholdTextualValues);
		scriptMonitorForm.set("rearmTextualTypes", rearmTextualTypes);
		scriptMonitorForm.set("rearmTextualValues", rearmTextualValues);
		scriptMonitorForm.set("rearmTypes", rearmTypes);
		scriptMonitorForm.set("rearmTypeValues", rearmTypeValues);
		setDefaultAlarmMsgs(scriptMonitorForm);
	}
	
	/**
	 * Copies each severity's type, value and message into fields named from the lower-cased
	 * severity. rearmValue and clrMessage are single fields, so the last map entry visited decides
	 * their value.
	 */
	private void setThresholdProperties(DynaValidatorForm scriptMonitorForm, ScriptObject sObj){
		Map<OpmCommonUtil.Severity, Properties> thMap = sObj.getThresholdMap();
	        	for(Map.Entry<OpmCommonUtil.Severity, Properties> entry : thMap.entrySet()){
	        		String sevStr = entry.getKey().toString().toLowerCase();
	        		Properties thProp = entry.getValue();
	        		scriptMonitorForm.set(sevStr+"ThresholdType", thProp.getProperty("thresholdType"));
	        		scriptMonitorForm.set(sevStr+"ThresholdValue", thProp.getProperty("thresholdValue"));
	        		scriptMonitorForm.set(sevStr+"Message", thProp.getProperty("message"));
	        		scriptMonitorForm.set("rearmValue", thProp.getProperty("rearmValue"));
	        		scriptMonitorForm.set("clrMessage", thProp.getProperty("clrMessage"));
	        	}
	}
	
	/**
	 * Reads the same per-severity keys from imported properties and skips any severity with no
	 * threshold value. rearmValue and clrMessage are set once, and to null if the file lacks them.
	 */
	private void setThresholdDetails(DynaValidatorForm scriptMonitorForm, Properties graphProp){
		Set<OpmCommonUtil.Severity> severitySet = OpmCommonUtil.getSeveritiesSet();
		 for(OpmCommonUtil.Severity sev:severitySet){
       	 	String sevStr = sev.toString().toLowerCase();
       	 	String thVal = null;
       	 	if((thVal = graphProp.getProperty(sevStr + "ThresholdValue")) == null){
       	 		continue;
       	 	}
       	 	scriptMonitorForm.set(sevStr + "ThresholdType", graphProp.getProperty(sevStr + "ThresholdType"));
       	 	scriptMonitorForm.set(sevStr + "ThresholdValue", thVal);
       	 	scriptMonitorForm.set(sevStr + "Message", graphProp.getProperty(sevStr + "Message"));
        	 }
		 scriptMonitorForm.set("rearmValue", graphProp.getProperty("rearmValue"));
         scriptMonitorForm.set("clrMessage", graphProp.getProperty("clrMessage"));
	}
	
	/**
	 * Gives every severity the same default alarm message and sets the default clear message;
	 * initBean calls this, and the edit, copy and import flows then replace these defaults with
	 * stored values.
	 */
	public void setDefaultAlarmMsgs(DynaValidatorForm scriptMonitorForm){
        Set<OpmCommonUtil.Severity> severitySet = OpmCommonUtil.getSeveritiesSet();
        String alarmMsg = ScriptUtil.getInstance().getAlarmMessage();
        String clearMsg = ScriptUtil.getInstance().getClearAlarmMessage();
        for(OpmCommonUtil.Severity sev:severitySet){
        	scriptMonitorForm.set(sev.toString().toLowerCase()+"Message", alarmMsg);
        }
        scriptMonitorForm.set("clrMessage", clearMsg);
    }
	
}
