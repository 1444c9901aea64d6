/*
 * Stand-in for the feed reader's item: one entry of a fetched feed, its guid,
 * description and link.
 */
package com.adventnet.rss.core;

import java.net.URL;

public interface ItemIF {

	String getGuid();

	String getDescription();

	URL getLink();
}
