/*
 * Process-wide singleton that sums the durations passed to it and counts the calls. Every change
 * and read goes through a synchronized method, so concurrent callers share one total.
 */
package de.daltalia.dw.text.context;

public class TimeEval {

	private static TimeEval instance;
	
	private long casCreationTime = 0;
	private long casCreationCount = 0;

	
	private TimeEval() {
		
	}
	
	public static synchronized TimeEval getInstance() {
		if(instance == null) {
			instance = new TimeEval();
		}
		return instance;
	}
	
	public synchronized long addCasCreationDuration(long duration) {
		casCreationCount += 1;
		casCreationTime += duration;
		
		return casCreationTime;
	}
	
	private void printTime(long creationTime) {
		
		// Requires at least one added duration, since the average divides by the count; durations
		// are printed as milliseconds.
		long avgCreationTime = casCreationTime / casCreationCount;
		long casCreationTimeSec = casCreationTime /1000;
		System.out.println("Cas-Creation-Duration: " + casCreationTimeSec + "s. Cas-Creation-Count: "
				+ casCreationCount + ". AVG-Creation-Time: " + avgCreationTime + "ms");
	}
	
	public synchronized long getCasCreationDuration() {
		return casCreationTime;
	}
}
