/*
 * Converts between a CAS and a Gson-serializable snapshot made of the document text, annotation
 * wrappers, and type wrappers. The CAS constructor builds the snapshot in two passes: the first
 * wraps every annotation and numbers it, and the second resolves features that point to other
 * annotations through those wrappers. toCas goes the other way, rebuilding annotations from the
 * wrappers and relinking references by jsonId, so the ids must match what the wrappers carried
 * when serialized.
 */
package de.daltalia.wa.server.editor;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.util.CasCreationUtils;

public class TextAnnotationStruct {

    private String text;
    private List<AnnotationWrapper> annotations;
    private File currentlyActiveDocument;
    private List<TypeWrapper> types;

    public TextAnnotationStruct(File file, String text, List<AnnotationWrapper> annotations, List<TypeWrapper> types) {
        this.text = text;
        this.annotations = annotations;
        this.currentlyActiveDocument = file;
        this.types = types;
    }

    public TextAnnotationStruct(final CAS cas, final TypeSystemDescription tsd, final File file) {
        this.text = cas.getDocumentText();
        this.currentlyActiveDocument = file;

        final Map<AnnotationFS, AnnotationWrapper> map = new HashMap<>();
        // Ids are 0, 1, 2, … in annotation index order. References inside the snapshot point to
        // these ids.
        int id = 0;
        for (Object o : cas.getAnnotationIndex()) {
            AnnotationFS anno = (AnnotationFS) o;
            AnnotationWrapper wrapper = new AnnotationWrapper(anno);
            wrapper.setId(id);
            id++;
            // Keyed by the feature structure, so the second pass can find the wrapper of any
            // annotation a feature points to.
            map.put(anno, wrapper);
        }

        // This pass needs the first to be complete, because any annotation may refer to one that
        // comes later in the index.
        for (Object o : cas.getAnnotationIndex()) {
            AnnotationFS anno = (AnnotationFS) o;
            for (Feature f : anno.getType().getFeatures()) {
                if (!f.getRange().isPrimitive()) {
                    if (f.getRange().getName().equals(CAS.TYPE_NAME_ANNOTATION)) {
                        AnnotationFS featValue = (AnnotationFS) anno.getFeatureValue(f);
                        // A null reference adds no feature entry.
                        if (featValue == null) {
                            continue;
                        }
                        AnnotationWrapper annotationWrapper = map.get(featValue);
                        if (annotationWrapper != null) {
                            // The reference is stored as a shallow copy that holds only type,
                            // offsets and id, not the target's own features, so linked annotations
                            // are not nested inside each other in the JSON.
                            AnnotationWrapper aw = new AnnotationWrapper(
                                    annotationWrapper.getType(),
                                    annotationWrapper.getBegin(),
                                    annotationWrapper.getEnd(),
                                    new HashMap<>()
                            );
                            aw.setId(annotationWrapper.getId());
                            map.get(anno).addFeature(f.getShortName(), aw);
                        }
                    } else if (f.getRange().isArray() && !f.getRange().getComponentType().isPrimitive()) {
                        // An element that is not a wrapped annotation leaves a null slot in the
                        // array.
                        if(anno.getFeatureValue(f)!=null) {
                            ArrayFS array = (ArrayFS) anno.getFeatureValue(f);
                            AnnotationWrapper[] wrapperArr = new AnnotationWrapper[array.size()];
                            for (int i = 0; i < array.size(); i++) {
                                wrapperArr[i] = map.get(array.get(i));
                            }
                            map.get(anno).addFeature(f.getShortName(), wrapperArr);
                        }
                    }
                }
            }
        }

        // HashMap value order is not index order; the ids, not list positions, keep track of
        // identity.
        this.annotations = new ArrayList<>(map.values());

        this.types = new ArrayList<>();
        // Every type in the CAS type system is listed. supertypeName stays null for types that tsd
        // does not declare, such as built-in ones.
        Iterator<Type> typeIterator = cas.getTypeSystem().getTypeIterator();
        while(typeIterator.hasNext()){
            Type next = typeIterator.next();
            String supertypeName = null;
            if(tsd.getType(next.getName()) != null){
                supertypeName = tsd.getType(next.getName()).getSupertypeName();
            }
            this.types.add(new TypeWrapper(
                    next,
                    tsd,
                    supertypeName));
        }
    }

    public String getText() {
        return text;
    }

    public List<AnnotationWrapper> getAnnotations() {
        return annotations;
    }

    /**
     * Builds a new CAS from typesystem and this text in two stages: first every annotation except
     * document annotations is created with its offsets, then features are set and each annotation
     * is indexed. A feature of any other range, such as an array, is left unset.
     */
    public CAS toCas(TypeSystemDescription typesystem) throws ResourceInitializationException {
        CAS cas = CasCreationUtils.createCas(typesystem, null, null);
        cas.setDocumentText(text);
        // We use these maps later to connect features with correct values to the annotations in the
        // CAS.
        final Map<AnnotationWrapper, AnnotationFS> annotationWrapperToAnnotationFS = new HashMap<>();
        final Map<AnnotationFS, AnnotationWrapper> annotationFSToAnnotationWrapper = new HashMap<>();
        // Keys are ids as strings, matching the form read back from "jsonId" below.
        final Map<String, AnnotationWrapper> idToAnnoWrapperMap = new HashMap<>();

        // At first we create the annotations with their begin/end offsets
        final List<AnnotationFS> annotationsFS = annotations.stream().filter(
            anno -> !anno.getType().equals(CAS.TYPE_NAME_DOCUMENT_ANNOTATION)).map(anno -> {
            final AnnotationFS annotationFS = createAnnotationFSFromAnnotationWrapper(anno, cas);
            annotationWrapperToAnnotationFS.put(anno, annotationFS);
            annotationFSToAnnotationWrapper.put(annotationFS, anno);
            idToAnnoWrapperMap.put(String.valueOf(anno.getId()), anno);
            return annotationFS;
        }).collect(Collectors.toList());

        // After creating the annotations we need to connect them via features.
        // We achieve this now by use of the annotationWrapperToAnnotationFS map.
        annotationsFS.forEach(a -> {
            Map<String, Object> features = annotationFSToAnnotationWrapper.get(a).getFeatures();
            // An annotation with no feature map is still indexed, just without any features set.
            if(features == null) {
                cas.addFsToIndexes(a);
                return;
            }

            for (final String key : features.keySet()) {
                // Each key must be the base name of a feature on this annotation's type.
                final Feature feature = a.getType().getFeatureByBaseName(key);

                if (feature.getRange().isPrimitive()) {
                    // Numbers come back from JSON as Doubles, so toString gives for example "3.0".
                    // setFeatureValueFromString then has to accept that form for the feature's
                    // range.
                    a.setFeatureValueFromString(feature, features.get(key).toString());
                    continue;
                }

                if (feature.getRange().getName().equals(CAS.TYPE_NAME_ANNOTATION)) {
                    // After Gson parses the JSON, a nested wrapper arrives as a LinkedTreeMap
                    // keyed by field name, so its id sits under the AnnotationWrapper field name
                    // "jsonId".
                    LinkedTreeMap<String, Object> values = (LinkedTreeMap<String, Object>)features.get(key);
                    String id = values.get("jsonId").toString();
                    if (id == null){
                        continue;
                    }
                    // Gson reads numbers as Doubles, so the id comes back as "7.0". Stripping
                    // everything from the first dot gives "7", which matches the
                    // String.valueOf(int) key stored above.
                    AnnotationWrapper accordingWrapper = idToAnnoWrapperMap.get(id.replaceAll("\\..*", ""));
                    if (accordingWrapper == null) {
                        continue;
                    }
                    final AnnotationFS annotationFS = annotationWrapperToAnnotationFS.get(accordingWrapper);
                    if (annotationFS == null) {
                        continue;
                    }
                    a.setFeatureValue(feature, annotationFS);
                    continue;
                }
            }
            // Indexing happens only after the features are set.
            cas.addFsToIndexes(a);
        });

        return cas;
    }

    /**
     * Create an AnnotationFS from an AnnotationWrapper, setting only its type and begin/end
     * offsets. Features are not set here.
     *
     * @return AnnotationFS
     */
    private AnnotationFS createAnnotationFSFromAnnotationWrapper(
            final AnnotationWrapper anno,
            final CAS cas) {

        // The type is found by its full name in the new CAS's type system.
        final AnnotationFS annotationFS = cas.createAnnotation(
                cas.getTypeSystem().getType(anno.getType()),
                anno.getBegin(),
                anno.getEnd());

        return annotationFS;
    }

    public List<TypeWrapper> getTypes() {
        return types;
    }

    /**
     * Serializes every field with Gson. Nested wrappers carry the jsonId field that toCas reads
     * back.
     */
    public String toJSONString() {
        return new Gson().toJson(this);
    }

    public void addAnnoWrapper(AnnotationWrapper other){
        // Adds to the list this object holds, which is the caller's own list when the first
        // constructor was used.
        annotations.add(other);
    }

    public void addTypeWrapper(TypeWrapper other){
        types.add(other);
    }
}
