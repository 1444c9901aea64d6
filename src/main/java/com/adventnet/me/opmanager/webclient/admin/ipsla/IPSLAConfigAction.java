/*
 * Serves the web pages that configure IP SLA monitors: it prepares shared page data, edits the
 * stored echo, VoIP and threshold templates, builds and submits new monitors, and deletes existing
 * ones. execute first puts the router lists, target groups and notification profiles into request
 * attributes. It then tests request parameters in a fixed order, and the first branch that matches
 * sets its own attributes and returns a Struts forward. The monitor-adding branch reads the
 * templates back from the database and builds one echo or VoIP jitter bean per target, each with
 * an operation id that getoperationId and isMonitorPresentWithId keep unique, then passes the
 * whole array to ConfigureIPSLAMonitor in one call. The other methods are string/array helpers,
 * threshold bean construction, and builders of property sets for a topology object, a map link, a
 * map symbol and a map.
 */
package com.adventnet.me.opmanager.webclient.admin.ipsla;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.ipsla.ConfigureIPSLAMonitor;
import com.adventnet.me.opmanager.ipsla.IPSLADBUtil;
import com.adventnet.me.opmanager.ipsla.IPSLAUtil;
import com.adventnet.me.opmanager.ipsla.IpslaQueryGenerator;
import com.adventnet.me.opmanager.ipsla.IpslaUserPreference;
import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.webclient.AvailabilityReportHandler;
import com.adventnet.me.opmanager.webclient.common.IpslaWebClientUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.mediation.beans.IpslaMonitorScheduler;
import com.adventnet.wifi.mediation.beans.IpslaReactionConfigBean;
import com.adventnet.wifi.mediation.beans.IpslaUDPEchoBean;
import com.adventnet.wifi.mediation.beans.IpslaVOIPJitterBean;
import com.adventnet.wifi.mediation.relational.DataObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * The class declares no fields, so everything one request needs lives in locals and request
 * attributes, and concurrent requests share no state through this object.
 */
public class IPSLAConfigAction extends Action {

    /**
     * The branches are tested top to bottom and the first match returns. For example, a request
     * with action=quickConfigPage and AddMon=AddMon only shows the quick-config page. Some paths
     * return null instead of a forward: saving a user preference, a failed site router lookup in
     * SP edition, and a VoIP template whose codec or MOS value cannot be converted.
     */
    @Override
    public ActionForward execute(final ActionMapping mapping,
            final ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // Reassigned from the firstTime request parameter in the final else branch, where null
        // means the form bean must be initialized.
        String firstTime = "";
        // The "action" parameter steers the quickConfigPage, quickConfigAction, DELETE, showAdd
        // and ADD cases further down.
        String requestid = request.getParameter("action");
        String monitorType = request.getParameter("monitorType");
        // AddMon chooses among template reset/update, monitor creation (value "AddMon") and the
        // interface list (value "ShowInterface"). When it is null, execute falls through to the
        // form-driven branch at the end.
        String AddMon=request.getParameter("AddMon");
        String isFromSnapshot = request.getParameter("isFromSnapshot");
        HttpSession session1 = request.getSession();
        String userName = (String)session1.getAttribute("userName");
        // Loaded on every request, before any branch, so even the early quick-config and
        // preference returns have already paid for this lookup.
        Map routandswit=IPSLADBUtil.getAllCiscoRoutersandSwitch();
        String source=request.getParameter("Source");
        
        String selectedIpslaTab = request.getParameter("selectedIpslaTab");
        // Stays false unless the isIT360 block or the AddMon license check sets it; it is only
        // published as an attribute in those two places.
        boolean isAllowed = false;
        if(selectedIpslaTab != null)  {
            request.setAttribute("selectedIpslaTab", selectedIpslaTab);
        }
        List routerList=new ArrayList();
        
        String filteredcustName = (String) request.getSession().getAttribute("custName");
        String filteredSiteName = (String) request.getSession().getAttribute("siteName");
        String filteredSiteId = (String) request.getSession().getAttribute("siteId");
        
        // In SP edition only routers of the session's site are listed. Without a site id the list
        // stays empty and an error message attribute is set. If the lookup throws, execute returns
        // null, so no page is forwarded to.
        if(IT360Util.isSPEdition){
        	   request.getParameter("customer");
        	   if (filteredSiteId != null) {
        		try {
        			
   				 routerList=IPSLADBUtil.getAllCiscoRouters(filteredSiteId);
        		}catch(Exception e) {
        			e.printStackTrace();
        			return null;
        		}
        	   }
        	   else {
        		   // The page still renders after this, with an empty nameArray.
        		   request.setAttribute("errormessage",NmsUtil.GetString("ipsla.error.message.selectasite"));
        	   }
        }
        else {
        	 routerList=IPSLADBUtil.getAllCiscoRouters();
        }

        // Set before any early return, so every forward below, including showQuickConfig, sees the
        // router lists.
        request.setAttribute("nameArray",routerList);
        request.setAttribute("routandswitArray", routandswit);
        
        if ( monitorType != null ) {
            request.setAttribute( "monitorType", monitorType );
        }
        
        // Returns before preferences, licensing, target groups and profiles are handled, so the
        // quick-config page gets only the router lists and monitorType.
        if (requestid != null && requestid.equals("quickConfigPage")) {
            return (mapping.findForward("showQuickConfig"));
        }
        
        String ipslaUserPrefKey = request.getParameter("ipslaUserPrefKey");
        String ipslaUserPrefValue = request.getParameter("ipslaUserPrefValue");
        // A request carrying ipslaUserPrefKey just stores the preference (the value may be null)
        // and ends with no forward.
        if(ipslaUserPrefKey != null) {
            IpslaUserPreference.setIpslaUserPreference(ipslaUserPrefKey, ipslaUserPrefValue);
            return null;
        }
        // isEnabled is always published in this edition. NoOfMonitors is added only when the
        // license refuses another monitor of this type and a count string is available.
        if ( IT360Util.isIT360 ) {
            isAllowed = IPSLAUtil.isAllowedToAddMonitors(monitorType);
            if ( !LicenseUtil.getInstance().canAddIPSLAMonitor(monitorType) ) {
                String monCnt= LicenseUtil.getInstance().getAllowedIPSLAMonitorsCount(monitorType);
                if(monCnt != null) {
                    request.setAttribute("NoOfMonitors",monCnt);
                }
                
            }
            request.setAttribute("isEnabled", isAllowed);
        }
        
        String isforsnapshotAction = request.getParameter("isforsnapshotAction");
        // The snapshot add page is shown only when AddMon is absent. A snapshot request that also
        // carries AddMon continues to the add logic below.
        if (AddMon==null && isforsnapshotAction != null && isforsnapshotAction.equals("yes")) {
        	
        	request.setAttribute("Source", source);
            return (mapping.findForward( "addInSnapshot" ));
        }
        
        // Both lists receive the same map objects per group. Only groupNames can additionally
        // receive the placeholder entry added when no groups exist.
        ArrayList groupNames = new ArrayList(2);
        ArrayList ArraytargetList = new ArrayList(2);
        Properties groupProps = ConfigureIPSLAMonitor.getAllTargetList();
        
        // Each key of groupProps is a group name mapped to a List of targets, which is joined with
        // commas. A group with targets [a, b, c] becomes targetArr "a,b,c". A group with an empty
        // list gets a null targetArr, because convertArrayToString returns null for an empty
        // array.
        for(Iterator iterator = groupProps.keySet().iterator(); iterator.hasNext();){
        	
        	Map targetGroupMap = new LinkedHashMap();
        	String groupName = (String)iterator.next();
            List list = (List)groupProps.get(groupName);
            String targetAr = convertArrayToString(list.toArray(), ",");
            targetGroupMap.put("groupName", groupName);
            targetGroupMap.put("targetArr", targetAr);
            ArraytargetList.add(targetGroupMap);
            groupNames.add(targetGroupMap);
        }
        
        String defaultOption = "";
        // With no stored groups, a single placeholder named DEFAULT_TARGETLIST_NAME, without a
        // targetArr, is offered and also becomes the preselected targetGroup. Otherwise
        // targetGroup stays "".
        if(groupNames.isEmpty()){
        	Map targetGroupMap = new LinkedHashMap();
        	 defaultOption = ConfigureIPSLAMonitor.DEFAULT_TARGETLIST_NAME;
        	 targetGroupMap.put("groupName", defaultOption);
        	 groupNames.add(targetGroupMap);
        }
        
        request.setAttribute("targetGroupNames", groupNames);
        request.setAttribute("targetGroupProps", ArraytargetList);
        request.setAttribute("targetGroup", defaultOption);
      	// Flattens the per-type profile lists into one Vector of small Properties holding
      	// ProfileName, ProfileID and ProfileType. A type holding three profiles contributes three
      	// entries that share its ProfileType.
      	Vector Prolist = NotificationHandler.getInstance().getProfiles();
    	Properties profProp=null;
    	Properties eachProp=null;
		Properties newProp=null;
		Enumeration en;
		Enumeration en1;
		Vector profVec=new Vector();
		
		if(Prolist != null)
			{
		en =   Prolist.elements();
         while(en.hasMoreElements()){
 			profProp = (Properties) en.nextElement();
 			String profileType = profProp.getProperty("profileType");
            Vector profTypeList=(Vector)profProp.get("list");
        		// Each profile-type entry must carry a Vector under "list"; the elements of that
        		// vector are read as Properties.
        		en1  =  profTypeList.elements();
        		
        		while(en1.hasMoreElements()){
        			newProp=new Properties();
        			eachProp = (Properties)en1.nextElement();
        			String profileName = eachProp.getProperty("profileName");
        			String profileId = eachProp.getProperty("profileID");
        			newProp.setProperty("ProfileName", profileName);
        			newProp.setProperty("ProfileID", profileId);
        			newProp.setProperty("ProfileType", profileType);
        			profVec.addElement(newProp);
        		}
         }
        	}
        	
         // Published even when getProfiles returned null, in which case the Vector is empty.
         request.setAttribute("ProfilesList", profVec);
        // Snapshot requests go straight to the settings tab. VoIPMonitor goes to voipHome, with a
        // default availability period derived from the client's screen size; every other type goes
        // to wanHome. monitorType must be present here.
        if (isFromSnapshot != null && isFromSnapshot.equals("yes")) {
            request.setAttribute("showSettingsPage", isFromSnapshot);
            request.setAttribute("selectedIpslaTab", "settings");
            if(monitorType.equals("VoIPMonitor")){
            	AvailabilityReportHandler availRH=new AvailabilityReportHandler();
            	int[] screenSize=availRH.getClientScreen(request);
            	String defaultAvailPeriod = availRH.getDefaultTimeObject(screenSize);
            	
            	request.setAttribute("availPeriod", defaultAvailPeriod);
                request.setAttribute("showVoipTab", "yes");
                return (mapping.findForward("voipHome"));
            } else {
                return (mapping.findForward("wanHome"));
            }
        }
        
        // The reset branches below may overwrite this, so a reset request ends by showing the
        // matching template page.
        String getTemplate = request.getParameter("getTemplate");
        
        		
        /*******************************************************
         *              Templete part
         *******************************************************/
       if(AddMon != null && AddMon.equals("resetEchoSettings")){
    	   try{
    		   String qry = "delete from EchoSettingsTemplate";
           // The statement is closed in the finally block even when execute throws. The connection
           // is obtained from the shared ConnectionPool.
           Statement statement = ConnectionPool.getInstance().getConnection().createStatement();
           try{
               statement.execute(qry);
           } finally {
               statement.close();
           }
    	   }
    	   catch(Exception e){
    		   System.err.println(" Error: could not get EchoSettingsTemplate:");
    		   e.printStackTrace();
    	   }
    	   getTemplate="showEchoTemplate";
       }

       // Same pattern as the echo reset, applied to the VoIP jitter template table.
       if(AddMon != null && AddMon.equals("resetVoipSettings")){
    	   try{
    		   String qry = "delete from VOIPJitterSettingsTemplate";
            Statement statement = ConnectionPool.getInstance().getConnection().createStatement();
            try{
                statement.execute(qry);
            } finally {
                statement.close();
            }
    	   }
    	   catch(Exception e){
    		   System.err.println(" Error: could not get VOIPJitterSettingsTemplate");
    		   e.printStackTrace();
    	   }
    	   getTemplate="showVoipTemplate";
       }
        
       // Same pattern, clearing every stored threshold limit, so the threshold page is shown
       // afterwards.
       if(AddMon != null && AddMon.equals("resetThresholdSettings")){
    	   try{
    		   String qry = "delete from IpslaThresholdLimits";
            Statement statement = ConnectionPool.getInstance().getConnection().createStatement();
            try{
                statement.execute(qry);
            } finally {
                statement.close();
            }
    	   }
    	   catch(Exception e){
    		   System.err.println(" Error: could not get IpslaThresholdLimits");
    		   e.printStackTrace();
    	   }
    	   getTemplate="ThresholdTemplate";
       }
       // Each show branch loads one template into a request attribute and forwards to the page
       // that edits it.
       if(getTemplate !=null && getTemplate.equals("showEchoTemplate")){
    	   Map Echomap=IPSLAUtil.getEchoSettingsTemplate();
    	   request.setAttribute("Echomap", Echomap);
    	   return (mapping.findForward("showEchoTemplate"));    
       }
       if(getTemplate !=null && getTemplate.equals("showVoipTemplate")){
    	   Map Voipmap=IPSLAUtil.getVoipSettingsTemplate();
    	   request.setAttribute("Voipmap", Voipmap);
    	   return (mapping.findForward("showVoipTemplate"));    
       }
       // The threshold page also needs the current profile selections, which are stored in a
       // separate table from the limits.
       if(getTemplate !=null && getTemplate.equals("ThresholdTemplate")){
    	  List thresholdList=IPSLAUtil.getThresholdTemplate();
    	  List selectedProfile=IPSLAUtil.getSelectedProfile();
    	  request.setAttribute("selectedProfile", selectedProfile);
    	   request.setAttribute("thresholdList", thresholdList );
    	   return (mapping.findForward("showThresholdTemplate"));    
       }
       
       
       // Builds a confirmation summary of the monitors about to be created. Nothing is written
       // here. It reads the target list, source, schedule and the templates that will apply.
       String showSummary=request.getParameter("showSummary");
       if(showSummary !=null && showSummary.equals("yes")){
    	  
    	   try{
    		   String target=request.getParameter("targetIp");
    		 // targetIp is a comma-separated list; "a,b" yields two summary targets. A missing
    		 // targetIp throws, and the catch below still forwards to the summary page.
    		 String targetList[]= target.split(",");  
    		 long startTime=0,endTime=0,life=0;
    		   String sourceIntf = request.getParameter("sourceInterface");
              
               // The device's display name is shown for a specific source interface. For "any",
               // the Source parameter is shown unchanged.
               if (!sourceIntf.equals("any")) {
            	   String SourceName=OpManagerDBUtil.getInstance().getDisplayName(sourceIntf);
            	   request.setAttribute("source", SourceName);
            	   
               }
               else {
            	   request.setAttribute("source", source);
               }
              
            	   // Start and end are either the literal keywords startNow/Forever or a date
            	   // string. For a date, the hour and minute parameters are appended as "<date>
            	   // <hr>:<min>" before getDateInLong parses the text.
            	   String startDate=request.getParameter("startType");
            	   String endDate=request.getParameter("endType");
            	   if(endDate.equals("Forever")) {
            		   request.setAttribute("endtime","forever");
            		   if(!startDate.equals("startNow")) {
            			   startTime = OpManagerWebClientUtil.getInstance().getDateInLong(startDate+" "+request.getParameter("startHr")+":"+request.getParameter("startMin"));
            			}  
            		   if(startDate.equals("startNow")) {
                    	    request.setAttribute("starttime","Start Now");
                    	    startTime = System.currentTimeMillis();
                    	   }
            	   }
            	   else {
                	   endTime = OpManagerWebClientUtil.getInstance().getDateInLong(endDate+" "+request.getParameter("endHr")+":"+request.getParameter("endMin"));
                	   if(startDate.equals("startNow")) {
                		    startTime = System.currentTimeMillis();
                	   }
                	        
                	     else {      	   
                	    	    startTime = OpManagerWebClientUtil.getInstance().getDateInLong(startDate+" "+request.getParameter("startHr")+":"+request.getParameter("startMin"));
                	   }   
               		life = endTime-startTime;
               		Date enddate=new Date(endTime); 
					SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm  MMM dd,yy");

					String endtime=dateFormat.format(enddate).toString();	
					request.setAttribute("endtime", endtime);
    		   }
            	   // The start time is formatted with the same pattern on both paths and always
            	   // replaces any starttime set above.
            	   Date startdate=new Date(startTime); 
   				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm  MMM dd,yy");

   				String starttime=dateFormat.format(startdate).toString();
				request.setAttribute("starttime", starttime);
    		  
            	   
    		request.setAttribute("target",targetList); 
         	// Only the template matching the monitor type is attached. Profiles and thresholds
         	// apply to both types.
         	if(monitorType.equals("WANMonitor")){ 
         	Map Echomap=IPSLAUtil.getEchoSettingsTemplate();
     	   request.setAttribute("Echomap", Echomap);
         	}
     	   if(monitorType.equals("VoIPMonitor")){   	   
     	   Map Voipmap=IPSLAUtil.getVoipSettingsTemplate();
     	   request.setAttribute("Voipmap", Voipmap);
     	   }
     	   List profileList=IPSLAUtil.getSelectedProfile();
     	   request.setAttribute("profilelist", profileList);
     	   
     	   List thresholdList=IPSLAUtil.getThresholdTemplate();
     	   request.setAttribute("Thresholdlist", thresholdList);
     	  
    	   }
    	   catch(Exception e){
    		   System.err.println(" Error: could not get Summary details:");
    		   e.printStackTrace();
    	   }
    	   return (mapping.findForward("showTemplete"));            
       }
    	  
       
       // Saves the echo template as a single row keyed ID=1: it updates that row if it exists and
       // inserts it otherwise. On success or failure the user returns to ipslaMain with a result
       // or failuremsg attribute.
       if(AddMon != null && AddMon.equals("updateEchoSettings")){ 
    	   Properties prop = new Properties();
    		prop.put("ECHOPAYLOAD",request.getParameter("RttPayload"));  
    		prop.put("POLL_INTERVAL",request.getParameter("Pollinterval"));
    		prop.put("TIMEOUT",request.getParameter("Timeout"));
    		prop.put("TYPE_OF_SERVICE",request.getParameter("Tos"));
    		prop.put("ENABLE_PATH_ECHO",request.getParameter("enablePathEcho"));
    		
    		try{
        		String qry = "select * from EchoSettingsTemplate where ID=1";
        		List list=IPSLADBUtil.executeQuery(qry);
        		if(list.size()>0){
        	 IPSLAUtil.UpdateEchoSettingsTemplate(prop);
        		}
        		else{
        			IPSLAUtil.saveEchoSettingsTemplate(prop);
        		}
    	   }
    	   catch(Exception e){
    		   System.err.println(" Error: could not get EchoSettingsTemplate:");
    		   e.printStackTrace();
    		   request.setAttribute("failuremsg", e.getMessage());
    		   return ( mapping.findForward("ipslaMain"));
    	   }
    	   request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.tempsave"));
 		  return ( mapping.findForward("ipslaMain"));       
       }
       
       // The codec name is mapped to a numeric id: "G711u" gives 1, "G.729" gives 3, and any other
       // value gives 2.
       if(AddMon != null && AddMon.equals("updateVoipSettings")){
    	  String codec= request.getParameter("Codec");
    	  int Codec=2;
    	   if(codec.equals("G711u")){
    		   Codec=1;
    	   }
    	   if(codec.equals("G.729")){
    		   Codec=3;
    	   }
    	   
    	   // Saved as the single row ID=1 of the VoIP template, using the same update-or-insert
    	   // check as the echo template.
    	   Properties Voipprop = new Properties();
    	 
    	   Voipprop.put("SOURCE_PORT",request.getParameter("DstnPort"));  
    	   Voipprop.put("DESTINATION_PORT",request.getParameter("DstnPort"));  
    	   Voipprop.put("SIMULATED_VOIPCODECID",new Integer(Codec));
    	   Voipprop.put("POLL_INTERVAL",request.getParameter("VoipInterval"));
    	   Voipprop.put("TIMEOUT",request.getParameter("VoipTimeout"));  
    	   Voipprop.put("TYPE_OF_SERVICE",request.getParameter("VoipTOS"));      
    	   Voipprop.put("MOS_ADV_FACTOR",request.getParameter("MOS"));
    	   try{
        		String qry = "select * from VOIPJitterSettingsTemplate where ID=1";
        		List list=IPSLADBUtil.executeQuery(qry);
        		if(list.size()>0){
        	 IPSLAUtil.UpdateVoipSettingsTemplate(Voipprop);
        		}
        		else{
        			IPSLAUtil.saveVoipSettingsTemplate(Voipprop);
        		}
    	   } 
    	   catch(Exception e){
    		   System.err.println(" Error: could not get VOIPJitterSettingsTemplate");
    		   e.printStackTrace();
    		   request.setAttribute("failuremsg", e.getMessage());
    		   return ( mapping.findForward("ipslaMain"));
    	   }
    	  request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.tempsave"));
    	  
   		  firstTime= null;
		  return ( mapping.findForward("ipslaMain"));       
       }
       // Five limit pairs are stored under fixed THRESHOLD_IDs: MOS as 2, jitter as 7, packet loss
       // as 8, RTT as 1 and latency as 9. A pair is written only when both of its fields are
       // non-empty; otherwise that stored row is left as it was. The first failed write returns at
       // once, so the pairs after it are not saved.
       if(AddMon !=null && AddMon.equals("updateThreshold")){
    	   if( (request.getParameter("warningMos")!=null && !(request.getParameter("warningMos")).equals(""))&& !request.getParameter("errorMos").equals("")){
    	   Properties Thrprop = new Properties();
    	   
    	   // ID 2 is the row that the VoIP bean builder later maps to reaction type 6, whose
    	   // limits are scaled by 100.
    	   Thrprop.put("THRESHOLD_ID",new Integer(2));  
    	   Thrprop.put("WARNING_LIMIT",request.getParameter("warningMos"));
    	   Thrprop.put("ERROR_LIMIT",request.getParameter("errorMos"));  
    	   
    	   	 try{
         		String qry = "select * from IpslaThresholdLimits where THRESHOLD_ID=2";
         		List list=IPSLADBUtil.executeQuery(qry);
         		if(list.size()>0){
         	 IPSLAUtil.UpdateThresholdTemplate(Thrprop);
         		}
         		else{
         			IPSLAUtil.saveThresholdTemplate(Thrprop);
         		}
     	   }
    	   
    	   catch(Exception e){
    		   System.err.println(" Error: could not get IpslaThresholdLimits");
    		   e.printStackTrace();
    		   request.setAttribute("failuremsg", e.getMessage());
    		   return ( mapping.findForward("ipslaMain"));
    	   }
    	   }

    	   if( ( request.getParameter("errorJitter")!=null && !(request.getParameter("errorJitter")).equals(""))&& !request.getParameter("warningJitter").equals("")){
    	   Properties Thrprop = new Properties();
    	   
    	   Thrprop.put("THRESHOLD_ID",new Integer(7));  
    	   Thrprop.put("WARNING_LIMIT",request.getParameter("warningJitter"));
    	   Thrprop.put("ERROR_LIMIT",request.getParameter("errorJitter"));  
    	   
    	   	 try{
         		String qry = "select * from IpslaThresholdLimits where THRESHOLD_ID=7";
         		List list=IPSLADBUtil.executeQuery(qry);
         		if(list.size()>0){
         	 IPSLAUtil.UpdateThresholdTemplate(Thrprop);
         		}
         		else{
         			IPSLAUtil.saveThresholdTemplate(Thrprop);
         		}
     	   }
    	   
    	   catch(Exception e){
    		   System.err.println(" Error: could not get IpslaThresholdLimits");
    		   e.printStackTrace();
    		   request.setAttribute("failuremsg", e.getMessage());
    		   return ( mapping.findForward("ipslaMain"));
    	   }
    	   }
    	   
    	   if( (request.getParameter("errorPacketloss")!=null && !(request.getParameter("errorPacketloss")).equals(""))&& !request.getParameter("warningPacketloss").equals("")){
    	   Properties Thrprop = new Properties();
    	   
    	   Thrprop.put("THRESHOLD_ID",new Integer(8));  
    	   Thrprop.put("WARNING_LIMIT",request.getParameter("warningPacketloss"));
    	   Thrprop.put("ERROR_LIMIT",request.getParameter("errorPacketloss"));  
    	   
    	   	 try{
         		String qry = "select * from IpslaThresholdLimits where THRESHOLD_ID=8";
         		List list=IPSLADBUtil.executeQuery(qry);
         		if(list.size()>0){
         	 IPSLAUtil.UpdateThresholdTemplate(Thrprop);
         		}
         		else{
         			IPSLAUtil.saveThresholdTemplate(Thrprop);
         		}
     	   }
    	   
    	   catch(Exception e){
    		   System.err.println(" Error: could not get IpslaThresholdLimits");
    		   e.printStackTrace();
    		   request.setAttribute("failuremsg", e.getMessage());
    		   return ( mapping.findForward("ipslaMain"));
    	   }
    	   }
    	   
    	   
    	   if(request.getParameter("errorRtt")!=null && !(request.getParameter("errorRtt")).equals("")&& !request.getParameter("warningRtt").equals("")){
    	   Properties Thrprop = new Properties();
    	   
    	   Thrprop.put("THRESHOLD_ID",new Integer(1));  
    	   Thrprop.put("WARNING_LIMIT",request.getParameter("warningRtt"));
    	   Thrprop.put("ERROR_LIMIT",request.getParameter("errorRtt"));  
    	   
    	   	 try{
         		String qry = "select * from IpslaThresholdLimits where THRESHOLD_ID=1";
         		List list=IPSLADBUtil.executeQuery(qry);
         		if(list.size()>0){
         	 IPSLAUtil.UpdateThresholdTemplate(Thrprop);
         		}
         		else{
         			IPSLAUtil.saveThresholdTemplate(Thrprop);
         		}
     	   }
    	   
    	   catch(Exception e){
    		   System.err.println(" Error: could not get IpslaThresholdLimits");
    		   e.printStackTrace();
    		   request.setAttribute("failuremsg", e.getMessage());
    		   return ( mapping.findForward("ipslaMain"));
    	   }
    	   }
    	   if(request.getParameter("errorLatency")!= null && !(request.getParameter("errorLatency")).equals("") && !(request.getParameter("warningLatency")).equals("")){
    		   Properties Thrprop = new Properties();
    		   Thrprop.put("THRESHOLD_ID",new Integer(9));  
        	   Thrprop.put("WARNING_LIMIT",request.getParameter("warningLatency"));
        	   Thrprop.put("ERROR_LIMIT",request.getParameter("errorLatency"));
        	   
        	   try{
        		   
        		   String qry = "select * from IpslaThresholdLimits where THRESHOLD_ID=9";
        		   List list=IPSLADBUtil.executeQuery(qry);
           		if(list.size()>0){
        		   IPSLAUtil.UpdateThresholdTemplate(Thrprop);
           		}
           		else{
           			IPSLAUtil.saveThresholdTemplate(Thrprop);
           		}
        	   }
        	   
        	   catch(Exception e){
        		   System.err.println(" Error: could not get IpslaThresholdLimits");
        		   e.printStackTrace();
        		   request.setAttribute("failuremsg", e.getMessage());
        		   return ( mapping.findForward("ipslaMain"));
        	   }
    	   }
    	   // Walks ProfileID1, ProfileID2, … and stops at the first missing index, so a gap ends
    	   // the loop. Each profile's status comes from "selectedProfile" plus its id; for
    	   // example, ProfileID1=42 reads selectedProfile42.
    	   int i=1;
    	   while(request.getParameter("ProfileID"+i)!=null){
    		   Properties profileprop = new Properties();
    	   // A non-numeric id throws NumberFormatException, which this branch does not catch, so
    	   // it leaves execute.
    	   profileprop.put("profileId",  new Long(Long.parseLong(request.getParameter("ProfileID"+i).toString())));
    	   profileprop.put("profilestatus",request.getParameter("selectedProfile"+request.getParameter("ProfileID"+i)));  
    	   String qry = "select * from IPSLAUserSelectedProfile where PROFILEID='"+request.getParameter("ProfileID"+i)+"'";
    	   // An existing row is updated and a missing row is inserted. The two size checks cannot
    	   // both hold, so exactly one of these actions runs per profile.
    	   List list=IPSLADBUtil.executeQuery(qry);   
    	   if(list.size()>0){
    		   IPSLAUtil.updateSelectedProfile(profileprop);
    	   }
    	   if(list.size() == 0){
    	   IPSLAUtil.saveSelectedProfile(profileprop);
    	   }
    	   i++;
    	   }
    	   
   		  request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.tempsave"));
    	   return ( mapping.findForward("ipslaMain"));
       }
       //Template Part ends//
        if ( AddMon!= null && AddMon.equals("AddMon") ) {
            String type=request.getParameter("monitorType");
            String targetIp = request.getParameter("targetIp");
            String[] targetList = targetIp.split(",");
            
            String targetDp = request.getParameter("targetDp");
            String[] targetDpList = targetDp.split(",");
            
            // License check for the whole batch: targetList.length monitors are requested at once.
            // When getServerRole() returns 2, the existing count of this monitor type is also
            // passed in. A refusal returns to ipslaMain with the license message attributes, and
            // nothing is configured.
            String monType = IPSLAUtil.getMonitorTypeConstant(monitorType);
            String monCnt= LicenseUtil.getInstance().getAllowedIPSLAMonitorsCount(monitorType);
            boolean isIPSLAEnabled = IPSLAUtil.isRegistered(monType);
            if(NmsUtil.getServerRole() == 2) {
            	int existingMonCnt =  IPSLAUtil.getIpSLAMonitorCount(IPSLAUtil.getMonitorTypeConstant(monitorType), null);
            	isAllowed = IPSLAUtil.isAllowedToAddMonitorsInProbe(monitorType, targetList.length, existingMonCnt);
            } else {
            	isAllowed = IPSLAUtil.isAllowedToAddMonitors(monitorType, targetList.length);
            }
            if(!isAllowed) {
            	request.setAttribute("isEnabled", new Boolean(isIPSLAEnabled));
            	request.setAttribute("NoOfMonitors",monCnt);
            	request.setAttribute("showLicenseMsg", "true");
            	return ( mapping.findForward("ipslaMain"));
            }
            String CollectorName = request.getParameter("CollectorName");
            String writeCommunity = request.getParameter("writeCommunity");
            String readCommunity = request.getParameter("readCommunity");
            // Stored communities are updated only when at least one community is non-empty. The
            // "ipsla" default name applies only to this update, because the beans below read
            // CollectorName from the request again.
            if((readCommunity != null && !readCommunity.equals("")) || (writeCommunity != null &&  !writeCommunity.equals("")) ) {
                if(CollectorName == null || CollectorName.equals("")) {
                    CollectorName = "ipsla";
                }
                IPSLADBUtil.updateCommunity(source,readCommunity,writeCommunity,CollectorName);
            }
            // Fixed values, so monitors built here start relative to the source's SYSUPTIME and
            // receive the Integer.MAX_VALUE lifetime.
            String starttype = "startNow";
            String endtype = "Forever";
            
            long startTime = 0;
            long enTime=0;
            long startTimetemp = 0;

            String sourceName = IPSLADBUtil.getDisplayName(source);
            Map srcMap = ConfigureIPSLAMonitor.getSourceDetails(source);
            // The map must contain SYSUPTIME. If it is null, the unboxing inside the try below
            // throws, and the request gets the config-failure message.
            Long sysUpTime = (Long)srcMap.get("SYSUPTIME");
            long currentTime =  System.currentTimeMillis();
            int operationId = 1;
            try {

                // With startNow, the scheduler start is SYSUPTIME plus 30000. A SYSUPTIME of
                // 500000 gives 530000.
                if(starttype.equals("startNow")) {
                    startTimetemp=currentTime;
                    startTime = sysUpTime + 30000l;
                } else {
                    startTime = OpManagerWebClientUtil.getInstance().getDateInLong(starttype+" "+request.getParameter("startHr")+":"+request.getParameter("startMin"));
                    startTimetemp=startTime;
                    startTime = startTime - currentTime;
                    startTime = (startTime/10)+sysUpTime;

                }
                // The first candidate operation id is one above the highest id found on the
                // source, or 100 if none is found. Its failures share the config-failure handling
                // below.
                operationId = getoperationId(request.getParameter("Source"));
            } catch(Exception e) {
                String msg = NmsUtil.GetString("webclient.ipsla.configfail");
                MessageFormat format = new MessageFormat(msg);
                Object[] testArgs = { sourceName +""};
                request.setAttribute("result", format.format( testArgs ) );
                System.err.println("Error: could not get the sysuptime"+e);
                e.printStackTrace();
                if ( requestid != null && requestid.equals("quickConfigAction") ) {
                    request.setAttribute("quickConfigResult", format.format( testArgs ));
                    return (mapping.findForward("showQuickConfig"));
                } else {
                    return ( mapping.findForward("ipslaMain"));
                }
            }            
            //fetching the global parameter values
            Map voipmap=IPSLAUtil.getVoipSettingsTemplate();
            Map echomap=IPSLAUtil.getEchoSettingsTemplate();
            List thresholdList=IPSLAUtil.getThresholdTemplate();

            
           
            // VoIP jitter beans are also stored in this array, so IpslaVOIPJitterBean must be a
            // subtype of IpslaUDPEchoBean.
            IpslaUDPEchoBean beanArr[] = new IpslaUDPEchoBean[targetList.length];
        
            String SrcIP=ConfigureIPSLAMonitor.getSourceIp(request.getParameter("Source"));

            // A single Properties object is shared by all targets and passed to configure. Its
            // "type" entry is rewritten on each pass, and every pass writes the same value because
            // type does not change.
            Properties prop = new Properties();
            if(IT360Util.isSPEdition){
                prop.put("customerName", filteredcustName);
                prop.put ("siteName", filteredSiteName);
                prop.put ("siteId", filteredSiteId);
            }
            for (int i=0;i<(targetList.length);i++){

                Properties props = new Properties();
                IpslaMonitorScheduler ipslaScheduler = new IpslaMonitorScheduler();
                // Skips ids already used by a stored monitor. Starting at 13 with 13 and 14 taken,
                // this target gets 15, and the increment at the loop's end makes 16 the next
                // candidate.
                while ( isMonitorPresentWithId(operationId) && ( operationId < Integer.MAX_VALUE ) ) {
                    operationId = operationId+1;
                }
                ipslaScheduler.setStartTime(startTime);
           
                //setting life time
                if(!endtype.equals("Forever")){

                enTime=  OpManagerWebClientUtil.getInstance().getDateInLong(endtype+" "+request.getParameter("endHr")+":"+request.getParameter("endMin"));
                enTime=enTime-startTimetemp;
                enTime=(sysUpTime*10)+enTime;
                ipslaScheduler.setLifeTime(enTime);
                }
                else{
                // With the Forever end type the lifetime is Integer.MAX_VALUE.
                ipslaScheduler.setLifeTime(Integer.MAX_VALUE);
                }
                            
                String srcIntf = request.getParameter("sourceInterface");
                // A missing sourceInterface or "any" means the source device's own IP is used as
                // the sending host.
                if ((srcIntf != null && srcIntf.equals("any")) || srcIntf == null) {
                         srcIntf = SrcIP;
                }
                String vrfName = request.getParameter("vrfName");
              
                IpslaUDPEchoBean bean = null;

                if(type.equals("VoIPMonitor")){

                prop.put("type","Voip");
                IpslaVOIPJitterBean voipJitter = new IpslaVOIPJitterBean();
                voipJitter.setName(request.getParameter("CollectorName"));
                voipJitter.setOperationId(operationId);

                voipJitter.setSourceHost(srcIntf);
              
                // Uses the sourcePort parameter when IPSLAUtil.getNumber accepts it; when the
                // parameter is missing or getNumber gives -1, the template's "surcePort" entry is
                // used instead. The same number is also set as the target port.
                String sourcePort = request.getParameter("sourcePort");
                int srcPortInt = IPSLAUtil.getNumber(sourcePort);
                if(sourcePort==null || srcPortInt == -1 ) {
                    srcPortInt = IPSLAUtil.getNumber(voipmap.get("surcePort").toString());   
                }
                voipJitter.setSourcePort(srcPortInt);
                voipJitter.setTargetHost(targetList[i]);
                //Setting Target as display name
                voipJitter.setTargetHostDPNAME(targetDpList[i]);
                
                voipJitter.setTargetPort(srcPortInt);      
                if ( vrfName != null && !vrfName.equals("") ) {
                      voipJitter.setVrfName(vrfName);
                }
                voipJitter.setOwner("OpManager");
                ((DataObject) (voipJitter.getData())).getRow("IpslaMonitorEchoAdminTable",-1).set("sourceIP",SrcIP);

               // Polling period, timeout and TOS come from the VoIP template, not from the
               // request.
               voipJitter.setPollingPeriod(IPSLAUtil.getNumber(voipmap.get("pollInterval").toString()));
               voipJitter.setTimeout(IPSLAUtil.getNumber(voipmap.get("timeout").toString())); 
               voipJitter.setTOS(IPSLAUtil.getNumber(voipmap.get("VoipTos").toString()));

               // If the codec or MOS value cannot be applied, execute returns null at once.
               // Because configure runs only after the loop, no target of this request is
               // configured.
               try {
               voipJitter.setVOIPCodecType(IPSLAUtil.getNumber(voipmap.get("CodecId").toString()));
                voipJitter.setICPIFAdvantageFactor(IPSLAUtil.getNumber(voipmap.get("VoipMos").toString()));
               }catch(Exception e) {
            	   System.err.println(" Error: wrong value set for IPSLA VOIP Jitter ");
            	   return null;
               }
                ipslaScheduler.setAgeout(IPSLAUtil.getNumber(voipmap.get("timeout").toString()));
                voipJitter.setOperationScheduler(ipslaScheduler);
                
                //Threshold bean Decleration Starts

                ArrayList ipslaReactionBeanList = new ArrayList();

                // Each stored threshold row becomes one reaction bean. THRESHOLD_ID 1 maps to
                // reaction type 1, 9 to 26, 2 to 6, 7 to 2 and 8 to 4, and rows with other ids are
                // ignored. MOS limits 3.5 and 3.0 under ID 2 become 350 and 300 through
                // setBeanValues.
                for(int j=0;j<thresholdList.size();j++){
                    Properties props1 = (Properties)thresholdList.get(j);
                    if(IPSLAUtil.getNumber(props1.get("THRESHOLD_ID").toString()) == 1){
                        // A non-integer limit in any row other than ID 2 makes Integer.parseInt
                        // throw, and that exception leaves execute.
                        IpslaReactionConfigBean ipslaReactionBean = setBeanValues(1,props1);
                        ipslaReactionBeanList.add(ipslaReactionBean);
                    }
                    if(IPSLAUtil.getNumber(props1.get("THRESHOLD_ID").toString()) == 9) {
                        IpslaReactionConfigBean ipslaReactionBean = setBeanValues(26,props1);
                        ipslaReactionBeanList.add(ipslaReactionBean);
                    }
                    if(IPSLAUtil.getNumber(props1.get("THRESHOLD_ID").toString()) == 2) {
                        IpslaReactionConfigBean ipslaReactionBean = setBeanValues(6,props1);
                        ipslaReactionBeanList.add(ipslaReactionBean);
                    }
                    if(IPSLAUtil.getNumber(props1.get("THRESHOLD_ID").toString()) == 7) {
                        IpslaReactionConfigBean ipslaReactionBean = setBeanValues(2,props1);
                        ipslaReactionBeanList.add(ipslaReactionBean);
                    }
                    if(IPSLAUtil.getNumber(props1.get("THRESHOLD_ID").toString()) == 8) {
                        IpslaReactionConfigBean ipslaReactionBean = setBeanValues(4,props1);
                        ipslaReactionBeanList.add(ipslaReactionBean);
                    }
                }
                
                voipJitter.setReactionTriggers(ipslaReactionBeanList);
                              
                beanArr[i] = voipJitter;

                }
                else
                {

                // An echo monitor gets exactly one reaction bean. Only the ID 1 limits feed it:
                // the error limit sets the rising threshold on both the reaction bean and the
                // monitor, and the warning limit sets the falling threshold.
                prop.put("type","Echo");
                IpslaUDPEchoBean udpEcho = new IpslaUDPEchoBean();
                udpEcho.setName(request.getParameter("CollectorName"));
                udpEcho.setOperationId(operationId);
                udpEcho.setSourceHost(srcIntf);
                udpEcho.setTargetHost(targetList[i]);
                //Setting display name as Target
                udpEcho.setTargetHostDPNAME(targetDpList[i]);
                if ( vrfName != null && !vrfName.equals("") ) {
                    udpEcho.setVrfName(vrfName);
                }
       
                // The scheduler's ageout is taken from the echo template's Timeout, the same value
                // given to setTimeout below.
                ipslaScheduler.setAgeout(IPSLAUtil.getNumber(echomap.get("Timeout").toString()));

                IpslaReactionConfigBean ipslaReactionBean = new IpslaReactionConfigBean();
                for(int j=0;j<thresholdList.size();j++){
                	 Properties props1 = (Properties)thresholdList.get(j);
                	 if(IPSLAUtil.getNumber(props1.get("THRESHOLD_ID").toString()) == 1 ) {
                		    String errorLimit = props1.get("ERROR_LIMIT").toString();
                	        // Quick configuration replaces the stored error limit with the
                	        // errorLimit request parameter; the warning limit still comes from the
                	        // template.
                	        if ( requestid != null && requestid.equals("quickConfigAction") ) {
                	            errorLimit=request.getParameter("errorLimit");
                	        }
                	        ipslaReactionBean.setFallingThreshold(IPSLAUtil.getNumber(props1.get("WARNING_LIMIT").toString()));
                	        udpEcho.setRisingThreshold(IPSLAUtil.getNumber(errorLimit));
                	        ipslaReactionBean.setRisingThreshold(IPSLAUtil.getNumber(errorLimit));
                	        int thresholdArgs1[] = {5,5};
                	        ipslaReactionBean.setThresholdType(2,thresholdArgs1);
                	 } 
                }
                
                
                // Reaction type and triggers are set even when no ID 1 row exists, in which case
                // the thresholds keep the bean's defaults.
                ipslaReactionBean.setReactionType(2);
                ipslaReactionBean.setTriggerForVerifyError(true);
                ipslaReactionBean.setTriggerForConnectionLoss(true);
                ipslaReactionBean.setTriggerForTimeout(true);
                ArrayList ipslaReactionBeanList = new ArrayList();
                ipslaReactionBeanList.add(ipslaReactionBean);
                
                udpEcho.setOwner("OpManager");
                ((DataObject) (udpEcho.getData())).getRow("IpslaMonitorEchoAdminTable",-1).set("sourceIP",SrcIP);
                udpEcho.setPollingPeriod(IPSLAUtil.getNumber(echomap.get("Pollinterval").toString()));
                udpEcho.setRequestDataSize(IPSLAUtil.getNumber(echomap.get("EchoPayload").toString()));
                udpEcho.setTOS(IPSLAUtil.getNumber(echomap.get("EchoTos").toString()));
                udpEcho.setTimeout(IPSLAUtil.getNumber(echomap.get("Timeout").toString()));
                udpEcho.setReactionTriggers(ipslaReactionBeanList);
                udpEcho.setOperationScheduler(ipslaScheduler);
             
               
                beanArr[i] = udpEcho;
                }
               //Incrementing OperationID Count
                operationId=operationId+1;  
                
            }

            // Collector name, operation id and source host are taken from the first bean only. The
            // ids of later beans are not put into prop.
            prop.put("collectorName", beanArr[0].getName());
            prop.put("operationId", new Integer(beanArr[0].getOperationId()));
            prop.put("sourceName",beanArr[0].getSourceHost());
            prop.put("source", source);
            prop.put("configurePathEcho", echomap.get("configurePathEcho"));
            // Each profile map must contain a "profileid" String; all currently selected profiles
            // are attached to the new monitors.
            List ProfileList =IPSLAUtil.getSelectedProfile();
            
            String[] SelectedProfiles = new String[ProfileList.size()];
            for(int i=0;i<ProfileList.size();i++){
            	Map pmap=(LinkedHashMap)ProfileList.get(i);
            	SelectedProfiles[i]=(String)pmap.get("profileid");
            }
           
             prop.put("selectedProfile",SelectedProfiles);
            // Every bean of this request is submitted in one call, together with the shared
            // properties.
            ConfigureIPSLAMonitor.getInstance().configure(beanArr,prop);

            boolean isIpslaEnabled = true;
            String forward = "";
                
            request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.subtodev"));
            request.setAttribute("ipslaMenu", "WAN Monitors");
            IpslaWebClientUtil.getProbeDetails(request);
            request.setAttribute("viewId","showIpsla_ajax");
            String isforsnapshot = request.getParameter("isforsnapshot");
            // On success the quick-config caller returns to its own page, a snapshot caller
            // returns to the VoIP or WAN home page by monitor type, and everyone else goes to
            // showIpsla_nodes.
            if ( requestid !=null && requestid.equals("quickConfigAction") ) {
                request.setAttribute("quickConfigResult", NmsUtil.GetString("ipsla.quick.config.success"));
                return (mapping.findForward("showQuickConfig"));
            } else if( isforsnapshot != null && isforsnapshot.equals("yes") ) {
                request.setAttribute("showAllNodes", "yes");
                if(monitorType.equals("VoIPMonitor")) {
                      request.setAttribute("showVoipTab", "yes");
                      return (mapping.findForward("voipHome"));
                } else {
                      return (mapping.findForward("wanHome"));
                }
            } else
                return (mapping.findForward("showIpsla_nodes"));
        } else {
            // Every remaining request relies on the Struts form being an IPSLAMonitorBean; the ADD
            // case below also reads it as a DynaValidatorForm.
            IPSLAMonitorBean ipslaMonitorBean = (IPSLAMonitorBean) form; 
            String deviceName = request.getParameter("deviceName");
            request.setAttribute("name",deviceName);
            String showIntf = request.getParameter("ShowInterface");
            // Returns only the source interfaces of the Source device, for the interface picker
            // page.
            if(AddMon!= null && AddMon.equals("ShowInterface")){
                List srcIntfList=IPSLAUtil.getSrcInterfaceList(request.getParameter("Source"));
                request.setAttribute("SourceInterfaceList", srcIntfList); 
                return (mapping.findForward("showInterface"));  
            }
            // The form's properties are saved before the device change and restored afterwards, so
            // any property changes made by setDeviceName or setSourceInterfaceList are discarded.
            if(showIntf != null && showIntf.equals("yes")) {
                Properties props = ipslaMonitorBean.getProperties();
                if ( deviceName != null ) {
                    ipslaMonitorBean.setDeviceName(deviceName);
                    ipslaMonitorBean.setSourceInterfaceList(deviceName);
                }
                ipslaMonitorBean.setProperties(props);
            }

            String isFromAdmin = request.getParameter("isFromAdmin");
            
            // When the request does not carry isFromAdmin, the value kept on the form is used, so
            // it persists across form round trips.
            if(isFromAdmin == null || isFromAdmin.equals("")) {
                isFromAdmin = (String)ipslaMonitorBean.get("isFromAdmin");
            }
            
            if(isFromAdmin != null && isFromAdmin.equals("true")) {
                request.setAttribute("isFromAdmin",isFromAdmin);
            }
            
            firstTime = request.getParameter("firstTime");
            
            if ( deviceName == null || deviceName.equals("")) {
                deviceName = (String)ipslaMonitorBean.get("devName");
            }

            try {
                // When the request is not from the admin page, the ipslaMonitor parameter is one
                // comma-separated string, and "m1,m2" deletes two monitors. Monitors are deleted
                // one by one. If one deletion fails, the ones before it stay deleted and the catch
                // below forwards to devicedetails.
                if(requestid != null && requestid.equals("DELETE")) {

                    String[] collectorName = (String[]) request.getParameterValues("ipslaMonitor");
                    
                    if(isFromAdmin == null || isFromAdmin.equals("")) {
                        String colName = request.getParameter("ipslaMonitor");
                        collectorName = colName.split(",");

                    }
                
                    ConfigureIPSLAMonitor configDel = new ConfigureIPSLAMonitor();

                    for(int k=0;k<collectorName.length;k++) {
                        configDel.deleteIPSLAMonitor(collectorName[k]);
                    }
                    request.setAttribute("successmsg",NmsUtil.GetString("webclient.ipsla.remove"));
                    // An isFromAdmin value other than empty or "true" matches neither forward and
                    // continues into the code below.
                    if(isFromAdmin == null || isFromAdmin.equals("")) {
                        request.setAttribute("requestid", "SNAPSHOT" );
                        IpslaWebClientUtil.getProbeDetails(request);
                        request.setAttribute("viewId","showIpsla_ajax");
                        return (mapping.findForward("showIpsla_nodes"));
                    } else if(isFromAdmin.equals("true")) {
                        request.setAttribute("name",deviceName);           
                        request.setAttribute("selectedTab", "admin");
                        request.setAttribute("selectedNode", "IPSLAMonitor");
                        request.setAttribute("viewId", "IPSLAMonitor");
                        request.setAttribute("displayName", "IPSLA Monitors");
                        IpslaWebClientUtil.getProbeDetails(request);
                        request.setAttribute("viewId","showIpsla_ajax");
                        return (mapping.findForward("showIpsla_nodes"));
                    }
                }

                // A null firstTime means the form is being opened for the first time, so it is
                // reset from the mapping. Admin callers also get the target groups prepared
                // earlier.
                if ( firstTime == null ) {
                    ipslaMonitorBean.initialize(mapping);
                    if(isFromAdmin != null && isFromAdmin.equals("true")) {
                    	
                    	 ipslaMonitorBean.set("targetGroupNames", groupNames);
                         ipslaMonitorBean.set("targetGroupProps", ArraytargetList);
                         ipslaMonitorBean.set("targetGroup", defaultOption);
                    	
                    }
                }
                // Same save-and-restore of form properties as the ShowInterface case, here
                // whenever a device name is known.
                Properties prop = ipslaMonitorBean.getProperties();
                
                if( (deviceName != null) && (!deviceName.equals("")) ) {
                    ipslaMonitorBean.setDeviceName(deviceName);
                    String srcIntfList[] = ipslaMonitorBean.setSourceInterfaceList(deviceName);
                     request.setAttribute("SourceInterfaceList", srcIntfList);
                    ipslaMonitorBean.setProperties(prop);
                }
            
                // Shows the add form for the device, with its interface list, without saving
                // anything.
                if(requestid != null && requestid.equalsIgnoreCase("showAdd")) {
                    Properties props = ipslaMonitorBean.getProperties();
                    ipslaMonitorBean.setDeviceName(deviceName);
                    String[] srcIntfList = ipslaMonitorBean.setSourceInterfaceList(deviceName);
                     request.setAttribute("SourceInterfaceList", srcIntfList);
                    ipslaMonitorBean.setProperties(props);
                    return (mapping.findForward("ipslaMain"));
                }
                

                // Copies the form's values into templateProps. A license refusal ends the request
                // when getInt returns -1 (count missing or unparsable) or when there are more
                // targets than allowed; 6 targets against "5" is refused. A null targetList skips
                // the check.
                if(requestid !=  null && requestid.equalsIgnoreCase("ADD")) {
                    DynaValidatorForm configForm = (DynaValidatorForm) form;
                    Properties templateProps = new Properties();
                    templateProps.putAll(configForm.getMap());
                    
                    String targetListStr = templateProps.getProperty("targetList");
                    String targetArr[] = convertStringToArray(targetListStr);
                    if (targetArr != null) {
                        int noOfMonitors = targetArr.length;
                        
                        String monCnt= LicenseUtil.getInstance().getAllowedIPSLAMonitorsCount(monitorType);
                        int allowedNoOfMonitors = getInt(monCnt);
                        
                        if ((allowedNoOfMonitors == -1) || (noOfMonitors  > allowedNoOfMonitors)) {
                            if(monCnt != null) {
                                request.setAttribute("NoOfMonitors",monCnt);
                            }
                            return (mapping.findForward("showLicenseMsg"));
                        }
                        
                    }
                    
                    String targetListName = templateProps.getProperty("targetGroup");
                    prop.put("targetArr", targetArr);                
                    prop.put("targetListName", targetListName);
                    
                    // Prefers the device name stored on the form; the devName field is used when
                    // that is empty.
                    deviceName =  ipslaMonitorBean.getDeviceName();
                    
                    if ( deviceName == null || deviceName.equals("")) {
                        deviceName = (String)ipslaMonitorBean.get("devName");
                    }
                
                    if( (deviceName != null) && (!deviceName.equals("")) ) {
                        request.setAttribute("name",deviceName);
                    
                        ConfigureIPSLAMonitor config = new ConfigureIPSLAMonitor();
                        prop.put("sourceName",deviceName);
                        String thresholdType = (String)prop.get("thresholdType");


                        // The threshold's x value comes from the field matching the chosen type.
                        // Other threshold types add no xValue.
                        if ( thresholdType.equals("average") ) {
                            prop.put("xValue", (String)prop.get("averageValue"));
                        } else if ( thresholdType.equals("consecutive") ) {
                            prop.put("xValue", (String)prop.get("consecutiveValue"));
                        }
                        // For scheduled monitors: when startDate, startHour and startMin are all
                        // present, the start becomes "startLater", and the stored startTime is the
                        // millisecond offset from now, so a start one hour ahead stores 3600000.
                        // With startNow and no date, the stored value is the current time in
                        // milliseconds.
                        String scheduleType=(String)prop.get("scheduleType");
                        if (!scheduleType.equals("onDemand")){
                            String startTimeType = (String)ipslaMonitorBean.get("startTimeType");
                            prop.put("startTimeType", startTimeType);
                            String startDate = (String)prop.get("startDate");
                            String startMin = (String)prop.get("startMin");
                            String startHour = (String)prop.get("startHour");
                            String startTime = null;
                            if ( (startDate != null) && (!startDate.equals(""))  && (startMin != null) && (startHour != null)){
                                startTime = startDate+" "+startHour+":"+startMin;
                            }
                        
                            if (startTime!=null){
                                startTimeType ="startLater";
                                prop.put("startTimeType",startTimeType);
                            }
                        
                            if ((startTime!=null && !startTime.equals(""))|| (startTimeType!=null && startTimeType.equals("startNow"))){
                                long stTime = System.currentTimeMillis();
                                if((startTime != null) && (!startTime.equals(""))){
                                    stTime = OpManagerWebClientUtil.getInstance().getDateInLong(startTime)-stTime;
                                }  
                                prop.put("startTime", new Long(stTime));
				
                            }
            
                            // A non-empty endDate forces limitedPeriod. The stored endTime is the
                            // parsed end minus the stored startTime when one exists; with a stored
                            // start of 3600000 and a parsed end E, the result is E − 3600000.
                            String endTimeType = (String)prop.get("endTimeType");
                            String endDate = (String)prop.get("endDate");
                            if ( (endDate != null) && (!endDate.equals(""))   ) {
                                endTimeType ="limitedPeriod";
                                prop.put("endTimeType",endTimeType);
                            }
                            if (!endTimeType.equals("forever")){
                                String endMin = (String)prop.get("endMin");
                                String endHour = (String)prop.get("endHour");
                                String endTime = null;
                                if ( (endDate != null) && (endMin != null) && (endHour != null) ) {
                                    endTime = endDate+" "+endHour+":"+endMin;
                                }
                            
                                if (endTime!=null){
                                    Long stTimeObj = (Long)prop.get("startTime");
                                    long enTime= OpManagerWebClientUtil.getInstance().getDateInLong(endTime);
                                    if ( stTimeObj != null) {
                                     long stTime = stTimeObj.longValue();
				  
                                        enTime = enTime-stTime;
                                    }
                                    prop.put("endTime",  new Long(enTime));
                                }
                            }
                        }//End of if scheduletype
                        // Multiple selectedProfile values arrive as an array; when none are sent,
                        // prop keeps whatever the form held.
                        String selectedProfileArr[] = (String[]) request.getParameterValues("selectedProfile");
                     
                        if ( selectedProfileArr != null ) {
                            prop.put("selectedProfile", selectedProfileArr);
                        }
                        
                        prop.put("deviceName",deviceName); 
            
                        // Admin callers return to ipslaMain and device-page callers go to
                        // devicedetails; both get the SNAPSHOT request id and the pending message.
                        request.setAttribute("requestid", "SNAPSHOT" );
                        request.setAttribute("successmsg","Your request is being processed. It will take few minutes to complete.");
                        if(isFromAdmin != null && isFromAdmin.equalsIgnoreCase("true")) {
                            return (mapping.findForward("ipslaMain"));
                        } else {
                            return (mapping.findForward("devicedetails"));
                        }
                    } //End of outer if
                } 
            } catch(Exception e) {
                // Any exception in this branch ends at ipslaMain with the exception text. For
                // DELETE it ends at devicedetails with a fixed message that replaces the exception
                // text.
                String msg = e.getMessage();
                request.setAttribute("failuremsg",msg);
                e.printStackTrace();
                String fwd = "ipslaMain";
                if(requestid != null && requestid.equals("DELETE")) {
                    fwd="devicedetails";
                    request.setAttribute("requestid", "SNAPSHOT" );
                    request.setAttribute("failuremsg","Problem while deleting monitor(s)" );
                }
                return (mapping.findForward(fwd));
            }
        }//End Of Else
        // Reached when no branch returned, for example a device request whose action matches none
        // of the cases.
        return (mapping.findForward("ipslaMain"));
    } //End of Execute

    /**
     * Maps any non-zero code to the credentials message and 0 to an empty string.
     */
    private String getErrorString (int err_code) {
        if(err_code!=0) {
            return "The device credentials may be wrong, please check.";
        }
        return "";
    }
   /**
    * 
    * @return operationID
    */
    public int getoperationId(String hostName){

        String[] str = ConfigureIPSLAMonitor.queryTableColumn(".1.3.6.1.4.1.9.9.42.1.2.1.1.9", hostName);
       int[] opId = new int[str.length];
       for(int i=0;i<str.length;i++){
           // Each value is parsed as an int from character 30 onward. A shorter value, or text
           // that is not numeric there, throws, and execute reports that as a configuration
           // failure.
           opId[i] = Integer.parseInt(str[i].substring(30));
           }

       if(opId == null || opId.length == 0 ) {
              return 100;
          }
       // Sorting puts the largest id last; suffixes 5, 12 and 7 sort to [5, 7, 12], and the method
       // returns 13.
       Arrays.sort(opId);
        return opId[str.length-1]+1;
    }
    
    /**
     * Asks the database whether any stored monitor already uses this id. execute calls it
     * repeatedly to step past taken ids.
     */
    private boolean isMonitorPresentWithId(int operationId) {
        boolean result = false;

        String qry = IpslaQueryGenerator.getInstance().getMonitorWithOperId(operationId+"");
        List list = IPSLADBUtil.executeQuery(qry);

        if(list.size() > 0) {
            result = true;
        }

        return result;
    }

    /* *
    * Method to convert array to string.
    **/
   public static String convertArrayToString(Object[] arr, String delimiter) {

        // A null or empty array gives null, not "", so callers must handle null.
        if (arr == null || arr.length == 0) {
            return null;
        }

        // The first element is cast to String, while later elements go through string
        // concatenation, which uses their toString. ["a", "b", "c"] with "," gives "a,b,c".
        String resultStr = (String)arr[0];

        int len = arr.length;
        
        for(int j=1;j<len;j++) {
            resultStr += delimiter + arr[j];
        }

        return resultStr;
    }

    /**
    * Method to convert string to Array
    *
    */
    public static String[] convertStringToArray(String str) {
        // Splits on commas with the same rules as the two-argument form.
        return convertStringToArray(str, ",");
    }

    /**
    * Method to convert string to Array
    *
    */
    public static String[] convertStringToArray(String str, String delimeter) {

        Vector tempStore = new Vector();

        // Null input gives null, while an empty string gives an empty array.
        if (str == null) {
            return null;
        }

        // Each character of the delimiter counts as a separator, and empty tokens are dropped, so
        // "a,,NULL,b" gives ["a", "b"].
        StringTokenizer strTok = new StringTokenizer(str, delimeter);

        while (strTok.hasMoreTokens()) {
            String strValue = strTok.nextToken();
            // Tokens holding the literal text "null" are skipped.
            if (strValue != null && !strValue.toLowerCase().equals("null")) {
                tempStore.addElement(strValue);
            }
        }

        String tempStr[] = new String[tempStore.size()];

        tempStore.copyInto(tempStr);

        return tempStr;
    }
    /*
     * Method to set Threholds To ipsla Monitor
     */
    private static IpslaReactionConfigBean setBeanValues(int reactionType,Properties props){
        // Builds a reaction bean for one threshold row. Reaction type 6 takes decimal limits
        // multiplied by 100 and truncated: "3.5" becomes 350 and "2.999" becomes 299. All other
        // types require integer text, so "2.5" throws NumberFormatException to the caller.
        IpslaReactionConfigBean ipslaReactionBean = new IpslaReactionConfigBean(reactionType);
  
            if(reactionType == 6) {
                ipslaReactionBean.setFallingThreshold((new Double(Double.parseDouble(props.get("WARNING_LIMIT").toString()) * 100.0)).intValue()); 
                ipslaReactionBean.setRisingThreshold((new Double(Double.parseDouble(props.get("ERROR_LIMIT").toString()) * 100.0)).intValue());
            }
            else {
                ipslaReactionBean.setFallingThreshold(Integer.parseInt(props.get("WARNING_LIMIT").toString()));
                ipslaReactionBean.setRisingThreshold(Integer.parseInt(props.get("ERROR_LIMIT").toString()));
            }
            // Both calls use threshold type 2 and reaction type 2, whichever reactionType built
            // the bean.
            ipslaReactionBean.setThresholdType(2,null);
            ipslaReactionBean.setReactionType(2);
           
            new IpslaReactionConfigBean(7);
            
            ipslaReactionBean.setThresholdType(2,null);
            return ipslaReactionBean;
    }
    /**
     * Registers the target as a managed topology object whose name and parent key are both
     * targetName, shown under the monitor's name and enabled for status polling. Failures,
     * including a missing TopoAPI, are only printed.
     */
    public void createTargetManagedObject(String targetName,String monitorName){

                try {
                    ManagedObject mo = new ManagedObject();
                    mo.setName(targetName);
                    mo.setDisplayName(monitorName);
                    mo.setParentKey(targetName);
                    mo.setType("IpSlaTarget");
                    mo.setManaged(true);

                    mo.setStatusPollEnabled(true);

                    TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
                    topoApi.addObject(mo);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

    }
    /**
     * Returns "IpSla_" followed by the PROBE_ID that joins this target and source. With several
     * matching rows the last one read wins. With no rows, or a failed query, the result is just
     * "IpSla_". A SQL NULL column gives "IpSla_null".
     */
    public String getLinkManagedObject(String targetName, String sourceName){

        String name = "";
        try{
            String qry = "select PROBE_ID from ProbeGroup left join Target on Target.TARGET_ID=ProbeGroup.TARGET_ID left join Collector on Collector.PROBEGROUP_ID=ProbeGroup.PROBEGROUP_ID left join Source on Source.SOURCE_ID=Collector.SOURCE_ID where TARGETNAME=? and SOURCENAME=?";
            PreparedStatement statement = ConnectionPool.getInstance().getConnection().prepareStatement(qry);
            try {
                statement.setString(1, targetName);
                statement.setString(2, sourceName);
                ResultSet rs = statement.executeQuery();
                try {
                    while(rs.next()){
                        name = rs.getString("PROBE_ID");
                    }
                } finally {
                    rs.close();
                }
            } finally {
                statement.close();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return "IpSla_"+name;

    }

    /**
     * Builds a link from source to target on the monitor's "_bview.netmap" map. Coordinates are
     * truncated toward zero, so 120.9 becomes "120" and -3.7 becomes "-3". The link's name and
     * label are both "<source>_<target>".
     */
    public Properties getLinkProperties(String linkName, String sourceName,String targetName,double targetX, double targetY,double sourceX, double sourceY,String monitorName){
        Properties linkProps = new Properties();
        linkProps.setProperty("thickness", "4");
        linkProps.setProperty("className", "com.adventnet.nms.mapdb.MapLink");
        linkProps.setProperty("name", sourceName+"_"+targetName);
        linkProps.setProperty("objName", linkName);
        linkProps.setProperty("type", "IpSlaMonitor");
        linkProps.setProperty("menuName", "linkmenu");
        linkProps.setProperty("label", sourceName+"_"+targetName);
        linkProps.setProperty("y",new Integer(new Double(sourceY).intValue()).toString());
        linkProps.setProperty("x", new Integer(new Double(sourceX).intValue()).toString());
        linkProps.setProperty("dest", targetName);
        linkProps.setProperty("source", sourceName);
        linkProps.setProperty("nx",new Integer(new Double(targetX).intValue()).toString());
        linkProps.setProperty("ny", new Integer(new Double(targetY).intValue()).toString());
        linkProps.setProperty("mapName", monitorName+"_bview.netmap");
        linkProps.setProperty("linkType", "1");
        linkProps.setProperty("managed", "true");
        linkProps.setProperty("status", "5");
        return linkProps;
    }
    /**
     * The symbol goes on the same "<monitor>_bview.netmap" map that getLinkProperties uses, so a
     * link and its source symbol built for one monitor land on one map.
     */
    public Properties getSymbolProperties(String monitorName, String sourceName,double sourceX, double sourceY){
        Properties symbProps = new Properties();
        symbProps.setProperty("mapName",monitorName+"_bview.netmap");
        symbProps.setProperty("menuName", "symbolmenu");
        symbProps.setProperty("name", sourceName);
        symbProps.setProperty("objName", sourceName);
        symbProps.setProperty("label", sourceName);
        symbProps.setProperty("status", "2");
        symbProps.setProperty("objType", "10");
        symbProps.setProperty("className", "com.adventnet.nms.mapdb.MapSymbol");
        symbProps.setProperty("iconName", "/deviceicons/winxp.png");
        symbProps.setProperty("width", "48");
        symbProps.setProperty("height", "48");
        symbProps.setProperty("x",new Integer(new Double(sourceX).intValue()).toString());
        symbProps.setProperty("y", new Integer(new Double(sourceY).intValue()).toString());
        return symbProps;
    }

    /**
     * Builds the properties of a map named and labelled "Ipsla_" plus the monitor name, placed
     * under BusinessView.netmap, with grid as the current topology.
     */
    public Properties getRootMapProperties(String monitorName){

         Properties mapProp = new Properties();
                mapProp.put("name","Ipsla_"+monitorName);
                mapProp.put("label","Ipsla_"+monitorName);
                mapProp.put("menuName","businessview_mapmenu");
                mapProp.put("imageName", "/maps/8.jpg");
                mapProp.put("treeIconFileName", "/images/treeIcons/tree_business_view.png");
                mapProp.put("helpDoc", "help/user_guide/app_ui/maps/map_details/appui_map_details_symbol.html");

                mapProp.put("topology", "grid(width=48;height=48;gapX=100;gapY=100;scroll=vertical;isPercentage=false),star,ring,flow");
                mapProp.put("currentTopology", "grid");

                mapProp.put("parentNode", "BusinessView.netmap");
                mapProp.put("anchored", "false");
                mapProp.put("backgroundColor", "255,255,255");
                mapProp.put("mapSymbolRenderer","com.adventnet.me.opmanager.client.util.ImageSymbolRendererImpl");
                mapProp.put("mapLinkRenderer","com.adventnet.me.opmanager.client.custommaps.CustomMapLinkRendererImpl");
                mapProp.put("anchored","false");
         return mapProp;
    }
    /**
     * Parses the given string as an int, returning -1 when it cannot be parsed.
     */
    private static int getInt(String str) {
        // Surrounding whitespace is ignored, so " 12 " gives 12. A null string also gives -1,
        // because the NullPointerException from trim is caught like a parse failure.
        try {
            return (new Integer(str.trim()));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
