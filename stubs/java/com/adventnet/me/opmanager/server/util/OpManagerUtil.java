/*
 * Stand-in for the monitoring server's general utilities.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.servicedesk.SdeskConstants;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.regex.Pattern;

import standin.StandInServer;

public class OpManagerUtil {

	private static final OpManagerUtil INSTANCE = new OpManagerUtil();

	/** A name of letters, digits, spaces, '_', '-' and '.' only. */
	public static final Pattern ALLOWEDCHARACTERS = Pattern.compile("^[\\p{L}\\p{N}_ .-]+$");

	/** A whole number. */
	public static final Pattern NUMBERPATTERN = Pattern.compile("\\d+");

	public static OpManagerUtil getInstance() {
		return INSTANCE;
	}

	/** Whether the server runs on Windows, as this machine's operating system tells. */
	public boolean isWinServer() {
		return System.getProperty("os.name").startsWith("Windows");
	}

	/** A local user goes by its name, a domain user by DOMAIN\name. */
	public String getUserNameWithDomainName(String userName, String domainName) {
		return domainName == null || "NULL".equals(domainName) ? userName : domainName + "\\" + userName;
	}

	/** The web client's UI properties: _exclude_categories, from the setting of that name. */
	public Properties getUIProps() {
		Properties props = new Properties();
		if (StandInServer.setting("_exclude_categories") != null) {
			props.setProperty("_exclude_categories", StandInServer.setting("_exclude_categories"));
		}
		return props;
	}

	/** The severities' values, as SeverityInfo gives them (-1 for one that it does not hold). */
	public int getCriticalSeverity() {
		return SeverityInfo.getInstance().getValue("Critical");
	}

	public int getTroubleSeverity() {
		return SeverityInfo.getInstance().getValue("Trouble");
	}

	public int getAttentionSeverity() {
		return SeverityInfo.getInstance().getValue("Attention");
	}

	public int getClearSeverity() {
		return SeverityInfo.getInstance().getClear();
	}

	public int getInfoSeverity() {
		return SeverityInfo.getInstance().getValue("Info");
	}

	/** The categories with those that only the IT360 suite has: the stand-in server knows none such. */
	public LinkedHashMap addCategoryForIT360(LinkedHashMap categories) {
		return categories;
	}

	/** Whether the IT360 suite leaves the category out: one of the UI property _exclude_categories. */
	public boolean excludeCategoryForIT360(String category) {
		return Arrays.asList(getUIProps().getProperty("_exclude_categories", "").split(",")).contains(category);
	}

	private String sdpIntegType;

	/** How the help desk is integrated, as setSDPIntegType last found: plugin (the help-desk plugin is present) or standalone. */
	public String getSDPIntegType() {
		return sdpIntegType;
	}

	public void setSDPIntegType() {
		sdpIntegType = SdeskConstants.isSDPPluginPresent ? "plugin" : "standalone";
	}

	/** A user name's userName and domainName: DOMAIN\name is a domain's user, any other a local one (domain NULL). */
	public Properties getUserDetails(String name) {
		Properties user = new Properties();
		int at = name == null ? -1 : name.lastIndexOf('\\');
		if (name != null) {
			user.setProperty("userName", name.substring(at + 1));
		}
		user.setProperty("domainName", at < 0 ? "NULL" : name.substring(0, at));
		return user;
	}

	/** Decodes a URL-encoded value in which + stands for itself; null stays null, a value that is not encoded stays as it is. */
	public String urlDecoderForPlus(String value) {
		try {
			return value == null ? null : URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** The text with the characters that XML reserves written as entities. */
	public String parseXMLChar(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/** Whether an add-on is licensed: the licence refuses every one. */
	public boolean checkForAddOn(String addOn) {
		return false;
	}
}
