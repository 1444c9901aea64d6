/*
 * Typed accessors over a Struts dynamic form for a monitored service. The numeric getters convert
 * stored values and fall back to defaults, and setProperties copies a Properties map into the
 * form.
 */
package com.adventnet.me.opmanager.webclient.admin.services;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.struts.validator.DynaValidatorForm;

public class ServiceBean extends DynaValidatorForm {
    public String getOperation(){
        return (String) super.get("operation");
    }
    
    public void setOperation(String operation){
        super.set("operation",operation);
    }
    
    public String getServiceName(){
        return (String) super.get("serviceName");
    }
    
    public void setServiceName(String serviceName){
        super.set("serviceName",serviceName);
    }
    
    /**
     * The value is stored as an Integer, which is how setProperties writes it; the default of 1 is
     * kept only when a NumberFormatException is caught.
     */
    public int getFailureThreshold(){
        int failureThreshold=1;
        try{
            Integer failThreshold  = (Integer) super.get("failureThreshold");
            failureThreshold = failThreshold.intValue();
        }catch(NumberFormatException ex){
            ex.printStackTrace();
        }
        return failureThreshold;
    }
    
    /**
     * Any failure, including a null or non-numeric value, gives 0; for example "30" gives 30 and
     * "abc" gives 0.
     */
    public int getTimeOut(){
        int timeOut = 0;
        try{
            String timeOutStr = (String) super.get("timeout");
            timeOut = Integer.parseInt(timeOutStr);
        }catch(Exception e){
            timeOut = 0;
        }
        return timeOut;
    }
    
    
    /**
     * A null value returns 0 without logging, while unparsable text logs a stack trace and also
     * returns 0.
     */
    public int getPortNo(){
        int portNo = 0;
        String portNoStr = (String) super.get("portNo");
        if (portNoStr == null){
            return portNo;
        }
        
        try{
            portNo =  Integer.parseInt(portNoStr);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return portNo;
    }
    
    /**
     * failureThreshold is matched ignoring case but set under the key as given, and it is parsed
     * to an Integer, so non-numeric text throws; every other value is copied unchanged.
     */
    public void setProperties(Properties props) { //To fill the form with the corresponding service properties.
        Enumeration keys = props.keys();
        while(keys.hasMoreElements()){
            String key = (String) keys.nextElement();
            if(key.equalsIgnoreCase("failureThreshold")){
                super.set(key,Integer.parseInt( (String) props.get(key) )); 
            }
            else{
                super.set(key, props.get(key));
            }
        }
    }
    
    
}
