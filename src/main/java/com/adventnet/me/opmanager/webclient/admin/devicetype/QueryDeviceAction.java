/*
 * Fetches a device's sysObjectID over SNMP for the device-type admin pages. The result goes back
 * either as an XML fragment or as a request attribute for a forwarded view. A
 * showParams=snmpparams request only forwards to the parameter form. Otherwise one SnmpTarget is
 * configured from request parameters: a v3 branch sets up user-based security tables, and a
 * community branch retries with a second version on failure. The fetched OID is rebased onto the
 * enterprises prefix. When a sysoid parameter is present it is checked by
 * DevicePackageHandler.checkOID and written as XML; otherwise the request forwards to
 * viewdevicequery.
 */
package com.adventnet.me.opmanager.webclient.admin.devicetype;

import com.adventnet.me.opmanager.server.devicetype.DevicePackageHandler;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;

import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QueryDeviceAction extends Action{

	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
        throws Exception {
		String deviceName=request.getParameter("devicename");
		String community=request.getParameter("community");
		String portTF = request.getParameter("port");
		
		String showParams = request.getParameter("showParams");
		// This check runs before any target is built, so the form page is shown without contacting
		// the device or parsing the port.
		if(showParams != null && showParams.equals("snmpparams") )
		{
			return mapping.findForward("showsnmpparams");
		}
		
		SnmpTarget st=new SnmpTarget();
		st.setTargetHost(deviceName);
		st.loadMibs("./mibs/RFC1213-MIB");
		// portTF must be present and numeric; a null or non-numeric value throws
		// NumberFormatException out of execute before any SNMP request is made.
		st.setTargetPort(Integer.parseInt(portTF));
		
		String snmpVersion = request.getParameter("snmpversion");
		if(snmpVersion != null && snmpVersion.equals("snmpv3"))
		{
			System.out.println(" SnmpV3 discovery Process is started...");
			String userName = request.getParameter("username");
			String  contextName= request.getParameter("contextname");
			String authProtocol= request.getParameter("authprotocol");
			String privProtocol= request.getParameter("privprotocol");
			String authPassword= request.getParameter("authpassword");
			String privPassword= request.getParameter("privpassword");
			st.setSnmpVersion(3);
			st.setPrincipal(userName);
			if(contextName != null)
				st.setContextName(contextName);
			// Auth settings are applied only when a protocol other than none is chosen, and
			// privacy settings are considered only inside this branch, so a priv protocol without
			// an auth protocol is ignored. An auth value other than MD5 or SHA still sets the
			// password but leaves the protocol unset.
			if(authProtocol != null && !authProtocol.equalsIgnoreCase("none"))
			{
				st.setAuthPassword(authPassword);
				if(authProtocol.equals("MD5"))
					st.setAuthProtocol(21);
				else if(authProtocol.equals("SHA"))
				{
					st.setAuthProtocol(22);
				}
				if(privProtocol != null  && !privProtocol.equalsIgnoreCase("none"))
				{
					st.setPrivPassword(privPassword);
					if(privProtocol.equals("DES"))
						st.setPrivProtocol(50);
					else if(privProtocol.equals("AES-128"))
						st.setPrivProtocol(49);
				}
			}
			// The v3 debug switch is read from the shared system settings on every v3 request.
			String v3Debug= (String) OpManagerServerUtil.systemSettingsProps.get("SNMPV3LOG");
			if(v3Debug.equals("true"))
				st.setDebug(true);				
			int discoveryResult=st.create_v3_tables();
			boolean alreadyExists=false;
			// -3 means the v3 entry already exists, so it is reused
			if(discoveryResult == -3)
			{
				st.manage_v3_tables();
				alreadyExists=true;
			} 
			System.out.println(" alreadyExists "+alreadyExists+" ErrorCode "+st.getErrorCode()); 
			// By Java precedence this reads as (not reused and negative result) or (any error code
			// other than -1), so a reused entry still fails when the target reports an error.
			// Example: result -3 with code -1 continues to the get, while result -1 with code -1
			// returns the error XML.
			if(!alreadyExists && discoveryResult < 0 ||  st.getErrorCode() != -1)
			{
				int errorcode  =  st.getErrorCode();
				// Codes not listed below leave the literal NoError text in the error element, and
				// codes 52 and 46 both map to the time-sync message.
				String errorString = "NoError";
				if(errorcode == 51)
				{
					errorString = NmsUtil.GetString("webclient.admin.devicetype.discoveryfailed");
				}
				else if(errorcode ==  52)
				{
					errorString = NmsUtil.GetString("webclient.admin.devicetype.timesyncfailed");
				}
				else if(errorcode == 48)
				{
					errorString = NmsUtil.GetString("webclient.admin.devicetype.incorrectauthprotocol");
				}
			    else if(errorcode == 49)
				{
					errorString = NmsUtil.GetString("webclient.admin.devicetype.incorrectprivprotocol");
				}
				else if(errorcode == 47)
				{
					errorString = NmsUtil.GetString("webclient.admin.devicetype.incorrectengineid");
				}
				else if(errorcode ==  46)
				{
					errorString = NmsUtil.GetString("webclient.admin.devicetype.timesyncfailed");
				}
				else if(errorcode ==  44)
				{
					errorString = NmsUtil.GetString("webclient.admin.devicetype.incorrectsecuritylevel");
				}
				response.setContentType("text/xml;charset=UTF-8");
				PrintWriter out = response.getWriter();
				System.out.println(" errorString is "+errorString);
				out.println( "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" );
				out.println("<response>");
				out.println("<error>" + errorString + "</error>");
				out.println("</response>");
				out.println("\n\n");
				
				out.flush();
				// Returning null tells Struts the response is already written, so no forward
				// happens.
				return null;
			} 
			else 
			{
				System.out.println(" target.getErrorCode() "+st.getErrorCode()+" discoveryResult "+discoveryResult);

			}
			
		}
		else
		{
			st.setCommunity(community);
			st.setSnmpVersion(1);
		}
        
		// sysObjectID.0 is set only after the version branch, so the same get serves both v3 and
		// community targets.
		st.setObjectID(".1.3.6.1.2.1.1.2.0");
		
		String sysOID = st.snmpGet();
		// retry with the other community-based version if the first get failed
		if(st.getSnmpVersion() == 1 && sysOID == null)
		{
			st.setSnmpVersion(0);
			sysOID = st.snmpGet();
		}
		// sysOID stays null here, so the rebase block is skipped and the XML branch or the view
		// reports the device as unreachable.
		if(sysOID==null)
		{
			st.getErrorCode();
			request.setAttribute("message", NmsUtil.GetString("webclient.admin.devicetype.notreachable"));
		}
		
		// rebase the sysObjectID onto the enterprises subtree by dropping its first six arcs
		if(sysOID !=  null)
		{
			StringBuffer buffer = new StringBuffer(".1.3.6.1.4.1");
			StringTokenizer st1 = new StringTokenizer(sysOID, ".");
			int count = 0;
			String temp = null;
			// StringTokenizer skips the empty token before the leading dot. For example,
			// ".1.3.6.1.4.1.100.2" yields 1,3,6,1,4,1,100,2; the first six tokens are dropped,
			// giving ".1.3.6.1.4.1.100.2". An OID with six or fewer arcs becomes the bare prefix.
			while(st1.hasMoreTokens())
			{
				temp = st1.nextToken();
				if(count < 6)
				{
					count++;
					continue;
				}
				buffer.append("."+temp);
			}
			sysOID = buffer.toString();
		}
		
		// Any non-null sysoid parameter selects the XML reply; its value is not used. The
		// operation and typeID parameters pass straight to checkOID, whose returned text is
		// written inside the response element as is.
		if(request.getParameter("sysoid")!=null){
			response.setContentType("text/xml;charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.println( "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" );
			out.println("<response>");

			if(sysOID == null)
			{
				out.println("<error>" + NmsUtil.GetString("webclient.admin.devicetype.notreachable") + "</error>");
				
			}
			else
			{
				String operation = request.getParameter("operation");
				String typeID = request.getParameter("typeID");
				String output = DevicePackageHandler.getInstance().checkOID(operation, typeID, sysOID);
				out.println(output);
			}
			out.println("</response>");
			out.println("\n\n");
			
			out.flush();
			return null;
		}
		// sysOID is null when the device did not answer, and in that case the message attribute
		// set above accompanies it.
		request.setAttribute("sysOID", sysOID);
		return mapping.findForward("viewdevicequery");
		
	}
}
