/*
 * Stand-in for the monitoring server's URL monitors and URL templates: those
 * held in the stand-in server's database (UrlMonitor, a global URL having no
 * DEVICENAME; UrlTemplate), and the fetch of a URL, made for real with
 * commons-httpclient.
 */
package com.adventnet.me.opmanager.urlmonitor;

import com.adventnet.security.authorization.Coding;

import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONArray;
import org.json.JSONObject;

import standin.Db;

public class UrlDataUtils {

	private static final UrlDataUtils INSTANCE = new UrlDataUtils();

	/** The columns kept of a monitor or a template, each with the name of its property; DEVICENAME is a monitor's only. */
	private static final String[][] COLUMNS = { { "DISPLAYNAME", "displayName" }, { "URL", "url" }, { "POLLINTERVAL", "pollInterval" },
			{ "TIMEOUT", "timeout" }, { "FAILURETHRESHOLD", "failureThreshold" }, { "MATCHCONTENT", "matchContent" },
			{ "ERRORCONTENT", "errorContent" }, { "METHOD", "method" }, { "QUERYSTRING", "queryString" }, { "USERNAME", "userName" },
			{ "PASSWORD", "password" }, { "ACCEPTCOOKIE", "acceptCookie" }, { "DEVICENAME", "deviceName" } };

	public static UrlDataUtils getInstance() {
		return INSTANCE;
	}

	/** Each global URL monitor's url and displayName, in the order of the URLs. */
	public Vector getGlobalURLList() {
		Vector urls = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT URLNAME, DISPLAYNAME FROM UrlMonitor WHERE DEVICENAME IS NULL ORDER BY URLNAME")) {
			Properties url = new Properties();
			url.setProperty("url", (String) row.get("URLNAME"));
			url.put("displayName", row.get("DISPLAYNAME") == null ? row.get("URLNAME") : row.get("DISPLAYNAME"));
			urls.add(url);
		}
		return urls;
	}

	/** Adds the monitor named urlName: a text that it was added successfully, or that the name already exists. */
	public String addURL(Properties p) {
		return add("UrlMonitor", p, COLUMNS.length);
	}

	/** Adds the template named urlName, as addURL does a monitor. */
	public String addURLTemplate(Properties p) {
		return add("UrlTemplate", p, COLUMNS.length - 1);
	}

	private static String add(String table, Properties p, int columns) {
		String name = p.getProperty("urlName");
		if (Db.row("SELECT URLNAME FROM " + table + " WHERE URLNAME = ?", name) != null) {
			return name + " Already Exists in the database";
		}
		StringBuilder sql = new StringBuilder("INSERT INTO " + table + " (URLNAME");
		Object[] values = new Object[columns + 1];
		values[0] = name;
		for (int i = 0; i < columns; i++) {
			sql.append(", ").append(COLUMNS[i][0]);
			values[i + 1] = value(p, COLUMNS[i][1]);
		}
		Db.update(sql.append(") VALUES (?").append(", ?".repeat(columns)).append(")").toString(), values);
		return name + " added successfully";
	}

	/** A property as kept: the display name is the name where none is given; a monitor without a device (none or empty) is global. */
	private static Object value(Properties p, String key) {
		String value = p.getProperty(key);
		if ("displayName".equals(key) && value == null) {
			value = p.getProperty("urlName");
		}
		return "deviceName".equals(key) && "".equals(value) ? null : value;
	}

	/** Saves the monitor (else the template) named name, or urlName where no name is given; false where there is none such. */
	public boolean modifyURL(Properties p) {
		String name = p.getProperty("name");
		name = name == null || name.isEmpty() ? p.getProperty("urlName") : name;
		return modify("UrlMonitor", name, p, COLUMNS.length) || modify("UrlTemplate", name, p, COLUMNS.length - 1);
	}

	private static boolean modify(String table, String name, Properties p, int columns) {
		StringBuilder sql = new StringBuilder("UPDATE " + table + " SET ");
		Object[] values = new Object[columns + 1];
		for (int i = 0; i < columns; i++) {
			sql.append(i == 0 ? "" : ", ").append(COLUMNS[i][0]).append(" = ?");
			values[i] = value(p, COLUMNS[i][1]);
		}
		values[columns] = name;
		return Db.update(sql.append(" WHERE URLNAME = ?").toString(), values) > 0;
	}

	public boolean deleteURL(String name) {
		return Db.update("DELETE FROM UrlMonitor WHERE URLNAME = ?", name) > 0;
	}

	public boolean deleteURLTemplate(String name) {
		return Db.update("DELETE FROM UrlTemplate WHERE URLNAME = ?", name) > 0;
	}

	/** The monitor (else the template) of that name: name and the properties that it was given; null where there is none. */
	public Properties getURLDetails(String name) {
		Map<String, Object> row = Db.row("SELECT * FROM UrlMonitor WHERE URLNAME = ?", name);
		row = row == null ? Db.row("SELECT * FROM UrlTemplate WHERE URLNAME = ?", name) : row;
		return row == null ? null : details(row);
	}

	private static Properties details(Map<String, Object> row) {
		Properties details = new Properties();
		details.setProperty("name", (String) row.get("URLNAME"));
		for (String[] column : COLUMNS) {
			if (row.get(column[0]) != null) {
				details.setProperty(column[1], row.get(column[0]).toString());
			}
		}
		return details;
	}

	/** The monitors of the device, or all where no device is given: each one's details, by name. */
	public Vector getURLList(String deviceName) {
		boolean all = deviceName == null || deviceName.isEmpty();
		return list(Db.rows("SELECT * FROM UrlMonitor" + (all ? "" : " WHERE DEVICENAME = ?") + " ORDER BY URLNAME",
				all ? new Object[0] : new Object[] { deviceName }));
	}

	/** The templates: each one's details, by name. */
	public Vector getURLTemplates() {
		return list(Db.rows("SELECT * FROM UrlTemplate ORDER BY URLNAME"));
	}

	private static Vector list(Iterable<Map<String, Object>> rows) {
		Vector list = new Vector();
		for (Map<String, Object> row : rows) {
			list.add(details(row));
		}
		return list;
	}

	/** The monitor's name as kept, or null where no monitor has it. */
	public String checkURLName(String name) {
		Map<String, Object> row = Db.row("SELECT URLNAME FROM UrlMonitor WHERE URLNAME = ?", name);
		return row == null ? null : (String) row.get("URLNAME");
	}

	/** The name of the device of that name or display name, or null where there is none. */
	public String checkDeviceName(String name) {
		Map<String, Object> row = Db.row("SELECT NAME FROM ManagedObject WHERE NAME = ? OR DISPLAYNAME = ?", name, name);
		return row == null ? null : (String) row.get("NAME");
	}

	/** Whether notification profiles go with the monitor: those of a device go with the device's, not their own. */
	public boolean showProfile(String name) {
		Map<String, Object> row = Db.row("SELECT DEVICENAME FROM UrlMonitor WHERE URLNAME = ?", name);
		return row == null || row.get("DEVICENAME") == null;
	}

	/** JSON: the devices (deviceName, displayName) that have a monitor from the template of that display name. */
	public String getAssociatedDevices(String templateDisplayName) {
		JSONArray devices = new JSONArray();
		for (Map<String, Object> row : Db.rows("SELECT DISTINCT m.DEVICENAME, o.DISPLAYNAME FROM UrlMonitor m JOIN ManagedObject o ON o.NAME = m.DEVICENAME"
				+ " WHERE m.TEMPLATE = ? ORDER BY o.DISPLAYNAME", templateDisplayName)) {
			devices.put(new JSONObject().put("deviceName", row.get("DEVICENAME")).put("displayName", row.get("DISPLAYNAME")));
		}
		return devices.toString();
	}

	/** Fetches the URL with GET, as checkUrl does. */
	public Properties testUrl(String url) {
		Properties p = new Properties();
		p.setProperty("url", url);
		return checkUrl(p);
	}

	/**
	 * Fetches the url: method P posts the query string's fields, else a GET with the query string; with the user name and the
	 * (encoded) password as basic credentials, taking cookies where acceptCookie is not 0, within timeout seconds (25 by
	 * default). Answers responseCode, responseTime (ms), and where matchContent or errorContent is given whether the page holds
	 * it (matchContentFound, errorContentFound), and the page (response); or error, the reason that the URL could not be fetched.
	 */
	public Properties checkUrl(Properties p) {
		Properties result = new Properties();
		HttpMethodBase method = null;
		try {
			String query = p.getProperty("queryString", "");
			if ("P".equals(p.getProperty("method"))) {
				PostMethod post = new PostMethod(p.getProperty("url"));
				for (StringTokenizer fields = new StringTokenizer(query, "&"); fields.hasMoreTokens();) {
					String field = fields.nextToken();
					int at = field.indexOf('=');
					post.addParameter(at < 0 ? field : field.substring(0, at), at < 0 ? "" : field.substring(at + 1));
				}
				method = post;
			} else {
				method = new GetMethod(p.getProperty("url"));
				if (!query.isEmpty()) {
					method.setQueryString(query);
				}
			}
			HttpClient client = new HttpClient();
			String timeout = p.getProperty("timeout", "");
			int millis = 1000 * (timeout.matches("\\d+") ? Integer.parseInt(timeout) : 25);
			client.getHttpConnectionManager().getParams().setConnectionTimeout(millis);
			client.getParams().setSoTimeout(millis);
			method.getParams().setCookiePolicy("0".equals(p.getProperty("acceptCookie")) ? CookiePolicy.IGNORE_COOKIES : CookiePolicy.BROWSER_COMPATIBILITY);
			String user = p.getProperty("userName", "");
			if (!user.isEmpty()) {
				String password = p.getProperty("password", "");
				client.getState().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, Coding.convertFromBase(password)));
			}
			long start = System.currentTimeMillis();
			int code = client.executeMethod(method);
			String page = method.getResponseBodyAsString();
			result.setProperty("responseTime", String.valueOf(System.currentTimeMillis() - start));
			result.setProperty("responseCode", String.valueOf(code));
			result.setProperty("response", page == null ? "" : page);
			found(result, "matchContentFound", p.getProperty("matchContent"), page);
			found(result, "errorContentFound", p.getProperty("errorContent"), page);
		} catch (Exception e) {
			result.setProperty("error", e.getMessage() == null ? e.getClass().getName() : e.getMessage());
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
		}
		return result;
	}

	private static void found(Properties result, String key, String content, String page) {
		if (content != null && !content.isEmpty()) {
			result.setProperty(key, String.valueOf(page != null && page.contains(content)));
		}
	}
}
