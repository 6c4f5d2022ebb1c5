/*
 * Links two attributes, either of which may be null, with hierarchical, reflexive and transitive
 * flags; id defaults to name, and both are trimmed.
 */
package de.daltalia.aries.ontology.model

class IERelation(name: String, id: String = name,
                 var from: IEAttribute?,var to: IEAttribute?,
                 var hierarchical: Boolean = true,
                 var reflexive: Boolean = false,
                 var transitive: Boolean = false){

    var id: String = id.trim()
    var name: String = name.trim()
}
