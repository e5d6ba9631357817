/*
 * Stand-in for the xritools4java library's InspectorJob, which no registry serves: parses through
 * OpenXRI's XRI 2.0 syntax.
 */
package org.xritools4java;

import org.openxri.AuthorityPath;
import org.openxri.XRI;
import org.openxri.XRIAuthority;
import org.openxri.resolve.Resolver;

/**
 * Shows the parts of an XRI under XRI 2.0 syntax; a malformed XRI fails with the parser's message.
 */
public class InspectorJob extends Job {

	public InspectorJob(String xri) {
		super("Inspector", xri);
	}

	@Override
	public void execute(Resolver resolver) {
		XRI parsed = new XRI(xri);
		AuthorityPath authority = parsed.getAuthorityPath();
		StringBuilder out = new StringBuilder();
		out.append("XRI: ").append(parsed).append('\n');
		out.append("Authority: ").append(authority).append('\n');
		if (authority instanceof XRIAuthority) {
			XRIAuthority xriAuthority = (XRIAuthority) authority;
			out.append("  Root: ").append(xriAuthority.getRootAuthority()).append('\n');
			for (int i = 0; i < xriAuthority.getNumSubSegments(); i++) {
				out.append("  Subsegment ").append(i + 1).append(": ").append(xriAuthority.getSubSegmentAt(i)).append('\n');
			}
		}
		out.append("Path: ").append(parsed.getXRIPath()).append('\n');
		out.append("Query: ").append(parsed.getQuery()).append('\n');
		out.append("Fragment: ").append(parsed.getFragment()).append('\n');
		out.append("IRI normal form: ").append(parsed.toIRINormalForm()).append('\n');
		out.append("URI normal form: ").append(parsed.toURINormalForm());
		result = out.toString();
	}

}
