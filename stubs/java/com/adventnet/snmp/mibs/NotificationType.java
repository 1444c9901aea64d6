/*
 * Stand-in for the MIB API's SNMPv2 notification: one NOTIFICATION-TYPE parsed by jsmiparser, its
 * OID, objects and description.
 */
package com.adventnet.snmp.mibs;

import java.util.Vector;

import org.jsmiparser.smi.SmiNotificationType;
import org.jsmiparser.util.token.IdToken;

public class NotificationType {

	private final SmiNotificationType notification;

	NotificationType(SmiNotificationType notification) {
		this.notification = notification;
	}

	public String getName() {
		return notification.getId();
	}

	public String getNumberedOIDString() {
		return notification.getOidStr();
	}

	/** The names of the notification's objects. */
	public Vector getObjects() {
		Vector<String> names = new Vector<String>();
		if (notification.getObjectTokens() != null) {
			for (IdToken object : notification.getObjectTokens()) {
				names.add(object.getId());
			}
		}
		return names;
	}

	public String getDescription() {
		return notification.getDescription();
	}
}
