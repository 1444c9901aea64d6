/*
 * Keeps OpManager's link to a NetFlow Analyzer server as one FEED_LOGIN_PARAMS row and one
 * FEED_URL row, read and written through DBPersistence. It also stores a per-product polling
 * interval as the PollingInterval attribute of PollingParams elements in
 * conf/NetFlowIntegrationParams.xml. getNetFlowIntegrationParams gathers the stored login and
 * interval into Properties, and addFeedLoginParameters saves submitted values, writes the interval
 * and starts the poller. checkConnections builds the same login only in memory and tries one feed
 * fetch to report whether the server answers.
 */
package com.adventnet.me.opmanager.webclient.admin.netflow;

import com.adventnet.me.opmanager.server.OpManagerProcess;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.rss.db.DBAdaptor;
import com.adventnet.rss.db.DBPersistence;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.FeedURL;
import com.adventnet.rss.reader.RetrieveFeed;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SetNetFlowBean {
    /**
     * Returns null when no NetFlowAnalyzer login row exists; otherwise fills the keys host, port,
     * userName, password, nfaprotocol, NFAEdition and pollingInterval.
     */
    public Properties getNetFlowIntegrationParams() {
	Connection conn = NmsUtil.relapi.getConnection();
	DBAdaptor dbadapt = new DBAdaptor(conn);
	DBPersistence dbpers = new DBPersistence(dbadapt);
	FeedLoginParams feedLogin = (FeedLoginParams) dbpers.getRowObject(
		"FEED_LOGIN_PARAMS", "PRODUCT_NAME", "NetFlowAnalyzer");
	if (feedLogin == null)
	    return null;
	Properties props = new Properties();
	// Properties rejects null values, so a stored row with a null host, password or
	// protocol makes this throw. A null user name is left out.
	props.setProperty("host", feedLogin.getRemoteHost());
	props.setProperty("port", Integer.toString(feedLogin.getRemotePort()));
	if (feedLogin.getUserName() != null)
	    props.setProperty("userName", feedLogin.getUserName());
	props.setProperty("password", feedLogin.getPassword());
	props.setProperty("nfaprotocol", feedLogin.getProtocol());

	// The edition follows from the user name: "admin" gives Professional, while a null or
	// whitespace-only name gives Enterprise.
	if (feedLogin.getUserName() != null
		&& !feedLogin.getUserName().trim().equals(""))
	    props.setProperty("NFAEdition", "Professional");
	else
	    props.setProperty("NFAEdition", "Enterprise");
	props.setProperty("pollingInterval", Integer
		.toString(getPollingInterval("NetFlowAnalyzer")));

	return props;

    }

    /**
     * Reads the keys netflowServer, netflowPort, userName, password, pollInterval and nfaprotocol.
     * A non-numeric port or interval throws before anything is saved, and the catch below hides it
     * from the caller.
     */
    public void addFeedLoginParameters(Properties prop) {

	Connection conn = null;
	try {
	    conn = NmsUtil.relapi.getConnection();
	    DBAdaptor dbadapt = new DBAdaptor(conn);
	    DBPersistence dbpers = new DBPersistence(dbadapt);
	    FeedLoginParams feedLogin = null;
	    FeedURL feedUrl = null;
	    boolean addLogin = false;
	    boolean addUrl = false;
	    feedLogin = (FeedLoginParams) dbpers.getRowObject(
		    "FEED_LOGIN_PARAMS", "PRODUCT_NAME", "NetFlowAnalyzer");
	    // When no row exists for the product, a new object is inserted further down; otherwise the
	    // existing row is updated, so the product keeps one login row.
	    if (feedLogin == null) {
		feedLogin = new FeedLoginParams();
		addLogin = true;
	    }
	    String host = prop.getProperty("netflowServer");
	    int port = (new Integer((String) prop.getProperty("netflowPort")))
		    .intValue();
	    String userName = (String) prop.getProperty("userName");
	    String password = (String) prop.getProperty("password");
	    int pollInterval = (new Integer((String) prop
		    .getProperty("pollInterval"))).intValue();
	    long proxyID = 0L;
	    String protocol = prop.getProperty("nfaprotocol");
	    String productName = "NetFlowAnalyzer";
	    String loginURL = protocol + "://" + host + ":" + port
		    + "/netflow/jspui/NetworkSnapShot.jsp?callP=false";
	    feedLogin.setProductName("NetFlowAnalyzer");
	    feedLogin.setRemoteHost(host);
	    feedLogin.setRemotePort(port);
	    feedLogin.setProtocol(protocol);
	    feedLogin.setUserName(userName);
	    feedLogin.setPassword(password);
	    feedLogin.setContextPath("/netflow");
	    feedLogin.setActionClass("/netflow/j_security_check");
	    feedLogin.setLabelUser("j_username");
	    feedLogin.setLabelPass("j_password");
	    feedLogin.setProxyID(proxyID);
	    feedLogin.setLoginUrl(loginURL);
	    String serverhost = prop.getProperty("serverhost");
	    String serverport = prop.getProperty("serverport");
	    String feedUrlStr = protocol + "://" + host + ":" + port
		    + "/netflow/servlet/RssFeedServlet";
	    feedUrl = (FeedURL) dbpers.getRowObject("FEED_URL", "FEED_NAME",
		    "NetFlowInterfaceFeed");
	    if (feedUrl == null) {
		feedUrl = new FeedURL();
		addUrl = true;
	    }
	    feedUrl.setFeedName("NetFlowInterfaceFeed");
	    feedUrl.setFeedUrl(feedUrlStr);
	    // The login id is read from feedLogin before the login row is inserted or updated below.
	    feedUrl.setFeedLoginID(feedLogin.getFeedLoginId());
	    if (addLogin)
		dbpers.addFeedLoginParams(feedLogin);
	    else
		dbpers.updateFeedLoginParams(feedLogin);
	    if (addUrl)
		dbpers.addFeedUrl(feedUrl);
	    else
		dbpers.updateFeedUrl(feedUrl);
	    // setPollingInterval stores 3 when given 0 but stores -1 as given. The poller is started
	    // for every value except -1, and it receives the raw value, 0 included.
	    setPollingInterval(pollInterval, "NetFlowAnalyzer");
	    if (pollInterval != -1)
		OpManagerProcess.initializeNetFlowPoller(pollInterval);
	} catch (Exception ex) {
	    // Any failure, database errors included, only prints a stack trace; the caller gets no
	    // result or exception.
	    ex.printStackTrace();
	}

    }

    /**
     * Returns the LOGIN_ID of the first row for the product, or 0 when no row matches or the query
     * throws, since that exception is swallowed.
     */
    private long getFeedLoginIDForProduct(String productName) {
	ResultSet rs = null;
	long loginID = 0L;
	String query = "select LOGIN_ID from FEED_LOGIN_PARAMS where PRODUCT_NAME = ?";
	try {
	    PreparedStatement ps = NmsUtil.relapi.getPreparedStatement(query);
	    ps.setString(1, productName);
	    rs = NmsUtil.relapi.executeQuery(ps);
	    if (rs.next())
		loginID = rs.getLong(1);
	} catch (Exception exp) {
	} finally {
	    try {
		if (rs != null)
		    rs.close();
	    } catch (Exception ee) {
		ee = null;
	    }
	}
	return loginID;
    }

    /**
     * Returns 3 when no PollingParams element matches. ProductName is compared ignoring case, and
     * the first match wins.
     */
    public int getPollingInterval(String prodName) {
	int pollInt = 3;
	String dir = PureUtils.rootDir + File.separator + "conf";
	String indexFileName = "NetFlowIntegrationParams.xml";
	Element root = null;
	try {
	    root = XmlUtil.getElement(dir + File.separator + indexFileName,
		    false);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// If the XML could not be read, root is still null here and this line throws a
	// NullPointerException.
	NodeList list = root.getElementsByTagName("PollingParams");
	int len = list.getLength();
	for (int i = 0; i < len; i++) {
	    Node n = list.item(i);
	    // Type 1 is the DOM element node type, so text and comment nodes are skipped.
	    if (n.getNodeType() == 1) {
		Element e = (Element) n;
		String productName = e.getAttribute("ProductName");
		if (productName != null && productName.equalsIgnoreCase(prodName)) {
		    // An empty or non-numeric PollingInterval attribute throws NumberFormatException out
		    // of this method.
		    pollInt = Integer.parseInt(e.getAttribute("PollingInterval"));
		    return pollInt;
		}
	    }
	}
	return pollInt;
    }

    /**
     * Writes the interval into the first PollingParams element whose ProductName matches ignoring
     * case. Only 0 is replaced by 3, and no element is added when none matches.
     */
    public void setPollingInterval(int pollInterval, String prodName) {
	int pollInt = 3;
	if (pollInterval != 0)
	    pollInt = pollInterval;

	String dir = PureUtils.rootDir + File.separator + "conf";
	String indexFileName = "NetFlowIntegrationParams.xml";
	Document doc = null;
	Element root = null;
	try {
	    doc = XmlUtil.createDocument(dir + File.separator + indexFileName);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// A failed load leaves doc null, so this line then throws a NullPointerException.
	NodeList list = doc.getElementsByTagName("PollingParams");
	int len = list.getLength();
	for (int i = 0; i < len; i++) {
	    Node n = list.item(i);
	    if (n.getNodeType() == 1) {
		Element e = (Element) n;
		String productName = e.getAttribute("ProductName");
		if (productName != null) {
		    if (productName.equalsIgnoreCase(prodName)) {
			e.setAttribute("PollingInterval", String
				.valueOf(pollInt));
			break;
		    }
		}
	    }
	}
	// The whole document is written back, even when no element matched and nothing changed.
	XmlUtil.saveDocument(doc, dir + File.separator + indexFileName);
    }

    /**
     * Returns true only if the connections open and the feed is fetched and parsed without an
     * exception; any exception gives false. Nothing is written to the database.
     */
    public boolean checkConnections(Properties prop) {
	boolean flag = false;
	RetrieveFeed rf = null;
	try {
	    FeedLoginParams feedLogin = new FeedLoginParams();
	    String host = (String) prop.getProperty("netflowServer");
	    int port = (new Integer((String) prop.getProperty("netflowPort")))
		    .intValue();
	    String userName = (String) prop.getProperty("userName");
	    String password = (String) prop.getProperty("password");
	    String opmanagerProtocol = prop.getProperty("OpmProtocol");
	    int pollInterval = (new Integer((String) prop
		    .getProperty("pollInterval"))).intValue();
	    long proxyID = 0L;
	    String protocol = prop.getProperty("nfaprotocol");
	    String productName = "NetFlowAnalyzer";
	    String loginURL = protocol + "://" + host + ":" + port
		    + "/netflow/jspui/NetworkSnapShot.jsp?callP=false";
	    feedLogin.setProductName("NetFlowAnalyzer");
	    feedLogin.setRemoteHost(host);
	    feedLogin.setRemotePort(port);
	    feedLogin.setProtocol(protocol);
	    // A form value of "null" (any case) or an empty string becomes a null user name. A missing
	    // userName key throws here, which makes the method return false.
	    if (userName.equalsIgnoreCase("null")
		    || userName.equalsIgnoreCase(""))
		userName = null;
	    feedLogin.setUserName(userName);
	    feedLogin.setPassword(password);
	    feedLogin.setContextPath("/netflow");
	    feedLogin.setActionClass("/netflow/j_security_check");
	    feedLogin.setLabelUser("j_username");
	    feedLogin.setLabelPass("j_password");
	    feedLogin.setProxyID(proxyID);
	    feedLogin.setLoginUrl(loginURL);
	    FeedObject fo = new FeedObject();
	    fo.setFeedLoginParams(feedLogin);
	    rf = new RetrieveFeed(fo);
	    rf.initializeConnections();
	    String serverhost = prop.getProperty("serverhost");
	    String serverport = prop.getProperty("serverport");
	    String urlStr = "overview.do";
	    String feedUrlStr = protocol + "://" + host + ":" + port
		    + "/netflow/servlet/RssFeedServlet?host=" + serverhost
		    + "&port=" + serverport + "&uriComp=" + urlStr
		    + "&protocol=" + opmanagerProtocol;
	    FeedURL feedUrl = new FeedURL();
	    feedUrl.setFeedName("NetFlowInterfaceFeed");
	    feedUrl.setFeedUrl(feedUrlStr);
	    rf.getDataAndParse(feedUrl);
	    flag = true;

	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    // The connection is released whether the fetch succeeded or threw.
	    if (rf != null)
		rf.releaseConnection();
	}
	return flag;
    }

}
