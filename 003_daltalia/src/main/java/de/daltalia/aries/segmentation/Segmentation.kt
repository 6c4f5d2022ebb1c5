/*
 * Splits a CAS document's text into Segment annotations and adds them to the CAS indexes.
 * segmentize first annotates spans that must not be split: abbreviations, dates and bracketed
 * blocks, and decimal numbers. It then marks SegmentStop annotations wherever the splitter regex
 * matches, optionally redoing the stops per section category. filterWrongStops drops every stop
 * that lies inside one of those protected spans. createSegments cuts the text between the
 * remaining stops, and all these steps share state only through the CAS annotation indexes.
 */
package de.daltalia.aries.segmentation

import de.daltalia.aries.AnnoHelper
import de.daltalia.aries.sectionization.SectionType
import de.daltalia.aries.uima.types.Types
import de.daltalia.aries.uima.util.UIMAUtils
import org.apache.uima.cas.CAS
import org.apache.uima.cas.Type
import org.apache.uima.cas.text.AnnotationFS
import java.io.IOException
import java.util.regex.Pattern

object Segmentation {

    private const val MONTHLIST = "(Januar|Februar|M\u00e4rz|April|Mai|Juni|Juli|August|September|Oktober|November|Dezember)"

    /**
     * Compiled on the first call to getAbbreviationPattern and reused by every later call.
     */
    private var abbrevPatternCache: Pattern? = null


    /**
     * The default splitter puts a stop at each newline and each period. The order of steps
     * matters: protected spans and all stops, including section stops, must be indexed before
     * filterWrongStops runs.
     */
    @Throws(IOException::class)
    fun segmentize(
        cas: CAS,
        splitter: String = "\\n|\\.",
        section2splitter: Map<SectionType, String> = emptyMap()
    ) {

        findAbbreviations(cas)

        findDates(cas)

        findNumbers(cas)

        findBlocks(cas)

        findSegmentStops(cas, splitter)
        if(section2splitter.isNotEmpty()) {
            findSegmentStopsInSections(cas, section2splitter)
        }

        filterWrongStops(cas)

        val segments = createSegments(cas)

        for(s in segments) {
            cas.addFsToIndexes(s)
        }
    }

    private fun findSegmentStops(cas: CAS, splitter: String) {
        val tSegmentStop = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentStop")
        val pattern = Pattern.compile(splitter)
        val matcher = pattern.matcher(cas.documentText)
        while(matcher.find()) {
            val stop = cas.createAnnotation<AnnotationFS>(tSegmentStop, matcher.start(), matcher.end())
            cas.addFsToIndexes(stop)
        }
    }

    private fun findSegmentStopsInSections(
        cas: CAS,
        section2splitter: Map<SectionType, String>
    ) {

        val tSegmentStop = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentStop")
        val tSection = Types.getType(cas, "de.daltalia.dw.segmentation.Section")
        val annotationIndex = cas.getAnnotationIndex<AnnotationFS>(tSection)
        for (section in annotationIndex) {
            val featureValueAsString = section.getFeatureValueAsString(tSection.getFeatureByBaseName("category"))
            // valueOf only succeeds when the category string is exactly the name of a SectionType
            // constant.
            val secType = SectionType.valueOf(featureValueAsString)
            if(section2splitter.containsKey(secType)) {

                // Remove the stops inside the section, they are replaced by the section's own splitter
                val covered = UIMAUtils.getCovered(
                    cas, section, tSegmentStop
                )
                for(stop in covered) {
                    cas.removeFsFromIndexes(stop)
                }

                val s = section2splitter[secType]!!
                val pattern = Pattern.compile(s)
                val matcher = pattern.matcher(
                    section.coveredText
                )
                while(matcher.find()) {
                    // Match offsets are relative to the section's covered text, so section.begin
                    // shifts them into the document. For example, a section starting at 100 with a
                    // match at 5..6 yields a stop at 105..106.
                    val stop = cas.createAnnotation<AnnotationFS>(tSegmentStop, section.begin + matcher.start(), section.begin + matcher.end())
                    cas.addFsToIndexes(stop)
                }

            }
        }
    }

    /**
     * Walks the stops in annotation index order, which is ascending begin. Each segment runs from
     * the previous stop's end to the next stop's begin. For example, "Kopf. Bauch" with a stop at
     * 4..5 gives 0..4 and then a trailing 5..11, each passed through AnnoHelper.trimAnnotation.
     */
    private fun createSegments(cas: CAS): List<AnnotationFS> {
        val res = ArrayList<AnnotationFS>()
        val tSegment = Types.getType(cas, "de.daltalia.dw.segmentation.Segment")
        val tStop = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentStop")

        var start = 0
        var end: Int
        val iterator = cas.getAnnotationIndex<AnnotationFS>(tStop).iterator()
        while(iterator.hasNext()) {
            val stop = iterator.next()
            end = stop.begin
            // Adjacent or overlapping stops give an empty range; skipping it leaves start
            // unchanged.
            if(start >= end) {
                continue
            }
            val segment = cas.createAnnotation<AnnotationFS>(tSegment, start, end)
            AnnoHelper.trimAnnotation(segment, tSegment)
            val coveredText = segment.coveredText
            val regex = Regex("(\\s*|;|:|,|\\.|!|\\?)")
            // Segments that are only whitespace or a single punctuation mark are discarded, but
            // start still advances past the stop.
            if(!regex.matches(coveredText)) {
                res.add(segment)
            }
            start = stop.end
        }
        // Text after the last stop becomes the final segment. With no stops at all, the whole text
        // becomes one segment.
        if(start < cas.documentText.length) {
            val segment = cas.createAnnotation<AnnotationFS>(tSegment, start, cas.documentText.length)
            AnnoHelper.trimAnnotation(segment, tSegment)
            val coveredText = segment.coveredText
            val regex = Regex("(\\s*|;|:|,|\\.|!|\\?)")
            if(!regex.matches(coveredText)) {
                res.add(segment)
            }
        }

        return res
    }

    private fun findBlocks(cas: CAS) {
        val tBlock = Types.getType(cas, "de.daltalia.dw.segmentation.Block")

        // Non-greedy and without DOTALL, so "(a) (b)" gives two blocks and no block spans a line
        // break.
        val blocks = "(\\(.*?\\)|\\[.*?\\]|\\{.*?\\})"

        createBlockAnnotations(cas, blocks, tBlock)

    }

    private fun filterWrongStops(cas: CAS) {
        val tStop = Types.getType(cas, "de.daltalia.dw.segmentation.SegmentStop")
        val tFloat = Types.getType(cas, "de.daltalia.dw.segmentation.Float")
        val tAbbrev = Types.getType(cas, "de.daltalia.dw.segmentation.Abbreviation")
        val tBlock = Types.getType(cas, "de.daltalia.dw.segmentation.Block")

        // Removes stops inside bracket and date blocks, decimal numbers and abbreviations, such as
        // the period in "3.5".
        removeCoveredStops(cas, tBlock, tStop)
        removeCoveredStops(cas, tFloat, tStop)
        removeCoveredStops(cas, tAbbrev, tStop)
    }

    private fun removeCoveredStops(cas: CAS, tCover: Type, tStop: Type) {
        val annotationIndex = cas.getAnnotationIndex<AnnotationFS>(tCover)
        for (cover in annotationIndex) {
            val covered =
                UIMAUtils.getCovered(cas, cover, tStop)
            for(anno in covered) {
                cas.removeFsFromIndexes(anno)
            }
        }
    }

    private fun findNumbers(cas: CAS) {
        val tFloat = Types.getType(cas, "de.daltalia.dw.segmentation.Float")

        // Matches "3.5" and "3,25". The optional trailing period makes "3.5." cover a
        // sentence-ending period too.
        val floats = "\\d+(\\.|,)\\d+\\.?"

        createBlockAnnotations(cas, floats, tFloat)

    }

    private fun findDates(cas: CAS) {
        val tBlock = Types.getType(cas, "de.daltalia.dw.segmentation.Block")

        // regex1 matches forms like "12.03.2020" and regex2 matches forms like "3. Mai 21". Both
        // become Block annotations, so their periods are filtered like bracketed text.
        val regex1 = "\\d?\\d\\.\\d?\\d.(\\d\\d(\\d\\d)?)?"
        val regex2 = "\\d?\\d\\.\\s$MONTHLIST\\s\\d\\d(\\d\\d)?"

        val regexAll = "($regex1|$regex2)"

        createBlockAnnotations(cas, regexAll, tBlock)

    }

    private fun createBlockAnnotations(cas: CAS, regex: String, tBlock: Type) {
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(cas.documentText)
        while(matcher.find()) {
            val fs = cas.createAnnotation<AnnotationFS>(tBlock, matcher.start(), matcher.end())
            cas.addFsToIndexes(fs)
        }
    }

    @Throws(IOException::class)
    internal fun findAbbreviations(cas: CAS) {
        val tAbbreviation = Types.getType(cas, "de.daltalia.dw.segmentation.Abbreviation")
        val pattern = getAbbreviationPattern()
        val text = cas.documentText
        val matcher = pattern!!.matcher(text)
        while (matcher.find()) {
            val match = cas.createAnnotation<AnnotationFS>(tAbbreviation, matcher.start(), matcher.end())
            cas.addFsToIndexes(match)
        }
    }

    private fun getAbbreviationPattern(): Pattern? {
        if(abbrevPatternCache != null) {
            return abbrevPatternCache
        } else {
            val url = Segmentation::class.java.classLoader.getResource("abbrevs_merged.txt")!!
            val abbrevs = String(url.readBytes())
                .split("\n")
                // Remove abbreviations of length 1
                .filter { it.length > 1 }
            // The resource is split on "\n", and entries of length one or less are dropped before
            // the last character is cut. Each kept entry therefore contributes at least one
            // character, so an entry "abc." becomes the alternative "abc".
            val orRegex = abbrevs
                .sortedBy { it.length }
                .joinToString("|") {
                    // Drop the last character of each entry
                    it.substring(0, it.length - 1)
                }
            // The leading \b anchors each match at a word boundary. The required literal period is
            // part of the match, so the stop at that period falls inside the Abbreviation and is
            // removed later.
            val pattern = Pattern.compile("\\b($orRegex)\\.")
            abbrevPatternCache = pattern
            return pattern
        }
    }
}
