/*
 * Holds a list of type expressions and resolves them on demand into types for a given match
 * context and stream.
 */
package org.apache.uima.ruta.expression.type;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.Type;
import org.apache.uima.ruta.RutaStream;
import org.apache.uima.ruta.rule.MatchContext;

public class SimpleTypeListExpression extends AbstractTypeListExpression {

  private List<ITypeExpression> list;

  public SimpleTypeListExpression(List<ITypeExpression> list) {
    super();
    this.list = list;
  }

  @Override
  public List<Type> getList(MatchContext context, RutaStream stream) {
    // Each element is evaluated in list order, so the result has one type per expression, in the
    // same order; an empty list gives an empty result.
    List<Type> result = new ArrayList<>();
    for (ITypeExpression t : list) {
      result.add(t.getType(context, stream));
    }
    return result;
  }

  /**
   * Returns the stored list itself, so changes made through it alter later resolutions.
   */
  public List<ITypeExpression> getList() {
    return list;
  }

}
