/*
 * Contract for expressions that resolve to a list of CAS types for a given match context and
 * stream.
 */
package org.apache.uima.ruta.expression.type;

import java.io.Serializable;
import java.util.List;

import org.apache.uima.cas.Type;
import org.apache.uima.ruta.RutaStream;
import org.apache.uima.ruta.rule.MatchContext;

public interface ITypeListExpression extends Serializable {

  public List<Type> getTypeList(MatchContext context, RutaStream stream);

}
