/*
 * Tests a Ruta action extension that sends the text a rule matched to a local model server and
 * turns the spans it returns into annotations. One ModelServer is started for the whole class on a
 * port it chooses itself, and it is closed after the last test. run builds a script that marks the
 * text between two periods as Window and applies MODEL to it. It then registers the extension,
 * processes the text and reports each Found annotation as "begin:text". The other tests call the
 * action directly, once against an address with no server and once to build a JSON schema.
 */
package org.apache.uima.ruta.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import modelserver.ModelServer;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.ruta.RutaElement;
import org.apache.uima.ruta.RutaStream;
import org.apache.uima.ruta.descriptor.RutaBuildOptions;
import org.apache.uima.ruta.descriptor.RutaDescriptorFactory;
import org.apache.uima.ruta.engine.RutaEngine;
import org.apache.uima.ruta.expression.RutaExpression;
import org.apache.uima.ruta.expression.string.IStringExpression;
import org.apache.uima.ruta.expression.type.ITypeExpression;
import org.apache.uima.ruta.expression.type.SimpleTypeExpression;
import org.apache.uima.ruta.extensions.IRutaActionExtension;
import org.apache.uima.ruta.nlp.Relation;
import org.apache.uima.ruta.nlp.Token;
import org.apache.uima.ruta.rule.MatchContext;
import org.apache.uima.ruta.verbalize.RutaVerbalizer;
import org.apache.uima.ruta.visitor.InferenceCrowd;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModelActionTest {

  /**
   * MODEL(type, model, "host:port"): marks what the model finds in the matched text, keeping only
   * spans that fall on the words it hands the model, and only when the probe found the server.
   */
  public static class ModelAction extends AbstractModelAction {
    public ModelAction(ITypeExpression type, String modelName, String modelServer) {
      super(type, modelName, modelServer);
    }

    @Override
    public void execute(MatchContext context, RutaStream stream, InferenceCrowd crowd) {
      // With no server at the address, the action leaves the document unchanged rather than
      // failing the rule.
      if (!isListeningPort()) {
        return;
      }
      // The window is the first annotation matched by the current rule element, here the Window
      // annotation. The model's offsets are relative to its covered text, so its begin is added
      // back when annotating; in the tests Alice ends up at 7.
      AnnotationFS window = context.getRuleMatch().getMatchedAnnotationsOfElement(context.getElement()).get(0);
      HashMap<String, ITypeExpression> given = new HashMap<>();
      // The request key is written with its quotes, while the filter below reads the result under
      // plain words; the W annotations inside the window become the tokens sent to the model.
      given.put("\"words\"", new SimpleTypeExpression("W"));
      // The window is given as a begin and a length, end minus begin.
      HashMap<String, List<Token>> words = parse(given, context, stream, window.getBegin(), window.getEnd() - window.getBegin());
      // The Map.of entry is copied into a HashMap, so the map handed over is a mutable HashMap
      // carrying the language parameter.
      HashMap<String, String> parameters = parse(new HashMap<>(java.util.Map.of("\"lang\"", "\"en\"")));
      // Only the model name relation takes the complex-structure path; every other name, such as
      // ner or tokenize, gets simple spans.
      List<Object> found = getModelName().equals("relation")
          ? getComplexStructureToken(getModelName(), window.getCoveredText(), parameters, words)
          : getSimpleStructureToken(getModelName(), window.getCoveredText(), parameters, words);
      Type type = getType().getType(context, stream);
      for (Object o : found) {
        Token span = (Token) o;
        // A span counts only when both its begin and end equal those of one word, so a span
        // covering part of a word or several words is dropped.
        boolean onWord = words.get("words").stream().anyMatch(w -> w.getB() == span.getB() && w.getE() == span.getE());
        // Relation spans are kept even though they cover several words, as with "Alice met Bob" at
        // 7.
        if (onWord || o instanceof Relation) {
          AnnotationFS a = stream.getCas().createAnnotation(type, window.getBegin() + span.getB(), window.getBegin() + span.getE());
          stream.addAnnotation(a, context.getRuleMatch());
          // Adding the annotation to the CAS indexes is what lets run find it through
          // getAnnotationIndex.
          stream.getCas().addFsToIndexes(a);
        }
      }
    }
  }

  public static class ModelExtension implements IRutaActionExtension {
    @Override
    public AbstractRutaAction createAction(String name, List<RutaExpression> args) {
      // Arguments are read in order as type, model name and server address; the two strings are
      // evaluated once here with null context and stream, so they are fixed for the rule.
      return new ModelAction((ITypeExpression) args.get(0), ((IStringExpression) args.get(1)).getStringValue(null, null),
          ((IStringExpression) args.get(2)).getStringValue(null, null));
    }

    @Override
    public String[] getKnownExtensions() {
      // MODEL is the action name scripts use to reach this extension.
      return new String[] {"MODEL"};
    }

    @Override
    public Class<?>[] extensions() {
      return new Class[] {ModelAction.class};
    }

    @Override
    public String verbalize(RutaElement element, RutaVerbalizer verbalizer) {
      return "MODEL";
    }

    @Override
    public String verbalizeName(RutaElement element) {
      return "MODEL";
    }
  }

  private static ModelServer server;

  @BeforeAll
  static void startModelServer() throws Exception {
    // Port 0 lets the server take a free port, which run reads back through getPort.
    server = new ModelServer(0);
    // serve runs on its own thread so that setup can return and the tests can proceed.
    new Thread(server::serve).start();
  }

  @AfterAll
  static void stopModelServer() throws Exception {
    server.close();
  }

  private List<String> run(String model, String text) throws Exception {
    // The script quotes the model name and the local address straight into MODEL's arguments.
    String script = "DECLARE Window, Found;\nPERIOD #{-> MARK(Window)} PERIOD;\n"
        + "Window{-> MODEL(Found, \"" + model + "\", \"127.0.0.1:" + server.getPort() + "\")};";
    RutaBuildOptions options = new RutaBuildOptions();
    // The extension is named twice: as a language extension for parsing the script, and in the
    // engine's additional-extensions parameter for running it.
    options.setLanguageExtensions(List.of(ModelExtension.class.getName()));
    RutaDescriptorFactory factory = new RutaDescriptorFactory();
    Pair<AnalysisEngineDescription, TypeSystemDescription> descriptions = factory.createDescriptions(null, null,
        factory.parseDescriptorInformation(script, options), options, null, null, null);
    descriptions.getKey().getAnalysisEngineMetaData().getConfigurationParameterSettings()
        .setParameterValue(RutaEngine.PARAM_ADDITIONAL_EXTENSIONS, new String[] {ModelExtension.class.getName()});
    AnalysisEngine engine = UIMAFramework.produceAnalysisEngine(descriptions.getKey());
    CAS cas = engine.newCAS();
    cas.setDocumentText(text);
    engine.process(cas);
    // Types declared by the script are looked up under the Anonymous namespace.
    Type found = cas.getTypeSystem().getType("Anonymous.Found");
    List<String> result = new ArrayList<>();
    // The annotation index yields results by begin, so the list is in document order.
    for (AnnotationFS a : cas.getAnnotationIndex(found)) {
      result.add(a.getBegin() + ":" + a.getCoveredText());
    }
    return result;
  }

  @Test
  void entitiesAndTokensFromTheModelServerAtWindowOffsets() throws Exception {
    // Intro lies before the first period and outside the window, so neither model reports it.
    assertEquals(List.of("7:Alice", "17:Bob"), run("ner", "Intro. Alice met Bob in paris."));
    assertEquals(List.of("7:Alice", "13:met", "17:Bob", "21:in", "24:paris"), run("tokenize", "Intro. Alice met Bob in paris."));
  }

  @Test
  void relationsFromTheModelServer() throws Exception {
    assertEquals(List.of("7:Alice met Bob"), run("relation", "Intro. Alice met Bob in paris."));
  }

  @Test
  void unreachableServerGivesNull() {
    // Nothing listens on port 1, so the probe fails.
    ModelAction action = new ModelAction(new SimpleTypeExpression("W"), "ner", "127.0.0.1:1");
    assertEquals(false, action.isListeningPort());
    // When the server cannot be reached, the span request yields null rather than an empty list.
    assertEquals(null, action.getSimpleStructureToken("ner", "Alice", new HashMap<>(), new HashMap<>()));
  }

  @Test
  void schemaListsNodesAndRelations() {
    ModelAction action = new ModelAction(new SimpleTypeExpression("W"), "ner", null);
    action.addNode("org.apache.uima.ruta.type.Entity", new java.util.HashSet<>(List.of("sofa", "begin", "end", "entityType")));
    action.addNode("org.apache.uima.ruta.type.Entity", new java.util.HashSet<>(List.of("other")));
    action.addRelation("Person", "Company", "worksFor", new java.util.HashSet<>(List.of("since")));
    com.google.gson.JsonObject schema = com.google.gson.JsonParser.parseString(action.toJson()).getAsJsonObject();
    // sofa, begin and end are left out, and the second addNode for the same type adds nothing, so
    // only entityType remains.
    assertEquals("[{\"type\":\"org.apache.uima.ruta.type.Entity\",\"properties\":[\"entityType\"]}]", schema.get("nodes").toString());
    assertEquals("[{\"start\":\"Person\",\"end\":\"Company\",\"relationType\":\"worksFor\",\"properties\":[\"since\"]}]",
        schema.get("relations").toString());
  }
}
