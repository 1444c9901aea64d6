/*
 * Stand-in for the monitoring server's query API: the part of a SelectQuery's result to read,
 * from a start index (1 is the first result row) for a number of rows.
 */
package com.adventnet.ds.query;

public class Range {

	final int startIndex;

	final int numberOfObjects;

	public Range(int startIndex, int numberOfObjects) {
		this.startIndex = startIndex;
		this.numberOfObjects = numberOfObjects;
	}
}
