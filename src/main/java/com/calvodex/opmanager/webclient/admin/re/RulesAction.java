/*
 * Serves the admin pages for discovery rule engines as a Struts DispatchAction: listing, adding,
 * editing, copying, deleting, changing status, re-running rules on devices and polling run
 * results. The methods that return a page put data into request attributes and forward to
 * "rulesList" or "rulesAdd". The void methods write text straight to the response for AJAX
 * callers. The class keeps no state of its own; every call reads request parameters and uses
 * RuleAPI and the singleton utilities.
 */
package com.calvodex.opmanager.webclient.admin.re;

import com.adventnet.me.opmanager.server.rba.RunBookUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.opmanager.server.re.discovery.DiscoveryActionTopoListener;
import com.calvodex.opmanager.server.re.rules.RuleAPI;
import com.calvodex.opmanager.server.re.rules.RuleSet;
import com.calvodex.opmanager.server.util.DefaultName;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class RulesAction extends DispatchAction
{
	/**
	 * Fills the list page with the rule sets, the filtered categories and the Windows devices. An
	 * exception in any lookup is only printed, so the page still forwards with whatever attributes
	 * were set before the failure.
	 */
	public ActionForward showListPage(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			request.setAttribute("ruleSetList", RuleAPI.getDiscoveryRuleSets());
			request.setAttribute("categoryMap",OpmCommonUtil.getInstance().getFilteredCategories());
			request.setAttribute("defaultDevices", RunBookUtil.getInstance().getWindowsDevices());
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return mapping.findForward("rulesList");
	}
	
	/**
	 * Adds the rule-type, operator and action-type constants that the add/edit form needs; shared
	 * by showAddPage and populateRuleEngine.
	 */
	private void populateDefaultAttributes(HttpServletRequest request)
	{
		request.setAttribute("rules", RuleAPI.RULETYPES);
		request.setAttribute("string",RuleAPI.STRINGOPERATORS);
		request.setAttribute("numeric",RuleAPI.NUMERICOPERATORS);
		request.setAttribute("actions",RuleAPI.ACTIONTYPES);
	}
	
	/**
	 * Prepares an empty form in "add" mode with a default template name built by DefaultName from
	 * the localized base text and the NAME column of DISCOVERYRULESTEMPLATE.
	 */
	public ActionForward showAddPage(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			DynaActionForm ruleForm = (DynaActionForm)form;
			ruleForm.set("operation", "add");
			ruleForm.set("templateName", DefaultName.getName(NmsUtil.GetString("webclient.admin.re.newruleengine"), "DISCOVERYRULESTEMPLATE", "NAME"));
			populateDefaultAttributes(request);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return mapping.findForward("rulesAdd");
	}
	
	/**
	 * Parses the "ruleAction" parameter as JSON and stores it as a new rule engine. A missing or
	 * malformed parameter throws, and the catch sets failMessage instead of succMessage.
	 */
	public ActionForward addRuleEngine(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			RuleAPI.addRuleEngine(new JSONObject(request.getParameter("ruleAction")));
			request.setAttribute("succMessage",NmsUtil.GetString("webclient.admin.re.addsucc"));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			request.setAttribute("failMessage",NmsUtil.GetString("webclient.admin.re.addfail"));
		} finally
		{
			try
			{
				request.setAttribute("ruleSetList", RuleAPI.getDiscoveryRuleSets());
				request.setAttribute("categoryMap",OpmCommonUtil.getInstance().getFilteredCategories());
				request.setAttribute("defaultDevices", RunBookUtil.getInstance().getWindowsDevices());
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return mapping.findForward("rulesList");
	}
	
	/**
	 * Passes the form's setId with both the new and the previous rule JSON ("ruleAction",
	 * "oldRuleAction") to RuleAPI.editRuleEngine, then reloads the list the same way add does.
	 */
	public ActionForward editRuleEngine(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			DynaActionForm ruleForm = (DynaActionForm) form;
			RuleAPI.editRuleEngine(ruleForm.get("setId"), 
					new JSONObject(request.getParameter("ruleAction")),
					new JSONObject(request.getParameter("oldRuleAction")));
			request.setAttribute("succMessage",NmsUtil.GetString("webclient.admin.re.editsucc"));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			request.setAttribute("failMessage",NmsUtil.GetString("webclient.admin.re.editfail"));
		} finally
		{
			try
			{
				request.setAttribute("ruleSetList", RuleAPI.getDiscoveryRuleSets());
				request.setAttribute("categoryMap",OpmCommonUtil.getInstance().getFilteredCategories());
				request.setAttribute("defaultDevices", RunBookUtil.getInstance().getWindowsDevices());
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return mapping.findForward("rulesList");
	}
	
	/**
	 * Makes the same RuleAPI.addRuleEngine call as add; only the messages differ, so the submitted
	 * JSON alone makes this a copy.
	 */
	public ActionForward copyRuleEngine(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			RuleAPI.addRuleEngine(new JSONObject(request.getParameter("ruleAction")));
			request.setAttribute("succMessage",NmsUtil.GetString("webclient.admin.re.copysucc"));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			request.setAttribute("failMessage",NmsUtil.GetString("webclient.admin.re.copyfail"));
		} finally
		{
			try
			{
				request.setAttribute("ruleSetList", RuleAPI.getDiscoveryRuleSets());
				request.setAttribute("categoryMap",OpmCommonUtil.getInstance().getFilteredCategories());
				request.setAttribute("defaultDevices", RunBookUtil.getInstance().getWindowsDevices());
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return mapping.findForward("rulesList");
	}
	
	/**
	 * Writes RuleAPI.getActionArray for the numeric "actiontype" parameter as JSON and returns no
	 * forward. A missing or non-numeric actiontype throws NumberFormatException, which is only
	 * printed, leaving the body empty.
	 */
	public void populateActionList(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			response.setContentType("application/json;charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.println(RuleAPI.getActionArray(Integer.valueOf(request.getParameter("actiontype"))));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes the rule engine named by "dtID" and then reloads the list. The reload sits in the
	 * same try, so a failed delete skips it and the list page gets no data.
	 */
	public ActionForward deleteRuleEngine(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			RuleAPI.deleteRuleEngine(request.getParameter("dtID"));
			request.setAttribute("ruleSetList", RuleAPI.getDiscoveryRuleSets());
			request.setAttribute("categoryMap",OpmCommonUtil.getInstance().getFilteredCategories());
			request.setAttribute("defaultDevices", RunBookUtil.getInstance().getWindowsDevices());
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return mapping.findForward("rulesList");
	}
	
	/**
	 * Sends no body. Success keeps the default status, and any exception sets HTTP 500 so the
	 * caller can tell the two apart.
	 */
	public void changeStatusRuleEngine(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			RuleAPI.changeStatusRuleEngine(request.getParameter("dtID"), request.getParameter("status"));
		} catch (Exception e) 
		{
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Loads one rule engine by "dtID" into the add/edit form. For "copy" the form gets a fresh
	 * default name and no setId, so saving creates a new engine. For any other operation the
	 * stored name, description and setId are filled in, with name and description passed through
	 * NmsUtil.GetString.
	 */
	public ActionForward populateRuleEngine(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			populateDefaultAttributes(request);
			DynaActionForm ruleForm = (DynaActionForm) form;
			String operation = request.getParameter("operation");
			Object dtID = request.getParameter("dtID");
			DataObject rEDetails = RuleAPI.getREDetails(dtID);
			// A missing "operation" parameter leaves operation null and throws here, which skips
			// the rest; the page still forwards to rulesAdd.
			if(operation.trim().equalsIgnoreCase("copy"))
			{
				ruleForm.set("templateName",DefaultName.getName(NmsUtil.GetString("webclient.admin.re.newruleengine"), "DISCOVERYRULESTEMPLATE","NAME"));			
			}
			else
			{
				Row row = rEDetails.getRow("DISCOVERYRULESTEMPLATE");
				String tempName = (String) row.get("NAME");
				String tempDesc = (String) row.get("DESCRIPTION");
				ruleForm.set("templateName", NmsUtil.GetString(tempName));
				ruleForm.set("templateDesc", NmsUtil.GetString(tempDesc));
				ruleForm.set("setId", rEDetails.getRow("DISCOVERYRULESMAPPING").get("SETID").toString());
			}
			// The criteria logic, rules and actions are loaded the same way for copy and edit.
			request.setAttribute("criteriaLogic", rEDetails.getRow("RULESETREPRESENTATION").get("REPRESENTATION"));
			ruleForm.set("operation", operation);
			request.setAttribute("operation", operation);
			request.setAttribute("rulesDO", RuleAPI.getRulesDO(dtID));			
			request.setAttribute("actionsMap", RuleAPI.getActionsMap(dtID));
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return mapping.findForward("rulesAdd");
	}
	
	/**
	 * Writes the result of RuleAPI.isRuleEngineExists for "reName" as the response body, letting
	 * the form check a name before saving.
	 */
	public void isRuleEngineExists(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			PrintWriter out = response.getWriter();
			response.setContentType("text/xml");
			out.println(RuleAPI.isRuleEngineExists(request.getParameter("reName")));
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Re-runs chosen rule sets on chosen devices. "reid" and "moid" are comma-separated id lists:
	 * for example, reid "3,7" becomes long[]{3,7}, and moid "101,102" loads two OpManagerObject
	 * entries. Both lists then go together to DiscoveryActionTopoListener.reRunRuleEngine.
	 */
	public void reRun(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		String deviceMOIDs = request.getParameter("moid");
		String reIDs = request.getParameter("reid");
		List<RuleSet> rsList = null;
		List<OpManagerObject> opmObjList = new ArrayList<OpManagerObject>();
		String returnString = "";
		try 
		{
			// A missing or non-numeric id throws before the listener is called, so no run starts
			// and "failure" is written.
			String[] reIDStrArr = reIDs.split(",");
			long[] reIDArr = new long[reIDStrArr.length];
			for(int i = 0;i < reIDStrArr.length; i++)
			{
				reIDArr[i] = Long.valueOf(reIDStrArr[i]);
			}
			rsList =  RuleAPI.getDiscoveryRuleSetsList(reIDArr);
			String[] deviceMOIDArr = deviceMOIDs.split(",");
			for(String moID: deviceMOIDArr)
			{
				opmObjList.add(OpManagerDBUtil.getInstance().getOpmObj(Long.parseLong(moID)));
			}
			DiscoveryActionTopoListener.getInstance().reRunRuleEngine(opmObjList, rsList);
			returnString = "success";
		}
		catch (Exception e)
		{
			returnString = "failure";
			e.printStackTrace();
		} finally
		{
			try
			{
				PrintWriter out = response.getWriter();
				response.setContentType("text/xml");
				out.println(returnString);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
					
		}
	}
	/**
	 * Polling endpoint that wraps the listener's current result set in a <response> element of an
	 * XML document. The text from getResultSetObject is inserted as is.
	 */
	public void getLogStatus(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			response.setContentType("text/xml");
			PrintWriter out = response.getWriter(); 
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			out.println(DiscoveryActionTopoListener.getInstance().getResultSetObject());
			out.println("</response>");
			out.flush();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
