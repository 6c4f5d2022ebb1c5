/*
 * Checks the generated dictionary document types end to end: parsing the SAMPLE string and reading
 * nested values, schema defaults included; building a document through addNew and set calls,
 * validating it, saving it to a temporary file and parsing it back; and refusing a foreign root
 * element at parse time and an incomplete document at validation.
 */
package org.apache.incubator.uima;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.apache.xmlbeans.XmlException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DictionaryDocumentTest {

  /**
   * Sets caseNormalization and multiWordSeparator but leaves multiWordEntries out, so the first
   * test can tell a value written in the document from a schema default.
   */
  private static final String SAMPLE = "<dictionary xmlns=\"http://incubator.apache.org/uima\"><typeCollection>"
      + "<dictionaryMetaData caseNormalization=\"false\" multiWordSeparator=\"_\"/><languageId>en</languageId>"
      + "<typeDescription><typeName>org.example.Fruit</typeName></typeDescription>"
      + "<entries><entry><key>apple</key></entry><entry><key>banana split</key></entry></entries>"
      + "</typeCollection></dictionary>";

  @Test
  void parsedDictionaryIsReadWithSchemaDefaults() throws Exception {
    DictionaryDocument doc = DictionaryDocument.Factory.parse(SAMPLE);
    assertTrue(doc.validate());
    TypeCollectionDocument.TypeCollection tc = doc.getDictionary().getTypeCollection();
    assertEquals("en", tc.getLanguageId());
    assertEquals("org.example.Fruit", tc.getTypeDescription().getTypeName());
    DictionaryMetaDataDocument.DictionaryMetaData meta = tc.getDictionaryMetaData();
    assertFalse(meta.getCaseNormalization());
    // multiWordEntries is absent from SAMPLE, so isSet is false while the getter still yields
    // true, which can only come from the schema's default.
    assertFalse(meta.isSetMultiWordEntries());
    assertTrue(meta.getMultiWordEntries());
    assertEquals("_", meta.getMultiWordSeparator());
    assertEquals(2, tc.getEntries().sizeOfEntryArray());
    // Entry arrays are zero-based, so index 1 is the second entry; the key keeps its inner space.
    assertEquals("banana split", tc.getEntries().getEntryArray(1).getKey().getStringValue());
  }

  @Test
  void builtDictionaryValidatesSavesAndParsesBack(@TempDir Path dir) throws Exception {
    DictionaryDocument doc = DictionaryDocument.Factory.newInstance();
    TypeCollectionDocument.TypeCollection tc = doc.addNewDictionary().addNewTypeCollection();
    // Only the separator is set on the metadata and validate still passes below, so the other
    // metadata attributes are optional.
    tc.addNewDictionaryMetaData().setMultiWordSeparator("_");
    tc.setLanguageId("de");
    tc.addNewTypeDescription().setTypeName("org.example.City");
    EntriesDocument.Entries entries = tc.addNewEntries();
    entries.addNewEntry().addNewKey().setStringValue("Berlin");
    entries.addNewEntry().addNewKey().setStringValue("New_York");
    assertTrue(doc.validate());

    File file = dir.resolve("cities.xml").toFile();
    doc.save(file);
    TypeCollectionDocument.TypeCollection back = DictionaryDocument.Factory.parse(file).getDictionary().getTypeCollection();
    assertEquals("de", back.getLanguageId());
    assertEquals("New_York", back.getEntries().getEntryArray(1).getKey().getStringValue());
  }

  @Test
  void wrongRootOrMissingTypeDescriptionIsRefused() throws Exception {
    assertThrows(XmlException.class,
        () -> DictionaryDocument.Factory.parse("<foo xmlns='http://incubator.apache.org/uima'/>"));
    // Building raises no error even though the schema is not met; this collection lacks the
    // metadata, language and type description the previous test supplied, and only validate
    // reports it.
    DictionaryDocument doc = DictionaryDocument.Factory.newInstance();
    doc.addNewDictionary().addNewTypeCollection().addNewEntries();
    assertFalse(doc.validate());
  }
}
