/*
 * Stand-in for the xritools4java library's ResultType, which no registry serves.
 */
package org.xritools4java.types;

import java.util.Arrays;

public enum ResultType {

	XRDS("XRDS"), XRD("XRD"), URI_LIST("URI List");

	private final String label;

	ResultType(String label) {
		this.label = label;
	}

	/**
	 * The labels that the Resolution tab offers.
	 */
	public static String[] asArray() {
		return Arrays.stream(values()).map(type -> type.label).toArray(String[]::new);
	}

	public static ResultType parse(String label) {
		for (ResultType type : values()) {
			if (type.label.equals(label)) {
				return type;
			}
		}
		throw new IllegalArgumentException("Unknown result type: " + label);
	}

}
