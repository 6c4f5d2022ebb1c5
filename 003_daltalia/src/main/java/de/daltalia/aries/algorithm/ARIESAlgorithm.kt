package de.daltalia.aries.algorithm

import de.daltalia.aries.ontology.model.IEAttribute
import de.daltalia.aries.ontology.model.IEOntology
import de.daltalia.aries.ontology.model.IETemplate
import de.daltalia.aries.ontology.model.IEValue
import de.daltalia.aries.uima.types.Types
import de.daltalia.aries.uima.util.UIMAUtils
import de.daltalia.aries.utils.AnnotationHelper
import de.daltalia.aries.utils.Constants
import de.daltalia.aries.utils.RegexHelper
import de.daltalia.aries.utils.UnitConverter

import java.io.StringReader
import java.util.Properties
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import org.apache.uima.cas.CAS
import org.apache.uima.cas.Type
import org.apache.uima.cas.text.AnnotationFS
import org.apache.uima.resource.ResourceInitializationException
import org.apache.uima.ruta.engine.Ruta

/**
 * Group ids are never reset, so they stay unique across every extract call on the same instance.
 */
class ARIESAlgorithm {
    var globalGroupCounter: Int = 0;
    companion object {
        /**
         * These caches live in the companion object, so every instance shares them.
         * compiledPatterns is keyed by unit strings, synonym alternatives and the range regex
         * alike.
         */
        private val ranges : MutableMap<String, DoubleArray> = LinkedHashMap()
        private val expandedSynonyms : MutableMap<String, Set<String>> = LinkedHashMap()
        val compiledPatterns: MutableMap<String, Pattern> = LinkedHashMap()
        private val props: Properties = Properties()

        fun createRelationAnnotation(from: EntityAnnotation, to: EntityAnnotation) : ARIESAlgorithm.RelationAnnotation {
            return ARIESAlgorithm.RelationAnnotation(min(from.begin,to.begin), max(from.end,to.end), "", from, to)
        }
    }

    private fun loadPropertiesFromTerminology(terminology: IEOntology) {
        // props is shared too, so it is cleared first to stop keys from an earlier terminology
        // leaking into this one.
        props.clear()
        try {
            val reader = StringReader(terminology.properties)
            props.load(reader)
            reader.close()
        } catch (e: Exception) {
            System.err.println("could not load properties from terminology. default values are used instead...")
        }
        if (props.size < 1) {
            System.err.println("could not load properties from terminology. default values are used instead...")
        }
    }

    @Throws(ResourceInitializationException::class)
    fun extract(cas: CAS, ontology: IEOntology, ruta: String) {
        // Writes system entities, keeps existing annotations and reloads the terminology settings
        // each time.
        extract(cas, ontology, false, false, true, ruta)
    }

    /**
     * @param gold switches between gold or system entities
     * @param reset resets the cas to its document text before processing
     * @param alwaysInitialize reloads the properties and user units of the terminology and clears the pattern cache
     * @param ruta ruta rules which are applied after the extraction, if not empty
     */
    @JvmOverloads
    @Throws(ResourceInitializationException::class)
    fun extract(cas: CAS, ontology: IEOntology, gold: Boolean, reset: Boolean = false, alwaysInitialize: Boolean = true, ruta: String = "") {

        // When this is false, props, user units and patterns from the previous call are reused as
        // they are.
        if(alwaysInitialize) {
            loadPropertiesFromTerminology(ontology)
            UnitConverter.parseUserUnits(ontology.userUnits)
            compiledPatterns.clear()
        }
        val tSegment = Types.getType(cas, "de.daltalia.dw.segmentation.Segment")
        val tIEEntity: Type
        if(gold || props.getProperty("gold", "false") == "true") {
            tIEEntity = Types.getType(cas, "de.daltalia.aries.ie.IEEntityGold")
        }
        else{
            tIEEntity = Types.getType(cas, "de.daltalia.aries.ie.IEEntity")

        }
        // initializeCas drops every annotation, so it has to run before the segment check below.
        if(reset || props.getProperty("initialize_cas", "false") == "true") {
            initializeCas(cas)
        }

        // Preprocessing only runs when no segments exist yet.
        if(cas.getAnnotationIndex<AnnotationFS>(tSegment).size < 1) {
            try{
                Preprocessing.preprocess(cas, props)
            }catch(e : Exception) {
                System.err.println("error during preprocessing")
                e.printStackTrace()
            }
        }

        val wildcardMode: String = props.getProperty("wildcard_mode", "word")
        run {
            val segments = cas.getAnnotationIndex<AnnotationFS>(tSegment)

            // New annotations are collected here and added to the indexes only after all segments
            // have been processed.
            val entityToEntityRelations = segments.mapNotNull { segment: AnnotationFS ->
                val text = segment.coveredText

                // Blank segments yield null and are dropped by mapNotNull.
                if (text != null && !text.isBlank()) {

                    val foundAttributes = ArrayList<ARIESAlgorithm.EntityAnnotation>()
                    val foundValues = ArrayList<ARIESAlgorithm.EntityAnnotation>()

                    for (attribute in ontology.attributes) {
                        foundAttributes.addAll(handleAttribute(attribute, segment, wildcardMode))
                    }

                    for (template in ontology.templates) {
                        val namedValues = template.values.filter { v: IEValue -> !v.name.isBlank() }
                        val values = namedValues.map { value -> handleValue(value, template, segment, wildcardMode) }
                        // A SINGLE template keeps one value per segment: the longest span, and on
                        // equal length the earliest begin. For example, spans 5-10 and 20-25 both
                        // have length 5, so 5-10 is kept.
                        if (template.type == IETemplate.TemplateType.SINGLE) {
                            val flatValues = values.flatten()
                            if (flatValues.size > 0) {
                                // for now: longest span is most important
                                val v = flatValues.maxWithOrNull(Comparator.comparing(ARIESAlgorithm.EntityAnnotation::length)
                                    .thenComparing(ARIESAlgorithm.EntityAnnotation::begin, Comparator.reverseOrder<Int>())
                                )
                                // Cannot be null, because flatValues is not empty.
                                val value = v!!

                                foundValues.add(value)
                            }
                        } else {
                            foundValues.addAll(values.flatten())
                        }
                    }

                    // This changes the values' owlid, groupid and relations, so it must run before
                    // the filter below reads relations.
                    val foundRelations = calculateRelations(foundAttributes, foundValues, ontology).toMutableList()

                    //filter values which do not have relations
                    val handleNumbers = foundValues.filter { v: EntityAnnotation -> v.relations.size > 0 }.toMutableList()

                    val numbers = foundAttributes
                        .mapNotNull { attrAnno: EntityAnnotation ->
                            val attribute = ontology.getAttributeForId(attrAnno.owlid)
                            searchForNumbers(attrAnno, attribute, segment, wildcardMode)
                        }

                    for (rel in numbers) {
                        handleNumbers.add(rel.first)
                        foundRelations.add(rel.second)
                    }

                    // Attributes are emitted even without relations, while unrelated values were
                    // dropped above.
                    return@mapNotNull transformInternalToUIMA(foundAttributes, handleNumbers, foundRelations, cas, tIEEntity)
                }
                return@mapNotNull null
            }

            //flatten list of lists
            for (anno in entityToEntityRelations.flatten()) {
                cas.addFsToIndexes(anno)
            }
        }

        // Runs after the entities have been indexed, so getCovered can find them.
        writeScopesToEntities(cas, tIEEntity)

        // Ruta rules run last, so they see entities, relations and modifiers.
        if(ruta.isNotEmpty()) {
            Ruta.apply(cas, ruta)
        }
    }

    private fun writeScopesToEntities(cas : CAS, tIEEntity : Type){
        val tScope = Types.getType(cas, "de.daltalia.dw.Scope")
        val annotationIndex = cas.getAnnotationIndex<AnnotationFS>(tScope)
        for (anno in annotationIndex) {
            val covered = UIMAUtils.getCovered(cas, anno, tIEEntity)
            for (entity in covered) {

                val scope =
                        anno.getFeatureValueAsString(tScope.getFeatureByBaseName("Category"))

                var mod = when (scope) {
                    "possible" -> "V.a."
                    "negated" -> "-"
                    "historical" -> "Z.n."
                    else -> ""
                }
                val oldMod = entity.getFeatureValueAsString(tIEEntity.getFeatureByBaseName("modifier")) ?: ""
                // Each covering scope appends to the modifier, and trim drops the empty sides. For
                // example, "" + "|" + "-" gives "-", and "V.a." + "|" + "" gives "V.a.".
                entity.setFeatureValueFromString(tIEEntity.getFeatureByBaseName("modifier"), (oldMod + "|" + mod).trim('|'))
            }
        }
    }

    /**
     * links a number to an attribute
     * @param annoAttribute Internal representation of an attribute
     * @param attribute ontology/terminology representation of the attribute
     * @param segment the segment which is currently processed
     * @param wildcardMode mode which wildcards the regular expression
     * @return a pair containing the number and its relation to the attribute
     */
    private fun searchForNumbers(annoAttribute: EntityAnnotation, attribute: IEAttribute, segment: AnnotationFS, wildcardMode: String) : Pair<EntityAnnotation, RelationAnnotation>? {
        var number = attribute.number
        if(number == null || number.isBlank())return null
        val units = attribute.units
        // "no_unit" makes the target unit empty, so the empty unit is searched and bare numbers
        // match.
        number = if(number == "no_unit") "" else number
        // With no target unit, these range keywords hand the work to NumberFunctions instead of a
        // numeric range.
        if(number == "") when (attribute.range) {
            "findMax" -> return NumberFunctions.findMax(annoAttribute, attribute, segment)
            "findMin" -> return NumberFunctions.findMin(annoAttribute, attribute, segment)
            "findMedian" -> return NumberFunctions.findMedian(annoAttribute, attribute, segment)
            "calcAvg" -> return NumberFunctions.calculateAvg(annoAttribute, attribute, segment)
        }
        // The target unit itself is searched too, so numbers already given in it match.
        units.add(number)
        val range = parseRange(attribute.range)

        val fittingValues = ArrayList<EntityAnnotation>()
        for(unit in units){

            // get cached pattern. Create new one if necessary
            val compiledPattern = compiledPatterns.getOrPut(unit) {
                try {
                    // Group 1 is the number, with "." or "," as decimal mark. It may be followed
                    // by optional space, an optional [..] part and the unit. The lookahead keeps
                    // the unit out of the match. For example, "12,5 [ca] mg" with unit "mg"
                    // matches "12,5".
                    Pattern.compile("""(?is)\b(\d+([.,]\d+)?)(?=\s?(\[.*?\])?\s?""" + Pattern.quote(unit) + ")" )
                } catch(e : PatternSyntaxException) {
                    throw IllegalArgumentException(e.message + " at attribute " + attribute.name)
                }
            }

            val matcher = compiledPattern.matcher(segment.coveredText)

            while (matcher.find()) {
                val unitValue = matcher.group(1).replace(",", ".").toDouble()

                val value : Double = if(number.isNotBlank()){
                    try{
                        UnitConverter.convert(unitValue, unit, number)
                    }catch(e : IllegalArgumentException){
                        throw IllegalArgumentException(e.message + " at attribute " + attribute.name)
                    }
                }else unitValue

                // Both bounds are inclusive and are checked on the converted value.
                if (range[0] <= value && value <= range[1]) {
                    val begin = segment.begin + matcher.start()
                    // The match starts at group 1, so begin plus the group length spans exactly
                    // the number.
                    val end = begin + matcher.group(1).length
                    val annoValue = EntityAnnotation(begin, end, number, value.toString())
                    // The number joins the attribute's group.
                    annoValue.groupid = annoAttribute.groupid
                    fittingValues.add(annoValue)
                }
            }
        }
        // The nearest number wins. sortedBy is stable, so on equal distance the first one found is
        // kept, in unit order and then text order.
        val target = if(fittingValues.isEmpty()) null else fittingValues.sortedBy { abs(AnnotationHelper.calculateDistanceBetweenAnnotations(annoAttribute, it)) }.first()
        return target?.let {
            Pair(it, createRelationAnnotation(annoAttribute, it))
        }
    }

    /**
     * help method to transform the internal annotation representation into the UIMA one which has to be committed
     * @param attributes the list of internal attribute annotations
     * @param values the list of internal value annotations
     * @param relations the list of internal relation annotations
     * @param cas output cas
     * @param tEntity the type of the output annotations
     */
    private fun transformInternalToUIMA(attributes: List<ARIESAlgorithm.EntityAnnotation>, values: List<ARIESAlgorithm.EntityAnnotation>, relations: List<ARIESAlgorithm.RelationAnnotation>, cas: CAS, tEntity : Type): List<AnnotationFS> {
        // With no attributes nothing is emitted, not even values.
        if(attributes.isEmpty()) return listOf()

        val attributesUIMA = attributes.map { attr ->
            attr to AnnotationHelper.createAnnotation(tEntity, attr.begin, attr.end, attr.datatype, attr.owlid, attr.groupid, cas)
        }.toMap()

        val valuesUIMA = values.map { value ->
            value to AnnotationHelper.createAnnotation(tEntity, value.begin, value.end, value.datatype, value.owlid, value.groupid, cas)
        }.toMap()

        val relationsUIMA = relations.map { rel ->
            val from = attributesUIMA[rel.from]!!
            val to = valuesUIMA[rel.to]!!
            // Gold relations are chosen by the entity type's name.
            rel to AnnotationHelper.addRelationFromAttributeToValue(from, to, rel.label, tEntity.name.contains("Gold"))
        }.toMap()

        return listOf(attributesUIMA.values.toList(), valuesUIMA.values.toList(), relationsUIMA.values.toList()).flatten()
    }

    /**
     * finds all attributes in the segment
     * @param attribute the attribute which is searched for
     * @param segment the segment which is analysed
     * @param wildcardMode refers to the wildcard setting
     * @return list of annotations of the found attributes
     */
    private fun handleAttribute(attribute : IEAttribute, segment : AnnotationFS, wildcardMode: String) : List<EntityAnnotation>{
        // ifEmpty returns the attribute's own collection when it is non-empty, so expandSynonyms
        // rewrites the ontology's synonyms in place.
        val synonyms = attribute.synonyms.ifEmpty { mutableSetOf(attribute.name) }

        expandSynonyms(synonyms)

        val res = ArrayList<EntityAnnotation>()

        val regexOr = RegexHelper.createRegexAlternatives(synonyms, wildcardMode)

        // get compiled pattern. create new one if necessary
        val compiledPattern = compiledPatterns.getOrPut(regexOr) {
            try {
                Pattern.compile("""(?is)$regexOr""")
            } catch (e: PatternSyntaxException) {
                throw IllegalArgumentException(e.message + " at attribute " + attribute.name)
            }
        }
        val matcher = compiledPattern.matcher(segment.coveredText)

        while(matcher.find()){
            val begin = segment.begin + matcher.start()
            val end = begin + matcher.group().length
            val annoAttribute = EntityAnnotation(begin, end, attribute.id, "attribute")
            // Every match opens its own group. Related values and numbers take this id later.
            annoAttribute.groupid = (globalGroupCounter++).toString()
            res.add(annoAttribute)
        }

        return res
    }

    /**
     * finds all values in the segment
     * @param value the value which is searched for
     * @param template the template of the value, its id becomes part of the value's id
     * @param segment the segment which is analysed
     * @param wildcardMode refers to the wildcard setting
     * @return list of annotations of the found values
     */
    private fun handleValue(value : IEValue, template : IETemplate, segment: AnnotationFS, wildcardMode: String) : List<EntityAnnotation>{
        val synonyms = value.synonyms.ifEmpty { mutableSetOf(value.name) }

        expandSynonyms(synonyms)

        val res = ArrayList<EntityAnnotation>()

        val regexOr = RegexHelper.createRegexAlternatives(synonyms, wildcardMode)

        // get compiled pattern. create new one if necessary
        val compiledPattern = compiledPatterns.getOrPut(regexOr) {
            try {
                Pattern.compile("""(?is)$regexOr""")
            } catch (e: PatternSyntaxException) {
                throw IllegalArgumentException(e.message + " at attribute " + value.name)
            }
        }
        val matcher = compiledPattern.matcher(segment.coveredText)

        while(matcher.find()){
            val begin = segment.begin + matcher.start()
            val end = begin + matcher.group().length
            // The template id comes before "|||". calculateRelations later puts the attribute id
            // in front of it.
            val annoValue = EntityAnnotation(begin, end,template.id + Constants.IDDELIMITER + value.id, "value")
            res.add(annoValue)
        }

        return res
    }

    /**
     * calculates relations between given attributes and values with a predefined ranking scheme
     * @param attributes
     * @param values
     * @param ont ontology containing the relations which will be used
     * @return list of annotations of found relations
     */
    private fun calculateRelations(attributes: List<ARIESAlgorithm.EntityAnnotation>, values: List<ARIESAlgorithm.EntityAnnotation>, ont: IEOntology): List<ARIESAlgorithm.RelationAnnotation> {
        val relations = ArrayList<ARIESAlgorithm.RelationAnnotation>()

        if(attributes.isEmpty() || values.isEmpty()) return relations

        for (value in values) {

            // Only attributes whose ontology templates include the value's template, whose id is the
            // owlid part before the first "|||", may be linked.
            val attributesWithFittingTemplates = attributes.filter{ ont.getAttributeForId(it.owlid).templates.contains(ont.templates.first { t -> t.id == value.owlid.substringBefore(Constants.IDDELIMITER) })}

            if(attributesWithFittingTemplates.isEmpty())continue

            //possible target attributes and their score
            val attributeScores = LinkedHashMap<ARIESAlgorithm.EntityAnnotation, Int>()
            attributeScores.putAll(attributesWithFittingTemplates.map { it to 0 })

            //score +5 for attributes without a relation to a value of this type
            getAttributesWithoutValuesOfType(attributesWithFittingTemplates, value.owlid).forEach {
                // The keys come from the same list, so the lookup is never null.
                attributeScores[it]=attributeScores[it]!!+5
            }

            // The nearest attribute is searched among the ones still free for this value type, or
            // among all when none is free. For example, a free attribute that is also nearest gets
            // 5+3=8, while a nearer attribute that is already taken gets only 3.
            val nearestAttribute =  if(getAttributesWithoutValuesOfType(attributesWithFittingTemplates, value.owlid).isEmpty()){
                //score +3 for the nearest
                AnnotationHelper.getNearestAnnotation(value, attributesWithFittingTemplates)
            }else{
                //score +3 for the nearest
                AnnotationHelper.getNearestAnnotation(
                    value, getAttributesWithoutValuesOfType(attributesWithFittingTemplates, value.owlid)
                )
            }
            attributeScores[nearestAttribute] = attributeScores[nearestAttribute]!!+3

            //sorted by begin, so on equal scores the earliest attribute wins; attributes starting at
            //the same offset stay apart
            val max = attributeScores.entries.sortedBy { it.key.begin }.maxByOrNull { it.value }!!.key
            val relation = createRelationAnnotation(max, value)
            relations.add(relation)
            max.relations.add(relation)
            value.relations.add(relation)
            // Later values see this relation, so a second value of the same type leans towards a
            // different attribute.
            value.owlid = max.owlid + Constants.IDDELIMITER + value.owlid
            value.groupid = max.groupid
        }

        return relations
    }

    /**
     * returns a list of attributes which have no relation to a value of a certain type
     */
    private fun getAttributesWithoutValuesOfType(attributes : List<ARIESAlgorithm.EntityAnnotation>, valueID : String) : List<ARIESAlgorithm.EntityAnnotation>{
        // A related value's owlid has the attribute id in front of it, so contains is used rather
        // than equality.
        return attributes.filter { attr -> !attr.relations.any { rel -> rel.to.owlid.contains(valueID) } }
    }

    /**
     * substitutes all synonyms which can be expanded by their expansions, cached in expandedSynonyms
     */
    private fun expandSynonyms(synonyms : MutableCollection<String>){
        val toAdd = LinkedHashSet<String>()
        val toDelete = HashSet<String>()

        // Removal is deferred until after the loop so the collection is not changed while it is
        // being iterated.
        for(synonym in synonyms) {

            val set = expandedSynonyms.getOrPut(synonym) {
                RegexHelper.expand(synonym)
            }

            // An empty expansion means the synonym stays as it is.
            if(set.isNotEmpty()) {
                toAdd.addAll(set)
                toDelete.add(synonym)
            }
        }

        for(delete in toDelete) synonyms.remove(delete)
        synonyms.addAll(toAdd)
    }

    /**
     * creates a new CAS without any annotation and only the original text
     */
    private fun initializeCas(cas : CAS) {
        // reset also clears the document text, so the text is saved first.
        val text: String = cas.getDocumentText()
        cas.reset()
        cas.setDocumentText(text)
    }

    /**
     * reads the two boundaries of a String of the pattern X-Y
     * @param range given String which refers to range of valid values, X and/or Y can be empty
     * @return array with array[0] := negative infinity and array[1] := positive infinity, if the two values are empty
     */
    fun parseRange(range : String) : DoubleArray{
        return ranges.getOrPut(range){
            val number = """\d+(\.\d+)?"""
            // Group 1 is the minimum and group 3 the maximum. For example, "10-20" gives [10,20],
            // "-5" gives [-inf,5] and "5-" gives [5,inf]. The "-" is required and negative bounds
            // cannot be written.
            val regex =  """^($number)?-($number)?$"""
            val pattern = compiledPatterns.getOrPut(regex){ Pattern.compile(regex)}
            val match=pattern.matcher(range)
            val res = DoubleArray(2)

            if(match.find()){
                val min = match.group(1)
                val max = match.group(3)

                res[0] = if(min==null || min == "") Double.NEGATIVE_INFINITY else min.toDouble()
                res[1] = if(max==null || max == "") Double.POSITIVE_INFINITY else max.toDouble()
                res
            }else{
                System.err.println("$range range could not be parsed. default values are used")
                doubleArrayOf(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY) //in case of error assume that there no min values and no max values
            }
        }
    }

    data class EntityAnnotation(var begin: Int, var end: Int, var owlid: String, var datatype: String) {
        val relations: MutableList<RelationAnnotation> = ArrayList()
        /**
         * Computed once at construction. Later changes to begin or end do not update it.
         */
        val length: Int = end - begin
        /**
         * relations and groupid are outside the constructor, so equals and hashCode ignore them
         * and map keys stay stable while they change.
         */
        var groupid: String = ""
    }

    data class RelationAnnotation(var begin: Int, var end: Int, var label: String, var from: EntityAnnotation, var to: EntityAnnotation)
}
