/*
 * Handles the SNMP step of a quick-configuration flow. When Next is posted, it works out the read
 * community, either typed on the form or taken from a stored global credential, and forwards to
 * the association page with the read and write communities and the association class name.
 * Otherwise it fills the form's credential list and shows the page.
 */
package com.adventnet.me.opmanager.webclient.admin.configuration;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.webclient.map.snmp.SnmpDetailsAction;
import com.adventnet.persistence.DataObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class SnmpSettingsAction extends Action {

    /**
     * Creates a new instance of SnmpSettingsAction
     */
    public SnmpSettingsAction()
    {
    }

    public ActionForward execute(final ActionMapping actionmapping, final ActionForm actionform,final HttpServletRequest httpservletrequest, final HttpServletResponse httpservletresponse)
            throws Exception
            {
        // Used only when the page is first shown, to read the stored SNMP credential names.
        final SnmpDetailsAction snmpdetailsaction = new SnmpDetailsAction();
        final DynaValidatorForm snmpForm = (DynaValidatorForm) actionform;

        if(httpservletrequest.getParameter("Next")!=null)
        {
            //add to device list in request and forward to association page QCW
            String read = null;

            // Only "single" and "global" set the read community; any other type leaves it null.
            String snmpType = (snmpForm.get("snmpType")).toString();
            if(snmpType.equalsIgnoreCase("single"))
            {
                read = (String)snmpForm.get("communitystring");
            }
            if(snmpType.equalsIgnoreCase("global"))
            {
                String optionSelected = (snmpForm.get("snmpCredentialName")).toString();
                DataObject snmpDO = CredentialsUtil.getInstance().getSnmpCredentialDO(optionSelected);
                // Only the first SnmpCredentialDetails row of the named credential is read.
                read = (String)snmpDO.getFirstValue("SnmpCredentialDetails","READCOMMUNITY").toString();
            }
            final String write = (String)snmpForm.get("writecommunitystring");



            String selectedKey="";
            // The key is read and write joined by a comma, for example "public,private". A null
            // read community appears as the text "null".
            selectedKey=read+","+write;
            httpservletrequest.setAttribute("selectedKey", selectedKey);
            // The association page receives this class name alongside selectedKey.
            httpservletrequest.setAttribute("className", "com.adventnet.me.opmanager.webclient.admin.association.SnmpAssociation");
            return actionmapping.findForward("associate");
        }
        else
        {
            // The stored names arrive as one comma-separated string and are split into the form's
            // option array.
            final String[] snmpCredentialList = snmpdetailsaction.getCredentials("snmp").split(",");
            snmpForm.set("snmpCredentialList",snmpCredentialList);
            return actionmapping.findForward("success");
        }
    }
}
