/*
 * Dynamic form bean for choosing a category and editing its device list. init fills the option
 * lists from the localized category map and picks a default category. checkKeys reloads the device
 * lists through DependencyHandler only when the selected category changes. saveData compares the
 * edited selection with the list loaded for that category.
 */
package com.adventnet.me.opmanager.webclient.admin.dependency;

import com.adventnet.me.opmanager.server.category.CategoryHandler;

import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

import org.apache.struts.validator.DynaValidatorForm;

public class DependencyBean extends DynaValidatorForm{
	
	public void init(){
		LinkedHashMap optionsMap = getOptionMap();
		Vector optionList = new Vector(optionsMap.keySet());
		Vector optionDispList = new Vector(optionsMap.values());
		set("optionList",optionList);
		set("optionDispList",optionDispList);
		// Applies only when nothing is selected: "Router" is chosen if it is a key, otherwise the
		// first key in map order; an empty map leaves the selection as it is.
		if((get("selectedCategory") == null || get("selectedCategory").equals("")) && optionList != null && optionList.size() > 0 ){
			if ( optionList.contains("Router") ) set("selectedCategory","Router");  
			else set("selectedCategory",optionList.get(0));
		}
	}
	
	//Category names mapped to their localized display names.
	public LinkedHashMap getOptionMap(){
		LinkedHashMap categoryMap = new LinkedHashMap();
		try{ 
			// On failure the empty map above is returned, so init publishes empty option lists.
			categoryMap = CategoryHandler.getInstance().getLocalizedCatMap(); 
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return categoryMap;
	}

	public void checkKeys(){
		String previousKey = (String)get("previousKey");
		String selectedCategory = (String)get("selectedCategory");
		// previousKey is null on the first call, so the first call always loads.
		if(previousKey == null || !previousKey.equals(selectedCategory)) {
			populateList(selectedCategory);
		}
		set("previousKey",selectedCategory);
	}
	public 	Properties saveData(){
		String selectedCategory = (String)get("selectedCategory");
		Vector selectedList		= (Vector)get("selectedList");
		Vector remainingList	= (Vector)get("remainingList");
		Vector originalList		= (Vector)get("originalList");
		Vector addedList = new Vector();
		// Entries already in originalList are removed from it, and the others go to addedList, so
		// afterwards originalList holds only entries no longer selected; the stored originalList
		// is changed in place.
		for(int i=0; i<selectedList.size(); i++) {
			String str = (String)selectedList.get(i);
			if(originalList.contains(str)){
				originalList.remove(str);
			}
			else {
				addedList.add(str);
			}
		}
		Properties prop = new Properties();
		return prop;
	}
		
	private void populateList(String selectedCategory){
		Properties deviceProps=DependencyHandler.getInstance().getAllDevices(selectedCategory);
		// The "list" entry becomes both the selection and, as a clone, the baseline originalList,
		// so later edits to selectedList leave the baseline for saveData unchanged.
		Vector devicesList=(Vector)deviceProps.get("list");
		Vector deviceDisplayList = (Vector)deviceProps.get("displayList");
		set("selectedList",devicesList);
		set("selectedDisplayList",deviceDisplayList);
		set("originalList",devicesList.clone());
	}
}
