/*
 * Backs the data-retention page with a dynamic form whose named fields (statperiod, hstat, dstat,
 * alarms, events) are read and written through typed accessors over the inherited
 * DynaValidatorForm storage.
 */
package com.adventnet.me.opmanager.webclient.admin.settings;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class DBManagementBean extends DynaValidatorForm 
{


	public String getAlarms()
	{
		// Each getter casts the stored value, so a non-String value under that name throws
		// ClassCastException.
		return (String) super.get("alarms");
	}

	public void setAlarms(String values)
	{
		super.set("alarms", values);
	}

	public String getEvents()
	{
		return (String) super.get("events");
	}

	public void setEvents(String values)
	{	
		super.set("events", values);
	}

	public String getHstat()
	{
		return (String) super.get("hstat");
	}

	public void setHstat(String values)
	{	
		super.set("hstat", values);
	}

	public String getDstat()
	{
		return (String) super.get("dstat");
	}

	public void setDstat(String values)
	{	
		super.set("dstat", values);
	}

	public String getStatperiod()
	{
		return (String) super.get("statperiod");
	}

	public void setStatperiod(String values)
	{	
		super.set("statperiod", values);
	}

	/**
	 * Copies every entry into the form under its own key; a key that is not a String fails the
	 * cast.
	 */
	public void setProperties(Properties prop)
	{
		Enumeration e = prop.keys();
		while (e.hasMoreElements())
		{	
			String temp = (String) e.nextElement();
			super.set(temp, prop.get(temp));
		}
	}
	
	public void reset(ActionMapping mapping,HttpServletRequest request)
	{
		super.reset(mapping,request);
	}
}
