/*
 * Struts action for the standards listing. "ShowGraphs" loads the graphs of one standard and
 * returns the "stdmonitorpage" forward at once. "AddStandard" creates a standard unless its name
 * is already taken. Every other path, including a missing operation, sets any status message and
 * the full standard list on the request and forwards to "success".
 */
package com.adventnet.me.opmanager.webclient.admin.customgraph;

import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StandardGraphDetailsAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
                String operation    = request.getParameter("operation");
                request.getParameter("category");
		String statusmessage = request.getParameter("statusmessage");
		String message = null;
                if (operation != null) {
			if (operation.equals("ShowGraphs")) {
				String stdid = request.getParameter("stdid");


				String stdname = request.getParameter("stdname");

                                // stdid must be numeric; a missing or non-numeric value makes
                                // Long.valueOf throw out of execute.
                                ArrayList graphList = GraphInfoDBUtil.getInstance().getStandardGraphs(Long.valueOf(stdid));
                                request.setAttribute("stdid", stdid);
				request.setAttribute("stdName",stdname);
				request.setAttribute("graphList", graphList);

                                return mapping.findForward("stdmonitorpage");
				}else if(operation.equals("AddStandard")){
                                String standardname  = request.getParameter("standardname");
				String descr = request.getParameter("description");
				// Without a description, the standard name is stored as the description.
				if ( descr == null ) descr =  standardname;
				// A non-null ID means the name is already present, so no insert is tried.
				Long stdID = GraphInfoDBUtil.getInstance().getStandardID(standardname);
				if (stdID != null) {
					message = "Standard - "+standardname+" already exists.";
				}else{
					try {
						GraphInfoDBUtil.getInstance().addNewStandard(standardname,descr);
						message = "Standard - "+standardname+" added successfully.";
					}catch(Exception epx) {
						epx.printStackTrace();
						message = "Problem in adding standard."+standardname;
					}
				}
				// The outcome message replaces any statusmessage request parameter.
				statusmessage = message;
			}
                }
                if(statusmessage != null){
			request.setAttribute("statusmessage",statusmessage);
		}
                // Loaded after any add, so a newly added standard appears in the list shown.
                ArrayList stdList = GraphInfoDBUtil.getInstance().getAllStandardDetails();
                request.setAttribute("standardList", stdList);
                return mapping.findForward("success");
        }

}
