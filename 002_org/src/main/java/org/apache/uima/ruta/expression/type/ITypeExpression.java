/*
 * Contract for expressions that resolve to a CAS type for a match context and stream; as string
 * expressions they also yield text.
 */
package org.apache.uima.ruta.expression.type;

import java.io.Serializable;

import org.apache.uima.cas.Type;
import org.apache.uima.ruta.RutaStream;
import org.apache.uima.ruta.expression.string.IStringExpression;
import org.apache.uima.ruta.rule.MatchContext;

public interface ITypeExpression extends IStringExpression, Serializable {
  public Type getType(MatchContext context, RutaStream stream);
}
