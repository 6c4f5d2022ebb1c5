/*
 * Splits medication text into Segment annotations. segmentize runs the phase-one detectors, marks
 * a table span, places stops on newline, semicolon and comma, and drops rejected stops. It then
 * builds segments, splits any segment holding more than one medication, and indexes the result.
 * filterWrongStopsInTables depends on the table annotation that findTables indexes. Segments are
 * added to the indexes only after splitting, so a segment that gets split is not added here.
 */
package de.daltalia.dw.segmentation;

import de.daltalia.aries.uima.types.Types;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.fit.util.CasUtil;

public class MedicationSegmentation {

	public static final String TABLE_ID = "de.daltalia.kallimachos.ocr.narragonien.type.Segmentation";

	private static Pattern doubleMedicationPattern;

	public static void segmentize(CAS cas, String splitter) throws IOException {
		splitter = "(\\n|;|,)"; // always split on newline, semicolon and comma

		SegmentationPhaseOne.findAbbreviations(cas);
		SegmentationPhaseOne.findDates(cas);
		SegmentationPhaseOne.findNumbers(cas);
		SegmentationPhaseOne.findBlocks(cas);
		findTables(cas);
		SimpleSegmentation.findSegmentStops(cas, splitter);
		SegmentationPhaseOne.filterWrongStops(cas);
		filterWrongStopsInTables(cas);
		List<AnnotationFS> segments = SimpleSegmentation.createSegments(cas);
		segments = splitDoubleMedications(segments, cas);
		segments.forEach(cas::addFsToIndexes);
	}

	private static List<AnnotationFS> splitDoubleMedications(List<AnnotationFS> segments, CAS cas) {
		Type tSegment = Types.getType(cas, Types.SEGMENT);
		List<AnnotationFS> modifiedSegments = new ArrayList<AnnotationFS>();
		for (AnnotationFS segment : segments) {
			// Each stop opens a new piece: the piece before it ends one character before the stop,
			// and the last piece runs to the segment's end.
			List<Integer> segmentStops = getAdditionalSegmentStops(segment);
			if (segmentStops.isEmpty()) {
				modifiedSegments.add(segment);
				continue;
			}
			int start = segment.getBegin();
			for (int segmentStop : segmentStops) {
				AnnotationFS newSegment = cas.createAnnotation(tSegment, start, segmentStop - 1);
				modifiedSegments.add(newSegment);
				start = segmentStop;
			}
			AnnotationFS newSegment = cas.createAnnotation(tSegment, start, segment.getEnd());
			modifiedSegments.add(newSegment);

		}
		return modifiedSegments;
	}

	private static List<Integer> getAdditionalSegmentStops(AnnotationFS segment) {
		Pattern pattern = getDoubleMedicationPattern();
		List<Integer> segmentStops = new ArrayList<Integer>();
		String text = segment.getCoveredText();
		Matcher matcher = pattern.matcher(text);
		int matchCount = 0;
		// The first match is the first medication and opens no stop; each later match start,
		// shifted by the segment begin, becomes one. For "Pantozol 20 mg 1-0-0 Amlodipin 5 mg
		// 0-0-1" at begin 0, the matches start at 0 and 21, which gives the pieces [0,20) and
		// [21,end).
		while (matcher.find()) {
			matchCount++;
			if (matchCount >= 2) {
				int start = matcher.start();
				segmentStops.add(start + segment.getBegin());
			}
		}
		return segmentStops;
	}

	private static Pattern getDoubleMedicationPattern() {
		if (doubleMedicationPattern == null) {
			// start with at least 3 Word characters followed by AT LEAST 3
			// repetitions of
			// anything followed by digits or ½,¼
			String regex = "\\w{3,}(.*?(\\d+|[½¼])){3,}?";
			// Because {3,}? is reluctant, a match ends after its third number; in the example
			// above the first match is "Pantozol 20 mg 1-0".
			doubleMedicationPattern = Pattern.compile(regex);
		}
		return doubleMedicationPattern;
	}

	public static void main(String[] args) {
		String s = "Pantozol 20 mg 1-0-0 Amlodipin 5 mg 0-0-1 ";
		Pattern pattern = getDoubleMedicationPattern();
		Matcher matcher = pattern.matcher(s);
		int matchCount = 0;
		while (matcher.find()) {
			System.out.println(matcher.group());
			matchCount++;
			if (matchCount >= 2) {
				int start = matcher.start();
			}
		}

	}

	private static void findTables(CAS cas) {
		String tableStartText = "-- begin table --";
		String tableEndText = "-- end table --";

		String text = cas.getDocumentText();
		Type tableType = Types.getType(cas, TABLE_ID);
		// Only the first begin marker and the first end marker are used, so at most one table
		// annotation is created, ending after the end marker's last character.
		int start = text.indexOf(tableStartText);
		if (start >= 0) {
			int endIndex = text.indexOf(tableEndText);
			if (endIndex >= 0) {
				int end = endIndex + tableEndText.length();
				AnnotationFS tableAnno = cas.createAnnotation(tableType, start, end);
				cas.addFsToIndexes(tableAnno);
			}
		}
	}

	// ignore segment stops marked with ; inside tables
	private static void filterWrongStopsInTables(CAS cas) {
		Type tableType = Types.getType(cas, TABLE_ID);
		Type tSegmentStop = Types.getType(cas, Types.SEGMENTSTOP);
		// Stops are collected first and removed after the loops, so the index is not changed while
		// it is being iterated.
		List<AnnotationFS> toRemove = new ArrayList<AnnotationFS>();
		for (AnnotationFS tableAnno : cas.getAnnotationIndex(tableType)) {
			for (AnnotationFS stopAnno : CasUtil.selectCovered(cas, tSegmentStop, tableAnno)) {
				if (stopAnno.getCoveredText().trim().equals(";")) {
					toRemove.add(stopAnno);
				}
			}
		}
		toRemove.forEach(cas::removeFsFromIndexes);
	}
}
