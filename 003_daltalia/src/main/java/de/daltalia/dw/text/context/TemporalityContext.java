/*
 * Temporality values whose strings are compared with the Category feature of Scope annotations.
 */
package de.daltalia.dw.text.context;

public enum TemporalityContext {
	
	RECENT("recent"), HISTORICAL("historical"), HYPOTHETICAL("hypothetical");
	
	private String scopeCategory;

	private TemporalityContext(String scopeCategory) {
		this.scopeCategory = scopeCategory;
	}
	
	public String getScopeCategory() {
		return this.scopeCategory;
	}

}
