/*
 * Handles the add and modify form for a device type, which links an OID to a type name, a custom
 * flag and an icon name. execute runs saveData only when the request carries a Save parameter. It
 * then forwards to the type list if the save went through, or back to the edit view otherwise, and
 * in both cases sets operation and typename as request attributes. saveData reads the current
 * OID-to-type table through RequestDispatcher and checks the entry against it. It updates icons
 * through OpManagerWebClientUtil and, if no check failed, sends the change back in a second
 * request.
 */
package com.adventnet.me.opmanager.webclient.admin.devicetype;

import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class AddDeviceTypeAction
    extends Action 
    {
		public ActionForward execute(
				ActionMapping mapping,
				ActionForm form,
				HttpServletRequest request,
				HttpServletResponse response)
				throws Exception{

		// Default target; it is replaced only when saveData reports success.
		String forwardPage = "viewdevicetype";
		DynaValidatorForm dtForm = (DynaValidatorForm)form;
		// If Struts passes no form, an empty one is created so the code below still has a form
		// object to read.
		if(dtForm == null)
		{
			dtForm = new DynaValidatorForm();
		}
		if(request.getParameter("Save") != null)
		{
			boolean saveChanges = saveData(request,dtForm);
			if(saveChanges == true)
			{
			    forwardPage = "devicetypelist";
			}
		}
		// A missing or empty operation counts as add, the same default saveData applies, so the
		// view and the save agree.
		String operation = request.getParameter("operation");
		if (operation == null || operation.equals("")){
		    operation = "add";
		}
		String typename = ((String)dtForm.get("typename")).trim();
		request.setAttribute("operation",operation);
		request.setAttribute("typename",typename);
		return mapping.findForward(forwardPage);
	}
	
	private boolean saveData(HttpServletRequest request,DynaValidatorForm dtForm) throws Exception{
		String map_icon_data = "MAP_ICON_DATA";
		String list_icon_data = "LIST_ICON_DATA";
		// Fields are trimmed, and an empty OID falls back to the type name: typename Router with a
		// blank oid is keyed under Router.
		String typename = ((String)dtForm.get("typename")).trim();
		String oid = ((String)dtForm.get("oid")).trim();
		if (oid.equals("")){
			oid = typename;
		}
		String imagename = ((String)dtForm.get("imagename")).trim();
		String operation = request.getParameter("operation");
		if (operation == null || operation.equals("")){
			operation = "add";
		}
		RequestDispatcher req = RequestDispatcher.getInstance();
		// request that fetches the OID to device type mapping
		int requestid = 308;
		Properties props = new Properties();
		// The result holds the table under GET_OID_TYPE, keyed by OID, with each value a
		// Properties whose type entry is the type name.
		props = req.getResultForRequest(props,requestid,1);
		Hashtable type_h = (Hashtable)props.get("GET_OID_TYPE");
		String message = null;
		String failure = null;
		boolean error = false;
		Properties deviceDetails = new Properties();
		// Adding fails if the OID is already a key or if any entry has the same type name ignoring
		// case; when both match, the name message is the one kept.
		if(operation.equalsIgnoreCase("add")){
			if (type_h.containsKey(oid)){
					error = true;
					failure = NmsUtil.GetString("webclient.admin.devicetype.oidalreadypresent");
			}
			Enumeration enums = type_h.keys();
			while(enums.hasMoreElements()){	
				String s = (String)enums.nextElement();
				Properties p = (Properties)type_h.get(s);
				if(p.getProperty("type").equalsIgnoreCase(typename)){
					error = true;
					failure = NmsUtil.GetString("webclient.admin.devicetype.alreadypresent");
					break;
				}
			}
			// The ADD map is built even after a failed check, but it is sent only when error stays
			// false.
			Properties prop = new Properties();
			Hashtable hash = new Hashtable();
			prop.put("type",typename);
			prop.put("custom","true");
			prop.put("iconName",imagename);
			hash.put(oid,prop);
			deviceDetails.put("ADD",hash)	;
			// The icon is kept only for a type that is saved.
			if(!error){
			OpManagerWebClientUtil.getInstance().handleIcons(typename,imagename,operation);		
			}
		}
		else{
			// Modifying with an OID that already exists is refused only when that OID belongs to a
			// different type name.
			if (type_h.containsKey(oid)){
				Properties p = (Properties)type_h.get(oid);
				if(!p.getProperty("type").equalsIgnoreCase(typename)){
					error = true;
					failure = NmsUtil.GetString("webclient.admin.devicetype.oidalreadypresent");
				}
			}
			Hashtable h = (Hashtable)type_h.get(oid);
			Hashtable deleteHash = new Hashtable();
			// The OID is not in the table: the first entry with this type name is queued for
			// deletion under its old OID, and the type is added again under the new OID, which
			// moves it to the new key.
			if(h == null){
				Enumeration enum1 = type_h.keys();
				while(enum1.hasMoreElements()){	
					String s = (String)enum1.nextElement();
					Properties p = (Properties)type_h.get(s);
					if(p.getProperty("type").equalsIgnoreCase(typename)){
						deleteHash.put(s,p);
						break;
					}
				}
				Properties prop = new Properties();
				Hashtable hash = new Hashtable();
				prop.put("type",typename);
				prop.put("custom","true");
				prop.put("iconName",imagename);
				hash.put(oid,prop);
				deviceDetails.put("ADD",hash)	;
				deviceDetails.put("DEL", deleteHash);		
				OpManagerWebClientUtil.getInstance().handleIcons(typename,imagename,"add");		
			}
			else if(!error){
			    OpManagerWebClientUtil.getInstance().handleIcons(typename,imagename,operation);
			}
		}
		// Only a run with no failed check sends request 309 and sets a success message, whose text
		// depends on whether operation equals add exactly.
		if(!error){
			Properties reqProp = new Properties();
			reqProp.put("SET_OID_TYPE",deviceDetails);
			// request that stores the OID to device type mapping
			requestid = 309;
			reqProp = req.getResultForRequest(reqProp,requestid,1);   
			if(operation.equals("add")){
				message = NmsUtil.GetString("webclient.admin.devicetype.addedsuccessfully");
			}
			else{
				message = NmsUtil.GetString("webclient.admin.devicetype.modifiedsuccessfully");
			}
		}
		if (message != null){
			request.setAttribute("success",message);
		}
		if (failure != null){
			request.setAttribute("failure",failure);
		}
		// The result tells execute whether to move on to the list view.
		return !error;	
	}
}
