/*
 * Runs one Job against a Resolver and writes its progress to a PrintStream in a fixed order: a
 * start line, any failure with its stack trace, the result, the statistics and a finish line.
 */
package com.pelrinor.xriexplorer.job;

import java.io.PrintStream;

import org.openxri.resolve.Resolver;
import org.xritools4java.Job;

public class JobRunner implements Runnable {

	private Resolver resolver;
	private Job job;
	private PrintStream stream;
	
	public JobRunner (Resolver resolver, Job job, PrintStream stream) {
		
		this.resolver = resolver;
		this.job = job;
		this.stream = stream;
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		
		stream.println("Executing " + job.getJobName() + "...");
		
		// Catching Throwable keeps a failing job from leaving run, so the result, statistics and
		// finish lines are still written.
		try {
		
			job.execute(resolver);
		
		} catch (Throwable th) {
			
			stream.println("Cannot execute this job.");
			stream.println("Reason: " + th.getMessage());
			th.printStackTrace(stream);
			
		}
		
		// This check runs even after a failure, so whatever result the job holds is still printed.
		if (job.hasResult()) {
			
			stream.println("Result:");
			stream.print(job.getResult(false));
			stream.println();
			
		}
		
		if (job.hasStats()) {
			
			stream.println("Statistics:");
			stream.print(job.getStats(false));
			
			stream.println();
			
		}
		
		stream.println(job.getJobName() + " finished.");
		// The blank line separates the output of jobs that share the same stream.
		stream.println();
		
	}
	
}
