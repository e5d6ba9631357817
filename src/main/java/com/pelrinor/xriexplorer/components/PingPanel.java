/*
 * Adds nothing to BasePanel and shows only the XRI input row.
 */
package com.pelrinor.xriexplorer.components;

public class PingPanel extends BasePanel {

	private static final long serialVersionUID = 5332574216959822656L;
	
}
