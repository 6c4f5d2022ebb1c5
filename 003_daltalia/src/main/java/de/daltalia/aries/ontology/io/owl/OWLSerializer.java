/*
 * Writes an IEOntology to an OWL file in the layout OWLDeserializer reads back. serialize declares
 * the hasSynonym data property and the hasTemplate object property under the ontology's name. It
 * then adds templates below a Templates class, then the attribute hierarchy, then leaf
 * individuals, and finally saves the file. Attributes that have children or an empty parent ID
 * become classes, each with an individual of its own carrying its synonyms. The other attributes
 * become individuals of their parent's class, found through mappingCache, which
 * createClassHierarchy fills before createIndividuals reads it.
 */
package de.daltalia.aries.ontology.io.owl;

import de.daltalia.aries.ontology.model.IEAttribute;
import de.daltalia.aries.ontology.model.IEOntology;
import de.daltalia.aries.ontology.model.IETemplate;
import de.daltalia.aries.ontology.model.IEValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.AddAxiom;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassAssertionAxiom;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLDataPropertyAssertionAxiom;
import org.semanticweb.owlapi.model.OWLDataPropertyDomainAxiom;
import org.semanticweb.owlapi.model.OWLDataPropertyRangeAxiom;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLObjectPropertyDomainAxiom;
import org.semanticweb.owlapi.model.OWLObjectPropertyRangeAxiom;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;
import org.semanticweb.owlapi.model.OWLSubClassOfAxiom;

public class OWLSerializer {

    /**
     * The call order matters: createClassHierarchy must run before createIndividuals, because each
     * leaf's parent class is looked up in the mappingCache it fills.
     */
    public static void serialize(IEOntology ieOntology, String pathToOWL) throws IOException, OWLOntologyStorageException {

        OWLOntologyManager manager = OWLManager.createOWLOntologyManager();

        OWLOntology ontowlogy = null;
        try {
            ontowlogy = manager.createOntology(IRI.create(ieOntology.getName()));
        } catch (OWLOntologyCreationException e) {
            e.printStackTrace();
        }

        OWLDataFactory df = OWLManager.getOWLDataFactory();

        // The IRI is the ontology name plus "#hasSynonym"; the reader matches only the
        // "#hasSynonym" suffix, so the name part can be anything.
        OWLDataProperty hasSynonym = df.getOWLDataProperty(IRI.create(ieOntology.getName() + "#hasSynonym"));

        // Domain owl:Thing and range xsd:string let any individual carry string synonyms.
        OWLDataPropertyDomainAxiom owlDataPropertyDomainAxiom = df.getOWLDataPropertyDomainAxiom(hasSynonym, df.getOWLThing());
        manager.addAxiom(ontowlogy, owlDataPropertyDomainAxiom);

        OWLDataPropertyRangeAxiom owlDataPropertyRangeAxiom = df.getOWLDataPropertyRangeAxiom(hasSynonym, df.getStringOWLDatatype());
        manager.addAxiom(ontowlogy, owlDataPropertyRangeAxiom);

        // The reader finds this class by its fragment "Templates"; the class appears in the file
        // only through the axioms that mention it.
        OWLClass templateBaseClass = df.getOWLClass(IRI.create(ieOntology.getName() + "#Templates"));;
        OWLObjectProperty hasTemplate = df.getOWLObjectProperty(IRI.create(ieOntology.getName() + "#hasTemplate"));
        OWLObjectPropertyDomainAxiom owlObjectPropertyDomainAxiom = df.getOWLObjectPropertyDomainAxiom(hasTemplate, df.getOWLThing());
        manager.addAxiom(ontowlogy, owlObjectPropertyDomainAxiom);
        OWLObjectPropertyRangeAxiom owlObjectPropertyRangeAxiom = df.getOWLObjectPropertyRangeAxiom(hasTemplate, templateBaseClass);
        manager.addAxiom(ontowlogy, owlObjectPropertyRangeAxiom);

        Map<IETemplate, OWLClass> mappingCacheTemplates = new HashMap<>();
        createTemplates(ieOntology, manager, ontowlogy, df, hasSynonym, templateBaseClass, mappingCacheTemplates);

        Map<IEAttribute, OWLClass> mappingCache = new HashMap<>();
        createClassHierarchy(manager, ontowlogy, df, ieOntology, mappingCache, hasSynonym, hasTemplate, mappingCacheTemplates);

        createIndividuals(ieOntology, manager, ontowlogy, df, mappingCache, hasSynonym, hasTemplate, mappingCacheTemplates);


        storeAsOwl(pathToOWL, ontowlogy);
    }

    private static void createTemplates(IEOntology ieOntology, OWLOntologyManager manager, OWLOntology ontowlogy, OWLDataFactory df, OWLDataProperty hasSynonym, OWLClass templateBaseClass, Map<IETemplate, OWLClass> mappingCacheTemplates) {

        for(IETemplate template : ieOntology.getTemplates()) {
            // A template's class IRI is its bare ID, such as "Colour", with no ontology-name
            // prefix; the reader takes the name from the IRI's last '/' segment.
            OWLClass templateClass = df.getOWLClass(IRI.create(template.getId()));
            mappingCacheTemplates.put(template, templateClass);

            OWLSubClassOfAxiom owlSubclassAxiom = df.getOWLSubClassOfAxiom(templateClass, templateBaseClass);
            manager.applyChange(new AddAxiom(ontowlogy, owlSubclassAxiom));

            for(IEValue value : template.getValues()) {
                // Each value individual is named with the class IRI, '#' and the value ID, such as
                // "Colour#Red", which the reader splits at the last '#'.
                OWLNamedIndividual owlNamedIndividual = df.getOWLNamedIndividual(templateClass.getIRI().toString() + "#" + value.getId());
                OWLClassAssertionAxiom owlClassAssertionAxiom = df.getOWLClassAssertionAxiom(templateClass, owlNamedIndividual);
                manager.addAxiom(ontowlogy, owlClassAssertionAxiom);

                for(String syn : value.getSynonyms()) {
                    OWLDataPropertyAssertionAxiom owlDataPropertyAssertionAxiom = df.getOWLDataPropertyAssertionAxiom(hasSynonym, owlNamedIndividual, syn);
                    manager.addAxiom(ontowlogy, owlDataPropertyAssertionAxiom);
                }
            }

        }
    }

    private static void createIndividuals(IEOntology ieOntology, OWLOntologyManager manager, OWLOntology ontowlogy, OWLDataFactory df, Map<IEAttribute, OWLClass> mappingCache, OWLDataProperty hasSynonym, OWLObjectProperty hasTemplate, Map<IETemplate, OWLClass> mappingCacheTemplates) {
        // Leaves are attributes without children below a parent; a top-level attribute is a class
        // even without children. mappingCache holds the classes, so every leaf's parent ID
        // resolves to one.
        List<IEAttribute> leafAttributes = ieOntology.getAttributes().stream().filter(child -> child.getChildren(ieOntology).isEmpty() && !child.getParentID().equals("")).collect(Collectors.toList());

        for(IEAttribute leaf : leafAttributes) {
            IEAttribute parentAtt = ieOntology.getAttributeForId(leaf.getParentID());
            // The parent class comes from the cache that createClassHierarchy fills for every
            // class attribute.
            OWLClass parentClass = mappingCache.get(parentAtt);

            // The leaf is named with the parent IRI, '#' and the leaf ID, such as "Vitals#Pulse".
            // A leaf whose ID equals its parent's ID would read back as the parent's own
            // individual, with its synonyms merged into the parent.
            OWLNamedIndividual owlNamedIndividual = df.getOWLNamedIndividual(parentClass.getIRI().toString() + "#" + leaf.getId());
            OWLClassAssertionAxiom owlClassAssertionAxiom = df.getOWLClassAssertionAxiom(parentClass, owlNamedIndividual);
            manager.addAxiom(ontowlogy, owlClassAssertionAxiom);

            for(String syn : leaf.getSynonyms()) {
                OWLDataPropertyAssertionAxiom owlDataPropertyAssertionAxiom = df.getOWLDataPropertyAssertionAxiom(hasSynonym, owlNamedIndividual, syn);
                manager.addAxiom(ontowlogy, owlDataPropertyAssertionAxiom);
            }
        }
    }

    /**
     * Failures are printed and rethrown, so the caller is told when writing fails.
     */
    private static void storeAsOwl(String pathToOWL, OWLOntology ontowlogy) throws IOException, OWLOntologyStorageException {
        File file = new File(pathToOWL);
        // try-with-resources closes the stream whether saving succeeds or fails.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            ontowlogy.saveOntology(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (OWLOntologyStorageException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Creates one class per class attribute in a first pass and links the classes in a second
     * pass, so a child's parent class is already in mappingCache in whatever order getAttributes
     * returns attributes.
     */
    private static void createClassHierarchy(OWLOntologyManager manager, OWLOntology ontowlogy, OWLDataFactory df, IEOntology ieOntology, Map<IEAttribute, OWLClass> mappingCache, OWLDataProperty hasSynonym, OWLObjectProperty hasTemplate, Map<IETemplate, OWLClass> mappingCacheTemplates) {

        // This filter is the exact complement of the leaf filter in createIndividuals, so each
        // attribute is written once, either as a class or as an individual.
        List<IEAttribute> classAttributes = ieOntology.getAttributes().stream().filter(child -> !child.getChildren(ieOntology).isEmpty() || child.getParentID().equals("")).collect(Collectors.toList());

        for(IEAttribute classAtt : classAttributes) {
            OWLClass owlClass = df.getOWLClass(IRI.create(classAtt.getId()));
            // The class's own individual repeats its ID, as in "Vitals#Vitals"; the reader
            // recognises it this way and copies its synonyms onto the attribute instead of making
            // a leaf.
            OWLNamedIndividual owlNamedIndividual = df.getOWLNamedIndividual(owlClass.getIRI().toString() + "#" + classAtt.getId());
            OWLClassAssertionAxiom owlClassAssertionAxiom = df.getOWLClassAssertionAxiom(owlClass, owlNamedIndividual);
            manager.addAxiom(ontowlogy, owlClassAssertionAxiom);

            for(String syn : classAtt.getSynonyms()) {
                OWLDataPropertyAssertionAxiom owlDataPropertyAssertionAxiom = df.getOWLDataPropertyAssertionAxiom(hasSynonym, owlNamedIndividual, syn);
                manager.addAxiom(ontowlogy, owlDataPropertyAssertionAxiom);
            }

            mappingCache.put(classAtt, owlClass);
        }

        // Top-level attributes hang below this class, which the reader finds by its fragment
        // "ConceptHierarchy"; with no top-level attribute, no axiom names it.
        OWLClass hierarchyBaseClass = df.getOWLClass(IRI.create(ieOntology.getName() + "#ConceptHierarchy"));

        for(IEAttribute classAtt : classAttributes) {
            OWLClass accClass = mappingCache.get(classAtt);

            // The parent's class was cached by the first loop, which covers every class attribute.
            if(!classAtt.getParentID().equals("")) {
                IEAttribute parent = ieOntology.getAttributeForId(classAtt.getParentID());
                OWLClass parentClass = mappingCache.get(parent);

                OWLSubClassOfAxiom owlSubclassAxiom = df.getOWLSubClassOfAxiom(accClass, parentClass);
                manager.applyChange(new AddAxiom(ontowlogy, owlSubclassAxiom));
            }
            else {
                OWLSubClassOfAxiom owlSubclassAxiom = df.getOWLSubClassOfAxiom(accClass, hierarchyBaseClass);
                manager.applyChange(new AddAxiom(ontowlogy, owlSubclassAxiom));
            }
        }

    }


}
