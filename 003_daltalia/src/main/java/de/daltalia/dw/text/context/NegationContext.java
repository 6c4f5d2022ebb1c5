/*
 * Negation values whose strings are compared with the Category feature of Scope annotations.
 */
package de.daltalia.dw.text.context;

public enum NegationContext {

	AFFIRMED("not_negated"), NEGATED("negated"), POSSIBLE("possible");
	
	private String scopeCategory;
	
	private NegationContext(String scopeCategory) {
		this.scopeCategory = scopeCategory;
	}
	
	public String getScopeCategory() {
		return this.scopeCategory;
	}
}
