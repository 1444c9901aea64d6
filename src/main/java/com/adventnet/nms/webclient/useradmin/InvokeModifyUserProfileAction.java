/*
 * Struts action that picks one of three paths from request parameters: an "updateTwitterId"
 * operation that writes a short XML reply itself, a form submit that applies a user's password,
 * role, business views and contact details and pushes them to any installed companion products,
 * and otherwise a load path that fills the form and request attributes for the profile page.
 * Editing another user needs the "ChangeUsersPassword" privilege. The normalize helper compares
 * submitted views with stored ones to drive group changes. The submit and user-not-found paths
 * write an audit entry built from thread-local request data and then clear it.
 */
package com.adventnet.nms.webclient.useradmin;

import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.me.opmanager.server.util.UserContactInfoUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.security.authorization.AuthorizationAdmin;
import com.calvodex.opmanager.server.adauthentication.WinDomainDiscoveryUtil;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * <p>
 * This Action class shows and updates the profile of an
 * existing user.
 *
 * */


public class InvokeModifyUserProfileAction extends Action{

	/**
	 * Returns null when the reply was written directly, "list" after a submit (success or
	 * refused), "messagePage" on errors, and "modifyUserProfile" when the profile form is ready to
	 * show.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
					throws Exception{

		// Maps audit keys to operation ids; only "webclient.audit.modifyuser" is looked up, for
		// both audit entries below.
		HashMap auditOperations = OpManagerServerUtil.getAllAuditOperations();
		Properties auditProps = new Properties();
		// Holds the requesting user's "userName" and "clientAddress" for the audit records;
		// OpmThreadLocal.remove() clears it after each audit attempt.
		HashMap auditMap  =(HashMap)OpmThreadLocal.get();


		String operation = request.getParameter("operation");

		if (operation != null && operation.equals("updateTwitterId")) {
			String message = null;
			String twitterUserId = request.getParameter("twitterId");
			String opmUser = request.getParameter("user");
			String domainName = request.getParameter("domainName");

			String sessionUser = (String) request.getSession().getAttribute("userName");
			String sessionDomain = (String) request.getSession().getAttribute("domainName");
			// An empty or missing id is rejected before any privilege check or store call.
			if (twitterUserId == null || twitterUserId.equals("")) {
				message = NmsUtil.GetString("webclient.admin.notification.update.twitterid.notValid");
			} else if ((opmUser == null || !opmUser.equals(sessionUser)) && !com.adventnet.nms.util.GenericUtility.isAuthorized(sessionUser, sessionDomain, "ChangeUsersPassword")) {
				message = NmsUtil.GetString("webclient.general.noprivilege");
			} else {
				// The boolean from the store call selects the success or failure message key.
				boolean result = UserContactInfoUtil.getInstance().updateTwitterId(opmUser, domainName, twitterUserId);
				if (!result) {
					message = NmsUtil.GetString("webclient.admin.notification.update.twitterid.add.failure");
				} else {
					message = NmsUtil.GetString("webclient.admin.notification.update.twitterid.add.success");
				}
			}
			// The message is placed inside the element as it stands; returning null tells Struts
			// the response is complete, so no forward follows.
			response.setContentType("text/xml;charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			out.println("<message>" + message + "</message>");
			out.println("</response>");
			out.flush();
			return null;
		} else {
			String currentUser = (String) request.getSession().getAttribute("userName");
			String currentDomainName = (String) request.getSession().getAttribute("domainName");

			// The same form bean serves both the submit path, which reads it, and the load path,
			// which fills it.
			DynaValidatorForm modifyProfileForm = (DynaValidatorForm)form;
			UserConfigAPI userConfig = (UserConfigAPI) NmsUtil.getAPI("UserConfigAPI");
			//If the submit button is pressed
			if(request.getParameter("Submit")!=null){

				ActionMessages actionMsg = new ActionMessages();

				String username  = (String)modifyProfileForm.get("userName");
				boolean mayChangeUsers = com.adventnet.nms.util.GenericUtility.isAuthorized(currentUser, currentDomainName, "ChangeUsersPassword");
				// The target user comes from the form, so this check guards every change below
				// against editing someone else without the privilege.
				if(!username.equals(currentUser) && !mayChangeUsers){
					ActionMessage messageKey =
							new ActionMessage("webclient.general.noprivilege");
					actionMsg.add("modifymessage",messageKey);
					request.setAttribute("actionURL", "/admin/InvokeUserToModify.do");
					request.setAttribute("msgForUrl", NmsUtil.GetString("webclient.admin.messagepage.goback"));
					request.setAttribute("org.apache.struts.action.ACTION_MESSAGE", actionMsg);
					request.setAttribute("message", NmsUtil.GetString("webclient.general.noprivilege"));
					return mapping.findForward("list");
				}
				AuthorizationAdmin authAdmin = (AuthorizationAdmin)NmsUtil.getAPI("NmsAuthAdminAPI");

				String password = (String)modifyProfileForm.get("repassword");
				String domainName = (String)modifyProfileForm.get("domainName");
				String emailId = (String)modifyProfileForm.get("emailId");
				String phoneNo = (String)modifyProfileForm.get("phoneNo");
				String mobileNo = (String)modifyProfileForm.get("mobileNo");
				String smsId = (String)modifyProfileForm.get("smsId");
				String twitterId = (String)modifyProfileForm.get("twitterId");
				String selectedGroup = (String)modifyProfileForm.get("existingGroup");

				String allDevices = (String)modifyProfileForm.get("allDevices");
				// Domain falls back from the form field to the "selectedDomainName" parameter and
				// then to the literal "NULL"; for example an empty field with no parameter gives
				// "NULL".
				domainName = (domainName != null && !"".equals(domainName))?domainName:request.getParameter("selectedDomainName");
				domainName = (domainName != null && !"".equals(domainName))?domainName:"NULL";
				//only a user with the privilege makes a user an administrator, here and in the integrated products
				if ("Administrators".equals(selectedGroup) && !mayChangeUsers && !userConfig.getAllGroupNames(username,domainName).contains("Administrators")) {
					selectedGroup = "Operators";
				}
				String selectedUserId = request.getParameter("selectedUserId");
				// Long.parseLong throws on a non-numeric id; the domain change applies only to the
				// requester's own id or when the requester holds the privilege.
				if (selectedUserId != null && (Long.parseLong(selectedUserId) == userConfig.getUserIdForUserName(currentUser, currentDomainName) || mayChangeUsers)) {
					WinDomainDiscoveryUtil.getInstance().updateDomainForUser(Long.parseLong(selectedUserId), domainName);
				}
				// Each installed companion product is sent the new role and email before the local
				// password and group changes are made.
				if(com.adventnet.ncm.NCMRequestUtil.isNCMInstalled()) {
					String ticket = com.adventnet.ncm.NCMAuthUtil.getInstance().getTicket(request.getSession().getId());
					Properties prop = new Properties();
					prop.setProperty("userName", OpManagerUtil.getInstance().getUserNameWithDomainName(username, domainName));
                                        prop.setProperty("roles", selectedGroup);
                                        prop.setProperty("emailId", emailId);
                                        prop.setProperty("ticket", ticket);
                                        com.adventnet.ncm.NCMRequestUtil.updateUserCredentials(prop);
				}
				// Only sent when "all devices" is chosen (case-insensitive); the role becomes
				// "ADMIN" for Administrators and "USERS" for anything else.
				if(com.adventnet.me.appmanager.AppManagerAuthUtil.isAppManagerInstalled()&& allDevices.equalsIgnoreCase("all")){
					Properties prop = new Properties();
					prop.setProperty("role",selectedGroup.equalsIgnoreCase("Administrators")?"ADMIN":"USERS");
					prop.setProperty("username", username);
					prop.setProperty("mailid", emailId);
					com.adventnet.me.appmanager.AppManagerRequestUtil.addModifyUserDetails(prop,true);
				}
				if(com.adventnet.oputils.OpUtilsAuthUtil.isOpUtilsInstalled()){
					String ticket = com.adventnet.oputils.OpUtilsAuthUtil.getInstance().getTicket(request.getSession().getId());
					Properties prop = new Properties();
					prop.setProperty("roles", selectedGroup);
					prop.setProperty("userName", OpManagerUtil.getInstance().getUserNameWithDomainName(username, domainName));
					prop.setProperty("mailId",emailId);
					prop.setProperty("landLine",phoneNo);
					prop.setProperty("mobileNo",mobileNo);
					prop.setProperty("ticket", ticket);
					com.adventnet.oputils.OpUtilsRequestUtil.addModifyUser(prop);
				}
				//Let us now handle the ELA component here - for Admin user(s) & Operator user(s)
				com.adventnet.me.opmanager.ela.EventLogDetails eventLogDetails = com.adventnet.me.opmanager.ela.EventLogDetails.getInstance();
				// The event log component must be both installed and active; any group other than
				// Administrators is sent as "Operators".
				if((eventLogDetails.isEventLogInstalled()) && (eventLogDetails.isEventLogActive())){
				     Properties prop = new Properties();
				     prop.setProperty("userName", OpManagerUtil.getInstance().getUserNameWithDomainName(username, domainName));
				     prop.setProperty("userCategory", selectedGroup.equalsIgnoreCase("Administrators")?"Administrators":"Operators");
			             prop.setProperty("email", emailId);
				     com.adventnet.me.opmanager.ela.OpManELACommandGen.getInstance().addUserAndIpGroups(prop);
				}

				//change the password only if a new one was entered
				if(!password.trim().equals(""))
					authAdmin.changePassword(username, domainName, password);

				// bvlen records the stored view count before normalize shrinks existingViews, so
				// the later comparison can tell whether any stored view was kept.
				String[] updatedViews = (String[])modifyProfileForm.get("existingViews");
				Vector existingViews = OpManagerWebClientUtil.getInstance().getBusinessViews(username,domainName);
				int bvlen =  existingViews.size();
				Vector existGroups = userConfig.getAllGroupNames(username,domainName);

				Vector addedViews  =new Vector();
				// View sync runs when "selected" devices is chosen or the user already belongs to
				// Customers; otherwise the view groups stay as they are.
				if(allDevices.equals("selected")||existGroups.contains("Customers")){
					//normalization
					normalize(existingViews, updatedViews,addedViews);
					//add to the addedViews
					if(addedViews.size() > 0 ){
						//no earlier view is kept, so the user also joins the Customers group
						if(existingViews.size() == 0)
							addedViews.add("Customers");
						// Example: no stored views and submitted [A] gives addedViews [A,
						// Customers], so the user joins the view and the Customers group together.
						authAdmin.assignUserToGroup(username,domainName,addedViews);
					}

					//now for the remaining items in the existing Views.
					if (existingViews.size() > 0 ){

						// When nothing is added and no stored view was kept, the user loses every
						// view, so Customers is removed too; stored [A] with none submitted
						// removes [A, Customers].
						if (addedViews.size() == 0 && existingViews.size() == bvlen)
							existingViews.add("Customers");
						authAdmin.removeUserFromGroup(username,domainName,existingViews);
					}
				}



				// existGroups was read before the view changes, so this compares the chosen role
				// with membership as it stood at the start of the submit.
				Vector groupVec = new Vector();
				groupVec.add("Administrators");
				if (selectedGroup.equals("Administrators") && !existGroups.contains("Administrators")) {
					authAdmin.assignUserToGroup(username,domainName,groupVec);
				}else if (selectedGroup.equals("Operators") && existGroups.contains("Administrators")) {
					authAdmin.removeUserFromGroup(username,domainName,groupVec);
				}
				// Refreshes the cached user details after the group changes above.
				WinDomainDiscoveryUtil.getInstance().updateUserDetailsInMemory();
				//Now update the user Contact Info..
				Properties contactProps = new Properties();
				contactProps.setProperty("emailId",emailId);
				contactProps.setProperty("phoneNo",phoneNo);
				contactProps.setProperty("mobileNo",mobileNo);
				contactProps.setProperty("smsId",smsId);
				contactProps.setProperty("twitterId",twitterId);

				UserContactInfoUtil uCIUtil = UserContactInfoUtil.getInstance();
				// Contact fields are saved as submitted, including empty values.
				uCIUtil.modifyLoginDetails(username,domainName,contactProps);
				ActionMessage messageKey =
						new ActionMessage("webclient.admin.modifyuserprofile.succes");
				Object[] args = {username,selectedGroup};
				// Description is formatted with the username and the final role, which may be the
				// downgraded "Operators".
				auditProps.put("DESCRIPTION",MessageFormat.format(NmsUtil.GetString("webclient.audit.modifyuserprofile.succes"), args));
				auditProps.put("LEVEL",3);
				// A failure while building or writing the audit entry is printed but does not stop
				// the success forward; finally clears the thread-local either way.
				try{
					auditProps.put("OPERATIONID",auditOperations.get("webclient.audit.modifyuser")+"");
					auditProps.put("TIME",System.currentTimeMillis()+"");
					auditProps.put("USERNAME", auditMap.get("userName"));
					auditProps.put("CLIENTADDRESS", auditMap.get("clientAddress"));
					auditProps.put("MOID", -1);
					AuditUtil.getInstance().auditEntry(auditProps);
				}catch(Exception e){
					e.printStackTrace();
				}
				finally{
					OpmThreadLocal.remove();
				}

				actionMsg.add("modifymessage",messageKey);
				// The message page links back to the user list through "actionURL" with the "go
				// back" label.
				request.setAttribute("actionURL", "/admin/InvokeUserToModify.do");
				request.setAttribute("msgForUrl", NmsUtil.GetString("webclient.admin.messagepage.goback"));
				request.setAttribute("org.apache.struts.action.ACTION_MESSAGE", actionMsg);
				request.setAttribute("succMessage", MessageFormat.format(NmsUtil.GetString("webclient.admin.modifyuserprofile.succesMessage"),username));
				return mapping.findForward("list");
			}

			ActionMessages actionMsg = new ActionMessages();
			// The load path stops with an error page when the user configuration API is
			// unavailable.
			if (userConfig == null) {
				ActionMessage messageKey =
						new ActionMessage("webclient.admin.adduser.error");
				actionMsg.add("message",messageKey);
				request.setAttribute("org.apache.struts.action.ACTION_MESSAGE", actionMsg);
				return mapping.findForward("messagePage");
			}

			boolean userPresent = false;

			String username = request.getParameter("selectedUserName");
			String domainName = request.getParameter("domainName");
			String currentDomain = (String) request.getSession().getAttribute("domainName");
			request.setAttribute("currentUser", currentUser);
			request.setAttribute("currentUserDomain", currentDomain);
			// The id and domain are stored as request attributes under the same names the submit
			// path later reads as request parameters.
			long selectedUserId = (userConfig.getUserIdForUserName(username, domainName));
			// Concatenating with "" turns a null domain into the string "null".
			request.setAttribute("selectedDomainName", domainName+"");
			request.setAttribute("selectedUserId", selectedUserId+"");
			boolean isAutoLoginUser = WinDomainDiscoveryUtil.getInstance().isAutoLoginUser(selectedUserId);
			if (isAutoLoginUser) {
				request.setAttribute("isAutoLoginUser", "true");
			} else {
				request.setAttribute("isAutoLoginUser", "false");
			}
			DataObject domainList = WinDomainDiscoveryUtil.getInstance().getAllDomainsInfo();
			request.setAttribute("domainList", domainList);
			Vector existingGroups = userConfig.getAllGroups();
			Vector existGroups = userConfig.getAllGroupNames(username,domainName);
			// Only two roles are shown: Administrators when the user is a member, otherwise
			// Operators, whatever other groups the user has.
			String existingGroup = "Operators";

			if (existGroups.contains("Administrators")) {
				existingGroup = "Administrators";
			}

			modifyProfileForm.set("existingGroup", existingGroup);

			// The user counts as present when they belong to at least one group; the loop stops at
			// the first match.
			for (Enumeration e = existingGroups.elements(); e.hasMoreElements();) {
				String group = (String) e.nextElement();
				if(userConfig.isUserNamePresent(group, username,domainName)){
					userPresent = true;
					break;
				}
			}
			if (userPresent) {
				modifyProfileForm.set("userName", username);
				Properties allBVs = OpManagerWebClientUtil.getInstance().getAllBusinessViewList();
				if (allBVs != null)
					request.setAttribute("AllBusinessViews",allBVs);
				// Current views are preselected only for customer logins, and only when the full
				// view list could be loaded.
				if (OpManagerWebClientUtil.getInstance().isCustomerLogin(username,domainName)){
					Vector presentGroups = OpManagerWebClientUtil.getInstance().getBusinessViews(username,domainName);
					if(allBVs != null && presentGroups != null)
						modifyProfileForm.set("existingViews",convertToStringArr(presentGroups));
				}
				String showAll = "all";
				// Members of Customers see "selected" devices; everyone else sees "all".
				if(existGroups.contains("Customers"))
					showAll = "selected";

                        UserContactInfoUtil util = UserContactInfoUtil.getInstance();
                        Properties contactProps = util.getLoginContactDetails(username,domainName);
                        request.setAttribute("contactDetailsProps",contactProps);
                        request.setAttribute("domainName",domainName);
                        request.setAttribute("selectedUserName",username);
                        modifyProfileForm.set("allDevices",showAll);
				return mapping.findForward("modifyUserProfile");
			}
			// Reached when the user belongs to no group; this audit entry has level 1.
			ActionMessage messageKey =
					new ActionMessage("webclient.admin.modifyuserprofile.usernotpresent");
			Object[] args = {username};
			auditProps.put("DESCRIPTION",MessageFormat.format(NmsUtil.GetString("webclient.audit.modifyuserprofile.usernotpresent"), args));
			auditProps.put("LEVEL",1);
			try{
				auditProps.put("OPERATIONID",auditOperations.get("webclient.audit.modifyuser")+"");
				auditProps.put("TIME",System.currentTimeMillis()+"");
				auditProps.put("USERNAME", auditMap.get("userName"));
				auditProps.put("CLIENTADDRESS", auditMap.get("clientAddress"));
				auditProps.put("MOID", -1);

			}catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
				// The entry is written in finally, so it is attempted even if filling the
				// properties failed.
				AuditUtil.getInstance().auditEntry(auditProps);
				OpmThreadLocal.remove();
			}
			actionMsg.add("message",messageKey);
			request.setAttribute("org.apache.struts.action.ACTION_MESSAGE", actionMsg);
			return mapping.findForward("messagePage");
		}
	}

	/**
	 * Copies the vector into an array in the same order; a non-String element throws
	 * ClassCastException.
	 */
	private String[] convertToStringArr(Vector list){
		int size = list.size();
		String toRet[] = new String[size];
		for(int i=0;i<size;i++)
			toRet[i] = (String)list.elementAt(i);
		return toRet;
	}


	// Drops views that are kept from existingViews and collects the new ones into addedViews.
	private void normalize(Vector existingViews,String[] updatedViews,Vector addedViews){
		// Example: stored [A, B] and submitted [B, C] leave existingViews [A] to remove and
		// addedViews [C] to assign. A view listed twice that was stored is removed once and then
		// added as new; a new view listed twice is added twice.
		for(int i=0;i<updatedViews.length;i++){
			String view = updatedViews[i];
			if(existingViews.contains(view)){
				existingViews.removeElement(view);
			}else{
				addedViews.addElement(view);
			}
		}
	}
}
