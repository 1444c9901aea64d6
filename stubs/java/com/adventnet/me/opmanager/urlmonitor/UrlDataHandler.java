/*
 * Stand-in for the monitoring server's URL monitoring data, of which the proxy
 * through which the server reaches the web: its settings are one row of
 * ProxySettings in the stand-in server's database; and whether a URL
 * monitor takes cookies; a URL fetched for a workflow's task, as UrlDataUtils
 * fetches it.
 */
package com.adventnet.me.opmanager.urlmonitor;

import java.util.Properties;

import standin.Db;

public class UrlDataHandler {

	private static final UrlDataHandler INSTANCE = new UrlDataHandler();

	/** Whether a URL monitor's fetch takes the cookies that the site sets: REJECT (0) or ACCEPT (1). */
	public enum COOKIE {
		REJECT, ACCEPT
	}

	public static UrlDataHandler getInstance() {
		return INSTANCE;
	}

	/** The proxy settings (host, port, username, password, status, noproxyhostlist, loginname), or null until some are saved. */
	public Properties getProxyProps() {
		return Db.props("SELECT * FROM ProxySettings");
	}

	/** Saves the proxy settings in place of any saved before. */
	public void checkAndInsertIntoProxyProps(Properties props) {
		Db.update("DELETE FROM ProxySettings");
		Db.update("INSERT INTO ProxySettings (LOGINNAME, HOST, PORT, USERNAME, PASSWORD, STATUS, NOPROXYHOSTLIST) VALUES (?, ?, ?, ?, ?, ?, ?)",
				props.getProperty("loginname"), props.getProperty("host"), props.getProperty("port"), props.getProperty("username"),
				props.getProperty("password"), props.getProperty("status"), props.getProperty("noproxyhostlist"));
	}

	/** Turns the saved proxy off, keeping its settings. */
	public void disableProxy(String loginName) {
		Db.update("UPDATE ProxySettings SET STATUS = 'false', LOGINNAME = ?", loginName);
	}

	/**
	 * Fetches the URL as UrlDataUtils.checkUrl does: the page (response), and msg (its response code and time) where it was
	 * fetched with a code below 400 and holds the matchContent given, else errormsg.
	 */
	public Properties checkUrlData(Properties p) {
		Properties fetched = UrlDataUtils.getInstance().checkUrl(p);
		Properties result = new Properties();
		result.setProperty("response", fetched.getProperty("response", ""));
		String code = fetched.getProperty("responseCode");
		if (fetched.containsKey("error")) {
			result.setProperty("errormsg", fetched.getProperty("error"));
		} else if (Integer.parseInt(code) >= 400) {
			result.setProperty("errormsg", "HTTP " + code);
		} else if ("false".equals(fetched.getProperty("matchContentFound"))) {
			result.setProperty("errormsg", "HTTP " + code + ", no " + p.getProperty("matchContent"));
		} else {
			result.setProperty("msg", "HTTP " + code + " in " + fetched.getProperty("responseTime") + " ms");
		}
		return result;
	}
}
