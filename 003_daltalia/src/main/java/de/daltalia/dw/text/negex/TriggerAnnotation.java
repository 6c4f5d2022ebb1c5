package de.daltalia.dw.text.negex;

/**
 * Span of a trigger phrase found in a sentence, with the trigger's type.
 */
public class TriggerAnnotation extends Annotation {

	private TriggerType triggerType;

	public TriggerAnnotation(int start, int end, TriggerType triggerType) {
		super(start, end);
		this.triggerType = triggerType;
	}

	public TriggerType getTriggerType() {
		return triggerType;
	}

	@Override
	public String toString() {
		return start + "-" + end + " " + triggerType;
	}

}
