/*
 * Stand-in for the server's firewall analyser feed: fetches the analyser's
 * feeds (FeedPoller on the stored FirewallAnalyzer), each address with the
 * given query appended, into the handler.
 */
package com.adventnet.me.opmanager.server.rss.firewall;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.rss.poller.FeedPoller;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.FeedURL;

import java.util.Iterator;
import java.util.Vector;

public class FirewallRssConnector {

	private static final FirewallRssConnector INSTANCE = new FirewallRssConnector();

	private final FeedPoller feedPoll = new FeedPoller();

	private FirewallRssConnector() {
		feedPoll.setDBConnectionListener(() -> NmsUtil.relapi.getConnection());
		feedPoll.setCriteria(SetupFWAnalyzer.PRODUCT_NAME);
	}

	public static FirewallRssConnector getInstance() {
		return INSTANCE;
	}

	/** A feed that does not answer is an exception. */
	public synchronized void fetchRss(FirewallRetreiveFeedHandler handler, String append) throws Exception {
		feedPoll.setFeedReceiveListener(handler);
		feedPoll.initialize();
		Vector feeds = feedPoll.getRetrieveFeedVector();
		for (int i = 0; i < feeds.size(); i++) {
			for (Iterator urls = ((FeedObject) feeds.get(i)).getFeedLoginParams().getFeedURLObjects().iterator(); urls.hasNext();) {
				FeedURL url = (FeedURL) urls.next();
				url.setFeedUrl(url.getFeedUrl() + append);
			}
		}
		feedPoll.fetchRss(feeds);
	}
}
