/*
 * Holds the fields of a Struts dynamic form for an IP SLA monitor, storing every value through the
 * inherited set and get by key. setSourceInterfaceList queries the IP addresses of the named
 * device, puts "any" in front and stores the array under sourceInterfaceList for
 * getSourceInterfaceList to read back. setProperties and getProperties copy the same keys between
 * a Properties object and the form. deviceName and sourceInterfaceList are not part of that copy.
 */
package com.adventnet.me.opmanager.webclient.admin.ipsla;

import com.adventnet.nms.util.NmsUtil;

import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

import org.apache.struts.validator.DynaValidatorForm;

public class IPSLAMonitorBean extends DynaValidatorForm{

	public void setDeviceName(String deviceName){
	
		set("deviceName", deviceName);
	}
	
	public String getDeviceName(){
	
		return (String)get("deviceName");
	}
	
	/**
	 * Stores the built list in the form and also returns it, so the caller gets the same array the
	 * form now holds.
	 */
	public String[] setSourceInterfaceList(String deviceName){

		String[] sourceInterfaceList = getSrcInterfaceList(deviceName);		
		set("sourceInterfaceList", sourceInterfaceList);
		return sourceInterfaceList;
	}
	
	public String[] getSourceInterfaceList(){
	
		return (String[])(String[])get("sourceInterfaceList");
	}
	 /**
	  * Returns "any" followed by each non-empty IP address whose IpAddress row has PARENTNODE
	  * equal to deviceName, joined to TopoObject by NAME. If the query or a row read throws, the
	  * stack trace is printed and the addresses read so far are returned. The result therefore
	  * always has "any" at index 0, and a device with two addresses gives three entries.
	  */
	 private String[] getSrcInterfaceList(String deviceName){
    	 Vector sourceList=new Vector();
    	 sourceList.addElement("any");
         ResultSet rs = null;
         try{
            // quotes are doubled so the device name stays a single SQL literal
            String safeDeviceName = String.valueOf(deviceName).replace("'", "''");
        	// A null deviceName becomes the text "null" through String.valueOf and is matched as
        	// that literal. A name such as a'b is sent as 'a''b'.
        	String sqlQuery = "select IPADDRESS from TopoObject, IpAddress where TopoObject.NAME = IpAddress.NAME and IpAddress.PARENTNODE='"+safeDeviceName+"'";
        	rs = NmsUtil.relapi.query(sqlQuery); 
    		 while(rs.next()){
    			 String sourceIp = rs.getString(1);
    			 // Null and empty addresses are skipped, so only real addresses follow "any".
    			 if(sourceIp != null && !sourceIp.equals("")){
    				 sourceList.addElement(sourceIp);
    			 }
            }
         }catch(Exception e){
        	 e.printStackTrace();
         }finally{
             // The result set is closed even when reading fails. An error from close itself is
             // ignored.
             if(rs != null) {
            	 try { 
            		 rs.close(); 
            	 } catch(Exception e) {}
             }
         }
         String[] srcIfcList = new String[sourceList.size()];
         for(int i=0; i<sourceList.size();i++){
        	 srcIfcList[i] = (String)sourceList.elementAt(i);
         }
         return srcIfcList;
     }


  /**
   * A key missing from prop gives null from getProperty, and that null is passed to set unchanged.
   */
  public void setProperties(Properties prop){
	  
	        set("collectorName",prop.getProperty("collectorName"));
	        set("description",prop.getProperty("description"));
	        set("targetIp",prop.getProperty("targetIp"));
	        set("echoPayLoad",prop.getProperty("echoPayLoad"));
	        set("pollInterval",prop.getProperty("pollInterval"));
	        set("timeoutVal",prop.getProperty("timeoutVal"));
	        set("sourceInterface",prop.getProperty("sourceInterface"));
	        set("echoQosSettings",prop.getProperty("echoQosSettings"));
	        set("enableEchoQosSettings",prop.getProperty("enableEchoQosSettings"));
	        set("risingThreshold",prop.getProperty("risingThreshold"));
	        set("fallingThreshold",prop.getProperty("fallingThreshold"));
	        set("thresholdType",prop.getProperty("thresholdType"));
	        set("consecutiveValue",prop.getProperty("consecutiveValue"));
	        set("averageValue",prop.getProperty("averageValue"));
	        set("xValue",prop.getProperty("xValue"));
	        set("yValue",prop.getProperty("yValue"));
	        set("pathEchoPayLoad",prop.getProperty("pathEchoPayLoad"));
	        set("pathEchoQosSettings",prop.getProperty("pathEchoQosSettings"));
	        set("enablePathEchoQosSettings",prop.getProperty("enablePathEchoQosSettings"));
	        set("maxPaths",prop.getProperty("maxPaths"));
	        set("maxHops",prop.getProperty("maxHops"));
	        set("scheduleType",prop.getProperty("scheduleType"));
	        set("startDate",prop.getProperty("startDate"));
	        set("startHour",prop.getProperty("startHour"));
	        set("startMin",prop.getProperty("startMin"));
	        set("endTimeType",prop.getProperty("endTimeType"));
	        set("endDate",prop.getProperty("endDate"));
	        set("endHour",prop.getProperty("endHour"));
	        set("endMin",prop.getProperty("endMin"));
	 }
  
  /**
   * Properties is a Hashtable, so put throws NullPointerException if get returns null for any of
   * these fields. Each field must hold a value before this is called.
   */
  public Properties getProperties(){
	  
	      Properties prop = new Properties();
	      
	      prop.put("collectorName", get("collectorName"));
	      prop.put("description", get("description"));
	      prop.put("targetIp", get("targetIp"));
	      prop.put("echoPayLoad", get("echoPayLoad"));
    	  prop.put("pollInterval", get("pollInterval"));
	      prop.put("timeoutVal", get("timeoutVal"));
	      prop.put("sourceInterface", get("sourceInterface"));
	      prop.put("echoQosSettings", get("echoQosSettings"));
	      prop.put("enableEchoQosSettings", get("enableEchoQosSettings"));
	      prop.put("risingThreshold", get("risingThreshold"));
	      prop.put("fallingThreshold", get("fallingThreshold"));
	      prop.put("thresholdType", get("thresholdType"));
	      prop.put("consecutiveValue", get("consecutiveValue"));
	      prop.put("averageValue", get("averageValue"));
	      prop.put("xValue", get("xValue"));
	      prop.put("yValue", get("yValue"));
	      prop.put("pathEchoPayLoad", get("pathEchoPayLoad"));
	      prop.put("pathEchoQosSettings", get("pathEchoQosSettings"));
	      prop.put("enablePathEchoQosSettings", get("enablePathEchoQosSettings"));
	      prop.put("maxPaths", get("maxPaths"));
	      prop.put("maxHops", get("maxHops"));
	      prop.put("scheduleType", get("scheduleType"));
	      prop.put("startDate", get("startDate"));
	      prop.put("startHour", get("startHour"));
	      prop.put("startMin", get("startMin"));
	      prop.put("endTimeType", get("endTimeType"));
	      prop.put("endDate", get("endDate"));
	      prop.put("endHour", get("endHour"));
	      prop.put("endMin", get("endMin"));
	      
	      return prop;
  }
}
