/*
 * Deletes one or more escalation rules named by the repeated rulename parameter and records an
 * audit entry for the attempt. The audit details are built as the loop runs. On any exception the
 * message and the description switch to failure and the level becomes 1. The finally block writes
 * the audit entry only when the thread-local audit map is present, and in every case it clears
 * that thread-local before the rule list page is shown.
 */
package com.adventnet.me.opmanager.webclient.admin.escalation;

import com.adventnet.management.policydb.NmsPolicyAPI;
import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.nms.util.NmsUtil;

import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveEscalationAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
			{
				HashMap auditOperations = OpManagerServerUtil.getAllAuditOperations();
				HashMap auditMap = (HashMap)OpmThreadLocal.get();
				Properties auditProps=new Properties();
				String auditRuleName="";
				try
				{
					NmsPolicyAPI policyAPI = null;
					if (policyAPI == null) {
						policyAPI = (NmsPolicyAPI) NmsUtil.getAPI("NmsPolicyAPI");
					}
					// With no rulename parameter this array is null, so the loop throws and the
					// catch reports failure.
					String[] ruleNames = request.getParameterValues("rulename");
					
					auditProps.put("OPERATIONID",  auditOperations.get("webclient.audit.deleteescalation")+"");
					auditProps.put("TIME", System.currentTimeMillis()+"");
					// MOID and LEVEL are stored as Integer objects in the Properties, unlike the
					// string values above.
					auditProps.put("MOID",-1);
					auditProps.put("LEVEL",3);

					for(int i = 0; i < ruleNames.length; i++)
					{
						String ruleName  = ruleNames[i];
						// The description lists every rule name reached so far, each followed by a
						// comma, for example "a,b,-" plus the success text. After a failure it
						// keeps the names reached, including the one that failed.
						auditRuleName+=ruleName+",";
						auditProps.put("DESCRIPTION",auditRuleName+"-"+NmsUtil.GetString("webclient.admin.alarmEsc.Success"));
					
						if( ruleName != null )
						{
							// Each rule is removed under the same "EscalationPolicy_" prefix used
							// when rules are loaded. A null entry is skipped but still appears in
							// the description as "null".
							policyAPI.deletePolicy("EscalationPolicy_"+ruleName);
						}
					}
					request.setAttribute( "message",  NmsUtil.GetString("webclient.admin.alarmEsc.Success") );
				}
				catch(Exception e)
				{
					
					request.setAttribute( "message",  NmsUtil.GetString("webclient.admin.alarmEsc.failure") );
					auditProps.put("DESCRIPTION",auditRuleName+"-"+NmsUtil.GetString("webclient.admin.alarmEsc.failure"));
					auditProps.put("LEVEL",1);
				}
				finally
				{
					if(auditMap!=null){
						auditProps.put("USERNAME",auditMap.get("userName"));
						auditProps.put("CLIENTADDRESS",auditMap.get("clientAddress"));
						AuditUtil.getInstance().auditEntry(auditProps);
						
					}
					// The thread-local is cleared after each request, whatever the outcome, so
					// audit user data does not carry over to the next request on the same thread.
					OpmThreadLocal.remove();
					
				}
				
				 return mapping.findForward("viewescalationrules");
			}
}
