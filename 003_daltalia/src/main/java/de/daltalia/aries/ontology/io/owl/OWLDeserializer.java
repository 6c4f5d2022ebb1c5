package de.daltalia.aries.ontology.io.owl;

import de.daltalia.aries.ontology.model.IEAttribute;
import de.daltalia.aries.ontology.model.IEOntology;
import de.daltalia.aries.ontology.model.IETemplate;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * Reads an OWL file into an IEOntology. It expects the layout OWLSerializer writes: template
 * classes under a class with fragment "Templates", and attribute classes under "ConceptHierarchy".
 */
public class OWLDeserializer {

    public static IEOntology deserialize(String pathToOwlFile) {
        OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
        OWLOntology owlOntology = null;
        try {
            owlOntology = manager.loadOntologyFromOntologyDocument(new File(pathToOwlFile));
        } catch (OWLOntologyCreationException e) {
            e.printStackTrace();
        }
        IEOntology ieOnto = new IEOntology(owlOntology.getOntologyID().getOntologyIRI().get().getFragment());
        // The holders let the forEach lambda assign results, since lambdas can only capture
        // effectively final locals. If several classes share a fragment, the last one seen wins.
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

        // This copy is needed because owlOntology is reassigned above and so cannot be captured by
        // the lambda.
        OWLOntology finalOwlOntology = owlOntology;
        // Only direct subclasses of the root become top-level attributes with no parent ID. Deeper
        // levels come from addChildren.
        owlOntology.subClassAxiomsForSuperClass(hierarchyRootClass).forEach(subClassAxiom -> {
            // The cast requires every subclass to be a named class. An anonymous class expression
            // throws ClassCastException.
            OWLClass subClass = (OWLClass) subClassAxiom.getSubClass();
            final IEAttribute att = new IEAttribute(unmaskIRI(subClass.getIRI().toString()));
            ieOnto.addAttribute(att);
            addChildren(finalOwlOntology, subClass, att, ieOnto);
        });

        return ieOnto;
    }

    private static String unmaskIRI(String maskedIRI) {
        String frag = maskedIRI;
        if(maskedIRI.contains("/")) {
            String[] split = maskedIRI.split("/");
            frag = split[split.length-1];
        }
        return frag.replaceAll("%20", " ");
    }

    /**
     * Depth-first: each child gets the parent's ID before its own children are read. There is no
     * visited set, so the subclass graph must be acyclic.
     */
    private static void addChildren(OWLOntology finalOwlOntology, OWLClass subClass, IEAttribute att, IEOntology ieOnto) {
        finalOwlOntology.subClassAxiomsForSuperClass(subClass).forEach(subClassAxiom -> {
            OWLClass subSubClass = (OWLClass) subClassAxiom.getSubClass();
            String fragment = unmaskIRI(subSubClass.getIRI().toString());
            final IEAttribute attChild = new IEAttribute(fragment);
            attChild.setParentID(att.getId());
            ieOnto.addAttribute(attChild);
            // has individual child
            if(!subSubClass.anonymousIndividuals().collect(Collectors.toList()).isEmpty()){
                int kkk = 3;
            }

            addChildren(finalOwlOntology, subSubClass, attChild, ieOnto);
        });
    }

    private static void createTemplates(OWLOntology owlOntology, OWLClass templateClass, IEOntology ieOnto) {
        OWLOntology finalOwlOntology = owlOntology;
        owlOntology.subClassAxiomsForSuperClass(templateClass).forEach(subClassAxiom -> {
            OWLClass subClass = (OWLClass) subClassAxiom.getSubClass();
            String name = unmaskIRI(subClass.getIRI().toString());
            final IETemplate temp = new IETemplate(name);
            ieOnto.addTemplate(temp);
            subClass.individualsInSignature().forEach(individual -> {
                int kkk = 3;
            });
        });
    }


}
