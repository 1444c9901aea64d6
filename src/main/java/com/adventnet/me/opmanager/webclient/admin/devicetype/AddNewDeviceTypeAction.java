/*
 * Serves a device template editor as a Struts action: execute picks an operation from the request
 * or the form and either writes a small XML or plain-text reply itself and returns null, or fills
 * request attributes and forwards by name. Saving goes through saveData to saveAdd or saveUpdate,
 * which build persistence rows for the package, its system OIDs with rule sets, category, vendor,
 * monitors and thresholds, then commit them through DataAccess. The DynaValidatorForm carries
 * state between requests: the monitor lists, the vendormonitors map and oidList are filled by MAIN
 * or loadDevPackData and later read by updateMonitor, selectmonitors, delete and updatemonitors.
 * After a successful save, updateDevices builds the selected and available device lists for the
 * SUCCESS page.
 */
package com.adventnet.me.opmanager.webclient.admin.devicetype;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.client.devicetype.DeviceTemplateUpdateUtil;
import com.adventnet.me.opmanager.server.apminteg.IT360Exception;
import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.devicetype.ApplyDeviceType;
import com.adventnet.me.opmanager.server.devicetype.DevicePackageHandler;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.DevicePackageUtil;
import com.adventnet.me.opmanager.server.util.GetModuleListener;
import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.me.opmanager.server.util.ThresholdSupport;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogUtil;
import com.adventnet.me.opmanager.webclient.topo.actions.TopoOperations;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.poll.ThresholdObject;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.calvodex.opmanager.server.re.rules.RuleAPI;
import com.calvodex.opmanager.vservers.poll.VIThresholdUtil;
import com.calvodex.opmanager.vservers.util.VIEntityUtil;
import com.me.opmanager.extranet.remote.communication.fw.DataObject;
import com.me.opmanager.extranet.remote.services.noc.DistributedNocUtil;

import java.io.File;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Struts 1 keeps one Action instance for all requests, so each request's data lives in locals, the
 * form and the request rather than in instance fields.
 */
public class AddNewDeviceTypeAction extends Action {

	HashMap dtmap = new HashMap();
	int dtcounter = 0;

	/**
	 * Works out the operation in three stages: a copy-as request saves and returns first, then a
	 * Save request takes the form's operationname, and otherwise an empty operation becomes MAIN;
	 * the rest is a chain of string matches whose last fallback uses the operation itself as the
	 * forward name.
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
			DynaValidatorForm dtForm = (DynaValidatorForm) form;
		
		// A null form is replaced with a new DynaValidatorForm, so the form reads below never
		// dereference null.
		if (dtForm == null) {
			dtForm = new DynaValidatorForm();
		}
		// Set on every request, so any page this action forwards to can render the rule types and
		// string operators.
		request.setAttribute("rules", RuleAPI.DEVTEMPLATERULETYPES);
		request.setAttribute("string", RuleAPI.STRINGOPERATORS);
		String operation = null;
		operation=request.getParameter("operation");
		String classification=(String)dtForm.get("classification");
		String vendorName=(String)dtForm.get("vendorName");
		// Chooses other paths in apply and showalldevices; it is true only for classification
		// "VirtualDevice" together with vendorName "Vmware", compared case-sensitively.
		boolean isVmwareWebServiceMonitors = Boolean.FALSE;
		if("VirtualDevice".equals(classification) && "Vmware".equals(vendorName)){
			isVmwareWebServiceMonitors = Boolean.TRUE;
		}
		
		// Kept as a local because selectmonitors tests it later for a blank value to flag a new
		// template.
		String typeId=request.getParameter("typeid");
		if(typeId!=null){
			request.setAttribute("typeid",typeId);
		}
		
		//This section will be used for adding new Device Template(CopyAs function in device Template)
		if("true".equals(request.getParameter("isCopyAs"))){
			String oidArrayString = (String)dtForm.get("oidArrayString");
			String typeName=request.getParameter("typeName");
			// StringTokenizer drops empty tokens, so "a,,b" gives [a, b]; updateDevices and
			// showalldevices later check this list for the virtual entries.
			StringTokenizer st = new StringTokenizer(oidArrayString,",");
			ArrayList oidList = new ArrayList();
			while(st.hasMoreTokens()){
				oidList.add(st.nextToken());
			}
			dtForm.set("oidList",oidList);
			if(saveData(request,dtForm,"add")){
				request.setAttribute("type",typeName);
				request.setAttribute("statusmessage",NmsUtil.GetString("webclient.admin.devicetype.modifiedsuccessfully"));
			}
			return updateDevices(mapping,request,dtForm);
		}else{
			request.setAttribute("showShare","true");
			if( request.getParameter("Save") != null ) { // No I18N
					String oidArrayString = (String)dtForm.get("oidArrayString");
					StringTokenizer st = new StringTokenizer(oidArrayString,",");
					ArrayList oidList = new ArrayList();
					while(st.hasMoreTokens()){
					oidList.add(st.nextToken());
					}
					dtForm.set("oidList",oidList);
					// The assignment inside the call replaces operation with the form's
					// operationname. If saveData returns false, that value stays non-empty and
					// skips the MAIN default, so a failed "modify" ends at findForward("modify").
					if(saveData(request,dtForm,operation=(String)dtForm.get("operationname"))){
						request.setAttribute("operationTest",operation);
						if(operation.equals("add")){
							Object operationFrom = dtForm.get("operation");
							// For a template started from a device snapshot, the device and
							// display names go back to the page along with the origin marker.
							if(operationFrom.equals("fromSNAPSHOT"))
							{
								Object dName = dtForm.get("dName");
								Object dpName =dtForm.get("dpName");
								request.setAttribute("dName",dName);
								request.setAttribute("dpName",dpName);
								request.setAttribute("operation",operationFrom);
							}
							request.setAttribute("customDT",Boolean.toString(true));
							request.setAttribute("statusmessage",NmsUtil.GetString("webclient.admin.devicetype.addedsuccessfully"));
						}else if(operation.equals("modify")){
							request.setAttribute("typeid",((Long)dtForm.get("typeid")).toString());
							request.setAttribute("type",dtForm.get("typename"));
							request.setAttribute("statusmessage",NmsUtil.GetString("webclient.admin.devicetype.modifiedsuccessfully"));
							Long typeID = (Long)dtForm.get("typeid");
							// Only custom packages get their template status updated, and customDT
							// tells the page which kind was saved.
							boolean isCustomDP = DevicePackageHandler.getInstance().doesCustomDevPack(typeID);
							request.setAttribute("customDT",Boolean.toString(isCustomDP));
							if(isCustomDP){
							DevicePackageHandler.getInstance().updateMyDeviceTemplateStatus(typeID, true);
							}
						}
						return updateDevices(mapping,request,dtForm );
					}
			}
			if(operation==null || operation.equals("")) {
				operation = "MAIN"; // No I18N
			}
		}
		
			
			// Exports the package as an XML element through an UPLOAD_TEMPLATE patch request and
			// replies with XML; returning null stops Struts from forwarding after the response has
			// been written.
			if(operation.equals("share")){
				String typeID = request.getParameter("typeid");
				String type=request.getParameter("type");
				Long ltype = new Long(typeID);
				Element elem = DevicePackageHandler.getInstance().getDevicePackageContent(ltype);
				DeviceTemplateUpdateUtil dtuu = DeviceTemplateUpdateUtil.getInstance();
				Hashtable ht = new Hashtable();
				ht.put("XMLDOCUMENT",XmlUtil.getBytes(elem));

				response.setContentType("text/xml; charset=utf-8");
				PrintWriter out = response.getWriter();
				out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
				out.println("<response>");
				String message = null;
				// Locks the shared DeviceTemplateUpdateUtil instance so that concurrent share
				// requests send their uploads one after another.
				synchronized (dtuu) {
					Hashtable retHT = dtuu.sendPatchRequest("UPLOAD_TEMPLATE",ht);
					if(retHT == null) {
						message = NmsUtil.GetString("Problem in Exporting Device Templates.");
					}else {
					Long rowID = (Long)retHT.get("ROW_ID");
					// A reply without ROW_ID still reports success but records no template
					// version.
					if(rowID != null) {
						DevicePackageHandler.getInstance().addMyDeviceTemplateVersion(ltype, rowID, false);
					}
					message = NmsUtil.GetString("Device Template exported successfully.");
				}}
				out.println("<output>"+message+"</output>");
				out.println("</response>");
				out.println("\n\n");
				out.flush();
				return null;
			}
			
			else if( operation.equals("apply")) {//Adding devices to device Package
				try {
					String requestid = request.getParameter("requestid");
					String toReplace = request.getParameter("toReplaceExistingMonitors");
					// The routing order is: web-service monitors go by entity type, then packages
					// whose OID list holds "VirtualMachine" go through VIEntityUtil, and
					// everything else gets the package XML through ApplyDeviceType.
					if(requestid!=null && requestid.equals("first")&&NmsUtil.getServerRole()!=1) { //this block is to check the applying devices with devicetemplate
						String devicesString = request.getParameter("devices");
						Long typeid=Long.valueOf(request.getParameter("typeid"));
						String applyid = request.getParameter("applyid");
						try {
							List oidList = (List)dtForm.get("oidList");
							if(isVmwareWebServiceMonitors){
								VIThresholdUtil.applyDeviceTemplate((String)dtForm.get("entityType"),devicesString);
							}else{
								if(oidList.contains("VirtualMachine")){
								VIEntityUtil.applyDeviceTypeForAllVMs(devicesString,typeid);
								}else{
									ApplyDeviceType adt = new ApplyDeviceType();
									Element elem = DevicePackageHandler.getInstance().getDevicePackageContent(typeid);
									// Existing monitors are replaced only when
									// toReplaceExistingMonitors equals "true" in any case; a
									// missing or other value keeps them.
									adt.applyDeviceType(devicesString,elem,((toReplace==null || !toReplace.equalsIgnoreCase("true"))?false:true));
								}
						}
						}
						catch(IT360Exception it) {
							// An IT360Exception whose text contains "success" is followed by
							// deleting the listed devices through TopoOperations as the session
							// user.
							if(it.toString().indexOf("success")!=-1) {
								String userName=(String)request.getSession().getAttribute("userName");
								String domainName=(String)request.getSession().getAttribute("domainName");
								TopoOperations.deleteObject(userName,domainName,devicesString);
							}
						}
						catch(Exception epx) {
							epx.printStackTrace();
							// Any other failure echoes "0" in place of the apply id, which is how
							// the caller learns that the apply failed.
							applyid = "0";
						}
						response.setContentType("text/html");
						PrintWriter out = response.getWriter();
						out.println(applyid);
						out.flush();
						return null;
					}
					 String applyid = request.getParameter("applyid");
					 String devicesString = request.getParameter("devices");
					// Web-service templates send the form's selectedMonitorList, while other
					// templates send a freshly built package XML element; each uses its own
					// message code.
					if(isVmwareWebServiceMonitors){
						DataObject dObj = new DataObject();
						dObj.setObjectData(dtForm.get("selectedMonitorList"));
						GetModuleListener.getInstance().sendData("update",dObj, 340, devicesString); // No I18N
					}else{
						Long l = Long.valueOf(request.getParameter("typeid"));
						Element elem = DevicePackageHandler.getInstance().getNewDevicePackageContent(l,true);

						DataObject dObj = new DataObject();
						dObj.setElementData(elem); 
						GetModuleListener.getInstance().sendData("update", dObj, 219, devicesString); // No I18N
					}
					response.setContentType("text/html");
					PrintWriter out = response.getWriter();
					out.println(applyid);
					out.flush();
					
				return null;
				}catch(Exception ex){
					ex.printStackTrace();
				}finally{
					// Runs on every exit, including the early return null, so the thread-local
					// state set during the apply is cleared before the thread goes back to the
					// pool.
					OpmThreadLocal.remove();
				}
			}

		else if( operation.equals("getvendormonitors") ) { 
			vendorName = request.getParameter("vendorName" );
			String categoryID = request.getParameter("categoryID");
			Long vendorID = GraphInfoDBUtil.getInstance().getVendorID(vendorName);
			dtForm.set("vendorName",vendorName);
			Map venMap = DevicePackageHandler.getInstance().getVendorGraphs(vendorID);
			if(categoryID!=null)
			{
				Map stdMap = DevicePackageHandler.getInstance().getStandardGraphs(new Long(categoryID),vendorName);
				venMap.putAll(stdMap);
			}
			dtForm.set("vendormonitors",venMap);
			response.setContentType("text/xml; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			Map monMap = (Map)dtForm.get("vendormonitors");	
			Set set = monMap.entrySet();
			Iterator itr = set.iterator();
			// vendormonitors holds two levels: outer values are maps whose values are Properties
			// with GRAPHID and DISPLAYNAME, and each inner entry becomes one graph element.
			while(itr.hasNext()){
				Map.Entry me = (Map.Entry)itr.next();
				Map innerMap = (Map)me.getValue();
				Set innerSet = innerMap.entrySet();
				Iterator innerItr = innerSet.iterator();
				while(innerItr.hasNext()){
					Map.Entry innerMe = (Map.Entry)innerItr.next();
					Properties props = (Properties)innerMe.getValue();
					Long gID = (Long)props.get("GRAPHID");
					String disName = (String)props.get("DISPLAYNAME");
					out.println("<graph>");
					out.println("<graphid>"+gID.toString()+"</graphid>");
					out.println("<displayname>"+escapeXml(disName)+"</displayname>");
					out.println("</graph>");
				}
			}
			out.println("</response>");
			out.println("\n\n");
			out.flush();
			return null;
		}
			else if(operation.equals("showalldevices")){
			String devStr = request.getParameter("seleceddevices");
			StringTokenizer st = new StringTokenizer(devStr,",");
			ArrayList selecDev = new ArrayList();
			while(st.hasMoreTokens()){
				selecDev.add(st.nextToken());
			}
			String state = request.getParameter("state");
			Vector list = null;
			Vector displayList = null;
			Vector vmHostList = null;
			Vector vmHostDispList = null;
			List oidList = (List) dtForm.get("oidList");
			if(isVmwareWebServiceMonitors || oidList.contains("HyperVServer") || oidList.contains("VirtualMachine")){
				return null;
			}
			// With state "true" every device is listed except those that are also HostSystem
			// entities; otherwise only devices of type "Unknown" are listed.
			if(state.equals("true")){
				Properties prop = DeviceDetailsUtil.getDeviceLists();
				list = (Vector)prop.get("list");
				displayList = (Vector)prop.get("displayList");
				Properties vmwareHostsProps = DeviceDetailsUtil.getVirtualDeviceListsByEntityType("HostSystem");
				vmHostList =(Vector)vmwareHostsProps.get("list"); 
				vmHostDispList =(Vector)vmwareHostsProps.get("displayList");
				if(vmHostList!=null){
					for(Iterator itr1 = vmHostList.iterator();itr1.hasNext();){
						String hName = (String)itr1.next();
						// list and displayList are parallel vectors, so each is trimmed at the
						// same index to keep names and display names paired.
						int hIndex = list.indexOf(hName);
						if(hIndex!=-1){
							String devName = (String)list.elementAt(hIndex);
							String devDispName = (String)displayList.elementAt(hIndex);
							list.removeElementAt(hIndex);
							displayList.removeElementAt(hIndex);
						}
					}
				}
			}else{
				Properties prp = DeviceDetailsUtil.getDeviceListsByType("Unknown");
				list = (Vector)prp.get("list");
				displayList = (Vector)prp.get("displayList");
			}
			response.setContentType("text/xml; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			String deviceName = null;
			String disName = null;
			int vsize = list.size();
			for(int i=0;i<vsize;i++){
				deviceName = (String)list.elementAt(i);
				// The empty branch skips devices already selected, so only unselected ones are
				// written.
				if(selecDev.contains(deviceName)){
				}else 
				{
					disName = (String)displayList.elementAt(i);
					out.println("<device>");
					out.println("<name>"+escapeXml(deviceName)+"</name>");
					out.println("<displayname>"+escapeXml(disName)+"</displayname>");
					out.println("</device>");
				}
			}
			out.println("</response>");
			out.println("\n\n");
			out.flush();
			return null;
		}
			else if( operation.equals("checkdevicetemplate")) {
			String devicetype = request.getParameter("devicetype");
			boolean bool = DevicePackageHandler.getInstance().doesDevPackExist(devicetype.trim());
			response.setContentType("text/xml; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			out.println("<output>"+bool+"</output>");
			out.println("</response>");
			out.println("\n\n");
			out.flush();
			return null;
		}

			else if( operation.equals("updateMonitor") ) {
			String gID = request.getParameter("graphid");	
			String status = request.getParameter("status");
			Long grID = new Long(gID);
			if(status.equals("add")){
				ArrayList list =(ArrayList) dtForm.get("selectedMonitorList");
				Map monMap = (Map)dtForm.get("vendormonitors");	
				Set set = monMap.entrySet();
				Iterator itr = set.iterator();
				while(itr.hasNext()){
					Map.Entry me = (Map.Entry)itr.next();
					Map innerMap = (Map)me.getValue();
					Set innerSet = innerMap.entrySet();
					Iterator innerItr = innerSet.iterator();
					while(innerItr.hasNext()){
						Map.Entry innerMe = (Map.Entry)innerItr.next();
						Properties props = (Properties)innerMe.getValue();
						Long graphID  = (Long)props.get("GRAPHID");
						if(graphID.equals(grID)){
							list.add(props);
						}
					}
				}
				dtForm.set("selectedMonitorList",list);
			}else if(status.equals("remove")){
				ArrayList list =(ArrayList) dtForm.get("selectedMonitorList");
				int size = list.size();
				// The break after removing keeps the index loop from running past the list, which
				// has just shrunk by one.
				for(int i=0;i<size;i++){
					Properties props = (Properties)list.get(i);
					Long graphID  = (Long)props.get("GRAPHID");
					if(graphID.equals(grID)){
						list.remove(i);
						break;
					}
				}
				dtForm.set("selectedMonitorList",list);
			}
			boolean bool = true;
			response.setContentType("text/xml; charset=utf-8");
			PrintWriter out = response.getWriter();
	
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			out.println("<output>"+bool+"</output>");
			out.println("</response>");
			out.println("\n\n");
			out.flush();
		return null;
		} 
		
			else if(operation.equals("validateOidAndRules")){
			String typeid = request.getParameter("typeid");
			JSONObject oidArrayObj = new JSONObject(request.getParameter("oidNewArrayString"));
			HashMap oidvsRulesFrmJSONObj = (HashMap)parseJASONObj(oidArrayObj);
			String outPutStr = DevicePackageHandler.getInstance().checkOIDAdditionCriteria(oidvsRulesFrmJSONObj, typeid);
			response.setContentType("text/xml; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			out.println("<output>"+escapeXml(outPutStr)+"</output>");
			out.println("</response>");
			out.println("\n\n");
			out.flush();
			return null;
		}
			else if(operation.equals("isoidpresent")){//No IT360I18N
			Long typeID = (Long)dtForm.get("typeid");
			String sysOID = request.getParameter("oid").trim();//Nio I18N
			String typeString = null;
			if(typeID != null){
			typeString = typeID.toString();	
			}
			String output = "";//No I18N
			try{
			List devList = DevicePackageHandler.getInstance().isSysOIDExist(sysOID);
			if(devList != null && !devList.isEmpty()){
			output = "<error>" + escapeXml(MessageFormat.format(NmsUtil.GetString("webclient.devicetemplate.additional.rules.oidexists"), Arrays.toString(devList.toArray(new String[devList.size()])))) + "</error>";//No I18N
			}
			output += "<sysoid>"+escapeXml(sysOID)+"</sysoid>";
			}catch(Exception e){
				e.printStackTrace();
			}
			response.setContentType("text/xml; charset=utf-8");//NO I18N
			PrintWriter out = response.getWriter();
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");//No I18N
			out.println("<response>");//No I18N
			out.println(output);
			out.println("</response>");//No I18N
			out.println("\n\n");
			out.flush();
			return null;
		}
		else if( operation.equals("applytemplate") ) {
			if(loadDevPackData(request,dtForm)==false){
				return mapping.findForward("devicetypelist");
			}else{
			return updateDevices( mapping,request,dtForm );
			}
		}

		// Resets the form and prepares the editor. For modify, loadCategories must run before
		// loadDevPackData, because that method resolves categoryName through the category vectors
		// loadCategories fills.
		if( operation.equals("MAIN") ) {
			String opMode=request.getParameter("operationmode"); // No I18N
			dtForm.reset(mapping,request);
			ArrayList<String> vendorList=getVendorList();
			if( (opMode!=null) && (opMode.equals("modify")) ) { // No I18N
				loadCategories(dtForm);
				if(!loadDevPackData(request,dtForm))
					return mapping.findForward("devicetypelist");
			}
			else if( (opMode!=null) && (opMode.equals("add")) ) { // No I18N
				String operationFrom = request.getParameter("operationfrom");
				// For a snapshot origin the device's SNMP sysOID is offered as a suggestion only
				// when no existing package claims it.
				if(operationFrom.equals("fromSNAPSHOT"))
				{	
					String deviceName = request.getParameter("deviceName");
					String dispName = request.getParameter("dispName");
					request.setAttribute("dName",deviceName);
					request.setAttribute("dpName",dispName);
					ApplyDeviceType adt = new ApplyDeviceType();
					boolean isSNMP = adt.checkSNMP(deviceName);
					String sysOID=null;
					if(isSNMP){
						sysOID = adt.getSysOID(deviceName);
						if(sysOID!=null){
							ArrayList oidList = new ArrayList();
							oidList.add(sysOID);
							Map oidToType = null;
							oidToType = DevicePackageHandler.getInstance().getDevicePacksForOIDs(oidList);
							if(oidToType.isEmpty())
							request.setAttribute("sysoid",sysOID);
					 	}
					}
					dtForm.set("dName",deviceName);
					dtForm.set("dpName",dispName);
				}
				dtForm.initialize(mapping);
				loadCategories(dtForm);
				// Assumes vendorList has at least one entry; its first vendor becomes the default,
				// and its graphs plus the standard graphs with no category seed vendormonitors.
				vendorName=(String)vendorList.get(0);
				Long vendorID = GraphInfoDBUtil.getInstance().getVendorID(vendorName);
				dtForm.set("vendorName",vendorName);
				request.setAttribute("vendorName",vendorName);
				Map venMap = DevicePackageHandler.getInstance().getVendorGraphs(vendorID);
				Map stdMap =DevicePackageHandler.getInstance().getStandardGraphs(null,vendorName);
				venMap.putAll(stdMap);
				request.setAttribute("vendormonitors",venMap);
				dtForm.set("vendormonitors",venMap);
				request.setAttribute("imagename",(String)dtForm.get("imagename"));
				request.setAttribute("operation",operationFrom);
				dtForm.set("operation",operationFrom);
			}
			// Runs for every MAIN request, so the vendor list, operation name and device images
			// are always there, even when operationmode is missing.
			dtForm.set("vendorList",vendorList);
			dtForm.set("operationname",opMode);
			HashMap imageMap = getImageMap();
			request.setAttribute("Filenames",imageMap);
			request.setAttribute("vendorList",vendorList);
			request.setAttribute("operationname",opMode);
		}
		if( operation.equals("showmonitors")) {
			request.setAttribute("selectedMonitorList",dtForm.get("selectedMonitorList"));
			request.setAttribute("classification",dtForm.get("classification"));
			request.setAttribute("vendorName",dtForm.get("vendorName"));
			return mapping.findForward("showmonitors");
		}
		else if( operation.equals("removemonitor")) {
			Long grID = new Long(request.getParameter("graphid"));
			ArrayList list = (ArrayList)dtForm.get("selectedMonitorList");
			int size = list.size();
			for(int i=0;i<size;i++){
				Properties props = (Properties)list.get(i);
				Long graphID = new Long(props.get("GRAPHID").toString());
				if(graphID.equals(grID)){
					list.remove(i);
					break;
				}
			}
			dtForm.set("selectedMonitorList",list);
			request.setAttribute("selectedMonitorList",dtForm.get("selectedMonitorList"));
			return mapping.findForward("showmonitors");
		}
		else if( operation.equals("selectmonitors")) {
			String maxgid =(String)dtForm.get("maxgraphid");
			if(maxgid == null)
			maxgid = request.getParameter("maxgraphid");
			if(maxgid!=null){
			request.setAttribute("maxgraphid",maxgid);
			}
			Map monitorsList = (Map)dtForm.get("vendormonitors");
			request.setAttribute("monitorsList",monitorsList);
			ArrayList nList = new ArrayList();
			ArrayList list = (ArrayList)dtForm.get("selectedMonitorList");
			int size = list.size();
			for(int i=0;i<size;i++){
				Properties props = (Properties)list.get(i);
				Long graphID = new Long(props.get("GRAPHID").toString());
				nList.add(graphID);
			}

			// toArray gives an Object array, so each element is copied into a Long array; this
			// works because every element was built as a Long just above.
			Object[] obj = (Object[])nList.toArray();
			Long[] selectedMonitors = new Long[obj.length];
			System.arraycopy(obj,0,selectedMonitors,0,obj.length);
			if( EventLogUtil.doesOpMSupportWinEvtLogMgmt() ){
				String type = (String)dtForm.get("typename");

				// When Windows event log management is supported, a type name containing "win"
				// (any case) or a matching vendor name turns on the WMI monitor option.
				if( (type!=null && type.toLowerCase().indexOf("win")!=-1) || (vendorName!=null && vendorName.indexOf("Microsoft")!=-1) ){
					request.setAttribute("showwmimonitor",true);
				}
				// A typeid parameter that is present but blank marks a template that has not been
				// saved yet.
				if( typeId!=null && typeId.trim().equals("") )
					request.setAttribute("isNewTemplate",true);
			}
			dtForm.set("selectedVendorMonitors",selectedMonitors);
			request.setAttribute("selectedVendorMonitors",selectedMonitors);
			return mapping.findForward("selectmonitors");
		}
		else if( operation.equals("delete")) {
			ArrayList selMonitors = (ArrayList)dtForm.get("selectedMonitorList");
			String graphid = request.getParameter("graphid");
			boolean isgraphdeleted = DevicePackageHandler.getInstance().deleteCustomGraph(new Long(graphid.trim()));
			if(isgraphdeleted){
				Long grID = new Long(request.getParameter("graphid"));
				ArrayList list = (ArrayList)dtForm.get("selectedMonitorList");
				int size = list.size();
				for(int i=0;i<size;i++){
					Properties props = (Properties)list.get(i);
					Long graphID = new Long(props.get("GRAPHID").toString());
					if(graphID.equals(grID)){
						list.remove(i);
						break;
					}
				}
				dtForm.set("selectedMonitorList",list);
				request.setAttribute("selectedMonitorList",dtForm.get("selectedMonitorList"));
				Map monMap = (Map)dtForm.get("vendormonitors");	
				Set set = monMap.entrySet();
				Iterator itr = set.iterator();
				boolean flag = false;
				while(itr.hasNext()){
					Map.Entry me = (Map.Entry)itr.next();
					Map innerMap = (Map)me.getValue();
					Set innerSet = innerMap.entrySet();
					Iterator innerItr = innerSet.iterator();
					while(innerItr.hasNext()){
						Map.Entry innerMe = (Map.Entry)innerItr.next();
						String monName = (String)innerMe.getKey();
						Properties props = (Properties)innerMe.getValue();
						Long graphID = (Long)props.get("GRAPHID");
						if(graphID.equals(grID)){
							// Breaking right after removing from innerMap stops the inner iterator
							// from being advanced over a changed map.
							innerMap.remove(monName);
							flag = true;
							break;
						}	
						if(flag)
							break;
					}
				}
			request.setAttribute("monitorsList",monMap);
			ArrayList nList = new ArrayList();
			int size1 = list.size();
			for(int i=0;i<size1;i++){
				Properties props = (Properties)list.get(i);
				// GRAPHID is cast straight to Long here, unlike the string parsing used in the
				// other branches.
				Long graphID = (Long)props.get("GRAPHID");
				nList.add(graphID);
			}
			Object[] obj = (Object[])nList.toArray();
			Long[] selectedMonitors = new Long[obj.length];
			System.arraycopy(obj,0,selectedMonitors,0,obj.length);
			dtForm.set("selectedVendorMonitors",selectedMonitors);
			request.setAttribute("selectedVendorMonitors",selectedMonitors);
			return mapping.findForward("selectmonitors");
			}
			return mapping.findForward("selectmonitors");
		}

		else if( operation.equals("updatemonitors")) {
			Long[] selectedMonitors = (Long[])dtForm.get("selectedVendorMonitors");
			HashMap monitors = new HashMap();
			ArrayList list = (ArrayList)dtForm.get("selectedMonitorList");
			int size = list.size();
			
			for(int i=0;i<size;i++){
				Properties props = (Properties)list.get(i);
				Long graphID = new Long(props.get("GRAPHID").toString());
				String dName = (String)props.get("DISPLAYNAME");
				monitors.put(graphID,props);
			}
			ArrayList newSelectedMonitors = new ArrayList();
			ArrayList newMonitors = new ArrayList();
			Object props = null;
			Long id = null;
			for(int i=0;i<selectedMonitors.length;i++)
			{
				// Removing from monitors makes the map track which old entries were reused; a
				// repeated checked id is no longer in the map, so it is fetched as new again.
				if(( props = monitors.remove(id=selectedMonitors[i]))!=null)
				{
					newSelectedMonitors.add(props);
				}
				else
				{
					newMonitors.add(id);
				}
			}
                        if( !newMonitors.isEmpty() )
                        {
                            ArrayList newMons = DevicePackageHandler.getInstance().getMonitorProps(newMonitors.toArray());
                            newSelectedMonitors.addAll( newMons );
                        }
                        request.setAttribute("success","Monitor list updated");
			dtForm.set("selectedMonitorList",newSelectedMonitors);
			request.setAttribute("selectedMonitorList",newSelectedMonitors);
			return mapping.findForward("selectmonitors");
		}
		else if( operation.equals("MONITOR") ) return mapping.findForward("MONITOR");
		// Any operation not handled above is used directly as a forward name from the mapping.
		return mapping.findForward(operation);
	}

	/**
	 * Fills categoryList and categoryDisplayList in one pass over the map, so index i of one
	 * vector always names the category at index i of the other.
	 */
	private void loadCategories(DynaValidatorForm dtForm) {
		Vector categoris = new Vector();
		Vector categorisDisplay = new Vector();
		Map catMap = DevicePackageHandler.getInstance().getCategories();
		Object idObj = null;
		Iterator it = catMap.keySet().iterator();
		while(it.hasNext()) {
			categoris.add(idObj = it.next());
			categorisDisplay.add(catMap.get(idObj));
		}
		dtForm.set("categoryList",categoris);
		dtForm.set("categoryDisplayList",categorisDisplay);

	}

	/**
	 * Maps each plain file in the DeviceImage folder under the install root to its web path; a
	 * missing folder gives an empty map and subfolders are skipped.
	 */
	private HashMap getImageMap() throws Exception{
		String dir = NmsUtil.AIM_ROOT+java.io.File.separator+"webclient"+java.io.File.separator+"common"+java.io.File.separator+"images"+java.io.File.separator+"DeviceImage"; // No I18N
		File file = new File(dir);
		String[] fileNames = file.isDirectory() ? file.list() : new String[0];
		HashMap hashImages = new HashMap();
		for(int i=0;i<fileNames.length;i++){
			File file1 = new File(dir+java.io.File.separator+fileNames[i]);
			if(!file1.isDirectory()){
				hashImages.put(fileNames[i],"/webclient/common/images/DeviceImage/"+fileNames[i]);
			}
		}
		return hashImages;
	}
	private ArrayList getVendorList()throws Exception{
		ArrayList totalVendorList = GraphInfoDBUtil.getInstance().getAllVendorDetails();
		return totalVendorList;
	}

	/**
	 * Only "add" and "modify" save; any other name returns false without a message, and a null
	 * name throws at the first equals.
	 */
	private boolean saveData(
		HttpServletRequest request, DynaValidatorForm form, String operation
	) throws Exception {
		if(operation.equals("add")) { // No I18N
			return saveAdd(request,form);
		}
		if(operation.equals("modify")) return saveUpdate(request,form); // No I18N
		return false;
	}
	/**
	 * Updates an existing package in one DataObject: it reconciles OIDs and rule sets, refuses
	 * OIDs owned by other packages, updates icon, ping interval, vendor and category, reconciles
	 * monitors, commits, and then syncs thresholds. Only DataAccessException becomes a failure
	 * attribute; other exceptions reach the caller.
	 */
	private boolean saveUpdate(HttpServletRequest request,DynaValidatorForm dtForm) throws Exception {
		Long typeID = (Long)dtForm.get("typeid");
		if(typeID == null) {
			request.setAttribute( "failure", NmsUtil.GetString("Device package details not found to update") );
			return false;
		}
		String typeName = null;
		try {
			com.adventnet.persistence.DataObject devPackDO = DevicePackageHandler.getInstance().getDevicePackData(typeID);
			Row devTypeRow = devPackDO.getRow("DevicePackage");// No I18N
			if( devTypeRow == null ) {
				request.setAttribute( "failure", "Device package details not found" );// No I18N
				return false;
			}
			String classification=(String)dtForm.get("classification");
			String vendorName=(String)dtForm.get("vendorName");
			// Web-service templates save only their monitor list and return here, so icon, OIDs,
			// category and graphs are left as they are.
			if("VirtualDevice".equals(classification) && "Vmware".equals(vendorName)){
				boolean status = VIThresholdUtil.updateVMWareWebserviceMonitorTemplate((ArrayList) dtForm.get("selectedMonitorList"));
				if(status) {
					request.setAttribute("success",MessageFormat.format(NmsUtil.GetString("Device Package {0} successfully updated"), devTypeRow.get("DEVICETYPE"))); // No I18N
				}else{
					request.setAttribute( "failure", "Unable to update" );// No I18N
				}
				return status;
			}
			typeName = (String)devTypeRow.get("DEVICETYPE");// No I18N
			// The keys of this JSON object are the complete new OID set: existing OIDs missing
			// from it are deleted, and keys not yet stored are added.
			JSONObject oidArrayObj = new JSONObject(request.getParameter("oidNewArrayString"));
			ArrayList oidsToBeAdded = (ArrayList)oidListFrmJSONOBJ(oidArrayObj);
			HashMap oidvsRulesFrmJSONObj = (HashMap)parseJASONObj(oidArrayObj);
			Row oidRow = null;
			Object oid = null;
			Iterator oidRows = devPackDO.getRows("DeviceTypeToSysOID",devTypeRow);// No I18N
			ArrayList oldRuleSets = new ArrayList();
			// For example, stored {A,B} and JSON keys {B,C} delete A and keep B, with B's old rule
			// mapping queued for deletion and new rules added if any; C stays in both collections
			// for the add step. Removing B from the rule map leaves that map holding only new
			// OIDs.
			while(oidRows.hasNext()) {
				if(oidsToBeAdded.contains( oid = (oidRow = (Row)oidRows.next()).get("SYSOID") ) ) {// No I18N
					oidsToBeAdded.remove(oid);
					List newRuleList=(List)oidvsRulesFrmJSONObj.get(oid);
					Object sysOidID = oidRow.get("ID");
					oldRuleSets.add(sysOidID);
					if(newRuleList != null && !newRuleList.isEmpty()){
						Object setId = addSysOidRuleNew(oid, devPackDO, newRuleList);
						if(setId != null){
						Row sysOidvsRulRow = new Row("SYSOIDVSRULESET");
						sysOidvsRulRow.set("ID",sysOidID);
						sysOidvsRulRow.set("SETID",setId);
						devPackDO.addRow(sysOidvsRulRow);
						}
					}
					oidvsRulesFrmJSONObj.remove(oid);
				} else {
					oidRows.remove();
					devPackDO.deleteRow(oidRow);
				}
			}

			// Any new OID already used by another package stops the save before commit, so none of
			// the staged DataObject changes are written.
			if(!oidsToBeAdded.isEmpty()) {

				Map oidToType = DevicePackageHandler.getInstance().getDevicePacksForOIDs(oidsToBeAdded);
				if(!oidToType.isEmpty()) {
					if(oidToType.size() == 1)	{
						String key = null;
						request.setAttribute( "failure", MessageFormat.format(NmsUtil.GetString("System OID {0} is already associated to the device package {1}"), (key = ((String)oidToType.keySet().iterator().next())), (String)oidToType.get(key)) );	// No I18N						
					}else {
						request.setAttribute("failure", MessageFormat.format(NmsUtil.GetString("The System OIDs {0} are already associated to some other device packages"), oidToType.keySet().toString()) );	// No I18N	
					}
					return false;
				} else {
					// After the loop above, the rule map's keys are exactly the new OIDs, and each
					// gets a DeviceTypeToSysOID row plus, when it has rules, a rule set mapping.
					Iterator itr = oidvsRulesFrmJSONObj.keySet().iterator();
					while(itr.hasNext()){
					Row oidRowNew = new Row("DeviceTypeToSysOID");// No I18N
					oidRowNew.set("DEVICETYPEID",typeID);// No I18N
					Object oidObj = itr.next();
					oidRowNew.set("SYSOID",oidObj);// No I18N
					devPackDO.addRow(oidRowNew);
					Object sysOidID = oidRowNew.get("ID");
					Object setId = addSysOidRuleNew(oidObj, devPackDO, (List)oidvsRulesFrmJSONObj.get(oidObj));
					if(setId != null){
					Row sysOidvsRulRow = new Row("SYSOIDVSRULESET");
					sysOidvsRulRow.set("ID",sysOidID);
					sysOidvsRulRow.set("SETID",setId);
					devPackDO.addRow(sysOidvsRulRow);
					}
				}
			}
			}

			String iconFromClient = (String)dtForm.get("imagename");
			// A ping interval that is not a number throws NumberFormatException, which this
			// method's catch does not handle.
			String pingInterval=((String)dtForm.get("pinginterval")).trim();
			devTypeRow.set("PINGINTERVAL",Long.valueOf(pingInterval));// No I18N
			// Icon handling and the type-to-icon cache run only when the icon really changed.
			if(!((String)devTypeRow.get("ICONNAME")).equals(iconFromClient)) {
				devTypeRow.set("ICONNAME",iconFromClient);   /* NO I18N*/
				OpManagerWebClientUtil.getInstance().handleIcons(typeName,iconFromClient,"modify");
				OpManagerServerUtil.setTypeVsIconMap(typeName,iconFromClient);
			}
			devPackDO.updateRow(devTypeRow);
			String updateVendor =request.getParameter("updateVendor");
			// With updateVendor "true", a DevicePackageToVendor row is added, and the vendor is
			// created first when its name is unknown.
			if(updateVendor!=null && updateVendor.equals("true")){
				Long vendorID=null;
				if(vendorName!=null){
					vendorID=GraphInfoDBUtil.getInstance().getVendorID(vendorName);
					if(vendorID==null){
						vendorID=GraphInfoDBUtil.getInstance().addNewVendor(vendorName);
					}
					Row venRow=new Row("DevicePackageToVendor");// No I18N
					venRow.set("DEVICETYPEID",devTypeRow.get("DEVICETYPEID"));// No I18N
					venRow.set("VENDORID",vendorID);// No I18N
					devPackDO.addRow(venRow);
				}
			}
			Long category = (Long)dtForm.get("category");
			Row catRow = devPackDO.getRow("DevicePackageToCategory",devTypeRow);// No I18N
			if(catRow != null) {
				// Long.MAX_VALUE means no category: an existing mapping is deleted, a different id
				// updates the mapping, and a missing mapping is created only for a real category.
				if(category.longValue()==Long.MAX_VALUE)	{
					devPackDO.deleteRow(catRow);
				} else if(!category.equals((Long)catRow.get("CATEGORYID"))) {// No I18N
					catRow.set("CATEGORYID",category); // No I18N
					devPackDO.updateRow(catRow);
				}
			}else if(category.longValue() != Long.MAX_VALUE){// Long.MAX_VALUE marks a package without category
				Row catRowNew = new Row("DevicePackageToCategory");// No I18N
				catRowNew.set("DEVICETYPEID", devTypeRow.get("DEVICETYPEID"));// No I18N
				catRowNew.set("CATEGORYID", category);// No I18N
				devPackDO.addRow(catRowNew);
			}

			Row venRow = devPackDO.getRow("DevicePackageToVendor",devTypeRow);// No I18N
			Long vendorID=null;
			if(venRow!=null){
				vendorID = (Long)venRow.get("VENDORID");// No I18N
			}
			ArrayList selMonitors = (ArrayList)dtForm.get("selectedMonitorList");
			int size = selMonitors.size();
			Properties monitorsToBeAdded = new Properties();
			// A "Custom Monitor" entry is skipped when an earlier entry has the same name, so [X
			// custom, Y, X custom] saves X once. addGraph may return a different id, which is
			// written back into the Properties so updateThresholds looks up the stored graph.
			for(int i=0;i<size;i++) {
				boolean status = true;
				Properties prp = (Properties)selMonitors.get(i);
				String updMonName = prp.getProperty("name");	
				String updDescrName=	prp.getProperty("Description");
				if(updDescrName.equals("Custom Monitor")) {
					for(int j=i-1;j>=0;j--) {
						Properties updMonProps = (Properties)selMonitors.get(j);
						String updMonitorName = updMonProps.getProperty("name");
						if(updMonitorName.equals(updMonName)){
							status = false;
							break;
						}
					}
				}
				if(status){
					Long grpID = (Long) prp.get("GRAPHID");
					grpID = DevicePackageHandler.getInstance().addGraph(prp,grpID,vendorID,false);
					prp.put("GRAPHID",grpID);

					// The poll interval defaults to 5 and the failure threshold to "1" when the
					// monitor properties do not set them.
					long interval = Long.parseLong(prp.getProperty(GraphConstants.TIMEINTERVAL,"5"));
					Properties devicePackageToGraph = new Properties();
					devicePackageToGraph.put("interval",new Long(interval));
					devicePackageToGraph.put(GraphConstants.FAILURETHRESHOLD,prp.getProperty(GraphConstants.FAILURETHRESHOLD,"1"));
					monitorsToBeAdded.put(grpID,devicePackageToGraph);
				}
			}
			Row graphRow = null;
			Object graphID = null;
			Iterator graphRows = devPackDO.getRows("DevicePackageToGraph",devTypeRow);// No I18N
			// Graph rows still selected get the new interval and consecutive count and are removed
			// from the map; unselected rows are deleted, and whatever is left in the map is
			// inserted below.
			while(graphRows.hasNext()) {
				if(monitorsToBeAdded.containsKey( graphID = (graphRow = (Row)graphRows.next()).get("GRAPHID") ) ) {// No I18N
					Properties devicePackageToGraph = (Properties)monitorsToBeAdded.remove(graphID);
					Long dtinterval = (Long)devicePackageToGraph.get("interval");
					graphRow.set("DTINTERVAL",dtinterval);// No I18N
					graphRow.set("DTCONSECUTIVETIME",new Long((String)devicePackageToGraph.get(GraphConstants.FAILURETHRESHOLD)));// No I18N
					devPackDO.updateRow(graphRow);
				} else {
					graphRows.remove();
					devPackDO.deleteRow(graphRow);
				}
			}
			Iterator itr = monitorsToBeAdded.keySet().iterator();
			while(itr.hasNext()){
				Row monRowNew = new Row("DevicePackageToGraph");// No I18N
				monRowNew.set("DEVICETYPEID",typeID);// No I18N
				Object key = itr.next();
				monRowNew.set("GRAPHID",key);// No I18N
				Properties devicePackageToGraph = (Properties)monitorsToBeAdded.get(key);
				Long dtinterval = (Long)devicePackageToGraph.get("interval");
				monRowNew.set("DTINTERVAL",dtinterval);// No I18N
				monRowNew.set("DTCONSECUTIVETIME",new Long((String)devicePackageToGraph.get(GraphConstants.FAILURETHRESHOLD)));// No I18N
				devPackDO.addRow(monRowNew);
			}

			ArrayList affectedIds = new ArrayList();
			// Old rule set mappings share the sysOID ID with the mappings staged in devPackDO, so
			// they are deleted from the database before the update writes the new ones; in the
			// other order the new mappings would be deleted too.
			for(Object sysOidID : oldRuleSets) {
				deleteSysOidVSRules((Long)sysOidID);
			}
			DataAccess.update(devPackDO);
                        
			// Runs after the commit so that newly inserted DevicePackageToGraph rows can be found
			// by the threshold query.
			updateThresholds( selMonitors,typeID );
		} catch(DataAccessException dae) {
			dae.printStackTrace();
			request.setAttribute( "failure", "Unable to update : "+dae.getMessage() );// No I18N
			return false;
		}
		// Refreshes the OID filter data only after a successful commit, so new OIDs take effect
		// for discovery.
		DBServer.filterList.refreshOIDData();
		request.setAttribute("success",MessageFormat.format(NmsUtil.GetString("Device Package {0} successfully updated"), typeName)); // No I18N
		return true;
	}

	/**
	 * For each selected monitor with a stored package graph row: a non-empty thresholdSet is added
	 * whole when no mapping exists, or merged through updateTemplateMonitorThresholds; a null or
	 * empty set removes the monitor's mapping rows. Errors are only printed, so the save still
	 * reports success.
	 */
	private void updateThresholds( ArrayList selMonitors,Long typeID ) {
		int size = selMonitors.size();

		try
		{

			com.adventnet.persistence.DataObject devToGraphToThreshDO = getThresholdDO4TemplateMonitors( selMonitors, typeID );

			for( int i=0;i<size;i++)
			{
				Properties prp = (Properties)selMonitors.get(i);

				Long grpID = (Long) prp.get("GRAPHID");
				Iterator itr = devToGraphToThreshDO.getRows("DevicePackageToGraph",new Criteria(new Column("DevicePackageToGraph","GRAPHID"),grpID,0));
				Row devPkgRow=null;
				if(itr.hasNext()) {
					devPkgRow = (Row)itr.next();
				}

				if( devPkgRow != null )
				{
					Set<Properties> thrSet = (Set<Properties>)prp.get("thresholdSet");
					if( (thrSet != null) && !thrSet.isEmpty() )
					{
						Row dev2Grph2ThRow = devToGraphToThreshDO.getRow("DeviceToGraphToThreshold",devPkgRow);
						if( dev2Grph2ThRow == null ) //Add Threshold , if threshold not present for particular Template Monitor
						{
							for( Properties thProp : thrSet )
							{
								String thName = thProp.getProperty("THRESHOLDNAME");

								dev2Grph2ThRow = new Row("DeviceToGraphToThreshold");
								dev2Grph2ThRow.set("DEVICEGRAPHID", devPkgRow.get("DEVICEGRAPHID"));// No I18N
								dev2Grph2ThRow.set("THRESHOLDNAME" , thName ); // No I18N
								devToGraphToThreshDO.addRow(dev2Grph2ThRow);

								ThresholdSupport.getInstance().addThresholdObject( thName , thProp );
							}
						}
						else
						{
							updateTemplateMonitorThresholds( devToGraphToThreshDO , thrSet , devPkgRow );
						}
					}
					else //Remove the thresholds of the Template Monitor
					{
						Iterator dev2Grp2ThItr = devToGraphToThreshDO.getRows("DeviceToGraphToThreshold",devPkgRow);
						while( dev2Grp2ThItr.hasNext() )
						{
							devPkgRow = (Row)dev2Grp2ThItr.next();
							// Removing through the iterator deletes the mapping row from the
							// DataObject, and the final DataAccess.update carries that deletion to
							// the database.
							dev2Grp2ThItr.remove();
						}
					}
				}
			}
			DataAccess.update(devToGraphToThreshDO);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the package's graph rows with their threshold mappings and threshold objects through
	 * outer-style joins, limited to this typeID and the graph ids of the selected monitors.
	 */
	private com.adventnet.persistence.DataObject getThresholdDO4TemplateMonitors( ArrayList selMonitors,Long typeID ) throws Exception
	{
		SelectQuery devToGraphToThreshSQ = new SelectQueryImpl(new Table("DevicePackageToGraph"));
		devToGraphToThreshSQ.addSelectColumn( new Column("DevicePackageToGraph","*") );
		devToGraphToThreshSQ.addSelectColumn( new Column("DeviceToGraphToThreshold","*") );
		devToGraphToThreshSQ.addSelectColumn( new Column("ThresholdObjects","*") );
		devToGraphToThreshSQ.addJoin(new Join("DevicePackageToGraph","DeviceToGraphToThreshold",new String[]{"DEVICEGRAPHID"},new String[]{"DEVICEGRAPHID"},1));
		devToGraphToThreshSQ.addJoin(new Join("DeviceToGraphToThreshold","ThresholdObjects",new String[]{"THRESHOLDNAME"},new String[]{"NAME"},1));
		Criteria selCrit = new Criteria( new Column("DevicePackageToGraph","DEVICETYPEID") , typeID , 0 );
		List graphList = new ArrayList();
		int size=selMonitors.size();
		for(int i=0;i<size;i++)
		{
			Properties prp = (Properties)selMonitors.get(i);
			Long grpID = (Long)prp.get("GRAPHID");
			graphList.add( grpID );
		}
		selCrit = selCrit.and( new Criteria(new Column("DevicePackageToGraph","GRAPHID") , graphList.toArray(), 8 ) );
		devToGraphToThreshSQ.setCriteria(selCrit);

		return DataAccess.get(devToGraphToThreshSQ);
	}

	/**
	 * Merges thresholds by name. Unlisted ones lose their mapping, and the threshold itself is
	 * deleted only when no other package uses it. Listed ones that are shared get a fresh name and
	 * are re-added as new copies. Others are updated in place and in memory. Anything left in the
	 * map is mapped and added.
	 */
	private void updateTemplateMonitorThresholds(com.adventnet.persistence.DataObject devToGraphToThreshDO, Set<Properties> thrSet,Row devPkgRow) throws Exception {
		Map<String,Properties> thMap = new HashMap<String,Properties>();
		for(Properties prop : thrSet) {
			thMap.put(prop.getProperty("name"),prop);
		}
		Iterator thItr = devToGraphToThreshDO.getRows("DeviceToGraphToThreshold",devPkgRow);
		while(thItr.hasNext())
		{
			Row dev2Grph2ThRow = (Row)thItr.next();
			Row thRow = devToGraphToThreshDO.getRow("ThresholdObjects",dev2Grph2ThRow);
			String thName = thRow.get("NAME").toString();
			Properties thProp = null;
			//Delete Threshold from Template
			if( (thProp = thMap.get(thName)) == null )
			{
				if( !DevicePackageHandler.getInstance().isThresholdUsedByOtherPDs(thName) )
				{
					ThresholdSupport.getInstance().removeThresholdObjectFromMemory( thName );
					devToGraphToThreshDO.deleteRow(thRow);
				}
				thItr.remove();
			}
			//Rename the Shared Thresholds
			else if( DevicePackageHandler.getInstance().isThresholdUsedByOtherPDs(thName) )
			{
				thItr.remove();
				// Renaming instead of editing leaves the shared threshold unchanged for the other
				// packages; the renamed copy is stored under its new key so the final loop inserts
				// it.
				String newThName = ThresholdSupport.getInstance().getThresholdName(new Integer(thProp.getProperty("severity"))); // No I18N
				thProp.setProperty("name",newThName); // No I18N
				thProp.setProperty("THRESHOLDNAME",newThName); // No I18N
				thMap.put(newThName,thProp);
			}
			//Updating Threshold in Template monitor
			else
			{
				thRow.set("THRESHOLDTYPE",thProp.getProperty("thresholdType")); //No I18N
				thRow.set("THRESHOLDVALUE",new Long(thProp.getProperty("thresholdValue"))); //No I18N
				thRow.set("REARMVALUE",new Long(thProp.getProperty("rearmValue"))); //No I18N
				thRow.set("MMESSAGE",thProp.getProperty("message")); //No I18N
				thRow.set("CLEARMESSAGE",thProp.getProperty("clrMessage")); //No I18N
				if( thProp.get("allowed") != null )
				{
					thRow.set("ALLOWED",thProp.getProperty("allowed")); //No I18N
					thRow.set("DISALLOWED",thProp.getProperty("disAllowed")); //No I18N
				}
				devToGraphToThreshDO.updateRow(thRow);
				ThresholdObject obj = ThresholdSupport.getInstance().getThresholdObjectWithProps(thName,thProp);
				ThresholdSupport.getInstance().updateThresholdObjectInMemory( obj );
			}

			// Removing the handled name leaves thMap holding only new thresholds and renamed
			// copies for the loop below.
			thMap.remove(thName);
		}
		//Adding Threshold in Template Monitor thresholds only
		for( Map.Entry<String,Properties> entry : thMap.entrySet() )
		{
			Properties addThProp = entry.getValue();
			String thName = addThProp.getProperty("name");

			Row dev2Grph2ThRow = new Row("DeviceToGraphToThreshold");
			dev2Grph2ThRow.set("DEVICEGRAPHID", devPkgRow.get("DEVICEGRAPHID"));// No I18N
			dev2Grph2ThRow.set("THRESHOLDNAME" , thName ); // No I18N
			devToGraphToThreshDO.addRow(dev2Grph2ThRow);

			ThresholdSupport.getInstance().addThresholdObject( thName , addThProp );
		}
	}

	/**
	 * Creates a package in one WritableDataObject and writes it with a single DataAccess.add:
	 * package row, custom marker, optional category, vendor, OIDs with rule sets, graphs and their
	 * thresholds. It then publishes the id and type to the request, handles icons, and may send
	 * the package XML on.
	 */
	private boolean saveAdd(HttpServletRequest request,DynaValidatorForm dtForm) throws Exception {
		String typeName = null;
		if("true".equals(request.getParameter("isCopyAs"))){
			typeName = request.getParameter("typeName");
	  }else{
			typeName = (String)dtForm.get("typename");
	  }
		// The name is trimmed and stored back before the checks, so "  x " is saved as "x"; a
		// blank name or an existing package name stops the add.
		if((typeName=typeName.trim()).equals(""))	{
			request.setAttribute("failure",NmsUtil.GetString("Device package name could not be empty")); // No I18N
			return false;
		}
		if(DevicePackageHandler.getInstance().doesDevPackExist(typeName)) {
			request.setAttribute("failure",NmsUtil.GetString("A device package with this name already exists.")); // No I18N
			return false;
		}
		
		JSONObject oidArrayObj = new JSONObject(request.getParameter("oidNewArrayString"));
		HashMap oidvsRulesFrmJSONObj = (HashMap)parseJASONObj(oidArrayObj);
		String iconName = (String)dtForm.get("imagename");
		Long category = (Long)dtForm.get("category");
		boolean isNewVendor=false;
		String pingInterval=((String)dtForm.get("pinginterval")).trim();	
		String vendorName=(String)dtForm.get("vendorName");
		try {
			com.adventnet.persistence.DataObject devDo = new WritableDataObject();
			Row devPackRow = new Row("DevicePackage"); // No I18N
			devPackRow.set("DEVICETYPE",typeName); // No I18N
			devPackRow.set("ICONNAME",iconName); // No I18N
			devPackRow.set("PINGINTERVAL",new Long(pingInterval)); // No I18N
			devDo.addRow(devPackRow);
			Row custRow = new Row("CustomDevicePackage");
			// Child rows take DEVICETYPEID from the unsaved package row, which links every row
			// inside the same DataObject before the single add.
			custRow.set("DEVICETYPEID",devPackRow.get("DEVICETYPEID"));
			devDo.addRow(custRow);

			if(category.longValue() != Long.MAX_VALUE) {
				Row catRow = new Row("DevicePackageToCategory"); // No I18N
				catRow.set("DEVICETYPEID", devPackRow.get("DEVICETYPEID")); // No I18N
				catRow.set("CATEGORYID", category); // No I18N
				devDo.addRow(catRow);
			}
			Long vendorID=null;
			if(vendorName!=null)	{
				vendorID=GraphInfoDBUtil.getInstance().getVendorID(vendorName);
				// An unknown vendor is created here, and isNewVendor is passed to addGraph for
				// every monitor.
				if(vendorID==null) {
					isNewVendor=true;
					vendorID=GraphInfoDBUtil.getInstance().addNewVendor(vendorName);
				}
				Row venRow=new Row("DevicePackageToVendor"); // No I18N
				venRow.set("DEVICETYPEID",devPackRow.get("DEVICETYPEID")); // No I18N
				venRow.set("VENDORID",vendorID); // No I18N
				devDo.addRow(venRow);
			}
			Iterator itr = oidvsRulesFrmJSONObj.keySet().iterator();
			while(itr.hasNext()){
			Row oidRowNew = new Row("DeviceTypeToSysOID");// No I18N
			oidRowNew.set("DEVICETYPEID",devPackRow.get("DEVICETYPEID"));// No I18N
			Object oidObj = itr.next();
			oidRowNew.set("SYSOID",oidObj);// No I18N
			devDo.addRow(oidRowNew);
			Object sysOidID = oidRowNew.get("ID");
			Object setId = addSysOidRuleNew(oidObj, devDo, (List)oidvsRulesFrmJSONObj.get(oidObj));
			if(setId != null){
			Row sysOidvsRulRow = new Row("SYSOIDVSRULESET");
			sysOidvsRulRow.set("ID",sysOidID);
			sysOidvsRulRow.set("SETID",setId);
			devDo.addRow(sysOidvsRulRow);
			}
		}
			ArrayList selMonitors = (ArrayList)dtForm.get("selectedMonitorList");
			int size = selMonitors.size();
			for(int i=0;i<size;i++)	{
				Properties prp = (Properties)selMonitors.get(i);
				// GRAPHID is parsed from its string form; addGraph returns the id that the
				// DevicePackageToGraph row then uses.
				Long grpID = DevicePackageHandler.getInstance().addGraph(prp,new Long(prp.get("GRAPHID").toString()),vendorID,isNewVendor);
				Row monRow = new Row("DevicePackageToGraph"); // No I18N
				monRow.set("DEVICETYPEID",devPackRow.get("DEVICETYPEID")); // No I18N
				monRow.set("GRAPHID",grpID); // No I18N
				long interval = Long.parseLong(prp.getProperty(GraphConstants.TIMEINTERVAL, "5")); // No I18N
				monRow.set("DTINTERVAL", new Long(interval)); // No I18N
				long failureThreshold = Long.parseLong(prp.getProperty(GraphConstants.FAILURETHRESHOLD, "1")); // No I18N
				monRow.set("DTCONSECUTIVETIME",new Long(failureThreshold)); // No I18N
				devDo.addRow(monRow);
				String thrEnabled = prp.getProperty("THRESHOLDENABLED"); // No I18N
				// Threshold mappings are created only when THRESHOLDENABLED is exactly "Enabled",
				// and then thresholdSet must be present.
				if(thrEnabled!=null && thrEnabled.equals("Enabled")){
					Set<Properties> thrSet = (Set<Properties>)prp.get("thresholdSet");
					for(Properties thrPrp : thrSet){
						String name = thrPrp.getProperty("THRESHOLDNAME");
						Row sdRow = new Row("DeviceToGraphToThreshold");
						sdRow.set("DEVICEGRAPHID", monRow.get("DEVICEGRAPHID"));// No I18N
						sdRow.set("THRESHOLDNAME" , name ); // No I18N
						devDo.addRow(sdRow);
						ThresholdSupport.getInstance().addThresholdObject( name , thrPrp );
					}
				}
			}
			
                DataAccess.add(devDo);
                request.setAttribute("typeid",DevicePackageUtil.getInstance().getDevicePackageID(typeName));
                request.setAttribute("type",typeName);
                OpManagerWebClientUtil.getInstance().handleIcons(typeName,iconName,"add");
                
                // For every server role other than 0, the new package's XML is sent through
                // GetModuleListener.
                if(NmsUtil.getServerRole()!=0) {
                	Row devRow = devDo.getRow("DevicePackage", devPackRow);
                	Long devId = (Long)devRow.get("DEVICETYPEID");
			Element elem = DevicePackageHandler.getInstance().getNewDevicePackageContent(devId,true);
			DataObject dObj = new DataObject();
			dObj.setElementData(elem);
                	GetModuleListener.getInstance().sendData("add", dObj, 319, null); // No I18N
                }
            } catch(DataAccessException dae) {
			dae.printStackTrace();
			request.setAttribute("failure","Unable to add : "+dae.getMessage());// No I18N
			return false;
		}
		DBServer.filterList.refreshOIDData();
		request.setAttribute("success",MessageFormat.format(NmsUtil.GetString("Device Package {0} successfully added"), typeName)); // No I18N
		return true;
	}

	/**
	 * Fills the form and request from a stored package: vendor, classification, name, icon, ping
	 * interval, selected monitors, OIDs with their rules, category and vendormonitors. It returns
	 * false with a failure attribute when typeid is missing, the package is missing, or any step
	 * in the try block throws.
	 */
	private boolean loadDevPackData(HttpServletRequest request,DynaValidatorForm dtForm) throws Exception {
		String typeIDStr = request.getParameter("typeid");// No I18N
		if(typeIDStr == null) {
			request.setAttribute("failure","Device package not found");// No I18N
			return false;
		}
		Long typeID = new Long(typeIDStr);
		Long vendorID=DevicePackageHandler.getInstance().getDeviceTypeVendorID(typeID);
		String vendorName=DevicePackageHandler.getInstance().getVendorName(vendorID);
		dtForm.set("vendorName",vendorName);
		request.setAttribute("vendorName",vendorName);
		com.adventnet.persistence.DataObject devPackDO = DevicePackageHandler.getInstance().getDevicePackageData(typeID);
		if(devPackDO == null) {
			request.setAttribute("failure","Device package details not found");// NO I18N
			return false;
		}
		try {
			Row devTypeRow = devPackDO.getRow("DevicePackage");// No I18N
			if( devTypeRow == null ) {
				request.setAttribute("failure","Device package details not found"); // No I18N
				return false;
			}
			Row nonMoTypeRow=devPackDO.getRow("NonMODeviceType",devTypeRow);// No I18N
			String classification="";
			String entityType="";
			if(nonMoTypeRow!=null) {
				// Concatenating with "" turns a null column into the text "null", not an empty
				// string.
				classification=nonMoTypeRow.get("CLASSIFICATION")+""; // No I18N
				entityType=nonMoTypeRow.get("ENTITYTYPE")+""; // No I18N
			}
			dtForm.set("classification",classification);
			dtForm.set("entityType",entityType);
			request.setAttribute("classification",classification);
			dtForm.set("typename",devTypeRow.get("DEVICETYPE")); // No I18N
			dtForm.set("typeid",typeID);
			request.setAttribute("typeid",typeID);
			dtForm.set( "imagename",devTypeRow.get("ICONNAME") ); // No I18N
			dtForm.set("pinginterval",((Long)devTypeRow.get("PINGINTERVAL")).toString()); // No I18N

			List selectedMonitors = null;
			if("VirtualDevice".equals(classification) && "Vmware".equals(vendorName)){
				// nonMoTypeRow is non-null here, because classification can only be
				// "VirtualDevice" after being read from that row.
				selectedMonitors = VIThresholdUtil.getVMWareWebserviceMonitors(nonMoTypeRow.get("ENTITYTYPE")+"");
			}else{
				selectedMonitors = DevicePackageUtil.getInstance().getDeviceTypeGraphs(typeID,null,null,null);
			}
			int size = selectedMonitors.size();
			Long[] selectedGraphs = new Long[size];
			ArrayList selectedMonitorNames = new ArrayList();
			// selectedGraphs and selectedMonitorNames follow the order of selectedMonitors, so
			// index i refers to the same monitor in all three.
			for(int i=0;i<size;i++)	{
				selectedGraphs[i] = (Long)((Properties)selectedMonitors.get(i)).get("GRAPHID"); // No I18N
				selectedMonitorNames.add( ((Properties)selectedMonitors.get(i)).get( GraphConstants.GRAPHNAME ) );
			}
			dtForm.set("selectedMonitorList",selectedMonitors);
			dtForm.set("selectedMonitors",selectedGraphs);
			dtForm.set("selectedMonitorNames",selectedMonitorNames);
			request.setAttribute("selectedMonitorList",selectedMonitors);
			request.setAttribute("selectedMonitors",selectedGraphs);
			request.setAttribute("selectedMonitorNames",selectedMonitorNames);

			Iterator oidRows = devPackDO.getRows("DeviceTypeToSysOID",devTypeRow);// No I18N
			ArrayList oidList = new ArrayList();
			Row row;
			Object sysOidId;
			String sysID;
			Map mainOidvsRuleMap = new HashMap();
			while(oidRows.hasNext()) {
				row = (Row)oidRows.next();
				sysOidId=row.get("ID");
				sysID =(String)row.get("SYSOID");
				// Each OID maps to its rule list, which starts with an "empty" placeholder when
				// rules exist; the map is exposed both as JSON and as a Map for the page.
				com.adventnet.persistence.DataObject dObj = DevicePackageHandler.getInstance().getOldSysOIDRule(sysOidId);
				mainOidvsRuleMap.put(sysID,(ArrayList)setRulesList(dObj));
				oidList.add(sysID);
			}

			Row devToCatRow = devPackDO.getRow("DevicePackageToCategory",devTypeRow);// No I18N
			Long catID = null;
			if(devToCatRow != null) {
				catID = (Long)devToCatRow.get("CATEGORYID");// No I18N
				dtForm.set("category",catID); // No I18N
				Vector catIndexVec = (Vector)dtForm.get("categoryList");// No I18N
				Vector catNameVec = (Vector)dtForm.get("categoryDisplayList");// No I18N
                 if(IT360Util.isIT360){
				Map catMap = DevicePackageHandler.getInstance().getCategories();
				String categoryName = (String)catMap.get(catID);
				if(OpManagerUtil.getInstance().excludeCategoryForIT360(categoryName)){
					request.setAttribute("hideForIT360","true");
				}
				}
				// The category name is resolved only when the category vectors were filled by
				// loadCategories earlier in the request.
				if( catNameVec != null ) {
					int index = catIndexVec.indexOf(catID);
					if(index != -1) {
						dtForm.set("categoryName",catNameVec.get(index)); // No I18N
					}
				}
			} else {
				// Long.MAX_VALUE is the no-category marker that saveAdd and saveUpdate test for.
				dtForm.set("category",new Long(Long.MAX_VALUE));// No I18N
			}
			dtForm.set("oidList",oidList);
			request.setAttribute("oidList",oidList);
			request.setAttribute("oidvsRulesObject",new JSONObject(mainOidvsRuleMap));
			request.setAttribute("oidvsRulesObjectNew",mainOidvsRuleMap);

			Map venMap = DevicePackageHandler.getInstance().getVendorGraphs(vendorID);
			Map stdMap = DevicePackageHandler.getInstance().getStandardGraphs(catID,vendorName);

			venMap.putAll(stdMap);
			request.setAttribute("vendormonitors",venMap);
			dtForm.set("vendormonitors",venMap);

			request.setAttribute("typename",dtForm.get("typename"));
	    		request.setAttribute("imagename",dtForm.get("imagename"));
	    		request.setAttribute( "authorize","true");

	    	}	catch(Exception e)	{
				e.printStackTrace();
				request.setAttribute("failure","Device package details not found");// No I18N
				return false;
			}
		return true;
	}


	/**
	 * Builds selected and available device vectors for the assignment page. Ordinary packages pair
	 * devices of this type with "Unknown" devices. Virtual and HyperV packages use a type-specific
	 * selected list and an empty available list. A snapshot device from dName is added to the
	 * selection.
	 */
	private ActionForward updateDevices(ActionMapping mapping,HttpServletRequest request,DynaValidatorForm dtForm) {
		String classification=(String)dtForm.get("classification");
		String vendorName=(String)dtForm.get("vendorName");
		boolean isVmwareWebServiceMonitors = Boolean.FALSE;
		Properties selectedDevices = null;
		Properties availableDevices = null;
		List oidList = (List) dtForm.get("oidList");
		String typeName = (String)dtForm.get("typename");
		// The ordinary branch requires a classification other than "VirtualDevice", no HyperV
		// server or virtual machine OID entry, and a type name other than "HyperV-VirtualMachine".
		if(!("VirtualDevice".equals(classification)) && !oidList.contains("HyperVServer") && !oidList.contains("VirtualMachine") && !typeName.equals("HyperV-VirtualMachine")){
			selectedDevices = DeviceDetailsUtil.getDeviceListsByType((String)dtForm.get("typename"));
			availableDevices = DeviceDetailsUtil.getDeviceListsByType("Unknown");
		}else{
			if("Vmware".equals(vendorName)){
				isVmwareWebServiceMonitors = Boolean.TRUE;
				String entityType = (String)dtForm.get("entityType");
				if(entityType!=null && entityType.equalsIgnoreCase("HostSystem")){
					selectedDevices = DeviceDetailsUtil.getDeviceListsByType("ESXServer");
				}else{
					selectedDevices = DeviceDetailsUtil.getVMwareVirtualMachinesEntityLists();
				}
			}else{
				selectedDevices = DeviceDetailsUtil.getDeviceListsByType("HyperVServer");
			}

			availableDevices = new Properties();
			availableDevices.put("displayList",new Vector(1));
			availableDevices.put("list",new Vector(1));
		}
		
		String disName = request.getParameter("dpName");
		String divName = request.getParameter("dName");
		Vector selDisVec = (Vector)selectedDevices.get("displayList");
		Vector selVec = null;
		selVec = (Vector)selectedDevices.get("list");
		// dName is trimmed before it is added, while dpName is added as given.
		if(divName!=null && !(divName = divName.trim()).equals("")){
			selVec.addElement(divName);
			selDisVec.addElement(disName);
		}
		dtForm.set("selectedDisplayDevices",selDisVec);
		dtForm.set("selectedDevices",selVec);
		Vector availDisVec = (Vector)availableDevices.get("displayList");
		int size = selDisVec.size();
		for(int i=0;i<size;i++){
			// Display names and device names are removed from the available vectors separately;
			// Vector.remove drops only the first equal element.
			if(availDisVec.contains(selDisVec.elementAt(i))){
				availDisVec.remove(selDisVec.elementAt(i));
			}
		}
		Vector availVec = (Vector)availableDevices.get("list");
		size = selVec.size();
		for(int i=0;i<size;i++){
			if(availVec.contains(selVec.elementAt(i))){
				availVec.remove(selVec.elementAt(i));
			}
		}
		// For server role 1 the available list becomes every region (one vector used for both
		// names and display names) and the selection is cleared.
		if(NmsUtil.getServerRole() == 1) {
			availDisVec = DistributedNocUtil.getInstance().getAllRegions();
			availVec = availDisVec;
			dtForm.set("selectedDisplayDevices",new Vector());
			dtForm.set("selectedDevices",new Vector());
		}

		dtForm.set("availableDisplayDevices",availDisVec);
		dtForm.set("availableDevices",availVec);
		request.setAttribute("typename",dtForm.get("typename"));
		return mapping.findForward("SUCCESS");// No I18N
	}
	/**
	 * Splits each entry on " &amp;CustomOID=" and keeps the text after the first "=" of the first
	 * part, so "oid=1.2 &amp;CustomOID=r" gives "1.2".
	 */
	private List oidListFrmOidArry(List oidList) {
		List oidListNew=new ArrayList();
		Iterator it=oidList.iterator();
		while(it.hasNext()){
			Pattern strPat = Pattern.compile(" &amp;CustomOID=");
			String [] items=strPat.split(String.valueOf(it.next()));
			String mainOidVal=items[0];
			oidListNew.add(mainOidVal.trim().substring(mainOidVal.indexOf("=")+1,(mainOidVal.length())));
		}
		return oidListNew;
	}
	/**
	 * Same split as oidListFrmOidArry, but the remaining parts become the OID's rule strings:
	 * "oid=A &amp;CustomOID=r1 &amp;CustomOID=r2" maps A to [r1, r2].
	 */
	private Properties oidListVsRuleList(List oidList){
		Properties p = new Properties();
		Iterator it = oidList.iterator();
		while(it.hasNext()){
			List ruleList = new ArrayList();
			String oid=null;
			Pattern strPat = Pattern.compile(" &amp;CustomOID=");
			String [] items=strPat.split(String.valueOf(it.next()));
			for(int i=0;i<items.length;i++){
				if(i==0){
					String mainOidVal = items[i];
					oid=mainOidVal.trim().substring(mainOidVal.indexOf("=")+1,(mainOidVal.length()));
				}else{
					ruleList.add(items[i]);
				}
			}
			p.put(oid,ruleList);
		}
		return p;
	}
	/**
	 * Returns null for a null or empty rule list, and callers then add no SYSOIDVSRULESET row.
	 * Errors are printed, so a set id may come back even when populating the rules failed partway.
	 */
	private Object addSysOidRuleNew(Object oid,com.adventnet.persistence.DataObject devPackDO,List ruleList){
		Object setId = null;
		try{
			if(ruleList != null && !ruleList.isEmpty()){
			setId= addRuleSet(devPackDO,oid);
			populateRuleTables(devPackDO, ruleList,setId);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return setId;
	}

	/**
	 * Names the rule set after the OID and returns the SETID read from the newly added row for
	 * linking.
	 */
	private Object addRuleSet(com.adventnet.persistence.DataObject rsDO,Object oid) throws Exception{
		Row rsRow=new Row("RULESET");// No I18N
		rsRow.set("NAME",oid);// No I18N
		rsDO.addRow(rsRow);
		return rsRow.get("SETID");// No I18N
	}

	private void populateRuleTables(com.adventnet.persistence.DataObject rsDO,List ruleObject,Object rsId) throws Exception{
		Iterator it = ruleObject.iterator();
		while(it.hasNext()){
			Properties ruleProps = (Properties)it.next();
			// Every rule is stored with rule type 4, and its key and operator ids come from the
			// KEY and OPERATOR properties.
			populateRuleDefinition(rsDO,ruleProps.getProperty("VALUE"),4,ruleProps.getProperty("KEY"),rsId,ruleProps.getProperty("OPERATOR"),ruleProps.getProperty("OIDVALUE"));// No I18N
		}
	}

	/**
	 * Operator "14" stores the OID value as the rule value instead of VALUE. An extra props row is
	 * added only for a non-blank OID value other than "empty" in any case. Every rule gets a
	 * set-to-rule mapping.
	 */
	private void populateRuleDefinition(com.adventnet.persistence.DataObject rsDO,Object ruleValue,Integer ruleType,String rulekeyId,Object rsId,String opId,String oidValue) throws Exception{
		Row ruleRow=new Row("RULEDEFINITION");// No I18N
		ruleRow.set("RTID",ruleType);// No I18N
		ruleRow.set("RULEKEYID",Integer.parseInt(rulekeyId));// No I18N
		ruleRow.set("OPERATORID",Integer.parseInt(opId));// No I18N
		if(opId != null &&opId.equals("14"))// No I18N
			ruleRow.set("RULEVALUE",oidValue);// No I18N
		else
			ruleRow.set("RULEVALUE",ruleValue);// No I18N
		rsDO.addRow(ruleRow);
		if(oidValue != null && !oidValue.equals("") && !oidValue.equalsIgnoreCase("empty")){// No I18N
		rsDO.addRow(addExtraProps( ruleRow.get("RULEID"),oidValue));// No I18N
		}
		rsDO.addRow(addRuleSetVsRuleMapping(rsId,ruleRow.get("RULEID")));// No I18N
	}
	private Row addExtraProps(Object ruleId,String oidValue) throws JSONException{
		Row xtraRow = new Row("RULEADDITIONALPROPS");// No I18N
		xtraRow.set("RULEID",ruleId);// No I18N
		xtraRow.set("PROPNAME","OIDVALUE");// No I18N
		xtraRow.set("PROPVALUE",oidValue);// No I18N
		return xtraRow;
	}
	private Row addRuleSetVsRuleMapping(Object setId,Object ruleId){
		Row mappingRow=new Row("RULESETVSRULES");// No I18N
		mappingRow.set("SETID",setId);// No I18N
		mappingRow.set("RULEID",ruleId);// No I18N
		return mappingRow;
	}
	/**
	 * Deletes every SYSOIDVSRULESET row with this ID directly in the database; failures are only
	 * printed.
	 */
	public void deleteSysOidVSRules(Long sysOidId) throws Exception {
			try{
				DataAccess.delete(new Criteria(new Column("SYSOIDVSRULESET","ID"),sysOidId,0));// No I18N
			}catch (Exception e) {
				e.printStackTrace();
			}
	}
	/**
	 * Turns stored rule definitions into Properties for the page. When at least one rule exists,
	 * an all-"empty" placeholder comes first, so two rules give three entries and no rules give an
	 * empty list. The JSON reader drops entries whose KEY is "empty", so the placeholder never
	 * comes back.
	 */
	private List setRulesList(com.adventnet.persistence.DataObject rules){
		List ruleList = new ArrayList();
		try{
			int i = 0;
			Row rsRow;
			Iterator rsIt = rules.getRows("RULEDEFINITION");// No I18N
			while(rsIt.hasNext()){
				rsRow = (Row)rsIt.next();
				if(i== 0){
					i++;
					Properties ps = new Properties();
					ps.put("KEY","empty");// No I18N
					ps.put("OPERATOR","empty");// No I18N
					ps.put("VALUE","empty");// No I18N
					ps.put("OPERATORDISPNAME","empty");// No I18N
					ps.put("RULENAME","empty");// No I18N
					ps.put("OIDVALUE","empty");// No I18N
					ruleList.add(ps);
				}
				Row ruleRow;
				Properties p = new Properties();
				String ruleKey = String.valueOf(rsRow.get("RULEKEYID"));// No I18N
				String oprter = String.valueOf(rsRow.get("OPERATORID"));// No I18N
				String ruleVal = String.valueOf(rsRow.get("RULEVALUE"));// No I18N
				p.put("KEY",ruleKey);// No I18N
				p.put("OPERATOR", oprter);// No I18N
				p.put("VALUE", ruleVal);// No I18N
				String oprtVal;
				ruleRow = rules.getRow("OPERATORS", rsRow);// No I18N
				oprtVal = NmsUtil.GetString(String.valueOf(ruleRow.get("OPERATOR")));// No I18N
				p.put("OPERATORDISPNAME",oprtVal);// No I18N
				Row ruleNameRow;
				String ruledispName;
				ruleNameRow = rules.getRow("RULEKEYS", rsRow);// No I18N
				ruledispName = String.valueOf(ruleNameRow.get("RULENAME"));// No I18N
				p.put("RULENAME", ruledispName);// No I18N
				Iterator ruleAdditionalRow1;
				String ruleAddVal;
				ruleAdditionalRow1 = rules.getRows("RULEADDITIONALPROPS", rsRow);// No I18N
				if(ruleAdditionalRow1.hasNext()) {
					Row ruleAddRow = (Row)ruleAdditionalRow1.next();
					ruleAddVal = String.valueOf(ruleAddRow.get("PROPVALUE"));// No I18N
					p.put("OIDVALUE",ruleAddVal);// No I18N
				}
				ruleList.add(p);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		return ruleList;
	}

	/**
	 * Maps each OID key to its parsed rules. A value that is not an array yields null from
	 * optJSONArray, which makes setRulesList return an empty list, so the OID is kept with no
	 * rules.
	 */
	private Map parseJASONObj(JSONObject ruleObject){
		Map mainOidvsRuleMap = new HashMap();
		try{
			Iterator it = ruleObject.keys();
			while(it.hasNext()){
				String typeId = (String)it.next();
				mainOidvsRuleMap.put(typeId,(ArrayList)setRulesList(ruleObject.optJSONArray(typeId)));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return mainOidvsRuleMap;
	}

	/**
	 * A rule without KEY, OPERATOR, VALUE or OIDVALUE throws inside the loop; the catch keeps only
	 * the rules parsed before it.
	 */
	private List setRulesList(JSONArray rules){
		List ruleList = new ArrayList();
		try{
			for(int i=0;i<rules.length();i++){
				JSONObject ruleObj = rules.getJSONObject(i);
				String keyVal=ruleObj.getString("KEY");// No I18N
				if(keyVal != null &&!keyVal.equals("empty")){// No I18N
					Properties p = new Properties();
					p.put("KEY",keyVal);// No I18N
					p.put("OPERATOR", ruleObj.getString("OPERATOR"));// No I18N
					p.put("VALUE", ruleObj.getString("VALUE"));// No I18N
					p.put("OIDVALUE", ruleObj.getString("OIDVALUE"));// No I18N
					ruleList.add(p);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	return ruleList;
	}

	/**
	 * Escapes the five XML special characters, so "a<b & 'c'" becomes "a&lt;b &amp;
	 * &apos;c&apos;"; null stays null, which prints as "null" when concatenated.
	 */
	private static String escapeXml(String value){
		if(value == null){
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for(int i=0;i<value.length();i++){
			char c = value.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;// No I18N
				case '<': sb.append("&lt;"); break;// No I18N
				case '>': sb.append("&gt;"); break;// No I18N
				case '"': sb.append("&quot;"); break;// No I18N
				case '\'': sb.append("&apos;"); break;// No I18N
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the OID keys in the JSON object's iteration order as a mutable list, which
	 * saveUpdate shrinks as it matches stored OIDs.
	 */
	private List oidListFrmJSONOBJ(JSONObject ruleObject){
		List oidList = new ArrayList();
		Iterator it = ruleObject.keys();
		while(it.hasNext()){
			String oid = (String)it.next();
			oidList.add(oid);
		}
	return oidList;
	}
}
