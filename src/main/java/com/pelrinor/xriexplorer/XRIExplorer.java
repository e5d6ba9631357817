/*
 * Holds the application's shared state in two static fields: the user Preferences node for this
 * package and the `Resolver` built from it. `main` seeds the node from the bundled
 * resolver.properties resource when the node has no keys, builds the resolver from the node, and
 * then opens the main frame. Later, `PreferencesDialog` rewrites the node and calls `initResolver`
 * again. `getPreferences` returns null until `initPreferences` has run.
 */
package com.pelrinor.xriexplorer;

import com.pelrinor.xriexplorer.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.openxri.resolve.Resolver;

public class XRIExplorer {

  /**
   * `Class.getResourceAsStream` resolves this relative name within this class's package.
   */
  public static final String PROPERTIES_FILENAME = "resolver.properties";

  private static Preferences preferences;
  private static Resolver resolver;

  /**
   * Seeds the node only when it has no keys, so values saved through the dialog in an earlier run
   * are kept.
   */
  public static void initPreferences() throws BackingStoreException, IOException {
    preferences = Preferences.userNodeForPackage(XRIExplorer.class);

    // preferences empty?
    if (preferences.keys().length == 0) {
      Properties properties = loadDefaultProperties();
      Util.properties2Preferences(properties, preferences);
    }
  }

  public static Properties loadDefaultProperties() throws IOException, BackingStoreException {
    Properties properties = new Properties();
    // Try-with-resources closes the stream; if the resource is absent, `getResourceAsStream`
    // returns null and `load` throws.
    try (InputStream inputStream = XRIExplorer.class.getResourceAsStream(PROPERTIES_FILENAME)) {
      properties.load(inputStream);
    }
    return properties;
  }

  /**
   * Reports failure as false instead of throwing; because `resolver` is assigned only after the
   * constructor succeeds, a failed rebuild leaves the previous resolver in place.
   */
  public static boolean initResolver() {
    try {
      Properties properties = new Properties();
      Util.preferences2Properties(preferences, properties);
      resolver = new Resolver(properties);
      return true;
    } catch (Exception ex) {
      System.err.println(ex.getMessage());
      System.err.println("Cannot initialize Resolver. Make sure that the file " + PROPERTIES_FILENAME + " exists and has no errors.");
      return false;
    }
  }

  public static Preferences getPreferences() {
    return preferences;
  }

  public static Resolver getResolver() {
    return resolver;
  }

  /**
   * `initPreferences` must run first, because `initResolver` reads the node it sets.
   */
  public static void main(String args[]) throws Exception {
    // initialize preferences and resolver
    initPreferences();
    initResolver();

    // setup look and feel
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

    // make frame visible
    XRIExplorerFrame frame = new XRIExplorerFrame();
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.setVisible(true);

    // disable system out and err
    System.out.close();
    // After `main` returns, writes to `System.out` and `System.err` produce no output, including
    // `initResolver`'s messages after a failed reconfiguration.
    System.err.close();
  }
  
}
