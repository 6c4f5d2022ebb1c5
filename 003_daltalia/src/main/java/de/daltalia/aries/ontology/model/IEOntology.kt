/*
 * Holds an ontology's attributes, templates and relations in sets. cleanUp folds grouped
 * attributes into the attribute named by their groupName and drops those marked for deletion.
 * Lookups by name or id use first, which throws NoSuchElementException when nothing matches.
 */
package de.daltalia.aries.ontology.model

class IEOntology(name:String = "") {

    var name: String = name.trim()
    val attributes : MutableSet<IEAttribute> = mutableSetOf()
    val templates : MutableSet<IETemplate> = mutableSetOf()
    val relations : MutableSet<IERelation> = mutableSetOf()
    var properties : String = ""
    var userUnits : String = ""

    fun addAttribute(attribute: IEAttribute){
        attributes.add(attribute)
    }

    fun addTemplate(template: IETemplate){
        templates.add(template)
    }

    fun addRelation(relation: IERelation){
        relations.add(relation)
    }

    fun getTemplateForName(name:String):IETemplate{
        return templates.first { it.name == name }
    }

    fun getAttributeForId(id: String): IEAttribute {
        return attributes.first { it.id == id }
    }

    fun cleanUp(){
        val toDelete = mutableSetOf<IEAttribute>()
        // Loops over a sorted copy in id order, so the set changes only after the loop. An
        // attribute with groupName "g" merges into the attribute with id "g" and is removed, and a
        // missing "g" throws.
        for((i,it) in attributes.sorted().withIndex()){

            if(it.groupName.isNotBlank()){
                getAttributeForId(it.groupName).incorporate(it)
                toDelete.add(it)
            }
            if(it.isDelete){
                toDelete.add(it)
            }
            println("cleaned attribute ${i+1}/${attributes.size}")
        }

        attributes.removeAll(toDelete)
    }

    private fun calculateSentenceCount():Int{
        return attributes.sumOf { it.count }
    }


}
