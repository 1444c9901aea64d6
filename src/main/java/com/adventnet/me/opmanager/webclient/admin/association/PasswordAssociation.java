/*
 * Applies one login user name and password to a chosen set of devices of a single type, and clears
 * those details from others. selectedKey carries the type, user name and password separated by
 * commas: getAllDevices reads only the type to list candidates, and saveData splits all three.
 * getSelectedDevices always reports an empty selection, so every device starts unselected and the
 * user picks the targets on each visit. saveData calls BulkOperationsUtil for each added or
 * removed device and returns a status Properties keyed by device name.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public class PasswordAssociation  implements AssociationInterface {

	public static String successMessage = "All Devices";
	public static String failureMessage= "Update Password Details";
	
	public String getSucessMessage() {
		return successMessage;		
	}

	public String getFailureMessage() {
		return failureMessage;	
	}

	public Properties getAllDevices(String selectedKey) {
		Properties p = new Properties();
		
		try {
			// Only the text before the first comma is used; a key with no comma makes substring
			// throw, and the empty Properties is returned.
			int index = selectedKey.indexOf(',');
			String type = selectedKey.substring(0,index);
			p = DeviceDetailsUtil.getDeviceListsByType(type);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;		
	}

	public LinkedHashMap getOptionMap() {
		LinkedHashMap optionMap = new LinkedHashMap();	
        try {
            
            // A single fixed option whose key and label are the same string.
            optionMap.put("READ Community","READ Community");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return optionMap;
	}

	public Properties getSelectedDevices(String selectedKey) {
		Properties p = new Properties();
		
		try {
			
			// Empty lists under list and displayList mean no device is ever shown as already
			// selected.
			Vector list = new Vector();
			Vector displayList = new Vector();
			p.put("list", list);
			p.put("displayList", displayList);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;		
		
	}

	public Properties saveData(String selectedKey, Vector selectedList, Vector addedList, Vector removedList) {
		Properties resProp= new Properties();
	
		try {
			Properties hrProp = new Properties();
			// Parsing example: the key "t,u,p,q" gives type "t", user name "u" and password "p,q",
			// because only the first two commas split the key and the password keeps any later
			// ones.
			int index = selectedKey.indexOf(',');
			String deviceTypeName = selectedKey.substring(0,index);
			String auth = selectedKey.substring(index+1);
			int index2 = auth.indexOf(',');
			String loginUserName = auth.substring(0,index2);
			String password = auth.substring(index2+1);
			hrProp.setProperty("userName", loginUserName);
			hrProp.setProperty("passWord", password);
			// Each result is stored under the device name; if an update throws, the loop stops and
			// only the results gathered so far are returned.
			if(addedList.size() > 0) {
				for(int i = 0; i < addedList.size(); i++) {
					Properties prop = new Properties();
					if(BulkOperationsUtil.getInstance().updatePassword((String)addedList.elementAt(i), hrProp)){
						prop.setProperty("imageIcon", "/webclient/devices/images/status5.gif");
						prop.setProperty("message",NmsUtil.GetString("webclient.admin.pwd.association.success"));
						
					}else{
						prop.setProperty("message", NmsUtil.GetString("webclient.admin.pwd.association.failure"));
						prop.setProperty("imageIcon", "/webclient/devices/images/status1.gif");
					}
					resProp.put((String)addedList.elementAt(i), prop);
					
				}
				
			}
			
			// Removed devices have their stored details dropped rather than overwritten;
			// selectedList is not used.
			if(removedList.size() > 0) {
				for(int i = 0; i < removedList.size(); i++) {
					Properties prop = new Properties();
					if(BulkOperationsUtil.getInstance().removeHRDetails((String)removedList.elementAt(i))){
						prop.setProperty("imageIcon", "/webclient/devices/images/status5.gif");
						prop.setProperty("message",NmsUtil.GetString("webclient.admin.pwd.association.rem.success"));
						
					}else{
						prop.setProperty("message", NmsUtil.GetString("webclient.admin.pwd.association.rem.failure"));
						prop.setProperty("imageIcon", "/webclient/devices/images/status1.gif");
					}
					resProp.put((String)removedList.elementAt(i), prop);
					
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resProp;		
	}

	public Properties getMessages(String key) {
		Properties p = new Properties();
		p.setProperty("UnSelected", NmsUtil.GetString("webclient.admin.pwd.association.unselected"));
		p.setProperty("Selected", NmsUtil.GetString("webclient.admin.pwd.association.selected"));
		p.setProperty("Title", NmsUtil.GetString("webclient.admin.pwd.association.title"));
		p.setProperty("TrailerTitle", NmsUtil.GetString("webclient.admin.pwd.association.trailertitle"));
		p.setProperty("OptionTitle", NmsUtil.GetString("webclient.admin.pwd.option.snmp"));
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
