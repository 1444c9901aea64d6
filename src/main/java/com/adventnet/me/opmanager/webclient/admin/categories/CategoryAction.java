/*
 * Backs a category admin screen: viewing and editing which devices belong to a device category,
 * adding and removing categories, and tracking bulk reassignment of devices. execute dispatches on
 * the "operation" request parameter; operations that render a page fill the form and forward,
 * while the rest write plain text to the response and return null. The apply path compares the
 * submitted selection with the previous one and starts a ChangeCategory thread, registered in
 * changeProcesses under a random id that is sent back to the client. The client then polls
 * "progress" with that id and gets a percentage until the thread removes its entry, after which
 * every poll reports 100.
 */
package com.adventnet.me.opmanager.webclient.admin.categories;

import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.webclient.DeviceSnapshot;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.calvodex.opmanager.vservers.util.VIEntityUtil;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class CategoryAction extends Action
{
    /**
     * Maps a request id string to its running ChangeCategory. applyChanges adds entries, the
     * worker thread removes its own entry when it finishes, and showProgress reads them. The
     * synchronized wrapper makes single calls atomic, but check-then-put still needs the explicit
     * lock in applyChanges.
     */
    Map changeProcesses = Collections.synchronizedMap(new HashMap());
    TopoAPI tApi = null;
    Random rd = null;
    /**
     * The topology API is fetched once here, and every ChangeCategory started by this instance
     * uses it to check out, update and unlock devices.
     */
    public CategoryAction(){
        this.tApi = (TopoAPI)OpManagerServerUtil.getAPI("TopoAPI");
        this.rd = new Random();
    }
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception
    {
    	if(IT360Util.isIT360) {
    		request.setAttribute("isIT360", "true");
		}
        DynaValidatorForm dtForm = (DynaValidatorForm)form;
        String operation = request.getParameter("operation");
        System.out.println(" operation "+operation);
        // The default category keys and display values are put into the form on every request,
        // before any dispatch, so each page this action forwards to can use them.
        LinkedHashMap defaultCategoryMap = OpManagerDBUtil.getInstance().getDefaultCategoryMap();
        List defaultCategoryList = new ArrayList( defaultCategoryMap.keySet() );
        List defaultCategoryDisp = new ArrayList( defaultCategoryMap.values() );
        dtForm.set("defaultCategoryList",defaultCategoryList);
        dtForm.set("defaultCategoryDisp",defaultCategoryDisp);
        // A null or unrecognised operation falls through to the plain category view below.
        if(operation != null){
            if(operation.equals("apply")){
                    return applyChanges(mapping,dtForm,request,response);
            }
            else if(operation.equals("progress")){
                return showProgress(request,response);
            }
            else if(operation.equals("goToMap")){
                return goToMap(mapping,dtForm,request,response);
            }
            else if(operation.equals("addCategory")){
                return addCategory(mapping,dtForm,request,response);
            } 
            else if(operation.equals("showAdd")){
                return showAdd(mapping,dtForm,request,response);
            } 
            else if(operation.equals("importDevices")){
                return showImport(mapping,dtForm,request,response);
            } 
            else if(operation.equals("remove")){
            		// Removing a category writes nothing to the response and forwards nowhere.
            		CategoryHandler.getInstance().removeCategory(request.getParameter("category"));	
            		return null;
            }
                
        }
        String category = request.getParameter("category");
        request.setAttribute("category", category);
        // The four lists are used as selected names, selected display names, available names and
        // available display names, in that order, and are copied into the matching form fields.
        List [] devices = OpManagerDBUtil.getInstance().getDevices(category);
        dtForm.set("selectedDevices",devices[0]);
        dtForm.set("selectedDisplay",devices[1]);
        dtForm.set("availableDevices", devices[2]);
        dtForm.set("availableDisplay", devices[3]);
        dtForm.set("selectedArray",new String[0]);
        dtForm.set("categoryName",category);
        System.out.println(dtForm.get("selectedDevices"));
        System.out.println(dtForm.get("selectedDisplay"));
        System.out.println(dtForm.get("availableDevices"));
        System.out.println(dtForm.get("availableDisplay"));
        return mapping.findForward("success");
    }
    
    /**
     * Resolves the map name for the category through CategoryHandler and hands it to the "goToMap"
     * forward as the viewId attribute.
     */
    private ActionForward goToMap(ActionMapping mapping,
            DynaValidatorForm dtForm, HttpServletRequest request,
            HttpServletResponse response) {
        String category = request.getParameter("category");
        System.out.println(" ********** category in goToMap "+category);
        request.setAttribute("viewId", CategoryHandler.getInstance().getMapName(category));
        return mapping.findForward("goToMap");
    }
    /**
     * Fills the same selected and available device lists as the plain view, and also sets a
     * localised display name for the category.
     */
    private ActionForward showImport(ActionMapping mapping, DynaValidatorForm dtForm, HttpServletRequest request, HttpServletResponse response) {
        List dispList = new ArrayList(); 
	    OpManagerDBUtil.getInstance().getAllDevices(dispList);
        String catName = request.getParameter("category");
        dtForm.set("categoryName",catName);
        dtForm.set("categoryDispName",NmsUtil.GetString(catName));
        List [] devices = OpManagerDBUtil.getInstance().getDevices(catName);
        dtForm.set("selectedDevices",devices[0]);
        dtForm.set("selectedDisplay",devices[1]);
        dtForm.set("availableDevices", devices[2]);
        dtForm.set("availableDisplay", devices[3]);
        dtForm.set("selectedArray",new String[0]);
        return mapping.findForward("importDevices");
    }
    
    /**
     * Prepares the form for a new category: nothing is selected yet, and every device is
     * available. getAllDevices returns the names and fills dispList with the matching display
     * names.
     */
    private ActionForward showAdd(ActionMapping mapping, DynaValidatorForm dtForm, HttpServletRequest request, HttpServletResponse response) {
        System.out.println("  in showAdd "); 
        List dispList = new ArrayList(); 
	    List nameList = OpManagerDBUtil.getInstance().getAllDevices(dispList);
        dtForm.set("categoryName","");
        dtForm.set("selectedDevices",new ArrayList());
        dtForm.set("selectedDisplay",new ArrayList());
        dtForm.set("availableDevices", nameList);
        dtForm.set("availableDisplay", dispList);
        dtForm.set("selectedArray",new String[0]);
        return mapping.findForward("showAdd");
    }
    
    private ActionForward applyChanges(ActionMapping mapping, DynaValidatorForm dtForm, HttpServletRequest request, HttpServletResponse response){
        String category = (String) dtForm.get("categoryName");
        try {
        	// If decoding fails, the exception is only printed and the undecoded value is kept.
        	category = URLDecoder.decode(category , "UTF-8");
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
        String [] selectedArray = (String[])dtForm.get("selectedArray");
        List newList = new ArrayList();
        List oldList = (List)dtForm.get("selectedDevices");
        System.out.println(" oldList "+oldList);
        // After this loop, oldList holds only the devices that were deselected and newList holds
        // the newly selected ones. For example, old [a,b,c] with submitted [b,d] leaves oldList
        // [a,c] and newList [d]. A repeated submitted id that was in oldList is removed on its
        // first occurrence, so its second occurrence is added to newList. oldList is the form's
        // own list and is changed in place.
        for(int i=0;i<selectedArray.length;i++){
            int index;
            if((index = oldList.indexOf(selectedArray[i])) != -1){
               oldList.remove(index);
            }
            else{   
                newList.add(selectedArray[i]);
            }
        }
        // Ids fall in 0 to 4999, and one already in changeProcesses is drawn again before a thread
        // is registered under it. The id
        // is written back even when no thread is started, so a progress poll for it finds no entry
        // and reports 100.
        String requestID = Integer.toString(rd.nextInt(5000));
        
        // When nothing changed, no thread is registered.
        if(oldList.isEmpty() && newList.isEmpty()){ // no need to create a changeCategory object
        	System.out.println(" &&&&&not created ");     	
        }
        else{
        	// In IT360 mode, a licence check runs before any change is made. On a violation, only
        	// the first message is written, wrapped in marker strings, and no request id is
        	// returned.
        	if(IT360Util.isIT360) {
        		Vector<String> licViolMessages = checkIT360Violation(category,  oldList, newList);
        		if(licViolMessages != null && !licViolMessages.isEmpty()) {
        			try {
        				response.setContentType("text/html");
        				PrintWriter out = response.getWriter();
        				out.println("IT360_LICENSE_VIOLATION="+ licViolMessages.get(0)+"IT360_LICENSE_VIOLATION_MSG_END");
        				out.flush();
        			} catch(Exception e) {
        				e.printStackTrace();
        			}
        			
        			return null;
        		}
        	}
	        System.out.println(" #### Going to create ChangeCategory ");
	        ChangeCategory cc;
	        // Holding the map lock makes the redraw-until-free loop and the put a single step, so
	        // two concurrent applies cannot register the same id.
	        synchronized(changeProcesses){
	            while(changeProcesses.containsKey(requestID)){
	                requestID = Integer.toString(rd.nextInt(5000));
	            }
	            cc = new ChangeCategory(category, oldList, newList, requestID);
	            changeProcesses.put(requestID,cc); 
	        }
	        // The thread is started only after it is in the map, so a progress poll made right
	        // after the id is returned finds it.
	        cc.start();
        }
        
        try{
            response.setContentType("text/html");
            PrintWriter out = response.getWriter();
            out.println(requestID);
            out.flush();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Builds change-summary entries (fromCategory, toCategory, count) and asks
     * OpManagerWebClientUtil for licence violation messages about them. If both lists are null or
     * empty, an empty Vector is returned without any lookup.
     */
    private Vector<String> checkIT360Violation(String parentCategory, List removedElements, List addedElements) {
    	if((removedElements != null && !removedElements.isEmpty()) || (addedElements != null && !addedElements.isEmpty())) {
        	Vector<String> toReturn = new Vector<String>();
        	List<Map<String, String>> categChangeList  = new ArrayList<Map<String, String>>();
        	// All removed devices are counted as a single move from the parent category to
        	// "Unknown", which matches the extra "Unknown" pass in ChangeCategory.run.
        	if(removedElements != null && !removedElements.isEmpty()) {
        		Map<String, String> toBeRemovedMap = new HashMap<String, String>();
        		toBeRemovedMap.put("fromCategory", parentCategory);
        		toBeRemovedMap.put("toCategory", "Unknown");
        		toBeRemovedMap.put("count", Integer.toString(removedElements.size()));
        		categChangeList.add(toBeRemovedMap);
        	}
        	if(addedElements != null && !addedElements.isEmpty()) {
        		Map<String, List<String>> categMap = new HashMap<String, List<String>>();
        		List<String> unmanagedDevices = new ArrayList<String>();
	        	for (Object obj : addedElements) {
	        	     String device = (String) obj;
	        	     if(device != null && !device.trim().equals("")) {
	        	    	 OpManagerObject opmObj = (OpManagerObject) DeviceSnapshot.getInstance().getMO(device);
	        	    	 // Devices with no snapshot object or that are unmanaged are left out of
	        	    	 // the counts.
	        	    	 if(opmObj != null && opmObj.getManaged()) {
	        	    		 String deviceCategory = opmObj.getCategory();
	        	    		 // Devices whose category is blank or already equals the parent
	        	    		 // category (ignoring case) are not counted as moves.
	        	    		 if(deviceCategory != null && !deviceCategory.trim().equals("") && !deviceCategory.equalsIgnoreCase(parentCategory)) {
	        	    			 List<String> devices = categMap.get(deviceCategory);
	        	    			 if(devices == null) {
	        	    				 devices = new ArrayList<String>();
	        	    				 categMap.put(deviceCategory, devices);
	        	    			 }
	        	    			 devices.add(device);
	        	    		 }
	        	    	 } else {
	        	    		// if the device is not managed, no more processing required 
	        	    		 unmanagedDevices.add(device);
	        	    	 }
	        	     }
	        	}
	        	// One entry is added per source category. For example, adding d1 and d2 from
	        	// Servers and d3 from Routers to Firewalls gives Servers→Firewalls with count 2
	        	// and Routers→Firewalls with count 1.
	        	for(String fromCategory : categMap.keySet()) {
	        		Map<String, String> toBeAddedMap = new HashMap<String, String>();
	        		toBeAddedMap.put("fromCategory", fromCategory);
	        		toBeAddedMap.put("toCategory", parentCategory);
	        		toBeAddedMap.put("count", Integer.toString(categMap.get(fromCategory).size()));
	        		categChangeList.add(toBeAddedMap);
	        	}
        	}
        	// If every added device was skipped and nothing was removed, the list stays empty and
        	// the empty Vector is returned, so applyChanges goes ahead.
        	if(categChangeList != null && !categChangeList.isEmpty()) {
        		Properties props = new Properties();
            	props.put("CATEG_CHANGE_LIST", categChangeList);
            	toReturn = OpManagerWebClientUtil.getLicenseViolationMessage(props, "CATEGORY_CHANGE");
        	}
        	return toReturn;
        }
		return new Vector<String>();
    }
    /**
     * Answers a poll with the running thread's percentage. A missing id, an unknown id, or an id
     * whose thread has already finished all give 100.
     */
    private ActionForward showProgress(HttpServletRequest request, HttpServletResponse response) {
        String requestID = request.getParameter("requestID");
        System.out.println(" showProgress requestID "+requestID);
        ChangeCategory cc = null;
        if((requestID != null) && ((cc = (ChangeCategory)changeProcesses.get(requestID)) != null)){
            System.out.println(" showProgress cc not null ");
            return sendProgress(cc.getProgress(),response);
        }
        return sendProgress(100,response);
    }
    /**
     * Writes the bare integer as the whole response body, which is what the polling client reads.
     */
    private ActionForward sendProgress(int percentage, HttpServletResponse response) {
        System.out.println(" sendProgress "+percentage);
        try{
            response.setContentType("text/html");
            PrintWriter out = response.getWriter();
            out.println(percentage);
            out.flush();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;

    }
	/**
	 * 
	 * This method is to add a new category
	 * 
	 * @param mapping
	 * @param dtForm
	 * @param request
	 * @param response
	 * @return null, the result is written to the response
	 */
	private ActionForward addCategory(ActionMapping mapping, DynaValidatorForm dtForm, HttpServletRequest request, HttpServletResponse response) {
		String category = request.getParameter("category");
		// If decoding fails, the exception is only printed and the undecoded value, which may be
		// null, is checked below.
		try {
        	category = URLDecoder.decode(category , "UTF-8");
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
		String parentCategoryName =  request.getParameter("parentcategoryname");
		// The checks run in this order: empty name, a name already known to CategoryHandler, then
		// a reserved built-in name. The category is added only if all three pass.
		if ( category == null || (category = category.trim()).equals("") ) {
			return(sendResponse( response , NmsUtil.GetString("Category name cannot be empty")));
		}
		CategoryHandler cateHandle = CategoryHandler.getInstance();
		if ( cateHandle.isCategoryPresent(category) ) {
			return(sendResponse( response , NmsUtil.GetString("A category with the same name already exists")));
		}
		boolean isExist = false;
		// The comparison against these reserved names ignores case, so "servers" is rejected too.
		String[] defaultCategoryList = {"Servers","Desktops","DomainControllers","Firewalls" ,"Printers","Routers","Switches", "URL"};
		for(int i=0; i<defaultCategoryList.length; i++){
			if( defaultCategoryList[i].equalsIgnoreCase(category) ){
				isExist = true;
				break;
			}
		}
		if(isExist){
			return(sendResponse( response , "Parent category with the same name already exists"));
		}
		else{
			cateHandle.addCategory( category , parentCategoryName );
			// The client tells success apart by the text: "central" when the server role is 1,
			// otherwise "true". Any other text is an error message.
			if( NmsUtil.getServerRole() == 1 ){ 
				return(sendResponse( response , "central" ));
			}
			else{
				return(sendResponse( response , "true" ));
			}
		}
	}
	
	/**
	 * Writes one line of UTF-8 text and returns null, so no forward follows.
	 */
	private ActionForward sendResponse( HttpServletResponse response , String responseTxt ){
		try{
			response.setContentType("text/html;charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.println(responseTxt);
			out.flush();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
    /**
     * Runs one reassignment on its own thread. Added devices move to the target category, removed
     * devices move to "Desktop", and in IT360 mode the removed devices then also move to
     * "Unknown".
     */
    class ChangeCategory extends Thread{
        String category = null;
        List toBeRemoved = null;
        List toBeAdded = null;
        String requestID = null;
        /**
         * totalRequests is at least 1 whenever a thread is created, because applyChanges starts
         * one only when a list is non-empty, so the division in getProgress is never by zero.
         */
        int totalRequests;
        /**
         * completed is incremented once for each device visited in each pass, whether the device
         * was changed, skipped or failed, so it ends equal to totalRequests.
         */
        int completed;
        public ChangeCategory(String category, List toBeRemoved, List toBeAdded, String requestID){
            this.category = category;
            this.toBeRemoved = toBeRemoved; 
            this.toBeAdded = toBeAdded;
            this.requestID = requestID;
            // Fixed at construction from the list sizes, counting removed devices twice in IT360
            // mode, so it is the denominator for getProgress.
            this.totalRequests = toBeRemoved.size() + toBeAdded.size();
            if(IT360Util.isIT360) {
                this.totalRequests += toBeRemoved.size();
            }
        }
        public void run() {
            dump();
            changeTheCategory(category,toBeAdded);
            // The second pass goes over the same removed devices that the constructor counts.
            changeTheCategory("Desktop",toBeRemoved);
            if(IT360Util.isIT360) {
            	changeTheCategory("Unknown", toBeRemoved);
            }
            // Removing the entry is what makes later polls report 100.
            changeProcesses.remove(requestID);
        }
        /**
         * Checks out each device with the topology DB lock timeout and changes it only if it is
         * not already in the target category. A failure on one device is printed and the loop
         * moves on to the next device.
         */
        private void changeTheCategory(String toChange, List toBeChanged) {
        	OpManagerObject deviceObj =null ;
            for (Iterator it = toBeChanged.iterator() ; it.hasNext();){
                try {
                    // A null from checkOut means the device was not obtained, so it is skipped but
                    // still counted.
                    if((deviceObj = (OpManagerObject)tApi.checkOut((String)it.next(),DBServer.topodb.getLockTimeout())) != null){
                        String devCategory = deviceObj.getCategory();
                        if (!toChange.equals(devCategory)) {
                            try {
                            Long objMoid = deviceObj.getMoID();
                           
                            // When VI rules restrict this category change, nothing is modified and
                            // the finally block only releases the lock.
                            boolean viRestriction = VIEntityUtil.isAnyVIRelatedCategoryChangeRestriction(objMoid, devCategory, toChange);
							if(viRestriction){
								// Modification of VI - Related Category is restricted. So unlock and leave the clause
								 
							}
							else{
								// The router flag follows the target category: it is true only for
								// "router" (ignoring case), so devices moved to "Desktop" or
								// "Unknown" get false.
								if (toChange.equalsIgnoreCase("router")) {
				                    deviceObj.setIsRouter(true);
				                } else {
				                    deviceObj.setIsRouter(false);
				                }
				                deviceObj.setCategory(toChange);
				                tApi.updateObject(deviceObj,false,true);
							}// if not viRestriction  
                            } finally {
                                // The lock is released on every path after checkout, including the
                                // restricted case and any exception thrown by the update.
                                tApi.unlock(deviceObj);
                            }
                        } else {
                            tApi.unlock(deviceObj);
                        } 
                    }
                } catch (Exception e ){
                    e.printStackTrace();
                }
                completed++;
            }
        }
                
        

        void dump(){
            System.out.println(" category "+category);
            System.out.println(" toBeRemoved "+toBeRemoved);
            System.out.println(" toBeAdded "+toBeAdded);
        }
        public int getProgress(){
            System.out.println(" completed ************ "+completed);
            System.out.println(" totalRequests ************ "+totalRequests);
            // Integer division rounds down: 3 of 8 done gives 37.
            return completed*100/totalRequests; 
        }
    }
}
