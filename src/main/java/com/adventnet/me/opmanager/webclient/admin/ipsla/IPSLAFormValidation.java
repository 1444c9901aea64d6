/*
 * Answers per-field checks from the IPSLA monitor form. It reads fieldName and fieldvalue, runs
 * the check for that field, stores a message in the "result" request attribute (empty or blank
 * means the value passed), and forwards to "success". The "action" parameter can instead send the
 * user to the marketing or help page, or run a troubleshoot. The troubleshoot checks the read
 * community, the monitor's state through an SNMP get and the add-on license, then forwards to
 * "troubleshootresult". Device checks resolve the device with ConfigureIPSLAMonitor.getMOProps and
 * getSnmpTarget, then read through getSourceDetails (an empty map means the read failed) or
 * write-test through checkSnmp (a non-zero status means the write failed).
 */
package com.adventnet.me.opmanager.webclient.admin.ipsla;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.ipsla.ConfigureIPSLAMonitor;
import com.adventnet.me.opmanager.ipsla.IPSLAUtil;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IPSLAFormValidation extends Action
{

	/**
	 * Constructor for IPSLAFormValidation.
	 */
	public IPSLAFormValidation()
	{
	}

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception
	{

		// fieldvalue is the value under test; upperfieldvalue, when present, is the related upper
		// threshold that the value is compared against in the MOS and threshold branches.
		String fieldvalue = request.getParameter("fieldvalue");
		String fieldName = request.getParameter("fieldName");
                String upperfieldvalue = request.getParameter("upperfieldvalue");
                ConfigureIPSLAMonitor configmon = new ConfigureIPSLAMonitor();
		SnmpTarget target = null;
		String action = request.getParameter("action");
                String monitorType=request.getParameter("monitorType");
		request.setAttribute("monitortype",monitorType);

                // Every branch after the action checks calls fieldName.equals, so a request that
                // matches no action must carry fieldName.
                if(fieldName != null)
                        request.setAttribute("fieldName", fieldName);

                        if(action!=null&&action.equals("ipslaMarketing")){
                                return mapping.findForward("ipslamarketingPage");
                        }
			 if(action!=null&&action.equals("showHelp")){
                                return mapping.findForward("IpslaHelpPage");
                        }

                if(action!=null&&action.equals("troubleshoot")) {
			 String successmsg="";
			 String monitormsg = "";
			 String monitorStatus = "critical";
			 String srcName = request.getParameter("srcName");
                         String operationId = request.getParameter("operationId");
			 String echoOperationId = request.getParameter("echoOperId");
			 String probeId=request.getParameter("probeId");
			  
			 // The next poll time is exposed only when IPSLAUtil returns one for the probe.
			 String nextPollTime=IPSLAUtil.getNextPollTime(probeId);
			 if(nextPollTime!=null){
                        request.setAttribute("nextPollTime",nextPollTime);
                  }
			 if(echoOperationId != null){
				 request.setAttribute("operationId",echoOperationId);
			 }
			 if(probeId !=null){
				 request.setAttribute("probeId",probeId);
			 }
			 // Null properties mean the source name could not be resolved; the page gets a reason
			 // text and no SNMP calls are made.
			 Properties moProp =  ConfigureIPSLAMonitor.getMOProps(srcName);
                           if(moProp == null)
                           {
                                successmsg = "Reason: Problem in getting mo properties for : "+srcName;
                                request.setAttribute("communitymsg", successmsg);
                                return mapping.findForward("troubleshootresult");
                           }
                           target=  ConfigureIPSLAMonitor.getSnmpTarget(moProp);
			 Map srcMap =  ConfigureIPSLAMonitor.getSourceDetails(target);
			 // An empty source-details map is read as a failed read community, and it sets both
			 // the message and the "critical" status.
			 successmsg = srcMap.isEmpty()? NmsUtil.GetString("webclient.ipsla.readcommunity.error") : NmsUtil.GetString("webclient.ipsla.readcommunity.success");
			 String communityStatus = srcMap.isEmpty()? "critical" : "clear"; 
                        String oid = ".1.3.6.1.4.1.9.9.42.1.2.1.1.9";
			// The operation id is appended as the instance index of the fixed OID, so the get
			// reads the row for that one operation.
			target.setObjectID(oid+"."+operationId);
                        int timeOut = 5;
                        target.setTimeout(timeOut);
                        String result = target.snmpGet();
			 // The state is chosen from the reply text. A null reply means the monitor does not
			 // exist. Text starting with "active" is the only "clear" case. Text containing
			 // "pending" anywhere shows the pending message but stays "critical". Anything else
			 // counts as not in service.
			 if(result == null){
				 monitormsg = NmsUtil.GetString("webclient.ipsla.monitor.notexists");
			 }else if(result.indexOf("active")==0){ 
				 monitormsg = NmsUtil.GetString("webclient.ipsla.monitor.active"); 
                                 monitorStatus = "clear";
			 }else if(result.indexOf("pending") != -1){
				 monitormsg = NmsUtil.GetString("webclient.ipsla.monitor.pending"); 
			 }else{
				 monitormsg = NmsUtil.GetString("webclient.ipsla.monitor.notInService"); 
			 }

			 boolean isEnabled = false;
			 // VoIP monitors are checked against the VoIP add-on and every other type against the
			 // IPSLA add-on; monitorType must be non-null here.
			 isEnabled = monitorType.equals("VoIPMonitor")? LicenseUtil.getInstance().isAddonEnabled("VoIP") :LicenseUtil.getInstance().isAddonEnabled("IPSLA");

                         String licenseStatus = isEnabled ? "clear" : "critical";

			 // licenseStatus, communityStatus and monitorStatus are each "clear" or "critical" and
			 // feed the status indicators on the result page.
			 request.setAttribute("isEnabled", new Boolean(isEnabled));
			 request.setAttribute("communitymsg", successmsg);
			 request.setAttribute("licenseStatus", licenseStatus);
			 request.setAttribute("communityStatus", communityStatus);
			 request.setAttribute("monitorStatus", monitorStatus);
			 request.setAttribute("result",result);
			 request.setAttribute("srcName",srcName );
			 request.setAttribute("monitormsg",monitormsg);
                        return mapping.findForward("troubleshootresult");
                }
                // The result is empty when no collector has this name; otherwise the name fills
                // placeholder {0} of the localized duplicate-name message.
                if(fieldName.equals("CollectorName")) {
                        boolean result = configmon.doesCollectorExist(fieldvalue);
                        if(!result) {
                                request.setAttribute("result", "");
                        }
                        else {
				String msg = NmsUtil.GetString("webclient.ipsla.admin.samename");
				MessageFormat format = new MessageFormat(msg);
				
				Object testArgs[] = {fieldvalue};  
				request.setAttribute("result",format.format(testArgs)); 
                        }

                        return mapping.findForward("success");
                }
		// "none" is the value sent when no router is chosen, so no device lookup is attempted.
		if(fieldName.equals("Source")){
			if(fieldvalue.equals("none")){
				request.setAttribute("result",  NmsUtil.GetString("webclient.ipsla.admin.selrouter"));
			}else{
			Properties moProp =  ConfigureIPSLAMonitor.getMOProps(fieldvalue);
			if(moProp == null)
                        {
                           request.setAttribute("result", "Reason: Problem in getting mo props for : "+fieldvalue);
                           return mapping.findForward("success");
                        }
			target = ConfigureIPSLAMonitor.getSnmpTarget(moProp);
			Map srcMap = ConfigureIPSLAMonitor.getSourceDetails(target);
			if(srcMap.isEmpty()){
				request.setAttribute("result",  NmsUtil.GetString("ipsla.readcommunity.error"));
				// The device's current read community goes back to the page so the user can see
				// and correct it.
				request.setAttribute("snmpReadCommunity",  target.getCommunity());
			}

			// The version check runs only after a successful read. The major number is taken
			// before the first "." and the minor between that "." and "(". For example,
			// "12.4(15)T" gives 12 and 4, hence 12.4f. Any parse failure, or a missing IOSVERSION,
			// clears the result instead of blocking.
			if(!srcMap.isEmpty()){
				request.setAttribute("result", "" );

				try{
				String version = srcMap.get("IOSVERSION").toString();
			 	int temp1 = Integer.parseInt(version.substring(0, version.indexOf(".")));
                        int temp2 = Integer.parseInt(version.substring(version.indexOf(".")+1, version.indexOf("(")));

                        float iosVer = new Float(temp1+"."+temp2);
				String operationType=request.getParameter("monitorType");
			if(operationType.equals("WANMonitor")){
                                // WAN monitors need at least 12.3 and VoIP monitors at least 12.4;
                                // a lower source gets a warning plus srcVersion "lower".
                                if(iosVer < 12.3f) {
                                        request.setAttribute("result",NmsUtil.GetString("webclient.ipsla.admin.verwar"));
                                        request.setAttribute("srcVersion", "lower");
                                }
                        }
			if(operationType.equals("VoIPMonitor")){
				if(iosVer < 12.4f) {
					request.setAttribute("result",NmsUtil.GetString("webclient.ipsla.admin.verwar1"));
					request.setAttribute("srcVersion", "lower");
				}
			}
				}catch(Exception e){request.setAttribute("result", "" ); }
			}
				// The write test runs whether or not the read succeeded. A failure overrides any
				// earlier result: it shows the read-write error when the read had also failed, and
				// the write-only error otherwise.
				String sourceDevice = target.getTargetHost();
				try{
					int status = ConfigureIPSLAMonitor.checkSnmp(sourceDevice,target.getWriteCommunity(),target.getTargetPort());
				if(status != 0){
					if(srcMap.isEmpty()){
						request.setAttribute("result", NmsUtil.GetString("ipsla.readwritecommunity.error") );
					}else { request.setAttribute("result", NmsUtil.GetString("ipsla.writecommunity.error") );}
	                                request.setAttribute("snmpWriteCommunity", target.getWriteCommunity() ); 
				}
				}catch(Exception e){
					// Any exception from checkSnmp is shown to the page as the device message,
					// after the "The source device" prefix.
					System.err.println("Error: Could not add WAN Monitor to the device (" + sourceDevice + "). Reason:" + e.getMessage());
					request.setAttribute("result", "The source device " +  e.getMessage());
				}
			}

		return mapping.findForward("success");
		}


		// The typed community replaces the stored one on the target before the read, so the map
		// reflects the user's value; this branch then falls through to the final forward.
		if(fieldName.equals("readCommunity")){
			String source = request.getParameter("Source");
			Properties moProp =  ConfigureIPSLAMonitor.getMOProps(source);
                        if(moProp == null)
                        {
                           request.setAttribute("result", "Reason: Problem in getting mo props for : "+source);
                           return mapping.findForward("success");
                        }
			
                       target =  ConfigureIPSLAMonitor.getSnmpTarget(moProp);
		       target.setCommunity(fieldvalue);
			 Map srcMap = ConfigureIPSLAMonitor.getSourceDetails(target);
			 request.setAttribute("readCommunityCheck",fieldvalue );
			 if(srcMap.isEmpty())
			 {
                         request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.srcComm"));
			}


		}else if(fieldName.equals("writeCommunity")){
			String source = request.getParameter("Source");
			Properties moProp = ConfigureIPSLAMonitor.getMOProps(source);
			if(moProp == null)
                        {
                           request.setAttribute("result", "Reason: Problem in getting mo props for : "+source);
                           return mapping.findForward("success");
                        }
			target = ConfigureIPSLAMonitor.getSnmpTarget(moProp);
			String sourceDevice = target.getTargetHost();
			int status = ConfigureIPSLAMonitor.checkSnmp(sourceDevice,fieldvalue,target.getTargetPort());
			request.setAttribute("writeCommunityCheck",fieldvalue );
			if(status != 0)
                        {
                           request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.writecomm"));
                        }

		}else if(fieldName.equals("RttPayload") || fieldName.equals("PathEchoPayload")){
			try{
			int fieldValue = Integer.parseInt(fieldvalue);
                        if(fieldValue<0 || fieldValue>3000){
			request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin." + fieldName));
			}else { request.setAttribute("result", "" ); }
			}catch(Exception e){
			request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin." + fieldName));
			}
			return mapping.findForward("success");
		}
		else if(fieldName.equals("Tos") || fieldName.equals("PathTos") || fieldName.equals("VoipTOS") ){
			try{
			int fieldValue = Integer.parseInt(fieldvalue);
			if(fieldValue<0 || fieldValue>255){
                        	request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin." + fieldName));
			}else { request.setAttribute("result", "" ); }
			}catch(Exception e){	
			request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin." + fieldName));
			}
                        return mapping.findForward("success");
		}
		else if(fieldName.equals("Pollinterval") || fieldName.equals("VoipInterval") ||   fieldName.equals("Timeout") || fieldName.equals("VoipTimeout") ){
			try{
			int fieldValue = Integer.parseInt(fieldvalue);
			if(((fieldName.equals("Timeout")||fieldName.equals("VoipTimeout")) && (fieldValue<0 || fieldValue>604800))
			|| ((fieldName.equals("Pollinterval")||fieldName.equals("VoipInterval")) && (fieldValue<5 || fieldValue>604800))){
                        request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin." + fieldName));
			}
			else { request.setAttribute("result", "" ); 
			 String timeout = request.getParameter("timeout");
			 String pollinterval = request.getParameter("pollinterval");
			 if(timeout != null && fieldValue< Integer.parseInt(timeout))
				request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.greaterTimeout"));
			 if(pollinterval != null && fieldValue> Integer.parseInt(pollinterval))
				request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.lessTimeout"));
			}
			}catch(Exception e){
			request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin." + fieldName));
			}
                        return mapping.findForward("success");
		}
		else if(fieldName.equals("DstnPort") ||fieldName.equals("sourcePort")){
			try{
                        int fieldValue = Integer.parseInt(fieldvalue);
                        // Ports are accepted in 16384 to 32767 or 49152 to 65535. For example,
                        // 40000 is rejected, while 50000 passes on to the occupancy check for the
                        // chosen Source device.
                        if((fieldValue<16384) || ((fieldValue>32767) && (fieldValue<49152)) || (fieldValue>65535)){
                        request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.destport"));
                        }
                        else { 
				String source = request.getParameter("Source");
				if(IPSLAUtil.isSourcePortOccupied(fieldValue,source)){
					request.setAttribute("result",NmsUtil.GetString("ipsla.srcport.occupied") );
				}else { request.setAttribute("result", "" ); }
                        }
			}catch(Exception e){ request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.destport")); }
                        return mapping.findForward("success");
		}
		else if(fieldName.equals("MOS") || fieldName.equals("warningMos") ||  fieldName.equals("errorMos")) {
                        try{
                        // MOS values are doubles in 1 to 5. Given an upper value, a higher upper
                        // returns a single space (passed), and a lower upper returns the
                        // lessthanupp message. An equal upper falls through to the empty result;
                        // for example, 3.5 with upper 4.0 passes.
                        double fieldValue = Double.parseDouble(fieldvalue);
                        if((fieldValue<1)||(fieldValue>5)){
                        request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.inrange"));
                        }
                        else {
                                if( upperfieldvalue != null) {
                                double upperfieldValue = Double.parseDouble(upperfieldvalue);
                                if (upperfieldValue>fieldValue) {
                                        request.setAttribute("result", " ");
                                        return mapping.findForward("success");
                                        }
                                else if (upperfieldValue<fieldValue) {
                                        request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.lessthanupp"));
                                        return mapping.findForward("success");
                                  }
                                }
                        request.setAttribute("result", "");
                        }
                        }catch(Exception e){
                        request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.inrange"));
                        }
                        return mapping.findForward("success");
                }
		else if(  fieldName.equals("warningPacketloss") || fieldName.equals("errorPacketloss") || fieldName.equals("warningJitter")
			 || fieldName.equals("errorJitter") || fieldName.equals("warningLatency") || fieldName.equals("errorLatency")
			 || fieldName.equals("warningRtt") || fieldName.equals("errorRtt")) 
		{
			try{
                        // Thresholds are integers in 0 to 60000 and use the same upper comparison
                        // as MOS, except that a value above the upper gives the in-range message.
                        int fieldValue = Integer.parseInt(fieldvalue);

                        if(fieldValue<0 || fieldValue>60000){
                        request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.inrange"));
                        }
                        else {
                                if( upperfieldvalue != null) {
                                int upperfieldValue = Integer.parseInt(upperfieldvalue);
                                if (upperfieldValue>fieldValue) {
					request.setAttribute("result", " ");
					return mapping.findForward("success");
					}
				else if (upperfieldValue<fieldValue) {
                                        request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.inrange"));
					return mapping.findForward("success");
                                  }
				}
			request.setAttribute("result", "");
                        }
			}catch(Exception e){
                        request.setAttribute("result", NmsUtil.GetString("webclient.ipsla.admin.inrange"));
			}
                        return mapping.findForward("success");
		}
		// The community branches and any unlisted field name end here; for unlisted names no
		// result attribute is set.
		return mapping.findForward("success");
	}
        /**
         * Left-joins credentials to devices through SNMPCredentialMap and matches on display name.
         * With several rows the last one read wins, and no row or any exception gives an empty
         * string. String.valueOf turns a null name into the text "null".
         */
        private String getCredentialName(String devName) {

        String credentialName = "";
        String qry = "select CredentialManager.CREDENTIALNAME as CREDENTIALNAME from CredentialManager left join SNMPCredentialMap on SNMPCredentialMap.CREDENTIALID = CredentialManager.CREDENTIALID left join ManagedObject on ManagedObject.MOID = SNMPCredentialMap.MOID where ManagedObject.DISPLAYNAME = ?";
         try {
            PreparedStatement statement = (ConnectionPool.getInstance().getConnection()).prepareStatement(qry);
            statement.setString(1, String.valueOf(devName));
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
               credentialName = rs.getString("CREDENTIALNAME");
            }
            rs.close();
            statement.close();
        }
        catch (Exception e) {
            System.out.println("Exception while getting Collector properties:" + e);
           
		e.printStackTrace();
        }
        return credentialName;
        }
}
