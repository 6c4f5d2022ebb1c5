/*
 * For each Segment, collects the trigger annotations inside it and turns them into Scope
 * annotations carrying a Category: a NegEx-style pass marks negation scopes and a second pass
 * marks historical ones. Each pass is a small state machine over the segment's triggers in index
 * order, opening a scope at a pre-trigger and closing it at a conjunction, a post-trigger, the
 * next pre-trigger or the segment end. Scopes are written to the CAS given at construction.
 */
package de.daltalia.dw.text.context;

import de.daltalia.aries.uima.types.Types;

import java.util.Iterator;
import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.cas.text.AnnotationIndex;
import org.apache.uima.fit.util.CasUtil;

public class ContextImpl {

	private Type triggerType;
	private Type scopeType;
	
	private CAS cas;

	public ContextImpl(CAS cas) {
		this.cas = cas;
		triggerType = Types.getType(cas, "de.daltalia.aries.ie.IEEntity");
		scopeType = Types.getType(cas, "de.daltalia.dw.Scope");
	}

	public void annotate(CAS cas) {
		AnnotationIndex<AnnotationFS> sentences = cas.getAnnotationIndex(Types.getType(cas, "de.daltalia.dw.segmentation.Segment"));

		for (Iterator iterator = sentences.iterator(); iterator.hasNext();) {
			AnnotationFS sentence = (AnnotationFS) iterator.next();
			int begin = sentence.getBegin();
			int end  = sentence.getEnd();
			List<AnnotationFS> triggers = CasUtil.selectCovered(cas, triggerType, begin, end);
			// Only triggers whose owlid is "negation" stay, and both passes see this filtered
			// list.
			triggers.removeIf(t -> !"negation".equals(t.getStringValue(triggerType.getFeatureByBaseName("owlid"))));
			applyNegex(triggers, sentence);
			applyTemporalityDetection(triggers, sentence);
		}
	}
	
	private void annotateNegationContext(CAS cas){
		AnnotationIndex<AnnotationFS> sentences = cas.getAnnotationIndex(Types.getType(cas, "de.daltalia.dw.segmentation.Segment"));

		for (Iterator iterator = sentences.iterator(); iterator.hasNext();) {
			AnnotationFS sentence = (AnnotationFS) iterator.next();
			int begin = sentence.getBegin();
			int end  = sentence.getEnd();
			List<AnnotationFS> triggers = CasUtil.selectCovered(cas, triggerType, begin, end);
			applyNegex(triggers, sentence);
		}
	}
	
	private void annotateTemporalityContext(CAS targetCas){
		AnnotationIndex<AnnotationFS> sentences = cas.getAnnotationIndex(Types.getType(cas, "de.daltalia.dw.segmentation.Segment"));

		for (Iterator iterator = sentences.iterator(); iterator.hasNext();) {
			AnnotationFS sentence = (AnnotationFS) iterator.next();
			int begin = sentence.getBegin();
			int end  = sentence.getEnd();
			List<AnnotationFS> triggers = CasUtil.selectCovered(cas, triggerType, begin, end);
			applyTemporalityDetection(triggers, sentence);
		}
	}


	/**
	 * mode holds the last pre-trigger or CONJ and modeAnno where the next scope starts, initially
	 * the segment itself. Pseudo and text tokens are skipped. Example: segment 0-30 with PREN at
	 * 0-4 and CONJ at 15-18 gives one scope 0-18; mode becomes CONJ, so nothing opens at segment
	 * end.
	 */
	public void applyNegex(List<AnnotationFS> triggers, AnnotationFS segment) {
		TriggerType mode = null;
		AnnotationFS modeAnno = segment;
		for (AnnotationFS anno : triggers) {
			TriggerType token = getTriggerType(anno);

			if (token.is(TriggerType.PSEU) || token.isTextToken()) {
				// ignore these pseudo
			} else if (token.is(TriggerType.POST, TriggerType.POSP)) {
				// A post-trigger with no earlier trigger spans from segment begin to the trigger's
				// end, using the trigger's own category.
				addAnnotation(modeAnno, anno, token.getNegationContext().getScopeCategory(), true, true);
				mode = null;
				modeAnno = anno;
			} else if (token.is(TriggerType.CONJ)) {
				if (mode != null && (mode.is(TriggerType.PREN, TriggerType.PREP))) {
					addAnnotation(modeAnno, anno, mode.getNegationContext().getScopeCategory(), true, true);
				}
				mode = TriggerType.CONJ;
				modeAnno = anno;
			} else if (token.is(TriggerType.PREN, TriggerType.PREP)) {

				if (mode != null && (mode.is(TriggerType.PREN, TriggerType.PREP))) {
					// A second pre-trigger ends the open scope at its own begin, so the two scopes
					// do not overlap.
					addAnnotation(modeAnno, anno, mode.getNegationContext().getScopeCategory(), true, false);
				}
				mode = token;
				modeAnno = anno;
			}
		}
		
		// A pre-trigger still open after the last trigger extends to the segment's end.
		if (mode != null && (mode.is(TriggerType.PREN, TriggerType.PREP))) {
			addAnnotation(modeAnno, segment, mode.getNegationContext().getScopeCategory(), true, true);
		}
	}
	
	
	
	private TriggerType getTriggerType(AnnotationFS anno) {
		String triggerTypeString = anno.getStringValue(triggerType.getFeatureByBaseName("datatype"));
		
		TriggerType triggerType = TriggerType.parse(triggerTypeString);
		return triggerType;
	}
	
	/**
	 * Same state machine for historical context, always using the HISTORICAL category. BOTHH sets
	 * mode to PREH without moving modeAnno, so with only BOTHH at 20-25 in segment 10-40 the scope
	 * runs 10-40.
	 */
	public void applyTemporalityDetection(List<AnnotationFS> triggers, AnnotationFS segment) {
		TriggerType mode = null;
		AnnotationFS modeAnno = segment;
		for (AnnotationFS anno : triggers) {
			TriggerType token = getTriggerType(anno);
			
			if (token.is(TriggerType.BOTHH)) {
				mode = TriggerType.PREH;
			} else if (token.is(TriggerType.POSTH)) {
				addAnnotation(modeAnno, anno, TemporalityContext.HISTORICAL.getScopeCategory(), true, true);
				mode = null;
				modeAnno = anno;
			} else if (token.is(TriggerType.CONJ)) {
				if (mode != null && (mode.is(TriggerType.PREH))) {
					addAnnotation(modeAnno, anno, TemporalityContext.HISTORICAL.getScopeCategory(), true, true);
				}
				mode = TriggerType.CONJ;
				modeAnno = anno;
			} else if (token.is(TriggerType.PREH)) {
				if (mode != null && (mode.is(TriggerType.PREH))) {
					addAnnotation(modeAnno, anno, TemporalityContext.HISTORICAL.getScopeCategory(), true, false);
				}
				mode = token;
				modeAnno = anno;
			}
		}
		
		if (mode != null && (mode.is(TriggerType.PREH))) {
			addAnnotation(modeAnno, segment, TemporalityContext.HISTORICAL.getScopeCategory(), true, true);
		}		
	}

	/**
	 * includeStart picks the start annotation's begin (else its end); includeEnd picks the end
	 * annotation's end (else its begin). Example: start 5-9, end 20-24, includeEnd false gives
	 * 5-20. Every caller here passes includeStart true.
	 */
	private void addAnnotation(AnnotationFS startAnno, AnnotationFS endtAnno, String category, boolean includeStart, boolean includeEnd) {
		int annoStart;
		if (includeStart)
			annoStart = startAnno.getBegin();
		else
			annoStart = startAnno.getEnd();

		int annoEnd;
		if (includeEnd)
			annoEnd = endtAnno.getEnd();
		else
			annoEnd = endtAnno.getBegin();

		AnnotationFS annotation = cas.createAnnotation(scopeType, annoStart, annoEnd);
		annotation.setFeatureValueFromString(scopeType.getFeatureByBaseName("Category"), category);
		cas.addFsToIndexes(annotation);
	}

}
