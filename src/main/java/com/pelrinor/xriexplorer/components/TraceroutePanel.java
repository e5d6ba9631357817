/*
 * Adds to the XRI row the same eight option check boxes as ResolutionPanel, with the same
 * defaults, on a row of their own. Each getter reports whether its box is selected at the time of
 * the call.
 */
package com.pelrinor.xriexplorer.components;

import javax.swing.JCheckBox;

public class TraceroutePanel extends BasePanel {

	private static final long serialVersionUID = -7558633589541889972L;
	
	/**
	 * These initializers run after BasePanel's constructor and before the add calls in this
	 * constructor.
	 */
	private JCheckBox cidCheckBox = new JCheckBox("cid", true);
	private JCheckBox httpsCheckBox = new JCheckBox("https", false);
	private JCheckBox samlCheckBox = new JCheckBox("saml", false);
	private JCheckBox refsCheckBox = new JCheckBox("refs", true);
	private JCheckBox noDefaultPCheckBox = new JCheckBox("noDefaultP", false);
	private JCheckBox noDefaultTCheckBox = new JCheckBox("noDefaultT", false);
	private JCheckBox noDefaultMCheckBox = new JCheckBox("noDefaultM", false);
	private JCheckBox uricCheckBox = new JCheckBox("uric", false);
	
	public TraceroutePanel() {
		
		super();
		
		// "br" moves the check boxes below the XRI row, and the later adds continue on that same
		// row.
		add(cidCheckBox, "br");
		add(httpsCheckBox);
		add(samlCheckBox);
		add(refsCheckBox);
		add(noDefaultPCheckBox);
		add(noDefaultTCheckBox);
		add(noDefaultMCheckBox);
		add(uricCheckBox);
		
	}
	
	public boolean getCid() {
		return this.cidCheckBox.isSelected();
	}
	
	public boolean getHttps() {
		return this.httpsCheckBox.isSelected();
	}
	
	public boolean getSaml() {
		return this.samlCheckBox.isSelected();
	}
	
	public boolean getRefs() {
		return this.refsCheckBox.isSelected();
	}
	
	public boolean getNoDefaultP() {
		return this.noDefaultPCheckBox.isSelected();
	}
	
	public boolean getNoDefaultT() {
		return this.noDefaultTCheckBox.isSelected();
	}
	
	public boolean getNoDefaultM() {
		return this.noDefaultMCheckBox.isSelected();
	}
	
	public boolean getUric() {
		return this.uricCheckBox.isSelected();
	}

}
