/*
 * Builds the main window and leaves Go and Configuration to a subclass. The constructor places
 * five mode panels in a tabbed pane at the top, a read-only results area in the middle and four
 * buttons at the bottom, and adds a single menu. It then wraps the results area in a `PrintStream`
 * over `TextAreaOutputStream`, so text printed from any thread is appended on the Swing event
 * thread. Listeners call the abstract methods only when the user acts, so they never run during
 * construction. Copy, clear, about and exit are handled here.
 */
package com.pelrinor.xriexplorer;

import com.pelrinor.xriexplorer.components.Inspector3Panel;
import com.pelrinor.xriexplorer.components.InspectorPanel;
import com.pelrinor.xriexplorer.components.PingPanel;
import com.pelrinor.xriexplorer.components.ResolutionPanel;
import com.pelrinor.xriexplorer.components.TraceroutePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * GUI for the XRI Explorer.
 */
public abstract class XRIExplorerFrameBase extends JFrame {

  // output stream for messages that are displayed in the message panel
  protected PrintStream stream;

  // swing components: main panel
  protected JPanel mainPanel;

  // swing components: button panel
  protected JButton goButton = new JButton();
  protected JButton copyButton;
  protected JButton clearButton;
  protected JButton exitButton;
  protected JPanel buttonPanel;

  // swing components: tabbed pane with modes
  protected InspectorPanel inspectorPanel;
  protected Inspector3Panel inspector3Panel;
  protected PingPanel pingPanel;
  protected TraceroutePanel traceroutePanel;
  protected ResolutionPanel resolutionPanel;
  /**
   * Subclasses compare `getSelectedComponent()` with the panel fields by reference, so these
   * fields must be the same instances that are added to the pane.
   */
  protected JTabbedPane tabbedPane;

  // swing components: message panel with output messages
  protected JScrollPane scrollPane;
  /**
   * Not editable by the user; it is written only through `stream` and emptied by Clear.
   */
  protected JTextArea resultsTextArea;

  // menu bar
  protected JMenuBar menuBar;
  protected JMenu menuConfiguration;
  protected JMenuItem menuItemAbout;
  protected JMenuItem menuItemConfiguration;
  protected JMenuItem menuItemExit;

  /**
   * Each listener forwards to an overridable method, except Clear, which empties the text area
   * itself instead of calling `actionClear`.
   */
  public XRIExplorerFrameBase() {
    // go! button
    goButton.setText("Go!");
    goButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionGo();
      }
    });

    // copy button
    copyButton = new JButton();
    copyButton.setText("Copy to clipboard");
    copyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionCopy();
      }
    });

    // clean text button
    clearButton = new JButton();
    clearButton.setText("Clear Text");
    clearButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Overriding `actionClear` therefore does not change what this button does.
        resultsTextArea.setText("");
      }
    });

    // exit button
    exitButton = new JButton();
    exitButton.setText("Exit");
    exitButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionExit();
      }
    });

    // button panel
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(goButton);
    buttonPanel.add(copyButton);
    buttonPanel.add(clearButton);
    buttonPanel.add(exitButton);

    // panels for tabbed pane
    inspectorPanel = new InspectorPanel();
    inspector3Panel = new Inspector3Panel();
    pingPanel = new PingPanel();
    traceroutePanel = new TraceroutePanel();
    resolutionPanel = new ResolutionPanel();

    // tabbed pane
    tabbedPane = new JTabbedPane();
    // Tabs appear in the order they are added; a tab's title has no effect on which job is chosen.
    tabbedPane.add("Inspector", this.inspectorPanel);
    tabbedPane.add("Inspector3", this.inspector3Panel);
    tabbedPane.add("Ping", this.pingPanel);
    tabbedPane.add("Traceroute", this.traceroutePanel);
    tabbedPane.add("Resolution", this.resolutionPanel);

    // message text area
    resultsTextArea = new JTextArea();
    resultsTextArea.setEditable(false);
    scrollPane = new JScrollPane();
    scrollPane.setViewportView(resultsTextArea);
    // A permanent vertical scrollbar keeps the text width from jumping when the output first
    // exceeds the visible height.
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

    // main panel
    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout(0, 10));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // NORTH gets the tabs' preferred height and CENTER takes the rest, so resizing the window
    // grows only the results area.
    mainPanel.add(tabbedPane, BorderLayout.NORTH);
    mainPanel.add(scrollPane, BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    // menu items
    menuItemAbout = new JMenuItem();
    menuItemAbout.setText("About");
    menuItemAbout.setMnemonic('A');
    menuItemAbout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionAbout();
      }
    });
    menuItemConfiguration = new JMenuItem();
    menuItemConfiguration.setText("Configuration");
    menuItemConfiguration.setMnemonic('C');
    menuItemConfiguration.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionConfiguration();
      }
    });
    menuItemExit = new JMenuItem();
    menuItemExit.setText("Exit");
    menuItemExit.setMnemonic('E');
    menuItemExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionExit();
      }
    });

    // menu
    menuConfiguration = new JMenu();
    menuConfiguration.setText("Configuration");
    menuConfiguration.setMnemonic('C');
    menuConfiguration.add(menuItemConfiguration);
    menuConfiguration.add(menuItemAbout);
    menuConfiguration.add(menuItemExit);
    menuBar = new JMenuBar();
    menuBar.add(menuConfiguration);

    // frame
    setTitle("XRI Explorer");
    setIconImage(new ImageIcon(getClass().getResource("favicon.gif")).getImage());
    setPreferredSize(new Dimension(660, 500));
    setJMenuBar(menuBar);
    getContentPane().add(mainPanel);
    // `pack` applies the 660x500 preferred size. The window is then positioned, and the output
    // stream is created last, before any job can write to it.
    pack();

    // position on screen
    setLocation(300, 100);

    // print stream for messages
    this.stream = new PrintStream(new TextAreaOutputStream(this.resultsTextArea));
  }

  /**
   * Go button pressed.
   */
  protected abstract void actionGo();

  /**
   * Configuration menu item selected.
   */
  protected abstract void actionConfiguration();

  /**
   * Copy button pressed.
   */
  protected void actionCopy() {
    // if a no text is selected select the full text
    if ((resultsTextArea.getSelectedText() == null) || resultsTextArea.getSelectedText().trim().equals("")) {
      // A selection that is null or only whitespace counts as none; for example, selecting just "
      // " copies the whole text instead.
      resultsTextArea.selectAll();
    }

    // copy selected text into the clipboard
    resultsTextArea.copy();
  }

  /**
   * Clear button pressed.
   */
  protected void actionClear() {
    this.resultsTextArea.setText("");
  }

  /**
   * Configuration->About
   */
  protected void actionAbout() {
    // The banner is loaded from this class's package on each About request.
    Icon icon = new ImageIcon(getClass().getResource("banner.gif"));
    JOptionPane.showMessageDialog(this,
                                  "<html>XRI Explorer 1.4<br><br>&copy; 2007-2008 @exampleorg<br>http://www.vendor.example<br><br>Powered by OpenXRI<br>http://www.openxri.org</html>",
                                  "About",
                                  JOptionPane.WARNING_MESSAGE,
                                  icon);
  }


  /**
   * Exit button pressed.
   */
  protected void actionExit() {
    // Exit only disposes this window. The JVM ends when no window is displayable and every
    // non-daemon thread has finished, so a running job thread keeps it alive until that thread
    // ends.
    dispose();
  }

  /**
   * Output stream for job messages. The messages will be added to the results
   * text area on the GUI.
   */
  private static class TextAreaOutputStream extends OutputStream {

    /**
     * The target area; appends to it happen only on the event thread.
     */
    private JTextArea textArea;

    public TextAreaOutputStream(JTextArea textArea) {
      this.textArea = textArea;
    }

    public synchronized void write(int b) throws IOException {
      // Each single byte becomes its own chunk and is decoded on its own.
      write(new byte[] { (byte) b }, 0, 1);
    }

    /**
     * Decodes the chunk with the default charset on the calling thread, then queues the append on
     * the event thread, which is required for changes to Swing components. The `synchronized`
     * methods and FIFO `invokeLater` keep chunks in call order.
     */
    public synchronized void write(byte[] b, int off, int len) throws IOException {
      final String text = new String(b, off, len);
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          textArea.append(text);
          // Moving the caret to the end scrolls the view so the newest output stays visible.
          textArea.setCaretPosition(textArea.getText().length());
        }
      });
    }

  }

}
