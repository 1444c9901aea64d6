/*
 * Stand-in for the feed reader's feed: a product's login with its feed
 * addresses, as the FeedPoller fetches it.
 */
package com.adventnet.rss.reader;

public class FeedObject {

	private FeedLoginParams feedLoginParams;

	public FeedLoginParams getFeedLoginParams() {
		return feedLoginParams;
	}

	public void setFeedLoginParams(FeedLoginParams feedLoginParams) {
		this.feedLoginParams = feedLoginParams;
	}
}
