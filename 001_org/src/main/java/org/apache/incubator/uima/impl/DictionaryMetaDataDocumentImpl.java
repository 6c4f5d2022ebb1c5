/*
 * Binds the dictionary metadata document and its element to the XML store, exposing three
 * attributes: caseNormalization and multiWordEntries as booleans and multiWordSeparator as a
 * string. The document-level accessors follow the find-first, find-or-add and always-add pattern
 * under the object's monitor. For each attribute, the read falls back from the stored attribute to
 * the schema default and then to false or null, while the isSet check consults only stored
 * attributes. The writers create the attribute on first use, and unset removes it so that later
 * reads see the fallback again.
 */
package org.apache.incubator.uima.impl;

import org.apache.incubator.uima.DictionaryMetaDataDocument;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DictionaryMetaDataDocumentImpl extends XmlComplexContentImpl implements
    DictionaryMetaDataDocument {
  private static final long serialVersionUID = 1L;

  private static final javax.xml.namespace.QName DICTIONARYMETADATA$0 = new javax.xml.namespace.QName(
      "http://incubator.apache.org/uima", "dictionaryMetaData");

  public DictionaryMetaDataDocumentImpl(SchemaType sType) {
    super(sType);
  }

  public DictionaryMetaDataDocument.DictionaryMetaData getDictionaryMetaData() {
    synchronized (monitor()) {
      check_orphaned();
      DictionaryMetaDataDocument.DictionaryMetaData target = null;
      // Index 0 takes the first dictionaryMetaData child, and a missing child is returned as null.
      target = (DictionaryMetaDataDocument.DictionaryMetaData) get_store().find_element_user(
          DICTIONARYMETADATA$0, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  public void setDictionaryMetaData(
      DictionaryMetaDataDocument.DictionaryMetaData dictionaryMetaData) {
    synchronized (monitor()) {
      check_orphaned();
      DictionaryMetaDataDocument.DictionaryMetaData target = null;
      target = (DictionaryMetaDataDocument.DictionaryMetaData) get_store().find_element_user(
          DICTIONARYMETADATA$0, 0);
      // Created only when absent, so a second call replaces the value of the same child.
      if (target == null) {
        target = (DictionaryMetaDataDocument.DictionaryMetaData) get_store().add_element_user(
            DICTIONARYMETADATA$0);
      }
      target.set(dictionaryMetaData);
    }
  }

  public DictionaryMetaDataDocument.DictionaryMetaData addNewDictionaryMetaData() {
    synchronized (monitor()) {
      check_orphaned();
      // Always appends a new child, even if one exists; getDictionaryMetaData keeps returning the
      // first.
      DictionaryMetaDataDocument.DictionaryMetaData target = null;
      target = (DictionaryMetaDataDocument.DictionaryMetaData) get_store().add_element_user(
          DICTIONARYMETADATA$0);
      return target;
    }
  }

  /**
   * An XML dictionaryMetaData(@http://incubator.apache.org/uima).
   * 
   * This is a complex type.
   */
  public static class DictionaryMetaDataImpl extends XmlComplexContentImpl implements
      DictionaryMetaDataDocument.DictionaryMetaData {
    private static final long serialVersionUID = 1L;

    /**
     * Attribute names use an empty namespace URI, unlike the element names in the uima namespace,
     * so lookups using the uima namespace would find nothing.
     */
    private static final javax.xml.namespace.QName CASENORMALIZATION$0 = new javax.xml.namespace.QName(
        "", "caseNormalization");

    private static final javax.xml.namespace.QName MULTIWORDENTRIES$2 = new javax.xml.namespace.QName(
        "", "multiWordEntries");

    private static final javax.xml.namespace.QName MULTIWORDSEPARATOR$4 = new javax.xml.namespace.QName(
        "", "multiWordSeparator");

    public DictionaryMetaDataImpl(SchemaType sType) {
      super(sType);
    }

    /**
     * The result is resolved in three steps: the stored attribute, then the schema default, then
     * false. For example, with the attribute absent and a schema default of true it returns true;
     * with neither present it returns false.
     */
    public boolean getCaseNormalization() {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(
            CASENORMALIZATION$0);
        if (target == null) {
          // The default applies only when the attribute itself is missing from the store.
          target = (org.apache.xmlbeans.SimpleValue) get_default_attribute_value(CASENORMALIZATION$0);
        }
        if (target == null) {
          return false;
        }
        return target.getBooleanValue();
      }
    }

    /**
     * Stops after the default lookup, so it returns null where getCaseNormalization would return
     * false; callers must check for null.
     */
    public org.apache.xmlbeans.XmlBoolean xgetCaseNormalization() {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.XmlBoolean target = null;
        target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(
            CASENORMALIZATION$0);
        if (target == null) {
          target = (org.apache.xmlbeans.XmlBoolean) get_default_attribute_value(CASENORMALIZATION$0);
        }
        return target;
      }
    }

    /**
     * Looks only at the stored attribute, so it reports false when a read succeeds through a
     * schema default.
     */
    public boolean isSetCaseNormalization() {
      synchronized (monitor()) {
        check_orphaned();
        return get_store().find_attribute_user(CASENORMALIZATION$0) != null;
      }
    }

    /**
     * Reuses an existing attribute or adds one, so repeated calls update a single attribute, and
     * isSetCaseNormalization returns true afterwards.
     */
    public void setCaseNormalization(boolean caseNormalization) {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(
            CASENORMALIZATION$0);
        if (target == null) {
          target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(
              CASENORMALIZATION$0);
        }
        target.setBooleanValue(caseNormalization);
      }
    }

    /**
     * Same find-or-add step as setCaseNormalization, but assigns a schema-typed XmlBoolean instead
     * of a Java boolean.
     */
    public void xsetCaseNormalization(org.apache.xmlbeans.XmlBoolean caseNormalization) {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.XmlBoolean target = null;
        target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(
            CASENORMALIZATION$0);
        if (target == null) {
          target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(
              CASENORMALIZATION$0);
        }
        target.set(caseNormalization);
      }
    }

    /**
     * Removes the stored attribute, after which reads fall back to the schema default or false and
     * isSetCaseNormalization returns false.
     */
    public void unsetCaseNormalization() {
      synchronized (monitor()) {
        check_orphaned();
        get_store().remove_attribute(CASENORMALIZATION$0);
      }
    }

    /**
     * Resolved like caseNormalization: the stored value, then the schema default, then false when
     * neither exists.
     */
    public boolean getMultiWordEntries() {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(
            MULTIWORDENTRIES$2);
        if (target == null) {
          target = (org.apache.xmlbeans.SimpleValue) get_default_attribute_value(MULTIWORDENTRIES$2);
        }
        if (target == null) {
          return false;
        }
        return target.getBooleanValue();
      }
    }

    /**
     * Returns null when the attribute is absent and the schema gives no default.
     */
    public org.apache.xmlbeans.XmlBoolean xgetMultiWordEntries() {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.XmlBoolean target = null;
        target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(
            MULTIWORDENTRIES$2);
        if (target == null) {
          target = (org.apache.xmlbeans.XmlBoolean) get_default_attribute_value(MULTIWORDENTRIES$2);
        }
        return target;
      }
    }

    /**
     * True only for a stored attribute; a value that comes from the default does not count.
     */
    public boolean isSetMultiWordEntries() {
      synchronized (monitor()) {
        check_orphaned();
        return get_store().find_attribute_user(MULTIWORDENTRIES$2) != null;
      }
    }

    /**
     * Find-or-add, so each call overwrites the one multiWordEntries attribute.
     */
    public void setMultiWordEntries(boolean multiWordEntries) {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(
            MULTIWORDENTRIES$2);
        if (target == null) {
          target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(
              MULTIWORDENTRIES$2);
        }
        target.setBooleanValue(multiWordEntries);
      }
    }

    public void xsetMultiWordEntries(org.apache.xmlbeans.XmlBoolean multiWordEntries) {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.XmlBoolean target = null;
        target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(
            MULTIWORDENTRIES$2);
        if (target == null) {
          target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(
              MULTIWORDENTRIES$2);
        }
        target.set(multiWordEntries);
      }
    }

    /**
     * After removal, getMultiWordEntries falls back to the default or to false.
     */
    public void unsetMultiWordEntries() {
      synchronized (monitor()) {
        check_orphaned();
        get_store().remove_attribute(MULTIWORDENTRIES$2);
      }
    }

    /**
     * Falls back from the stored attribute to the schema default and finally to null, not false. A
     * stored empty attribute is still found, so it yields an empty string rather than null, which
     * lets callers tell an absent separator from an empty one.
     */
    public java.lang.String getMultiWordSeparator() {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(
            MULTIWORDSEPARATOR$4);
        if (target == null) {
          target = (org.apache.xmlbeans.SimpleValue) get_default_attribute_value(MULTIWORDSEPARATOR$4);
        }
        if (target == null) {
          return null;
        }
        return target.getStringValue();
      }
    }

    /**
     * Null when neither a stored attribute nor a schema default exists.
     */
    public org.apache.xmlbeans.XmlString xgetMultiWordSeparator() {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.XmlString target = null;
        target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(
            MULTIWORDSEPARATOR$4);
        if (target == null) {
          target = (org.apache.xmlbeans.XmlString) get_default_attribute_value(MULTIWORDSEPARATOR$4);
        }
        return target;
      }
    }

    /**
     * Checks the store only, so a separator supplied by the schema default reports false.
     */
    public boolean isSetMultiWordSeparator() {
      synchronized (monitor()) {
        check_orphaned();
        return get_store().find_attribute_user(MULTIWORDSEPARATOR$4) != null;
      }
    }

    /**
     * Writes the text form of the attribute, adding the attribute first if it is missing.
     */
    public void setMultiWordSeparator(java.lang.String multiWordSeparator) {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(
            MULTIWORDSEPARATOR$4);
        if (target == null) {
          target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(
              MULTIWORDSEPARATOR$4);
        }
        target.setStringValue(multiWordSeparator);
      }
    }

    /**
     * Assigns a schema-typed XmlString to the found or newly added attribute.
     */
    public void xsetMultiWordSeparator(org.apache.xmlbeans.XmlString multiWordSeparator) {
      synchronized (monitor()) {
        check_orphaned();
        org.apache.xmlbeans.XmlString target = null;
        target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(
            MULTIWORDSEPARATOR$4);
        if (target == null) {
          target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(
              MULTIWORDSEPARATOR$4);
        }
        target.set(multiWordSeparator);
      }
    }

    /**
     * Removes the stored separator; getMultiWordSeparator then returns the default or null.
     */
    public void unsetMultiWordSeparator() {
      synchronized (monitor()) {
        check_orphaned();
        get_store().remove_attribute(MULTIWORDSEPARATOR$4);
      }
    }
  }
}
