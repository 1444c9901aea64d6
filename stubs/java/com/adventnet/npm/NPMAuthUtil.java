/*
 * Stand-in for the integrated traffic analyser's sign-in helper: the cookies
 * that the analyser's pages read, set on the response as the event log
 * analyser's helper does.
 */
package com.adventnet.npm;

import com.adventnet.me.eventlog.ELAAuthUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NPMAuthUtil {

	private static final NPMAuthUtil INSTANCE = new NPMAuthUtil();

	public static NPMAuthUtil getInstance() {
		return INSTANCE;
	}

	public void setCookie(HttpServletRequest request, HttpServletResponse response, String name, String value) {
		ELAAuthUtil.getInstance().setCookie(request, response, name, value);
	}
}
