/*
 * A plain-text token: it matches no trigger type and has no trigger or negation type, so
 * applyNegex skips it.
 */
package de.daltalia.dw.text.negex;

public class TextToken implements IToken {

	@Override
	public boolean is(TriggerType... types) {
		return false;
	}

	@Override
	public boolean isTextToken() {
		return true;
	}

	@Override
	public TriggerType getTriggerType() {
		return null;
	}

	@Override
	public NegationType getNegationType() {
		return null;
	}

}
