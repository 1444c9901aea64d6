/*
 * Stand-in for the monitoring server's common utilities: the severities that a
 * threshold may raise (those of SeverityInfo) and the rearm.
 */
package com.adventnet.me.opmanager.server.util;

import java.util.EnumSet;
import java.util.Set;

public class OpmCommonUtil {

	public enum Severity {
		CRITICAL(1), TROUBLE(2), ATTENTION(3), REARM(5);

		private final int severity;

		Severity(int severity) {
			this.severity = severity;
		}

		public int getSeverity() {
			return severity;
		}

		/** The severity of that value; IllegalArgumentException for a value that is none. */
		public static Severity valueOf(int severity) {
			for (Severity s : values()) {
				if (s.severity == severity) {
					return s;
				}
			}
			throw new IllegalArgumentException("No severity " + severity);
		}
	}

	/** The severities that a threshold may raise: all but the rearm. */
	public static Set<Severity> getSeveritiesSet() {
		return EnumSet.complementOf(EnumSet.of(Severity.REARM));
	}
}
