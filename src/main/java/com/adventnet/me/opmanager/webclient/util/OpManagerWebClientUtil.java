package com.adventnet.me.opmanager.webclient.util;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Web client helpers shared by the admin actions: business views and the
 * users that may see them.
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
}
