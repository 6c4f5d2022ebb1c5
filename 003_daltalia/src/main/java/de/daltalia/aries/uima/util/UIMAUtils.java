/*
 * Queries a CAS annotation index for annotations inside a span, annotations overlapping a given
 * annotation, or annotations with the same exact bounds. The covered-span queries build a bounding
 * annotation with createAnnotation, which is not added to any index, and use it only as the limits
 * of a subiterator.
 */
package de.daltalia.aries.uima.util;

import de.daltalia.aries.uima.types.Types;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

/**
 * Simple collection of UIMA helpers
 */
public class UIMAUtils {
	/**
	 * The subiterator yields annotations of toFind that start at or after begin and end at or
	 * before end, in index order.
	 */
	public static FSIterator<AnnotationFS> getCovered(Type toFind, CAS cas, int begin, int end) {
		Type topAnno = Types.getType(cas, "uima.tcas.Annotation");
		AnnotationFS dummyAnno = cas.createAnnotation(topAnno, begin, end);
		FSIterator<AnnotationFS> subiterator = cas.getAnnotationIndex(toFind).subiterator(dummyAnno);
		return subiterator;
	}

	public static List<AnnotationFS> getCovered(CAS cas, AnnotationFS cover, Type t) {
		List<AnnotationFS> covered = new ArrayList<AnnotationFS>();

		if (cover == null) {
			return covered;
		}

		int beg = cover.getBegin() - 1 > 0 ? cover.getBegin() : cover.getBegin();
		// The bound reaches one character past the cover unless that passes the document length;
		// the check below trims results back to the cover, so with a cover of [10,20) an
		// annotation at [12,21) is dropped.
		int end = cover.getEnd() + 1 > cas.getDocumentText().length() ? cover.getEnd() : cover.getEnd() + 1;
		AnnotationFS dummyAnno = cas.createAnnotation(t, beg, end);
		FSIterator<AnnotationFS> subiterator = cas.getAnnotationIndex(t).subiterator(dummyAnno);

		while (subiterator.hasNext()) {
			AnnotationFS next = subiterator.next();
			if (next.getBegin() >= cover.getBegin() && next.getEnd() <= cover.getEnd()) {
				covered.add(next);
			}
		}

		return covered;
	}
	
	/**
	 *
	 * @param annotation annotation thats being checked against
	 * @return Intersecting annotations of the same type
	 */
	public static List<AnnotationFS> getIntersectionsOfSameType(AnnotationFS annotation, CAS cas) {
		
		List<AnnotationFS> res = new LinkedList<AnnotationFS>();
		Type t = annotation.getType();
		FSIterator iterator = cas.getAnnotationIndex(t).iterator();
		while (iterator.hasNext()) {
			AnnotationFS a = (AnnotationFS) iterator.next();
			if (a.equals(annotation)) {
				continue;
			}
			// Because the index is sorted by begin, the loop can stop at the first annotation that
			// begins after this one ends. For an annotation at [5,10), the spans [3,12), [7,15)
			// and [2,6) are added, while [10,14) is skipped without stopping.
			if (a.getBegin() < annotation.getBegin() && a.getEnd() > annotation.getEnd()) {
				res.add(a);
			} else if (a.getBegin() >= annotation.getBegin() && a.getBegin()  < annotation.getEnd()) {
				res.add(a);
			} else if (a.getEnd() <= annotation.getEnd() && a.getEnd() > annotation.getBegin()) {
				res.add(a);
			} else if (a.getBegin()  == annotation.getBegin() && a.getEnd() == annotation.getEnd()) {
				res.add(a);
			}else if (a.getBegin() > annotation.getEnd()) {
				break;
			}

		}
		return res;
	}

	
	/**
	 * An annotation that is already indexed matches itself, so this returns true for any
	 * annotation in the index.
	 */
	public static boolean existsByBoundsAndType(AnnotationFS annotation, CAS cas) {
		Type t = annotation.getType();
		FSIterator iterator = cas.getAnnotationIndex(t).iterator();
		while (iterator.hasNext()) {
			AnnotationFS a = (AnnotationFS) iterator.next();
			if (a.getBegin() == annotation.getBegin() && a.getEnd() == annotation.getEnd()) {
				return true;
			}
		}
		return false;
	}

	

}
