/*
 * Serves the admin pages for monitored TCP services and Windows (NT) services as one Struts
 * action. execute reads the operation from the form bean, or from the request when the bean has
 * none, and dispatches to helpers that add, modify or delete services through ServicesUtil and
 * WinServicesDBUtil. It then fills request attributes such as list, ntSvcList, success, Level and
 * rightPanelKey, and picks a forward name. The SERVICE request parameter switches between the NT
 * list and the TCP list throughout. The modify and modifyService requests skip page forwarding and
 * write XML or plain text straight to the response.
 */
package com.adventnet.me.opmanager.webclient.admin.services;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.opmanager.server.service.NTServicesUtil;
import com.adventnet.me.opmanager.server.service.ServiceObject;
import com.adventnet.me.opmanager.server.service.ServicesUtil;
import com.adventnet.me.opmanager.server.service.WinServicesDBUtil;
import com.adventnet.me.opmanager.server.util.CriteriaUtil;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists, adds, modifies and deletes the monitored TCP services and
 * Windows (NT) services.
 */
public class ServiceConfigurationAction extends Action {

    /**
     * Picks the view in stages. A null form only lists services, operation=modifyService returns
     * saveService's text reply, a Save press stores the form, and the operation then selects NT
     * pages, deletes or the TCP list. Later steps can overwrite the page set earlier; for example,
     * isNT forces showNTList. Worked case: Save with addNTService calls handleNTServiceUpdate,
     * operation becomes "", isNT is true, so the NT list is loaded and Level ends as "ntAdd".
     */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

        response.setContentType("text/html;charset=UTF-8");

        String operation = null;
        String page = "configure";
        String isInmenu = "2";

        ServiceBean serviceBean = (ServiceBean) form;
        HttpSession session = request.getSession();
        String viewId = request.getParameter("viewId");
        // The raw viewId is kept in the session. A missing viewId also passes this test, and
        // setting a null session attribute removes it.
        if(!"".equals(viewId)){
        	session.setAttribute("viewId1",viewId);
        }
        
        
        // Without a form bean only a list can be shown; the SERVICE parameter chooses the NT list
        // forward over the TCP one.
        if (serviceBean == null) {
            showList(request);
            if(request.getParameter("SERVICE") != null){
            	return mapping.findForward("showNTList");
            }
            return mapping.findForward("showList");
        }

        String operation1 = request.getParameter("operation");

        // modifyService is checked before the bean's operation is read, and it answers directly in
        // the response body.
        if (operation1 != null && operation1.equals("modifyService")) {
            return saveService(mapping, request, response);
        }

        String dispName = request.getParameter("displayName");
        request.setAttribute("dispName", dispName);

        // The bean's operation takes precedence over the request parameter.
        operation = serviceBean.getOperation();
        if (operation == null) {
            operation = request.getParameter("operation");
        }

        boolean isNT = request.getParameter("SERVICE") != null;

        // After a Save the operation is cleared to "", so the later branches show the refreshed
        // list instead of reopening an edit page.
        if (request.getParameter("Save") != null) {
            if (operation.equals("addNTService") || operation.equals("modifyNTService")) {
                handleNTServiceUpdate(operation, serviceBean, request);
                page = "showNTList";
                isNT = true;
            } else {
                saveData(form, request);
                page = "showList";
            }
            operation = "";
        } else if (operation.equals("addNTService")) {
            // addNTService without Save opens the entry form only when show is present and Windows
            // management is supported, and it defaults the restart choice to this service. With no
            // show parameter, the add page is shown instead.
            String manual = request.getParameter("show");
            System.out.println("MANUAL :: " + manual);
            if (manual != null) {
                if (NTServicesUtil.doesOpMSupportWinMgmt()) {
                    serviceBean.set("restartValue", "thisService");
                    page = "configureNTService";
                }
            } else {
                page = "showAddPage";
            }
        } else if (operation.equals("modifyNTService")) {
            fetchServiceDetails(serviceBean, request);
            page = "configureNTService";
        }

        // This is a separate if, not part of the chain above, and it sets isNT so the refreshed NT
        // list follows the delete.
        if (operation.equals("deleteNTService")) {
            deleteNTServices(serviceBean, request);
            isNT = true;
        }

        // The NT list and the ntSvcAllowd flag are set only when Windows management is supported;
        // the page is showNTList either way.
        if (isNT) {
            if (NTServicesUtil.doesOpMSupportWinMgmt()) {
                request.setAttribute("ntSvcAllowd", "true");
                Map ntSvcList = WinServicesDBUtil.getInstance().getAllServicesWithID();
                request.setAttribute("ntSvcList", ntSvcList);
            }
            page = "showNTList";
        } else if (operation.equalsIgnoreCase("") || operation.equalsIgnoreCase("delete") || operation.equalsIgnoreCase("Update")) {
            if (operation.equalsIgnoreCase("delete")) {
                deleteServices(request);
            }
            Map servicesMap = ServicesUtil.getInstance().getServiceDetails();
            if (servicesMap.isEmpty()) {
                isInmenu = "1";
                serviceBean.setOperation("add");
            } else {
                isInmenu = "1";
                setSortedList(servicesMap, request);
            }
            page = "showList";
        }

        // modify answers with XML for the one service named by the services parameter. It returns
        // null, so Struts forwards nowhere.
        if (operation != null && operation.equalsIgnoreCase("modify")) {
            serviceBean = setData(serviceBean, request.getParameter("services"));
            try {
                formXmlAndSend(serviceBean, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // Update runs after the list branch above, so the list built there is replaced by
        // showList's list once the auto-discovery profiles are stored.
        if (operation != null && operation.equalsIgnoreCase("Update")) {
            saveData(request);
            showList(request);
            page = "showList";
        }

        // Level and rightPanelKey follow the final page: showNTList gets "ntAdd", the NT edit and
        // add pages get "ntList", and any other page uses ServiceDetails. In that last case
        // viewId1 defaults to ServiceMonitor when viewId is blank or the text "null".
        String rightPanelKey = "NTServiceDetails";
        if (page.equals("showNTList")) {
            isInmenu = "ntAdd";
        } else if (page.equals("configureNTService") || page.equals("showAddPage")) {
            isInmenu = "ntList";
        } else {
            if (viewId == null || ("").equals(viewId.trim()) || ("null").equalsIgnoreCase(viewId)) {
            	request.setAttribute("viewId1","ServiceMonitor");
            }
            rightPanelKey = "ServiceDetails";
        }
        request.setAttribute("rightPanelKey", rightPanelKey);
        request.setAttribute("Level", isInmenu);
        return mapping.findForward(page);
    }


    /**
     * Writes the bean's port, timeout, service name and failure threshold as one message element.
     * Only the name is escaped, because the other three are ints. Write errors go to stderr and
     * are not rethrown, but a failure while reading the bean propagates to the caller.
     */
    public void formXmlAndSend(ServiceBean serviceBean, HttpServletResponse response) throws Exception {

        response.setContentType("text/xml");

        int portNo = serviceBean.getPortNo();
        int timeOut = serviceBean.getTimeOut();
        int failureThreshold = serviceBean.getFailureThreshold();

        String serviceName = serviceBean.getServiceName();
        try {
            PrintWriter out = response.getWriter();
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
            out.write("<message>");
            out.write("<portno>" + portNo + "</portno>");
            out.write("<timeout>" + timeOut + "</timeout>");
            out.write("<servicename>" + escapeXml(serviceName) + "</servicename>");
            out.write("<failureThreshold>" + failureThreshold + "</failureThreshold>");
            out.write("</message>");
            out.flush();
        } catch (Exception e) {
            System.err.println("Error occured while writing the data to the xml and transferring.....");
        }
    }

    /**
     * For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null name returns null, which
     * the caller concatenates as the text "null".
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Fills the list attribute for whichever family SERVICE selects: NT services with their IDs
     * when Windows management is supported, or TCP services through setSortedList. Errors are
     * printed, and the request is then left without the list.
     */
    private void showList(HttpServletRequest request) {
        try {
            if (request.getParameter("SERVICE") != null) {
                if (NTServicesUtil.doesOpMSupportWinMgmt()) {
                    request.setAttribute("ntSvcAllowd", "true");
                    LinkedHashMap ntSvcList = WinServicesDBUtil.getInstance().getAllServicesWithID();
                    request.setAttribute("ntSvcList", ntSvcList);
                }
            } else {
                Map servicesMap = ServicesUtil.getInstance().getServiceDetails();
                setSortedList(servicesMap, request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles operation=modifyService. Because timeout and failureThreshold are parsed first, a
     * missing or non-numeric value throws NumberFormatException out of execute before anything is
     * modified. The reply is one plain sentence that reports whether modifyService returned true.
     */
    private ActionForward saveService(ActionMapping mapping,
                                      HttpServletRequest request,
                                      HttpServletResponse response) throws Exception {

        response.setContentType("text/xml");
        String serviceName = request.getParameter("service");

        String timeout = request.getParameter("timeout");
        String failTh = request.getParameter("failureThreshold");

        int timeOut = Integer.parseInt(timeout);
        int failureThreshold = Integer.parseInt(failTh);

        boolean result = ServicesUtil.getInstance().modifyService(serviceName, timeOut, failureThreshold);

        try {
            if (result) {
                response.getWriter().write("The ServiceDetails are modified successfully");
            } else {
                response.getWriter().write("Error in modifying the ServiceDetails");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapping.findForward("");
    }

    /**
     * Stores the assignedprofiles selection as the auto-discovery set and sets the success message
     * without checking any result.
     */
    private void saveData(HttpServletRequest request) {
        String[] assignedProfiles = request.getParameterValues("assignedprofiles");
        ServicesUtil.getInstance().updateAutoDiscovery(assignedProfiles);
        request.setAttribute("success", NmsUtil.GetString("webclient.topo.serviceconf.success"));
    }


    /**
     * Loads the stored properties of the named service into the bean, after dropping
     * EncodedServiceName, autoDiscovery and className. When serviceName is null, the bean's own
     * name is read back after setProperties and set again. Any exception is printed and null is
     * returned.
     */
    private ServiceBean setData(ServiceBean serviceBean, String serviceName) throws IOException {
        try {
            Properties prop = ServicesUtil.getInstance().getServiceProp(serviceName);
            prop.remove("EncodedServiceName");
            prop.remove("autoDiscovery");
            prop.remove("className");
            serviceBean.setProperties(prop);

            if (serviceName == null) {
                serviceName = serviceBean.getServiceName();
            }

            // The name is set on the bean as it is, with no re-decoding.
            serviceBean.setServiceName(serviceName);
            return serviceBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For add, an existing name fails with the exists message. Otherwise the service is added,
     * with auto-discovery on only when the AutoDiscovery checkbox sent "on". For modify, only the
     * timeout and failure threshold change, not the port. A false result carries no failure
     * attribute except in the exists case, and any other operation returns true with no message.
     */
    private boolean saveData(ActionForm form, HttpServletRequest request) {

        try {
            ServiceBean serviceBean = (ServiceBean) form;
            String operation = serviceBean.getOperation();
            String serviceName = serviceBean.getServiceName();

            int portNo = serviceBean.getPortNo();
            int timeOut = serviceBean.getTimeOut();
            int failureThreshold = serviceBean.getFailureThreshold();
            String autoDiscovery = request.getParameter("AutoDiscovery");
            String message = null;
            if (operation.equals("add")) {

                if (ServicesUtil.getInstance().isExist(serviceName)) {
                    request.setAttribute("failure", NmsUtil.GetString("webclient.admin.services.modify.exists"));
                    return false;
                }

                boolean autoDisc = "on".equals(autoDiscovery);

                boolean add = ServicesUtil.getInstance().addService(serviceName, portNo, timeOut, failureThreshold, autoDisc);
                // The broadcast, the notification list and the rules are updated only when
                // addService succeeds.
                if (!add) {
                    return false;
                }
                ServicesUtil.getInstance().sendDataToAll(serviceName, portNo, timeOut, failureThreshold, autoDisc);
                Properties addServProp = new Properties();
                // The notification entry maps the name to name_port; for example, service HTTP on
                // port 80 gives HTTP_80.
                addServProp.setProperty(serviceName, serviceName + "_" + portNo);
                NotificationHandler.getInstance().insertServicesList(addServProp);
                CriteriaUtil.getInstance().updateRules();
                message = NmsUtil.GetString("webclient.admin.services.add.success");
            } else if (operation.equals("modify")) {
                if (!ServicesUtil.getInstance().modifyService(serviceName, timeOut, failureThreshold)) {
                    return false;
                }
                message = NmsUtil.GetString("webclient.admin.services.modify.success");
            }
            if (message != null) {
                request.setAttribute("success", message);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Deletes each selected name, then its alarm criteria rows under the SERVICES task, then
     * removes it from the Properties returned by getRulesList. A criteria failure is printed and
     * the loop continues with the next name. With no services parameter the null array throws;
     * that is caught below, and false is returned with no message.
     */
    private boolean deleteServices(HttpServletRequest request) {
        try {
            String message = null;
            String[] selectedList = request.getParameterValues("services");
            for (int i = 0; i < selectedList.length; i++) {
                String serviceName = selectedList[i];
                ServicesUtil.getInstance().deleteService(serviceName);
                try {
                    DataAccess.delete(new Criteria(new Column("CriteriaOptions", "ALARMCODE"), serviceName, 0).and(new Column("CriteriaOptions", "TASK"), "SERVICES", 0));
                    Properties serviceProps = CriteriaUtil.getInstance().getRulesList("SERVICES");
                    serviceProps.remove(serviceName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message = NmsUtil.GetString("webclient.admin.services.delete.success");
            }
            request.setAttribute("success", message);
            showList(request);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes by the numeric serviceID parameter but clears the NTSERVICES criteria by the bean's
     * service name. The cleanup and the success message happen only when the database delete
     * returns true. A missing or non-numeric serviceID throws NumberFormatException into execute.
     */
    private void deleteNTServices(ServiceBean sBean, HttpServletRequest request) {
        String serviceName = sBean.getServiceName();
        long servID = Long.parseLong(request.getParameter("serviceID"));
        if (WinServicesDBUtil.getInstance().deleteService(servID)) {
            try {
                DataAccess.delete(new Criteria(new Column("CriteriaOptions", "ALARMCODE"), serviceName, 0).and(new Column("CriteriaOptions", "TASK"), "NTSERVICES", 0));
                Properties serviceProps = CriteriaUtil.getInstance().getRulesList("NTSERVICES");
                serviceProps.remove(serviceName);

            } catch (Exception exc) {
                exc.printStackTrace();
            }
            request.setAttribute("success", NmsUtil.GetString("webclient.admin.services.delete.success"));
        }
    }

    /**
     * Prints the form bean's map and a few of its fields to stdout; a null form prints nothing.
     */
    private void print(String title, ActionForm form) {
        if (form == null) {
            return;
        }
        ServiceBean bean = (ServiceBean) form;

        System.out.println(" PROP " + bean.getMap());

        System.out.println("Service Name : " + bean.get("serviceName"));
        System.out.println("Operation : " + bean.get("operation"));
        System.out.println("Time Out : " + bean.get("Timeout"));
        System.out.println("Port Nos : " + bean.get("PortNo"));
    }

    /**
     * Keeps the map's iteration order, so no sorting happens here. Each ServiceObject becomes a
     * Properties entry, and an empty map gives an empty list.
     */
    private void setSortedList(Map servicesMap, HttpServletRequest request) throws java.io.IOException {

        Vector list = new Vector();
        Iterator<ServiceObject> itr = servicesMap.values().iterator();
        while (itr.hasNext()) {
            list.add(itr.next().toProperties());
        }

        request.setAttribute("list", list);
    }

    /**
     * Returns the keys in natural order with duplicates dropped, because they pass through a
     * TreeSet; for example, [b, a, b] becomes [a, b]. The elements must be mutually Comparable.
     */
    private Vector sortList(Vector keys) {

        Vector sortedList = new Vector();

        TreeSet ts = new TreeSet(keys);
        Iterator it = ts.iterator();

        while (it.hasNext()) {             // Walk through the set
            sortedList.addElement(it.next());
        }

        return sortedList;
    }

    /**
     * Turns the needAction checkbox and the restart radio into an action type: 0 when unchecked or
     * unrecognised, 1 for thisService and 2 for thisServer. Adding trims both names and uses the
     * actual service name when the display name is blank; for example, "  " and "svcA" store svcA
     * under both. A pair reported as present stops with the exists message in the success
     * attribute. Modifying updates the action and threshold by serviceID.
     */
    private void handleNTServiceUpdate(String operation, ServiceBean serviceBean, HttpServletRequest request) {
        String serviceName = (String) serviceBean.getServiceName();
        String needAction = (String) serviceBean.get("needAction");//No I18N
        String restartValue = (String) serviceBean.get("restartValue");
        // The add page posts no failureThreshold: the form's initial value (struts-config.xml) stands.
        int failureThreshold = (Integer) serviceBean.get("failureThreshold");  //No I18N
        int actionType = 0;
        String message = null;
        if (needAction != null && needAction.equalsIgnoreCase("on") && restartValue != null) { //No I18N
            if (restartValue.equals("thisService")) { //No I18N
                actionType = 1;
            } else if (restartValue.equals("thisServer")) { //No I18N
                actionType = 2;
            }
        }

        if (operation.equals("addNTService")) {
            String actualServiceName = (String) serviceBean.get("actualServiceName"); //No I18N
            serviceName = serviceName.trim();
            actualServiceName = actualServiceName.trim();
            if (serviceName.trim().equals("")) { //No I18N
                serviceName = actualServiceName;
            }
            if (WinServicesDBUtil.getInstance().isServicePresent(serviceName, actualServiceName)) {
                message = NmsUtil.GetString("webclient.admin.services.modify.exists");
                request.setAttribute("success", message);
                return;
            } else if (WinServicesDBUtil.getInstance().addService(serviceName, actualServiceName, actionType, failureThreshold)) {
                Vector addNTServ = new Vector();
                addNTServ.addElement(serviceName);
                NotificationHandler.getInstance().insertNTServicesList(addNTServ);
                message = NmsUtil.GetString("webclient.admin.services.add.success");
            }

        } else {
            if (WinServicesDBUtil.getInstance().updateAction(Long.parseLong(request.getParameter("serviceID")), actionType, failureThreshold)) {
                message = NmsUtil.GetString("webclient.admin.services.modify.success");
            }
        }
        if (message != null) {
            request.setAttribute("success", message);
        }
        return;
    }

    /**
     * Loads an NT service by serviceID into the bean for the edit page, and a missing record only
     * sets the notavailable message. If failureThreshold or defaultAction does not parse, the
     * choice resets to no action with thisService, and the bean keeps its current threshold.
     * Otherwise defaultAction 0 means no action, 2 selects thisServer and 1 selects thisService.
     * For example, defaultAction 2 with threshold 3 gives needAction true, restartValue thisServer
     * and failureThreshold 3.
     */
    private void fetchServiceDetails(ServiceBean serviceBean, HttpServletRequest request) {
        long ntServiceID = Long.parseLong(request.getParameter("serviceID"));
        Properties prop = WinServicesDBUtil.getInstance().getProperties(String.valueOf(ntServiceID));
        if (prop == null) {
            request.setAttribute("success", NmsUtil.GetString("webclient.admin.ntservices.modify.notavailable"));
            return;
        }
        String actualServiceName = prop.getProperty("serviceName");
        serviceBean.set("actualServiceName", actualServiceName);

        request.setAttribute("ntServiceID", ntServiceID);
        request.setAttribute("actualServiceName", actualServiceName);
        int actionType = -1;
        int failureThreshold = 1;
        String actionTypeStr = prop.getProperty("defaultAction");
        try {
            failureThreshold = Integer.parseInt(prop.getProperty("failureThreshold"));
            actionType = Integer.parseInt(actionTypeStr);
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
            serviceBean.set("needAction", "false");
            serviceBean.set("restartValue", "thisService");
            return;
        }
        serviceBean.set("failureThreshold", failureThreshold);
        if (actionType == 0) {
            serviceBean.set("needAction", "false");
            serviceBean.set("restartValue", "thisService");
            return;
        }
        serviceBean.set("needAction", "true");
        if (actionType == 2) {
            serviceBean.set("restartValue", "thisServer");
        } else if (actionType == 1) {
            serviceBean.set("restartValue", "thisService");
        }
    }

}
