/*
 * Exercises the extraction pipeline and its helpers end to end. Most tests fill a CAS from
 * TestData.cas, run one component (extraction, a rule script, sectionization or segmentation) and
 * compare the strings TestData.read renders as "begin-end text features" against literals.
 * Extraction tests use the terminology from TestData.labor, whose unit conversion, value template
 * and negation-relevant attribute drive the asserted numbers, owlids and modifiers. Terminology
 * tests write Excel or OWL files into a JUnit temporary folder and compare describe before and
 * after. Expected offsets follow the exact input strings, so editing an input shifts every later
 * offset.
 */
package de.daltalia.aries;

import static de.daltalia.aries.TestData.cas;
import static de.daltalia.aries.TestData.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daltalia.aries.algorithm.ARIESAlgorithm;
import de.daltalia.aries.ontology.io.excel.ExcelFileReader;
import de.daltalia.aries.ontology.io.excel.ExcelFileWriter;
import de.daltalia.aries.ontology.io.owl.OWLDeserializer;
import de.daltalia.aries.ontology.io.owl.OWLSerializer;
import de.daltalia.aries.ontology.model.IEAttribute;
import de.daltalia.aries.ontology.model.IEOntology;
import de.daltalia.aries.ontology.model.IETemplate;
import de.daltalia.aries.pos.ARIESPosTagger;
import de.daltalia.aries.sectionization.Sectionization;
import de.daltalia.aries.segmentation.Segmentation;
import de.daltalia.aries.uima.types.Types;

import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.uima.cas.CAS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;

class ARIESTest {

  @Test
  void extractionFindsAttributesValuesNumbersAndNegation() throws Exception {
    CAS cas = cas("Hb 12,5 g/dl erhöht. Glukose 5,5 mmol/l, kein Fieber.\nBZ 90 mg/dl normal");
    // The empty third argument runs no extra rule script;
    // numberFunctionsAndRutaRulesRunOnTheExtraction passes a rule there that acts on the extracted
    // entities.
    new ARIESAlgorithm().extract(cas, TestData.labor(), "");

    // Segments end before each sentence period and at the newline, while the decimal comma in
    // "12,5" and the comma before "kein Fieber" stay inside; "0-19" stops short of the period at
    // offset 19.
    assertEquals(List.of("0-19 Hb 12,5 g/dl erhöht", "21-52 Glukose 5,5 mmol/l, kein Fieber", "54-72 BZ 90 mg/dl normal"),
        read(cas, Types.SEGMENT));
    // Only "kein Fieber" becomes a negation scope, from its trigger word (41) to the segment end
    // (52).
    assertEquals(List.of("41-52 kein Fieber negated"), read(cas, Types.NEGATIONSCOPE, "Category"));
    // "5,5" mmol/l is converted to Glukose's unit by the user rule, 5.5 × 18.0 = 99.0 mg/dl, while
    // Hb's "12,5 g/dl" stays 12.5. A value's owlid joins attribute, template id and value id with
    // "|||". "BZ" maps to Glukose as a synonym, and Fieber gets modifier "-" as a
    // negation-relevant attribute inside the scope. "normal" yields no entity because Glukose,
    // unlike Hb, has no Befundwert template.
    assertEquals(List.of("0-2 Hb attribute Hb null", "3-7 12,5 12.5 g/dl null", "13-19 erhöht value Hb|||Befundwert|||erhoeht null",
        "21-28 Glukose attribute Glukose null", "29-32 5,5 99.0 mg/dl null", "46-52 Fieber attribute Fieber -",
        "54-56 BZ attribute Glukose null", "57-59 90 90.0 mg/dl null"),
        read(cas, Types.IEENTITY, "datatype", "owlid", "modifier"));
    // Relations span from the attribute to what it links: Hb reaches both its number (0-7) and its
    // value "erhöht" (0-19), and with equal begins the UIMA index lists the longer span first.
    assertEquals(List.of("0-19 Hb 12,5 g/dl erhöht", "0-7 Hb 12,5", "21-32 Glukose 5,5", "54-59 BZ 90"), read(cas, Types.IERELATION));
  }

  @Test
  void numberFunctionsAndRutaRulesRunOnTheExtraction() throws Exception {
    IEOntology ont = new IEOntology("Vital");
    ont.setProperties("sectionization=false");
    Map<String, String> found = new TreeMap<>();
    // Each pass builds a one-attribute ontology whose id and range are both the function name, so
    // the range picks which temperature is kept; get(1) takes the entity after the attribute
    // itself.
    for (String function : List.of("findMax", "findMin", "findMedian", "calcAvg")) {
      IEAttribute temperatur = new IEAttribute(function);
      temperatur.addSynonym("Temperatur");
      temperatur.setNumber("no_unit");
      temperatur.addUnit("Temperatur[^.]*");
      temperatur.setRange(function);
      IEOntology single = new IEOntology("Vital");
      single.addAttribute(temperatur);
      // The numbers sit at 11-15 (37,5), 17-21 (38,9) and 26-30 (38,1).
      CAS cas = cas("Temperatur 37,5, 38,9 und 38,1 Grad.");
      new ARIESAlgorithm().extract(cas, single, "");
      found.put(function, read(cas, Types.IEENTITY, "datatype", "owlid").get(1));
    }
    // Sorted, the readings are 37.5, 38.1, 38.9, so the median is 38,1 at 26-30; max and min pick
    // 38,9 and 37,5, and the owlid column shows median, max or min.
    assertEquals("26-30 38,1 38.1 median", found.get("findMedian"));
    assertEquals("17-21 38,9 38.9 max", found.get("findMax"));
    assertEquals("11-15 37,5 37.5 min", found.get("findMin"));
    // The average (37.5 + 38.9 + 38.1) / 3 = 38.1666… covers all three numbers (11-30), so only
    // its leading digits are compared; the message shows the full line on failure.
    assertTrue(found.get("calcAvg").startsWith("11-30 37,5, 38,9 und 38,1 38.16"), found.get("calcAvg"));

    CAS cas = cas("Kein Fieber.");
    // The rule sets groupid "NEG" on each entity whose modifier is "-"; "Kein" negates Fieber at
    // 5-11, so the modifier from extraction is present when the rule runs.
    new ARIESAlgorithm().extract(cas, TestData.labor(),
        "de.daltalia.aries.ie.IEEntity{FEATURE(\"modifier\", \"-\") -> SETFEATURE(\"groupid\", \"NEG\")};");
    assertEquals(List.of("5-11 Fieber NEG"), read(cas, Types.IEENTITY, "groupid"));
  }

  @Test
  void templateIdsThatDifferFromTheirNamesLinkValues() throws Exception {
    IEOntology ont = TestData.labor();
    // getTemplateForName looks up by name, so changing only the id keeps the lookup working; labor
    // builds a fresh ontology, so the change does not reach other tests.
    IETemplate befund = ont.getTemplateForName("Befundwert");
    befund.setId("template_1");
    CAS cas = cas("Hb 12,5 g/dl erhöht.");
    new ARIESAlgorithm().extract(cas, ont, "");
    // The owlid carries the template id "template_1", not the name Befundwert.
    assertTrue(read(cas, Types.IEENTITY, "owlid").contains("13-19 erhöht Hb|||template_1|||erhoeht"));
  }

  /**
   * Renders the name, the attributes (id, parent, synonyms) and the templates (id, values with
   * synonyms) in sorted order with synonyms in TreeSets, so two models compare equal whatever
   * their insertion order. sorted() without a comparator needs attributes and templates to be
   * Comparable. Numbers, units, ranges, relations and properties are left out and are checked
   * separately.
   */
  private static String describe(IEOntology ont) {
    StringBuilder text = new StringBuilder(ont.getName() + "\n");
    ont.getAttributes().stream().sorted().forEach(a -> text.append(a.getId()).append(" parent=").append(a.getParentID())
        .append(" synonyms=").append(new java.util.TreeSet<>(a.getSynonyms())).append("\n"));
    ont.getTemplates().stream().sorted().forEach(t -> text.append(t.getId()).append(t.getValues().stream()
        .map(v -> v.getId() + new java.util.TreeSet<>(v.getSynonyms())).sorted().collect(Collectors.toList())).append("\n"));
    return text.toString();
  }

  @Test
  void terminologyToExcelAndBack(@TempDir Path dir) throws Exception {
    IEOntology ont = TestData.labor();
    ExcelFileWriter.write(ont, dir.resolve("labor.xlsx").toString());
    IEOntology back = ExcelFileReader.read(dir.resolve("labor.xlsx").toString());
    assertEquals(describe(ont), describe(back));
    IEAttribute hb = back.getAttributeForId("Hb");
    // Hb keeps its target unit, its range "0-30" and its template link through Excel.
    assertEquals("g/dl 0-30 [Befundwert]", hb.getNumber() + " " + hb.getRange() + " "
        + hb.getTemplates().stream().map(IETemplate::getId).collect(Collectors.toList()));
    assertEquals(ont.getProperties() + ont.getUserUnits(), back.getProperties() + back.getUserUnits());
    assertTrue(back.getAttributeForId("Fieber").isNegationRelevant());
    assertEquals(IETemplate.TemplateType.SINGLE, back.getTemplateForName("Befundwert").getType());
    assertEquals("partOf Hb Labor", back.getRelations().stream()
        .map(r -> r.getName() + " " + r.getFrom().getId() + " " + r.getTo().getId()).findFirst().get());

    // Reopens the written file and requires every row of the first sheet to have positive height,
    // so no row is written hidden.
    try (XSSFWorkbook book = new XSSFWorkbook(dir.resolve("labor.xlsx").toFile())) {
      for (Row row : book.getSheetAt(0)) {
        assertTrue(row.getHeightInPoints() > 0, "row " + row.getRowNum() + " is hidden");
      }
    }
  }

  @Test
  void terminologyToOwlAndBack(@TempDir Path dir) throws Exception {
    IEOntology ont = TestData.labor();
    IEAttribute allergie = new IEAttribute("Allergie");
    allergie.addSynonym("Allergie gegen");
    ont.addAttribute(allergie);
    OWLSerializer.serialize(ont, dir.resolve("labor.owl").toString());
    assertEquals(describe(ont), describe(OWLDeserializer.deserialize(dir.resolve("labor.owl").toString())));

    IEOntology liver = new IEOntology("Leber");
    IEAttribute astAlt = new IEAttribute("AST/ALT");
    astAlt.addSynonym("De-Ritis");
    liver.addAttribute(astAlt);
    OWLSerializer.serialize(liver, dir.resolve("leber.owl").toString());
    // The id with a slash comes back as "ALT", and the parent reads back as an empty string rather
    // than null.
    assertEquals("Leber\nALT parent= synonyms=[De-Ritis]\n", describe(OWLDeserializer.deserialize(dir.resolve("leber.owl").toString())));

    // A missing parent directory fails the write with FileNotFoundException; a missing file fails
    // the read with OWLOntologyCreationException.
    assertThrows(FileNotFoundException.class, () -> OWLSerializer.serialize(liver, dir.resolve("missing/leber.owl").toString()));
    assertThrows(OWLOntologyCreationException.class, () -> OWLDeserializer.deserialize(dir.resolve("missing.owl").toString()));
  }

  @Test
  void germanSentenceIsTagged() {
    // tag takes pre-split tokens and returns one tag per token from the German STTS tag set.
    assertEquals(List.of("ART", "NN", "VAFIN", "PIAT", "NN", "$."),
        List.of(ARIESPosTagger.getInstance().tag(new String[] {"Der", "Patient", "hat", "kein", "Fieber", "."})));
  }

  @Test
  void letterIsSectionizedAtItsHeadlines() throws Exception {
    CAS cas = cas("<b>Diagnose:</b>\nPneumonie rechts\n\n<b>Anamnese:</b>\nSeit 3 Tagen Fieber.\n\n"
        + "<b>Labor:</b>\nHb 12,5 g/dl\n\n<b>Procedere:</b>\nKontrolle in 2 Wochen.\n");
    // false writes Types.SECTION annotations; the next test shows true writes the gold SectionG
    // type instead.
    Sectionization.INSTANCE.sectionize(cas, false);
    // The mapping keeps begin-end and the last word, the category, and drops the covered text. A
    // section runs from its headline to the end of its text, stopping before the blank line:
    // "<b>Diagnose:</b>\n" is 17 characters and "Pneumonie rechts" ends at 33.
    assertEquals(List.of("0-33 DIAGNOSE", "35-72 ANAMNESE", "74-100 LABOR", "102-142 PROCEDERE"),
        read(cas, Types.SECTION, "category").stream().map(s -> s.substring(0, s.indexOf(' ')) + s.substring(s.lastIndexOf(' ')))
            .collect(Collectors.toList()));
    // Headlines include their markup: "<b>Labor:</b>" is 13 characters, 74-87.
    assertEquals("74-87 <b>Labor:</b>", read(cas, Types.HEADLINE).get(2));
  }

  @Test
  void headlinesAreCategorizedAndGoldSectionsFilteredAlike() throws Exception {
    String letter = "<b>Immunologie:</b>\nANA negativ\n\n<b>ICD Kontrolle:</b>\nSonde regelrecht\n\n<b>Xyzabc:</b>\n\n"
        + "<b>Labor:</b>\nHb 12,5 g/dl\n";
    CAS cas = cas(letter);
    Sectionization.INSTANCE.sectionize(cas, false);
    List<String> sections = read(cas, Types.SECTION, "category").stream()
        .map(s -> s.substring(0, s.indexOf(' ')) + s.substring(s.lastIndexOf(' '))).collect(Collectors.toList());
    // "ICD Kontrolle" gets category ICD, and the empty "Xyzabc" headline yields no section, so
    // Labor follows directly at 89.
    assertEquals(List.of("0-31 IMMUNOLOGIE", "33-71 ICD", "89-115 LABOR"), sections);
    CAS gold = cas(letter);
    // The gold run must yield the same spans and categories under its own type name.
    Sectionization.INSTANCE.sectionize(gold, true);
    assertEquals(sections, read(gold, "de.daltalia.dw.segmentation.SectionG", "category").stream()
        .map(s -> s.substring(0, s.indexOf(' ')) + s.substring(s.lastIndexOf(' '))).collect(Collectors.toList()));
  }

  @Test
  void segmentsDoNotSplitAtAbbreviationsDatesAndDecimals() throws Exception {
    CAS cas = cas("Pat. klagt über Fieber bzw. Husten. Hb 12,5 g/dl am 03.02.2020 (Kontrolle. folgt)\nKeine Dyspnoe");
    // "Pat." still ends a segment, while "bzw.", the date, the decimal comma and the period inside
    // the parentheses do not; "bzw." is the only abbreviation annotated, dot included (23-27).
    Segmentation.INSTANCE.segmentize(cas, "\\n|\\.", Map.of());
    assertEquals(List.of("0-3 Pat", "5-34 klagt über Fieber bzw. Husten", "36-81 Hb 12,5 g/dl am 03.02.2020 (Kontrolle. folgt)",
        "82-95 Keine Dyspnoe"), read(cas, Types.SEGMENT));
    assertEquals(List.of("23-27 bzw."), read(cas, Types.ABBREVIATION));
  }
}
