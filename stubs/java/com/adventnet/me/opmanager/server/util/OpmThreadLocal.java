/*
 * Stand-in for the monitoring server's per-request state: the map of the
 * signed-in user and client address that the sign-in (standin.SignInFilter)
 * sets for each request and the audited actions read.
 */
package com.adventnet.me.opmanager.server.util;

public class OpmThreadLocal {

	private static final ThreadLocal<Object> VALUE = new ThreadLocal<Object>();

	public static Object get() {
		return VALUE.get();
	}

	public static void set(Object value) {
		VALUE.set(value);
	}

	public static void remove() {
		VALUE.remove();
	}
}
