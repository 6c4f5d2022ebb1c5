/*
 * Flattens a UIMA annotation into a plain object that Gson can serialize, holding its type name,
 * begin and end offsets, a numeric id, and a map from feature short name to value. Primitive
 * features become strings and primitive arrays become string arrays. Features that point to other
 * annotations are left out here and added later with addFeature, once every annotation has an id.
 */
package de.daltalia.wa.server.editor;

import java.util.HashMap;
import java.util.Map;

import org.apache.uima.cas.CommonArrayFS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.text.AnnotationFS;

public class AnnotationWrapper {

    /**
     * Both constructors start jsonId at this value, and it stays there until setId replaces it.
     */
    private static final int UNASSIGNED_ID = 1;
    private int begin;
    private int end;
    private String type;
    private int jsonId;
    private Map<String, Object> features;

    public AnnotationWrapper(String typeName, int begin, int end, Map<String, Object> features) {
        this.begin = begin;
        this.end = end;
        // Copies the map so later addFeature calls do not write into the caller's map.
        this.features = new HashMap<>(features);
        this.type = typeName;
        this.jsonId = UNASSIGNED_ID;
    }

    public AnnotationWrapper(AnnotationFS anno) {
        this.begin = anno.getBegin();
        this.end = anno.getEnd();
        this.type = anno.getType().getName();
        this.features = new HashMap<>();
        // Only begin, end and sofa are dropped, because the offsets are already kept in their own
        // fields. Any feature whose range is neither primitive nor an array of primitives is
        // skipped.
        for (Feature f : anno.getType().getFeatures()) {
            // These features are present in ALL annotations and have no use
            // since they are saved in "begin" and in "end" of this wrapper.
            if (f.getName().matches("uima.tcas.Annotation:begin|uima.tcas.Annotation:end|uima.cas.AnnotationBase:sofa")) {
                continue;
            } else if (f.getRange().isPrimitive()) {
                // The value is stored as its string form, so for example an integer 5 is stored as
                // "5".
                features.put(f.getShortName(), anno.getFeatureValueAsString(f));
            } else if (f.getRange().isArray() && f.getRange().getComponentType().isPrimitive()) {
                // A null array value adds no map entry at all.
                if (anno.getFeatureValue(f) != null && anno.getFeatureValue(f) instanceof CommonArrayFS) {
                    CommonArrayFS<?> arr = (CommonArrayFS<?>) anno.getFeatureValue(f);
                    final String[] valueArray = arr.toStringArray();
                    features.put(f.getShortName(), valueArray);
                }
            }
        }
        this.jsonId = UNASSIGNED_ID;
    }


    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public Map<String, Object> getFeatures() {
        return features;
    }

    public void addFeature(String name, Object value) {
        features.put(name, value);
    }

    /**
     * Stores the given map itself, without copying it, so the caller and this wrapper share it.
     */
    public void setFeatures(Map<String, Object> features) {
        this.features = features;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return jsonId;
    }

    public void setId(final int id) {
        this.jsonId = id;
    }
}
