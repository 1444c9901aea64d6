/*
 * Adds a new alarm escalation policy or modifies an existing one, choosing by the "operation"
 * request parameter. Both paths copy the form's fields into a Properties set under the keys the
 * policy reads, then pass it to the policy API fetched from NmsUtil. Once the add or update is
 * attempted, an audit entry is written from the thread-local audit map if one is present, and that
 * thread-local is then cleared. The outcome message, rule name and checkbox states go on the
 * request, and every path forwards to "addmodifyescalationrules". checkRuleName keeps the add path
 * from reusing a name already taken.
 */
package com.adventnet.me.opmanager.webclient.admin.escalation;

import com.adventnet.management.policydb.NmsPolicyAPI;
import com.adventnet.management.policydb.PolicyEvent;
import com.adventnet.management.policydb.PolicyObject;
import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.policy.AlarmEscalation;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.util.NmsUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class UpdateAlarmEscalation extends Action{

    /**
     * Returns one forward for every outcome and reports success or failure only through request
     * attributes. In the add path, parsing errors outside the try block propagate out of this
     * method.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DynaValidatorForm EscalationForm=(DynaValidatorForm)form;
	NmsPolicyAPI policyAPI=null;
	if (policyAPI==null)
	  policyAPI=(NmsPolicyAPI)NmsUtil.getAPI("NmsPolicyAPI");
	HashMap auditOperations = OpManagerServerUtil.getAllAuditOperations();
	Properties auditProps = new Properties();	
        // Expected to hold "userName" and "clientAddress". When it is null, no audit entry is
        // written, but the thread-local is still cleared in the finally blocks.
        HashMap auditMap = (HashMap)OpmThreadLocal.get();	
	// The "operation" parameter must be present. Any value other than "add" takes the modify path.
	if(request.getParameter("operation").equals("add"))
        {
	    Vector PolicyNames=policyAPI.getPolicyNames();
            String ruleName=(String)EscalationForm.get("rulename");
	    // A case-insensitive match stops the add, so rule "cpu" is refused when
	    // "EscalationPolicy_CPU" exists. No audit entry is written in that case.
	    boolean isRuleExist=checkRuleName(PolicyNames,ruleName);
	    if(isRuleExist) {
		request.setAttribute("message",NmsUtil.GetString("webclient.admin.alarmesc.escalreadyexists"));	
	    } else {
		Properties escalationProps = new Properties();
		// The stored policy name is the rule name with a fixed prefix, so rule "Disk" becomes
		// "EscalationPolicy_Disk". checkRuleName and the modify path build the same name.
		String policyName="EscalationPolicy_"+(String)EscalationForm.get("rulename");
		escalationProps.setProperty("alarmLife",(String)EscalationForm.get("alarmlife"));
	 	escalationProps.setProperty("alarmLifeUnit",(String)EscalationForm.get("units"));
		// The interval is entered in minutes and stored in seconds, so "5" becomes "300". The
		// value is not trimmed here, and a non-numeric value throws out of execute because this
		// line is outside the try.
		escalationProps.setProperty("period",""+(Integer.parseInt((String)EscalationForm.get("interval"))*60));
	        // The severity name from the form is stored as SeverityInfo's numeric value for it.
	        escalationProps.setProperty("severity",""+SeverityInfo.getInstance().getValue((String)EscalationForm.get("severity")));
	        escalationProps.setProperty("category",(String)EscalationForm.get("category"));
	        if(EscalationForm.get("selectedBV")!=null)
	            escalationProps.setProperty("selectedBV",(String)EscalationForm.get("selectedBV"));
		// Only for server role 1. The selected site id is parsed as a long and used as the key
		// into the form's siteTable to get the site name, and both are stored.
		if(NmsUtil.getServerRole() == 1) {
		    TreeMap siteTable = (TreeMap)EscalationForm.get("siteTable");
		    Long siteId= Long.parseLong((String)EscalationForm.get("selectedSite"));
		    String siteName= (String) siteTable.get(siteId);
		    escalationProps.setProperty("selectedSite",(String)EscalationForm.get("selectedSite"));
                    escalationProps.setProperty("siteName",siteName);
		}
		escalationProps.setProperty("server",(String)EscalationForm.get("smtpserver"));
                escalationProps.setProperty("portNumber",(String)EscalationForm.get("portNumber"));
                escalationProps.setProperty("username",(String)EscalationForm.get("smtpUserName"));
                escalationProps.setProperty("password",(String)EscalationForm.get("smtpPassword"));
                escalationProps.setProperty("fromAddress",(String)EscalationForm.get("fromemailid"));
                escalationProps.setProperty("toAddress",(String)EscalationForm.get("toemailid"));
                escalationProps.setProperty("subject",(String)EscalationForm.get("subject"));
	        escalationProps.setProperty("message",(String)EscalationForm.get("message"));	
	        escalationProps.setProperty("securemode",(String)EscalationForm.get("securemode"));	
	        String toNumber = (String)EscalationForm.get("toNumber");
                escalationProps.setProperty("toNumber",toNumber);	
	        escalationProps.setProperty("smsMessage",(String)EscalationForm.get("smsMessage"));	
                // An SMS number without a configured SMS mobile number in NotificationHandler
                // stops the add. No policy is created and no audit entry is written.
                if(toNumber != null && !toNumber.equals("") && NotificationHandler.getInstance().getSMSMobileNo()==null ){
                    request.setAttribute("failureMessage",NmsUtil.GetString("webclient.admin.alarmesc.configuresms"));
                    return mapping.findForward("addmodifyescalationrules");
                }
		// "34" marks a flag as set, "33" as not set
		if(request.getParameter("ack")!=null)
                {
                    escalationProps.setProperty("ackstatus","34");
	            request.setAttribute("ackstatus","checked");
                }
                else
                    escalationProps.setProperty("ackstatus","33");
                // A new policy always starts enabled, whatever the form sends.
                escalationProps.setProperty("status","34");
	        request.setAttribute("status","checked");
	        // Only a name with no existing policy reaches the try block. If getPolicy finds one,
	        // no message is set and nothing is audited.
	        PolicyObject polObject = policyAPI.getPolicy(policyName);
		if(polObject==null) {
           	  	try {
		            AlarmEscalation escalationPolicy= new AlarmEscalation();
		            escalationPolicy.setName(policyName);
		            escalationPolicy.setProperties(escalationProps);
		            // The same seconds value as the "period" property is also set directly on the
		            // policy object.
		            escalationPolicy.setPeriod(Integer.parseInt((String)EscalationForm.get("interval"))*60);
			    // The audit entry starts as a success at level 3. The failure branch and the catch
			    // replace DESCRIPTION and LEVEL.
			    auditProps.put("OPERATIONID",auditOperations.get("webclient.audit.addescalation")+"");	
                	    auditProps.put("TIME",System.currentTimeMillis()+"");	
                            auditProps.put("MOID", -1);	
                            auditProps.put("DESCRIPTION",(ruleName +" - " + NmsUtil.GetString("webclient.admin.alarmesc.addedsuccessfully")));	
			    auditProps.put("LEVEL", 3);
		            // The policy is executed only when the add is accepted; a refused add reports failure.
		            boolean returnFlag=policyAPI.addPolicy(escalationPolicy);  
		            if (returnFlag) {
		              policyAPI.executePolicy(new PolicyEvent("source"));
	          	      request.setAttribute("message",NmsUtil.GetString("webclient.admin.alarmesc.addedsuccessfully"));	
		            } else {
		              request.setAttribute("message",NmsUtil.GetString("webclient.admin.alarmesc.failure"));
		              auditProps.put("DESCRIPTION", (ruleName +" - " + NmsUtil.GetString("webclient.admin.alarmesc.failure")));
		              auditProps.put("LEVEL", 1);
		            }
	          	    // These attributes are set whether addPolicy returned true or false, but not
	          	    // when an exception was thrown.
	          	    request.setAttribute("rulename",(String)EscalationForm.get("rulename"));
	                    request.setAttribute("operation","add");
	                } catch (Exception e) {
			    e.printStackTrace();
			    request.setAttribute("message",NmsUtil.GetString("webclient.admin.alarmesc.failure"));
			    auditProps.put("DESCRIPTION", (ruleName +" - " + NmsUtil.GetString("webclient.admin.alarmesc.failure")));	
			    auditProps.put("LEVEL", 1);
                        } finally {
                		// Runs after success, refusal or exception, so each attempted add is
                		// audited when the audit map exists. The user name comes from that map.
                		if(auditMap != null){
					auditProps.put("USERNAME", auditMap.get("userName"));
					auditProps.put("CLIENTADDRESS", auditMap.get("clientAddress"));		
		        		AuditUtil.getInstance().auditEntry(auditProps);
				}
				OpmThreadLocal.remove();
        		}
		}
            }
	}
	else   {
		// Every parse in the modify path is inside this try, so bad input ends as the failure
		// message and a level 1 audit entry rather than an exception.
		try{
	 		Properties escalationProps = new Properties();
	        	auditProps.put("OPERATIONID",auditOperations.get("webclient.audit.modifyescalation")+"");	
            		auditProps.put("TIME",System.currentTimeMillis()+"");	
            		auditProps.put("MOID", -1);	
			String policyName="EscalationPolicy_"+(String)EscalationForm.get("rulename");
			escalationProps.setProperty("alarmLife",(String)EscalationForm.get("alarmlife"));
		 	escalationProps.setProperty("alarmLifeUnit",(String)EscalationForm.get("units"));
			// Unlike the add path, the interval is trimmed first, so " 10 " becomes "600".
			escalationProps.setProperty("period",""+(Integer.parseInt(((String)EscalationForm.get("interval")).trim())*60));
                	escalationProps.setProperty("severity",""+SeverityInfo.getInstance().getValue((String)EscalationForm.get("severity")));
                	escalationProps.setProperty("category",(String)EscalationForm.get("category"));
                	String selectedBV=(String)EscalationForm.get("selectedBV");
                	if(selectedBV!=null)
                    		escalationProps.setProperty("selectedBV",selectedBV);

                	// The same site lookup as in the add path. A missing site id in siteTable
                	// stores a null name.
                	if(NmsUtil.getServerRole() == 1) {
		    		TreeMap siteTable = (TreeMap)EscalationForm.get("siteTable");
		    		Long siteId= Long.parseLong((String)EscalationForm.get("selectedSite"));
		    		String siteName= (String) siteTable.get(siteId);
		    		escalationProps.setProperty("selectedSite",(String)EscalationForm.get("selectedSite"));
            		    	escalationProps.setProperty("siteName",siteName);
                	}
                	escalationProps.setProperty("server",(String)EscalationForm.get("smtpserver"));
	                escalationProps.setProperty("portNumber",(String)EscalationForm.get("portNumber"));
        	        escalationProps.setProperty("username",(String)EscalationForm.get("smtpUserName"));
                	escalationProps.setProperty("password",(String)EscalationForm.get("smtpPassword"));
	                escalationProps.setProperty("fromAddress",(String)EscalationForm.get("fromemailid"));
        	        escalationProps.setProperty("toAddress",(String)EscalationForm.get("toemailid"));
                	escalationProps.setProperty("subject",(String)EscalationForm.get("subject"));
	                escalationProps.setProperty("message",(String)EscalationForm.get("message"));	
	                escalationProps.setProperty("securemode",(String)EscalationForm.get("securemode"));	
        	        String toNumber = (String)EscalationForm.get("toNumber");
        	        escalationProps.setProperty("toNumber",toNumber);
	        	escalationProps.setProperty("smsMessage",(String)EscalationForm.get("smsMessage"));
	                // Returning here still runs the finally block. The audit entry is then written
	                // with OPERATIONID, TIME and MOID but no DESCRIPTION or LEVEL, and the
	                // thread-local is cleared.
	                if(toNumber != null && !toNumber.equals("") && NotificationHandler.getInstance().getSMSMobileNo()==null ){
 	                   request.setAttribute("failureMessage",NmsUtil.GetString("webclient.admin.alarmesc.configuresms"));
	                   return mapping.findForward("addmodifyescalationrules");
                	}
		if(request.getParameter("ack")!=null)
                {
                    escalationProps.setProperty("ackstatus","34");
	            request.setAttribute("ackstatus","checked");
                }
                else
                    escalationProps.setProperty("ackstatus","33");
                // Unlike the add path, the enabled state follows the "enabled" checkbox. Its
                // absence disables the policy.
                if(request.getParameter("enabled")!=null)
                {
                    escalationProps.setProperty("status","34");
	            request.setAttribute("status","checked");
                }
                else
                    escalationProps.setProperty("status","33");
			// The success description is set before the lookup. The missing-policy branch or the
			// catch replaces it.
			auditProps.put("DESCRIPTION", ((String)EscalationForm.get("rulename")) +" - " +NmsUtil.GetString("webclient.admin.alarmesc.modifiedsuccessfully"));	
			auditProps.put("LEVEL", 3);
			PolicyObject polObject = policyAPI.getPolicy(policyName);	
			// The update happens only for an existing policy. A missing policy reports failure
			// with audit level 1.
			if(polObject!=null) {
				// Only the properties are passed to the update. The period reaches the policy
				// through the "period" property, not through setPeriod.
				policyAPI.updatePolicy(policyName,escalationProps);
				request.setAttribute("message",NmsUtil.GetString("webclient.admin.alarmesc.modifiedsuccessfully"));	
			} else {
				request.setAttribute("message",NmsUtil.GetString("webclient.admin.alarmesc.failure"));
				auditProps.put("DESCRIPTION", (String)EscalationForm.get("rulename") +" - " + NmsUtil.GetString("webclient.admin.alarmesc.failure"));
				auditProps.put("LEVEL", 1);
			}
			request.setAttribute("rulename",(String)EscalationForm.get("rulename"));
			request.setAttribute("operation","modified");
		}catch(Exception ex){
			ex.printStackTrace();
			request.setAttribute("message",NmsUtil.GetString("webclient.admin.alarmesc.failure"));
			auditProps.put("DESCRIPTION", (String)EscalationForm.get("rulename") +" - " + NmsUtil.GetString("webclient.admin.alarmesc.failure"));	
			auditProps.put("LEVEL", 1);
                } finally{
        		if(auditMap != null){
				// The modify path takes the user name from the session attribute "userName"
				// instead of from the audit map. getSession() creates a session if there is none.
				auditProps.put("USERNAME", (String)request.getSession().getAttribute("userName"));
				auditProps.put("CLIENTADDRESS", auditMap.get("clientAddress"));		
                		AuditUtil.getInstance().auditEntry(auditProps);
			}
			OpmThreadLocal.remove();
        	}
 	}
	return mapping.findForward("addmodifyescalationrules");
    }
    /**
     * Scans every stored name and returns true on the first case-insensitive match with
     * "EscalationPolicy_" plus ruleName. An empty vector gives false.
     */
    private boolean checkRuleName(Vector policyNames,String ruleName)
    {
	Iterator itr=policyNames.iterator();
	while(itr.hasNext())
	{
	  String EscRuleName=(String)itr.next();
	  if((EscRuleName.equalsIgnoreCase("EscalationPolicy_"+ruleName)))
	    return true;
	}
       return false;
    }
}
