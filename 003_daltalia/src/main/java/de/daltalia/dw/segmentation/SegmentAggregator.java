/*
 * Counts how often each normalized segment text occurs for one section category across letters. It
 * uses a single process-wide instance whose map grows with every addSegmentsOfCategory call.
 * Before counting, texts are normalized: numbers become placeholders and whitespace is collapsed,
 * so findings that differ only there are merged. The counts are rendered as lines "text ((n))."
 * either in map order or by descending count, and can be written to a file.
 */
package de.daltalia.dw.segmentation;

import de.daltalia.aries.uima.types.Types;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

public class SegmentAggregator {

    /**
     * Maps normalized segment text to its number of occurrences; all callers share it through the
     * singleton, and nothing in this class clears it.
     */
    private Map<String, Integer> data;

    private static SegmentAggregator singleton;

    private SegmentAggregator() {

        this.data = new HashMap<>();
    }

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards.
     */
    public static SegmentAggregator getSingleton() {

        if (SegmentAggregator.singleton == null) {
            SegmentAggregator.singleton = new SegmentAggregator();
        }
        return SegmentAggregator.singleton;
    }

    /**
     * Synchronized on the instance, so concurrent callers do not lose increments to the shared
     * map. A segment is counted only if the fourth declared feature of the Segment type (index 3
     * of its feature list) equals the category's name exactly.
     */
    public synchronized void addSegmentsOfCategory(Letter letter, SectionType category) {

        CAS cas = letter.getCas();

        Type tSegment = Types.getType(cas, "de.daltalia.dw.segmentation.Segment");

        Iterator iterator = cas.getAnnotationIndex(tSegment).iterator();

        while (iterator.hasNext()) {
            AnnotationFS segment = (AnnotationFS) iterator.next();

            if (segment.getFeatureValueAsString(tSegment.getFeatures().get(3)).equals(category.getName())) {
                String normText = SegmentAggregator.normalizeText(segment.getCoveredText());
                // The first occurrence stores 1; later ones read, increment and store the boxed
                // count, so three equal segments end with 3.
                if (this.data.get(normText) == null) {
                    this.data.put(normText, 1); // segment not yet in the list
                } else {
                    Integer count = this.data.get(normText);
                    count++;
                    this.data.put(normText, count);
                }
            }

        }

        return;

    }

    public List<String> getLinesFromAggregatedData() {

        List<String> lines = new LinkedList<>();

        for (String segment : this.data.keySet()) {
            // Order follows HashMap iteration, not the counts; for example, 'Puls 999' seen 4
            // times yields 'Puls 999 ((4)).'.
            lines.add(segment + " ((" + this.data.get(segment) + ")).");
        }

        return lines;
    }

    public List<String> getLinesFromAggregatedDataSorted() {

        List<String> lines = new LinkedList<>();
        List<Pair> pairs = new LinkedList<>();

        for (String segment : this.data.keySet()) {
            pairs.add(new Pair(this.data.get(segment), segment));
        }

        // Sorting ascending by count and then reversing yields descending counts. Collections.sort
        // is stable, so entries with equal counts keep their map order before the reversal.
        Collections.sort(pairs);
        Collections.reverse(pairs);

        for (Pair pair : pairs) {
            lines.add(pair.getSegment().replaceAll("\\r?\\n", " ") + " ((" + pair.getCount() + ")).");
        }

        return lines;
    }

    public static void writeAggregatedDocToDisk(List<String> data, String fileName) throws IOException {

        // Writes one list element per line in UTF-8 with the platform line separator and replaces
        // any existing file.
        FileUtils.writeLines(new File(fileName), "utf-8", data);
    }

    /**
     * Digits and whitespace are normalized so that segments differing only there share one count,
     * e.g. "- Puls 80\n  regelmäßig" becomes "Puls 999 regelmäßig" and "Hb 12,5" becomes "Hb 99,9".
     * Without a multiline flag, the leading "- " is removed only at the very start of the text.
     */
    private static String normalizeText(String input) {

        // Decimal numbers with a dot or comma become '99,9', so '1.5' and '12,75' collapse. This
        // runs before the integer rule so their digits are not replaced again.
        input = input.replaceAll("\\b\\d+[\\.\\,]\\d+", "99,9");
        // Remaining integers become '999'. The lookbehind and lookahead skip digits next to a
        // comma-digit pair, which keeps '99,9' placeholders intact. The possessive ++ prevents
        // backtracking to a shorter digit run that would slip past the lookahead.
        input = input.replaceAll("(?<!\\d,)\\b\\d++(?!,\\d)", "999");
        input = input.replaceAll("\\n"," ");
        // Any whitespace run, including tabs and carriage returns, becomes one space.
        input = input.replaceAll("\\s+", " ");
        input = input.replaceAll("^- ", "");

        return input;
    }

    /**
     * Holds a count and its text for sorting; compareTo orders by count alone.
     */
    public static class Pair implements Comparable<Pair> {

        private Integer count;
        private String segment;

        public Pair(Integer count, String segment) {

            this.count = count;
            this.segment = segment;
        }

        @Override
        public int compareTo(Pair o) {
            return this.getCount().compareTo(o.getCount());
        }

        public String getSegment() {

            return this.segment;
        }

        public void setSegment(String segment) {

            this.segment = segment;
        }

        public Integer getCount() {

            return this.count;
        }

        public void setCount(Integer count) {

            this.count = count;
        }

    }
}
