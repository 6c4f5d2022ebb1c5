/*
 * Starts the service once on a free local port, then runs each test over a fresh Thrift binary
 * connection. The tests cover syntax checks, word-list and regex resources, extraction from text,
 * lists, files and uploads, rule lookup and evaluation, and error reporting. Each test that uses
 * word lists calls setResources before building the engine from rules that name those lists.
 */
package com.syrovio.ratel.thrift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test talks to the started service over its own socket connection. */
class RatelSDKServiceTest {

  /**
   * Two-rule script used by two tests. The MARKFAST rule tags every KBName entry as Person, and
   * the second rule creates a Role for a Person that follows a word matching Driver and a colon.
   */
  private static final String RULES = "PACKAGE demo; DECLARE Person; DECLARE Role (Person who, STRING label);"
      + " Document{-> MARKFAST(Person, KBName)};"
      + " W{REGEXP(\"Driver\")} COLON Person{-> CREATE(Role, \"who\" = Person, \"label\" = \"driver\")};";
  /**
   * Offsets are UTF-16 char indices. The first name takes chars 8 to 10 and the second takes 36 to
   * 38, after "Driver: " (8 chars) and ", plate A1234. Passenger: " (28 chars).
   */
  private static final String TEXT = "Driver: 王五, plate A1234. Passenger: 张三.";
  /**
   * The reported rule text has the three trailing MARKFAST arguments written out, though RULES
   * gives only two.
   */
  private static final String MARKFAST_RULE = "Document{->MARKFAST(Person, KBName, false, 0, true)};";
  private static int port;

  private TSocket socket;
  private RatelSDKIFace.Client client;

  @BeforeAll
  static void startService() throws Exception {
    // Binding to port 0 lets the system pick a free port, which is closed again at once so the
    // service can bind it.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    RatelSDKService.service(port);
    // Polls up to 100 times, 100 ms apart, which gives about ten seconds. If the service never
    // answers, the loop just ends, and the first connect then fails.
    for (int i = 0; i < 100; i++) {
      try (java.net.Socket probe = new java.net.Socket("127.0.0.1", port)) {
        return;
      } catch (java.io.IOException notYet) {
        Thread.sleep(100);
      }
    }
  }

  @BeforeEach
  void connect() throws Exception {
    // A new connection per test keeps a failed call in one test from affecting the next one.
    socket = new TSocket("127.0.0.1", port);
    socket.open();
    client = new RatelSDKIFace.Client(new TBinaryProtocol(socket));
  }

  @AfterEach
  void close() {
    socket.close();
  }

  @Test
  void syntaxErrorIsReported() throws Exception {
    assertFalse(client.syntaxCheck("DECLARE Person;\nPerson{-> MARK(Person)"));
    // The error text of the last syntaxCheck is fetched by a separate call, and the message itself
    // is passed to assert as the failure text.
    assertTrue(client.getErr_msg().contains("expected RCURLY"), client.getErr_msg());
    assertTrue(client.syntaxCheck("DECLARE Person;\nCW{-> MARK(Person)};"));
    // A successful check leaves an empty message, not the earlier one.
    assertEquals("", client.getErr_msg());
  }

  @Test
  void regexResourceIsOnePatternBesideWordLists() throws Exception {
    // REDate holds a single regular expression next to the KBName word list. The rule REDate ->
    // Date tags every match of it.
    client.setResources(Map.of("KBName", List.of("王五"), "REDate", List.of("\\d{4}-\\d{2}-\\d{2}")));
    assertTrue(client.initRatelEngineFromRules("PACKAGE demo; DECLARE Person, Date;"
        + " Document{-> MARKFAST(Person, KBName)}; REDate -> Date;"));
    Map<String, List<Annotation>> found = client.extractFromText("王五 due 2024-05-01 and 2025-01-31").getTypeResults();
    // "王五 due " is 7 chars, so the first date is 7 to 17. Then " and " moves on by 5, putting the
    // second date at 22 to 32.
    assertEquals(List.of(new Offset(7, 17), new Offset(22, 32)),
        List.of(found.get("Date").get(0).getOffset(), found.get("Date").get(1).getOffset()));
    assertEquals("王五", found.get("Person").get(0).getContext());
  }

  @Test
  void leadingBlockCommentKeepsTheHeaderFirst() throws Exception {
    client.setResources(Map.of("KBName", List.of("王五")));
    // The script still builds when a block comment comes before the PACKAGE line.
    assertTrue(client.initRatelEngineFromRules("/* header */\nPACKAGE demo; DECLARE Person; Document{-> MARKFAST(Person, KBName)};"));
  }

  @Test
  void extractionGivesTypesFeaturesAndRules() throws Exception {
    client.setResources(Map.of("KBName", List.of("王五", "张三")));
    assertTrue(client.initRatelEngineFromRules(RULES));

    RatelResult result = client.extractFromText(TEXT);
    List<Annotation> persons = result.getTypeResults().get("Person");
    assertEquals(List.of("王五", "张三"), List.of(persons.get(0).getContext(), persons.get(1).getContext()));
    assertEquals(new Offset(36, 38), persons.get(1).getOffset());
    // The rules that made an annotation are listed with it, so a Person from MARKFAST carries only
    // that rule.
    assertEquals(List.of(MARKFAST_RULE), persons.get(0).getRules());
    Annotation role = result.getTypeResults().get("Role").get(0);
    // Feature values come back as annotation lists: who holds the Person annotation, and label
    // holds the string as a context.
    assertEquals("王五", role.getFeatures().get("who").get(0).getContext());
    assertEquals("driver", role.getFeatures().get("label").get(0).getContext());

    // The string form is JSON, checked here only for the context field of the second name.
    assertTrue(client.extractStrFromText(TEXT).contains("\"context\":\"张三\""));
    Map<String, RatelResult> list = client.extractFromTextList(Map.of("k1", "Driver: 张三", "k2", "nobody here"));
    assertEquals("张三", list.get("k1").getTypeResults().get("Role").get(0).getContext());
    assertTrue(list.get("k2").getTypeResults().isEmpty());
    // A text with no matches serializes to an empty typeResults object and no other fields.
    assertEquals("{\"typeResults\":{}}", client.extractStrListFromTextList(Map.of("k2", "nobody here")).get("k2"));
  }

  @Test
  void rulesAndEvaluationOfTheLastText() throws Exception {
    client.setResources(Map.of("KBName", List.of("王五", "张三")));
    assertTrue(client.initRatelEngineFromRules(RULES));
    client.extractFromText(TEXT);

    // Rule lookup works on the last extracted text and needs an exact span. 8 to 10 is the first
    // Person, and 9 to 10 matches nothing.
    assertEquals(List.of(MARKFAST_RULE), client.getRules("Person", 8, 10));
    assertTrue(client.getRules("Person", 9, 10).isEmpty());
    // For Role the span 0 to 0 still yields one rule, the CREATE rule, as asserted.
    assertEquals(1, client.getRules("Role", 0, 0).size());
    // Three names are given and both Persons of the last text are among them. The expected values
    // are 2 of 2 = 1.0, 2 of 3, and 2·1·(2/3)/(1+2/3) = 0.8.
    List<Double> eval = client.eval(List.of("王五", "张三", "李四"));
    assertEquals(1.0, eval.get(0), 1e-9);
    assertEquals(2.0 / 3, eval.get(1), 1e-9);
    assertEquals(0.8, eval.get(2), 1e-9);
  }

  @Test
  void undeclaredTypeIsNamedInTheResult() throws Exception {
    // Foo is never declared, so building the engine succeeds and the failure shows only at
    // extraction, as an error message in the result instead of an exception.
    assertTrue(client.initRatelEngineFromRules("DECLARE Person;\nFoo{-> MARK(Person)};"));
    assertEquals("Not able to resolve annotation/type expression: Foo", client.extractFromText("Foo bar").getErrorMsg());
    // The engine is built again before each of the three extraction forms, and each must carry the
    // same English text.
    assertTrue(client.initRatelEngineFromRules("DECLARE Person;\nFoo{-> MARK(Person)};"));
    assertEquals("Not able to resolve annotation/type expression: Foo",
        client.extractFromTextList(Map.of("k1", "Foo bar")).get("k1").getErrorMsg());
    assertTrue(client.initRatelEngineFromRules("DECLARE Person;\nFoo{-> MARK(Person)};"));
    assertTrue(client.extractStrListFromTextList(Map.of("k1", "Foo bar")).get("k1")
        .contains("Not able to resolve annotation/type expression: Foo"));
  }

  @Test
  void scriptFileAndInputFile(@TempDir Path dir) throws Exception {
    Path script = Files.writeString(dir.resolve("names.ruta"), "DECLARE Name;\nCW{REGEXP(\"Wang|Li\") -> MARK(Name)};");
    Path input = Files.writeString(dir.resolve("input.txt"), "Driver Wang met Li.", StandardCharsets.UTF_8);
    // initRatelEngine takes a script path, unlike initRatelEngineFromRules, which takes the script
    // text.
    assertTrue(client.initRatelEngine(script.toString()));
    List<Annotation> names = client.extractFromFile(input.toString()).getTypeResults().get("Name");
    assertEquals(List.of("Wang", "Li"), List.of(names.get(0).getContext(), names.get(1).getContext()));
  }

  @Test
  void uploadedFilesGiveTheirText(@TempDir Path dir) throws Exception {
    Path docx = dir.resolve("a.docx");
    try (XWPFDocument doc = new XWPFDocument(); OutputStream out = new FileOutputStream(docx.toFile())) {
      doc.createParagraph().createRun().setText("Driver: 王五 in docx");
      doc.write(out);
    }
    Path xlsx = dir.resolve("a.xlsx");
    try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(xlsx.toFile())) {
      book.createSheet("S1").createRow(0).createCell(0).setCellValue("Driver: 张三");
      book.write(out);
    }
    Path pdf = dir.resolve("a.pdf");
    try (PDDocument doc = new PDDocument()) {
      PDPage page = new PDPage();
      doc.addPage(page);
      try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
        content.beginText();
        content.setFont(PDType1Font.HELVETICA, 12);
        content.newLineAtOffset(50, 700);
        content.showText("Driver: Wang Wu in pdf");
        content.endText();
      }
      doc.save(pdf.toFile());
    }
    assertEquals("Driver: 王五 in docx", client.uploadFile(docx.toString()).trim());
    // For xlsx the expected text puts a sheet heading line before the cell text.
    assertEquals("sheet1:S1\nDriver: 张三", client.uploadFile(xlsx.toString()).trim());
    // Helvetica is a standard PDF font and covers only Latin text, so the PDF line uses a
    // romanized name.
    assertEquals("Driver: Wang Wu in pdf", client.uploadFile(pdf.toString()).trim());
    Path xls = dir.resolve("a.xls");
    try (HSSFWorkbook book = new HSSFWorkbook(); OutputStream out = new FileOutputStream(xls.toFile())) {
      Row row = book.createSheet("S1").createRow(0);
      row.createCell(0).setCellValue("Seats");
      row.createCell(1).setCellValue(4);
      book.write(out);
    }
    // In the older xls format the cells of a row are joined by a space, and the numeric 4 comes
    // back as "4" and not "4.0".
    assertEquals("Seats 4", client.uploadFile(xls.toString()).trim());
  }

  @Test
  void damagedFilesFailAndTheConnectionGoesOn(@TempDir Path dir) throws Exception {
    for (String name : List.of("bad.docx", "bad.doc", "bad.pptx", "bad.ppt")) {
      Path bad = Files.writeString(dir.resolve(name), "not an office file");
      // Each damaged Office file must fail the call with a TApplicationException instead of
      // returning text.
      assertThrows(TApplicationException.class, () -> client.uploadFile(bad.toString()), name);
    }
    // After those failures the same connection still serves a plain text upload.
    assertEquals("plain", client.uploadFile(Files.writeString(dir.resolve("a.txt"), "plain").toString()).trim());
  }
}
