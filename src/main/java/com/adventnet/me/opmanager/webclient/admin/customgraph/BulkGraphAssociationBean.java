/*
 * Assigns one default or custom graph to many devices and removes it from others, for the generic
 * association screen. The graph tables are read when the bean is built; a graph key is looked up
 * in the custom table first and in the default table otherwise. saveData prepares one set of graph
 * properties. For each selected device it checks for an existing association, then calls
 * savePolledData, which adds the device's SNMP settings and registers the graph. For each removed
 * device, every matching data-collection entry is removed. Results come back keyed by device name,
 * each with a status icon and a message.
 */
package com.adventnet.me.opmanager.webclient.admin.customgraph;

import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.CustomGraphHandler;
import com.adventnet.me.opmanager.server.util.CustomGraphInfoParser;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.OIDDataUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.webclient.admin.association.AssociationInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public class BulkGraphAssociationBean implements AssociationInterface
{
  public static String successMessage = "Successfully updated values ";
  public static String failureMessage = "Unable to process request";
  /**
   * Both tables are keyed by graph key, and each value is a Properties of that graph's settings,
   * such as DISPLAYNAME, interval and type.
   */
  Properties cusProps = com.adventnet.me.opmanager.server.util.CustomGraphInfoParser.getInstance().getAllCustomGraphInfo();
  Properties defProps = com.adventnet.me.opmanager.server.util.CustomGraphInfoParser.getInstance().getAllDefaultGraphInfo();
  /**
   * If the TopoAPI lookup fails this stays null; savePolledData then catches the resulting
   * exception and reports the device as failed.
   */
  private TopoAPI topo = null;


  public String getSucessMessage()
  {
    return successMessage;
  }

  public String getFailureMessage()
  {
    return failureMessage;
  }

  public BulkGraphAssociationBean()
  {
    try
    {
	this.topo = (TopoAPI) NmsUtil.getAPI("TopoAPI");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public Properties getAllDevices(String graphKey)
  {
    return DeviceDetailsUtil.getDeviceLists();
  }

  public Properties getMessages(String graphKey)
  {
    // A key found in neither table leaves graphProp null, and the getProperty call then throws
    // NullPointerException.
    boolean isCustom = cusProps.keySet().contains(graphKey);
    Properties tempProps = new Properties();
    String message = "";
    if(isCustom)
    {
      tempProps = cusProps;
    }
    else
    {
      tempProps = defProps;
    }
    Properties graphProp = (Properties)tempProps.get(graphKey);
    String displayName = graphProp.getProperty("DISPLAYNAME");
    
    Properties messages = new Properties();
    messages.put("Selected", NmsUtil.GetString("webclient.admin.customgraphs.association.assigned"));
    messages.put("UnSelected", NmsUtil.GetString("webclient.admin.customgraphs.association.unassigned"));
    messages.setProperty("Title", NmsUtil.GetString("webclient.admin.customgraphs.association.title"));
    messages.setProperty("TrailerTitle", NmsUtil.GetString("webclient.admin.customgraphs.association.trailertitle") + " : " + displayName);
    messages.setProperty("OptionTitle", NmsUtil.GetString("webclient.admin.association.option"));
    return messages;
  }

  public LinkedHashMap getOptionMap()
  {
    // Default keys go in first, then custom ones, each mapped to itself; a key present in both
    // keeps its first position, because LinkedHashMap does not reorder on re-insert.
    LinkedHashMap optionMap = new LinkedHashMap();
    try
    {
	Enumeration enum1 = defProps.keys();
	while(enum1.hasMoreElements())
	{
		Object defElem = enum1.nextElement();
		optionMap.put(defElem,defElem);
	}
	
	enum1 = cusProps.keys();
	while(enum1.hasMoreElements())
	{
		Object cusElem = enum1.nextElement();
		optionMap.put(cusElem,cusElem);
	}

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return optionMap;
  }

  public Properties getSelectedDevices(String graphKey)
  {
    return CustomGraphHandler.getInstance().getAssignedDevices(graphKey);
  }
  
  public Properties saveData(String graphKey, Vector unselectedDevices, Vector selectedDevices, Vector removedDevices)
  {
    Properties resProp = new Properties();
    boolean isCustom = cusProps.keySet().contains(graphKey);
    boolean isExist = true;
    boolean isGraph = false;
    Properties tempProps = new Properties();
    String message = "";
    if(isCustom)
    {
      tempProps = cusProps;
    }
    else
    {
	tempProps = defProps;
    }
    Properties graphProp = (Properties)tempProps.get(graphKey);
    // The interval is divided by 60 with integer division: "300" becomes "5" and "90" becomes "1".
    int interval = Integer.parseInt(graphProp.getProperty("interval"));
    interval = interval/60;
    graphProp.setProperty("interval",String.valueOf(interval));
    String displayName = graphProp.getProperty("DISPLAYNAME");
    String type = graphProp.getProperty("type");
    String graphName = graphKey;
    // Only the part after the first dash is used as the monitor name for association checks and
    // removals: "Cisco-CPU" gives "CPU", and "A-B-C" gives "B-C".
    if(graphName.indexOf("-") != -1)
    {
	int dashIndex = graphName.indexOf("-");
	String monitorName = graphName.substring(0,dashIndex);
	graphName = graphName.substring(dashIndex+1);
    }
    // "multiplenode" graphs are saved with type "multiple", and "node" graphs get instance "0"
    // appended to their OID through OIDDataUtil; other types are left unchanged.
    if(type.equals("multiplenode")) graphProp.setProperty("type","multiple");
	else
	{
		if(type.equals("node"))
		{
		    graphProp.setProperty("oid",OIDDataUtil.getInstance().getInstanceAppendedOID(graphProp.getProperty("oid"),"0"));
		}
	}
    //Add the graph to the selected devices
    if(selectedDevices != null)
    {
      for(int i = 0; i < selectedDevices.size(); i++)
      {
	String objName = (String)selectedDevices.get(i);
	Properties prop = new Properties();
	// A device already associated with this monitor is reported as failed and is not added again.
	if(com.adventnet.me.opmanager.server.util.BulkOperationsUtil.getInstance().isMonitorAssociatedWithAgent(objName,graphName))
	{
	  prop.setProperty("imageIcon","/webclient/devices/images/status1.gif");
	  prop.setProperty("message",displayName+" "+NmsUtil.GetString("webclient.admin.qcw.graph.fail"));
	  resProp.put(objName,prop);
	}
	else
	{
		isGraph = savePolledData(objName,graphProp);
		
		if(isGraph)
		{
			prop.setProperty("imageIcon","/webclient/devices/images/status5.gif");
			prop.setProperty("message",displayName+" "+NmsUtil.GetString("webclient.admin.qcw.graph.success"));
			resProp.put(objName,prop);
		}
		else
		{
			prop.setProperty("imageIcon","/webclient/devices/images/status1.gif");
			if(message.equals(""))
			{
				prop.setProperty("message",displayName+" "+NmsUtil.GetString("webclient.admin.qcw.graph.fail"));
			}
			else{
				prop.setProperty("message",message);
			}
			resProp.put(objName,prop);
		}
	}
      }
    }
    
    //Remove the graph for the devices based on the removedDevices
    if(removedDevices != null)
    {
	for(int i = 0; i < removedDevices.size(); i++)
	{
		String obj = (String)removedDevices.get(i);
		// The loop walks a shallow clone, so its enumeration does not depend on later changes to
		// the returned table.
		Properties deviceGraphs = (Properties)com.adventnet.me.opmanager.server.util.DataCollectionForDevice.getInstance().getAllDataCollPropsAssociatedWithAgent(obj,graphName).clone();
		Enumeration names = deviceGraphs.propertyNames();
		while(names.hasMoreElements())
		{
			String key = (String)names.nextElement();
			Properties graphEntry = (Properties)deviceGraphs.get(key);
				// If a name has no direct value, the entry keyed graphName-graphName is tried
				// instead, e.g. "CPU-CPU".
				if(graphEntry == null) graphEntry = (Properties)deviceGraphs.get(graphName + "-" + graphName);
				
				Properties prop = new Properties();

				if(com.adventnet.me.opmanager.server.util.DataCollectionForDevice.getInstance().removeGraphForDevice(obj,graphEntry))
				{
					prop.setProperty("imageIcon","/webclient/devices/images/status5.gif");
					prop.setProperty("message",displayName+" is successfully removed");
				}
				else
				{
					prop.setProperty("imageIcon","/webclient/devices/images/status1.gif");
					prop.setProperty("message",displayName+" unable to remove");
				}
				// Each entry overwrites the device's result, so resProp holds the outcome of the
				// last entry processed; this also replaces any result from the add loop for the
				// same device.
				resProp.put(obj,prop);
		}
	}
    }
    return resProp;
  }
  
  public boolean savePolledData(String deviceName, Properties graphProp)
  {
  //save the polled data for the device
    OpManagerObject mo = null;
    try{
    mo =(OpManagerObject)this.topo.getByName(deviceName);
    }catch(Exception e){e.printStackTrace();}
    
    if(mo == null) return false;
    
    try{
    	
    	// The graph properties are cloned so that this device's port, community and version don't
    	// reach the copy made for the next device.
    	Properties prop = (Properties)graphProp.clone();
    	
    	prop.setProperty("port", String.valueOf(mo.getSnmpport()));
    	prop.setProperty("community", mo.getCommunity());
    	prop.setProperty("snmpVersion", mo.getVersion());
    	String policyName = prop.getProperty("policyName");
    	// When there is no policyName, the graph name becomes the policy name and the entry is
    	// parented under "Custom Graphs".
    	if(policyName == null)
    	{
    	  policyName = prop.getProperty("name");
	  prop.setProperty("policyName",policyName);
	  prop.setProperty("PARENT","Custom Graphs");
    	}
    	
    	return com.adventnet.me.opmanager.server.util.DataCollectionForDevice.getInstance().addGraphForDevice(deviceName,prop);
    	
    }catch(Exception e){e.printStackTrace();}
    
    return false;
  }

  public boolean fetchDataAfterSave()
  {
    return true;
  }
}
