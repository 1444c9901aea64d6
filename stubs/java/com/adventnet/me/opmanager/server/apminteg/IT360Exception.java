/*
 * Stand-in for the IT360 suite's exception: what an operation of the suite
 * reports, its outcome in the message.
 */
package com.adventnet.me.opmanager.server.apminteg;

public class IT360Exception extends Exception {

	public IT360Exception(String message) {
		super(message);
	}
}
