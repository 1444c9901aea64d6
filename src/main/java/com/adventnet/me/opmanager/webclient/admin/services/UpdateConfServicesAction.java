/*
 * Saves the chosen set of services for service configuration. It hands the assignedprofiles
 * selection to the server's RequestDispatcher as request 202, together with empty network delete,
 * add and range entries, and then forwards to a success page.
 */
package com.adventnet.me.opmanager.webclient.admin.services;

import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.nms.util.NmsUtil;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpdateConfServicesAction extends Action
{

    /**
     * The selection is copied into a Vector in submitted order, and an empty Vector is sent when
     * nothing is assigned. The same success text is set as both message and success, and the
     * success forward follows whatever the dispatcher returns.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession();
        Properties savedProps;
        savedProps = new Properties();
        String[] availableProfiles = request.getParameterValues("existingprofiles");
        String[] assignedProfiles = request.getParameterValues("assignedprofiles");
        boolean hasIt = false;

        boolean changed = false;
        Vector selectedServices = new Vector();
        if(assignedProfiles != null)
        	{
	        for(int i = 0; i < assignedProfiles.length; i++)
	            selectedServices.addElement(assignedProfiles[i]);
	    }

        Properties reqProps = new Properties();
        reqProps.put("SELECTED_SERVICES", selectedServices);
        reqProps.put("DELETE_NETWORKS", new Vector());
        reqProps.put("ADD_NETWORKS", new Properties());
        reqProps.put("ADD_NETWORK_RANGE", new Hashtable());
        int requestid = 202;
        RequestDispatcher req = RequestDispatcher.getInstance();
        reqProps = req.getResultForRequest(reqProps, requestid, 1);

			request.setAttribute("message", NmsUtil.GetString("webclient.topo.serviceconf.success"));
			request.setAttribute("success", NmsUtil.GetString("webclient.topo.serviceconf.success"));

        return mapping.findForward("success");
    }
}
