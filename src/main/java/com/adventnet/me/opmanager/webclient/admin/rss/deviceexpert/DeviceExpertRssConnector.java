package com.adventnet.me.opmanager.webclient.admin.rss.deviceexpert;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.rss.core.DBConnectionListener;
import com.adventnet.rss.core.FeedReceiveListener;
import com.adventnet.rss.poller.FeedPoller;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.FeedURL;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.httpclient.HttpException;

/**
 * <p> This class is responsible for creating <code>FeedPoller</code>,
 * initialize and manage the RSS content aggregation process. It acts
 * as a connector to the FeedPoller. Its inner class implements the 
 * <code>DBConnectionListener</code> to establish DB connection.
 */
public class DeviceExpertRssConnector
{
    private static DeviceExpertRssConnector rssConnector;
    private static FeedPoller feedPoll = new FeedPoller();
    /**
     * <p> Returns the single instance of <code>DeviceExpertRssConnector</code>,
     * creating it on the first call. </p>
     * 
     * @return <code>DeviceExpertRssConnector</code> object
     */
    public static synchronized DeviceExpertRssConnector getInstance()
    {
        if(rssConnector == null)
        {
           rssConnector = new DeviceExpertRssConnector();    
        }
        return rssConnector;
    }
    
    /**
     * <p> Initializes the <code>FeedPoller</code> with the 
     * <code>DBConnectionListener</code> implementation and sets the
     * DeviceExpert criteria on it.
     */ 
    private DeviceExpertRssConnector()
    {
        try
        {   
            feedPoll.setDBConnectionListener(new DBConnection());
            feedPoll.setCriteria("DeviceExpert");//No I18N
            
        }
        catch(Exception e)
        {
            throw new RuntimeException("Error occurred while trying to connect to RSS feed", e);//No I18N
        }
    }
    
    /**
     * <p> Invoke <code>fetchRss()</code> of the <code>FeedPoller</code>
     *     to fetch all the RSS Content configured in the database. The
     *     received feeds are passed to the given handler.
     * </p>
     *
     * @param rfh the handler that receives the feeds.
     */
    public void fetchRss(DeviceExpertRetreiveFeedHandler rfh)
    {
        try
        {     
            FeedReceiveListener feedListener = (FeedReceiveListener) rfh;
            feedPoll.setFeedReceiveListener(feedListener);
            feedPoll.initialize();
            feedPoll.fetchRss();
        }
        catch(Exception e)
        {
           throw new RuntimeException("Error occurred while trying to connect to RSS feed", e);//No I18N
        }
    }    
    
    /**
     * <p> Fetches the RSS Content configured in the database after
     *     appending the given string to the first feed URL of each feed
     *     and clearing its user name. The received feeds are passed to
     *     the given handler.
     * </p>
     *
     * @param rfh the handler that receives the feeds.
     * @param append the string appended to the feed URL.
     */
    public void fetchRss(DeviceExpertRetreiveFeedHandler rfh, String append) throws IOException, HttpException, SQLException, Exception
    {
        try
        {
            FeedReceiveListener feedListener = (FeedReceiveListener) rfh;
            feedPoll.setFeedReceiveListener(feedListener);
            feedPoll.initialize();
            Vector v = feedPoll.getRetrieveFeedVector();
            for(int i=0; i<v.size(); i++)
            {
                FeedObject fObj = (FeedObject)v.get(i);
                FeedLoginParams loginDetails = fObj.getFeedLoginParams();
                loginDetails.setUserName(null);
                Collection col =new Vector();
                Collection feedUrlObjects = loginDetails.getFeedURLObjects();
                Iterator it = feedUrlObjects.iterator();
                FeedURL fURL = null;
                if(it.hasNext())
                {
                    fURL=(FeedURL)it.next();
                    String url=fURL.getFeedUrl();
                    url=url+append;                    
                    fURL.setFeedUrl(url);
                    col.add(fURL);
                    loginDetails.setFeedURLObjects(col);
                    fObj.setFeedLoginParams(loginDetails);
                    v.set(i, fObj);
                }
            }            
            feedPoll.fetchRss(v);
        }
        catch(Exception e)
        {            
            throw new Exception(e.getMessage(),e);
        }
    }  
    /**
     * <p> The implementation for the <code>getConnection()</code>
     * method where it uses the <code>relapi</code> object to 
     * return the DB Connection.
     */
    class DBConnection implements DBConnectionListener
    {  
        /**
         * <p> Returns the DB connection.
         */
        public Connection getConnection() throws SQLException
        {
            return NmsUtil.relapi.getConnection();
        }
    }
}
