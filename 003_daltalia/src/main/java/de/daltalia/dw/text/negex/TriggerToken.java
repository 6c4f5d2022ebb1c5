/*
 * A token that starts at a trigger match; every query goes to the annotation's TriggerType, so a
 * PREN trigger reports NEGATED and a PSEU trigger a null negation type.
 */
package de.daltalia.dw.text.negex;

public class TriggerToken implements IToken {

	private TriggerAnnotation triggerAnno;

	public TriggerToken(TriggerAnnotation trigger) {
		this.triggerAnno = trigger;
	}

	@Override
	public boolean is(TriggerType... trigger) {
		return triggerAnno.getTriggerType().is(trigger);
	}

	@Override
	public boolean isTextToken() {
		return false;
	}

	@Override
	public TriggerType getTriggerType() {
		return triggerAnno.getTriggerType();
	}

	@Override
	public NegationType getNegationType() {
		return triggerAnno.getTriggerType().getNegationType();
	}

	public TriggerAnnotation getTriggerAnno() {
		return triggerAnno;
	}

}
