/*
 * Struts action that marks the call as coming from OpManager with a cookie and exposes the NetFlow
 * server's protocol and port, plus this request's server name, as request attributes. It then
 * forwards to a page chosen by the trimmed selectedNode parameter. Any node name it does not
 * recognize uses the "nflicense" forward.
 */
package com.adventnet.me.opmanager.webclient.admin.netflow;

import com.adventnet.me.opmanager.npm.NetFlowDetails;
import com.adventnet.npm.NPMAuthUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LicenseManage extends Action{
    public ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
        NPMAuthUtil.getInstance().setCookie(request, response, "callFromOpman", "true");
        String selectedNode =request.getParameter("selectedNode");
        // A request without selectedNode makes trim throw a NullPointerException, which propagates
        // out of execute.
        selectedNode = selectedNode.trim();
        String mapStr   ="nflicense";
        Properties p    =null;
        p               = NetFlowDetails.getInstance().getNetFlowDetails();
        request.setAttribute("PROTOCOL",p.getProperty("PROTOCOL"));
        request.setAttribute("HOST"    ,request.getServerName());
        request.setAttribute("PORT"    ,p.getProperty("PORT"));
        if(selectedNode.equals("PortSettings"))
                mapStr="nfpsp";
        else if( selectedNode.equals("ApplicationQOSMapping"))
                mapStr="nfaps";
        else if( selectedNode.equals("IPGroupMapping"))
            mapStr="nfipgrp";
        // This check stands apart from the chain above and only sets the default again, so
        // "LicenseManagement" and any unmatched name both forward to nflicense.
        if(selectedNode.equals("LicenseManagement"))
            mapStr="nflicense";
        return mapping.findForward(mapStr);
    }
}
