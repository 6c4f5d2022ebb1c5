/*
 * Holds shared string keys: the hasValue relation label, the IEEntity and IERelation feature base
 * names read through getFeatureByBaseName, and a delimiter for composite ids.
 */
package de.daltalia.aries.utils

object Constants {
    const val RELATION_LABEL_HAS_VALUE = "hasValue"

    //IEEntity
    const val IEENTITY_FEATURE_DATATYPE = "datatype"
    const val IEENTITY_FEATURE_OWLID = "owlid"
    const val IEENTITY_FEATURE_GROUPID = "groupid"
    const val IEENTITY_FEATURE_RELATIONS = "relations"
    /**
     * Feature lookup by base name is case-sensitive, so this capitalised name must match the type
     * system exactly.
     */
    const val IEENTITY_FEATURE_CATEGORY = "Category"
    const val IEENTITY_FEATURE_POSTPROCESSING = "postprocessing"

    //IERelation
    const val IERELATION_FEATURE_FROM = "EntityFrom"
    const val IERELATION_FEATURE_TO = "EntityTo"
    const val IERELATION_FEATURE_LABEL = "DisplayLabel"


    const val IDDELIMITER = "|||"
}
