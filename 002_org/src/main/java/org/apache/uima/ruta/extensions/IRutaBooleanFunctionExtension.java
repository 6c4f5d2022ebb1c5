package org.apache.uima.ruta.extensions;

import java.io.Serializable;
import java.util.List;

import org.apache.uima.ruta.expression.RutaExpression;
import org.apache.uima.ruta.expression.bool.BooleanFunctionExpression;

/**
 * Interface for implementing RuTA boolean function extensions.
 */
public interface IRutaBooleanFunctionExtension extends IRutaExtension, Serializable {

  /**
   * Creates a new boolean function using the given implementation identifier.
   *
   * @param implName implementation identifier for the new boolean function
   * @param expressions implementation-specific expressions that form the boolean function's
   *        parameters
   * @return the new boolean function
   * @throws RutaParseException thrown when anything goes wrong during the creation of the boolean
   *         function
   */
  BooleanFunctionExpression createBooleanFunction(String implName, List<RutaExpression> expressions) throws RutaParseException;

}
