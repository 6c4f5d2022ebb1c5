/*
 * Builds a CAS from the TypeSystem.xml resource beside this test class, indexes one room-number
 * annotation with a building name, and reads it back through the annotation index to check that
 * both its span and its feature survive indexing.
 */
package org.apache.uima.examples.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.XMLInputSource;
import org.junit.jupiter.api.Test;

class RoomNumberAnnotTest {

  @Test
  void roomNumberIsIndexedWithItsBuilding() throws Exception {
    JCas jcas = CasCreationUtils.createCas(UIMAFramework.getXMLParser().parseTypeSystemDescription(
        new XMLInputSource(getClass().getResource("TypeSystem.xml"))), null, null).getJCas();
    jcas.setDocumentText("Meeting in GN-K35 today");
    // Offsets 11 to 17 cover exactly "GN-K35" in the text above.
    RoomNumberAnnot room = new RoomNumberAnnot(jcas, 11, 17);
    room.setBuildingName("Yorktown");
    room.addToIndexes();

    FSIterator<Annotation> it = jcas.getAnnotationIndex(RoomNumberAnnot.type).iterator();
    RoomNumberAnnot found = (RoomNumberAnnot) it.next();
    assertEquals("GN-K35", found.getCoveredText());
    assertEquals("Yorktown", found.getBuildingName());
    // Only one annotation was indexed, so the iterator must be exhausted.
    assertFalse(it.hasNext());
  }
}
