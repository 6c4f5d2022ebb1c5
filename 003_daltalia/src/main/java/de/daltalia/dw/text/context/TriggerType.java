/*
 * Trigger categories named in the trigger file. parse accepts a name with or without square
 * brackets, so [PREN] and PREN both give PREN, and getNegationContext maps negation and
 * possibility modifiers to NegationContext.
 */
package de.daltalia.dw.text.context;

public enum TriggerType {

	// negation modifiers
	PREN, POST,
	// possibility modifiers
	PREP, POSP,
	// pseudo-trigger
	PSEU,
	// further context modifiers
	CONJ, PREH, POSTH, BOTHH;

	/**
	 * Parses a type name, optionally enclosed in square brackets.
	 */
	public static TriggerType parse(String type) {

		if (type.startsWith("[")) {
			type = type.substring(1);
		}
		if (type.endsWith("]")) {
			type = type.substring(0, type.length() - 1);
		}
		// valueOf is case-sensitive and throws IllegalArgumentException for an unknown name.
		return valueOf(type);
	}

	public boolean is(TriggerType... types) {
		for (TriggerType type : types) {
			if (type.equals(this)) {
				return true;
			}
		}
		
		return false;
	}
	
	public NegationContext getNegationContext() {
		
		if(is(PREN, POST)) {
			return NegationContext.NEGATED;
		}
		
		if(is(PREP, POSP)) {
			return NegationContext.POSSIBLE;
		}
		
		return null;
	}

	public boolean is(TriggerType type) {
		return this == type;
	}

	public boolean isTextToken() {
		return false;
	}

}
