/*
 * Holds one labelled span of source text: a type name, the covered text, its begin/end Offset and
 * a list of Feature sub-spans. The setters return the same instance so calls can be chained. The
 * offset accessors hand off to the held Offset, and feature(name) searches the list for a child by
 * name.
 */
package com.syrovio.ratel.result;

import java.util.ArrayList;
import java.util.List;

public class Annotation {
    private String typeName;
    private String context;
    private Offset offset;
    private List<Feature> features;

    /**
     * The no-argument form starts with an Offset whose ends are both Integer.MAX_VALUE and with an
     * empty list, so addFeature and setOffset(int, int) can be called at once.
     */
    public Annotation() {
        offset = new Offset();
        features = new ArrayList<>();
    }

    /**
     * Stores the given Offset and list as passed, without copying them, so later changes made
     * through either reference are seen by both.
     */
    public Annotation(String name, String context, Offset offset, List<Feature> features) {
        this.typeName = name;
        this.context = context;
        this.offset = offset;
        this.features = features;
    }

    public Annotation(String name, String context, int begin, int end, List<Feature> features) {
        this.typeName = name;
        this.context = context;
        this.offset = new Offset(begin, end);
        this.features = features;
    }

    public Annotation(String name, String context, Offset offset) {
        this.typeName = name;
        this.context = context;
        this.offset = offset;
        this.features = new ArrayList<Feature>();
    }

    public Annotation(String name, String context, int begin, int end) {
        this.typeName = name;
        this.context = context;
        this.offset = new Offset(begin, end);
        this.features = new ArrayList<Feature>();
    }

    public Annotation setName(String name) {
        this.typeName = name;
        return this;
    }

    public Annotation setContext(String context) {
        this.context = context;
        return this;
    }

    public Annotation setOffset(Offset offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Changes the held Offset in place rather than replacing it, so any other object holding the
     * same Offset sees the new values too.
     */
    public Annotation setOffset(int begin, int end) {
        this.offset.setOffset(begin, end);
        return this;
    }

    public Annotation setFeatures(List<Feature> featureList) {
        this.features = featureList;
        return this;
    }

    /**
     * Appends to whatever list is current, which may be one the caller passed in through a
     * constructor or setFeatures.
     */
    public Annotation addFeature(Feature feature) {
        this.features.add(feature);
        return this;
    }

    public String name() {
        return typeName;
    }

    public String context() {
        return context;
    }

    public String offsetString() {
        return offset.offsetToString();
    }

    public int offsetBegin() {
        return offset.begin();
    }

    public int offsetEnd() {
        return offset.end();
    }

    public List<Feature> featureList() {
        return features;
    }

    /**
     * Linear search that returns the first feature whose name equals the argument; when names
     * repeat, later ones are never returned, and a null list or no match gives null.
     */
    public Feature feature(String name) {
        if (features == null) {
            return null;
        }

        for (Feature feature : features) {
            if (feature.name().equals(name)) {
                return feature;
            }
        }

        return null;
    }
}
