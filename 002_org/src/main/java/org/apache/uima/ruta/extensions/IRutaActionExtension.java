package org.apache.uima.ruta.extensions;

import java.io.Serializable;
import java.util.List;

import org.apache.uima.ruta.action.AbstractRutaAction;
import org.apache.uima.ruta.expression.RutaExpression;

/**
 * Interface for implementing RuTA action extensions.
 */
public interface IRutaActionExtension extends IRutaExtension, Serializable {

  /**
   * Creates a new action using the given implementation identifier.
   *
   * @param implName implementation identifier for the new action
   * @param expressions implementation-specific expressions that form the action's parameters
   * @return the new action
   * @throws RutaParseException thrown when anything goes wrong during the creation of the action
   */
  AbstractRutaAction createAction(String implName, List<RutaExpression> expressions) throws RutaParseException;

}
