/*
 * Serves the screen that moves graphs out of the "Unknown" standard and into vendors. With
 * method=Update it reassigns one graph and answers with an XML document. Otherwise it loads all
 * vendor details and the Unknown standard's graphs, then forwards to the success page.
 */
package com.adventnet.me.opmanager.webclient.admin.customgraph;

import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class FetchStandardGraphAction extends Action{

  
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{


        response.setContentType("text/xml;charset=UTF-8");
        DynaValidatorForm stdForm = (DynaValidatorForm)form;
        Vector deviceVector = new Vector();
        String methodName = request.getParameter("method");


	// Order matters here: the vendor mapping is added and the standard record deleted before the
	// count below, so stdGraphCount reflects the graph just moved.
	if(methodName != null && methodName.equals("Update"))
	{
		Long vendorId = com.adventnet.me.opmanager.server.util.GraphInfoDBUtil.getInstance().getVendorID(request.getParameter("vendorName"));
		com.adventnet.me.opmanager.server.util.GraphInfoDBUtil.getInstance().addVendorGraphMap(vendorId,new Long(request.getParameter("graphId")));
		com.adventnet.me.opmanager.server.util.GraphInfoDBUtil.getInstance().deleteStandardGraph(new Long(request.getParameter("graphId")));
		System.err.println("In new class...........");
		// The moved graph's description is set to "Custom Monitor".
		com.adventnet.me.opmanager.server.util.GraphInfoDBUtil.getInstance().updateVendorGraphDesc(new Long(request.getParameter("graphId")),"Custom Monitor");
		java.io.PrintWriter out = response.getWriter();
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		out.println("<response>");
		out.println("<graphid>"+request.getParameter("graphId")+"</graphid>");
		out.println("<statusmessage>"+"The vendor name is updated for the monitor successfully.</statusmessage>");
		Long stdId = com.adventnet.me.opmanager.server.util.GraphInfoDBUtil.getInstance().getStandardID("Unknown");
		int count = com.adventnet.me.opmanager.server.util.GraphInfoDBUtil.getInstance().getStandardGraphs(stdId).size();
		out.println("<stdGraphCount>"+count+"</stdGraphCount>");
		out.println("</response>");
		out.flush();
		// Returning null tells Struts the response is complete, since the XML was written
		// directly.
		return null;
	}

	Long stdId = com.adventnet.me.opmanager.server.util.GraphInfoDBUtil.getInstance().getStandardID("Unknown");
	ArrayList aList2 = new ArrayList();
	// The graph list is wrapped as the single element of aList2.
	aList2.add(com.adventnet.me.opmanager.server.util.GraphInfoDBUtil.getInstance().getStandardGraphs(stdId));
	stdForm.set("vendors",com.adventnet.me.opmanager.server.util.GraphInfoDBUtil.getInstance().getAllVendorDetails());

	request.setAttribute("vendorList",com.adventnet.me.opmanager.server.util.GraphInfoDBUtil.getInstance().getAllVendorDetails());
	request.setAttribute("standardGraphs",aList2);
        return (mapping.findForward("success"));
    }

}
