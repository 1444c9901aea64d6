/*
 * Serves the "Log a Ticket" notification profile form and its helper requests. Each call first
 * checks once per session that a service desk is present, then fills a RetreiveFeedHandler through
 * RssConnector and publishes its category, priority and technician lists as request attributes.
 * Request parameters then choose the branch: Save stores the profile through saveData, operationid
 * sends a test ticket through getData and writes an XML reply, add or modify resets the bean
 * (modify also loads the stored profile through setData), and getSubcat, getItem and getTech write
 * JSON drawn from the handler's category tree or group-to-technician map. The session attributes
 * IsServiceDeskPresent and SDPIntegType carry the one-time checks across requests.
 */
package com.adventnet.me.opmanager.webclient.admin.rss.servicedesk;

import com.adventnet.me.opmanager.server.eventdb.servicedesk.SdeskAPI;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.NotificationUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.webclient.admin.notifications.NotificationBean;
import com.adventnet.me.opmanager.webclient.admin.notifications.NotificationClientUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.servicedesk.CMDBUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddModifyTicketsAction extends Action {
    /**
     * Read when the action object is built, and overwritten in execute only for a session that has
     * no SDPIntegType attribute yet; the value is then copied into that session attribute.
     */
    private String sdpIntegType= OpManagerUtil.getInstance().getSDPIntegType();
    public ActionForward execute ( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception{
    	response.setContentType("text/xml;charset=UTF-8");
    	String forwardPage = "configure" ;
    	NotificationBean notificationBean = (NotificationBean)form;
    	String operation = notificationBean.getOperation();
        // The operation already bound on the form wins; the request parameter is only the
        // fallback.
        if(operation == null || operation.equals("")) {
            operation = request.getParameter("operation");
        }
    	notificationBean.setCheckBoxValues(request.getParameterMap());
    	notificationBean.setProfileType("Log a Ticket");
    	
    	// Only a positive result is cached in the session, so while no service desk is found every
    	// request repeats the check and forwards to configureServiceDesk with the operation as
    	// received.
    	if(request.getSession().getAttribute("IsServiceDeskPresent")==null){
    		boolean isServiceDeskPresent = CMDBUtil.getInstance().check4ServiceDesk();
    		
    		if(!isServiceDeskPresent){
    			request.setAttribute("serviceDeskMessage", NmsUtil.GetString("webclient.admin.notification.servicedeskcheck"));
        		notificationBean.setOperation(operation);
        		request.setAttribute("rightPanelKey", "Notification");
        		return mapping.findForward("configureServiceDesk");
    		}
    		else{
    			request.getSession().setAttribute("IsServiceDeskPresent", "true");
    		}
    	}
    	if(request.getSession().getAttribute("SDPIntegType") == null){
    		OpManagerUtil.getInstance().setSDPIntegType();
    		sdpIntegType = OpManagerUtil.getInstance().getSDPIntegType();
    		request.getSession().setAttribute("SDPIntegType",sdpIntegType);
    	}
        // The "add" default is applied only after the early return above, so the
        // configureServiceDesk page still sees a null or empty operation.
        if ( operation == null || operation.equalsIgnoreCase("")) {
            operation = "add";
        }
        request.setAttribute("operation", operation);
        // Every later branch reads this handler's fields, so it must be filled before the branch
        // checks below.
        RetreiveFeedHandler RFH = new RetreiveFeedHandler();
        try {
        	RssConnector rssConnector = RssConnector.getInstance();
        	rssConnector.fetchRss(RFH);
        }
        catch(Exception e) {
            request.setAttribute("servernotrunning", NmsUtil.GetString("webclient.admin.rss.noserver"));
        }
        finally {
        	request.setAttribute("categoryList", makeArrayList(RFH.category));
        	request.setAttribute("priorityList", makeArrayList(RFH.priority));
        	request.setAttribute("technicianList", makeArrayList(RFH.technician));
        	request.setAttribute("grpTechList", RFH.grpList);
        	request.setAttribute("profiletype", notificationBean.getProfileType());
        	request.setAttribute("profileName",notificationBean.getProfileName());
        	// CSITree is set only when a category tree was fetched; otherwise the attribute is
        	// absent.
        	if(RFH.csiObj!=null)
        		request.setAttribute("CSITree","true");
        	notificationBean.setOperation(operation);
        	request.setAttribute("rightPanelKey", "Notification");
        }
        // saveData runs only when Save is present, because the && stops early; a false result
        // keeps the "configure" forward.
        if(request.getParameter("Save")!=null && saveData(form, request)) {
            forwardPage = "showList";
        }
        // A test-ticket request ends here with a hand-written XML body and returns null so Struts
        // does no forward; any Save branch above has already run. Note the content type is reset
        // without the charset set at the top.
        if(request.getParameter("operationid")!=null){
          String test=getData(form, request);
          response.setContentType("text/xml");
          PrintWriter out=response.getWriter();
          out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
          out.println("<response>");
          out.println("<action>"+escapeXml(test)+"</action>");
          out.println("</response>");
          out.flush();
          return null;
        }
        
        // firstTime marks a follow-up submit of the same form, so the reset below runs only on the
        // first load.
        if ((operation.equalsIgnoreCase("add")|| operation.equalsIgnoreCase("modify"))&& request.getParameter("firstTime") == null)
        {
            // The name is captured before initialize and init and written back afterwards, so a
            // name typed into the form survives the reset.
            String profileName = notificationBean.getProfileName();
            String profileType = "Log a Ticket";
            NotificationClientUtil.getNotifications();
            notificationBean.initialize(mapping);
            notificationBean.init();
            notificationBean.setProfileType("Log a Ticket");
            String profileID = request.getParameter("ID");
            if ( operation.equalsIgnoreCase("modify")) {
                // ID must be a number; a missing or non-numeric value throws NumberFormatException
                // out of execute.
                notificationBean = setData(Long.parseLong(profileID),notificationBean, null, RFH.csiObj,request);
            }
            if ( profileName != null) {
                notificationBean.setProfileName(profileName);
            }
        	
        }
        // With a non-empty category this branch always returns null, even when the category is
        // unknown and nothing is written. An empty or missing category falls through to the normal
        // forward.
        if(operation.equals("getSubcat")){
        	String tktCategory=request.getParameter("tktCategory");
    		if(tktCategory!=null&&!tktCategory.equals("")){
    			Object resultObj=RFH.csiObj!=null?RFH.csiObj.get(tktCategory):null;
        		if(resultObj instanceof JSONArray){
        			JSONArray subCatArr=(JSONArray)resultObj;
        			sendJSONContent(subCatArr,response);
        		}
        		else if(resultObj instanceof JSONObject){
        			JSONObject subCatObj=(JSONObject)resultObj;
        			sendJSONContent(subCatObj,response);
        		}
    		return null;
    		}	
        }
        // A category maps either to an array of single-key objects or to one object holding all
        // subcategories. If the subcategory is not found in the array, resultObj stays a bare
        // Object, which sendJSONItemContent wraps as a single element. A category that is not in
        // the tree, or no tree at all, writes nothing.
        if(operation.equals("getItem")){
        	String tktCategory=request.getParameter("tktCategory");
        	String tktSubcategory=request.getParameter("tktSubcat");
        	if(tktCategory!=null&&!tktCategory.equals("")&&tktSubcategory!=null&&!tktSubcategory.equals("")){
        		Object resultObj=new Object();
        		Object subCat=RFH.csiObj!=null?RFH.csiObj.opt(tktCategory):null;
        		if(subCat instanceof JSONArray){
        		JSONArray subCatArr=(JSONArray)subCat;
        		for(int i=0;i<subCatArr.length();i++){
        			// Each array element is cast to JSONObject; any other element type throws
        			// ClassCastException out of execute.
        			JSONObject subcatObj=(JSONObject)subCatArr.get(i);
        			if(subcatObj.has(tktSubcategory)){
        				resultObj=subcatObj.get(tktSubcategory);
        				break;
        			}
        		}
        		}
        		else if(subCat instanceof JSONObject){
        			JSONObject subObj=(JSONObject)subCat;
        			// JSONObject.get throws JSONException for a missing key, so an unknown
        			// subcategory in object form fails the request instead of writing an empty
        			// list.
        			resultObj=subObj.get(tktSubcategory);
        		}
        		if(subCat!=null){
        			sendJSONItemContent(resultObj,response);
        		}
        		return null;
        	}
        }
        // "none" returns the full technician list, split by makeGrpArrayList. Any other group is
        // looked up in grpTechObj, and an unknown group writes nothing but still returns null.
        if(operation.equals("getTech")){
        String tktGroup=request.getParameter("tktGroup");
    	if(tktGroup!=null&&!tktGroup.equals("")){
    		if(tktGroup.equals("none"))
    			sendJSONItemContent(makeGrpArrayList(RFH.technician),response);
    		else{
    			JSONObject grpTechObj=RFH.grpTechObj;
    			if(grpTechObj!=null&&grpTechObj.has(tktGroup)){
    			Object resultObj=grpTechObj.get(tktGroup);
    			sendJSONItemContent(resultObj,response);
    			}
    		}
    		return null;
    	}	
        }
        // Reached only when no JSON or XML reply was written: "configure", or "showList" after a
        // successful save.
        return mapping.findForward(forwardPage);
    }
    /**
     * Gathers the key names of every object in the array under "name" with JSONObject.accumulate.
     * Nothing is printed when no element had keys, but the content type is still set. Any
     * exception, such as an element that is not an object, is printed and swallowed, so execute
     * still returns null.
     */
    private void sendJSONContent(JSONArray subCatArr,
			HttpServletResponse response) {
		try
		{
		response.setContentType("application/JSON");
		PrintWriter out=response.getWriter();
		JSONObject subcategoryList=new JSONObject();
		for(int i=0;i<subCatArr.length();i++){
			JSONObject subcatItemObj=(JSONObject)subCatArr.get(i);
			JSONArray namesArr=subcatItemObj.names();
			if(namesArr!=null)
			subcategoryList.accumulate("name", namesArr);
		}
			if(subcategoryList.length()>0)
				out.println(subcategoryList);
		out.flush();
		}
		catch(Exception e){
			System.out.println("Exception while sending JSON output:"+e);
			e.printStackTrace();
		}
	}
    /**
     * For the single-object form of a category, the object's own keys are the subcategory names.
     */
    private void sendJSONContent(JSONObject subCatObj,
			HttpServletResponse response) {
		try
		{
		response.setContentType("application/JSON");
		PrintWriter out=response.getWriter();
		JSONObject subcategoryList=new JSONObject();
			JSONArray namesArr=subCatObj.names();
			if(namesArr!=null)
			subcategoryList.accumulate("name", namesArr);
			if(subcategoryList.length()>0)
				out.println(subcategoryList);
		out.flush();
		}
		catch(Exception e){
			System.out.println("Exception while sending JSON output:"+e);
			e.printStackTrace();
		}
	}	
    /**
     * Writes under "itemName" for four input shapes. An array is sent as is. For an object, its
     * key names are sent. An ArrayList, as built by makeGrpArrayList, must hold Strings. Any other
     * value, such as a single item or the bare Object left by getItem, is wrapped as a one-element
     * array.
     */
    private void sendJSONItemContent(Object obj,
			HttpServletResponse response) {
		try
		{
		response.setContentType("application/JSON");
		PrintWriter out=response.getWriter();
		JSONObject subcategoryList=new JSONObject();
		if(obj instanceof JSONArray){
			JSONArray namesArr=(JSONArray)obj;
			if(namesArr!=null)
			subcategoryList.accumulate("itemName", namesArr);
			if(subcategoryList.length()>0)
				out.println(subcategoryList);
			out.flush();
		}else if(obj instanceof JSONObject){
			JSONObject namesObj=(JSONObject)obj;
			JSONArray namesArr=namesObj.names();
				subcategoryList.accumulate("itemName", namesArr);
				if(subcategoryList.length()>0)
					out.println(subcategoryList);
				out.flush();
		}else if(obj instanceof ArrayList){
			JSONArray namesArr=new JSONArray();
			ArrayList objList=(ArrayList) obj;
				for(int i=0;i<objList.size();i++)
				namesArr.put((String) objList.get(i));
				subcategoryList.accumulate("itemName", namesArr);
				if(subcategoryList.length()>0)
					out.println(subcategoryList);
				out.flush();
		}else{
			JSONArray nameArr=new JSONArray();
			nameArr.put(obj);
			subcategoryList.accumulate("itemName",nameArr);
			if(subcategoryList.length()>0)
				out.println(subcategoryList);
			out.flush();
		}
		}
		catch(Exception e){
			System.out.println("Exception while sending JSON output:"+e);
			e.printStackTrace();
		}
	}
	/**
	 * Loads the stored profile into the bean. When a category tree is present, it also publishes
	 * the subcategory and item lists so the form can preselect them. Any exception returns the
	 * bean as loaded so far.
	 */
	private NotificationBean setData(long profileID,NotificationBean notificationBean, 
    	    Properties notificationProps,
    	    JSONObject csiObj,
    	    HttpServletRequest request) {
        try{
            Properties p = NotificationHandler.getInstance().getProfile(profileID);
            List subcategoryList=new ArrayList();
            if(csiObj!=null){
            String tktCat=p.getProperty("ticketCategory");
            // The subcategory is URL-decoded for comparison, but the lookups below use the raw
            // stored value.
            String tsubcat=OpManagerUtil.getInstance().urlDecoderForPlus(p.getProperty("ticketSubCategory"));
            // "none" is the value saveData stores when no subcategory was chosen, so no lists are
            // published then.
            if(!tsubcat.equals("none")){
            if(csiObj.has(tktCat)){
                JSONArray subCatArr=new JSONArray();
                // A single object is wrapped into a one-element array so both tree shapes go
                // through the same loop.
                if(csiObj.get(tktCat) instanceof JSONArray){
                    subCatArr=(JSONArray)csiObj.get(tktCat);
                }
                else if(csiObj.get(tktCat)instanceof JSONObject){
                    subCatArr.put((JSONObject)csiObj.get(tktCat));
                }
                for(int i=0;i<subCatArr.length();i++){
                    JSONObject subcatItemObj=(JSONObject)subCatArr.get(i);
                    JSONArray namesArr=subcatItemObj.names();
                    // names() of an empty object is null; the resulting exception lands in the
                    // catch, which skips setProperties below.
                    for(int j=0;j<namesArr.length();j++){
                        String eachName=(String) namesArr.get(j);
                        subcategoryList.add(eachName);
                    }
                }
                request.setAttribute("subCategoryList", subcategoryList);
                String tktItem=OpManagerUtil.getInstance().urlDecoderForPlus(p.getProperty("ticketItem"));
                // The item list is published only when an item was saved; otherwise the form gets
                // no itemList attribute.
                if(!tktItem.equals("none")){
                    JSONArray itemArr=new JSONArray();
                    for(int i=0;i<subCatArr.length();i++){
                        JSONObject subcatObj = (JSONObject)subCatArr.get(i);
                        // has() and get() both use the raw stored subcategory as the key.
                        if(subcatObj.has(p.getProperty("ticketSubCategory"))){
							if (subcatObj.get(p.getProperty("ticketSubCategory")) instanceof JSONArray){
								itemArr =(JSONArray)subcatObj.get(p.getProperty("ticketSubCategory"));
							}else{
								// A single stored item becomes a one-element array so the copy
								// loop below handles it the same way.
								itemArr.put(subcatObj.get(p.getProperty("ticketSubCategory")));
							}
                            break;
                        }
                    }
                    List itemList=new ArrayList();
                    for(int j=0;j<itemArr.length();j++){
                        // Items are cast to String; a non-string item throws and ends the load
                        // through the catch.
                        String eachName=(String) itemArr.get(j);
                        itemList.add(eachName);
                    }
                    request.setAttribute("itemList", itemList);
                }
            }
            }
            }
            // Properties are applied only after the list building succeeds. The subCategory and
            // item attributes carry the raw stored values, not the decoded ones.
            notificationBean.setProperties(p);
            request.setAttribute("subCategory", p.getProperty("ticketSubCategory"));
            request.setAttribute("item", p.getProperty("ticketItem"));
            request.setAttribute("ticketGrpTech",p.getProperty("ticketGrpTech"));
        return notificationBean;
        }
        catch(Exception e){
            e.printStackTrace();
            return notificationBean;
        }
    }
    private boolean saveData(ActionForm form, HttpServletRequest request) {
        try {
            boolean exists = false;
            NotificationBean notificationBean = (NotificationBean)form;
            String operation = notificationBean.getOperation();
            String profileName = notificationBean.getProfileName();
            String profileType = notificationBean.getProfileType();
            String profileID = notificationBean.getProfileID();
            // A bean without an ID falls back to a lookup by profile name; only the modify branch
            // uses it.
            if ( profileID == null  || profileID.equals("")) {
                profileID=NotificationHandler.getInstance().getProfileID(profileName)+"";
            }
            String tktCat =null;
            tktCat=(String)notificationBean.get("ticketCategory");
            // null, "none" and the "Choose a value" placeholder (any case) all collapse to "none",
            // the value setData checks for. The category is the only one of the four fields not
            // URL-decoded.
            if(tktCat == null || tktCat.equalsIgnoreCase("none") || tktCat.equalsIgnoreCase("Choose a value")){
            	tktCat="none";
            }
            String tktSubcat=OpManagerUtil.getInstance().urlDecoderForPlus((String)notificationBean.get("ticketSubCategory"));
            
            if(tktSubcat == null || tktSubcat.equalsIgnoreCase("none") || tktSubcat.equalsIgnoreCase("Choose a value")){
            	tktSubcat="none";
            }
            String item =OpManagerUtil.getInstance().urlDecoderForPlus((String)notificationBean.get("ticketItem"));
            if(item == null || item.equalsIgnoreCase("none") || item.equalsIgnoreCase("Choose a value")){
            	item="none";
            }
            String tktTech = OpManagerUtil.getInstance().urlDecoderForPlus((String)notificationBean.get("ticketTechnician"));
            if(tktTech == null || tktTech.equalsIgnoreCase("none") || tktTech.equalsIgnoreCase("Choose a value")){
            	tktTech="none";
            }
            // The normalised values are written back before getProperties is read, so the stored
            // profile holds them.
            notificationBean.set("ticketCategory",tktCat);
            notificationBean.set("ticketSubCategory", tktSubcat);
            notificationBean.set("ticketItem", item);
            notificationBean.set("ticketTechnician", tktTech);
            String message = null;
            Vector triggerIDs = new Vector();
            Hashtable eMap = new Hashtable();
            Hashtable sMap = new Hashtable();
            Hashtable iMap = new Hashtable();
            // When operationid is present neither branch runs and no message is set, yet the
            // method still returns true.
            if ( operation.equals("add") && request.getParameter("operationid")==null) {
                // A duplicate name only sets the "exists" message; the method still returns true,
                // so execute forwards to showList.
                if( NotificationUtil.checkAlreadyPresent(profileName)) {
                    exists = true;
                    message = NmsUtil.GetString("webclient.admin.notification.update.exists");
                }
                else {
                    NotificationHandler.getInstance().addProfile(notificationBean.getProperties());
                    message = NmsUtil.GetString("webclient.admin.notification.update.adSuccess");
                }
            }
            else if ( operation.equals("modify") && request.getParameter("operationid")==null) {
                // profileID must parse as a long; a failure lands in the catch and returns false,
                // keeping the configure page.
                NotificationHandler.getInstance().updateProfile(notificationBean.getProperties(), notificationBean.getProfileType(), Long.parseLong(profileID));
                message = NmsUtil.GetString("webclient.admin.notification.update.modSuccess");
            }
            if ( message!=null) {
                request.setAttribute("success",message);
            }
            // True means no exception was thrown, not that a profile was written.
            return true;
        }
        catch ( Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private void print(String str,ActionForm form) {
        System.out.print(str);
        if(form==null) {
            return ;
        }
        NotificationBean t = (NotificationBean)form;
    }

    /**
     * The first entry is always the "choose value" placeholder. Values are comma-separated, so
     * literal commas arrive as "&comma;" and are restored. For example, "A&comma;B,C" gives the
     * placeholder, "A,B" and "C".
     */
    private ArrayList makeArrayList ( String values ) {
        ArrayList list = new ArrayList();
        // StringTokenizer skips empty tokens, so "A,,B" gives only A and B after the placeholder;
        // a null value throws NullPointerException.
        StringTokenizer sToken = new StringTokenizer(values,",");
        CommonListForm form = new CommonListForm();
        form.setName(NmsUtil.GetString("webclient.admin.notification.rss.choosevalue"));
        list.add(form);
        while(sToken.hasMoreTokens()) {
            String next = (String)sToken.nextToken();
            form = new CommonListForm();
            form.setName(replaceCommaChar(next));
            list.add(form);
        }
        return list;
    }
    private String replaceCommaChar(String str) {
        // replaceAll takes a regular expression, but "&comma;" holds no special characters, so it
        // matches literally.
        return str.replaceAll("&comma;", ",");
    }
    /**
     * Escapes the five XML special characters; for example, "a<b" becomes "a&lt;b". A null input
     * returns null, which the caller prints as "null".
     */
    private String escapeXml(String str) {
        if(str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for(int i=0;i<str.length();i++) {
            char c = str.charAt(i);
            switch(c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * Splits on commas, trims, and drops empty entries, with no placeholder and no "&comma;"
     * handling. For example, " x, ,y" gives [x, y].
     */
    private ArrayList makeGrpArrayList ( String values ) {
        ArrayList list = new ArrayList();
        // A null value throws NullPointerException here; an all-blank value such as " , " gives an
        // empty list.
        String valArr[]=values.split(",");
        	for(int i=0;i<valArr.length;i++){
        		String eachStr=valArr[i].trim();
        		if(!eachStr.isEmpty())
        			list.add(eachStr);
        	}
        return list;
    }
 /**
 * Sends a test ticket built from the request parameters and returns the outcome.
 */
    private String getData(ActionForm form, HttpServletRequest request) {
        String name = "action";

        Properties prop = new Properties();
        NotificationBean n = (NotificationBean)form;
        String profileType = n.getProfileType();
        prop.setProperty("name", name);
        prop.setProperty("profileType", profileType);
        // Properties rejects null values, so a missing message, subject, category, priority or
        // technician parameter throws NullPointerException out of execute.
        prop.setProperty("message", request.getParameter("message"));
        prop.setProperty("title", request.getParameter("subject"));
        prop.setProperty("ticketCategory", request.getParameter("ticketCategory"));
        prop.setProperty("ticketPriority", request.getParameter("ticketPriority"));
        prop.setProperty("ticketTechnician", request.getParameter("ticketTechnician"));
        // The ""+ prefix turns a missing parameter into the string "null" for these three keys, so
        // they never throw.
        prop.setProperty("ticketSubcategory", ""+request.getParameter("ticketSubCategory"));
        prop.setProperty("ticketGroup", ""+request.getParameter("ticketGrpTech"));
        prop.setProperty("ticketItem", ""+request.getParameter("ticketItem"));
        Properties result=SdeskAPI.getTestActionResut(prop,false);
        // Any "success" key counts as success; otherwise the "failure" text is returned, which may
        // be null if the result has neither key.
        if(result.containsKey("success"))
                return "success";
        else
            return result.getProperty("failure");

    }
}
