/*
 * Regex strings: a German month-name alternation, and a fallback splitter on period, newline, ?
 * and !.
 */
package de.daltalia.dw.segmentation;

public class Constants {
	
	public static final String MONTHLIST = "(Januar|Februar|März|April|Mai|Juni|Juli|August|September|Oktober|November|Dezember)";
	public static final String FALLBACKSPLITTER = "\\.|\\n|\\?|!";
	

}
