/*
 * Stand-in for the XRI authority servers that Ping, Traceroute and Resolution reach: the global =, @
 * and ! registries, the servers their XRDs point to, and an HXRI proxy resolver. No machine here
 * reaches any of them. It is not part of XRI Explorer: it serves the small registry in registry.txt
 * beside it, on 127.0.0.1 only; resolver.properties beside it points the program's roots at it.
 */
package xriserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.openxri.XRI;
import org.openxri.XRISegment;
import org.openxri.resolve.Resolver;
import org.openxri.resolve.ResolverFlags;
import org.openxri.resolve.ResolverState;
import org.openxri.resolve.exception.PartialResolutionException;
import org.openxri.xml.AuthorityResolutionService;
import org.openxri.xml.CanonicalID;
import org.openxri.xml.Ref;
import org.openxri.xml.Service;
import org.openxri.xml.Status;
import org.openxri.xml.XRD;
import org.openxri.xml.XRDS;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AuthorityServer {

	public static final int DEFAULT_PORT = 8088;
	public static final String PROXY_PATH = "/proxy/";

	// name (every subsegment delimited, e.g. "=*alice*home") -> its facts {name, field, value}
	private final Map<String, List<String[]>> registry = new HashMap<>();
	private final String base;
	private final HttpServer server;
	// the proxy's own resolver, whose roots are this server
	private final Resolver resolver = new Resolver();

	public AuthorityServer(int port) throws Exception {
		this.base = "http://127.0.0.1:" + port + "/";
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("registry.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null; ) {
				String[] fact = line.trim().split("\\s+", 3);
				if (fact.length == 3 && !fact[0].startsWith("#")) {
					registry.computeIfAbsent(fact[0], name -> new ArrayList<>()).add(fact);
				}
			}
		}
		for (String root : new String[] { "=", "@", "!" }) {
			XRD xrd = xrd(root);
			xrd.getStatus().setCID("verified");
			resolver.setAuthority(root, xrd);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::authority);
		server.createContext(PROXY_PATH, this::proxy);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * GET {authority URI}{subsegments}, e.g. /=/*alice*home: one XRD for each subsegment, up to the
	 * first that the registry does not hold.
	 */
	private void authority(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(1, path.lastIndexOf('/'));
		XRISegment query = new XRISegment(path.substring(path.lastIndexOf('/') + 1));
		XRDS xrds = new XRDS();
		try {
			for (int i = 0; i < query.getNumSubSegments() && registry.containsKey(name); i++) {
				String subsegment = query.getSubSegmentAt(i).toString();
				XRD xrd = xrd(name + subsegment);
				xrd.setQuery(subsegment);
				xrd.setProviderID(canonicalID(name));
				xrds.add(xrd);
				name += subsegment;
			}
		} catch (Exception ex) {
			throw new IOException(ex);
		}
		send(exchange, "application/xrds+xml", xrds.toString());
	}

	/**
	 * GET {proxy URI}{qxri}?_xrd_r=...: resolves through this server's own roots and returns what
	 * _xrd_r asks for.
	 */
	private void proxy(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		Map<String, String> query = new HashMap<>();
		for (String parameter : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
			String[] pair = parameter.split("=", 2);
			query.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1].replace("+", "%2B"), StandardCharsets.UTF_8) : "");
		}
		String[] accept = query.getOrDefault("_xrd_r", "application/xrds+xml").split(";");
		ResolverFlags flags = new ResolverFlags();
		boolean sep = false;
		for (int i = 1; i < accept.length; i++) {
			String[] pair = accept[i].split("=", 2);
			boolean value = pair.length > 1 && Boolean.parseBoolean(pair[1]);
			switch (pair[0]) {
				case "https": flags.setHttps(value); break;
				case "saml": flags.setSaml(value); break;
				case "ref": flags.setRefs(value); break;
				case "sep": sep = value; break;
			}
		}
		XRI qxri = new XRI(uri.getPath().substring(PROXY_PATH.length()));
		String serviceType = query.get("_xrd_t"), mediaType = query.get("_xrd_m");
		ResolverState state = new ResolverState();
		String body;
		try {
			if (accept[0].equals("text/uri-list")) {
				body = resolver.resolveSEPToTextURIList(qxri, serviceType, mediaType, flags, state);
			} else {
				XRDS xrds = sep ? resolver.resolveSEPToXRDS(qxri, serviceType, mediaType, flags, state) : resolver.resolveAuthToXRDS(qxri, flags, state);
				if (sep) {
					// the final XRD keeps just the selected services
					xrds.getFinalXRD().setServices(xrds.getFinalXRD().getSelectedServices().getList());
				}
				body = accept[0].equals("application/xrd+xml") ? xrds.getFinalXRD().toString() : xrds.toString();
			}
		} catch (PartialResolutionException ex) {
			accept[0] = "application/xrds+xml";
			body = ex.getPartialXRDS().toString();
		}
		send(exchange, accept[0], body);
	}

	/**
	 * The registry entry of one name; status 222 when it holds none.
	 */
	private XRD xrd(String name) throws Exception {
		XRD xrd = new XRD();
		List<String[]> facts = registry.get(name);
		if (facts == null) {
			xrd.setStatus(new Status("222", "query not found"));
			return xrd;
		}
		xrd.setStatus(new Status("100", "SUCCESS"));
		for (String[] fact : facts) {
			if (fact[1].equals("CanonicalID")) {
				xrd.setCanonicalID(new CanonicalID(fact[2]));
			} else if (fact[1].equals("Ref")) {
				xrd.addRef(new Ref(fact[2]));
			} else if (fact[1].equals("Service")) {
				String[] endpoint = fact[2].split("\\s+");
				Service service = new Service();
				service.addType(endpoint[0]);
				service.addMediaType(endpoint[1]);
				service.addURI(endpoint[2]);
				xrd.addService(service);
			}
		}
		xrd.addService(new AuthorityResolutionService(new URI(base + name + "/"), canonicalID(name)));
		return xrd;
	}

	private String canonicalID(String name) {
		for (String[] fact : registry.getOrDefault(name, List.of())) {
			if (fact[1].equals("CanonicalID")) {
				return fact[2];
			}
		}
		return name;
	}

	private static void send(HttpExchange exchange, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new AuthorityServer(port);
		System.out.println("XRI authority stand-in on http://127.0.0.1:" + port + "/, HXRI proxy at http://127.0.0.1:" + port + PROXY_PATH);
	}

}
