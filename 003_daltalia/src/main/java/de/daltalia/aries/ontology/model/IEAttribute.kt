/*
 * Models an ontology attribute whose equality, hash and ordering rest only on its trimmed id, so
 * sets of attributes deduplicate by id. It gathers synonyms, units, values, example sentences and
 * templates. incorporate merges another attribute's name and collections into it, and addSentence
 * also adds numbers embedded in sentences to count. Parent links are stored as parentID and
 * resolved against an ontology.
 */
package de.daltalia.aries.ontology.model

class IEAttribute(name: String, id: String): Comparable<IEAttribute> {

    /**
     * Uses the name as the id as well.
     */
    constructor(name: String): this(name, name)

    /**
     * id drives hashCode, so it must not change while the attribute sits in a hash set.
     */
    var id: String = id.trim()
    val name: String = name.trim()
    val synonyms : MutableSet<String> = hashSetOf()
    val templates : MutableSet<IETemplate> = hashSetOf()
    val values: MutableSet<String> = hashSetOf()
    val sentences:MutableSet<String> = hashSetOf()
    var count = 0

    var isNegationRelevant: Boolean = false
    var isDelete: Boolean = false
    var groupName: String = ""
    var parentID: String = ""
    var number: String = ""

    val units: MutableSet<String> = hashSetOf()
    var range: String = ""

    /**
     * Templates, count and flags of a are not merged; its name becomes a synonym.
     */
    fun incorporate(a: IEAttribute){
        addSynonym(a.name)
        synonyms.addAll(a.synonyms)
        units.addAll(a.units)
        values.addAll(a.values)
        sentences.addAll(a.sentences)

    }



    fun addSynonym(synonym:String){
        synonyms.add(synonym)
    }

    /**
     * Scans every attribute of the ontology, so the cost grows with ontology size.
     */
    fun getChildren(ont: IEOntology):Set<IEAttribute>{
        return ont.attributes.filter { it.parentID == id }.toSet()
    }

    fun addTemplate(template:IETemplate){
        templates.add(template)
    }

    fun addValues(value:String){
        values.add(value)
    }

    fun addSentence(sentence:String){
        if(sentence !in sentences && sentence != ""){
            sentences.add(sentence)

            // numbers written as ((n)) in the sentence are added to the count
            val pattern = Regex("\\(\\((\\d+)\\)\\)")
            // For "a ((3)) b ((12))" count grows by 15; repeated or empty sentences are skipped,
            // so each sentence counts once.
            pattern.findAll(sentence).map{ it.groups[1]?.value?.toInt()?:0 }.forEach { count += it }
        }
    }

    fun addUnit(unit:String){
        units.add(unit)
    }

    override fun equals(other: Any?): Boolean {
        if(other == null){
            return false
        }
        if(other !is IEAttribute){
            return false
        }
        return other.id == this.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun compareTo(other: IEAttribute): Int {
        return this.id.compareTo(other.id)

    }
}
