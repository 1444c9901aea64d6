/*
 * Lists device categories with their status-poll settings and saves edits to them. execute always
 * rebuilds the list with showDetails and, when a firstTime parameter is present, runs saveData
 * first, so a submitted page reloads with the values just written. showDetails puts one Properties
 * per category into a map that is both a request attribute and the StatusPollForm's map; the
 * form's setters update those entries, and saveData hands each one to
 * CategoryHandler.modifyPollProps.
 */
package com.adventnet.me.opmanager.webclient.admin.statuspoll;

import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.category.CategoryObject;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.nms.util.NmsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StatusPollAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		StatusPollForm pollForm = (StatusPollForm) form;
		// Only the parameter's presence matters; its value is never read.
		if (request.getParameter("firstTime") == null)
		{
			showDetails(pollForm, request);
		}
		else
		{
			saveData(pollForm, request);
			showDetails(pollForm, request);
		}	
		return mapping.findForward("success");
	}
	
	private void saveData(StatusPollForm pollForm, HttpServletRequest request)
	{
		try
		{
			// Each category is saved in its own try, so one failing category does not stop the
			// remaining ones from being saved.
			Map reqMap = pollForm.getMap();
			CategoryHandler cateHandle = CategoryHandler.getInstance();
			for (Iterator it = reqMap.keySet().iterator(); it.hasNext();)
			{
				String key = (String) it.next();
				Properties props = (Properties) reqMap.get(key);
				// no monitor value was submitted for this category, so polling is turned off
				if (props.getProperty("CHANGE_MONITOR") == null)
				{
					props.setProperty("MONITOR", "false");
				}
				try
				{
					cateHandle.modifyPollProps(key, props);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
		
	private void showDetails(StatusPollForm pollForm, HttpServletRequest request)
	{
		Map cateMap = new LinkedHashMap();
		CategoryObject cateObj = null;
		Properties prop = null;
		String categoriesToExclude = OpManagerUtil.getInstance().getUIProps().getProperty("_exclude_categories");
		List catList = new ArrayList();
		// The comma-separated list is matched exactly and case-sensitively, so "Printer,UPS" hides
		// those two, while a space after a comma stops the next name from matching.
		if (categoriesToExclude != null && !categoriesToExclude.equals(""))
		{
			String[] excludeArr=categoriesToExclude.split(",");
			catList = Arrays.asList(excludeArr);
		}		
		// A LinkedHashMap keeps the categories in the order the handler returns them.
		for (Iterator it = CategoryHandler.getInstance().getAllCategoriesInfo().iterator(); it.hasNext();)
		{
			cateObj = (CategoryObject) it.next(); 
			String categoryName = cateObj.getName();
			prop = new Properties();
			// Excluded categories are still filled in below but never enter the map; an included
			// entry is filled after put, which works because the map holds that same object.
			if (catList.isEmpty() || (!catList.isEmpty() && !catList.contains(categoryName)))
	        {
	            cateMap.put(categoryName, prop);
	        }
			prop.setProperty("MONITOR", String.valueOf(cateObj.getIsPollEnabled()));
			// The poll interval is divided by 60 for display, e.g. 300 becomes "5".
			prop.setProperty("INTERVAL", String.valueOf(cateObj.getPollInterval()/60));
			prop.setProperty("CatDispName", NmsUtil.GetString(String.valueOf(cateObj.getMapDisplay())));
			// Icons use the lowercase name: "Router" gives set_status_poll_routers.gif, "Switch"
			// gives set_status_poll_switch.gif, and any unlisted name falls back to the desktop
			// icon.
			categoryName = categoryName.toLowerCase();
			if (categoryName.equals("router") || categoryName.equals("server") || categoryName.equals("printer"))
			{
				prop.setProperty("iconName", "set_status_poll_"+categoryName+"s.gif");
			}
			else if(categoryName.equals("ups") || categoryName.equals("firewall") || categoryName.equals("wireless") ||  categoryName.equals("desktop") 
				|| categoryName.equals("switch") ||  categoryName.equals("domaincontroller") || categoryName.equals("loadbalancer") 
				|| categoryName.equals("wanaccelerator"))
			{	
				prop.setProperty("iconName", "set_status_poll_"+categoryName+".gif");
			}
			else
			{
				prop.setProperty("iconName", "set_status_poll_desktop.gif");
			}	
		}
		request.setAttribute("STATUSPOLLPROPERTIES", cateMap);
		pollForm.setMap(cateMap);
	}

	/**
	 * Sets an icon name on each value by key, adding an "s" for ROUTER, SERVER and PRINTER (ROUTER
	 * gives set_status_poll_routers.gif); putting back an existing key during enumeration only
	 * replaces its value.
	 */
	private Hashtable customizeHash(Hashtable hash)
	{
		Enumeration e=hash.keys();
		while(e.hasMoreElements())
		{
			String key=(String)e.nextElement();
			Properties props=(Properties)hash.get(key);
			if(key.equals("ROUTER") || key.equals("SERVER") || key.equals("PRINTER"))
				props.setProperty("iconName","set_status_poll_"+key.toLowerCase()+"s.gif");
			else
				props.setProperty("iconName","set_status_poll_"+key.toLowerCase()+".gif");
			hash.put(key,props);
		}
		return hash;
	}

}
