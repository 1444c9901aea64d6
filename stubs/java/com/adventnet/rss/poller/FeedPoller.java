/*
 * Stand-in for the feed reader's poller: reads the feeds of one product (the
 * criteria, a PRODUCT_NAME of FEED_LOGIN_PARAMS, with its FEED_URL rows)
 * through the given connection, fetches each over HTTP (RetrieveFeed) and
 * hands each feed's channel to the listener. A feed that does not answer is
 * an exception.
 */
package com.adventnet.rss.poller;

import com.adventnet.rss.core.DBConnectionListener;
import com.adventnet.rss.core.FeedReceiveListener;
import com.adventnet.rss.core.RssEvent;
import com.adventnet.rss.db.DBAdaptor;
import com.adventnet.rss.db.DBPersistence;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.FeedURL;
import com.adventnet.rss.reader.RetrieveFeed;

import java.util.Iterator;
import java.util.Vector;

public class FeedPoller {

	private DBConnectionListener connectionListener;

	private FeedReceiveListener feedListener;

	private String criteria;

	private Vector feeds = new Vector();

	public void setDBConnectionListener(DBConnectionListener connectionListener) {
		this.connectionListener = connectionListener;
	}

	public void setFeedReceiveListener(FeedReceiveListener feedListener) {
		this.feedListener = feedListener;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	/** Reads the product's feeds again. */
	public void initialize() throws Exception {
		feeds = new DBPersistence(new DBAdaptor(connectionListener.getConnection())).getFeedObjects(criteria);
	}

	/** The feeds read by initialize, each a FeedObject. */
	public Vector getRetrieveFeedVector() {
		return feeds;
	}

	public void fetchRss() throws Exception {
		fetchRss(feeds);
	}

	public void fetchRss(Vector feeds) throws Exception {
		for (int i = 0; i < feeds.size(); i++) {
			FeedObject feed = (FeedObject) feeds.get(i);
			RetrieveFeed retrieve = new RetrieveFeed(feed);
			try {
				retrieve.initializeConnections();
				for (Iterator urls = feed.getFeedLoginParams().getFeedURLObjects().iterator(); urls.hasNext();) {
					feedListener.processFeed(new RssEvent(retrieve.getDataAndParse((FeedURL) urls.next())));
				}
			} finally {
				retrieve.releaseConnection();
			}
		}
	}
}
