/*
 * Changes a user's password from the profile form. The target user and domain come from request
 * parameters. The change is allowed when the session user name equals the target name or the
 * session user holds the "ChangeUsersPassword" permission. Otherwise, a no-privilege message is
 * returned before the form is read. Success and failure both forward to "success" and differ only
 * in the message and in the back-link attributes.
 */
package com.adventnet.me.opmanager.webclient.admin.users;

import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.security.authorization.AuthorizationAdmin;

import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

public class ModifyUserProfileAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        UserConfigAPI userConfig = (UserConfigAPI) NmsUtil.getAPI("UserConfigAPI"); //No I18N
        ActionMessages actionMsg = new ActionMessages();
	    String username = request.getParameter("userName");
        String domainName = request.getParameter("domainName");

        String currentUser = (String) request.getSession().getAttribute("userName");
        // The first test compares only user names. The permission check uses the session's own
        // domain.
        if (!currentUser.equals(username) && !GenericUtility.isAuthorized(currentUser, (String) request.getSession().getAttribute("domainName"), "ChangeUsersPassword")) {
            request.setAttribute("message", NmsUtil.GetString("webclient.general.noprivilege"));
            return mapping.findForward("success");
        }

        DynaValidatorForm modifyProfileForm = (DynaValidatorForm) form;
        // The new password is taken from the "repassword" form field.
        String password = (String) modifyProfileForm.get("repassword");

        boolean passmodifyOK = true;
        AuthorizationAdmin authAdmin = (AuthorizationAdmin)NmsUtil.getAPI("NmsAuthAdminAPI");
        passmodifyOK = authAdmin.changePassword(username,domainName, password);
        
        // On failure, no ActionMessage or back link is set, and the message below falls back to
        // the "user not present" text.
        if (passmodifyOK) {
            ActionMessage message = new ActionMessage("webclient.admin.modifyuserprofile.succes");
            actionMsg.add("modifymessage",message);
            request.setAttribute("actionURL","/admin/InvokeUserToModify.do");
            request.setAttribute("msgForUrl",NmsUtil.GetString("webclient.admin.messagepage.goback"));
        }

        request.setAttribute("org.apache.struts.action.ACTION_MESSAGE", actionMsg);
        request.setAttribute("message", passmodifyOK ? MessageFormat.format(NmsUtil.GetString("webclient.admin.modifyuserprofile.succesMessage"), username) : NmsUtil.GetString("webclient.admin.modifyuserprofile.usernotpresent"));
        return mapping.findForward("success");
    }
}
