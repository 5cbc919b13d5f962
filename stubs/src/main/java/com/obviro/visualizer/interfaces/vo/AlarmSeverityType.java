/* Stand-in for the host's visualizer: alarm severities, numbered from NO_SEVERITY (0) up to CRITICAL. */
package com.obviro.visualizer.interfaces.vo;

public enum AlarmSeverityType {
	NO_SEVERITY, CLEARED, INDETERMINATE, WARNING, MINOR, MAJOR, CRITICAL;

	public int value() {
		return ordinal();
	}

	/**
	 * The severity with that name or number; NO_SEVERITY for null or unknown text.
	 */
	public static AlarmSeverityType as(String text) {
		if (text != null) {
			for (AlarmSeverityType severity : values()) {
				if (severity.name().equalsIgnoreCase(text.trim()) || String.valueOf(severity.value()).equals(text.trim())) {
					return severity;
				}
			}
		}
		return NO_SEVERITY;
	}
}
