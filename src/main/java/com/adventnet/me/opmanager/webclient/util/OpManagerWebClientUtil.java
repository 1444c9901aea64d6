package com.adventnet.me.opmanager.webclient.util;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.urlmonitor.UrlDataUtils;
import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.upload.FormFile;

/**
 * Web client helpers shared by the admin actions: business views and the
 * users that may see them, XML and text replies, report periods, the dates
 * that pages send, the URL monitors to list, device types' icons and uploaded
 * files.
 */
public class OpManagerWebClientUtil {

	private static final String BVIEW_SUFFIX = "_bview.netmap";

	private static final OpManagerWebClientUtil INSTANCE = new OpManagerWebClientUtil();

	public static OpManagerWebClientUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * All business views: each view's name mapped to its display name. A
	 * business view is the map named after it with the "_bview.netmap" suffix.
	 */
	public Properties getAllBusinessViewList() throws Exception {
		Properties views = new Properties();
		PreparedStatement statement = ConnectionPool.getInstance().getConnection().prepareStatement("select NAME, LABEL from MapDB");
		try {
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				String name = rs.getString("NAME");
				if (name.endsWith(BVIEW_SUFFIX)) {
					String label = rs.getString("LABEL");
					String view = name.substring(0, name.length() - BVIEW_SUFFIX.length());
					views.setProperty(view, label != null ? label : view);
				}
			}
		} finally {
			statement.close();
		}
		return views;
	}

	/**
	 * The business views that a user is given: the user's groups that are
	 * business views.
	 */
	public Vector getBusinessViews(String userName, String domainName) throws Exception {
		Properties allViews = getAllBusinessViewList();
		Vector views = new Vector();
		for (Enumeration e = getGroups(userName, domainName).elements(); e.hasMoreElements();) {
			String group = (String) e.nextElement();
			if (allViews.containsKey(group)) {
				views.add(group);
			}
		}
		return views;
	}

	/**
	 * Whether the user sees only the business views given to it, as members of
	 * the Customers group do.
	 */
	public boolean isCustomerLogin(String userName, String domainName) {
		return getGroups(userName, domainName).contains("Customers");
	}

	private Vector getGroups(String userName, String domainName) {
		return ((UserConfigAPI) NmsUtil.getAPI("UserConfigAPI")).getAllGroupNames(userName, domainName);
	}

	/**
	 * The business views of a name to display-name map, as two String[] in the
	 * same order: NamesList and DisplayNamesList.
	 */
	public Properties getBVNamesWithDisplayNames(Properties views) {
		String[] names = new String[views.size()];
		String[] displayNames = new String[views.size()];
		int i = 0;
		for (Enumeration e = views.propertyNames(); e.hasMoreElements(); i++) {
			names[i] = (String) e.nextElement();
			displayNames[i] = views.getProperty(names[i]);
		}
		Properties lists = new Properties();
		lists.put("NamesList", names);
		lists.put("DisplayNamesList", displayNames);
		return lists;
	}

	/** Writes the XML as the whole reply, text/xml in UTF-8. */
	public void sendXMLResponse(HttpServletResponse response, String xml) {
		response.setContentType("text/xml; charset=UTF-8");
		try {
			PrintWriter out = response.getWriter();
			out.write(xml);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Writes the text as the whole reply, text/plain in UTF-8. */
	public void sendText(HttpServletResponse response, String text) throws IOException {
		response.setContentType("text/plain; charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.write(text);
		out.flush();
	}

	public void sendText(HttpServletResponse response, boolean value) throws IOException {
		sendText(response, String.valueOf(value));
	}

	/** Answers a request that the user has no privilege for: the message, as the reply. */
	public void showAuthFailMessage(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.write("<p class=\"failure\">" + NmsUtil.GetString("webclient.general.noprivilege") + "</p>");
		out.flush();
	}

	/** A file name for a download's header: URL-encoded for the browsers that read it so (Internet Explorer, Edge), else as it is. */
	public String getEncodedFileName(String userAgent, String name) throws UnsupportedEncodingException {
		if (userAgent != null && (userAgent.contains("MSIE") || userAgent.contains("Trident") || userAgent.contains("Edge"))) {
			return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
		}
		return name.replace("\"", "");
	}

	/** Adds the page at the path to the reply. */
	public static void includeJspInResponse(HttpServletRequest request, HttpServletResponse response, String path) throws ServletException, IOException {
		request.getRequestDispatcher(path).include(request, response);
	}

	/** Adds the action's success (succMessage) or failure (failMessage) message to the reply. */
	public static void includeStatusMessage(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String[][] messages = { { "succMessage", "success" }, { "failMessage", "failure" } };
		for (String[] message : messages) {
			Object text = request.getAttribute(message[0]);
			if (text != null) {
				response.getWriter().println("<p class=\"" + message[1] + "\">" + String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;") + "</p>");
			}
		}
	}

	/** The licence's refusal of an operation on things of a kind (e.g. WORKFLOW, ADD): the server holds no licence that allows one. */
	public static String getLicenseViolationMessage(String kind, String operation) {
		return NmsUtil.GetString("webclient.license.violation." + kind + "." + operation);
	}

	/**
	 * The licence's refusals of a change (props describe it, e.g.
	 * CATEG_CHANGE_LIST for "CATEGORY_CHANGE"). The server holds no licence
	 * that allows a change, so there is one message, naming the operation.
	 * For "MANAGE", props map each category to how many more of its devices
	 * are to be managed: a message for each category whose managed devices
	 * would then pass the count that the licence allows.
	 */
	public static Vector<String> getLicenseViolationMessage(Properties props, String operation) {
		Vector<String> messages = new Vector<String>();
		if (!"MANAGE".equals(operation)) {
			messages.add(NmsUtil.GetString("webclient.license.violation." + operation));
			return messages;
		}
		for (Enumeration categories = props.propertyNames(); categories.hasMoreElements();) {
			String category = (String) categories.nextElement();
			int managed = ((Vector) BulkOperationsUtil.getInstance().getManagedDevices(category).get("list")).size();
			int allowed = LicenseUtil.getInstance().getAllowedDeviceCount(category);
			if (managed + Integer.parseInt(props.getProperty(category)) > allowed) {
				messages.add(MessageFormat.format(NmsUtil.GetString("webclient.license.violation.MANAGE") + ": {0} ({1})", category, allowed));
			}
		}
		return messages;
	}

	/** The default report period, the last 24 hours: its start (StartDateDB) and end (EndDateDB) as the database compares them. */
	public static HashMap getTimeRange() {
		long now = System.currentTimeMillis();
		HashMap range = new HashMap();
		range.put("StartDateDB", new OpManagerTimeStamp(now - 24 * 60 * 60 * 1000L));
		range.put("EndDateDB", new OpManagerTimeStamp(now));
		return range;
	}

	/** The URL monitors to list: those of the request's deviceName where one is given, else all; each one's Properties. */
	public Vector getMapProperties(HttpServletRequest request) {
		return UrlDataUtils.getInstance().getURLList(request.getParameter("deviceName"));
	}

	/** A date that a page sends, "yyyy-MM-dd HH:mm", in milliseconds; -1 where the text is no such date. */
	public long getDateInLong(String date) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			format.setLenient(false);
			return format.parse(date).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/** The index of the first entry of the array equal to the string; -1 where none is, or where there is no array. */
	public int checkStrInArray(String[] array, String str) {
		for (int i = 0; array != null && i < array.length; i++) {
			if (array[i].equals(str)) {
				return i;
			}
		}
		return -1;
	}

	/** Every user, by name (a domain user's with its domain, as DOMAIN\\name), each with its domain ("NULL" for a local user). */
	public Map getAllUsersWithDomains() throws Exception {
		Map users = new LinkedHashMap();
		PreparedStatement statement = ConnectionPool.getInstance().getConnection()
				.prepareStatement("select USERNAME, DOMAINNAME from UserAccounts order by DOMAINNAME, USERNAME");
		try {
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				users.put(OpManagerUtil.getInstance().getUserNameWithDomainName(rs.getString("USERNAME"), rs.getString("DOMAINNAME")),
						rs.getString("DOMAINNAME"));
			}
		} finally {
			statement.close();
		}
		return users;
	}

	/**
	 * Keeps a device type's icon, images/deviceicons/<type>.<extension> in the server's home: "add" and "modify" copy
	 * the image of that name (or path) in webclient/common/images/DeviceImage there, in place of the type's icon (an image
	 * that is not there leaves it); "delete" removes it.
	 */
	public void handleIcons(String type, String image, String operation) {
		File icons = new File(NmsUtil.AIM_ROOT + "images" + File.separator + "deviceicons");
		File source = new File(NmsUtil.AIM_ROOT + "webclient" + File.separator + "common" + File.separator + "images" + File.separator + "DeviceImage",
				new File(image).getName());
		String name = type.replace('/', '_').replace('\\', '_');
		if (!operation.equals("delete") && !source.isFile()) {
			return;
		}
		icons.mkdirs();
		for (File icon : icons.listFiles()) {
			if (icon.getName().startsWith(name + ".") && icon.getName().indexOf('.', name.length() + 1) < 0) {
				icon.delete();
			}
		}
		if (!operation.equals("delete")) {
			String extension = source.getName().lastIndexOf('.') < 0 ? "" : source.getName().substring(source.getName().lastIndexOf('.'));
			try {
				Files.copy(source.toPath(), new File(icons, name + extension).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The uploaded file as a file of its name in a new folder under the home's temp/, or null where none was uploaded. */
	public File getFile(FormFile upload) {
		if (upload == null || upload.getFileName() == null || upload.getFileName().trim().isEmpty()) {
			return null;
		}
		try {
			InputStream in = upload.getInputStream();
			try {
				File folder = Files.createTempDirectory(new File(NmsUtil.AIM_ROOT + "temp").toPath(), "upload").toFile();
				File file = new File(folder, new File(upload.getFileName()).getName());
				Files.copy(in, file.toPath());
				return file;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
