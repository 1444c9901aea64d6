/*
 * Struts action for the configuration page of an external feed server. An optional HTTPS
 * certificate upload is saved to conf/de.cer, a platform script is run on it, and the JVM
 * truststore property is pointed at the product truststore when that file exists. The action then
 * either loads the stored login settings or saves the ones posted with the update parameter,
 * optionally testing the connection by fetching the feed. Finally it copies the non-empty values
 * back into the form, checks the database for a stored server entry and forwards to configure.
 */
package com.adventnet.me.opmanager.webclient.admin.rss.deviceexpert;

import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.DynaValidatorForm;

public class DeviceExpertLoginAction extends Action {
	private static final int BUF_LEN = 1024; 

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		DynaValidatorForm sslForm = (DynaValidatorForm) form;
		String sslProtocol = request.getParameter("protocol");
		FormFile cert = (FormFile) sslForm.get("certBrowse");

		OpManagerLogger.printLog(4, "***** DeviceExpertLoginAction >> sslProtocol :: " + sslProtocol);
		// Certificate handling runs only for protocol=https with a non-empty upload; any existing
		// de.cer is deleted first so the old certificate is not kept.
		if ((sslProtocol != null) && (sslProtocol.equals("https")) && (cert != null) && (cert.getFileSize() > 0)) {
			File fi = new File(PureUtils.rootDir + "conf" + File.separator + "de.cer"); 
			if (fi.exists())
				fi.delete();

			FileOutputStream fos = null;

			BufferedInputStream bis = null;

			InputStream stream = null;
			boolean certSaved = false;
			try {
				FormFile file = (FormFile) sslForm.get("certBrowse");
				String fileName = PureUtils.rootDir + "" + File.separator + "conf" + File.separator + "de.cer";

				stream = file.getInputStream();

				fos = new FileOutputStream(fileName);

				bis = new BufferedInputStream(stream, BUF_LEN);

				byte[] buffer = new byte[BUF_LEN];
				int read = 0;
				int total = 0;

				while ((read = bis.read(buffer, 0, BUF_LEN)) != -1) {
					fos.write(buffer, 0, read);

					total = total + read;
				}

				fos.flush();
				// Set only after the whole upload has been written and flushed; any exception
				// leaves it false, which skips both the script and the truststore switch below.
				certSaved = true;
			} catch (Exception e) {
				OpManagerLogger.printLog(4, "***** DeviceExpertLoginAction >>  Exception occured in file Streaming : " + e);
				e.printStackTrace();
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
					OpManagerLogger.printLog(4, "***** DeviceExpertLoginAction >> Exception occured in Stream closing : " + e);
				}
				try {
					if (bis != null)
						bis.close();
				} catch (Exception e) {
					OpManagerLogger.printLog(4, "***** DeviceExpertLoginAction >> Exception occured in Stream closing : " + e);
					e.printStackTrace();
				}
				try {
					if (stream != null)
						stream.close();
				} catch (Exception e) {
					OpManagerLogger.printLog(4, "***** DeviceExpertLoginAction >> Exception occured in Streaming closing :  " + e);
					e.printStackTrace();
				}
			}
			String osName = System.getProperty("os.name");
			String cmdToExecute = "";
			// The Windows command quotes the script and root paths so that spaces in the install
			// path stay inside single arguments; the Unix command passes them unquoted.
			String winOSCmd = "\"" + PureUtils.rootDir + "bin" + File.separator + "ssl_deviceexpert.bat" + "\"" + " " + "\"" + PureUtils.rootDir + "\"";

			String linOSCmd = PureUtils.rootDir + "bin" + File.separator + "ssl_deviceexpert.sh" + " " + PureUtils.rootDir;
			if (certSaved) {
				try {
					Runtime runtime = Runtime.getRuntime();
					Process proc = null;
					if (osName.startsWith("Win")) {
						OpManagerLogger.printLog(4, "***** DeviceExpertLoginAction >> winOSCmd :: " + winOSCmd);
						proc = runtime.exec(winOSCmd);
					} else {
						OpManagerLogger.printLog(4, "***** DeviceExpertLoginAction >> linOSCmd :: " + linOSCmd);
						proc = runtime.exec(linOSCmd);
					}

					// Standard output is read to the end before the error stream, and stdin is
					// closed before waitFor, so the script's output is logged in that order.
					BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
					String line = null;
					while ((line = in.readLine()) != null) {
						OpManagerLogger.printLog(4, "***** DeviceExpertLoginAction >> ssl_deviceexpert script output : :: " + line);
					}
					in.close();
					in = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
					while ((line = in.readLine()) != null) {
						OpManagerLogger.printLog(4, " ******* DeviceExpertLoginAction  >> ssl_deviceexpert script error stream :" + line);
					}
					in.close();
					proc.getOutputStream().close();
					proc.waitFor();
				} catch (Exception excp) {
					OpManagerLogger.printLog(4, " ******* DeviceExpertLoginAction >> Exceptions while executing device expert script file for the OS = " + osName);
					OpManagerLogger.printLog(4, " ******* DeviceExpertLoginAction  >> Exceptions while executing device expert script  " + excp);
					excp.printStackTrace();
				}
			}
			File fil = new File(PureUtils.rootDir + "conf" + File.separator + "OpManager.truststore");
			// The truststore property is JVM-wide, so once it is set, after a one-second pause, it
			// applies to every later SSL connection made by this process.
			if (certSaved && fil.exists()) {
				Thread.sleep(1000L);
				System.setProperty("javax.net.ssl.trustStore", PureUtils.rootDir + "/conf/OpManager.truststore");
			}

		}

		DynaValidatorForm propsForm = (DynaValidatorForm) form;
		String noDeviceExpert = request.getParameter("noDeviceExpert");
		String protocols = "https";
		if ((noDeviceExpert != null) && (noDeviceExpert.equalsIgnoreCase("true"))) {
			OpManagerLogger.printLog(4, "***** DeviceExpertLoginAction >> NO DEVICEEXPERT ADD-ON/plugin present. ");
			request.setAttribute("deviceExpertMessage", NmsUtil.GetString("webclient.admin.notification.deviceexpertcheck"));
		}

		SetupDeviceExpert sus = SetupDeviceExpert.getInstance();
		String host = "";
		String port = "";
		String username = "";
		String password = "";
		String protocol = "";

		// Without the update parameter the stored settings are shown; only a clone with the
		// password removed is logged, so the stored Properties keep the password.
		if (request.getParameter("update") == null) {
			Properties props = sus.getDeviceExpertParams();
			// log the parameters without the password
			Properties loggedProps = (Properties) props.clone();
			loggedProps.remove("password");
			OpManagerLogger.printLog(4, "***** DeviceExpertLoginAction >> The properties is " + loggedProps);

			host = props.getProperty("host");
			port = props.getProperty("port");
			username = props.getProperty("userName");
			password = props.getProperty("password");
			protocol = props.getProperty("protocol");
			request.setAttribute("protocols", protocol);
		} else {
			Properties prop = new Properties();
			host = request.getParameter("host");
			port = request.getParameter("port");
			username = request.getParameter("userName");
			password = request.getParameter("password");
			protocol = request.getParameter("protocol");
			// Only parameters that were actually posted go into the Properties, so a missing field
			// is left absent rather than set to null.
			if (host != null)
				prop.setProperty("host", host);
			if (port != null)
				prop.setProperty("port", port);
			if (username != null)
				prop.setProperty("userName", username);
			if (password != null)
				prop.setProperty("password", password);
			if (protocol != null) {
				prop.setProperty("protocol", protocol);
			}
			// The save result picks the message: failure on a false return, a connection test when
			// testCon is present, and a plain success message otherwise.
			boolean saved = sus.addFeedLoginParameters(prop);
			request.setAttribute("protocols", protocol);
			if (!saved) {
				request.setAttribute("failure", NmsUtil.GetString("webclient.admin.rss.deviceexpert.noserver"));
			} else if (request.getParameter("testCon") != null) {
				DeviceExpertRetreiveFeedHandler RFH = new DeviceExpertRetreiveFeedHandler();
				try {
					String serverhost = request.getServerName();
					// localhost is replaced by the machine's host name, so the feed request
					// carries that name instead of localhost.
					if (serverhost.equals("localhost")) {
						serverhost = InetAddress.getLocalHost().getHostName();
					}

					DeviceExpertRssConnector rssConnector = DeviceExpertRssConnector.getInstance();
					rssConnector.fetchRss(RFH, new StringBuilder().append("?host=").append(serverhost).append("&product=").append("OPMANAGER").toString());
					OpManagerLogger.printLog(4, "***** DeviceExpertLoginAction >> THE PARAMETER TESTCON IS::::: :: " + request.getParameter("testCon"));

					request.setAttribute("success", NmsUtil.GetString("webclient.admin.rss.deviceexpert.msg"));
				} catch (Exception e) {
					// The failure text depends on whether this request came over HTTPS: secure
					// requests get the restart message, and others get the no-server message.
					boolean isOpMProtocolSecured = request.isSecure();
					if (isOpMProtocolSecured) {
						request.setAttribute("failure", NmsUtil.GetString("webclient.admin.rss.deviceexpert.restart"));
					} else {
						request.setAttribute("failure", NmsUtil.GetString("webclient.admin.rss.deviceexpert.noserver"));
					}
					OpManagerLogger.printLog(4, new StringBuilder().append("***** DeviceExpertLoginAction >> Exceptions in RssConnector == ").append(e).toString());
				}
			} else {
				request.setAttribute("success", NmsUtil.GetString("webclient.admin.rss.deviceexpert.msg"));
			}
		}

		// addToForm skips null and empty strings, so those form fields keep their current values;
		// for example, a blank posted password leaves the form's password as it was.
		addToForm(host, propsForm, "host");
		addToForm(port, propsForm, "port");
		addToForm(username, propsForm, "userName");
		addToForm(password, propsForm, "password");
		addToForm(protocol, propsForm, "protocol");

		// The database check runs only while the session lacks IsDeviceExpertPresent; when no row
		// is found, the showad request attribute is set for the page.
		if (request.getSession().getAttribute("IsDeviceExpertPresent") == null) {
			boolean isDeviceExpertPresent = check4DeviceExpert();
			if (!isDeviceExpertPresent) {
				request.setAttribute("showad", "showad");
			}
		}
		request.getSession().setAttribute("deLoginUrl", SetupDeviceExpert.getInstance().loginURL);
		return mapping.findForward("configure");
	}

	private void addToForm(String str, DynaValidatorForm propsForm, String key) {
		if ((str != null) && (!str.equals("")))
			propsForm.set(key, str);
	}

	/**
	 * Returns true when at least one FEED_LOGIN_PARAMS row exists for the setup class's product
	 * name; a query failure is logged and yields false.
	 */
	private boolean check4DeviceExpert() {
		PreparedStatement dePS = null;
		ResultSet deRS = null;

		boolean isDeAvail = false;
		try {
			dePS = NmsUtil.relapi.getPreparedStatement(new StringBuilder().append("select * from FEED_LOGIN_PARAMS where PRODUCT_NAME='").append(SetupDeviceExpert.PRODUCT_NAME).append("';").toString());
			deRS = NmsUtil.relapi.executeQuery(dePS);

			if (deRS.next()) {
				isDeAvail = true;
			} else {
				isDeAvail = false;
			}
		} catch (Exception e) {
			OpManagerLogger.printLog(4, new StringBuilder().append("***** DeviceExpertLoginAction >> Exception occurs when checking Device Expert availability ").append(e).toString());
			e.printStackTrace();
		} finally {
			try {
				if (dePS != null)
					dePS.close();
				if (deRS != null)
					deRS.close();
			} catch (Exception e) {
				OpManagerLogger.printLog(4, new StringBuilder().append("***** DeviceExpertLoginAction >> Exception in DB statment closing ").append(e).toString());
				e.printStackTrace();
			}
		}

		return isDeAvail;
	}
}
