/*
 * Dynamic form for adding and editing URL monitors. init seeds lookup data for the page: profile
 * table names, profile titles, CSV import headers and a per-field value map. setProperties copies
 * a stored monitor into the form, and getProperties turns the form back into the Properties shape
 * that URLMonitorHandler takes. The query string is stored with "&" separators but edited one
 * parameter per line. The cookie setting is stored as an ordinal of UrlDataHandler.COOKIE.
 */
package com.adventnet.me.opmanager.webclient.admin.urlmonitor;

import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.urlmonitor.UrlDataHandler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.struts.validator.DynaValidatorForm;

public class UrlFormBean extends DynaValidatorForm {

    public void init() {
        this.set("profilesName", NotificationHandler.TABLENAMES);
        this.set("profilesDisplayName", NotificationHandler.titleNames);
        // These 13 headers line up in order with the 13 keys of getURLProperties, URLNAME with
        // urlName through COOKIE with acceptCookie.
        String[] csvHeaders = {"URLNAME", "URL", "DEVICENAME", "POLL INTERVAL", "TIME OUT", "PROFILE NAME", "CONSECUTIVE TIMES", "MATCH CONTENT", "METHOD", "QUERY STRING", "USER NAME", "PASSWORD","COOKIE"};
        this.set("csvHeaders", csvHeaders);
        this.set("urlProps", this.getURLProperties());
    }

    private Map getURLProperties() {
        // A LinkedHashMap keeps the keys in the order they are put, which is the order of the CSV
        // headers.
        Map urlMap = new LinkedHashMap();
        urlMap.put("urlName", "95");
        urlMap.put("url", "400");
        urlMap.put("deviceName", "100");
        urlMap.put("pollInterval", "4");
        urlMap.put("timeout", "3");
        urlMap.put("profileName", "1500");
        urlMap.put("failureThreshold", "2");
        urlMap.put("matchContent", "400");
        urlMap.put("method", "50");
        urlMap.put("queryString", "250");
        urlMap.put("userName", "100");
        urlMap.put("password", "100");
        urlMap.put("acceptCookie", "10");
        return urlMap;
    }
    
    public String getMonitorName(){
        return (String)get("monitorname");
    }
    
    public void setMonitorName(String monitorname){
        set("monitorname", monitorname);
    }
    
    /**
     * pollInterval, timeout and queryString must be present: new Integer throws
     * NumberFormatException on null or non-numeric text, and replace fails on null. Stored "name"
     * feeds urlname and "displayName" feeds monitorname.
     */
    public void setProperties(Properties prop) {
        this.set("deviceName", prop.getProperty("deviceName"));
        this.set("urlname", prop.getProperty("name"));
        this.set("monitorname", prop.getProperty("displayName"));
        this.set("url", prop.getProperty("url"));
        this.set("pollInterval", new Integer(prop.getProperty("pollInterval")));
        this.set("userName", prop.getProperty("userName"));
        this.set("password", prop.getProperty("password"));
        this.set("matchContent", prop.getProperty("matchContent"));
        this.set("method", prop.getProperty("method"));        
        String queryString = prop.getProperty("queryString");        
        queryString = queryString.replace('&', '\n');
        this.set("queryString", queryString);        
        this.set("errorcontent", prop.getProperty("errorContent"));
        this.set("timeout", new Integer(prop.getProperty("timeout")));           
        // acceptCookie is an ordinal, so "1" selects COOKIE.values()[1]. An index outside the enum
        // throws ArrayIndexOutOfBoundsException.
        this.set("cookie",UrlDataHandler.COOKIE.values()[Integer.valueOf(prop.get("acceptCookie") + "").intValue()].toString());
        if(prop.getProperty("failureThreshold")!=null)
            this.set("failureThreshold",new Integer(prop.getProperty("failureThreshold")));
    }

    /**
     * Both urlName and displayName come from monitorname. Every String field read here must be
     * non-null, because Properties.setProperty rejects null values.
     */
    public Properties getProperties() {
        Properties p = new Properties();
        p.setProperty("deviceName", (String)get("deviceName"));
        p.setProperty("name", (String)get("urlname"));
        p.setProperty("urlName", (String)get("monitorname"));
        p.setProperty("displayName", (String)get("monitorname"));
        p.setProperty("pollInterval", get("pollInterval") + "");
        String url = ((String)get("url"));
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://"+url;
        p.setProperty("url", url);
        p.setProperty("matchContent", (String)get("matchContent"));
        p.setProperty("method", (String)get("method"));
        String queryString = (String)get("queryString");        
        // Only values longer than one character are rejoined, so a one-character query string is
        // kept as typed.
        if(queryString != null && queryString.length() > 1)
            queryString = trimQueryString(queryString);
        p.setProperty("queryString", queryString); 
        p.setProperty("userName", (String)get("userName"));
        p.setProperty("password", (String)get("password"));
        p.setProperty("errorContent", (String)get("errorcontent"));
        p.setProperty("timeout", get("timeout") + "");
        p.setProperty("failureThreshold", get("failureThreshold") + "");
        // Reverses the conversion in setProperties: valueOf looks up the constant by name and
        // stores its ordinal. An unknown name throws IllegalArgumentException.
        p.setProperty("acceptCookie", UrlDataHandler.COOKIE.valueOf(get("cookie") + "").ordinal() + "");        
        return p;
    }
    
    /**
     * Joins the lines with "&" and leaves a trailing "&", so "a=1\n b=2 " gives "a=1&b=2&". trim
     * also drops the "\r" left by CRLF line endings.
     */
    private String trimQueryString(String str) {

        String query = "";        
        StringTokenizer stk = new StringTokenizer(str, "\n");        
        while (stk.hasMoreElements()) {
            String tr = ((String) stk.nextElement()).trim();
            query += (tr + "&");
        }
        return query;
    }
 }
