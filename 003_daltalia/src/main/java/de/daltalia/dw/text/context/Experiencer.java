/*
 * Experiencer values whose strings are compared with the Category feature of Scope annotations.
 */
package de.daltalia.dw.text.context;

public enum Experiencer {
	
	PATIENT("patient"),  OTHER("other_person");
	
	private String scopeCategory;
	
	private Experiencer(String scopeCategory) {
		this.scopeCategory = scopeCategory;
	}
	
	public String getScopeCategory() {
		return this.scopeCategory;
	}

}
