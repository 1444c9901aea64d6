/*
 * Routes a quick configuration request: it reads selectedName from the validator form and exposes,
 * as request attributes, whether Windows service management is supported and any exchangeVersion
 * parameter. It then forwards to the mapping's forward of that name.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.service.NTServicesUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Forwards a quick configuration request to the forward named by the form's selectedName.
 */
public class QuickConfigAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		DynaValidatorForm dynForm = (DynaValidatorForm)form;
		String selectedName = (String)dynForm.get("selectedName");
		boolean isNTServiceAllowed = NTServicesUtil.doesOpMSupportWinMgmt();
		// Stored as the string "true" or "false", not as a Boolean.
		request.setAttribute("isNTServiceAllowed", isNTServiceAllowed+"");
		String exchangeVersion = request.getParameter("exchangeVersion");
		// The attribute is set only when the parameter is present.
		if(exchangeVersion != null){
			request.setAttribute("exchangeVersion", exchangeVersion);
		}
		
		return mapping.findForward(selectedName);
	}
	
}
