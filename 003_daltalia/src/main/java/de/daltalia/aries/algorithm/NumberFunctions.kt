/*
 * Derives one numeric value (maximum, minimum, average or median) for an attribute from a
 * segment's text. Each public function takes the longest stretch of the segment that matches one
 * of the attribute's unit patterns. It then extracts every number in that stretch as an annotation
 * with document offsets. The result gets the attribute annotation's group id and is returned with
 * a relation built from the attribute annotation. Compiled patterns are cached in the shared
 * compiledPatterns map.
 */
package de.daltalia.aries.algorithm

import de.daltalia.aries.algorithm.ARIESAlgorithm.Companion.compiledPatterns
import de.daltalia.aries.algorithm.ARIESAlgorithm.Companion.createRelationAnnotation
import de.daltalia.aries.algorithm.ARIESAlgorithm.EntityAnnotation
import de.daltalia.aries.algorithm.ARIESAlgorithm.RelationAnnotation
import de.daltalia.aries.ontology.model.IEAttribute
import java.util.regex.Pattern
import kotlin.math.floor
import org.apache.uima.cas.text.AnnotationFS

object NumberFunctions {

    /**
     * Returns null when no unit matches or the matched stretch holds no digits. For example, '10
     * bis 12,5 mg' yields 10 and 12.5, and 12.5 is returned.
     */
    fun findMax(
        annoAttribute: EntityAnnotation, attribute: IEAttribute, segment: AnnotationFS
    ): Pair<EntityAnnotation, RelationAnnotation>? {

        val longestMatch = findLongestMatch(annoAttribute, attribute, segment)

        if (longestMatch != null) {
            val numbers = findAllNumbers(longestMatch, attribute)

            val bestCandidate = numbers.maxByOrNull { it.datatype.toDouble() }
            return if (bestCandidate != null) {
                bestCandidate.owlid = "max"
                bestCandidate.groupid = annoAttribute.groupid
                Pair(bestCandidate, createRelationAnnotation(annoAttribute, bestCandidate))
            } else {
                null
            }
        }
        return null
    }

    /**
     * Works like findMax but with minByOrNull; among equal smallest values, the leftmost is
     * chosen.
     */
    fun findMin(
        annoAttribute: EntityAnnotation, attribute: IEAttribute, segment: AnnotationFS
    ): Pair<EntityAnnotation, RelationAnnotation>? {

        val longestMatch = findLongestMatch(annoAttribute, attribute, segment)

        if (longestMatch != null) {
            val numbers = findAllNumbers(longestMatch, attribute)
            val bestCandidate = numbers.minByOrNull { it.datatype.toDouble() }

            return if (bestCandidate != null) {
                bestCandidate.owlid = "min"
                bestCandidate.groupid = annoAttribute.groupid
                Pair(bestCandidate, createRelationAnnotation(annoAttribute, bestCandidate))
            } else {
                null
            }
        }
        return null
    }

    fun calculateAvg(
        annoAttribute: EntityAnnotation, attribute: IEAttribute, segment: AnnotationFS
    ): Pair<EntityAnnotation, RelationAnnotation>? {

        val longestMatch = findLongestMatch(annoAttribute, attribute, segment)

        if (longestMatch != null) {
            val numbers = findAllNumbers(longestMatch, attribute)
            if (numbers.isNotEmpty()) {
                // This is the arithmetic mean, kept as Double text: 10 and 12.5 give '11.25', and
                // 10 and 12 give '11.0'.
                val avgValue = numbers.sumByDouble { it.datatype.toDouble() }.div(numbers.size)
                // A new annotation is built that spans from the earliest number's begin to the
                // latest number's end. The !! cannot fail because the list is non-empty here.
                val begin = numbers.minByOrNull { anno -> anno.begin }!!
                val end = numbers.maxByOrNull { anno -> anno.end }!!
                val avgAnno = EntityAnnotation(begin.begin, end.end, "avg", "$avgValue")
                avgAnno.groupid = annoAttribute.groupid

                return Pair(avgAnno, createRelationAnnotation(annoAttribute, avgAnno))
            }
        }
        return null
    }


    fun findMedian(
        annoAttribute: EntityAnnotation, attribute: IEAttribute, segment: AnnotationFS
    ): Pair<EntityAnnotation, RelationAnnotation>? {

        val longestMatch = findLongestMatch(annoAttribute, attribute, segment)

        if (longestMatch != null) {
            val numbers = findAllNumbers(longestMatch, attribute)
            if (numbers.isNotEmpty()) {
                if (numbers.size > 1) {
                    numbers.sortBy { it.datatype.toDouble() }
                }
                // floor of an integer plus one changes nothing, so the index is (size + 1) / 2
                // truncated, minus one. Size 3 gives index 1, the middle value. Size 4 gives 2.5,
                // truncated to 2, so index 1: the lower of the two middle values, with no
                // averaging.
                val candidate = numbers[(floor(numbers.size + 1.0).div(2).toInt()) - 1]
                candidate.owlid = "median"
                candidate.groupid = annoAttribute.groupid
                return Pair(candidate, createRelationAnnotation(annoAttribute, candidate))
            }
        }
        return null
    }

    private fun findAllNumbers(
        area: EntityAnnotation, attribute: IEAttribute
    ): MutableList<EntityAnnotation> {
        val numberPattern = compiledPatterns.getOrPut("""\d+([.,]\d+)?""") { Pattern.compile("""\d+([.,]\d+)?""") }
        val matches = findAllMatches(numberPattern, area, attribute)
        matches.forEach { anno -> anno.datatype = anno.datatype.replace(",", ".") }
        return matches
    }

    private fun findAllMatches(
        pattern: Pattern, area: EntityAnnotation, attribute: IEAttribute
    ): MutableList<EntityAnnotation> {
        val result = mutableListOf<EntityAnnotation>()
        // Matches are searched in area.datatype and shifted by area.begin. This gives document
        // offsets only when that text starts exactly at area.begin.
        val matcher = pattern.matcher(area.datatype)
        while (matcher.find()) {
            val begin = area.begin + matcher.start()
            val end = area.begin + matcher.end()
            result.add(EntityAnnotation(begin, end, attribute.number, matcher.group()))
        }
        return result
    }

    /**
     * Gathers every match of every unit in the segment and keeps the longest. On equal lengths,
     * the earliest unit and the earliest match win. Returns null when there are no units or none
     * matches.
     */
    private fun findLongestMatch(
        annoAttribute: EntityAnnotation, attribute: IEAttribute, segment: AnnotationFS
    ): EntityAnnotation? {

        val allPossibleValues = mutableListOf<EntityAnnotation>()
        for (unit in attribute.units) {
            // Units are compiled case-insensitive and with DOTALL, but are cached under the bare
            // unit text.
            val unitPattern = compiledPatterns.getOrPut(unit) { Pattern.compile("(?is)$unit") }
            val segmentAnnotation = EntityAnnotation(segment.begin, segment.end, "", segment.coveredText)
            val matches = findAllMatches(unitPattern, segmentAnnotation, attribute)

            allPossibleValues.addAll(matches)
        }
        val longestMatch = allPossibleValues.maxByOrNull { anno -> anno.length }

        return longestMatch
    }
}
