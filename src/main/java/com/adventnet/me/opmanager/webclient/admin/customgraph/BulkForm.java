/*
 * Holds form values in a string-keyed map and preloads it with the option lists a threshold form
 * needs. The defaults are parallel arrays pairing operator symbols or localized labels with the
 * fixed values they submit, plus the numeric and string functional expressions read from
 * GraphInfoDBUtil. init and clearMap both load these defaults, and setValue and getValue reach any
 * key.
 */
package com.adventnet.me.opmanager.webclient.admin.customgraph;

import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.HashMap;

import org.apache.struts.action.ActionForm;

public class BulkForm extends ActionForm{

private final HashMap<String,Object> values = new HashMap<String,Object>();

    public void init(){
        addDefault();
    }

    private void addDefault(){

        // The arrays are paired by index: ">" submits "max" and its rearm partner "<=" submits
        // "min"; "!=" submits "notEqual", with rearm "=" submitting "equal".
        String[] thresholdTypes = {">","=","<","!="};
        String[] rearmTypes = {"<=","=",">=","="};
        String[] thresholdTypeValues = {"max","equal","min","notEqual"};
        String[] rearmTypeValues = {"min","equal","max","equal"};
        String[] thresholdTextualTypes = {NmsUtil.GetString("webclient.threshold.condition.contains"),NmsUtil.GetString("webclient.threshold.condition.equals"),NmsUtil.GetString("webclient.threshold.condition.notcontains"),NmsUtil.GetString("webclient.threshold.condition.notequals"),NmsUtil.GetString("webclient.threshold.condition.matchregex")};
        String[] thresholdTextualValues = {"Contains","Equals","Not Contains","Not Equals","Regex"};
        
        // The rearm labels swap contains and not-contains relative to the threshold list, so index
        // 0 pairs a "Contains" threshold with a "Not Contains" rearm.
        String[] rearmTextualTypes = {NmsUtil.GetString("webclient.threshold.condition.notcontains"),NmsUtil.GetString("webclient.threshold.condition.equals"),NmsUtil.GetString("webclient.threshold.condition.contains"),NmsUtil.GetString("webclient.threshold.condition.notequals"),NmsUtil.GetString("webclient.threshold.condition.matchregex")};
        String[] rearmTextualValues = {"Not Contains","Equals","Contains","Not Equals","Regex"};

        values.put("thresholdTypes",thresholdTypes);
        values.put("thresholdTypeValues",thresholdTypeValues);
        values.put("rearmTypes",rearmTypes);
        values.put("rearmTypeValues",rearmTypeValues);
        values.put("thresholdTextualTypes",thresholdTextualTypes);
        values.put("thresholdTextualValues",thresholdTextualValues);
        values.put("rearmTextualTypes",rearmTextualTypes);
        values.put("rearmTextualValues",rearmTextualValues);
        addFunctionalExpression("SNMP");
    }

    public void addFunctionalExpression(String protocolName){
        // A failure is only printed, leaving the four expression keys absent; a key the returned
        // map lacks is stored as null.
        try{
            HashMap functionExp = (HashMap)com.adventnet.me.opmanager.server.util.GraphInfoDBUtil.getInstance().functionalExpressionMap("SNMP");
            values.put("numericFunctionalExp",functionExp.get("numericFunctionalExp"));
            values.put("numericFunctionalExpDispName",functionExp.get("numericFunctionalExpDispName"));
            values.put("stringFunctionalExp",functionExp.get("stringFunctionalExp"));
            values.put("stringFunctionalExpDispName",functionExp.get("stringFunctionalExpDispName"));
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Clearing reloads the defaults, so the option lists survive a reset.
     */
    public void clearMap(){
        values.clear();
        addDefault();
    }

    public HashMap getMap(){
        return values;
    }
// Getters & Setter
    public void setValue(String key, Object value){
        values.put(key,value);
    }
    public Object getValue(String key){
        return values.get(key);
    }

}
