/*
 * Struts dynamic form for the MIB browser that moves its SNMP settings to and from a Properties
 * object. setProperties copies string settings with getProperty and list settings with get into
 * the form. getProperties builds a new Properties from the form in the same way. The SNMPv3 user,
 * context, protocol, password, host and port entries are copied in either direction only when
 * SnmpVersion equals "SnmpVersion3".
 */
package com.adventnet.me.opmanager.webclient.admin.mibbrowser;

import java.util.Properties;
import java.util.Vector;

import org.apache.struts.validator.DynaValidatorForm;

public class MibBrowserBean extends DynaValidatorForm{

    /**
     * The host and port accessors read and write the form's dynamic properties, not these fields.
     */
    private String host="";
    private String port="";
    public String getHost(){
      return (String)this.get("host");
    }
    public void setHost(String host){
      this.set("host",host);
    }
    public String getPort(){
      return (String)this.get("port");
    }
    public void setPort(String port){
      this.set("port",port);
    }
    
    /**
     * Keys absent from prop are set as null in the form. For any version other than SnmpVersion3
     * the v3 block is skipped, and those form values stay as they were.
     */
    public void setProperties(Properties prop){
        this.set("host",prop.getProperty("host"));
        this.set("port",prop.getProperty("port"));
        this.set("SnmpVersion",prop.getProperty("SnmpVersion"));
        // List entries are stored as objects in the Properties map, so they are read with get and
        // cast; getProperty returns null for any value that is not a String.
        this.set("SnmpVersionList",(Vector)prop.get("SnmpVersionList"));
        this.set("timeout",prop.getProperty("timeout"));
        this.set("retries",prop.getProperty("retries"));
        this.set("community",prop.getProperty("community"));
        this.set("oid",prop.getProperty("oid"));
        this.set("mib",prop.getProperty("mib"));
        this.set("resultstr",prop.getProperty("resultstr"));
        this.set("syntax",prop.getProperty("syntax"));
        this.set("maxrep",prop.getProperty("maxrep"));
        this.set("nonrep",prop.getProperty("nonrep"));
        this.set("status",prop.getProperty("status"));
        this.set("selectedmib",prop.getProperty("selectedmib"));
        this.set("mibList",(Vector)prop.get("mibList"));
        this.set("displayList",(Vector)prop.get("displayList"));
        this.set("deviceMOList",(Vector)prop.get("deviceMOList"));
        this.set("deviceMOv3List",(Vector)prop.get("deviceMOv3List"));
        // The null check comes first so a missing version skips the v3 settings instead of
        // throwing.
        if(prop.getProperty("SnmpVersion") != null && ( prop.getProperty("SnmpVersion").equals("SnmpVersion3")))	
	 	{
			this.set("userName",prop.getProperty("userName"));
	  		this.set("contextName",prop.getProperty("contextName"));  
   			this.set("authProtocol",prop.getProperty("authProtocol"));
  			this.set("authPassword",prop.getProperty("authPassword"));
	  		this.set("privProtocol",prop.getProperty("privProtocol"));
	  		this.set("privPassword",prop.getProperty("privPassword"));
			this.set("snmpv3HostName",prop.getProperty("snmpv3HostName"));
			this.set("snmpv3PortNo",prop.getProperty("snmpv3PortNo"));
		}
        
    }
    /**
     * Properties is a Hashtable, so each form value read here must be non-null, or setProperty and
     * put throw NullPointerException.
     */
    public Properties getProperties(){
        Properties p = new Properties();
            p.setProperty("host", (String)get("host"));
            p.setProperty("port",(String)get("port"));
            p.setProperty("SnmpVersion",(String)get("SnmpVersion"));
            p.setProperty("timeout",(String)get("timeout"));
            p.setProperty("retries",(String)get("retries"));
            p.setProperty("community",(String)get("community"));
    		p.setProperty("oid",(String)get("oid"));
	        p.setProperty("mib",(String)get("mib"));
   		    p.setProperty("resultstr",(String)get("resultstr"));
    	    p.setProperty("syntax",(String)get("syntax"));
	        p.setProperty("maxrep",(String)get("maxrep"));
    	    p.setProperty("nonrep", (String)get("nonrep"));
	        p.setProperty("status",(String)get("status"));
            p.setProperty("selectedmib",(String)get("selectedmib"));
      		// Lists go in with put because setProperty accepts only strings.
      		p.put("mibList",(Vector)get("mibList"));
      		p.put("SnmpVersionList",(Vector)get("SnmpVersionList"));
      		p.put("displayList",(Vector)get("displayList"));
      		p.put("deviceMOList",(Vector)get("deviceMOList"));
      		p.put("deviceMOv3List",(Vector)get("deviceMOv3List"));
			// Credentials are exported only for SnmpVersion3, as in setProperties, so other
			// versions produce no v3 keys.
			if(((String)get("SnmpVersion")) != null && ((String)get("SnmpVersion")).equals("SnmpVersion3"))
			{
      			p.setProperty("userName",(String)get("userName")); 
	      		p.setProperty("contextName",(String)get("contextName"));
    		  	p.setProperty("authProtocol",(String)get("authProtocol"));
      			p.setProperty("authPassword",(String)get("authPassword"));
      			p.setProperty("privProtocol",(String)get("privProtocol")); 
	      		p.setProperty("privPassword",(String)get("privPassword"));
	  			p.setProperty("snmpv3HostName",(String)get("snmpv3HostName"));
	 			p.setProperty("snmpv3PortNo",(String)get("snmpv3PortNo"));
			}
    return p;
    }
}
