/*
 * Turns a list-valued script variable into CAS types. The variable is looked up by name in the
 * environment of the match context's parent block, and each element is converted by its kind: type
 * expressions are evaluated, types pass through, and strings are resolved as type names.
 */
package org.apache.uima.ruta.expression.type;

import com.syrovio.ratel.SDKUtils.ErrorMessageInternational;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.Type;
import org.apache.uima.ruta.RutaStream;
import org.apache.uima.ruta.block.RutaBlock;
import org.apache.uima.ruta.rule.MatchContext;

public class TypeListVariableExpression extends AbstractTypeListExpression {

  private String var;

  public TypeListVariableExpression(String var) {
    super();
    this.var = var;
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<Type> getList(MatchContext context, RutaStream stream) {
    RutaBlock parent = context.getParent();
    List<Object> val = parent.getEnvironment().getVariableValue(var, List.class, stream);
    List<Type> result = new ArrayList<>();
    // Elements of any other kind are skipped. For example, a list holding a type expression for T,
    // the string "Name" and the number 5 gives T's type and the type named Name, with 5 dropped.
    for (Object object : val) {
      if (object instanceof ITypeExpression) {
        result.add(((ITypeExpression) object).getType(context, stream));
      } else if (object instanceof Type) {
        result.add((Type) object);
      } else if (object instanceof String) {
        Type type = parent.getEnvironment().getType((String) object);
        if (type != null) {
          result.add(type);
        } else {
          // An unknown type name aborts the whole resolution, unlike other unusable elements,
          // which are skipped.
          throw new IllegalArgumentException(new ErrorMessageInternational().getResolveTypeErrorMsg(((String) object)));
        }
      }
    }
    return result;
  }

  public String getVar() {
    return var;
  }
}
