/*
 * Struts action that drives the device association screens backed by AssociationBean. Depending on
 * request parameters and on whether this is a first load, it routes a request to the URL view, the
 * save report, the category option list or the device selector. The bean carries state between
 * steps: it is reset on a first load (no firstTime parameter), saveData performs the change and
 * returns per-item results, and checkKeys, getResponseMessage and shiftList prepare the selector.
 * Values from other actions arrive as request attributes or as the
 * BULKLIST:NOTIFICATION:SELECTEDDEVICES session entry and are copied into the bean before it uses
 * them.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeviceAssociationAction extends Action
{
    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        try {
            final AssociationBean bean = (AssociationBean)form;
            final String selectedOption = (String)request.getParameter("selectedOption");
            // Checked before anything else, so a URL request never saves or resets the bean.
            if (selectedOption != null && selectedOption.equals("URL")) {
                request.setAttribute("urlNames", (Properties)bean.get("urlNames"));
                request.setAttribute("messages", bean.getMessages());
                return mapping.findForward("urlAssociation");
            }
            final String catego = (String)bean.get("selectedCategory");
            if (catego != null && catego.equals("URL")) {
                request.setAttribute("urlAssociation", "true");
            }
            if (request.getParameter("Save") != null) {
                final String fromPage = (String)request.getParameter("fromPage");
                // A non-empty fromPage means the save came from another page, so the notification
                // settings and device list it left in request attributes and the session are
                // copied into the bean before saveData reads them.
                if (fromPage != null && !fromPage.equals("")) {
                    bean.set("notifTimeWindowProps", (Properties)request.getAttribute("notifTimeWindowProps"));
                    bean.set("selectedKey", (String)request.getAttribute("selectedKey"));
                    bean.set("selectedList", (Vector)request.getSession().getAttribute("BULKLIST:NOTIFICATION:SELECTEDDEVICES"));
                    bean.set("critBeanProp", request.getAttribute("critBeanProp"));
                }
                final Properties prop = (Properties)bean.saveData();
                // saveData may mark a deletion with a deleteRequest key; it is taken out of the
                // result map and set as its own request attribute, so message holds only the
                // remaining entries.
                final boolean deleteRequest = prop.containsKey("deleteRequest");
                if (deleteRequest) {
                    prop.remove("deleteRequest");
                    request.setAttribute("deleteRequest", "true");
                }
                request.setAttribute("message", prop);
                request.setAttribute("profileName", bean.get("selectedKey"));
                return mapping.findForward("report");
            }
            String className = (String)request.getParameter("className");
            final String rightPanelKey = (String)request.getParameter("rightPanelKey");
            // The request attribute is used only when the className parameter is absent.
            if (className == null) {
                className = (String)request.getAttribute("className");
            }
            if (rightPanelKey != null) {
                request.setAttribute("rightPanelKey", (Object)rightPanelKey);
            }
            String firstTime = (String)request.getParameter("firstTime");
            // A missing firstTime marks a first load: the bean is reset with initialize and
            // refilled from the request before anything is listed.
            if (firstTime == null) {
                bean.initialize(mapping);
                bean.set("className", (Object)className);
                bean.set("critBeanProp", request.getAttribute("critBeanProp"));
                bean.set("recurringPrp", (Properties)request.getAttribute("recurringPrp"));
                bean.set("notifTimeWindowProps", (Properties)request.getAttribute("notifTimeWindowProps"));
                String selectedKey = (String)request.getParameter("selectedKey");
                if (selectedKey == null) {
                    selectedKey = (String)request.getAttribute("selectedKey");
                }
                if (selectedKey != null) {
                    bean.set("selectedKey", (Object)selectedKey);
                }
                request.setAttribute("selectedKey", (Object)selectedKey);
                final String suppressinterval = (String)request.getAttribute("suppressinterval");
                bean.init();
                // Written after bean.init, so a non-empty suppressinterval attribute is the value
                // this method leaves in the bean.
                if (suppressinterval != null && !suppressinterval.equals("")) {
                    bean.set("suppressInterval", (Object)suppressinterval);
                }
                if (selectedOption == null) {
                    final Properties critProp = (Properties)bean.get("critBeanProp");
                    if (critProp != null) {
                        // PROBEDOWN and CLEAR are removed before the value checks, so isAll and
                        // isAllS look only at the other criteria. Example: {PROBEDOWN=yes,
                        // CLEAR=no, DOWN=no} becomes {DOWN=no}; neither "yes" nor "all" is found,
                        // so the profile is saved at once with option PROBE and the report is
                        // shown, skipping the option list.
                        final String probeDown = (String)critProp.getProperty("PROBEDOWN");
                        critProp.getProperty("CLEAR");
                        critProp.remove("PROBEDOWN");
                        critProp.remove("CLEAR");
                        final boolean isAll = critProp.containsValue("yes");
                        final boolean isAllS = critProp.containsValue("all");
                        if (!probeDown.equals("no")) {
                            bean.set("probeSelected", (Object)"yes");
                            if (!isAll && !isAllS) {
                                bean.set("selectedOption", (Object)"PROBE");
                                final Properties prop2 = (Properties)bean.saveData();
                                request.setAttribute("message", prop2);
                                request.setAttribute("profileName", bean.get("selectedKey"));
                                return mapping.findForward("report");
                            }
                        }
                    }
                    final LinkedHashMap map = (LinkedHashMap)bean.getCategories();
                    if (map != null && !map.isEmpty()) {
                        // Both lists come from one LinkedHashMap, so they keep insertion order and
                        // index i of catList pairs with index i of catdispList.
                        final ArrayList catList = new ArrayList(map.keySet());
                        final ArrayList catdispList = new ArrayList(map.values());
                        bean.set("categoryList", (Object)catList);
                        bean.set("categoryDispList", (Object)catdispList);
                        // Business view lists and the showBView flag are set only when at least
                        // one business view exists.
                        final Properties bviewProps = OpManagerWebClientUtil.getInstance().getAllBusinessViewList();
                        if (bviewProps.size() > 0) {
                            final Properties businessViewProps = OpManagerWebClientUtil.getInstance().getBVNamesWithDisplayNames(bviewProps);
                            request.setAttribute("showBView", (Object)"true");
                            bean.set("bviewList", (String[])businessViewProps.get("NamesList"));
                            bean.set("bviewDisplayList", (String[])businessViewProps.get("DisplayNamesList"));
                        }
                        request.setAttribute("messages", (Object)bean.getMessages());
                        return mapping.findForward("options");
                    }
                }
            }
            // Reached on later steps, and on first loads where selectedOption was given or no
            // categories were found.
            bean.checkKeys();
            request.setAttribute("messages", (Object)bean.getMessages());
            request.setAttribute("display", bean.get("display"));
            Boolean variable = null;
            // Next with any option other than MANUAL saves immediately; MANUAL falls through to
            // the selector view.
            if (request.getParameter("Next") != null && !request.getParameter("selectedOption").equals("MANUAL")) {
                final Properties prop = (Properties)bean.saveData();
                request.setAttribute("message", prop);
                request.setAttribute("profileName", bean.get("selectedKey"));
                return mapping.findForward("report");
            }
            // variable is always null at this call.
            final String message = bean.getResponseMessage(variable);
            request.setAttribute("message", (Object)message);
            bean.shiftList(request);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        // Reached after the selector is prepared. Any exception is printed and passed on to the caller.
        return mapping.findForward("associate");
    }
    
    /**
     * Appends a comma after each value, so {"a","b"} gives "a,b," and an empty array gives "".
     */
    private String getSelectedParams(final String[] params) {
        String selectedList = "";
        for (int i = 0; i < params.length; ++i) {
            final String temp = params[i] + ",";
            selectedList += temp;
        }
        return selectedList;
    }
    
    /**
     * Writes the bean's map, lists and keys to standard output; does nothing when form is null.
     */
    private void print(final String message, final ActionForm form) {
        if (form == null) {
            return;
        }
        final AssociationBean bean = (AssociationBean)form;
        System.out.println(" PROP " + bean.getMap());
        System.out.println("Class Name : " + bean.get("className"));
        System.out.println("Remaining : " + bean.get("remainingList"));
        System.out.println("Selected : " + bean.get("selectedList"));
        System.out.println("Original : " + bean.get("originalList"));
        System.out.println("Selected Key : " + bean.get("selectedKey"));
        System.out.println("Previous Key : " + bean.get("previousKey"));
    }
}
