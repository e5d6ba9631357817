/*
 * Adds nothing to BasePanel and shows only the XRI input row.
 */
package com.pelrinor.xriexplorer.components;

public class InspectorPanel extends BasePanel {

	private static final long serialVersionUID = -9167781082993851049L;
	
}
