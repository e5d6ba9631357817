/*
 * Tests the main window, the Configuration dialog, About and the result buttons, plus Util's round
 * trip of preferences. Every test starts from a cleared preference node for the package, so each
 * run is a first start. The class also holds two helpers that ToolJobsTest uses: field reads a
 * private field by reflection, walking up the class chain, and showing waits for a message dialog
 * by its title, closes it and returns its option pane. Buttons that open a modal dialog are
 * clicked through invokeLater, so the test thread stays free to find the dialog.
 */
package com.pelrinor.xriexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.pelrinor.xriexplorer.util.Util;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Start, Configuration, About and the result buttons, as XRIExplorer.main joins them.
 */
public class XRIExplorerTest {

	private XRIExplorerFrame frame;

	@Before
	public void firstStart() throws Exception {
		// Clearing the node makes the next initPreferences behave as a first start, which is
		// expected to store the defaults.
		Preferences.userNodeForPackage(XRIExplorer.class).clear();
		XRIExplorer.initPreferences();
		XRIExplorer.initResolver();
		frame = new XRIExplorerFrame();
		// The frame is made visible so that isShowing holds and any dialog has a shown owner.
		frame.setVisible(true);
	}

	@After
	public void close() {
		frame.dispose();
	}

	@Test
	public void firstStartStoresTheDefaultsAndOpensTheWindow() throws Exception {
		// The keys stored on a first start must be exactly the keys of the default properties.
		assertEquals(XRIExplorer.loadDefaultProperties().keySet(), new HashSet<>(Arrays.asList(XRIExplorer.getPreferences().keys())));
		assertNotNull(XRIExplorer.getResolver());
		assertTrue(frame.isShowing());
		assertEquals(5, frame.tabbedPane.getTabCount());
		assertEquals("Configuration", frame.menuConfiguration.getText());
		assertEquals(4, frame.buttonPanel.getComponentCount());
		assertEquals(16, frame.getIconImage().getWidth(null));
	}

	@Test
	public void goWithoutAnXriAsksForOneOnEveryTab() throws Exception {
		for (int i = 0; i < frame.tabbedPane.getTabCount(); i++) {
			frame.tabbedPane.setSelectedIndex(i);
			frame.goButton.doClick();
		}
		// An empty task run with invokeAndWait waits until the messages queued by the clicks are
		// in the area; with five tabs the message appears five times.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Please enter an XRI (all other fields are optional).\n".repeat(5), frame.resultsTextArea.getText());
	}

	@Test
	public void configurationOkStoresTheEditForTheNextStartAndRecreatesTheResolver() throws Exception {
		PreferencesDialog dialog = new PreferencesDialog(frame);
		JTextArea text = field(dialog, "textArea");
		assertTrue(text.getText().contains("EqualsAuthority="));
		Object resolver = XRIExplorer.getResolver();
		text.setText(text.getText() + "MaxRequests=3\n");
		this.<JButton>field(dialog, "okButton").doClick();
		assertFalse(dialog.isDisplayable());
		assertNotSame(resolver, XRIExplorer.getResolver());
		// Reading the store again proves that OK wrote MaxRequests=3 through for the next start.
		XRIExplorer.initPreferences();
		assertEquals("3", XRIExplorer.getPreferences().get("MaxRequests", null));
	}

	@Test
	public void configurationLoadDefaultsAndCancel() throws Exception {
		PreferencesDialog dialog = new PreferencesDialog(frame);
		JTextArea text = field(dialog, "textArea");
		text.setText("");
		this.<JButton>field(dialog, "loadDefaultsButton").doClick();
		Properties shown = new Properties();
		// Parsing the dialog's text as Properties compares keys and values, whatever the order of
		// the lines.
		shown.load(new StringReader(text.getText()));
		assertEquals(XRIExplorer.loadDefaultProperties(), shown);
		text.setText("MaxRequests=3");
		// Cancel drops the edited text, so the stored keys stay the defaults.
		this.<JButton>field(dialog, "cancelButton").doClick();
		assertFalse(dialog.isDisplayable());
		assertEquals(shown.keySet(), new HashSet<>(Arrays.asList(XRIExplorer.getPreferences().keys())));
	}

	@Test
	public void configurationOkWithErrorsShowsAnErrorAndKeepsTheDialog() throws Exception {
		PreferencesDialog dialog = new PreferencesDialog(frame);
		this.<JTextArea>field(dialog, "textArea").setText("EqualsAuthority=\\u12");
		// The error dialog is modal, so the click runs later on the event thread while showing
		// waits for the dialog here.
		SwingUtilities.invokeLater(this.<JButton>field(dialog, "okButton")::doClick);
		assertTrue(showing("Error").getMessage().toString().startsWith("Cannot read preferences"));
		assertEquals(XRIExplorer.loadDefaultProperties().keySet(), new HashSet<>(Arrays.asList(XRIExplorer.getPreferences().keys())));
		// This value parses, but the resolver cannot be built from it; the dialog stays open for
		// another try.
		this.<JTextArea>field(dialog, "textArea").setText("EqualsAuthority=no XRD");
		SwingUtilities.invokeLater(this.<JButton>field(dialog, "okButton")::doClick);
		assertTrue(showing("Error").getMessage().toString().startsWith("Cannot initialize Resolver"));
		assertTrue(dialog.isDisplayable());
		dialog.dispose();
	}

	@Test
	public void aboutShowsTheBanner() throws Exception {
		SwingUtilities.invokeLater(frame.menuItemAbout::doClick);
		assertTrue(((ImageIcon) showing("About").getIcon()).getDescription().endsWith("/banner.gif"));
	}

	@Test
	public void copyClearAndExit() throws Exception {
		frame.stream.print("first second");
		// Lets any queued update of the printed text reach the area before it is selected.
		SwingUtilities.invokeAndWait(() -> { });
		frame.resultsTextArea.select(0, 5);
		frame.copyButton.doClick();
		assertEquals("first", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		// With nothing selected, Copy takes the whole text.
		frame.resultsTextArea.select(0, 0);
		frame.copyButton.doClick();
		assertEquals("first second", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		frame.clearButton.doClick();
		assertEquals("", frame.resultsTextArea.getText());
		frame.exitButton.doClick();
		assertFalse(frame.isDisplayable());
		// A second frame is needed for the menu's Exit because the first one is already disposed.
		XRIExplorerFrame other = new XRIExplorerFrame();
		other.menuItemExit.doClick();
		assertFalse(other.isDisplayable());
	}

	@Test
	public void utilRoundTripDropsARemovedKey() throws Exception {
		// A separate node under the user root keeps the program's own preferences untouched.
		Preferences node = Preferences.userRoot().node("xriexplorer-test");
		Properties properties = new Properties();
		properties.setProperty("kept", "1");
		properties.setProperty("removed", "2");
		Util.properties2Preferences(properties, node);
		properties.remove("removed");
		// properties2Preferences clears the node first, so the second write removes the "removed"
		// key.
		Util.properties2Preferences(properties, node);
		Properties back = new Properties();
		Util.preferences2Properties(node, back);
		assertEquals(properties, back);
	}

	/**
	 * A field of the program's own, as the user reaches it on screen.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		// The first declaration found wins, starting at the runtime class, so a subclass field
		// hides one of the same name in a superclass.
		for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException ex) {
				// look in the superclass
			}
		}
	}

	/**
	 * Waits for the message dialog with this title, closes it and gives its content.
	 */
	static JOptionPane showing(String title) throws Exception {
		// Tries at most 100 times, 100 ms apart, about 10 s, before it fails with an
		// AssertionError.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog && title.equals(((JDialog) window).getTitle())) {
					window.dispose();
					// A dialog built by JOptionPane holds the pane as the first component of its
					// content pane; the pane can still be read after dispose.
					return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No " + title + " dialog");
	}

}
