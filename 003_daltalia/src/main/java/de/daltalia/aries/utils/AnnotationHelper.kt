/*
 * Creates and compares UIMA annotations for entity extraction. It builds relation annotations that
 * link an attribute to a value, and entity annotations with datatype, owlid and groupid features.
 * It also measures the character distance between entity spans so that getNearestAnnotation can
 * pick the closest candidate. Feature names come from Constants and must match the CAS type
 * system.
 */
package de.daltalia.aries.utils

import de.daltalia.aries.algorithm.ARIESAlgorithm.EntityAnnotation
import de.daltalia.aries.uima.types.Types
import org.apache.uima.cas.CAS
import org.apache.uima.cas.Type
import org.apache.uima.cas.text.AnnotationFS
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object AnnotationHelper {
    fun addRelationFromAttributeToValue(
        attribute: AnnotationFS, value: AnnotationFS, label: String, gold: Boolean): AnnotationFS {
        // The gold flag picks the relation type. The span runs from the earlier begin to the later
        // end, so attribute [5,9] and value [20,24] give [5,24].
        val cas = attribute.cas
        val tIERelation =
            if (gold) Types.getType(cas, "de.daltalia.aries.ie.IERelationGold")
            else Types.getType(cas, "de.daltalia.aries.ie.IERelation")
        val relationAnno: AnnotationFS = cas.createAnnotation<AnnotationFS>(
            tIERelation, min(attribute.begin, value.begin), max(attribute.end, value.end))
        relationAnno.setFeatureValue(tIERelation.getFeatureByBaseName(Constants.IERELATION_FEATURE_FROM), attribute)
        relationAnno.setFeatureValue(tIERelation.getFeatureByBaseName(Constants.IERELATION_FEATURE_TO), value)
        relationAnno.setFeatureValueFromString(tIERelation.getFeatureByBaseName(Constants.IERELATION_FEATURE_LABEL), label)
        // Indexing the relation makes it visible to CAS iterators; createAnnotation below does not
        // index what it creates.
        cas.addFsToIndexes(relationAnno)
        return relationAnno
    }

    /**
     * The result is signed. It is negative when anno2 lies wholly before anno1 and positive when
     * it lies after. For an overlap it is the distance to the nearer edge of anno1. With anno1
     * [10,20], anno2 [2,5] gives -5, [25,30] gives 5 and [12,30] gives min(8,2)=2.
     */
    fun calculateDistanceBetweenAnnotations(anno1: EntityAnnotation, anno2: EntityAnnotation): Int {
        return if (anno2.begin < anno1.begin && anno2.end > anno1.end) {
            // anno1 is inside anno2
            calculateDistanceBetweenAnnotations(anno2, anno1)
        } else if (anno2.begin < anno1.end && anno2.begin >= anno1.begin) {
            min(anno1.end - anno2.begin, anno2.begin - anno1.begin)
        } else if (anno2.end <= anno1.end && anno2.end > anno1.begin) {
            min(anno1.end - anno2.end, anno2.end - anno1.begin)
        } else if (anno2.end <= anno1.begin) {
            anno2.end - anno1.begin
        } else {
            anno2.begin - anno1.end
        }
    }

    /**
     * Candidates are ranked by absolute distance, ties go to the earlier begin, and an empty list
     * throws.
     */
    fun getNearestAnnotation(spot: EntityAnnotation, candidates: List<EntityAnnotation>): EntityAnnotation {
        if (candidates.isEmpty()) throw java.lang.IllegalArgumentException(
            "there must be at least one candidate for nearest annotation")
        return candidates.map { candidate: EntityAnnotation -> candidate to abs(calculateDistanceBetweenAnnotations(spot, candidate)) }.sortedWith(
            compareBy({ it.second }, { it.first.begin })).first().first
    }

    fun createAnnotation(
        type: Type,
        begin: Int,
        end: Int,
        datatype: String,
        owlId: String,
        groupid: String,
        cas: CAS
    ): AnnotationFS {
        // The annotation is returned unindexed, so the caller must add it to the CAS indexes.
        val annoValue: AnnotationFS = cas.createAnnotation<AnnotationFS>(type, begin, end)
        annoValue.setFeatureValueFromString(
            type.getFeatureByBaseName(Constants.IEENTITY_FEATURE_DATATYPE), datatype)
        annoValue.setFeatureValueFromString(type.getFeatureByBaseName(Constants.IEENTITY_FEATURE_OWLID), owlId)
        annoValue.setFeatureValueFromString(type.getFeatureByBaseName(Constants.IEENTITY_FEATURE_GROUPID), groupid)
        return annoValue
    }
}
