/*
 * Stand-in for the feed reader's event: the channel of a fetched feed, handed
 * to the FeedReceiveListener.
 */
package com.adventnet.rss.core;

public class RssEvent {

	private final ChannelIF channel;

	public RssEvent(ChannelIF channel) {
		this.channel = channel;
	}

	public ChannelIF getChannel() {
		return channel;
	}
}
