/*
 * Stand-in for the MIB API's SNMPv1 trap: one TRAP-TYPE parsed by jsmiparser, its enterprise, its
 * specific number and its variables. A trap of the enterprise snmp numbered below 6 is one of the
 * generic traps (coldStart … egpNeighborLoss).
 */
package com.adventnet.snmp.mibs;

import java.util.Vector;

import org.jsmiparser.smi.SmiTrapType;
import org.jsmiparser.util.token.IdToken;

public class MibTrap {

	private final SmiTrapType trap;

	MibTrap(SmiTrapType trap) {
		this.trap = trap;
	}

	public String getName() {
		return trap.getId();
	}

	/** The enterprise's name. */
	public String getEnterpriseString() {
		return trap.getEnterpriseOid().getId();
	}

	/** The enterprise's numbered OID. */
	public String getEnterprise() {
		return trap.getEnterpriseOid().getOidStr();
	}

	/** The specific trap number. */
	public int getValue() {
		return trap.getSpecificType();
	}

	/** The names of the trap's variables. */
	public Vector getVariables() {
		Vector<String> names = new Vector<String>();
		if (trap.getVariableTokens() != null) {
			for (IdToken variable : trap.getVariableTokens()) {
				names.add(variable.getId());
			}
		}
		return names;
	}

	/** 0 for a generic trap, 1 for an enterprise-specific one. */
	public int getTrapType() {
		return getEnterprise().equals("1.3.6.1.2.1.11") && getValue() < 6 ? 0 : 1;
	}

	public String getModuleName() {
		return trap.getModule().getId();
	}

	public String getDescription() {
		return trap.getDescription();
	}
}
