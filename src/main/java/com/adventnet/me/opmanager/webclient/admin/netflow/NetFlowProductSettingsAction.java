/*
 * Struts action that sets the OpManager call cookie and exposes the NetFlow server's protocol and
 * port, plus this request's server name, as request attributes. It then forwards to a settings
 * page chosen by the trimmed selectedNode parameter. Unrecognized names fall back to the "nfpsp"
 * forward.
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

public class NetFlowProductSettingsAction extends Action{
    public ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
        NPMAuthUtil.getInstance().setCookie(request, response, "callFromOpman", "true");
        String selectedNode =request.getParameter("selectedNode");
        // A request without selectedNode makes trim throw a NullPointerException out of execute.
        selectedNode = selectedNode.trim();
        String mapStr   ="nfpsp";
        Properties p    =null;
        p               = NetFlowDetails.getInstance().getNetFlowDetails();
        request.setAttribute("PROTOCOL",p.getProperty("PROTOCOL"));
        request.setAttribute("HOST"    ,request.getServerName());
        request.setAttribute("PORT"    ,p.getProperty("PORT"));
        // Matching is exact and case-sensitive after trimming: " IPGroupMapping " gives nfipgrp,
        // but "ipgroupmapping" falls back to nfpsp.
        if(selectedNode.equals("PortSettings"))
                mapStr="nfpsp";
        else if( selectedNode.equals("ApplicationQOSMapping"))
                mapStr="nfaps";
        else if( selectedNode.equals("IPGroupMapping"))
            mapStr="nfipgrp";
        return mapping.findForward(mapStr);
    }
}
