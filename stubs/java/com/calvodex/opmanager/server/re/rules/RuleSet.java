/*
 * Stand-in for the monitoring server's rule set: a discovery rule engine of
 * RuleAPI, by its id and name.
 */
package com.calvodex.opmanager.server.re.rules;

public class RuleSet {

	private final long id;

	private final String name;

	public RuleSet(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
