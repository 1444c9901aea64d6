/*
 * Stand-in for the monitoring server's URL monitoring data, of which the proxy
 * through which the server reaches the web: its settings are one row of
 * ProxySettings in the stand-in server's database; and whether a URL
 * monitor takes cookies.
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
}
