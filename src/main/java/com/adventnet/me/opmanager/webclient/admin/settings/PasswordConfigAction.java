/*
 * Handles the password settings form as a Struts DispatchAction, where a request parameter picks
 * show, which resets the form, or updatePassword, which passes the entered credentials on to the
 * association page.
 */
package com.adventnet.me.opmanager.webclient.admin.settings;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.validator.DynaValidatorForm;

public class PasswordConfigAction extends DispatchAction
{
	public ActionForward updatePassword(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception								
	{	
		DynaValidatorForm dyForm = (DynaValidatorForm)form;
		String type = (String) dyForm.get("selectedType");
		String userName = (String) dyForm.get("userName");
		String password = (String) dyForm.get("password");

		try
		{
			// The three values are joined as "type,user,password", e.g. "A,b,c", and a null field
			// appears as the text "null".
			String selectedKey = type+ "," + userName+","+password ;
			request.setAttribute("selectedKey", selectedKey );
			request.setAttribute("className", "com.adventnet.me.opmanager.webclient.admin.association.PasswordAssociation");
		}
		catch(Exception e)
		{
			// A failure is only printed; the forward to "associate" still happens.
			e.printStackTrace();
		}
		return mapping.findForward("associate");
	}
	
	public ActionForward show(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception								
	{	
		DynaValidatorForm dyn = (DynaValidatorForm)form;		
		// initialize restores each form field to its configured initial value before the page is
		// shown.
		dyn.initialize(mapping);
		
		return mapping.findForward("showPassword");
		
	}
				

}
