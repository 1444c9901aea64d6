/*
 * Serves the device template admin page. One Struts action reads an "operation" parameter and runs
 * an export, share, delete, import, search or device-list step. Unless that step returns its own
 * forward or writes the response itself, the action then builds the paged template listing as
 * request attributes for the "viewdevicetypes" forward. The helper methods report their outcome
 * through the "statusmessage", "failure" and "success" request attributes, which the listing page
 * shows. DevicePackageHandler supplies package content, listings and counts, and
 * DeviceTemplateUpdateUtil handles the update and upload calls.
 */
package com.adventnet.me.opmanager.webclient.admin.devicetype;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.opmanager.client.devicetype.DeviceTemplateUpdateUtil;
import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.devicetype.DevicePackageHandler;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Element;

public class DeviceTypeAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
		String operation = request.getParameter("operation");

		String category = request.getParameter("category");

		String partialName = request.getParameter("startsWith");

		String statusmessage = request.getParameter("statusmessage");
		
		String searchTerm = null;
		String selectedSearch = "indexPage";
		
		if(operation != null) {
			// Shares one template: its package content is serialized to XML bytes and sent as
			// "XMLDOCUMENT" in an "UPLOAD_TEMPLATE" request. No branch below matches "exportdata",
			// so the request then falls through to the normal listing with the status message set.
			if(operation.equals("exportdata")) {
				String typeID = request.getParameter("typeid");
				String dpName = request.getParameter("type");
				// typeid must be a numeric id, or the Long constructor throws
				// NumberFormatException.
				Long ltype = new Long(typeID);
				Element elem = DevicePackageHandler.getInstance().getDevicePackageContent(ltype);
				
				DeviceTemplateUpdateUtil dtuu = DeviceTemplateUpdateUtil.getInstance();
				
				Hashtable ht = new Hashtable();
				ht.put("XMLDOCUMENT", XmlUtil.getBytes(elem));
				Hashtable retHT = dtuu.sendPatchRequest("UPLOAD_TEMPLATE", ht);
				
				// A null reply is treated as a failed upload. Otherwise a returned ROW_ID is
				// recorded against the local type with the FALSE flag, and the success message is
				// set even when no ROW_ID came back.
				if(retHT == null) {
					request.setAttribute("statusmessage", NmsUtil.GetString("Problem in Exporting Device Templates."));
				}
				else {
					Long rowID = (Long)retHT.get("ROW_ID");
					if(rowID != null) {
						DevicePackageHandler.getInstance().addMyDeviceTemplateVersion(ltype, rowID, Boolean.FALSE);
					}
					request.setAttribute("statusmessage", NmsUtil.GetString("Device Template shared successfully."));
				}
			}
			if(operation.equals("export")) {
				// Only a successful lookup goes to the export page; on failure the listing is
				// shown with the "failure" attribute that getExportData set.
				if(getExportData(request) == true) {
					return mapping.findForward("exportdevicedata");
				}
			}
			else if(operation.equals("import")) {
				String output = null;
				try
				{
					DeviceTemplateUpdateUtil.getInstance().handleDTUpdateASynchronously();
					output = NmsUtil.GetString("Device Templates updated successfully.");
				}
				catch(Exception exp)
				{
					exp.printStackTrace();
					output = NmsUtil.GetString("Problem in Updating Device Templates.");
				}
				// The import result is written straight to the response as a single line, and null
				// is returned so Struts does no forward. Exceptions become the failure text rather
				// than propagating.
				response.setContentType("text/xml; charset=utf-8");
				PrintWriter out = response.getWriter();
				out.println(output);
				out.flush();
				return null;
			}
			else if(operation.equals("delete")) {
				deleteDevicePackage(request);
			}
			else if(operation.equals("Go")) {				
				searchTerm = request.getParameter("searchTerm");
				String selectedSearchType = request.getParameter("searchType");
				// The chosen search type is compared with the localized Name label, so any other
				// value, including the OID label, selects an OID search.
				if(selectedSearchType.equals(NmsUtil.GetString("webclient.admin.devicetype.search.name"))){
					selectedSearch = "Name";
					request.setAttribute("searchType", selectedSearch);
				}
				else{
					selectedSearch = "OID";
					request.setAttribute("searchType", selectedSearch);
				}
			}
			else if(operation.equals("ShowDevices")) {
				return showDevices(request,mapping);
			}
		}

		if(statusmessage != null) {
			request.setAttribute("statusmessage", statusmessage);
		}

		// With no startsWith filter, "All" is used, which further down leaves searchTerm
		// untouched. A viewId other than ConfigureDeviceType replaces the category.
		if(partialName == null) {
			partialName = "All";
		}

		if(category == null || category.equals("null") || category.equals("")) {
			category = "All";
		}
		String viewId = request.getParameter("viewId");
		if(viewId != null && !viewId.equals("ConfigureDeviceType")){
			category = viewId;
		}
		
		request.setAttribute("category", category);
		
		long total = 0;

		request.setAttribute("viewId", category);
		
		ArrayList list = new ArrayList();
		
		list.add("10");
		list.add("25");
		list.add("50");
		list.add("100");
		list.add("200");
		list.add("500");

		request.setAttribute("PAGE_LENGTHS", list);
         
		ArrayList searchList = new ArrayList();
		searchList.add(NmsUtil.GetString("webclient.admin.devicetype.search.name"));
		searchList.add(NmsUtil.GetString("webclient.admin.devicetype.search.oid"));
		
		request.setAttribute("searchList", searchList);		
				
		String viewLength = request.getParameter("viewLength");
		
		String startIndex = request.getParameter("FROM_INDEX");

		String isAscending = request.getParameter("isAscending");

		if(startIndex == null) {
			startIndex = "0";
		}
		// The default page length is 100 rows, or 10 when IT360Util.isIT360 is set. viewLength
		// must be numeric because it is later parsed into an Integer for the page.
		if(viewLength == null) {
			viewLength = "100";
			if(IT360Util.isIT360) {
				viewLength = "10";
			}
		}
		
		// A startsWith value other than "All" replaces any searchTerm from a Go search, so the
		// alphabet filter wins over the search box.
		if(partialName != null && !partialName.trim().equals("")) {
			if(!partialName.equals("All")) {
				searchTerm = partialName;
			}
			request.setAttribute("startsWith", partialName);
		}
		
		ArrayList deviceTemplates = DevicePackageHandler.getInstance().getDevicePackages(category, startIndex, viewLength,searchTerm,selectedSearch);
		
		request.setAttribute("deviceTemplates", deviceTemplates);
		request.setAttribute("popup", "popup");
		request.setAttribute("shareOperation", "shareDevTemp");
		if(isAscending == null) {
			isAscending = "false";
		}
		if(startIndex == "0" && viewLength == "0") {
			total = deviceTemplates.size();
		}
		else
		{
			// Total count for the pager: the list is fetched again with start and length "0", the
			// pair the check above treats as an unpaged query, and its size becomes RECORDS.
			ArrayList totalDeviceTemplates = DevicePackageHandler.getInstance().getDevicePackages(category, "0", "0",searchTerm,selectedSearch);
			total = totalDeviceTemplates.size();
		}
		request.setAttribute("RECORDS", new Long(total));
		request.setAttribute("isAscending", isAscending);
		request.setAttribute("viewLength", new Integer(viewLength));
		request.setAttribute("startIndex", startIndex);
		request.setAttribute("alphalist", DevicePackageHandler.getInstance().getAlphaList());
		request.setAttribute("action","InvokeDeviceType.do");
		
		// Runs last so that an update switch requested through dtoperation is applied before the
		// current status is read for the page.
		setDeviceTemplateDetails(request,response);

		return mapping.findForward("viewdevicetypes");
	}
	private void setDeviceTemplateDetails(HttpServletRequest request,HttpServletResponse response) throws Exception {
		String operation = request.getParameter("dtoperation");
		if(operation != null) {
			// "disableupdates" stores the status value 3, and "enableupdates" triggers an update
			// check. The status read afterwards reflects whatever that call left.
			if(operation.equals("disableupdates")) {
				DevicePackageHandler.getInstance().updateDeviceTemplateStatus(Long.valueOf("3"));
			}
			else if(operation.equals("enableupdates")) {
				DeviceTemplateUpdateUtil.getInstance().checkForUpdates();
			}
		}
		Long status = DevicePackageHandler.getInstance().getDeviceTemplateStatus();
		request.setAttribute("status", status);
	}
	/**
	 * Returns the property values ordered by the natural String order of their keys, e.g. keys
	 * "b","a" with values 2,1 give [1,2]. Null or empty input gives an empty Vector.
	 */
	private Vector arraneList(Properties p) {
		Vector v = new Vector();
		if(p == null || p.size() == 0) {
			return v;
		}
		TreeSet sort = new TreeSet(p.keySet());
		Iterator it = sort.iterator();
		while(it.hasNext()) {
			String s = (String)it.next();
			v.add(p.get(s));
		}
		return v;
	
	}
	private void deleteDevicePackage(HttpServletRequest request) {
		String typeID = request.getParameter("typeid");
		if(typeID == null) {
			request.setAttribute("failure", "Device Template not found to delete");
			request.setAttribute("statusmessage", "Device Template not found to delete");
			return;
		}
		// typeid may hold several ids separated by commas, e.g. "12,15" yields two deletions run
		// in that order.
		StringTokenizer st = new StringTokenizer(typeID,",");
		
		int count = st.countTokens();
		int i=0;
		String[] idArray = new String[count];
		while(st.hasMoreTokens()){
			idArray[i] = st.nextToken();
			i++;
		}
		
		for(int j =0; j<idArray.length;j++){
			String deleteID = idArray[j];
			String devTypeName = null;
		
		try{
			DataObject devPackDO = DataAccess.get("DevicePackage",new Criteria(new Column("DevicePackage","DEVICETYPEID"),deleteID,0));
			Row devTypeRow = devPackDO.getRow("DevicePackage");
			// The DEVICETYPE name is read from the row so that the device type's icons can be
			// removed once its package is deleted.
			if(devTypeRow != null){
				devTypeName = (String)devTypeRow.get("DEVICETYPE");
			}
		}
		catch(DataAccessException dae){
			dae.printStackTrace();
			// A lookup error ends the whole loop with a failure message. Ids already handled stay
			// deleted.
			request.setAttribute("failure", NmsUtil.GetString("webclient.admin.template.unabletodelete"));
			request.setAttribute("statusmessage", NmsUtil.GetString("webclient.admin.template.unabletodelete"));
			return;
		}
		// Deletion stops at the first id the handler fails to delete; earlier ids stay deleted and
		// later ones are not tried. On success the id is also passed to
		// deleteMyDeviceTemplateToExport, and the success message is rewritten for each id.
		if(!DevicePackageHandler.getInstance().deleteDevicePackage(new Long(deleteID))) {
			request.setAttribute("failure", NmsUtil.GetString("webclient.admin.template.unabletodelete"));
			request.setAttribute("statusmessage", NmsUtil.GetString("webclient.admin.template.unabletodelete"));
			return;
		}
		DevicePackageHandler.getInstance().deleteMyDeviceTemplateToExport(new Long(deleteID));
		if(devTypeName != null){
			OpManagerWebClientUtil.getInstance().handleIcons(devTypeName,"","delete");
		}
		request.setAttribute("success", NmsUtil.GetString("webclient.admin.template.deleted"));
		request.setAttribute("statusmessage", NmsUtil.GetString("webclient.admin.template.deleted"));
	}
	}
	private boolean getExportData(HttpServletRequest request) throws Exception {
		String typeID = request.getParameter("typeid");
		// Returns false with a failure message when typeid is missing or the package yields no
		// content string. On true, the content, id and type name are placed on the request for the
		// export page.
		if(typeID == null) {
			request.setAttribute("failure", "Device Template not found to export");
			return false;
		}
		String exportData = DevicePackageHandler.getInstance().getDevicePackageContentString(DevicePackageHandler.getInstance().getDevicePackageContent(new Long(typeID)));
		if(exportData == null) {
			request.setAttribute("failure","No details found for this device package to export");
			return false;
		}
		request.setAttribute("exportData", exportData);
		request.setAttribute("typeid", request.getParameter("typeid"));
		request.setAttribute("type", request.getParameter("type"));
		return true;
	}
	private ActionForward showDevices(HttpServletRequest request,ActionMapping mapping) {
		String deviceType = request.getParameter("devicetype");
		request.setAttribute("term", deviceType);
		if(deviceType == null) {
			request.setAttribute("failure","Device package not found to display");
		}
		else {
			try {
                                // When vmwarevimon is "true", the list comes from the entityType
                                // parameter instead of the device type. Any exception is printed
                                // and the page is still shown, with neither deviceList nor
                                // noresult set.
                                String isVmwareVimon = request.getParameter("vmwarevimon");
                                Vector vector = null;
                                if("true".equals(isVmwareVimon)){
                                    vector = DevicePackageHandler.getInstance().getVIDevices(request.getParameter("entityType"));
                                }
                                else
                                    vector = DevicePackageHandler.getInstance().getDevices(deviceType);
				if(!vector.isEmpty())
				{
					request.setAttribute("deviceList", vector);
					request.setAttribute("Matches", vector.size()+"");
				}
				else {
					request.setAttribute("noresult", NmsUtil.GetString("webclient.device.devicetype.sorry"));
				}
			}
			catch(Exception dae){
				dae.printStackTrace();
			}
		}
		return mapping.findForward("showdevicespage");
	}
}
