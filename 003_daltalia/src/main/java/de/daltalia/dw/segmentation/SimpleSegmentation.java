package de.daltalia.dw.segmentation;

import de.daltalia.aries.uima.types.Types;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

/**
 * One-level segmentation of the whole document with a single splitter: no sections, categories,
 * gold types or second phase. Only abbreviations, dates, numbers and brackets protect stops here.
 */
public class SimpleSegmentation {

    /**
     * create simple segmentation with one level, based on the splitter.
     *
     * @param cas
     * @param splitter
     * @throws IOException
     */
    public static void segmentize(CAS cas, String splitter) throws IOException {

        // find abbreviations, dates, numbers, brackets
        SegmentationPhaseOne.findAbbreviations(cas);
        SegmentationPhaseOne.findDates(cas);
        SegmentationPhaseOne.findNumbers(cas);
        SegmentationPhaseOne.findBlocks(cas);

        // Stops must exist before filterWrongStops runs, and filtering must finish before segments
        // are built.
        findSegmentStops(cas, splitter);

        // filter out all splits within blocks, abbreviations or numbers
        SegmentationPhaseOne.filterWrongStops(cas);
        List<AnnotationFS> segments = SimpleSegmentation.createSegments(cas);
        segments.forEach(anno -> cas.addFsToIndexes(anno));

    }

    /**
     * annotates a segment stop for every match of the splitter in the whole document.
     *
     * @param cas
     * @param splitter
     */
    static void findSegmentStops(CAS cas, String splitter) {

        Type tSegmentStop = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentStop");

        // Match positions are already document offsets.
        Pattern pattern = Pattern.compile(splitter);
        Matcher matcher = pattern.matcher(cas.getDocumentText());
        while (matcher.find()) {

            AnnotationFS stop = cas.createAnnotation(tSegmentStop, matcher.start(), matcher.end());
            cas.addFsToIndexes(stop);
        }
    }

    /**
     * create segments from start to end of the document, considering segment stops
     *
     * @param cas
     * @return
     */
    static List<AnnotationFS> createSegments(CAS cas) {

        // For example, "Puls 80. RR normal" with splitter "\." gives a stop at 7 and a segment
        // "Puls 80" from 0 to 7. The final segment starts at 8 and is trimmed to "RR normal".
        // Segments get no category feature.
        List<AnnotationFS> res = new LinkedList<>();

        Type tSegment = Types.getType(cas, "de.daltalia.dw.segmentation.Segment");
        Type tStop = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentStop");

        int start = 0;
        int end = 0;

        Iterator iterator = cas.getAnnotationIndex(tStop).iterator();
        while (iterator.hasNext()) {
            AnnotationFS stop = (AnnotationFS) iterator.next();

            end = stop.getBegin();

            // prevent zero length annotations; the next segment still starts after this stop
            if (start >= end) {
                start = Math.max(start, stop.getEnd());
                continue;
            }

            AnnotationFS segment = cas.createAnnotation(tSegment, start, end);
            SegmentationPhaseOne.trimSegment(segment, tSegment);
            if (!segment.getCoveredText().matches("(\\s*|;|:|,|\\.|!|\\?)")) {
                res.add(segment);
            }

            // The next segment starts after the stop, so the splitting character is left out.
            start = stop.getEnd();

        }

        // last segment
        if (start < cas.getDocumentText().length()) {
            AnnotationFS segment = cas.createAnnotation(tSegment, start, cas.getDocumentText().length());
            SegmentationPhaseOne.trimSegment(segment, tSegment);
            if (!segment.getCoveredText().matches("(\\s*|;|:|,|\\.|!|\\?)")) {
                res.add(segment);
            }

        }
        return res;
    }

}
