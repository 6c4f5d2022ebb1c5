/*
 * Supplies the shared fixtures: a laboratory terminology built anew on every call, an empty CAS
 * over the project type system, and a reader that flattens the annotations of one type into
 * strings the tests compare.
 */
package de.daltalia.aries;

import de.daltalia.aries.ontology.model.IEAttribute;
import de.daltalia.aries.ontology.model.IEOntology;
import de.daltalia.aries.ontology.model.IERelation;
import de.daltalia.aries.ontology.model.IETemplate;
import de.daltalia.aries.ontology.model.IEValue;
import de.daltalia.aries.uima.types.Types;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.util.CasCreationUtils;

/** Inputs and readers shared by the tests of 003. */
public class TestData {

  /** A laboratory terminology: values with a SINGLE template, units with a user conversion, a negation-relevant finding. */
  public static IEOntology labor() {
    IEOntology ont = new IEOntology("Labor");
    ont.setProperties("wildcard_mode=word\nsectionization=false");
    // Converts mmol/l to mg/dl by 18.0; the extraction test expects Glukose 5,5 mmol/l as 99.0
    // mg/dl.
    ont.setUserUnits("mmol/l;mg/dl;18.0");
    IETemplate befund = new IETemplate("Befundwert");
    befund.setType(IETemplate.TemplateType.SINGLE);
    IEValue erhoeht = new IEValue("erhoeht");
    // The id "erhoeht" differs from its synonym "erhöht", so owlids show the id while the text
    // matches the synonym.
    erhoeht.addSynonym("erhöht");
    erhoeht.addSynonym("hoch");
    befund.addValues(erhoeht);
    IEValue normal = new IEValue("normal");
    normal.addSynonym("normal");
    normal.addSynonym("unauffällig");
    befund.addValues(normal);
    ont.addTemplate(befund);
    // Labor has no synonyms; it is the parent the other attributes name and the target of the
    // partOf relation.
    IEAttribute labor = new IEAttribute("Labor");
    ont.addAttribute(labor);
    IEAttribute hb = new IEAttribute("Hb");
    hb.addSynonym("Hb");
    hb.addSynonym("Hämoglobin");
    hb.setNumber("g/dl");
    hb.addUnit("g/dL");
    hb.addUnit("mg/dl");
    hb.setRange("0-30");
    hb.addTemplate(befund);
    hb.setParentID("Labor");
    ont.addAttribute(hb);
    IEAttribute glukose = new IEAttribute("Glukose");
    glukose.addSynonym("Glukose");
    glukose.addSynonym("BZ");
    glukose.setNumber("mg/dl");
    glukose.addUnit("mmol/l");
    glukose.setParentID("Labor");
    ont.addAttribute(glukose);
    IEAttribute fieber = new IEAttribute("Fieber");
    fieber.addSynonym("Fieber");
    // Makes a negated mention carry modifier "-" in the extraction tests.
    fieber.setNegationRelevant(true);
    fieber.setParentID("Labor");
    ont.addAttribute(fieber);
    ont.addRelation(new IERelation("partOf", "partOf", hb, labor, true, false, false));
    return ont;
  }

  public static CAS cas(String text) throws Exception {
    // The type priorities from Types order annotations that share begin and end in the index that
    // read walks.
    CAS cas = CasCreationUtils.createCas(Types.getTypeSystem(), Types.getTypePriorities(), null);
    cas.setDocumentText(text);
    return cas;
  }

  /** Each annotation of the type as "begin-end text", followed by the named features' values. */
  public static List<String> read(CAS cas, String typeName, String... features) {
    Type type = cas.getTypeSystem().getType(typeName);
    List<String> result = new ArrayList<>();
    // The annotation index runs by begin ascending, then longer spans first, so "0-19" precedes
    // "0-7".
    for (AnnotationFS annotation : cas.getAnnotationIndex(type)) {
      StringBuilder line = new StringBuilder(annotation.getBegin() + "-" + annotation.getEnd() + " " + annotation.getCoveredText());
      for (String name : features) {
        Feature feature = type.getFeatureByBaseName(name);
        // An unset string feature prints as "null", as the expected modifiers show.
        line.append(" ").append(annotation.getFeatureValueAsString(feature));
      }
      result.add(line.toString());
    }
    return result;
  }
}
