/*
 * Finds context trigger phrases in text and records each one as an IEEntity annotation in a CAS.
 * The phrase list is read once from a classpath resource into a static cache, grouped by
 * TriggerType and compiled into one case-insensitive pattern with a named group per type, so a
 * match shows its type through whichever group took part. getInstance creates the shared annotator
 * on first use. annotate then scans a text whose first character sits at the given CAS offset.
 */
package de.daltalia.dw.text.context;

import de.daltalia.aries.uima.types.Types;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

public class TriggerAnnotator {

	private static final String TRIGGER_PATH = "/de/daltalia/dw/text/context/trigger_v1.0.5_2018-07-31.txt";
	private static TriggerAnnotator instance;

	private Pattern pattern;
	private HashMap<String, TriggerType> regexGroupID2TriggerType = new HashMap<String, TriggerType>();

	private static List<String[]> triggerList;

	private TriggerAnnotator() throws IOException {
		init();
	}

	public static TriggerAnnotator getInstance() throws IOException {
		if (instance == null) {
			instance = new TriggerAnnotator();
		}
		return instance;
	}

	private void init() throws IOException {
		List<String[]> triggerList = getTriggerList();
		pattern = buildRegex(triggerList);
	}

	/**
	 * Groups triggers by type and keeps file order within each type; an unknown type name makes
	 * TriggerType.parse throw.
	 */
	private static HashMap<TriggerType, List<String>> buildHM(List<String[]> triggerList) {
		HashMap<TriggerType, List<String>> triggerType2triggerList = new HashMap<TriggerType, List<String>>();
		for (String[] pair : triggerList) {
			String trigger = pair[0];
			String typeAsString = pair[1];
			TriggerType typeType = TriggerType.parse(typeAsString);
			List<String> triggers = triggerType2triggerList.get(typeType);
			if (triggers == null) {
				triggers = new ArrayList<String>();
				triggerType2triggerList.put(typeType, triggers);
			}
			triggers.add(trigger);
		}
		return triggerType2triggerList;
	}

	private Pattern buildRegex(List<String[]> triggerList) {
		HashMap<TriggerType, List<String>> triggerType2triggerList = buildHM(triggerList);
		List<String> regexParts = new ArrayList<String>();
		for (Map.Entry<TriggerType, List<String>> entry : triggerType2triggerList.entrySet()) {
			TriggerType triggerType = entry.getKey();
			List<String> triggers = entry.getValue();
			// Trigger strings become regex source without quoting: they are lowercased, and each
			// whitespace run is widened to \s+. For example, two words split by a tab become
			// word\s+word and then match any amount of whitespace between them.
			String triggerOr = triggers.stream().map(String::toLowerCase).map(s -> s.replaceAll("\\s+", "\\\\s+"))
					.collect(Collectors.joining("|"));
			String regexGroupId = triggerType.name();
			regexGroupID2TriggerType.put(regexGroupId, triggerType);

			// The group name is the enum constant name, e.g. (?<PREN>...), so annotate can map the
			// matching group back to its type through regexGroupID2TriggerType.
			String group = "(?<" + regexGroupId + ">" + triggerOr + ")";
			regexParts.add(group);
		}
		String triggerRegex = regexParts.stream().collect(Collectors.joining("|"));
		// Group 1 and group 3 require a non-word character or a string edge on each side, so
		// triggers match only as whole words. Group 2 is the trigger itself, and only its span is
		// annotated, without these boundary characters.
		String regex = "(\\W|^)(" + triggerRegex + ")(\\W|$)";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

		return pattern;
	}

	private static List<String[]> getTriggerList() throws IOException {
		if (triggerList == null) {
			triggerList = loadTriggerList();
		}
		return triggerList;
	}

	private static List<String[]> loadTriggerList() throws IOException {
		String fileName = TRIGGER_PATH;
		List<String> lines;
		try (InputStream in = TriggerAnnotator.class.getResourceAsStream(fileName)) {
			lines = IOUtils.readLines(in, "UTF-8");
		}
		List<String[]> triggerList = new ArrayList<String[]>();
		for (String line : lines) {
			if (!line.startsWith("#")) {
				// Every non-comment line must hold the trigger and its type separated by two tabs;
				// a line without them, an empty line included, throws an index error. Only the
				// trigger is trimmed.
				String[] split = line.split("\t\t");
				String trigger = split[0];
				String typeAsString = split[1];
				
				trigger = trigger.trim();
				String[] pair = { trigger, typeAsString };
				triggerList.add(pair);
			}
		}
		return triggerList;
	}

	public void annotate(String text, int offset, CAS cas) {

		Matcher matcher = pattern.matcher(text);

		Set<String> groupIDs = regexGroupID2TriggerType.keySet();
		while (matcher.find()) {
			String hit = matcher.group(2);
			// The named groups are top-level alternatives, so in one match at most one of them is
			// non-null, and the set's iteration order does not change the result.
			Optional<String> groupIdOp = groupIDs.stream().filter(x -> matcher.group(x) != null).findFirst();
			if (groupIdOp.isPresent()) {
				TriggerType triggerType = regexGroupID2TriggerType.get(groupIdOp.get());
				// Group 2 bounds exclude the boundary characters. With offset 100 and a trigger at
				// [0,4) of the text, the annotation spans [100,104).
				int start = matcher.start(2);
				int end = matcher.end(2);
				annotate(cas, triggerType, offset, start, end);
			} else {
				System.err.println("No regex group found for hit: " + hit);
			}
		}
	}

	private void annotate(CAS cas, TriggerType trigger, int offset, int start, int end) {
		Type triggerType = Types.getType(cas, "de.daltalia.aries.ie.IEEntity");
		int annoStart = offset + start;
		int annoEnd = offset + end;
		String triggerTypeName = trigger.name();

		AnnotationFS annotation = cas.createAnnotation(triggerType, annoStart, annoEnd);
		// Every trigger is stored with owlid negation whatever its type; the type name, such as
		// PREN, goes in datatype.
		annotation.setFeatureValueFromString(triggerType.getFeatureByBaseName("owlid"), "negation");
		annotation.setFeatureValueFromString(triggerType.getFeatureByBaseName("datatype"), triggerTypeName);
		cas.addFsToIndexes(annotation);
	}
	
	/**
	 * Stand-alone check of named-group lookup: on --c-- the first match is c from group a, so it
	 * prints c.
	 */
	public static void main(String[] args) {
		String regex = "(?<a>a|c)|(?<b>b)";
		String s = "--c--";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		if(m.find()) {
			String group = m.group("a");
			System.out.println(group);
		}
	}
}
