/*
 * Serves XML responses for the run-book task editor: each public method is a Struts dispatch
 * target that gathers data from the server-side utilities (workflows, URL probes, device
 * processes, help-desk categories, NCM templates, Windows services, mail settings, filtered
 * devices) and writes it straight to the HTTP response. Most methods either build a DOM document
 * and save it through ConvertToAndFromXML, or print XML text line by line to the response writer.
 * Errors are logged to the RBA error logger and, where the method builds a document, reported
 * inside it as an error element rather than as an HTTP error. No state is shared between calls;
 * every method reads only request parameters and singleton utilities.
 */
package com.adventnet.me.opmanager.webclient.admin.rba;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.hostresource.HRDetails;
import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;
import com.adventnet.me.opmanager.server.process.ProcessMonitorUtil;
import com.adventnet.me.opmanager.server.rba.RunBookUtil;
import com.adventnet.me.opmanager.server.rba.task.ExecuteNCMTasks;
import com.adventnet.me.opmanager.webclient.admin.rss.servicedesk.RetreiveFeedHandler;
import com.adventnet.me.opmanager.webclient.admin.rss.servicedesk.RssConnector;
import com.adventnet.me.opmanager.server.service.NTServicesUtil;
import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.server.util.WindowsMgmtUtil;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.urlmonitor.UrlDataHandler;
import com.adventnet.me.opmanager.util.ConvertToAndFromXML;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.Do2XmlConverter;
import com.adventnet.security.authorization.Coding;
import com.me.opmanager.extranet.utils.server.NmsWrapperUtil;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * DispatchAction picks the method to run from a request parameter named in the Struts mapping, so
 * each public method here must keep the standard execute signature; every one returns null, which
 * tells Struts that the response body has already been written and no forward should follow.
 */
public class RBTasksHandlerAction extends DispatchAction
{
	/**
	 * Streams the workflow DataObject from RunBookUtil as XML with "WF" as the root element name;
	 * on failure the error is only logged, so the client may get an empty or truncated body.
	 */
	public ActionForward getWorkflowList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	{
		try
		{
			response.setContentType("text/xml;charset=UTF-8");
			Do2XmlConverter.transform(RunBookUtil.getInstance().getWorkflowsDO(),response.getOutputStream(),"WF",true);
		}
		catch(Exception e)
		{
			OpManagerLogger.RBA_ERR.logException(e, 1);
		}
		return null;
	}
	/**
	 * Probes a URL on behalf of the client and returns the fetched body plus status and error
	 * messages; the Message element is appended after the try block, so it is present whether or
	 * not the probe succeeded.
	 */
	public ActionForward getURLResponse(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		response.setContentType("text/xml;charset=UTF-8");
		Document doc = XmlUtil.createDocument(null);
		Element root = doc.createElement("Response");
		String msg = "";
		String errMessage = "";
		try
		{
			String url = request.getParameter("urlAddress");
			url = url.matches("(http|https)://.*") ? url : "http://"+url;
			Properties prop = new Properties();
			String method = request.getParameter("method");
			// Only the exact value "Post" selects POST, stored as "P"; null or any other value
			// falls back to "Get".
			method = (method != null && method.equals("Post")) ? "P":"Get";
			if(url.contains("?") && method.equals("P")){
				Pattern p = Pattern.compile("(.*)(\\?)(.*)");
				Matcher m = p.matcher(url);
				if(m.matches())
				{
					prop.setProperty("queryString", m.group(3));
					prop.setProperty("url", m.group(1));
				}
			}
			else{
				prop.setProperty("url", url);
				prop.setProperty("queryString", "");
			}
			String userName = request.getParameter("userName");
			String password = request.getParameter("password");
			String timeout = request.getParameter("timeout");
			String matchContent = request.getParameter("matchContent");
			prop.setProperty("method", method);
			// The cookie policy is passed as the ordinal of the ACCEPT constant, written as a
			// string because Properties only holds strings.
			prop.setProperty("acceptCookie", UrlDataHandler.COOKIE.valueOf("ACCEPT").ordinal()+"");
			if((userName!=null) && !(userName.equals("")))
			{
				prop.setProperty("userName", userName);
			}
			if((password!=null) && !(password.equals("")))
			{
				// The password is not stored as typed; it is re-encoded with
				// Coding.convertToNewBase before being handed to UrlDataHandler.
				prop.setProperty("password", Coding.convertToNewBase(password));
			}
			if((timeout != null) && !(timeout.equals("")))
			{
				prop.setProperty("timeout",timeout);
			}
			if(matchContent != null)
			{
				prop.setProperty("matchContent",matchContent);
			}
			Properties resProp = UrlDataHandler.getInstance().checkUrlData(prop);
			// Missing msg or errormsg entries leave the empty-string defaults, so both attributes
			// are always set on the Message element.
			msg = (resProp.getProperty("msg") != null) ? resProp.getProperty("msg") : msg;
			errMessage = (resProp.getProperty("errormsg") !=null) ? resProp.getProperty("errormsg") : errMessage;

			String resp = resProp.getProperty("response");
			resp = (resp != null) ? resp.trim() : "";
			Element urlResponse = doc.createElement("UrlResponse");
			urlResponse.setAttribute("value", resp);
			root.appendChild(urlResponse);
		}
		catch(Exception ex)
		{
			// Any failure replaces the error text with the generic unknown-error message and
			// clears msg; the UrlResponse element is then absent.
			OpManagerLogger.RBA_ERR.logException(ex, 1);
			errMessage = NmsUtil.GetString("webclient.general.unknownerror");
			msg = "";
		}
		Element message = doc.createElement("Message");
		message.setAttribute("errmsg", errMessage);
		message.setAttribute("msg", msg);
		root.appendChild(message);
		doc.appendChild(root);
		ConvertToAndFromXML.getInstance().saveDocument(doc, response.getOutputStream());
		return null;
	}
	/**
	 * Lists the processes running on the device whose moID is given, choosing WMI, CLI or SNMP by
	 * device type and available credentials, and returns them as Process elements or a single
	 * ErrMessage element.
	 */
	public ActionForward getProcesses(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		response.setContentType("text/xml;charset=UTF-8");
		Document doc = XmlUtil.createDocument(null);
		Element root = doc.createElement("Response");
		String errMsg = null;
		// Error code sent to the client: '0' by default, '1' when a Windows device has no
		// credentials and '2' when a non-Windows device has none.
		char errID = '0';
		Map processesList = null;
		try
		{
			String moID = request.getParameter("moID");
			// A device counts as external only when running as IT360 and RunBookUtil reports the
			// moID as external; its details then come from getExternalMODetails instead of the
			// stored host resource.
			boolean externalMO = IT360Util.isIT360 && RunBookUtil.getInstance().isExternalMO(moID);
			Properties crit = new Properties();
			crit.setProperty("moID", moID);
			// The device is looked up by its moID property and only the first matching name is
			// used.
			Vector deviceList = NmsWrapperUtil.getTopoAPI().getObjectNamesWithProps(crit);
			OpManagerObject devObj = null;
			if(!deviceList.isEmpty())
			{
				if(externalMO){
					// External objects are copied into a new OpManagerObject, taking only name and
					// properties, rather than cast like local devices.
					ManagedObject mo = NmsWrapperUtil.getTopoAPI().getByName(deviceList.get(0).toString());
					devObj = new OpManagerObject();
					devObj.setName(mo.getName());
					devObj.setProperties(mo.getProperties());
				}
				else{
					devObj = (OpManagerObject) NmsWrapperUtil.getTopoAPI().getByName(deviceList.get(0).toString());
				}
			}
			if(devObj != null){
				String deviceName = devObj.getName();
				if(externalMO){
					HRDetails hrDet = new HRDetails();
					JSONObject deviceInfo = RunBookUtil.getInstance().getExternalMODetails(moID, devObj.getName());
					if(deviceInfo != null)
					{
						// username and password are optional in the details JSON, but the other
						// keys are read with getString/getInt, so a missing one throws and ends in
						// the generic error reply.
						if(deviceInfo.has("username")){
							hrDet.setUserName(deviceInfo.getString("username"));
						}
						if(deviceInfo.has("password")){
							hrDet.setPassWord(deviceInfo.getString("password"));
						}
						hrDet.setAgentName(deviceInfo.getString("agentname"));
						hrDet.setType(deviceInfo.getString("type"));
						String ipddress = deviceInfo.getString("ipaddress");
						String ipv6 = deviceInfo.getString("isipv6");
						if(ipddress != null){
							devObj.setIpAddress(ipddress);
							devObj.setIsIpv6(Boolean.parseBoolean(ipv6));
						}
						devObj.setState(deviceInfo.getInt("state"));
						devObj.setType(deviceInfo.getString("type"));
						devObj.setDnsName(deviceInfo.getString("dnsname"));
						devObj.setUserProperty("vendorname", deviceInfo.getString("vendorname"));
					}
					// A type beginning with "Win" selects WMI, which also needs server-side
					// Windows management support; every other type uses CLI with the external
					// credentials.
					if(devObj.getType().startsWith("Win"))
					{
						if(WindowsMgmtUtil.doesOpMSupportWinMgmt())
						{
							processesList = ProcessMonitorUtil.getInstance().showProcessUsingWMI(hrDet, devObj, deviceName, request, hrDet.getType());
						}
						else
						{
							errMsg = NmsUtil.GetString("webclient.process.linuxwmierror");
						}
					}
					else
					{
						processesList = ProcessMonitorUtil.getInstance().showProcessUsingCLI(deviceName, request, hrDet, devObj);
					}
				}
				else{
					String userName = request.getParameter("userName");
					HRDetails hrDet = null;
					boolean isLocalHost = false;
					// The assignments inside this condition run through short-circuit evaluation:
					// the stored HRDetails are fetched only when no userName was posted, and the
					// local-host check runs only when none are stored. The no-login error is
					// raised only when all three are missing: posted user, stored credentials and
					// local host.
					if (userName == null && (hrDet = HostResourceAPI.getInstance().getObject(deviceName, devObj.getType()))== null && !(isLocalHost = OpmCommonUtil.isResourceLocalHost(deviceName)))
					{
						errMsg = NmsUtil.GetString("webclient.devices.snapshot.addprocessmonitor.nologinmsg");
						errID = devObj.getType().startsWith("Win") ? '1':'2';
					}
					else if (devObj.getType().startsWith("Win"))
					{
						if (WindowsMgmtUtil.doesOpMSupportWinMgmt())
						{
							// When no credentials are stored (the local-host case or a posted
							// userName), an HRDetails is built from the device name and type,
							// adding the posted user and password if given.
							if (hrDet == null){
								hrDet = new HRDetails();
								hrDet.setAgentName(deviceName);
								hrDet.setType(devObj.getType());
								if(userName != null){
									hrDet.setUserName(userName);
									hrDet.setPassWord(request.getParameter("password"));
								}
							}
							processesList = ProcessMonitorUtil.getInstance().showProcessUsingWMI(hrDet, devObj, deviceName, request,hrDet.getType());
						}
						else
						{
							errMsg = NmsUtil.GetString("webclient.process.linuxwmierror");
						}
					}
					else
					{
						// For a non-Windows local host the error is recorded but processing
						// continues; the message only reaches the client if the CLI and SNMP
						// attempts below both leave processesList null.
						if (isLocalHost)
						{
							errMsg = NmsUtil.GetString("webclient.devices.snapshot.addprocessmonitor.nologinmsg");
							errID = '2';
						}
						if(userName != null)
						{
							// Posted credentials and prompts drive a direct CLI login, using the
							// device's DNS name as the agent and the posted port.
							Properties hostProp = new Properties();
							hostProp.setProperty("userName", userName);
							hostProp.setProperty("passWord", request.getParameter("password"));
							hostProp.setProperty("agentName", devObj.getDnsName());
							hostProp.setProperty("type", devObj.getType());
							hostProp.setProperty("prompt",request.getParameter("commandPrompt"));
							hostProp.setProperty("loginPrompt",request.getParameter("loginPrompt"));
							hostProp.setProperty("passwordPrompt",request.getParameter("passwordPrompt"));
							hostProp.setProperty("protocol","CLI");
							hostProp.setProperty("port", request.getParameter("portNumber"));
							processesList = ProcessMonitorUtil.getInstance().listProcessUsingCLI(hostProp, request, deviceName);
						}
						else
						{
							hrDet = HostResourceAPI.getInstance().getObject(deviceName, devObj.getType());
							processesList = ProcessMonitorUtil.getInstance().showProcessUsingCLI(deviceName, request, hrDet, devObj);
						}
					}
				}
				// SNMP is the fallback for SNMP-enabled devices whenever the WMI or CLI path
				// returned nothing.
				if(processesList == null && devObj.getIsSNMP()){
					processesList = ProcessMonitorUtil.getInstance().showProcessUsingSNMP(deviceName, request);
				}
				if(processesList != null)
				{
					// Each map key becomes the process id, and its Properties value supplies name,
					// path and the command-line arguments.
					Iterator ite = processesList.keySet().iterator();
					while(ite.hasNext())
					{
						Object id= ite.next();
						Properties prop = (Properties)processesList.get(id);
						Element process = doc.createElement("Process");
						process.setAttribute("id", id.toString());
						process.setAttribute("name", prop.getProperty("name"));
						process.setAttribute("path", prop.getProperty("path"));
						process.setAttribute("args",prop.getProperty("cmdLineArgs"));
						root.appendChild(process);
					}
				}
				else
				{
					// An ErrorMsg attribute placed on the request, if any, overrides the message
					// chosen above.
					errMsg = (request.getAttribute("ErrorMsg") != null) ? (String)request.getAttribute("ErrorMsg") : errMsg;
				}
			}
			else
			{
				errMsg = MessageFormat.format(NmsUtil.GetString("webclient.general.monotfound"), moID);
			}
		}
		catch (Exception ex)
		{
			OpManagerLogger.RBA_ERR.logException(ex,1);
		}
		// Runs after an exception as well; a null or "No error" message is replaced by the generic
		// unknown-error text so the client always gets a reason.
		if ( processesList == null )
		{
			errMsg = ( errMsg != null && !errMsg.equals("No error") ) ? errMsg : NmsUtil.GetString("webclient.general.unknownerror");
			Element errMessage = doc.createElement("ErrMessage");
			errMessage.setAttribute("id", String.valueOf(errID));
			errMessage.setAttribute("value", errMsg);
			root.appendChild(errMessage);
		}
		doc.appendChild(root);
		ConvertToAndFromXML.getInstance().saveDocument(doc, response.getOutputStream());	
		return null;
	}
	/**
	 * Writes the help-desk categories, subcategories, item lists, technician groups, technicians
	 * and priorities as hand-built XML, or an ErrMessage when the ServiceDeskPlus add-on is
	 * missing or the feed cannot be fetched.
	 */
	public ActionForward getSDPDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = response.getWriter();

		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		out.println("<Response>");
		String errMessage = null;
		try
		{
			if(!OpManagerUtil.getInstance().checkForAddOn("ServiceDeskPlus")){
				// errMessage holds a resource key here, not display text; it is resolved when the
				// ErrMessage element is written.
				errMessage = "webclient.admin.servicedesk.message";
			}
			else{
				RetreiveFeedHandler rfh = new RetreiveFeedHandler();
				RssConnector rssConnector = RssConnector.getInstance();
				try{
					// fetchRss fills the handler's fields; any failure is mapped to the no-server
					// key and the data section is skipped.
					rssConnector.fetchRss(rfh);
				}catch(Exception ex){
					OpManagerLogger.RBA_ERR.logException(ex, 1);
					errMessage = "webclient.admin.rss.noserver";
					
				}
				if(errMessage == null){
					String category = rfh.category;
					String priority = rfh.priority;
					String technician = rfh.technician;
					// category is a comma-separated list, and each entry is used to look up its
					// subcategories and their items.
					String categories[] = category.split(",");
					for (String cat : categories) {
						out.println("<Category name='"+ RunBookAdmin.escapeXml(cat) + "' >");
						List<String> subCategories = rfh.getSubCategories(cat);
						for (String subcat : subCategories) {
							out.println("<SubCategory name='"+ RunBookAdmin.escapeXml(subcat) + "' >");
							ArrayList<String> itemList = rfh.getItems(cat,
									subcat);
							// Items are joined with commas and the trailing comma removed, e.g.
							// items "a" and "b" give "a,b," and then "a,b"; an empty list stays
							// "".
							String items = "";
							for (String item : itemList) {
								items += (item + ',');
							}
							items = items.endsWith(",") ? items.substring(0,
									items.lastIndexOf(',')) : items;
							out.println("<Items name='" + RunBookAdmin.escapeXml(items)
									+ "' /></SubCategory>");
						}
						out.println("</Category>");
					}
					// grpList holds untyped entries, cast to String to look up each group's
					// technicians, which are joined the same way.
					for (Object grp : rfh.grpList) {
						out.println("<Group name='" + RunBookAdmin.escapeXml((String) grp) + "' >");
						List<String> techList = rfh.getTechnicians((String) grp);
						String techs = "";
						for (String temp : techList) {
							techs += (temp + ',');
						}
						techs = techs.endsWith(",") ? techs.substring(0,
								techs.lastIndexOf(',')) : techs;
						out.println("<Technicians name='" + RunBookAdmin.escapeXml(techs)
								+ "' /></Group>");
					}
					out.println("<Technicians value='" + RunBookAdmin.escapeXml(technician) + "' />");
					out.println("<Priorities value='" + RunBookAdmin.escapeXml(priority) + "' />");
				}
			}
		}
		catch(Exception ex)
		{
			OpManagerLogger.RBA_ERR.logException(ex, 1);
			errMessage = NmsUtil.GetString("webclient.general.unknownerror");
		}
		// Keys set above are turned into display text through NmsUtil.GetString; the Response
		// element is closed in every case.
		if(errMessage != null){
			out.println("<ErrMessage value='"+NmsUtil.GetString(errMessage)+"' />");
		}
		out.println("</Response>");
		out.flush();
		return null;
	}
	/**
	 * Asks the NCM plugin API for template names and their variables and returns them as XML under
	 * Response/NCMTemplates, or a Response/Error text when the call fails.
	 */
	public ActionForward getNCMTemplateNames(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try{
			response.setContentType("text/xml;charset=UTF-8");
			PrintWriter out = response.getWriter();
			ExecuteNCMTasks ncmTask = new ExecuteNCMTasks();
			JSONObject reqJSON = new JSONObject();
			Map map = new HashMap(); 
			Map hash = new HashMap();
			Map respMap = new HashMap();
			respMap.put("Response", hash);
			try 
			{
				reqJSON.put("ACTION", "GET_TEMPLATE_NAMES");
                String apiKey = "";
                try {
        			// The API key is read from the AddOnProps row whose PROPERTY is
        			// NCM_PLUGIN_API_KEY; if the query fails or no row exists, an empty key is
        			// sent.
        			SelectQuery queryImpl = new SelectQueryImpl(new Table("AddOnProps"));		
        			queryImpl.addSelectColumn(new Column("AddOnProps","*"));
        			Criteria cri = new Criteria(
        			       new Column("AddOnProps","PROPERTY"),
        			       "NCM_PLUGIN_API_KEY",
        			       QueryConstants.EQUAL
        			       );
        			queryImpl.setCriteria(cri);
        			DataObject dObj = DataAccess.get(queryImpl);
        			if(dObj.containsTable("AddOnProps")) {
        				Row r = dObj.getFirstRow("AddOnProps");
        				apiKey = (String) r.get("VALUE");
        			}
        		}catch(Exception e) {
        			e.printStackTrace();
        		}
				reqJSON.put("API_KEY", apiKey);
				String params = reqJSON.toString();
				String resp = ncmTask.apiCall(params);
				JSONObject resJSON = new JSONObject(resp);
				// Each key of the "response" object is a template name and its value describes the
				// template's variables.
				resJSON = resJSON.getJSONObject("response");
				Iterator keys = resJSON.keys();
				String key = "";
				String tempVariables = "";
				String tempVariablesValue = "";
				while(keys.hasNext()) {
					key = (String) keys.next();
					tempVariables = resJSON.getString(key);
					// Templates whose value starts with the no-variables text map to "NONE";
					// otherwise the first and last characters are cut off, e.g. "[a, b]" becomes
					// "a, b".
					if(tempVariables.startsWith("No variables for this")) {
						map.put(key,"NONE");
					}else {
						int len = tempVariables.length();
						tempVariablesValue = tempVariables.substring(1,len-1);
						map.put(key, tempVariablesValue);
					}
				}
				hash.put("NCMTemplates",map);
			} catch (Exception exp) {
				exp.printStackTrace();
				// A connection-refused message gets a hint that the plugin may be down; every
				// other failure gets a generic API failure text.
				if(exp.getMessage() != null && exp.getMessage().startsWith("Connection refused")) {
					hash.put("Error","Check if the NCM plugin if Up and try again.");
				} else {
					hash.put("Error","API Call failed.");
				}
			}	
			
			OpManagerLogger.RBA_OUT.log("TemplateList Hash : "+ respMap, 4);
			
			out.println(ConvertToAndFromXML.getInstance().convertToXMLDocument(respMap).getDocumentElement().toString());
			out.flush();
		}catch(Exception ex)
		{
			OpManagerLogger.RBA_ERR.logException(ex,1);
		}
		return null;
	}
	/**
	 * Returns Windows services as a display-name to service-name map under Response/Services,
	 * either discovered live from the given device or, without deviceName, taken from all services
	 * known to RunBookUtil.
	 */
	public ActionForward getNTServices(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{ 
		try{
			response.setContentType("text/xml;charset=UTF-8");
			PrintWriter out = response.getWriter();
			String deviceName = request.getParameter("deviceName");

			Map map = null; 
			Map hash = new HashMap();
			Map respMap = new HashMap();
			respMap.put("Response", hash);
			if(deviceName != null) {
				String userName = request.getParameter("userName");
				String password = request.getParameter("password");
				OpManagerLogger.RBA_OUT.log("UserName : "+ userName +" : "+deviceName, 4);
				Map<String,Properties> temp=new TreeMap<String, Properties>();
				// Discovery fills temp keyed by display name and returns null on success or an
				// error message, which is then sent as Response/ErrMessage instead of a service
				// list.
				String errMessage = NTServicesUtil.getInstance().discoverServicesFromDevice(deviceName, userName, password,(TreeMap)temp);
				if(errMessage==null) {
					// A TreeMap keeps services sorted by display name; entries with a null display
					// or service name are skipped.
					map = new TreeMap();
					for (Map.Entry<String,Properties> entry : temp.entrySet()) 
					{
						String displayName = entry.getKey();
						String servName = entry.getValue().getProperty("serviceName");
						if(displayName!=null && servName!=null)
							map.put(displayName,servName);
					}
					// The alarm service-name placeholder is added mapped to itself so it can be
					// picked like any service.
					map.put("${Alarm.ServiceName}","${Alarm.ServiceName}");
					hash.put("Services",map);
				}
				else
					hash.put("ErrMessage",errMessage);
			}
			else {
				map = RunBookUtil.getInstance().getAllServices();
				map.put("${Alarm.ServiceName}","${Alarm.ServiceName}");
				hash.put("Services",map);
			}
			OpManagerLogger.RBA_OUT.log("servicesHash : "+ respMap, 4);
			out.println(ConvertToAndFromXML.getInstance().convertToXMLDocument(respMap).getDocumentElement().toString());
			out.flush();
		}catch(Exception ex)
		{
			OpManagerLogger.RBA_ERR.logException(ex,1);
			return null;
		}
		return null;
	}
	/**
	 * Returns the primary mail server's sender and recipient addresses; without a configured
	 * server the sender falls back to a fixed default and the recipient is empty.
	 */
	public ActionForward getMailServerSettings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = response.getWriter();

		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		out.println("<Response>");
		
		out.println("<MailServerSettings>");
		MailServerHandler.getInstance();
		Properties mailServer = MailServerHandler.getPrimaryMailServer();
		String fromEmailID = "notification@mailer.example";
		String toEmailID = "";
		if(mailServer != null)
		{
			fromEmailID = mailServer.getProperty("fromemailid");
			toEmailID = mailServer.getProperty("emailid");
		}
		out.println("<FromEmailID value='"+ RunBookAdmin.escapeXml(fromEmailID) +"' />");
		out.println("<ToEmailID value='"+ RunBookAdmin.escapeXml(toEmailID) +"' />");
		out.println("</MailServerSettings>");
		out.println("</Response>");
		out.flush();
		
		return null;
	}
	/**
	 * Returns devices matching a filter under a Devices element; filter IDs "11" and "12" are
	 * replaced by the category names VirtualMachine and ESXServer, and any other value is passed
	 * to getFilteredDevices as given.
	 */
	public ActionForward getFilteredDevices(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		String filterID = request.getParameter("filterID");
		if(filterID.equals("11")){
			filterID = "VirtualMachine";
		}
		else if(filterID.equals("12")){
			filterID = "ESXServer";
		}
		Map map = RunBookUtil.getInstance().getFilteredDevices(filterID);
		ConvertToAndFromXML converter = ConvertToAndFromXML.getInstance();
		Properties prop = new Properties();
		prop.put("Devices", map);
		converter.saveDocument(converter.convertToXMLDocument(prop), response.getOutputStream());
		return null;
	}
}
