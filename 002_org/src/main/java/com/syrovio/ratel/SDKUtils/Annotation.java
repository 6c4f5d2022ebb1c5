/*
 * Holds one typed span of text: a type name, the covered text, an Offset, optional named lists of
 * nested Annotation features, rule strings and an optional ratel type. Constructors and setters
 * are protected, so only subclasses and same-package code can build or change an instance. Setters
 * return this so that calls can be chained. addFeature and addRules create their collections on
 * first use. getFeatures, getFeatureByName and getRules return null until something has been
 * added.
 */
package com.syrovio.ratel.SDKUtils;

import com.syrovio.ratel.result.Offset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Annotation {

    private String typeName;
    private String context;
    private Offset offset;
    private HashMap<String, List<Annotation>> features;
    private List<String> rules;

    private String ratelType;

    /**
     * setOffset(int,int) writes into the existing Offset instead of replacing it, so this
     * constructor supplies a fresh Offset for that call to fill.
     */
    protected Annotation() {
        this.offset = new Offset();
    }

    /**
     * The given map is stored by reference, so a later addFeature also changes the caller's map.
     */
    protected Annotation(String name, String context, Offset offset, HashMap<String, List<Annotation>> features) {
        this.typeName = name;
        this.context = context;
        this.offset = offset;
        this.features = features;
    }

    protected Annotation(String name, String context, int begin, int end, HashMap<String, List<Annotation>> features) {
        this.typeName = name;
        this.context = context;
        this.offset = new Offset(begin, end);
        this.features = features;
    }

    /**
     * features and rules stay null here until addFeature or addRules first runs.
     */
    protected Annotation(String name, String context, Offset offset) {
        this.typeName = name;
        this.context = context;
        this.offset = offset;
    }

    protected Annotation(String typeName, String context, int begin, int end) {
        this.typeName = typeName;
        this.context = context;
        this.offset = new Offset(begin, end);
    }

    protected Annotation(String typeName, String ratelType, String context, int begin, int end) {
        this.typeName = typeName;
        this.ratelType = ratelType;
        this.context = context;
        this.offset = new Offset(begin, end);
    }

    protected Annotation setName(String name) {
        this.typeName = name;
        return this;
    }

    protected Annotation setContext(String context) {
        this.context = context;
        return this;
    }

    protected Annotation setOffset(Offset offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Changes the current Offset object in place, so any other holder of that same Offset sees the
     * new bounds; setOffset(Offset) swaps the reference instead.
     */
    protected Annotation setOffset(int begin, int end) {
        this.offset.setOffset(begin, end);
        return this;
    }

    protected Annotation setFeatures(HashMap<String, List<Annotation>> features) {
        this.features = features;
        return this;
    }

    /**
     * Appends to the list for the name, and duplicates are kept. For example, addFeature("a", x)
     * then addFeature("a", y) yields the map {a=[x, y]}.
     */
    protected Annotation addFeature(String featureName, Annotation feature) {
        if (this.features == null)
            this.features = new HashMap<String, List<Annotation>>();
        List<Annotation> featureValueList;
        if (features.containsKey(featureName)) {
            features.get(featureName).add(feature);
        } else {
            featureValueList = new ArrayList<>();
            featureValueList.add(feature);
            this.features.put(featureName, featureValueList);
        }
        return this;
    }

    /**
     * The first call keeps the passed list itself, and later calls addAll into that same list, so
     * the first caller's list keeps growing.
     */
    protected void addRules(List<String> rules){
        if(this.rules == null)
            this.rules = rules;
        else
            this.rules.addAll(rules);
    }

    public HashMap<String, List<Annotation>> getFeatures() {
        return features;
    }

    /**
     * Returns the same field as typeName().
     */
    public String name() {
        return typeName;
    }

    public String typeName() {
        return typeName;
    }

    public String context() {
        return context;
    }

    public Offset offset() {
        return offset;
    }

    public String getRatelType(){
        return ratelType;
    }

    // 根据特征名称，返回对应的annotation列表
    public List<Annotation> getFeatureByName(String featureName) {
        // Returns null both when no feature was ever added and when the name is absent, never an
        // empty list.
        if (features == null)
            return null;
        if (features.containsKey(featureName))
            return features.get(featureName);
        return null;
    }

    public List<String> getRules(){
        return this.rules;
    }
}
