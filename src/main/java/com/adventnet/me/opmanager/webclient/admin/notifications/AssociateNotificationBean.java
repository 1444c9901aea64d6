package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.NotificationUtil;
import com.adventnet.me.opmanager.webclient.admin.association.AssociationInterface;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class AssociateNotificationBean implements AssociationInterface {

	/**
	 * Both messages are looked up once, when the class is initialized, and every instance shares
	 * them.
	 */
	public static String successMessage = NmsUtil.GetString("webclient.admin.notification.association.success");
	public static String failureMessage = NmsUtil.GetString("webclient.admin.notification.association.failure");
	/**
	 * Getting all the devices configured in the database
	 * @param beanData the hash key
	 * @return Properties with the device lists
	 */
	public Properties getAllDevices(String beanData) {
		return DeviceDetailsUtil.getDeviceLists();
	}
	
	
	public Properties getMessages(String beanData) {
		// beanData must contain ':' with a numeric profile ID before it. With no ':' substring(0,
		// -1) throws StringIndexOutOfBoundsException, and a non-numeric ID throws
		// NumberFormatException.
		int i = beanData.indexOf(':');
		long profileID=Long.parseLong(beanData.substring(0, i));
		String	profileName=NotificationHandler.getInstance().getProfileName(profileID);
		Properties props = new Properties();
		props.put("Selected",NmsUtil.GetString("webclient.admin.notification.association.selected"));
		props.put("UnSelected",NmsUtil.GetString("webclient.admin.notification.association.unselected"));
		props.setProperty("Title", NmsUtil.GetString("webclient.admin.notification.association.title"));
		props.setProperty("TrailerTitle",NmsUtil.GetString("webclient.admin.notification.association.trailertitle")+" : "+profileName);
		props.setProperty("OptionTitle",NmsUtil.GetString("webclient.admin.association.option"));
		props.setProperty("showSelector", "true");
		props.setProperty("helpTitle", NmsUtil.GetString("webclient.admin.notification.association.helptitle"));
		// The help steps are shown in this order. The list is stored with put, not setProperty, so
		// callers must read it with get; getProperty returns null for non-String values.
		ArrayList list = new ArrayList();
		list.add(NmsUtil.GetString("webclient.admin.notification.association.step1"));
		list.add(NmsUtil.GetString("webclient.admin.notification.association.step2"));
		list.add(NmsUtil.GetString("webclient.admin.notification.association.step3"));
		list.add(NmsUtil.GetString("webclient.admin.notification.association.step4"));
		list.add(NmsUtil.GetString("webclient.admin.notification.association.step5"));
		list.add(NmsUtil.GetString("webclient.admin.notification.association.step6"));
		props.put("help", list);
		props.put("display", this.getModOptionList());
		return props;

	}
	
	
	/**
	 * Builds the display entries "action (localized action type)" for all configured notification actions.
	 */
	private Vector getModOptionList() {
		new NotificationClientUtil();
		Hashtable actions=(Hashtable)NotificationClientUtil.getNotifications().get("actions");
		Hashtable actionType=(Hashtable)NotificationClientUtil.getNotifications().get("actionType");
		// Entries follow Hashtable key order, which is unspecified, so the display order need not
		// match the order actions were configured in.
		Enumeration enu=actions.keys();
		Vector keys=new Vector();
		String key=null;
		String key1=null;
		while(enu.hasMoreElements()){
			key=(String)enu.nextElement();
			// An action type outside the four names in getNotifKey gives an entry such as "name
			// (null)". An action with no type at all makes key1 null, and Hashtable.get(null)
			// throws NullPointerException.
			key1=(String)actionType.get(key);
			// A new label table is built for every action.
			keys.add(key+" ("+getNotifKey().get(key1)+")");
			
		}
		return keys;
	}

	/**
	 * Gets all the category configured categories
	 * @return LinkedHashMap of all the localized category details
	 * @see com.adventnet.me.opmanager.server.category.CategoryHandler#getLocalizedCatMap()
	 */
	public LinkedHashMap getOptionMap() {
		LinkedHashMap categoryMap = new LinkedHashMap();
		// On any failure the stack trace is printed and the empty map created above is returned.
		try {
			categoryMap = com.adventnet.me.opmanager.server.category.CategoryHandler.getInstance().getLocalizedCatMap();
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return categoryMap;
	}

	/**
	 * Gets Devices of the selected profile
	 * @param beanData Profile Id
	 * @return Properties with two keys, <tt>list</tt> and <tt>displayList</tt>,
	 *   each holding an empty Vector
	 */
	public Properties getSelectedDevices(String beanData) {
		// beanData is ignored, so no device is ever shown as already selected.
		Properties prop = new Properties();
		Vector list = new Vector();
		Vector displayList = new Vector();
	 	prop.put("list",list);
		prop.put("displayList",displayList);
		return prop;
	}

	/**
	 * Saves the association data to the database 
	 * @param beanData "profileID:criteriaID"
	 * @param selectedNodes Vector of String (not used)
	 * @param associatedNodes Vector of String (devices to be associated with the profile)
	 * @param nonSelectedNodes Vector of String (devices the notification is appended for)
	 * @return Properties as the result message and the displayName of 
	 *  the device as key
	 */
	public Properties saveData(String beanData, Vector selectedNodes, Vector associatedNodes, Vector nonSelectedNodes) {
		// Uses the same parsing as getMessages, but both parts must be numeric: "12:3" gives
		// profile 12 and criteria 3.
		int i = beanData.indexOf(':');
		long profileID=Long.parseLong(beanData.substring(0, i));
		System.out.println();
		long criteriaID=Long.parseLong(beanData.substring( i+1));
		Properties resProp=new Properties();
		// When associatedNodes is null, resProp stays empty and holds only the per-device entries
		// added below.
		if(associatedNodes!=null){
			resProp=NotificationHandler.getInstance().associateProfileToDevices(profileID,criteriaID,associatedNodes);
		}
			if(nonSelectedNodes!=null){
				// Each entry is keyed by the device string and replaces any result for that same
				// key returned by the association step.
				for(int j=0;j<nonSelectedNodes.size();j++){
					String obj=(String)nonSelectedNodes.get(j);
					String valStr=NotificationUtil.appendNotificationForDevice(obj,beanData,false);
					Properties prop = new Properties();
					prop.setProperty("imageIcon","/webclient/devices/images/status5.gif");
					prop.setProperty("message",valStr);
					resProp.put(obj,prop);
				}
			}
			
		return resProp;
	}

	/**
	 * Get a boolean value if the beanData (<tt>getAllDevices</tt>,
	 *  <tt>getSelectedDevices </tt> methods) should be loaded after a
	 *  save operation.
	 * @return boolean one of <tt>true</tt>, <tt> false</tt> 
	 */
	public boolean fetchDataAfterSave () {
		// Returning true makes the device lists reload after every save.
		return true;
	}

	
	/**
	 * Get success message 
	 * @return String value which will be used for Monitor and Notification Association
	 */

	public String getSucessMessage() {
		return successMessage;
	}
	
	/**
	 * Get failure message 
	 * @return String value which will be used for Monitor and Notification Association
	 */

	public String getFailureMessage() {
		return failureMessage;
	}
	/**
	 * Keys must match the stored action type names exactly, case included. Any other type looks up
	 * to null.
	 */
	public Hashtable getNotifKey(){
		Hashtable hash=new Hashtable();
		hash.put("Send Email" ,NmsUtil.GetString("webclient.admin.notification.association.Email"));
		hash.put("Send SMS" ,NmsUtil.GetString("webclient.admin.notification.association.SMS"));
		hash.put("Run Program" ,NmsUtil.GetString("webclient.admin.notification.association.RunProgram"));
		hash.put("Run System Command",NmsUtil.GetString("webclient.admin.notification.association.RunCommand"));
		return hash;
	}

}
