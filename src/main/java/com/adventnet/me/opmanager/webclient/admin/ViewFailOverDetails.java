/*
 * Struts action for the failover page. It publishes the failover details and the network share
 * settings, then dispatches on the operation parameter. The testconnection, update and delete
 * operations each write a bare "success" or "failure" to the response and return null. With no
 * known operation it forwards to viewfailover. The connectivity test and the update share
 * getProbePropsFromRequest, which keeps only non-empty submitted fields.
 */
package com.adventnet.me.opmanager.webclient.admin;

import com.adventnet.nms.util.FailOverUtil;
import com.adventnet.nms.util.NmsUtil;
import com.calvodex.opmanager.server.util.OpManagerFailoverUtil;

import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewFailOverDetails extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        response.setContentType("text/html;charset=UTF-8");
        Properties p = FailOverUtil.getFailoverDetails();
        Map shareDetails = OpManagerFailoverUtil.getInstance().getNetworkShare();
         if (shareDetails.get("sharedUrl") != null) {
            // double the backslashes of the share path for the page
            String url = shareDetails.get("sharedUrl") + "";
            // Example: \\host\share becomes \\\\host\\share.
            url = url.replace("\\", "\\\\");
            shareDetails.put("sharedUrl", url);
        }
        request.setAttribute("action", request.getRequestURI());
        request.setAttribute("failoverDetails", p);
        request.setAttribute("shareDetails", shareDetails);
        String operation = request.getParameter("operation");
        PrintWriter out = response.getWriter();
            if (operation != null && operation.equals("testconnection")) {
                if (checkNetworkShareConnectivity(request)) {
                    out.print("success");
                } else {
                    out.print("failure");
                }
                // Returning null tells Struts the response is already written, so no page is
                // forwarded to.
                return null;
            } else if (operation != null && operation.equals("update")) {
                if (updateSharedFolderDetails(request)) {
                    out.print("success");
                } else {
                    out.print("failure");
                }
                return null;
            }
            else if (operation != null && operation.equals("delete")) {
                if (deleteFailoverEntry()) {
                    out.print("success");
                } else {
                    out.print("failure");
                }
                return null;
            }
            return mapping.findForward("viewfailover");
    }

     private boolean deleteFailoverEntry() {
        boolean status = true;
        try {
            FailOverUtil.deleteStandbyEntry();
            // Role 0 only deletes the local standby entry; any other role also sends a
            // RemoveStandby message. Any exception yields false.
            if (NmsUtil.getServerRole() != 0) {
                OpManagerFailoverUtil.getInstance().sendStandbyDetails(null, null, "RemoveStandby");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

     private boolean updateSharedFolderDetails(HttpServletRequest request) {
        boolean sendInfo = true;
        try {
            Map params = getProbePropsFromRequest(request);
            // Role 2 tags the settings with this server's probe key; every other role uses "-1".
            if (NmsUtil.getServerRole() == 2) {
                params.put("probeID", NmsUtil.getProbeKey() + "");
            } else {
                params.put("probeID", "-1");
            }
            // A missing natPort becomes the string "null" and fails parsing, and a missing
            // serverType throws on equals. Both happen before any settings are saved and end in
            // false.
            int natPort = Integer.parseInt(params.get("natPort") + "");
            boolean isPrimary = params.get("serverType").equals("PRIMARY");
            // The settings are stored, then sent to central, then checked with the NAT values. An
            // exception at any step returns false, with the earlier steps already done.
            OpManagerFailoverUtil.getInstance().updateSharedFolderDetails(params);
            OpManagerFailoverUtil.getInstance().sendNetworkShareToCentral(params);
            FailOverUtil.checkFailoverSettings(params.get("natName") + "", natPort, params.get("natProtocol") + "", isPrimary);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

 private boolean checkNetworkShareConnectivity(HttpServletRequest request) {
        try {
            // The check's own result is returned; an exception counts as failure.
            return OpManagerFailoverUtil.getInstance().sendNetworkShareCheckRequest(getProbePropsFromRequest(request));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private Map<String, String> getProbePropsFromRequest(HttpServletRequest request) {
        // LinkedHashMap keeps entries in the order of the names array below.
        Map<String, String> paramsMap = new LinkedHashMap<String, String>();
        String[] params = {"sharedType", "sharedUrl", "domainName", "userName", "password", "natName", "natPort", "natProtocol", "serverType"};
        for (int i = 0; i < params.length; i++) {
            String value = request.getParameter(params[i]);
            // Absent or empty parameters are left out, so callers find the key missing rather than
            // holding an empty value.
            if (value != null && value.length() > 0) {
                paramsMap.put(params[i], value);
            }
        }
        return paramsMap;
    }


  /**
   * Sets the key only for a non-null, non-empty value, otherwise leaves p unchanged, and returns
   * the same object.
   */
  private Properties setValues(Properties p, String key, String value) {
        if (value != null && !"".equals(value)) {
            p.setProperty(key, value);
        }
        return p;
    }

}
