/*
 * Holds one document's id and text with two progress flags, and lazily builds a CAS over that text
 * using the merged type system and priorities from Types.
 */
package de.daltalia.dw.segmentation;

import de.daltalia.aries.uima.types.Types;

import org.apache.uima.cas.CAS;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.CasCreationUtils;

public class Letter {
	private String id;
	private String text;
	private boolean sectionized ;
	private CAS cas;
	private boolean segmented;
	
	public Letter(String id, String text) {
		this.id = id;
		setText(text);
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * The CAS is created on the first call and then reused. On ResourceInitializationException the
	 * error is printed, null is returned, and the next call tries again. A later setText leaves an
	 * existing CAS's text unchanged.
	 */
	public CAS getCas() {
		if (cas == null) {
			try {
				cas = CasCreationUtils.createCas(Types.getTypeSystem(), Types.getTypePriorities(), null);
				cas.setDocumentText(text);
			} catch (ResourceInitializationException e) {
				e.printStackTrace();
			}
		}
		return cas;
	}
	
	public void setCas(CAS cas) {
		this.cas = cas;
	}
	
	public boolean isSectionized() {
		return sectionized;
	}
	public void setSectionized(boolean sectionized) {
		this.sectionized = sectionized;
	}
	public boolean isSegmented() {
		return segmented;
	}
	public void setSegmented(boolean segmented) {
		this.segmented = segmented;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
