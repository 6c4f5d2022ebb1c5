/*
 * A template with a trimmed id and name, a set of values and a SINGLE or MULTI type that defaults
 * to MULTI. Ordering uses id, while equals and hashCode keep object identity.
 */
package de.daltalia.aries.ontology.model

class IETemplate(name: String, id: String): Comparable<IETemplate> {

    var id: String = id.trim()
    var name: String = name.trim()
    var type: TemplateType = TemplateType.MULTI
    val values: MutableSet<IEValue> = hashSetOf()


    enum class TemplateType{
        SINGLE,
        MULTI
    }

    constructor(name: String):this(name, name)

    fun addValues(value: IEValue){
        values.add(value)
    }


    override fun compareTo(other: IETemplate): Int {
        return this.id.compareTo(other.id)
    }
}
