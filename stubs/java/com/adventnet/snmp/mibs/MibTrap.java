/*
 * Stand-in for the MIB API's SNMPv1 trap: one TRAP-TYPE parsed by jsmiparser, its enterprise, its
 * specific number and its variables.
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

	public String getDescription() {
		return trap.getDescription();
	}
}
