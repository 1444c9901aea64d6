package com.adventnet.me.opmanager.webclient.admin.rss.servicedesk;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.rss.db.DBAdaptor;
import com.adventnet.rss.db.DBPersistence;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedURL;
import com.adventnet.rss.utils.Utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * Helper class to setup the Service Desk Plus product
 */

public class SetupSDesk{
    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static SetupSDesk instance = null;
    /**
     * The private constructor to avoid instantiation
     */
    private SetupSDesk() {
    }
    
    
    /**
     * Used to create an instance of the SetupSDesk
     * @return Singleton instance of SetupSDesk
     */
    public static SetupSDesk getInstance(){
        if (instance != null) {
            return instance;
        }
        instance = new SetupSDesk();    
        return instance;
    }
    
    /**
     * Returns the data related to setting up service desk plus
     * @return props which is a Properties object. It has the following keys
     * protocol = http or https
     * port - the port number on which service desk plus server has been started
     * host = the host name of the service desk server
     * userName = user name which is used to login to service desk plus
     * password = password which is used to login to service desk plus
     */
    public Properties getSDeskParams() {
        Properties props = new Properties();
        ResultSet rs = null;
        long loginID = 0;
        // The column order here fixes the getString indexes below. Only the first matching row is
        // read.
        String query = "select PROTOCOL, HOST, PORT, USERNAME, PASSWORD from FEED_LOGIN_PARAMS " +
        "where PRODUCT_NAME = 'ServiceDeskPlus'";
        try {
            rs = (ResultSet) NmsUtil.relapi.executeQuery(
                NmsUtil.relapi.getPreparedStatement(query));
            // When no row exists, the returned Properties is empty rather than null.
            if (rs.next()) {
                props.setProperty("protocol", rs.getString(1));
                props.setProperty("host", rs.getString(2));
                props.setProperty("port", rs.getString(3));
                props.setProperty("userName", rs.getString(4));
                // The password column is stored encoded and is decoded here, so callers receive
                // the plain value.
                props.setProperty("password", Utils.convertFromBase(rs.getString(5)));
            }
        }
        catch(Exception exp) {
            System.out.println("Exceptions while retrieving service desk params");
            exp.printStackTrace();
        }
        finally {
            try {
                if(rs != null) {
                    rs.close();
                }
            }
            catch(Exception ee) {
            }
        }
        return props;
    }
    
    /**
     * This will add or update the feed login parameters and the feed url in the database
     * @param prop of type Properties object which has the following keys
     * a) protocol - http or https
     * b) host - the host name or IP address in which SDP server has been started
     * c) userName - the user name to login to SDP server
     * d) password - the password to login to SDP server
     * e) port - the port number which has been used to start the server
     */
    public void addFeedLoginParameters(Properties prop) {
        Connection conn = null;
        Connection conn1 = null;
        try{
            FeedLoginParams feedLogin = new FeedLoginParams();
            // This id is replaced in both branches below before the feed URL is stored, so its
            // starting value is never saved.
            long feedLoginID = feedLogin.getFeedLoginId();
            String host = prop.getProperty("host");
            // The port must be numeric. A missing or non-numeric value throws here, lands in the
            // catch below, and nothing is stored.
            int port = new Integer(prop.getProperty("port")).intValue();
            String userName = prop.getProperty("userName");
            String password = prop.getProperty("password");
            long proxyID = 0;
            String protocol = prop.getProperty("protocol");
            String productName = "ServiceDeskPlus";
            String loginURL = protocol + "://" + host + ":" + port + "/servlet/RssFeedCreator"; 
            feedLogin.setProductName(productName);
            feedLogin.setRemoteHost(host);
            feedLogin.setRemotePort(port);
            feedLogin.setProtocol(protocol);
            feedLogin.setUserName(userName);
            feedLogin.setPassword(password);
            feedLogin.setContextPath("/");
            feedLogin.setActionClass("/j_security_check");
            feedLogin.setLabelUser("j_username");
            feedLogin.setLabelPass("j_password");
            feedLogin.setProxyID(proxyID);
            feedLogin.setLoginUrl(loginURL);
            conn = NmsUtil.relapi.getConnection();
            DBAdaptor dbadapt = new DBAdaptor(conn);
            DBPersistence dbpers = new DBPersistence(dbadapt);
            String feedUrlStr = protocol + "://" + host + ":" + port + "/servlet/RssFeedCreator";
            FeedURL feedUrl = new FeedURL();
            feedUrl.setFeedLoginID(feedLoginID);    
            feedUrl.setFeedUrl(feedUrlStr);
            feedUrl.setFeedName(productName);    
            // Rows are keyed by product name. An existing row is updated and keeps its login id;
            // otherwise a new login row and feed URL are inserted.
            FeedLoginParams params = (FeedLoginParams)dbpers.getRowObject("FEED_LOGIN_PARAMS","PRODUCT_NAME",productName);
            if(params != null) {
                feedLogin.setFeedLoginID(params.getFeedLoginId());
                dbpers.updateFeedLoginParams(feedLogin);
                feedUrl.setFeedLoginID(params.getFeedLoginId());
                dbpers.updateFeedUrl(feedUrl);
            }
            else {
                dbpers.addFeedLoginParams(feedLogin);
                // The feed URL takes the id held by feedLogin after the insert, so both rows share
                // one login id.
                feedUrl.setFeedLoginID(feedLogin.getFeedLoginId());
                dbpers.addFeedUrl(feedUrl);
            }
        }
        catch(Exception ex) {
            System.out.println("Exceptions thrown while adding feed login params");
            ex.printStackTrace();
        }    
    }  
    
    /**
     * Used to get the login id from feed login params table.
     * @param productName is the name of the product corresponding to which the login must be retrieved(eg) ServiceDeskPlus
     * @return id is the long value representing the login id from feed login params for the corresponding product
     */
    private long getFeedLoginIDForProduct(String productName) {
        ResultSet rs = null;
        long loginID = 0;
        // quotes are doubled so the name stays inside the SQL string literal
        String safeName = productName == null ? null : productName.replace("'", "''");
        String query = "select LOGIN_ID from FEED_LOGIN_PARAMS where PRODUCT_NAME = '"+ safeName +"'";
        try {
            rs = (ResultSet) NmsUtil.relapi.executeQuery(
                NmsUtil.relapi.getPreparedStatement(query));
            if(rs.next()) {
                loginID = rs.getLong(1);
            }
        }
        catch(Exception exp) {
            System.out.println("Exception while retrieving the login details from feed login params table");
            exp.printStackTrace();
        }
        finally {
            try {
                if(rs != null) {
                    rs.close();
                }
            }
            catch(Exception ee) {
            }
        }
        return loginID;
    }
    
    /**
    * Used for executing update operations
    * @param query is the SQL query to be executed
    */
    private void executeQuery(String query) {
        Properties header = new Properties();
        try {
            NmsUtil.relapi.executeUpdate(NmsUtil.relapi.getPreparedStatement(query));
        }
        catch(Exception exp) {
        }
    }
}
