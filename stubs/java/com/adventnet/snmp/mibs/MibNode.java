/*
 * Stand-in for the MIB API's node: a node of the OID tree that jsmiparser builds, seen from the
 * module being browsed. Its definition is the one of that module, else the first one; a node that
 * the module does not define is an imported node. Only object types with a syntax (scalars and
 * columns) are leaves with a syntax.
 */
package com.adventnet.snmp.mibs;

import java.util.Comparator;
import java.util.Vector;

import org.jsmiparser.smi.SmiIndex;
import org.jsmiparser.smi.SmiNotificationType;
import org.jsmiparser.smi.SmiObjectType;
import org.jsmiparser.smi.SmiOidMacro;
import org.jsmiparser.smi.SmiOidNode;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiRow;
import org.jsmiparser.smi.SmiTable;
import org.jsmiparser.smi.SmiVariable;

public class MibNode {

	private final SmiOidNode node;

	private final MibModule module;

	MibNode(SmiOidNode node, MibModule module) {
		this.node = node;
		this.module = module;
	}

	private SmiOidValue value() {
		for (SmiOidValue value : node.getValues()) {
			if (value.getModule() == module.module) {
				return value;
			}
		}
		return node.getValues().get(0);
	}

	public String getLabel() {
		return value().getId();
	}

	public String getNumberedOIDString() {
		return node.getOidStr();
	}

	/** The children that have a definition, in the order of their numbers. */
	public Vector getChildList() {
		Vector<MibNode> children = new Vector<MibNode>();
		for (SmiOidNode child : node.getChildren()) {
			if (!child.getValues().isEmpty()) {
				children.add(new MibNode(child, module));
			}
		}
		children.sort(Comparator.comparingInt(child -> child.node.getValue()));
		return children;
	}

	public MibNode getParent() {
		SmiOidNode parent = node.getParent();
		return parent == null || parent.getValues().isEmpty() ? null : new MibNode(parent, module);
	}

	public MibSyntax getSyntax() {
		return isLeaf() ? new MibSyntax(((SmiVariable) value()).getType()) : null;
	}

	public String getStatus() {
		SmiOidValue value = value();
		if (value instanceof SmiNotificationType) {
			return String.valueOf(((SmiNotificationType) value).getStatusV2());
		}
		return value instanceof SmiOidMacro && ((SmiOidMacro) value).getStatus() != null ? ((SmiOidMacro) value).getStatus().toString() : null;
	}

	/** The access of an object type (read-only, read-write, not-accessible, …), else null. */
	public String getAccess() {
		SmiOidValue value = value();
		return value instanceof SmiObjectType && ((SmiObjectType) value).getAccessAll() != null ? ((SmiObjectType) value).getAccessAll().toString()
				: null;
	}

	public String getDescription() {
		SmiOidValue value = value();
		if (value instanceof SmiObjectType) {
			return ((SmiObjectType) value).getDescription();
		}
		return value instanceof SmiNotificationType ? ((SmiNotificationType) value).getDescription() : null;
	}

	public boolean isScalar() {
		return isLeaf() && ((SmiVariable) value()).isScalar();
	}

	public boolean isLeaf() {
		return value() instanceof SmiVariable;
	}

	public boolean isTable() {
		return value() instanceof SmiTable;
	}

	public boolean isTableEntry() {
		return value() instanceof SmiRow;
	}

	public boolean isImportedNode() {
		return value().getModule() != module.module;
	}

	public boolean isWriteable() {
		return value() instanceof SmiObjectType && ((SmiObjectType) value()).getAccessAll() != null
				&& ((SmiObjectType) value()).getAccessAll().isWritable();
	}

	public boolean isReadable() {
		return value() instanceof SmiObjectType && ((SmiObjectType) value()).getAccessAll() != null
				&& ((SmiObjectType) value()).getAccessAll().isReadable();
	}

	/** The names of a table entry's index columns, else null. */
	public Vector getIndexNames() {
		if (!isTableEntry()) {
			return null;
		}
		Vector<String> names = new Vector<String>();
		for (SmiIndex index : ((SmiRow) value()).getIndexes()) {
			names.add(index.getColumn().getId());
		}
		return names;
	}

	/** The index columns of a table entry, or of the entry of a column, else null. */
	public Vector getIndexes(MibOperations operations) {
		SmiOidValue value = value();
		SmiRow row = value instanceof SmiRow ? (SmiRow) value : value instanceof SmiVariable ? ((SmiVariable) value).getRow() : null;
		if (row == null) {
			return null;
		}
		Vector<MibNode> indexes = new Vector<MibNode>();
		for (SmiIndex index : row.getIndexes()) {
			indexes.add(new MibNode(index.getColumn().getNode(), module));
		}
		return indexes;
	}

	/** The name of the module that defines the node. */
	public String getModuleName() {
		return value().getModule().getId();
	}

	public String toString() {
		return getLabel();
	}
}
