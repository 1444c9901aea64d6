/*
 * Keeps primary and secondary mail server settings in a Struts dynamic form. Each set is copied in
 * from a Properties object and back out under matching keys. The secondary set uses the same key
 * names with a 2 suffix.
 */
package com.adventnet.me.opmanager.webclient.admin.mailserver;

import java.util.Properties;

import org.apache.struts.validator.DynaValidatorForm;

public class MailServerBean extends DynaValidatorForm {

	private String host = "";
	private String port = "";
	private String  username = null;
	private String password = null;
	private String loginname=null;
	
	/**
	 * The first four keys use getProperty, which returns null when the stored value is not a
	 * String. Password, email id and timeout use get, which passes any stored object through
	 * unchanged.
	 */
	public void setMailProperties(Properties prop){
		
		set("servername",prop.getProperty("servername"));
		set("securemode",prop.getProperty("securemode"));
		set("serverport",prop.getProperty("serverport"));
		set("mailusername",prop.getProperty("mailusername"));
		set("mailpassword",prop.get("mailpassword"));
		set("emailid",prop.get("emailid"));
		set("timeout",prop.get("timeout"));

	}
	
	/**
	 * Every field must be a non-null String: setProperty throws NullPointerException on a null
	 * value, and the cast fails on any other type.
	 */
	public Properties getMailProperty(){
		
		Properties p = new Properties();
		p.setProperty("servername", (String)get("servername"));
		p.setProperty("securemode", (String)get("securemode"));
		p.setProperty("serverport", (String)get("serverport"));
		p.setProperty("mailusername", (String)get("mailusername"));
		p.setProperty("mailpassword", (String)get("mailpassword"));
		p.setProperty("emailid", (String)get("emailid"));
		p.setProperty("timeout", (String)get("timeout"));
		
		return p;
	}
	
	
	public void setSecondaryMailProperties(Properties prop){
		
		set("servername2",prop.getProperty("servername2"));
		set("securemode2",prop.getProperty("securemode2"));
		set("serverport2",prop.getProperty("serverport2"));
		set("mailusername2",prop.getProperty("mailusername2"));
		set("mailpassword2",prop.get("mailpassword2"));
		set("emailid2",prop.get("emailid2"));
		set("timeout2",prop.get("timeout2"));

	}
	
	public Properties getSecondaryMailProperty(){
		
		Properties p = new Properties();
		p.setProperty("servername2", (String)get("servername2"));
		p.setProperty("securemode2", (String)get("securemode2"));
		// Concatenating with "" turns any value into text, so an Integer 25 becomes "25" and a
		// null becomes "null" instead of throwing.
		p.setProperty("serverport2", get("serverport2")+"");
		p.setProperty("mailusername2", (String)get("mailusername2"));
		p.setProperty("mailpassword2", (String)get("mailpassword2"));
		p.setProperty("emailid2", (String)get("emailid2"));
		p.setProperty("timeout2", (String)get("timeout2"));
		
		return p;
	}

}
