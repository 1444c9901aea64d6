/*
 * Edits one monitor entry of a device type that is being built. The entries live in the
 * "selectedMonitorList" of the session form "AddNewDeviceTypeForm", and each entry is a Properties
 * object keyed by GRAPHID. execute first copies classification and vendorName from the request
 * into that session form, because loadThreshold and addThreshold read them back from it to detect
 * VMware virtual devices. It then does one of three things: answers a graph-name check with a
 * small XML document, saves the edited graph and thresholds into the matching entry, or loads that
 * entry into the GraphsBean for the "configure" or "viconfigure" page.
 */
package com.adventnet.me.opmanager.webclient.admin.devicetype;

import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.me.opmanager.webclient.admin.customgraph.GraphsBean;
import com.adventnet.me.opmanager.webclient.util.WebClientGraphUtil;
import com.adventnet.nms.poll.ThresholdObject;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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

public class EditDeviceGraphAction extends Action{

    // method which is invoked for every request --
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
        
        String forwardPage = null;

        GraphsBean graphsBean = (GraphsBean) form;

        // graph properties are reset unless the request is flagged with firstTime
        if(request.getParameter("firstTime")==null)
        {
        	graphsBean.initialize(mapping);
        	graphsBean.init();
        }

        HttpSession httpSession = request.getSession();
        // The session must already hold AddNewDeviceTypeForm; its classification and vendorName
        // are overwritten on every call.
        DynaValidatorForm dtForm = (DynaValidatorForm)httpSession.getAttribute("AddNewDeviceTypeForm");
	    String classification = request.getParameter("classification");
		String vendorName = request.getParameter("vendorName");
		dtForm.set("classification", classification);
		dtForm.set("vendorName", vendorName);
		boolean isVmwareWebServiceMonitors = Boolean.FALSE;
		// VirtualDevice pages use the "viconfigure" forward. A Vmware vendor there also turns on
		// the VMware handling, which keeps thresholds on save and skips the database updates.
		if("VirtualDevice".equals(classification))
			{
				forwardPage = "viconfigure";
				if("Vmware".equals(vendorName))
					isVmwareWebServiceMonitors = Boolean.TRUE;
					
			}
			
			else
			{
				forwardPage = "configure";
				
			}

        String graphidstr = request.getParameter("graphid");

		String operation = request.getParameter("operation");
		
		Long graphID = null;
        if(graphidstr!=null && !graphidstr.equals("") && !graphidstr.equals("null"))
        {
        	graphID = Long.valueOf(graphidstr);
        	request.setAttribute("graphid", graphidstr);
        }
		// operation is required here. "checkgraphname" answers true when the name already exists
		// in the database or, after trimming, equals the name of any monitor already chosen in the
		// form, e.g. a chosen "CPU " matches a request for "CPU".
		if(operation.equals("checkgraphname"))
		{
			String graphname = request.getParameter("graphname");
			
			boolean status = false;
			status = GraphInfoDBUtil.getInstance().doesGraphExist(graphname);
			ArrayList selMonitors = (ArrayList) dtForm.get("selectedMonitorList");			
			Properties prop  = null;
			int size = selMonitors.size();
			for(int i=0; i<size; i++){
						prop = (Properties)selMonitors.get(i);
						String graphNameChosen = prop.getProperty("name");
						status = status || graphNameChosen.trim().equals(graphname);
					}			
			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			out.println("<output>"+status+"</output>");
			out.println("</response>");
			out.println("\n\n");
			out.flush();
			return null;
		}
		// && binds before ||, so thresholds are kept when thresholdEnabled is "true" and,
		// regardless of that flag, for VMware monitors. "add" creates a new monitor; any other
		// operation updates the entry for graphid.
		if( request.getParameter("Save") != null )	
		{
			Properties graphProps = graphsBean.getProperties();
			String thresEnabled = (String) graphsBean.get("thresholdEnabled");
			boolean removeThreshold = true;
			
			if(thresEnabled != null && thresEnabled.equals("true") || (isVmwareWebServiceMonitors == true)) { //NO I18N
				removeThreshold = false;
			}
			if(operation.equals("add")) {
                WebClientGraphUtil.getInstance().addCustomMonitor(request, dtForm,graphProps, removeThreshold, operation, graphID);
			}
			else {
				addThreshold(dtForm,graphID,graphProps, removeThreshold);
			}

		    request.setAttribute("operation", operation);
			request.setAttribute("success", "Threshold updated");
			return mapping.findForward(forwardPage);
		}

		Properties gp = graphsBean.getProperties();

		// Fills gp from the stored entry with the same graphid. A non-empty threshold set switches
		// the page's threshold checkbox on and is passed to the bean as thresholdSet.
		Set<ThresholdObject> threshSet = loadThreshold(dtForm,graphID,gp);
		if(threshSet != null && !threshSet.isEmpty())
		{
			request.setAttribute("thresholdCheck", "on");
			gp.put("thresholdSet", threshSet);
		}

		String maxgid = request.getParameter("maxgraphid");
		if(maxgid != null)
		{
			request.setAttribute("maxgraphid",maxgid);
		}

		if(operation != null && operation.equals("add")){
			// Only new monitors get the SNMP function expression lists and their display names.
			HashMap functionExp = (HashMap)GraphInfoDBUtil.getInstance().functionalExpressionMap("SNMP");
			graphsBean.set("numericFunctionalExp", functionExp.get("numericFunctionalExp"));
			graphsBean.set("numericFunctionalExpDispName", functionExp.get("numericFunctionalExpDispName"));
			graphsBean.set("stringFunctionalExp", functionExp.get("stringFunctionalExp"));
			graphsBean.set("stringFunctionalExpDispName", functionExp.get("stringFunctionalExpDispName"));
		}
		graphsBean.setProperties(gp);

		if(operation.equals("edit"))
		{
				request.setAttribute("name", graphsBean.get("name"));
				request.setAttribute("displayName",graphsBean.get("displayName"));
				request.setAttribute("oid",graphsBean.get("oid"));
				request.setAttribute("protocol", request.getParameter("protocol"));
		}

		request.setAttribute("operation",operation);
		// Index 0 of each message array feeds the alarm text and index 1 the clear text, for both
		// single and multiple string-OID alarms.
		request.setAttribute("STRINGOIDNODEALARMMSG",GraphInfoDBUtil.STRING_ALARM_MESSAGES[0]);
		request.setAttribute("STRINGOIDMULTIPLEALARMMSG",GraphInfoDBUtil.STRING_MULTIPLE_ALARM_MESSAGES[0]);
		request.setAttribute("STRINGOIDNODECLEARALARMMSG",GraphInfoDBUtil.STRING_ALARM_MESSAGES[1]);
		request.setAttribute("STRINGOIDMULTIPLECLEARALARMMSG",GraphInfoDBUtil.STRING_MULTIPLE_ALARM_MESSAGES[1]);
		request.setAttribute("classification", classification);
		request.setAttribute("vendorName", vendorName);
        return mapping.findForward(forwardPage);
	}

	/**
	 * Returns the ThresholdObjects of the entry whose GRAPHID equals graphID and copies that
	 * entry's graph fields into gp. A null graphID or no match yields an empty set and leaves gp
	 * unchanged.
	 */
	private Set<ThresholdObject> loadThreshold(DynaValidatorForm dtForm, Long graphID, Properties gp)
	{
		Set<ThresholdObject> thrSet = new HashSet<ThresholdObject>();
		String vendorName = (String) dtForm.get("vendorName");
		String classification = (String) dtForm.get("classification");
		boolean isVmwareWebServiceMonitors = Boolean.FALSE;
		if("VirtualDevice".equals(classification) && "Vmware".equals(vendorName)){
			isVmwareWebServiceMonitors = Boolean.TRUE;
		}
		ArrayList list = (ArrayList) dtForm.get("selectedMonitorList");
		int size = list.size();
		for(int i=0; i<size; i++)
		{
			Properties props = (Properties) list.get(i);

			Long gid = new Long(props.get("GRAPHID").toString());
			if(gid.equals(graphID))
			{
					Set<Properties> thrSetFrmBean = (Set) props.get("thresholdSet");
					if(thrSetFrmBean != null)
					{
						for(Properties thProp:thrSetFrmBean)
						{
							// Each threshold gets a kind: "long" by default, or "string-" followed
							// by its rearmTextualType when checkNumeric is "false". The kind is
							// also written back into the stored threshold Properties.
							String kind = "long";  //default kind.
							ThresholdObject thObj = new ThresholdObject(thProp.getProperty("name"));
							if(thProp.getProperty("checkNumeric", "").equals("false")){
								kind = "string-"+thProp.getProperty("rearmTextualType");
							}
							thProp.setProperty("kind",kind);

						    thObj.setProperties(thProp);
							thrSet.add(thObj);
						}
					}
					gp.put(GraphConstants.OID, props.get(GraphConstants.OID));
					gp.put(GraphConstants.DISPLAYNAME, props.get(GraphConstants.DISPLAYNAME));
					gp.put(GraphConstants.YAXISTEXT, props.get(GraphConstants.YAXISTEXT));
					gp.put(GraphConstants.TIMEINTERVAL,props.get(GraphConstants.TIMEINTERVAL));
					// Missing values default to a failure threshold of "1" and numeric "true". A
					// stored "Enabled" flag becomes "true" plus the thresholdCheck marker; any
					// other value becomes "false".
					gp.put("FAILURETHRESHOLD", props.getProperty(GraphConstants.FAILURETHRESHOLD,"1"));
					gp.put("checkNumeric",props.getProperty(GraphConstants.ISNUMERIC,"true"));
					gp.put(GraphConstants.ISNUMERIC,props.getProperty(GraphConstants.ISNUMERIC,"true"));
					gp.put(GraphConstants.sSAVE,props.getProperty(GraphConstants.sSAVE,"true"));
					String thresholdEnabled = props.getProperty("THRESHOLDENABLED","false");
					if(thresholdEnabled.equals("Enabled")){
						gp.put("THRESHOLDENABLED","true");
						gp.put("thresholdCheck","on");
					}else {
						gp.put("THRESHOLDENABLED","false");
					}
					// VMware entries are flagged with isVmwareVIMonitors instead of receiving a
					// graph name and graph type name.
					if(isVmwareWebServiceMonitors)
						gp.put("isVmwareVIMonitors","true");
					else{
						gp.put(GraphConstants.GRAPHNAME, props.get(GraphConstants.GRAPHNAME));
						gp.put(GraphConstants.GRAPHTYPENAME, props.get(GraphConstants.GRAPHTYPENAME));
					}
					break;
			}

		}
		return thrSet;

	}

	/**
	 * Writes the edited graph values and thresholds into the entry whose GRAPHID equals graphID,
	 * then stores the list back into the form. With removeThreshold set, the new threshold set is
	 * treated as empty.
	 */
	private void addThreshold(DynaValidatorForm dtForm, Long graphID, Properties graphProps, boolean removeThreshold)
	{
		String classification = (String) dtForm.get("classification");
		String vendorName = (String) dtForm.get("vendorName");
		boolean isVmwareWebServiceMonitors = Boolean.FALSE;
		if("VirtualDevice".equals(classification) && "Vmware".equals(vendorName)){
			isVmwareWebServiceMonitors = Boolean.TRUE;
		}
		Set<Properties> newThrSet = (Set) graphProps.get("thresholdSet");
		if(removeThreshold){
			newThrSet = null;
		}
		ArrayList list = (ArrayList) dtForm.get("selectedMonitorList");
		int size = list.size();
		for(int i=0; i<size; i++)
		{
				Properties props = (Properties) list.get(i);
				Long gid = new Long(props.get("GRAPHID").toString());
				if(gid.equals(graphID))
				{

					// The interval is entered in minutes and stored in seconds, e.g. "5" becomes
					// "300", so it must parse as an integer. TIMEINTERVAL, DISPLAYNAME, YAXISTEXT
					// and sSave must all be present because each one is trimmed.
					String interval = ( (String)  graphProps.get(GraphConstants.TIMEINTERVAL)).trim();
					interval = String.valueOf(Integer.parseInt(interval)*60);
					props.put(GraphConstants.TIMEINTERVAL,interval);
					String displayName =  ((String)  graphProps.get(GraphConstants.DISPLAYNAME)).trim();
					props.setProperty(GraphConstants.DISPLAYNAME,displayName);
					String YAXISTEXT =  ((String)  graphProps.get(GraphConstants.YAXISTEXT)).trim();
					props.setProperty(GraphConstants.YAXISTEXT,YAXISTEXT);
					String sSave =  ((String)  graphProps.get("sSave")).trim();
					props.setProperty("sSave",sSave);


					// Non-VMware entries are also written to the graph details and poll template
					// rows. A failure there is printed, and the in-memory entry is still updated.
					if(isVmwareWebServiceMonitors == false){
						try
						{
							GraphInfoDBUtil.getInstance().updateGraphDetailsRow(props,gid);
							GraphInfoDBUtil.getInstance().updatePollTemplateRow(props,gid,new Long(-1));
						}
						catch(Exception ee){
							System.err.println("Issue while updating graphdetails table:"+displayName);
							ee.printStackTrace();
						}
					}



					// Merge rules: if existing and new thresholds are both present, the set and
					// failure threshold are replaced. If only existing thresholds are present, the
					// set is cleared, the entry is marked "Not Enabled" and the failure threshold
					// is reset to "1". If only new thresholds are present, they are stored and the
					// entry is marked "Enabled". If neither is present, nothing changes.
					Set<Properties> thrSet = (Set) props.get("thresholdSet");
					if(thrSet != null && !thrSet.isEmpty())
					{
						if(newThrSet != null && !newThrSet.isEmpty())
						{
							// For VMware, the enabled flag follows the submitted THRESHOLDENABLED
							// value; the non-VMware branch leaves the stored flag as it was.
							if(isVmwareWebServiceMonitors){
								String thresholdEnabled = graphProps.getProperty("THRESHOLDENABLED","false");
								if(thresholdEnabled.equals("true")){
									props.setProperty("THRESHOLDENABLED","Enabled");
								}else{
									props.setProperty("THRESHOLDENABLED","Not Enabled");
								}
								props.setProperty(GraphConstants.FAILURETHRESHOLD,(String) graphProps.get("FAILURETHRESHOLD"));
								props.put("thresholdSet", newThrSet);
							}else{
								props.put("thresholdSet", newThrSet);
								String failureThreshold = ((String) graphProps.get("FAILURETHRESHOLD")).trim();
								props.put(GraphConstants.FAILURETHRESHOLD,failureThreshold);
							}
						}
						else
						{
							props.remove("thresholdSet");
							props.setProperty("THRESHOLDENABLED","Not Enabled");
							props.put(GraphConstants.FAILURETHRESHOLD,"1");
						}
					}
					else
					{
						if(newThrSet != null && !newThrSet.isEmpty())
						{
							props.put("thresholdSet", newThrSet);
							props.setProperty("THRESHOLDENABLED","Enabled");
							String failureThreshold = ((String) graphProps.get("FAILURETHRESHOLD")).trim();
							props.put(GraphConstants.FAILURETHRESHOLD,failureThreshold);
						}
					}
					break;
			}
		}
		dtForm.set("selectedMonitorList", list);

	}
}
