/*
 * Drives a web flow for adding WMI performance monitors. It lists a device type's Windows devices
 * and credentials, runs a script on a chosen host to list Win32_PerfRawData subclasses, runs
 * another script to list one class's attributes and instances, and saves the chosen attribute and
 * instance pairs as monitors. Host credentials come from a stored credential, from host-resource
 * details or from request fields, and a local host gets empty ones. fetchAttributes stores the
 * chosen class on the form, and saveData reads it back later. Results go to a JSP forward or to
 * small XML replies written directly, after which the method returns null.
 */
package com.adventnet.me.opmanager.webclient.admin.devicetype;

import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.me.opmanager.server.hostresource.HRDetails;
import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;
import com.adventnet.me.opmanager.server.hostresource.ProcessOutput;
import com.adventnet.me.opmanager.server.process.ProcessMonitorDBUtil;
import com.adventnet.me.opmanager.server.util.CredentialTest;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.util.WebClientGraphUtil;
import com.adventnet.me.opmanager.wmi.CustomWMIDbUtil;
import com.adventnet.me.opmanager.wmi.WMIObject;
import com.adventnet.nms.extranet.utils.server.WindowsScriptExecuter;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.security.authorization.Coding;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.util.LabelValueBean;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Each public method with the Struts action signature is a dispatch target, chosen by
 * DispatchAction from the method name sent with the request.
 */
public class WMIMonitorGraphAction extends DispatchAction {
		
	/**
	 * Splits one attribute entry into its fields; separateAttributes reads fields 2, 3 and 4.
	 */
	static Pattern colonPat = Pattern.compile("::");
	/**
	 * Removes the "Attributes:" header from the first line of the attribute script output, leaving
	 * the tab-separated list in element 1.
	 */
	static Pattern attrPat = Pattern.compile("Attributes:");
	/**
	 * Removes the "Instances:" header from the second line of the attribute script output.
	 */
	static Pattern insPat = Pattern.compile("Instances:");
	/**
	 * Separates list items within one output line; for class lines it separates the label from the
	 * value.
	 */
	static Pattern tabPat = Pattern.compile("\\t");
	/**
	 * Separates the already chosen attributes that the client sends in the attributeList
	 * parameter.
	 */
	static Pattern hashPat = Pattern.compile("##");
	
	/**
	 * Fills the configure form with the device type's Windows devices, preselects the first device
	 * and loads the stored Windows credentials.
	 */
	public ActionForward showConfigPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		DynaActionForm WMIGraphForm = (DynaActionForm) form;
		String deviceTypeId = request.getParameter("typeid");
		FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
		try {
			Map windowsDevices = CustomWMIDbUtil.getInstance().getWindowsDevicesList(deviceTypeId);
			int size = windowsDevices.size();
			// With one device or none, the "no device found" message is still set; with one
			// device, the arrays below are still built.
			if(size <= 1){
				request.setAttribute("nodevice", NmsUtil.GetString("webclient.admin.devicetype.nodevicefound"));
			}	
			// Keys are device MOIDs and values are names; both arrays follow the map's iteration
			// order.
			String deviceMoidArr [] = (String[]) windowsDevices.keySet().toArray(new String[size]);
			String deviceNameArr[] = (String[]) windowsDevices.values().toArray(new String[size]);
			// An empty map makes this index throw; the catch logs it, the remaining fields stay
			// unset, and the configure page is forwarded anyway.
			WMIGraphForm.set("deviceName",deviceMoidArr [0]);
			WMIGraphForm.set("deviceMoidArr", deviceMoidArr);
			WMIGraphForm.set("deviceNameArr",deviceNameArr);
			// The literal text "null" marks that no credential is chosen; the snapshot branch of
			// fetchWMIClass tests for this same text.
			WMIGraphForm.set("selectedCredential","null");
			WMIGraphForm.set("credentialList", fillCredentDetails.getCredentials("Windows"));
		}catch (Exception ee) {
			ee.printStackTrace();
		}
		return mapping.findForward("configure");
	}
	
	
	/**
	 * Resolves the target host and its credentials, runs subclasses.vbs for Win32_PerfRawData, and
	 * forwards to showClass with a sorted drop-down of classes. If credential saving or the script
	 * fails, it instead writes an XML error and returns null.
	 */
	public ActionForward fetchWMIClass(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		DynaActionForm WMIGraphForm = (DynaActionForm) form;
		// Resets the form to its configured defaults so values from an earlier pass do not carry
		// over.
		WMIGraphForm.initialize(mapping);
		
		String userName = null; 
		String passWord = null;
		String deviceName = null;
		String dnsName = null;
		String selectedCredential = request.getParameter("selectedCredential");
		FillCredentialDetails fillcredentialdetails = new FillCredentialDetails();
		WindowsScriptExecuter winMonitor = new WindowsScriptExecuter();
		String fromSnapshot = request.getParameter("fromSnapshot");
		
		try{
			response.setContentType("text/html; charset=UTF-8");
			// When fromSnapshot is "true", deviceName is a device name; otherwise it is a numeric
			// MOID that is resolved through getMODetails.
			if(fromSnapshot.equals("true")){
				deviceName = request.getParameter("deviceName");
				dnsName = OpManagerDBUtil.getInstance().getDNSName(deviceName);
				if(selectedCredential != null && !selectedCredential.equals("null") ){
					DataObject credDO = fillcredentialdetails.getWinDO(selectedCredential);
					Row credRow = credDO.getRow("CommonCredential");
					userName = (String)credRow.get("USERNAME");
					// Stored passwords are base-decoded before they are handed to the script
					// runner.
					passWord = Coding.convertFromBase((String)credRow.get("PASSWORD"));
				}else if(!winMonitor.isResourceLocalHost(dnsName)){
					HRDetails hrd = HostResourceAPI.getInstance().getObject(deviceName, request.getParameter("type"));
					userName = hrd.getUserName();
					passWord = hrd.getPassWord();
				}
			}else{
				Long deviceMoid = new Long(Long.parseLong(request.getParameter("deviceName")));
				String [] moDetails = getMODetails(deviceMoid);
				deviceName = moDetails[0];
				dnsName = moDetails[1];
				
				// In this branch an empty string, not the text "null", means no stored credential,
				// so the typed user name and password are used.
				if(selectedCredential != null && !selectedCredential.equals("") ){
					DataObject credDO = fillcredentialdetails.getWinDO(selectedCredential);
					Row credRow = credDO.getRow("CommonCredential");
					userName = (String)credRow.get("USERNAME");
					passWord = Coding.convertFromBase((String)credRow.get("PASSWORD"));
				}else{
					userName = request.getParameter("userName");
					passWord = request.getParameter("passWord");
					String credName = request.getParameter("credName");
					// A non-blank credential name saves the typed login as a new Windows
					// credential tied to this MOID, before the script runs.
					if(credName != null && ! credName.trim().equals("")){
						Properties prop = new Properties();
						prop.setProperty("username", userName);
						prop.setProperty("password", passWord);
						prop.setProperty("credentialType", "Windows");
						prop.setProperty("credentialName", credName);
						prop.setProperty("description",NmsUtil.GetString("No description for ")+credName);
						prop.setProperty("MOID",request.getParameter("deviceName"));
						// A name rejected by checkName ends the request with an errorcredential
						// XML reply, and no script is run.
						if(! fillcredentialdetails.checkName(credName)){
							response.setContentType("text/html; charset=UTF-8");
							PrintWriter out = response.getWriter();
							out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
							out.println("<response>");
							out.println("<errorcredential>"+NmsUtil.GetString("webclient.discovery.credentialname")+"</errorcredential>");
							out.println("</response>");
							out.flush();
							return null;
						}
						fillcredentialdetails.updateCredentials(prop, "add");
					}
				}
			}
			
			// The command table is keyed by script name, and the returned output table uses the
			// same key; classArg names the parent class whose subclasses are listed.
			Hashtable commandHash = new Hashtable();
			String command = "subclasses.vbs";
			commandHash.put(command, new Vector());
			Vector classArg = new Vector();
			classArg.add("Win32_PerfRawData");
			Hashtable outputHash = null;
			if(winMonitor.isResourceLocalHost(dnsName)){
				outputHash = winMonitor.executeCommands(dnsName,"","",commandHash, classArg);
			}else{
				outputHash = winMonitor.executeCommands(dnsName,userName,passWord,commandHash, classArg);
			}
			ProcessOutput outputObj = (ProcessOutput) outputHash.get(command);
			
			Vector wmiClassVect = null;
			// An ErrorMsg entry in the output table is checked before the script's own status.
			String errMsg = (String) outputHash.get("ErrorMsg");
			if(errMsg != null){
				response.setContentType("text/html; charset=UTF-8");
				PrintWriter out = response.getWriter();
				out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
				out.println("<response>");
				out.println("<error>"+errMsg+"</error>");
				out.println("</response>");
				out.flush();
				return null;
			}
			// A script that ran but did not collect data reports its own error message back as
			// XML.
			if(!outputObj.getCollectedStatus()){
				String errorMsg= outputObj.getErrorMessage();
				response.setContentType("text/html;charset=UTF-8");
				PrintWriter out = response.getWriter();
				out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
				out.println("<response>");
				out.println("<error>"+errorMsg+"</error>");
				out.println("</response>");
				out.flush();
				return null;
			}	
			else{
				wmiClassVect = outputObj.getOutputData();
				// The first two output lines are skipped. subList is a view, so sorting it
				// reorders that part of the vector; six lines leave four class lines, each holding
				// a label and a value separated by a tab.
				List wmiClassList = wmiClassVect.subList(2, wmiClassVect.size());
				Collections.sort(wmiClassList);
				List classList = separateClassNames(wmiClassList);
				// Element 0 is the "select a WMI class" prompt bean that separateClassNames adds
				// first, so the prompt starts out selected.
				request.setAttribute("selectedWMIClass", classList.get(0));
				request.setAttribute("classList", classList);
			}
			
			DataCollectionForDevice.getInstance();
			request.setAttribute("userName", DataCollectionForDevice.appendSlash(userName));
			request.setAttribute("passWord", passWord);
			request.setAttribute("deviceName", deviceName);
			request.setAttribute("fromSnapshot", fromSnapshot);
			request.setAttribute("vendorName", request.getParameter("vendorName"));
		}catch (Exception ee) {
			ee.printStackTrace();
		}
		// Also reached after an exception, in which case the view is shown without a class list.
		return mapping.findForward("showClass");
	}
	
	/**
	 * Runs listattributes.vbs for a class and an optional instance, then writes XML giving each
	 * attribute's name, display name, description and current value, whether it is already chosen,
	 * and the instance list. It returns null, so no forward follows.
	 */
	public ActionForward fetchAttributes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		Hashtable outputHash = null;
		Hashtable commandHash = new Hashtable();
		DynaActionForm WMIGraphForm = (DynaActionForm) form;
		
		//Stores the selectedWMIClass to be used in future
		WMIGraphForm.set("selectedWMIClass", request.getParameter("wmiClass"));
		WMIGraphForm.set("selectedWMIClassDisplayName", request.getParameter("wmiClassDisplayName"));
		
		boolean instanceFlag = true;
		
		String attrChecked = request.getParameter("attributeList");
		String checkedAttrList[] = null;
		// Each "##"-separated entry is later matched by substring against
		// "description::displayName".
		if(attrChecked != null && attrChecked != "" && !attrChecked.trim().equals("")){
			checkedAttrList = hashPat.split(attrChecked);
		}
		
		String deviceName = request.getParameter("deviceName");
		String wmiClass = request.getParameter("wmiClass");
		String userName = request.getParameter("userName");
		String passWord = request.getParameter("passWord");
		String instance = request.getParameter("instance");
		
		String dnsName = OpManagerDBUtil.getInstance().getDNSName(deviceName);
		
		WindowsScriptExecuter winMonitor = new WindowsScriptExecuter();
		commandHash = new Hashtable();
		String command = "listattributes.vbs";
		commandHash.put(command, new Vector());
		Vector classArg = new Vector();
		classArg.add(wmiClass);
		// A supplied instance is wrapped in single quotes; without one, the literal argument null
		// is passed.
		if(instance != null){
			classArg.add("'"+instance+"'");
		}
		else{
			classArg.add("null");
		}
		
		if(winMonitor.isResourceLocalHost(dnsName)){
			outputHash = winMonitor.executeCommands(dnsName,"","",commandHash, classArg);
		}else{
			outputHash = winMonitor.executeCommands(dnsName,userName,passWord,commandHash, classArg);
		}
		
		String errMsg = null;
		ProcessOutput outputObj = (ProcessOutput) outputHash.get(command);
		
		if(outputObj.getCollectedStatus()){
			Vector wmiAttributesVect = outputObj.getOutputData();
			// After two skipped lines, element 0 holds the attributes line and element 1, if
			// present, holds the instances line.
			List wmiAttributesList = wmiAttributesVect.subList(2, wmiAttributesVect.size());
			OpManagerLogger.printLog(1," Attributes "+wmiAttributesList.isEmpty()+" wmiClass "+wmiClass );
			try{
				if(!wmiAttributesList.isEmpty()){
					String attributesList = (String) wmiAttributesList.get(0);
					String instancesList = null; 
					String instancesArr [] = null;
					// Instances are turned off when there is no second line or when it contains
					// "NO INSTANCE".
					if(wmiAttributesList.size() > 1 ){
						instancesList = (String) wmiAttributesList.get(1);
						if(instancesList != null && instancesList.indexOf("NO INSTANCE") != -1){
							instanceFlag = false; 
						}
					}else{
						instanceFlag = false;
					}
					// Example: "Attributes:A\tB" splits into "" and "A\tB", and element 1 then
					// splits into A and B. A line without the header makes element 1 throw, which
					// is caught below.
					String [] attributesArr = attrPat.split(attributesList);
					attributesArr = tabPat.split(attributesArr[1]);
					if(instanceFlag) {
						instancesArr = insPat.split(instancesList);
						instancesArr = tabPat.split(instancesArr[1]);
						// Instances are reduced to case-insensitively unique values in sorted
						// order.
						instancesArr = removeDuplicatesAndSort(instancesArr);
					}
					else{
						instancesArr = new String[1];
						instancesArr[0] = NmsUtil.GetString("webclient.admin.wmimonitor.noinstances");
					}
					// Sorting the full entry strings orders attributes by their leading field; the
					// four arrays built next stay index-aligned with this order.
					Arrays.sort(attributesArr);
					List attributesAndValueList = separateAttributes(attributesArr);
					String attributesNameArr [] = (String[]) attributesAndValueList.get(0);
					String descriptionArr [] = (String[]) attributesAndValueList.get(1);
					String attributesDisplayNameArr [] = (String[]) attributesAndValueList.get(2);
					String collectedValues [] = (String[]) attributesAndValueList.get(3);
					response.setContentType("text/xml; charset=UTF-8");
					PrintWriter out = response.getWriter();
					out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
					out.println("<response>");
					// On this path errMsg is still null, so the error element carries the text
					// null.
					out.println("<error>"+errMsg+"</error>");
					for(int i=0;i<attributesNameArr.length;i++){
							// Names, display names and descriptions are URL-encoded, while the
							// collected value is XML-escaped with parseXMLChar instead.
							out.println("<attributeName>"+URLEncoder.encode(attributesNameArr[i])+"</attributeName>");
							out.println("<attributeDisplayName>"+URLEncoder.encode(attributesDisplayNameArr[i])+"</attributeDisplayName>");
							out.println("<description>"+URLEncoder.encode(descriptionArr[i])+"</description>");
							out.println("<data>"+OpManagerUtil.getInstance().parseXMLChar(collectedValues[i])+"</data>");
							if(checkedAttrList != null){
								boolean notAdded = true; 
								for(int k=0 ; k<checkedAttrList.length;k++){
									// Example: description "Bytes per sec" and display name
									// "BytesSec" count as chosen when any entry contains "Bytes
									// per sec::BytesSec".
									if(checkedAttrList[k].contains(descriptionArr[i]+"::"+attributesDisplayNameArr[i])){
										notAdded = false;
										out.println("<attrAdded>true</attrAdded>");
										break;
									}
								}
								if(notAdded){
									out.println("<attrAdded>false</attrAdded>");
								}
							}
							else{
								out.println("<attrAdded>false</attrAdded>");
							}
					}
					if(instanceFlag){
						// A selectedIns element follows every instance and always carries the same
						// value: the requested instance, or the first sorted instance when the
						// request gave none or gave "null".
						for(int i=0;i<instancesArr.length;i++){
							out.println("<instances>"+URLEncoder.encode(instancesArr[i])+"</instances>");
							if(instance != null && !instance.equals("null")){
								out.println("<selectedIns>"+URLEncoder.encode(instance)+"</selectedIns>");
							}else{
								out.println("<selectedIns>"+URLEncoder.encode(instancesArr[0])+"</selectedIns>");
							}
						}
					}
					else{
						// The localized "no instances" text is written without URL encoding.
						out.println("<instances>"+instancesArr[0]+"</instances>");
						}
					out.println("</response>");
					out.flush();
				}
			}catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		else{
			try{
			errMsg = NmsUtil.GetString("webclient.admin.wmimonitor.failattributes");
			response.setContentType("text/xml; charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			out.println("<error>"+errMsg+"</error>");
			out.println("</response>");
			out.flush();
			}catch (Exception ex) {
			}
		}
		return null;
	}
	/**
	 * Uses a TreeSet with case-insensitive order, so entries differing only in case collapse to
	 * the first one added. Example: b, A, a becomes A, b.
	 */
	private String [] removeDuplicatesAndSort(String[] instanceArr){
		Set set = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		for(int i=0;i<instanceArr.length;i++){
			set.add(instanceArr[i]);
		}
		int cursor = 0;
		String newInstanceArray [] = new String[set.size()];
		Iterator itr = set.iterator();
		while(itr.hasNext()){
			newInstanceArray[cursor++] = (String) itr.next();
		}
		return newInstanceArray;
	}

	/**
	 * Builds the class drop-down. A prompt bean whose label and value are the same text comes
	 * first, then one bean per tab-split line with field 0 as label and field 1 as value.
	 */
	private List separateClassNames(List wmiClassList){
		ArrayList classList = new ArrayList();
		classList.add(new LabelValueBean(NmsUtil.GetString("webclient.admin.wmimonitor.selectwmiclass"), NmsUtil.GetString("webclient.admin.wmimonitor.selectwmiclass")));
		String labelName;
		String labelValue;
		Iterator itr = wmiClassList.iterator();
		while(itr.hasNext()){
			try {	
			String tempClassArr[] = tabPat.split((String)itr.next());
			// Re-decodes the bytes of the platform default encoding as UTF-8; the text is
			// unchanged when the default is UTF-8.
			labelName = new String(tempClassArr[0].getBytes(),"UTF-8");
			labelValue = new String(tempClassArr[1].getBytes(),"UTF-8");
			classList.add(new LabelValueBean(labelName,labelValue));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return classList;
	}
	
	/**
	 * Returns four index-aligned arrays: raw entries, descriptions, display names and collected
	 * values. Each entry is split on "::"; fields 0 and 1 are not used here, and an entry with
	 * fewer than four fields throws to the caller's catch. The counter j always equals i.
	 */
	private ArrayList separateAttributes(String[] attributeArr){
		ArrayList formattedList = new ArrayList();
		int j=0;
		String nameArr[] = new String[attributeArr.length];
		String descriptionArr[] = new String[attributeArr.length];
		String displayNameArr[] = new String[attributeArr.length];
		String collectedValuesArr[] = new String[attributeArr.length];
		for(int i=0;i<attributeArr.length;i++){
			String tempAttrArr[] = colonPat.split(attributeArr[i]);
			// The whole raw entry is kept as the attribute name sent to the client.
			nameArr[j] = attributeArr[i];
			// Example: "x::y::No Description::Name" gives the localized "Not Present" as the
			// description and Name as the display name, and with no fifth field the value becomes
			// the localized no-data text.
			descriptionArr[j] = (tempAttrArr[2].equals("No Description")?NmsUtil.GetString("Not Present"):tempAttrArr[2]);				
			displayNameArr[j] = tempAttrArr[3];
			if(tempAttrArr.length > 4){
				collectedValuesArr[j] = tempAttrArr[4]; // IMPORTANT ---[4]th element of the array contains the data
			}else{
				collectedValuesArr[j] = NmsUtil.GetString("webclient.reports.view.nodata");
			}
			j++;
		}
		formattedList.add(nameArr);
		formattedList.add(descriptionArr);
		formattedList.add(displayNameArr);
		formattedList.add(collectedValuesArr);
		return formattedList;
	}
	
	/**
	 * Saves the chosen attributes as monitors. In snapshot mode one bulk call adds them for the
	 * named device, and the flow forwards to showList. Otherwise each attribute and instance pair
	 * goes through addWMIMonitor into the session's device-type form, and the flow returns to
	 * configure.
	 */
	public ActionForward saveData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		Long graphID = null;
		HttpSession httpSession = request.getSession();
		// The device-type form comes from the session and carries state shared with addWMIMonitor;
		// the non-snapshot branch reads it without a null check.
		DynaValidatorForm dtForm =(DynaValidatorForm)(httpSession.getAttribute("AddNewDeviceTypeForm"));
		DynaActionForm WMIGraphForm = (DynaActionForm) form;
		String deviceName = (String) WMIGraphForm.get("deviceName");
		String wmiClass = (String) WMIGraphForm.get("selectedWMIClass");
		String wmiClassDisplayName = (String) WMIGraphForm.get("selectedWMIClassDisplayName");
		String [] attrArr = (String[]) WMIGraphForm.get("attribute");
		String [] instanceArr = (String[]) WMIGraphForm.get("selectedInstance");
		// The class is registered through updateWMIClass and its id is kept as a string;
		// addWMIMonitor later parses it back to a long.
		String wmiClassID = CustomWMIDbUtil.getInstance().updateWMIClass(wmiClass).toString();
		String fromSnapshot = request.getParameter("fromSnapshot");
		String vendorName = request.getParameter("vendorName");
		String interval = (String) WMIGraphForm.get("interval");
		String deviceType = "";
		try{
			// The device type is found by name in snapshot mode and by MOID otherwise; if the
			// lookup fails it stays "".
			if(fromSnapshot.equals("true")){
				deviceType = DeviceDetailsUtil.getDeviceType(deviceName);
			}else{
				deviceType = CustomWMIDbUtil.getInstance().getMOTypeForMoid(Long.parseLong(deviceName));
			}
		}catch (Exception exc) {
			exc.printStackTrace();
		}
		// The interval is in minutes, since addWMIMonitor multiplies it by 60 when reusing a
		// graph.
		if (interval == null ){
			interval = "15";
		}
		
		if(fromSnapshot.equals("true")){
			
			Long maxgraphid = CustomWMIDbUtil.getInstance().addWMIMonitors(deviceName,wmiClassDisplayName, attrArr,instanceArr,vendorName,wmiClassID,interval,deviceType);
			if(maxgraphid != null && dtForm != null){
				// The returned highest graph id is stored on the device-type form when both are
				// present.
				dtForm.set("maxgraphid", maxgraphid.toString());
			}
			WMIGraphForm.initialize(mapping);
			return mapping.findForward("showList");
		}else{
			ArrayList existMonitorsList = (ArrayList)dtForm.get("selectedMonitorNames");
			// Example: two attributes and three instances make six addWMIMonitor calls; with no
			// instance selected, two calls each get a null instance.
			for(int i=0;i< attrArr.length ;i++){
				if(instanceArr.length == 0){
					WMIObject wmiObj = CustomWMIDbUtil.getInstance().getWMIObject(URLEncoder.encode(attrArr[i]), null,wmiClassDisplayName);
					// graphID is still null here, because nothing in this method assigns it.
					addWMIMonitor(wmiObj, wmiClassID,interval,existMonitorsList,request, dtForm,graphID,deviceType);
				}else{
					for(int j=0; j< instanceArr.length ;j++){
						WMIObject wmiObj = CustomWMIDbUtil.getInstance().getWMIObject(URLEncoder.encode(attrArr[i]), instanceArr[j],wmiClassDisplayName);
						addWMIMonitor(wmiObj, wmiClassID,interval,existMonitorsList,request, dtForm,graphID,deviceType);
					}
				}
			}
			// Resets the WMI form so the next configure page starts empty.
			WMIGraphForm.initialize(mapping);
			request.setAttribute("success", "successfully updated wmi monitors");
			return mapping.findForward("configure");
		}
}
	/**
	 * Handles three cases by graph name. With no graph of that name, a new custom monitor is
	 * added. When the graph exists with a WMI entry for this class, its properties are reused and
	 * appended to selectedMonitorList. When the graph exists for another class, the name is
	 * suffixed with the device type and a new monitor is made. Every case skips names already in
	 * existMonitorsList, which it updates in place, so duplicates are avoided across the calls of
	 * one save.
	 */
	private void addWMIMonitor(WMIObject wmiObj,String wmiClassID,String interval, ArrayList existMonitorsList, HttpServletRequest request, DynaValidatorForm dtForm,Long graphID, String deviceType){
		Properties graphProps = new Properties();
		try{
			Properties existGraphProps = GraphInfoDBUtil.getInstance().getSingleGraphInfo(wmiObj.getGraphName());
			OpManagerLogger.printLog(1,"GraphName :::"+wmiObj.getGraphName()+" props ::: "+existGraphProps);
			if (existGraphProps == null) {
				graphProps = CustomWMIDbUtil.getInstance().getNewGraphProps(wmiObj,wmiObj.getInstance(),wmiClassID,interval);
				OpManagerLogger.printLog(1,"GraphID :::"+graphProps.get(GraphConstants.GRAPHID)+"existMonitorsList "+ existMonitorsList+"Boolean::"+existMonitorsList.contains(wmiObj.getGraphName()));
				if(! existMonitorsList.contains(wmiObj.getGraphName())){
					// New graphs keep the interval as passed, in minutes, unlike the reused-graph
					// branch, which converts it to seconds.
					graphProps.setProperty(GraphConstants.TIMEINTERVAL, interval);
					WebClientGraphUtil.getInstance().addCustomMonitor(request, dtForm, graphProps, true, "add", graphID);
					existMonitorsList.add(wmiObj.getGraphName());
					dtForm.set("selectedMonitorNames", existMonitorsList);
				}
			}else{
				graphProps = existGraphProps;
				boolean wmiPDExists = GraphInfoDBUtil.getInstance().doesWMIPDExist(wmiObj.getGraphName(),Long.parseLong(wmiClassID));
				OpManagerLogger.printLog(1,"GraphID :::"+graphProps.get(GraphConstants.GRAPHID)+"Classid "+wmiClassID);
				if(wmiPDExists){
					// Example: interval "15" becomes TIMEINTERVAL "900".
					String intervalInSecs = String.valueOf(Integer.parseInt(interval.toString()) * 60);
					graphProps.setProperty(GraphConstants.TIMEINTERVAL, intervalInSecs);
					ArrayList sellist = (ArrayList)dtForm.get("selectedMonitorList");
					OpManagerLogger.printLog(1,"GraphID :::"+graphProps.get(GraphConstants.GRAPHID)+"existMonitorsList "+ existMonitorsList+"Boolean::"+existMonitorsList.contains(wmiObj.getGraphName()));
					if(! existMonitorsList.contains(wmiObj.getGraphName())){
						sellist.add(graphProps);
						existMonitorsList.add(wmiObj.getGraphName());
						dtForm.set("selectedMonitorNames", existMonitorsList);
					}
					dtForm.set("selectedMonitorList" , sellist);
					request.setAttribute("selectedMonitorList",sellist);
				}else{
					// Example: graph CPUTime for device type "Win" becomes CPUTime.Win, with its
					// display name ending in " - Win" and its description ending in " for Win".
					wmiObj.setGraphName(wmiObj.getGraphName()+"."+deviceType);
					wmiObj.setDescription(wmiObj.getDescription()+" for "+deviceType);
					wmiObj.setDisplayName(wmiObj.getDisplayName()+" - "+deviceType);
					graphProps = CustomWMIDbUtil.getInstance().getNewGraphProps(wmiObj,wmiObj.getInstance(),wmiClassID,interval);
					if(! existMonitorsList.contains(wmiObj.getGraphName())){
						graphProps.setProperty(GraphConstants.TIMEINTERVAL, interval);
						WebClientGraphUtil.getInstance().addCustomMonitor(request, dtForm, graphProps, true, "add", graphID);
						existMonitorsList.add(wmiObj.getGraphName());
						dtForm.set("selectedMonitorNames", existMonitorsList);
					}
				}
			}
		}catch (Exception ee) {
			ee.printStackTrace();
		}
	}

    /**
     * Finds the login for a snapshot device and tests it with a WMI check: a credential mapped to
     * the MOID under WMICredentialMap is tested as a global credential, and otherwise the
     * host-resource details are tested directly. The reply gives a warning and the mapped
     * credential name.
     */
    public ActionForward fetchSnapshotCredential(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
    	
        String deviceName = request.getParameter("deviceName");
        String deviceMoid =request.getParameter("moid");
        String selectedCredential = ProcessMonitorDBUtil.getInstance().getDevAssociatedCred("WMICredentialMap",new Long(deviceMoid));
        String warning = null;
        try{
			HRDetails hrd = null;
        	// With neither a mapped credential nor host-resource details, the warning asks for
        	// credentials and the WMI test is skipped.
        	if(selectedCredential == null){
        			hrd = HostResourceAPI.getInstance().getObject(deviceName, request.getParameter("type"));
        			if(hrd == null){
        				warning = NmsUtil.GetString("webclient.admin.wmimonitor.configurecred");
        			}
        	}
        	if(warning == null){
        		Properties prop = new Properties();
    			if(selectedCredential == null){
    				prop.setProperty("global", "false");
    				prop.setProperty("devicename",deviceName);
    				prop.setProperty("username",hrd.getUserName());
    				prop.setProperty("password",hrd.getPassWord());
    			}else{
    				prop.setProperty("global", "true");
    				prop.setProperty("nonSnmpCredentialName",selectedCredential);
    				prop.setProperty("devicename",deviceName);
    			}
		 		CredentialTest credTest = new CredentialTest();
		 		boolean wmiCheck = credTest.checkWMI(prop);
				if(!wmiCheck){
					warning = NmsUtil.GetString("webclient.login.loginfailed.message");
				}
        	}
            PrintWriter out = response.getWriter();
            response.setContentType("text/xml");
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
            out.println("<response>");
            // A null warning, meaning the check passed, is written as the text null, and so is a
            // missing credential name.
            out.println("<warning>"+warning+"</warning>");
            // The credential name is XML-escaped before it is embedded in the reply.
            selectedCredential = selectedCredential != null ? OpManagerUtil.getInstance().parseXMLChar(selectedCredential) : null; 
            out.println("<selectedCredential>"+selectedCredential+"</selectedCredential>");
            out.println("</response>");
            out.flush();
        }catch (Exception ee) {
			ee.printStackTrace();
		}
        return null;
    }
	
	/**
	 * Reports whether the device's DNS name is the local host. It then sends either the mapped WMI
	 * credential name or the host-resource user name and password, or a warning when neither
	 * exists.
	 */
	public ActionForward getWMICredentials(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		String warning = null;
		WindowsScriptExecuter winMonitor = new WindowsScriptExecuter();
		Long deviceMoid = new Long(request.getParameter("deviceId"));
		String wmiCredName = ProcessMonitorDBUtil.getInstance().getDevAssociatedCred("WMICredentialMap",deviceMoid);
		try{
			String[] moDetails = getMODetails(deviceMoid);
			String deviceName = moDetails[0];
			String dnsName = moDetails[1];
			
			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			out.println("<localhost>"+winMonitor.isResourceLocalHost(dnsName)+"</localhost>");
			if(wmiCredName == null){
				HRDetails hrd = HostResourceAPI.getInstance().getHRDetails(deviceName);
				if(hrd != null){
					out.println("<username>"+hrd.getUserName()+"</username>");
					out.println("<password>"+hrd.getPassWord()+"</password>");
                    // In this branch the mapped name is always null, so the selectedCredential
                    // element carries the text null.
                    wmiCredName = wmiCredName != null ? OpManagerUtil.getInstance().parseXMLChar(wmiCredName) : null;
					out.println("<selectedCredential>"+wmiCredName+"</selectedCredential>");
					out.println("<warning>"+warning+"</warning>");
				}else{
					warning = NmsUtil.GetString("webclient.admin.wmimonitor.configurecred");
					out.println("<warning>"+warning+"</warning>");
				}
			}else{
                    wmiCredName = wmiCredName != null ? OpManagerUtil.getInstance().parseXMLChar(wmiCredName) : null;
					out.println("<selectedCredential>"+wmiCredName+"</selectedCredential>");
					out.println("<warning>"+warning+"</warning>");
				}
			out.println("</response>");
			out.flush();
		}catch(Exception ee){
			ee.printStackTrace();
		}
		return null;
	}
    
    /**
     * Joins ManagedObject and Node on name to return the name and DNS name for one MOID. Both stay
     * null when no row matches or the query fails. The id is a Long, so only digits enter the SQL
     * text.
     */
    private String[] getMODetails(Long deviceMoid){
    	String [] moDetails = new String [2];
		String sql = "select ManagedObject.Name, Node.DNSNAME from ManagedObject, Node where ManagedObject.NAME = Node.NAME and ManagedObject.MOID = "+deviceMoid;
		ResultSet rs = null;
		Statement s = null;
		try {
			Connection conn = NmsUtil.relapi.getConnection();
			s = conn.createStatement();
			rs = s.executeQuery(sql);
			if(rs.next()){
				moDetails[0] = rs.getString(1);
				moDetails[1] = rs.getString(2);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The result set and statement are closed in finally whatever the outcome.
			if(rs != null){
				try {
					rs.close();
				}catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(s != null){
				try {
					s.close();
				}catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return moDetails;
    }
}
