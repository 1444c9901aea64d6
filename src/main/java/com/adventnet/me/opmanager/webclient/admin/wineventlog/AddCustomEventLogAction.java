/*
 * Serves the page for adding a custom Windows event log to monitor. Most methods answer page
 * requests by writing XML or text straight to the response and then returning
 * mapping.findForward(""). showAddPage loads the Windows devices into the EventLogRuleBean form.
 * getCredentials and checkAuthentication supply and test device credentials, and queryDevice runs
 * a script on the device to list its event logs. checkLogFileName validates a chosen name, and
 * addRule stores the log with a default rule before redirecting to the rules page. Log names are
 * checked and stored in lowercase.
 */
package com.adventnet.me.opmanager.webclient.admin.wineventlog;

import com.adventnet.me.opmanager.server.hostresource.HRDetails;
import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;
import com.adventnet.me.opmanager.server.hostresource.ProcessOutput;
import com.adventnet.me.opmanager.server.util.CredentialTest;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogDBUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogRule;
import com.adventnet.nms.extranet.utils.server.WindowsScriptExecuter;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class AddCustomEventLogAction extends DispatchAction{


	/**
	 * Copies the list and displayList vectors for WINDOWS devices into the form. It also builds
	 * the no-logs message, whose argument is a link calling showCustomEventLogField in the page.
	 */
	public ActionForward showAddPage(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{
		EventLogRuleBean eForm		= (EventLogRuleBean)form;
		Properties dispProp 		= DeviceDetailsUtil.getDeviceListsByType("WINDOWS");
		Vector deviceList			= (Vector)dispProp.get("list");
		Vector deviceDisplayList	= (Vector)dispProp.get("displayList");
		eForm.setDevicesList(deviceList);
		eForm.setDeviceDisplayList(deviceDisplayList);
		Object[] strArg = new Object[1];
		// The link HTML becomes argument 0 of the localized message pattern through MessageFormat.
		String urlStr = "<a href=\"#\" onclick=\"javascript:showCustomEventLogField()\">"+NmsUtil.GetString("webclient.topo.addnode.here")+"</a>";
		strArg[0] = urlStr;
		request.setAttribute("NoLogMsg", MessageFormat.format(NmsUtil.GetString("webclient.admin.customeventlog.nologsavailable"), strArg ));
		return mapping.findForward("showAddPage");
	}
	/**
	 * Writes an empty body when the name is usable. Otherwise it writes the localized empty-name
	 * message or the already-exists message.
	 */
	public ActionForward checkLogFileName(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{
		String logFileName = request.getParameter("logFileName");
		response.setContentType("text/xml;charset=UTF-8");
		java.io.PrintWriter out = response.getWriter();
		String toReturn = "";
		if(logFileName.equals("")){
			toReturn = NmsUtil.GetString("webclient.admin.eventlog.customeventlog.emptymsg");
		}else{
			// The existence check uses the lowercase form, matching how addRule stores names, so
			// "Security" and "security" count as the same log.
			if(EventLogDBUtil.getInstance().isLogFileExists(logFileName.toLowerCase())){
				toReturn = NmsUtil.GetString("webclient.admin.eventlog.customeventlog.existingmsg");
			}else{
				toReturn = "";
			}
		}
		out.write(toReturn);
		return mapping.findForward("");
	}
	/**
	 * Registers the lowercased log name and gets its new ID, then adds one rule for it. The rule
	 * is named from the anyfailure template, has empty event ID, source, category, user and
	 * message filters, event type 18 and status 1. The method then redirects to EventLogRules.do
	 * with the ID and name.
	 */
	public ActionForward addRule(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{
		String logFileName = request.getParameter("logFileName");
		logFileName = logFileName.toLowerCase();
		int id = EventLogDBUtil.getInstance().addLogFile(logFileName);
		EventLogRule rule = new EventLogRule();
		Object[] params = new Object[1];
		params[0] = logFileName;
		String ruleName 			= MessageFormat.format(NmsUtil.GetString("webclient.admin.customeventlog.anyfailure"), params);
		rule.setName(ruleName.trim());
		rule.setLogFile(id);
		rule.setEventID("");
		rule.setSource("");
		rule.setCategory("");
		rule.setUser("");
		rule.setMessage("");
		rule.setEventType(18);
		rule.setStatus(1);

		EventLogDBUtil.getInstance().addRule(rule);
		// Encoding keeps spaces and symbols in the name from breaking the query string; for
		// example "my log" becomes "my+log".
		String encodedString = URLEncoder.encode(logFileName, "UTF-8");
		response.sendRedirect("/admin/EventLogRules.do?AddCustomLogFileAction=true&logFileId="+id+"&logFileName="+encodedString);
		// The response is already redirected at this point, so the returned forward only ends the
		// Struts dispatch.
		return mapping.findForward("");
	}

	/**
	 * Reads the device, credentials and poll interval in minutes from the form, then writes the
	 * device's distinct log names as XML. pollInterval must be an integer string, or
	 * Integer.parseInt throws NumberFormatException.
	 */
	public ActionForward queryDevice(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{
		EventLogRuleBean formBean = (EventLogRuleBean)form;
		System.out.println("props : " + formBean.get("deviceName"));
		
		String devName 		= (String)formBean.get("deviceName");
		String userName 	= (String)formBean.get("userName");
		String pwd 			= (String)formBean.get("password");
		String pollInterval = (String)formBean.get("pollInterval");
		
		HashSet logsVector = queryDeviceAndGetEventLogs(devName,userName,pwd,Integer.parseInt(pollInterval));
		request.setAttribute("eventLogsVector",logsVector);
		formXmlAndSend(logsVector,response);
		return mapping.findForward("");
	}
	/**
	 * Writes the stored host resource credentials for agentName as XML. A null HRDetails is
	 * handled by formAuthenticationXML.
	 */
	public ActionForward getCredentials(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{
		String agentName 		= request.getParameter("agentName");
		HRDetails hrd 			= HostResourceAPI.getInstance().getHRDetails(agentName);
		String userName 		= "";
		String pwd			 	= "";
		formAuthenticationXML(hrd,response,agentName);
		return mapping.findForward("");
	}
	public ActionForward checkAuthentication(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{
			// Tests the WMI credentials of the device and reports the result as XML
			EventLogRuleBean formBean 			= (EventLogRuleBean)form;
			CredentialTest credTest		= new CredentialTest();
			Properties prop 				= new Properties();
			prop.setProperty("global","false");
			String deviceName			= (String)formBean.get("deviceName");
			String username 			= (String)formBean.get("userName");
			String password				= (String)formBean.get("password");
						
			prop.setProperty("devicename",deviceName);
			prop.setProperty("username",username);
			prop.setProperty("password",password);
			// The result is written as a bare true or false inside PASSED. Unlike the other XML
			// replies, this one has no XML declaration.
			boolean wmiCheck			= credTest.checkWMI(prop);
			response.setContentType("text/xml");
			PrintWriter out	= response.getWriter();
			out.write("<AuthenticationCheck>");
			out.write("<PASSED>"+wmiCheck+"</PASSED>");
			out.write("</AuthenticationCheck>");
			out.flush();
			return mapping.findForward("");
		}
	
	/**
	 * A device that resolves to this server gets blank username and password with LOCALHOST true,
	 * matching queryDeviceAndGetEventLogs, which clears the credentials for a local device. Any
	 * other device gets its stored credentials with LOCALHOST false, or a "No Credentials
	 * Associated" placeholder when hrd is null. Exceptions are only logged, so the client can
	 * receive a partial document.
	 */
	private void formAuthenticationXML(HRDetails hrd,HttpServletResponse response,String agentName){
		response.setContentType("text/xml");
		try{
			boolean isResourceLocalHost	= false;
			String dnsName				= OpManagerDBUtil.getInstance().getDNSName(agentName);
			PrintWriter out				= response.getWriter();
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.write("<AuthenticationDetails>");
			
			WindowsScriptExecuter scriptExec = new WindowsScriptExecuter();
			isResourceLocalHost = scriptExec.isResourceLocalHost(dnsName);
			if(isResourceLocalHost){
				out.write("<USERNAME> "+" "+"</USERNAME>");
				out.write("<PWD> "+" "+"</PWD>");
				out.write("<LOCALHOST>true</LOCALHOST>");				
			}else{
				if(hrd!=null){
					// Values pass through escapeXml so markup characters in stored credentials
					// cannot break the XML.
					out.write("<USERNAME>"+escapeXml(hrd.getUserName())+"</USERNAME>");
					out.write("<PWD>"+escapeXml(hrd.getPassWord())+"</PWD>");
					out.write("<LOCALHOST>false</LOCALHOST>");
				}else{
					out.write("<USERNAME>"+"No Credentials Associated"+"</USERNAME>");
					out.write("<PWD> "+" "+"</PWD>");
					out.write("<LOCALHOST>false</LOCALHOST>");
				}
			}
			out.write("</AuthenticationDetails>");
			out.flush();
		}catch(Exception e){
			System.err.println("Error occured while writing the data to the xml and transferring.....");
			e.printStackTrace();
		}
	}
	/**
	 * Runs event.vbs on the device through WindowsScriptExecuter and returns the distinct log
	 * names from its output. The arguments are the poll interval converted to seconds and "true";
	 * for example, pollInterval 5 passes 300. An ErrorMsg entry, a failed collection or null
	 * output data all give an empty set.
	 */
	private HashSet queryDeviceAndGetEventLogs(String deviceName,String uName,String pwd,int pollInterval){
		WindowsScriptExecuter scriptExec		= new WindowsScriptExecuter();
		String scriptName						= "event.vbs";		
		Hashtable commandHash 					= new Hashtable();
		Vector args 							= new Vector();
		String dnsName 							= OpManagerDBUtil.getInstance().getDNSName(deviceName);
		// For the local host the credentials are blanked, so the script runs without explicit
		// credentials.
		if(scriptExec.isResourceLocalHost(dnsName)){
			uName 								= "";
			pwd 								= "";
		}
		// The command table maps the script name to an empty vector; the script's arguments travel
		// in the separate args vector.
		commandHash.put(scriptName,new Vector()); 
		args.addElement(Integer.valueOf(pollInterval*60));
		args.addElement("true");
		Hashtable outputHash 					= scriptExec.executeCommands(dnsName,uName,pwd,commandHash,args);
		Vector logsVector 						= null;
		HashSet hSet							= new HashSet();
		
		String errMsg=(String)outputHash.get("ErrorMsg");
		if(errMsg!=null){
			System.err.println("Error while trying to fetch CustomEventLogs : "+errMsg);
		}
		else{
			ProcessOutput outputObj = (ProcessOutput)outputHash.get(scriptName);
			if(outputObj.getCollectedStatus()){
				logsVector = (Vector)outputObj.getOutputData();
				// The first three lines of the script output are not log names
				if(logsVector!=null && logsVector.size()>2){
					for(int i=0;i<3;i++){
						logsVector.removeElementAt(0);
					}
				}
			}
			if(logsVector!=null){
				// The HashSet drops duplicate names and does not keep the script's output order.
				hSet.addAll(logsVector);
			}
		}
		return hSet;
	}
	/**
	 * Writes each log name followed by an Existing flag. The flag is checked on the lowercased
	 * name, so the page can mark logs that were already added. Exceptions are only logged to
	 * stderr.
	 */
	private void formXmlAndSend(HashSet logsVector,HttpServletResponse response){
		response.setContentType("text/xml");
		try{
			PrintWriter out				= response.getWriter();
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.write("<message>");
			Iterator iter = logsVector.iterator();
			while(iter.hasNext()){
				String val=(String)iter.next();
				out.write("<LogFileName>"+escapeXml(val)+"</LogFileName>");
				if(EventLogDBUtil.getInstance().isLogFileExists(val.toLowerCase())){
					out.write("<Existing>"+"true"+"</Existing>");
				}else{
					out.write("<Existing>"+"false"+"</Existing>");
				}
			}
				
			out.write("</message>");
			out.flush();
		}catch(Exception e){
			System.err.println("Error occured while writing the data to the xml and transferring.....");
		}
	}
	/**
	 * String.valueOf turns null into the text "null", so a missing value is written rather than
	 * throwing. The & is replaced first so the entities added by the later replaces are not
	 * escaped again; for example a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escapeXml(String value){
		String text = String.valueOf(value);
		return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&apos;");
	}
}
