/*
 * Prepares a UIMA CAS for later extraction. It optionally sectionizes the text, then segments it
 * with a global splitter pattern plus per-section splitters read from the properties. After that
 * it runs context (negation) annotation and removes every IE entity annotation from the indexes.
 * preprocess fixes this order, so segmentation is always done before the context annotator runs.
 * The object holds no state, and all configuration comes from the Properties passed on each call.
 */
package de.daltalia.aries.algorithm

import de.daltalia.aries.sectionization.SectionType
import de.daltalia.aries.sectionization.Sectionization
import de.daltalia.aries.segmentation.Segmentation
import de.daltalia.aries.uima.types.Types
import de.daltalia.dw.text.context.ContextAnnotator
import java.io.IOException
import java.net.URISyntaxException
import java.util.Properties
import org.apache.uima.analysis_engine.AnalysisEngineProcessException
import org.apache.uima.cas.CAS
import org.apache.uima.cas.text.AnnotationFS
import org.apache.uima.resource.ResourceConfigurationException
import org.apache.uima.resource.ResourceInitializationException
import org.apache.uima.util.InvalidXMLException

object Preprocessing {

    @Throws(IOException::class, AnalysisEngineProcessException::class, InvalidXMLException::class,
        ResourceInitializationException::class, ResourceConfigurationException::class, URISyntaxException::class)
    fun preprocess(cas: CAS, props: Properties){
        segmentize(cas, props)
        applyNegationDetection(cas)
    }

    @Throws(IOException::class, AnalysisEngineProcessException::class, InvalidXMLException::class,
        ResourceInitializationException::class, ResourceConfigurationException::class, URISyntaxException::class)
    private fun segmentize(cas: CAS, props: Properties){
        // A null or empty text skips sectionization and segmentation, but preprocess still runs
        // negation detection afterwards.
        if(cas.documentText == null || cas.documentText == "") return

        // By default the text splits at every period or newline; the property splitter_global
        // replaces this regex.
        val splitter = props.getProperty("splitter_global", "(\\.|\\n)")
        // Only the exact string "true" turns sectionization on, so "True" or "yes" leave it off.
        val sectionization = props.getProperty("sectionization", "false") == "true"

        if(sectionization){
            Sectionization.sectionize(cas, false)
        }

        val sec2split = getSplittersForSections(props)

        Segmentation.segmentize(cas, splitter, sec2split)
    }

    /**
     * Looks up a property named splitter_ followed by the enum name for each section type; types
     * without one are left out, so with one such property set the map has one entry.
     */
    private fun getSplittersForSections(props: Properties): Map<SectionType, String> {
        val section2splitter = mutableMapOf<SectionType, String>()
        for(it in SectionType.values()){
            val splitter = props.getProperty("splitter_${it.name}") ?: continue
            section2splitter += Pair(it, splitter)
        }
        return section2splitter.toMap()
    }

    @Throws(IOException::class)
    private fun applyNegationDetection(cas: CAS){
        ContextAnnotator.annotateWithoutSegmentation(cas)
        // all IE entity annotations are removed after the context annotation
        val toDelete = mutableListOf<AnnotationFS>()

        // Entities are collected into a list first and removed afterwards, because removing them
        // while iterating the index would invalidate the iterator.
        val annotationIndex = cas.getAnnotationIndex<AnnotationFS>(Types.getType(cas, Types.IEENTITY)).iterator()
        while (annotationIndex.hasNext()) {
            toDelete.add(annotationIndex.next())
        }
        for (it in toDelete) {
            cas.removeFsFromIndexes(it)
        }

    }

}
