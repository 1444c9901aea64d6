/*
 * Answers two kinds of request from the notification profile pages. With a non-empty opmUser
 * parameter, it looks up that login's contact details and writes a small XML reply straight to the
 * response, with a message only when no twitter id is on record; returning null tells Struts the
 * response is already complete. Without opmUser, it checks whether the profile name in the name
 * parameter is already taken and forwards to configure, setting a message attribute only for a
 * taken name.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.UserContactInfoUtil;
import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckProfileAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form,

			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String profileName = null;
		String forwardPage = null;

		String userName = null;

		Properties userProps = null;

		String message = null;
		profileName = (String) request.getParameter("name");
		userName = (String) request.getParameter("opmUser");
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/xml;charset=UTF-8");
		forwardPage = "configure";
		if (userName != null && !userName.equals("")) {
			long userId = -1;
			UserConfigAPI userConfigAPI = (UserConfigAPI) NmsUtil
					.getAPI("UserConfigAPI");
			// A backslash splits the login into the part before it and the part after it, e.g.
			// ops\corp gives uName ops and domainName corp. With no backslash, the whole login is
			// used and the domain stays NULL.
			int slash = userName.lastIndexOf("\\");
			String uName = userName;
			String domainName = "NULL";
			if (slash != -1) {
				uName = userName.substring(0, slash) + "";
				domainName = userName.substring(slash + 1, userName.length())
						+ "";
				userId = userConfigAPI.getUserIdForUserName(uName, domainName);
			}
			if (userId == -1)
				userId = userConfigAPI.getUserIdForUserName(userName, "NULL");

			userProps = UserContactInfoUtil.getInstance()
					.getLoginContactDetails(uName, domainName);
			String twitterId = (String) userProps.getProperty("twitterId");
			if (twitterId == null || twitterId.equals("")) {
				message = NmsUtil
						.GetString("webclient.admin.notification.update.twitterid.notexists");
			}

			PrintWriter out = response.getWriter();
			out
					.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.println("<response>");
			// When a twitter id exists, message is still null here, so string concatenation writes
			// the text null into the element.
			out.println("<message>" + message + "</message>");
			out.println("</response>");
			out.flush();
			return null;
		} else {
			if (NotificationHandler.getInstance().checkProfile(profileName)) {
				message = NmsUtil
						.GetString("webclient.admin.notification.update.exists");
			}

			if (message != null) {
				request.setAttribute("message", message);
			}
			return mapping.findForward(forwardPage);
		}
	}
}
