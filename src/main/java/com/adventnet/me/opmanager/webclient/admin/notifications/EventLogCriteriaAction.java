/*
 * Shows the event log rules held in the CriteriaBean form by copying allEventLogRules into a
 * request attribute and forwarding to showRules. A success message is added when a save parameter
 * is present.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.nms.util.NmsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EventLogCriteriaAction extends Action {

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		CriteriaBean notifForm = (CriteriaBean) form;
		if(request.getParameter("save")!=null){
			request.setAttribute("success",NmsUtil.GetString("webclient.admin.notifprofiles.rulelist.update.success"));
		}
		request.setAttribute("allEventLogRules" , notifForm.get("allEventLogRules"));
		return (mapping.findForward("showRules"));
	}
}
