/*
 * Asks OpManELACommandGen to push all current values to the event log component and reports the
 * result as a "success" or "failure" request attribute. It always forwards to "admin".
 */
package com.adventnet.me.opmanager.webclient.admin.eventlog;

import com.adventnet.me.opmanager.ela.OpManELACommandGen;
import com.adventnet.nms.util.NmsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SyncEventLogDetails extends Action {
    
    public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        response.setContentType("charset=UTF-8");
        try{
            // The request and response are handed on as they are, so the update may read
            // parameters or write to the response itself.
            OpManELACommandGen.getInstance().updateAllOpMValues(request,response);
            request.setAttribute("success",NmsUtil.GetString("webclient.admin.eventlog.sync.done"));
        }catch(Exception ex){
            // Any exception from the update is caught here, so the caller sees only the failure
            // attribute. The forward is the same either way.
            request.setAttribute("failure",NmsUtil.GetString("webclient.admin.eventlog.sync.notdone"));
            ex.printStackTrace();
        }
        return mapping.findForward("admin");
    } 
}
