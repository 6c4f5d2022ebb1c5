package de.daltalia.wa.server.terminology;

import java.util.List;
import java.util.Set;

/**
 * Gson maps the public fields to JSON keys by name. Null fields are left out of the output, and
 * the Boolean wrappers stay null when absent, while the primitive fields default to false.
 */
public class FancyTreeNode {
    public String key;
    public String title;
    public List<FancyTreeNode> children;
    public String parentID;
    public String icon;
    public boolean folder;
    public Set<String> synonyms;
    public Set<String> templates;
    public Set<String> possibleUnits;
    public String targetUnit;
    public String range;
    public boolean negationRelevant;
    public String nodeType;     //kind of node, e.g. attribute, relation, template, templateValue or one of the roots
    public String templateType;
    public String payload;      //properties or user units string
    public String fromID;
    public String toID;
    public Boolean hierarchical;
    public Boolean reflexive;
    public Boolean transitive;
}
