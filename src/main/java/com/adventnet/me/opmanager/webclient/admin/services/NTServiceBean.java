/*
 * Typed accessors over a Struts dynamic form, reading and writing its deviceName property by name.
 */
package com.adventnet.me.opmanager.webclient.admin.services;

import org.apache.struts.validator.DynaValidatorForm;

public class NTServiceBean extends DynaValidatorForm{
    
    public String getDeviceName(){
        return (String) get("deviceName");
    }
    public void setDeviceName(String deviceName){
        set("deviceName",deviceName);
    }
}
