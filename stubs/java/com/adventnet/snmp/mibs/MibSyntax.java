/*
 * Stand-in for the MIB API's syntax of a leaf or textual convention: its name, the first named type
 * that it is or derives from (DisplayString, INTEGER, OBJECT IDENTIFIER, …), its ASN.1 tag, and the
 * names of an enumerated INTEGER's numbers.
 */
package com.adventnet.snmp.mibs;

import org.jsmiparser.smi.SmiPrimitiveType;
import org.jsmiparser.smi.SmiType;

public class MibSyntax {

	private final SmiType type;

	MibSyntax(SmiType type) {
		this.type = type;
	}

	public String getDescription() {
		for (SmiType t = type; t != null; t = t.getBaseType()) {
			if (t.getId() != null) {
				return t.getId();
			}
		}
		return type.getPrimitiveType() == null ? null : type.getPrimitiveType().name().replace('_', ' ');
	}

	/** The name of an enumerated INTEGER's number (as active for 1 of RowStatus), or null where the syntax names none. */
	public String getEnumLabel(int number) {
		for (SmiType t = type; t != null; t = t.getBaseType()) {
			if (t.getEnumValues() != null) {
				return t.findEnumValue(number) == null ? null : t.findEnumValue(number).getId();
			}
		}
		return null;
	}

	/** The ASN.1 tag of the value: 2 INTEGER, 4 OCTET STRING, 6 OBJECT IDENTIFIER, 64 IpAddress, 65 Counter32, … */
	public byte getType() {
		SmiPrimitiveType primitive = type.getPrimitiveType();
		if (primitive == null) {
			return 0;
		}
		switch (primitive) {
		case OCTET_STRING:
		case BITS:
			return 4;
		case OBJECT_IDENTIFIER:
			return 6;
		case IP_ADDRESS:
			return 64;
		case COUNTER_32:
			return 65;
		case GAUGE_32:
		case UNSIGNED_32:
			return 66;
		case TIME_TICKS:
			return 67;
		case OPAQUE:
			return 68;
		case COUNTER_64:
			return 70;
		default:
			return 2;
		}
	}
}
