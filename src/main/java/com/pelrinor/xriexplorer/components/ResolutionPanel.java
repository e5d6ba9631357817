/*
 * Extends the XRI row with the settings for a resolution request: two combo boxes filled from the
 * ResolveType and ResultType arrays, three optional text fields and eight option check boxes.
 * Every getter reads the widget's current state when it is called, and nothing is cached. The
 * combo getters turn the selected item back into its type through parse on its string form. The
 * text getters trim the input and return null when it is blank.
 */
package com.pelrinor.xriexplorer.components;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.xritools4java.types.ResolveType;
import org.xritools4java.types.ResultType;

public class ResolutionPanel extends BasePanel {

	private static final long serialVersionUID = -4307350688314186393L;
	
	/**
	 * Java runs these inline initializers right after super() returns and before the constructor
	 * body, so these widgets exist by the time the add calls below run.
	 */
	private JLabel resolveTypeLabel = new JLabel("Resolve Type:");
	private JComboBox resolveTypeComboBox = new JComboBox(ResolveType.asArray());
	private JLabel resultTypeLabel = new JLabel("Result Type:");
	private JComboBox resultTypeComboBox = new JComboBox(ResultType.asArray());
	private JLabel serviceTypeLabel = new JLabel("Service Type:");
	private JTextField serviceTypeTextField = new JTextField();
	private JLabel mediaTypeLabel;
	private JTextField mediaTypeTextField;
	private JLabel proxyLabel;
	private JTextField proxyTextField;
	private JCheckBox cidCheckBox;
	private JCheckBox httpsCheckBox;
	private JCheckBox samlCheckBox;
	private JCheckBox refsCheckBox;
	private JCheckBox noDefaultPCheckBox;
	private JCheckBox noDefaultTCheckBox;
	private JCheckBox noDefaultMCheckBox;
	private JCheckBox uricCheckBox;
	
	public ResolutionPanel() {
		
		super();
		
		// A preferred width of 130 keeps the empty fields from shrinking to nothing in the flowing
		// layout.
		this.serviceTypeTextField.setPreferredSize(new Dimension(130,20));
		this.mediaTypeLabel = new JLabel("Media Type:");
		this.mediaTypeTextField = new JTextField();
		this.mediaTypeTextField.setPreferredSize(new Dimension(130,20));
		this.proxyLabel = new JLabel("Proxy:");
		this.proxyTextField = new JTextField();
		this.proxyTextField.setPreferredSize(new Dimension(130,20));
		// cid and refs start selected, and the other six start cleared. TraceroutePanel uses the
		// same defaults.
		this.cidCheckBox = new JCheckBox("cid", true);
		this.httpsCheckBox = new JCheckBox("https", false);
		this.samlCheckBox = new JCheckBox("saml", false);
		this.refsCheckBox = new JCheckBox("refs", true);
		this.noDefaultPCheckBox = new JCheckBox("noDefaultP", false);
		this.noDefaultTCheckBox = new JCheckBox("noDefaultT", false);
		this.noDefaultMCheckBox = new JCheckBox("noDefaultM", false);
		this.uricCheckBox = new JCheckBox("uric", false);
		
		// These adds come after BasePanel's label and input box, so the order of the add calls
		// sets the left-to-right order. The two "br" constraints start new rows, giving a type
		// row, a text-field row and a check-box row below the XRI row.
		add(resolveTypeLabel);
		add(resolveTypeComboBox);
		add(resultTypeLabel);
		add(resultTypeComboBox);
		add(serviceTypeLabel, "br");
		add(serviceTypeTextField);
		add(mediaTypeLabel);
		add(mediaTypeTextField);
		add(proxyLabel);
		add(proxyTextField);
		add(cidCheckBox, "br");
		add(httpsCheckBox);
		add(samlCheckBox);
		add(refsCheckBox);
		add(noDefaultPCheckBox);
		add(noDefaultTCheckBox);
		add(noDefaultMCheckBox);
		add(uricCheckBox);
		
	}
	
	public ResolveType getResolveType () {
		// This works only if parse accepts what toString produces for an element of
		// ResolveType.asArray(). The combo box selects its first item by default, so there is a
		// selection whenever that array is non-empty.
		return ResolveType.parse(resolveTypeComboBox.getSelectedItem().toString());
	}
	
	public ResultType getResultType () {
		// Same round trip as getResolveType, through ResultType.parse.
		return ResultType.parse(resultTypeComboBox.getSelectedItem().toString());
	}
	
	public String getServiceType() {
		// Blank input becomes null, so callers can tell "not given" from a value. For example, "
		// text/xml " returns "text/xml", while "" or "   " returns null.
		return this.serviceTypeTextField.getText().trim().equals("") ? null : this.serviceTypeTextField.getText().trim();
	}
	
	public String getMediaType() {
		return this.mediaTypeTextField.getText().trim().equals("") ? null : this.mediaTypeTextField.getText().trim();
	}
	
	/**
	 * Same trim-or-null rule as getServiceType, applied to the proxy field.
	 */
	public String getProxy() {
		return this.proxyTextField.getText().trim().equals("") ? null : this.proxyTextField.getText().trim();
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
