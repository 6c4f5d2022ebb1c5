/*
 * Detects negation and uncertainty scopes in a sentence from a trigger list read off the
 * classpath. The constructor compiles every trigger into one case-insensitive alternation, plus a
 * map from normalized trigger text to TriggerType. applyNegex has Sentence mask the triggers and
 * split the text into tokens, then walks the tokens as a small state machine that turns trigger
 * scopes into NegationAnnotations. It calls replaceTrigger before getTokens and getTokens before
 * addAnnotation, the order Sentence needs. computeNegationType reduces the result for one concept
 * to a single NegationType.
 */
package de.daltalia.dw.text.negex;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;

@Deprecated
public class ExtendedNegex {

	private static final int MAX_WINDOW = 0;

	private Map<TriggerType, Pattern> triggerTypePatterns;

	/**
	 * Filled by loadTriggerList and read by Sentence.replaceTrigger to assign a type to each
	 * matched trigger.
	 */
	private Map<String, TriggerType> triggerToken2TriggerType = new HashMap<>();

	private Pattern triggerPattern;

	public ExtendedNegex() throws IOException {
		loadTriggerList();
	}

	public static void main(String[] args) throws IOException {
		ExtendedNegex negex = new ExtendedNegex();
		String s = "Im Sediment Mikrohämaturie ohne Akanthozyten und ohne xy";
		Sentence sentence = negex.applyNegex(s);
		sentence.getNegationAnnotations().forEach(Annotation::print);

		ArrayList<Sentence> sentences = new ArrayList<>();
		sentences.add(sentence);
		NegexOutput.saveAsHtml(sentences);
	}

	private void buildPatters(Map<TriggerType, Set<String>> type2triggers) {

		this.triggerTypePatterns = new HashMap<>();
		for (TriggerType type : TriggerType.values()) {

			Set<String> triggers = type2triggers.get(type);
			List<String> triggerList = new ArrayList<>(triggers);
			triggerList.sort(new LenghtComp());

			String regex = triggerList.stream().collect(Collectors.joining("|"));
			regex = "(\\W|^)(" + regex + ")(\\W|$)";

			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			triggerTypePatterns.put(type, pattern);

		}
	}

	/**
	 * Sorts longest first, so in the joined alternation a trigger "a b" is tried before "a" at the
	 * same position and the longer one wins; lengths 8 and 4 give 4 - 8 = -4. List.sort is stable,
	 * so triggers of equal length keep their input order.
	 */
	private static class LenghtComp implements Comparator<String> {

		@Override
		public int compare(String s1, String s2) {
			return s2.length() - s1.length();
		}

	}

	public NegationType computeNegationType(String sentenceText, String concept) {
		Sentence sentence = this.applyNegex(sentenceText);

		return sentence.getNegationTypeForConept(concept);
	}

	public Sentence applyNegex(String sentenceText) {

		Sentence sentence = new Sentence(sentenceText);

		replaceTriggers(sentence);

		List<IToken> tokens = sentence.getTokens();

		// mode is the last trigger type that changed state, null at the start and after a
		// post-trigger; modeTokenIndex is the token where its scope begins, 0 before any trigger.
		int tokenIndex = 0;

		TriggerType mode = null;
		int modeTokenIndex = 0;

		for (IToken token : tokens) {

			// PSEU and plain-text tokens leave the state alone but are still counted, which keeps
			// tokenIndex aligned with Sentence's token bounds.
			if (!token.is(TriggerType.PSEU) && !token.isTextToken()) {

				if (token.is(TriggerType.POST, TriggerType.POSP)) {
					// A post-trigger scope runs back from the last state-changing trigger token,
					// or token 0, through the post-trigger itself; tokens 0 to 3 with a POST at 3
					// and no earlier trigger give a span from the start of token 0 to the end of
					// token 3.
					sentence.addAnnotation(modeTokenIndex, true, tokenIndex, true, token.getNegationType());
					mode = null;
					modeTokenIndex = tokenIndex;

				} else if (token.is(TriggerType.CONJ)) {
					// A conjunction ends an open pre-trigger scope at the end of the token before
					// it; a later post-trigger scope starts at the conjunction.
					if(mode != null && mode.is(TriggerType.PREN, TriggerType.PREP)) {
						sentence.addAnnotation(modeTokenIndex, true, tokenIndex, false, mode.getNegationType());
					}
					mode = TriggerType.CONJ;
					modeTokenIndex = tokenIndex;

				} else if (token.is(TriggerType.PREN, TriggerType.PREP)) {
					// A new pre-trigger closes the previous pre-trigger scope just before itself,
					// then opens its own.
					if(mode != null && mode.is(TriggerType.PREN, TriggerType.PREP)) {
						sentence.addAnnotation(modeTokenIndex, true, tokenIndex, false, mode.getNegationType());
					}
					mode = token.getTriggerType();
					modeTokenIndex = tokenIndex;

				}

			}
			tokenIndex++;
		}

		// After the loop tokenIndex equals the token count, so it steps back to the last token; an
		// open pre-trigger scope runs to the sentence end, so a PREN at token 2 of 6 spans to the
		// end of token 5.
		tokenIndex--;
		if (mode != null && mode.is(TriggerType.PREN, TriggerType.PREP)) {
			sentence.addAnnotation(modeTokenIndex, true, tokenIndex, true, mode.getNegationType());
		}

		return sentence;
	}

	private void replaceTriggers(Sentence sentence) {
		sentence.replaceTrigger(this.triggerPattern, triggerToken2TriggerType);
	}

	private static class Trigger {
		String token;
		TriggerType type;

		public Trigger(String token, TriggerType type) {
			this.token = token;
			this.type = type;
		}

	}

	private void loadTriggerList() throws IOException {

		String fileName = "/de/daltalia/dw/text/negex/trigger.txt";
		List<String> lines;
		try (InputStream in = ExtendedNegex.class.getResourceAsStream(fileName)) {
			lines = IOUtils.readLines(in, "UTF-8");
		}

		List<String> triggerList = new ArrayList<>();
		for (String line : lines) {
			if (!line.startsWith("#")) {
				// Each non-comment line must hold the trigger and a type such as [PREN], separated
				// by two tabs; a line without them throws ArrayIndexOutOfBoundsException.
				String[] split = line.split("\t\t");
				String trigger = split[0];
				String typeAsString = split[1];
				TriggerType type = TriggerType.parse(typeAsString);

				trigger = trigger.trim();
				// Sentence looks matches up lower-cased with whitespace runs collapsed to one
				// space, so a key is only found for a trigger written with single spaces. The key
				// drops the regex escapes, so "V\.a\." is found as "v.a.".
				triggerToken2TriggerType.put(trigger.toLowerCase().replaceAll("\\\\(.)", "$1"), type);
				// The trigger is used as regex source, and inner whitespace becomes \s+ so a
				// multi-word trigger matches across any whitespace run, line breaks included.
				trigger = trigger.replaceAll("\\s+", "\\\\s+");
				triggerList.add(trigger);

			}
		}
		triggerList.sort(new LenghtComp());
		String regex = triggerList.stream().collect(Collectors.joining("|"));
		// Group 2 holds the trigger; groups 1 and 3 require a non-word character or a string edge
		// on each side, so triggers match only as whole words. Java's default \W also matches
		// non-ASCII letters such as ä.
		regex = "(\\W|^)(" + regex + ")(\\W|$)";
		this.triggerPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

	}

	/**
	 * Reads the same resource and groups triggers as regex source by type, in the shape
	 * buildPatters takes; unlike loadTriggerList it neither trims nor lowercases them.
	 */
	private static Map<TriggerType, Set<String>> loadTriggers() throws IOException {
		String fileName = "/de/daltalia/dw/text/negex/trigger.txt";
		List<String> lines;
		try (InputStream in = ExtendedNegex.class.getResourceAsStream(fileName)) {
			lines = IOUtils.readLines(in, "UTF-8");
		}

		Map<TriggerType, Set<String>> type2triggers = new HashMap<>();

		for (String line : lines) {

			if (!line.startsWith("#")) {

				String[] split = line.split("\t\t");
				String trigger = split[0];
				String typeAsString = split[1];
				trigger = trigger.replaceAll("\\s+", "\\\\s+");
				TriggerType type = TriggerType.parse(typeAsString);

				Set<String> triggers = type2triggers.get(type);
				if (triggers == null) {
					triggers = new HashSet<>();
					type2triggers.put(type, triggers);
				}

				triggers.add(trigger);
			}
		}
		return type2triggers;
	}

}
