/*
 * Stand-in for the xritools4java library's TracerouteJob, which no registry serves: resolves through
 * OpenXRI's Resolver.
 */
package org.xritools4java;

import org.openxri.XRI;
import org.openxri.resolve.Resolver;
import org.openxri.resolve.ResolverFlags;
import org.openxri.resolve.ResolverState.ResolverStep;

/**
 * Resolves the authority of an XRI with the given flags and lists each step the resolver took;
 * after a failure the partial XRDS follows the steps.
 */
public class TracerouteJob extends Job {

	private ResolverFlags flags;

	public TracerouteJob(String xri, boolean cid, boolean https, boolean saml, boolean refs, boolean noDefaultP, boolean noDefaultT, boolean noDefaultM, boolean uric) {
		super("Traceroute", xri);
		this.flags = flags(cid, https, saml, refs, noDefaultP, noDefaultT, noDefaultM, uric);
	}

	@Override
	public void execute(Resolver resolver) throws Exception {
		XRI qxri = new XRI(xri);
		try {
			resolve(state -> resolver.resolveAuthToXRDS(qxri, flags, state));
		} finally {
			StringBuilder steps = new StringBuilder();
			for (int i = 0; i < state.getNumSteps(); i++) {
				ResolverStep step = state.getStepAt(i);
				steps.append(i + 1).append(". ").append(step.ref != null ? "following ref " + step.ref : step.qxri + " from " + step.uri);
				steps.append(" (").append(step.timeCompleted - state.getTimeStarted()).append(" ms)\n");
			}
			result = result == null ? steps.toString() : steps + result;
		}
	}

}
