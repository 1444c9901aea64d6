/*
 * Resets a forgotten password. When a mail server is configured, it builds an eight-character
 * random password, checks that the user exists and has an "eId" contact address, changes the
 * stored password, and only after that succeeds mails the new password. Each outcome is written as
 * plain text to the response through writeResult, which returns the empty-named forward. sendEmail
 * tries the primary mail server and then the secondary one, and changePasswordInDB reports failure
 * as false rather than throwing.
 */
package com.adventnet.me.opmanager.webclient.admin.users;

import com.adventnet.me.opmanager.rebrand.RebrandingUtil;
import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.UserContactInfoUtil;
import com.adventnet.nms.smtp.SmtpMailer;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.security.authorization.AuthorizationAdmin;

import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GeneratePasswordAction extends Action {
    /**
     * There are 52 letters: 26 lowercase followed by 26 uppercase.
     */
    private static final String LETTERS = "qwertyuiopzxcvbnmasdfghjklAZERTYUIOPMLKJHGFDSQWXCVBN";
    private static final String NUMBERS = "1357924680";
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
      request.setCharacterEncoding("UTF-8");
      response.setContentType("text/html;charset=UTF-8");
      Random random = new SecureRandom();
      StringBuffer password = new StringBuffer("");
      boolean type_selector = false;
      if(isMailServerConfigured()){
      // For each of the 8 positions, a coin flip chooses a letter or a digit. The result can
      // therefore be all digits or all letters, with four of each on average.
      for(int i=0;i< 8;i++)
      {
         type_selector = random.nextBoolean();
         if(type_selector)
         {
            // nextDouble is below 1, so the index is between 0 and 51. For example, 0.999 × 52 =
            // 51.9 truncates to 51.
            char c = LETTERS.charAt(((int)(LETTERS.length() * random.nextDouble())));
            // Letters from the uppercase half stay uppercase, and lowercase picks are raised half
            // the time, so about three quarters of the letters end up uppercase.
            if(random.nextDouble() > 0.5)
            {
               c = Character.toUpperCase(c);
            }
            password.append(c);
         }
         else
         {
            password.append(NUMBERS.charAt((int)(NUMBERS.length() * random.nextDouble())));
         }
      }
      return checkAndSendMail(password.toString(),request,response,mapping);
      }
      else{
               // Without any mail server, no password is generated or changed; only the message is
               // written.
               response.getWriter().write(NmsUtil.GetString("webclient.login.forgotpass.servernotconfigured"));   
      }
      return mapping.findForward("");
    }
     /**
      * The checks run in order: unknown user, no contact details, no "eId" address, then a failed
      * password change. Each writes its own message. The password is stored before mailing, so a
      * send that fails afterwards leaves the new password in place.
      */
     private ActionForward checkAndSendMail(String password, HttpServletRequest request , HttpServletResponse response , ActionMapping mapping){
                String userName = request.getParameter("uname");
                String domainName = request.getParameter("domainName");
                UserContactInfoUtil userContactInfo = UserContactInfoUtil.getInstance();
                int userExists = userContactInfo.checkUserExistence(userName,domainName);
                // This lookup runs outside the try, so an exception from it leaves the method
                // instead of returning null.
                Properties userContactProperties = userContactInfo.getLoginContactDetails(userName,domainName);
                try{
                if(userExists == 0){
                    return writeResult(NmsUtil.GetString("webclient.login.forgotpass.nouser"),response,mapping);
                }
                else if(userContactProperties.size() == 0){
                    return writeResult(NmsUtil.GetString("webclient.login.forgotpass.nomailid"),response,mapping);                 } 
                 else if(userContactProperties.getProperty("eId") == null){
                            return writeResult(NmsUtil.GetString("webclient.login.forgotpass.nomailid"),response,mapping);             
                  }
                 else{
                             String email = userContactProperties.getProperty("eId");
                             if(changePasswordInDB(userName,domainName,password)){
                                return sendEmail (password , email , response , mapping);
                             }
                             else{
                                return writeResult(NmsUtil.GetString("webclient.login.forgotpass.nomailid"),response,mapping);       
                                  }
                 } 
                     
                 }
                catch (Exception e){
                  e.printStackTrace();
                }
                // This is reached only when an exception was caught above. Null tells Struts that
                // no forward follows.
                return null;
     }
     public ActionForward writeResult(String result, HttpServletResponse response, ActionMapping mapping){
              try{
              response.getWriter().write(result);
              }
              catch (Exception e ) {
                  e.printStackTrace();
                }
              return mapping.findForward("");
                            
         }
  
     /**
      * Either a primary or a secondary server counts as configured.
      */
     private boolean isMailServerConfigured() {
    	MailServerHandler mailServerHandler = MailServerHandler.getInstance();
		Properties priMailServerSettings =  mailServerHandler.getPrimaryMailServer();
		Properties secMailServerSettings = mailServerHandler.getSecondaryMailServer();
		if (priMailServerSettings == null && secMailServerSettings == null )
		{
			return false;
		}
		return true;  
	}
     
               
     
        /**
         * The primary server is used when it is present and passes checkMailServer. A send
         * exception on the primary returns "mail not sent" at once, without trying the secondary.
         */
        private ActionForward sendEmail(String password, String emailId,HttpServletResponse response,ActionMapping mapping) {
     Properties rebrandProps = RebrandingUtil.getInstance().getRebrandProps();
		MailServerHandler mailServerHandler = MailServerHandler.getInstance();
		Properties priMailServerSettings =  mailServerHandler.getPrimaryMailServer();
		Properties secMailServerSettings = null;
	    String [] emailIds = { emailId };	   
		// The sender address comes from the rebranding properties, not from the mail server
		// settings.
		String notifyMailId = rebrandProps.getProperty("notificationMailId");		
		
		if(priMailServerSettings != null) {
	  		String server = priMailServerSettings.getProperty("mailservername");
			String port = priMailServerSettings.getProperty("mailserverport");
			String username = priMailServerSettings.getProperty("mailusername"); 
			String passWord = priMailServerSettings.getProperty("mailpassword");
			String time = priMailServerSettings.getProperty("timeout");
			boolean isSecureMode = false;
			// Boolean.valueOf gives false for a missing or non-"true" value, so an absent
			// securemode means a plain connection.
			isSecureMode = Boolean.valueOf(priMailServerSettings.getProperty("securemode")).booleanValue();
			if(mailServerHandler.checkMailServer(server, port, username, passWord, isSecureMode, time)) {
				try {
					String title = "OpManager Password"; //No I18N
					SmtpMailer mailer = new SmtpMailer(server, notifyMailId, emailIds, title, null, username, passWord, port, isSecureMode);
					String message = "The password for the OpManager login is :"+password;
					mailer.sendMessage(message);
					return writeResult(NmsUtil.GetString("webclient.login.forgotpass.mailsent"),response,mapping);
				} catch (Exception e) {
					e.printStackTrace();
                                        return writeResult(MessageFormat.format(NmsUtil.GetString("webclient.login.forgotpass.mailnotsent"), emailId),response,mapping);
					
				}
			}
		}
		{
  			// This block is reached whenever the primary server is absent or failed its check, and
  			// it then tries the secondary server.
  			secMailServerSettings = mailServerHandler.getSecondaryMailServer();
  			if(secMailServerSettings != null) {
  			String server = secMailServerSettings.getProperty("mailservername");
			String port = secMailServerSettings.getProperty("mailserverport");
			String username = secMailServerSettings.getProperty("mailusername");
			String passWord = secMailServerSettings.getProperty("mailpassword");
			String time = secMailServerSettings.getProperty("timeout");
			boolean isSecureMode = false;
			isSecureMode = Boolean.valueOf(secMailServerSettings.getProperty("securemode")).booleanValue();
			if(mailServerHandler.checkMailServer(server, port, username, passWord, isSecureMode, time)) {
				try {
					String title = "OpManager Password"; //No I18N
					SmtpMailer mailer = new SmtpMailer(server, notifyMailId, emailIds, title, null, username, passWord, port, isSecureMode);
					String message = "The password for the OpManager login is :"+password;
					mailer.sendMessage(message);
					return writeResult(NmsUtil.GetString("webclient.login.forgotpass.mailsent"),response,mapping);
				} catch (Exception e) {
					e.printStackTrace();
                                    return writeResult(MessageFormat.format(NmsUtil.GetString("webclient.login.forgotpass.mailnotsent"), emailId),response,mapping);
				}
			}
  			}
  		}
  		
		// Both null means nothing is configured. Otherwise, at least one server existed but failed
		// checkMailServer, which is reported with the unknown-host message.
		if( priMailServerSettings == null && secMailServerSettings == null) {
			return writeResult(NmsUtil.GetString("webclient.login.forgotpass.servernotconfigured"),response,mapping);
		} else {
			return writeResult(NmsUtil.GetString("webclient.admin.discwizard.unknownhost"),response,mapping);
		}
}  
    /**
     * Returns false when the NmsAuthAdminAPI lookup gives null, when changePassword refuses, or
     * when any exception occurs.
     */
    public boolean changePasswordInDB(String userName , String domainName, String password) {
    boolean result = false;
    AuthorizationAdmin authAdmin = null;
    try {
      authAdmin = (AuthorizationAdmin) NmsUtil.getAPI("NmsAuthAdminAPI"); //No I18N
      if (authAdmin != null) {
        if (authAdmin.changePassword(userName, domainName, password)) {
          System.err.println("The password for the user " + userName +
                             " is changed successfully ");
          result = true;
        }
        else {
          System.err.println(
              "Sorry error while trying to change the password for the user");
          result = false;
        }
      }
      else {
        System.err.println("The authorizationadmin instance is false");
      }
      return result;
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }
}
}
