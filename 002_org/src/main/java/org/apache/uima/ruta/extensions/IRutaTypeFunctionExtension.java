package org.apache.uima.ruta.extensions;

import java.io.Serializable;
import java.util.List;

import org.apache.uima.ruta.expression.RutaExpression;
import org.apache.uima.ruta.expression.type.TypeFunctionExpression;

/**
 * Interface for implementing RuTA type function extensions.
 */
public interface IRutaTypeFunctionExtension extends IRutaExtension, Serializable {

  /**
   * Creates a new type function using the given implementation identifier.
   *
   * @param implName implementation identifier for the new type function
   * @param expressions implementation-specific expressions that form the type function's parameters
   * @return the new type function
   * @throws RutaParseException thrown when anything goes wrong during the creation of the type
   *         function
   */
  TypeFunctionExpression createTypeFunction(String implName, List<RutaExpression> expressions) throws RutaParseException;

}
