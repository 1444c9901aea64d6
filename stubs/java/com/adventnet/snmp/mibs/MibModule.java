/*
 * Stand-in for the MIB API's module: one module parsed by jsmiparser, its tree of nodes, its
 * textual conventions, its SNMPv1 traps (TRAP-TYPE) and its SNMPv2 notifications (NOTIFICATION-TYPE).
 */
package com.adventnet.snmp.mibs;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.smi.SmiNotificationType;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiTextualConvention;
import org.jsmiparser.smi.SmiTrapType;

public class MibModule {

	final SmiModule module;

	MibModule(SmiModule module) {
		this.module = module;
	}

	public String getName() {
		return module.getId();
	}

	/** The top nodes that this module defines: those whose parent it does not define. */
	public Vector getRootNodes() {
		Vector<MibNode> roots = new Vector<MibNode>();
		for (SmiOidValue value : module.getOidValues()) {
			MibNode node = new MibNode(value.getNode(), this);
			if (!node.isImportedNode() && (node.getParent() == null || node.getParent().isImportedNode())) {
				roots.add(node);
			}
		}
		roots.sort(Comparator.comparing(MibNode::getNumberedOIDString));
		return roots;
	}

	/** The node that this module defines under the name, or null. */
	public MibNode getMibNodeByName(String name) {
		SmiOidValue value = module.findOidValue(name);
		return value == null ? null : new MibNode(value.getNode(), this);
	}

	public Enumeration getDefinedTCs() {
		Vector<MibTC> tcs = new Vector<MibTC>();
		for (SmiTextualConvention tc : module.getTextualConventions()) {
			tcs.add(new MibTC(tc));
		}
		return tcs.elements();
	}

	public Enumeration getDefinedTraps() {
		Vector<MibTrap> traps = new Vector<MibTrap>();
		for (SmiTrapType trap : module.getTrapTypes()) {
			traps.add(new MibTrap(trap));
		}
		return traps.elements();
	}

	/** The nodes of the module's NOTIFICATION-TYPEs. */
	public Enumeration getDefinedNotifications() {
		Vector<MibNode> notifications = new Vector<MibNode>();
		for (SmiNotificationType notification : module.getNotificationTypes()) {
			notifications.add(new MibNode(notification.getNode(), this));
		}
		return notifications.elements();
	}
}
