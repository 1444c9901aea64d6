/*
 * Sends the user to the event log license page when the event log component is active. It passes
 * that component's protocol and port, and this server's host name, as request attributes for the
 * page. It also sets a cookie marking the call as coming from this application.
 */
package com.adventnet.me.opmanager.webclient.admin.eventlog;

import com.adventnet.me.eventlog.ELAAuthUtil;
import com.adventnet.me.opmanager.ela.EventLogDetails;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LicenseManage extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
        // Stays "failure" unless the event log is active and selectedNode is given. The failure
        // paths also set a "failure" attribute.
        String mapStr = "failure";
        try {
            if (EventLogDetails.getInstance().isEventLogActive()) {
                // The cookie is set before selectedNode is read, so it stays set even when the
                // next lines fail.
                ELAAuthUtil.getInstance().setCookie(request,response,"callFromOpman","true");
                String selectedNode = request.getParameter("selectedNode");
                // A missing selectedNode throws here, before mapStr changes. The catch then sets
                // "failure" and the forward stays "failure".
                selectedNode = selectedNode.trim();
                mapStr = "elalicense";
                Properties p = EventLogDetails.getInstance().getEventLogDetails();
                request.setAttribute("PROTOCOL",p.getProperty("PROTOCOL"));
                // The host is the name this request was addressed to, not a value from the event
                // log details.
                request.setAttribute("HOST",request.getServerName());
                request.setAttribute("PORT",p.getProperty("PORT"));
                if (selectedNode.equals("LicenseManage")) {
                    mapStr = "elalicense";
                }
            } else {
                request.setAttribute("failure",NmsUtil.GetString("webclient.admin.eventlog.runStauts"));
            }
        } catch (Exception ex) {
            request.setAttribute("failure",NmsUtil.GetString("webclient.admin.eventlog.runStauts"));
            ex.printStackTrace();
        }
        return mapping.findForward(mapStr);
    }
}
