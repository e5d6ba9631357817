package com.pelrinor.xriexplorer;

import static com.pelrinor.xriexplorer.XRIExplorerTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrinor.xriexplorer.components.BasePanel;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xritools4java.types.ResolveType;
import org.xritools4java.types.ResultType;

import xriserver.AuthorityServer;

/**
 * Go on each tab, against the stand-in XRI authority server that Configuration points the roots at.
 */
public class ToolJobsTest {

	private static AuthorityServer server;
	private XRIExplorerFrame frame;

	@BeforeClass
	public static void startServer() throws Exception {
		// DEFAULT_PORT is 8088, which the expected URLs in traceroute and resolutionThroughAProxy
		// rely on.
		server = new AuthorityServer(AuthorityServer.DEFAULT_PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void configure() throws Exception {
		XRIExplorer.initPreferences();
		XRIExplorer.initResolver();
		frame = new XRIExplorerFrame();
		PreferencesDialog dialog = new PreferencesDialog(frame);
		// The resource name is relative to the xriserver package, so the file must sit beside
		// AuthorityServer; if it is absent the stream is null and readAllBytes throws.
		try (InputStream settings = AuthorityServer.class.getResourceAsStream("resolver.properties")) {
			XRIExplorerTest.<JTextArea>field(dialog, "textArea").setText(new String(settings.readAllBytes(), StandardCharsets.UTF_8));
		}
		// XRIExplorerTest shows that OK stores the text and replaces the resolver, so from here on
		// the roots are the local server.
		XRIExplorerTest.<JButton>field(dialog, "okButton").doClick();
	}

	@Test
	public void inspector() throws Exception {
		String output = go(frame.inspectorPanel, "=alice*home/p?q#f");
		assertTrue(output, output.contains("Subsegment 2: *home\nPath: /p\nQuery: q\nFragment: f\n"));
		assertTrue(output, output.contains("URI normal form: xri://=alice*home/p?q#f"));
		// The space makes the XRI unparsable, so the job fails and the parser's message follows
		// "Cannot execute this job.".
		output = go(frame.inspectorPanel, "=al ice");
		assertTrue(output, output.contains("Cannot execute this job.\nReason: Not a valid org.openxri.XRI class: \"=al ice\""));
	}

	@Test
	public void inspector3() throws Exception {
		String output = go(frame.inspector3Panel, "=alice*home");
		assertTrue(output, output.contains("Authority: =alice*home\n"));
		assertTrue(output, output.contains("i-name: true\ni-number: false\nParse tree:\nxri\n"));
	}

	@Test
	public void ping() throws Exception {
		String output = go(frame.pingPanel, "=alice*home");
		assertTrue(output, output.contains("=alice*home answered.\nStatus: 100 SUCCESS\nCanonicalID: =!1000!10\nStatistics:\nRequests: 1\n"));
		output = go(frame.pingPanel, "=nobody");
		// The registry has no =nobody, so the server sends an XRD with status 222 and no
		// CanonicalID, which PingJob prints as "none".
		assertTrue(output, output.contains("=nobody did not answer.\nStatus: 222 query not found\nCanonicalID: none\n"));
	}

	@Test
	public void traceroute() throws Exception {
		String output = go(frame.traceroutePanel, "=alice*home");
		// The step shows the server's authority URL (base, "=", "/", then the subsegments); the
		// match stops at "(" because the elapsed milliseconds vary.
		assertTrue(output, output.contains("1. alice*home from http://127.0.0.1:8088/=/*alice*home ("));
		// Every root is a plain http URL, so with HTTPS required the job fails and the statistics
		// count no request.
		XRIExplorerTest.<JCheckBox>field(frame.traceroutePanel, "httpsCheckBox").setSelected(true);
		output = go(frame.traceroutePanel, "=alice*home");
		assertTrue(output, output.contains("Cannot execute this job."));
		assertTrue(output, output.contains("Requests: 0\n"));
	}

	@Test
	public void resolution() throws Exception {
		String output = go(frame.resolutionPanel, "=alice*home");
		assertTrue(output, output.contains("<CanonicalID>=!1000</CanonicalID>"));
		assertTrue(output, output.contains("<CanonicalID>=!1000!10</CanonicalID>"));
		// Combo indices follow enum order, as resolutionTypeLabelsParseBack checks: 1 is Service
		// Endpoint and 2 is URI List.
		choose(1, 2, "xri://+i-service*(+contact)*($v*1.0)", "text/html");
		output = go(frame.resolutionPanel, "=bob");
		assertTrue(output, output.contains("Result:\nhttp://contact.example.com/alice\n"));
	}

	@Test
	public void resolutionThroughAProxy() throws Exception {
		// Service Endpoint with the XRD as the result.
		choose(1, 1, "xri://+i-service*(+contact)*($v*1.0)", "text/html");
		XRIExplorerTest.<JTextField>field(frame.resolutionPanel, "proxyTextField").setText("http://127.0.0.1:8088/proxy/");
		String output = go(frame.resolutionPanel, "=alice*home");
		// The proxy trims its final XRD to the selected services, so the authority resolution
		// service drops out.
		assertTrue(output, output.contains("<URI>http://contact.example.com/alice/home</URI>"));
		assertFalse(output, output.contains("$res*auth"));
		// ResolutionJob puts the previous proxy back in a finally block, and here there was none.
		assertNull(XRIExplorer.getResolver().getProxyURI());
		// A URI list through a proxy goes through ResolutionJob's own loop over the XRD's service
		// URIs.
		choose(1, 2, "xri://+i-service*(+contact)*($v*1.0)", "text/html");
		output = go(frame.resolutionPanel, "=alice*home");
		assertTrue(output, output.contains("Result:\nhttp://contact.example.com/alice/home\n"));
	}

	@Test
	public void resolutionTypeLabelsParseBack() throws Exception {
		// Index i of each combo must parse back to values()[i]; choose depends on that.
		JComboBox<?> resolveTypes = field(frame.resolutionPanel, "resolveTypeComboBox");
		for (int i = 0; i < resolveTypes.getItemCount(); i++) {
			resolveTypes.setSelectedIndex(i);
			assertEquals(ResolveType.values()[i], frame.resolutionPanel.getResolveType());
		}
		JComboBox<?> resultTypes = field(frame.resolutionPanel, "resultTypeComboBox");
		for (int i = 0; i < resultTypes.getItemCount(); i++) {
			resultTypes.setSelectedIndex(i);
			assertEquals(ResultType.values()[i], frame.resolutionPanel.getResultType());
		}
	}

	@Test
	public void authorityResolutionToAUriListFails() throws Exception {
		// The resolve type stays at its default, which the expected message shows to be Authority;
		// the job rejects this pair before it parses the XRI.
		XRIExplorerTest.<JComboBox<?>>field(frame.resolutionPanel, "resultTypeComboBox").setSelectedItem("URI List");
		String output = go(frame.resolutionPanel, "=alice");
		assertTrue(output, output.contains("Cannot execute this job.\nReason: Authority resolution gives an XRDS or an XRD, not a URI list"));
	}

	private void choose(int resolveType, int resultType, String serviceType, String mediaType) throws Exception {
		XRIExplorerTest.<JComboBox<?>>field(frame.resolutionPanel, "resolveTypeComboBox").setSelectedIndex(resolveType);
		XRIExplorerTest.<JComboBox<?>>field(frame.resolutionPanel, "resultTypeComboBox").setSelectedIndex(resultType);
		XRIExplorerTest.<JTextField>field(frame.resolutionPanel, "serviceTypeTextField").setText(serviceType);
		XRIExplorerTest.<JTextField>field(frame.resolutionPanel, "mediaTypeTextField").setText(mediaType);
	}

	/**
	 * Types the XRI on the panel's tab, presses Go! and gives the output once the job has finished.
	 */
	private String go(BasePanel panel, String xri) throws Exception {
		frame.tabbedPane.setSelectedComponent(panel);
		XRIExplorerTest.<JTextField>field(panel, "xriTextField").setText(xri);
		frame.resultsTextArea.setText("");
		frame.goButton.doClick();
		// The tab title is read after the selection so that it names the job that was just
		// started.
		String finished = frame.tabbedPane.getTitleAt(frame.tabbedPane.getSelectedIndex()) + " finished.";
		// Polls at most 200 times at 50 ms, about 10 s, and then returns whatever text is there so
		// that the assertion shows it.
		for (int i = 0; i < 200 && !frame.resultsTextArea.getText().contains(finished); i++) {
			Thread.sleep(50);
		}
		return frame.resultsTextArea.getText();
	}

}
