/*
 * Reads an OWL file into an IEOntology named after the fragment of the ontology's IRI. deserialize
 * finds the classes whose fragments are "Templates" and "ConceptHierarchy". Each direct subclass
 * of the first becomes a template whose values are that class's individuals. Each direct subclass
 * of the second becomes a top-level attribute, which addChildren extends depth-first along
 * subclass axioms. addIndividuals turns each class's individuals into leaf attributes or into
 * synonyms of the class itself, and templates and attributes read their synonyms through the same
 * synonyms method.
 */
package de.daltalia.aries.ontology.io.owl;

import de.daltalia.aries.ontology.model.IEAttribute;
import de.daltalia.aries.ontology.model.IEOntology;
import de.daltalia.aries.ontology.model.IETemplate;
import de.daltalia.aries.ontology.model.IEValue;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;

public class OWLDeserializer {

    /**
     * When the file can't be read or parsed, the loader's exception is printed and then rethrown
     * to the caller.
     */
    public static IEOntology deserialize(String pathToOwlFile) throws OWLOntologyCreationException {
        OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
        OWLOntology owlOntology = null;
        try {
            owlOntology = manager.loadOntologyFromOntologyDocument(new File(pathToOwlFile));
        } catch (OWLOntologyCreationException e) {
            e.printStackTrace();
            throw e;
        }
        // get() requires the loaded ontology to have an IRI.
        IEOntology ieOnto = new IEOntology(owlOntology.getOntologyID().getOntologyIRI().get().getFragment());
        // The lambda below can't assign local variables, so these holders record the two classes.
        // If several classes share a fragment, the last one visited wins; if none matches, the
        // reference stays null.
        AtomicReference<OWLClass> templateClassRef = new AtomicReference<>();
        AtomicReference<OWLClass> hierarchyRootRef = new AtomicReference<>();


        owlOntology.classesInSignature().forEach(clazz -> {
            if(clazz.getIRI().getFragment().equals("ConceptHierarchy")) {
                hierarchyRootRef.set(clazz);
            }
            if(clazz.getIRI().getFragment().equals("Templates")) {
                templateClassRef.set(clazz);
            }
            System.out.println(clazz);
        });
        OWLClass templateClass = templateClassRef.get();
        OWLClass hierarchyRootClass = hierarchyRootRef.get();

        createTemplates(owlOntology, templateClass, ieOnto);

        // owlOntology is assigned twice, so it isn't effectively final and the lambda can't
        // capture it; this copy can be captured.
        OWLOntology finalOwlOntology = owlOntology;
        owlOntology.subClassAxiomsForSuperClass(hierarchyRootClass).forEach(subClassAxiom -> {
            // The cast requires every direct subclass to be a named class; a class expression
            // would throw ClassCastException.
            OWLClass subClass = (OWLClass) subClassAxiom.getSubClass();
            final IEAttribute att = new IEAttribute(unmaskIRI(subClass.getIRI().toString()));
            ieOnto.addAttribute(att);
            addIndividuals(finalOwlOntology, subClass, att, ieOnto);
            addChildren(finalOwlOntology, subClass, att, ieOnto);
        });

        return ieOnto;
    }

    /**
     * Keeps the text after the last '/' and turns each "%20" into a space, decoding no other
     * escape: "a/b/Blood%20Pressure" gives "Blood Pressure", and "Vitals", which has no slash,
     * stays as it is.
     */
    private static String unmaskIRI(String maskedIRI) {
        String frag = maskedIRI;
        if(maskedIRI.contains("/")) {
            String[] split = maskedIRI.split("/");
            frag = split[split.length-1];
        }
        return frag.replaceAll("%20", " ");
    }

    /**
     * Recurses once per subclass level, making each class an attribute whose parent ID is its
     * superclass's attribute; a class reached through two superclasses yields one attribute per
     * path.
     */
    private static void addChildren(OWLOntology finalOwlOntology, OWLClass subClass, IEAttribute att, IEOntology ieOnto) {
        finalOwlOntology.subClassAxiomsForSuperClass(subClass).forEach(subClassAxiom -> {
            OWLClass subSubClass = (OWLClass) subClassAxiom.getSubClass();
            String fragment = unmaskIRI(subSubClass.getIRI().toString());
            final IEAttribute attChild = new IEAttribute(fragment);
            attChild.setParentID(att.getId());
            ieOnto.addAttribute(attChild);
            addIndividuals(finalOwlOntology, subSubClass, attChild, ieOnto);

            addChildren(finalOwlOntology, subSubClass, attChild, ieOnto);
        });
    }

    /**
     * The class's own individual (class#class) carries the attribute's synonyms; every other
     * individual of the class is a leaf attribute below it.
     */
    private static void addIndividuals(OWLOntology owlOntology, OWLClass owlClass, IEAttribute att, IEOntology ieOnto) {
        owlOntology.classAssertionAxioms(owlClass).forEach(assertion -> {
            OWLNamedIndividual individual = assertion.getIndividual().asOWLNamedIndividual();
            String id = individualId(individual);
            IEAttribute target = att;
            // For attribute Vitals, individual Vitals#Vitals has the same name, so its synonyms go
            // to att; Vitals#Pulse becomes a new attribute Pulse below Vitals.
            if (!id.equals(att.getId())) {
                target = new IEAttribute(id);
                target.setParentID(att.getId());
                ieOnto.addAttribute(target);
            }
            synonyms(owlOntology, individual).forEach(target::addSynonym);
        });
    }

    /**
     * With no '#', lastIndexOf gives -1, so the substring starts at 0 and keeps the whole IRI;
     * "Colour#Dark%20Red" gives "Dark Red".
     */
    private static String individualId(OWLNamedIndividual individual) {
        String iri = individual.getIRI().toString();
        return unmaskIRI(iri.substring(iri.lastIndexOf('#') + 1));
    }

    /**
     * hasSynonym values; a parser that cannot resolve the property's IRI (the ontology name is
     * not an absolute IRI) reads them as annotations.
     */
    private static Stream<String> synonyms(OWLOntology owlOntology, OWLNamedIndividual individual) {
        // Matching only the suffix means the property's namespace doesn't matter, whatever the
        // ontology was named.
        Stream<String> asData = owlOntology.dataPropertyAssertionAxioms(individual)
                .filter(assertion -> assertion.getProperty().asOWLDataProperty().getIRI().toString().endsWith("#hasSynonym"))
                .map(assertion -> assertion.getObject().getLiteral());
        Stream<String> asAnnotation = owlOntology.annotationAssertionAxioms(individual.getIRI())
                .filter(assertion -> assertion.getProperty().getIRI().toString().endsWith("#hasSynonym"))
                .map(assertion -> assertion.getValue().asLiteral().get().getLiteral());
        return Stream.concat(asData, asAnnotation);
    }

    /**
     * Only direct subclasses of templateClass become templates, each named after its unmasked IRI.
     */
    private static void createTemplates(OWLOntology owlOntology, OWLClass templateClass, IEOntology ieOnto) {
        owlOntology.subClassAxiomsForSuperClass(templateClass).forEach(subClassAxiom -> {
            OWLClass subClass = (OWLClass) subClassAxiom.getSubClass();
            String name = unmaskIRI(subClass.getIRI().toString());
            final IETemplate template = new IETemplate(name);
            ieOnto.addTemplate(template);
            // The template's values are its individuals, named template#value.
            owlOntology.classAssertionAxioms(subClass).forEach(assertion -> {
                OWLNamedIndividual individual = assertion.getIndividual().asOWLNamedIndividual();
                IEValue value = new IEValue(individualId(individual));
                synonyms(owlOntology, individual).forEach(value::addSynonym);
                template.addValues(value);
            });
        });
    }


}
