/*
 * Struts action for the paged vendor listing. "ShowGraphs" loads one vendor's graphs and returns
 * "monitorpage" straight away. "AddVendor", "delete" and "Go" change data or the search and then
 * fall through to the listing code. That code reads the paging, filter and search parameters,
 * applies defaults, fetches one page plus the full match list for the record count, and forwards
 * to "success" with everything the page needs as request attributes.
 */
package com.adventnet.me.opmanager.webclient.admin.customgraph;

import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VendorGraphDetailsAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String operation 	= request.getParameter("operation");
		String startsWith	= request.getParameter("startsWith");
                String category         = request.getParameter("category");
		String statusmessage = request.getParameter("statusmessage");
		String message = null;
                String searchTerm	= null;
               
                String selectedSearch = "Name";
		if (operation != null) {
			if(operation.equals("Go")){
				searchTerm	= request.getParameter("searchTerm");
				// If searchType is missing, this replaces the "Name" default with null.
				selectedSearch = request.getParameter("searchType");
				request.setAttribute("searchType",selectedSearch);
			}
                         // A separate if, not an else-if of the "Go" test, so "Go" is checked here
                         // too and matches no branch.
                         if (operation.equals("ShowGraphs")) {
				String vendorid = request.getParameter("vendorid");
				String vendorname = request.getParameter("vendorname");
				
                                // vendorid must be numeric, or Long.valueOf throws out of execute.
                                ArrayList graphList = GraphInfoDBUtil.getInstance().getVendorGraphs(Long.valueOf(vendorid));
                                request.setAttribute("vendorid", vendorid);
				request.setAttribute("vendorName",vendorname);
				request.setAttribute("graphList", graphList);
				
                                return mapping.findForward("monitorpage");
				}else if(operation.equals("AddVendor")){
                                String vendorname  = request.getParameter("vendorname");

				// A non-null ID means the name is taken, so no insert is tried.
				Long vendorID = GraphInfoDBUtil.getInstance().getVendorID(vendorname);
				if (vendorID != null) {
					message = "Vendor - "+vendorname+" already exists.";
				}else{
					try {
						GraphInfoDBUtil.getInstance().addNewVendor(vendorname);
						message = "Vendor - "+vendorname+" added successfully.";
					}catch(Exception epx) {
						epx.printStackTrace();
						message = "Problem in adding vendor."+vendorname;
					}
				}
				statusmessage = message;
			}
			else if(operation.equals("delete")){
				deleteVendor(request);
			}
                }
                // Runs after deleteVendor, so a statusmessage request parameter overwrites the
                // message that deleteVendor stored.
                if(statusmessage != null){
			request.setAttribute("statusmessage",statusmessage);
		}
		if(startsWith == null)
			startsWith = "All";
		// The literal string "null" is treated as absent as well.
		if(category == null || category.equals("null") || category.equals("")){
			category = "All";
                }
		String viewId = request.getParameter("viewId");
		// A viewId parameter overrides category, and the result is published as viewId.
		if ( viewId != null ) category = viewId;
		request.setAttribute("viewId",category);
		long total = 0;
		ArrayList list = new ArrayList();
		list.add("10");
		list.add("20");
		list.add("30");
		list.add("40");
		list.add("50");
		request.setAttribute("PAGE_LENGTHS", list);
		ArrayList searchList = new ArrayList();
		searchList.add("Name"); 
		request.setAttribute("searchList",searchList);
                String viewLength	= request.getParameter("viewLength");
		String startIndex	= request.getParameter("FROM_INDEX");
		String isAscending = request.getParameter("isAscending");
		//setting default values
		if(startIndex == null)
			startIndex = "0";
		if(viewLength == null)
			viewLength = "10";
		// A letter filter other than "All" replaces any searchTerm from "Go", so the letter wins
		// when both are sent.
		if(startsWith!=null && !(startsWith.trim()).equals("") ) {
			if(!startsWith.equals("All"))
				searchTerm = startsWith;
			request.setAttribute("startsWith", startsWith); 
		}
		
                ArrayList selVendorList = GraphInfoDBUtil.getInstance().getVendorDetails(startIndex,viewLength,searchTerm,selectedSearch);
                request.setAttribute("vendorList", selVendorList);
		request.setAttribute("popup", "popup"); 
		// isAscending is not used in the queries here; it is only passed on to the view.
		if(isAscending == null)
			isAscending = "false";
		// "0","0" fetches the full matching list to count the records
		ArrayList totalVendorList = GraphInfoDBUtil.getInstance().getVendorDetails("0","0",searchTerm,selectedSearch);
		total = totalVendorList.size();
		request.setAttribute("RECORDS",new Long(total));
		request.setAttribute("isAscending", isAscending); 
		// viewLength must be numeric, or new Integer throws.
		request.setAttribute("viewLength", new Integer(viewLength)); 
		request.setAttribute("startIndex", startIndex); 
		request.setAttribute("alphalist",GraphInfoDBUtil.getInstance().getAlphaList());
	
                return mapping.findForward("success");
	}
	/**
	 * Deletes the vendors listed in typeid in order and stops at the first one the utility reports
	 * as not deleted, which leaves earlier deletions in place; the outcome is reported through
	 * request attributes.
	 */
	private void deleteVendor(HttpServletRequest request)throws Exception{
		// comma-separated vendor ids
		String typeID = request.getParameter("typeid");
		if ( typeID == null ) {
			request.setAttribute("failure","Vendor not found to delete");
			request.setAttribute("statusmessage","Vendor not found to delete");
		}else{
			// Empty tokens are skipped, so "3,,7" yields ids 3 and 7; a non-numeric id makes new
			// Long throw.
			StringTokenizer st = new StringTokenizer(typeID,",");
			int count = st.countTokens();
			int i = 0;
			String idArray[] = new String[count];
			while(st.hasMoreTokens()) {
				idArray[i] = st.nextToken();
				i++;
			}
			for(int j=0;j<idArray.length;j++){
				String deleteID = idArray[j];
				if (!GraphInfoDBUtil.getInstance().deleteVendor(new Long(deleteID))) {
					request.setAttribute("failure","Unable to delete the Vendor");
					request.setAttribute("statusmessage","Unable to delete the Vendor");
					break;
				}else{
					request.setAttribute("success","Vendor deleted successfully");
					request.setAttribute("statusmessage","Vendor deleted successfully");
				}
			}
		}
	}
}
