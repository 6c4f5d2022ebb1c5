/*
 * A character span of the sentence text, made by Sentence.addAnnotation, with the negation type
 * for the text in it. The end is exclusive, as NegexOutput passes both offsets to substring.
 */
package de.daltalia.dw.text.negex;

public class NegationAnnotation extends Annotation {

	private NegationType negationType;

	public NegationAnnotation(int start, int end, NegationType negationType) {
		super(start, end);
		this.negationType = negationType;
	}

	public NegationType getNegationType() {
		return negationType;
	}

	public void setNegationType(NegationType negationType) {
		this.negationType = negationType;
	}

	@Override
	public void print() {
		System.out.println("Start: " + start + " end: " + end + " type: " + this.negationType);
	}

}
