/*
 * Assertion status of a span or concept; getNegationTypeForConept ranks the values explicitly, not
 * by this order.
 */
package de.daltalia.dw.text.negex;

public enum NegationType {

	AFFIRMED, POSSIBLE, NEGATED;

}
