/*
 * Handles the add/edit form for a custom graph under either a standard or a vendor monitor, with
 * the mode chosen by the graphmode parameter. execute first copies the monitor context into
 * request attributes. When Save was pressed, it hands off to saveData, which writes the bean's
 * properties through CustomDataCollection; on success it reloads that monitor's graph list and
 * forwards to its monitor page. Otherwise, or when saving fails, the configure page is shown
 * again, with the bean reset and, for modify, refilled from the stored graph unless the request
 * carries firstTime.
 */
package com.adventnet.me.opmanager.webclient.admin.customgraph;

import com.adventnet.me.opmanager.server.util.CustomDataCollection;
import com.adventnet.me.opmanager.server.util.CustomGraphInfoParser;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddEditCustomGraphAction extends Action{

   
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
    	String forwardPage="configure";
        GraphsBean graphsBean = (GraphsBean)form;
        String operation = graphsBean.getOperation();
        graphsBean.setCheckBoxValues(request.getParameterMap());
        
        String vendorid=null;
        String vendorName=null;
        String stdid=null;
        String stdName=null;
        
        String gmode = request.getParameter("graphmode");
        // Any graphmode other than "standard", including none, means vendor mode; the ids are set
        // as attributes so the re-rendered page and the next submit keep the same monitor.
        if(gmode!=null && gmode.equals("standard"))
        {
	        stdid = request.getParameter("stdid");
	        stdName = request.getParameter("stdName");
        	request.setAttribute("stdid",stdid);
        	request.setAttribute("stdName",stdName);
        	request.setAttribute("graphmode",gmode);
        }else{
        vendorid = request.getParameter("vendorid");
        vendorName = request.getParameter("vendorName");
        	request.setAttribute("vendorid",vendorid);
        	request.setAttribute("vendorName",vendorName);
        }
        
        // An empty operation is treated as "add" for the checks below and is written back into the
        // bean at the end.
        if(operation.equalsIgnoreCase("")) operation = "add";
        
        if(request.getParameter("Save") != null){
            // A failed save falls through, so the configure page is shown again with the
            // statusmessage set by saveData.
            if(saveData(form,request)){
            	forwardPage="showList";
            	ArrayList graphList=null;
            	if(gmode!=null && gmode.equals("standard"))
            	{
            		forwardPage="stdmonitorpage";
            		// stdid or vendorid comes straight from the request; a missing or non-numeric
            		// id makes Long.valueOf throw NumberFormatException out of execute.
            		graphList = GraphInfoDBUtil.getInstance().getStandardGraphs(Long.valueOf(stdid));
            	}else{
            		forwardPage="monitorpage";	
            		graphList = GraphInfoDBUtil.getInstance().getVendorGraphs(Long.valueOf(vendorid));
            	}
            	request.setAttribute("graphList",graphList);
            	return mapping.findForward(forwardPage);
            }
        }
        // When firstTime is present the form is being resubmitted, so the bean keeps the user's
        // entered values instead of being reset.
        if((operation.equalsIgnoreCase("add") || operation.equalsIgnoreCase("modify")) && (request.getParameter("firstTime") == null)){
            graphsBean.initialize(mapping);
            graphsBean.init();
            if(operation.equalsIgnoreCase("modify")){
                String graphid = request.getParameter("graphid");
                // For modify, the graphid is turned into the graph name and the stored polling
                // properties for that name are loaded; graphName is set on them before they are
                // copied into the bean.
                String graphName = com.adventnet.me.opmanager.server.util.CustomGraphInfoParser.getInstance().getGraphName(new Long(graphid));
                Properties graphProps = com.adventnet.me.opmanager.server.util.CustomDataCollection.getInstance().getDataToPolls(graphName);
                graphProps.setProperty("graphName", graphName);
                graphsBean.setProperties(graphProps);
            }
            print("After Filling the data's : ",form);
            request.setAttribute("graphName",graphsBean.getGraphName());
        }
        // thresholdEnabled is exposed as an attribute whether or not the bean was reset.
        request.setAttribute("thresholdEnabled",graphsBean.get("thresholdEnabled"));
        graphsBean.setOperation(operation);
        request.setAttribute("operation",operation);
        request.setAttribute("rightPanelKey", "GraphsNThresholds");
        return mapping.findForward(forwardPage);
    }


    private boolean saveData(ActionForm form, HttpServletRequest request){
        try{
            GraphsBean graphsBean = (GraphsBean)form;
            String operation = graphsBean.getOperation();
            String graphName = graphsBean.getGraphName();
            String message = null;
            Properties graphProps = graphsBean.getProperties();
	    // The CustomDataCollection add and edit calls take a Vector of property sets, so the
	    // single graph is wrapped as a one-element Vector.
	    Vector v = new Vector();
	    v.add(graphProps);
            if(operation.equals("add")){
                // Adding rejects a name that already exists: it sets the exists status message and
                // returns false, so execute shows the form again.
                if(com.adventnet.me.opmanager.server.util.CustomGraphInfoParser.getInstance().doesGraphExist(graphName)){
                    request.setAttribute("statusmessage", NmsUtil.GetString("webclient.admin.graphsNthresholds.add.exists"));
                    return false;
                } else{
	            String gmode = request.getParameter("graphmode");
		    if(gmode!=null && gmode.equals("standard"))
		    {
        		String stdid = request.getParameter("stdid");
			com.adventnet.me.opmanager.server.util.CustomDataCollection.getInstance().addDataToPolls(v,new Long(stdid),"standard");
		    }else{
        		String vendorid = request.getParameter("vendorid");
			com.adventnet.me.opmanager.server.util.CustomDataCollection.getInstance().addDataToPolls(v,new Long(vendorid),"vendor");
		    }
			message = NmsUtil.GetString("webclient.admin.graphsNthresholds.add.success");
                }
            }
            else if(operation.equals("modify")){
                com.adventnet.me.opmanager.server.util.CustomDataCollection.getInstance().editDataToPolls(v);
                message = NmsUtil.GetString("webclient.admin.graphsNthresholds.modify.success");
            }
            if(message != null){
                request.setAttribute("success",message);
                request.setAttribute("statusmessage", message);
            }
            return true;
        }
        catch(Exception e){
            e.printStackTrace();
            request.setAttribute("statusmessage", e.getMessage());
        }
        return false;
    }

    /**
     * Writes the bean's backing map to standard out for debugging.
     */
    private void print(String message, ActionForm form){
        System.out.print(message);
        if(form == null)
            System.out.println("Form Bean is NULL");
        else{
            GraphsBean graphsBean = (GraphsBean)form;
            System.out.println(" PROP "+ graphsBean.getMap());
        }
    }

}
