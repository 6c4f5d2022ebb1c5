/*
 * Refines phase-one segments. Each Segment (SegmentG in gold mode) in which POSTagging finds no
 * verb is split again with a splitter regex, and the stops covered by marked spans are filtered
 * out. Replacement pieces are then built with SegmentationPhaseOne.createSegments over the
 * segment's own range. Replacements are added and originals removed only after the loop, so the
 * iteration sees only phase-one segments.
 */
package de.daltalia.dw.segmentation;

import de.daltalia.aries.uima.types.Types;
import de.daltalia.dw.segmentation.tagging.POSTagging;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

public class SegmentationPhaseTwo {

    /**
     * Method which takes already given segments and tries to split them in smaller ones.
     *
     * @param cas
     * @param gold
     * @param external_splitter
     */
    public static void segmentizeSegmentsWithoutVerbs(CAS cas, boolean gold, String external_splitter) {

        Type tSegment = Types.getType(cas, "de.daltalia.dw.segmentation.Segment");
        if (gold) {
            tSegment = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentG");
        }
        Type tSegmentStop = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentStop");

        Iterator iterator;

        List<AnnotationFS> toDelete = new LinkedList<>();
        List<AnnotationFS> toAdd = new LinkedList<>();

        iterator = cas.getAnnotationIndex(tSegment).iterator();

        while (iterator.hasNext()) {
            AnnotationFS segment = (AnnotationFS) iterator.next();

            if (POSTagging.containsVerb(segment.getCoveredText())) {
                continue;
            }

            SectionType category = SectionType.getTypeForString(
                    segment.getFeatureValueAsString(tSegment.getFeatureByBaseName("category")));

            // apply general split regexp on text of that category
            String splitter;
            // There is no verb-based fallback branch here: a non-empty external splitter applies
            // only to DEFAULT, and other categories use their category splitter.
            if (external_splitter != null && !external_splitter.equals("")
                    && category == SectionType.DEFAULT) {
                splitter = external_splitter;
            } else {
                splitter = SegmentationPhaseOne.getSplitterForCategory(category);
            }

            Pattern pattern = Pattern.compile(splitter);
            // Match offsets are relative to the segment text and are shifted by the segment begin.
            Matcher matcher = pattern.matcher(segment.getCoveredText());
            while (matcher.find()) {

                AnnotationFS stop = cas.createAnnotation(tSegmentStop,
                        segment.getBegin() + matcher.start(), segment.getBegin() + matcher.end());
                cas.addFsToIndexes(stop);
            }

            // filter out all splits within blocks, abbreviations or numbers
            SegmentationPhaseOne.filterWrongStops(cas);

            // createSegments also sees phase-one stops touching the segment's edges. A stop ending
            // at the segment begin is skipped by the zero-length check, and one starting at its
            // end only closes the last piece.
            toAdd.addAll(SegmentationPhaseOne.createSegments(cas, segment, gold));
            toDelete.add(segment);
        }

        // change the segment index only after iterating over it
        toAdd.forEach(anno -> cas.addFsToIndexes(anno));
        // Every verbless segment is removed even if its split yields a single piece, which is then
        // a trimmed copy. If all pieces are dropped as punctuation or whitespace, that text is
        // left without a segment.
        toDelete.forEach(anno -> cas.removeFsFromIndexes(anno));

    }
}
