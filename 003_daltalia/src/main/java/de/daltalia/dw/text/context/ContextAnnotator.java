/*
 * Runs context detection on text or a CAS: sectionize, cut into segments, mark trigger tokens in
 * each segment, then add negation and historical Scope annotations through ContextImpl, and
 * finally read a ContextResult from the CAS. String overloads borrow a pooled CAS; CAS overloads
 * work on the caller's CAS.
 */
package de.daltalia.dw.text.context;

import de.daltalia.aries.uima.types.Types;
import de.daltalia.dw.segmentation.Letter;
import de.daltalia.dw.segmentation.MedicationSegmentation;
import de.daltalia.dw.segmentation.SectionType;
import de.daltalia.dw.segmentation.Sectionization;
import de.daltalia.dw.segmentation.SimpleSegmentation;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Iterator;

import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.cas.text.AnnotationIndex;
import org.apache.uima.resource.ResourceConfigurationException;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.InvalidXMLException;
import org.xml.sax.SAXException;

public class ContextAnnotator {

	/**
	 * Default split points for segmenting: period, colon, comma, exclamation mark and newline.
	 */
	private final static String SPLIT_REGEX = "\\.|:|,|!|\\n";

	/**
	 * Annotation type read as segments; ContextImpl reads the same type name, so both must agree.
	 */
	private final static String SEMGEMENT = "de.daltalia.dw.segmentation.Segment";
	
	public static ContextResult annotate(String text) throws InvalidXMLException, ResourceInitializationException,
			ResourceConfigurationException, IOException, URISyntaxException, AnalysisEngineProcessException,
			SAXException {
		return annotate(text, SPLIT_REGEX);
	}
	
	public static ContextResult annotate(String text, String splitterRegex) throws InvalidXMLException,
			ResourceInitializationException, ResourceConfigurationException, IOException, URISyntaxException,
			AnalysisEngineProcessException, SAXException {
		// Without a given section the "default" section type is used, which selects simple rather
		// than medication segmenting.
		SectionType section = SectionType.getTypeForString("default");
		return annotate(text, splitterRegex, section);
	}
	
	/**
	 * Borrows a pooled CAS and returns it also when annotating fails. The result must be built
	 * before returnCas, because returning resets the CAS.
	 */
	public static ContextResult annotate(String text, String splitterRegex, SectionType section) throws InvalidXMLException,
				ResourceInitializationException, ResourceConfigurationException, IOException, URISyntaxException,
				AnalysisEngineProcessException, SAXException {

		CAS cas = CASPool.getInstance().getIdleCas();
		try {
			cas.setDocumentText(text);

			ContextResult contextResult = annotate(cas, splitterRegex, section);

			return contextResult;
		} finally {
			CASPool.getInstance().returnCas(cas);
		}
	}

	
	/**
	 * Skips sectionizing and segmenting, so the CAS must already hold Segment annotations;
	 * otherwise no triggers or scopes are added.
	 */
	public static void annotateWithoutSegmentation(CAS cas) throws IOException{
		addTriggerTokens(cas);
		addComplexAnnotations(cas);
	}
	
	public static ContextResult annotate(CAS cas) throws InvalidXMLException, ResourceInitializationException,
	ResourceConfigurationException, IOException, URISyntaxException, AnalysisEngineProcessException, SAXException {
		SectionType section = SectionType.getTypeForString("default");
		annotate(cas, SPLIT_REGEX, section);
		
		ContextResult contextResult = ContextResultFacotry.createResult(cas);
		return contextResult;
	}	

	public static ContextResult annotate(CAS cas, String splitterRegex, SectionType section) throws InvalidXMLException,
			ResourceInitializationException, ResourceConfigurationException, IOException, URISyntaxException,
			AnalysisEngineProcessException, SAXException {
		
		// applyContext writes annotations into the CAS, and createResult then reads them from that
		// same CAS.
		applyContext(cas, splitterRegex, section);

		ContextResult contextResult = ContextResultFacotry.createResult(cas);
		
		return contextResult;
	}

	private static void applyContext(CAS cas, String splitRegex, SectionType section) throws InvalidXMLException,
			ResourceInitializationException, ResourceConfigurationException, IOException, URISyntaxException,
			AnalysisEngineProcessException, SAXException {

		// The Letter only carries the CAS so Sectionization can work on it.
		Letter letter = new Letter(null, "");
		letter.setCas(cas);
		Sectionization.sectionizeLetter(letter, null, section, false);

		// Medication sections get their own segmenter; every other section type uses
		// SimpleSegmentation with the same split pattern.
		if(section == SectionType.MEDIKATION) MedicationSegmentation.segmentize(cas, splitRegex);
		else SimpleSegmentation.segmentize(cas, splitRegex);

		// Order matters: segments must exist before triggers are found in them, and triggers
		// before ContextImpl builds scopes from them.
		addTriggerTokens(cas);

		addComplexAnnotations(cas);
	}

	private static void addComplexAnnotations(CAS cas) {
		ContextImpl complex = new ContextImpl(cas);
		complex.annotate(cas);
	}

	private static void addTriggerTokens(CAS cas) throws IOException {
		AnnotationIndex<AnnotationFS> sentences = cas.getAnnotationIndex(Types.getType(cas, SEMGEMENT));
		TriggerAnnotator triggerAnnotator = TriggerAnnotator.getInstance();

		for (Iterator iterator = sentences.iterator(); iterator.hasNext();) {
			AnnotationFS sentence = (AnnotationFS) iterator.next();
			// Each segment is annotated as a substring, so its begin offset is passed to place
			// trigger annotations at document positions.
			int offset = sentence.getBegin();
			String segment = sentence.getCoveredText();

			triggerAnnotator.annotate(segment, offset, cas);
		}
	}
	
	/**
	 * Creates a new CAS outside the pool; the caller owns it and should not hand it to returnCas.
	 */
	public static CAS convertToCAS(String text) throws ResourceInitializationException{
		CAS cas = CasCreationUtils.createCas(Types.getTypeSystem(), null, null);
		cas.setDocumentText(text);
		return cas;
	}

}
