/*
 * Base type each segmentation plugin extends; doWork edits the given CAS.
 */
package de.daltalia.dw.segmentation.plugin;

import org.apache.uima.cas.CAS;

public abstract class SegmentationPlugin {

	public abstract void doWork(CAS cas);

}
