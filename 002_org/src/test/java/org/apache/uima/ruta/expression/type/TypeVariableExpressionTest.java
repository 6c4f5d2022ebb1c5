/*
 * Runs Ruta scripts through RatelSDK on one fixed sentence and counts the annotations of a type,
 * checking that TYPE and TYPELIST variables resolve while the script runs.
 */
package org.apache.uima.ruta.expression.type;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syrovio.ratel.RatelSDK;

import org.junit.jupiter.api.Test;

class TypeVariableExpressionTest {

  private static final String TEXT = "Hello World, this is Bob 42.";

  private static int count(String rules, String type) throws Exception {
    RatelSDK sdk = new RatelSDK();
    sdk.initializeAnalysisEngineInput(rules);
    return sdk.processInput(TEXT).getType(type).size();
  }

  @Test
  void typeAndTypeListVariablesResolveInARunningScript() throws Exception {
    assertEquals(3, count("DECLARE Special; TYPE t = CW; t{-> MARK(Special)};", "Special"));
    // Hello, World, this, is and Bob are the five words that are CW or SW; the number 42 is not
    // among them.
    assertEquals(5, count("DECLARE Word; TYPELIST tl = {CW, SW}; W{PARTOF(tl) -> MARK(Word)};", "Word"));
  }
}
