/*
 * Checks the result exporters, the model-file writers, CAS feature parsing, the reader for
 * external model output, and the two-language error texts. Most tests start from one fixture of
 * two Role annotations whose who feature has a span and whose label feature has none. File tests
 * write under a JUnit temporary directory, into subfolders the writers must create themselves.
 */
package com.syrovio.ratel.tojson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrovio.ratel.SDKUtils.ErrorMessageInternational;
import com.syrovio.ratel.SDKUtils.ProcessUtils;
import com.syrovio.ratel.external.External;
import com.syrovio.ratel.result.Annotation;
import com.syrovio.ratel.result.Feature;
import com.syrovio.ratel.result.RatelResult;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.IntArrayFS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.resource.metadata.TypeDescription;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.util.CasCreationUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test gets a new temp directory and a new fixture, so files and results from one test never
 * reach another.
 */
class ResultToolsTest {

  @TempDir
  Path dir;
  private RatelResult result;

  @BeforeEach
  void twoRolesWithFeatures() {
    HashMap<String, List<Annotation>> types = new HashMap<>();
    List<Annotation> roles = new ArrayList<>();
    // The who feature repeats the annotation's span. The label feature is built without offsets.
    roles.add(new Annotation("Role", "王五", 8, 10, new ArrayList<>(List.of(
        new Feature("who", "王五", 8, 10), new Feature("label", "driver")))));
    roles.add(new Annotation("Role", "张三", 36, 38, new ArrayList<>(List.of(
        new Feature("who", "张三", 36, 38), new Feature("label", "passenger")))));
    types.put("Role", roles);
    result = new RatelResult(types);
  }

  /**
   * Reads a written descriptor file as UTF-8 and parses it as one JSON object.
   */
  private static JsonObject json(Path file) throws Exception {
    return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
  }

  @Test
  void typesAndFeaturesAsJson() throws Exception {
    ResultsToJson toJson = new ResultsToJson();
    Path typeFile = dir.resolve("out/roles.json");
    // The out folder does not exist beforehand, so the writer is expected to create it.
    assertTrue(toJson.typeToJsonFile(result, "Role", typeFile.toString()));
    JsonArray roles = JsonParser.parseString(Files.readString(typeFile)).getAsJsonArray();
    assertEquals("张三", roles.get(1).getAsJsonObject().get("context").getAsString());
    assertEquals(36, roles.get(1).getAsJsonObject().getAsJsonObject("offset").get("begin").getAsInt());

    List<String> labels = toJson.featureListToJsonList(result, "Role", "label");
    assertEquals("passenger", JsonParser.parseString(labels.get(1)).getAsJsonObject().get("context").getAsString());
    // An unknown feature name gives null, while an unknown type makes the file writer return
    // false.
    assertNull(toJson.featureListToJsonList(result, "Role", "unknown"));
    assertFalse(toJson.typeToJsonFile(result, "Unknown", dir.resolve("x.json").toString()));

    Path dictionary = dir.resolve("dict/roles.txt");
    assertTrue(result.createDictionaryFromType(dictionary.toString(), "Role"));
    // The dictionary file starts with an empty line and then holds one context per annotation, in
    // annotation order.
    assertEquals(List.of("", "王五", "张三"), Files.readAllLines(dictionary));
  }

  @Test
  void cetusModelFilesCarryNamesAndTypes() throws Exception {
    RatelResultsToCetus cetus = new RatelResultsToCetus();
    Path relationData = dir.resolve("relation/roles.txt");
    assertTrue(cetus.getRelationFromFeatureContext(result, relationData.toString(), "Role", "who", "Person", "label", "Label"));
    // Each relation line has the form relation, first feature context, second feature context.
    assertEquals(List.of("relation,王五,driver", "relation,张三,passenger"), Files.readAllLines(relationData));
    // The descriptor is written beside the data file, named from both feature names plus
    // "relation_V1.0.json".
    JsonObject relation = json(dir.resolve("relation/who_labelrelation_V1.0.json"));
    assertEquals("who", relation.getAsJsonObject("first").get("name").getAsString());
    assertEquals("Person", relation.getAsJsonObject("first").get("type").getAsString());
    assertEquals("Label", relation.getAsJsonObject("second").get("type").getAsString());

    Path entityData = dir.resolve("entity/roles.txt");
    assertTrue(cetus.getEntityFromFeatureContext(result, entityData.toString(), "Role", "entity"));
    // Entity columns are type, context, who and label, so index 3 is label, which matches the
    // descriptor below.
    assertEquals("Role,张三,张三,passenger", Files.readAllLines(entityData).get(1));
    JsonObject entity = json(dir.resolve("entity/Role_V1.0.json"));
    assertEquals("Role", entity.get("modelName").getAsString());
    JsonArray columns = entity.getAsJsonArray("columns");
    assertEquals("label", columns.get(3).getAsJsonObject().get("name").getAsString());
    assertEquals(3, columns.get(3).getAsJsonObject().get("index").getAsInt());

    Path dictionaryData = dir.resolve("dictionary/roles.txt");
    assertTrue(cetus.getDictionaryCetusFileFromType(result, dictionaryData.toString(), "Role", "dictionary"));
    // As with the plain dictionary, the first line is empty, and each later line holds the type
    // and a context.
    assertEquals(List.of("", "Role,王五", "Role,张三"), Files.readAllLines(dictionaryData));
    JsonObject dictionary = json(dir.resolve("dictionary/Role_V1.0.json"));
    assertEquals("dictionary", dictionary.getAsJsonObject("entity").get("type").getAsString());
    assertFalse(cetus.getDictionaryCetusFileFromType(result, dictionaryData.toString(), "Unknown", "dictionary"));

    HashMap<String, List<Annotation>> noRoles = new HashMap<>();
    noRoles.put("Role", new ArrayList<>());
    Path emptyData = dir.resolve("empty/roles.txt");
    // With an empty Role list the data file stays empty, but the descriptor is still written.
    assertTrue(cetus.getEntityFromFeatureContext(new RatelResult(noRoles), emptyData.toString(), "Role", "entity"));
    assertEquals(List.of(), Files.readAllLines(emptyData));
    assertEquals("Role", json(dir.resolve("empty/Role_V1.0.json")).get("modelName").getAsString());
  }

  @Test
  void featureValuesOfEveryKindAreRead() throws Exception {
    TypeSystemDescription types = UIMAFramework.getResourceSpecifierFactory().createTypeSystemDescription();
    // Info derives from TOP and not from Annotation, so its instances have no span and, as
    // asserted below, no context.
    TypeDescription info = types.addType("demo.Info", "", CAS.TYPE_NAME_TOP);
    info.addFeature("code", "", CAS.TYPE_NAME_LONG);
    TypeDescription holder = types.addType("demo.Holder", "", CAS.TYPE_NAME_ANNOTATION);
    holder.addFeature("info", "", "demo.Info");
    holder.addFeature("size", "", CAS.TYPE_NAME_SHORT);
    holder.addFeature("scores", "", CAS.TYPE_NAME_INTEGER_ARRAY);
    CAS cas = CasCreationUtils.createCas(types, null, null);
    cas.setDocumentText("Patient Wang");
    Type holderType = cas.getTypeSystem().getType("demo.Holder");
    Type infoType = cas.getTypeSystem().getType("demo.Info");
    // Chars 8 to 12 of "Patient Wang" are "Wang".
    AnnotationFS annotation = cas.createAnnotation(holderType, 8, 12);
    FeatureStructure infoFs = cas.createFS(infoType);
    infoFs.setLongValue(infoType.getFeatureByBaseName("code"), 42L);
    annotation.setFeatureValue(holderType.getFeatureByBaseName("info"), infoFs);
    annotation.setShortValue(holderType.getFeatureByBaseName("size"), (short) 3);
    IntArrayFS scores = cas.createIntArrayFS(2);
    scores.copyFromArray(new int[] {7, 9}, 0, 0, 2);
    annotation.setFeatureValue(holderType.getFeatureByBaseName("scores"), scores);
    cas.addFsToIndexes(annotation);

    com.syrovio.ratel.SDKUtils.Annotation read = ProcessUtils.parseType(new TypeDescription[] {holder}, cas, "Patient Wang")
        .getType("Holder").get(0);
    assertEquals("Wang", read.context());
    com.syrovio.ratel.SDKUtils.Annotation infoRead = read.getFeatureByName("info").get(0);
    assertNull(infoRead.context());
    // Features of the nested non-annotation structure are looked up by their full "type:feature"
    // name, while Holder's own features use base names.
    assertEquals("42", infoRead.getFeatureByName("demo.Info:code").get(0).context());
    assertEquals("3", read.getFeatureByName("size").get(0).context());
    // An integer array yields one entry per element, each as a string.
    assertEquals(List.of("7", "9"), List.of(read.getFeatureByName("scores").get(0).context(), read.getFeatureByName("scores").get(1).context()));
  }

  @Test
  void externalModelOutputGivesItsLastRecord() throws Exception {
    Path output = Files.writeString(dir.resolve("model.jsonl"),
        "{\"text\":\"Alice met Bob\",\"type_list\":[{\"content\":\"Alice\",\"start\":0,\"end\":5}]}\n"
            + "{\"text\":\"Bob in Paris\",\"type_list\":[{\"content\":\"Bob\",\"start\":0,\"end\":3},{\"content\":\"Paris\",\"start\":7,\"end\":12}]}\n");
    // The file holds two JSON lines, and readData returns only the last one, with its spans in
    // order.
    External.ExternalData data = new External().readData(output.toString());
    assertEquals("Bob in Paris", data.getText());
    assertEquals("Paris", data.getType_list().get(1).getContent());
    assertEquals(7, data.getType_list().get(1).getStart());
  }

  @Test
  void errorTextsInBothLanguages() {
    // With no language set, the Chinese text is used.
    assertEquals("'Foo' 类型未能识别", new ErrorMessageInternational().getResolveTypeErrorMsg("Foo"));
    // setLanguageEnglish returns the same object, so the call can be chained straight into the
    // lookup.
    assertEquals("Not able to resolve annotation/type expression: Foo",
        new ErrorMessageInternational().setLanguageEnglish().getResolveTypeErrorMsg("Foo"));
  }
}
