/*
 * Struts action that answers two probe-administration requests with a bare text body instead of a
 * forwarded page. For operation "update" it collects the non-empty NAT fields into a Properties
 * object for RegionalServerHandler, and it separately sends the shared-folder fields to
 * OpManagerFailoverUtil. For "testconnection" it asks the same utility to check the network share.
 * Both paths print "success" or "failure", and execute returns null so Struts renders nothing
 * more.
 */
package com.adventnet.me.opmanager.webclient.admin.probe;

import com.calvodex.opmanager.server.util.OpManagerFailoverUtil;
import com.me.opmanager.extranet.remote.services.noc.RegionalServerHandler;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ModifyProbeDetails extends Action {

    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
        String operation = request.getParameter("operation");
        PrintWriter out = response.getWriter();
        // Any other or missing operation writes nothing, which leaves the response body empty.
        if(operation!=null && operation.equals("update")){
            Hashtable rsProps = null; 
            String regionName = request.getParameter("probeName");
            Properties p = new Properties();
            request.setAttribute("operation",operation);
            // The probe name goes under the key "name". setValues leaves out any key whose
            // parameter is missing or empty, so only supplied fields reach the NAT update.
            p = setValues(p,"name",request.getParameter("probeName"));
            p = setValues(p,"natProtocol",request.getParameter("natProtocol"));
            p = setValues(p,"natName",request.getParameter("natName"));
            p = setValues(p,"natPort",request.getParameter("natPort"));
            p = setValues(p,"serverMode",request.getParameter("serverMode"));
            p = setValues(p,"probeID",request.getParameter("probeID"));
            // Computed before the NAT call, so the shared-folder save always runs. The reply is
            // "success" only if both updates succeed.
            boolean sharedSaved = updateSharedFolderDetails(request);
            if(RegionalServerHandler.getInstance().updateProbeNATSettings(p) && sharedSaved){
                out.print("success");
            }else{
                out.print("failure");
            }
        } else if ("testconnection".equals(operation)) {
            if (checkNetworkShareConnectivity(request)) {
                out.print("success");
            } else {
                out.print("failure");
            }
        }
        return null;
    }

    private boolean updateSharedFolderDetails(HttpServletRequest request) {
        try {
            // Any exception from the save is printed and then reported as false.
            OpManagerFailoverUtil.getInstance().updateSharedFolderDetails(getProbePropsFromRequest(request));
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private boolean checkNetworkShareConnectivity(HttpServletRequest request) {
        try {
            return OpManagerFailoverUtil.getInstance().sendNetworkShareCheckRequest(getProbePropsFromRequest(request));
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    
    /**
     * The linked map keeps the keys in array order. Null or empty parameters are left out rather
     * than stored as blanks. The save and the connectivity check both use this same map.
     */
    private Map<String, String> getProbePropsFromRequest(HttpServletRequest request) {
        Map<String, String> paramsMap = new LinkedHashMap<String, String>();
        String[] params = {"probeID", "sharedType", "sharedUrl", "domainName", "userName", "password",
            "probeName", "natName", "natPort", "natProtocol"};
        for (int i = 0; i < params.length; i++) {
            String value = request.getParameter(params[i]);
            if (value != null && value.length() > 0) {
                paramsMap.put(params[i], value);
            }
        }
        return paramsMap;
    }

    private Properties setValues(Properties p,String key,String value){
        if((value!=null && !"".equals(value))){
            p.setProperty(key,value);
        }
        return p;
    }

}
