package com.adventnet.me.opmanager.webclient.admin.rss.firewall;

import com.adventnet.me.opmanager.server.rss.firewall.FirewallRetreiveFeedHandler;
import com.adventnet.me.opmanager.server.rss.firewall.FirewallRssConnector;
import com.adventnet.me.opmanager.server.rss.firewall.SetupFWAnalyzer;
import com.adventnet.nms.util.NmsUtil;

import java.net.InetAddress;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * <p> The <code>FWAnalyzerLoginAction</code> extends <code>Action</code> class
 * and overrides the <code>execute(ActionMapping, ActionForm, HttpServletRequest, 
 * HttpServletResponse</code> method in order to handle the requests made by
 * the jsp page during form submission and perform the appropriate action. </p>
 *
 */
public class FWAnalyzerLoginAction extends Action 
{
    
    /**
     * <p> Processes the HTTP request. Without the <code>testFWA</code>
     * parameter the stored Firewall Analyzer parameters are shown.
     * Otherwise the login details from the request are stored, the
     * feed is fetched and the result is set as a request attribute. </p>
     * 
     * @param mapping The <code>ActionMapping</code> used to select this 
     *                class.
     * @param form The Java bean submitted along with the sumbit of the form.
     * @param request The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     *
     * @return ActionForward instance describing where and how control shold
     *         be forwarded.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        DynaValidatorForm propsForm = (DynaValidatorForm) form;
        SetupFWAnalyzer fwall = SetupFWAnalyzer.getInstance();
        String host="", port="", username="", password="", protocol="";//No I18N
        String[] pollInt={"30","60","120"};//No I18N
        String[] pollIntVals={"30","60","120"};//No I18N
        String pollInterval = "30";//No I18N
        if(request.getParameter("testFWA") == null)//No I18N
        {
            Properties props = fwall.getFirewallParams();
            // Do not write the password to the log
            Properties logProps = (Properties) props.clone();
            logProps.remove("password");//No I18N
            System.out.println("OPM Action class........testFWA == null...:Prop.....:"+logProps);//No I18N
            host = props.getProperty("host");//No I18N
            port = props.getProperty("port");//No I18N
            username  = props.getProperty("userName");//No I18N
            password  = props.getProperty("password");//No I18N
            protocol  = props.getProperty("protocol");//No I18N
            pollInterval  = props.getProperty("pollInterval");//No I18N
            
        }
        else
        {
            Properties prop = new Properties();
            host = request.getParameter("fwaServer");//No I18N
            port = request.getParameter("fwaPort");//No I18N
            username  = request.getParameter("fwaUserName");//No I18N
            password  = request.getParameter("fwaPassword");//No I18N
            protocol  = request.getParameter("fwaProtocol");//No I18N
            pollInterval  = request.getParameter("fwaPollInterval");//No I18N
            
            if(host != null)
                prop.setProperty("host",host);//No I18N
            if(port != null)
                prop.setProperty("port",port);//No I18N
            if(username != null)
                prop.setProperty("userName",username);//No I18N
            if(password != null)
                prop.setProperty("password",password);//No I18N
            if(protocol != null)
                prop.setProperty("protocol",protocol);//No I18N
            if(pollInterval != null)
                prop.setProperty("pollInterval",pollInterval);//No I18N
            
            String OPMServer = request.getServerName();
            if(OPMServer.equals("localhost"))//No I18N
            {
                OPMServer = InetAddress.getLocalHost().getHostName();
            }
            int OPMPort =  request.getServerPort();
            String OPMProtocol ="http";//No I18N
            boolean secure =  request.isSecure();
            if(secure){
            	OPMProtocol = "https";
            }
            System.err.println("The value of the protocol is : "+OPMProtocol);
            prop.setProperty("OPMProtocol",OPMProtocol);
            prop.setProperty("OPMServer",OPMServer);//No I18N
            prop.setProperty("OPMPort",OPMPort+"");//No I18N
            
            System.out.println("Request...Values..........Host:"+host);
            System.out.println("Request...Values..........Port:"+port);
            System.out.println("Request...Values..........User:"+username);
            System.out.println("Request...Values..........Pass:"+"********");
            System.out.println("Request...Values..........Prot:"+protocol);
            System.out.println("Request...Values..........Poll:"+pollInterval);
            System.out.println("Request...Values..........OPMServer:"+OPMServer);//No I18N
            System.out.println("Request...Values..........OPMPort:"+OPMPort);//No I18N
            
            fwall.addFeedLoginParameters(prop);
            
            String loginURL = protocol+"://"+host+":"+port+"/fw/login.do";//No I18N
            System.out.println("FWA Login URL == > "+loginURL);
            
            HttpSession session = request.getSession();       
            session.setAttribute("fwloginurl", loginURL);//No I18N
            session.setAttribute("fwconfigured", "true");//No I18N
            
            FirewallRetreiveFeedHandler RFH = new FirewallRetreiveFeedHandler();
            FirewallRssConnector rssConnector = FirewallRssConnector.getInstance();
            try
            {
                rssConnector.fetchRss(RFH,"?host="+OPMServer+"&port="+OPMPort+"&opmprotocol="+OPMProtocol+"&protocol="+protocol);
                request.setAttribute("success", NmsUtil.GetString("webclient.admin.firewall.success"));
            }
            catch(Exception excep)//Feed Retrieval has Failed
            {
                request.setAttribute("failure", NmsUtil.GetString("webclient.admin.firewall.failure"));
                excep.printStackTrace();
            }
        }
        addToForm(host, propsForm, "fwaServer");//No I18N
        addToForm(port, propsForm, "fwaPort");//No I18N
        addToForm(username, propsForm, "fwaUserName");//No I18N
        addToForm(password, propsForm, "fwaPassword");//No I18N
        addToForm(protocol, propsForm, "fwaProtocol");//No I18N
        addToForm(pollInterval, propsForm, "fwaPollInterval");//No I18N
        propsForm.set("pollIntervals",pollInt);//No I18N
        propsForm.set("pollIntervalValues",pollIntVals);//No I18N
        
        if(request.getSession().getAttribute("IsFirewallPresent") == null)//No I18N
        {
            boolean isFirewallPresent = check4Firewall();
            if(isFirewallPresent == false)
            {
                request.setAttribute("showad", "showad");//No I18N
            }
        }
        
        return mapping.findForward("showStatus");//No I18N
    }

    private void addToForm(String str, DynaValidatorForm propsForm, String key)
    {
        if(str != null && !str.equals(""))//No I18N
        {
            propsForm.set(key, str);
        }
    }
    
    private boolean check4Firewall()
    {
        PreparedStatement fwaPS = null;
        ResultSet fwaRS = null;
        try
        {
            fwaPS = NmsUtil.relapi.getPreparedStatement("select * from FEED_LOGIN_PARAMS where PRODUCT_NAME='FirewallAnalyzer';");//No I18N
            fwaRS = NmsUtil.relapi.executeQuery(fwaPS);
            if(fwaRS.next())
            {
                return true;
            }
            return false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            try
            {
                if(fwaPS != null)
                {
                    fwaPS.close();
                }
                if(fwaRS != null)
                {
                    fwaRS.close();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
