/*
 * Drives a Struts form that builds notification criteria for a profile, optionally tied to one
 * device, and then links the profile, criteria, time window and repeat settings to that device.
 * execute reads the device, DNS name and operation from the form bean, request parameters or
 * request attributes, then branches on which parameters are present: SaveTimeWindow finishes the
 * association through handleCriteria, a missing firstPage loads fresh lists through initialize,
 * and otherwise posted checkbox values are copied into the bean. The CriteriaBean carries the
 * shared state: each monitor kind is a pair of maps keyed by monitor ID, one holding "checked" or
 * "" and a DN twin holding display names. The setSupported methods build those pairs, the update
 * methods refresh the selection half from posted values before saveData stores the criteria, and
 * setValues copies both halves into request attributes for the view.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;
import com.adventnet.me.opmanager.ipsla.ConfigureIPSLAMonitor;
import com.adventnet.me.opmanager.mssql.MSSQLMonitoringUtil;
import com.adventnet.me.opmanager.server.OpManagerTrapParserInfo;
import com.adventnet.me.opmanager.server.availability.AvailabilityReportConstants;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.filefolder.FileMonitorDBUtil;
import com.adventnet.me.opmanager.server.process.ProcessMonitorDBUtil;
import com.adventnet.me.opmanager.server.script.ScriptUtil;
import com.adventnet.me.opmanager.server.syslog.SysLogDBUtil;
import com.adventnet.me.opmanager.server.util.CriteriaDBUtil;
import com.adventnet.me.opmanager.server.util.CriteriaUtil;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.me.opmanager.server.util.WindowsMgmtUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogDBUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.webclient.DeviceSnapshot;
import com.adventnet.me.opmanager.webclient.admin.trapprocessor.MibToDB;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.me.opmanager.webclient.util.WebClientEventLogUtil;
import com.adventnet.nms.eventdb.TrapParser;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.opmanager.vservers.util.VMMonitorUtil;
import com.me.opmanager.extranet.remote.services.common.model.RegionalServerInfo;
import com.me.opmanager.server.recurring.RecurringDBUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddCriteriaAction extends Action {

	/**
	 * Resolves context, runs one of three branches, then either saves the criteria and moves to
	 * the time-window page or redisplays the form. The SaveTimeWindow branch returns the forward
	 * chosen by handleCriteria, a successful SaveCriteria returns the time-window forward, and
	 * every other path forwards to configure. Exceptions from parsing IDs are not caught here and
	 * propagate out of execute.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,	HttpServletRequest request,HttpServletResponse response) throws Exception{
		// Default forward; the form-redisplay path at the end always uses this value.
		String forwardPage = "configure";//NO I18N
		String fromPage = request.getParameter("fromPage");
		if(fromPage != null && !fromPage.equals(""))
			request.setAttribute("fromPage",fromPage);//NO I18N
		CriteriaBean criteriaBean = (CriteriaBean)form;
		// The form value wins and a request attribute of the same name is the fallback; the chosen
		// value is written back as an attribute below so the view sees it either way.
		String hardwareMonitorCheck =	(String)criteriaBean.get("hardwareMonitorCheck");
		if(hardwareMonitorCheck == null)
			hardwareMonitorCheck = (String)request.getAttribute("hardwareMonitorCheck");
		// Same fallback as above for urlalarm; the result is stored back into the bean below so
		// later steps read it from there.
		String urlalarm =	(String)criteriaBean.get("urlalarm");//NO I18N
		if(urlalarm == null) {
			urlalarm = (String)request.getAttribute("urlalarm");//NO I18N
		}
		// Device name search order is bean, then request parameter, then request attribute; the
		// first non-empty one wins, e.g. an empty bean value and a parameter of "srv1" give
		// "srv1". The bean is only overwritten when a name was found, so an empty result leaves it
		// as it was.
		String deviceName = criteriaBean.getDeviceName();
		if(deviceName == null || deviceName.equals(""))
			deviceName = request.getParameter("deviceName"); //NO I18N
		if(deviceName == null || deviceName.equals(""))
			deviceName = (String)request.getAttribute("deviceName"); //NO I18N
		if(deviceName != null && !deviceName.equals(""))
			criteriaBean.setDeviceName(deviceName);
		String dns= criteriaBean.getDnsName();
		// Only a non-empty DNS name is passed to the view; an empty one sets no dnsName attribute.
		if(dns != null && !dns.equals("")) {
			criteriaBean.setDnsName(dns);
			request.setAttribute("dnsName",dns);//NO I18N
		}
		String exchangeVersion = request.getParameter("exchangeVersion");
		// The version goes to both the view and the bean whenever the parameter is present, even
		// if it is empty.
		if(exchangeVersion != null) {
			request.setAttribute("exchangeVersion",exchangeVersion);
			criteriaBean.setExchangeVersion(exchangeVersion);
		}

		request.getParameter("category");
		request.setAttribute("deviceName",deviceName);//NO I18N
		// getOperation must not return null here; an empty value means a new criteria, so it
		// becomes add.
		String operation = criteriaBean.getOperation();
		if(operation.equalsIgnoreCase(""))
			operation = "add";
		request.setAttribute("operation",operation);//NO I18N
		criteriaBean.set("urlalarm",urlalarm);//NO I18N
		request.setAttribute("hardwareMonitorCheck",hardwareMonitorCheck);

		// Final step of the flow: the time-window page posts back with SaveTimeWindow, and this
		// branch links the profile to the device and returns the forward chosen by handleCriteria.
		if(request.getParameter("SaveTimeWindow")!=null){

			String selectedKey = criteriaBean.getProfileID();
			String criteriaID = (String)criteriaBean.get("criteriaID");
			// The profile ID must parse as a long; an empty or non-numeric value throws
			// NumberFormatException out of execute.
			String profileName = NotificationHandler.getInstance().getProfileName(Long.parseLong(selectedKey));
			// Composite key as profileID:criteriaID, e.g. profile 12 and criteria 34 give "12:34".
			selectedKey   = selectedKey + ":" + criteriaID;



			forwardPage = (fromPage != null && !fromPage.equals(""))?"associateNow":"associateProfile";//NO I18N
			request.setAttribute("className","com.adventnet.me.opmanager.webclient.admin.notifications.AssociateNotificationBean");//NO I18N

			// Properties rejects null values, so startTime, endTime and twoption must all be
			// posted or setProperty throws NullPointerException.
			Properties notifTimeWindowProps= new Properties();
			notifTimeWindowProps.setProperty("startTime",request.getParameter("startTime"));//NO I18N
			notifTimeWindowProps.setProperty("endTime",request.getParameter("endTime"));//NO I18N
			notifTimeWindowProps.setProperty("twoption",request.getParameter("twoption"));//NO I18N
			// getDaysArr turns the checked day names into one Boolean per known day, stored under
			// selectedDays.
			String daysSelected[] = (String [])request.getParameterValues("daysSelected");//NO I18N
			/**The <code>selectedDays</code> stores the days selected in the Time window*/
			notifTimeWindowProps.put("selectedDays",getDaysArr(daysSelected));//NO I18N
			request.setAttribute("selectedKey",selectedKey);//NO I18N
			request.setAttribute("profileName",profileName);//NO I18N
			// handleCriteria performs the association and reports through request attributes; its
			// return value names the forward, not forwardPage.
			String forward = handleCriteria(request,criteriaBean, notifTimeWindowProps); 
			return mapping.findForward(forward);
		}
		else  if(request.getParameter("firstPage")==null)
		{
			// Fresh load of the criteria form, reached when neither SaveTimeWindow nor firstPage
			// is posted: the bean is reset and refilled. The criteriaID bean value must be
			// non-null here.
			String criteriaID = (String)criteriaBean.get("criteriaID");

			if(!criteriaID.equals("")){
				// An existing criteria brings its stored severities; a new one defaults to "0",
				// the value of the first entry in getNotifSeverityList.
				String notifySeverity[] = CriteriaDBUtil.getInstance().getNotificationSeverity(Long.parseLong(criteriaID));
				criteriaBean.set("notifySeverity",notifySeverity);
			}
			else {
				String notifySeverityOld[] ={"0"};
				criteriaBean.set("notifySeverity",notifySeverityOld);
			}
			// selectedKey must hold a bare numeric profile ID on this path, not the
			// profileID:criteriaID form built in the save branches, since it is parsed as a long.
			String profileID = request.getParameter("selectedKey");
			String profileName = NotificationHandler.getInstance().getProfileName(Long.parseLong(profileID));
			if(profileName != null && !profileName.equals(""))
				request.setAttribute("profileName",profileName);//NO I18N
			// initialize resets the bean before filling it, so the resolved device name is set
			// again right after it.
			initialize(mapping,request,criteriaBean,profileID);
			criteriaBean.setDeviceName(deviceName);
			// Forces add for a fresh load; a requestid parameter below still turns it into modify.
			operation = "add";//NO I18N
		} 
		else { // Check Box. So have to set the data into the bean Properties.
			
			// Checkbox repost: the posted parameter map is copied into the bean so the user's
			// current choices survive the redisplay.
			criteriaBean.setCheckBoxValues(request.getParameterMap());
			if(criteriaBean.getCriteriaName().equals("GLOBAL")) {
			}
		}
		
		// requestid overrides whatever operation was chosen above, including the add forced on a
		// fresh load.
		if(request.getParameter("requestid") != null)
			operation = "modify"; //NO I18N
		
		// saveData only runs when SaveCriteria is posted, since && stops on a null parameter; a
		// failed save falls through to redisplay the form with a failure attribute.
		if( request.getParameter("SaveCriteria") != null && saveData(criteriaBean,request,operation))	//NO I18N
		{
			String selectedKey = criteriaBean.getProfileID();
			String criteriaID = (String)criteriaBean.get("criteriaID");
			// Same profileID:criteriaID form as the SaveTimeWindow branch; criteriaID now holds
			// the ID saveData stored, which for an add or a copied criteria is the newly created
			// one.
			selectedKey   = selectedKey + ":" + criteriaID;
			forwardPage = "notifTimeWindow";
			String profileID = criteriaBean.getProfileID();
			String profileName = NotificationHandler.getInstance().getProfileName(Long.parseLong(profileID));
			if(profileName != null && !profileName.equals(""))
				request.setAttribute("profileName",profileName);//NO I18N
			
			request.setAttribute("selectedKey",selectedKey);//NO I18N
			
			// Day labels and day states for the time-window page come from the bean; in modify
			// mode setTimeWindowProps may replace daysValues with the stored days.
			request.setAttribute("daysDisplayList", ((String[])criteriaBean.get("daysDisplayList")));//NO I18N
			request.setAttribute("daysValues",((Map)criteriaBean.get("daysValues")));//NO I18N
			// A new criteria starts from the bean's default time window, while modify reloads the
			// stored window and the repeat-notification settings for this profile and device.
			if(!operation.equals("modify"))//NO I18N
				criteriaBean.initTimeWindowProps();
			else {
					setTimeWindowProps(criteriaBean, request);//No I18N
					
					setRecurringDetails(Long.parseLong(profileID), criteriaBean, request);
			}
			
			request.setAttribute("className","com.adventnet.me.opmanager.webclient.admin.notifications.AssociateNotificationBean");
			// Without a device the criteria belongs to the profile alone, so the device lookup
			// below is skipped.
			if(criteriaBean.getDeviceName().equals(""))
				return mapping.findForward(forwardPage);
			request.setAttribute("name",criteriaBean.getDeviceName());	

			// The device lookup must yield an object or getMoID throws; any exception is printed
			// and the forward still goes ahead.
			try{
				String moduleName = "Notification";
				String operationName = "Associate Notification";

				// Uses the local deviceName resolved at the start of execute, which matches the
				// bean value whenever that resolution found a name.
				ManagedObject obj = DeviceSnapshot.getInstance().getRealMO(deviceName); 

				String userName = (String)request.getSession().getAttribute("userName");
				Long moID = obj.getMoID();
				String profId = criteriaBean.getProfileID();
				String messageKey = "moId:"+moID+","+profileName+"_"+profId+"-"+NmsUtil.GetString("webclient.admin.notifprofiles.add.success");
			}catch(Exception ex) {
				ex.printStackTrace();
			}finally{
				// Runs whether or not the lookup threw, clearing the thread-local data held for
				// the current thread.
				OpmThreadLocal.remove();
			}

			return mapping.findForward(forwardPage);
		}

		// Reached when the criteria was not saved: the form is redisplayed with the operation
		// decided above.
		criteriaBean.setOperation(operation);
		request.setAttribute("operation",operation); //NO I18N
		if(operation.equalsIgnoreCase("modify"))
		{
			// In modify mode the criteria ID comes from the selected list first and the criteriaID
			// parameter second; a missing ID makes parseLong throw.
			String criteriaID = (String)criteriaBean.get("selectedCriteriaList");//NO I18N
			if(criteriaID == null || criteriaID.equals(""))
				criteriaID = request.getParameter("criteriaID");	//NO I18N
			criteriaBean.set("criteriaID",criteriaID);//NO I18N
			// setData fills the same bean and returns it, or returns null after a failure, in
			// which case the bean keeps whatever was set on it before the failure.
			CriteriaBean loadedBean = setData(Long.parseLong(criteriaID),deviceName,criteriaBean,null,request);
			if(loadedBean != null)
				criteriaBean = loadedBean;
		}
		// Must run after the bean lists are final, because the view reads them only from request
		// attributes.
		setValues(request,criteriaBean);
		// Only writes the label to standard output.
		print("After Filling the data : ",form);

		return mapping.findForward(forwardPage);
	}

	/**
	 * Copies every monitor selection map and its display-name twin from the bean to request
	 * attributes under the same names, plus the severity option list. Keys the bean lacks become
	 * null attributes. Called at the end of initialize and again from execute, so the last call
	 * decides what the view sees.
	 */
	public void setValues(HttpServletRequest request,CriteriaBean criteriaBean)
	{
		request.setAttribute("supportedServices",criteriaBean.getSupportedServices());//NO I18N
		request.setAttribute("supportedServicesDN",criteriaBean.get("supportedServicesDN"));//NO I18N
		request.setAttribute("supportedNTServices",criteriaBean.getSupportedNTServices());//NO I18N
		request.setAttribute("supportedNTServicesDN",criteriaBean.get("supportedNTServicesDN"));//NO I18N
		request.setAttribute("supportedProcesses",criteriaBean.get("supportedProcesses"));//NO I18N
		request.setAttribute("supportedProcessesDN",criteriaBean.get("supportedProcessesDN"));//NO I18N
		request.setAttribute("supportedScriptMonitors",criteriaBean.get("supportedScriptMonitors")); //NO I18N
		request.setAttribute("supportedScriptMonitorsDN",criteriaBean.get("supportedScriptMonitorsDN")); //NO I18N
		request.setAttribute("IPSLACriteria",criteriaBean.get("IPSLACriteria"));//NO I18N
		request.setAttribute("supportedPrinterMonitors",criteriaBean.get("supportedPrinterMonitors"));//NO I18N
		request.setAttribute("supportedPrinterMonitorsDN",criteriaBean.get("supportedPrinterMonitorsDN"));//NO I18N
		request.setAttribute("supportedUPSMonitors",criteriaBean.get("supportedUPSMonitors"));//NO I18N
		request.setAttribute("supportedUPSMonitorsDN",criteriaBean.get("supportedUPSMonitorsDN"));//NO I18N
		request.setAttribute("supportedFileMonitors",criteriaBean.get("supportedFileMonitors"));//NO I18N
		request.setAttribute("supportedFileMonitorsDN",criteriaBean.get("supportedFileMonitorsDN"));//NO I18N
		request.setAttribute("notifSeverityMap",getNotifSeverityList());//NO I18N
		request.setAttribute("supportedMonitors",criteriaBean.get("supportedMonitors"));//NO I18N
		request.setAttribute("supportedIntf",criteriaBean.get("supportedIntf"));//NO I18N
		request.setAttribute("supportedIntfDN",criteriaBean.get("supportedIntfDN"));//NO I18N
		request.setAttribute("supportedURL",criteriaBean.get("supportedURL"));//NO I18N
		request.setAttribute("supportedURLDN",criteriaBean.get("supportedURLDN"));//NO I18N				
		request.setAttribute("supportedFolderMonitors",criteriaBean.get("supportedFolderMonitors"));//NO I18N
		request.setAttribute("supportedFolderMonitorsDN",criteriaBean.get("supportedFolderMonitorsDN"));//NO I18N
		
		request.setAttribute("supportedVirtualDeviceMonitors",criteriaBean.get("supportedVirtualDeviceMonitors"));//NO I18N
		request.setAttribute("supportedVirtualDeviceMonitorsDN",criteriaBean.get("supportedVirtualDeviceMonitorsDN"));//NO I18N
		request.setAttribute("supportedHardwareDeviceMonitors",criteriaBean.get("supportedHardwareDeviceMonitors"));
	}

	/**
	 * Resets the bean for the given profile and fills the monitor choices that fit the device
	 * named in the deviceName parameter. The device's category gives a parent category, and that
	 * value picks the source of each list: the device's own monitors for Server, DomainController
	 * and Desktop, category rule lists for Printer and UPS, and templates or global rule lists
	 * when there is no parent category. Empty lists become message attributes rather than empty
	 * maps.
	 */
	public void initialize(ActionMapping mapping, HttpServletRequest request,CriteriaBean criteriaBean,String profileID)
	{
		// Both stay null when no device is named, which selects the global or template branch of
		// every list below.
		ManagedObject obj = null;
		String category = null;
		String parentCategoryName = null;
		// The bean is reset before the profile ID is set, so the profile survives the reset.
		criteriaBean.initialize(mapping);
		criteriaBean.init();
		criteriaBean.setProfileID(profileID);

		String deviceName = request.getParameter("deviceName");//NO I18N
		
		if(deviceName != null && !deviceName.equals(""))
		{
			obj = DeviceSnapshot.getInstance().getRealMO(deviceName);
			// A regional server entry stops here after flagging isProbe, so none of the monitor
			// lists are built for it. The Object cast lets the check compile even when the two
			// types are unrelated classes.
			if(((Object)obj) instanceof RegionalServerInfo){
				request.setAttribute("isProbe", "true");
				criteriaBean.setDnsName(deviceName);
				request.setAttribute("dnsName",deviceName);
				return;
			}
			// Any other entry must be non-null and of the device object type, or this cast and
			// call throw.
			category = ((OpManagerObject)obj).getCategory();
			
			String 	dnsName= ((OpManagerObject)obj).getDnsName();
			criteriaBean.setDnsName(dnsName);
			request.setAttribute("dnsName",dnsName);//NO I18N
		}
		// Same parameter as above; a present but empty name still reaches the associated-monitor
		// query below.
		deviceName = request.getParameter("deviceName");//NO I18N
		Properties monProp = null;
		if(deviceName != null)
		{
			// Threshold monitors tied to the device replace supportedMonitors only when at least
			// one exists.
			monProp = CriteriaDBUtil.getInstance().getAssociatedMonitor(deviceName);
			if(monProp != null && monProp.size() > 0 )	
				criteriaBean.set("supportedMonitors",monProp);//NO I18N
		}
		if(category != null)
			parentCategoryName = CategoryHandler.getInstance().getParentCategory(category);
		if(parentCategoryName != null)
			request.setAttribute("parentCategoryName",parentCategoryName);//NO I18N

		// A device with a parent category gets its own service rules; a null result leaves the
		// list unset and posts the no-service message instead. Both cases mark services as
		// supported.
		if(parentCategoryName != null)
		{
			Properties monitors = CriteriaUtil.getInstance().getServiceRulesList("SERVICES",deviceName);//NO I18N
			if( monitors != null)
				criteriaBean.setMonitorList(monitors,null,"supportedServices","supportedServicesDN");//NO I18N
			else{
				String noServicesMessage = NmsUtil.GetString("webclient.admin.configurecriteria.servicemonitor.noservice");
				request.setAttribute("noServicesMessage",noServicesMessage);//NO I18N
			}
			request.setAttribute("isServicesSupported","true");
		}
		else if(parentCategoryName == null)
		{
			// No parent category: every service rule is offered.
			criteriaBean.setMonitorList(CriteriaUtil.getInstance().getRulesList("SERVICES"),null,"supportedServices","supportedServicesDN");//NO I18N
			request.setAttribute("isServicesSupported","true");
		}

		// Trap choices do not depend on the device, so they are built for every caller.
		setTrapList(request,criteriaBean);

		// obj is non-null here, because a parent category is only looked up after a device object
		// supplied a category.
		if(parentCategoryName != null && (parentCategoryName.equals("Server") || parentCategoryName.equals("DomainController") || parentCategoryName.equals("Desktop")) )//NO I18N
		{
			String noProcessMessage = NmsUtil.GetString("webclient.admin.configurecriteria.processmonitor.noprocess");
			Properties processProp = new Properties();
			// Each process entry is a Properties with id and name, flattened into an id-to-name
			// map.
			List processList = ProcessMonitorDBUtil.getInstance().getProcesses(obj.getMoID());
			if(!processList.isEmpty()){
				Iterator itr = processList.iterator();
				while(itr.hasNext()){
					Properties tempProp = (Properties)itr.next();
					String key = tempProp.getProperty("id");//no i18n
					processProp.setProperty(key,tempProp.getProperty("name"));//no i18n	
				}     	
				setSupportedProcessMonitorList(processProp,criteriaBean); 
			}else {
				request.setAttribute("noProcessMessage",noProcessMessage);//NO I18N
			}
		}
		else if(parentCategoryName != null && parentCategoryName.equals("Printer"))//NO I18N
			criteriaBean.setMonitorList(CriteriaUtil.getInstance().getRulesList("PRINTERMONITOR"),null,"supportedPrinterMonitors","supportedPrinterMonitorsDN");//NO I18N
		else if(parentCategoryName != null && parentCategoryName.equals("UPS")) //NO I18N
			criteriaBean.setMonitorList(CriteriaUtil.getInstance().getRulesList("UPSMONITOR"),null,"supportedUPSMonitors","supportedUPSMonitorsDN");//NO I18N 
		else if(parentCategoryName == null) {
			// Without a parent category, process templates are offered instead, keyed by TID with
			// DISPLAYNAME as label; a failure is printed and the process lists stay unset.
			try {
				DataObject procDO = ProcessMonitorDBUtil.getInstance().getProcessTemplatesDO();
				if(!procDO.isEmpty()) {
					Properties prop = new Properties();
					Iterator itr = procDO.getRows("ProcessTemplates");//NO I18N
					while(itr.hasNext()) {
						Row templateRow = (Row) itr.next();
						prop.setProperty(templateRow.get("TID").toString(),(String)templateRow.get("DISPLAYNAME"));//NO I18N
					}
					setSupportedProcessMonitorList(prop,criteriaBean); 
				} else {
					request.setAttribute("noProcessMessage","Process Template is not created");
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		// Devices with a parent category get only their own script monitors; otherwise all script
		// monitors are offered, each case with its own empty-list message.
		if(parentCategoryName != null) {
			Map<String, String> scriptMap = ScriptUtil.getInstance().getScriptMapForNotif(deviceName);
			if(!scriptMap.isEmpty()) {
				setSupportedScriptMonitorList(scriptMap, criteriaBean);
			}
			else {
				request.setAttribute("noScriptMonitorMessage",NmsUtil.GetString("webclient.notif.script.notavail"));  
			}
		}
		else {
			Map<String, String> scriptMap = ScriptUtil.getInstance().getScriptMapForNotif();
			if(!scriptMap.isEmpty()) {
				setSupportedScriptMonitorList(scriptMap, criteriaBean);
			}
			else {
				request.setAttribute("noScriptMonitorMessage",NmsUtil.GetString("webclient.snapshot.script.noasso"));  
			}
		} 

		// File monitors configured on this device, keyed by filemonitorid with monitorname as
		// label; also prints a trace line to standard output.
		if( parentCategoryName != null && (parentCategoryName.equals("Server") || parentCategoryName.equals("DomainController") || parentCategoryName.equals("Desktop")) ) {//NO I18N
			System.out.println("ParentCategory!-null");
			Properties fileMonitorProp = new Properties();
			List fileList = FileMonitorDBUtil.getInstance().getFileDetails(obj.getMoID());
			if(!fileList.isEmpty()) {
				Iterator itr = fileList.iterator();
				while(itr.hasNext()) {
					Properties tempProp = (Properties)itr.next();
					String key = tempProp.getProperty("filemonitorid");//no i18n
					fileMonitorProp.setProperty(key,tempProp.getProperty("monitorname")); 	
				}     	
				setSupportedFileMonitorList(fileMonitorProp,criteriaBean); 
			} else {
				request.setAttribute("noFileMonitorMessage",NmsUtil.GetString("webclient.admin.configurecriteria.filemonitor.nomonitor"));
			}
		
		}
		else if(parentCategoryName == null) {
				// Without a parent category, FILE templates are offered, keyed by
				// fileFolderMonitiorID with templateName as label; a missing key makes toString
				// throw, which is caught and printed.
				try {
					List<Map> list =FileMonitorDBUtil.getInstance().getTemplateMonitors("FILE");//no i18n
					if(!list.isEmpty()) {
						Properties prop = new Properties();
						Iterator<Map> ite = list.iterator();
						while(ite.hasNext()) {
							Map map = ite.next();
							prop.setProperty(map.get("fileFolderMonitiorID").toString(),map.get("templateName").toString());	
						}     	
						setSupportedFileMonitorList(prop,criteriaBean); 
					} else {
						request.setAttribute("noFileMonitorMessage",NmsUtil.GetString("webclient.admin.configurecriteria.filemonitor.notemplate"));
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		// Same as the file block, for folder monitors keyed by foldermonitorid.
		if( parentCategoryName != null && (parentCategoryName.equals("Server") || parentCategoryName.equals("DomainController") || parentCategoryName.equals("Desktop")) ) {//NO I18N
			Properties folderMonitorProp = new Properties();
			List FolderList=FileMonitorDBUtil.getInstance().getFolderDetails(obj.getMoID());
			if(!FolderList.isEmpty()) {
				Iterator itr = FolderList.iterator();
				while(itr.hasNext()) {
					Properties tempProp = (Properties)itr.next();
					String key = tempProp.getProperty("foldermonitorid");//no i18n
					folderMonitorProp.setProperty(key,tempProp.getProperty("monitorname")); 	
				}     	
				setSupportedFolderMonitorList(folderMonitorProp,criteriaBean); 
			} else {
				request.setAttribute("noFolderMonitorMessage",NmsUtil.GetString("webclient.admin.configurecriteria.foldermonitor.nomonitor"));
			}
			
		}
		else if(parentCategoryName == null) {
			// FOLDER templates, built the same way as the FILE templates above.
			try {
				List<Map> list =FileMonitorDBUtil.getInstance().getTemplateMonitors("FOLDER");//no i18n
				if(!list.isEmpty()) {
					Properties prop = new Properties();
					Iterator<Map> ite = list.iterator();
					while(ite.hasNext()) {
						Map map = ite.next();
						prop.setProperty(map.get("fileFolderMonitiorID").toString(),map.get("templateName").toString());	
					}     	
					setSupportedFolderMonitorList(prop,criteriaBean); 
				} else {
					request.setAttribute("noFolderMonitorMessage",NmsUtil.GetString("webclient.admin.configurecriteria.foldermonitor.notemplate"));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// NT services and event-log rules are offered only when WindowsMgmtUtil reports Windows
		// management support.
		if(WindowsMgmtUtil.doesOpMSupportWinMgmt()){
			if(parentCategoryName != null && ( parentCategoryName.equals("Server") || parentCategoryName.equals("DomainController") || parentCategoryName.equals("Desktop") ) )//No I18N
			{
				// Device-specific NT service rules; a null result leaves the list unset and shows
				// the no-NT-service message.
				Properties ntmonitors = CriteriaUtil.getInstance().getNTRulesList("NTSERVICES",deviceName);//NO I18N
				if( ntmonitors != null)
					criteriaBean.setMonitorList(ntmonitors,null,"supportedNTServices","supportedNTServicesDN");//NO I18N
				else{
					String noNTServicesMessage = NmsUtil.GetString("webclient.admin.configurecriteria.ntservicemonitor.nontservice");
					request.setAttribute("noNTServicesMessage",noNTServicesMessage);//NO I18N
				}
				request.setAttribute("supportedNT","true");
			}
			else if(parentCategoryName == null)
			{
				criteriaBean.setMonitorList(CriteriaUtil.getInstance().getRulesList("NTSERVICES"),null,"supportedNTServices","supportedNTServicesDN");//NO I18N
				request.setAttribute("supportedNT","true");
			}
			// With a device, event-log rules are offered only when its type contains "win" or
			// "hyperv" in any case, e.g. "WindowsServer" matches, while "Linux" or a null type
			// sets winMgmt to false. Without a device the rules are always offered.
			if(EventLogUtil.doesOpMSupportWinEvtLogMgmt())
			{
				if(obj != null) 
				{
					String type = obj.getType();
					if(type != null && (type.toLowerCase().indexOf("win") != -1 || type.toLowerCase().indexOf("hyperv") != -1)){ //NO I18N
						criteriaBean.set("winMgmt","true");

						criteriaBean.set("allEventLogRules",WebClientEventLogUtil.getInstance().sortTable(EventLogDBUtil.getInstance().getAllEventLogRuleNames())); 
					} else
					criteriaBean.set("winMgmt","false");  	 	
				}else{
					criteriaBean.set("winMgmt","true");

					criteriaBean.set("allEventLogRules",WebClientEventLogUtil.getInstance().sortTable(EventLogDBUtil.getInstance().getAllEventLogRuleNames()));
				}

			}
		}
		try {
			// Syslog rules are offered to every caller. Everything from here to setValues shares
			// one try, so an exception skips the rest of the block, including setValues.
			criteriaBean.set("allSysLogRules",SysLogDBUtil.getInstance().getSYSLogRules());

			// The three add-on blocks need both a Server or DomainController parent category and
			// an enabled licence for that add-on; Desktop is not included here, unlike the lists
			// above.
			if(parentCategoryName != null && (parentCategoryName.equals("Server") || parentCategoryName.equals("DomainController"))&& LicenseUtil.getInstance().isAddonEnabled("MSExchangeMonitoring") )//NO I18N
			{
				criteriaBean.set("isExchangeMonitoringSupported","true");
				criteriaBean.set("exchangeServices",ConfigureExchangeMonitors.getAllExchangeServiceDefinitions());
				criteriaBean.set("exchangeMonitors",ConfigureExchangeMonitors.getAllExchangeWMIPolledData());
			}
			if(parentCategoryName != null && (parentCategoryName.equals("Server") || parentCategoryName.equals("DomainController"))&& LicenseUtil.getInstance().isAddonEnabled("ActiveDirectoryMonitoring") )//NO I18N
			{
				criteriaBean.set("isADSupported","true");
				criteriaBean.set("adServices",ConfigureExchangeMonitors.getAllADServiceDefinitions());
				criteriaBean.set("adMonitors",ConfigureExchangeMonitors.getAllADWMIPolledData());
			}
			if(parentCategoryName != null && (parentCategoryName.equals("Server") || parentCategoryName.equals("DomainController"))&& LicenseUtil.getInstance().isAddonEnabled("MSSQLMonitoring") )//NO I18N
			{
				criteriaBean.set("isMSSQLMonitoringSupported","true");
				criteriaBean.set("mssqlServices",MSSQLMonitoringUtil.getAllMSSQLServiceDefinitions());
				criteriaBean.set("mssqlMonitors",MSSQLMonitoringUtil.getAllMSSQLWMIPolledData());
			}
			// IPSLA is only flagged for Router devices with the add-on enabled; the probe entries
			// themselves are filled in setData.
			if(parentCategoryName != null && parentCategoryName.equals("Router") && LicenseUtil.getInstance().isAddonEnabled("IPSLA")) //NO I18N
			{
				criteriaBean.set("isIPSLASupported","true");
			}
			if(!OpManagerUtil.getInstance().excludeCategoryForIT360("VirtualDevice")) {//NO I18N
				criteriaBean.set("isVirtualDeviceSupported","true");
			}
			// Hardware monitoring is flagged for every caller that gets this far.
			criteriaBean.set("isHardwareSupported","true");
			// Virtual-device monitors use the source map as display names and a copy of its keys
			// with empty values as the selection map, so all start unchecked.
			Properties monitors = VMMonitorUtil.getVIMonitorsForNotification();
			Properties monType = new Properties();
			Enumeration e = monitors.keys();
			while(e.hasMoreElements()) {
				String key = (String)e.nextElement();
				monType.setProperty(key,"");
			}
			criteriaBean.set("supportedVirtualDeviceMonitors",monType);
			criteriaBean.set("supportedVirtualDeviceMonitorsDN",monitors);
			setValues(request,criteriaBean);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds the severity choices as one Properties per label, with value set to the label's
	 * position as a string, so the five labels get values "0" through "4". The default "0" used in
	 * execute therefore picks the first label.
	 */
	private List getNotifSeverityList() {
		String notifDisplayText[]={
					    			NmsUtil.GetString("webclient.fault.customview.age.any"),
					    			NmsUtil.GetString("webclient.admin.alarmesc.critical"),
					    			NmsUtil.GetString("webclient.admin.alarmesc.trouble"),
					    			NmsUtil.GetString("webclient.admin.alarmesc.attention"),
					    			NmsUtil.GetString("webclient.admin.alarmesc.servicedown")
				    			  };
				    			  
		ArrayList aList = new ArrayList();
		for(int i=0;i<notifDisplayText.length;i++){
						Properties prop  = new Properties();
						prop.setProperty("value",i+"");
						prop.setProperty("displayName",notifDisplayText[i]);
						aList.add(prop);
		}
		
		return aList;
	}
	
	/**
	 * Saves the time window for the bean's profile, criteria and device, reporting through
	 * successmsg or failuremsg. In modify mode an existing window for this profile and device is
	 * updated and a missing one is created; in add mode a window is created only if none exists,
	 * and an existing one sets the failure attribute. criteriaID and profileID must parse as
	 * longs.
	 */
	public void updateTimeWindowProps(HttpServletRequest request, CriteriaBean criteriaBean, Properties notifTimeWindowProps) throws Exception{
		long criteriaID = Long.parseLong((String)criteriaBean.get("criteriaID"));
		String operation = criteriaBean.getOperation();
		String deviceName = criteriaBean.getDeviceName();
		if(operation.equals("modify")){//NO I18N
			if(NotificationHandler.getInstance().isUpdateForThisTimeWindow(Long.parseLong(criteriaBean.getProfileID()),criteriaBean.getDeviceName())){
				if(NotificationHandler.getInstance().updateTimeWindowForThisDevice(Long.parseLong(criteriaBean.getProfileID()),criteriaID,deviceName,notifTimeWindowProps)){
					request.setAttribute("successmsg",NmsUtil.GetString("webclient.admin.notifprofiles.add.success"));//NO I18N
				} 
				else {
					request.setAttribute("failuremsg",NmsUtil.GetString("webclient.admin.notifprofiles.add.failure"));//NO I18N
				}
			} 
			else {
				if(NotificationHandler.getInstance().associateTimeWindow(Long.parseLong(criteriaBean.getProfileID()),criteriaID,criteriaBean.getDeviceName(),notifTimeWindowProps)){
					request.setAttribute("successmsg",NmsUtil.GetString("webclient.admin.notifprofiles.add.success"));//NO I18N
				}
				else{
					request.setAttribute("failuremsg",NmsUtil.GetString("webclient.admin.notifprofiles.add.failure"));//NO I18N
				}
			}
		}
		else{
			if(!NotificationHandler.getInstance().isUpdateForThisTimeWindow(Long.parseLong(criteriaBean.getProfileID()),criteriaBean.getDeviceName())){
				if(NotificationHandler.getInstance().associateTimeWindow(Long.parseLong(criteriaBean.getProfileID()),criteriaID,criteriaBean.getDeviceName(),notifTimeWindowProps))
					request.setAttribute("successmsg",NmsUtil.GetString("webclient.admin.notifprofiles.add.success"));//NO I18N
				else 								
					request.setAttribute("failuremsg",NmsUtil.GetString("webclient.admin.notifprofiles.add.failure"));//NO I18N
			} 
			else
				request.setAttribute("failuremsg",NmsUtil.GetString("Profile already exists"));//NO I18N			
		}
	}
	/**
	 * Returns one Boolean per entry of DAYS_VALUES, in that order, true when that day appears in
	 * daysSelected. For example, if only the second day value is posted, the result is false, then
	 * true, then false for every remaining day.
	 */
	public Boolean[] getDaysArr(String daysSelected[]) {
		Boolean newArray[] = new Boolean[(AvailabilityReportConstants.DAYS_VALUES).length];
		
		for(int i=0;i<AvailabilityReportConstants.DAYS_VALUES.length;i++) 
			newArray[i]=new Boolean(OpManagerWebClientUtil.getInstance().checkStrInArray(daysSelected,AvailabilityReportConstants.DAYS_VALUES[i]) != -1); 
		return newArray;
	}

	/**
	 * Loads an existing criteria into the bean: device threshold monitors, interfaces and IPSLA
	 * probes first, then the stored criteria properties. Returns the same bean, or null if any
	 * step throws; the exception is printed.
	 */
	private CriteriaBean setData(long criteriaID, String deviceName,CriteriaBean criteriaBean, Properties notificationProps, HttpServletRequest request)
    {
    	try {
    		Properties p = CriteriaUtil.getInstance().getCriteria(criteriaID);
    		Properties monProp = CriteriaDBUtil.getInstance().getAssociatedMonitor(deviceName);
    		if(monProp != null && monProp.size() > 0 )
    			criteriaBean.set("supportedMonitors",monProp);
			// The device must be known, since its object is dereferenced right away and passed to
			// the interface lookup.
			OpManagerObject obj = DeviceSnapshot.getInstance().getMO(deviceName);
			obj.getCategory();
 			Properties intfProp = CriteriaDBUtil.getInstance().getIntfListFromDevice(obj);
    		if(intfProp != null && intfProp.size() >0 )
    			setSupportedIntfList(intfProp,criteriaBean);
    		ConfigureIPSLAMonitor.getInstance();
    		Vector ipslaProps = ConfigureIPSLAMonitor.getIPSLAMonitorProps(deviceName);
  			// IPSLA probes replace IPSLACriteria only when the lookup returns a vector.
  			if(ipslaProps != null)			
  				criteriaBean.set("IPSLACriteria",ipslaProps);
    		// Applied last, so the stored criteria properties are set after the lists above.
    		criteriaBean.setProperties(p);
    		return criteriaBean;
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    	return null;    	
    }

	/**
	 * Flattens interfaces, where each value is a Properties holding displayName, into a selection
	 * map and a DN map. Unlike the other setSupported methods every interface starts checked, e.g.
	 * key "5" with displayName "eth0" yields "5"="checked" in supportedIntf and "5"="eth0" in
	 * supportedIntfDN.
	 */
	public void setSupportedIntfList(Properties supportedIntf, CriteriaBean criteriaBean)
	{
		Properties p = new Properties();
		Properties p1 = new Properties();
		Enumeration e = supportedIntf.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			Properties tempProp = (Properties)supportedIntf.get(key);				
			String name = tempProp.getProperty("displayName");
			p.setProperty(key,"checked");
			p1.setProperty(key,name);
		}
		criteriaBean.set("supportedIntf",p);
		criteriaBean.set("supportedIntfDN",p1);
	}
	
	/**
	 * Splits an id-to-name map into a selection map with every id unchecked ("") and a DN map with
	 * the names; updateProcessMonitor and setValues read them under these keys.
	 */
	public void setSupportedProcessMonitorList(Properties supportedProcesses, CriteriaBean criteriaBean)
	{
		Properties p = new Properties();
		Properties p1 = new Properties();
		Enumeration e = supportedProcesses.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			String name = supportedProcesses.getProperty(key);
			p.setProperty(key,"");
			p1.setProperty(key,name);
		}
		criteriaBean.set("supportedProcesses",p);
		criteriaBean.set("supportedProcessesDN",p1);
	}
	
	/**
	 * Same split for script monitors, iterating the map's keys in its own order.
	 */
	public void setSupportedScriptMonitorList(Map<String, String> scriptMap, CriteriaBean criteriaBean)
	{
		Properties p = new Properties();
		Properties p1 = new Properties();
		for (String id : scriptMap.keySet()) {
			p.setProperty(id,"");
			p1.setProperty(id,scriptMap.get(id));
		}
		criteriaBean.set("supportedScriptMonitors",p); 
		criteriaBean.set("supportedScriptMonitorsDN",p1); 
	}
	
	/**
	 * Same split for file monitors, read later by updateFileMonitor and setValues.
	 */
	public void setSupportedFileMonitorList(Properties supportedMonitors, CriteriaBean criteriaBean)
	{
		Properties p = new Properties();
		Properties p1 = new Properties();
		Enumeration e = supportedMonitors.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			String name = supportedMonitors.getProperty(key);
			p.setProperty(key,"");
			p1.setProperty(key,name);
		}
		criteriaBean.set("supportedFileMonitors",p);
		criteriaBean.set("supportedFileMonitorsDN",p1);
	}

	/**
	 * Same split for folder monitors, read later by updateFolderMonitor and setValues.
	 */
	public void setSupportedFolderMonitorList(Properties supportedMonitors, CriteriaBean criteriaBean)
	{
		Properties p = new Properties();
		Properties p1 = new Properties();
		Enumeration e = supportedMonitors.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			String name = supportedMonitors.getProperty(key);
			p.setProperty(key,"");
			p1.setProperty(key,name);
		}
		criteriaBean.set("supportedFolderMonitors",p);
		criteriaBean.set("supportedFolderMonitorsDN",p1);
	}
	
	
	/**
	 * Marks each known service "checked" or "" according to the posted services values and
	 * republishes both maps. When no services value is posted at all the method returns early and
	 * the stored selection stays unchanged. Posted values not already in the map are ignored,
	 * since only existing keys are visited.
	 */
	private void updateServices(HttpServletRequest request, CriteriaBean criteriaBean)
	{
		String services[] = (String[])request.getParameterValues("services");//NO I18N
		if(services == null) 
			return;
		Properties supportedServices = criteriaBean.getSupportedServices();
		Enumeration e = supportedServices.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			if(OpManagerWebClientUtil.getInstance().checkStrInArray(services,key) == -1)
				supportedServices.put(key,"");
			else 
				supportedServices.put(key,"checked");			
		}
		request.setAttribute("supportedServices",criteriaBean.getSupportedServices());
		request.setAttribute("supportedServicesDN",criteriaBean.get("supportedServicesDN"));//NO I18N
	}

	/**
	 * Generic form of the same refresh: monitor names the request parameter, keyPrp the bean's
	 * selection map and valPrp its display-name map, both then copied to request attributes. The
	 * map under keyPrp must exist whenever that parameter is posted, or keys() throws.
	 */
	private void updateSupportedMonitors(HttpServletRequest request, CriteriaBean criteriaBean,String monitor,String keyPrp,String valPrp){
			String monitors[] = (String[])request.getParameterValues(monitor);//NO I18N
			if(monitors == null) 
				return;
			Properties supportedMonitors = (Properties)criteriaBean.get(keyPrp);//NO I18N
			Enumeration e = supportedMonitors.keys();
			while(e.hasMoreElements())
			{
				String key = (String)e.nextElement();
				if(OpManagerWebClientUtil.getInstance().checkStrInArray(monitors,key) == -1)
					supportedMonitors.put(key,"");
				else 
					supportedMonitors.put(key,"checked");			
			}
			request.setAttribute(keyPrp,criteriaBean.get(keyPrp));//NO I18N
			request.setAttribute(valPrp,criteriaBean.get(valPrp));//NO I18N
		}
	
	/**
	 * NT-service version of updateServices, driven by the NTservices parameter.
	 */
	private void updateNTServices(HttpServletRequest request, CriteriaBean criteriaBean)
	{
		String services[] = (String[])request.getParameterValues("NTservices");//NO I18N
		if(services == null) 
			return;
		Properties supportedServices = criteriaBean.getSupportedNTServices();
		Enumeration e = supportedServices.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			if(OpManagerWebClientUtil.getInstance().checkStrInArray(services,key) == -1)
				supportedServices.put(key,"");
			else 
				supportedServices.put(key,"checked");			
		}
		request.setAttribute("supportedNTServices",criteriaBean.getSupportedNTServices());
		request.setAttribute("supportedNTServicesDN",criteriaBean.get("supportedNTServicesDN"));//NO I18N
	}

	/**
	 * Refreshes interface selections from intf; the map is changed in place and set again on the
	 * bean.
	 */
	private void updateInterfaces(HttpServletRequest request, CriteriaBean criteriaBean)
	{
		String intf[] = (String[])request.getParameterValues("intf");//NO I18N
		if(intf == null) 
			return;
		Properties supportedIntf = (Properties)criteriaBean.get("supportedIntf");
		Enumeration e = supportedIntf.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			if(OpManagerWebClientUtil.getInstance().checkStrInArray(intf,key) == -1)
				supportedIntf.put(key,"");
			else 
				supportedIntf.put(key,"checked");			
		}
		criteriaBean.set("supportedIntf",supportedIntf);
	}

	/**
	 * Same refresh for the processmonitor parameter against supportedProcesses.
	 */
	private void updateProcessMonitor(HttpServletRequest request, CriteriaBean criteriaBean)
	{
		String processMonitors[] = (String[])request.getParameterValues("processmonitor");//NO I18N
		if(processMonitors == null) 
			return;
		Properties supportedProcesses = (Properties)criteriaBean.get("supportedProcesses");//NO I18N
		Enumeration e = supportedProcesses.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			if(OpManagerWebClientUtil.getInstance().checkStrInArray(processMonitors,key) == -1)
				supportedProcesses.put(key,"");
			else 
				supportedProcesses.put(key,"checked");			
		}
		criteriaBean.set("supportedProcesses",supportedProcesses);
	}
	
	
	
	
	/**
	 * Same refresh for scriptmonitor; put only replaces values of keys already present, which is
	 * not a structural change, so writing while iterating the key set does not fail.
	 */
	private void updateScriptMonitor(HttpServletRequest request, CriteriaBean criteriaBean)
	{
		String scriptMonitors[] = (String[])request.getParameterValues("scriptmonitor");//NO I18N
		if(scriptMonitors == null) 
			return;
		Map<String, String> supportedScriptMonitors = (Map<String, String>)criteriaBean.get("supportedScriptMonitors");//NO I18N
		for (String key : supportedScriptMonitors.keySet()) {
			if(OpManagerWebClientUtil.getInstance().checkStrInArray(scriptMonitors,key) == -1)
				supportedScriptMonitors.put(key,"");
			else 
				supportedScriptMonitors.put(key,"checked");
		}
		criteriaBean.set("supportedScriptMonitors",supportedScriptMonitors);
	}

	/**
	 * Same refresh for the filemonitor parameter against supportedFileMonitors.
	 */
	private void updateFileMonitor(HttpServletRequest request, CriteriaBean criteriaBean)
	{
		String fileMonitors[] = (String[])request.getParameterValues("filemonitor");//NO I18N
		if(fileMonitors == null) 
			return;
		Properties supportedFileMonitors = (Properties)criteriaBean.get("supportedFileMonitors");//NO I18N
		Enumeration e = supportedFileMonitors.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			if(OpManagerWebClientUtil.getInstance().checkStrInArray(fileMonitors,key) == -1)
				supportedFileMonitors.put(key,"");
			else 
				supportedFileMonitors.put(key,"checked");			
		}
		criteriaBean.set("supportedFileMonitors",supportedFileMonitors);
	}
	
	
	/**
	 * Same refresh for the foldermonitor parameter against supportedFolderMonitors.
	 */
	private void updateFolderMonitor(HttpServletRequest request, CriteriaBean criteriaBean)
	{
		String folderMonitors[] = (String[])request.getParameterValues("foldermonitor");//NO I18N
		if(folderMonitors == null) 
			return;
		Properties supportedFolderMonitors = (Properties)criteriaBean.get("supportedFolderMonitors");//NO I18N
		Enumeration e = supportedFolderMonitors.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			if(OpManagerWebClientUtil.getInstance().checkStrInArray(folderMonitors,key) == -1)
				supportedFolderMonitors.put(key,"");
			else 
				supportedFolderMonitors.put(key,"checked");			
		}
		criteriaBean.set("supportedFolderMonitors",supportedFolderMonitors);
	}
	
	/**
	 * IPSLA entries are a Vector of Properties, each keyed by a Long ProbeID; the probe's
	 * "checked" entry is set from the posted ipsla values, e.g. a posted "42" marks probe 42
	 * "checked". The same Properties objects are collected into a new Vector that replaces
	 * IPSLACriteria.
	 */
	private void updateIPSLAMonitors(HttpServletRequest request,CriteriaBean criteriaBean)
	{
		String ipsla[] = (String[])request.getParameterValues("ipsla");//NO I18N
		if(ipsla == null) 
			return;
		Vector supportedIpsla = (Vector)criteriaBean.get("IPSLACriteria");
		Vector selectedIPSLA = new Vector();
		Enumeration e = supportedIpsla.elements();
		
		while(e.hasMoreElements()){
			Properties ipslaProps	= (Properties)e.nextElement();
			String key = ((Long)ipslaProps.get("ProbeID"))+"";
			if(OpManagerWebClientUtil.getInstance().checkStrInArray(ipsla,key) == -1)
				ipslaProps.put("checked","");  
			else 
				ipslaProps.put("checked","checked");
			selectedIPSLA.addElement(ipslaProps);
		}
		criteriaBean.set("IPSLACriteria",selectedIPSLA);
	}
	
	/**
	 * Same refresh for the url parameter against supportedURL.
	 */
	private void updateURLMonitors(HttpServletRequest request,CriteriaBean criteriaBean)
	{
		String url[] = (String[])request.getParameterValues("url");//NO I18N
		if(url == null) 
			return;
		Properties supportedURL = (Properties)criteriaBean.get("supportedURL");//NO I18N
		Enumeration e = supportedURL.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			if(OpManagerWebClientUtil.getInstance().checkStrInArray(url,key) == -1)
				supportedURL.put(key,"");
			else 
				supportedURL.put(key,"checked");			
		}
		criteriaBean.set("supportedURL",supportedURL);		
	}
	
	/**
	 * Same refresh for the virtualdevice parameter against supportedVirtualDeviceMonitors.
	 */
	private void updateVirtualDeviceMonitors(HttpServletRequest request,CriteriaBean criteriaBean)
	{
		String vdMonitors[] = (String[])request.getParameterValues("virtualdevice");//NO I18N
		if(vdMonitors == null) 
			return;
		Properties supportedVDMonitors = (Properties)criteriaBean.get("supportedVirtualDeviceMonitors");//NO I18N
		Enumeration e = supportedVDMonitors.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			if(OpManagerWebClientUtil.getInstance().checkStrInArray(vdMonitors,key) == -1)
				supportedVDMonitors.put(key,"");
			else 
				supportedVDMonitors.put(key,"checked");			
		}
		criteriaBean.set("supportedVirtualDeviceMonitors",supportedVDMonitors);		
	}
	
	/**
	 * Same refresh for the monitors parameter against the threshold monitors in supportedMonitors.
	 */
	private void updateThreshold(HttpServletRequest request,CriteriaBean criteriaBean)
	{
		String monitors[] = (String[])request.getParameterValues("monitors");//NO I18N
		if(monitors == null) 
			return;
		Properties supportedMonitors = (Properties)criteriaBean.get("supportedMonitors");//NO I18N
		Enumeration e = supportedMonitors.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			if(OpManagerWebClientUtil.getInstance().checkStrInArray(monitors,key) == -1)
				supportedMonitors.put(key,"");
			else 
				supportedMonitors.put(key,"checked");			
		}
		criteriaBean.set("supportedMonitors",supportedMonitors);		
	}

	/**
	 * Applies every selection refresh before saving; each touches its own bean key, so their order
	 * does not change the result.
	 */
	public void updateMonitors(HttpServletRequest request,CriteriaBean criteriaBean)
	{
		updateServices(request,criteriaBean);
		updateNTServices(request,criteriaBean);
		updateNTServices(request,criteriaBean);
		updateThreshold(request,criteriaBean);
		updateURLMonitors(request,criteriaBean);

		updateVirtualDeviceMonitors(request,criteriaBean);
		updateInterfaces(request,criteriaBean);
		updateProcessMonitor(request,criteriaBean);
		updateScriptMonitor(request,criteriaBean);
		updateIPSLAMonitors(request,criteriaBean);
		
		updateSupportedMonitors(request,criteriaBean,"printerMonitors","supportedPrinterMonitors","supportedPrinterMonitorsDN");//NO I18N
		updateSupportedMonitors(request,criteriaBean,"upsMonitors","supportedUPSMonitors","supportedUPSMonitorsDN");//NO I18N				
		updateFileMonitor(request,criteriaBean);
		updateFolderMonitor(request,criteriaBean);
	}
	
	/**
	 * Refreshes selections, names the criteria, then inserts or updates it and returns true only
	 * on success, setting failure on the request otherwise. Any exception, including a null
	 * criteria name, is printed and gives false.
	 */
	public boolean saveData(CriteriaBean criteriaBean, HttpServletRequest request,String operation )
    {
    	boolean flag=false;
    	try {
    		updateMonitors(request,criteriaBean);
    		// Read before renaming, so the checks below see the name the criteria had when posted.
    		// Example for modify with device srv1 and profile 7: an old name GLOBAL renames the
    		// bean to srv1_7 while this local stays GLOBAL, so a new criteria is added; an old
    		// name srv1_7 skips renaming and updates in place.
    		String criteriaName = criteriaBean.getCriteriaName();
    		// A device-bound criteria that is still GLOBAL or unnamed is named device_profile,
    		// e.g. srv1 and 7 give srv1_7; otherwise an add is named GLOBAL.
    		if(criteriaBean.getDeviceName() != null && !criteriaBean.getDeviceName().equals("") && (criteriaName.equals("GLOBAL") || criteriaName.equals(""))) //NO I18N
    			criteriaBean.setCriteriaName(criteriaBean.getDeviceName()+"_"+criteriaBean.getProfileID());
    		else if(operation.equals("add"))//NO I18N
    			criteriaBean.setCriteriaName("GLOBAL");//NO I18N
    		String message = null;
    		if(operation.equals("add"))//NO I18N
    		{
    			// addCriteria signals failure with -1; the new ID is stored as a string because
    			// the rest of the class parses criteriaID from a string.
    			long critID = CriteriaDBUtil.getInstance().addCriteria(criteriaBean.getProperties());
    			if( critID != -1)
    			{
	    			criteriaBean.set("criteriaID",critID+"");//NO I18N
    				message = NmsUtil.GetString("webclient.admin.notification.update.adSuccess");
	       			flag=true;
    			}	
    			else message = NmsUtil.GetString("Unable to add the Criteria");//NO I18N
    		} 
    		else if(operation.equals("modify"))//NO I18N
    		{
    			String criteriaID = (String)criteriaBean.get("criteriaID");//NO I18N
    			// Only a criteria already named for this device and profile is updated in place.
    			if(criteriaName.equals(criteriaBean.getDeviceName()+"_"+criteriaBean.getProfileID()))
    			{

	    	   		if(updateCriteria(Long.parseLong(criteriaID),criteriaBean.getProperties()))
	    			{
						message = NmsUtil.GetString("webclient.admin.notification.update.modSuccess");
	    				flag=true;
	    			}
	    			else message = NmsUtil.GetString("Unable to modify the Criteria");//NO I18N
    			}
    			else 
    			{// Create a new Criteria . as existing one owned by global and having been modified.
    				long critID = CriteriaDBUtil.getInstance().addCriteria(criteriaBean.getProperties());
    				if( critID != -1)
    				{
	    				criteriaBean.set("criteriaID",critID+"");//NO I18N    				
	    				message = NmsUtil.GetString("webclient.admin.notification.update.modSuccess");
		    			flag=true;
	    			}	
	    			else message = NmsUtil.GetString("Unable to modify the Criteria");//NO I18N    				
    			}
    		}

			// The message reaches the view only when the save failed.
			if(!flag) {
				request.setAttribute("failure",message);
			}
    	}
    	catch(Exception e) 
    	{
    		e.printStackTrace();
		}
    	return flag;
    }
	/**
	 * Turns a DataAccessException from the update into false, so saveData can show its modify
	 * failure message; any other exception still reaches saveData's catch.
	 */
	public boolean updateCriteria(long criteriaID, Properties prop)throws DataAccessException{
		try {
			CriteriaDBUtil.getInstance().updateCriteria(criteriaID,prop);
			return true;
		}
		catch(DataAccessException ex){

			return false;
		}
	}

    /**
     * Writes the label to standard output without a newline.
     */
    private void print(String str,ActionForm form)
    {   	
    	System.out.print(str);
    	if(form == null) return;
    	CriteriaBean t = (CriteriaBean)form;    	
    }

	/**
	 * Fills the time-window fields of the bean and request for modify mode. If a window exists for
	 * this profile and device, twoption becomes Timewindow and start time, end time and a per-day
	 * map come from the stored row; otherwise twoption is All. Failures are printed and leave the
	 * fields as set so far.
	 */
	private void setTimeWindowProps(CriteriaBean criteriaBean, HttpServletRequest request) {
		try {
			if(NotificationHandler.getInstance().isUpdateForThisTimeWindow(Long.parseLong(criteriaBean.getProfileID()),criteriaBean.getDeviceName())){
				criteriaBean.set("twoption","Timewindow");//NO I18N
				request.setAttribute("twoption","Timewindow");//NO I18N
				DataObject dObj = NotificationHandler.getInstance().getTimeWindowDO(Long.parseLong(criteriaBean.getProfileID()),criteriaBean.getDeviceName());
				Row row = dObj.getRow("NotificationTimeWindow");//NO I18N
				criteriaBean.set("startTime",(String)row.get("STARTTIME"));//NO I18N
				criteriaBean.set("endTime",(String)row.get("ENDTIME"));//NO I18N
				Map checkTheseDays = new LinkedHashMap();
				// day flags start at column index 4 of the time window row
				for(int i=0;i<AvailabilityReportConstants.DAYS_VALUES.length;i++) {
					// Each day maps to one column in DAYS_VALUES order, e.g. i=2 reads column 6;
					// the LinkedHashMap keeps that order for the view. A null flag makes the
					// Boolean unboxing throw, which the catch below prints.
					if((Boolean)row.getOriginalValue(i+4))
						checkTheseDays.put(AvailabilityReportConstants.DAYS_VALUES[i],"checked");
					else
						checkTheseDays.put(AvailabilityReportConstants.DAYS_VALUES[i],"");
				}
				request.setAttribute("daysValues",checkTheseDays);//NO I18N
			}
			else {
				criteriaBean.set("twoption","All");//NO I18N
				request.setAttribute("twoption","All");//NO I18N
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the trap choices grouped by MIB. Enabled trap parsers are matched by name against the
	 * MIB trap names; a match uses the MIB display name and the MIB prefix as group, otherwise the
	 * trap keeps its own name and goes under the custom-traps label. Groups become Hashtables with
	 * titleStr and a list of name, id and displayName entries, stored as allTraps; with no groups
	 * or no parsers, noTrapMessage is set instead.
	 */
	public void setTrapList(HttpServletRequest request, CriteriaBean criteriaBean) {
		String noTrapMessage=NmsUtil.GetString("webclient.admin.configurecriteria.trap.notrap");//NO I18N
    	String displayName=null;
        Hashtable trapParsers = OpManagerTrapParserInfo.getInstance().getTrapParsers();
        Hashtable finalTrapHash = null;
        Properties trapDisplayName = null;
        Properties trapDisplayDetails = new Properties();
        Vector actualTrapNamesList=new Vector();
        Vector trapnames = new Vector();
        // Element 0 holds full trap names and element 1 their display names at the same positions,
        // so an index found in one is read from the other.
        Vector mibmodnames = MibToDB.getInstance().getMibNames();
        Vector dataVec = new Vector();
        Vector Mibs = new Vector();
        ArrayList tempList = new ArrayList();
        ArrayList finalList = new ArrayList();
        int trapNameIndex = 0;
        boolean isTrapDefinedFromMIB =false;
        
        // Without MIB names both vectors stay empty, so every trap is treated as custom.
        if(mibmodnames!=null){
            actualTrapNamesList= (Vector)mibmodnames.elementAt(0);    
            trapnames= (Vector)mibmodnames.elementAt(1);  
        }
        
        if(trapParsers != null && !trapParsers.isEmpty()) {
            Iterator it = trapParsers.keySet().iterator();
            while(it.hasNext()){
              long parserID = ((Long)it.next()).longValue();
              String trapID = String.valueOf(parserID);
              TrapParser tp=(TrapParser)trapParsers.get(new Long(parserID));
              String str = tp.getTrapParserName();
              // look up the MIB display name for this trap
              trapNameIndex = actualTrapNamesList.indexOf(str);    
              if( trapNameIndex == -1 )
              {
                  displayName = str;
                  isTrapDefinedFromMIB = false;
              }
              else
              {
                displayName = trapnames.elementAt(trapNameIndex).toString();  
                isTrapDefinedFromMIB = true;
              }
	          // Disabled parsers are left out. Each enabled one adds exactly five entries to
	          // dataVec in this order: full name, display name, parser ID, MIB flag and group
	          // name.
	          boolean en=tp.getEnable();
	          if(en){
	              dataVec.addElement(str);            
	              dataVec.addElement(displayName);
	              dataVec.addElement(trapID);
	              dataVec.addElement(String.valueOf(isTrapDefinedFromMIB));
	              if( isTrapDefinedFromMIB == true ){
		              // The group is the part of the full name before the display name, minus one
		              // separator character; e.g. "ABC-MIB:trapX" with display name "trapX" gives
		              // "ABC-MIB".
		              String tempStr=str.substring(0,str.indexOf(displayName)-1);		              
		              dataVec.addElement(tempStr);
		              if(!Mibs.contains(tempStr)){
		                  Mibs.add(tempStr);
		              }
	              }
	              else
	              {
	                  dataVec.addElement(NmsUtil.GetString("webclient.admin.traps.customtraps"));
		              if(!Mibs.contains(NmsUtil.GetString("webclient.admin.traps.customtraps"))){
		                  Mibs.add(NmsUtil.GetString("webclient.admin.traps.customtraps"));
		              }
	                  	              
	              }
	          }
            }		
            
            // Sorting puts the groups in natural string order for the view; each group is then
            // filled by scanning dataVec from the start.
            Collections.sort(Mibs);
            Enumeration e = Mibs.elements();
            while(e.hasMoreElements()) {
                finalTrapHash = new Hashtable();
                String mibName=e.nextElement().toString();
                finalTrapHash.put("titleStr",mibName);
                ArrayList al = new ArrayList();
                Enumeration e1 = dataVec.elements();
                while(e1.hasMoreElements()) {
                    trapDisplayName = new Properties();
                    String fullTrap = e1.nextElement().toString();                    
                    // A record joins a MIB group when its full name starts with the group name,
                    // and the next four entries of that record are read.
                    if(fullTrap.startsWith(mibName)) {
                        String displayTrap = e1.nextElement().toString();
                        String displayTrapID = e1.nextElement().toString();
                        String isMIB = e1.nextElement().toString();
                        String MIB = e1.nextElement().toString();
                        
                        trapDisplayName.setProperty("name",fullTrap);
                        trapDisplayName.setProperty("id",displayTrapID);
                        trapDisplayName.setProperty("displayName",displayTrap);
                        al.add(trapDisplayName);

                    }
                    else if(mibName.equals(NmsUtil.GetString("webclient.admin.traps.customtraps"))) {
                        String displayTrap = e1.nextElement().toString();
                        String displayTrapID = e1.nextElement().toString();
                        String isMIB = e1.nextElement().toString();
                        String MIB = e1.nextElement().toString();
                        // For the custom group a record is kept only when its stored group equals
                        // the custom label.
                        if(mibName.equals(MIB)) {
                            trapDisplayName.setProperty("name",fullTrap);
                            trapDisplayName.setProperty("id",displayTrapID);
                            trapDisplayName.setProperty("displayName",displayTrap);
                            al.add(trapDisplayName);
                        }
                    }
                }                
                finalTrapHash.put("list",al);
                finalList.add(finalTrapHash);
            }
            if(finalList.size()!=0){
            	criteriaBean.set("allTraps",finalList);
            }else {
            	request.setAttribute("noTrapMessage",noTrapMessage);//NO I18N
            }
        }else{
        	request.setAttribute("noTrapMessage",noTrapMessage);//NO I18N
        }
	}
	
	
	/**
	 * Loads stored repeat-notification settings for the profile and device into the bean and
	 * request. Each value is removed from the loaded Properties as it is read, and each
	 * acknowledge flag is read only when its interval is present.
	 */
	private void setRecurringDetails(long profileId, CriteriaBean criteriaBean, HttpServletRequest request){
	
		Properties rPrp = RecurringDBUtil.getInstance().getRecurringDetails(profileId, criteriaBean.getDeviceName());
		
		if(rPrp != null){
			if(rPrp.get("delayInterval") != null) {
				long delayInterval = ((Long)rPrp.remove("delayInterval")).longValue();
				// Stored intervals are divided by 60000 before reaching the bean, so 300000
				// becomes 5; any remainder of the division is dropped.
				criteriaBean.setDelayInterval(delayInterval/60000L);
				if(((Boolean)rPrp.remove("delayAck")).booleanValue()){
					request.setAttribute("delayAck","checked");
				}
			}
			
			if(rPrp.get("triggerInterval") != null) {
				long triggerInterval = ((Long)rPrp.remove("triggerInterval")).longValue();
				criteriaBean.setTriggerInterval(triggerInterval/60000L);
				// triggerCount must be stored as an Integer and triggerAck as a Boolean whenever
				// triggerInterval exists, or these casts fail.
				criteriaBean.set("triggerCount",(Integer)(rPrp.remove("triggerCount")));
				if(((Boolean)rPrp.remove("triggerAck")).booleanValue())
					request.setAttribute("triggerAck","checked");
			}
		}
	
	}
	
	/**
	 * Completes the SaveTimeWindow step and returns a forward name. With a device, the profile and
	 * repeat settings are associated first and the time window second, then the forward is
	 * showProfiles with a formatted success message when getServerRole returns 1, otherwise
	 * showSnapshot. Without a device nothing is stored: operation, urlalarm, repeat settings and
	 * time window go into request attributes and the forward is associateProfile. Any exception is
	 * printed and gives errorPage.
	 */
	private String handleCriteria(HttpServletRequest request, CriteriaBean criteriaBean, Properties notifyTimeWindowPrp){
		
		try{
			Properties recurringPrp = getRecurringProperties(request, criteriaBean);
			long profileId = Long.parseLong(criteriaBean.getProfileID());
			String deviceName = criteriaBean.getDeviceName();
			recurringPrp.put("deviceName", deviceName);
			// profileId is autoboxed to a Long in the Properties.
			recurringPrp.put("profileId", profileId);
			
			// getDeviceName must be non-null; an empty name selects the profile-only path.
			if(!deviceName.equals("")){
				long criteriaID = Long.parseLong((String)criteriaBean.get("criteriaID"));
				
				// Association runs before the time window, so updateTimeWindowProps writes its
				// success or failure attribute afterwards and replaces any message this call set
				// under the same name.
				associateProfileToDevice(criteriaBean.getOperation(), profileId, criteriaID, deviceName, recurringPrp, request);
				
				updateTimeWindowProps(request, criteriaBean, notifyTimeWindowPrp);
				
				request.setAttribute("name",deviceName);//NO I18N
						
				if(NmsUtil.getServerRole() == 1) {
					String profileName = NotificationHandler.getInstance().getProfileName(profileId);
					request.setAttribute("successMessage",MessageFormat.format(NmsUtil.GetString("webclient.admin.notification.success"),profileName,criteriaBean.getDnsName()));//No I18N
					return "showProfiles";
				}
				
				return "showSnapshot";
				
			}
			else {
				String operation = criteriaBean.getOperation();//No I18N
				// An empty operation means add, as in execute.
				operation = operation.equals("") ? "add" : operation;

				request.setAttribute("operation", operation);//NO I18N
				request.setAttribute("urlalarm", criteriaBean.get("urlalarm"));//NO I18N

				request.setAttribute("recurringPrp",recurringPrp);

				request.setAttribute("notifTimeWindowProps",notifyTimeWindowPrp);//NO I18N
				return "associateProfile";
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			return "errorPage";
		}
	
	}
	
	/**
	 * Gathers repeat-notification settings: intervals come from the bean or default to 0,
	 * acknowledge flags are true when their parameter is present, and triggerCount is -1 when no
	 * tcount is posted. Values are stored as Long, Boolean and Integer objects, not strings.
	 */
	public Properties getRecurringProperties(HttpServletRequest request, CriteriaBean criteriaBean){
		long delayInterval = (criteriaBean.get("delayInterval") != null ? criteriaBean.getDelayInterval()  : 0);
		boolean delayAck = request.getParameter("delayAck") != null;
		
		long triggerInterval =(criteriaBean.get("triggerInterval") != null ? criteriaBean.getTriggerInterval()  : 0);
		boolean triggerAck = request.getParameter("triggerAck") != null;
		// When tcount is posted, the bean's triggerCount must be a non-null Integer, or unboxing
		// throws.
		int triggerCount = (request.getParameter("tcount") != null ? (Integer)criteriaBean.get("triggerCount") : -1);
	
		Properties recurringPrp = new Properties();
		
		
		recurringPrp.put("delayInterval",delayInterval);
		recurringPrp.put("delayAck",delayAck);
		recurringPrp.put("triggerInterval",triggerInterval);
		recurringPrp.put("triggerAck",triggerAck);
		recurringPrp.put("triggerCount",triggerCount);
		
		return recurringPrp;
	}
	
	/**
	 * Links the profile and criteria to the device and stores the repeat settings under the
	 * returned association ID; an ID of 0 means the link failed and no repeat settings are stored.
	 * Modify updates an existing link and passes true to associateRecurringNotification. Add
	 * creates a link only when checkProfile reports none for this profile and device, passes
	 * false, and otherwise sets the already-exists failure message.
	 */
	private void associateProfileToDevice(String operation,long profileId, long criteriaId, String deviceName, Properties recurringPrp, HttpServletRequest request) throws Exception{
		long associationId = 0;
		if(operation.equals("modify")){//NO I18N
			if((associationId = NotificationHandler.getInstance().updateProfileCriteriaToDevice(profileId, criteriaId, deviceName))!= 0) {
				recurringPrp.put("associationId",associationId);
				RecurringDBUtil.getInstance().associateRecurringNotification(recurringPrp, true);
				request.setAttribute("successmsg",NmsUtil.GetString("webclient.admin.notifprofiles.add.success"));//NO I18N
			}
			else{
				request.setAttribute("failuremsg",NmsUtil.GetString("webclient.admin.notifprofiles.add.failure"));//NO I18N
			}
		} 
		else {
			if(!NotificationHandler.getInstance().checkProfile(profileId,deviceName)){
				if((associationId = NotificationHandler.getInstance().associateProfileToDevice(profileId,criteriaId,deviceName)) != 0) {
					recurringPrp.put("associationId",associationId);
					RecurringDBUtil.getInstance().associateRecurringNotification(recurringPrp, false);
					request.setAttribute("successmsg",NmsUtil.GetString("webclient.admin.notifprofiles.add.success"));//NO I18N
				} 
				else {
					request.setAttribute("failuremsg",NmsUtil.GetString("webclient.admin.notifprofiles.add.failure"));//NO I18N
				}
			} 
			else
				request.setAttribute("failuremsg",NmsUtil.GetString("Profile already exists"));//NO I18N			
		}
	}

}
