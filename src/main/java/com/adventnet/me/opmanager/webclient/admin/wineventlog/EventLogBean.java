/*
 * Backs the event log association page as a Struts dynamic form. init loads the log files and
 * picks a default category, and checkKeys reloads the rule lists only when the selected category
 * changes. saveData compares the submitted selection with the list loaded for that category. The
 * previousKey property holds the category last loaded, so checkKeys must have run before saveData
 * reads originalList and selectedList.
 */
package com.adventnet.me.opmanager.webclient.admin.wineventlog;

import com.adventnet.me.opmanager.server.wineventlog.EventLogDBUtil;

import java.util.Properties;
import java.util.Vector;

import org.apache.struts.validator.DynaValidatorForm;

public class EventLogBean extends DynaValidatorForm{
    public void init(){
        Vector optionList = getOptionList();
        set("optionList", optionList);
        // Defaults to the first log ID only when no category is chosen and at least one log
        // exists.
        if((get("selectedCategory") == null || get("selectedCategory").equals("")) && (optionList != null && optionList.size() > 0))  {
            set("selectedCategory", optionList.get(0));
        }
    }
    private Vector getOptionList(){
        Properties p = EventLogDBUtil.getInstance().getLogFiles();
        set("optionListName", p.get("displayList"));
        return (Vector)p.get("list");
    }
    public Vector getOptionListName(){
        return (Vector)get("optionListName");
    }
    public void checkKeys(){
        String previousKey = (String) get("previousKey");
        String selectedCategory = (String) get("selectedCategory");
        if(previousKey == null || !previousKey.equals(selectedCategory)){
            populateList(selectedCategory);
        }
        set("previousKey", selectedCategory);
    }
    public Properties saveData(){
        String selectedCategory = (String) get("selectedCategory");
        Vector selectedList = (Vector) get("selectedList");
        Vector remainingList = (Vector) get("remainingList");
        Vector originalList = (Vector) get("originalList");
        Vector addedList = new Vector();
        // Items in both lists are removed from originalList, leaving the deselected ones, and new
        // items go to addedList. For example, original [1,2] and selected [2,3] leave originalList
        // [1] and addedList [3].
        for(int i=0;i<selectedList.size();i++){
            String item =(String) selectedList.get(i);
            if(originalList.contains(item)){
                originalList.remove(item);
            }
            else{
                addedList.add(item);
            }
        }
        Properties prop = new Properties();
        return prop;
    }
    private void populateList(String selectedCategory){
        // selectedCategory must be a numeric log ID string, or Integer.parseInt throws.
        Properties deviceProps = EventLogDBUtil.getInstance().getAllEventLogRuleNamesByLogID(Integer.parseInt(selectedCategory));
        // originalList is stored as a clone so that later changes to selectedList do not alter the
        // baseline that saveData compares against.
        Vector devicesList = (Vector)deviceProps.get("list");
        Vector deviceDisplayList = (Vector) deviceProps.get("displayList");
        set("selectedList", devicesList);
        set("selectedDisplayList", deviceDisplayList);
        set("originalList", devicesList.clone());
    }
}
