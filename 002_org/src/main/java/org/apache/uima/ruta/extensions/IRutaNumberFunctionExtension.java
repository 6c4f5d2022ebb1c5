package org.apache.uima.ruta.extensions;

import java.io.Serializable;
import java.util.List;

import org.apache.uima.ruta.expression.RutaExpression;
import org.apache.uima.ruta.expression.number.NumberFunctionExpression;

/**
 * Interface for implementing RuTA number function extensions.
 */
public interface IRutaNumberFunctionExtension extends IRutaExtension, Serializable {

  /**
   * Creates a new number function using the given implementation identifier.
   *
   * @param implName implementation identifier for the new number function
   * @param expressions implementation-specific expressions that form the number function's
   *        parameters
   * @return the new number function
   * @throws RutaParseException thrown when anything goes wrong during the creation of the number
   *         function
   */
  NumberFunctionExpression createNumberFunction(String implName, List<RutaExpression> expressions) throws RutaParseException;

}
