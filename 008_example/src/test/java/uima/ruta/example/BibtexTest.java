/*
 * Links one Bibtex annotation to its author, title and year annotations through features, indexes
 * all four, and checks that each part is reached back through the Bibtex's features with the right
 * covered text.
 */
package uima.ruta.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.uima.UIMAFramework;
import org.apache.uima.jcas.JCas;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.XMLInputSource;
import org.junit.jupiter.api.Test;

class BibtexTest {

  @Test
  void bibtexPointsAtItsParts() throws Exception {
    JCas jcas = CasCreationUtils.createCas(UIMAFramework.getXMLParser().parseTypeSystemDescription(
        new XMLInputSource(getClass().getResource("TypeSystem.xml"))), null, null).getJCas();
    jcas.setDocumentText("Doe, J.: Testing UIMA. 2020");
    Author author = new Author(jcas, 0, 7);
    Title title = new Title(jcas, 9, 21);
    Year year = new Year(jcas, 23, 27);
    // Offsets 0-7, 9-21 and 23-27 skip the ":", the spaces and the "." so the covered texts match
    // exactly; Bibtex spans the whole 27-character text.
    Bibtex bib = new Bibtex(jcas, 0, 27);
    bib.setAuthor(author);
    bib.setTitle(title);
    bib.setYear(year);
    author.addToIndexes();
    title.addToIndexes();
    year.addToIndexes();
    bib.addToIndexes();

    Bibtex read = jcas.select(Bibtex.class).single();
    assertEquals("Doe, J.", read.getAuthor().getCoveredText());
    assertEquals("Testing UIMA", read.getTitle().getCoveredText());
    assertEquals("2020", read.getYear().getCoveredText());
    assertEquals(1, jcas.select(Author.class).count());
  }
}
