/*
 * Holds the status-poll page's per-category settings as a map of Properties keyed by category
 * name, exposed to Struts as mapped properties so fields like value(key) and monitorStatus(key)
 * read and write one entry. The setters also record CHANGE_MONITOR and CHANGE_INTERVAL flags, and
 * StatusPollAction reads CHANGE_MONITOR before saving.
 */
package com.adventnet.me.opmanager.webclient.admin.statuspoll;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.struts.action.ActionForm;

public class StatusPollForm extends ActionForm
{
	private Map map;
	private String selectedConstraints;

	public StatusPollForm()
	{	
		super();
		map = new HashMap();
	}
	
			
	public void setMap(Map map)
	{
		this.map = map;
	}
	
	public Map getMap()
	{	
		return map;
	}
		
	public Object getMonitorStatus(String key)
	{
		// A key with no entry leaves props null, so this and the other accessors throw
		// NullPointerException for an unknown category.
		Properties props = (Properties) map.get(key);
		String temp = props.getProperty("MONITOR");
		// Only the exact string "true" shows as "on"; anything else shows as "off".
		if (temp.equals("true"))
		{ 
			temp = "on";
		}
		else
		{
			temp = "off";
		}
		return temp;
	}

	public void setMonitorStatus(String key, Object value) 
	{
		String temp = "false";
		// The text "on" becomes "true" and any other value "false"; the change flag compares the
		// stored MONITOR with the value as submitted.
		if (value.toString().equals("on"))
		{
			temp = "true";
		}
		Properties props = (Properties) map.get(key);
		if(!props.getProperty("MONITOR").equals(value))
		{
			props.setProperty("CHANGE_MONITOR","true");
		}
		else
		{
			props.setProperty("CHANGE_MONITOR","false");
		}
		props.put("MONITOR", temp);
		map.put(key, props);
	}

	public void setValue(String key, Object value)
	{
		Properties props = (Properties) map.get(key);
		if(!props.getProperty("INTERVAL").equals(value))
		{
			props.setProperty("CHANGE_INTERVAL","true");
		}
		else
		{
			props.setProperty("CHANGE_INTERVAL","false");
		}
		props.setProperty("INTERVAL",value.toString());
		map.put(key, props);
	}
	
	public Object getValue(String key)
	{
		Properties props = (Properties) map.get(key);
		return props.get("INTERVAL");
	}
}
