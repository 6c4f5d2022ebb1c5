/*
 * Builds the hash-execution model in two passes over the root block. The first records every type
 * any rule creates, block bodies included; the second turns each statement into a sentence and
 * links tree nodes, and it needs the complete set because a rule may depend on a type that only a
 * later statement creates. Tree nodes live in one name-keyed map shared by all sentences, so a
 * type used by several rules has one node holding per-sentence links. Type names and literals are
 * found by a reflective walk over Ruta's expression, condition and action objects.
 */
package org.apache.uima.ruta.hashExecution;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.antlr.runtime.CommonToken;
import org.apache.uima.ruta.RutaEnvironment;
import org.apache.uima.ruta.RutaModule;
import org.apache.uima.ruta.RutaScriptFactory;
import org.apache.uima.ruta.RutaStatement;
import org.apache.uima.ruta.action.AbstractMarkAction;
import org.apache.uima.ruta.action.AbstractRutaAction;
import org.apache.uima.ruta.action.CreateAction;
import org.apache.uima.ruta.action.GatherAction;
import org.apache.uima.ruta.action.MarkFastAction;
import org.apache.uima.ruta.action.MarkTableAction;
import org.apache.uima.ruta.action.TransferAction;
import org.apache.uima.ruta.action.TrieAction;
import org.apache.uima.ruta.block.ForEachBlock;
import org.apache.uima.ruta.block.RutaBlock;
import org.apache.uima.ruta.condition.AbstractRutaCondition;
import org.apache.uima.ruta.condition.InListCondition;
import org.apache.uima.ruta.condition.NotCondition;
import org.apache.uima.ruta.condition.RegExpCondition;
import org.apache.uima.ruta.expression.ExpressionFactory;
import org.apache.uima.ruta.expression.MatchReference;
import org.apache.uima.ruta.expression.resource.LiteralWordListExpression;
import org.apache.uima.ruta.expression.resource.ReferenceWordListExpression;
import org.apache.uima.ruta.expression.string.ComposedStringExpression;
import org.apache.uima.ruta.expression.string.SimpleStringExpression;
import org.apache.uima.ruta.expression.string.StringListVariableExpression;
import org.apache.uima.ruta.expression.type.SimpleTypeExpression;
import org.apache.uima.ruta.parser.RutaParser;
import org.apache.uima.ruta.rule.AbstractRuleElement;
import org.apache.uima.ruta.rule.ComposedRuleElement;
import org.apache.uima.ruta.rule.RuleElement;
import org.apache.uima.ruta.rule.RutaLiteralMatcher;
import org.apache.uima.ruta.rule.RutaRule;
import org.apache.uima.ruta.rule.RutaRuleElement;
import org.apache.uima.ruta.rule.quantifier.NormalQuantifier;

/**
 * A parsed script together with its hash-execution model, as RuleFilter and TypeExtractor read it:
 * one sentence per statement of the root block (a BlockSentence for BLOCK and FOREACH, with the
 * sentences of its body), and one TreeNode per type name. A rule's sentence holds the nodes of the
 * types its actions create (global marks); each of those nodes gets, for that sentence, the types
 * the rule matches on ("Common") and tests in conditions ("Condition") as children, when another
 * statement creates them, and the literals, regular expressions and word lists the rule needs as
 * dictionary resources. A statement that creates nothing has no global marks and always runs. Shares
 * the root block of the module it is built from, so filtering one filters the other.
 */
public class HashRutaModule extends RutaModule {

    /**
     * One entry per root statement, in script order.
     */
    private final List<CommonSentence> commonSentences = new ArrayList<>();
    /**
     * Type name to node, in order of first reference; nodes are made on demand by treeNode.
     */
    private final LinkedHashMap<String, TreeNode> annotationTreeNodeMap = new LinkedHashMap<>();
    private final RutaScriptFactory rutaScriptFactory = new RutaScriptFactory(new ExpressionFactory());
    /**
     * Filled completely in the constructor's first pass, before any sentence is built; addChildren
     * reads it to decide which types become children.
     */
    private final Set<String> createdTypes = new LinkedHashSet<>();

    public HashRutaModule(RutaModule module) {
        // The root block is passed on as is, not copied.
        super(module.getRootBlock());
        // This loop must finish before the sentence loop below, or types created by later
        // statements would not yet count as created.
        for (RutaStatement statement : module.getRootBlock().getElements()) {
            collectCreatedTypes(statement);
        }
        for (RutaStatement statement : module.getRootBlock().getElements()) {
            commonSentences.add(sentence(statement));
        }
    }

    public List<CommonSentence> getCommonSentences() {
        return commonSentences;
    }

    public LinkedHashMap<String, TreeNode> getAnnotationTreeNodeMap() {
        return annotationTreeNodeMap;
    }

    private void collectCreatedTypes(RutaStatement statement) {
        // Blocks are descended into for their elements; statements that are neither blocks nor
        // rules add nothing.
        if (statement instanceof RutaBlock) {
            for (RutaStatement inner : ((RutaBlock) statement).getElements()) {
                collectCreatedTypes(inner);
            }
        } else if (statement instanceof RutaRule) {
            for (AbstractRuleElement element : elements(((RutaRule) statement).getRuleElements())) {
                // A null action list is read as empty; the same guard recurs for conditions and
                // actions in addRule.
                for (AbstractRutaAction action : element.getActions() == null ? new ArrayList<AbstractRutaAction>() : element.getActions()) {
                    createdTypes.addAll(createdTypes(action));
                }
            }
        }
    }

    private CommonSentence sentence(RutaStatement statement) {
        CommonSentence sentence;
        // Only a block with a header rule becomes a BlockSentence; a block without one, and any
        // statement that is not a rule, becomes a SimpleSentence with no marks.
        if (statement instanceof RutaBlock && ((RutaBlock) statement).getRule() != null) {
            RutaBlock block = (RutaBlock) statement;
            BlockSentence blockSentence = new BlockSentence(block instanceof ForEachBlock ? "ForEachDeclaration" : "BlockDeclaration");
            blockSentence.setIdentifier(new CommonToken(RutaParser.Identifier, block.getName()));
            // The header's first rule element stands for the whole block and must be a
            // RutaRuleElement, since the cast throws ClassCastException otherwise.
            blockSentence.setRutaRuleElement((RutaRuleElement) block.getRule().getRuleElements().get(0));
            if (block instanceof ForEachBlock) {
                blockSentence.setDirection(((ForEachBlock) block).getDirection());
            }
            blockSentence.setRutaScriptFactory(rutaScriptFactory);
            blockSentence.setParent(block.getParent());
            List<RutaStatement> body = new ArrayList<>(block.getElements());
            blockSentence.setRutaStatements(body);
            // Body statements become nested sentences in order, registering their nodes in the
            // same shared map as root statements.
            for (RutaStatement inner : body) {
                blockSentence.addCommonSentence(sentence(inner));
            }
            sentence = blockSentence;
        } else {
            SimpleSentence simpleSentence = new SimpleSentence("SimpleStatement");
            if (statement instanceof RutaRule) {
                addRule(simpleSentence, (RutaRule) statement);
            }
            sentence = simpleSentence;
        }
        sentence.setRutaStatement(statement);
        return sentence;
    }

    private void addRule(SimpleSentence sentence, RutaRule rule) {
        // Without a parent block there is no environment, so word lists named by a variable cannot
        // be resolved for this rule.
        RutaEnvironment environment = rule.getParent() == null ? null : rule.getParent().getEnvironment();
        Set<String> marks = new LinkedHashSet<>();
        Map<String, ChildNode> children = new LinkedHashMap<>();
        List<DictResource> resources = new ArrayList<>();
        for (AbstractRuleElement element : elements(rule.getRuleElements())) {
            // Any quantifier other than NormalQuantifier marks the element as possibly absent from
            // a match.
            boolean optional = element.getQuantifier() != null && !(element.getQuantifier() instanceof NormalQuantifier);
            if (element instanceof RutaRuleElement) {
                Object expression = ((RutaRuleElement) element).getMatcher().getExpression();
                if (((RutaRuleElement) element).getMatcher() instanceof RutaLiteralMatcher) {
                    // A literal matcher adds its text as a String resource only when the element
                    // is required and the text is fully literal; it adds no child types.
                    if (!optional && literal(expression) != null) {
                        resources.add(new DictResource("String", literal(expression)));
                    }
                } else {
                    addChildren(children, typeNames(expression), "Common", optional);
                }
            }
            for (AbstractRutaCondition condition : element.getConditions() == null ? new ArrayList<AbstractRutaCondition>() : element.getConditions()) {
                // Conditions of an optional element and NOT conditions are flagged negative, and
                // their resources are left out, because the rule can match without that text being
                // present.
                boolean negative = optional || condition instanceof NotCondition;
                addChildren(children, typeNames(condition), "Condition", negative);
                if (!negative) {
                    resources.addAll(resources(condition, environment));
                }
            }
            for (AbstractRutaAction action : element.getActions() == null ? new ArrayList<AbstractRutaAction>() : element.getActions()) {
                marks.addAll(createdTypes(action));
                resources.addAll(resources(action, environment));
            }
        }
        // Each type the rule creates becomes a global mark with the same children and resources.
        // Example: with another statement creating A, the rule A B{-> MARK(C)} gives C the Common
        // child A; B is no child unless some statement creates it.
        for (String mark : marks) {
            TreeNode node = treeNode(mark);
            sentence.addGlobalMarkTreeNode(node);
            node.addRutaElement(sentence, rule);
            if (!resources.isEmpty()) {
                // Each node gets its own copy of the list.
                node.addDictResources(sentence, new ArrayList<>(resources));
            }
            for (ChildNode child : children.values()) {
                // Skips the marked type's own node, which would otherwise be its own child when
                // the rule also matches or tests that type.
                if (child.treeNode != node) {
                    node.addChildNode(sentence, child.treeNode, child.childNodeType, child.negativeOrQuestion);
                    // Child and parent links are both kept per sentence, so one node can depend on
                    // different types in different rules.
                    child.treeNode.addParentNode(sentence, node);
                }
            }
        }
    }

    /** Children are the types another statement creates; other types (seeded tokens, the document) are always there. */
    private void addChildren(Map<String, ChildNode> children, Set<String> types, String childNodeType, boolean negativeOrQuestion) {
        for (String type : types) {
            // The first sighting of a type fixes its kind and flag: a type matched as Common and
            // later tested in a condition stays Common.
            if (createdTypes.contains(type) && !children.containsKey(type)) {
                children.put(type, new ChildNode(treeNode(type), childNodeType, negativeOrQuestion));
            }
        }
    }

    private TreeNode treeNode(String type) {
        return annotationTreeNodeMap.computeIfAbsent(type, TreeNode::new);
    }

    /** The rule elements of a rule, composed elements followed by their parts. */
    private static List<AbstractRuleElement> elements(List<RuleElement> ruleElements) {
        List<AbstractRuleElement> result = new ArrayList<>();
        for (RuleElement element : ruleElements) {
            // A composed element is listed before its parts, depth first, so conditions and
            // actions at every nesting level are examined.
            if (element instanceof AbstractRuleElement) {
                result.add((AbstractRuleElement) element);
            }
            if (element instanceof ComposedRuleElement) {
                result.addAll(elements(((ComposedRuleElement) element).getRuleElements()));
            }
        }
        return result;
    }

    /** The types an action creates annotations of. */
    private static Set<String> createdTypes(AbstractRutaAction action) {
        Set<String> types = new LinkedHashSet<>();
        // Only the first matching kind applies, and any other action creates nothing; for
        // TrieAction the map's keys and values are both walked for type names.
        if (action instanceof AbstractMarkAction) {
            types.addAll(typeNames(((AbstractMarkAction) action).getType()));
        } else if (action instanceof TransferAction) {
            types.addAll(typeNames(((TransferAction) action).getType()));
        } else if (action instanceof CreateAction) {
            types.addAll(typeNames(((CreateAction) action).getStructureType()));
        } else if (action instanceof GatherAction) {
            types.addAll(typeNames(((GatherAction) action).getStructureType()));
        } else if (action instanceof MarkTableAction) {
            types.addAll(typeNames(((MarkTableAction) action).getTypeExpr()));
        } else if (action instanceof TrieAction) {
            types.addAll(typeNames(((TrieAction) action).getMap()));
        }
        return types;
    }

    /** The word lists, string lists and regular expressions a condition or action needs in the text. */
    private static List<DictResource> resources(Object conditionOrAction, RutaEnvironment environment) {
        List<DictResource> resources = new ArrayList<>();
        Object list = null;
        if (conditionOrAction instanceof RegExpCondition) {
            // Only a fully literal pattern becomes a regular-expression resource; a pattern built
            // from variables yields null and is dropped.
            String pattern = literal(((RegExpCondition) conditionOrAction).getPattern());
            if (pattern != null) {
                resources.add(new DictResource(null, pattern, true));
            }
        } else if (conditionOrAction instanceof InListCondition) {
            InListCondition inList = (InListCondition) conditionOrAction;
            // The list expression is preferred and the string list used only when there is none;
            // MarkFastAction follows the same rule.
            list = inList.getListExpression() != null ? inList.getListExpression() : inList.getStringList();
        } else if (conditionOrAction instanceof MarkFastAction) {
            MarkFastAction markFast = (MarkFastAction) conditionOrAction;
            list = markFast.getList() != null ? markFast.getList() : markFast.getStringList();
        } else if (conditionOrAction instanceof TrieAction) {
            list = ((TrieAction) conditionOrAction).getList();
        }
        // A variable reference is replaced by the variable's current value in the rule's
        // environment; without an environment the reference itself falls through to the reflective
        // walk.
        if (list instanceof ReferenceWordListExpression && environment != null) {
            list = environment.getVariableValue(((ReferenceWordListExpression) list).getRef(), null);
        } else if (list instanceof StringListVariableExpression && environment != null) {
            list = environment.getVariableValue(((StringListVariableExpression) list).getVar(), null);
        }
        if (list instanceof LiteralWordListExpression) {
            resources.add(new DictResource("WordList", ((LiteralWordListExpression) list).getText()));
        } else if (list instanceof String) {
            resources.add(new DictResource("WordList", (String) list));
        } else if (list != null) {
            // Anything else is walked for string literals with a fresh visited map; an empty
            // result adds no resource.
            List<String> strings = new ArrayList<>(strings(list, new IdentityHashMap<>()));
            if (!strings.isEmpty()) {
                resources.add(new DictResource("StringList", strings));
            }
        }
        return resources;
    }

    /** The text of a string expression made of literals only, else null. */
    private static String literal(Object expression) {
        if (expression instanceof SimpleStringExpression) {
            return ((SimpleStringExpression) expression).getValue();
        }
        // Any other expression kind gives null.
        if (!(expression instanceof ComposedStringExpression)) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Object part : ((ComposedStringExpression) expression).getExpressions()) {
            // One non-literal part makes the whole result null. Example: parts "ab" and "cd" give
            // "abcd"; "ab" and a variable give null.
            if (literal(part) == null) {
                return null;
            }
            text.append(literal(part));
        }
        return text.toString();
    }

    private static Set<String> typeNames(Object expression) {
        Set<String> names = new LinkedHashSet<>();
        // Passing null for strings makes collect gather type names only; strings passes null for
        // types to gather literals only.
        collect(expression, names, null, new IdentityHashMap<>());
        return names;
    }

    private static Set<String> strings(Object expression, IdentityHashMap<Object, Object> visited) {
        Set<String> strings = new LinkedHashSet<>();
        collect(expression, null, strings, visited);
        return strings;
    }

    /**
     * Walks an expression, condition or action and its parts, collecting the type names it refers
     * to and the string literals it holds. Blocks, environments and rule elements are not entered.
     */
    private static void collect(Object object, Set<String> types, Set<String> strings, IdentityHashMap<Object, Object> visited) {
        // The identity-keyed visited map stops cycles and shared sub-objects from being walked
        // twice; put returns the earlier value, so non-null means already seen.
        if (object == null || visited.put(object, object) != null) {
            return;
        }
        // Type references are leaves: their name as written is recorded and their fields are not
        // walked.
        if (object instanceof MatchReference || object instanceof SimpleTypeExpression) {
            if (types != null) {
                types.add(object instanceof MatchReference ? ((MatchReference) object).getMatch() : ((SimpleTypeExpression) object).getTypeString());
            }
            return;
        }
        if (object instanceof SimpleStringExpression) {
            if (strings != null) {
                strings.add(((SimpleStringExpression) object).getValue());
            }
            return;
        }
        // Collections are walked element by element and maps by both keys and values, so types and
        // literals inside either are found.
        if (object instanceof Collection) {
            for (Object item : (Collection<?>) object) {
                collect(item, types, strings, visited);
            }
            return;
        }
        if (object instanceof Map) {
            collect(((Map<?, ?>) object).keySet(), types, strings, visited);
            collect(((Map<?, ?>) object).values(), types, strings, visited);
            return;
        }
        // Only Ruta's own objects are opened by reflection; blocks, environments, rule elements
        // and rules stop the walk, which keeps it inside the one condition or action instead of
        // reaching the rest of the script.
        if (!object.getClass().getName().startsWith("org.apache.uima.ruta.") || object instanceof RutaBlock
                || object instanceof RutaEnvironment || object instanceof RuleElement || object instanceof RutaRule) {
            return;
        }
        // Climbs the superclass chain because getDeclaredFields returns only the fields one class
        // declares.
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static fields belong to no single instance and primitive fields cannot hold an
                // expression, so neither is followed.
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    // setAccessible can throw at run time under Java module access rules; catching
                    // RuntimeException as well lets the walk skip such a field and go on.
                    field.setAccessible(true);
                    collect(field.get(object), types, strings, visited);
                } catch (ReflectiveOperationException | RuntimeException inaccessible) {
                    // a field this walk cannot read holds nothing it looks for
                }
            }
        }
    }
}
