/*
 * Stand-in for the feed reader's channel: the items of one fetched feed.
 */
package com.adventnet.rss.core;

import java.util.Collection;

public interface ChannelIF {

	Collection getItems();
}
