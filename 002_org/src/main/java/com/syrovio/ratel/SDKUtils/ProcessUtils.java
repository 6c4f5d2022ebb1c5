/*
 * Turns the annotations held in a UIMA CAS into RatelResult entries, keyed by the short name of
 * each type. parseType is the entry point: for each type description it does not skip, it calls
 * either parseSimpleType, which records only each annotation's type, text and span, or
 * parseComplexType, which also walks the annotation's features. Each feature value is handled by
 * the short name of its range: a primitive becomes a text-only entry, an array is expanded element
 * by element, and any other feature structure becomes a nested entry that add_feature_recursive
 * fills in the same way. After all of a type's entries are built, each one gets the rules that
 * ProcessEntrance.findRulesFromCas returns for its type and span.
 */
package com.syrovio.ratel.SDKUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CommonArrayFS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.cas.text.AnnotationIndex;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.resource.metadata.TypeDescription;

public class ProcessUtils {
    /**
     * Holds supertype names that send a type declaring no features to parseComplexType. It is null
     * until initType runs, and each parseType call builds it again before reading it.
     */
    private static Set<String> internalTypeForExternalModel;
    private static void initType(){
        //TODO put all the internal type name for external model here to skip these types
        internalTypeForExternalModel = new HashSet<>();
        internalTypeForExternalModel.add("org.apache.uima.ruta.type.Pos");
        internalTypeForExternalModel.add("org.apache.uima.ruta.type.Entity");
        internalTypeForExternalModel.add("org.apache.uima.ruta.type.Topic");
        internalTypeForExternalModel.add("org.apache.uima.ruta.type.Relation");
        internalTypeForExternalModel.add("org.apache.uima.ruta.type.Event");
    }

    /*
    * Once seen the Integer, String, Boolean etc, the feature is used as key
    * and its value is stored as Annotation
    * Otherwise, the feature will be considered as another Annotation with ruta_type, ruta_type_shortname
    * */
    public static RatelResult parseComplexType(String typeName, CAS cas, TypeDescription td, RatelResult result, String documentText) throws Exception {
        FeatureStructure fs;
        FSIterator<AnnotationFS> iterAnnotationType;
        List<Annotation> finalRes;
        // The annotation index of a type also holds its subtypes, so fullTypeName below can name a
        // subtype while the entries are still filed under the short name of typeName.
        Type annotationFSType = cas.getTypeSystem().getType(typeName);
        iterAnnotationType = cas.getAnnotationIndex(annotationFSType).iterator();
        AnnotationIndex<AnnotationFS> aidx = cas.getAnnotationIndex(annotationFSType);
        // A type with no annotations adds no key to result at all, not even an empty list.
        if (aidx.size() == 0) {
            return result;
        }
        finalRes = new ArrayList<>();
        String annotationFSShortTypeName = splitTypeShortNameFromTypeName(typeName);
        /*
        * Iterate the annotation for the typeName
        * */
        while (iterAnnotationType.hasNext()) {
            AnnotationFS annotationFS = iterAnnotationType.next();
            String fullTypeName = annotationFS.getType().getName();
            String covedText = annotationFS.getCoveredText();
            Annotation annotation = new Annotation(annotationFSShortTypeName, fullTypeName, covedText, annotationFS.getBegin(), annotationFS.getEnd());
            /*
            * Iterate features for the annotation
            * */
            for (int i = 0; i < td.getFeatures().length; i++) {
                String featureName = td.getFeatures()[i].getName();
                // The short name of the range, such as "String", "FSArray" or the last segment of
                // a type name, chooses one of the three branches below.
                String featureTypeShortName = annotationFS.getType().getFeatureByBaseName(featureName).getRange().getShortName();
                if (isPrimitiveType(featureTypeShortName)) {
                    fs = annotationFS;
                    String cvTextOfFeature = fs.getFeatureValueAsString(fs.getType().getFeatureByBaseName(featureName));
                    // Integer.MAX_VALUE for both offsets marks a value that has no span in the
                    // document. getCoveredText returns the same pair for a structure that has no
                    // begin and end.
                    Annotation featureAnnotation = new Annotation(featureTypeShortName, cvTextOfFeature, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    annotation.addFeature(featureName, featureAnnotation);
                }
                else if (isArrayType(featureTypeShortName)) {
                    // A null array value adds nothing under this feature name.
                    fs = annotationFS.getFeatureValue(annotationFS.getType().getFeatureByBaseName(featureName));
                    if (fs != null){
                        // Only the arrays isArrayType names reach here: a primitive array gives its
                        // values as strings, an FSArray its elements.
                        if (fs instanceof CommonArrayFS && !(fs instanceof ArrayFS)){
                            String[] featureList = ((CommonArrayFS) fs).toStringArray();
                            for (String cvTextOfFeature : featureList) {
                                // Each element becomes its own entry under the same feature name,
                                // so an array of three strings makes three addFeature calls.
                                Annotation featureAnnotation = new Annotation(featureTypeShortName, cvTextOfFeature, Integer.MAX_VALUE, Integer.MAX_VALUE);
                                annotation.addFeature(featureName, featureAnnotation);
                            }
                        }
                        else if (fs instanceof FSArray){
                            FeatureStructure[] featureList = ((FSArray) fs).toArray();
                            for (FeatureStructure featureStructure : featureList) {
                                String typeOfFeature = featureStructure.getType().getName();
                                // The element's span comes from its own begin and end features,
                                // and its text is cut from documentText, not taken from the CAS.
                                FeaRes feares = getCoveredText(featureStructure, documentText);
                                Annotation featureAnnotation = new Annotation(featureTypeShortName, typeOfFeature, feares.coveredText, feares.begin, feares.end);
                                annotation.addFeature(featureName, featureAnnotation);
                                // The element's own features are added beneath its entry, to any
                                // depth.
                                add_feature_recursive(featureAnnotation, featureStructure, documentText);
                            }
                        }
                    }
                }
                else {
                    // Any other range is a reference to a single feature structure. Its full type
                    // name is the entry's second field, in the same place fullTypeName takes for a
                    // top-level annotation.
                    fs = annotationFS.getFeatureValue(annotationFS.getType().getFeatureByBaseName(featureName));
                    if (fs != null){
                        String typeOfFeature = fs.getType().getName();
                        FeaRes feares = getCoveredText(fs, documentText);
                        Annotation featureAnnotation = new Annotation(featureTypeShortName, typeOfFeature, feares.coveredText, feares.begin, feares.end);
                        annotation.addFeature(featureName, featureAnnotation);
                        add_feature_recursive(featureAnnotation, fs, documentText);
                    }
                }
            }
            finalRes.add(annotation);
        }

        // Rules are attached only after the loop, once every entry of the type exists. The lookup
        // uses each entry's ratel type and offsets against the same CAS.
        for (Annotation annotation: finalRes) {
            annotation.addRules(ProcessEntrance.findRulesFromCas(annotation.getRatelType(), annotation.offset().begin(), annotation.offset().end(), cas));
        }
        // addTypeResult puts into a HashMap, so a later type with the same short name replaces
        // this list.
        result.addTypeResult(annotationFSShortTypeName, finalRes);
        return result;
    }

    /*
     * Once seen the Integer, String, Boolean etc, the feature is used as key
     * and its value is stored as Annotation
     * Otherwise, the feature will be considered as another Annotation with ruta_type, ruta_type_shortname
     * */
    public static void add_feature_recursive(Annotation annotation, FeatureStructure fs, String documentText) {
        // Adds the features of fs to annotation and recurses into every feature structure it
        // reaches, using the same three-way split as parseComplexType.
        FeatureStructure subfs;
        // Unlike parseComplexType, this reads every feature of the runtime type, inherited ones
        // included, which is why the loop skips the leading ones for annotations.
        List<Feature> features = fs.getType().getFeatures();
        if (features.size() > 0) {
            /*
             * iterate the features for one annotation, starting after sofa, begin and end;
             * a structure that is no annotation has none of these
             * */
            for (int i = fs instanceof AnnotationFS ? 3 : 0; i < features.size(); i++) {
                Feature fea = features.get(i);
                String name = fea.getName();
                String subFeatureTypeShortName = fea.getRange().getShortName();
                if (isPrimitiveType(subFeatureTypeShortName)) {
                    String cvTextOfFeature = fs.getFeatureValueAsString(fea);
                    Annotation feature = new Annotation(subFeatureTypeShortName, cvTextOfFeature, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    annotation.addFeature(name, feature);
                }
                else if (isArrayType(subFeatureTypeShortName)){
                    subfs = fs.getFeatureValue(fea);
                    if (subfs != null){
                        if (subfs instanceof CommonArrayFS && !(subfs instanceof ArrayFS))
                        {
                            String[] featureList = ((CommonArrayFS) subfs).toStringArray();
                            for (String cvTextOfFeature : featureList) {
                                Annotation feature = new Annotation(subFeatureTypeShortName, cvTextOfFeature, Integer.MAX_VALUE, Integer.MAX_VALUE);
                                annotation.addFeature(name, feature);
                            }
                        }
                        else if (subfs instanceof FSArray)
                        {
                            FeatureStructure[] featureList = ((FSArray) subfs).toArray();
                            for (FeatureStructure featureStructure : featureList) {
                                String typeOfFeature = featureStructure.getType().getName();
                                FeaRes feares = getCoveredText(featureStructure, documentText);
                                Annotation feature = new Annotation(subFeatureTypeShortName, typeOfFeature, feares.coveredText, feares.begin, feares.end);
                                annotation.addFeature(name, feature);
                                // Recursion follows the chain of references and ends only where a
                                // structure holds no non-null reference or array of structures.
                                add_feature_recursive(feature, featureStructure, documentText);
                            }
                        }
                    }
                }
                else{
                    subfs = fs.getFeatureValue(fea);
                    if (subfs != null){
                        String typeOfFeature = subfs.getType().getName();
                        FeaRes feares = getCoveredText(subfs, documentText);
                        Annotation feature = new Annotation(subFeatureTypeShortName, typeOfFeature, feares.coveredText, feares.begin, feares.end);
                        annotation.addFeature(name, feature);
                        add_feature_recursive(feature, subfs, documentText);
                    }
                }
            }
        }
    }

    /*
    * ignore the feature structure, each annotation of the type becomes one Annotation
    * */
    public static RatelResult parseSimpleType(String typeName, CAS resCas, RatelResult result) {
        FSIterator<AnnotationFS> iter;

        Type type = resCas.getTypeSystem().getType(typeName);
        iter = resCas.getAnnotationIndex(type).iterator();
        AnnotationIndex<AnnotationFS> aidx = resCas.getAnnotationIndex(type);
        if (aidx.size() == 0) {
            return result;
        }
        List<Annotation> finalRes = new ArrayList<>();
        // The list is stored under this last segment of typeName, the same key parseComplexType
        // would use.
        String subTypeName = splitTypeShortNameFromTypeName(typeName);
        while (iter.hasNext()) {
            AnnotationFS newAnnotation = iter.next();
            String covedText = newAnnotation.getCoveredText();
            String fullTypeName = newAnnotation.getType().getName();
            finalRes.add(new Annotation(subTypeName, fullTypeName, covedText, newAnnotation.getBegin(), newAnnotation.getEnd()));
        }
        // These entries carry no features, but they get rules through the same lookup as complex
        // entries.
        for (Annotation annotation: finalRes) {
            annotation.addRules(ProcessEntrance.findRulesFromCas(annotation.getRatelType(), annotation.offset().begin(), annotation.offset().end(), resCas));
        }
        result.addTypeResult(subTypeName, finalRes);
        return result;
    }

    /**
     * Matched on the range's short name; only these types are read with
     * getFeatureValueAsString. The set is rebuilt on each call.
     */
    public static boolean isPrimitiveType (String typeName){
        Set<String> PRIMITIVE_TYPE = new HashSet<String>() {
            {
                add("Integer");
                add("String");
                add("Boolean");
                add("Double");
                add("Float");
                add("Long");
                add("Short");
                add("Byte");
            }
        };
        return PRIMITIVE_TYPE.contains(typeName);
    }

    /**
     * Only these array kinds are expanded element by element.
     */
    public static boolean isArrayType (String typeName){
        // FSArray values are handled as feature structures, and the other kinds as strings through
        // toStringArray in both callers.
        Set<String> ARRAY_TYPE = new HashSet<String>() {
            {
                add("StringArray");
                add("FSArray");
                add("IntegerArray");
                add("FloatArray");
                add("BooleanArray");
                add("ByteArray");
                add("ShortArray");
                add("LongArray");
                add("DoubleArray");
            }
        };
        return ARRAY_TYPE.contains(typeName);
    }


    @Deprecated
    public static List<String> getOffset(String str) {
        List<String> res = new ArrayList<>();
        String[] lines = str.split("\n");
        String begin = null;
        String end = null;
        String annotationType = lines[0].trim();
        for (int i = 1; i < lines.length; i++) {
            String[] terms = lines[i].split(": ");
            if (terms[0].trim().equals("begin"))
                begin = terms[1];
            else if (terms[0].trim().equals("end")) {
                end = terms[1];
                break;
            }
        }
        if (annotationType != null && begin != null && end != null) {
            res.add(annotationType);
            res.add(begin);
            res.add(end);
        }
        return res;
    }

    /**
     * Cuts the begin..end span of fs from documentText; e.g. begin 4, end 9 on "the quick fox"
     * gives "quick". A structure that lacks either feature has no text and no span: the text is
     * null and both offsets are Integer.MAX_VALUE, as for a primitive value. Offsets outside
     * documentText throw StringIndexOutOfBoundsException.
     */
    public static FeaRes getCoveredText(FeatureStructure fs, String documentText){
        Feature featureStart = fs.getType().getFeatureByBaseName("begin");
        Feature featureEnd = fs.getType().getFeatureByBaseName("end");
        if (featureStart != null && featureEnd != null) {
            String offset_start = fs.getFeatureValueAsString(featureStart);
            String offset_end = fs.getFeatureValueAsString(featureEnd);
            int start = Integer.parseInt(offset_start);
            int end = Integer.parseInt(offset_end);
            String covedText = documentText.substring(start, end);
            return new FeaRes(covedText, start, end);
        }
        return new FeaRes(null, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * For example, "a.b.Person" gives "Person", and a name with no dots comes back unchanged.
     */
    public static String splitTypeShortNameFromTypeName(String typeName){
        String[] typeCompo = typeName.split("\\.");
        if (typeCompo.length == 1) return typeName;
        else return typeCompo[typeCompo.length - 1];
    }

    /**
     * Carries the three results of getCoveredText together to the Annotation constructors.
     */
    static class FeaRes{
        String coveredText;
        int begin;
        int end;

        FeaRes(String coveredText, int begin, int end){
            this.coveredText = coveredText;
            this.begin = begin;
            this.end = end;
        }
    }

    /**
     * Every line, the last one included, is followed by '\n' whatever line ending the file used,
     * so "a\r\nb" comes back as "a\nb\n". On an IOException the stack trace is printed and the
     * text read so far is returned, which is empty if the file could not be opened.
     */
    public static String readFileByLines(String filePath) {
        File file = new File(filePath);
        BufferedReader reader = null;
        String result = "";
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            // read by lines
            while ((tempString = reader.readLine()) != null) {
                result = result + tempString + '\n';
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return result;
    }

    /**
     * Builds a fresh result from the given type descriptions, handling them in array order.
     */
    public static RatelResult parseType(TypeDescription[] typelist, CAS resCas, String documentText) throws Exception{
        RatelResult result = new RatelResult();
        // The supertype set must exist before the check below reads it.
        initType();
        for (TypeDescription typeDescription: typelist) {
            // Any type whose name contains the Ruta type package is left out of the result.
            if (typeDescription.getName().contains("org.apache.uima.ruta.type")){
                continue;
            }
            else if (typeDescription.getFeatures().length == 0 && !internalTypeForExternalModel.contains(typeDescription.getSupertypeName())) {
                result = parseSimpleType(typeDescription.getName(), resCas, result);
            } else {
                result = parseComplexType(typeDescription.getName(), resCas, typeDescription, result, documentText);
            }
        }
        return result;
    }
}
