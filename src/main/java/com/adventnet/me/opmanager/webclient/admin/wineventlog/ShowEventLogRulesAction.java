package com.adventnet.me.opmanager.webclient.admin.wineventlog;

import com.adventnet.me.opmanager.server.util.CriteriaUtil;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.wineventlog.EventLogDBUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogParser;
import com.adventnet.me.opmanager.server.wineventlog.EventLogRule;
import com.adventnet.me.opmanager.server.wineventlog.EventLogUtil;
import com.adventnet.me.opmanager.webclient.util.WebClientEventLogUtil;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.util.NmsUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowEventLogRulesAction extends Action  {
	/**
	 * The labels are resolved once, when the action object is created, not on each request.
	 */
	String headersList[] = {NmsUtil.GetString("webclient.admin.eventlogrules.rulename"),
							NmsUtil.GetString("webclient.admin.eventlogrules.edit"),
							NmsUtil.GetString("webclient.admin.eventlogrules.delete")};

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		EventLogRuleBean ruleBean = (EventLogRuleBean)form;
		String operation = ruleBean.getOperation();
		Long moId = null;
		String fromPage = request.getParameter("fromPage");

		// A successful save falls through to the rule list below. Only a failed save goes back to
		// the form.
		if(request.getParameter("Save") != null) { //Save button is clicked,so save the rule
			if( (operation != null) && (operation.equals("add") || operation.equals("modify") ) ){
				if(saveData(operation, ruleBean, request) == false) { // Got error in save
					updateRequestForAddOrModify(ruleBean, request);
					if(fromPage != null && fromPage.equals("Alarms")){
						request.setAttribute("fromAlarmsPage", "true");
						return mapping.findForward("fromalarmpage");
					}
					return mapping.findForward("configure");
				}
			}//else : not 'add' or 'modify'
		}//else : Save button not clicked
		else if(operation != null) {
			if(operation.equals("add")) {
				updateRequestForAddOrModify(ruleBean, request);
				// New rules default to Critical.
				request.setAttribute("selSeverity","Critical");//To set selected severity
				return mapping.findForward("configure");
			}
			else if(operation.equals("modify")) {
				String ruleIDStr = (String)ruleBean.get("ruleID");
				if(ruleIDStr != null) {
					int ruleID = Integer.parseInt(ruleIDStr);
					EventLogRule ruleObj = EventLogDBUtil.getInstance().getRuleObject(ruleID);
					if(ruleObj != null) {
						updateRequestForAddOrModify(ruleBean, request);
						int status = ruleObj.getStatus();
						String sevStr = null;
						// -2 is stored for rules that ignore the event rather than raise an alarm.
						// It has no severity name, so it gets a fixed label that must match the
						// one saveData compares.
						if(status == -2) {
							sevStr = "Or, ignore the event";//NO I18N
						}
						else {
							sevStr = SeverityInfo.getInstance().getName(status);
						}
						// Falls back to Warning when the stored status has no severity name.
						request.setAttribute("selSeverity", (sevStr != null) ? sevStr : "Warning");//To set selected severity

						ruleBean.set("name",ruleObj.getName());
						ruleBean.set("eventID",ruleObj.getEventID());
						ruleBean.set("source",ruleObj.getSource());
						ruleBean.set("category",ruleObj.getCategory());
						ruleBean.set("user",ruleObj.getUser());
						ruleBean.set("message",ruleObj.getMessage());
						ruleBean.set("failureThreshold",ruleObj.getFailureThreshold());
						// Both -1 and 0 mean no interval, so the field is left empty.
						if(ruleObj.getThresholdInterval() != -1 && ruleObj.getThresholdInterval() != 0) {
							ruleBean.set("thresholdTime",ruleObj.getThresholdInterval());
						}
						ruleBean.set("selEventType", getSelectedEventType( ruleObj.getEventType(), (String) ruleBean.get("logFile") ) );//NO I18N

						if(fromPage != null && fromPage.equals("Alarms")){
							request.setAttribute("fromAlarmsPage", "true");
							return mapping.findForward("fromalarmpage");
						}
						return mapping.findForward("configure");
					}//else : ruleID is invalid
				}//else : RuleID is null
			}//else : not 'modify'
			else if(operation.equals("delete")) {
				String ruleIDStr = (String)ruleBean.get("ruleID");
				if(ruleIDStr != null) {
					// Removes the rule from the database first, then from the parser cache, keyed
					// by the id string and the log file name.
					EventLogDBUtil.getInstance().deleteRule(Integer.parseInt(ruleIDStr) );
					EventLogParser.getInstance().deleteFromCache( ruleIDStr, (String) ruleBean.get("logFile") );//No I18N
					request.setAttribute("success", NmsUtil.GetString("webclient.admin.eventlogrule.delete.success"));

					String delLogId = (String)ruleBean.get("ruleID");
					String moduleName = "Event Log Rule";//NO I18N
					String operationName = "Delete Event Log Rule";//NO I18N
					String userName = (String)request.getSession().getAttribute("userName");

					String messageKey = delLogId+":"+NmsUtil.GetString("webclient.admin.eventlogrule.delete.success");

				}//else : RuleID is null
			}//else : not 'delete'
			else if(operation.equals("deleteLogFile")) {
				System.out.println("logId : " + (String)request.getParameter("logFileId"));
			}

		}//else : operation is null
		// Expects a numeric logFileId whenever deleteAction is true; a missing or non-numeric id
		// makes parseInt throw.
		if(request.getParameter("deleteAction") != null && request.getParameter("deleteAction").equals("true") ) {
			boolean logFileDeleted = EventLogDBUtil.getInstance().deleteCustomEventLogsAndRules(Integer.parseInt(request.getParameter("logFileId")));//NO I18N
			if(logFileDeleted){
				request.setAttribute("success", NmsUtil.GetString("webclient.eventlog.delete.msg"));
			}
		}
		else if(request.getParameter("AddCustomLogFileAction") != null && request.getParameter("AddCustomLogFileAction").equals("true") ) {
			String logFileId = request.getParameter("logFileId");//NO I18N
			String logFileName = request.getParameter("logFileName");//NO I18N
			// Both values come straight from the request and go into an href attribute and the
			// page text, so they are escaped first.
			String logFileNameHtml = escapeHtml(logFileName);
			String logFileIdHtml = escapeHtml(logFileId);

			// Argument {0} is the link for adding a rule to the new log file, and {1} is the
			// escaped file name.
			Object[] strArg =  { "<a href=\"/admin/EventLogRules.do?operation=add&logFile="+logFileNameHtml+"&logFileID="+logFileIdHtml+"\">" + NmsUtil.GetString("webclient.topo.addnode.here") + "</a>",logFileNameHtml };//NO I18N
			request.setAttribute("success",MessageFormat.format(NmsUtil.GetString("Log file Added Successfully"),strArg));//NO I18N

			request.setAttribute("newlyAddedRule",logFileId);//NO I18N
		}

		//Show the list of available Rules
		ArrayList rules = WebClientEventLogUtil.getInstance().sortTable(EventLogDBUtil.getInstance().getAllEventLogRuleNames());
		request.setAttribute("rules", rules);//NO I18N
		request.setAttribute("noOfRules", new Integer(rules.size()/2) );//NO I18N
		request.setAttribute("totalnoOfRules", (rules.size())+"" );//NO I18N
		System.out.println("test : " + new Integer(rules.size()/2) ) ;
		request.setAttribute("headersList", headersList);

		// Requests for deleting or adding a log file get the partial response, even when fromPage
		// is Alarms.
		if((request.getParameter("deleteAction") != null && request.getParameter("deleteAction").equals("true") )  || (request.getParameter("AddCustomLogFileAction") != null && request.getParameter("AddCustomLogFileAction").equals("true") ) ) {
			return mapping.findForward("successAjax");
		}
		if(fromPage != null && fromPage.equals("Alarms")){
			request.setAttribute("fromAlarmsPage", "true");
			return mapping.findForward("fromalarmpage");
		}
		return mapping.findForward("success");
	}

	/**
	 * Escapes the five characters that are significant in HTML text and in quoted attributes. Null
	 * stays null.
	 */
	private String escapeHtml(String value) {
		if(value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for(int i=0; i<value.length(); i++) {
			char c = value.charAt(i);
			switch(c) {
				case '&': sb.append("&amp;");//NO I18N
						break;
				case '<': sb.append("&lt;");//NO I18N
						break;
				case '>': sb.append("&gt;");//NO I18N
						break;
				case '"': sb.append("&quot;");//NO I18N
						break;
				case '\'': sb.append("&#39;");//NO I18N
						break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private String[] getSelectedEventType(int eventType, String logFileName) {
		ArrayList list = getSelectedList(eventType, logFileName);
		int size = list.size();
		String []toRet = new String[size];
		for(int i=0; i<size; i++) {
			toRet[i] = (String)list.get(i);
		}
		return toRet;
	}

	/**
	 * Reverses updateEventType. Each non-security case is a sum of the weights, for example 42 =
	 * critical 24 + error 7 + warning 11, and 47 is all four. A sum with no case, a null log file,
	 * or 0 gives an empty list.
	 */
	private ArrayList getSelectedList(int eventType, String logFileName){
		ArrayList toReturn = new ArrayList();
		if( (logFileName == null) || (eventType == 0) ) {
			return toReturn;
		}

		if(logFileName.equals("security"))//NO I18N
		{
			// Security weights are 1 and 2, so 3 means both audit types.
			if(eventType == 3) {
				toReturn.add("audit success");//NO I18N	 //eventType has AuditSuccess and AuditFailure
				toReturn.add("audit failure");//NO I18N;
			}
			else if(eventType == 1) {
				toReturn.add("audit success");//NO I18N		//eventType has AuditSuccess
			}
			else if(eventType == 2) {
				toReturn.add("audit failure");//NO I18N		//eventType has AuditFailure
			}
		}
		else {
			switch(eventType){
				case 12: toReturn.add("information");//NO I18N		//eventType has Information, Error
						toReturn.add("error");//NO I18N;
						break;

				case 18: toReturn.add("warning");//NO I18N		//eventType has Warning, Error
						toReturn.add("error");//NO I18N
						break;

				case 16: toReturn.add("information");//NO I18N		//eventType has Information, Warning
						toReturn.add("warning");//NO I18N;
						break;

				case 47: toReturn.add("error");//NO I18N		//eventType has All (Error, Warning, Information, Critical)
						toReturn.add("warning");//NO I18N
						toReturn.add("information");//NO I18N
						toReturn.add("critical");//NO I18N
						break;

				case 42: toReturn.add("critical");//NO I18N		//eventType has Critical, Error, Warning
						toReturn.add("error");//NO I18N
						toReturn.add("warning");//NO I18N
						break;

				case 40: toReturn.add("information");//NO I18N		//eventType has Critical, Warning, Information
						toReturn.add("critical");//NO I18N
						toReturn.add("warning");//NO I18N
						break;

				case 36: toReturn.add("information");//NO I18N		//eventType has Critical, Error, Information
						toReturn.add("critical");//NO I18N
						toReturn.add("error");//NO I18N
						break;

				case 35: toReturn.add("critical");//NO I18N		//eventType has Critical, Warning
						toReturn.add("warning");//NO I18N
						break;

				case 31: toReturn.add("error");//NO I18N		//eventType has Critical, Error
						toReturn.add("critical");//NO I18N
						break;

				case 29: toReturn.add("information");//NO I18N		//eventType has Critical, Information
						toReturn.add("critical");//NO I18N
						break;

				case 24: toReturn.add("critical");//NO I18N		//eventType has Critical
						break;

				case 23: toReturn.add("information");//NO I18N		//eventType has Information, Error, Warning
						toReturn.add("error");//NO I18N
						toReturn.add("warning");//NO I18N
						break;

				case 11: toReturn.add("warning");//NO I18N		//eventType has Warning
						break;

				case 7: toReturn.add("error");//NO I18N		//eventType has Error
						break;

				case 5: toReturn.add("information");//NO I18N		//eventType has Information
						break;
			}
		}
		return toReturn;
	}

	/**
	 * Must run before any forward to the form, or the event type and severity lists are empty. The
	 * security log offers its own event types.
	 */
	private void updateRequestForAddOrModify(EventLogRuleBean ruleBean, HttpServletRequest request) {
		String logFile = (String) ruleBean.get("logFile");//NO I18N
		if(logFile != null && logFile.equals("security") ) {//NO I18N
			ruleBean.setEventTypeAll( EventLogUtil.getInstance().getSecurityEventTypes() );
		}
		else {
			ruleBean.setEventTypeAll( EventLogUtil.getInstance().getOtherEventTypes() );
		}
		ruleBean.setSeverityList( EventLogUtil.getInstance().getSeverityList() );
		request.setAttribute("rightPanelKey","EventLogRules");//NO I18N
	}

	/**
	 * Returning false sends execute back to the form with the message. Returning true shows the
	 * rule list, even when "success" holds an error such as an unknown log or a missing rule.
	 */
	private boolean saveData(String operation, EventLogRuleBean ruleBean, HttpServletRequest request) {
		String name = ruleBean.getName();
		if(name == null || name.trim().equals("")) {
			request.setAttribute("success", NmsUtil.GetString("webclient.admin.eventlog.add.empty"));
			return false;
		}
		String logFileID = (String) ruleBean.get("logFileID");//NO I18N
		if(logFileID == null || logFileID.trim().equals("")) {
			request.setAttribute("success", NmsUtil.GetString("webclient.admin.eventlog.add.unknownlog"));
			return true;
		}

		EventLogRule ruleObj = null;
		if(operation.equals("add")) {
			if(EventLogDBUtil.getInstance().isEventRulePresent(name)) {
				request.setAttribute("success", NmsUtil.GetString("webclient.admin.eventlog.add.exists"));
				return false;
			}
			ruleObj = new EventLogRule();
		}
		else if(operation.equals("modify")) {
			String ruleIDStr = (String)ruleBean.get("ruleID");
			if(ruleIDStr == null || ruleIDStr.trim().equals("")) {
				request.setAttribute("success", NmsUtil.GetString("webclient.admin.eventlog.modify.norule"));
				return true;
			}
			int ruleID = Integer.parseInt(ruleIDStr);
			ruleObj = EventLogDBUtil.getInstance().getRuleObject(ruleID);
			if(ruleObj == null) {
				request.setAttribute("success", NmsUtil.GetString("webclient.admin.eventlog.modify.notexists"));
				return true;
			}
		}
		ruleObj.setName(name);
		ruleObj.setLogFile(Integer.parseInt( logFileID) );

		//Q: What if the values are not valid???
		String temp = null;
		if((temp = (String) ruleBean.get("eventID")) != null){ //NO I18N
			ruleObj.setEventID(temp.trim());
		}
		if((temp = (String) ruleBean.get("source")) != null) { //NO I18N
			ruleObj.setSource(temp.trim());
		}
		if((temp = (String) ruleBean.get("category")) != null) { //NO I18N
			ruleObj.setCategory(temp.trim());
		}
		if((temp = (String) ruleBean.get("user")) != null) { //NO I18N
			ruleObj.setUser(temp.trim());
		}
		if((temp = (String) ruleBean.get("message")) != null) { //NO I18N
			ruleObj.setMessage(temp.trim());
		}
		if((temp = (String) ruleBean.get("selSeverity")) != null) { //NO I18N
			temp = temp.trim();
			// -2 is the "ignore the event" choice. The modify branch of execute maps it back to
			// the same label when it fills the form.
			ruleObj.setStatus( (temp.equals("Or, ignore the event") ) ? -2: SeverityInfo.getInstance().getValue(temp) );//NO I18N//NO I18N
		}

		// Assumes the form always holds a non-null Integer here; a null value makes the unboxing
		// throw.
		int failureThreshold = ((Integer) ruleBean.get("failureThreshold")).intValue();//NO I18N
		// A missing or zero interval is stored as -1. The modify branch shows no interval for
		// either -1 or 0.
		long thresholdTime = (ruleBean.get("thresholdTime") != null && ((Long)ruleBean.get("thresholdTime")).longValue() != 0) ? ( (Long)ruleBean.get("thresholdTime") ).longValue() : -1;//NO I18N

		ruleObj.setFailureThreshold(failureThreshold);
		ruleObj.setThresholdInterval(thresholdTime);

		if( (temp = (String)ruleBean.get("logFile")) == null) { //NO I18N
			request.setAttribute("success", NmsUtil.GetString("webclient.admin.eventlog.modify.nolog"));
			return true;
		}
		temp = temp.trim();
		updateEventType(ruleObj, ruleBean, temp);

		if(operation.equals("add")) {
			// -1 from addRule means the insert failed. The form is shown again and nothing is
			// notified or cached.
			int id = EventLogDBUtil.getInstance().addRule(ruleObj);
			if(id == -1) {
				return false;
			}
			ruleObj.setRuleID(id);
			Vector v = new Vector();
			v.addElement(id+"");
			// The new id is passed as a string, one element per rule, to the notification handler.
			// The criteria rules are then refreshed.
			NotificationHandler.getInstance().insertEventLogRules(v);
			CriteriaUtil.getInstance().updateRules();
			request.setAttribute("success", NmsUtil.GetString("webclient.admin.eventlog.add.success"));

			String logName = (String)ruleBean.get("name");
			String moduleName = "Event Log Rule";//NO I18N
			String operationName = "Add Event Log Rule";//NO I18N
			String userName = (String)request.getSession().getAttribute("userName");
			Long moId = null;

			String messageKey = logName+":"+NmsUtil.GetString("webclient.admin.eventlog.add.success");
		}//else : not 'add'

		else if(operation.equals("modify")) {
			EventLogDBUtil.getInstance().updateRule(ruleObj);
			request.setAttribute("success", NmsUtil.GetString("webclient.admin.eventlog.modify.success"));
		}
		// Both add and modify refresh the parser cache, keyed by the trimmed log file name.
		EventLogParser.getInstance().addToCache(ruleObj, temp);//NO I18N
		return true;
	}

	/**
	 * Each selected type adds a fixed weight (security: audit success 1, audit failure 2; other
	 * logs: error 7, warning 11, information 5, critical 24), and the sum is stored as the event
	 * type. getSelectedList decodes the same sums, so the weights and its case labels must change
	 * together. Example: error plus warning gives 7 + 11 = 18.
	 */
	private void updateEventType(EventLogRule ruleObj, EventLogRuleBean ruleBean, String logFileName) {
		String selEventType[] = (String [])ruleBean.get("selEventType");//NO I18N
		int length;
		// No selection is stored as 0, which getSelectedList reads back as an empty selection.
		if( (selEventType == null) || ( (length = selEventType.length) == 0) ) {
			ruleObj.setEventType(0);
			return;
		}

		int toRet = 0;
		if(logFileName.equals("security")) {//No I18N //security
			// Strings that match no known type add nothing. A type listed twice is counted twice,
			// and that sum then matches no case in getSelectedList.
			for(int i=0; i< length; i++) {
				if(selEventType[i].equals("audit success")) {//NO I18N
					toRet += 1;
				}
				else if(selEventType[i].equals("audit failure")) {//NO I18N
					toRet += 2;
				}
			}//for
		}//if : Security Log
		else {
			for(int i=0; i< length; i++) {
				if(selEventType[i].equals("error")) {//NO I18N
					toRet += 7;
				}
				else if(selEventType[i].equals("warning")) {//NO I18N
					toRet += 11;
				}
				else if(selEventType[i].equals("information")) {//NO I18N
					toRet += 5;
				}
				else if(selEventType[i].equals("critical")) {//NO I18N
					toRet += 24;
				}
			}//for
		}//else : non-security log
		ruleObj.setEventType( toRet );
	}
}
