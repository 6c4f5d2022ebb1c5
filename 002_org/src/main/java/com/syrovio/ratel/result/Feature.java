/*
 * Holds a named sub-span of text with its own Offset and can nest further Feature children,
 * forming a tree under an Annotation. Unlike Annotation, the child list starts as null and is
 * created on the first addFeature call, so featureList() returns null for a leaf.
 */
package com.syrovio.ratel.result;

import java.util.ArrayList;
import java.util.List;

public class Feature {
    private String featureName;
    private String context;
    private Offset offset;
    private List<Feature> features;

    /**
     * Leaves the name, text and children null; both Offset ends start at Integer.MAX_VALUE until
     * setOffset is called.
     */
    public Feature() {
        this.offset = new Offset();
    }

    public Feature(String name, String context, Offset offset) {
        this.context = context;
        this.featureName = name;
        this.offset = offset;
    }

    public Feature(String name, String context, int begin, int end) {
        this.context = context;
        this.featureName = name;
        this.offset = new Offset(begin, end);
    }

    public Feature(String name, String context) {
        this.context = context;
        this.featureName = name;
        this.offset = new Offset();
    }

    public Feature setName(String name) {
        this.featureName = name;
        return this;
    }

    public Feature setContext(String context) {
        this.context = context;
        return this;
    }

    public Feature setOffset(Offset offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Writes through to the held Offset object instead of replacing it, so any other holder of
     * that Offset sees the change.
     */
    public Feature setOffset(int begin, int end) {
        this.offset.setOffset(begin, end);
        return this;
    }


    public String name() {
        return featureName;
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


    /**
     * Returns the child list itself, not this Feature, so it cannot be chained like the setters;
     * the list is created on first use.
     */
    public List<Feature> addFeature(Feature feature) {
        if (features == null) {
            features = new ArrayList<>();
        }
        features.add(feature);
        return features;
    }

    public List<Feature> featureList() {
        return features;
    }

    /**
     * Checks only direct children and returns the first one whose name matches; nested
     * grandchildren are not searched, and null comes back when no child has been added.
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
