/*
 * Drives the web server over HTTP on 127.0.0.1. startServer picks a free port, starts the server
 * once and writes sample letters under docs/default, the folder the default user's file routes
 * read from. call sends GET or form-encoded POST requests, body also requires status 200, and
 * entities condenses the IEEntity annotations of a returned JSON document to "begin-end datatype
 * modifier". Files written under docs remain in the working directory across tests and runs.
 */
package de.daltalia.wa.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.daltalia.aries.ontology.io.excel.ExcelFileReader;
import de.daltalia.wa.server.editor.AnnotationWrapper;

import java.io.ByteArrayInputStream;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.StringArrayFS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.util.CasCreationUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each route through the started server over HTTP on 127.0.0.1; each test has its own session. */
class WebServerTest {

  /**
   * The editor's JSON tree with five roots: terminology Demo holding Fieber (negation-relevant)
   * and Hb (target unit g/dl), empty templates and relations, the property sectionization=false,
   * and empty user units.
   */
  private static final String TREE = "[{\"key\":\"TerminologyRoot\",\"title\":\"Demo\",\"data\":{\"nodeType\":\"attribute\",\"negationRelevant\":false},"
      + "\"children\":[{\"key\":\"Fieber\",\"title\":\"Fieber\",\"data\":{\"nodeType\":\"attribute\",\"negationRelevant\":true,"
      + "\"synonyms\":[\"Fieber\"],\"targetUnit\":\"\",\"range\":\"\"}},{\"key\":\"Hb\",\"title\":\"Hb\",\"data\":{\"nodeType\":\"attribute\","
      + "\"negationRelevant\":false,\"synonyms\":[\"Hb\",\"Hämoglobin\"],\"targetUnit\":\"g/dl\",\"range\":\"\"}}]},"
      + "{\"key\":\"TemplateRoot\",\"title\":\"Templates\",\"data\":{\"nodeType\":\"templateRoot\",\"negationRelevant\":false}},"
      + "{\"key\":\"RelationsRoot\",\"title\":\"Relations\",\"data\":{\"nodeType\":\"relationsRoot\",\"negationRelevant\":false}},"
      + "{\"key\":\"PropertiesRoot\",\"title\":\"Properties\",\"data\":{\"nodeType\":\"properties\",\"negationRelevant\":false,\"payload\":\"sectionization=false\"}},"
      + "{\"key\":\"UserUnitsRoot\",\"title\":\"UserUnits\",\"data\":{\"nodeType\":\"userUnits\",\"negationRelevant\":false,\"payload\":\"\"}}]";
  /**
   * Written to brief1.txt and sub/a.txt; loadFile returns it with its newline.
   */
  private static final String TEXT = "Patient hat kein Fieber.\nHb 12,5 g/dl.";
  /**
   * Relative to the working directory; the default user's files live here.
   */
  private static final Path DOCS = Path.of("docs", "default");
  private static int port;

  /**
   * JUnit creates a new test instance per method, so each test starts with an empty cookie store
   * and thus its own session.
   */
  private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

  @BeforeAll
  static void startServer() throws Exception {
    // Port 0 makes the OS choose a free port; the socket is closed so the server can bind it.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    WebServer.main(new String[] {String.valueOf(port)});
    Files.createDirectories(DOCS.resolve("sub"));
    Files.writeString(DOCS.resolve("brief1.txt"), TEXT);
    Files.writeString(DOCS.resolve("sub/a.txt"), TEXT);
  }

  /**
   * params alternate name and value and need an even count; only the values are URL-encoded, and
   * GET sends none of them.
   */
  private HttpResponse<byte[]> call(String method, String route, String... params) throws Exception {
    List<String> form = new ArrayList<>();
    for (int i = 0; i < params.length; i += 2) {
      form.add(params[i] + "=" + URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
    }
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + route));
    request = method.equals("GET") ? request.GET() : request.header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString(String.join("&", form)));
    return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
  }

  private String body(String method, String route, String... params) throws Exception {
    HttpResponse<byte[]> response = call(method, route, params);
    assertEquals(200, response.statusCode(), route);
    return new String(response.body(), StandardCharsets.UTF_8);
  }

  private static List<String> entities(String document) {
    List<String> found = new ArrayList<>();
    // begin and end are appended as JSON elements, so numbers print as they appear; the modifier
    // is added only when the feature is present.
    for (var annotation : JsonParser.parseString(document).getAsJsonObject().getAsJsonArray("annotations")) {
      JsonObject a = annotation.getAsJsonObject();
      if (a.get("type").getAsString().endsWith("IEEntity")) {
        JsonObject features = a.getAsJsonObject("features");
        found.add(a.get("begin") + "-" + a.get("end") + " " + features.get("datatype").getAsString()
            + (features.has("modifier") ? " " + features.get("modifier").getAsString() : ""));
      }
    }
    return found;
  }

  @Test
  void activeDocumentIsTheTestDocument() throws Exception {
    String document = body("GET", "/athenWebEditor/activeDocument");
    assertEquals("Patient hat kein Fieber. Hb 12,5 g/dl.", JsonParser.parseString(document).getAsJsonObject().get("text").getAsString());
    assertTrue(document.contains("de.daltalia.kalimachos.coref.type.Relation"));
    // Fieber at 17-23 has no modifier here, unlike in executeAnnotatesTheDocument; 28-32 is the
    // number 12,5 with datatype 12.5.
    assertEquals(List.of("17-23 attribute", "25-27 attribute", "28-32 12.5"), entities(document));
  }

  @Test
  void saveDocumentAnswersTheActiveDocument() throws Exception {
    // The active document is fetched first in the same session; saveDocument then answers with its
    // text.
    body("GET", "/athenWebEditor/activeDocument");
    assertTrue(body("POST", "/athenWebEditor/saveDocument", "annotations", "[]").contains("Patient hat kein Fieber."));
  }

  @Test
  void primitiveArrayFeaturesAreCopied() throws Exception {
    // Builds a one-type system with a string array feature to check that AnnotationWrapper turns
    // it into a String[] with the same elements.
    TypeSystemDescription types = UIMAFramework.getResourceSpecifierFactory().createTypeSystemDescription();
    types.addType("demo.Tagged", "", CAS.TYPE_NAME_ANNOTATION).addFeature("tags", "", CAS.TYPE_NAME_STRING_ARRAY);
    CAS cas = CasCreationUtils.createCas(types, null, null);
    cas.setDocumentText("Fieber");
    Type tagged = cas.getTypeSystem().getType("demo.Tagged");
    AnnotationFS annotation = cas.createAnnotation(tagged, 0, 6);
    StringArrayFS tags = cas.createStringArrayFS(2);
    tags.copyFromArray(new String[] {"symptom", "akut"}, 0, 0, 2);
    annotation.setFeatureValue(tagged.getFeatureByBaseName("tags"), tags);
    assertArrayEquals(new String[] {"symptom", "akut"}, (String[]) new AnnotationWrapper(annotation).getFeatures().get("tags"));
  }

  @Test
  void fileListOfTheDefaultUser() throws Exception {
    JsonArray files = JsonParser.parseString(body("POST", "/loadFileList")).getAsJsonArray();
    // The key is the user name followed by the relative path, and nested files use "/".
    assertTrue(files.toString().contains("{\"title\":\"brief1.txt\",\"key\":\"defaultbrief1.txt\",\"path\":\"brief1.txt\"}"), files.toString());
    assertTrue(files.toString().contains("\"path\":\"sub/a.txt\""), files.toString());
  }

  @Test
  void filesLoadAsDocumentsInsideTheUsersFolderOnly() throws Exception {
    // A text file comes back as its raw text, and the XMI copied from the test resources as a
    // document with three entities; the copy replaces any file left by an earlier run.
    assertEquals(TEXT, JsonParser.parseString(body("POST", "/loadFile", "filepath", "brief1.txt")).getAsJsonObject().get("text").getAsString());
    Files.copy(getClass().getResourceAsStream("/testDoc.xmi"), DOCS.resolve("doc.xmi"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    assertEquals(3, entities(body("POST", "/loadFile", "filepath", "doc.xmi")).size());
    // A path that climbs out of the user's folder is answered with 404.
    assertEquals(404, call("POST", "/loadFile", "filepath", "../../../etc/passwd").statusCode());
  }

  @Test
  void savingNeedsASignedInUser() throws Exception {
    String data = "{\"text\":\"abc\",\"annotations\":[],\"types\":[]}";
    // Without a user the save is refused with 401; naming a user saves under docs/<user>, with
    // .txt replaced by .xmi and the text in the sofa.
    assertEquals(401, call("POST", "/saveFile", "filename", "x", "data", data).statusCode());
    assertEquals("true", body("POST", "/saveFile", "user", "alice", "filename", "notes.txt", "data", data));
    assertTrue(Files.readString(Path.of("docs", "alice", "notes.xmi")).contains("sofaString=\"abc\""));
  }

  @Test
  void newTerminologyIsAnEmptyTree() throws Exception {
    // A new terminology has the same five roots as TREE, the first titled with the given name.
    JsonArray roots = JsonParser.parseString(body("POST", "/newTerminology", "name", "Demo")).getAsJsonArray();
    assertEquals(5, roots.size());
    assertEquals("Demo", roots.get(0).getAsJsonObject().get("title").getAsString());
  }

  @Test
  void savedTerminologyIsAnExcelFile() throws Exception {
    // A name without extension is saved as .xlsx, one ending in .owl as OWL; the Excel file keeps
    // Fieber negation-relevant.
    assertEquals("true", body("POST", "/saveTerminology", "filename", "saved", "data", TREE));
    assertTrue(ExcelFileReader.read(DOCS.resolve("saved.xlsx").toString()).getAttributeForId("Fieber").isNegationRelevant());
    assertEquals("true", body("POST", "/saveTerminology", "filename", "saved.owl", "data", TREE));
    assertTrue(Files.exists(DOCS.resolve("saved.owl")));
  }

  @Test
  void loadedTerminologyIsATree() throws Exception {
    body("POST", "/saveTerminology", "filename", "loaded", "data", TREE);
    // Loading returns the tree JSON again, and a missing file gives 404.
    String tree = body("POST", "/loadTerminology", "filepath", "loaded.xlsx");
    assertTrue(tree.contains("\"key\":\"Hb\"") && tree.contains("\"targetUnit\":\"g/dl\""), tree);
    assertEquals(404, call("POST", "/loadTerminology", "filepath", "missing.xlsx").statusCode());
  }

  @Test
  void downloadGivesTheCurrentTerminology() throws Exception {
    // The fresh session has no terminology yet, so the download is 404.
    assertEquals(404, call("GET", "/downloadTerminology").statusCode());
    body("POST", "/saveTerminology", "filename", "download", "data", TREE);
    HttpResponse<byte[]> download = call("GET", "/downloadTerminology");
    // The download is named after the terminology, Demo, not after the saved file, and
    // ExcelFileReader reads it from the bytes.
    assertEquals("attachment; filename=\"Demo.xlsx\"", download.headers().firstValue("Content-Disposition").get());
    assertEquals("Demo", ExcelFileReader.read(new ByteArrayInputStream(download.body())).getName());
  }

  @Test
  void executeAnnotatesTheDocument() throws Exception {
    // The Java "\\n" becomes a JSON escape, so the text holds a real newline.
    String document = body("POST", "/executeTerminology", "data", TREE, "document",
        "{\"text\":\"Patient hat kein Fieber.\\nHb 12,5 g/dl.\",\"annotations\":[],\"types\":[]}");
    // Fieber is negation-relevant in TREE and follows "kein", so it gets modifier "-" and a
    // negated scope.
    assertEquals(List.of("17-23 attribute -", "25-27 attribute", "28-32 12.5"), entities(document));
    assertTrue(document.contains("\"Category\":\"negated\""));
  }

  @Test
  void executeOnFolderWritesAnnotatedXmi() throws Exception {
    assertEquals("[\"a.xmi\"]", body("POST", "/executeTerminologyOnFolder", "data", TREE, "folder", "sub"));
    String annotated = Files.readString(DOCS.resolve("sub/a.xmi"));
    assertTrue(annotated.contains("owlid=\"Hb\""));
    // The route answers with the XMI names it wrote; a second run over the folder, which now also
    // holds a.xmi, still reports only a.xmi and leaves its content unchanged.
    assertEquals("[\"a.xmi\"]", body("POST", "/executeTerminologyOnFolder", "data", TREE, "folder", "sub"));
    assertEquals(annotated, Files.readString(DOCS.resolve("sub/a.xmi")));
  }

  @Test
  void executeOnFolderReadsTextInItsCharset() throws Exception {
    Files.createDirectories(DOCS.resolve("latin"));
    // The letter is stored in ISO-8859-1; the XMI, read as UTF-8, must still show "Hämoglobin"
    // linked to Hb.
    Files.write(DOCS.resolve("latin/b.txt"), "Hämoglobin 9,9 g/dl, kein Fieber.".getBytes(StandardCharsets.ISO_8859_1));
    body("POST", "/executeTerminologyOnFolder", "data", TREE, "folder", "latin");
    String annotated = Files.readString(DOCS.resolve("latin/b.xmi"));
    assertTrue(annotated.contains("Hämoglobin") && annotated.contains("owlid=\"Hb\""), annotated);
  }
}
