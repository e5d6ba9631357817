/*
 * Stand-in for the xritools4java library's Inspector3Job, which no registry serves: parses through
 * OpenXRI's XRI 3.0 syntax.
 */
package org.xritools4java;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.openxri.resolve.Resolver;
import org.openxri.xri3.impl.XRI3;
import org.openxri.xri3.impl.parser.TreeDisplayer;

/**
 * Shows the parts and the parse tree of an XRI under XRI 3.0 syntax; a malformed XRI fails with
 * the parser's message.
 */
public class Inspector3Job extends Job {

	public Inspector3Job(String xri) {
		super("Inspector3", xri);
	}

	@Override
	public void execute(Resolver resolver) {
		XRI3 parsed = new XRI3(xri);
		ByteArrayOutputStream tree = new ByteArrayOutputStream();
		parsed.getParserObject().visit(new TreeDisplayer(new PrintStream(tree, true)));
		result = "XRI: " + parsed
				+ "\nAuthority: " + parsed.getAuthority()
				+ "\nPath: " + parsed.getPath()
				+ "\nQuery: " + parsed.getQuery()
				+ "\nFragment: " + parsed.getFragment()
				+ "\ni-name: " + parsed.isIName()
				+ "\ni-number: " + parsed.isINumber()
				+ "\nParse tree:\n" + tree;
	}

}
