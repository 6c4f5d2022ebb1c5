/*
 * Holds a sentence and a copy of the same length in which found triggers are masked with X, so
 * both share character offsets. replaceTrigger masks triggers and records TriggerAnnotations by
 * start offset. getTokens splits the masked copy on whitespace into trigger or text tokens and
 * records each token's bounds. addAnnotation turns token indices into character spans, which
 * getNegationTypeForConept checks concept occurrences against. Calls must follow that order.
 */
package de.daltalia.dw.text.negex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sentence {

	private static StartComparator comperator = new StartComparator();

	private String sentence;
	private String tagedSentence;
	private List<IToken> tokens;
	/**
	 * Holds [start, end) character offsets in step with tokens; each getTokens call rebuilds the
	 * list.
	 */
	private List<int[]> tokensBounds;
	/**
	 * Keyed by the start of match group 2; getTokenForPostion looks token start offsets up here.
	 */
	private HashMap<Integer, TriggerAnnotation> position2triggerAnnotation = new HashMap<>();
	private List<TriggerAnnotation> triggerAnnotations = new ArrayList<>();
	private List<NegationAnnotation> negationsAnnotations = new ArrayList<>();

	public Sentence(String sentence) {
		this.sentence = sentence;
		this.tagedSentence = sentence;
	}

	public String getText() {
		return sentence;
	}

	public void replaceTrigger(Pattern pattern, TriggerType type) {

		Matcher matcher = pattern.matcher(tagedSentence);
		while (matcher.find()) {
			int start = matcher.start(2);
			int end = matcher.end(2);
			tagedSentence = markAsTagged(tagedSentence, start, end);

			TriggerAnnotation triggerAnnotation = new TriggerAnnotation(start, end, type);
			position2triggerAnnotation.put(start, triggerAnnotation);
			triggerAnnotations.add(triggerAnnotation);
		}
	}

	/**
	 * Rescans from the start after each mask, because a match also consumes the delimiter after
	 * its trigger, and a plain find loop would skip a trigger that needs that same character as
	 * its leading delimiter. The matched text is normalized the same way as the keys built by
	 * ExtendedNegex before the lookup.
	 */
	public void replaceTrigger(Pattern pattern, Map<String, TriggerType> triggerToken2TriggerType) {
		boolean goOn = true;
		while (goOn) {
			Matcher matcher = pattern.matcher(tagedSentence);
			if (matcher.find()) {
				int start = matcher.start(2);
				int end = matcher.end(2);
				String trigger = matcher.group(2);

				trigger = trigger.toLowerCase().replaceAll("\\s+", " ");
				TriggerType type = triggerToken2TriggerType.get(trigger);
				tagedSentence = markAsTagged(tagedSentence, start, end);

				TriggerAnnotation triggerAnnotation = new TriggerAnnotation(start, end, type);
				position2triggerAnnotation.put(start, triggerAnnotation);
				triggerAnnotations.add(triggerAnnotation);

			} else {
				goOn = false;
			}
		}
	}

	/**
	 * Replaces every character in [start, end), spaces included, with X and keeps the length, so
	 * "ab cd" over 0..5 becomes "XXXXX" and a multi-word trigger becomes one token.
	 */
	private String markAsTagged(String tagedSentence, int start, int end) {

		StringBuffer sb = new StringBuffer();
		sb.append(tagedSentence.substring(0, start));
		for (int i = 0; i < end - start; i++) {
			sb.append("X");
		}
		sb.append(tagedSentence.substring(end, tagedSentence.length()));

		return sb.toString();
	}

	/**
	 * "A  XXX b" yields bounds [0,1], [3,6] and [7,8], and leading whitespace gives an empty first
	 * token [0,0]. The last end can use the original length because it equals the masked copy's
	 * length.
	 */
	public List<IToken> getTokens() {
		String regex = "\\s+";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(this.tagedSentence);

		int tokenStartPosition = 0;

		tokens = new ArrayList<>();
		tokensBounds = new ArrayList<>();
		while (matcher.find()) {

			int whitespaceStart = matcher.start();
			int tokenEnd = whitespaceStart;

			int[] bounds = new int[] { tokenStartPosition, tokenEnd };
			tokensBounds.add(bounds);

			tokens.add(getTokenForPostion(tokenStartPosition));

			tokenStartPosition = matcher.end();

		}

		tokens.add(getTokenForPostion(tokenStartPosition));

		int[] bounds = new int[] { tokenStartPosition, sentence.length() };
		tokensBounds.add(bounds);

		return tokens;
	}

	/**
	 * A token is a trigger only when a trigger match starts exactly at the token's start.
	 */
	private IToken getTokenForPostion(int position) {

		TriggerAnnotation trigger = this.position2triggerAnnotation.get(position);
		if (trigger == null) {
			return new TextToken();
		} else {
			return new TriggerToken(trigger);
		}

	}

	/**
	 * Needs getTokens first. An excluded end falls back to the end of the previous token, or to
	 * the start of token 0; with bounds [0,2], [3,7] and [8,12], tokens 1 to 2 with includeEnd
	 * false give 3..7.
	 */
	public void addAnnotation(int startToken, boolean includeStart, int endToken, boolean includeEnd,
			NegationType negationType) {

		int start;
		if (includeStart) {
			start = tokensBounds.get(startToken)[0];
		} else {
			start = tokensBounds.get(startToken)[1];
		}

		int end;
		if (includeEnd) {
			end = tokensBounds.get(endToken)[1];
		} else {
			if (endToken > 0) {
				end = tokensBounds.get(endToken - 1)[1];
			} else {
				end = tokensBounds.get(endToken)[0];
			}
		}

		NegationAnnotation annotation = new NegationAnnotation(start, end, negationType);
		this.negationsAnnotations.add(annotation);
	}

	public List<NegationAnnotation> getNegationAnnotations() {
		return negationsAnnotations;
	}

	private List<NegationAnnotation> sortNegationAnnotations() {
		Collections.sort(negationsAnnotations, comperator);
		return this.negationsAnnotations;
	}

	/**
	 * Checks every non-overlapping, case-sensitive occurrence of concept. Any NEGATED occurrence
	 * wins, then any POSSIBLE one; otherwise the result is AFFIRMED, which is also returned when
	 * the concept is absent.
	 */
	public NegationType getNegationTypeForConept(String concept) {
		this.sortNegationAnnotations();

		List<NegationType> types = new ArrayList<>();

		int index = 0;
		while (index != -1) {
			index = sentence.indexOf(concept, index);
			if (index == -1) {
				break;
			}
			int start = index;
			int end = index + concept.length();

			NegationType type = getNegationType(start, end);
			types.add(type);
			index = end;
		}

		if (types.stream().anyMatch(n -> n == NegationType.NEGATED)) {
			return NegationType.NEGATED;
		}

		if (types.stream().anyMatch(n -> n == NegationType.POSSIBLE)) {
			return NegationType.POSSIBLE;
		}

		return NegationType.AFFIRMED;
	}

	/**
	 * Expects annotations sorted by start. It returns the first one that covers [start, end) and
	 * stops at the first one starting after start; with [10,30] NEGATED and [40,50], [15,20] is
	 * NEGATED and [25,35] is AFFIRMED.
	 */
	private NegationType getNegationType(int start, int end) {

		for (NegationAnnotation a : this.negationsAnnotations) {

			if (a.getStart() <= start && a.getEnd() >= end) {
				return a.getNegationType();
			} else if (a.getStart() > start) {
				return NegationType.AFFIRMED;
			}

		}

		return NegationType.AFFIRMED;

	}

	public void print() {
		System.out.println(tagedSentence);
		for (Map.Entry<Integer, TriggerAnnotation> entry : position2triggerAnnotation.entrySet()) {
			System.out.println(entry.getKey() + ": " + entry.getValue());
		}
	}

	public List<TriggerAnnotation> getTriggerAnnotations() {
		return triggerAnnotations;
	}

	public static class StartComparator implements Comparator<Annotation> {

		@Override
		public int compare(Annotation a1, Annotation a2) {
			return a1.getStart() - a2.getStart();
		}

	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(sentence + "\n");
		sb.append("#negations: " + this.negationsAnnotations.size() + "\n");
		return sb.toString();
	}

}
