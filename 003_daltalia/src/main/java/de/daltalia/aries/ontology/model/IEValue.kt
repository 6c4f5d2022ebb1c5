package de.daltalia.aries.ontology.model

/**
 * Represent a value node of an IEEvent
 *
 * @param id The ID of the value element
 * @param name The concrete or textual content (readable name) of the value
 */
class IEValue(name: String, id: String = name) : Comparable<IEValue> {

    constructor(name: String) : this(name, name)

    var id: String = id.trim()
    var name: String = name.trim()

    val synonyms: MutableSet<String> = HashSet()

    fun addSynonym(synonym: String) {
        synonyms.add(synonym)
    }

    /**
     * Ordering uses only the id, so two values with the same id compare as equal even when their
     * names differ.
     */
    override fun compareTo(other: IEValue): Int {
        return id.compareTo(other.id)
    }

}
