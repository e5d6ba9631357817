/*
 * Stand-in for the xritools4java library's ResolutionJob, which no registry serves: resolves through
 * OpenXRI's Resolver.
 */
package org.xritools4java;

import java.net.URI;

import org.openxri.XRI;
import org.openxri.XRIAbsolutePath;
import org.openxri.resolve.Resolver;
import org.openxri.resolve.ResolverFlags;
import org.openxri.xml.SEPUri;
import org.openxri.xml.Service;
import org.xritools4java.types.ResolveType;
import org.xritools4java.types.ResultType;

/**
 * Authority or service endpoint resolution of an XRI, giving the XRDS, the final XRD or the URI
 * list; a proxy, when given, resolves for this job alone.
 */
public class ResolutionJob extends Job {

	private ResolveType resolveType;
	private ResultType resultType;
	private String serviceType;
	private String mediaType;
	private String proxy;
	private ResolverFlags flags;

	public ResolutionJob(String xri, ResolveType resolveType, ResultType resultType, String serviceType, String mediaType, String proxy, boolean cid, boolean https, boolean saml, boolean refs, boolean noDefaultP, boolean noDefaultT, boolean noDefaultM, boolean uric) {
		super("Resolution", xri);
		this.resolveType = resolveType;
		this.resultType = resultType;
		this.serviceType = serviceType;
		this.mediaType = mediaType;
		this.proxy = proxy;
		this.flags = flags(cid, https, saml, refs, noDefaultP, noDefaultT, noDefaultM, uric);
	}

	@Override
	public void execute(Resolver resolver) throws Exception {
		if (resolveType == ResolveType.AUTHORITY && resultType == ResultType.URI_LIST) {
			throw new IllegalArgumentException("Authority resolution gives an XRDS or an XRD, not a URI list; choose Service Endpoint for one.");
		}
		XRI qxri = new XRI(xri);
		URI previousProxy = resolver.getProxyURI();
		if (proxy != null) {
			resolver.setProxyURI(new URI(proxy));
			// OpenXRI puts the path into a proxy's service endpoint query, and fails without one
			if (qxri.getXRIPath() == null) {
				qxri = new XRI(qxri.getAuthorityPath(), new XRIAbsolutePath("/"));
			}
		}
		try {
			result = resolve(resolver, qxri);
		} finally {
			resolver.setProxyURI(previousProxy);
		}
	}

	private String resolve(Resolver resolver, XRI qxri) throws Exception {
		if (resolveType == ResolveType.AUTHORITY) {
			return resultType == ResultType.XRDS ? resolve(state -> resolver.resolveAuthToXRDS(qxri, flags, state)).toString() : resolve(state -> resolver.resolveAuthToXRD(qxri, flags, state)).toString();
		}
		switch (resultType) {
			case XRDS:
				return resolve(state -> resolver.resolveSEPToXRDS(qxri, serviceType, mediaType, flags, state)).toString();
			case XRD:
				return resolve(state -> resolver.resolveSEPToXRD(qxri, serviceType, mediaType, flags, state)).toString();
			default:
				if (proxy == null) {
					return resolve(state -> resolver.resolveSEPToTextURIList(qxri, serviceType, mediaType, flags, state));
				}
				// a proxy's final XRD holds just the services that it selected, but OpenXRI marks none of them selected
				StringBuilder uris = new StringBuilder();
				for (Object service : resolve(state -> resolver.resolveSEPToXRD(qxri, serviceType, mediaType, flags, state)).getServices()) {
					for (Object uri : ((Service) service).getURIs()) {
						uris.append(((SEPUri) uri).getURI()).append('\n');
					}
				}
				return uris.toString();
		}
	}

}
