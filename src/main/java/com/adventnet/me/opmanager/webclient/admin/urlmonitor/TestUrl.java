/*
 * Runs a one-off test of the URL in the "url" request parameter through URLMonitorHandler.testUrl.
 * The resulting Properties are placed in the "details" attribute and the request forwards to
 * "show". A missing url, a null result or a NullPointerException forwards to "failure" instead.
 * Any other exception goes on to the caller.
 */
package com.adventnet.me.opmanager.webclient.admin.urlmonitor;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TestUrl extends Action{
    
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{
        String urlName=request.getParameter("requestid");
        String url=request.getParameter("url");
        Properties prop=new Properties();
        try{
            if(url!=null){
                prop=URLMonitorHandler.getInstance().testUrl(url);
                if(prop!=null){
                request.setAttribute("details",prop);
                return mapping.findForward("show");
                }
                else{return mapping.findForward("failure");}
            }else{return mapping.findForward("failure");}          
        }
        catch(NullPointerException e){
            e.printStackTrace();
           return mapping.findForward("failure");
        }
      
    }

    
}
