package org.apache.uima.ruta.hashExecution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.apache.uima.UIMAFramework;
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

class RuleFilterTest {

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
    assertEquals(List.of("([\"北京\" ])", "([Loc , CW ])", "([Document ])"), kept("我住在北京"));
    assertEquals(List.of("([\"上海\" ])", "([Document ])"), kept("我住在上海"));
    assertEquals(List.of("([Document ])", "BLOCK[([CW ])]"), kept("我买了A4纸"));
    assertEquals(List.of("([Document ])", "BLOCK[([Document ])]"), kept("司机王五"));
  }

  @Test
  void statementsATypeRestsOnInOrder() throws Exception {
    HashRutaModule module = new HashRutaModule(parse(SCRIPT));
    HashSet<RutaStatement> added = new HashSet<>();
    List<String> person = describe(new TypeExtractor().getStatementBasingType("Person", module.getCommonSentences(), added));
    assertEquals(List.of("([\"北京\" ])", "([Loc , CW ])", "([Document ])", "BLOCK[([Document ])]"), person);
    List<String> org = describe(new TypeExtractor().getStatementBasingType("Org", module.getCommonSentences(), added));
    assertEquals(List.of("([\"上海\" ])", "([Document ])"), org);
  }

  @Test
  void dictionaryEntriesKeepDigitsAndMatchTheText() {
    DictFilter filter = new DictFilter();
    assertEquals("A4纸", filter.filterString("A4纸"));
    assertEquals("北京", filter.filterString("（北京）"));
    assertEquals(new HashSet<>(List.of("北京")), filter.ACDAMatch(new HashSet<>(List.of("北京", "上海", "广州")), "我住在北京。"));
    assertTrue(new DictResource(null, "a[bc]d|x[yz]|plain", true).getStringList().containsAll(List.of("abd", "acd", "xy", "xz", "plain")));
  }
}
