/*
 * Stand-in for the xritools4java library's ResolveType, which no registry serves.
 */
package org.xritools4java.types;

import java.util.Arrays;

public enum ResolveType {

	AUTHORITY("Authority"), SERVICE_ENDPOINT("Service Endpoint");

	private final String label;

	ResolveType(String label) {
		this.label = label;
	}

	/**
	 * The labels that the Resolution tab offers.
	 */
	public static String[] asArray() {
		return Arrays.stream(values()).map(type -> type.label).toArray(String[]::new);
	}

	public static ResolveType parse(String label) {
		for (ResolveType type : values()) {
			if (type.label.equals(label)) {
				return type;
			}
		}
		throw new IllegalArgumentException("Unknown resolve type: " + label);
	}

}
