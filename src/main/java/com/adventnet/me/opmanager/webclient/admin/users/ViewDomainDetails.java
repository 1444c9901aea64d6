/*
 * Struts dispatch actions for the Windows domain list used in user authentication: list, discover,
 * add, edit, delete and two AJAX lookups. WinDomainDiscoveryUtil does the storage and discovery.
 * Add and edit first turn request parameters into a map with setRequestParamsMap. Page actions put
 * the refreshed domain list in "winDomains", set showPage to "Domains" and forward to
 * "userdomaindetails". The AJAX actions write straight to the response and return null, so Struts
 * does no forward.
 */
package com.adventnet.me.opmanager.webclient.admin.users;

import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.calvodex.opmanager.server.adauthentication.WinDomainDiscoveryUtil;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ViewDomainDetails extends DispatchAction {

	public ActionForward displayDomainCredentials(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A failure to load the domains is only printed, so the page still renders without a
		// "winDomains" attribute.
		try {
			List domainsList = WinDomainDiscoveryUtil.getInstance().getAllDomainsGroupInfo();
			request.setAttribute("winDomains",domainsList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    final String isAjax = request.getParameter("isAjax");
	    request.setAttribute("showPage","Domains");
	    final String forwardName = "true".equals(isAjax) ? "viewDomains" : "userdomaindetails";
	    setServerType(request);
        return mapping.findForward(forwardName);
	}

	public ActionForward addDomainDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map parameterMap = setRequestParamsMap(request);
		boolean status = WinDomainDiscoveryUtil.getInstance().addDomainDetails(parameterMap);
		if (status) {
			request.setAttribute("succMessage",NmsUtil.GetString("webclient.admin.windomains.addedNew"));
		} else {
			request.setAttribute("failMessage",NmsUtil.GetString("webclient.admin.windomains.failedNew"));
		}
		request.setAttribute("winDomains",WinDomainDiscoveryUtil.getInstance().getAllDomainsGroupInfo());
		request.setAttribute("domainList", WinDomainDiscoveryUtil.getInstance().getAllDomainsInfo());
		 request.setAttribute("showPage","Domains");
		 // With auth=adAuth the caller gets the plain text "success" or "failure" and no page. The
		 // attributes set above are not used in that case.
		 String auth=request.getParameter("auth"); 
		 if("adAuth".equals(auth)){
			 String statusMsg = status ? "success" : "failure";
			 PrintWriter out = response.getWriter();
			 out.println(statusMsg);
			 out.flush();
			 return null;
		 }
		 setServerType(request);
		 return mapping.findForward("userdomaindetails");
		 
	}
	public ActionForward editDomainDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map parameterMap = setRequestParamsMap(request);
		boolean status = WinDomainDiscoveryUtil.getInstance().editDomainDetails(parameterMap);
		if (status) {
			request.setAttribute("succMessage",NmsUtil.GetString("webclient.admin.windomains.edited"));
		} else {
			request.setAttribute("failMessage",NmsUtil.GetString("webclient.admin.windomains.failedEdit"));
		}
		request.setAttribute("winDomains",WinDomainDiscoveryUtil.getInstance().getAllDomainsGroupInfo());
		request.setAttribute("showPage","Domains");
		setServerType(request);
		return mapping.findForward("userdomaindetails");
	}
	
	 /**
	  * Fields are read in a fixed order. Any exception is printed and the map is returned with
	  * only the entries added before the error. For example, a missing domainController makes trim
	  * throw first, so the map is empty.
	  */
	 private Map setRequestParamsMap(HttpServletRequest request) {
		 Map parameterMap = new HashMap();
		 try {
			String domainName = request.getParameter("domainName");
			String domainController = request.getParameter("domainController");
			String autoLogin = request.getParameter("autoLogin");
			String sipenabled=request.getParameter("sipenabled");
			// An absent sipenabled defaults to "true". An explicit "false" is kept.
			if(sipenabled==null){
				sipenabled="true";
			}
			parameterMap.put("domainController",domainController.trim());
			parameterMap.put("domainName",domainName.trim());
			parameterMap.put("autoLogin",autoLogin);
			parameterMap.put("sipenabled",sipenabled);
			// Login-type fields are read only when autoLogin is exactly "true". allUsers must then
			// be an integer: 1 adds an integer "privilege" from accessLevel, and 2 adds two group
			// lists. Other values store just loginType.
			if ("true".equals(autoLogin)) {
				String allUsers = request.getParameter("allUsers");
				int allUsersInt = Integer.parseInt(allUsers);
				parameterMap.put("loginType", allUsersInt);
				if (allUsersInt == 1) {
					String privilege = request.getParameter("accessLevel");
					parameterMap.put("privilege", Integer.parseInt(privilege));
				} else if (allUsersInt == 2) {
					String readOnlyGroup = request.getParameter("readOnlyGroup");
					// Splits on LF or CRLF, so "Admins\r\nOps" gives ["Admins", "Ops"]. Blank
					// lines between names become empty entries.
					String[] readOnlyArray = readOnlyGroup.split("\\r?\\n");
					String fullControlGroup = request.getParameter("fullControlGroup");
					String[] fullCtrlArray = fullControlGroup.split("\\r?\\n");
					parameterMap.put("readOnlyList", Arrays.asList(readOnlyArray));
					parameterMap.put("fullCtrlList", Arrays.asList(fullCtrlArray));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		 OpManagerLogger.printLog(4,"parameterMap::::"+parameterMap);
		 return parameterMap;
	}
	public ActionForward isDomainNameExist(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String domainName = request.getParameter("domainName");
		// Although the type is XML, the body is just "true" or "false" followed by blank lines.
		response.setContentType("text/xml; charset=utf-8");
		PrintWriter out = response.getWriter();
		boolean isExists = WinDomainDiscoveryUtil.getInstance().isDomainExists(domainName);
		out.println(String.valueOf(isExists));
		out.println("\n\n");
		out.flush();
		return null;
	}
	public ActionForward getDomainDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String domainId = request.getParameter("domainId");
		// domainId must be numeric. A missing or non-numeric id throws from new Long and the
		// exception leaves this method.
		Map domainMap = WinDomainDiscoveryUtil.getInstance().getDomainDetails(new Long(domainId));
		OpManagerLogger.printLog(4,"domainMap::::"+domainMap);
		response.setContentType("text/xml; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		out.println("<response>");
		// Values are written as their toString text, so a missing key shows up as "null" inside
		// its element.
		out.println("<domainName>"+domainMap.get("domainName")+"</domainName>");
		out.println("<serverName>"+domainMap.get("serverName")+"</serverName>");
		out.println("<autoLogin>"+domainMap.get("autoLogin")+"</autoLogin>");
		out.println("<loginType>"+domainMap.get("loginType")+"</loginType>");
		out.println("<allUserPrivilege>"+domainMap.get("allUserPrivilege")+"</allUserPrivilege>");
		out.println("<readOnlyGroup>"+domainMap.get("readOnlyGroup")+"</readOnlyGroup>");
		out.println("<fullCtrlGroup>"+domainMap.get("fullCtrlGroup")+"</fullCtrlGroup>");
		out.println("</response>");
		out.println("\n\n");
		out.flush();
		return null;
	}

	public ActionForward scanAndStoreDomains(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The discovered DataObject is only logged. The page is rebuilt from
		// getAllDomainsGroupInfo afterwards.
		DataObject dObj  = WinDomainDiscoveryUtil.getInstance().discoverDomains();
		OpManagerLogger.printLog(4,"scanned dataobject::::"+dObj);
		request.setAttribute("winDomains",WinDomainDiscoveryUtil.getInstance().getAllDomainsGroupInfo());
		// This attribute holds the message key, not the resolved text that the other actions
		// store.
		request.setAttribute("message","webclient.admin.windomains.discoverycompleted");
		request.setAttribute("showPage","Domains");
		return mapping.findForward("userdomaindetails");
	}
	 public ActionForward deleteSingleDomain(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String domainName = request.getParameter("domainName");
		boolean deleteStatus = false;
		// With no domainName nothing is deleted and the failure message is shown.
		if(domainName != null){
			deleteStatus = WinDomainDiscoveryUtil.getInstance().deleteSingleDomain(domainName, request);
		}
		List domainDO = WinDomainDiscoveryUtil.getInstance().getAllDomainsGroupInfo();
		request.setAttribute("winDomains",domainDO);
		if(deleteStatus){
			request.setAttribute("succMessage",NmsUtil.GetString("webclient.admin.windomains.domaindeleted"));
		}
		else{
			request.setAttribute("failMessage",NmsUtil.GetString("webclient.admin.windomains.domaindeletedfail"));
		}
		request.setAttribute("showPage","Domains");
		setServerType(request);
		return mapping.findForward("userdomaindetails");
	}
	 /**
	  * Same rule as in the SSO action: "isWinServer" is set only on Windows and is otherwise left
	  * unset.
	  */
	 private void setServerType(HttpServletRequest request)throws Exception
	 {
	       if(OpManagerUtil.getInstance().isWinServer()){
	             request.setAttribute("isWinServer","true");
	       }
	 }
}
