/*
 * Reads and stores the DeviceExpert login and feed settings in the FEED_LOGIN_PARAMS and FEED_URL
 * tables through a single instance created on first use. getDeviceExpertParams reads the row keyed
 * by PRODUCT_NAME into a Properties object. addFeedLoginParameters builds a FeedLoginParams and a
 * FeedURL from such Properties, then updates the existing rows or inserts new ones. Each call to
 * addFeedLoginParameters also overwrites the loginURL field. Database failures are logged and
 * reported through empty results, zero or false rather than thrown.
 */
package com.adventnet.me.opmanager.webclient.admin.rss.deviceexpert;

import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.rss.db.DBAdaptor;
import com.adventnet.rss.db.DBPersistence;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedURL;
import com.adventnet.rss.utils.Utils;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * <p> A class with methods to add DeviceExpert and 
 *     get DeviceExpert parameters from the DB. </p>
 *
 */
public class SetupDeviceExpert
{
    /**
     * Holds the single instance, created by the first getInstance call.
     */
    private static SetupDeviceExpert sus = null;
    /**
     * Value of the PRODUCT_NAME column used both to look up and to store this product's login row.
     */
    public static String PRODUCT_NAME = "DeviceExpert";//No I18N
    /**
     * Login URL built by the most recent addFeedLoginParameters call; it stays null until that
     * method runs.
     */
    String loginURL;
    private SetupDeviceExpert()
    {
    }
    
    public static SetupDeviceExpert getInstance()
    {
        if(sus != null)
        {
            return sus;
        }
        sus = new SetupDeviceExpert();
        return sus;        
    }

    /**
     * Returns an empty Properties object when no row matches or the query fails. Properties
     * rejects null values, so a null protocol, host or port column throws inside the try; that is
     * logged and the keys set so far are returned.
     */
    public Properties getDeviceExpertParams()
    {
        Properties props = new Properties();  
        ResultSet rs = null;
        ResultSet rs2 = null;        
        long loginID = 0;
        String query = "select PROTOCOL, HOST, PORT, USERNAME, PASSWORD from FEED_LOGIN_PARAMS "//No I18N
        + "where PRODUCT_NAME = ?";//No I18N         

        try
        {
           PreparedStatement ps = NmsUtil.relapi.getPreparedStatement(query);
           ps.setString(1, PRODUCT_NAME);
           rs = NmsUtil.relapi.executeQuery(ps);
           // Only the first matching row is read.
           if(rs.next())
           { 
                props.setProperty("protocol", rs.getString(1));//No I18N
                props.setProperty("host", rs.getString(2));//No I18N
                props.setProperty("port", rs.getString(3));//No I18N
                // User name and password are left out rather than stored as null, because
                // setProperty cannot hold null.
                if(rs.getString(4) != null)
                {
                    props.setProperty("userName", rs.getString(4));//No I18N     
                }
                if(rs.getString(5) != null)
                {
                    // The stored password is passed through Utils.convertFromBase before it is
                    // returned.
                    props.setProperty("password", Utils.convertFromBase(rs.getString(5)));//No I18N     
                }
           }      
        }
        catch(Exception exp)
        {
          OpManagerLogger.printLog(4, 
                          " ******* DeviceExpertLoginAction  >>"+
                          " Exceptions while retrieving device expert params "+ 
                          exp );  
        }
        finally
        {
            // Only the result set is closed here, and a failure while closing it is ignored.
            try
            {
                if(rs != null)
                {
                    rs.close();
                }
            }
            catch(Exception ee)
            {                
            }
        }    
        return props;
    }
    
    
    /**
     * <p> First the feedLoginParameters is set to the 
     * <code>FeedLoginParams</code> object and a <code>FeedURL</code>
     * object is created with the required parameters. If login
     * parameters for the product already exist in the table, both are
     * updated; otherwise they are added using
     * <code>addFeedLoginParams(feedLoginParams)</code> and
     * <code>addFeedUrl(feedUrl)</code>. </p>
     *
     * @param prop Properties object that contains the parameters for 
     *             <code>FeedLoginParams</code> and <code>FeedURL</code> tables.
     * @return false when they could not be stored.
     */
    public boolean addFeedLoginParameters(Properties prop)
    {
        Connection conn = null;
        Connection conn1 = null;
        try
        {
            FeedLoginParams feedLogin = new FeedLoginParams();     
            // The id is read from a fresh object before any id is set. It is replaced in both
            // branches below, so the URL row never keeps this value.
            long feedLoginID = feedLogin.getFeedLoginId();
            String host = prop.getProperty("host");//No I18N
            // A missing or non-numeric port throws here, and the method then returns false before
            // anything is written.
            int port = new Integer(prop.getProperty("port")).intValue();//No I18N     
            String userName = prop.getProperty("userName");//No I18N
            String password = prop.getProperty("password");//No I18N
            long proxyID = 0;
            String protocol = prop.getProperty("protocol");//No I18N   
            loginURL = protocol+"://"+host+":"+port+"/NCMContainer.cc?j_username="+(userName == null ? null : URLEncoder.encode(userName, "UTF-8"))+"&j_password="+(password == null ? null : URLEncoder.encode(password, "UTF-8"))+"&autologin=true";//No I18N
                        
            //Set all the values into FeedLoginParams object
            feedLogin.setProductName(PRODUCT_NAME);
            feedLogin.setRemoteHost(host);
            feedLogin.setRemotePort(port);
            feedLogin.setProtocol(protocol);
            feedLogin.setUserName(userName);
            feedLogin.setPassword(password);      
            feedLogin.setContextPath("/");//No I18N
            feedLogin.setActionClass("/j_security_check");//No I18N
            feedLogin.setLabelUser("j_username");//No I18N
            feedLogin.setLabelPass("j_password");//No I18N
            feedLogin.setProxyID(proxyID);            
            feedLogin.setLoginUrl(loginURL);
            
            //Establish DB Connection
            conn = NmsUtil.relapi.getConnection();
            DBAdaptor dbadapt = new DBAdaptor(conn);
            DBPersistence dbpers = new DBPersistence(dbadapt);    
            String feedUrlStr = protocol + "://" + host + ":" + port + "/RssFeedCreator";//No I18N
            FeedURL feedUrl = new FeedURL();
            feedUrl.setFeedLoginID(feedLoginID);
            feedUrl.setFeedUrl(feedUrlStr);
            feedUrl.setFeedName("DeviceExpert");//No I18N
            
            // Whether a row already exists for the product decides between updating and inserting.
            FeedLoginParams params = (FeedLoginParams) dbpers.getRowObject                      
                                            ("FEED_LOGIN_PARAMS","PRODUCT_NAME", PRODUCT_NAME);//No I18N
            if(params != null)
            {
                // The existing id is reused so that both updates target the stored rows and the
                // URL row keeps pointing at the same login row.
                feedLogin.setFeedLoginID(params.getFeedLoginId());
                dbpers.updateFeedLoginParams(feedLogin);  
                feedUrl.setFeedLoginID(params.getFeedLoginId());
                dbpers.updateFeedUrl(feedUrl);
            }
            else
            {
                dbpers.addFeedLoginParams(feedLogin);//Add login parameters to FEED_LOGIN_PARAMS table                  
                // The id is read again after the insert, so the URL row carries whatever id the
                // login object holds at that point.
                feedUrl.setFeedLoginID(feedLogin.getFeedLoginId());                
                dbpers.addFeedUrl(feedUrl);//Add url to FEED_URL                    
            }
        }
        catch(Exception ex)
        {
          OpManagerLogger.printLog(4, 
                          " ******* DeviceExpertLoginAction  >>"+
                          " Exceptions thrown while adding feed login params "+ 
                          ex ); 
          // Any exception, including a bad port or a failure to get a connection, is logged and
          // reported as false.
          return false;
        }
        return true;
    } 
      
        
    /**
     * Returns the LOGIN_ID for the given product, or 0 when no row matches or the query fails.
     */
    private long getFeedLoginIDForProduct(String productName)
    {
        ResultSet rs = null;
        long loginID = 0;
        String query = "select LOGIN_ID from FEED_LOGIN_PARAMS where PRODUCT_NAME = ?";//No I18N

        try
        {
           PreparedStatement ps = NmsUtil.relapi.getPreparedStatement(query);
           ps.setString(1, productName);
           rs = NmsUtil.relapi.executeQuery(ps);
           if(rs.next())
           { 
                loginID = rs.getLong(1);
           }      
        }
        catch(Exception exp)
        {
          OpManagerLogger.printLog(4, 
                          " ******* DeviceExpertLoginAction  >>"+
                          " Exception while retrieving the login details from feed login params table "+ 
                          exp );  
        }
        finally
        {
            try
            {
                if(rs != null)
                {
                    rs.close();
                }
            }
            catch(Exception ee)
            {                
            }
        }    
        return loginID;
    }
    
    
    /**
     * Runs the given statement as an update; any exception is swallowed, so callers get no sign of
     * failure.
     */
    private void executeQuery(String query)
    {        
        Properties props = new Properties();  
        try
        {
           NmsUtil.relapi.executeUpdate(NmsUtil.relapi.getPreparedStatement(query));       
        }
        catch(Exception exp)
        {
        }
    }
}
