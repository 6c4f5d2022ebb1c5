/*
 * Indexes Ruta token annotations over a sample text and checks that selecting a supertype also
 * returns its subtypes. It then builds debug feature structures and checks that their features
 * read back. Each test creates its own JCas through JCasFactory, so the tests share no state.
 */
package org.apache.uima.ruta.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.uima.fit.factory.JCasFactory;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.tcas.Annotation;
import org.junit.jupiter.api.Test;

class RutaTypesTest {

  @Test
  void tokensAreSelectedByTheirSupertypes() throws Exception {
    JCas jcas = JCasFactory.createJCas();
    jcas.setDocumentText("Hello World, A&B:\nnext");
    // The spans are "Hello" 0-5, "World" 6-11, the comma at 11, "A" at 13, "&" at 14, ":" at 16,
    // the line break at 17 and "next" 18-22; "B" at 15 gets no annotation.
    List<Annotation> all = List.of(new CW(jcas, 0, 5), new CW(jcas, 6, 11), new COMMA(jcas, 11, 12),
        new CAP(jcas, 13, 14), new AMP(jcas, 14, 15), new COLON(jcas, 16, 17), new BREAK(jcas, 17, 18),
        new AnyLine(jcas, 18, 22));
    all.forEach(Annotation::addToIndexes);

    assertEquals(List.of("Hello", "World", "A"),
        jcas.select(W.class).map(Annotation::getCoveredText).collect(Collectors.toList()));
    // The expected seven are every token except AnyLine; the two PM hits are the comma and the
    // colon, not the ampersand.
    assertEquals(7, jcas.select(ANY.class).count());
    assertEquals(2, jcas.select(PM.class).count());
    assertEquals("next", jcas.select(AnyLine.class).single().getCoveredText());
  }

  @Test
  void debugTypesKeepTheirFeatures() throws Exception {
    JCas jcas = JCasFactory.createJCas();
    jcas.setDocumentText("Hello");
    CW hello = new CW(jcas, 0, 5);
    DebugCreatedBy createdBy = new DebugCreatedBy(jcas);
    createdBy.setRule("CW{-> MARK(X)};");
    createdBy.setScript("Main");
    createdBy.setId(7);
    createdBy.setAnnotation(hello);
    createdBy.addToIndexes();

    DebugEvaluatedCondition sub = new DebugEvaluatedCondition(jcas);
    sub.setElement("PARTOF(W)");
    DebugEvaluatedCondition and = new DebugEvaluatedCondition(jcas);
    and.setElement("AND(...)");
    and.setValue(true);
    and.setConditions(new FSArray<>(jcas, 1));
    // Neither condition is added to the indexes; both are reached only through the "and"
    // reference, and "sub" keeps the default false value checked below.
    and.setConditions(0, sub);

    DebugCreatedBy read = jcas.select(DebugCreatedBy.class).single();
    assertEquals("CW{-> MARK(X)};", read.getRule());
    assertEquals("Main", read.getScript());
    assertEquals(7, read.getId());
    assertEquals("Hello", read.getAnnotation().getCoveredText());
    assertTrue(and.getValue());
    assertEquals("PARTOF(W)", and.getConditions(0).getElement());
    assertFalse(and.getConditions(0).getValue());
  }
}
