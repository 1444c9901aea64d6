/*
 * Handles one request of the discovery setup wizard as a Struts action, choosing a branch by which
 * submit parameter is present: adding a network to the discovery seed, deleting one, cancelling,
 * finishing, or, when none is present, filling the form with the stored SNMP settings. Each branch
 * that changes the seed list writes the seed file and then rereads the list through getNetworks,
 * so the page shows the stored state. Finish pushes the SNMP parameters and selected services to
 * the server, then registers each seed network for discovery. Cancel and Finish both create a
 * startup marker file and send the user to the home tab.
 */
package com.adventnet.me.opmanager.webclient.admin.discwizard;

import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class DiscoveryWizardAction extends Action{
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		// The current wizard step index is echoed back trimmed and defaults to "0" when it is
		// absent or empty; a value of only spaces passes the empty check and is stored as "".
		String cindex = request.getParameter("currentIndex");
		if( cindex!= null && !(cindex.equals(""))) {
			request.setAttribute("currentIndex",cindex.trim());
		} else {
			request.setAttribute("currentIndex","0");
		}

		DynaValidatorForm dynaForm = (DynaValidatorForm) form;
		// A missing form is replaced with a new one so that the set calls below still have a
		// target.
		if( dynaForm == null ) {
			dynaForm = new DynaValidatorForm();
		}
		// Add the new network to the discovery seed
		if( request.getParameter("addNetworkButton") != null ) {
			String network = ((String) dynaForm.get("network")).trim();
			String netmask = ((String) dynaForm.get("netmask")).trim();
		
			// The entry is rejected unless WatchUtil.getNetAddr returns the network string
			// unchanged for this mask. On rejection the network field is cleared and the current
			// list is still sent so that the page can redraw it.
			if( !WatchUtil.getNetAddr( network,netmask).equals(network) ) {
				request.setAttribute("failure",NmsUtil.GetString("webclient.admin.addnetwork.error.networkip"));
	        	dynaForm.set("network","");
	        	request.setAttribute("Networks",getNetworks());
	        	return mapping.findForward("failure");		
			}
			// A network counts as a duplicate only when both its address and its mask match an
			// existing row as exact strings, so the same address with a different mask is added as
			// a new entry.
			Vector nets = getNetworks();
			Enumeration en = nets.elements(); 
			while (en.hasMoreElements() )
			{
				Properties netw = (Properties)en.nextElement();
				String nw = netw.getProperty("network");
				String nm = netw.getProperty("netmask");
				if ((nw != null) && 
				    (nw.equals(network)) &&
				    (nm != null) &&
				    (nm.equals(netmask)))
				{
					request.setAttribute("failure",
					    NmsUtil.GetString("webclient.admin.discwizard.networkexists"));
        				dynaForm.set("network","");
        				request.setAttribute("Networks",nets);
        				return mapping.findForward("failure");
				}
			}
			
			// The empty failure attribute tells the page that the add worked. The seed is changed
			// first and then written to disk, and the list is reread afterwards so the new row
			// appears with its index.
			request.setAttribute("failure","");
			OpManagerServerUtil.addNetworkToSeedFile(network,netmask,false);
			OpManagerServerUtil.writeSeedFile();
			dynaForm.set("network","");
			nets = getNetworks();
			request.setAttribute("Networks",nets);
			return mapping.findForward("success");
		} 

		if( request.getParameter("DeleteNetwork") != null ) {
			// Deletion takes the address and mask straight from the request parameters rather than
			// from the form.
			String network = request.getParameter("network");
			String netmask = request.getParameter("netmask");
			OpManagerServerUtil.removeNetworkFromSeedFile(network,netmask);
			OpManagerServerUtil.writeSeedFile();
			Vector nets = getNetworks();
			request.setAttribute("Networks",nets);
			return mapping.findForward("success");
		}

		if( request.getParameter("Cancel") != null ) 
		{
			try
			{
				// The file is created relative to the working directory and an existing file is
				// left as it is. Any failure is ignored, so cancelling always goes to the home
				// page.
				File stFile = new File("./conf/startup.txt");
				stFile.createNewFile();
			}
			catch( Exception x )
			{
			}
			request.setAttribute("selectedTab","Home");
			return mapping.findForward("home");
		}

		if( request.getParameter("Finish") != null )
		{
			Properties discProps = new Properties();
			String ports = ( String ) dynaForm.get("snmpport");
			ports = ports.trim();

			String cstring = ( ( String ) dynaForm.get("communitystring")).trim();
			String timeout = (( String ) dynaForm.get("timeout")).trim();
			String retries = (( String ) dynaForm.get("retries")).trim();

			// The form holds comma-separated lists, while the stored parameters use spaces. Ports
			// "161,1161" become "161 1161", and communities are joined with two spaces, so
			// "public,private" becomes "public  private". The first-time display below reverses
			// both conversions.
			discProps.setProperty("SNMP_PORTS",ports.replaceAll(","," "));
			discProps.setProperty("SNMP_TIMEOUT",timeout);
			discProps.setProperty("SNMP_RETRIES",retries);
			discProps.setProperty("READ_COMMUNITY",cstring.replaceAll(",","  "));
			// The same parameters go both to the topology API and to the server's stored discovery
			// settings before the seed file is written.
			TopoAPI tapi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
			tapi.setDiscoveryParameters(discProps);
			OpManagerServerUtil.updateDiscoveryParameters(discProps);
			OpManagerServerUtil.writeSeedFile();
			// A selected service entry may carry a suffix in parentheses. Only the text before the
			// first "(" is kept, trimmed, so "HTTP(80)" is sent as "HTTP".
			String[] services = ((String[]) dynaForm.get("selectedServicesStr"));
			Vector selServices = new Vector();
			for( int k=0 ; k<services.length ; k++ ) {
				String serviceport = services[k];
				int index = serviceport.indexOf("(");
				if( index != -1 ) {
					selServices.addElement(serviceport.substring(0,index).trim());
				} else {
					selServices.addElement(serviceport.trim());
				}
			}
			Properties servProps = new Properties();
			servProps.put("SELECTED_SERVICES", selServices);
			// The service list is sent through the request dispatcher under SELECTED_SERVICES with
			// arguments 202 and 1, and the returned result is not used.
			RequestDispatcher.getInstance().getResultForRequest(servProps, 202, 1);
			// Start the discovery
			dynaForm.initialize(mapping);
			
			// Each seed network is added to the topology as a Network object with discovery
			// switched on.
			Vector netsToDiscover = getNetworks();
			if( ( netsToDiscover != null ) && ( netsToDiscover.size() > 0 ) ) {
				Enumeration enms = netsToDiscover.elements();
				while( enms.hasMoreElements() ) {
					Properties propp = (Properties) enms.nextElement();
					String netw = propp.getProperty("network");
					String netm = propp.getProperty("netmask");
					if( tapi!= null ) {
						Network netObject = new Network(netw,netm);
						netObject.setDiscover( true );
						tapi.addObject(netObject,false,true);
					}
				}
			}
			try
			{
				File stFile = new File("./conf/startup.txt");
				stFile.createNewFile();
			}
			catch( Exception x )
			{
			}

			request.setAttribute("selectedTab","Home");
			return mapping.findForward("home");
		}

		// First time display
		Properties snmpProps = OpManagerServerUtil.getDiscoveryParameters();
		// Stored ports are separated by spaces. Each run of spaces becomes a single comma for the
		// form, so "161  1161" shows as "161,1161".
		String ports = snmpProps.getProperty("SNMP_PORTS","");
		ports = ports.replaceAll(" +",",");
		dynaForm.set("snmpport",ports);
		dynaForm.set("retries",snmpProps.getProperty("SNMP_RETRIES",""));
		String cstring = (String)snmpProps.getProperty("READ_COMMUNITY","");
		// Communities stored with double-space separators are shown comma-separated; a single
		// space is left unchanged.
		cstring = cstring.replaceAll("  ",",");
		dynaForm.set("communitystring",cstring);
		dynaForm.set("timeout",snmpProps.getProperty("SNMP_TIMEOUT",""));
		Vector nets = getNetworks();
		request.setAttribute("Networks",nets);
		request.setAttribute("selectedTab","admin");
		// hideNetworkPanel is "true" when the license check says no further network can be added
		// in the free version, and "" otherwise.
		request.setAttribute("hideNetworkPanel", removeNetworkPanelBasedOnLicense());
		return mapping.findForward("success");
		
	}	
	
	/**
	 * Converts the server's seed list, whose rows hold the address at position 0 and the mask at
	 * position 1, into Properties with network, netmask and a 1-based index for display. A null
	 * list gives an empty vector, never null.
	 */
	private Vector getNetworks()
	{
		Vector nets = OpManagerServerUtil.getNetworks();
		Vector netsData = new Vector();
		if( nets != null ) {
			int count = 1;
			Enumeration netEnum = nets.elements();
			while( netEnum.hasMoreElements() ) {
				Vector netRow = (Vector)netEnum.nextElement();
				String netName = (String)netRow.elementAt(0);
				String netMask = (String)netRow.elementAt(1);
				Properties row = new Properties();
				row.setProperty("network",netName);
				row.setProperty("netmask",netMask);
				row.setProperty("index",""+count);
				netsData.addElement(row);
				count++;
			}
		}
		return netsData;
	}
	
	/**
	 * Returns a string flag for the page rather than a boolean: "true" or "".
	 */
	private String removeNetworkPanelBasedOnLicense(){
		if(!OpManagerServerUtil.canNetworkBeAddedForFreeVersion()) return "true";
		return "";
	}
}
