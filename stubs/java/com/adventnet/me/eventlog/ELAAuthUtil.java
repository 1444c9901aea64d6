/*
 * Stand-in for the integrated event log analyser's sign-in helper: the
 * cookies that the analyser's pages read, set on the response.
 */
package com.adventnet.me.eventlog;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ELAAuthUtil {

	private static final ELAAuthUtil INSTANCE = new ELAAuthUtil();

	public static ELAAuthUtil getInstance() {
		return INSTANCE;
	}

	public void setCookie(HttpServletRequest request, HttpServletResponse response, String name, String value) {
		Cookie cookie = new Cookie(name, value);
		cookie.setPath("/");
		response.addCookie(cookie);
	}
}
