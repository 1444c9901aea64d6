/*
 * Drives bulk creation of SNMP graphs and bulk editing of their thresholds for a device type. The
 * graph list lives on the session form AddNewDeviceTypeForm under selectedMonitorList, while
 * BulkForm carries the page's flat field map, with keys shaped as name-<row> or name-<graphid>. A
 * request without Save either fills BulkForm from the list for the threshold page or prepares a
 * base graph id for the add page. A Save request writes the page back into the list through
 * addBulkGraph or addThreshold, and both use getThresholdProp to turn form fields into one
 * threshold entry. The session form must already exist and hold the list before these steps run.
 */
package com.adventnet.me.opmanager.webclient.admin.devicetype;

import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil.Severity;
import com.adventnet.me.opmanager.server.util.ThresholdSupport;
import com.adventnet.me.opmanager.webclient.admin.customgraph.BulkForm;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class BulkEditDeviceGraphAction extends Action{

    	public ActionForward execute(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response)
				throws Exception {
    		String forwardPage = null;
    		BulkForm graphsBean = (BulkForm)form;
    		graphsBean.init();
    		HttpSession httpSession = request.getSession();
    		// The graph list is read from the session form named AddNewDeviceTypeForm, not from
    		// the BulkForm passed in, so it persists across these requests.
    		DynaValidatorForm dtForm = (DynaValidatorForm) httpSession.getAttribute("AddNewDeviceTypeForm");
    		
    		// On Save, the BulkGraph parameter picks the path: present means new graphs from the
    		// add page, absent means threshold edits from the configure page.
    		if (request.getParameter("Save")!= null){
    			HashMap graphProps = graphsBean.getMap();
    			if(request.getParameter("BulkGraph")!=null){
    				addBulkGraph(dtForm,request,graphProps);  
    				request.setAttribute("success","Graph updated");
    				return mapping.findForward("addbulkgraphs");
    			}
    			else{
    				addThreshold(dtForm,graphProps);
    				request.setAttribute("success","Threshold updated");
    				return mapping.findForward("bulkconfigure");
    			}
    		}
    		String operation = request.getParameter("operation");
    		// operation must be present here. For bulkeditthreshold, each graph in the list is
    		// copied into BulkForm fields keyed by its GRAPHID, and its list index is mapped to
    		// that id.
    		if (operation.equals("bulkeditthreshold")){
    			ArrayList list  = (ArrayList)dtForm.get("selectedMonitorList");
    			dtForm.set("selectedMonitorList",list);
    			int size = list.size();
    			for(int i = 0;i < size;i++){
    				Properties props = (Properties)list.get(i);
    				Long gid = new Long(props.get("GRAPHID").toString());
    				Long tint = new Long((String)props.get(GraphConstants.TIMEINTERVAL));
    				// The stored interval is in seconds and the page shows minutes: 300 becomes 5,
    				// and integer division drops any remainder.
    				long tintmin = tint/60;
                    graphsBean.setValue("interval-"+gid.toString(),String.valueOf(tintmin));
    				graphsBean.setValue(String.valueOf(i),gid.toString());
                    graphsBean.setValue("conTime-"+gid.toString(),(String)props.get(GraphConstants.FAILURETHRESHOLD));
                    
                    Set<Properties> thrSet = (Set<Properties>)props.get("thresholdSet");
                    // Start from every severity except REARM. Each severity found in the graph's
                    // threshold set is removed, and those left get blank fields in the loop
                    // further down.
                    Set<Severity> severitySet = EnumSet.allOf(Severity.class);
                    severitySet.remove(Severity.REARM);
                    if( thrSet != null && !thrSet.isEmpty() ) {
                        for (Properties thrProps : thrSet) {
                            // The stored severity is an int string turned back into the enum, and
                            // its lower-case name prefixes the keys: a severity named X fills
                            // xThresholdValue-<gid>.
                            final Severity    thSevConst      = Severity.valueOf(Integer.parseInt((String)thrProps.getProperty("severity")));
                            severitySet.remove(thSevConst);
                            final String          thSev               = thSevConst.toString().toLowerCase();
                            
                            graphsBean.setValue(thSev+"ThresholdType-"+gid.toString(),(String)thrProps.getProperty("thresholdType"));
                            graphsBean.setValue(thSev+"ThresholdValue-"+gid.toString(),(String)thrProps.getProperty("thresholdValue"));
                            graphsBean.setValue(thSev+"ThresholdTextualType-"+gid.toString(),(String)thrProps.getProperty("thresholdTextualType"));
                            graphsBean.setValue(thSev+"ThresholdTextValue-"+gid.toString(),(String)thrProps.getProperty("thresholdTextValue"));
                            final String    checkNumeric    = thrProps.getProperty("checkNumeric");
                            graphsBean.setValue("checkNumeric-"+gid.toString(),checkNumeric);
                            // Text thresholds carry textual rearm fields, while numeric ones get a
                            // clear type derived from the threshold type plus a rearm value. Rearm
                            // fields are per graph, so with several thresholds the last one read
                            // wins.
                            if(checkNumeric != null && checkNumeric.equals("false")) {
                                graphsBean.setValue("rearmTextualType-"+gid.toString(),(String)thrProps.getProperty("rearmTextualType"));
                                graphsBean.setValue("rearmTextValue-"+gid.toString(),(String)thrProps.getProperty("rearmTextValue"));
                            }
                            else {
                                graphsBean.setValue("clearThresholdType-"+gid.toString(), OpmCommonUtil.getInstance().getRearmTypeFor((String)thrProps.getProperty("thresholdType")));
                                graphsBean.setValue("rearmValue-"+gid.toString(),(String)thrProps.getProperty("rearmValue"));
                            }
                        }
                    }
                    else {
                        // A graph without thresholds gets empty rearm fields, a consecutive count
                        // of 1, and checkNumeric taken from its ISNUMERIC value.
                        graphsBean.setValue("rearmValue-"+gid.toString(),"");
                        graphsBean.setValue("rearmTextualType-"+gid.toString(),"");
                        graphsBean.setValue("rearmTextValue-"+gid.toString(),"");
                        graphsBean.setValue("conTime-"+gid.toString(),"1");
                        graphsBean.setValue("checkNumeric-"+gid.toString(),props.get(GraphConstants.ISNUMERIC));
                    }
    			
                    for (Severity sev : severitySet) {
                        final String    thSev = sev.toString().toLowerCase();
                        graphsBean.setValue(thSev+"ThresholdType-"+gid.toString(),"");
                        graphsBean.setValue(thSev+"ThresholdValue-"+gid.toString(),"");
                        graphsBean.setValue(thSev+"ThresholdTextualType-"+gid.toString(),"");
                        graphsBean.setValue(thSev+"ThresholdTextValue-"+gid.toString(),"");
                    }
    			}
                request.setAttribute("selectedMonitorList",list);
    			return mapping.findForward("bulkconfigure");
    		}
		
    		else if(operation.equals("addbulkgraphs")){
    			// The add page starts from an empty field map and needs a base graph id: the
    			// session form's maxgraphid, else the request parameter, else a new maximum read
    			// from GRAPHDETAILS, which is then stored on the form.
    			graphsBean.clearMap();
    			String maxgid = (String)dtForm.get("maxgraphid");
    			if(maxgid == null)
    				maxgid = request.getParameter("maxgraphid");
    			if(maxgid!=null)
    				request.setAttribute("maxgraphid",maxgid);
    			else{
    				Long graphID = null;				
    				graphID = GraphInfoDBUtil.getInstance().getNewMaxID("GRAPHDETAILS","GRAPHID");
    				dtForm.set("maxgraphid",graphID.toString());
    				request.setAttribute("maxgraphid",graphID.toString());
    			}
    			return mapping.findForward("addbulkgraphs");
    		}
    		// Any other operation returns no forward.
    		return null;
    	
    	}
    
    /**
     * Builds new graphs from rows 1 to 10 of the add page and appends them to the session list.
     * The first row with an empty graph name ends the loop, so rows after a gap are ignored.
     */
    private void addBulkGraph(DynaValidatorForm dtForm,HttpServletRequest request,HashMap graphProps)throws Exception{
    	Long graphID = null;
    	String maxgid = request.getParameter("maxgraphid");
    	// The base id is one past the posted maxgraphid, or a new maximum when the parameter is
    	// missing, empty or the text null.
    	if(maxgid != null && !maxgid.equals("") && !maxgid.equals("null")){
    		graphID = new Long(Long.valueOf(maxgid).longValue()+1);
    	}
    	else
    		graphID= GraphInfoDBUtil.getInstance().getNewMaxID("GRAPHDETAILS","GRAPHID");
    	ArrayList sellist  = (ArrayList)dtForm.get("selectedMonitorList");
    	for(int i = 1; i <=10; i++){
    		Properties props = new Properties();
    		String gidStr = String.valueOf(i);
    		String graphNameKey = "graphName-"+gidStr;
    		String graphName = (String)graphProps.get(graphNameKey);
    		if(graphName==null || graphName.equals("")){
    			break;
    		}
    		// The id grows by the row number, not by one: from maxgraphid 100 the base is 101, and
    		// rows 1, 2 and 3 get 102, 104 and 107. The last id is kept on the form and the
    		// request so the next batch starts after it.
    		long giid = graphID.longValue() + i;
    		graphID = new Long(giid);
    		dtForm.set("maxgraphid",graphID.toString());
    		request.setAttribute("maxgraphid",graphID.toString());
    		props.put("GRAPHID",graphID);
    		props.put(GraphConstants.GRAPHNAME,graphName);
    		props.put(GraphConstants.DISPLAYNAME,graphName);
    		String oidKey = "oid-"+gidStr;
    		String oid  = ((String)graphProps.get(oidKey)).trim();
    		// Any functional expression other than none wraps the OID as expr[oid], taken from the
    		// numeric or the string dropdown depending on the isNumeric checkbox. Any exception
    		// here is printed and the plain OID is kept.
    		try{
    			String isNumeric = (String)graphProps.get("isNumeric-"+gidStr);
    			if(isNumeric != null && isNumeric.equals("on")){
    				String functionalExpkey = "functionalExpressionNumericType-"+gidStr;
    				String functionalExpression	= ((String)graphProps.get(functionalExpkey)).trim();
    				if (!functionalExpression.equalsIgnoreCase("none")){			
    					oid = functionalExpression+"["+oid+"]";
    				}
    			}
    			else{
    				String functionalExpkey = "functionalExpressionStringType-"+gidStr;
    				String functionalExpression	= ((String)graphProps.get(functionalExpkey)).trim();
    				if (!functionalExpression.equalsIgnoreCase("none")){			
    					oid = functionalExpression+"["+oid+"]";
    				}
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		props.put(GraphConstants.OID,oid);

    		String yaxisTextKey = "units-"+gidStr;
    		String yaxisText = (String)graphProps.get(yaxisTextKey);
    		// Missing units become No Units. Unchecked boxes are absent from the map, which is why
    		// the checks below test for on.
    		if(yaxisText != null)
    			props.put(GraphConstants.YAXISTEXT,yaxisText);					    			
    		else
    			props.put(GraphConstants.YAXISTEXT,"No Units");
    		String typeKey = "type-"+gidStr;
    		String type = (String)graphProps.get(typeKey);
    		if(type != null && type.equals("on"))
    			props.put(GraphConstants.GRAPHTYPENAME,"multiple");
    		else
    			props.put(GraphConstants.GRAPHTYPENAME,"node");

    		String ssaveKey = "ssave-"+gidStr;
    		String ssaveVal = (String)graphProps.get(ssaveKey);
    		if(ssaveVal != null && ssaveVal.equals("on")){
    			ssaveVal = "true";
    		}
    		else{
    			ssaveVal = "false";
    		}					    		
    		String intervalKey = "interval-"+gidStr;
    		String interval = ((String)graphProps.get(intervalKey)).trim();
    		String oidType = "oidType-"+gidStr;
    		String oidTypeVal = (String)graphProps.get(oidType);
    		String checkNumeric = null;
    		// An oidType of 0 marks a non-numeric OID; any other value marks it numeric.
    		if(oidTypeVal.equals("0")){
    			checkNumeric = "false";
    		}
    		else{
    			checkNumeric = "true";
    		}
    		// Minutes from the page are stored as seconds, so 5 becomes 300.
    		interval = String.valueOf( Integer.parseInt( interval ) * 60 );
    		props.put(GraphConstants.TIMEINTERVAL , interval );
    		props.put(GraphConstants.PROTOCOLNAME,"SNMP");
    		props.put(GraphConstants.DESCRIPTION,"Custom Monitor");
    		props.put(GraphConstants.ISNUMERIC,checkNumeric);
    		props.put(GraphConstants.FAILURETHRESHOLD,((String)graphProps.get("conTime-"+gidStr)).trim());
    		props.put("sSave",ssaveVal);
            
            Set<Severity> severitySet = EnumSet.allOf(Severity.class);
            severitySet.remove(Severity.REARM);
            String[] messages = GraphInfoDBUtil.getInstance().getDefaultAlarmMessages(props);
            
            Set<Properties> thSet = new HashSet<Properties>();
            for (Severity sev : severitySet ) {
                final String    sevStr              = sev.toString().toLowerCase();
                final String    thresholdValue      = ((String)graphProps.get(sevStr+"ThresholdValue-"+gidStr)).trim();
                final String    thresholdTextValue  = ((String)graphProps.get(sevStr+"ThresholdTextValue-"+gidStr)).trim();
                // A severity gets a threshold when either its numeric or its text value is
                // non-blank, because && binds tighter than ||.
                if(thresholdValue != null && !thresholdValue.equals("") || thresholdTextValue != null && !thresholdTextValue.equals("") ) {
                    Properties newThrProps = new Properties();
                    newThrProps = getThresholdProp(graphProps, newThrProps, sevStr, gidStr);
                    // The name is requested for row*10 plus the severity value, so row 2 with
                    // severity value 3 asks for 23.
                    newThrProps.setProperty("THRESHOLDNAME", ThresholdSupport.getInstance().getThresholdName(i*10+sev.getSeverity()));
                    newThrProps.setProperty("name", newThrProps.getProperty("THRESHOLDNAME"));
                    // messages holds the default raise text at index 0 and the clear text at index
                    // 1.
                    newThrProps.setProperty("message", messages[0]);
                    newThrProps.setProperty("clrMessage", messages[1]);
                    newThrProps.setProperty("severity", sev.getSeverity()+"");
                    thSet.add(newThrProps);
                }
            }
            // THRESHOLDENABLED records whether this graph got any threshold.
            if(!thSet.isEmpty()) {
                props.put("thresholdSet",thSet);
                props.setProperty("THRESHOLDENABLED","Enabled");
            }
            else{
                props.setProperty("THRESHOLDENABLED","Not Enabled");
            }
    		sellist.add(props);
    	}
    	dtForm.set("selectedMonitorList",sellist);
    	request.setAttribute("selectedMonitorList",sellist);
    }
    
    /**
     * Writes the configure page back into each graph of the session list, matched by GRAPHID. It
     * sets the interval and the consecutive count, then updates the threshold set: existing
     * severities are refreshed or dropped when blanked, and missing ones are added.
     */
    private void addThreshold(DynaValidatorForm dtForm,HashMap graphProps){
    	ArrayList list  = (ArrayList)dtForm.get("selectedMonitorList");
    	int size = list.size();
    	for(int i = 0;i < size;i++){
    		Properties props = (Properties)list.get(i);
    		Long gid = new Long(props.get("GRAPHID").toString());
    		String gidStr = gid.toString();
    		String intervalKey = "interval-"+gidStr;
    		String interval = ((String)graphProps.get(intervalKey)).trim();
    		// Minutes from the page go back to seconds, so 5 becomes 300.
    		interval = String.valueOf( Integer.parseInt( interval ) * 60 );
    		props.put(GraphConstants.TIMEINTERVAL , interval );
    		props.put(GraphConstants.FAILURETHRESHOLD,((String)graphProps.get("conTime-"+gidStr)).trim());

            Set<Severity> severitySet = EnumSet.allOf(Severity.class);
            severitySet.remove(Severity.REARM);
            String[]          messages    = GraphInfoDBUtil.getInstance().getDefaultAlarmMessages(props);
            
            Set<Properties>   thSet       = (Set)props.get("thresholdSet");
            if( thSet == null ) {
                thSet = new HashSet();
            }
            // The explicit iterator lets entries be removed while the set is being walked.
            Iterator<Properties> thItr = thSet.iterator();
            while( thItr.hasNext() ){
                Properties  thrProps    = thItr.next();
                final Severity    thSevConst      = Severity.valueOf(Integer.parseInt((String)thrProps.getProperty("severity")));
                severitySet.remove(thSevConst);
                final String          thSev               = thSevConst.toString().toLowerCase();

                final String    thresholdValue      = ((String)graphProps.get(thSev+"ThresholdValue-"+gidStr)).trim();
                final String    thresholdTextValue  = (String)graphProps.get(thSev+"ThresholdTextValue-"+gidStr);
                if(thresholdValue != null && !thresholdValue.equals("") || thresholdTextValue != null && !thresholdTextValue.equals("") ) {
                    thrProps    = getThresholdProp(graphProps, thrProps, thSev, gidStr);
                    thrProps.setProperty("name", thrProps.getProperty("THRESHOLDNAME"));
                    thrProps.setProperty("message", messages[0]);
                    thrProps.setProperty("clrMessage", messages[1]);
                }
                else{ 
                    thItr.remove();
                }
            }
            for (Severity sev : severitySet ) {
                final String    thSev               = sev.toString().toLowerCase();
                final String    thresholdValue      = ((String)graphProps.get(thSev+"ThresholdValue-"+gidStr)).trim();
                final String    thresholdTextValue  = (String)graphProps.get(thSev+"ThresholdTextValue-"+gidStr);
                if(thresholdValue != null && !thresholdValue.equals("") || thresholdTextValue != null && !thresholdTextValue.equals("") ) {
                    Properties newThrProps = new Properties();
                    newThrProps = getThresholdProp(graphProps, newThrProps, thSev, gidStr);
                    // Here i is the list index starting at 0, so the first graph with severity
                    // value 3 asks for name 3, unlike the row numbers from 1 in addBulkGraph.
                    newThrProps.setProperty("THRESHOLDNAME", ThresholdSupport.getInstance().getThresholdName(i*10+sev.getSeverity()));
                    newThrProps.setProperty("name", newThrProps.getProperty("THRESHOLDNAME"));
                    newThrProps.setProperty("message", messages[0]);
                    newThrProps.setProperty("clrMessage", messages[1]);
                    newThrProps.setProperty("severity", sev.getSeverity()+"");
                    thSet.add(newThrProps);
                }
            }
            // An empty set is removed from the graph entirely rather than stored empty.
            if(thSet.isEmpty()) {
                props.remove("thresholdSet");
                props.setProperty("THRESHOLDENABLED","Not Enabled");
            }
            else{ 
                props.put("thresholdSet", thSet);
                props.setProperty("THRESHOLDENABLED","Enabled");
            }
    	}
    	dtForm.set("selectedMonitorList",list);
    	
    }
    
    /**
     * Copies one severity's fields from the page into the given Properties and returns that same
     * object. If checkNumeric-<gid> trims to true, it takes the numeric value, the type and an
     * optional rearm value; any other value, including a missing one, takes the textual fields.
     * sendClear is set to true either way.
     */
    private Properties getThresholdProp(HashMap graphProps, Properties newThrProps, String sevStr, String gidStr ){
        final String    checkNumeric    = (String)graphProps.get("checkNumeric-"+gidStr);
        if( checkNumeric != null && checkNumeric.trim().equals("true") ) {
            //OID is Numeric Type
            newThrProps.setProperty("checkNumeric", "true");
            newThrProps.setProperty("thresholdValue", ((String)graphProps.get(sevStr+"ThresholdValue-"+gidStr)).trim());
            final String rearmValue = (String)graphProps.get("rearmValue-"+gidStr);
            if(rearmValue != null) {
                newThrProps.setProperty("rearmValue", rearmValue.trim());
            }
            newThrProps.setProperty("thresholdType", ((String)graphProps.get(sevStr+"ThresholdType-"+gidStr)).trim());
        }
        else {
            newThrProps.setProperty("checkNumeric", "false");
            newThrProps.setProperty("thresholdTextualType", ((String)graphProps.get(sevStr+"ThresholdTextualType-"+gidStr)).trim());
            newThrProps.setProperty("rearmTextualType",((String)graphProps.get("rearmTextualType-"+gidStr)).trim());
            newThrProps.setProperty("rearmTextValue",((String)graphProps.get("rearmTextValue-"+gidStr)).trim());
            newThrProps.setProperty("thresholdTextValue", ((String)graphProps.get(sevStr+"ThresholdTextValue-"+gidStr)).trim());
        }
        newThrProps.setProperty("sendClear","true");
        return newThrProps;
    }
}
