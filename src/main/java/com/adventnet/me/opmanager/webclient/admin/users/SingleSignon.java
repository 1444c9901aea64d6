/*
 * Struts dispatch actions that show, save and disable the single sign-on settings.
 * SingleSignonUtil holds the stored settings. displayDetails copies them onto request attributes
 * under form field names, and saveDetails does the reverse mapping from request parameters to the
 * same stored keys. Both save and disable forward to "refresh". Display picks a page fragment or
 * the full user/domain page, based on the isAjax parameter.
 */
package com.adventnet.me.opmanager.webclient.admin.users;

import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.SingleSignonUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * <p> This class handles the configuration of the Single Signon server. </p>
 * 
 */
public class SingleSignon extends DispatchAction {

    /**
     * This method displays the details of the configured SingleSignonServer.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return <code>ActionForward</code>
     * @throws Exception
     */
    public ActionForward displayDetails(final ActionMapping mapping,
            final ActionForm form, final HttpServletRequest request,
            final HttpServletResponse response) throws Exception {

        // The settings are copied only when SSO is enabled. When it is disabled the page gets
        // isEnabled=false and no field attributes.
        final boolean isEnabled = SingleSignonUtil.getInstance()
                .isSSOEnabled();
        request.setAttribute("isEnabled", isEnabled);

        if (isEnabled) {
            final Map<String, String> ssoDetails = SingleSignonUtil
                    .getInstance().getDetails();
            final DynaValidatorForm ssoForm = (DynaValidatorForm) form;
            
            // Each stored key goes to the attribute name that saveDetails reads back as a request
            // parameter, for example "jespa.bindstr" to "bindString". This keeps a
            // display-then-save round trip consistent.
            request.setAttribute("ssoDomainName", ssoDetails.get("jespa.domainname"));
            request.setAttribute("bindString", ssoDetails.get("jespa.bindstr"));
            request.setAttribute("dnsServerIP", ssoDetails.get("jespa.dns.servers"));
            request.setAttribute("dnsSite", ssoDetails.get("jespa.dns.site"));
            request.setAttribute("computerAccName", ssoDetails.get("jespa.service.acctname"));
            request.setAttribute("computerAccPass", ssoDetails.get("jespa.service.password"));
        }
        
        final String isAjax = request.getParameter("isAjax");
        request.setAttribute("showPage","SingleSignon");
        // Only the exact string "true" selects the "singlesignon" fragment. A missing value or
        // "TRUE" gives the full "userdomaindetails" page.
        final String forwardName = "true".equals(isAjax) ? "singlesignon"
                : "userdomaindetails";
        setServerType(request);
        return mapping.findForward(forwardName);
    }

    /**
     * <p>
     * This method saves the configuration details entered.
     * </p>
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return <code>ActionForward</code>
     * @throws Exception
     */
    public ActionForward saveDetails(final ActionMapping mapping,
            final ActionForm form, final HttpServletRequest request,
            final HttpServletResponse response) throws Exception {

        /* Retrieve details from the request */
        final Map<String, String> singleSignonDetails = new HashMap<String, String>();
        
        // A parameter that is missing from the request is stored as a null value under its key.
        // The map is passed to saveDetails as it is, with no checks here.
        singleSignonDetails.put("jespa.domainname", request.getParameter("ssoDomainName"));
        singleSignonDetails.put("jespa.bindstr", request.getParameter("bindString"));
        singleSignonDetails.put("jespa.dns.servers", request.getParameter("dnsServerIP"));
        singleSignonDetails.put("jespa.dns.site", request.getParameter("dnsSite"));
        singleSignonDetails.put("jespa.service.acctname", request.getParameter("computerAccName"));
        singleSignonDetails.put("jespa.service.password", request.getParameter("computerAccPass"));

        /* Save the details */
        SingleSignonUtil.getInstance().saveDetails(singleSignonDetails);

        // The success text is set without checking the save, which returns nothing here; a failure
        // shows up only as an exception thrown from this method.
        request.setAttribute("succMessage", NmsUtil
                .GetString("webclient.map.layer2.settings.success"));

        return mapping.findForward("refresh");
    }
    
    public ActionForward disableSingleSignon(final ActionMapping mapping,
            final ActionForm form, final HttpServletRequest request,
            final HttpServletResponse response) throws Exception {

        // Disabling when SSO is already off does nothing and sets no success message, but still
        // forwards to "refresh".
        if(SingleSignonUtil.getInstance().isSSOEnabled()){
         SingleSignonUtil.getInstance().disableSingleSignon();  
        request.setAttribute("succMessage", NmsUtil
                .GetString("webclient.map.layer2.settings.success"));
        }

        return mapping.findForward("refresh");
    }
    
    /**
     * Sets "isWinServer" only on a Windows server. On other hosts the attribute is absent, not
     * "false".
     */
    private void setServerType(HttpServletRequest request)throws Exception
    {
        if(OpManagerUtil.getInstance().isWinServer()){
              request.setAttribute("isWinServer","true");
        }
    }

}
