/*
 * Stand-in for the monitoring server's user configuration error.
 */
package com.adventnet.nms.authentication;

public class UserConfigException extends RuntimeException {

	public UserConfigException(String message) {
		super(message);
	}
}
