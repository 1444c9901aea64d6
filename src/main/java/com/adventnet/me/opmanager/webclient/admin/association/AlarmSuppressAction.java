/*
 * Struts action that routes the alarm suppression form. When the requestid parameter is
 * DEVICEVIEW, it copies the form's suppressInterval into the request, names
 * SuppressAlarmAssociation as the association class with "Server" as the selected key, and
 * forwards to DEVICEVIEW. Otherwise it forwards to suppressview.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class AlarmSuppressAction extends Action {

    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        try {

                DynaValidatorForm AlarmForm = (DynaValidatorForm) form;
                String requestId = request.getParameter("requestid");
                if (requestId != null && requestId.equals("DEVICEVIEW")) {
                    String suppressinterval = (String) AlarmForm.get("suppressInterval");
                    request.setAttribute ("suppressinterval", suppressinterval);
                    request.setAttribute ("selectedKey", "Server" );
                    // AssociationBean loads this exact class name reflectively, and saveData
                    // compares against the same string so that it passes suppressInterval to the
                    // implementation in place of selectedKey.
                    request.setAttribute("className", "com.adventnet.me.opmanager.webclient.admin.association.SuppressAlarmAssociation");
                    return mapping.findForward("DEVICEVIEW");
                }
                else {
                    return mapping.findForward("suppressview");
                }
        }
        catch (Exception e) {
            // Any failure, such as a form of another type, is printed and then falls back to the
            // suppressview page.
            e.printStackTrace();
            return mapping.findForward("suppressview");
        }
    }
}
