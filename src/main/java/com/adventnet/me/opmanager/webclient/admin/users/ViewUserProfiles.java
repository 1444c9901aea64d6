/*
 * Handles the user administration page. displayUsersList builds an ordered map of user ID to user
 * detail properties from UserConfigAPI and forwards to a list view. removeUser deletes one user
 * and that user's per-user data. displayUsersList also caches the licensed client count in the
 * session the first time it runs, and stores the listed user count there. removeUser resolves the
 * user ID from name and domain before anything is deleted, because every later removal is keyed by
 * that ID. It then sends the browser back to displayUsersList so the list is rebuilt.
 */
package com.adventnet.me.opmanager.webclient.admin.users;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.appmanager.AppManagerAuthUtil;
import com.adventnet.me.appmanager.AppManagerRequestUtil;
import com.adventnet.me.opmanager.server.api.APIKeyGenerator;
import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.TabUtil;
import com.adventnet.ncm.NCMAuthUtil;
import com.adventnet.ncm.NCMRequestUtil;
import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.calvodex.opmanager.server.adauthentication.WinDomainDiscoveryUtil;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.actions.DispatchAction;

public class ViewUserProfiles extends DispatchAction{
    
    /**
     * Fills the request attributes for the user list view and picks the forward from the isAjax
     * parameter. Only the exact value "true" gives viewUsers; any other value, including a missing
     * parameter, gives userdomaindetails.
     */
    public ActionForward displayUsersList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        
        HttpSession session                =   request.getSession();
    	UserConfigAPI userConfig        =   (UserConfigAPI)NmsUtil.getAPI("UserConfigAPI");
    	String isAjax   =   request.getParameter("isAjax");
    	// The license lookup runs once per session, and later calls reuse the cached
    	// numclientsallowed value. It sends request id 230 with module Users through
    	// RequestDispatcher and reads NumberOfClients from the reply.
    	if(session.getAttribute("numclientsallowed")==null){
			int requestId = 230;
			RequestDispatcher reqDispatcher = RequestDispatcher.getInstance();
			Properties licenseProps = new Properties();
			licenseProps.setProperty("module", "Users");
			licenseProps = reqDispatcher.getResultForRequest(licenseProps,requestId,1);
			String NumberOfClients = (String) licenseProps.get("NumberOfClients");
			session.setAttribute("numclientsallowed", NumberOfClients);

		}
    	ActionMessages actionMsg   =   new ActionMessages();
    	// The current user's name and domain are read from the session because they are needed
    	// later for the ChangeUsersPassword authorization check. The user ID is only passed on to
    	// the view.
    	String currentuser =(String)request.getSession().getAttribute("userName");
		String currentDomain =(String)request.getSession().getAttribute("domainName");
		String currentUserId =(String)request.getSession().getAttribute("userId");
                request.setAttribute("CURRENTUSER",currentuser);
		request.setAttribute("currentUserId", currentUserId);
    	// Keyed by user ID with insertion order kept, so the view lists users group by group. A
    	// user found again in a later group keeps its first position, and only its value is
    	// replaced.
    	Map hashUserGroups        =   new LinkedHashMap();
    	
    	// If the _show_bvusersonly property is set as true, fetch only the BV users
    	String showBVUsersOnly = System.getProperty("_show_bvusersonly", "false");
    	// Any value other than the exact lowercase "true" falls through to the all-groups branch.
    	if(showBVUsersOnly.equals("true")) {
    	    String groupName        = "Customers"; 
            // In this mode only members of the Customers group are considered.
            Vector profileNames     = userConfig.getUsers(groupName);
            Enumeration  profilesEnum = profileNames.elements();
            while(profilesEnum.hasMoreElements()) {
                Properties userNameProps          =   (Properties)profilesEnum.nextElement();
                String userId                   =   userNameProps.getProperty("USERID");
                Properties userDetailsProps       =   userConfig.getUserDetailsForUserId(userId);
                String userName                   =   userDetailsProps.getProperty("USERNAME");
                String domainName                   =   userDetailsProps.getProperty("DOMAINNAME");
                // Omit the built-in users sadmin, vadmin, nadmin and IntegrationUser of the local domain
                if("NULL".equals(domainName))
                {
                        // A DOMAINNAME of "NULL" marks a local user. removeUser uses the same
                        // value as its default when no domain is given.
                        if(("sadmin".equals(userName)) || ("vadmin".equals(userName)) || ("nadmin".equals(userName)) || ("IntegrationUser".equals(userName)))
                                continue;
                }
                hashUserGroups.put(userId , userDetailsProps);
            }
    	}
    	else {
        	Vector groups        =   new Vector();
        	groups        =   userConfig.getAllGroups();   
        	Enumeration groupsEnum  =   groups.elements();
        	
        	while(groupsEnum.hasMoreElements()){
        		
        		String groupName        =   (String)groupsEnum.nextElement();
        		// A group whose name contains _bv anywhere is skipped. Its members still appear if
        		// they also belong to another group.
        		if(groupName.indexOf("_bv") != -1){
        			continue;
        		}
        		Vector profileNames        =   userConfig.getUsers(groupName);
                Enumeration  profilesEnum    =   profileNames.elements();
                while(profilesEnum.hasMoreElements()){
                	Properties userNameProps          =   (Properties)profilesEnum.nextElement();
                	String userId                   =   userNameProps.getProperty("USERID");
                	Properties userDetailsProps       =   userConfig.getUserDetailsForUserId(userId);
                	String userName                   =   userDetailsProps.getProperty("USERNAME");
                    String domainName                   =   userDetailsProps.getProperty("DOMAINNAME");
                    // Omit the built-in users sadmin, vadmin, nadmin and IntegrationUser of the local domain
                    if("NULL".equals(domainName))
                    {
                            if(("sadmin".equals(userName)) || ("vadmin".equals(userName)) || ("nadmin".equals(userName)) || ("IntegrationUser".equals(userName)))
                                    continue;
                    }
                	hashUserGroups.put(userId , userDetailsProps);
                }
        	}
        }
    	// The count is taken after the built-in users are left out, so it covers only the users
    	// actually listed.
    	session.setAttribute("NUMBEROFUSERS",hashUserGroups.size());
        request.setAttribute("USER_GROUPS",hashUserGroups);
        ActionMessage messageKey ;
        // The adduser success message is attached on every listing, not only after a user has been
        // added.
        messageKey  =   new ActionMessage("webclient.admin.adduser.success");
        actionMsg.add("addusermessage",messageKey);
        // Stored under the request key that Struts reads for action messages, so the view's
        // message tags pick it up.
        request.setAttribute("org.apache.struts.action.ACTION_MESSAGE",actionMsg);        
        request.setAttribute("showChangePassword", GenericUtility.isAuthorized(currentuser, currentDomain, "ChangeUsersPassword" ));
        request.setAttribute("rightPanelKey","AddUsers");
        // isWinServer is set only when true; otherwise the attribute is absent rather than
        // "false".
        if(OpManagerUtil.getInstance().isWinServer()){
        	request.setAttribute("isWinServer", "true");
        }
        String forwardName = "true".equals(isAjax) ? "viewUsers" : "userdomaindetails";
        return mapping.findForward(forwardName);
    }
    
    /**
     * Removes the user given by the userName and domainName parameters. A missing domainName means
     * the local domain, stored as "NULL". The numeric ID is looked up first because the tab, table
     * and API key removals all use it.
     */
    public ActionForward removeUser(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
    	String userName		=	request.getParameter("userName");
    	String domainName	=	request.getParameter("domainName");
    	UserConfigAPI userConfig        =   (UserConfigAPI)NmsUtil.getAPI("UserConfigAPI");
    	domainName          =   ((domainName == null) ? "NULL" : domainName);
		long userIdForUserName          =   userConfig.getUserIdForUserName(userName , domainName);
		
		//Deleting the tab def ids
		TabUtil.getInstance().deleteTabdefID(userIdForUserName);
		
		// When NCMRequestUtil reports its module installed, its copy of the user is deleted too.
		// The call uses a ticket tied to this session's ID and the user name joined with the
		// domain.
		if(NCMRequestUtil.isNCMInstalled()){    
        	String ticket = NCMAuthUtil.getInstance().getTicket(request.getSession().getId());        	
            Properties prop=new Properties();
            prop.setProperty("userName",OpManagerUtil.getInstance().getUserNameWithDomainName(userName, domainName));   
            prop.setProperty("ticket",ticket);
            NCMRequestUtil.deleteUser(prop); 
            
        }
        // The same domain-qualified name is used to delete the user from the AppManager side when
        // it is installed.
        if(AppManagerAuthUtil.isAppManagerInstalled()){
        	 AppManagerRequestUtil.deleteUser(OpManagerUtil.getInstance().getUserNameWithDomainName(userName, domainName));
        }
        
        // Refreshes the user details that WinDomainDiscoveryUtil holds in memory.
        WinDomainDiscoveryUtil.getInstance().updateUserDetailsInMemory();
    	// RemoveUserAction runs with the same mapping, form and request. Its returned forward is
    	// discarded in favour of this method's own forward.
    	RemoveUserAction rma=new RemoveUserAction();
    	rma.execute(mapping,form,request,response);
    	//Delete the user's rows from the per-user tables
    	Criteria userCri = new Criteria(new Column("WebAlarms", "USERID"),userIdForUserName+"",0);
    	DataAccess.delete(userCri);
    	 userCri = new Criteria(new Column("WebAlarmProfileUserDetails", "USERID"),userIdForUserName+"",0);
    	    DataAccess.delete(userCri);
    	    userCri = new Criteria(new Column("MyFavouriteReports", "USERID"),userIdForUserName+"",0);
    	    DataAccess.delete(userCri);
    	    userCri = new Criteria(new Column("USERWEBCLIENTSTATEPROPS", "USERID"),userIdForUserName+"",0);
    	    DataAccess.delete(userCri);
    	    userCri = new Criteria(new Column("UserAutoLoginInfo", "USERID"),userIdForUserName+"",0);
    	    DataAccess.delete(userCri);
    	    userCri = new Criteria(new Column("ZACCOUNTS", "USERID"),userIdForUserName+"",0);
	    DataAccess.delete(userCri);
   //delete from api key table 
    APIKeyGenerator generator = new APIKeyGenerator();
    	// API keys are removed by the same numeric user ID.
    	generator.deleteAPIKey(userIdForUserName);
    	    	
    	// Forwards to the listing path with funcName=displayUsersList so the updated list is
    	// rebuilt.
    	return new ActionForward( "/ViewUsers.do?funcName=displayUsersList" ); 	
    }

}
