/*
 * Prepares EventLogBean for the event log association page, then forwards either to the shared
 * association page or back to reload. A request without the first parameter resets and
 * reinitializes the form, taking selectedCategory from the request when given. checkKeys then runs
 * on every request so the rule lists follow a changed category.
 */
package com.adventnet.me.opmanager.webclient.admin.wineventlog;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EventLogDetailsAction extends Action
{
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		try{
			EventLogBean bean = (EventLogBean)form;
	        // initializing the model object.
	            if (request.getParameter("first")==null){
	            bean.initialize(mapping);
	            if(request.getParameter("selectedCategory") != null){
	                bean.set("selectedCategory", request.getParameter("selectedCategory"));
	            }
	            bean.init();
	            Vector v = bean.getOptionListName();
	            bean.set("optionListName", v);
	            }
	                bean.checkKeys();
	            // processing the request.
	            if(request.getParameter("SelectDependent") != null){
	                // With SelectDependent present, the selected list string and the
	                // EventLogAssociation class name are handed to the associate forward.
	                request.setAttribute("selectedKey", bean.get("selectedListStr"));
	                request.setAttribute("className", "com.adventnet.me.opmanager.webclient.admin.association.EventLogAssociation");
	                return mapping.findForward("associate");
	            }
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
        return mapping.findForward("reload");
    }
}
