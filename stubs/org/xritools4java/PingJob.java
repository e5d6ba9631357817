/*
 * Stand-in for the xritools4java library's PingJob, which no registry serves: resolves through
 * OpenXRI's Resolver.
 */
package org.xritools4java;

import org.openxri.XRI;
import org.openxri.resolve.Resolver;
import org.openxri.resolve.ResolverFlags;
import org.openxri.resolve.exception.PartialResolutionException;
import org.openxri.xml.XRD;
import org.openxri.xml.XRDS;

/**
 * Resolves the authority of an XRI with default flags and tells whether it answered, with the final
 * XRD's status and CanonicalID.
 */
public class PingJob extends Job {

	public PingJob(String xri) {
		super("Ping", xri);
	}

	@Override
	public void execute(Resolver resolver) throws Exception {
		XRI qxri = new XRI(xri);
		XRDS xrds;
		try {
			xrds = resolve(state -> resolver.resolveAuthToXRDS(qxri, new ResolverFlags(), state));
		} catch (PartialResolutionException ex) {
			xrds = ex.getPartialXRDS();
		}
		XRD xrd = xrds.getFinalXRD();
		result = xri + ("100".equals(xrd.getStatusCode()) ? " answered." : " did not answer.")
				+ "\nStatus: " + xrd.getStatusCode() + " " + xrd.getStatus().getText()
				+ "\nCanonicalID: " + (xrd.getCanonicalID() == null ? "none" : xrd.getCanonicalID().getValue());
	}

}
