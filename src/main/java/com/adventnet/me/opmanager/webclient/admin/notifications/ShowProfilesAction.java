/*
 * Handles the notification profile list and profile deletion. It sets the request encoding to
 * UTF-8 and copies the optional device, category, page and exchange-version parameters into
 * request attributes. The profile ID comes from the ID parameter or, failing that, from a lookup
 * by the name parameter. A delete operation removes either the profile's association with one
 * device or the whole profile, writes a small XML status document and returns null. Any other
 * request loads all profiles from NotificationHandler, marks those associated with the given
 * device through updateList, and forwards to success or failure.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is the controller to show notification profiles either to the list page
 * or to the create/edit page. Additionally it handles deletion of the profile
 * from the database and sets a message into the request object
 * 
 */
public class ShowProfilesAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
			// The encoding is set before any parameter is read so UTF-8 values decode correctly; a
			// failure here is only printed.
			request.setCharacterEncoding("UTF-8");
			response.setContentType("text/html; charset=utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ActionForward ret = null;
		String forwardPage = "success";
		String operation = request.getParameter("operation");
		String deviceName = request.getParameter("deviceName");
		String category = request.getParameter("category");
		String fromPage = request.getParameter("fromPage");
		String exchangeVersion = request.getParameter("exchangeVersion");
		request.getParameterMap();
		
		if(deviceName != null) {
			request.setAttribute("deviceName", deviceName);
		}
		if(category != null) {
			request.setAttribute("category",category);
		}
		if(fromPage != null) {
			request.setAttribute("fromPage",fromPage);
		}
		if(exchangeVersion != null) {
			request.setAttribute("exchangeVersion",exchangeVersion);
		}
		String profileID = request.getParameter("ID");
		if (profileID == null) {
			String profileName = request.getParameter("name");
			// The lookup result is concatenated into a string, so profileID is never null after
			// this block.
			profileID = NotificationHandler.getInstance().getProfileID(
			    profileName)
			    + "";
		}

		request.getParameter("profiles");
		if (operation != null && operation.equalsIgnoreCase("delete")) {
			String message = null;
			String status = null;
			PrintWriter out = null;
			if (profileID != null) {
				// With a deviceName only that device's association to the profile is removed, and
				// message and status stay null for the XML reply.
				if(deviceName != null) {
					NotificationHandler.getInstance().deleteAssociatedProfile(Long.parseLong(profileID),deviceName);
				}
				else if (NotificationHandler.getInstance().deleteProfile(
				    Long.parseLong(profileID))) {
					status = "success";
					message = NmsUtil
					    .GetString("webclient.admin.notifications.delete.success");
					request
					    .setAttribute(
					        "success",
					        NmsUtil
					            .GetString("webclient.admin.notifications.delete.success"));
				} else {
					status = "failure";
					message = NmsUtil
					    .GetString("webclient.admin.notifications.delete.failure");
					request
					    .setAttribute(
					        "failure",
					        NmsUtil
					            .GetString("webclient.admin.notifications.delete.failure"));
				}
			}
			try {
				out = response.getWriter();
				StringBuffer sb = new StringBuffer();
				// The reply switches to XML, carrying the delete message and status in a profile
				// element, and the method returns null so Struts does not forward.
				response.setContentType("text/xml; UTF-8");
				sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
				sb.append("<profile>\n");
				sb.append("<message>" + message + "</message>\n");
				sb.append("<status>" + status + "</status>\n");
				sb.append("</profile>\n");
				response.setContentLength(sb.length());
				out.println(sb);
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
				out.flush();
			}
			return null;
		}

		// An empty profile list forwards to failure without setting the list attribute.
		Vector list = NotificationHandler.getInstance().getProfiles();
		if (list.size() != 0) {
			if(deviceName != null) {
				list = updateList(NotificationHandler.getInstance().getAssociatedProfileIds(deviceName),list);
			}
			request.setAttribute("list", list);
		} else {
			forwardPage = "failure";
		}
		// rightPanelKey is set only when the PAGEINFO parameter is absent.
		if (request.getParameter("PAGEINFO") == null) {
			request.setAttribute("rightPanelKey", "Notification");
		}
		ret = mapping.findForward(forwardPage);
		return ret;
	}
    
    /**
     * profiles holds group Properties, each with a "list" Vector of profile Properties, and a
     * profile whose profileID property is in associatedIds gets checked=true. Each entry is
     * removed and reinserted at the same index, so order is kept, and the given Vector is changed
     * in place and returned.
     */
    private Vector updateList(Vector associatedIds, Vector profiles) {
        if( associatedIds != null && associatedIds.size() > 0 ) 
        {
            for (int k=0; k < profiles.size(); k++ )
            {
                java.util.Properties group = (java.util.Properties)profiles.elementAt(k);
                Vector list = (Vector)group.get("list");
               
                for (int i=0; i < list.size(); i++ )
                {
                    java.util.Properties npProp = (java.util.Properties)list.remove(i);
                    if (associatedIds.contains(npProp.getProperty("profileID")))
                    {
                        npProp.setProperty("checked","true");
                    }
                    list.add(i,npProp);
                }
            }
        } 
        return profiles;
    }
	

}
