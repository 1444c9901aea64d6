/*
 * Struts dynamic form bean for the proxy page. Its accessors read and write the form's dynamic
 * properties. status is kept in checkbox form, "on" or "off", while callers see "true" or "false".
 * setProperties and getProperty move settings between the form and a Properties object. validate
 * checks the required fields and that the host resolves.
 */
package com.adventnet.me.opmanager.webclient.admin.proxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class ProxyBean extends DynaValidatorForm{

    /**
     * Read by validate, and host is also written by validHost. The accessors below go through the
     * dynamic properties instead.
     */
    private String host = "";
    private String port = "";
    private String username = null,password = null;
    private String loginname = null;
    private String status = null;

    public String getPassword(){
        return (String) get("password");
    }

    public void setPassword(String password){
        set("password",password);
    }

    public String getUserName(){
        return (String) get("username");
    }

    public void setUserName(String username){
        set("username",username);
    }

    public String getHost(){
        return (String) get("host");
    }

    public void setHost(String host){
        set("host",host);
    }

    /**
     * Only the exact value "on" counts as enabled. "off" or any other text gives "false".
     */
    public String getStatus(){
        String str = (String) get("status");
        if(str.equals("on")){
            str = "true";
        }else   {
            str = "false";
        }
        return str;

    }

    /**
     * Only "true" stores "on", and every other value stores "off".
     */
    public void setStatus(String status){

        if( status.equals("true") ){
            set("status","on");
        }else {
            set("status","off");
        }
    }

    public String getPort(){
        return (String) get("port");
    }

    public void setPort(String port){
        set("port", port);
    }

    public void setProperties(Properties prop){
        set("username",prop.getProperty("username"));
        set("password",prop.getProperty("password"));
        set("host",prop.getProperty("host"));
        set("status",prop.getProperty("status"));
        // Replaces the raw status set just above with its checkbox form, so a stored "true"
        // becomes "on". enableProxy keeps the raw value.
        setStatus(prop.getProperty("status"));
        set("enableProxy",prop.getProperty("status"));
        // A missing no-proxy list becomes an empty string, so that form property is never null.
        if(prop.getProperty("noproxyhostlist") != null) {
            set("noproxyhostlist",prop.getProperty("noproxyhostlist"));
        } else {
            set("noproxyhostlist","");
        }
        set("port",prop.get("port"));
    }

    /**
     * status and enableProxy both carry the checkbox form "on" or "off", unlike getStatus. The
     * port goes through string concatenation, so a null port becomes the text "null".
     */
    public Properties getProperty(){
        Properties p = new Properties();
        p.setProperty("host",(String)get("host"));
        p.setProperty("port",get("port")+"");
        p.setProperty("username",(String)get("username"));
        p.setProperty("password",(String)get("password"));
        p.setProperty("status",(String)get("status"));
        p.setProperty("enableProxy",(String)get("status"));
        p.setProperty("noproxyhostlist",(String)get("noproxyhostlist"));
        return p;
    }

// perform form validation here
    public ActionErrors validate(
                                  ActionMapping mapping,
                                  HttpServletRequest request)
    {
        // Username and password are required, the host must be present and must resolve, and the
        // port must not be empty. Each error is added under its field's name.
        ActionErrors errors = new ActionErrors();
        if (username == null || username.length() < 1) {
            errors.add("username", new ActionError("error.username.required"));
        }
        if (password == null || password.length() < 1) {
            errors.add("password", new ActionError("error.password.required"));
        }
        if (host != null && host.length() >= 1) {
            if(!validHost(host)){
                errors.add("host",new ActionError("error.host.invalid"));
            }
        } else {
            errors.add("host", new ActionError("error.host.required"));
        }
        if (port == null || port.length() < 1) {
            errors.add("port", new ActionError("error.port.required"));
        }

        return (errors);
    }


    /**
     * If the lookup succeeds, host is replaced by its numeric address: a name turns into an
     * address, and an IPv4 literal stays the same. An unknown host gives false.
     */
    private boolean validHost(String host){
        try{
            InetAddress add = InetAddress.getByName(host);
            this.host =  add.getHostAddress();
            return true;
        }catch(UnknownHostException ee){
            return false;
        }
    }
}
