/*
 * Struts action that discovers the Windows services on a device and saves the ones a user selects
 * for monitoring. A request with a Save parameter goes straight to saveData, which adds each
 * selected service that is not already present, then forwards to showResult. Any other request may
 * reset the form, may forward to the add screen, or else runs discovery with the form's
 * deviceName, username and password. Discovery puts the sorted service keys into optionList and
 * the full map into servicesList on the form. saveData reads servicesList back from the form, so a
 * save depends on an earlier discovery having filled it.
 */
package com.adventnet.me.opmanager.webclient.admin.services;

import com.adventnet.me.opmanager.server.service.NTServicesDBUtil;
import com.adventnet.me.opmanager.server.service.NTServicesUtil;
import com.adventnet.me.opmanager.server.service.WinServicesDBUtil;
import com.adventnet.me.opmanager.server.util.CriteriaUtil;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.nms.util.NmsUtil;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NTServiceSelectionAction extends Action{
    /**
     * Execute action.
     * Entry point of the action.
     *
     * @param mapping The ActionMapping used to select this instance.
     * @param form the JSP form bean
     * @param request the HttpServletRequest being processed
     * @param response the HttpServletResponse to be generated
     *
     * @return the ActionForward instance describing where and how
     * control should be forward, or null if the response has
     * already been completed.
     */
    
    public ActionForward execute(ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response)
    throws Exception {
        
        NTServiceBean bean = (NTServiceBean) form;
        request.setAttribute("rightPanelKey","NTServiceDetails");
        request.setAttribute("Level","ntList");
        
        // Save is handled before initialize runs, so the posted selections and the stored
        // servicesList reach saveData without being reset.
        if(request.getParameter("Save") != null ){
            saveData(request, bean);
            return mapping.findForward("showResult");
        }
        
        // initialize sets every dynamic property back to its configured initial value; a request
        // that carries firstTime skips this and keeps the values already in the form.
        if(request.getParameter("firstTime") == null){
            bean.initialize(mapping);
        }
        
        
        String requestid = (String)request.getParameter("requestid");
        System.out.println("requestid in NTServiceSelectionAction : "+requestid);
        if (requestid != null && requestid.equals("showAddScreen")) {
            return mapping.findForward("showAddScreen");
        }
        
        
        String deviceName = (String) bean.get("deviceName");
        String username = (String) bean.get("username");
        String password = (String) bean.get("password");
        
        System.out.println("NT Service list ::  " + deviceName + " ,username " + username);
        
        TreeMap servicesList = new TreeMap();
        // servicesList is filled in place by the discovery call, and a non-null return is an error
        // message that sends the user back to the add screen.
        String errorMsg = NTServicesUtil.getInstance().discoverServicesFromDevice( deviceName, username, password, servicesList );
        if ( errorMsg != null ) {
            request.setAttribute("failure", errorMsg);
            return mapping.findForward("showAddScreen");
        }
        
        System.out.println("NT Service list ::  " + servicesList.keySet() );
        
        // TreeMap keys iterate in ascending order, so optionList comes out sorted by service key.
        Iterator it = servicesList.keySet().iterator();
        Vector vec = new Vector();
        
        while (it.hasNext())
            vec.add((String)it.next());
        
        System.out.println("NT Service listi222 ::  " + vec );
        
        // servicesList is kept on the form so a later save can look up the Properties of each
        // selected key.
        bean.set("optionList", vec);
        bean.set("servicesList", servicesList);
        
        request.setAttribute("data",servicesList);
        return mapping.findForward("showNTService");
    }
    
    /**
     * Adds each selected service and records a per-service outcome message in a Properties object
     * that is exposed to the result page as "result".
     */
    private void saveData(HttpServletRequest request, NTServiceBean bean){
        
        System.out.println(""+bean.get("selectedStr"));
        // Every selected entry must be a key of servicesList, because its Properties are read
        // without a null check.
        String[] arr = (String[]) bean.get("selectedStr");
        String action = (String)  bean.get("actionType");
        // failureThreshold is the posted value or the one the form holds, which starts at its
        // initial value (struts-config.xml), so it is never null here.
        Integer failThreshold  = (Integer) bean.get("failureThreshold");
        int failureThreshold  = failThreshold.intValue();
        
        TreeMap servicesList = (TreeMap) bean.get("servicesList");
        
        System.out.println("services List  "+servicesList);
        // "server" maps to 2 and "service" maps to 1; any other value leaves actionType at 0.
        int actionType = 0;
        if(action.equals("server"))
            actionType = 2;
        else if(action.equals("service"))
            actionType = 1;
        
        String message = "";
        Properties prop = new Properties();
        
        for(int i=0;i<arr.length;i++){
            
            System.out.println("Inside "+arr[i]);
            Properties serviceProp = (Properties)servicesList.get(arr[i]);
            // A service that is already present gets the "exists" message and is skipped, so it is
            // never added twice.
            if ( WinServicesDBUtil.getInstance().isServicePresent(arr[i],serviceProp.getProperty("serviceName")) ) {
                message = NmsUtil.GetString("webclient.admin.services.modify.exists");
                prop.setProperty(arr[i],message);
                continue;
            }
            
            System.out.println("serviceProp  "+serviceProp);
            
            // When addService returns false, no message is recorded for that key, so the result
            // has no entry for it.
            if( WinServicesDBUtil.getInstance().addService( arr[i],serviceProp.getProperty("serviceName"), actionType, failureThreshold )){
                
                Vector addNTServ = new Vector();
                addNTServ.addElement(arr[i]);
                // Notification and the rule update run once for each successful add, each time
                // with a single-element vector.
                NotificationHandler.getInstance().insertNTServicesList(addNTServ);
                CriteriaUtil.getInstance().updateRules();
                
                message = NmsUtil.GetString("webclient.admin.services.add.success");
                prop.setProperty(arr[i],message);
                
                // The ID is looked up only after the add because addService returns just a
                // boolean.
                String id = WinServicesDBUtil.getInstance().getServiceID(arr[i]);
                
                NTServicesDBUtil.getInstance().sendNTServiceData(id, arr[i],serviceProp.getProperty("serviceName"));
            }
        }
        System.out.println("NT RESULT "+prop);
        request.setAttribute("result",prop);
    }
}
