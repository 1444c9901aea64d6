/*
 * Prepares the services and monitors page for a notification profile's application criteria. The
 * requestid parameter selects AD, MSSQL or, for any other value or none, Exchange. Each branch
 * copies that application's available and selected services and monitors from the CriteriaBean
 * form into request attributes, adds graph info and module display names, and sets the forward
 * name. A save parameter adds a success message in every branch.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;
import com.adventnet.me.opmanager.exchange.ExchangeMonitoringUtil;
import com.adventnet.me.opmanager.mssql.MSSQLMonitoringUtil;
import com.adventnet.me.opmanager.server.util.CustomGraphInfoParser;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.nms.util.NmsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExchangeMonitoringCriteriaAction extends Action {

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		String forward = "showServicesMonitors";
			CriteriaBean notifForm = (CriteriaBean) form;
			if(request.getParameter("save")!=null){
				request.setAttribute("success",NmsUtil.GetString("webclient.admin.notifprofiles.rulelist.update.success"));
			}
			// The null check comes before equals, so a missing requestid falls through to the
			// Exchange branch and its default forward.
			if(request.getParameter("requestid")!=null && request.getParameter("requestid").equals("AD")){
				request.setAttribute("ADServices" , notifForm.get("adServices"));
				request.setAttribute("ADMonitors" , notifForm.get("adMonitors"));
				request.setAttribute("SelectADServices" , notifForm.get("selectADServices"));
				request.setAttribute("SelectADMonitors" , notifForm.get("selectADMonitors"));
				request.setAttribute("ADGraphInfo", ConfigureExchangeMonitors.getAllADGraphInfo());
				request.setAttribute("ADModuleDisplayNames", ExchangeMonitoringUtil.getADModulesAndDispNamesAsProps());
				
				forward = "showADMonitors";
			}else if(request.getParameter("requestid")!=null && request.getParameter("requestid").equals("MSSQL")){
				request.setAttribute("MSSQLServices" , notifForm.get("mssqlServices"));
				request.setAttribute("MSSQLMonitors" , notifForm.get("mssqlMonitors"));
				request.setAttribute("SelectMSSQLServices" , notifForm.get("selectMSSQLServices"));
				request.setAttribute("SelectMSSQLMonitors" , notifForm.get("selectMSSQLMonitors"));
System.out.println("MSSQLMonitoringUtil.getAllMSSQLGraphInfo() "+MSSQLMonitoringUtil.getAllMSSQLGraphInfo());
				request.setAttribute("MSSQLGraphInfo",MSSQLMonitoringUtil.getAllMSSQLGraphInfo());
				request.setAttribute("MSSQLModuleDisplayNames", MSSQLMonitoringUtil.getMSSQLModulesAndDispNamesAsProps());
				
				forward = "showMSSQLMonitors";

			}
			else {
				request.setAttribute("ExchangeServices" , notifForm.get("exchangeServices"));
				request.setAttribute("ExchangeMonitors" , notifForm.get("exchangeMonitors"));
				request.setAttribute("SelectExchangeServices" , notifForm.get("selectExchangeServices"));
				request.setAttribute("SelectExchangeMonitors" , notifForm.get("selectExchangeMonitors"));
				
				String exchangeVersion = (String) notifForm.get("exchangeVersion");
				// A non-empty exchangeVersion must be an integer string. It selects that version's
				// graph info from the database and is also passed on as an attribute; a
				// non-numeric value throws NumberFormatException.
				if (exchangeVersion !=null && !exchangeVersion.equals("")) {
					request.setAttribute("exchangeVersion",exchangeVersion);
					request.setAttribute("ExchangeGraphInfo", GraphInfoDBUtil.getInstance().getAllGraphForExchange(Integer.parseInt(exchangeVersion)));
					request.setAttribute("ExchangeModuleDisplayNames", ExchangeMonitoringUtil.getAllExchangeModulesAndDispNamesAsProps(Integer.parseInt(exchangeVersion)));
				}
				else {
					request.setAttribute("ExchangeGraphInfo", CustomGraphInfoParser.getInstance().getAllGraphForExchange());
					request.setAttribute("ExchangeModuleDisplayNames", ExchangeMonitoringUtil.getAllExchangeModulesAndDispNamesAsProps());
					
				}
			}			
		return (mapping.findForward(forward));
	}
	
	
}
