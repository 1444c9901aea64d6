/*
 * Handles the mail server settings form. Depending on which submit parameter is present, it
 * cancels, sends a test mail through the primary or secondary server, saves both servers, or loads
 * the stored settings into the form. Every path except Cancel reads and writes the same
 * MailServerBean. Each such path first calls generateCertificate for every secure-mode box that is
 * on; that call copies an uploaded keystore into the conf directory and runs a platform script.
 * Saving writes record 1 (primary) and record 2 (secondary) through RelationalMailServer, mirrors
 * them into NmsUtil.mailServerDetailsHash, passes them to optional modules and refreshes
 * notification profiles through updateMailProfiles. Results go back as "success" or "failure"
 * request attributes, with a named forward chosen partly from fromPage.
 */
package com.adventnet.me.opmanager.webclient.admin.mailserver;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.me.opmanager.ela.EventLogDetails;
import com.adventnet.me.opmanager.ela.OpManELACommandGen;
import com.adventnet.me.opmanager.npm.NetFlowDetails;
import com.adventnet.me.opmanager.npm.OpManCommandGen;
import com.adventnet.me.opmanager.rebrand.RebrandingUtil;
import com.adventnet.me.opmanager.server.NotificationFilter;
import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.me.opmanager.server.util.RelationalMailServer;
import com.adventnet.ncm.NCMAuthUtil;
import com.adventnet.ncm.NCMRequestUtil;
import com.adventnet.nms.alertdb.AlertFilterAPI;
import com.adventnet.nms.eventdb.FilterAction;
import com.adventnet.nms.eventdb.SendEmail;
import com.adventnet.nms.server.FilterObject;
import com.adventnet.nms.smtp.SmtpMailer;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.oputils.OpUtilsAuthUtil;
import com.adventnet.oputils.OpUtilsRequestUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Struts may reuse one Action instance across requests, so all per-request data here lives in
 * locals; the only field beyond constants is the log handle.
 */
public class MailServerSettingsAction extends Action
{
  /**
   * Log channel for failed test mails; only the two test branches write to it.
   */
  private LogUser notificationLogs = LogMgr.getLogUser("NOTIFLOGS");

  private static final String SEND_URL_EMAIL = "Send URL Email";
  private static final String SEND_MAIL = "Send Email";
  private static final String SEND_SMS = "Send SMS";
  /**
   * Besides naming a filter action, this text is compared with fromPage after a save to pick the
   * logaticket forward.
   */
  private static final String LOG_A_TICKET = "Log a Ticket";
  /**
   * The branch is chosen by the first parameter present, in this order: Cancel, MailTest,
   * MailTest2, Finish. A request with none of them is treated as a page load, and only one branch
   * runs per request.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
  throws Exception  
  {
    String fromPage=request.getParameter("fromPage");
    String reportID = request.getParameter("reportID");
    String scheduleRepType = request.getParameter("scheduleRepType");
    Properties rebrandProps = RebrandingUtil.getInstance().getRebrandProps();

    // When the page was opened from another screen, these attributes carry the report context back
    // so the forwards below can return to it.
    if (fromPage!=null) {
        request.setAttribute("reportID",reportID);
        request.setAttribute("scheduleRepType",scheduleRepType);
        request.setAttribute("operation","schedulePage");
        request.setAttribute("fromPage",fromPage);
    }
    // Struts passes the configured form bean; a fresh bean is used when none is bound.
    MailServerBean mailBean = (MailServerBean)form;
    if (mailBean == null) {
      mailBean = new MailServerBean();
    }
    // Cancel returns before the certificate handling below, so no keystore is written and no
    // script runs for it.
    if (request.getParameter("Cancel") != null) {
      return mapping.findForward("admin");
    }
    //secure mode settings
     String securemode = ((String) mailBean.get("securemode")).trim();
     String securemode2 = ((String) mailBean.get("securemode2")).trim();
     String keypwd1 = ((String) mailBean.get("keypwd1")).trim();
     String keypwd2 = ((String) mailBean.get("keypwd2")).trim();
     FormFile file1 = (FormFile)mailBean.get("certBrowse1");
     FormFile file2 = (FormFile)mailBean.get("certBrowse2");
     String add_sec = ((String) mailBean.get("addsecondary")).trim();
    if(securemode!=null ? securemode.equals("on"): false) {
         generateCertificate(file1,"mailserver.keystore",true,keypwd1);
     }
    // The secondary certificate is handled only when both the add-secondary box and its own
    // secure-mode box are on. It runs after the primary call and uses the same keystore file name.
    if(securemode2!=null && add_sec!=null ? (add_sec.equals("on") && securemode2.equals("on")): false) {
         generateCertificate(file2,"mailserver.keystore",true,keypwd2);
     }

    // Primary test: required fields are checked in the order server name, port, email id, timeout.
    // The first empty one returns "failure" with its message.
    if (request.getParameter("MailTest") != null) {
      Properties prop = new Properties();
      String mailserver = (String) mailBean.get("servername");
      if(mailserver.trim().equals("")) {
        request.setAttribute("failure", "Please enter the Mail Server name");
        return mapping.findForward("failure");
      }
      // prop gathers the entered values so they can be stored on the bean through
      // setMailProperties; credentials are added only when authentication is on.
      prop.setProperty("servername",mailserver);
      prop.setProperty("securemode",securemode);
      String mailport = (String) mailBean.get("serverport");
      prop.setProperty("serverport",mailport);
      if(mailport.trim().equals("")) {
        request.setAttribute("failure", "Please enter the Mail Server port");
        return mapping.findForward("failure");
      }
      String authreq = (String) mailBean.get("requiresauth");
      String mailuser = "";
      String mailpass = "";
      boolean requiresAuth = false;
      // With authentication off, mailuser and mailpass stay empty strings, which later selects the
      // SmtpMailer constructor without credentials.
      if (authreq.equals("on")) {
        requiresAuth = true;
        mailuser = (String) mailBean.get("mailusername");
        prop.setProperty("mailusername",mailuser);
        mailpass = (String) mailBean.get("mailpassword");
        prop.setProperty("mailpassword",mailpass);
      }
      String fromEmailId = (String)mailBean.get("fromemailid");
      // An empty sender falls back to the rebranding property notificationMailId.
      if(fromEmailId==null || fromEmailId.trim().equals("")){
          fromEmailId = rebrandProps.getProperty("notificationMailId");
      }
      prop.setProperty("fromemailid",fromEmailId);
      String emailid = (String) mailBean.get("emailid");
      prop.setProperty("emailid",emailid);
      if(emailid.trim().equals("")) {
        request.setAttribute("failure", "Please enter the Email ID");
        return mapping.findForward("failure");
      }
      StringTokenizer toEmailIds = new StringTokenizer(emailid, ",");
      int numberOfToIds = toEmailIds.countTokens();
      String toIds[] = new String[numberOfToIds];
      for(int i=0; i<numberOfToIds; i++)
      {
         toIds[i] = toEmailIds.nextToken();
      }
      String timeOut = (String) mailBean.get("timeout");
      prop.setProperty("timeout",timeOut);
      if(timeOut.trim().equals("")) {
        request.setAttribute("failure", "Please enter the Time Out value");
        return mapping.findForward("failure");
      }
      // Only the primary test stores the collected values on the bean.
      mailBean.setMailProperties(prop);
      if(mailserver.trim().equals("") && mailport.trim().equals("") &&
        mailuser.trim().equals("") && mailpass.trim().equals("") &&
        emailid.trim().equals("") && timeOut.trim().equals("")) {
        request.setAttribute("failure", "Please enter the Mail Server settings");
        return mapping.findForward("failure");
      }
      try {
    //added for ssl
          boolean isSecureMode = false;
          MailServerHandler.getInstance();
          if(securemode!=null && securemode.equals("on")) {
                isSecureMode = true;
          }
          // The server is probed before any message is built. On a false result the reason is read
          // from MailServerHandler and no mail is sent.
          boolean result = MailServerHandler.checkMailServer(mailserver,mailport,mailuser,mailpass,requiresAuth,isSecureMode,timeOut);
          if(!result) {
        request.setAttribute("failure", MailServerHandler.getFailureReason());
            // Requests from the reports screen go to showPrimary on success, probe failure and
            // exception alike, instead of the success or failure forwards.
            if (fromPage!=null && fromPage.equals("reports")){
                return mapping.findForward("showPrimary");
            }
            return mapping.findForward("failure");
          }
          SmtpMailer mailer = null;
    // Without secure mode, the constructor with credentials is used only when a user name was
    // entered. With secure mode, one constructor always receives the user and password (empty when
    // auth is off), plus an extra empty argument and a true flag.
    if(!isSecureMode)
    {
        if(mailuser!=null && !mailuser.equals("")) {
              mailer = new SmtpMailer(mailserver, fromEmailId, toIds, NmsUtil.GetString("webclient.admin.mailserver.testbutton"), mailuser, mailpass,mailport);
            }
            else{
              mailer = new SmtpMailer(mailserver, fromEmailId, toIds, NmsUtil.GetString("webclient.admin.mailserver.testbutton"),mailport);
            }
    }
    else{
            mailer = new SmtpMailer(mailserver, fromEmailId, toIds, NmsUtil.GetString("webclient.admin.mailserver.testbutton"),"" , mailuser, mailpass,mailport,true);
        }

          // Subject and body come from localized resource keys, so the test mail text is changed
          // in the resource bundle rather than here.
          mailer.sendMessage(NmsUtil.GetString("webclient.admin.mailserver.testmail"));
          request.setAttribute("success", NmsUtil.GetString("webclient.admin.mailsentsuccess"));
            if (fromPage!=null ){
                if(fromPage.equals("reports")){
                    return mapping.findForward("showPrimary");
                }
            }
          return mapping.findForward("success");
      }
      catch (Exception mex) {
        request.setAttribute("failure", mex.getMessage());
        notificationLogs.fail("Unable to send mail through primary server.", mex);
        if (fromPage!=null ){
                if(fromPage.equals("reports")){
                    return mapping.findForward("showPrimary");
                }
        }
        return mapping.findForward("failure");
      }
    }
    else if (request.getParameter("MailTest2") != null) {
      Properties prop = new Properties();
      String mailserver = (String) mailBean.get("servername2");
      prop.setProperty("servername2",mailserver);
      prop.setProperty("securemode",securemode2);
      if(mailserver.trim().equals("")) {
        request.setAttribute("failure", "Please enter the Mail Server name");
        return mapping.findForward("failure");
      }
      String mailport = (String) mailBean.get("serverport2");
      prop.setProperty("serverport2",mailport);
      if(mailport.trim().equals("")) {
        request.setAttribute("failure", "Please enter the Mail Server port");
        return mapping.findForward("failure");
      }
      String authreq = (String) mailBean.get("requiresauth2");
      String mailuser = "";
      String mailpass = "";
      boolean requiresAuth = false;
      if (authreq.equals("on")) {
        requiresAuth = true;
        mailuser = (String) mailBean.get("mailusername2");
        prop.setProperty("mailusername2",mailuser);
        mailpass = (String) mailBean.get("mailpassword2");
        prop.setProperty("mailpassword2",mailpass);
      }
      // The sender is read from the primary field because the form has only one sender address.
      String fromEmailId = (String)mailBean.get("fromemailid");
      if(fromEmailId==null || fromEmailId.trim().equals("")){
          fromEmailId = rebrandProps.getProperty("notificationMailId");
      }
      String emailid = (String) mailBean.get("emailid2");
      prop.setProperty("emailid2",emailid);
      if(emailid.trim().equals("")) {
        request.setAttribute("failure", "Please enter the Email ID");
        return mapping.findForward("failure");
      }
      String timeOut = (String) mailBean.get("timeout2");
      prop.setProperty("timeout2",timeOut);
      if(timeOut.trim().equals("")) {
        request.setAttribute("failure", "Please enter the Time Out value");
        return mapping.findForward("failure");
      }
      StringTokenizer toEmailIds = new StringTokenizer(emailid, ",");
      int numberOfToIds = toEmailIds.countTokens();
      String toIds[] = new String[numberOfToIds];
      for(int i=0; i<numberOfToIds; i++)
      {
         toIds[i] = toEmailIds.nextToken();
      }
      if(mailserver.trim().equals("") && mailport.trim().equals("") &&
        mailuser.trim().equals("") && mailpass.trim().equals("") &&
        emailid.trim().equals("")) {
        request.setAttribute("failure", "Please enter the Mail Server settings");
        return mapping.findForward("failure");
      }
      try {
          //added for ssl
          boolean isSecureMode = false;
          MailServerHandler.getInstance();
          if(securemode2!=null && securemode2.equals("on")) {
                isSecureMode = true;
          }
          // The probe uses securemode2 and timeout2, so its settings are independent of the
          // primary server's.
          boolean result = MailServerHandler.checkMailServer(mailserver,mailport,mailuser,mailpass,requiresAuth,isSecureMode,timeOut);
           if(!result) {
        request.setAttribute("failure", MailServerHandler.getFailureReason());
        return mapping.findForward("failure");
          }
          SmtpMailer mailer = null;
        if(!isSecureMode)
        {
            if(mailuser!=null && !mailuser.equals("")) {
              mailer = new SmtpMailer(mailserver, fromEmailId, toIds, NmsUtil.GetString("webclient.admin.mailserver.testbutton"), mailuser, mailpass,mailport);
            }
            else{
              mailer = new SmtpMailer(mailserver, fromEmailId, toIds, NmsUtil.GetString("webclient.admin.mailserver.testbutton"),mailport);
            }
        }
        else{
            mailer = new SmtpMailer(mailserver, fromEmailId, toIds, NmsUtil.GetString("webclient.admin.mailserver.testbutton"),"" , mailuser, mailpass,mailport,true);
        }
          // The body uses a different resource key than the primary test's body.
          mailer.sendMessage(NmsUtil.GetString("webclient.admin.mailserver.secondarymail"));
          request.setAttribute("success", NmsUtil.GetString("webclient.admin.mailsentsuccess"));
          return mapping.findForward("success");
      }
      catch (Exception mex) {
        notificationLogs.fail("Unable to send mail through secondary mail server.", mex);
        request.setAttribute("failure", mex.getMessage());
        return mapping.findForward("failure");
      }
    }
    else if (request.getParameter("Finish") != null) {
      // The database name decides the backslash escaping below.
      String dbType= PureServerUtils.getDatabaseName();
      String mailserver = ((String) mailBean.get("servername")).trim();
      StringBuffer buff;
      // Unless the database name is "MSSQL", the last backslash in the server name is doubled:
      // "host\inst" becomes "host\\inst". Only the last one is doubled, so "a\b\c" becomes
      // "a\b\\c".
      if(mailserver.indexOf("\\") != -1 && !dbType.equals("MSSQL")){
        buff = new StringBuffer(mailserver);
        mailserver = buff.insert(mailserver.lastIndexOf("\\"),"\\").toString();
      }
      String mailport = (String) mailBean.get("serverport");
      String authreq = ((String) mailBean.get("requiresauth")).trim();
      String mailuser = ((String) mailBean.get("mailusername")).trim();
      // The unescaped user name is kept so the in-memory copy stored after the database write
      // holds the name as typed.
      String primaryMailUserForprops = mailuser;
      // User names are escaped only when the database name is "MYSQL", a narrower condition than
      // the server-name rule above.
      if(mailuser.indexOf("\\") != -1 && dbType.equals("MYSQL")){
        buff = new StringBuffer(mailuser);
        mailuser = buff.insert(mailuser.lastIndexOf("\\"),"\\").toString();
      }
      String mailpass = ((String) mailBean.get("mailpassword")).trim();
      String emailid = ((String) mailBean.get("emailid")).trim();
      String fromEmailId = ((String) mailBean.get("fromemailid")).trim();
      // An empty sender falls back to notificationMailId, and the result is also used for record
      // 2.
      if(fromEmailId==null || fromEmailId.trim().equals("")){
          fromEmailId = rebrandProps.getProperty("notificationMailId");
      }
      String timeOut = ((String) mailBean.get("timeout")).trim();
      // Secondary values go through the same escaping rules as the primary ones.
      String sec_mailserver = ((String) mailBean.get("servername2")).trim();
      if(sec_mailserver.indexOf("\\") != -1 && !dbType.equals("MSSQL")){
        buff = new StringBuffer(sec_mailserver);
        sec_mailserver = buff.insert(sec_mailserver.lastIndexOf("\\"),"\\").toString();
      }
      String sec_mailport = (String) mailBean.get("serverport2");
      String sec_authreq = ((String) mailBean.get("requiresauth2")).trim();
      String sec_mailuser = ((String) mailBean.get("mailusername2")).trim();
      String secondaryMailUserForprops = sec_mailuser;
      if(sec_mailuser.indexOf("\\") != -1 && dbType.equals("MYSQL")){
        buff = new StringBuffer(sec_mailuser);
        sec_mailuser = buff.insert(sec_mailuser.lastIndexOf("\\"),"\\").toString();
      }
      String sec_mailpass = ((String) mailBean.get("mailpassword2")).trim();
      String sec_emailid = ((String) mailBean.get("emailid2")).trim();
      String sec_timeout = ((String) mailBean.get("timeout2")).trim();
      // settingsId "1" selects the primary record. securemode is stored as "true" or "false",
      // which the load branch turns back into the checkbox value "on" or "".
      Properties props = new Properties();
      props.setProperty("settingsId","1");
      props.setProperty("mailservername",mailserver);
      props.setProperty("securemode",String.valueOf("on".equals(securemode)));
      props.setProperty("mailserverport",mailport);
      props.setProperty("requiresauth",authreq);
      props.setProperty("mailusername",mailuser);
      props.setProperty("mailpassword",mailpass);
      props.setProperty("fromemailid",fromEmailId);
      props.setProperty("emailid",emailid);
      props.setProperty("timeout",timeOut);
      // Modules receive the settings before the database write is attempted; this first one needs
      // only to be installed.
      if(OpUtilsAuthUtil.isOpUtilsInstalled()){
        OpUtilsRequestUtil.sendMailServerSettings(props);
      }
      // This module and the next must be installed and active. They get a Hashtable with their own
      // key names (port, userName, password, sslenabled), with requiresauth turned into "true" or
      // "false" while sslenabled carries the raw checkbox text.
      if(NetFlowDetails.getInstance().isNetFlowInstalled() && NetFlowDetails.getInstance().isNetFlowActive()){
        Hashtable mailHash=new Hashtable();
        mailHash.put("mailservername",mailserver);
        mailHash.put("port",mailport);
        if(authreq.equals("on")){
            mailHash.put("requiresauth","true");
        }else{
            mailHash.put("requiresauth","false");
        }
        mailHash.put("userName",mailuser);
        mailHash.put("password",mailpass);
        mailHash.put("emailid",emailid);
        mailHash.put("fromemailid",fromEmailId);
        mailHash.put("timeout",timeOut);
        mailHash.put("sslenabled",securemode);
        OpManCommandGen.getInstance().addMailServerSettings(mailHash);
      }
      if(EventLogDetails.getInstance().isEventLogInstalled() && EventLogDetails.getInstance().isEventLogActive()){
        Hashtable mailHash=new Hashtable();
        mailHash.put("mailservername",mailserver);
        mailHash.put("port",mailport);
        if(authreq.equals("on")){
            mailHash.put("requiresauth","true");
        }else{
            mailHash.put("requiresauth","false");
        }
        mailHash.put("userName",mailuser);
        mailHash.put("password",mailpass);
        mailHash.put("emailid",emailid);
        mailHash.put("fromemailid",fromEmailId);
        mailHash.put("timeout",timeOut);
        mailHash.put("sslenabled",securemode);
        OpManELACommandGen.getInstance().addMailServerSettings(mailHash);
      }
      try{
          // When updateMailServerSettings returns false, nothing further is saved: record 2 is
          // left as it was and profiles are not refreshed.
          if (!RelationalMailServer.getInstance().updateMailServerSettings(props)) {
            request.setAttribute("failure", "Unable to insert primary mail server record.... ");
            return mapping.findForward("failure");
          }else{
            // The possibly escaped user name is replaced with the typed one before this props
            // object is stored under key 1.
            props.setProperty("mailusername",primaryMailUserForprops);
            NmsUtil.mailServerDetailsHash.put(new Integer(1),props);
            // When this module is installed, it also receives the settings, with a value obtained
            // from the current session's id added to props.
            if(NCMRequestUtil.isNCMInstalled()){
                String ticket  = NCMAuthUtil.getInstance().getTicket(request.getSession().getId());
                props.setProperty("ticket", ticket);
                NCMRequestUtil.updateMailServerSettings(props);
            }
            // Profiles are refreshed only after record 1 has been saved.
            updateMailProfiles();
          }
          // When add_sec is "on", record 2 is saved from the secondary fields and the shared
          // sender. Otherwise record 2 is deleted, and a failed delete is reported as a failure
          // after record 1 has already been stored.
          if (add_sec.equals("on")){
            props = new Properties();
            props.setProperty("settingsId","2");
            props.setProperty("mailservername",sec_mailserver);
            props.setProperty("securemode",String.valueOf("on".equals(securemode2)));
            props.setProperty("mailserverport",sec_mailport);
            props.setProperty("requiresauth",sec_authreq);
            props.setProperty("mailusername",sec_mailuser);
            props.setProperty("mailpassword",sec_mailpass);
            props.setProperty("fromemailid",fromEmailId);
            props.setProperty("emailid",sec_emailid);
            props.setProperty("timeout",sec_timeout);

            if (!RelationalMailServer.getInstance().updateMailServerSettings(props)) {
                request.setAttribute("failure", NmsUtil.GetString("webclient.admin.mailsettings.unablesecmailserver"));
                return mapping.findForward("failure");
            }else{
                props.setProperty("mailusername",secondaryMailUserForprops);
                NmsUtil.mailServerDetailsHash.put(new Integer(2),props);
            }
          }else{
              if (!RelationalMailServer.getInstance().deleteMailServerSettings(2)) {
                request.setAttribute("failure", NmsUtil.GetString("webclient.admin.mailsettings.unabledelete"));
                return mapping.findForward("failure");
              }
          }
     
     } catch (Exception ex) {
         ex.printStackTrace();
         request.setAttribute("failure", ex.getMessage());
         return mapping.findForward("failure");
     } finally {
         // This runs on success, failure and exception alike, so per-thread state set during the
         // writes is cleared before the thread serves another request.
         OpmThreadLocal.remove(); //Clear the thread-local state
     }
     
      request.setAttribute("success", NmsUtil.GetString("webclient.admin.mailsettings.success"));
     // A non-empty fromPage sends the user back to the calling screen. "reports" rebuilds the
     // schedule page path with scheduleRepType and reportID, the LOG_A_TICKET text goes to
     // logaticket, and any other value goes to notification.
     if(fromPage!=null && !fromPage.equals("")){
            request.setAttribute("successMsgFromMail", NmsUtil.GetString("webclient.admin.mailsettings.success"));
            request.setAttribute("profiletype",fromPage);
            if(fromPage.equals("reports")){
                return new ActionForward("test", "/reports/ScheduleThis.do?operation=schedulePage&scheduleRepType="+scheduleRepType+"&reportID="+reportID, false, true);
            }
            if(fromPage.equals(LOG_A_TICKET)){
                return mapping.findForward("logaticket");
            }
            return mapping.findForward("notification");
      }
      
      return mapping.findForward("admin");
    }
    else {
        Properties mailServerProps = RelationalMailServer.getInstance().getMailServerSettings(1);
        if (mailServerProps != null) {
            mailBean.set("servername",  mailServerProps.getProperty("mailservername", ""));
            // A stored "true" becomes the checkbox value "on"; anything else clears the box.
            if(mailServerProps.getProperty("securemode").equals("true"))
            {
                mailBean.set("securemode","on");
            }
            else{
                mailBean.set("securemode","");
            }
            // A missing port shows as 25 on the form; other missing values show as empty.
            mailBean.set("serverport",  mailServerProps.getProperty("mailserverport", "25"));
            mailBean.set("requiresauth",  mailServerProps.getProperty("requiresauth", ""));
            mailBean.set("mailusername",  mailServerProps.getProperty("mailusername", ""));
            mailBean.set("mailpassword",  mailServerProps.getProperty("mailpassword", ""));
            mailBean.set("fromemailid",  mailServerProps.getProperty("fromemailid", ""));
            mailBean.set("emailid",  mailServerProps.getProperty("emailid", ""));
            mailBean.set("timeout",  mailServerProps.getProperty("timeout", ""));
        }
        mailServerProps = new Properties();
        mailServerProps = RelationalMailServer.getInstance().getMailServerSettings(2);
        // A null or empty record 2 sets addsecondary to "off". A record with entries fills the
        // secondary fields and ticks addsecondary only when its server name is non-empty;
        // otherwise addsecondary keeps whatever value the bean already had.
        if(mailServerProps!=null && mailServerProps.size()!=0){
            if (mailServerProps != null && mailServerProps.size() > 0) {
                mailBean.set("servername2",  mailServerProps.getProperty("mailservername", ""));
                String portStr =  mailServerProps.getProperty("mailserverport", "");
                mailBean.set("serverport2",  portStr);
                if(mailServerProps.getProperty("securemode").equals("true"))
                {
                    mailBean.set("securemode2","on");
                }
                else{
                    mailBean.set("securemode2","");
                }
                mailBean.set("requiresauth2",  mailServerProps.getProperty("requiresauth", ""));
                mailBean.set("mailusername2",  mailServerProps.getProperty("mailusername", ""));
                mailBean.set("mailpassword2",  mailServerProps.getProperty("mailpassword", ""));
                mailBean.set("emailid2",  mailServerProps.getProperty("emailid", ""));
                mailBean.set("timeout2",  mailServerProps.getProperty("timeout", ""));
                if(!mailServerProps.getProperty("mailservername","").equals("")){
                    mailBean.set("addsecondary","on");
                }
            }
        }
        else{
            mailBean.set("addsecondary","off");
        }
      // Marks the admin tab as selected for the page.
      request.setAttribute("selectedTab", "admin");
      if (fromPage!=null ){
                if(fromPage.equals("reports")){
                    return mapping.findForward("showPrimary");
                }
        }
      return mapping.findForward("success");
    }
  }
  //copies the uploaded certificate into the conf directory and runs the ssl_mailserver script
  private void generateCertificate(FormFile file,final String name, final boolean isSecureMode,String keyPwd) {
     
      if(!isSecureMode)
      {
          // no use, if secure mode is disabled no need of certificate.
          return ;
      }
      // With no upload, or an empty one, the copy is skipped, but the script and truststore steps
      // below still run.
      if(file==null || file.getFileSize()==0){
          //No input stream.
      }
      else{
         {//for ssl
     
          final int BUF_LEN = 1024;
          FileOutputStream fos = null;
          BufferedInputStream bis = null;
          InputStream stream = null;
          try
          {
              // The target is rootDir/conf/<name>, and an existing file of that name is
              // overwritten.
              String fileName = PureUtils.rootDir+"conf"+File.separator+name;
             
              stream = file.getInputStream();
              fos = new FileOutputStream(fileName);
              bis = new BufferedInputStream(stream, BUF_LEN);
              byte[] bufr = new byte[BUF_LEN];
              int c = 0;
              int br =0;
              // Copies in 1024-byte chunks, writing only the c bytes actually read. A 2500-byte
              // upload is therefore written as 1024, 1024 and 452.
              while((c = bis.read(bufr, 0, BUF_LEN)) !=-1)
              {
                  fos.write(bufr, 0, c);
                  br += c;
              }
              fos.flush();
          }
          catch(Exception e)
          {
              e.printStackTrace();
          }
          finally
          {
              // Each stream is closed in its own try so a failure closing one does not keep the
              // others open.
              try{
                  if(fos!=null) fos.close();
              }
              catch(Exception e)
              {
                  e.printStackTrace();
              }
              try{
                  if(bis!=null) bis.close();
              }
              catch(Exception e)
              {
                  e.printStackTrace();
              }
              try{
                  if(stream!=null)stream.close();
              }
              catch(Exception e)
              {
                  e.printStackTrace();
              }
          }
         }
      }
     //the code below sets up the truststore and keystore for the application
     String osName = System.getProperty("os.name");
     String cmdToExecute = "";
      String[] winOSCmd = new String[] {PureUtils.rootDir+"bin"+File.separator+"ssl_mailserver.bat", PureUtils.rootDir, keyPwd};
      String[] linOSCmd = new String[] {PureUtils.rootDir+"bin"+File.separator+"ssl_mailserver.sh", PureUtils.rootDir, keyPwd};
      try {
        Runtime rt = Runtime.getRuntime();
        if (osName.startsWith("Win"))
        {
            // The script's standard output is read line by line until it closes, which holds this
            // request until then; each line is echoed to the console.
            Process proc = rt.exec(winOSCmd);
            BufferedReader in = null;
            try
            {
                in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String fileFetchOutput = "";
                while ((fileFetchOutput = in.readLine()) != null)
                {
                    System.out.println("Bat file Command Output :: "+fileFetchOutput);
                }
                in.close();
            }
            catch(Exception ioex)
            {
                System.out.println("Problem in executing service desk bat command");
                ioex.printStackTrace();
            }
            finally
            {
                if (in != null) in.close();
                // The remaining process streams are closed to release their handles; the exit code
                // is not read.
                proc.getErrorStream().close();
                proc.getOutputStream().close();
            }
        }
        if (osName.startsWith("Lin"))
        {
            // The logged command line leaves out the key password argument.
            System.out.println("Linux Command == "+PureUtils.rootDir+"bin"+File.separator+"ssl_mailserver.sh"+" "+PureUtils.rootDir);
           Process proc = rt.exec(linOSCmd);
            BufferedReader in = null;
            try
            {
                in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String fileFetchOutput = "";
                while ((fileFetchOutput = in.readLine()) != null)
                {
                    System.out.println("Shell file command Output ::: "+fileFetchOutput);
                }
                in.close();
            }
            catch(IOException ioexl)
            {
                System.out.println("Problem in executing service desk shell command");
                ioexl.printStackTrace();
            }
            finally
            {
                if (in != null) in.close();
                proc.getErrorStream().close();
                proc.getOutputStream().close();
            }
        }
    }
    catch(Exception excp)
    {
        System.err.println("Exceptions while executing ssl mailserver script file for the OS = "+osName);
        excp.printStackTrace();
    }
    // If the truststore file under conf exists, the JVM-wide javax.net.ssl.trustStore property is
    // pointed at it. This affects later SSL connections anywhere in the process that rely on the
    // default trust settings.
    File fil = new File(PureUtils.rootDir+"conf"+File.separator+"OpManager.truststore");
    if(fil.exists())
    {
    	System.setProperty("javax.net.ssl.trustStore",PureUtils.rootDir+"conf/OpManager.truststore");
    }     
  }

    private void updateMailServersInProfiles(Properties mailProps) {
        try {
            AlertFilterAPI alertAPI = (AlertFilterAPI)NmsUtil.getAPI("AlertFilterAPI");

            if (alertAPI != null) {
                FilterObject[] filterList = alertAPI.getCompleteList();
                if (filterList != null) {
                    int filterlength = filterList.length;

                    boolean changed = false;

                    for (int count = 0; count < filterlength; count++) {
                        Properties filterCriteria = filterList[count].criteria;

                        if (filterCriteria != null) {
                            FilterAction[] actions = filterList[count].actions;

                            String actionName = filterCriteria.getProperty("ACTION");

                            if ((actions != null) && (actions.length > 0) && (actionName != null)
                                    && (actionName.equals(LOG_A_TICKET) || actionName.equals(SEND_URL_EMAIL) || actionName.equals(SEND_MAIL) || actionName.equals(SEND_SMS))) {
                                SendEmail emailAction = (SendEmail)actions[0];
                                Properties actProps = emailAction.getProperties();
                                actProps.setProperty("server",mailProps.getProperty("mailservername"));
                                actProps.setProperty("portNumber",mailProps.getProperty("mailserverport"));
                                actProps.setProperty("username",mailProps.getProperty("mailusername",""));
                                actProps.setProperty("password",mailProps.getProperty("mailpassword",""));
                                emailAction.setProperties(actProps);
                                changed = true;
                            }
                        }
                    }

                    if (changed) {
                       alertAPI.setFilters(filterList);
                    }
                }
            }
        }
        catch (Exception e) {
            System.out.println("Exception while modifying URL Alert Filters "+e);
        }
    }

    private boolean doesHaveTheServer(SendEmail emailAction, String serverName) {
        String existingServer = null;
        return  (((existingServer = emailAction.getProperties().getProperty("server")) != null) && existingServer.equals(serverName));
    }
    
    /**
     * Refreshes notification profiles after the primary server is saved. Each key of the profile
     * list is passed, with its stored value as the type, to NotificationFilter.updateFilterAction.
     * A null list means there is nothing to refresh, so the method returns at once.
     */
    private void updateMailProfiles(){
        Properties prop = NotificationHandler.getInstance().getAllProfileList();
            if(prop == null)
            {
                    return;
            }

            Enumeration en=prop.keys();
            while(en.hasMoreElements())
            {
                    String key=(String)en.nextElement();
                    String type=prop.getProperty(key);
                    NotificationFilter.getInstance().updateFilterAction(type,key);
            }
    }
}
