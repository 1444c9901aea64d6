/*
 * Serves the syslog admin screens as a Struts dispatch action. It handles the rule list and the
 * rule add, modify and delete forms, a live packet viewer, the listener port settings and the
 * forwarding destinations. Each handler either fills request attributes and returns a named
 * forward, or writes a short text, HTML or XML reply straight to the response and returns null so
 * Struts renders nothing more. The live viewer runs in order: showViewer hands out an id,
 * getInitialPackets registers that id's filter and the observer, getPackets is polled for updates,
 * and removeRequestId ends the session.
 */
package com.adventnet.me.opmanager.webclient.admin.syslog;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.opmanager.server.syslog.SysLogDBUtil;
import com.adventnet.me.opmanager.server.syslog.SysLogFilterObj;
import com.adventnet.me.opmanager.server.syslog.SysLogListener;
import com.adventnet.me.opmanager.server.syslog.SysLogObject;
import com.adventnet.me.opmanager.server.syslog.SysLogObserverImpl;
import com.adventnet.me.opmanager.server.syslog.SysLogProcessUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.validator.DynaValidatorForm;

public class ShowSYSLogRulesAction extends DispatchAction {

	/**
	 * Column headings for the rules table, resolved once when the action is created and reused by
	 * every handler that returns the list view.
	 */
	String[] headersList = {NmsUtil.GetString("webclient.admin.eventlogrules.rulename"), NmsUtil.GetString("webclient.admin.eventlogrules.edit"), NmsUtil.GetString("webclient.admin.eventlogrules.delete")};
	/**
	 * Counter shared by all requests reaching this action instance; only showViewer changes it,
	 * inside a lock on this.
	 */
	int requestid = 0;
	boolean hashInitFlag = true;


	/**
	 * Rule list page: puts the headings and current rules on the request, and for any server role
	 * other than 1 also the port status text under portStr.
	 */
	public ActionForward showPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		request.setAttribute("headersList", headersList);
		getTheAddedRules(request);

		if(com.adventnet.nms.util.NmsUtil.getServerRole() != 1){
			// The configured ports come back as one comma-separated string and are split again so
			// each port is checked on its own.
			String syslogport = SysLogProcessUtil.getInstance().convertToString(SysLogDBUtil.getInstance().getSysLogPort());
			request.setAttribute("portStr", SysLogListener.getInstance().checkForPortStatus(syslogport.split(","), false));
		}
		return mapping.findForward("success");
	} 


	/**
	 * Polled fragment: writes a single table cell holding the current packets-per-second figure
	 * and its unit label, meant to be inserted into an already rendered page.
	 */
	public ActionForward flowRate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try{
			response.setContentType("text/html;charset=utf-8");
			PrintWriter out = response.getWriter() ;
			String flow = "<td nowrap class=txtGlobal>"+SysLogListener.getInstance().getSysLogFlowRate()+" "+ NmsUtil.GetString("webclient.admin.syslogrules.packetspersec")+"</td>";
			out.write(flow);
		}catch(Exception ee){
			ee.printStackTrace();
		}
		return null;
	}


	/**
	 * Starts a viewer session by giving the page a fresh id that later viewer calls send back as
	 * the requestid parameter.
	 */
	public ActionForward showViewer(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){

		int newRequestId;
		// Pre-increment under the lock keeps concurrent requests from getting the same id; the
		// first id is 1, and being an int it wraps to negative after Integer.MAX_VALUE calls.
		synchronized(this){
			newRequestId = ++requestid;
		}

		//When the user clicks on the button to start the packet viewer
		request.setAttribute("requestid",""+newRequestId);
		return mapping.findForward("showSysLogView");
	}


	/**
	 * Ends a viewer session: passes its id to initializeHash and clears the listener's viewer
	 * flag, which getPackets sets to true.
	 */
	public ActionForward removeRequestId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		String requestid = request.getParameter("requestid");
		SysLogObserverImpl.getInstance().initializeHash(requestid);
		SysLogListener.getInstance().setViewerFlag(false);
		return null;
	}


	/**
	 * First load of the viewer: binds a port and source-IP filter to the request id, attaches the
	 * observer to the listener, and renders whatever packets are already held for that id.
	 */
	public ActionForward getInitialPackets(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try{

			String requestid = request.getParameter("requestid");
			List syslogmsglist = null;
			SysLogFilterObj filterObj = new SysLogFilterObj();
			filterObj.setPort(request.getParameter("port"));
			filterObj.setSourceIP(request.getParameter("source"));
			response.setContentType("text/xml");

			/*Below method initializes the filter object corresponding to the requestid*/
			SysLogObserverImpl.getInstance().setFilterObject(filterObj, requestid);
			SysLogListener.getInstance().addObserver(SysLogObserverImpl.getInstance());
			// The observer keeps one LinkedList of packets per request id; it is copied into a new
			// ArrayList so the view iterates a snapshot rather than the live list.
			LinkedList vect = (LinkedList)(SysLogObserverImpl.getInstance().getPacketHash().get(requestid));

			// No list yet for this id gives an empty packet list, so the view still gets a
			// packetVect attribute.
			if(vect == null){
				syslogmsglist = new ArrayList();
			}else{
				syslogmsglist = new ArrayList(vect);
			}
			request.setAttribute("packetVect", syslogmsglist);
			request.setAttribute("requestid", requestid);
		}catch(Exception ee){
			ee.printStackTrace();
		}
		return mapping.findForward("packetView");
	}


	/**
	 * Polling call for the viewer: refreshes the filter from the current parameters, keeps the
	 * listener's viewer flag on and renders the packets gathered so far.
	 */
	public ActionForward getPackets(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try{

			String requestid = request.getParameter("requestid");
			List syslogmsglist = null;
			response.setContentType("text/xml");
			SysLogFilterObj filterObj = new SysLogFilterObj();
			// Only the exact text ApplyFilter, ignoring case, calls initializeHash for the id, and
			// it does so before the new filter is stored.
			if(request.getParameter("applyFilter") != null && request.getParameter("applyFilter").equalsIgnoreCase("ApplyFilter")){
				SysLogObserverImpl.getInstance().initializeHash(requestid);
			}
			filterObj.setPort(request.getParameter("port"));
			filterObj.setSourceIP(request.getParameter("source"));

			/*Below method initializes the filter object corresponding to the requestid*/
			SysLogObserverImpl.getInstance().setFilterObject(filterObj, requestid);
			SysLogListener.getInstance().setViewerFlag(true);
			LinkedList vect = (LinkedList)(SysLogObserverImpl.getInstance().getPacketHash().get(requestid));

			// Unlike getInitialPackets, a missing list yields a waiting message instead of an
			// empty packetVect, so the view can tell the two cases apart.
			if(vect != null){
				syslogmsglist = new ArrayList(vect);
				request.setAttribute("packetVect", syslogmsglist);
			}else{
				request.setAttribute("message",NmsUtil.GetString("webclient.admin.syslogrules.receivingmessage"));
			}
			request.setAttribute("requestid", requestid);
		}catch(Exception ee){
			ee.printStackTrace();
		}
		return mapping.findForward("packetView");
	}


	/**
	 * Replies with the configured syslog ports as the same comma-separated string showPage splits.
	 */
	public ActionForward portConfig(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try{
			PrintWriter out = response.getWriter();
			response.setContentType("text/xml");
			String port = SysLogProcessUtil.getInstance().convertToString(SysLogDBUtil.getInstance().getSysLogPort());
			out.write(port);
		}catch(Exception ee){
			ee.printStackTrace();
		}
		return null;

	}


	/**
	 * Ajax name check that answers with an XML response holding one Name element: either the
	 * already-exists text or NotExist.
	 */
	public ActionForward checkRuleName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String ruleNameFromClient = request.getParameter("rulename");
		String ruleid = request.getParameter("ruleid");
		try {
			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			String warning = null;

			DataObject ruledo = SysLogDBUtil.getInstance().CheckForRuleNames(ruleNameFromClient);
			if (!ruledo.isEmpty()) {
				String ruleidfromDB = ((ruledo.getFirstValue("SYSLOGRULESLIST", "RULEID")).toString());
				// A match on the rule's own id counts as free, so saving an edited rule under its
				// unchanged name passes; e.g. rule 5 named X checked with ruleid 5 gives NotExist,
				// with ruleid 7 gives the warning, and with no ruleid parameter equals fails so
				// the warning is given.
				if (!(ruleidfromDB.equals(ruleid))) {
					warning = "Rule Name already exists";
					out.println("<Name>" + warning + "</Name>");
				}else {
					warning = "NotExist";
					out.println("<Name>" + warning + "</Name>");
				}
			} else {
				warning = "NotExist";
				out.println("<Name>" + warning + "</Name>");
			}

			out.println("</response>");
			out.flush();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return null;
	}

	/**
	 * True when any stored rule already has this name; a failed lookup is logged and reported as
	 * absent.
	 */
	private boolean isRulePresent(String ruleName,String ruleId) {
		try {

			DataObject ruledo = SysLogDBUtil.getInstance().CheckForRuleNames(ruleName);
			if (ruledo.isEmpty()) {
				return false;
			}else{
				return true;
			}

		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return false;
	}

	/**
	 * Saves new listener ports and replies with the resulting status text; SysLogPort is
	 * comma-separated, so 514,1514 becomes the two entries 514 and 1514.
	 */
	public ActionForward portCheck(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		try {
			response.setContentType("text/html;charset=utf-8");
			PrintWriter out = response.getWriter() ;
			String syslogport = request.getParameter("SysLogPort");
			// The ports are written to the database and the forwarder details refreshed before the
			// status check, so the check runs against the newly saved ports.
			SysLogDBUtil.getInstance().addSysLogPortInDB(syslogport.split(","));
			SysLogProcessUtil.getInstance().setSysLogForwarderDetails();
			String portstatusMessage = SysLogListener.getInstance().checkForPortStatus(syslogport.split(","), true);
			out.write(portstatusMessage);
			out.flush();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return null;
	}


	/**
	 * Handles the rule form submit: builds a rule object from request parameters and form fields,
	 * then adds or updates it depending on the operation parameter, and always returns to the
	 * refreshed rule list.
	 */
	public ActionForward saveData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		boolean updated = false;
		DynaValidatorForm SysLogRuleForm = (DynaValidatorForm)form;
		String operation = request.getParameter("operation");
		request.setAttribute("headersList", headersList);
		SysLogObject ruleObj = new SysLogObject();
		String ruleidModify = request.getParameter("ruleid");

		/* code to store rule name */
		ruleObj.setRuleName(request.getParameter("rulename"));
		/*code to store rule description*/
		ruleObj.setDescription(request.getParameter("description"));
		/*code to store facility id*/
		String facilityname= request.getParameter("facilityName");

		Map syslogfacilitiesMap = SysLogDBUtil.getInstance().getFacilities();
		// The form posts the facility's display name; getKeyForValue turns it back into the map
		// key stored as the facility id, or null when no name matches.
		ruleObj.setFacilityID(getKeyForValue(syslogfacilitiesMap, facilityname));
		/*code to store severity list*/
		ruleObj.setSeverityList(SysLogProcessUtil.convertSeverityStringIntoList((String[])SysLogRuleForm.get("severitylist")));
		ruleObj.setMatchString((String)SysLogRuleForm.get("matchstring"));
		ruleObj.setAlertSeverity(SysLogProcessUtil.getAlertSeverityinInt((String)SysLogRuleForm.get("alertseverity")));
		ruleObj.setAlarmMessage((String)SysLogRuleForm.get("alarmMessage"));
		ruleObj.setConsecutiveTime((Integer)SysLogRuleForm.get("consecutivetime"));
		ruleObj.setTimeInterval((Integer)SysLogRuleForm.get("timeinterval"));
		// Rearm fields are copied only when a real rearm facility was chosen, not the
		// SelectRearmFacility placeholder, and at least one rearm severity is ticked; otherwise
		// the rule is saved without them.
		if(!SysLogRuleForm.get("rearmFacilityName").toString().equalsIgnoreCase("SelectRearmFacility")){
			if(((String[])SysLogRuleForm.get("rearmseveritylist")).length!=0){
				ruleObj.setRearmFacilityID(getKeyForValue(syslogfacilitiesMap, (String)SysLogRuleForm.get("rearmFacilityName")).toString());
				ruleObj.setRearmSeverityList(SysLogProcessUtil.convertSeverityStringIntoList((String[])SysLogRuleForm.get("rearmseveritylist")));
				ruleObj.setRearmMatchString((String)SysLogRuleForm.get("rearmmatchstring"));
			}
		}


		if(operation != null && operation.equalsIgnoreCase("add")){
			// A duplicate name on add stores nothing and sets the Message attribute for the list
			// page instead.
			if(isRulePresent(request.getParameter("rulename"),request.getParameter("ruleid"))){
				request.setAttribute("Message","Rule Name already exists");
			}
			else{
			Long ruleid = SysLogDBUtil.getInstance().addSysLogRuleIntoTable(ruleObj);
			ruleObj.setRuleID(ruleid);
			updated = true;
			}
		}else if(operation != null && operation.equalsIgnoreCase("modify")){
			// Modify parses ruleid from the request and sets it on the object before the update; a
			// non-numeric id throws out of this method.
			ruleObj.setRuleID(new Long(ruleidModify));
			updated = SysLogDBUtil.getInstance().updateSysLogRuleIntoTable(new Long((ruleidModify)),ruleObj);
		}

		// Only a rule actually added or updated is passed to addSysLogObjectIntoList; any
		// operation value other than add or modify just redisplays the list.
		if(updated){
			SysLogDBUtil.getInstance().addSysLogObjectIntoList(ruleObj);
		}
		getTheAddedRules(request);
		return mapping.findForward("success");
	}


	/**
	 * Leaves the form without saving and shows the current rule list again.
	 */
	public ActionForward cancel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("headersList", headersList);
		getTheAddedRules(request);
		return mapping.findForward("success");
	}


	/**
	 * Prepares an empty rule form: severity choices, the alert severity options with Critical
	 * preselected, and the facility name lists.
	 */
	public ActionForward addRule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaValidatorForm SysLogRuleForm = (DynaValidatorForm) form;
		String operation = request.getParameter("operation");
		SysLogRuleForm.set("operation",operation);
		request.setAttribute("operation",operation);


		SysLogRuleForm.set("allSeverity",SysLogProcessUtil.getSeverityTypes());
		request.setAttribute("allSeverity",SysLogProcessUtil.getSeverityTypes());
		SysLogRuleForm.set("alertseveritylist",SysLogProcessUtil.getAlertSeverityList());
		SysLogRuleForm.set("alertseverityvallist", SysLogProcessUtil.getAlertSeverityValList());
		request.setAttribute("alertseveritylist",SysLogProcessUtil.getAlertSeverityList());
		request.setAttribute("alertseverityvallist", SysLogProcessUtil.getAlertSeverityValList());
		SysLogRuleForm.set("alertseverity","Critical");
		request.setAttribute("alertseverity","Critical");

		/* code to set FacilityDo details*/
		Map syslogfacilitiesMap = SysLogDBUtil.getInstance().getFacilities();

		// Facility names keep the map's iteration order, which is the order the select list shows.
		String[] FacilityArray = (String[])syslogfacilitiesMap.values().toArray(new String[syslogfacilitiesMap.size()]);
		SysLogRuleForm.set("FacilityArray",FacilityArray);
		// The rearm list is the facility list without its first entry, so values A, B, C give
		// rearm choices B, C; at least one facility is required, as an empty map makes the length
		// -1 and the array creation throws.
		String[] RearmFacilityArray = new String[syslogfacilitiesMap.size()-1];
		for(int i=1;i<FacilityArray.length;i++){
			RearmFacilityArray[i-1]= FacilityArray[i];
		}
		SysLogRuleForm.set("rearmFacilityArray",RearmFacilityArray);
		request.setAttribute("alarmMessage","$Message");
		
		return mapping.findForward("configure");
	}


	/**
	 * Prepares the rule form filled from one stored rule, selected by the numeric ruleid
	 * parameter; a missing or non-numeric id throws before any form field is set.
	 */
	public ActionForward modifyRule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaValidatorForm SysLogRuleForm = (DynaValidatorForm) form;
		String operation = request.getParameter("operation");
		DataObject ruleDO = null;
		DataObject facilityDO = null;

		SysLogRuleForm.set("operation",operation);
		request.setAttribute("operation",operation);
		/*code for getting Do details for ruleid to be modified*/
		long ruleid = Long.parseLong(request.getParameter("ruleid"));
		request.setAttribute("ruleid",Long.toString(ruleid));

		Map syslogfacilitiesMap = SysLogDBUtil.getInstance().getFacilities();
		ruleDO = SysLogDBUtil.getInstance().getSysLogRuleObjectToModify(ruleid);

		try {
			facilityDO = SysLogDBUtil.getInstance().getSysLogFacilitiesDO();
			String [] FacilityArray = (String[])syslogfacilitiesMap.values().toArray(new String[syslogfacilitiesMap.size()]);
			SysLogRuleForm.set("FacilityArray",FacilityArray);
			// The stored facility id is turned into text to look up its display name, so the form
			// preselects the rule's facility; with no facility id the field is left unset.
			if(((ruleDO.getFirstValue("SYSLOGRULESLIST", "FACILITYID")))!=null){
				SysLogRuleForm.set("facilityName",syslogfacilitiesMap.get(((ruleDO.getFirstValue("SYSLOGRULESLIST", "FACILITYID"))).toString()).toString());
			}

			SysLogRuleForm.set("allSeverity",SysLogProcessUtil.getSeverityTypes());
			request.setAttribute("allSeverity",SysLogProcessUtil.getSeverityTypes());
			SysLogRuleForm.set("alertseverity",SysLogProcessUtil.getAlertSeverity(Integer.parseInt(ruleDO.getFirstValue("SYSLOGRULESLIST", "ALERTSEVERITY").toString())));
			SysLogRuleForm.set("alertseveritylist",SysLogProcessUtil.getAlertSeverityList());
			SysLogRuleForm.set("alertseverityvallist", SysLogProcessUtil.getAlertSeverityValList());  
			String[] RearmFacilityArray = new String[syslogfacilitiesMap.size()-1];
			for(int i=1;i<FacilityArray.length;i++){
				RearmFacilityArray[i-1]= FacilityArray[i];
			}
			SysLogRuleForm.set("rearmFacilityArray",RearmFacilityArray);
			// Reading the rearm facility has its own catch, so any failure there, such as a rule
			// with no rearm value, only leaves rearmFacilityName null and the rest of the form
			// still fills.
			try{
				SysLogRuleForm.set("rearmFacilityName",(String)syslogfacilitiesMap.get(ruleDO.getFirstValue("SYSLOGREARMRULES", "REARMFACILITYID").toString()));
			}catch(Exception ee){
				System.err.println("Exception :::::::::"+ee.getMessage());
				SysLogRuleForm.set("rearmFacilityName",null);
			}
			request.setAttribute("ruleDO",ruleDO);
			request.setAttribute("facilityDO",facilityDO);


		} catch (Exception ee) {
			ee.printStackTrace();
		}
		String fromPage = request.getParameter("fromPage");
		// A request coming from the alarms page goes to a separate view and is marked with
		// fromAlarmsPage.
		if(fromPage != null && fromPage.equals("Alarms")){
			request.setAttribute("fromAlarmsPage", "true");
			return mapping.findForward("fromalarmpage");
		}
		return mapping.findForward("configure");
	}


	/**
	 * Deletes the rule with the given id and reloads the list in the same request.
	 */
	public ActionForward deleteRule(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String operation = request.getParameter("operation");
		Long ruleid = new Long(request.getParameter("ruleid"));

		SysLogDBUtil.getInstance().deleteSysLogObject(ruleid);
		ArrayList syslogrules = SysLogDBUtil.getInstance().getSYSLogRules();
		request.setAttribute("rules", syslogrules);
		request.setAttribute("headersList", headersList);
		return mapping.findForward("success");
	}

	/**
	 * Lists forwarding destinations along with the forwarding switch state.
	 */
	public ActionForward viewSysLogForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Vector destVec = SysLogDBUtil.getInstance().getSysLogForwardUIDetails();
		request.setAttribute("destVec",destVec);

		String status = SysLogProcessUtil.getInstance().getSysLogForwardStatus();
		//Disable the status if destination size is zero and the status is enabled;
		int destSize = destVec.size();
		// Forwarding left on with no destinations is switched off in the database, and the status
		// is read again so the page shows the stored value.
		if (destSize == 0 && "true".equals(status)){
			SysLogDBUtil.getInstance().changeForwardStatus("false");
			status = SysLogProcessUtil.getInstance().getSysLogForwardStatus();
		}

		// Any status other than the exact text true, null included, is shown as false.
		status =("true".equals(status) ? "true" :"false");
		request.setAttribute("status",status);
		request.setAttribute("destSize",destSize);
		return mapping.findForward("viewsyslogforward");
	}

	/**
	 * One entry point for the forwarding form, chosen by operation: modify, add, checkExists, or
	 * anything else to show the empty form.
	 */
	public ActionForward addSysLogForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String operation = request.getParameter("operation");
		String destHost = request.getParameter("destHost");
		String destPort = request.getParameter("destPort");
		request.setAttribute("operation",operation);

		if ("modify".equals(operation)){
			String editDestHost = request.getParameter("editDestHost");
			String editDestPort = request.getParameter("editDestPort");
			try{
				// Modify sends both the new host and port and the edited entry's old ones; a
				// missing parameter makes Properties.setProperty throw, which lands in the catch
				// as a modify failure.
				Properties props = new Properties();
				props.setProperty("destHost", destHost);
				props.setProperty("destPort", destPort);
				props.setProperty("editDestHost",editDestHost);
				props.setProperty("editDestPort",editDestPort);
				boolean updateStatus = SysLogDBUtil.getInstance().updateSysLogForward(props);
				if(updateStatus){
					request.setAttribute("succMessage", NmsUtil.GetString("webclient.admin.syslog.forward.modifysuccess"));
				}else{
					request.setAttribute("failMessage", NmsUtil.GetString("webclient.admin.syslog.forward.modifyfailure"));
				}
			}catch(Exception e){
				e.printStackTrace();
				request.setAttribute("failMessage", NmsUtil.GetString("webclient.admin.syslog.forward.modifyfailure"));
			}
			// Plain ActionForward paths are forwards rather than redirects by default, so the
			// success or failure message set above is still on the request for the list view.
			return new ActionForward("/SysLogRules.do?methodCall=viewSysLogForward");
		}else if ("add".equals(operation)){
			try{
				// A non-numeric or missing port makes Long.valueOf throw, which is reported as an
				// add failure rather than an error page.
				boolean addStatus = SysLogDBUtil.getInstance().addSysLogForward(destHost,Long.valueOf(destPort));
				if(addStatus){
					request.setAttribute("succMessage", NmsUtil.GetString("webclient.admin.syslog.forward.addsuccess"));
				}else{
					request.setAttribute("failMessage", NmsUtil.GetString("webclient.admin.syslog.forward.addfailure"));
				}
			}catch(Exception e){
				request.setAttribute("failMessage", NmsUtil.GetString("webclient.admin.syslog.forward.addfailure"));
			}
			return new ActionForward("/SysLogRules.do?methodCall=viewSysLogForward");
		}else if ("checkExists".equals(operation)){
			PrintWriter pw = response.getWriter();
			// Syslog destinations are checked first, then trap destinations, so the reply is
			// SysLog, Trap or false; a non-numeric port throws out of the method here.
			String status = (isExist(destHost,Integer.parseInt(destPort),"SYSLOG") ? "SysLog" :"false");
			if("false".equals(status)){
				status = (isExist(destHost,Integer.parseInt(destPort),"TRAP") ? "Trap" :"false");
			}
			pw.write(status);
			pw.flush();
			return null;
		}
		return mapping.findForward("addsyslogforward");
	}

	/**
	 * True when any FORWARDDETAILS row has this type, host and port; all three criteria use
	 * comparator 0, and a failed query is logged and read as not found.
	 */
	public boolean isExist(String host, int port, String type){
		try{
			Criteria criteria = new Criteria(new Column("FORWARDDETAILS", "TYPE"), type, 0)
									.and(new Criteria(new Column("FORWARDDETAILS", "DESTINATIONHOST"), host, 0,false))
									.and(new Criteria(new Column("FORWARDDETAILS", "DESTINATIONPORT"), Integer.valueOf(port), 0));

			DataObject dataObject = DataAccess.get("FORWARDDETAILS", criteria);
			return (!dataObject.isEmpty());
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Removes one forwarding destination by host and port and returns to the destination list with
	 * a success or failure message.
	 */
	public ActionForward deleteSysLogForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try{
			String destHost = request.getParameter("destHost");
			String destPort = request.getParameter("destPort");
			SysLogDBUtil.getInstance().deleteSysLogForward(destHost,Long.valueOf(destPort));
			request.setAttribute("succMessage", NmsUtil.GetString("webclient.admin.syslog.forward.deletesuccess"));
		}catch(Exception e){
			e.printStackTrace();
			request.setAttribute("failMessage", NmsUtil.GetString("webclient.admin.syslog.forward.deletefailure"));
		}
		return new ActionForward("/SysLogRules.do?methodCall=viewSysLogForward");
	}

	/**
	 * Switches forwarding on or off and echoes the requested status when changeForwardStatus
	 * returns true, otherwise replies false.
	 */
	public ActionForward changeForwardStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		String status = request.getParameter("status");
		try{
			response.setContentType("text/plain;charset=utf-8");
			PrintWriter pw = response.getWriter();
			boolean enabled = SysLogDBUtil.getInstance().changeForwardStatus(status);
			String retStatus = (enabled ? status : "false");
			pw.write(retStatus);
			pw.flush();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reverse lookup by linear scan: keys are turned into text and the first whose value equals
	 * the name is returned; for a map holding 3 to X, name X gives 3 and an unknown name gives
	 * null.
	 */
	public String getKeyForValue(Map syslogfacilitiesMap,String facilityname){
		Set ref = syslogfacilitiesMap.keySet();
		Iterator it = ref.iterator();
		while(it.hasNext()){
			String o = (it.next()).toString();
			Object value = syslogfacilitiesMap.get(o);
			if(value.equals(facilityname)){
				return o;
			}
		}
		return null;
	}

	/**
	 * Shared by showPage, saveData and cancel so each rendering of the list view reads the rules
	 * fresh from SysLogDBUtil.
	 */
	public void getTheAddedRules(HttpServletRequest request){
		ArrayList syslogrules = SysLogDBUtil.getInstance().getSYSLogRules();
		request.setAttribute("rules", syslogrules);
	}
}
