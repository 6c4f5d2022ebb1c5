package org.apache.uima.ruta.extensions;

import java.io.Serializable;
import java.util.List;

import org.apache.uima.ruta.expression.RutaExpression;
import org.apache.uima.ruta.expression.string.StringFunctionExpression;

/**
 * Interface for implementing RuTA string function extensions.
 */
public interface IRutaStringFunctionExtension extends IRutaExtension, Serializable {

  /**
   * Creates a new string function using the given implementation identifier.
   *
   * @param implName implementation identifier for the new string function
   * @param expressions implementation-specific expressions that form the string function's
   *        parameters
   * @return the new string function
   * @throws RutaParseException thrown when anything goes wrong during the creation of the string
   *         function
   */
  StringFunctionExpression createStringFunction(String implName, List<RutaExpression> expressions) throws RutaParseException;

}
