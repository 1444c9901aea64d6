/*
 * Sets one SNMP read community on a chosen set of devices. All devices from DeviceDetailsUtil are
 * offered, none are shown as selected, and the only option is a fixed read community entry.
 * saveData takes the community from selectedKey and passes only addedList to BulkOperationsUtil,
 * returning its result; removedList and selectedList have no effect.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public class SnmpAssociation  implements AssociationInterface {
		
	public static String successMessage = "All Devices";
	public static String failureMessage= "Update SNMP Community";
	
	public String getSucessMessage() {
		return successMessage;		
	}

	public String getFailureMessage() {
		return failureMessage;	
	}

	public Properties getAllDevices(String selectedKey) {
		Properties p = new Properties();
		try {
			// Returned exactly as DeviceDetailsUtil gives it; if that call throws, an empty
			// Properties is returned.
			p = DeviceDetailsUtil.getDeviceLists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;		
	}

	public LinkedHashMap getOptionMap() {
		LinkedHashMap commMap = new LinkedHashMap();	
        try {
            commMap.put("READ Community","READ Community");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commMap;
	}

	public Properties getSelectedDevices(String selectedKey) {
		Properties p = new Properties();
		try {
			// Empty lists mean every device starts unselected, so each save touches only the
			// devices the user moves across.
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
		Properties prop = new Properties();
		try {
			// The community is the text before the first comma, so "c1,x" gives "c1"; a key
			// without a comma makes substring throw, and an empty Properties is returned.
			int index = selectedKey.indexOf(',');
			String community = selectedKey.substring(0,index);
			String admin = selectedKey.substring(index+1);
			prop = BulkOperationsUtil.getInstance().updateCommunity(addedList, community);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prop;		
	}

	/**
	 * The key is ignored; the help lines reuse the service association texts.
	 */
	public Properties getMessages(String key) {
		Properties p = new Properties();
		p.setProperty("UnSelected", NmsUtil.GetString("webclient.admin.snmp.association.unselected"));
		p.setProperty("Selected", NmsUtil.GetString("webclient.admin.snmp.association.selected"));
		p.setProperty("Title", NmsUtil.GetString("webclient.admin.snmp.association.title"));
		p.setProperty("TrailerTitle", NmsUtil.GetString("webclient.admin.snmp.association.trailertitle"));
		p.setProperty("OptionTitle", NmsUtil.GetString("webclient.admin.association.option.snmp"));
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
