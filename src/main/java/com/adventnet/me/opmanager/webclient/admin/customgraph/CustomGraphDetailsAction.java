/*
 * Lists the graphs of one monitor category for display, deleting a custom graph first when asked.
 * The category comes from the monitor parameter, then from a request attribute, and defaults to
 * "All". The graph properties are fetched from WebClientGraphUtil and placed in request
 * attributes.
 */
package com.adventnet.me.opmanager.webclient.admin.customgraph;

import com.adventnet.me.opmanager.server.util.CustomDataCollection;
import com.adventnet.me.opmanager.webclient.util.WebClientGraphUtil;
import com.adventnet.nms.util.NmsUtil;

import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CustomGraphDetailsAction extends Action{

    public ActionForward execute(ActionMapping mapping, ActionForm actionform, HttpServletRequest request, HttpServletResponse response) throws Exception{
        String[] headers = {"Graph Name","Edit"};
        String[] customHeaders = {"Graph Name","Edit","Delete"};
        String userName = (String) request.getSession().getAttribute("userName");
        // Deleting before the list is fetched keeps the removed graph out of the page rendered by
        // this request.
        if(request.getParameter("operation") !=null){
            deleteGraph(request);
        }
        String monitor = request.getParameter("monitor");
	if(monitor == null)
	{
		monitor = (String)request.getAttribute("monitor");
		if(monitor == null) monitor = "All";
	}
        Vector v = WebClientGraphUtil.getInstance().getGraphProps(monitor);
        request.setAttribute("graph",v);
        request.setAttribute("monitor",monitor);
	// Only the Custom category sets the right-panel key.
	if(monitor.equals("Custom")) request.setAttribute("rightPanelKey", "GraphsNTresholds");
        return (mapping.findForward("success"));
    }

    private void deleteGraph(HttpServletRequest request)
    {
	String operation = request.getParameter("operation");
	// Any operation value other than "delete" does nothing. The delete request needs only the
	// graph name, sent as a one-element Vector of Properties; displayName is used only in the
	// success message.
	if(operation != null && operation.equals("delete"))
	{
		String graphName = request.getParameter("graphName");
		String displayName = request.getParameter("displayName");

		Properties prop = new Properties();
		prop.setProperty("name",graphName);
		Vector v = new Vector();
		v.add(prop);
		com.adventnet.me.opmanager.server.util.CustomDataCollection.getInstance().deleteDataToPolls(v);
		request.setAttribute("success",MessageFormat.format(NmsUtil.GetString("webclient.admin.customgraphs.success1"),displayName));
	}
    }
}
