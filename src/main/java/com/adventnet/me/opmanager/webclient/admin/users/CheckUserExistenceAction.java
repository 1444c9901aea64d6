/*
 * Answers an asynchronous user-existence check. When checkUserExistence returns exactly 1, it
 * writes a localized "already exists" message, with local-user wording when domainName is the
 * literal "NULL" and domain wording otherwise. Any other count writes an empty body, and any
 * exception is swallowed, so the caller then sees whatever was written so far.
 */
package com.adventnet.me.opmanager.webclient.admin.users;

import com.adventnet.me.opmanager.server.util.UserContactInfoUtil;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckUserExistenceAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try
		{
			UserContactInfoUtil util = UserContactInfoUtil.getInstance();

			String domainName = request.getParameter("domainName");

			int count = util.checkUserExistence(request.getParameter("userParam"),domainName);
			response.setContentType("text/html; charset=utf-8");//No I18N
			PrintWriter pw = response.getWriter();
			if (count == 1) {
				pw.write("NULL".equals(domainName)?NmsUtil.GetString("webclient.admin.adduser.userexists"):NmsUtil.GetString("webclient.admin.adduser.userDomainExists"));
			}
			else {
				pw.write("");
			}
		} catch (Exception e) {
		}
		// The response body is the result, so the forward uses an empty name rather than a page.
		return mapping.findForward("");
	}
}
