/*
 * Prepares the add or modify page for an alarm escalation rule. For operation "add" it resets the
 * form and prefills the mail settings from the primary mail server and the SMS number, and it
 * sends the user to the configure page when no mail server exists. Otherwise it loads the stored
 * policy named "EscalationPolicy_" plus the rule name and copies its properties into the form.
 * Both paths then fill the category choices, the business view choices and, on server role 1, the
 * customer site choices before forwarding to the shared add/modify page.
 */
package com.adventnet.me.opmanager.webclient.admin.escalation;

import com.adventnet.management.policydb.NmsPolicyAPI;
import com.adventnet.management.policydb.PolicyObject;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsUtil;
import com.me.opmanager.extranet.remote.services.noc.DistributedNocUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class AddAlarmEscalation extends Action {
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception 
		{
			DynaValidatorForm EscalationForm = null;
			if(form==null)
			{
				EscalationForm = new DynaValidatorForm();
			}
			else
			{
				EscalationForm = (DynaValidatorForm) form;
			}
			
			String  ruleName = "";

			// The operation parameter is required, since equals is called on it directly. Any
			// value other than "add" is handled as a modify.
			if(request.getParameter("operation").equals("add"))
			{ 
				
				request.setAttribute("operation","add");
				// initialize resets the form to its configured defaults so that values left over
				// from an earlier rule do not show on the add page.
				EscalationForm.initialize(mapping);
			
					MailServerHandler.getInstance();
					// The primary mail server settings fill the SMTP fields, and the port falls
					// back to "25" when none is stored.
					Properties mailprops = MailServerHandler.getPrimaryMailServer();
					if(mailprops!=null)
					{						
						EscalationForm.set("smtpserver", mailprops.getProperty("mailservername"));
						EscalationForm.set("portNumber", mailprops.getProperty("mailserverport","25"));
						EscalationForm.set("toemailid",  mailprops.getProperty("emailid"));
						EscalationForm.set("smtpUserName", mailprops.getProperty("mailusername"));
						EscalationForm.set("smtpPassword", mailprops.getProperty("mailpassword"));
						EscalationForm.set("securemode", mailprops.getProperty("securemode"));
					}
			
				Properties ex = new Properties();
				ex.setProperty("server","");
				ex.setProperty("portNumber","");
				ex.setProperty("smtpUserName","");
				ex.setProperty("smtpPassword","");
				ex.setProperty("toAddress","");

				// Prefills the SMS recipient with the number from the notification settings when
				// one is set.
				String toNumber = NotificationHandler.getInstance().getSMSMobileNo();
				if(toNumber != null)
				{
					EscalationForm.set("toNumber",toNumber+"");
				}
				// With no mail server configured, the add page is not shown. The configure forward
				// carries a message asking for mail settings, and the category and site lists
				// below are not built.
				if( mailprops== null)
				{
					request.setAttribute("mailMessage",  NmsUtil.GetString("webclient.admin.notification.mailcheck") );
					return mapping.findForward("configure");
				}
				else
				{
					ex.setProperty("server",mailprops.getProperty("mailservername",""));
					ex.setProperty("portNumber",mailprops.getProperty("mailserverport","25"));
					ex.setProperty("smtpUserName",mailprops.getProperty("mailusername",""));
					ex.setProperty("smtpPassword",mailprops.getProperty("mailpassword",""));
					ex.setProperty("toAddress",mailprops.getProperty("emailid",""));
				}

			}
			else
			{
			
				request.setAttribute("operation","modify");
				// In modify mode the rule name comes from the request and is echoed to the page.
				// The policy is looked up under the "EscalationPolicy_" prefix, the same prefix
				// the delete action uses.
				ruleName = request.getParameter("rulename");

				request.setAttribute("rulename",ruleName);
				
				NmsPolicyAPI policyAPI = null;
				if (policyAPI == null) {
					policyAPI = (NmsPolicyAPI) NmsUtil.getAPI("NmsPolicyAPI");
				}
				PolicyObject po = policyAPI.getPolicy("EscalationPolicy_"+ruleName);

				Properties props = po.getProperties();
				
				if(props!=null){

					EscalationForm.set("status",props.getProperty("status"));
					EscalationForm.set("ackstatus",props.getProperty("ackstatus"));
					// A stored status or ackstatus of "34" is shown as a checked box. status is
					// read without a null check, while ackstatus may be absent.
					if( (props.getProperty("status")).equalsIgnoreCase("34")){
						request.setAttribute("status","checked");
					}
					if( (props.getProperty("ackstatus") !=null && (props.getProperty("ackstatus")).equalsIgnoreCase("34"))){
						request.setAttribute("ackstatus","checked");
					}
					MailServerHandler.getInstance();
					Properties mailprops = MailServerHandler.getPrimaryMailServer();
					if(mailprops!=null)
					{
							EscalationForm.set("smtpserver", mailprops.getProperty("mailservername"));
							EscalationForm.set("portNumber", mailprops.getProperty("mailserverport","25"));
							// The recipient comes from the rule's own toAddress, while the server,
							// port and credentials come from the current primary mail server. When
							// there is no mail server, only a warning message is set and the rule
							// still loads.
							EscalationForm.set("toemailid", props.getProperty("toAddress"));
							EscalationForm.set("smtpUserName", mailprops.getProperty("mailusername"));
							EscalationForm.set("smtpPassword", mailprops.getProperty("mailpassword"));
							EscalationForm.set("securemode", mailprops.getProperty("securemode"));
							
					}
					else
					{
						request.setAttribute("mailMessage",  NmsUtil.GetString("webclient.admin.notification.mailcheck") );
							
					}
					EscalationForm.set("category", props.getProperty("category"));
					EscalationForm.set("selectedBV", props.getProperty("selectedBV"));
					EscalationForm.set("selectedSite", props.getProperty("selectedSite"));
					EscalationForm.set("units", props.getProperty("alarmLifeUnit"));
					EscalationForm.set("fromemailid", props.getProperty("fromAddress"));
					// The period is stored in seconds and shown in minutes by integer division, so
					// "330" shows as "5". A missing or non-numeric period throws here.
					EscalationForm.set("interval", (Integer.parseInt((String)props.getProperty("period")))/60+"");
					EscalationForm.set("subject", props.getProperty("subject"));
					EscalationForm.set("message", props.getProperty("message"));
					EscalationForm.set("alarmlife",(String)props.getProperty("alarmLife"));
					EscalationForm.set("toNumber",(String)props.getProperty("toNumber"));
					EscalationForm.set("smsMessage",(String)props.getProperty("smsMessage"));
					// Stored severity codes map to names: 1 is Critical, 2 is Trouble, 3 is
					// Attention and 4 is Service down. Any other value leaves the severity field
					// unchanged.
					if((props.getProperty("severity")).equals("1") ){							
							EscalationForm.set("severity","Critical");
						}
						else if((props.getProperty("severity")).equals("2") ){							
							EscalationForm.set("severity","Trouble");
						}
						else if((props.getProperty("severity")).equals("3") ){							
							EscalationForm.set("severity","Attention");
						}
						else if((props.getProperty("severity")).equals("4") ){							
							EscalationForm.set("severity","Service down");
						}
					
				}

			}
			// The category list starts with "Any", then adds the entries from CategoryHandler,
			// then URL and None at the end. The key list and the display list are built from the
			// same LinkedHashMap, so their positions line up.
			LinkedHashMap preMap = new LinkedHashMap();
			preMap.put("Any",NmsUtil.GetString("Any"));
			LinkedHashMap categoryMap=CategoryHandler.getInstance().getAllLocCatMap(preMap);
			categoryMap.put("URL",NmsUtil.GetString("URLs"));
			categoryMap.put("None",NmsUtil.GetString("None"));
			
			List categoryList = new ArrayList(categoryMap.keySet());
			List categoryDispList = new ArrayList(categoryMap.values());
			
			EscalationForm.set("categoryList",categoryList);
			EscalationForm.set("categoryDispList",categoryDispList);
			
			Properties allBVs = OpManagerWebClientUtil.getInstance().getAllBusinessViewList();
			// The business view name lists are set only when at least one business view exists.
			if(allBVs != null && allBVs.size() > 0)
			{
				Properties bvProps = OpManagerWebClientUtil.getInstance().getBVNamesWithDisplayNames(allBVs);
				EscalationForm.set("bvnames", (String[])bvProps.get("NamesList"));
				EscalationForm.set("bvdispnames", (String[])bvProps.get("DisplayNamesList"));
			}

			// Site choices are loaded only for server role 1. An entry with key 0 holds the
			// generic site label, and the TreeMap sorts by key, so the id and name collections set
			// below follow the same order.
			if(NmsUtil.getServerRole() ==  1)
			{
				Hashtable siteTable = new Hashtable();
				 siteTable = DistributedNocUtil.getInstance().getAllCustomersFromDB();
				 siteTable.put(Long.valueOf(0), NmsUtil.GetString("webclient.mapdata.view.Site"));
				 TreeMap tMap = new TreeMap(siteTable);
				EscalationForm.set("siteTable", tMap);
				EscalationForm.set("customerId", tMap.keySet());
				EscalationForm.set("customerName", tMap.values());
			}
			return mapping.findForward("addmodifyescalationrules");
		}
	
}
