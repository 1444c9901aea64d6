/*
 * Struts action that either loads the stored Twitter account into the settings form or saves the
 * id and password submitted from that form. Every request first sets showProxy to "false" when
 * proxy properties exist and "true" otherwise, and carries fromPage forward from the parameter or
 * from an earlier attribute. With configure=TwitterSettings it only fills the form. Otherwise it
 * validates the form, converts the password with Coding, and either updates or adds the account.
 * It then reinitialises ReadDirectMessageThread and forwards by outcome, and any failure ends on
 * showTwitterPage with a message.
 */
package com.adventnet.me.opmanager.webclient.admin;

import com.adventnet.me.opmanager.server.ReadDirectMessageThread;
import com.adventnet.me.opmanager.server.util.OpManagerTwitterUtil;
import com.adventnet.me.opmanager.urlmonitor.UrlDataHandler;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.security.authorization.Coding;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class ConfigureAdminTwitterAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            DynaValidatorForm twitterForm = (DynaValidatorForm) form;
            String configure = request.getParameter("configure");
            // Loaded before branching because it both fills the form in the TwitterSettings case
            // and decides below between update and add.
            Properties oldUserProps = OpManagerTwitterUtil.getInstance().getTwittterAccountDeatails();
            Properties proxyProp = UrlDataHandler.getInstance().getProxyProps();
            if (proxyProp != null && !proxyProp.isEmpty()) {
                request.setAttribute("showProxy", "false");
            } else {
                request.setAttribute("showProxy", "true");
            }
            String fromPage = request.getParameter("fromPage");
            if (fromPage == null) {
                // The request parameter takes precedence; the attribute covers a request forwarded
                // here without that parameter.
                fromPage = (String) request.getAttribute("fromPage");
            }
            request.setAttribute("fromPage", fromPage);
            if (configure != null && configure.equalsIgnoreCase("TwitterSettings")) {
                String pwd = oldUserProps.getProperty("twitterPwd");
                // A missing or empty stored password becomes an empty string, so the form field is
                // never set to null.
                if (pwd != null && !pwd.equals("")) {
                    pwd = Coding.convertFromBase(pwd);
                } else {
                    pwd = "";
                }
                twitterForm.set("twitterId", oldUserProps.getProperty("twitterId"));
                twitterForm.set("twitterPwd", pwd);
                return mapping.findForward("showTwitterPage");
            }
            String twitterId = (String)twitterForm.get("twitterId");
            String twitterPwd = (String)twitterForm.get("twitterPwd");
            // A null or empty id or password stops here with a failure message, before any
            // conversion or store call.
            if( twitterId == null || twitterPwd == null || twitterId.equals("") || twitterPwd.equals("")){
                request.setAttribute("failure", NmsUtil.GetString("webclient.admin.admin.twitter.failure"));
                return mapping.findForward("showTwitterPage");
            }
            String encryptedPwd=Coding.convertToNewBase(twitterPwd);
            Properties newUserProps = new Properties();
            newUserProps.setProperty("twitterId", twitterId);
            newUserProps.setProperty("twitterPwd", encryptedPwd);
            boolean result = false;
            // An existing account is updated under its previous twitterId; only when no account
            // properties are stored is a new one added.
            if (oldUserProps != null && !oldUserProps.isEmpty()) {
                result = OpManagerTwitterUtil.getInstance().updateTwittterAccountDeatails(newUserProps, oldUserProps.getProperty("twitterId"));
            } else {
                result = OpManagerTwitterUtil.getInstance().addTwittterAccountDeatails(newUserProps);
            }
            // Called after either outcome of the save, before the result is checked.
            ReadDirectMessageThread.initializeParams();
            if(result){
                request.setAttribute("success",NmsUtil.GetString("webclient.admin.adminTwitter.success"));
                // A save started from the Twitter notification profile page returns there with
                // profile type "Send Tweet" instead of going to the admin page.
                if (fromPage != null && fromPage.equals("TwitternotificationProfile")) {
                    request.setAttribute("successMsgFromTwitter", NmsUtil.GetString("webclient.admin.adminTwitter.success"));
                    request.setAttribute("profiletype", "Send Tweet");
                    return mapping.findForward("addTwitterProfile");
                }
                return mapping.findForward("adminPage");
            }else{
                request.setAttribute("failure", NmsUtil.GetString("webclient.admin.adminTwitter.failure"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.setAttribute("failure", NmsUtil.GetString("webclient.admin.adminTwitter.failure"));
        }
        return mapping.findForward("showTwitterPage");
    }
}
