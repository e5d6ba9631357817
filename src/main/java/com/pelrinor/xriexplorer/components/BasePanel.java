/*
 * Builds a padded row with an "XRI:" label and an input box, where an outer text field acts only
 * as a frame holding an icon and a borderless inner text field. Focus that lands on the frame is
 * passed to the inner field, and getXri reads that inner field. Subclasses call this constructor
 * first and then add their own controls to the same RiverLayout, after this row.
 */
package com.pelrinor.xriexplorer.components;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import se.datadosen.component.RiverLayout;

public class BasePanel extends JPanel {

	private static final long serialVersionUID = -6270020959517600112L;
	
	protected JLabel xriLabel;
	protected JTextField containerTextField;
	protected JTextField xriTextField;
	
	public BasePanel() {
		
		JLabel iconLabel = new JLabel();
		// getClass() is the runtime subclass, so "favicon.gif" is looked up relative to that
		// subclass's package.
		iconLabel.setIcon(new ImageIcon(getClass().getResource("favicon.gif")));
		
		this.xriLabel = new JLabel();
		this.xriLabel.setText("XRI:");
		
		xriTextField = new JTextField();
		// With no border, the inner field blends into the outer field's own border, so the pair
		// looks like one input.
		xriTextField.setBorder(null);
		
		containerTextField = new JTextField();
		containerTextField.setPreferredSize(new Dimension(100, 30));
		// The outer field gets its own layout so it can hold child components, and the 30-pixel
		// height leaves room for the icon.
		containerTextField.setLayout(new RiverLayout(3, 4));
		// the container only frames the icon and the real input field, so pass focus on
		containerTextField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent event) {
				xriTextField.grabFocus();
			}
			public void focusLost(FocusEvent event) {
			}
		});
		containerTextField.add(iconLabel, "vcenter");
		containerTextField.add(xriTextField, "hfill vcenter");

		setLayout(new RiverLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(this.xriLabel, "tab");
		add(containerTextField, "hfill");
		
	}
	
	/**
	 * Returns the raw text, neither trimmed nor mapped to null, so blank input comes back as an
	 * empty or whitespace string.
	 */
	public String getXri() {
		return this.xriTextField.getText();
	}

}
