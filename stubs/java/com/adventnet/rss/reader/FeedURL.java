/*
 * Stand-in for the feed reader's feed address: a row of FEED_URL (FEED_NAME,
 * FEED_URL, LOGIN_ID).
 */
package com.adventnet.rss.reader;

public class FeedURL {

	private String feedName;

	private String feedUrl;

	private long feedLoginID;

	public String getFeedName() {
		return feedName;
	}

	public void setFeedName(String feedName) {
		this.feedName = feedName;
	}

	public String getFeedUrl() {
		return feedUrl;
	}

	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	public long getFeedLoginID() {
		return feedLoginID;
	}

	public void setFeedLoginID(long feedLoginID) {
		this.feedLoginID = feedLoginID;
	}
}
