/*
 * Handles a form that associates a notification profile with a set of URLs. The selected key is
 * split into a profile id and a second id, and the URLs go through three steps: profile
 * association, time-window association, then recurring association only when the form carries
 * recurring settings. The result of the profile step goes into the request, and the action always
 * forwards to "report".
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.me.opmanager.server.recurring.RecurringDBUtil;

import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class URLAssociationAction extends Action{

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
         DynaValidatorForm associationForm=(DynaValidatorForm)form;
         String[] selectedURLs = (String[])associationForm.get("selectedURLs");
         Properties notificationPrp = (Properties)associationForm.get("notifTimeWindowProps");
         String selectedKey = (String)associationForm.get("selectedKey");
         // With either field null nothing is associated, but the forward to "report" still
         // happens.
         if(selectedURLs != null && selectedKey != null){
            // The key must be two numbers joined by a colon, e.g. "12:3" gives profileId 12 and
            // critId 3; a missing second part or non-numeric text throws, and the exception leaves
            // execute uncaught.
            String[] profileArr = selectedKey.split(":");
            long profileId  = Long.parseLong(profileArr[0]);
            long critId = Long.parseLong(profileArr[1]);
            Vector urlVec = new Vector<String>(Arrays.asList(selectedURLs));

            Properties  toRet = NotificationHandler.getInstance().associateProfileToDevices(profileId,critId,urlVec);
	    // An empty Properties goes in as the fourth argument next to the form's time-window
	    // settings; the return value is not kept.
	    NotificationHandler.getInstance().associateTimeWindowToDevices(profileId,critId,urlVec,new Properties(),notificationPrp);
            Properties recurringPrp = (Properties)associationForm.get("recurringPrp");
            if(recurringPrp!=null){
                RecurringDBUtil.getInstance().associateRecurringForDevices(profileId, urlVec, recurringPrp);
            }
            request.setAttribute("urlAssociation", "true");
            // Only the result of the profile association is shown; the later steps report nothing
            // to the page.
            request.setAttribute("message", toRet);
         }
         return mapping.findForward("report");
    }
}
