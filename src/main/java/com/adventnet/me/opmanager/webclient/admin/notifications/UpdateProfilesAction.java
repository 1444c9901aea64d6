/*
 * Serves the notification profile configuration screen as a Struts action, taking three paths
 * through one request. A request with a Save parameter stores the bean's properties through
 * NotificationHandler in saveData. A request with operationid goes through testAction, which
 * builds properties from request parameters with getData, runs a test send and writes the result
 * as a small XML document without forwarding. Otherwise the form bean is pre-filled with mail
 * server defaults, or with a stored profile on modify, and execution forwards to a page chosen
 * from the profile type and the save outcome.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jsmsengine.server.CMainThread;
import org.jsmsengine.server.SMSServer;
import org.smslib.CService;

public class UpdateProfilesAction extends Action{
    /**
     * Relative path, so it resolves against the server's working directory; both execute and
     * testAction read it for modem SMS profiles and then trim its serial.port value, so the file
     * must define that key or trim throws NullPointerException.
     */
    private static final String CONFIG_FILE = "conf" + File.separator + "SMSServer.conf";
    /**
     * Set on each modem SMS test in testAction and read there only; it is an instance field, so
     * every request handled by this action instance shares it.
     */
    private SMSServer jsms = null;

    @Override
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
    throws Exception {

        // Must run before any request parameter is read, or parameters are decoded with the
        // container's default charset instead of UTF-8.
        request.setCharacterEncoding("UTF-8");
        response.setContentType("text/xml;charset=UTF-8");

        String isConsole = System.getProperty("isConsole");
        if(isConsole!=null){
            request.setAttribute("isConsole", isConsole);
        }

        request.setAttribute("isIT360", IT360Util.isIT360);

        String forwardPage ="configure";

        // When both the mail and Twitter messages are present, the Twitter one wins because it is
        // copied into success second.
        if(request.getAttribute("successMsgFromMail")!=null){
            String msg = (String) request.getAttribute("successMsgFromMail");
            request.setAttribute("success", msg);
        }
        if(request.getAttribute("successMsgFromTwitter")!=null){
            String msg = (String)request.getAttribute("successMsgFromTwitter");
            request.setAttribute("success", msg);
        }

        NotificationBean notificationBean = (NotificationBean)form;
        String operation = notificationBean.getOperation();
        // The full parameter map is handed over before the operation checks below, so checkbox
        // state reflects this request even when pre-filling later replaces other values.
        notificationBean.setCheckBoxValues(request.getParameterMap());
        // An empty operation is treated as add; a null operation would throw NullPointerException
        // here because equalsIgnoreCase is called on it.
        if(operation.equalsIgnoreCase("")) {
            operation = "add";
        }

        /* save data from both add and modify actions */
        if(request.getParameter("Save") != null) {
            // saveData returns false for a duplicate name on add or for any exception, which keeps
            // the forward on configure so the form is shown again.
            if(saveData(form,request)){
                forwardPage = "showList";
            }
        }

        // Test requests are answered with an XML fragment holding the message from testAction;
        // returning null tells Struts the response is already written, so no forward or JSP runs.
        if(request.getParameter("operationid") != null) {
            String test = testAction(form,request);
            PrintWriter out = response.getWriter();
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
            out.println("<response>");
            out.println("<action>"+test+"</action>");
            out.println("</response>");
            out.flush();
            return null;
        }

        // Pre-filling happens only when firstTime is absent; otherwise the bean keeps whatever
        // Struts populated from the request.
        if(operation.equalsIgnoreCase("add") || operation.equalsIgnoreCase("modify")) {
            MailServerHandler.getInstance();
            Properties mailprops = MailServerHandler.getPrimaryMailServer();
            if(request.getParameter("firstTime") == null) {
                String profileName = notificationBean.getProfileName();
                System.out.println("PROFILE -------------> "+profileName);
                // The bean's name takes priority; the name request parameter is only a fallback.
                if(profileName == null) {
                    profileName = (String)request.getParameter("name");
                }
                String profileID = request.getParameter("ID");
                String profileType = request.getParameter("profiletype");
                if(profileType == null){
                    profileType = (String)request.getAttribute("profiletype");
                }
                notificationBean.initialize(mapping);
                notificationBean.init();

                // Every key is seeded with a blank value so the page finds each one even without a
                // mail server; if getSMSMobileNo returns null, to+"" stores the text "null" as
                // toNumber.
                String to = NotificationHandler.getInstance().getSMSMobileNo();
                Properties ex = new Properties();
                ex.setProperty("server","");
                ex.setProperty("portNumber","");
                ex.setProperty("smtpUserName","");
                ex.setProperty("smtpPassword","");
                ex.setProperty("toAddress","");
                ex.setProperty("fromAddress","");
                notificationBean.setProfileType("Send Email");
                ex.setProperty("timeout","");
                ex.setProperty("toNumber",to+"");
                // Mail server values override the blanks, with port defaulting to 25 and timeout
                // to 10 when the stored server lacks them.
                if(mailprops != null) {
                    ex.setProperty("server",mailprops.getProperty("mailservername",""));
                    ex.setProperty("portNumber",mailprops.getProperty("mailserverport","25"));
                    ex.setProperty("smtpUserName",mailprops.getProperty("mailusername",""));
                    ex.setProperty("smtpPassword",mailprops.getProperty("mailpassword",""));
                    ex.setProperty("toAddress",mailprops.getProperty("emailid",""));
                    ex.setProperty("fromAddress",mailprops.getProperty("fromemailid",""));
                    ex.setProperty("timeout",mailprops.getProperty("timeout","10"));
                }
                else {
                    // No primary mail server is configured, so the page is given a message asking
                    // for one while the fields stay blank.
                    request.setAttribute("mailMessage", NmsUtil.GetString("webclient.admin.notification.mailcheck"));
                }
                notificationBean.setProperties(ex);

                if(operation.equalsIgnoreCase("modify")) {
                    // On modify the stored profile replaces the defaults just set; a missing or
                    // non-numeric ID makes Long.parseLong throw NumberFormatException, which
                    // escapes execute.
                    notificationBean = setData(Long.parseLong(profileID),notificationBean,null);
                }

                // Applied after the stored profile is loaded, so an explicit name from the bean or
                // request is what the page shows.
                if(profileName != null) {
                    notificationBean.setProfileName(profileName);
                }
                // A missing or empty type falls back to Send Email.
                if(profileType != null && !profileType.equals("")) {
                    notificationBean.setProfileType(profileType);
                }
                else {
                    notificationBean.setProfileType("Send Email");
                }

                // The page learns whether a modem port is configured: for example serial.port set
                // to only spaces trims to an empty string and gives SMSSettings false.
                if("Send Modem SMS".equals(profileType)) {
                    Properties prp = new Properties();
                    FileInputStream fis = new FileInputStream(CONFIG_FILE);
                    try {
                        prp.load(fis);
                    }
                    finally {
                        fis.close();
                    }

                    String port = prp.getProperty("serial.port");
                    port = port.trim();
                    if(port.equals("")) {
                        request.setAttribute("SMSSettings","false");
                    }
                    else {
                        request.setAttribute("SMSSettings","true");
                    }
                }

                // Only new modem SMS profiles get this default template; a modified profile keeps
                // the message loaded from storage.
                if(operation.equalsIgnoreCase("add") && "Send Modem SMS".equals(profileType)) {
                    StringBuffer sb  = new StringBuffer();
                    sb.append("$displayName ($category) -$stringseverity generated at $strModTime\n");
                    sb.append("$message");

                    notificationBean.setSMSMessage(sb.toString());
                }
            }
        }

        // Exposed for the page on every path that reaches a forward, whether or not pre-filling
        // ran.
        request.setAttribute("profiletype",notificationBean.getProfileType());
        request.setAttribute("profileName", notificationBean.getProfileName());

        // Web Alarm profiles need the user list, keyed by user with domain, to pick recipients.
        if(notificationBean.getProfileType().equalsIgnoreCase("Web Alarm")) {
            Map userNamesMap = OpManagerWebClientUtil.getInstance().getAllUsersWithDomains();
            request.setAttribute("UserNames", userNamesMap);
        }
        notificationBean.setOperation(operation);
        request.setAttribute("operation", operation);
        request.setAttribute("rightPanelKey", "Notification");

        //Redirection for configuring SMS
        if(notificationBean.getProfileType().equals("Configure Send SMS")) {
            // Windows is detected by "win" anywhere in the lowercased os.name; there the dedicated
            // SMS setup page is used, elsewhere the profile is switched to plain Send SMS and the
            // configure page is shown. This branch overrides forwardPage, including showList after
            // a successful save.
            if(System.getProperty("os.name").toLowerCase().indexOf("win")!=-1){
                return mapping.findForward("configuresms");
            }
            else{
                notificationBean.setProfileType("Send SMS");
                request.setAttribute("profiletype", "Send SMS");
                return mapping.findForward("configure");
            }
        }

        return mapping.findForward(forwardPage);
    }

    /**
     * Loads the stored profile for the ID into the bean; on any exception the stack trace is
     * printed and the bean is returned as it was, so the page shows the defaults set before the
     * call.
     */
    private NotificationBean setData(long profileID, NotificationBean notificationBean, Properties notificationProps) {
        try {
            Properties p = NotificationHandler.getInstance().getProfile(profileID);
            System.out.println("PPPPPPPPPPPPPPPPP "+p);
            notificationBean.setProperties(p);
            return notificationBean;
        }
        catch(Exception e) {
            e.printStackTrace();
            return notificationBean;
        }
    }

    /**
     * Adds or updates the profile from the bean's own properties, not from getData. Both branches
     * are skipped when operationid is present, so a request carrying Save and a test flag stores
     * nothing. Returns false only for a duplicate name on add or any exception; an unknown
     * operation stores nothing and returns true with no message.
     */
    private boolean saveData(ActionForm form,HttpServletRequest request) {
        try {
            boolean exists = false;
            NotificationBean notificationBean = (NotificationBean) form;
            String operation    = notificationBean.getOperation();
            String profileName     = notificationBean.getProfileName();
            String profileType  = notificationBean.getProfileType();
            String profileID    = notificationBean.getProfileID();
            String message = null;
            if(operation.equals("add")) {
                if(request.getParameter("operationid") == null){
                    // A name that already exists blocks the add and sets the exists message
                    // instead of creating a second profile with that name.
                    if(NotificationHandler.getInstance().checkProfile(profileName)){
                        exists = true;
                        message = NmsUtil.GetString("webclient.admin.notification.update.exists");
                    }
                    else {
                        NotificationHandler.getInstance().addProfile(notificationBean.getProperties());
                        message = NmsUtil.GetString("webclient.admin.notification.update.adSuccess");
                    }
                }
            }
            else if(operation.equals("modify")) {
                if(request.getParameter("operationid") == null){
                    // Long.parseLong fails on a missing or non-numeric ID, and the catch below
                    // turns that into false.
                    NotificationHandler.getInstance().updateProfile(notificationBean.getProperties(),notificationBean.getProfileType(),Long.parseLong(profileID));
                    message = NmsUtil.GetString("webclient.admin.notification.update.modSuccess");
                }
            }
            // These attributes are set after execute copied any mail or Twitter message, so a save
            // message replaces it in success.
            if(message != null) {
                request.setAttribute("note","true");
                request.setAttribute("success",message);
            }
            return !exists;
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Debug output: prints the label, then the bean's map, or a notice when no form was supplied.
     */
    private void print(String str, ActionForm form) {
        System.out.print(str);
        if(form == null) {
            System.out.println("Form Bean is NULL");
            return ;
        }
        NotificationBean t = (NotificationBean)form;
        System.out.println(" PROP "+t.getMap());
    }

    /**
     * Builds the property set a test send needs, reading fields straight from the request for the
     * current profile type. Properties is a Hashtable, so every parameter read for the chosen
     * type, and profileID on modify, must be present or setProperty throws NullPointerException.
     * Username and password are always stored empty and the profile name key is always "action".
     */
    private Properties getData(ActionForm form, HttpServletRequest request) {

        String fileName = "";
        String name = "action";
        String username = "";
        String password = "";
        MailServerHandler.getInstance();
        Properties mailprops = MailServerHandler.getPrimaryMailServer();
        NotificationBean notificationBean = (NotificationBean) form;
        String profileType  = notificationBean.getProfileType();

        String operation = notificationBean.getOperation();
        Properties prop = new Properties();
        String profileName = null;

        if(operation.equals("modify"))
        {
            profileName = notificationBean.getProfileName();
            String profileID = notificationBean.getProfileID();
            prop.setProperty("profileID",profileID);
        }
        else {
            profileName = (String)request.getParameter("name");
        }

        prop.setProperty("name",name);
        prop.setProperty("profileType",profileType);

        /* get data according to the profile type */

        if(profileType.equals("Send Email")) {
            // Server and port come from the primary mail server, defaulting to an empty host and
            // port 25 when none is configured.
            prop.setProperty("server",mailprops != null ? mailprops.getProperty("mailservername","") : "");
            prop.setProperty("username",username);
            prop.setProperty("password",password);
            prop.setProperty("toAddress",(String)request.getParameter("toAddress"));
            prop.setProperty("fromAddress",(String)request.getParameter("fromAddress"));
            prop.setProperty("message",(String)request.getParameter("message"));
            prop.setProperty("subject",(String)request.getParameter("subject"));
            prop.setProperty("portNumber",mailprops != null ? mailprops.getProperty("mailserverport","25") : "25");
            prop.setProperty("MAILFORMAT",(String)request.getParameter("MAILFORMAT"));
            prop.setProperty("attachedfileName",fileName);
        }

        if(profileType.equalsIgnoreCase("Run System Command")) {
            String errappendval = "false";
            String appendval = "false";

            if(request.getParameter("errappend") != null) {
                errappendval = "true";
            }

            if(request.getParameter("append") != null) {
                appendval = "true";
            }
            prop.setProperty("errappend",errappendval);
            prop.setProperty("append",appendval);
            prop.setProperty("command",(String)request.getParameter("command"));

            if(mailprops != null) {
                // The mail timeout is in seconds and converted to milliseconds: "10" becomes
                // "10000"; a non-numeric value makes parseInt throw. Without a mail server the
                // timeout is 60000.
                String timeOut = (Integer.parseInt(mailprops.getProperty("timeout","10"))*1000)+"";
                prop.setProperty("timeout",timeOut);
            }
            else {
                prop.setProperty("timeout","60000");
            }
        }

        if(profileType.equalsIgnoreCase("Send SMS")) {
            prop.setProperty("server",mailprops != null ? mailprops.getProperty("mailservername","") : "");
            prop.setProperty("username",username);
            prop.setProperty("password",password);
            prop.setProperty("toAddress",(String)request.getParameter("toAddress"));
            prop.setProperty("fromAddress",(String)request.getParameter("fromAddress"));
            prop.setProperty("subject",(String)request.getParameter("subject"));
            prop.setProperty("message",(String)request.getParameter("message"));
            prop.setProperty("portNumber",mailprops != null ? mailprops.getProperty("mailserverport","25") : "25");
            // Same fields as Send Email, but the format is fixed so the message goes out as
            // email-to-SMS.
            prop.setProperty("MAILFORMAT","EMAIL_SMS");
            prop.setProperty("attachedfileName",fileName);
        }

        if(profileType.equalsIgnoreCase("Send Modem SMS")) {
            prop.setProperty("toNumber",(String)request.getParameter("toNumber"));
            prop.setProperty("message",(String)request.getParameter("message"));
        }

        if(profileType.equalsIgnoreCase("Run Program")) {
            // Program and arguments are joined with one space, so "ping" and "-c 1 host" give
            // "ping -c 1 host"; a missing program shows up as the text null in the command.
            String command = (String)request.getParameter("sysprogram")+" "+(String)request.getParameter("sysarguments");
            // Program output and errors are always appended here, unlike Run System Command where
            // the errappend and append checkboxes decide.
            prop.setProperty("errappend","true");
            prop.setProperty("append","true");
            prop.setProperty("command",command);
            prop.setProperty("arguments",(String)request.getParameter("sysarguments"));

            if(mailprops != null) {
                String timeOut = (Integer.parseInt(mailprops.getProperty("timeout","10"))*1000)+"";
                prop.setProperty("timeout",timeOut);
            }
            else {
                prop.setProperty("timeout","60000");
            }
        }

        if(profileType.equalsIgnoreCase("Send Tweet")) {
            prop.setProperty("user",(String)request.getParameter("user"));
            prop.setProperty("message",(String)request.getParameter("message"));
        }

        if(profileType.equalsIgnoreCase("Send SysLog")) {
            prop.setProperty("sysLogHost", (String)request.getParameter("sysLogHost"));
            prop.setProperty("sysLogPort", (String)request.getParameter("sysLogPort"));
            prop.setProperty("facility", (String)request.getParameter("facility"));
            prop.setProperty("severity", (String)request.getParameter("severity"));
            prop.setProperty("variables",(String)request.getParameter("variables"));
        }

        if(profileType.equalsIgnoreCase("Send Trap")) {
            prop.setProperty("peername", (String)request.getParameter("peername"));
            prop.setProperty("trap_port", (String)request.getParameter("trap_port"));
            prop.setProperty("version", (String)request.getParameter("version"));
            prop.setProperty("community", (String)request.getParameter("community"));
            prop.setProperty("varbind", (String)request.getParameter("varbind"));
        }

        return prop;
    }

    /**
     * Returns the text placed in the XML response. Each type first passes its own precondition
     * check (a reachable mail server, or a connected modem) before NotificationHandler.testProfile
     * runs; a type no branch matches returns null.
     */
    private String testAction(ActionForm form, HttpServletRequest request) {
        Properties prop = getData(form,request);

        String profileType = prop.getProperty("profileType");
        String msg = null;

        if(profileType.equals("Send Email") || profileType.equalsIgnoreCase("Send SMS")) {
            // The mail server entry under key 1 is used here, not
            // MailServerHandler.getPrimaryMailServer as in getData.
            Properties mailprops = (Properties)NmsUtil.mailServerDetailsHash.get(1);
            if(mailprops == null) {
                return NmsUtil.GetString("webclient.admin.notification.mailcheck");
            }

            String mailserver = (String)mailprops.getProperty("mailservername");
            String mailport = (String)mailprops.getProperty("mailserverport");
            String mailuser = (String)mailprops.getProperty("mailusername");
            String mailpass = (String)mailprops.getProperty("mailpassword");
            String auth = (String)mailprops.getProperty("requiresauth");
            String time = (String)mailprops.getProperty("timeout");
            boolean requiresAuth  = false;
            // Authentication is required only when requiresauth is exactly "on", and secure mode
            // only when securemode is exactly "true".
            if(auth!= null && auth.equals("on")) {
                requiresAuth = true;
            }
            boolean isSecureMode = false;
            String securemode = mailprops.getProperty("securemode");
            if(securemode!=null && securemode.equals("true")){
                isSecureMode = true;
            }
            MailServerHandler.getInstance();
            // Connectivity is checked first so a bad server returns its failure reason instead of
            // a failed send.
            boolean result = MailServerHandler.checkMailServer(mailserver,mailport,mailuser,mailpass,requiresAuth,isSecureMode,time);
            if(!result) {
                msg = MailServerHandler.getFailureReason();
                System.out.println("Mail server settings failure message>>>" + msg);
            }
            else {
                msg = NotificationHandler.getInstance().testProfile(prop);
            }
        }

        if(profileType.equalsIgnoreCase("Send Modem SMS")) {
            CMainThread mainThread = null;
            try {
                Properties prp = new Properties();
                FileInputStream fis = new FileInputStream(CONFIG_FILE);
                try {
                    prp.load(fis);
                }
                finally {
                    fis.close();
                }

                String port = prp.getProperty("serial.port");
                // The trim fails with NullPointerException when serial.port is missing; the catch
                // below turns that into the generic modem message.
                port = port.trim();
                jsms = SMSServer.getInstance();
                mainThread = jsms.getMainThread();
                CService srv = mainThread.getService();
                // Nothing is sent unless the SMS service reports a connection; otherwise the user
                // is told to check the modem.
                if(!srv.getConnected()) {
                    msg = NmsUtil.GetString("webclient.testactions.modem");
                }
                else {
                    msg = NotificationHandler.getInstance().testProfile(prop);
                }
            }
            catch(Exception exp) {
                // Any failure while reading the config or reaching the SMS service becomes a
                // message asking for correct modem setup instead of an error to the caller.
                exp.printStackTrace();
                msg = NmsUtil.GetString("webclient.testactions.modemproperly");
            }
        }

        if(profileType.equalsIgnoreCase("Run Program") || profileType.equalsIgnoreCase("Run System Command")) {
            msg = NotificationHandler.getInstance().testProfile(prop);
        }

        // These types need no precondition check and go straight to the test send.
        if(profileType.equalsIgnoreCase("Send Tweet") || profileType.equalsIgnoreCase("Send SysLog") || profileType.equalsIgnoreCase("Send Trap")) {
            msg = NotificationHandler.getInstance().testProfile(prop);
        }

        return msg;
    }
}
