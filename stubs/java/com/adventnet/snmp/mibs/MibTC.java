/*
 * Stand-in for the MIB API's textual convention: one TEXTUAL-CONVENTION parsed by jsmiparser.
 */
package com.adventnet.snmp.mibs;

import org.jsmiparser.smi.SmiTextualConvention;

public class MibTC {

	private final SmiTextualConvention tc;

	MibTC(SmiTextualConvention tc) {
		this.tc = tc;
	}

	public String getName() {
		return tc.getId();
	}

	/** The syntax that the convention refines. */
	public MibSyntax getSyntax() {
		return tc.getBaseType() == null ? null : new MibSyntax(tc.getBaseType());
	}

	public String getStatus() {
		return tc.getStatusV2() == null ? null : tc.getStatusV2().toString();
	}

	public String getDescription() {
		return tc.getDescription();
	}
}
