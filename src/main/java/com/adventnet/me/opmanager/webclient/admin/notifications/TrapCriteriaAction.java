/*
 * Shows the trap list of a notification profile by copying allTraps from the CriteriaBean form
 * into the request and forwarding to showTraps.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.nms.util.NmsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TrapCriteriaAction extends Action {
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    CriteriaBean notifForm = (CriteriaBean)form;
    String save = request.getParameter("save");
    // Any save parameter, whatever its value, adds the update success message before forwarding.
    if (save != null) {
      request.setAttribute("success", NmsUtil.GetString("webclient.admin.notifprofiles.rulelist.update.success"));
    }
    request.setAttribute("allTraps", notifForm.get("allTraps"));
    return mapping.findForward("showTraps");
  }
}
