/*
 * Shows the shared preferences as editable properties text and writes edits back to them. The
 * constructor lays out the text area and buttons, then `initContent` turns the Preferences node
 * held by `XRIExplorer` into a `Properties` object through `Util` and prints it into the text
 * area. Ok parses the text back, copies it into that same Preferences node and rebuilds the
 * resolver from it, and closes the dialog only if every step succeeds. Load Defaults replaces only
 * the text, so nothing is stored until Ok. Any failing step shows a modal error and leaves the
 * dialog open.
 */
package com.pelrinor.xriexplorer;

import com.pelrinor.xriexplorer.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PreferencesDialog extends JDialog {

  private static final long serialVersionUID = 2251556032273441607L;

  // swing components
  private JPanel mainPanel;
  private JScrollPane scrollPane;
  /**
   * Holds the properties-format text that `initContent` and `actionLoadDefaults` fill and
   * `actionOk` parses; it is created here so that it exists before the constructor wires it into
   * the scroll pane.
   */
  private JTextArea textArea = new JTextArea();
  private JPanel buttonPanel;
  private JButton okButton;
  private JButton loadDefaultsButton;
  private JButton cancelButton;

  /**
   * `JDialog(Frame)` makes a modeless dialog owned by the parent, so the caller's
   * `setVisible(true)` returns at once and the main window stays usable.
   */
  public PreferencesDialog(Frame parent) {
    super(parent);

    // scroll pane with configuration text field
    scrollPane = new JScrollPane();
    scrollPane.setViewportView(textArea);

    // ok button
    okButton = new JButton();
    okButton.setText("Ok");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionOk();
      }
    });

    // load defaults button
    loadDefaultsButton = new JButton();
    loadDefaultsButton.setText("Load Defaults");
    loadDefaultsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionLoadDefaults();
      }
    });

    // cancel button
    cancelButton = new JButton();
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionCancel();
      }
    });

    // button Panel
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(okButton);
    buttonPanel.add(loadDefaultsButton);
    buttonPanel.add(cancelButton);

    // main Panel
    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout(0, 10));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    mainPanel.add(scrollPane, BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    // dialog
    setTitle("XRI Tool Resolver Configuration");
    setPreferredSize(new Dimension(600, 450));
    getContentPane().add(mainPanel);
    setLocation(400, 150);
    // `pack` sizes the dialog to the 600x450 preferred size; the text is loaded only after the
    // layout is complete.
    pack();

    // initialize preferences
    initContent();
  }

  /**
   * Fills the text area from the current preferences; on any failure the text area is left empty
   * and an error is shown.
   */
  protected void initContent() {
    Preferences preferences = XRIExplorer.getPreferences();
    Properties properties = new Properties();
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    try {
      Util.preferences2Properties(preferences, properties);
      properties.store(outputStream, "Current Configuration");
    } catch (Exception ex) {
      showError("Cannot initialize preferences (" + ex.getMessage() + ").");
      return;
    }

    textArea.setText(new String(outputStream.toByteArray()));
  }

  /**
   * Saves the edited text and applies it: parse, then copy into the preferences, then rebuild the
   * resolver, in that order, because `initResolver` reads the preferences just written.
   */
  protected void actionOk() {
    Properties properties = new Properties();
    Preferences preferences = XRIExplorer.getPreferences();

    try {
      // load preferences
      properties.load(new StringReader(textArea.getText()));
      Util.properties2Preferences(properties, preferences);
    } catch (Exception ex) {
      showError("Cannot read preferences (" + ex.getMessage() + ").");
      return;
    }

    // done
    if (!XRIExplorer.initResolver()) {
      // By this point the preferences already hold the new values even though the resolver could
      // not be built from them; the dialog stays open so the text can be corrected and Ok pressed
      // again.
      showError("Cannot initialize Resolver. Make sure that the configuration has no errors.");
      return;
    }
    dispose();
  }

  /**
   * Replaces only the editor text with the bundled defaults; the preferences and the resolver
   * change only if Ok is pressed afterwards.
   */
  protected void actionLoadDefaults() {
    try {
      // load default properties
      Properties properties = XRIExplorer.loadDefaultProperties();

      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      properties.store(outputStream, "Default Configuration");

      textArea.setText(new String(outputStream.toByteArray()));
    } catch (Exception ex) {
      showError("Cannot read preferences (" + ex.getMessage() + ").");
      return;
    }
  }

  /**
   * Discards any edits, because only `actionOk` writes to the preferences.
   */
  protected void actionCancel() {
    dispose();
  }

  protected void showError(String message) {
    JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
  }

}
