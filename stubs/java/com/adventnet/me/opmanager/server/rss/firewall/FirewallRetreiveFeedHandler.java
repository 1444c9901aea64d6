/*
 * Stand-in for the server's firewall analyser feed handler: keeps the items
 * of the feeds it is handed.
 */
package com.adventnet.me.opmanager.server.rss.firewall;

import com.adventnet.rss.core.FeedReceiveListener;
import com.adventnet.rss.core.RssEvent;

import java.util.Vector;

public class FirewallRetreiveFeedHandler implements FeedReceiveListener {

	public Vector items = new Vector();

	public void processFeed(RssEvent rssEvent) {
		items.addAll(rssEvent.getChannel().getItems());
	}

	public void errorOccured(RssEvent rssEvent) {
	}
}
