/*
 * Drives the shared feed poller that fetches the help-desk feeds and hands them to a
 * RetreiveFeedHandler. getInstance keeps one RssConnector per JVM, and the FeedPoller is a static
 * field. Every fetch therefore reuses the same poller, and the handler passed to the latest call
 * becomes its listener. The poller reads its feed definitions through the inner DBConnection,
 * which picks a connection source by a system property. Callers either fetch feeds as configured,
 * or first rewrite each feed's URL to a workstation servlet plus a suffix.
 */
package com.adventnet.me.opmanager.webclient.admin.rss.servicedesk;

import com.adventnet.nms.util.DBParamsParser;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.rss.core.DBConnectionListener;
import com.adventnet.rss.core.FeedReceiveListener;
import com.adventnet.rss.poller.FeedPoller;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.FeedURL;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.httpclient.HttpException;

public class RssConnector 
{
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static RssConnector rssConnector;
    private static FeedPoller feedPoll = new FeedPoller();
    private Connection conn = null;
    
    public static synchronized RssConnector getInstance()
    {
        if(rssConnector == null)
        {
            rssConnector = new RssConnector();
        }
        return rssConnector;
    }

    /**
     * Configures the poller once with its connection listener and the criteria string it filters
     * feeds by; a failure surfaces as a RuntimeException from getInstance.
     */
    private RssConnector()
    {
        try
        {
            feedPoll.setDBConnectionListener(new DBConnection());
            feedPoll.setCriteria("ServiceDeskPlus");
        }
        catch(Exception e)
        {   
            throw new RuntimeException("Error occurred while trying to connect to RSS feed", e);
        }

    }
    
    /**
     * Fetches the configured feeds and delivers them to rfh. initialize runs before every fetch,
     * so the poller reloads its feed list each time, and any failure is rethrown unchecked.
     */
    public void fetchRss(RetreiveFeedHandler rfh)
    {   
        try
        {
            FeedReceiveListener feedListener = (FeedReceiveListener) rfh;
            feedPoll.setFeedReceiveListener(feedListener);
            feedPoll.initialize();
            feedPoll.fetchRss();//No I18N
        }
        catch(Exception e)
        {   
            throw new RuntimeException("Error occurred while trying to connect to RSS feed", e);
        }

    }
    
    
    public void fetchRss(RetreiveFeedHandler rfh,String append) throws IOException , HttpException, SQLException, Exception
    {   
    	System.out.println("Fetch RSS == > "+append);//No I18N
        try
        {
            FeedReceiveListener feedListener = (FeedReceiveListener) rfh;
            feedPoll.setFeedReceiveListener(feedListener);
            feedPoll.initialize();
            
            // Each FeedObject holds login parameters with a collection of URLs. Only the first URL
            // is used, and the collection is replaced by one holding that rewritten URL alone; a
            // feed with no URL is passed on unchanged.
            Vector v = feedPoll.getRetrieveFeedVector();
            for (int i = 0; i < v.size(); i++)
            {
                FeedObject fObj = (FeedObject) v.get(i);
                FeedLoginParams loginDetails = fObj.getFeedLoginParams();
                Collection col = new Vector();
                Collection feedUrlObjects = loginDetails.getFeedURLObjects();
                Iterator it = feedUrlObjects.iterator();
                String url = "";
                
                if (it.hasNext())
                {
                    FeedURL fURL = (FeedURL) it.next();
                    url = fURL.getFeedUrl();
                    System.out.println("url ==>"+url);//No I18N
                    // Example: ".../servlet/RssFeedCreator" with append "?id=5" becomes
                    // ".../servlet/WorkstationRssFeedServlet?id=5".
                    url = updateUrl(url);
                    url = url + append;
                    fURL.setFeedUrl(url);
                    col.add(fURL);
                    loginDetails.setFeedURLObjects(col);
                    fObj.setFeedLoginParams(loginDetails);
                    v.set(i, fObj);
                }
            }
            
            // The edited vector is fetched instead of the poller's own list. Any failure is
            // rethrown as a checked Exception that keeps the cause.
            feedPoll.fetchRss(v);
        }
        catch(Exception e)
        {
        	throw new Exception(e.getMessage(), e);
        }
    }
    
    
    /**
     * Keeps everything up to and including the last "servlet/" (its index plus its eight
     * characters) and replaces the rest with the workstation servlet name. With no "servlet/", the
     * index is -1, so only the first seven characters are kept.
     */
    private String updateUrl(String url)
    {
        int count = url.lastIndexOf("servlet/");
        url = url.substring(0,(count + 8))+ "WorkstationRssFeedServlet";
        return url;
    }

    /**
     * Supplies the poller's database connections; as an inner class it writes the enclosing
     * connector's conn field.
     */
    class DBConnection implements DBConnectionListener
    {
        DBConnection()
        {
        }

        public Connection getConnection() throws SQLException
        {
        	// Only the exact value "true" selects a direct JDBC connection built from the database
        	// parameters file; any other value uses the application's shared relational API.
        	String rssProp = System.getProperty("rss.testconnection.mode");
        	
        	System.out.println("Rss Connector .. getConnection.. rssProp = > "+rssProp);
        	if( rssProp != null && rssProp.equals("true") )
        	{
        		System.out.println("RSS Prop ---- TRUE"); 
        		
        		String url = null; 
        		String driverName = null;
        		String userName = null;
        		String passWord = null;
        		
        		try
        		{
        			DBParamsParser parser = DBParamsParser.getInstance(new File(PureUtils.rootDir + File.separator+ "conf"+ File.separator+ "database_params.conf"));
        			
        			if(parser==null){
        				// A missing parser yields null rather than an exception.
        				return null;
        			}
        			
        			url = parser.getURL();
        			driverName = parser.getDriverName();
        			userName = parser.getUserName();
        			passWord = parser.getPassword();
        			
        			System.out.println("URL == " +url + " Driver == "+driverName+" UserName == > "+userName);
        			Properties p = new Properties();
        			p.setProperty("user",userName);//No I18N
        			// Properties rejects null values, so an absent password becomes an empty
        			// string.
        			if(passWord == null)
        			{
        				passWord =""; 
        			}
        			p.setProperty("password",passWord);//No I18N
        			// Instantiates the configured driver class and connects through it directly
        			// rather than through DriverManager; this mode opens a new connection on every
        			// call.
        			conn = ((Driver) Class.forName(driverName).newInstance()).connect(url, p);
        			System.out.println("Connection ==  "+conn);
        		
        		} 
        		catch(Exception e)
        		{
        			System.out.println("Problem in DB Connection ............................ "+e);
        			e.printStackTrace();
        			// Any failure clears conn and surfaces as an SQLException with the cause
        			// attached.
        			conn = null;
        			throw new SQLException("Problem in DB Connection: " + e.getMessage(), e);
        		}
        		return conn;
        	}
        	else
        	{
        		return (NmsUtil.relapi.getConnection());
        	}
        }
    }
        
}
