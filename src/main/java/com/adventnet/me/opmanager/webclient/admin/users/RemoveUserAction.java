/*
 * Handles the admin request to delete a user account and then cleans up that user's data in the
 * add-on modules. It first makes sure the session holds a user count, summing group memberships
 * when it is missing. It refuses to delete the signed-in user, removes the account through
 * UserConfigAPI, and on success removes contact details, map views and the NetFlow, event-log and
 * OpUtils accounts that are active. It lowers the session count by one. On both success and
 * failure it writes an audit entry from the thread-local request map, clears that thread-local,
 * and forwards with a message.
 */
package com.adventnet.me.opmanager.webclient.admin.users;

import com.adventnet.me.opmanager.ela.EventLogDetails;
import com.adventnet.me.opmanager.ela.OpManELACommandGen;
import com.adventnet.me.opmanager.npm.NetFlowDetails;
import com.adventnet.me.opmanager.npm.OpManCommandGen;
import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.me.opmanager.server.util.UserContactInfoUtil;
import com.adventnet.me.opmanager.webclient.map.settings.MapSettingsUtil;
import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.oputils.OpUtilsAuthUtil;
import com.adventnet.oputils.OpUtilsRequestUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class RemoveUserAction extends Action
{

    /**
     * Returns the "messagePage" forward for self-removal, "succes" after a removal and "failure"
     * otherwise, always with an ActionMessages entry under "removalmessage".
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session=request.getSession();
        String findForward = "";
        String message="";
        // The count may be stored either as an Integer or as a String
        Object NumofClients=session.getAttribute("NUMBEROFUSERS");
        UserContactInfoUtil uCUtil = UserContactInfoUtil.getInstance();
        HashMap auditOperations = OpManagerServerUtil.getAllAuditOperations();
        Properties auditProps = new Properties();
        HashMap auditMap = (HashMap)OpmThreadLocal.get();
        // The count is built once per session. It adds up the members of every group, so a user
        // who belongs to two groups is counted twice.
        if(NumofClients==null)
        {
            UserConfigAPI userConfig = (UserConfigAPI) NmsUtil.getAPI("UserConfigAPI");
            Vector groups = new Vector();
            groups = userConfig.getAllGroups();
            int count =0;
            for(Enumeration groupEnum = groups.elements(); groupEnum.hasMoreElements();) {
                String groupName = (String) groupEnum.nextElement();
                Vector profileNames = userConfig.getUsers(groupName);
                for(Enumeration profileEnum = profileNames.elements(); profileEnum.hasMoreElements();) {
                    profileEnum.nextElement();
                    count++;
                }
            }
            // Stored as a String, for example "5".
            session.setAttribute("NUMBEROFUSERS", count+"");
        }
        // String.valueOf turns either an Integer or a String attribute into text, so the parse
        // works for both types; a non-numeric value throws NumberFormatException.
        int usersPresent=Integer.parseInt(String.valueOf(session.getAttribute("NUMBEROFUSERS")));
        ActionMessages actionMsg=new ActionMessages();
        UserConfigAPI userConfig = (UserConfigAPI) NmsUtil.getAPI("UserConfigAPI");
        boolean userRemovalOK=true;
        String username = request.getParameter("userName");
        String domainName = request.getParameter("domainName");
        String currentuser = (String)request.getSession().getAttribute("userName");
        String currentuserDomain = (String)request.getSession().getAttribute("domainName");
        // A null domainName matches the current user whatever their domain. So user "admin"
        // posting no domain is blocked even if the session domain is set.
        if(username != null && username.equals(currentuser) && (domainName == null || domainName.equals(currentuserDomain))){//Checking, Current User cant Remove Himself From DB
            ActionMessage messageKey=new ActionMessage("webclient.admin.removeuser.currentuser");
            message=NmsUtil.GetString("webclient.admin.removeuser.currentuser");
            actionMsg.add("removalmessage", messageKey);
            request.setAttribute("org.apache.struts.action.ACTION_MESSAGE",actionMsg);
            return mapping.findForward("messagePage");
        }
        // The id is read before removeUser so that the id-keyed cleanup below still has it after
        // the account is gone.
        long userId = userConfig.getUserIdForUserName(username,domainName);
        userRemovalOK=userConfig.removeUser(username,domainName);
        ActionMessage messageKey=null;
        // Success needs both a true result from removeUser and a non-blank name. A name of "   "
        // takes the failure branch even if removeUser returned true.
        if (userRemovalOK && username!=null && username.trim().length()!=0)
        {
            // Delete entire contact details of User from DB [User Contact Details module]
            if(uCUtil.removeFromContactDetails(userId))
            {
                System.out.println("The usercontact details of user "+username+" is removed successfully...............");
            }
            else
            {
                System.out.println("Few errors occured while removing the usercontact details from the DB");
            }
            // Remove the User from Device View for NetworkMapViewer module
            MapSettingsUtil.getInstance().removeViewForUser(userId);
            //deleting user from NetFlow
            if(NetFlowDetails.getInstance().isNetFlowInstalled() && NetFlowDetails.getInstance().isNetFlowRunning()){
                OpManCommandGen.getInstance().deleteUserFromNetFlow(OpManagerUtil.getInstance().getUserNameWithDomainName(username, domainName));
            }
            //deleting user from ELA
            if(EventLogDetails.getInstance().isEventLogInstalled() && EventLogDetails.getInstance().isEventLogActive()){
                OpManELACommandGen.getInstance().deleteUserFromEventLog(OpManagerUtil.getInstance().getUserNameWithDomainName(username, domainName));
            }

            // The OpUtils delete is authorised with the ticket tied to this HTTP session id.
            if(OpUtilsAuthUtil.isOpUtilsInstalled()){
                OpUtilsAuthUtil opAuth = OpUtilsAuthUtil.getInstance();
                String ticket=opAuth.getTicket(request.getSession().getId());
                OpUtilsRequestUtil.deleteUser(ticket,OpManagerUtil.getInstance().getUserNameWithDomainName(username, domainName));
            }
            // Keeps the cached session count in step. For example "5" becomes "4" without
            // recounting the groups.
            usersPresent-=1;
            session.setAttribute("NUMBEROFUSERS",usersPresent+"");
            messageKey=new ActionMessage(username+" : "+NmsUtil.GetString("webclient.admin.removeuser.succes"));
            message=username+" : "+NmsUtil.GetString("webclient.admin.removeuser.succes");
            try {
                auditProps.put("OPERATIONID",auditOperations.get("webclient.audit.deleteuser")+"");
                auditProps.put("TIME",System.currentTimeMillis()+"");
                // Audit level 3 marks a successful delete; the failure branch uses level 1.
                auditProps.put("MOID",-1);
                auditProps.put("DESCRIPTION",NmsUtil.GetString("webclient.audit.username")+message);
                auditProps.put("LEVEL",3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally{
                // An audit entry is written only when the thread-local map exists, because the
                // user name and client address come from it. The thread-local is cleared in either
                // case so it does not carry over to the next request on this thread.
                if(auditMap!=null){
                    auditProps.put("USERNAME",auditMap.get("userName"));
                    auditProps.put("CLIENTADDRESS",auditMap.get("clientAddress"));
                    AuditUtil.getInstance().auditEntry(auditProps);
                }
                OpmThreadLocal.remove();
            }
            // These attributes give the message page a link back to the removal form.
            request.setAttribute("actionURL","/admin/InvokeRemoveUserForm.do");
            request.setAttribute("msgForUrl",NmsUtil.GetString("webclient.admin.messagepage.goback"));
            findForward="succes";
        }
        else
        {
            // This branch is reached when removeUser returns false or the name is blank.
            messageKey=new ActionMessage(username+" : "+NmsUtil.GetString("webclient.admin.removeuser.failure"));
            message=username+" : "+NmsUtil.GetString("webclient.admin.removeuser.failure");
            try {
                auditProps.put("OPERATIONID",auditOperations.get("webclient.audit.deleteuser")+"");
                auditProps.put("TIME",System.currentTimeMillis()+"");
                auditProps.put("MOID",-1);
                auditProps.put("DESCRIPTION",NmsUtil.GetString("webclient.audit.username")+message);
                auditProps.put("LEVEL",1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally{
                if(auditMap!=null){
                    auditProps.put("USERNAME",auditMap.get("userName"));
                    auditProps.put("CLIENTADDRESS",auditMap.get("clientAddress"));
                    AuditUtil.getInstance().auditEntry(auditProps);
                }
                OpmThreadLocal.remove();
            }
            findForward="failure";
        }
        // The message is published both as a Struts action message and as a plain "message"
        // attribute, so the page can use either.
        actionMsg.add("removalmessage", messageKey);
        request.setAttribute("message",message);
        request.setAttribute("org.apache.struts.action.ACTION_MESSAGE",actionMsg);
        return mapping.findForward(findForward);
    }
}
