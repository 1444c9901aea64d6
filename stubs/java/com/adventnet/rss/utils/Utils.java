/*
 * Stand-in for the feed reader's utilities: convertFromBase undoes the
 * encoding of the passwords that FEED_LOGIN_PARAMS keeps (the server's Coding).
 */
package com.adventnet.rss.utils;

import com.adventnet.security.authorization.Coding;

public class Utils {

	public static String convertFromBase(String encoded) {
		return encoded == null ? null : Coding.convertFromBase(encoded);
	}
}
