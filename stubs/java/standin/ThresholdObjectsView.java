/*
 * Stand-in for the monitoring server's table ThresholdObjects, which holds each
 * named threshold by column: in the stand-in server's database it is a view of
 * the thresholds' properties (ThresholdObject, see ThresholdSupport), and this
 * trigger writes what is changed or deleted in it to those properties.
 */
package standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.h2.api.Trigger;

public class ThresholdObjectsView implements Trigger {

	/** The properties of the view's columns after NAME, in the view's order. */
	private static final String[] PROPERTIES = { "thresholdType", "thresholdValue", "rearmValue", "message", "clrMessage", "allowed",
			"disAllowed" };

	public void fire(Connection connection, Object[] oldRow, Object[] newRow) throws SQLException {
		if (newRow == null) {
			try (PreparedStatement ps = connection.prepareStatement("DELETE FROM ThresholdObject WHERE NAME = ?")) {
				ps.setObject(1, oldRow[0]);
				ps.executeUpdate();
			}
			return;
		}
		for (int i = 0; i < PROPERTIES.length; i++) {
			try (PreparedStatement ps = connection.prepareStatement(newRow[i + 1] == null ? "DELETE FROM ThresholdObject WHERE NAME = ? AND PROPNAME = ?"
					: "MERGE INTO ThresholdObject (NAME, PROPNAME, PROPVALUE) KEY (NAME, PROPNAME) VALUES (?, ?, ?)")) {
				ps.setObject(1, newRow[0]);
				ps.setObject(2, PROPERTIES[i]);
				if (newRow[i + 1] != null) {
					ps.setObject(3, newRow[i + 1].toString());
				}
				ps.executeUpdate();
			}
		}
	}
}
