/*
 * Splits a letter's document text into segment annotations, section by section. It first marks
 * spans that must not be split as Abbreviation, Float or Block annotations over the whole
 * document: listed abbreviations, dates, decimal numbers, bracketed text, 'word-,' lists and comma
 * enumerations ending in a conjunction. For each Section (SectionG in gold mode) it adds
 * SegmentStop annotations from a splitter chosen by category and verb presence, removes stops
 * covered by those marked spans, and creates a SectionBody after the headline. Each body is then
 * cut into Segment or SegmentG annotations between stops, and with POS tagging on, verbless
 * segments go to phase two. The abbreviation list and its compiled pattern are cached in static
 * fields after first use.
 */
package de.daltalia.dw.segmentation;

import de.daltalia.aries.uima.types.Types;
import de.daltalia.aries.uima.util.UIMAUtils;
import de.daltalia.dw.segmentation.abbreviations.Abbreviations;
import de.daltalia.dw.segmentation.tagging.POSTagging;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASRuntimeException;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

public class SegmentationPhaseOne {

    /**
     * Lines of the abbreviation resource, loaded once by getAbbreviationPattern and kept in the
     * class afterwards.
     */
    private static List<String> abbrevs = null;
    private static Pattern abbreviationsPattern = null;
    private static int maxAbbrevLength;

    /**
     * Method to apply phase one of the segmentation annotators for a single document
     *
     * @param letter
     * @param gold
     * @throws CASRuntimeException
     * @throws IOException
     */
    public static void segmentizeLetter(Letter letter, boolean gold) throws CASRuntimeException, IOException {

        // Uses only the category splitters, with no external or fallback override, and enables POS
        // tagging.
        segmentizeLetter(letter, null, gold, null, true);

    }

    /**
     * Method to apply phase one of the segmentation annotators for a single document
     *
     * @param letter
     * @param external_splitter
     * @param gold
     * @param fallbackSplitter
     * @param doPosTagging
     * @throws CASRuntimeException
     * @throws IOException
     */
    public static void segmentizeLetter(Letter letter, String external_splitter, boolean gold,
            String fallbackSplitter, boolean doPosTagging) throws CASRuntimeException, IOException {

        // The flag set at the end turns repeated calls on the same letter into no-ops, so stops
        // and segments are not created twice.
        if (letter.isSegmented()) {
            return;
        }

        CAS cas = letter.getCas();
        Type tSection = Types.getType(cas, "de.daltalia.dw.segmentation.Section");

        // Gold mode reads SectionG sections; createSegments switches to SegmentG in the same way.
        if (gold) {
            tSection = Types.getType(cas, "de.daltalia.dw.segmentation.SectionG");
        }

        // find abbreviations, dates, numbers, brackets
        findAbbreviations(cas);
        // Dates, simple lists and conjunction enumerations are all stored as Block, so
        // filterWrongStops treats them like bracketed text. All of them must exist before the
        // first filterWrongStops call in the loop below.
        findDates(cas);
        findNumbers(cas);
        findBlocks(cas);
        findSimpleLists(cas);
        findSimpleHearstPatterns(cas);

        // create iteration for all sections which are known
        Iterator iterator = cas.getAnnotationIndex(tSection).iterator();

        // SegmentStop annotations accumulate across sections. Each filterWrongStops call rescans
        // all of them, and createSegments later picks out the ones overlapping each body.
        while (iterator.hasNext()) {
            AnnotationFS section = (AnnotationFS) iterator.next();

            // If this yields null, getSplitterForCategory falls back to periods and newlines, and
            // createSectionBodies stores UNKNOWN.
            SectionType category = SectionType
                    .getTypeForString(section.getFeatureValueAsString(tSection.getFeatureByBaseName("category")));

            // find all possible splits for this category
            findSegmentStops(cas, section, category, external_splitter, fallbackSplitter, doPosTagging);

            // filter out all splits within blocks, abbreviations or numbers
            filterWrongStops(cas);

            // create section bodies
            createSectionBodies(cas, section, category);

        }

        // create Segments from section_bodies
        Type tSectionBody = Types.getType(cas, "de.daltalia.dw.segmentation.SectionBody");
        // Bodies are processed only after all sections, so every stop has already been filtered.
        // Each body's segments are collected first and indexed afterwards.
        iterator = cas.getAnnotationIndex(tSectionBody).iterator();
        while (iterator.hasNext()) {
            AnnotationFS body = (AnnotationFS) iterator.next();

            List<AnnotationFS> segments = createSegments(cas, body, gold);
            segments.forEach(anno -> cas.addFsToIndexes(anno));

        }

        // apply stop on every segment without a verb to further segmentize them
        if (doPosTagging) {
            // Phase two re-splits only segments in which POSTagging finds no verb, using the same
            // gold flag and external splitter.
            SegmentationPhaseTwo.segmentizeSegmentsWithoutVerbs(cas, gold, external_splitter);
        }

        letter.setSegmented(true);

        return;
    }

    // --------------------------------------
    // annotate necessary information
    // --------------------------------------

    /**
     * Method to annotate the text content in brackets within a document
     *
     * @param cas
     */
    protected static void findBlocks(CAS cas) {

        Type tBlock = Types.getType(cas, "de.daltalia.dw.segmentation.Block");

        // The reluctant .*? stops at the first closing bracket: '(a) b (c)' yields two blocks, and
        // nested '(a (b) c)' yields '(a (b)'. Because '.' does not cross newlines, brackets
        // spanning lines are not marked.
        String blocks = "(\\(.*?\\)|\\[.*?\\]|\\{.*?\\})";
        Pattern pattern = Pattern.compile(blocks);

        Matcher matcher = pattern.matcher(cas.getDocumentText());

        while (matcher.find()) {
            AnnotationFS match = cas.createAnnotation(tBlock, matcher.start(), matcher.end());
            cas.addFsToIndexes(match);
        }

        return;
    }

    /**
     * create segments from start to end of section body, considering segment stops
     *
     * @param cas
     * @param body
     * @param gold
     * @return
     */
    protected static List<AnnotationFS> createSegments(CAS cas, AnnotationFS body, boolean gold) {

        // The returned segments are not indexed here; callers add them to the indexes.
        List<AnnotationFS> res = new LinkedList<>();

        Type tSegment = Types.getType(cas, "de.daltalia.dw.segmentation.Segment");
        if (gold) {
            tSegment = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentG");
        }
        Type tStop = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentStop");
        Type tSectionBody = Types.getType(cas, "de.daltalia.dw.segmentation.SectionBody");

        // The category feature is read from the body's own type, so the same code works when phase
        // two passes a Segment as the body.
        SectionType category = SectionType
                .getTypeForString(body.getFeatureValueAsString(body.getType().getFeatureByBaseName("category")));

        int start = body.getBegin(), end = body.getBegin();

        // Iterates every SegmentStop in the document in index order, not only those inside this
        // body.
        Iterator iterator = cas.getAnnotationIndex(tStop).iterator();
        while (iterator.hasNext()) {
            AnnotationFS stop = (AnnotationFS) iterator.next();

            // maybe the stop is not in the section
            if (!(stop.getEnd() < body.getBegin() || stop.getBegin() > body.getEnd())) {

                end = stop.getBegin();

                // prevent zero length annotations
                if (start >= end) {
                    continue;
                }

                // Still unindexed here, so trimSegment may move its begin and end.
                AnnotationFS segment = cas.createAnnotation(tSegment, start, end);
                segment.setFeatureValueFromString(tSegment.getFeatureByBaseName("category"), category.getName());
                SegmentationPhaseOne.trimSegment(segment, tSegment);

                // Drops segments whose trimmed text is empty, only whitespace, or a single ';',
                // ':', ',', '.', '!' or '?'.
                if (!segment.getCoveredText().matches("(\\s*|;|:|,|\\.|!|\\?)")) {
                    res.add(segment);
                }

                start = stop.getEnd();
            }

        }
        // Text from the last stop to the body end forms the final segment. For example, body 'Puls
        // 80, RR 120' with a stop at the comma yields 'Puls 80' and, after trimming, 'RR 120'.
        if (start < body.getEnd()) {
            AnnotationFS segment = cas.createAnnotation(tSegment, start, body.getEnd());
            segment.setFeatureValueFromString(tSegment.getFeatureByBaseName("category"), category.getName());
            SegmentationPhaseOne.trimSegment(segment, tSegment);
            if (!segment.getCoveredText().matches("(\\s*|;|:|,|\\.|!|\\?)")) {
                res.add(segment);
            }
        }

        return res;
    }

    /**
     * method to trim the segment of newline symbol etc
     *
     * @param segment
     * @param tSegment
     */
    protected static void trimSegment(AnnotationFS segment, Type tSegment) {

        // Each rule shifts begin or end by one character or one tag and recurses until no rule
        // applies. For example, ' \nBefund ' becomes 'Befund' after three steps.
        if (segment.getCoveredText().startsWith("\n") || segment.getCoveredText().startsWith(" ")) {
            // Offsets are written through the begin and end features; UIMA permits this only while
            // the annotation is not in the indexes, which holds for every caller here.
            segment.setFeatureValueFromString(tSegment.getFeatureByBaseName("begin"), segment.getBegin() + 1 + "");
            SegmentationPhaseOne.trimSegment(segment, tSegment);
        }
        if (segment.getCoveredText().endsWith("\n") || segment.getCoveredText().endsWith(" ")) {
            segment.setFeatureValueFromString(tSegment.getFeatureByBaseName("end"), segment.getEnd() - 1 + "");
            SegmentationPhaseOne.trimSegment(segment, tSegment);
        }
        // A leading one-character tag such as '<b>' (3 characters) is cut only when no closing tag
        // follows. So '<b>Befund' becomes 'Befund', while '<b>Befund</b>' stays whole.
        if (segment.getCoveredText().matches("<.>.*") && !segment.getCoveredText().matches(".*?</.>.*")) {
            segment.setFeatureValueFromString(tSegment.getFeatureByBaseName("begin"), (segment.getBegin() + 3) + "");
            SegmentationPhaseOne.trimSegment(segment, tSegment);
        }
        // Likewise, a trailing closing tag such as '</b>' (4 characters) is cut when no opening
        // tag precedes it.
        if (segment.getCoveredText().matches(".*</.>") && !segment.getCoveredText().matches(".*?<.>.*")) {
            segment.setFeatureValueFromString(tSegment.getFeatureByBaseName("end"), (segment.getEnd() - 4) + "");
            SegmentationPhaseOne.trimSegment(segment, tSegment);
        }
        // A leading closing tag, left over from text before the stop, is cut as well.
        if (segment.getCoveredText().matches("</.>.*")) {
            segment.setFeatureValueFromString(tSegment.getFeatureByBaseName("begin"), (segment.getBegin() + 4) + "");
            SegmentationPhaseOne.trimSegment(segment, tSegment);
        }

        return;
    }

    /**
     * Annotates section bodies between section headlines within a document
     *
     * @param cas
     * @param section
     * @param category
     */
    private static void createSectionBodies(CAS cas, AnnotationFS section, SectionType category) {

        Type tSectionBody = Types.getType(cas, "de.daltalia.dw.segmentation.SectionBody");
        Type tHeadline = Types.getType(cas, "de.daltalia.dw.segmentation.Headline");

        // no section
        if (category == null) {
            category = SectionType.UNKNOWN;
        }

        // something that is covered by head
        AnnotationFS body;
        List<AnnotationFS> covered = UIMAUtils.getCovered(cas, section, tHeadline);
        // The body starts one character after the first headline returned, skipping the separator
        // after it. If the headline reaches the section end, or there is no headline, the whole
        // section becomes the body.
        if (covered.size() > 0 && covered.get(0).getEnd() < section.getEnd()) {
            body = cas.createAnnotation(tSectionBody, covered.get(0).getEnd() + 1, section.getEnd());
        }
        // nothing covered by head
        else {
            body = cas.createAnnotation(tSectionBody, section.getBegin(), section.getEnd());
        }

        // Leading spaces and newlines are skipped before indexing. An all-whitespace body shrinks
        // to zero length, and the loop then stops because empty text starts with neither.
        while (body.getCoveredText().startsWith("\n") || body.getCoveredText().startsWith(" ")) {
            body.setFeatureValueFromString(tSectionBody.getFeatureByBaseName("begin"), body.getBegin() + 1 + "");
        }

        // createSegments reads this category back to tag every segment of the body.
        body.setFeatureValueFromString(tSectionBody.getFeatureByBaseName("category"), category.getName());

        cas.addFsToIndexes(body);

        return;
    }

    /**
     * method which removes all wrong segmentation stops
     *
     * @param cas
     */
    protected static void filterWrongStops(CAS cas) {

        Type tStop = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentStop");
        Type tFloat = Types.getType(cas, "de.daltalia.dw.segmentation.Float");
        Type tAbbrev = Types.getType(cas, "de.daltalia.dw.segmentation.Abbreviation");
        Type tBlock = Types.getType(cas, "de.daltalia.dw.segmentation.Block");

        // Stops that getCovered reports inside a Block, Float or Abbreviation are removed from the
        // indexes, for example an abbreviation's dots or the comma in '37,5'.
        Iterator iterator = cas.getAnnotationIndex(tBlock).iterator();
        while (iterator.hasNext()) {
            AnnotationFS block = (AnnotationFS) iterator.next();
            List<AnnotationFS> covered = UIMAUtils.getCovered(cas, block, tStop);
            covered.forEach(anno -> cas.removeFsFromIndexes(anno));
        }

        iterator = cas.getAnnotationIndex(tFloat).iterator();
        while (iterator.hasNext()) {
            AnnotationFS f = (AnnotationFS) iterator.next();
            List<AnnotationFS> covered = UIMAUtils.getCovered(cas, f, tStop);
            covered.forEach(anno -> cas.removeFsFromIndexes(anno));
        }

        iterator = cas.getAnnotationIndex(tAbbrev).iterator();
        while (iterator.hasNext()) {
            AnnotationFS abbrev = (AnnotationFS) iterator.next();
            List<AnnotationFS> covered = UIMAUtils.getCovered(cas, abbrev, tStop);
            covered.forEach(anno -> cas.removeFsFromIndexes(anno));
        }

    }

    /**
     * annotates the segment stops within a section, using the splitter chosen for it
     *
     * @param cas
     * @param section
     * @param category
     * @param external_splitter
     * @param fallbackSplitter
     * @param doPosTagging
     */
    private static void findSegmentStops(CAS cas, AnnotationFS section, SectionType category, String external_splitter,
            String fallbackSplitter, boolean doPosTagging) {

        Type tSegmentStop = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentStop");

        // apply general split regexp on text of that category
        String splitter;
        // If POSTagging finds a verb in the section and the category is not LABOR, the fallback
        // splitter is used (the argument overrides the constant). Otherwise a non-empty external
        // splitter applies only to DEFAULT sections, and all remaining cases use the category
        // splitter.
        if (doPosTagging && POSTagging.containsVerb(section.getCoveredText())
                && !(category == SectionType.LABOR)) {
            splitter = Constants.FALLBACKSPLITTER;
            if (fallbackSplitter != null) {
                splitter = fallbackSplitter;
            }
        } else if (external_splitter != null && !external_splitter.equals("")
                && category == SectionType.DEFAULT) {
            splitter = external_splitter;
        } else {
            splitter = getSplitterForCategory(category);
        }
        Pattern pattern = Pattern.compile(splitter);
        Matcher matcher = pattern.matcher(section.getCoveredText());
        while (matcher.find()) {

            // Match offsets are relative to the section text, so the section begin is added to get
            // document offsets.
            AnnotationFS stop = cas.createAnnotation(tSegmentStop,
                    section.getBegin() + matcher.start(), section.getBegin() + matcher.end());
            cas.addFsToIndexes(stop);
        }

    }

    /**
     * These are German floating point numbers in the format 'x.y' or 'x,y' or x.y.
     *
     * @param cas
     */
    protected static void findNumbers(CAS cas) {

        Type tFloat = Types.getType(cas, "de.daltalia.dw.segmentation.Float");

        // The optional trailing period is included, so in 'Temp 37.5.' the Float covers '37.5.'
        // and neither dot remains a stop after filtering.
        String floats = "\\d+(\\.|,)\\d+\\.?";
        Pattern pattern = Pattern.compile(floats);

        Matcher matcher = pattern.matcher(cas.getDocumentText());

        while (matcher.find()) {
            AnnotationFS match = cas.createAnnotation(tFloat, matcher.start(), matcher.end());
            cas.addFsToIndexes(match);
        }

        return;
    }

    /**
     * This method mark every German date or a number of pattern like 22.10.16 or 22.10.1916
     *
     * @param cas
     */
    protected static void findDates(CAS cas) {

        Type tBlock = Types.getType(cas, "de.daltalia.dw.segmentation.Block");

        // The first form matches day.month. with an optional two- or four-digit year, such as
        // '22.10.16', '22.10.1916' or '22.10.'. The second matches a day, an entry of
        // Constants.MONTHLIST and a year. Both are stored as Block so their dots do not split.
        String regex1 = "\\d?\\d\\.\\d?\\d\\.(\\d\\d(\\d\\d)?)?";
        String regex2 = "\\d?\\d\\.\\s" + Constants.MONTHLIST + "\\s\\d\\d(\\d\\d)?";
        String regex_all = "(" + regex1 + "|" + regex2 + ")";
        Pattern pattern = Pattern.compile(regex_all);

        Matcher matcher = pattern.matcher(cas.getDocumentText());

        while (matcher.find()) {
            AnnotationFS match = cas.createAnnotation(tBlock, matcher.start(), matcher.end());
            cas.addFsToIndexes(match);
        }
    }

    /**
     * Every string which consist of a word followed by a dash and a comma
     *
     * @param cas
     */
    protected static void findSimpleLists(CAS cas) {

        Type tBlock = Types.getType(cas, "de.daltalia.dw.segmentation.Block");

        // A lowercase letter, a dash and a comma, as in 'Herz-, Lungengeräusche', so the comma
        // after such a truncated word does not split.
        String regex = "[a-zäöüß]-,";
        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(cas.getDocumentText());

        while (matcher.find()) {
            AnnotationFS match = cas.createAnnotation(tBlock, matcher.start(), matcher.end());
            cas.addFsToIndexes(match);
        }

    }

    /**
     * This method finds a simple form of Hearst lexicosyntactic pattern in the input text of the annotation.
     * <p>
     * This (simple form) is here regexp with at least a comma followed by a word and a coordinating conjunction.
     *
     * @param cas
     */
    protected static void findSimpleHearstPatterns(CAS cas) {

        Type tBlock = Types.getType(cas, "de.daltalia.dw.segmentation.Block");

        // A letter, then lazily one or more comma-led runs of letters and spaces, then 'und',
        // 'oder', 'u.', 'o.' or 'od.', a space and a word. In 'Husten, Fieber und Schmerzen' the
        // Block covers 'n, Fieber und Schmerzen', which protects its comma.
        String regex = "[A-ZÄÖÜa-zäöüß](,[A-ZÄÖÜa-zäöüß\\s]+)+?(und|oder|u\\.|od?\\.) [A-ZÄÖÜa-zäöüß]+";
        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(cas.getDocumentText());

        while (matcher.find()) {
            AnnotationFS match = cas.createAnnotation(tBlock, matcher.start(), matcher.end());
            cas.addFsToIndexes(match);
        }

    }

    /**
     * Method to mark German abbreviations within a document
     *
     * @param cas
     * @throws IOException
     */
    protected static void findAbbreviations(CAS cas) throws IOException {

        Type tAbbreviation = Types.getType(cas, "de.daltalia.dw.segmentation.Abbreviation");

        Pattern pattern = getAbbreviationPattern();
        String text = cas.getDocumentText();

        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            AnnotationFS match = cas.createAnnotation(tAbbreviation, matcher.start(), matcher.end());
            cas.addFsToIndexes(match);
        }

        return;
    }

    private static Pattern getAbbreviationPattern() throws IOException {

        // Loads and compiles once; later calls return the cached pattern.
        if (abbreviationsPattern == null) {
            if (abbrevs == null) {
                try (InputStream in = Abbreviations.class.getResourceAsStream("abbrevs_merged.txt")) {
                    abbrevs = IOUtils.readLines(in);
                }
            }
            // An empty resource leaves max() empty, and getAsInt then throws
            // NoSuchElementException.
            maxAbbrevLength = abbrevs.stream().mapToInt(s -> s.length()).max().getAsInt();
            // Longest entries come first because Java regex alternation takes the first
            // alternative that matches, so a longer abbreviation wins over a shorter prefix of it.
            // Each entry loses its last character and a literal period must follow, so an entry
            // ending in '.' is matched with that period, and \b requires a word boundary before
            // it.
            String orRegex = abbrevs.stream()
                    .sorted((s1, s2) -> Integer.compare(s2.length(), s1.length()))
                    .map(a -> a.substring(0, a.length() - 1)).collect(Collectors.joining("|"));
            abbreviationsPattern = Pattern.compile("\\b(" + orRegex + ")\\.");

        }

        return abbreviationsPattern;
    }

    protected static String getSplitterForCategory(SectionType category) {

        // A null category splits on periods and newlines; the default branch below adds commas.
        if (category == null) {
            return ("(\\.|\\n)");
        }

        // DIAGNOSE and MEDIKATION split only at line breaks, while ROENTGEN_THORAX splits only at
        // punctuation, not at line breaks.
        switch (category) {
            case ECHO:
                return "(\\.|,|;|\\n)";
            case DIAGNOSE:
                return "\\n";
            case SONOGRAFIE:
                return "(\\.|;|\\n)";
            case MEDIKATION:
                return "(\\n)";
            case LABOR:
                return "(\\.|,|;|\\n)";
            case HERZKATHETER:
                return "(\\.|,|;|\\n)";
            case ANAMNESE:
                return "(\\.|,|\\n)";
            case KU:
                return "(\\.|,|\\n)";
            case ROENTGEN_THORAX:
                return "(\\.|,|;)";
            default:
                return "(\\.|\\n|,)";
        }
    }

}
