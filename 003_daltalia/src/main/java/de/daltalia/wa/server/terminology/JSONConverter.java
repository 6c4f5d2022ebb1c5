/*
 * Converts an IEOntology to and from the JSON tree used by the terminology editor. toJson builds
 * five top-level FancyTreeNode roots in a fixed order (terminology, templates, relations,
 * properties, user units) and serializes the list with Gson. fromJson parses the posted list into
 * untyped maps, turns them into FancyTreeNodes and finds each root by its nodeType. It then
 * rebuilds the ontology with templates first, then attributes, then relations, because attributes
 * look up templates by name and relations look up attributes by id. Inbound nodes carry most
 * fields under a nested data object, while outbound nodes are written flat.
 */
package de.daltalia.wa.server.terminology;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import de.daltalia.aries.ontology.model.IEAttribute;
import de.daltalia.aries.ontology.model.IEOntology;
import de.daltalia.aries.ontology.model.IERelation;
import de.daltalia.aries.ontology.model.IETemplate;
import de.daltalia.aries.ontology.model.IEValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class JSONConverter {

    /**
     * Icon paths sent to the client; createAttribute picks among them by the kind of attribute.
     */
    private static final String ICON_STRUCTURE = "/terminology/gfx/structure.png";
    private static final String ICON_CHOICE = "/terminology/gfx/choice.png";
    private static final String ICON_BOOL = "/terminology/gfx/bool.png";
    private static final String ICON_NUMBER = "/terminology/gfx/number.png";
    private static final String ICON_TEMPLATE = "/terminology/gfx/template.png";
    private static final String ICON_VALUE = "/terminology/gfx/value.jpg";
    private static final String ICON_PROPERTIES = "/terminology/gfx/properties.png";

    public static String toJson(IEOntology o){

        // A null ontology gives null rather than an empty list.
        if(o == null) return null;

        FancyTreeNode terminologyRoot = getTerminologyTree(o);
        FancyTreeNode templateRoot =  createTemplateSubTree(o);
        FancyTreeNode relationsRoot = createRelationsSubTree(o);
        FancyTreeNode propertiesRoot = createPropertiesNode(o);
        FancyTreeNode userUnitsRoot = createUserUnitsNode(o);

        List<FancyTreeNode> data = new LinkedList<>();
        data.add(terminologyRoot);
        data.add(templateRoot);
        data.add(relationsRoot);
        data.add(propertiesRoot);
        data.add(userUnitsRoot);

        Gson gson = new Gson();
        return gson.toJson(data);
    }

    public static IEOntology fromJson(String json) {

        // Gson yields untyped LinkedTreeMaps here, so convertData reads each field by name and
        // casts it.
        List<LinkedTreeMap> data = new Gson().fromJson(json, LinkedList.class);
        List<FancyTreeNode> converted = convertData(data);

        // Roots are found by nodeType, so their order in the posted list does not matter. The
        // terminology, properties and user units roots must be present, because their fields are
        // read directly below.
        FancyTreeNode templateRoot = getTemplateRootFromList(converted);
        FancyTreeNode terminologyRoot = getTerminologyRootFromList(converted);
        FancyTreeNode relationsRoot = getRelationsRootFromList(converted);
        FancyTreeNode propertiesRoot = getPropertiesRootFromList(converted);
        FancyTreeNode userUnitsRoot = getUserUnitsRoot(converted);

        // The terminology root's title becomes the ontology name, mirroring createRoot.
        IEOntology ontology = new IEOntology(terminologyRoot.title);
        ontology.setProperties(propertiesRoot.payload);
        ontology.setUserUnits(userUnitsRoot.payload);

        addTemplates(templateRoot, ontology);
        addAttributesRecursive(terminologyRoot, ontology);
        addRelations(relationsRoot, ontology);

        return ontology;

    }

    private static void addRelations(FancyTreeNode relationsRoot, IEOntology ontology) {
        if(relationsRoot == null || relationsRoot.children == null) return;
        relationsRoot.children.forEach(node -> {
            // An empty fromID or toID stands for a missing end and becomes null, matching
            // createRelationsSubTree, which writes "" for a null end. Other ids are resolved
            // against the attributes already added.
            IERelation rel = new IERelation(
                                    node.title,
                                    node.key,
                                    node.fromID.equals("") ? null : ontology.getAttributeForId(node.fromID),
                                    node.toID.equals("") ? null : ontology.getAttributeForId(node.toID),
                                    node.hierarchical, node.reflexive, node.transitive
            );
            ontology.addRelation(rel);
        });
    }

    private static void addTemplates(FancyTreeNode templateRoot, IEOntology ontology) {

        if(templateRoot == null || templateRoot.children == null) return;

        templateRoot.children.forEach(t -> ontology.addTemplate(createTemplateFromNode(t)));

    }



    /**
     * Recursive: a null list (a node without a children field) yields null children. key, title
     * and children are read from the node itself, and every other field from its nested data map.
     */
    private static List<FancyTreeNode> convertData(List<LinkedTreeMap> data) {

        if(data == null) return null;

        List<FancyTreeNode> res = new LinkedList<>();

        for (LinkedTreeMap map : data) {
            FancyTreeNode node = new FancyTreeNode();
            node.key = (String) map.get("key");
            node.title = (String) map.get("title");
            node.parentID = (String) ((LinkedTreeMap) map.get("data")).get("parentID");
            node.targetUnit = (String) ((LinkedTreeMap) map.get("data")).get("targetUnit");
            node.range = (String) ((LinkedTreeMap) map.get("data")).get("range");
            node.nodeType = (String) ((LinkedTreeMap) map.get("data")).get("nodeType");
            node.templateType = (String) ((LinkedTreeMap) map.get("data")).get("templateType");
            node.negationRelevant = (Boolean) ((LinkedTreeMap) map.get("data")).get("negationRelevant");
            List<String> synonyms = (ArrayList) ((LinkedTreeMap) map.get("data")).get("synonyms");
            // Missing synonym, unit and template lists become empty sets, so
            // createAttributeFromNode can stream them without null checks.
            node.synonyms = synonyms != null ? new HashSet<>(synonyms) : new HashSet<>();
            List<String> possibleUnits = (ArrayList) ((LinkedTreeMap) map.get("data")).get("possibleUnits");
            node.possibleUnits = possibleUnits != null ? new HashSet<>(possibleUnits) : new HashSet<>();
            List<String> templates = (ArrayList) ((LinkedTreeMap) map.get("data")).get("templates");
            node.templates = templates != null ? new HashSet<>(templates) : new HashSet<>();
            node.children = convertData((List) map.get("children"));
            node.payload = (String) ((LinkedTreeMap) map.get("data")).get("payload");
            node.fromID =   (String) ((LinkedTreeMap) map.get("data")).get("fromID");
            node.toID =     (String) ((LinkedTreeMap) map.get("data")).get("toID");
            node.hierarchical = (Boolean) ((LinkedTreeMap) map.get("data")).get("hierarchical");
            node.reflexive =    (Boolean) ((LinkedTreeMap) map.get("data")).get("reflexive");
            node.transitive =   (Boolean) ((LinkedTreeMap) map.get("data")).get("transitive");

            res.add(node);
        }
        return res;
    }



    /**
     * Pre-order walk: each child is added before its own children, and the node passed in is not
     * added itself, so the terminology root never becomes an attribute.
     */
    public static void addAttributesRecursive(FancyTreeNode parent, IEOntology o) {

        if(parent.children == null) return;

        for (FancyTreeNode child : parent.children) {
            IEAttribute attribute = createAttributeFromNode(child, o);
            o.addAttribute(attribute);
            addAttributesRecursive(child,o);
        }

    }


    /**
     * Returns the first node whose nodeType is attribute; in the top-level list only the
     * terminology root has that type. This lookup and each one below return null when no node
     * matches.
     */
    public static FancyTreeNode getTerminologyRootFromList(List<FancyTreeNode> data) {

        for (FancyTreeNode node : data) {
            if(node.nodeType.equals("attribute")) return node;
        }
        return null;

    }

    public static FancyTreeNode getPropertiesRootFromList(List<FancyTreeNode> data) {

        for (FancyTreeNode node : data) {
            if(node.nodeType.equals("properties")) return node;
        }
        return null;

    }

    public static FancyTreeNode getUserUnitsRoot(List<FancyTreeNode> data) {

        for (FancyTreeNode node : data) {
            if(node.nodeType.equals("userUnits")) return node;
        }
        return null;

    }

    public static FancyTreeNode getTemplateRootFromList(List<FancyTreeNode> data) {

        for (FancyTreeNode node : data) {
            if(node.nodeType.equals("templateRoot")) return node;
        }
        return null;

    }

    private static FancyTreeNode getRelationsRootFromList(List<FancyTreeNode> data) {

        for (FancyTreeNode node : data) {
            if(node.nodeType.equals("relationsRoot")) return node;
        }
        return null;
    }

    private static IEAttribute createAttributeFromNode(FancyTreeNode node, IEOntology o) {
        IEAttribute a = new IEAttribute(node.title, node.key);
        // Empty strings from blank fields are dropped. Templates are resolved by name, so they
        // must already be in the ontology.
        node.synonyms.stream().filter(s -> !"".equals(s)).forEach(a::addSynonym);
        node.templates.forEach(t -> a.addTemplate(o.getTemplateForName(t)));
        node.possibleUnits.stream().filter(u -> !"".equals(u)).forEach(a::addUnit);
        a.setNumber(node.targetUnit);
        a.setRange(node.range);
        a.setNegationRelevant(node.negationRelevant);
        // A null parentID is stored as "", which getTerminologyTree treats as top level.
        a.setParentID(node.parentID == null ? "" : node.parentID);
        return a;
    }

    private static IETemplate createTemplateFromNode(FancyTreeNode node) {
        IETemplate template = new IETemplate(node.title, node.key);
        // Matched case-insensitively, so single or SINGLE both set SINGLE; any other value leaves
        // the type IETemplate starts with.
        if("SINGLE".toLowerCase().equals(node.templateType.toLowerCase())) template.setType(IETemplate.TemplateType.SINGLE);
        // A template's children are its values, and each value keeps only its non-empty synonyms.
        if(node.children == null) return template;
        node.children.forEach(v-> {
            IEValue value = new IEValue(v.title, v.key);
            v.synonyms.stream().filter(s -> !"".equals(s)).forEach(value::addSynonym);
            template.addValues(value);
        });
        return template;
    }

    private static FancyTreeNode getTerminologyTree(IEOntology ontology) {

        FancyTreeNode root = createRoot(ontology);

        // Top-level attributes are those with an empty parentID, sorted by their natural order;
        // their nodes get a null parentID.
        ontology.getAttributes().stream().sorted().filter(a -> a.getParentID().isEmpty()).forEach(a -> {
            FancyTreeNode node = createAttribute(a, ontology, null);
            node.children = getChildrenRecursive(a, ontology, node);
            root.children.add(node);
        });

        return root;
    }

    private static List<FancyTreeNode> getChildrenRecursive(IEAttribute a, IEOntology o, FancyTreeNode parent) {

        // Leaves get null instead of an empty list, so Gson leaves their children field out of the
        // JSON.
        if(a.getChildren(o).size() < 1) return null;
        List<FancyTreeNode> res = new LinkedList<>();
        a.getChildren(o).stream().sorted().forEach(ieAttribute -> {
            FancyTreeNode node = createAttribute(ieAttribute, o,parent);
            node.children = getChildrenRecursive(ieAttribute,o, node);
            res.add(node);
        });
        return res;
    }

    private static FancyTreeNode createAttribute(IEAttribute a, IEOntology o, FancyTreeNode parent) {
        FancyTreeNode node = new FancyTreeNode();
        node.key = a.getId();
        node.title = a.getName();
        // Missing sets are replaced by empty ones, so the client receives an empty array instead
        // of no field.
        node.synonyms = a.getSynonyms() == null ? new HashSet<>() : a.getSynonyms();
        node.possibleUnits = a.getUnits() == null ? new HashSet<>() : a.getUnits();
        node.targetUnit = a.getNumber();
        node.range = a.getRange();
        node.negationRelevant = a.isNegationRelevant();
        // The tree parent's key is used as parentID, or null for top-level attributes.
        node.parentID = parent != null ? parent.key : null;
        node.nodeType = "attribute";

        node.templates = a.getTemplates() == null ? new HashSet<>() : a.getTemplates().stream().map(IETemplate::getName).collect(Collectors.toSet());

        // Icon choice: an attribute with children is a folder with the structure icon and returns
        // early. A leaf starts with the bool icon, switches to number when a target unit is set,
        // and switches to choice when it has templates, with choice winning. For example, a leaf
        // with unit kg and one template shows the choice icon.
        node.icon = ICON_BOOL;

        if(a.getChildren(o).size() > 0){
            node.folder = true;
            node.icon = ICON_STRUCTURE;
            return node;
        }

        if(a.getNumber() != null && !a.getNumber().equals("")) node.icon = ICON_NUMBER;

        if(a.getTemplates().size() > 0) node.icon = ICON_CHOICE;

        return node;
    }

    private static FancyTreeNode createRoot(IEOntology o) {
        FancyTreeNode root = new FancyTreeNode();
        // The fixed key and the nodeType attribute identify this root; getTerminologyRootFromList
        // finds it by that nodeType when the tree comes back.
        root.key = "TerminologyRoot";
        root.title = o.getName();
        root.icon = ICON_STRUCTURE;
        root.synonyms = new HashSet<>();
        root.templates = new HashSet<>();
        root.possibleUnits = new HashSet<>();
        root.parentID = null;
        root.targetUnit = "";
        root.children = new LinkedList<>();
        root.nodeType = "attribute";
        return root;
    }

    private static FancyTreeNode createPropertiesNode(IEOntology o) {
        FancyTreeNode properties = new FancyTreeNode();
        properties.key = "PropertiesRoot";
        properties.title = "Properties";
        properties.icon = ICON_PROPERTIES;
        properties.parentID = null;
        properties.nodeType = "properties";
        // The properties string travels in payload, which fromJson reads back into setProperties.
        properties.payload = o.getProperties();
        return properties;
    }

    private static FancyTreeNode createUserUnitsNode(IEOntology o) {
        FancyTreeNode userUnits = new FancyTreeNode();
        userUnits.key = "UserUnitsRoot";
        userUnits.title = "UserUnits";
        userUnits.icon = ICON_PROPERTIES;
        userUnits.parentID = null;
        userUnits.nodeType = "userUnits";
        // Same payload scheme as properties, read back by fromJson into setUserUnits.
        userUnits.payload = o.getUserUnits();
        return userUnits;
    }

    public static FancyTreeNode createTemplateSubTree(IEOntology o) {

        FancyTreeNode templates = new FancyTreeNode();

        templates.key = "TemplateRoot";
        templates.title = "Templates";
        templates.icon = ICON_TEMPLATE;
        templates.nodeType = "templateRoot";
        templates.children = new LinkedList<>();

        // Each template becomes a node whose children are its values, keyed by their ids, so
        // createTemplateFromNode can rebuild them.
        o.getTemplates().forEach(t -> {

            FancyTreeNode template = new FancyTreeNode();
            template.key = t.getId();
            template.title = t.getName();
            template.icon = ICON_TEMPLATE;
            template.children = new LinkedList<>();
            template.nodeType = "template";
            // The type's toString is sent as templateType and compared case-insensitively by
            // createTemplateFromNode.
            template.templateType = t.getType().toString();

            t.getValues().forEach(v -> {
                FancyTreeNode value = new FancyTreeNode();
                value.key = v.getId();
                value.title = v.getName();
                value.icon = ICON_VALUE;
                value.synonyms = v.getSynonyms() != null ? v.getSynonyms() : new HashSet<>();
                value.nodeType = "templateValue";
                template.children.add(value);
            });

            // folder is set only for nodes that have children, both here and for the root below.
            if(template.children.size() > 0) template.folder = true;

            templates.children.add(template);
        });

        if(templates.children.size() > 0) templates.folder = true;

        return templates;
    }

    public static FancyTreeNode createRelationsSubTree(IEOntology o) {

        FancyTreeNode relations = new FancyTreeNode();

        relations.key = "RelationsRoot";
        relations.title = "Relations";
        relations.icon = ICON_BOOL;
        relations.nodeType = "relationsRoot";
        relations.children = new LinkedList<>();

        // Relations are written flat under the root; their from and to ids refer to attribute keys
        // in the terminology tree.
        o.getRelations().forEach(r -> {
            FancyTreeNode rel = new FancyTreeNode();
            rel.key = r.getId();
            rel.title = r.getName();
            rel.icon = ICON_BOOL;
            rel.nodeType = "relation";
            // A null end is written as "", which addRelations turns back into null.
            rel.fromID = r.getFrom() == null ? "" : r.getFrom().getId();
            rel.toID = r.getTo() == null ? "" : r.getTo().getId();
            rel.hierarchical = r.getHierarchical();
            rel.reflexive = r.getReflexive();
            rel.transitive = r.getTransitive();
            relations.children.add(rel);
        });

        if(relations.children.size() > 0) relations.folder = true;

        return relations;

    }

}
