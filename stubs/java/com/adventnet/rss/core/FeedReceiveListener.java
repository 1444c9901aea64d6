/*
 * Stand-in for the feed reader's listener: what the FeedPoller hands each
 * fetched feed to.
 */
package com.adventnet.rss.core;

public interface FeedReceiveListener {

	void processFeed(RssEvent rssEvent);

	void errorOccured(RssEvent rssEvent);
}
