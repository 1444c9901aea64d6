/*
 * Struts action behind the proxy settings page, with ProxyBean as its form. With no action value
 * it loads the stored proxy settings into the form and shows the page. Otherwise the form's status
 * chooses between saving and enabling the proxy or disabling it. Each path updates the
 * DIRECT_CONNECTION_TO_INTERNET device template flag and, when they are installed, the NetFlow and
 * NCM settings. Success reloads the form from the stored settings, while any exception shows a
 * failure message instead.
 */
package com.adventnet.me.opmanager.webclient.admin.proxy;

import com.adventnet.me.opmanager.npm.NetFlowDetails;
import com.adventnet.me.opmanager.npm.OpManCommandGen;
import com.adventnet.me.opmanager.server.devicetype.DevicePackageHandler;
import com.adventnet.me.opmanager.urlmonitor.UrlDataHandler;
import com.adventnet.ncm.NCMAuthUtil;
import com.adventnet.ncm.NCMRequestUtil;
import com.adventnet.ncm.NCMUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class ConfigProxy extends Action {
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
        // The session user is recorded as loginname, and this is the user whose proxy gets
        // disabled.
        String uname = (String)request.getSession().getAttribute("userName");
        ProxyBean proxy = (ProxyBean)form;
        String action = (String) proxy.get("action");
        if(action==null || action.equals("")){
            getProxyDetails(request,proxy);
            return mapping.findForward("showProxy");
        } else {
            try {
                // getStatus turns the checkbox value "on" into "true". Anything else takes the
                // disable branch.
                if(proxy.getStatus().equals("true")){
                    Properties insertProps = new Properties();
                    insertProps.setProperty("loginname",uname);
                    insertProps.setProperty("host",proxy.getHost());
                    insertProps.setProperty("port",proxy.getPort()+"");
                    insertProps.setProperty("username",proxy.getUserName());
                    insertProps.setProperty("password",proxy.getPassword());
                    insertProps.setProperty("status",proxy.getStatus());
                    // Properties rejects null values, so a null form field here throws and the
                    // request ends in the failure branch.
                    insertProps.setProperty("noproxyhostlist",(String)proxy.get("noproxyhostlist"));
                    UrlDataHandler.getInstance().checkAndInsertIntoProxyProps(insertProps);
                    request.setAttribute("enableProxy",proxy.getStatus());
                    proxy.set("enableProxy",proxy.getStatus());
                    DevicePackageHandler.getInstance().updateDeviceTemplateProp("DIRECT_CONNECTION_TO_INTERNET",String.valueOf(false));
                    if(NetFlowDetails.getInstance().isNetFlowInstalled()){
                        // NetFlow gets the settings read back from UrlDataHandler after the
                        // insert, not insertProps.
                        OpManCommandGen.getInstance().updateProxyInNetFlow(UrlDataHandler.getInstance().getProxyProps());
                    }
                    if(NCMUtil.isNCMInstalled()){
                        // The NCM call sends a ticket tied to the current session id along with
                        // the proxy fields.
                        String ticket = NCMAuthUtil.getInstance().getTicket(request.getSession().getId());
                        insertProps.setProperty("ticket",ticket);
                        NCMRequestUtil.updateProxyServerSettings(insertProps);
                    }
                }else {
                    UrlDataHandler.getInstance().disableProxy(uname);
                    DevicePackageHandler.getInstance().updateDeviceTemplateProp("DIRECT_CONNECTION_TO_INTERNET",String.valueOf(true));
                    if(NCMUtil.isNCMInstalled()){
                        String ticket = NCMAuthUtil.getInstance().getTicket(request.getSession().getId());
                        Properties proxyProps = new Properties();
                        proxyProps.setProperty("ticket",ticket);
                        proxyProps.setProperty("status", "false");
                        NCMRequestUtil.updateProxyServerSettings(proxyProps);
                    }
                }
                request.setAttribute("success",NmsUtil.GetString("webclient.admin.proxy.success"));
                getProxyDetails(request,proxy);
                return mapping.findForward("showProxy");
            }catch(Exception ee){
                request.setAttribute("failure",NmsUtil.GetString("webclient.admin.proxy.failure"));
                return mapping.findForward("showProxy");
            }
        }
    }

    /**
     * With no stored settings the form falls back to an empty host, port 80, blank credentials and
     * a disabled proxy.
     */
    private void getProxyDetails(HttpServletRequest request,ProxyBean proxy){
        Properties prop = UrlDataHandler.getInstance().getProxyProps();
        if(prop!=null){
            proxy.setProperties(prop);
        }else{
            proxy.setHost("");
            proxy.setPort("80");
            proxy.setUserName("");
            proxy.setPassword("");
            proxy.setStatus("false");
            proxy.set("enableProxy","false");
        }
    }
}
