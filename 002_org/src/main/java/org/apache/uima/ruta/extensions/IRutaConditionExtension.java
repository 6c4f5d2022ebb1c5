package org.apache.uima.ruta.extensions;

import java.io.Serializable;
import java.util.List;

import org.apache.uima.ruta.condition.AbstractRutaCondition;
import org.apache.uima.ruta.expression.RutaExpression;

/**
 * Interface for implementing RuTA condition extensions.
 */
public interface IRutaConditionExtension extends IRutaExtension, Serializable {

  /**
   * Creates a new condition using the given implementation identifier.
   *
   * @param implName implementation identifier for the new condition
   * @param expressions implementation-specific expressions that form the condition's parameters
   * @return the new condition
   * @throws RutaParseException thrown when anything goes wrong during the creation of the condition
   */
  AbstractRutaCondition createCondition(String implName, List<RutaExpression> expressions) throws RutaParseException;

}
