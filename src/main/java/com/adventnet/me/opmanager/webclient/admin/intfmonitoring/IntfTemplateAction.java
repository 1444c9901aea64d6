/*
 * Lists the interface types for the template page in the chosen view mode. A showMode parameter is
 * saved in the session, and without one the mode saved earlier is reused. In "commonInterfaces"
 * mode the map is reordered so that preferred type ids come first. Errors are printed and the page
 * still forwards to success without the attribute.
 */
package com.adventnet.me.opmanager.webclient.admin.intfmonitoring;

import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IntfTemplateAction extends Action {


	/**
	 * The type ids shown first in the commonInterfaces view, in this order.
	 */
	private static final Long[] PREFERRED_ORDER = {
													new Long(6L), 	new Long(22L), 	new Long(32L), 
													new Long(44L),	new Long(37L),	new Long(49L), 
													new Long(63L),	new Long(94L),	new Long(96L), 
													new Long(18L), 	new Long(150L),	new Long(166L)
												};
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String templateShowMode = request.getParameter("showMode");
		if(templateShowMode != null) {
			request.getSession().setAttribute("interfaceTemplateMode", templateShowMode);
		} else {
			templateShowMode = (String) request.getSession().getAttribute("interfaceTemplateMode");
		}
		try {
			Map intfTypes = IntfTemplatesDBUtil.getInstance().getValuesFromInterfaceTemplateDO(templateShowMode);
			if(intfTypes != null) {
				if(templateShowMode.equals("commonInterfaces")) {
					intfTypes = reorder(intfTypes);
				}
				request.setAttribute("intfTypes",intfTypes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapping.findForward("success");
	}
	
	/**
	 * Moves each preferred id found in the map into a LinkedHashMap, then appends the rest in the
	 * input's own order. The input map is changed by remove. Example: {22:a, 5:b, 6:c} becomes
	 * {6:c, 22:a, 5:b}.
	 */
	private Map reorder(Map intfTypes) {
		Map toReturn = new LinkedHashMap();
		Long typeId = null;
		Object valObj = null;
		for(int i = 0; i < PREFERRED_ORDER.length; i++) {
			if((valObj = intfTypes.remove( typeId = PREFERRED_ORDER[i])) != null) {
				toReturn.put(typeId, valObj);
			}
		}
		toReturn.putAll(intfTypes);
		return toReturn;
	}
}
