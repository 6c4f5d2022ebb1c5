/*
 * Holds the fully qualified names of UIMA annotation types as string constants, and builds the
 * type system and type priorities a CAS needs to use them. getTypeSystem loads six type system
 * descriptors from the classpath, keeps each in a static field after its first load, and merges
 * them on every call. Letter passes that result, together with getTypePriorities, to
 * CasCreationUtils when it creates a CAS. The constants are only names: getType resolves one
 * against a live CAS, so a name missing from the merged descriptors yields no type.
 */
package de.daltalia.aries.uima.types;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.fit.factory.TypeSystemDescriptionFactory;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.metadata.TypePriorities;
import org.apache.uima.resource.metadata.TypePriorityList;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.resource.metadata.impl.TypePriorities_impl;
import org.apache.uima.resource.metadata.impl.TypePriorityList_impl;
import org.apache.uima.util.CasCreationUtils;

public class Types {

	// Section/Segmentation
	public static final String HEADLINE = "de.daltalia.dw.segmentation.Headline";
	public static final String HEADLINEG = "de.daltalia.dw.segmentation.HeadlineG";
	public static final String SECTION = "de.daltalia.dw.segmentation.Section";
	public static final String SECTIONG = "de.daltalia.dw.segmentation.SectionG";
	public static final String SECTIONBODY = "de.daltalia.dw.segmentation.SectionBody";
	public static final String PARAGRAPH = "de.daltalia.dw.segmentation.Paragraph";
	public static final String SEGMENT = "de.daltalia.dw.segmentation.Segment";
	public static final String SEGMENTG = "de.daltalia.dw.segmentation.SegmentG";

	public static final String ABBREVIATION = "de.daltalia.dw.segmentation.Abbreviation";
	public static final String BLOCK = "de.daltalia.dw.segmentation.Block";
	public static final String FLOAT  = "de.daltalia.dw.segmentation.Float";
	
	public static final String HEADLINECANDIDATE = "de.daltalia.dw.segmentation.HeadlineCandidate";
	public static final String SENTENCE_M = "de.daltalia.kalimachos.coref.type.Sentence";
	public static final String TOKEN_M = "de.daltalia.kalimachos.coref.type.POS";
	public static final String SEGMENTSTOP = "de.daltalia.dw.segmentation.SegmentStop";
	
	
	// IEntity
	public static final String IEENTITY = "de.daltalia.aries.ie.IEEntity";
	public static final String IEENTITYGOLD = "de.daltalia.aries.ie.IEEntityGold";
	// IERelation
	public static final String IERELATION = "de.daltalia.aries.ie.IERelation";
	public static final String IERELATIONGOLD = "de.daltalia.aries.ie.IERelationGold";
	// IECount
	public static final String IECOUNT = "de.daltalia.aries.ie.IECount";
	public static final String IECOUNTGOLD = "de.daltalia.aries.ie.IECountGold";
	// IEPostprocessing
	public static final String IEPOSTPROCESSING = "de.daltalia.aries.ie.IEPostprocessing";
	public static final String IEPOSTPROCESSINGGOLD = "de.daltalia.aries.ie.IEPostprocessingGold";
	
	// Anonymization
	public static final String PHI = "de.daltalia.dw.anonymization.PHI";
	public static final String PHI_GOLD = "de.daltalia.dw.anonymization.PHIGold";
	public static final String PHIBLOCK = "de.daltalia.dw.anonymization.PHIBlock";
	public static final String PHIBLOCK_GOLD = "de.daltalia.dw.anonymization.PHIBlockGold";
	
	// Negation
	public static final String NEGATIONSCOPE = "de.daltalia.dw.Scope";
	public static final String NEGATIONSCOPEGOLD = "de.daltalia.dw.ScopeGold";
	
	// Koreferenzen
	public static final String COREF_RELATION = "de.daltalia.kalimachos.coref.type.Relation";
	/**
	 * Each descriptor stays null until the first getTypeSystem call parses it, and is then reused,
	 * so a changed XML file is not reread while the class stays loaded.
	 */
	private static TypeSystemDescription tsd_ruta = null;
	private static TypeSystemDescription tsd_kallimachos = null;
	private static TypeSystemDescription tsd_unsure = null;
	private static TypeSystemDescription tsd_aries = null;
	private static TypeSystemDescription tsd_padawan = null;
	private static TypeSystemDescription tsd_greifswald = null;

	/**
	 * Each call merges the cached descriptors again and returns a fresh merged description;
	 * mergeTypeSystems throws ResourceInitializationException when descriptors define the same
	 * type incompatibly.
	 */
	public static TypeSystemDescription getTypeSystem() throws ResourceInitializationException {

		if (tsd_ruta == null) {
			// The Ruta basic type system is looked up by absolute path through the system class
			// loader, while the others are found relative to this class's package with
			// Types.class.getResource; a file not on the classpath gives a null URL, and toString
			// then throws NullPointerException.
			URL basicTypeSystem = ClassLoader.getSystemResource("org/apache/uima/ruta/engine/BasicTypeSystem.xml");
			tsd_ruta = TypeSystemDescriptionFactory.createTypeSystemDescriptionFromPath(basicTypeSystem.toString());
		}
		if (tsd_kallimachos == null) {
			URL typeSystem = Types.class.getResource("KallimachosTypesystem.xml");
			tsd_kallimachos = TypeSystemDescriptionFactory.createTypeSystemDescriptionFromPath(typeSystem.toString());
		}
		if (tsd_aries == null) {
			URL typeSystem = Types.class.getResource("ARIESTypesystem.xml");
			tsd_aries = TypeSystemDescriptionFactory.createTypeSystemDescriptionFromPath(typeSystem.toString());
		}
		if (tsd_padawan == null) {
			URL typeSystem = Types.class.getResource("PaDaWaNTypesystem.xml");
			tsd_padawan = TypeSystemDescriptionFactory.createTypeSystemDescriptionFromPath(typeSystem.toString());
		}
		if (tsd_greifswald == null) {
			URL typeSystem = Types.class.getResource("GreifswaldDigitalTypesystem.xml");
			tsd_greifswald = TypeSystemDescriptionFactory.createTypeSystemDescriptionFromPath(typeSystem.toString());
		}
		
		 if (tsd_unsure == null) {
			 URL typeSystem = Types.class.getResource("UnsureTypesystem.xml");
			 tsd_unsure =
			 TypeSystemDescriptionFactory.createTypeSystemDescriptionFromPath(typeSystem.toString());
		 }
		// All six descriptors go into one list, so a type declared in several of them becomes one
		// merged type carrying the features from each.
		Collection<TypeSystemDescription> tsds = new ArrayList<TypeSystemDescription>();
		tsds.add(tsd_ruta);
		tsds.add(tsd_kallimachos);
		tsds.add(tsd_aries);
		tsds.add(tsd_unsure);
		tsds.add(tsd_padawan);
		tsds.add(tsd_greifswald);
		return CasCreationUtils.mergeTypeSystems(tsds);
	}

	/**
	 * TypeSystem.getType returns null for a name the CAS's type system lacks, so callers get null
	 * rather than an exception for an unknown constant.
	 */
	public static Type getType(CAS cas, String name) {
		return cas.getTypeSystem().getType(name);
	}
	
	/**
	 * The annotation index orders by begin ascending, then end descending, and only then by type
	 * priority, so a Headline and a Paragraph with identical bounds are iterated Headline first.
	 */
	public static TypePriorities getTypePriorities() {
		
		TypePriorityList list = new TypePriorityList_impl();
		list.addType(HEADLINE);
		list.addType(PARAGRAPH);
		
		TypePriorities priorities = new TypePriorities_impl();
		priorities.addPriorityList(list);
		
		return priorities;
	}
}
