/*
 * Shrinks an annotation's begin and end offsets in place, stripping spaces, newlines and
 * one-character tags like <b> or </b>. It recurses after every single adjustment, so each check is
 * run again on the newly covered text.
 */
package de.daltalia.aries

import org.apache.uima.cas.Type
import org.apache.uima.cas.text.AnnotationFS

object AnnoHelper {

    // Strips leading/trailing whitespace and single-character tags like <b>/</b> from the annotation bounds
    fun trimAnnotation(anno: AnnotationFS, tAnnotation: Type) {

        // Each step moves one boundary by one character and recurses, so a run of blanks takes one
        // call per character.
        if (anno.coveredText.startsWith("\n")) {
            anno.setFeatureValueFromString(tAnnotation.getFeatureByBaseName("begin"), (anno.begin + 1).toString())
            trimAnnotation(anno, tAnnotation)
        } else if (anno.coveredText.startsWith(" ")) {
            anno.setFeatureValueFromString(tAnnotation.getFeatureByBaseName("begin"), (anno.begin + 1).toString())
            trimAnnotation(anno, tAnnotation)
        }

        if (anno.coveredText.endsWith("\n")) {
            anno.setFeatureValueFromString(tAnnotation.getFeatureByBaseName("end"), (anno.end - 1).toString())
            trimAnnotation(anno, tAnnotation)
        } else if (anno.coveredText.endsWith(" ")) {
            anno.setFeatureValueFromString(tAnnotation.getFeatureByBaseName("end"), (anno.end - 1).toString())
            trimAnnotation(anno, tAnnotation)
        }

        // matches() must cover the whole text and '.' does not cross line breaks, so tags are only
        // stripped from single-line text. A three-character opening tag is removed only when no
        // closing tag follows it: '<b>Wert' becomes 'Wert', but '<b>x</b>' stays.
        if (anno.coveredText.matches(Regex("""<.>.*"""))) {
            if (!anno.coveredText.matches(Regex(""".*?</.>.*"""))) {
                anno.setFeatureValueFromString(
                    tAnnotation.getFeatureByBaseName("begin"),
                    (anno.begin + 3).toString()
                )
                trimAnnotation(anno, tAnnotation)
            }
        }

        // A closing tag like </b> is four characters long and is cut only when no opening tag
        // appears before it.
        if (anno.coveredText.matches(Regex(""".*</.>"""))) {
            if (!anno.coveredText.matches(Regex(""".*?<.>.*"""))) {
                anno.setFeatureValueFromString(tAnnotation.getFeatureByBaseName("end"), (anno.end - 4).toString())
                trimAnnotation(anno, tAnnotation)
            }
        }

        // A closing tag at the very start is always dropped, for example one left behind after a
        // leading space was cut.
        if (anno.coveredText.matches(Regex("""</.>.*"""))) {
            anno.setFeatureValueFromString(tAnnotation.getFeatureByBaseName("begin"), (anno.begin + 4).toString())
            trimAnnotation(anno, tAnnotation)
        }
    }

}
