/*
 * Stand-in for the monitoring server's query constants: the comparators of a Criteria. This is
 * the one place that gives the numbers the code passes their meaning; Criteria turns each into
 * SQL for the embedded H2 database and into a test on the rows of a DataObject.
 */
package com.adventnet.ds.query;

public interface QueryConstants {

	/** Equal to the value, or to another Column (a join); a null value means IS NULL. */
	int EQUAL = 0;

	/** Not equal to the value; a null value means IS NOT NULL. */
	int NOT_EQUAL = 1;

	/** Like the value, a text in which '*' stands for any text. */
	int LIKE = 2;

	/** Equal to one of the values of an array (Object[] or an array of primitives). */
	int IN = 8;
}
