/*
 * Struts dynamic form holding the profiles and their associated devices for the profile deletion
 * page. init builds the option lists and a default selection. checkKeys then reloads the device
 * lists only when the selected profile differs from the one seen on its previous call, so init
 * must run before checkKeys on a fresh form.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.server.util.NotificationHandler;

import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import org.apache.struts.validator.DynaValidatorForm;

public class DeleteProfileBean extends DynaValidatorForm {
	
	public void init() {
		Vector list = this.getOptionList();
		Vector optionList = new Vector();
		Vector optionListDN = new Vector();
		// Each profile group holds a list of Properties with profileID and profileName; flattening
		// them in the same loop keeps optionList and optionListDN parallel by index.
		for (int i = 0; i < list.size(); i++) {
			Properties prop = (Properties) list.elementAt(i);
			Vector list2 = (Vector) prop.get("list");
			for (int j = 0; j < list2.size(); j++) {
				Properties npProp = (Properties) list2.elementAt(j);
				optionList.add(npProp.getProperty("profileID"));
				optionListDN.add(npProp.getProperty("profileName"));
			}
		}

		this.set("optionList", optionList);
		this.set("optionListDN", optionListDN);
		if ((this.get("selectedProfile") == null || this.get("selectedProfile").equals("")) && (optionList != null && optionList.size() > 0)) {
			this.set("selectedProfile", optionList.get(0));
		}
	}

	private Vector getOptionList() {
		Vector list = NotificationHandler.getInstance().getProfiles();
		return list;
	}

	public void checkKeys() {
		String previousKey = (String) this.get("previousKey");
		String selectedProfile = (String) this.get("selectedProfile");
		// previousKey is null on a fresh form, so the first call always loads the device lists.
		if (previousKey == null || !previousKey.equals(selectedProfile)) {
			populateList(selectedProfile);
		}
		this.set("previousKey", selectedProfile);
	}

	public Properties saveData() {
		String selectedProfile = (String) this.get("selectedProfile");
		Vector selectedList = (Vector) this.get("selectedList");
		Vector remainingList = (Vector) this.get("remainingList");
		Vector originalList = (Vector) this.get("originalList");
		Vector addedList = new Vector();
		for (int i = 0; i < selectedList.size(); i++) {
			String str = (String) selectedList.get(i);
			if (originalList.contains(str)) {
			
				originalList.remove(str);
			} else {
				addedList.add(str);
			}
		}

		Properties prop = new Properties();
		return prop;
	}

	private void populateList(String selectedProfile) {
		HashMap associatedMap = NotificationHandler.getInstance()
				.getProfileAssociatedDevices(selectedProfile);
		Vector devicesList = (Vector) associatedMap.get("devicesList");
		Vector deviceDisplayList = (Vector) associatedMap.get("deviceDisplayList");
		this.set("selectedList", devicesList);
		this.set("selectedDisplayList", deviceDisplayList);
		// A clone is stored so that originalList is a separate Vector from selectedList, keeping
		// the loaded device ids as a baseline when the selected list changes.
		this.set("originalList", devicesList.clone());
	}

}
