/*
 * Struts DispatchAction that starts the service desk CMDB plugin and chooses which CMDB page to
 * show. Most routing depends on static flags in SdeskConstants that persist between requests:
 * isProcessStarted sends users to the loading page, and isSDPPluginPresent and the server status
 * decide between the config page and the plugin page with its server URL. startCMDBPlugin and
 * loadingModules both fall through to cmdbPageRequest with view ALL_ASSET, and loadingModules
 * answers polls with plain text while loading.
 */
package com.adventnet.me.opmanager.webclient.admin.rss.servicedesk;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.servicedesk.CMDBProcessTask;
import com.adventnet.servicedesk.CMDBUtil;
import com.adventnet.servicedesk.SdeskConstants;

import java.io.PrintWriter;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class CMDBConfigAction extends DispatchAction{
	public ActionForward startCMDBPlugin(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		CMDBProcessTask proTask = CMDBProcessTask.getInstance();
		// The plugin is stopped and isProcessStarted cleared before starting, so cmdbPageRequest
		// forwards to cmdbLoading unless the flag has been set true again by then.
		proTask.stopCMDBPlugin();
		SdeskConstants.isProcessStarted = false;
		boolean status = proTask.initiateCMDBPlugin();
		
		if(status){
			request.setAttribute("view", "ALL_ASSET");
			return cmdbPageRequest(mapping, form, request, response);
		}
		else{
			return mapping.findForward("showCMDBConfig");
		}
	}
	public ActionForward cmdbPageRequest(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		String page_view = getPageView(request);
		
		// Without the plugin the page is forwarded with no url or ShowSDP attribute.
		if(SdeskConstants.isSDPPluginPresent){
			if(!SdeskConstants.isProcessStarted){
				return mapping.findForward("cmdbLoading");
			}
			
			String serverStatus = CMDBProcessTask.getInstance().checkCMDBProcessRunning();
			
			// A null status is treated the same as a server that is not running.
			if(serverStatus==null || !serverStatus.equals("ServiceDeskServerRunning")){
				return mapping.findForward("showCMDBConfig");
			}
			// The view name selects a path from URL_MAP, which CMDBUtil turns into a full server
			// URL.
			request.setAttribute("url", CMDBUtil.getServerUrl((String)SdeskConstants.URL_MAP.get(page_view)));
			request.setAttribute("ShowSDP", "true");
			checkAuthentication(request);
		}
		return mapping.findForward("cmdbPlugin");
	}
	private String getPageView(HttpServletRequest request){
		String page_view = request.getParameter("view");
		if(page_view == null){
			// The request parameter takes precedence; the attribute fallback is the ALL_ASSET
			// value set by startCMDBPlugin or loadingModules, and with neither present this throws
			// NullPointerException.
			page_view = request.getAttribute("view").toString();
		}
		request.setAttribute("view", page_view);
		return page_view;
	}
	private  void checkAuthentication(HttpServletRequest request){
		
		// The prefix check keeps an error that already begins with the "down" text from being
		// wrapped a second time by MessageFormat.
		if(SdeskConstants.isreqFail && SdeskConstants.errormsg != null && !SdeskConstants.errormsg.startsWith(NmsUtil.GetString("webclient.common.cmdb.down"))){
			request.setAttribute("failMessage",MessageFormat.format(NmsUtil.GetString("webclient.common.cmdb.down"),SdeskConstants.errormsg));
			request.setAttribute("logouturl", CMDBUtil.getServerUrl("/jsp/Logout.jsp"));
		}
	}
	
	
	public ActionForward showPortChangeInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		// The info parameter is required, since a missing one throws NullPointerException.
		// Returning null ends the request without a forward.
		if(request.getParameter("info").trim().equals("close")){
			SdeskConstants.isPortOccupied = false;
			request.getSession().setAttribute("isPortOcuupied", SdeskConstants.isPortOccupied);
		}
		return null;
	}
	public ActionForward loadingModules(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		// While loading, a poll gets the plain text "still loading" instead of a page.
		if(!SdeskConstants.isProcessStarted){
			response.setContentType("text/html");
			PrintWriter out = response.getWriter();
			out.println("still loading");
			out.flush();
			return null;
		}
		else{
			if("true".equals(request.getParameter("loading"))){
				request.setAttribute("view", "ALL_ASSET");
				return cmdbPageRequest(mapping, form, request, response);
			}
			
			return mapping.findForward("cmdbLoading");
		}
	}
	public ActionForward restartServer(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Only forwards to the config page; nothing is restarted here.
		return mapping.findForward("showCMDBConfig");
	}
}
