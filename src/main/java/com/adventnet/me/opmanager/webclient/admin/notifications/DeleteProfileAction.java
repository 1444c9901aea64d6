/*
 * Drives the page that removes devices from a notification profile's associations, keeping its
 * state in a DeleteProfileBean form across requests.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.server.util.NotificationHandler;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <code>DeleteProfileAction</code> extends <code>Action</code> that handles the 
 *  removal of Notification Profile associations.
 * @see com.adventnet.me.opmanager.webclient.admin.notifications.DeleteProfileBean
 */
public class DeleteProfileAction extends Action {
 public ActionForward execute(ActionMapping mapping, ActionForm form, 
	 HttpServletRequest request, HttpServletResponse response)
	 											throws Exception {
try {
	 com.adventnet.me.opmanager.webclient.admin.notifications.DeleteProfileBean bean=
							(com.adventnet.me.opmanager.webclient.admin.notifications.DeleteProfileBean)form;
	// Without the first parameter, the form is reset to its configured initial values, takes the
	// profile from selectedProfile if one is given, and reloads the profile options; later
	// requests keep the form state.
	if(request.getParameter("first")==null){
		bean.initialize(mapping);
		if(request.getParameter("selectedProfile")!=null){
			bean.set("selectedProfile",request.getParameter("selectedProfile"));
		}
		bean.init();
	}
	bean.checkKeys();
	if(request.getParameter("DeleteProfile")!=null){
		String selectedKey=(String)bean.get("selectedProfile");
		String[] devArr=(String[])(String[])bean.get("selectedListStr");
		// selectedKey must parse as a long. A parse or handler failure is caught below, printed,
		// and ends at the reload forward instead of report.
		Properties prop=NotificationHandler.getInstance().deleteAssociatedProfiles(devArr,Long.parseLong(selectedKey));
		request.setAttribute("message",prop);
		return (mapping.findForward("report"));
	}
	
} catch (Exception e) {
	e.printStackTrace();
}
	return (mapping.findForward("reload"));
 }
}
