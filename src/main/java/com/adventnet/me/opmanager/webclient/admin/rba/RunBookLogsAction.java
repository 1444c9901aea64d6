/*
 * Struts dispatch action that serves the workflow log pages. Each log handler asks RunBookLogs to
 * load log data into the request, sets view flags as request attributes, and forwards to a log
 * view. showReports instead builds a redirect to the report generator, using a report ID that is
 * looked up once when the class is loaded.
 */
package com.adventnet.me.opmanager.webclient.admin.rba;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.opmanager.server.reports.DataNotFoundException;
import com.adventnet.me.opmanager.server.reports.RunBookLogs;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class RunBookLogsAction extends DispatchAction {
	/**
	 * Shared by every handler of this instance; the constructor creates it, so handlers never see
	 * it null.
	 */
	RunBookLogs rbLogs = null;

	public RunBookLogsAction() {
		rbLogs = new RunBookLogs();
	}

	public ActionForward getRecentLogs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			rbLogs.getRecentLogs(request, response);
		}
		catch (DataNotFoundException e) {
		}
		// This line is reached even when no logs were found, because the DataNotFoundException
		// above is dropped without a message. The flag marks the view as opened from the admin
		// area.
		request.setAttribute("fromAdmin", "true");
		String temp;
		
		// Only the exact value true selects the untiled print view; for example,
		// printerFriendly=TRUE or a missing parameter falls through to showLogs.
		if((temp=request.getParameter("printerFriendly"))!=null && temp.equals("true")){
			
			return mapping.findForward("showLogsNoTile");
		}
		return mapping.findForward("showLogs");
	}

	public ActionForward initAlarmLogs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			rbLogs.initAlarmLogs(request, response);
		}
		catch (DataNotFoundException e) {
			request.setAttribute("failMessage", e.getMessage());
		}
		// When the entity parameter resolves to a managed object ID, the view is narrowed to a
		// compact, device-specific alarm list; otherwise the full alarm log layout is used.
		if (OpManagerDBUtil.getInstance().getMoIDForEntity(request.getParameter("entity")) != null) {
			request.setAttribute("alarmSpecific", "true");
			request.setAttribute("compact", "true");
			request.setAttribute("deviceSpecific", "true");
		}

		return mapping.findForward("showLogsNoTile");
	}

	public ActionForward getAlarmLogs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			rbLogs.getAlarmLogs(request, response);
		}
		catch (DataNotFoundException e) {
			request.setAttribute("failMessage", e.getMessage());

		}
		// Copies the incoming flag as it is; if the parameter is absent, setting a null attribute
		// removes it under the servlet API.
		request.setAttribute("alarmSpecific", request.getParameter("alarmSpecific"));
		request.setAttribute("compact", "true");
		request.setAttribute("deviceSpecific", "true");
		return mapping.findForward("showLogsNoTile");
	}

	public ActionForward showReports(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws DataNotFoundException {
		// The report always opens with time fixed to twfourhours; a null rbReportID is appended as
		// the text null.
		StringBuffer urlBuf = new StringBuffer("/reports/GenerateReports.do?firstTime=true&time=twfourhours&reportID=");
		urlBuf.append(rbReportID);
		String temp;
		// Filters are appended only when present, and always in this order; for example,
		// rbLogRequestID=7 and logType=error give ...reportID=<id>&rbLogRequestID=7&logType=error.
		if ((temp = request.getParameter("rbLogRequestID")) != null) {
			urlBuf.append("&rbLogRequestID=").append(temp);
		}
		if ((temp = request.getParameter("deviceID")) != null) {
			urlBuf.append("&deviceID=").append(temp);
		}
		if ((temp = request.getParameter("wfID")) != null) {
			urlBuf.append("&wfID=").append(temp);
		}
		if ((temp = request.getParameter("triggerID")) != null) {
			urlBuf.append("&triggerID=").append(temp);
		}
		if ((temp = request.getParameter("logType")) != null) {
			urlBuf.append("&logType=").append(temp);
		}

		ActionForward forward = new ActionForward(urlBuf.toString());
		// A context-relative redirect makes the browser request this path under the web
		// application, so the report action runs in a new request that has none of these request
		// attributes.
		forward.setContextRelative(true);
		forward.setRedirect(true);
		return forward;
	}

	private static Object getRunBookReportID() {
		try {
			// Reads the ReportDefinition row whose NAME matches the report title and returns its
			// ID; on a DataAccessException the error is logged and null is returned.
			return DataAccess.get("ReportDefinition", new Criteria(new Column("ReportDefinition", "NAME"), "Workflow Logs", 0)).getRow("ReportDefinition").get("ID");
		}
		catch (DataAccessException dae) {
			OpManagerLogger.RBA_ERR.logException(dae, 1);
		}
		return null;
	}

	/**
	 * Evaluated once during class initialization, so a failed lookup leaves null for the life of
	 * the class.
	 */
	static Object rbReportID = getRunBookReportID();
}
