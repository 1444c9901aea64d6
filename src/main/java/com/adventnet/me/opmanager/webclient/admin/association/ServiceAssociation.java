/*
 * Associates a named service, given as selectedKey, with devices for the association screen.
 * Options are the names from ServicesUtil's service details, each mapped to itself; candidates
 * come from DeviceDetailsUtil and current members from ServiceEditingAPI. saveData hands the added
 * and removed lists to ServiceEditingAPI, which builds the per-device result. getAllDevices,
 * getOptionMap, getSelectedDevices and saveData print any exception and return empty data instead.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.service.ServicesUtil;
import com.adventnet.me.opmanager.server.services.ServiceEditingAPI;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public class ServiceAssociation implements AssociationInterface {

	public static String successMessage = NmsUtil.GetString("webclient.admin.service.association.success");
	public static String failureMessage= NmsUtil.GetString("webclient.admin.service.association.failure");
	
	public String getSucessMessage() {
		return successMessage;		
	}

	public String getFailureMessage() {
		return failureMessage;	
	}

	/**
	 * Copies only the list and displayList entries of the device lists; if the lookup throws, both
	 * are returned as empty vectors.
	 */
	public Properties getAllDevices(String selectedKey) {
		Vector list = new Vector();
		Vector displayList = new Vector();
		Properties p = new Properties();
		try {
			p = DeviceDetailsUtil.getDeviceLists();
			list = (Vector)p.get("list");
			displayList = (Vector)p.get("displayList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Properties toReturn = new Properties();
		toReturn.put("list", list);
		toReturn.put("displayList", displayList);
		return toReturn;		
	}

	public LinkedHashMap getOptionMap() {
		LinkedHashMap optionMap = new LinkedHashMap();	
        try {

        	// Each service name serves as both key and label; if getOptionList throws, the map is
        	// returned empty.
        	Vector services = getOptionList();
        	for(int i=0 ; i<services.size() ; i++){
        		String serviceName = (String)services.get(i);
        		optionMap.put(serviceName, serviceName);
        	}
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return optionMap;
	}

	/**
	 * The Vector is built from the keySet's elements, so later changes to it do not alter the
	 * service details map.
	 */
	public Vector getOptionList(){
		Vector ret = new Vector(ServicesUtil.getInstance().getServiceDetails().keySet());
		return ret;
	}
	
	public Properties getSelectedDevices(String selectedKey) {
		Properties p = new Properties();
		try {
			p = ServiceEditingAPI.getInstance().getDevicesForServices(selectedKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;		
		
	}

	/**
	 * selectedList is not passed on; only additions and removals reach ServiceEditingAPI.
	 */
	public Properties saveData(String selectedKey, Vector selectedList, Vector addedList, Vector removedList) {
		Properties prop = new Properties();
		try {
			prop = ServiceEditingAPI.getInstance().addDeleteService(selectedKey, addedList, removedList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prop;		
	}

	/**
	 * The key is ignored; unlike the Windows service messages, this set also includes an
	 * OptionTitle label.
	 */
	public Properties getMessages(String key) {
		Properties p = new Properties();
		p.setProperty("UnSelected", NmsUtil.GetString("webclient.admin.service.association.unselected"));
		p.setProperty("Selected", NmsUtil.GetString("webclient.admin.service.association.selected"));
		p.setProperty("Title", NmsUtil.GetString("webclient.admin.service.association.title"));
		p.setProperty("TrailerTitle", NmsUtil.GetString("webclient.admin.service.association.trailertitle"));
		p.setProperty("OptionTitle", NmsUtil.GetString("webclient.admin.association.option"));
		p.setProperty("showSelector", "true");	
		p.setProperty("helpTitle", NmsUtil.GetString("webclient.admin.service.association.helptitle"));
		ArrayList list = new ArrayList();
		list.add(NmsUtil.GetString("webclient.admin.service.association.helptext1"));
		list.add(NmsUtil.GetString("webclient.admin.service.association.helptext2"));
		list.add(NmsUtil.GetString("webclient.admin.service.association.helptext3"));
		list.add(NmsUtil.GetString("webclient.admin.service.association.helptext4"));
		list.add(NmsUtil.GetString("webclient.admin.service.association.helptext5"));
		list.add(NmsUtil.GetString("webclient.admin.service.association.helptext6"));
	    p.put("help", list);
		return p;		
		
	}

	public boolean fetchDataAfterSave() {
		return false;	
		
	}



}
