/*
 * Stand-in for the xritools4java library's Job, which no registry serves: only the members that XRI
 * Explorer calls, each job doing its work through OpenXRI.
 */
package org.xritools4java;

import org.openxri.resolve.Resolver;
import org.openxri.resolve.ResolverFlags;
import org.openxri.resolve.ResolverState;
import org.openxri.resolve.exception.PartialResolutionException;

/**
 * One tool run: execute it once, then read its result and statistics, which a job that fails part
 * way keeps too.
 */
public abstract class Job {

	private String jobName;
	protected String xri;
	protected String result;
	protected ResolverState state;
	private long elapsed;

	protected Job(String jobName, String xri) {
		this.jobName = jobName;
		this.xri = xri;
	}

	public String getJobName() {
		return jobName;
	}

	public abstract void execute(Resolver resolver) throws Exception;

	public boolean hasResult() {
		return result != null;
	}

	/**
	 * @param html this stand-in writes plain text either way
	 */
	public String getResult(boolean html) {
		return result;
	}

	public boolean hasStats() {
		return state != null;
	}

	public String getStats(boolean html) {
		return "Requests: " + state.getNumRequests() + "\nBytes received: " + state.getNumBytesReceived() + "\nElapsed time: " + elapsed + " ms";
	}

	protected interface Resolution<T> {
		T resolve(ResolverState state) throws PartialResolutionException;
	}

	/**
	 * Runs one resolution with its own statistics; on a failure the partial XRDS becomes the result.
	 */
	protected <T> T resolve(Resolution<T> resolution) throws PartialResolutionException {
		state = new ResolverState();
		try {
			return resolution.resolve(state);
		} catch (PartialResolutionException ex) {
			result = ex.getPartialXRDS().toString();
			throw ex;
		} finally {
			elapsed = System.currentTimeMillis() - state.getTimeStarted();
		}
	}

	protected static ResolverFlags flags(boolean cid, boolean https, boolean saml, boolean refs, boolean noDefaultP, boolean noDefaultT, boolean noDefaultM, boolean uric) {
		ResolverFlags flags = new ResolverFlags();
		flags.setCid(cid);
		flags.setHttps(https);
		flags.setSaml(saml);
		flags.setRefs(refs);
		flags.setNoDefaultP(noDefaultP);
		flags.setNoDefaultT(noDefaultT);
		flags.setNoDefaultM(noDefaultM);
		flags.setUric(uric);
		return flags;
	}

}
