/*
 * Struts action that refreshes NetFlow router data through OpManCommandGen, first fetching all
 * routers and then updating values from the request. It always forwards to "admin". It reports the
 * outcome as a request attribute: "success" with a localized message, or "failure" with fixed
 * text.
 */
package com.adventnet.me.opmanager.webclient.admin.netflow;

import com.adventnet.me.opmanager.npm.OpManCommandGen;
import com.adventnet.nms.util.NmsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SyncNetflowDetails extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("charset=UTF-8");
		try{
		System.out.println("sync netflow details ACTION CLASS ???????????? ");
		OpManCommandGen.getInstance().getAllNetFlowRouters();
		// If getAllNetFlowRouters throws, this update is skipped and the failure attribute is set
		// instead.
		OpManCommandGen.getInstance().updateAllOpMValues(request, response);
		request.setAttribute("success", NmsUtil.GetString("webclient.admin.netflow.sync.done"));
		}catch(Exception e){
			request.setAttribute("failure", "netflow sync not done");
			e.printStackTrace();
		}
		return mapping.findForward("admin");
	}
}
