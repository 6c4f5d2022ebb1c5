/*
 * Resolves a type held in a named script variable. The value is looked up in the environment of
 * the match context's parent block.
 */
package org.apache.uima.ruta.expression.type;

import com.syrovio.ratel.SDKUtils.ErrorMessageInternational;

import org.apache.uima.cas.Type;
import org.apache.uima.ruta.RutaStream;
import org.apache.uima.ruta.block.RutaBlock;
import org.apache.uima.ruta.rule.MatchContext;

public class TypeVariableExpression extends AbstractTypeExpression {

  private final String var;

  public TypeVariableExpression(String var) {
    super();
    this.var = var;
  }

  /**
   * Gives the variable's name, not the name of the type it holds.
   */
  @Override
  public String toString() {
    return getVar();
  }

  public String getVar() {
    return var;
  }

  @Override
  public Type getType(MatchContext context, RutaStream stream) {
    RutaBlock parent = context.getParent();
    Type type = parent.getEnvironment().getVariableValue(var, Type.class, stream);
    // A missing value raises IllegalArgumentException, so getType never returns null.
    if (type == null) {
      throw new IllegalArgumentException(new ErrorMessageInternational().getResolveTypeErrorMsg(var));
    }
    return type;
  }

  @Override
  public String getStringValue(MatchContext context, RutaStream stream) {
    Type type = getType(context, stream);
    return type != null ? type.getName() : "null";
  }

}
