/*
 * Tests the letter segmentation, negation and context packages and the CAS pool, reading results
 * through TestData.cas and TestData.read. segmentedLetter runs the letter pipeline in order
 * (sectionize, segment per line, then split verbless segments), and two tests start from that
 * result. SegmentAggregator and CASPool are singletons, so their state persists across tests in
 * one JVM.
 */
package de.daltalia.dw;

import static de.daltalia.aries.TestData.cas;
import static de.daltalia.aries.TestData.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daltalia.aries.uima.types.Types;
import de.daltalia.dw.segmentation.Letter;
import de.daltalia.dw.segmentation.MedicationSegmentation;
import de.daltalia.dw.segmentation.SectionType;
import de.daltalia.dw.segmentation.Sectionization;
import de.daltalia.dw.segmentation.SegmentAggregator;
import de.daltalia.dw.segmentation.SegmentationPhaseOne;
import de.daltalia.dw.segmentation.SegmentationPhaseTwo;
import de.daltalia.dw.segmentation.SimpleSegmentation;
import de.daltalia.dw.segmentation.abbreviations.Abbreviations;
import de.daltalia.dw.segmentation.plugin.Plugins;
import de.daltalia.dw.segmentation.plugin.SegmentationPlugin;
import de.daltalia.dw.segmentation.tagging.POSTagging;
import de.daltalia.dw.text.context.CASPool;
import de.daltalia.dw.text.context.ContextAnnotator;
import de.daltalia.dw.text.context.ContextResult;
import de.daltalia.dw.text.negex.ExtendedNegex;
import de.daltalia.dw.text.negex.NegationType;
import de.daltalia.dw.text.negex.NegexOutput;
import de.daltalia.dw.text.negex.Sentence;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.apache.uima.cas.CAS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DWTest {

  /**
   * A greeting without a headline, then three headline sections; the offsets in the tests count
   * every "\n" and the <b> markup.
   */
  private static final String LETTER = "Sehr geehrter Herr Kollege,\n\n<b>Diagnosen:</b>\nPneumonie rechts\nArterielle Hypertonie\n\n"
      + "<b>Labor:</b>\nHb 12,5 g/dl, Leukozyten 11.2, CRP 45 mg/l\n\n<b>Medikation:</b>\nASS 100 mg 1-0-0\nRamipril 5 mg 1-0-1";

  /** Found by Plugins through META-INF/services in the test resources. */
  public static class MarkingPlugin extends SegmentationPlugin {
    @Override
    public void doWork(CAS cas) {
      // Marks the first four characters, so on "Puls 80" the block reads "Puls"; only indexed
      // annotations reach read.
      cas.addFsToIndexes(cas.createAnnotation(cas.getTypeSystem().getType(Types.BLOCK), 0, 4));
    }
  }

  /**
   * Builds a new letter on each call; phase two works on the segments phase one wrote into the
   * letter's CAS.
   */
  private static Letter segmentedLetter() throws Exception {
    Letter letter = new Letter("1", LETTER);
    Sectionization.sectionizeLetter(letter, null, SectionType.DEFAULT, false);
    SegmentationPhaseOne.segmentizeLetter(letter, false);
    SegmentationPhaseTwo.segmentizeSegmentsWithoutVerbs(letter.getCas(), false, null);
    return letter;
  }

  @Test
  void letterIsSectionizedAndSegmentedPerLine() throws Exception {
    Letter letter = segmentedLetter();
    assertTrue(letter.isSectionized());
    // Text before the first headline falls into a "default" section, and each section starts right
    // after the preceding blank line, e.g. 29-85 from "<b>Diagnosen:</b>".
    assertEquals(List.of("0-29 default", "29-85 diagnose", "87-143 labor", "145-200 medikation"),
        read(letter.getCas(), Types.SECTION, "category").stream()
            .map(s -> s.substring(0, s.indexOf(' ')) + s.substring(s.lastIndexOf(' '))).collect(Collectors.toList()));
    // Segments follow lines, headlines get none, and the comma splits the labor line while the
    // point in "11.2" does not; each segment carries its section's category.
    assertEquals(List.of("0-26 Sehr geehrter Herr Kollege default", "47-63 Pneumonie rechts diagnose",
        "64-85 Arterielle Hypertonie diagnose", "101-113 Hb 12,5 g/dl labor", "115-130 Leukozyten 11.2 labor", "132-143 CRP 45 mg/l labor",
        "164-180 ASS 100 mg 1-0-0 medikation", "181-200 Ramipril 5 mg 1-0-1 medikation"),
        read(letter.getCas(), Types.SEGMENT, "category"));
  }

  @Test
  void segmentsOfACategoryAreAggregated(@TempDir Path dir) throws Exception {
    SegmentAggregator aggregator = SegmentAggregator.getSingleton();
    // Adding the same letter twice makes the count 2, and the aggregated line shows every digit as
    // 9, so "Hb 12,5 g/dl" becomes "Hb 99,9 g/dl ((2))."; the file written below must read back as
    // the same lines.
    aggregator.addSegmentsOfCategory(segmentedLetter(), SectionType.LABOR);
    aggregator.addSegmentsOfCategory(segmentedLetter(), SectionType.LABOR);
    List<String> lines = aggregator.getLinesFromAggregatedDataSorted();
    assertTrue(lines.contains("Hb 99,9 g/dl ((2))."), lines.toString());
    SegmentAggregator.writeAggregatedDocToDisk(lines, dir.resolve("labor.txt").toString());
    assertEquals(lines, Files.readAllLines(dir.resolve("labor.txt")));
  }

  @Test
  void simpleAndMedicationSegmentation() throws Exception {
    CAS cas = cas("Puls 80. RR 120/80 mmHg, Hb 12.5. Temp. ca. 37,5 Grad (rektal. gemessen)");
    SimpleSegmentation.segmentize(cas, "\\.|,");
    // Splitting at periods and commas still keeps "120/80", "12.5", the period after it, "ca." and
    // the parenthesized period inside segments, but splits at "Temp.".
    assertEquals(List.of("0-7 Puls 80", "9-23 RR 120/80 mmHg", "25-38 Hb 12.5. Temp", "40-72 ca. 37,5 Grad (rektal. gemessen)"),
        read(cas, Types.SEGMENT));

    CAS medication = cas("Pantozol 20 mg 1-0-0 Amlodipin 5 mg 0-0-1\nASS 100 mg 1-0-0; Ramipril 5 mg 1-0-1");
    // Medication text splits at the newline, at ";" and after a dosing pattern such as "1-0-0"
    // even within one line; 20-21 is the space before "Amlodipin".
    MedicationSegmentation.segmentize(medication, null);
    assertEquals(List.of("0-20 Pantozol 20 mg 1-0-0", "21-41 Amlodipin 5 mg 0-0-1", "42-58 ASS 100 mg 1-0-0", "60-79 Ramipril 5 mg 1-0-1"),
        read(medication, Types.SEGMENT));
  }

  @Test
  void abbreviationsAreLearnedFromLetters(@TempDir Path dir) throws Exception {
    List<String> letters = List.of("Pat. klagt über Husten bzw. Fieber.", "Der Pat. hat ca. 3 Tage Fieber bzw. Schüttelfrost.",
        "Pat. ist wach. Ca. 2 Tage ohne Fieber.");
    String file = dir.resolve("abbrevs.txt").toString();
    // From these three letters only "Pat." is learned, though "bzw." and "ca." also occur; the
    // same list is written to the file and read back.
    assertEquals(List.of("Pat."), Abbreviations.generateAbbrevsFromLetters(letters, 2, 4, 0.5, file));
    assertEquals(List.of("Pat."), Abbreviations.readAbbrevsFromDisk(file));
  }

  @Test
  void posTagsAndVerbs() {
    assertEquals(List.of("ART", "NN", "VAFIN", "NN"), List.of(POSTagging.getTagsForString("Der Patient hat Fieber")));
    // containsVerb is true for the auxiliary "hat" (VAFIN) and false for a verbless phrase.
    assertTrue(POSTagging.containsVerb("Der Patient hat Fieber"));
    assertFalse(POSTagging.containsVerb("Fieber und Husten"));
  }

  @Test
  void pluginsFoundOnTheClasspathRun() throws Exception {
    CAS cas = cas("Puls 80");
    Plugins.executePlugins(cas);
    assertEquals(List.of("0-4 Puls"), read(cas, Types.BLOCK));
  }

  @Test
  void negexMarksNegatedAndPossibleSpans(@TempDir Path dir) throws Exception {
    ExtendedNegex negex = new ExtendedNegex();
    Sentence sentence = negex.applyNegex("Im Sediment Mikrohämaturie ohne Akanthozyten und ohne xy");
    // Each span starts at the trigger "ohne" and ends before the next one: "ohne Akanthozyten und"
    // is 27-48 and "ohne xy" 49-56.
    assertEquals(List.of("27-48 NEGATED", "49-56 NEGATED"), sentence.getNegationAnnotations().stream()
        .map(a -> a.getStart() + "-" + a.getEnd() + " " + a.getNegationType()).collect(Collectors.toList()));
    // "aber" ends the scope of "Kein", so Husten stays affirmed while Fieber is negated; "V.a."
    // gives POSSIBLE, and "Vial" triggers nothing.
    assertEquals(NegationType.AFFIRMED, negex.computeNegationType("Kein Fieber aber Husten.", "Husten"));
    assertEquals(NegationType.NEGATED, negex.computeNegationType("Kein Fieber aber Husten.", "Fieber"));
    assertEquals(NegationType.POSSIBLE, negex.computeNegationType("V.a. Pneumonie.", "Pneumonie"));
    assertEquals(NegationType.AFFIRMED, negex.computeNegationType("Vial zerbrochen.", "zerbrochen"));

    NegexOutput.saveAsHtml(List.of(sentence), dir.resolve("negex.html"));
    assertTrue(Files.readString(dir.resolve("negex.html"))
        .contains("Mikrohämaturie <span class=\"neg\">ohne Akanthozyten und</span>"));
  }

  @Test
  void contextKeepsAffirmedSegmentsOnly() throws Exception {
    ContextResult result = ContextAnnotator.annotate("Patient hat kein Fieber, aber Husten. V.a. Pneumonie");
    // The negated "kein Fieber" is cut out, leaving "Patient hat " with its trailing space; "V.a.
    // Pneumonie" is a patient segment but not a recent one.
    assertEquals(List.of("Patient hat ", "aber Husten", "V.a. Pneumonie"), result.getAffirmedPatientSegments());
    assertEquals(List.of("Patient hat ", "aber Husten"), result.getAffirmedRecentPatientSegments());

    ContextResult history = ContextAnnotator.annotate("Z.n. Appendektomie. Pneumonie möglich. Pneumonie nicht ausgeschlossen");
    // History, possibility and "nicht ausgeschlossen" all stay patient segments, yet only the last
    // one counts as recent; a phrase without a period forms one segment.
    assertEquals(List.of("Z.n. Appendektomie", "Pneumonie möglich", "Pneumonie nicht ausgeschlossen"),
        history.getAffirmedPatientSegments());
    assertEquals(List.of("Pneumonie nicht ausgeschlossen"), history.getAffirmedRecentPatientSegments());
    assertEquals(List.of("Zink erniedrigt"), ContextAnnotator.annotate("Zink erniedrigt").getAffirmedRecentPatientSegments());

    CAS extracted = cas("Kein Fieber. Husten");
    org.apache.uima.cas.Type entity = extracted.getTypeSystem().getType(Types.IEENTITY);
    org.apache.uima.cas.text.AnnotationFS fieber = extracted.createAnnotation(entity, 5, 11);
    fieber.setStringValue(entity.getFeatureByBaseName("datatype"), "attribute");
    extracted.addFsToIndexes(fieber);
    // The CAS overload works on the supplied entity annotation; the "Kein Fieber" segment is
    // dropped and only "Husten" remains.
    assertEquals(List.of("Husten"), ContextAnnotator.annotate(extracted).getAffirmedPatientSegments());
  }

  @Test
  void aCasReturnedToTheEmptyPoolReachesTheWaitingCaller() throws Exception {
    CASPool pool = CASPool.getInstance();
    List<CAS> borrowed = new ArrayList<>();
    // The test relies on 100 borrows emptying the pool, so the next getIdleCas on another thread
    // has to wait.
    for (int i = 0; i < 100; i++) {
      borrowed.add(pool.getIdleCas());
    }
    CompletableFuture<CAS> waiting = CompletableFuture.supplyAsync(pool::getIdleCas);
    // Gives the waiting caller time to block before a CAS comes back.
    Thread.sleep(300);
    // Fails after ten seconds instead of hanging if the returned CAS never reaches the waiter;
    // afterwards every borrowed CAS goes back so the pool is full again.
    assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
      pool.returnCas(borrowed.remove(0));
      borrowed.add(waiting.get());
    });
    borrowed.forEach(pool::returnCas);
  }
}
