package de.daltalia.dw.segmentation;

import de.daltalia.aries.uima.types.Types;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.resource.ResourceConfigurationException;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.InvalidXMLException;

/**
 * Sections a letter with the ARIES sectionization (headlines in bold, italic or underlined, or
 * recognised by their wording), then writes this package's section keys (see SectionType) as the
 * categories of the headlines and sections it found.
 */
public class Sectionization {

	/**
	 * Text before the first headline becomes a section of the given type. A letter already
	 * sectionized is left as it is.
	 *
	 * @param options not read; the ARIES sectionization takes no options
	 */
	public static void sectionizeLetter(Letter letter, Object options, SectionType beforeFirstHeadline, boolean gold)
			throws IOException, AnalysisEngineProcessException, InvalidXMLException, ResourceInitializationException,
			ResourceConfigurationException, URISyntaxException {
		if (letter.isSectionized()) {
			return;
		}
		CAS cas = letter.getCas();
		de.daltalia.aries.sectionization.Sectionization.INSTANCE.sectionize(cas, gold);

		Type tSection = Types.getType(cas, gold ? Types.SECTIONG : Types.SECTION);
		Type tHeadline = Types.getType(cas, gold ? Types.HEADLINEG : Types.HEADLINE);
		int firstSectionBegin = cas.getDocumentText().length();
		for (Type type : new Type[] { tSection, tHeadline }) {
			Feature category = type.getFeatureByBaseName("category");
			List<AnnotationFS> annotations = new ArrayList<>();
			cas.getAnnotationIndex(type).forEach(annotations::add);
			for (AnnotationFS annotation : annotations) {
				annotation.setStringValue(category, key(annotation.getStringValue(category)));
				firstSectionBegin = Math.min(firstSectionBegin, annotation.getBegin());
			}
		}
		if (firstSectionBegin > 0 && !cas.getDocumentText().substring(0, firstSectionBegin).trim().isEmpty()) {
			AnnotationFS section = cas.createAnnotation(tSection, 0, firstSectionBegin);
			section.setStringValue(tSection.getFeatureByBaseName("category"), beforeFirstHeadline.getName());
			cas.addFsToIndexes(section);
		}
		letter.setSectionized(true);
	}

	/**
	 * This package's key for an ARIES section category, e.g. DIAGNOSE gives "diagnose". The ARIES
	 * laboratory subsections are "labor"; categories this package does not have are "unknown".
	 */
	private static String key(String ariesCategory) {
		if (ariesCategory == null) {
			return SectionType.UNKNOWN.getName();
		}
		if (ariesCategory.startsWith("LABOR") || ariesCategory.equals("BLUTBILD") || ariesCategory.equals("GERINNUNG")
				|| ariesCategory.equals("ELEKTROPHORESE")) {
			return SectionType.LABOR.getName();
		}
		if (ariesCategory.equals("SONOGRAFIE_SPEZIAL")) {
			return SectionType.SONOGRAFIE.getName();
		}
		for (SectionType type : SectionType.values()) {
			if (type.name().equals(ariesCategory)) {
				return type.getName();
			}
		}
		return SectionType.UNKNOWN.getName();
	}
}
