/*
 * Maps the "typeCollection" element and its four kinds of children: dictionaryMetaData,
 * languageId, typeDescription and entries. The outer class gets, sets or appends the document's
 * single typeCollection, and TypeCollectionImpl reaches each child by its QName at index 0.
 * Complex children come back as the types from DictionaryMetaDataDocument, TypeDescriptionDocument
 * and EntriesDocument, so an entries list reached here is edited with EntriesImpl's indexed
 * methods. languageId is a simple string with both a converted String accessor and a typed
 * XmlString one. Every method holds the shared monitor() and checks that the object is still
 * attached before it uses the store.
 */
package org.apache.incubator.uima.impl;

import org.apache.incubator.uima.DictionaryMetaDataDocument;
import org.apache.incubator.uima.EntriesDocument;
import org.apache.incubator.uima.TypeCollectionDocument;
import org.apache.incubator.uima.TypeDescriptionDocument;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TypeCollectionDocumentImpl extends XmlComplexContentImpl
   implements TypeCollectionDocument
{

   private static final long serialVersionUID = 1L;
   
   /**
    * Lookup key for the top-level element; the getter and the setter only read or write the first
    * match.
    */
   private static final javax.xml.namespace.QName TYPECOLLECTION$0 = new javax.xml.namespace.QName(
      "http://incubator.apache.org/uima", "typeCollection");
   

   public TypeCollectionDocumentImpl( final SchemaType sType )
   {
      super( sType );
   }
   

   public TypeCollection getTypeCollection()
   {
      synchronized (monitor())
      {
         check_orphaned();
         TypeCollection target = null;
         target = (TypeCollection)get_store().find_element_user( TYPECOLLECTION$0, 0 );
         if (target == null)
            return null;
         return target;
      }
   }
   

   /**
    * Finds or creates the typeCollection, then overwrites its content with the argument's, so
    * repeated calls keep exactly one element.
    */
   public void setTypeCollection(TypeCollection typeCollection)
   {
      synchronized (monitor())
      {
         check_orphaned();
         TypeCollection target = null;
         target = (TypeCollection)get_store().find_element_user( TYPECOLLECTION$0, 0 );
         if (target == null)
            target = (TypeCollection)get_store().add_element_user(TYPECOLLECTION$0);
         target.set(typeCollection);
      }
   }
   

   

   /**
    * Always appends another typeCollection; getTypeCollection goes on returning the first.
    */
   public TypeCollection addNewTypeCollection()
   {

      synchronized (monitor())
      {
         check_orphaned();
         TypeCollection target = null;
         target = (TypeCollection)get_store().add_element_user(TYPECOLLECTION$0);
         return target;
      }
   }
   


   public static class TypeCollectionImpl extends XmlComplexContentImpl
      implements TypeCollection
   {

      private static final long serialVersionUID = 1L;
   
      /**
       * Store keys for the four child kinds; every accessor below works only on the first child of
       * its kind.
       */
      private static final javax.xml.namespace.QName DICTIONARYMETADATA$0 = new javax.xml.namespace.QName(
         "http://incubator.apache.org/uima", "dictionaryMetaData");
      private static final javax.xml.namespace.QName LANGUAGEID$2 = new javax.xml.namespace.QName(
         "http://incubator.apache.org/uima", "languageId");
      private static final javax.xml.namespace.QName TYPEDESCRIPTION$4 = new javax.xml.namespace.QName(
         "http://incubator.apache.org/uima", "typeDescription");
      private static final javax.xml.namespace.QName ENTRIES$6 = new javax.xml.namespace.QName(
         "http://incubator.apache.org/uima", "entries");
      

      public TypeCollectionImpl( final SchemaType sType )
      {
         super( sType );
      }
      

      /**
       * Returns null when the optional dictionaryMetaData child is absent; isSetDictionaryMetaData
       * reports absence without fetching the child.
       */
      public DictionaryMetaDataDocument.DictionaryMetaData getDictionaryMetaData()
      {
         synchronized (monitor())
         {
            check_orphaned();
            DictionaryMetaDataDocument.DictionaryMetaData target = null;
            target = (DictionaryMetaDataDocument.DictionaryMetaData)get_store().find_element_user( DICTIONARYMETADATA$0, 0 );
            if (target == null)
               return null;
            return target;
         }
      }
      

      /**
       * True whenever at least one dictionaryMetaData child exists, including when
       * addNewDictionaryMetaData has been called more than once.
       */
      public boolean isSetDictionaryMetaData()
      {
         synchronized (monitor())
         {
            check_orphaned();
            return get_store().count_elements(DICTIONARYMETADATA$0) != 0;
         }
      }
      

      /**
       * Creates the child only if none exists, then replaces its content with the argument's, so
       * one child remains.
       */
      public void setDictionaryMetaData(DictionaryMetaDataDocument.DictionaryMetaData dictionaryMetaData)
      {
         synchronized (monitor())
         {
            check_orphaned();
            DictionaryMetaDataDocument.DictionaryMetaData target = null;
            target = (DictionaryMetaDataDocument.DictionaryMetaData)get_store().find_element_user( DICTIONARYMETADATA$0, 0 );
            if (target == null)
               target = (DictionaryMetaDataDocument.DictionaryMetaData)get_store().add_element_user(DICTIONARYMETADATA$0);
            target.set(dictionaryMetaData);
         }
      }
      

      /**
       * Appends even when one exists; after two calls, unsetDictionaryMetaData removes only the
       * first, and isSetDictionaryMetaData stays true because the second remains.
       */
      public DictionaryMetaDataDocument.DictionaryMetaData addNewDictionaryMetaData()
      {
         synchronized (monitor())
         {
            check_orphaned();
            DictionaryMetaDataDocument.DictionaryMetaData target = null;
            target = (DictionaryMetaDataDocument.DictionaryMetaData)get_store().add_element_user(DICTIONARYMETADATA$0);
            return target;
         }
      }
      

      public void unsetDictionaryMetaData()
      {
         synchronized (monitor())
         {
            check_orphaned();
            get_store().remove_element(DICTIONARYMETADATA$0, 0);
         }
      }
      

      /**
       * Converts the first languageId child to a String with getStringValue; null means the child
       * is absent.
       */
      public java.lang.String getLanguageId()
      {
         synchronized (monitor())
         {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(LANGUAGEID$2, 0);

            if (target == null)
               return null;
            return target.getStringValue();
         }
      }
      

      /**
       * Returns the typed XmlString itself, or null when it is absent, so callers get the schema
       * value without a String conversion.
       */
      public org.apache.xmlbeans.XmlString xgetLanguageId()
      {
         synchronized (monitor())
         {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user( LANGUAGEID$2, 0 );
            return target;
         }
      }
      

      /**
       * Counts languageId children, so it turns false only once every one of them has been
       * removed.
       */
      public boolean isSetLanguageId()
      {
         synchronized (monitor())
         {
            check_orphaned();
            return get_store().count_elements(LANGUAGEID$2) != 0;
         }
      }
      

      /**
       * Creates the languageId child on the first call, then stores the plain string; this setter
       * and xsetLanguageId both write the same first child.
       */
      public void setLanguageId(java.lang.String languageId)
      {
         synchronized (monitor())
         {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user( LANGUAGEID$2, 0 );
            if (target == null)
               target = (SimpleValue)get_store().add_element_user(LANGUAGEID$2);
            target.setStringValue( languageId );
         }
      }
      

      /**
       * Works like setLanguageId, but copies the content of an XmlString with set() instead of
       * storing a raw string.
       */
      public void xsetLanguageId(org.apache.xmlbeans.XmlString languageId)
      {
         synchronized (monitor())
         {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user( LANGUAGEID$2, 0 );
            if (target == null)
               target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(LANGUAGEID$2);
            target.set(languageId);
         }
      }
      

      /**
       * Removes only the first languageId; isSetLanguageId is false afterwards only if that was
       * the only one.
       */
      public void unsetLanguageId()
      {
         synchronized (monitor())
         {
            check_orphaned();
            get_store().remove_element(LANGUAGEID$2, 0);
         }
      }
      

      public TypeDescriptionDocument.TypeDescription getTypeDescription()
      {
         synchronized (monitor())
         {
            check_orphaned();
            TypeDescriptionDocument.TypeDescription target = null;
            target = (TypeDescriptionDocument.TypeDescription)get_store().find_element_user( TYPEDESCRIPTION$4, 0 );
            if (target == null)
               return null;
            return target;
         }
      }
      

      /**
       * Finds or creates the typeDescription child, then overwrites its content, so calling it
       * twice keeps a single child.
       */
      public void setTypeDescription(TypeDescriptionDocument.TypeDescription typeDescription)
      {
         synchronized (monitor())
         {
            check_orphaned();
            TypeDescriptionDocument.TypeDescription target = null;
            target = (TypeDescriptionDocument.TypeDescription)get_store().find_element_user( TYPEDESCRIPTION$4, 0 );
            if (target == null)
               target = (TypeDescriptionDocument.TypeDescription)get_store().add_element_user(TYPEDESCRIPTION$4);
            target.set(typeDescription);
         }
      }
      

      /**
       * Appends another typeDescription; getTypeDescription still sees only the first.
       */
      public TypeDescriptionDocument.TypeDescription addNewTypeDescription()
      {
         synchronized (monitor())
         {
            check_orphaned();
            TypeDescriptionDocument.TypeDescription target = null;
            target = (TypeDescriptionDocument.TypeDescription)get_store().add_element_user(TYPEDESCRIPTION$4);
            return target;
         }
      }
      

      /**
       * Edits made through the returned Entries, such as addNewEntry or removeEntry, act on this
       * collection's entries child; null means there is none yet.
       */
      public EntriesDocument.Entries getEntries()
      {
         synchronized (monitor())
         {
            check_orphaned();
            EntriesDocument.Entries target = null;
            target = (EntriesDocument.Entries)get_store().find_element_user( ENTRIES$6, 0 );

            if (target == null)
               return null;
            return target;
         }
      }
      

      /**
       * Replaces the content of the whole existing entries list, including all its entry children,
       * or creates the list first if it is missing.
       */
      public void setEntries(EntriesDocument.Entries entries)
      {
         synchronized (monitor())
         {
            check_orphaned();
            EntriesDocument.Entries target = null;
            target = (EntriesDocument.Entries)get_store().find_element_user( ENTRIES$6, 0 );
            if (target == null)
               target = (EntriesDocument.Entries)get_store().add_element_user(ENTRIES$6);
            target.set(entries);
         }
      }
      

      /**
       * Appends a further entries child; getEntries and setEntries keep using the first one.
       */
      public EntriesDocument.Entries addNewEntries()
      {
         synchronized (monitor())
         {
            check_orphaned();
            EntriesDocument.Entries target = null;
            target = (EntriesDocument.Entries)get_store().add_element_user(ENTRIES$6);
            return target;
         }
      }
   }
}
