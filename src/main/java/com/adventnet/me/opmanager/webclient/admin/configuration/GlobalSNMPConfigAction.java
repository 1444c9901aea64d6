/*
 * Shows and saves the global SNMP discovery settings through one Struts form. A request that
 * carries an OK parameter copies ports, retries, timeout and read communities from the form into
 * Properties and hands them to DiscoverySettingsApi. Any other request fetches the stored
 * Properties through RequestDispatcher and fills the form with them. Both paths convert list
 * separators, turning the page's commas into the stored spaces and back again.
 */
package com.adventnet.me.opmanager.webclient.admin.configuration;

import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.me.opmanager.server.util.DiscoverySettingsApi;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class GlobalSNMPConfigAction extends Action {
    
    
    /** Creates a new instance of GlobalSNMPConfigAction */
    public GlobalSNMPConfigAction() {
    }
    
    public ActionForward execute(final ActionMapping mapping,
    final ActionForm form, final HttpServletRequest request,
    final HttpServletResponse response) throws Exception{
        // Only the presence of OK is tested, so even an empty value takes the save path.
        if(request.getParameter("OK") != null){
            System.out.println("Data Posted");
            return executePost(mapping,form,request,response);
        }
        return executeGet(mapping,form,request,response);
        
    }
    
    private ActionForward executePost(final ActionMapping mapping,
    final ActionForm form, final HttpServletRequest request,
    final HttpServletResponse response) throws Exception {
        try{
            final Properties seedParams = new Properties();
            final DynaValidatorForm snmpForm = (DynaValidatorForm) form;
            
            System.out.println("THE SNMP PORT RECEIVED FROM PAGE IS :::::"+ snmpForm.get("snmpport")); 
            // Commas become single spaces, so "161,162" is stored as "161 162"; spaces typed on
            // the page stay as they are.
            String port = ((String)snmpForm.get("snmpport")).replaceAll(",", " ");
            seedParams.setProperty("SNMP_PORTS",port);
            
            seedParams.setProperty("SNMP_RETRIES",(String) snmpForm.get("retries"));
            seedParams.setProperty("SNMP_TIMEOUT",(String) snmpForm.get("timeout"));
            final String readComm = (String) snmpForm.get("communitystring");
            
            // Each comma-separated community is trimmed and followed by two spaces, so "public,
            // private" becomes "public  private  ". The trailing spaces stay, because
            // convertDelimiter strips only a trailing comma.
            seedParams.setProperty("READ_COMMUNITY",this.convertDelimiter(readComm,",","  "));
            
            // The success message is put on the request before the settings are stored. If storing
            // throws, the catch below rethrows and the success forward is not returned.
            request.setAttribute("message", NmsUtil.GetString("webclient.admin.snmpconfig.success"));
            final DiscoverySettingsApi api = DiscoverySettingsApi.getHandle();
            api.setSnmpConfiguration(seedParams);
            return mapping.findForward("success");
        }
        catch (Exception e){
            System.out.println("excpetion occured at action class");
            e.printStackTrace();
            // The failure is rethrown unchecked, with the original exception kept as its cause.
            throw new RuntimeException(e.getMessage(),e);
        }
    }
    private ActionForward executeGet(final ActionMapping mapping,
    final ActionForm form, final HttpServletRequest request,
    final HttpServletResponse response) throws Exception {
        try{
            final DynaValidatorForm snmpForm = (DynaValidatorForm) form;
            final int requestid = 201;
            final RequestDispatcher req = RequestDispatcher.getInstance();
            Properties snmpProps = new Properties();
            // The dispatcher's result replaces the empty Properties and may be null, in which case
            // the form keeps whatever values it already held.
            snmpProps = req.getResultForRequest(snmpProps, requestid, 1);
            if ( snmpProps!= null ) {
                // Missing keys fall back to retries "0", an empty timeout, community "public" and
                // port "161".
                String snmpRetries = snmpProps.getProperty("SNMP_RETRIES","0");
                snmpForm.set("retries",snmpRetries);
                String timeout = snmpProps.getProperty("SNMP_TIMEOUT","");
                snmpForm.set("timeout",timeout);
                String readComm = snmpProps.getProperty("READ_COMMUNITY","public");
                // Space-separated communities come back comma-separated: "public private" builds
                // "public,private," and the trailing comma is then dropped, giving
                // "public,private".
                snmpForm.set("communitystring",this.convertDelimiter(readComm," ",","));
                String snmpPorts = snmpProps.getProperty("SNMP_PORTS","161");
                
                System.out.println("THE SNMP PORT RECEIVED FROM HANDLER IS ::::"+ snmpPorts);
                // Each run of spaces becomes one comma, so "161  162" turns into "161,162".
                snmpPorts =( snmpPorts.replaceAll(" +", ","));
                
                
                // A trailing separator is dropped, e.g. "161 162 " becomes "161,162," and then
                // "161,162"; "161 162" stays "161,162".
                if(snmpPorts.endsWith(",")){
                    snmpPorts = snmpPorts.substring(0, snmpPorts.length()-1);
                }
                
                System.out.println("THE SNMP PORT RECEIVED FROM HANDLER NOW IS ::::"+ snmpPorts);
                snmpForm.set("snmpport",snmpPorts);
            }
            return mapping.findForward("success");
        }
        catch (Exception e){
            System.out.println("excpetion occured at action class");
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(),e);
        }
    }
    /**
     * Splits the string on any character of fromDelimiter, trims each token, skips blank tokens
     * and appends each remaining token followed by toDelimiter. Only one trailing comma is
     * removed. A null string gives "", and a null delimiter gives null.
     */
    private String convertDelimiter(final String string,final String fromDelimiter, final String toDelimiter) {
        if(string==null){
            return "";
        }
        if((string==null) && (string.trim().length()==0)){
            return "";
        }
        if((string!=null) && (fromDelimiter!=null) && (toDelimiter!=null)){
            String retValue = "";
            final StringTokenizer tokenizer = new StringTokenizer(string,fromDelimiter);
            while(tokenizer.hasMoreTokens()){
                final String token = tokenizer.nextToken();
                if((token != null) && (!token.trim().equals(""))){
                    retValue=retValue + token.trim() + toDelimiter;
                }
            }
            if (retValue.length() > 0 && retValue.substring(retValue.length() - 1).equals(",")) {
              return retValue.substring(0, retValue.length() - 1);
            }
            return retValue;
        }
        return null;
    }
}
