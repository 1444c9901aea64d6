/*
 * Lists the stored escalation rules for display. It walks all policy names from NmsPolicyAPI,
 * skips names whose policy cannot be loaded, and cuts each remaining name at its first underscore
 * to get the rule name. Each rule becomes a one-entry map from that name to a localized Yes or No
 * based on the policy status, and the list is passed to the view as polNames.
 */
package com.adventnet.me.opmanager.webclient.admin.escalation;

import com.adventnet.management.policydb.NmsPolicyAPI;
import com.adventnet.management.policydb.PolicyObject;
import com.adventnet.nms.util.NmsUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SuppressWarnings("unchecked")
public class AlarmEscalationAction extends Action
{
     @Override
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception 
     {
	  	 NmsPolicyAPI policyAPI = null;
	  	 if (policyAPI == null) { policyAPI = (NmsPolicyAPI) NmsUtil.getAPI("NmsPolicyAPI"); }
	  	 Vector polNames = policyAPI.getPolicyNames(); 		
	  	 Vector reqPolNames = new Vector(); 		
		 Enumeration enums = polNames.elements(); 		
		 while( enums.hasMoreElements() ) 		
		 { 	
			 HashMap map = new HashMap(2);			
			 String fullRuleName = ( String ) enums.nextElement();
			 String ruleName = ""; 	
			 PolicyObject po = policyAPI.getPolicy( fullRuleName ); 			
			 if( po == null ) { continue; } 			
			 int i = po.getStatus(); 			
			 // Only names with an underscore after the first character are listed, whatever their
			 // prefix. Only the first underscore splits the name, so "EscalationPolicy_Core_Down"
			 // yields the rule "Core_Down".
			 if(fullRuleName.indexOf( "_" ) > 0) 				
			 { 					
				 ruleName = fullRuleName.substring(fullRuleName.indexOf("_")+1);
				 
				 // 34 marks an active policy
				 if(i == 34)
				 {
						 map.put(ruleName,NmsUtil.GetString( "webclient.admin.notification.Yes" ));
				 }
				 else
				 {
						 map.put(ruleName,NmsUtil.GetString( "webclient.admin.notification.No" ));
				 }
				 reqPolNames.addElement(map); 				
			} 		
		} 	
		 request.setAttribute("polNames",reqPolNames);
		 request.setAttribute("rightPanelKey","AlarmEscalation");
		 
        return mapping.findForward("viewescalationrules");   
         
     }
}
