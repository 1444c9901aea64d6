/*
 * Links one Windows service, identified by the service ID passed as selectedKey, to a set of
 * devices for the association screen. Candidate devices come from NTServicesDBUtil, while the
 * option list, the devices already linked and the stored service settings come from
 * WinServicesDBUtil. saveData pushes the service's default action and failure threshold to devices
 * kept in the selection, assigns the service to added devices and unlinks removed ones. It returns
 * a status per device and writes an audit entry for each add or remove when the thread carries an
 * audit context. That thread-local context is cleared when saveData ends, so it serves a single
 * save.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.service.NTServicesDBUtil;
import com.adventnet.me.opmanager.server.service.WinServicesDBUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class NTServiceAssociation implements AssociationInterface {
	
	/**
	 * Both messages are resolved once, when the class loads, and are shared by all instances.
	 */
	public static String successMessage = NmsUtil.GetString("webclient.admin.service.association.success");
	public static String failureMessage= NmsUtil.GetString("webclient.admin.service.association.failure");
	/**
	 * Looked up by getDisplayName on first use and then reused by this instance.
	 */
	private TopoAPI topoApi = null;
	
	public String getSucessMessage() {
		return successMessage;		
	}

	public String getFailureMessage() {
		return failureMessage;		
	}

	public Properties getAllDevices(String selectedKey) {
		return NTServicesDBUtil.getInstance().getWindowsDevices();		
	}

	/**
	 * If the lookup throws, the trace is printed and an empty map is returned.
	 */
	public LinkedHashMap getOptionMap() {
		LinkedHashMap optionMap = new LinkedHashMap();	
        try {
        	optionMap = WinServicesDBUtil.getInstance().getAllServicesWithID();
        	
        } catch (Exception e) {
            e.printStackTrace();
        }
        return optionMap;
	}

	public Properties getSelectedDevices(String selectedKey) {
		return WinServicesDBUtil.getInstance().getDevicesForServiceID(selectedKey);		
		
	}

	
	/**
	 * Returns a Properties keyed by device name, each value holding displayName, message and
	 * imageIcon; devices handled only through selectedList get no entry.
	 */
	public Properties saveData(String selectedKey, Vector selectedList, Vector addedList, Vector removedList) {
		
		Properties toReturn = new Properties();
		try {
		Map auditOperations=OpManagerServerUtil.auditOperations;	
		// Audit context placed on the thread by the caller; when it is null no audit entries are
		// written, though the devices are still changed.
		HashMap auditMap = (HashMap)OpmThreadLocal.get();
		Properties auditProps	 = new Properties();
		Properties prp = WinServicesDBUtil.getInstance().getProperties(selectedKey);
		String servName = prp.getProperty("name");
		// Integer.parseInt throws NumberFormatException on a missing or non-numeric value, which
		// ends saveData before any device is touched while the finally block still clears the
		// thread context.
		int defaultAction = Integer.parseInt(prp.getProperty("defaultAction"));
		int failureThreshold = Integer.parseInt(prp.getProperty("failureThreshold"));
		// Fields common to every entry are set once here; the loops below overwrite MOID,
		// DESCRIPTION and LEVEL on this same object before each auditEntry call.
		if(auditMap!=null){
			auditProps.put("OPERATIONID", auditOperations.get("webclient.audit.addntservice")+"");
			auditProps.put("TIME", System.currentTimeMillis()+"");
			auditProps.put("USERNAME", auditMap.get("userName"));
			auditProps.put("CLIENTADDRESS", auditMap.get("clientAddress"));		
			auditProps.put("LEVEL", 3);
    	}
		if(!selectedList.isEmpty()){
			Enumeration en = selectedList.elements();
			while(en.hasMoreElements()){
				String deviceName = (String)en.nextElement();
				// Devices already selected and not newly added get the current action and
				// threshold; for example selectedList [A, B] with addedList [B] updates only A,
				// since B is handled by the add loop below.
				if(!addedList.contains(deviceName)){
					WinServicesDBUtil.getInstance().updateActionAndFailureThreshold(selectedKey, deviceName , defaultAction, failureThreshold);
				}

			}
			
		}
		// With defaultAction -1 nothing is assigned and the added devices get no result entry,
		// while the removals below still run.
		if(!addedList.isEmpty() && defaultAction!=-1){
			Enumeration en = addedList.elements();
			while(en.hasMoreElements()){
				String deviceName = (String)en.nextElement();
				Properties prop = new Properties();
				// MOID is set before the assignment so the audit entry names the device whether or
				// not the assignment succeeds.
				auditProps.put("MOID",(MODBUtil.getInstance().getMoID(deviceName)) +"");
				if(WinServicesDBUtil.getInstance().assignServiceToDevice(selectedKey, deviceName , defaultAction, 5, failureThreshold)){
					String dispName = getDisplayName(deviceName);
					prop.setProperty("displayName",dispName);
					Object[] args ={servName};
					// The service name fills the {0} placeholder of the looked-up pattern through
					// MessageFormat.
					prop.setProperty("message", MessageFormat.format(NmsUtil.GetString("successfully added"),args));
					// status5 marks a successful change and status1 a failed one, in both the add
					// and the remove loops.
					prop.setProperty("imageIcon", "/webclient/devices/images/status5.gif");
					auditProps.put("DESCRIPTION",servName +" - "+NmsUtil.GetString("webclient.audit.addservice.qcw.success"));
					auditProps.put("LEVEL", 3);
				
				}
				else {
					String dispName = getDisplayName(deviceName);
					prop.setProperty("displayName",dispName);
					prop.setProperty("imageIcon", "/webclient/devices/images/status1.gif");
					prop.setProperty("message", "Unable to add " + servName);
					auditProps.put("DESCRIPTION",servName +" - "+NmsUtil.GetString("webclient.audit.addservice.qcw.failure"));
					auditProps.put("LEVEL",1);				
				}
				// A device named in both addedList and removedList ends up with the removal
				// result, because that put runs later.
				toReturn.put(deviceName, prop);
				if(auditMap!=null){
					// A failed audit write is printed and skipped so the remaining devices are
					// still processed.
					try {
						AuditUtil.getInstance().auditEntry(auditProps);
					} catch (Exception e) {
						e.printStackTrace();
					}
		    	}
			}			
		}
		Enumeration en = removedList.elements();
		while(en.hasMoreElements()){
			String deviceName = (String)en.nextElement();
			Properties prop = new Properties();
			auditProps.put("MOID",(MODBUtil.getInstance().getMoID(deviceName)) +"");
			if(WinServicesDBUtil.getInstance().removeServiceFromDevice(selectedKey, deviceName)){
				String dispName = getDisplayName(deviceName) ;
				prop.setProperty("displayName",dispName);
				prop.setProperty("message", servName + " successfully removed");
				prop.setProperty("imageIcon", "/webclient/devices/images/status5.gif");
				auditProps.put("DESCRIPTION",servName +" - "+NmsUtil.GetString("webclient.audit.deleteservice.qcw.success"));
				auditProps.put("LEVEL", 3);
			}
			else {
				String dispName = getDisplayName(deviceName) ;				
				prop.setProperty("displayName",dispName);
				prop.setProperty("message", "Unable to remove " + servName);
				prop.setProperty("imageIcon", "/webclient/devices/images/status1.gif");
				auditProps.put("DESCRIPTION",servName +" - "+NmsUtil.GetString("webclient.audit.deleteservice.qcw.failure"));
				auditProps.put("LEVEL",1);
			}
			toReturn.put(deviceName, prop);
			if(auditMap!=null){
				try {
					// Set before each removal entry, replacing the add operation ID left in
					// auditProps by the loop above.
					auditProps.put("OPERATIONID", auditOperations.get("webclient.audit.deletentservice")+"");
					AuditUtil.getInstance().auditEntry(auditProps);
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
		}
		
		return toReturn;
		} finally {
		// Clears the thread's audit context when saveData ends, whether or not it throws.
		OpmThreadLocal.remove();
		}
	}

    /**
     * Resolves a device name to its display name through TopoAPI, giving an empty string when no
     * managed object matches or the lookup throws.
     */
    private String getDisplayName(String name){
        String toReturn = "";
        try {
                if(topoApi == null){
                    topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
                }
                ManagedObject mObj = topoApi.getByName(name);
                if(mObj != null) {
                    toReturn = mObj.getDisplayName();                            
                }
        }
        catch (Exception e){
        	// lookup failures leave the display name empty
        }
        return toReturn;
    }

	
	/**
	 * The key is ignored; the labels and the six help lines are the same for every service.
	 */
	public Properties getMessages(String key) {
		Properties p = new Properties();
		p.setProperty("UnSelected", NmsUtil.GetString("webclient.admin.service.association.unselected"));
		p.setProperty("Selected", NmsUtil.GetString("webclient.admin.service.association.selected"));
		p.setProperty("Title", NmsUtil.GetString("webclient.admin.service.association.title"));
		p.setProperty("TrailerTitle", NmsUtil.GetString("webclient.admin.service.association.trailertitle"));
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

	
	/**
	 * Returns true here, whereas the password, service and SNMP associations return false.
	 */
	public boolean fetchDataAfterSave() {
		return true;		
	}

}
