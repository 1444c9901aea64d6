/*
 * Stand-in for the monitoring server's constants of a trap processor's varbind filters: the
 * conditions a varbind is matched with and the varbinds to choose from, each with its display text.
 */
package com.adventnet.nms.eventdb;

public class TrapVarBindFilterConstants {

	public static final String[] matchConditions = { "equals", "notequals", "contains", "notcontains", "startswith", "endswith" };

	public static final String[] conditionDisplayList = { "Equals", "Not equals", "Contains", "Does not contain", "Starts with", "Ends with" };

	public static final String[] matchVarbindValues = { "$1", "$2", "$3", "$4", "$5" };

	public static final String[] varBindDisplayList = { "Varbind 1", "Varbind 2", "Varbind 3", "Varbind 4", "Varbind 5" };
}
