/*
 * Stand-in for the monitoring server's persistence API: the error of a read or write of the
 * embedded H2 database, or of a DataObject asked for a row that it does not hold.
 */
package com.adventnet.persistence;

public class DataAccessException extends Exception {

	public DataAccessException(String message) {
		super(message);
	}

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
