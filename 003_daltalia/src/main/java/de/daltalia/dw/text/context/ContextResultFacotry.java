/*
 * Turns the Segment and Scope annotations of a CAS into a ContextResult that holds two lists of
 * segment texts with some scopes cut out. Both list builders walk every Segment, select the Scope
 * annotations it covers and copy the segment text, skipping the span of each scope that a category
 * test marks for removal. A segment whose remaining text is empty is dropped. The first list
 * removes scopes categorized as negated or other_person. The second skips segments inside a
 * VORDIAGNOSE Section and removes scopes whose category is none of not_negated, recent and
 * patient.
 */
package de.daltalia.dw.text.context;

import de.daltalia.aries.uima.types.Types;
import de.daltalia.dw.segmentation.SectionType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.XmiCasSerializer;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.cas.text.AnnotationIndex;
import org.apache.uima.fit.util.CasUtil;
import org.xml.sax.SAXException;

public class ContextResultFacotry {

	/**
	 * Builds the two lists independently, and each walks the Segment index on its own, so both
	 * follow the index order of segments.
	 */
	public static ContextResult createResult(CAS cas) {
		
		List<String> affirmedPatientSegments = getAffirmedPatientSegments(cas);
		List<String> affirmedRecentPatientSegments = getAffirmedRecentPatientSegments(cas);
		return new ContextResult(affirmedPatientSegments, affirmedRecentPatientSegments);
	}
	
	/**
	 * Writes the CAS as XMI to the file at the given path, creating the file or replacing its
	 * content.
	 */
	private static void storeCas(CAS cas, String absolutPath) throws SAXException, IOException {
		Path outputPath = Paths.get(absolutPath);
		XmiCasSerializer.serialize(cas, Files.newOutputStream(outputPath));
	}
	
	public static List<String> getAffirmedPatientSegments(CAS cas) {
		
		AnnotationIndex<AnnotationFS> sentences = cas.getAnnotationIndex(Types.getType(cas, "de.daltalia.dw.segmentation.Segment"));
		
		List<String> segments = new ArrayList<String>();
		
		for (Iterator iterator = sentences.iterator(); iterator.hasNext();) {
			AnnotationFS sentence = (AnnotationFS) iterator.next();
			
			int sentenceBegin = sentence.getBegin();
			int sentenceEnd = sentence.getEnd();
			String text = sentence.getCoveredText();
			Type scopeType = Types.getType(cas, "de.daltalia.dw.Scope");
			List<AnnotationFS> scopes = CasUtil.selectCovered(cas, scopeType, sentenceBegin, sentenceEnd);
			StringBuilder sb = new StringBuilder();
			// The cursor is the absolute CAS offset up to which text has been copied or skipped.
			// Scopes come in index order, by begin. Text between the cursor and a removed scope's
			// begin is copied, then the cursor jumps past that scope; it only moves forward, so
			// overlapping scopes are never copied twice. Example: segment [10,30) with a negated
			// scope [15,20) yields text[0,5) plus text[10,20), joined with no separator.
			int cursorPositioin = sentenceBegin;
			for(AnnotationFS scope : scopes) {
				
				if(isNegatedOrNotPatientSegments(scope, cas)) {
					int scopeBegin = scope.getBegin();
					int scopeEnd = scope.getEnd();
					if(cursorPositioin < scopeBegin) {
						sb.append(extract(text, cursorPositioin, scopeBegin, sentenceBegin));
					}
					if(scopeEnd > cursorPositioin) {
						cursorPositioin = scopeEnd;
					}
				}
			}
			sb.append(extract(text, cursorPositioin, sentenceEnd, sentenceBegin));
			String segment = sb.toString();
			if(!segment.isEmpty()) {
				segments.add(sb.toString());
			}
		}
		return segments;
	}
	
	public static List<String> getAffirmedRecentPatientSegments(CAS cas) {
		
		AnnotationIndex<AnnotationFS> sentences = cas.getAnnotationIndex(Types.getType(cas, "de.daltalia.dw.segmentation.Segment"));
		
		List<String> segments = new ArrayList<String>();
		
		for (Iterator iterator = sentences.iterator(); iterator.hasNext();) {
			AnnotationFS sentence = (AnnotationFS) iterator.next();
			
			// Segments inside any Section whose category is VORDIAGNOSE add nothing to this list.
			if(!isCoveredByVordiagnoseSection(cas,sentence)) {
				int sentenceBegin = sentence.getBegin();
				int sentenceEnd = sentence.getEnd();
				String text = sentence.getCoveredText();
				Type scopeType = Types.getType(cas, "de.daltalia.dw.Scope");
				List<AnnotationFS> scopes = CasUtil.selectCovered(cas, scopeType, sentenceBegin, sentenceEnd);
				StringBuilder sb = new StringBuilder();
				int cursorPositioin = sentenceBegin;
				for(AnnotationFS scope : scopes) {
					
					// The test is inverted here: a scope is removed unless its category is
					// affirmed, recent or patient, and a scope without a category is kept.
					if(!isAffirmedOrRecentOrPatientSegments(scope, cas)) {
						int scopeBegin = scope.getBegin();
						int scopeEnd = scope.getEnd();
						if(cursorPositioin < scopeBegin) {
							sb.append(extract(text, cursorPositioin, scopeBegin, sentenceBegin));
						}
						if(scopeEnd > cursorPositioin) {
							cursorPositioin = scopeEnd;
						}
					}
				}
				sb.append(extract(text, cursorPositioin, sentenceEnd, sentenceBegin));
				String segment = sb.toString();
				if(!segment.isEmpty()) {
					segments.add(sb.toString());
				}
			}
		}
		return segments;
	}
	
	private static boolean isCoveredByVordiagnoseSection(CAS cas, AnnotationFS sentence) {
		
		List<AnnotationFS> coveringSections = CasUtil.selectCovering(cas, Types.getType(cas, "de.daltalia.dw.segmentation.Section"), sentence);
		
		// True when at least one Section covering the whole segment has the VORDIAGNOSE category.
		return coveringSections.parallelStream().anyMatch(x -> isCatagoryVordiagnose(x, cas));
	}
	
	private static boolean isCatagoryVordiagnose(AnnotationFS section, CAS cas) {
		String sectionType = section.getStringValue(Types.getType(cas, "de.daltalia.dw.segmentation.Section").getFeatureByBaseName("category"));
		return sectionType.equals(SectionType.VORDIAGNOSE.getName());
	}
		
	private static boolean isAffirmedOrPatientSegments(AnnotationFS scope,	CAS cas) {
		String trigger = scope.getStringValue(Types.getType(cas, "de.daltalia.dw.Scope")	.getFeatureByBaseName("Category"));
		return (trigger.equals(NegationContext.AFFIRMED.getScopeCategory()) || trigger.equals(Experiencer.PATIENT.getScopeCategory()));
	}
	
	private static boolean isNegatedOrNotPatientSegments(AnnotationFS scope,	CAS cas) {
		String trigger = scope.getStringValue(Types.getType(cas, "de.daltalia.dw.Scope")	.getFeatureByBaseName("Category"));
		// A scope with no category is not removed from the first list.
		if(trigger != null ) {
			return trigger.equals(NegationContext.NEGATED.getScopeCategory()) || trigger.equals(Experiencer.OTHER.getScopeCategory());
		}
		return false;
	}
	
	private static boolean isAffirmedOrRecentOrPatientSegments(AnnotationFS scope, CAS cas) {
		String trigger = scope.getStringValue(Types.getType(cas, "de.daltalia.dw.Scope").getFeatureByBaseName("Category"));
		if(trigger != null ) {
			return trigger.equals(NegationContext.AFFIRMED.getScopeCategory()) || trigger.equals(TemporalityContext.RECENT.getScopeCategory()) 
					|| trigger.equals(Experiencer.PATIENT.getScopeCategory()); 
		}
		return true;
	}
	
	/**
	 * Arguments are absolute CAS offsets, and subtracting the segment begin turns them into
	 * indices into the segment's covered text. An empty or reversed range, such as a scope ending
	 * at the segment end, gives an empty string.
	 */
	private static String extract(String text, int startWithOffset, int endWithOffset, int offset) {
		if(startWithOffset < endWithOffset) {
			int start = startWithOffset - offset;
			int end = endWithOffset - offset;
			return text.substring(start, end);
		} else {
			return "";
		}
	}
}
