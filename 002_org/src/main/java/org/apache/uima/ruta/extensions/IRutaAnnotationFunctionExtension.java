package org.apache.uima.ruta.extensions;

import java.io.Serializable;
import java.util.List;

import org.apache.uima.ruta.expression.RutaExpression;
import org.apache.uima.ruta.expression.annotation.AnnotationFunctionExpression;

/**
 * Interface for implementing RuTA annotation function extensions.
 */
public interface IRutaAnnotationFunctionExtension extends IRutaExtension, Serializable {

  /**
   * Creates a new annotation function using the given implementation identifier.
   *
   * @param implName implementation identifier for the new annotation function
   * @param expressions implementation-specific expressions that form the annotation function's
   *        parameters
   * @return the new annotation function
   * @throws RutaParseException thrown when anything goes wrong during the creation of the
   *         annotation function
   */
  AnnotationFunctionExpression createAnnotationFunction(String implName, List<RutaExpression> expressions) throws RutaParseException;

}
