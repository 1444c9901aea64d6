/*
 * Form bean that converts between a flat Properties record of graph settings and its own named
 * fields. setProperties copies each record key into the matching bean field, rescales interval and
 * encodes the save flag, then hands the same record to ThresholdBean. getProperties starts from
 * ThresholdBean's Properties and writes every key back, wrapping the OID in a selected function
 * and decoding the save flag. The two name arrays are the mapping that both directions rely on.
 */
package com.adventnet.me.opmanager.webclient.admin.customgraph;

import com.adventnet.me.opmanager.webclient.common.ThresholdBean;

import java.util.Properties;

public class GraphsBean extends ThresholdBean {
/**
 * Record keys; entry i pairs with entry i of beanProps, so both arrays must keep the same length
 * and order, or setProperties and getProperties copy values into the wrong fields.
 */
String[] graphProps = {
                       "name","DISPLAYNAME","Description","oid","THRESHOLDENABLED","THRESHOLDNAME","YAXISTEXT","type","interval","FAILURETHRESHOLD","timeAvg","Vendor","graphName","Monitor","Provider","isNumeric","isVmwareVIMonitors","sSave"
};
String[] beanProps = {
                       "name","displayName","description","oid","thresholdEnabled","thresholdName","yaxisText","type","interval","failureThreshold","timeAvg","vendor","graphName","monitor","provider","isNumeric","isVmwareVIMonitors","sSave"
};

public String getOperation(){
    return (String)get("operation");
}
/**
 * Reads the "name" field that the "name" record key fills, not the separate "graphName" field.
 */
public String getGraphName(){
        return (String)get("name");
    }
public void setOperation(String operation){
    set("operation",operation);
}
public void setGraphName(String graphName){
        set("name",graphName);
    }

public void setProperties(Properties p)
{
    for(int i=0; i < graphProps.length;i++)
        {
            String str = graphProps[i];
            // A missing key leaves the field untouched; the special cases below may then overwrite
            // what was just copied.
            if(p.getProperty(str)!=null)
                {
                    set(beanProps[i],p.getProperty(str));
                }
            // Integer division by 60, e.g. "300" becomes "5" and "90" becomes "1"; a non-numeric
            // value throws NumberFormatException out of this method.
            if(str.equals("interval"))
            {
                String stri = (String)p.get(str);
                if ((stri!=null) && !(stri.equals("")))
                {
                set(beanProps[i],String.valueOf(Integer.parseInt(String.valueOf(stri))/60));
                }
            }
            // Only an exact "false" yields "saveFalse"; a missing, empty or any other value yields
            // "saveTrue", so this field is always set.
            if (str.equals("sSave"))
            {
            String stri = (String)p.get(str);
            if ((stri!=null) && !(stri.equals("")) && (stri.equals("false")))
            set (beanProps[i],"saveFalse");
            else
            set (beanProps[i],"saveTrue");
            }

        }
        // Runs after the loop, which only reads p, so ThresholdBean receives the record exactly as
        // passed in.
        super.setProperties(p);
 }
 public Properties getProperties() {
    // Keys written below overwrite any entry of the same name that ThresholdBean already put
    // there.
    Properties p = super.getProperties();
        for(int i=0;i<graphProps.length;i++)
            {
                String str = graphProps[i];
                String valueStr = (String)get(beanProps[i]);
                try
                {
                    if(str.equalsIgnoreCase("oid"))
                    {
                        String selectValFromNumericFunctionalDiv = (String)get("selectValFromNumericFunctionalDiv");
                        // Example: with "true" and a first numeric function "avg", an OID "1.3.6"
                        // becomes "avg[1.3.6]"; a first entry of "none", or an empty or absent
                        // array, leaves it unchanged, as does any flag value other than "true" or
                        // "false".
                        if(selectValFromNumericFunctionalDiv != null && selectValFromNumericFunctionalDiv.equalsIgnoreCase("true"))
                        {
                        String[] arr = (String[])(String[])get("functionalExpressionNumericType");
                        if(arr!=null && arr.length!=0 && !arr[0].equalsIgnoreCase("none"))
                            {
                            valueStr = arr[0] +"["+valueStr+"]";
                            }
                        }
                        else if(selectValFromNumericFunctionalDiv != null && selectValFromNumericFunctionalDiv.equalsIgnoreCase("false"))
                        {
                            String[] arr = (String[])(String[])get("functionalExpressionStringType");
                            if(arr!=null && arr.length!=0 && !arr[0].equalsIgnoreCase("none"))
                            {
                                valueStr = arr[0] +"["+valueStr+"]";
                            }
                        }
                    }
                    else if (str.equalsIgnoreCase("sSave")){
                    // Reverses the setProperties encoding: "saveTrue" gives "true", and anything
                    // else, including null, gives "false".
                    if((valueStr!=null) &&(valueStr.equals("saveTrue"))){
                    valueStr = "true";
                    }
                    else
                    {
                    valueStr="false";
                    }
                    }
                }
                catch (Exception e)
                {
                    // A failure here, such as a ClassCastException from the casts, is only
                    // printed; valueStr keeps the value it had and is still written below.
                    e.printStackTrace();
                }
               p.setProperty(str,valueStr);
            }
            p.put("oidType",(String)get("oidType"));
            // Writes THRESHOLDENABLED again from thresholdEnabled, only when isVmwareVIMonitors is
            // exactly "true".
            if(("true").equals((String)get("isVmwareVIMonitors")))
            {
                p.put("THRESHOLDENABLED",(String)get("thresholdEnabled"));
            }

         return p;
   }

}
