/*
 * Handles the administrator's add-user request in two modes. With the "operation" parameter set to
 * "add", it only fills request attributes (a fixed group list, business views, domains and a
 * Windows flag) and forwards to the "addUser" form. With no "operation" parameter, it reads the
 * submitted DynaValidatorForm, creates the account through UserConfigAPI, stores contact details,
 * assigns secondary groups and passes the new user to each add-on that reports itself installed.
 * The audit Properties built along the way are written in the finally block of the creation
 * attempt, using the thread-local map read at the start, and that thread-local is then cleared.
 */
package com.adventnet.me.opmanager.webclient.admin.users;

import com.adventnet.me.appmanager.AppManagerAuthUtil;
import com.adventnet.me.appmanager.AppManagerRequestUtil;
import com.adventnet.me.opmanager.ela.EventLogDetails;
import com.adventnet.me.opmanager.ela.OpManELACommandGen;
import com.adventnet.me.opmanager.npm.NetFlowDetails;
import com.adventnet.me.opmanager.npm.OpManCommandGen;
import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.me.opmanager.server.util.TabUtil;
import com.adventnet.me.opmanager.server.util.UserContactInfoUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.ncm.NCMAuthUtil;
import com.adventnet.ncm.NCMRequestUtil;
import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.authentication.UserConfigException;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.oputils.OpUtilsAuthUtil;
import com.adventnet.oputils.OpUtilsRequestUtil;
import com.adventnet.persistence.DataObject;
import com.calvodex.opmanager.server.adauthentication.WinDomainDiscoveryUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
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

public class AddUserAction extends Action {

	int usersAllowed = 0;

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Read before anything else because the finally block below needs its "userName" and
		// "clientAddress" entries. When it is null, no audit entry is written at all.
		HashMap auditMap = (HashMap)OpmThreadLocal.get();
		Properties auditProps = new Properties();

		try {
			// Without an argument, getSession creates a session when none exists, so the later
			// getSession().getId() calls for the add-on tickets have a session to read.
			request.getSession();
			String operation = request.getParameter("operation");

			HashMap auditOperations = OpManagerServerUtil.getAllAuditOperations();
                        // Appending "" turns a missing operation id into the text "null", because
                        // Properties, being a Hashtable, throws NullPointerException on a null
                        // value.
                        auditProps.put("OPERATIONID",auditOperations.get("webclient.audit.adduser")+"");
                        auditProps.put("TIME",System.currentTimeMillis()+"");
                        auditProps.put("MOID",-1);
			if (operation != null) {
				// The match ignores case. Any other non-null value falls to the else branch and
				// returns null, so Struts forwards nowhere and the response is left as it is.
				if (operation.equalsIgnoreCase("add")) {
					Vector existingGroups = new Vector();
					existingGroups.addElement("Administrators");
					existingGroups.addElement("Operators");
					request.setAttribute("ExistingGroups", existingGroups);
					Properties allBVs = OpManagerWebClientUtil.getInstance().getAllBusinessViewList();
					if(allBVs!=null)
						request.setAttribute("AllBusinessViews", allBVs);
					DataObject domainList = WinDomainDiscoveryUtil.getInstance().getAllDomainsInfo();
					request.setAttribute("domainList", domainList);
					if (OpManagerUtil.getInstance().isWinServer()) {
						request.setAttribute("isWinServer", "true");
					}
					return mapping.findForward("addUser");
				} else {
					return null;
				}
			} else {
				// This is the form-submission path, taken only when the request has no "operation"
				// parameter at all.
				ActionMessages actionMsg = new ActionMessages();
				String messageKey = null;
				String findForward = "";
				UserConfigAPI userConfigApi = (UserConfigAPI) NmsUtil
						.getAPI("UserConfigAPI");

				DynaValidatorForm addUserForm = (DynaValidatorForm) form;
				Vector group = new Vector();
				String userGroup = "";

				// get the parameter from the request forwarded by the FormBean
				String username = (String) addUserForm.get("username");
				String password = (String) addUserForm.get("repassword");
				String mailid = (String) addUserForm.get("emailId");
				String landLine = (String) addUserForm.get("phonenumber");
				String mobileNo = (String) addUserForm.get("mobileNo");
				String smsId = (String) addUserForm.get("smsId");
				String domainName = (String) addUserForm.get("domainName");
				String twitterId = (String) addUserForm.get("twitterId");

				String defGroup = null;

				// get the existing group name of the user
				String[] existinggroups = (String[]) addUserForm.get("existingGroups");
				// The first selected existing group becomes defGroup, the primary group given to
				// createNewAccount, and the rest become secondary groups. For example,
				// {"Operators","Administrators"} gives defGroup "Operators" and group
				// ["Administrators"].
				if (existinggroups.length != 0) {
					for (int i = 0; i < existinggroups.length; i++) {
						userGroup = existinggroups[i];
						if (i != 0) {
							group.add(existinggroups[i]);
						} else {
							defGroup = existinggroups[i];
						}
					}
				}

				// get the new group name of the user
				String newgroup = (String) addUserForm.get("newGroup");
				// A typed new group becomes the primary group only when no existing group was
				// selected; otherwise it is added as a secondary group.
				if (!newgroup.equals("")) {
					if (defGroup == null) {
						defGroup = newgroup;
					} else {
						group.add(newgroup);
					}
				}
				// A blank expiry field leaves the age at 0. Non-numeric text makes
				// Integer.parseInt throw NumberFormatException, which the outer catch does not
				// handle, so it leaves execute.
				int passwordExpiryAge = 0;
				int accountExpiryAge = 0;

				String passwordExpiryTime=(String)addUserForm.get("passwordExpiryTime");
				if(!passwordExpiryTime.equals(""))
					passwordExpiryAge=Integer.parseInt(passwordExpiryTime);

				String accountExpiryTime=(String)addUserForm.get("accountExpiryTime");
				if(!accountExpiryTime.equals(""))
					accountExpiryAge=Integer.parseInt(accountExpiryTime);

				// The user-count limit is checked before any account is created. This path
				// forwards to "success" with failMessage set and never reaches the finally block,
				// so no audit entry is written.
				if(WinDomainDiscoveryUtil.getInstance().isUserCountExceeded()) {
					request.setAttribute("failMessage",NmsUtil.GetString("webclient.user.addUser.usercountexceeded"));
					request.setAttribute("messageLink",NmsUtil.GetString("webclient.users.license.purchaseurl"));
					request.setAttribute("displayText",NmsUtil.GetString("webclient.home.purchase"));
					return mapping.findForward("success");
				} else {
					try {
						// Every later step that changes state is gated on this result. A false
						// result skips straight to the failure message and the failure audit.
						boolean userAdditionOK = userConfigApi.createNewAccount(username, domainName, password, defGroup ,passwordExpiryAge,accountExpiryAge);
						String allDevices = (String) addUserForm.get("allDevices");
						String[] selectedViews = (String[]) addUserForm.get("selectedViews");
						if (userAdditionOK) {
							long userId = userConfigApi.getUserIdForUserName(username, domainName);
							// The literal string "NULL" marks a local, non-domain user. Any other
							// value is treated as a domain account and gets its auto-login info
							// updated with false.
							if(!"NULL".equals(domainName)) {
								WinDomainDiscoveryUtil.getInstance().updateAutoLoginInfo(userId, false);
							}

							TabUtil.getInstance().updateUserInfoinDB(username,domainName);
							Properties contactProps = new Properties();
							contactProps.setProperty("emailId", mailid);
							contactProps.setProperty("landLine", landLine);
							contactProps.setProperty("mobileNo", mobileNo);
							contactProps.setProperty("smsId", smsId);
							contactProps.setProperty("twitterId", twitterId);
							contactProps.setProperty("userName", username);
							contactProps.setProperty("domainName", domainName);  //No I18N
							UserContactInfoUtil util = UserContactInfoUtil.getInstance();
							util.insertIntoContactDetails(contactProps);
							// An Administrator, whether primary or secondary, also receives
							// Operators as a secondary group.
							if ((defGroup != null && defGroup.equalsIgnoreCase("Administrators")) || group.contains("Administrators")) {
								group.addElement("Operators");
							}
							// Only when allDevices is "selected" is the user put in Customers,
							// together with each selected view name as a further group.
							if (allDevices != null && allDevices.equals("selected")) {
								group.addElement("Customers");
								if (selectedViews != null) {
									for (int i=0;i<selectedViews.length;i++) {
										group.addElement(selectedViews[i]);
									}
								}
							}
							// The user is passed to this add-on only when it is both installed and
							// active, with defGroup as the user category.
							if (NetFlowDetails.getInstance().isNetFlowInstalled() && NetFlowDetails.getInstance().isNetFlowActive()) {
								Hashtable ht = new Hashtable();
								ht.put("userName", OpManagerUtil.getInstance().getUserNameWithDomainName(username, domainName));
								ht.put("userCategory", defGroup);
								OpManCommandGen.getInstance().addUserAndIpGroups(ht);
							}
							try {
								// This has its own try, so a failure here is printed and the
								// remaining steps, including group assignment, still run.
								if (EventLogDetails.getInstance().isEventLogInstalled() && EventLogDetails.getInstance().isEventLogActive()) {
									java.util.Properties prop = new java.util.Properties();		
									prop.setProperty("userName", OpManagerUtil.getInstance().getUserNameWithDomainName(username, domainName));
									prop.setProperty("userCategory", defGroup);		
									prop.setProperty("email", mailid);
									OpManELACommandGen.getInstance().getUserProperties(prop);	
								}
							}catch (Exception ex) {
								ex.printStackTrace();
							}

							// Groups are assigned only when the vector is non-empty, and always
							// before the in-memory refresh below, so that refresh sees the final
							// memberships.
							if (userAdditionOK && group.size() > 0) {
								userConfigApi.assignUserToGroup(username,domainName, group);
							}
							WinDomainDiscoveryUtil.getInstance().updateUserDetailsInMemory();
							ReportUtil.addFavReportsToNewUser(username,domainName);
						}
						// This block and the next two sit outside the block above, so each one
						// repeats the userAdditionOK check.
						if (userAdditionOK && NCMRequestUtil.isNCMInstalled()) {
							NCMAuthUtil ncmUtil = NCMAuthUtil.getInstance();
							String ticket = ncmUtil.getTicket(request.getSession().getId());
							Properties prop = new Properties();
							prop.setProperty("roles", defGroup);
							prop.setProperty("userName", OpManagerUtil.getInstance().getUserNameWithDomainName(username, domainName));
							prop.setProperty("mailId", mailid);
							prop.setProperty("ticket", ticket);
							NCMRequestUtil.addUser(prop);
						}
						// This add-on receives the user only when allDevices is "all". Its role
						// maps an Administrators primary group to "ADMIN" and every other group to
						// "USERS".
						if (userAdditionOK && AppManagerAuthUtil.isAppManagerInstalled() && "all".equalsIgnoreCase(allDevices)) {
							Properties prop = new Properties();
							prop.setProperty("role", ("Administrators".equalsIgnoreCase(defGroup))?"ADMIN":"USERS");
							prop.setProperty("username", OpManagerUtil.getInstance().getUserNameWithDomainName(username, domainName));
							prop.setProperty("mailid", mailid);
							AppManagerRequestUtil.addModifyUserDetails(prop);
						}
						if (userAdditionOK && OpUtilsAuthUtil.isOpUtilsInstalled()) {
							OpUtilsAuthUtil.getInstance();
							String ticket = OpUtilsAuthUtil.getTicket(request.getSession().getId());
							Properties prop = new Properties();
							prop.setProperty("roles", defGroup);
							prop.setProperty("userName", OpManagerUtil.getInstance().getUserNameWithDomainName(username, domainName));
							prop.setProperty("mailId", mailid);
							prop.setProperty("landLine", landLine);
							prop.setProperty("mobileNo", mobileNo);
							prop.setProperty("ticket", ticket);
							OpUtilsRequestUtil.addModifyUser(prop);
						}
						// Success and failure each set their own DESCRIPTION, built from the
						// username and defGroup, and their own LEVEL for the audit entry written
						// in finally.
						if (userAdditionOK) {
							messageKey = NmsUtil.GetString("webclient.admin.adduser.success");
							request.setAttribute("succMessage", messageKey);
							Object[] args = {
									username,
									defGroup };
							auditProps.put("DESCRIPTION",MessageFormat.format(NmsUtil.GetString("webclient.audit.adduser.success"), args));
							auditProps.put("LEVEL",3);
							request.setAttribute("actionURL", "/admin/InvokeAddUserForm.do?operation=new");
							request.setAttribute("msgForUrl", NmsUtil.GetString("webclient.admin.messagepage.goback"));
							findForward = "success";
						} else {
							messageKey = NmsUtil.GetString("webclient.admin.adduser.failure");
							request.setAttribute("failMessage", messageKey);
							Object[] args = {
									username,
									defGroup };
							auditProps.put("DESCRIPTION",MessageFormat.format(NmsUtil.GetString("webclient.audit.adduser.failure"), args));
							auditProps.put("LEVEL",1);
							findForward = "failure";
						}
					}
					catch (Exception e) {

						// On an exception, no DESCRIPTION or LEVEL is set, so the audit entry
						// carries only the operation id, time, MOID and the caller fields.
						e.printStackTrace();
						messageKey = NmsUtil.GetString("webclient.admin.adduser.failure");
						request.setAttribute("failMessage", messageKey);
						findForward = "failure";

					} finally {
						// This runs after success, failure and exceptions alike, so every creation
						// attempt is audited whenever the thread-local map was present.
						if(auditMap!=null){
							auditProps.put("USERNAME",auditMap.get("userName"));
							auditProps.put("CLIENTADDRESS",auditMap.get("clientAddress"));
							AuditUtil.getInstance().auditEntry(auditProps);
						}
						// Removing the map keeps the next request served on this thread from
						// reusing this request's audit data.
						OpmThreadLocal.remove();
					}
				}

				// messageKey holds text already resolved by NmsUtil.GetString, and that same text
				// is used as the ActionMessage key.
				request.setAttribute("message", messageKey);
				ActionMessage am = new ActionMessage(messageKey);
				actionMsg.add("addusermessage", am);
				// This is the request attribute name Struts message tags read by default.
				request.setAttribute("org.apache.struts.action.ACTION_MESSAGE",actionMsg);
				return mapping.findForward(findForward);
			}
		} catch (UserConfigException e) {
			System.out.println("Exception occured "+e.getMessage());
			e.printStackTrace();
			request.setAttribute("message", e.getMessage());
			return mapping.findForward("failure");
		}
	}
}
