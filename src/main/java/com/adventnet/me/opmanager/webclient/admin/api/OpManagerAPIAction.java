/*
 * Serves the API key screen and the event-generation form. It dispatches to one of its public
 * methods per request. Keys are looked up, generated or regenerated for the user ID stored in the
 * HTTP session. The generate and regenerate handlers write a small XML document straight to the
 * response, while showKey and showGenerateEvent forward to a view.
 */
package com.adventnet.me.opmanager.webclient.admin.api;

import com.adventnet.me.opmanager.server.api.APIDBUtil;
import com.adventnet.me.opmanager.server.api.APIKeyGenerator;
import com.adventnet.me.opmanager.server.api.OpManagerAPIException;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.persistence.DataObject;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class OpManagerAPIAction extends DispatchAction{
    
    
    
    public ActionForward showKey(
                            ActionMapping mapping,
                            ActionForm form,
                            HttpServletRequest request,
                            HttpServletResponse response)throws Exception
    {
        // The session stores the user ID as a String. If it is absent, new Long throws here, and
        // showKey does not catch the exception.
        String userId=(String)request.getSession().getAttribute("userId");
        DataObject dataObj=new APIDBUtil().getAPIKeyDO(new Long(userId));
        if(!dataObj.isEmpty())
        {
            // These attributes are set only when a key row exists, so the view can tell "no key
            // yet" by the attribute being absent.
            request.setAttribute("isAPIKeyExists", true);
            request.setAttribute("apiKey", dataObj.getRow("ApiKey").get("APIKEY"));
        }       
        return mapping.findForward("showAPIKey");
    }
    
    
    public ActionForward generateKey(ActionMapping mapping,
                                      ActionForm     form,
                                      HttpServletRequest request,
                                      HttpServletResponse response) throws Exception {
        try{
            String userId=(String)request.getSession().getAttribute("userId");
            String apiKey=new APIKeyGenerator().generateAPIKey(new Long(userId), -1L);
            sendXML(response,"success",apiKey);
        }
        catch(OpManagerAPIException ex)
        {
            sendXML(response, ex.getMessage(), null);
        }
        catch(Exception ex)
        {
            OpManagerLogger.printErr(1, "OpManager API:: Exception Occured while generating key : ", ex);
            sendXML(response,"Internal Server Error while processing this request.",null);
        }
        // Returning null tells Struts not to forward, because sendXML has already written the
        // response.
        return null;
    }
    
    public ActionForward regenerateKey(ActionMapping mapping,
                                      ActionForm     form,
                                      HttpServletRequest request,
                                      HttpServletResponse response) throws Exception {
        try{
            String userId=(String)request.getSession().getAttribute("userId");
            String apiKey=new APIKeyGenerator().regenerateAPIKey(new Long(userId), -1L);
            sendXML(response,"success",apiKey);
        }
        catch(OpManagerAPIException ex)
        {
            sendXML(response, ex.getMessage(), null);
        }
        catch(Exception ex)
        {
            OpManagerLogger.printErr(1, "OpManager API:: Exception Occured while regenerating key : ", ex);
            sendXML(response,"Internal Server Error while processing this request.",null);
        }
        return null;
    }
    
    public ActionForward showGenerateEvent(
                            ActionMapping mapping,
                            ActionForm form,
                            HttpServletRequest request,
                            HttpServletResponse response)throws Exception
    {
        request.setAttribute("Severities", getSeverities());
        return mapping.findForward("showGenEvt");
    }
    
    /**
     * A TreeMap orders the severity names alphabetically: Attention, Clear, Critical, Info,
     * Service Down, Trouble. Every value except "Service Down" comes from OpManagerUtil; that one
     * is the literal 4.
     */
    private Map getSeverities()
    {
        OpManagerUtil util=OpManagerUtil.getInstance();
        Map map=new TreeMap();
        map.put("Critical",util.getCriticalSeverity());
        map.put("Trouble",util.getTroubleSeverity());
        map.put("Attention",util.getAttentionSeverity());
        map.put("Clear",util.getClearSeverity());
        map.put("Info",util.getInfoSeverity());
        map.put("Service Down", 4);
        return map;
    }
    
    /**
     * Builds output such as "<response><status>success</status><key value='K' /></response>". The
     * key element is left out when apiKey is null, as it is on every error path.
     */
    private void sendXML(HttpServletResponse response,String msg,String apiKey)
    {
        StringBuilder sb=new StringBuilder();
        sb.append("<response>").append("<status>").append(msg).append("</status>");
        if(apiKey!=null)
        {
            sb.append("<key value='").append(apiKey).append("' />");
        }
        sb.append("</response>");
        OpManagerWebClientUtil.getInstance().sendXMLResponse(response, sb.toString());
    }
    
}
