/*
 * Binds the dictionary document and its nested dictionary element to the backing XML store. Every
 * accessor locks the object's monitor, rejects a disconnected object and looks the child up by
 * qualified name. get returns the first match or null; set reuses the first match or appends one,
 * then assigns the given value to it; addNew always appends. DictionaryImpl applies the same
 * pattern to its typeCollection child.
 */
package org.apache.incubator.uima.impl;

import org.apache.incubator.uima.DictionaryDocument;
import org.apache.incubator.uima.TypeCollectionDocument;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DictionaryDocumentImpl extends XmlComplexContentImpl implements DictionaryDocument {
  private static final long serialVersionUID = 1L;

  /**
   * The namespace and local name together are the only key used to find or add the child, so both
   * must match the schema for reads to see existing content.
   */
  private static final javax.xml.namespace.QName DICTIONARY$0 = new javax.xml.namespace.QName(
      "http://incubator.apache.org/uima", "dictionary");

  public DictionaryDocumentImpl(SchemaType sType) {
    super(sType);
  }

  public DictionaryDocument.Dictionary getDictionary() {
    // The monitor serializes access to the shared store, and check_orphaned stops use of an object
    // that has been detached from it.
    synchronized (monitor()) {
      check_orphaned();
      DictionaryDocument.Dictionary target = null;
      // Index 0 selects the first matching child; the store yields null when there is none, and
      // that null is returned as is.
      target = (DictionaryDocument.Dictionary) get_store().find_element_user(DICTIONARY$0, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  public void setDictionary(DictionaryDocument.Dictionary dictionary) {
    synchronized (monitor()) {
      check_orphaned();
      DictionaryDocument.Dictionary target = null;
      target = (DictionaryDocument.Dictionary) get_store().find_element_user(DICTIONARY$0, 0);
      // Appending only when no child exists means repeated calls overwrite one dictionary instead
      // of adding siblings.
      if (target == null) {
        target = (DictionaryDocument.Dictionary) get_store().add_element_user(DICTIONARY$0);
      }
      target.set(dictionary);
    }
  }

  public DictionaryDocument.Dictionary addNewDictionary() {
    synchronized (monitor()) {
      check_orphaned();
      DictionaryDocument.Dictionary target = null;
      // Unlike setDictionary, this never reuses an existing child: calling it twice leaves two
      // dictionary elements, and getDictionary still returns the first.
      target = (DictionaryDocument.Dictionary) get_store().add_element_user(DICTIONARY$0);
      return target;
    }
  }

  /**
   * An XML dictionary(@http://incubator.apache.org/uima).
   * 
   * This is a complex type.
   */
  public static class DictionaryImpl extends XmlComplexContentImpl implements
      DictionaryDocument.Dictionary {
    private static final long serialVersionUID = 1L;

    private static final javax.xml.namespace.QName TYPECOLLECTION$0 = new javax.xml.namespace.QName(
        "http://incubator.apache.org/uima", "typeCollection");

    public DictionaryImpl(SchemaType sType) {
      super(sType);
    }

    public TypeCollectionDocument.TypeCollection getTypeCollection() {
      synchronized (monitor()) {
        check_orphaned();
        TypeCollectionDocument.TypeCollection target = null;
        // Same first-match lookup as getDictionary; null means no typeCollection child is present.
        target = (TypeCollectionDocument.TypeCollection) get_store().find_element_user(
            TYPECOLLECTION$0, 0);
        if (target == null) {
          return null;
        }
        return target;
      }
    }

    public void setTypeCollection(TypeCollectionDocument.TypeCollection typeCollection) {
      synchronized (monitor()) {
        check_orphaned();
        TypeCollectionDocument.TypeCollection target = null;
        target = (TypeCollectionDocument.TypeCollection) get_store().find_element_user(
            TYPECOLLECTION$0, 0);
        if (target == null) {
          target = (TypeCollectionDocument.TypeCollection) get_store().add_element_user(
              TYPECOLLECTION$0);
        }
        target.set(typeCollection);
      }
    }

    public TypeCollectionDocument.TypeCollection addNewTypeCollection() {
      synchronized (monitor()) {
        check_orphaned();
        TypeCollectionDocument.TypeCollection target = null;
        target = (TypeCollectionDocument.TypeCollection) get_store().add_element_user(
            TYPECOLLECTION$0);
        return target;
      }
    }
  }
}
