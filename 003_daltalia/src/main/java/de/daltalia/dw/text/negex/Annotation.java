package de.daltalia.dw.text.negex;

/**
 * Character span in a sentence's text, end exclusive.
 */
public class Annotation {

	protected int start;
	protected int end;

	public Annotation(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public void print() {
		System.out.println("Start: " + start + " end: " + end);
	}

}
