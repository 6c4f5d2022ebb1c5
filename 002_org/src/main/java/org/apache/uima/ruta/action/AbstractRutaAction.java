/*
 * Base for rule actions: each subclass runs through execute with the current match, stream and
 * crowd. getIndexList turns optional number expressions into the rule element positions an action
 * targets.
 */
package org.apache.uima.ruta.action;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.ruta.RutaElement;
import org.apache.uima.ruta.RutaStream;
import org.apache.uima.ruta.expression.number.INumberExpression;
import org.apache.uima.ruta.rule.MatchContext;
import org.apache.uima.ruta.rule.RuleElement;
import org.apache.uima.ruta.visitor.InferenceCrowd;

public abstract class AbstractRutaAction extends RutaElement {
    public abstract void execute(MatchContext matchContext, RutaStream stream, InferenceCrowd crowd);

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * Without expressions, the result is the 1-based position of the matched element in its
     * container, e.g. third element gives [3]. lastMax stays at Integer.MAX_VALUE - 1, so the
     * range start equals intValue and each expression adds just its own value, in order;
     * expressions 3 and 1 give [3, 1].
     */
    protected List<Integer> getIndexList(List<INumberExpression> indexExpressions, MatchContext matchContext, RutaStream stream) {
        RuleElement matchedElement = matchContext.getElement();
        List<Integer> list = new ArrayList<>();
        if (indexExpressions == null || indexExpressions.isEmpty()) {
            list.add(matchedElement.getContainer().getRuleElements().indexOf(matchedElement) + 1);
        } else {
            int lastMax = Integer.MAX_VALUE - 1;
            for (INumberExpression ne : indexExpressions) {
                int intValue = ne.getIntegerValue(matchContext, stream);
                for (int i = Math.min(intValue, lastMax + 1); i < intValue; i++) {
                    list.add(i);
                }
                list.add(intValue);
            }
        }
        return list;
    }

}
