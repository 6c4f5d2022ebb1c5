/*
 * A whitespace-separated token of a masked sentence: either plain text or a trigger.
 */
package de.daltalia.dw.text.negex;

public interface IToken {

	public boolean is(TriggerType... types);

	public boolean isTextToken();

	public TriggerType getTriggerType();

	public NegationType getNegationType();

}
