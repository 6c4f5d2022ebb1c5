/*
 * Tests the hash-based rule filter, which cuts a parsed Ruta module down to the statements that
 * can fire on a given text. It also covers the type extractor, the dictionary filter and tree-node
 * decisions. parse builds a module from a script with fresh factories and a default resource
 * manager. kept filters SCRIPT for one text and describes what is left in the root block, writing
 * each block as BLOCK followed by its own kept statements.
 */
package org.apache.uima.ruta.hashExecution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.apache.uima.UIMAFramework;
import org.apache.uima.resource.ResourceManager;
import org.apache.uima.ruta.RutaEnvironment;
import org.apache.uima.ruta.RutaModule;
import org.apache.uima.ruta.RutaScriptFactory;
import org.apache.uima.ruta.RutaStatement;
import org.apache.uima.ruta.action.ActionFactory;
import org.apache.uima.ruta.block.RutaBlock;
import org.apache.uima.ruta.condition.ConditionFactory;
import org.apache.uima.ruta.expression.ExpressionFactory;
import org.apache.uima.ruta.extensions.RutaExternalFactory;
import org.apache.uima.ruta.parser.RutaLexer;
import org.apache.uima.ruta.parser.RutaParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RuleFilterTest {

  /**
   * Loc and Org come from literal Chinese strings, and Person rests on Loc or on the Names list.
   * The Document LOG rule needs no text. The block holds a regexp rule for Paper and a MARKFAST
   * rule over Names.
   */
  private static final String SCRIPT = "DECLARE Loc, Org, Person, Paper;\n"
      + "STRINGLIST Names = {\"王五\", \"张三\"};\n"
      + "\"北京\"{-> MARK(Loc)};\n"
      + "\"上海\"{-> MARK(Org)};\n"
      + "Loc CW{-> MARK(Person)};\n"
      + "Document{-> LOG(\"always\")};\n"
      + "BLOCK(b) Document{} { CW{REGEXP(\"A4纸\") -> MARK(Paper)}; Document{-> MARKFAST(Person, Names)}; }";

  private static RutaModule parse(String script) throws Exception {
    RutaParser parser = new RutaParser(new CommonTokenStream(new RutaLexer(new ANTLRStringStream(script))));
    ExpressionFactory expressionFactory = new ExpressionFactory();
    parser.setExpressionFactory(expressionFactory);
    parser.setScriptFactory(new RutaScriptFactory(expressionFactory));
    parser.setActionFactory(new ActionFactory());
    parser.setConditionFactory(new ConditionFactory());
    parser.setExternalFactory(new RutaExternalFactory());
    parser.setResourceManager(UIMAFramework.newDefaultResourceManager());
    return parser.file_input("Demo");
  }

  /** The kept statements, a block followed by the statements left in it. */
  private static List<String> kept(String text) throws Exception {
    RutaModule module = parse(SCRIPT);
    // The filter prunes the module's root block in place, so reading its elements afterwards shows
    // what survived.
    new RuleFilter(new HashRutaModule(module), text, module.getRootBlock().getEnvironment()).process();
    return describe(module.getRootBlock().getElements());
  }

  private static List<String> describe(List<RutaStatement> statements) {
    return statements.stream()
        .map(s -> s instanceof RutaBlock ? "BLOCK" + describe(((RutaBlock) s).getElements()) : s.toString().trim())
        .collect(Collectors.toList());
  }

  @Test
  void rulesThatCannotFireOnTheTextAreDropped() throws Exception {
    // With 北京 the Loc rule and the Loc CW rule that depends on it remain. The 上海 rule and the
    // block go, since neither A4纸 nor a listed name occurs.
    assertEquals(List.of("([\"北京\" ])", "([Loc , CW ])", "([Document ])"), kept("我住在北京"));
    assertEquals(List.of("([\"上海\" ])", "([Document ])"), kept("我住在上海"));
    assertEquals(List.of("([Document ])", "BLOCK[([CW ])]"), kept("我买了A4纸"));
    // 王五 is in Names, so the block stays with only its MARKFAST rule; its regexp rule cannot
    // match.
    assertEquals(List.of("([Document ])", "BLOCK[([Document ])]"), kept("司机王五"));
  }

  @Test
  void statementsATypeRestsOnInOrder() throws Exception {
    HashRutaModule module = new HashRutaModule(parse(SCRIPT));
    HashSet<RutaStatement> added = new HashSet<>();
    List<String> person = describe(new TypeExtractor().getStatementBasingType("Person", module.getCommonSentences(), added));
    // Person rests on the 北京 rule through Loc and on the block's MARKFAST rule; the statements
    // come back in script order.
    assertEquals(List.of("([\"北京\" ])", "([Loc , CW ])", "([Document ])", "BLOCK[([Document ])]"), person);
    List<String> org = describe(new TypeExtractor().getStatementBasingType("Org", module.getCommonSentences(), added));
    assertEquals(List.of("([\"上海\" ])", "([Document ])"), org);
  }

  @Test
  void dictionaryEntriesKeepDigitsAndMatchTheText() {
    DictFilter filter = new DictFilter();
    assertEquals("A4纸", filter.filterString("A4纸"));
    // The full-width parentheses are stripped, while letters and digits such as A4 are kept.
    assertEquals("北京", filter.filterString("（北京）"));
    assertEquals(new HashSet<>(List.of("北京")), filter.ACDAMatch(new HashSet<>(List.of("北京", "上海", "广州")), "我住在北京。"));
    // Character classes and alternatives are expanded into every plain string they can stand for.
    assertTrue(new DictResource(null, "a[bc]d|x[yz]|plain", true).getStringList().containsAll(List.of("abd", "acd", "xy", "xz", "plain")));
    assertEquals(List.of("No1", "No2", "No3", "Nox"), new DictResource(null, "No[1-3x]", true).getStringList());
    // A negated character class cannot be expanded, and the resource's type is then none.
    assertEquals("none", new DictResource(null, "[^ab]c", true).getDictType());
  }

  @Test
  void wordListInsideAJarIsRead(@TempDir Path dir) throws Exception {
    Path jar = dir.resolve("lists.jar");
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
      out.putNextEntry(new JarEntry("names.txt"));
      out.write("王五\n张三\n".getBytes(StandardCharsets.UTF_8));
    }
    RutaEnvironment environment = parse("DECLARE Person;").getRootBlock().getEnvironment();
    ResourceManager resourceManager = UIMAFramework.newDefaultResourceManager();
    // Setting the jar as the extension class path lets the resource manager find names.txt inside
    // it; the words come back in file order.
    resourceManager.setExtensionClassPath(jar.toString(), false);
    environment.setResourceManager(resourceManager);
    DictFilter filter = new DictFilter();
    filter.setRutaEnvironment(environment);
    assertEquals(List.of("王五", "张三"), List.copyOf(filter.loadWordList("names.txt")));
  }

  @Test
  void negatedOrOptionalChildrenWithoutAResultAreKept() {
    SimpleSentence sentence = new SimpleSentence("SimpleStatement");
    TreeNode parent = new TreeNode("Person");
    parent.orOfChildNodes = true;
    TreeNode condition = new TreeNode("Org");
    parent.addChildNode(sentence, condition, "Condition", true);
    parent.addChildNode(sentence, new TreeNode("Loc"), "LocalMark", true);
    // The parent joins its children by OR and the decision gets empty result lists, yet the
    // condition child still ends up marked for execution.
    new RuleFilter().decide_treeNode_exec_childNodes(sentence, parent, new ArrayList<>(), new HashSet<>());
    assertTrue(condition.exec);
  }

  @Test
  void blockCutForOneTypeIsWholeForTheNext() throws Exception {
    HashRutaModule module = new HashRutaModule(parse("DECLARE Paper, Person, Pair;\n"
        + "BLOCK(b) Document{} { CW{REGEXP(\"A4\") -> MARK(Paper)}; CW{REGEXP(\"Wang\") -> MARK(Person)}; }\n"
        + "Paper Person{-> MARK(Pair)};"));
    TypeExtractor extractor = new TypeExtractor();
    // For Paper alone the block keeps only its first CW rule. For Pair, which rests on both Paper
    // and Person, the same block comes back whole, so the earlier cut does not carry over.
    assertEquals(List.of("BLOCK[([CW ])]"), describe(extractor.getStatementBasingType("Paper", module.getCommonSentences(), new HashSet<>())));
    assertEquals(List.of("BLOCK[([CW ]), ([CW ])]", "([Paper , Person ])"),
        describe(extractor.getStatementBasingType("Pair", module.getCommonSentences(), new HashSet<>())));
  }
}
