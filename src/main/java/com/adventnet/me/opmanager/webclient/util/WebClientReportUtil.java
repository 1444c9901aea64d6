package com.adventnet.me.opmanager.webclient.util;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Web client helpers for reports and the periods they cover.
 */
public class WebClientReportUtil {

	private static final WebClientReportUtil INSTANCE = new WebClientReportUtil();

	public static WebClientReportUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * The date set to the day given as yyyy-MM-dd, at the start of the hour
	 * given (0 to 23).
	 */
	public Date parseAndSetDateWithHour(Date date, String day, String hour) throws ParseException {
		Calendar parsed = Calendar.getInstance();
		parsed.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(parsed.get(Calendar.YEAR), parsed.get(Calendar.MONTH), parsed.get(Calendar.DAY_OF_MONTH), Integer.parseInt(hour.trim()), 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * The report index that the server ships (reports.xml): its categories,
	 * each a Properties of displayName and list, the category's groups; a
	 * group's list holds its reports, each a Properties of displayName.
	 */
	public Vector getIndexLists(HttpServletRequest request) {
		try {
			InputStream in = WebClientReportUtil.class.getResourceAsStream("/reports.xml");
			try {
				return children(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
			} finally {
				if (in != null) {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// the child elements, each a Properties of its displayName and, where it has children, their list
	private static Vector children(Element parent) {
		Vector list = new Vector();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				Element element = (Element) nodes.item(i);
				Properties props = new Properties();
				props.setProperty("displayName", element.getAttribute("displayName"));
				if (element.getElementsByTagName("*").getLength() > 0) {
					props.put("list", children(element));
				}
				list.add(props);
			}
		}
		return list;
	}
}
