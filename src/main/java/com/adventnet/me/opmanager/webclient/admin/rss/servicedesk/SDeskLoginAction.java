/*
 * Handles the admin form that configures the help-desk integration. When an https keystore is
 * uploaded, it writes the file under conf, runs the platform's SSL setup script and may point the
 * JVM trust store at the resulting file. It then stores whichever of the four option parameters
 * are present and reads all four back for the page. Without an update parameter it loads saved
 * connection settings into SdeskConstants; with one it saves the submitted settings, tests them
 * and optionally syncs assets. Finally it fills the form fields, flags a missing feed login row
 * and leaves a home-page URL in the session.
 */
package com.adventnet.me.opmanager.webclient.admin.rss.servicedesk;

import com.adventnet.me.opmanager.server.eventdb.servicedesk.LogaTicket;
import com.adventnet.me.opmanager.server.eventdb.servicedesk.SdeskAPI;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.servicedesk.SdeskConstants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.DynaValidatorForm;

public class SDeskLoginAction extends Action
{
	/**
	 * Size of the copy buffer and of the BufferedInputStream wrapping the upload.
	 */
	private static final int BUF_LEN = 1024;

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		DynaValidatorForm sslForm = (DynaValidatorForm)form;
		String sslProtocol = request.getParameter("protocol");
		FormFile keystore = (FormFile) sslForm.get("certBrowse");
		
		/**
		 *For uploading the certificate and keystore file - security service desk
		 */
		if(sslProtocol != null && sslProtocol.equals("https") && keystore != null && keystore.getFileSize() > 0)
		{
			// This block runs only for protocol https with a non-empty upload, and it removes any
			// earlier keystore before writing the new one.
			File fi = new File(PureUtils.rootDir+"conf"+File.separator+"sdp.keystore");
			if(fi.exists())
			{
				fi.delete();
			}
			
			FileOutputStream fos = null;
			FormFile file = null;
			BufferedInputStream bis = null;
			InputStream stream = null;
			boolean keystoreSaved = false;
			
			try
			{
				// Copies the upload in 1024-byte chunks. keystoreSaved turns true only after the
				// whole stream is written and flushed, and it gates the script and trust-store
				// steps below; a copy failure is printed and leaves it false.
				file = (FormFile) sslForm.get("certBrowse");
				String fileName = PureUtils.rootDir+""+File.separator+"conf"+File.separator+"sdp.keystore";
				System.out.println("Key Store File Name == "+ fileName);
				stream = file.getInputStream();
				fos = new FileOutputStream(fileName);
				bis = new BufferedInputStream(stream,BUF_LEN);
				
				byte[] bufr = new byte[BUF_LEN];
				int c;
                int br = 0;

                while((c = bis.read(bufr, 0,BUF_LEN)) != -1)
                {
                    fos.write(bufr, 0, c);
                    br = br + c;
                }
                fos.flush();
                keystoreSaved = true;
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Each stream is closed in its own try, so one failing close does not skip the
				// others.
				try
				{
					if(fos != null)
					{
						fos.close();	
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				try
				{
					if(bis != null)
					{
						bis.close();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				try
				{
					if(stream != null)
					{
						stream.close();	
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			//Command written for Linux as well as Windows
			String osName = System.getProperty("os.name");
			// The script receives the root directory as its argument; on Windows both paths are
			// quoted so that spaces in them survive.
			String cmdToExecute = "";
			String winOSCmd = "\""+PureUtils.rootDir+"bin"+File.separator+"ssl_servicedesk.bat"+"\"" + " " + "\""+PureUtils.rootDir+"\"";//No I18N
			String linOSCmd = PureUtils.rootDir+"bin"+File.separator+"ssl_servicedesk.sh"+" "+PureUtils.rootDir;//No I18N
			
			try
			{
				Runtime rt = Runtime.getRuntime();
				// The os.name prefix chooses the script, and a system whose name starts with
				// neither "Win" nor "Lin" runs no script.
				if(keystoreSaved && osName.startsWith("Win"))//No I18N
				{
					System.out.println("Windows COmmand == "+ winOSCmd);
					Process proc = rt.exec(winOSCmd);
					try
					{
						// Standard output is read to its end before waitFor, so the child cannot
						// block on a full pipe. The Windows branch echoes each line, while the
						// Linux branch discards them.
						BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
						String line = null;
						
						while ((line = in.readLine()) != null) 
						{
							System.out.println("Bat file Command Output :: " + line);
                    	}
						in.close();
						proc.getErrorStream().close();
						proc.getOutputStream().close();
						proc.waitFor();
					}
					catch(Exception ioex)
					{
						System.out.println("Problem in executing service desk bat command");
						ioex.printStackTrace();
					}
				}
				
				if(keystoreSaved && osName.startsWith("Lin"))//No I18N
				{
					System.out.println("Linux Command == "+ linOSCmd);
					// Only IOException is caught here; any other exception reaches the outer
					// handler, which logs it with the OS name.
					Process proc = rt.exec(linOSCmd);
					try
					{
						BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
						String line;
						
						while ((line = in.readLine()) != null) 
						{	
                    	}
						in.close();
						proc.getErrorStream().close();
						proc.getOutputStream().close();
						proc.waitFor();
					}
					catch(IOException ioexl)
					{
						System.out.println("Problem in executing service desk shell command");
						ioexl.printStackTrace();
					}
				}
			}
			catch(Exception excp)
			{
				System.out.println("Exceptions while executing servicedesk script file for the OS = "+ osName  );
				excp.printStackTrace();
			}
			System.out.println("Pure Utils.root Dir == > "+ PureUtils.rootDir);
			
			File fil = new File(PureUtils.rootDir+"conf"+File.separator+"OpManager.truststore");
			// The trust store is set only after a saved keystore and when the file exists,
			// following a two-second pause. The property applies to the whole JVM.
			if(keystoreSaved && fil.exists())
			{
				System.out.println("OpManager TrustStore Exists ...............................");
				Thread.sleep(2000l);
				System.setProperty("javax.net.ssl.trustStore",PureUtils.rootDir+"conf/OpManager.truststore");//No I18N
			}
		}
		System.out.println("Trust Store Property == > "+System.getProperty("javax.net.ssl.trustStore"));
		
		
		DynaValidatorForm propsForm = (DynaValidatorForm)form;
		// noSdesk=true only adds a notice message to the page.
		String noSdesk = request.getParameter("noSdesk");
		String protocols[] = {"http", "https"};
		request.setAttribute("protocols", protocols);
		if (noSdesk != null && noSdesk.equalsIgnoreCase("true")) {
			request.setAttribute("serviceDeskMessage", NmsUtil.GetString("webclient.admin.notification.servicedeskcheck"));
		}
		
		LogaTicket log = new LogaTicket();
		
		String host = "";
		String port = "";
		String username = "";
		String password = "";
		String protocol = "";
		String userCred = "";
		
		String ticketType = request.getParameter("ticketType");
		String autosync = request.getParameter("AutoSync");
		String merge = request.getParameter("Merge");
		String authType = request.getParameter("authType");
		
		// Each option is written only when its parameter is present. All four are then read back,
		// so the page shows stored values even on a plain view.
		if(authType != null)
		{
			log.upateTicketTypeInDB(authType,"AuthType");
		}
		
		if(ticketType != null)
		{
			log.upateTicketTypeInDB(ticketType,"ReopenTicket");
		}
		
		if(autosync != null)
		{
			log.upateTicketTypeInDB(autosync,"AutoSync");
		}
		
		if(merge != null)
		{
			log.upateTicketTypeInDB(merge,"MergeAsset");
		}
		
		/**
		 * Shows which option is been selected in the Admin Page(Service Deksk Settings UI)
		 */
		
		request.setAttribute("ticOpentype", log.getAddonPropValue("ReopenTicket"));
		request.setAttribute("autosync", log.getAddonPropValue("AutoSync"));
		request.setAttribute("merge", log.getAddonPropValue("MergeAsset"));
		
		String adAuth = log.getAddonPropValue("AuthType");
		request.setAttribute("authType", adAuth);
		
		// Caches the authentication mode in a static flag, which is true only for the value
		// adAuth.
		if(adAuth.equals("adAuth"))
		{
			SdeskConstants.isadAuth = true;
		}
		else
		{
			SdeskConstants.isadAuth = false;
		}
		
		/**
		 * Retrieves the service desk status  and server information from the database and display it in the UI
		 */
		if(request.getParameter("update") == null)
		{
			// Without an update parameter, the saved settings are loaded and, when a host is
			// stored, copied into the static SdeskConstants.
			System.out.println("Inside UPDATE##### ");
			Properties props = SetupSDesk.getInstance().getSDeskParams();
    	    host = (String)props.getProperty("host");
		    port = (String)props.getProperty("port");
		    username = (String)props.getProperty("userName");
		    password = (String)props.getProperty("password");
		    protocol = (String)props.getProperty("protocol");
		    System.out.println("Host aname == "+host);
		    
		    if(host != null)
		    {
		    		SdeskConstants.host = host;
		    		// The stored port must be numeric, because parseInt throws otherwise and
		    		// execute fails.
		    		SdeskConstants.port = Integer.parseInt(port);
		    		SdeskConstants.protocol = protocol;
		    		SdeskConstants.password = password;
		    		
		    		Properties p = new Properties();
		    		// The username and domain come from the stored user details, where the text
		    		// NULL stands for no domain and becomes a Java null.
		    		p = OpManagerUtil.getInstance().getUserDetails(username);
		    		SdeskConstants.username = p.getProperty("userName");
		    		if(!(p.getProperty("domainName")).equals("NULL"))
		    		{
		    			SdeskConstants.domainname = p.getProperty("domainName");
		    		}
		    		else
		    		{
		    			SdeskConstants.domainname = null;//No I18N 
		    		}
		    		
		    }
		}
		else
		{
			System.out.println("Inside SDeskLoginAction .... Else Cond");
			Properties prop = new Properties();
			host = request.getParameter("host");
			port = request.getParameter("port");
			
			username = request.getParameter("userName");
			// userCred keeps the name as typed for the form, while username may gain an escape for
			// storage.
			userCred = username;
			
			String dbType = PureServerUtils.getDatabaseName();
			/**
			 * if the MySQL database is active then add extra escape character '\' 
			 * while adding the user credentials.
			 */
			if(username != null && username.indexOf("\\") != -1 && dbType.equals("MYSQL"))
			{
				StringBuffer sb = new StringBuffer(username);
				sb = sb.insert(username.lastIndexOf("\\"), "\\");
				username = sb.toString();
			}
			
			password = request.getParameter("password");
			protocol = request.getParameter("protocol");
			System.out.println("Host aname == "+host+ " protocol == "+ protocol + " port == "+ port + " username == "+ username ); 
		
			// Only submitted parameters are put into prop, so absent ones are not saved.
			if(host != null)
			{
				prop.setProperty("host",host);
			}
			if(port != null)
			{
				prop.setProperty("port",port);
			}
			if(username != null)
			{
				prop.setProperty("userName",username);
			}
			if(password != null)
			{
				prop.setProperty("password",password);
			}
			if(protocol != null)
			{
				prop.setProperty("protocol",protocol);
			}
				
			// Saves the settings, then records the login URL and a configured flag in the session
			// before testing the connection.
			SetupSDesk.getInstance().addFeedLoginParameters(prop);
			String loginURL = protocol+"://"+host+":"+port+"/servlet/RssFeedCreator";
			System.out.println("Login URL == > "+ loginURL);
				
			//Setting the Login URL to Session
			HttpSession session=request.getSession();
			session.setAttribute("sdLoginUrl",loginURL);//No I18N 
			session.setAttribute("sdConfigured","true");//No I18N
			Properties result = SdeskAPI.getTestActionResut(null,true);
			// A result with a success key sets the static status flag to true; otherwise the
			// failure text is shown.
			if(result.containsKey("success"))//No I18N
			{
				SdeskConstants.operationstatus = true;
				request.setAttribute("succMessage", NmsUtil.GetString("webclient.admin.rss.msg"));
			}
			else
			{
				SdeskConstants.operationstatus = false;
				request.setAttribute("failMessage", (String)result.getProperty("failure"));
			}
			
			// Assets sync only when sync=true and the test just succeeded, and the sync message
			// replaces the success message.
			if(request.getParameter("sync") != null && (request.getParameter("sync")).equals("true") && SdeskConstants.operationstatus)
			{
				log.syncAssetDetails();
				request.setAttribute("succMessage", NmsUtil.GetString("webclient.cmdb.sync.msg"));
			}
		}
		
		/**
		 * Adding the values into the corresponding text boxes in admin page
		 */
		
		addToForm(host, propsForm, "host");//No I18N
		// addToForm leaves a form field untouched when the value is null or empty.
		addToForm(port, propsForm, "port");//No I18N
		if(request.getParameter("update") == null)
		{
			// After an update, the form shows the name as typed rather than the escaped form.
			addToForm(username, propsForm, "userName");//No I18N
		}
		else
		{
			addToForm(userCred, propsForm, "userName");//No I18N
		}
		addToForm(password, propsForm, "password");//No I18N
		addToForm(protocol, propsForm, "protocol");//No I18N

		// The check runs only when the session lacks IsServiceDeskPresent, and the alert is shown
		// when no feed login row exists.
		if (request.getSession().getAttribute("IsServiceDeskPresent") == null) {
			boolean isServiceDeskPresent = check4ServiceDesk();
			if (!isServiceDeskPresent) {
				request.setAttribute("showad","showad"); //for the display of alert message in administration
			}
		}
		

		//Setting the Login URL to Session

		String newloginURL = protocol+"://"+host+":"+port+"/HomePage.do";
		// This replaces the servlet URL stored earlier on the update path, so every request ends
		// with the home-page URL; missing settings appear as null in it.
		request.getSession().setAttribute("sdLoginUrl",newloginURL);//No I18N 
		
		return mapping.findForward("configure");//No I18N
	}
	

	
	private void addToForm(String str, DynaValidatorForm propsForm,String key)
	{
		if (str != null && !str.equals("")){//No I18N
					propsForm.set(key,str);
		}
    }
	
	private boolean check4ServiceDesk()
	{
		PreparedStatement sdeskPS = null;
		ResultSet sdeskRS = null;
		try
		{
			// Reports whether any feed login row exists for the criteria product name; a query
			// failure also returns false.
			sdeskPS = NmsUtil.relapi.getPreparedStatement("select * from FEED_LOGIN_PARAMS where PRODUCT_NAME='ServiceDeskPlus';");
			sdeskRS = NmsUtil.relapi.executeQuery(sdeskPS);
			if (sdeskRS.next())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// Both are closed in finally on every path, including the early returns.
				if (sdeskPS != null)
				{
					sdeskPS.close();
					sdeskPS = null;
				}
				if (sdeskRS != null)
				{
					sdeskRS.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
}
