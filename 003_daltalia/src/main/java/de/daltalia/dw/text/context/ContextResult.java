/*
 * Holds two lists of segment texts, affirmed patient segments and affirmed recent ones, which
 * ContextAnnotator obtains from ContextResultFacotry.createResult; the lists are stored and
 * returned as passed.
 */
package de.daltalia.dw.text.context;

import java.util.List;

public class ContextResult {
	
	private List<String> affirmedPatientSegments;
	private List<String> affirmedRecentPatientSegments;
	
	public ContextResult(List<String> affirmedPatientSegments, List<String> affirmedRecentPatientSegments){
		this.affirmedPatientSegments = affirmedPatientSegments;
		this.affirmedRecentPatientSegments = affirmedRecentPatientSegments;
	}
	
	public List<String> getAffirmedPatientSegments(){
		return affirmedPatientSegments;
	}

	public List<String> getAffirmedRecentPatientSegments() {
		return affirmedRecentPatientSegments;
	}
	
	
	
}
