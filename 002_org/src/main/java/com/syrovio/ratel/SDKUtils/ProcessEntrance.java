package com.syrovio.ratel.SDKUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

public class ProcessEntrance {

    /**
     * The rule texts that created the annotation of fullTypeName at begin..end, read from the
     * created-by records (org.apache.uima.ruta.type.DebugCreatedBy) the engine leaves in the CAS.
     * Empty when the CAS holds no such record.
     */
    public static List<String> findRulesFromCas(String fullTypeName, int begin, int end, CAS cas) {
        List<String> rules = new ArrayList<>();
        Type createdBy = cas.getTypeSystem().getType("org.apache.uima.ruta.type.DebugCreatedBy");
        if (createdBy == null) {
            return rules;
        }
        Feature annotationFeature = createdBy.getFeatureByBaseName("annotation");
        Feature ruleFeature = createdBy.getFeatureByBaseName("rule");
        FSIterator<FeatureStructure> iter = cas.getIndexRepository().getAllIndexedFS(createdBy);
        while (iter.hasNext()) {
            FeatureStructure record = iter.next();
            AnnotationFS annotation = (AnnotationFS) record.getFeatureValue(annotationFeature);
            String rule = record.getStringValue(ruleFeature);
            if (annotation != null && annotation.getType().getName().equals(fullTypeName)
                    && annotation.getBegin() == begin && annotation.getEnd() == end && !rules.contains(rule)) {
                rules.add(rule);
            }
        }
        return rules;
    }
}
