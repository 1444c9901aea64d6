/*
 * Shows the syslog rule list of a notification profile by reading allSysLogRules from the
 * CriteriaBean form, passing it and any profileName parameter on as request attributes, and
 * forwarding to showRules.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.nms.util.NmsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SysLogCriteriaAction extends Action {
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    CriteriaBean notifForm = (CriteriaBean)form;
    String save = request.getParameter("save");
    // Any save parameter, whatever its value, adds the update success message.
    if (save != null) {
      request.setAttribute("success", NmsUtil.GetString("webclient.admin.notifprofiles.rulelist.update.success"));
    }

    if (request.getParameter("profileName") != null) {
      request.setAttribute("profileName", request.getParameter("profileName"));
    }
    request.setAttribute("allSysLogRules", notifForm.get("allSysLogRules"));
    return mapping.findForward("showRules");
  }
}
