/*
 * Describes a UIMA type for serialization: its name, its supertype name, and one FeatureWrapper
 * for each feature. Each feature's range is reduced to one of four category labels. A feature
 * whose range is declared in the type system description as a String subtype also carries that
 * type's allowed values, so a client can offer a fixed set of choices.
 */
package de.daltalia.wa.server.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.resource.metadata.AllowedValue;
import org.apache.uima.resource.metadata.TypeDescription;
import org.apache.uima.resource.metadata.TypeSystemDescription;

public class TypeWrapper {

    private String name;
    private List<FeatureWrapper> features;
    private String supertypeName;

    /**
     * These labels are the only range values getRangeAsString produces.
     */
    public static final String RANGE_PRIMITIVE = "RANGE_PRIMITIVE";
    public static final String RANGE_ANNOTATION = "RANGE_ANNOTATION";
    public static final String RANGE_ARRAY_PRIMITIVE = "RANGE_ARRAY_PRIMITIVE";
    public static final String RANGE_ARRAY_ANNOTATION = "RANGE_ARRAY_ANNOTATION";

    public TypeWrapper(String name, List<FeatureWrapper> features) {
        // When no supertype is given, the type is recorded as a subtype of the base annotation
        // type.
        this(name, features, CAS.TYPE_NAME_ANNOTATION);
    }

    public TypeWrapper(String name, List<FeatureWrapper> features, String supertypeName){
        this.name = name;
        this.features = features;
        this.supertypeName = supertypeName;
    }

    public TypeWrapper(Type uimaType, TypeSystemDescription tsd, String supertypeName) {
        this.name = uimaType.getName();
        this.supertypeName = supertypeName;
        this.features = new ArrayList<>();
        for (Feature f : uimaType.getFeatures()) {
            // Returns null when tsd does not declare the range, for example for built-in ranges,
            // and that case takes the plain branch.
            TypeDescription type = tsd.getType(f.getRange().getName());
            if(type!=null && "uima.cas.String".equals(type.getSupertypeName())){
                // Keeps the string of each allowed value in declaration order.
                List<String> allowedValues = Arrays.stream(type.getAllowedValues()).map(
                        AllowedValue::getString).collect(Collectors.toList());
                this.features.add(
                        new FeatureWrapper(
                                f.getShortName(),
                                getRangeAsString(f.getRange()),
                                allowedValues
                        )
                );
            }else{
                this.features.add(
                        new FeatureWrapper(
                                f.getShortName(),
                                getRangeAsString(f.getRange())
                        )
                );
            }
        }
    }

    /**
     * Checks run in order. Any non-primitive, non-array range, whether or not it is an annotation
     * type, falls through to RANGE_ANNOTATION, and an FSArray counts as RANGE_ARRAY_ANNOTATION.
     */
    private String getRangeAsString(Type range){
        if(range.isPrimitive()){
            return RANGE_PRIMITIVE;
        }else if(range.isArray() && range.getComponentType().isPrimitive()){
            return RANGE_ARRAY_PRIMITIVE;
        }else if(range.isArray() && !range.getComponentType().isPrimitive()){
            return RANGE_ARRAY_ANNOTATION;
        }else{
            return RANGE_ANNOTATION;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
