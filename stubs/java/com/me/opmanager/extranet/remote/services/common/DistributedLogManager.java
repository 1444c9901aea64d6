/*
 * Stand-in for the distributed server's logs: DISTERR, its failures, written to standard error.
 */
package com.me.opmanager.extranet.remote.services.common;

public class DistributedLogManager {

	public static final DistributedLogManager DISTERR = new DistributedLogManager();

	public void fail(String message, Throwable cause) {
		System.err.println(message);
		cause.printStackTrace();
	}
}
