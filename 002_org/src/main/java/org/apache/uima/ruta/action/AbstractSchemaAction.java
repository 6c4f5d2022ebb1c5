/*
 * Gathers a graph-like schema of annotation types as nodes and typed links between them as
 * relations, then serializes it to JSON with Gson. Nodes and relations are kept in hash sets whose
 * equality ignores properties, so the first entry for a given key is the one kept. The lists built
 * in the constructor name six model annotation types, each type's string feature as "type:feature"
 * pairs, and the feature names of a relation annotation.
 */
package org.apache.uima.ruta.action;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.apache.uima.ruta.expression.type.ITypeExpression;

public abstract class AbstractSchemaAction extends AbstractMarkAction {
    private Schema schema;
    protected List<String> modelType;
    protected List<String> modelStringFeature;
    protected List<String> modelRelationFeature;

    public AbstractSchemaAction(ITypeExpression type) {
        super(type);
        schema = new Schema();

        modelType = new ArrayList<>();
        modelType.add("org.apache.uima.ruta.type.Token");
        modelType.add("org.apache.uima.ruta.type.Pos");
        modelType.add("org.apache.uima.ruta.type.Entity");
        modelType.add("org.apache.uima.ruta.type.Topic");
        modelType.add("org.apache.uima.ruta.type.Relation");
        modelType.add("org.apache.uima.ruta.type.Event");

        modelStringFeature = new ArrayList<>();
        modelStringFeature.add("org.apache.uima.ruta.type.Pos" + ":" + "pos");
        modelStringFeature.add("org.apache.uima.ruta.type.Entity" + ":" + "entityType");
        modelStringFeature.add("org.apache.uima.ruta.type.Topic" + ":" + "label");
        modelStringFeature.add("org.apache.uima.ruta.type.Relation" + ":" + "relationType");
        modelStringFeature.add("org.apache.uima.ruta.type.Event" + ":" + "eventType");

        modelRelationFeature = new ArrayList<>(Arrays.asList(new String[]{"sofa","begin","end","relationType","entity1","entity2"}));
    }

    /**
     * The given set is changed in place and stored by reference, so removing the built-in sofa,
     * begin and end features also affects the caller's set. A node whose type already exists is
     * not added, and its properties are discarded.
     */
    public void addNode(String type, HashSet<String> properties) {
        properties.remove("sofa");
        properties.remove("begin");
        properties.remove("end");
        SchemaNode e = new SchemaNode(type, properties);
        schema.nodes.add(e);
    }

    /**
     * A relation is a duplicate when start, end and relationType all match; a duplicate's
     * properties are discarded. Properties are stored by reference.
     */
    public void addRelation(String start, String end, String relationType, HashSet<String> properties) {
        SchemaRelation e = new SchemaRelation(start, end, relationType, properties);
        schema.relations.add(e);
    }

    /**
     * Output has "nodes" and "relations" arrays built from the private fields; HTML escaping is
     * off so characters such as < and = appear literally. A new Gson is built on every call.
     */
    public String toJson() {
        return new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(schema);
    }

    private class Schema {
        private HashSet<SchemaNode> nodes;
        private HashSet<SchemaRelation> relations;

        public Schema() {
            nodes = new HashSet<>();
            relations = new HashSet<>();
        }
    }

    private class SchemaNode {
        private String type;
        private HashSet<String> properties;

        private SchemaNode(String type, HashSet<String> properties) {
            this.type = type;
            this.properties = properties;
        }

        /**
         * Equality uses the type alone, so two nodes for the same type collide in the set however
         * their properties differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SchemaNode) {
                return ((SchemaNode) obj).type.equals(this.type);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(type);
        }
    }

    private class SchemaRelation {
        private String start;
        private String end;
        private String relationType;
        private HashSet<String> properties;

        private SchemaRelation(String start, String end, String relationType, HashSet<String> properties) {
            this.start = start;
            this.end = end;
            this.relationType = relationType;
            this.properties = properties;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SchemaRelation) {
                return ((SchemaRelation) obj).start.equals(this.start)
                        && ((SchemaRelation) obj).end.equals(this.end)
                        && ((SchemaRelation) obj).relationType.equals(this.relationType);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(start, end, relationType);
        }
    }
}
