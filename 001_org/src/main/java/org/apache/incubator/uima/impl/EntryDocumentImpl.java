/*
 * Maps the "entry" element. The outer class reaches the document's single top-level entry, and
 * EntryImpl reaches that entry's "key" child, typed as KeyDocument.Key. Each accessor locks the
 * shared monitor(), checks that the object is still attached, and works on the first matching
 * child in the backing store.
 */
package org.apache.incubator.uima.impl;

import org.apache.incubator.uima.EntryDocument;
import org.apache.incubator.uima.KeyDocument;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class EntryDocumentImpl extends XmlComplexContentImpl
   implements EntryDocument
{

   private static final long serialVersionUID = 1L;

   private static final javax.xml.namespace.QName ENTRY$0 = new javax.xml.namespace.QName(
      "http://incubator.apache.org/uima", "entry");
   

   public EntryDocumentImpl( final SchemaType sType )
   {
      super( sType );
   }
   

   public Entry getEntry()
   {
      synchronized (monitor())
      {
         check_orphaned();
         Entry target = null;
         target = (Entry)get_store().find_element_user( ENTRY$0, 0 );
         if (target == null)
            return null;
         return target;
      }
   }
   

   

   /**
    * Reuses the first existing entry or creates one, then overwrites its content with the
    * argument's, so the document still holds exactly one entry afterwards.
    */
   public void setEntry(Entry entry)
   {
      synchronized (monitor())
      {
         check_orphaned();
         Entry target = null;
         target = (Entry)get_store().find_element_user( ENTRY$0, 0 );
         if (target == null)
            target = (Entry)get_store().add_element_user(ENTRY$0);
         target.set(entry);
      }
   }
   

   

   /**
    * Appends a new empty entry without checking for an existing one, so two calls yield two entry
    * elements while getEntry sees only the first.
    */
   public Entry addNewEntry()
   {

      synchronized (monitor())
      {
         check_orphaned();
         Entry target = null;
         target = (Entry)get_store().add_element_user(ENTRY$0);
         return target;
      }
   }
   


   public static class EntryImpl extends XmlComplexContentImpl
      implements Entry
   {

      private static final long serialVersionUID = 1L;
   
      private static final javax.xml.namespace.QName KEY$0 = new javax.xml.namespace.QName(
         "http://incubator.apache.org/uima", "key");
      

      public EntryImpl( final SchemaType sType )
      {
         super( sType );
      }
      

      /**
       * Returns null when the entry has no key child yet, for example right after addNewEntry.
       */
      public KeyDocument.Key getKey()
      {
         synchronized (monitor())
         {
            check_orphaned();
            KeyDocument.Key target = null;
            target = (KeyDocument.Key)get_store().find_element_user(KEY$0, 0);

            if (target == null)
               return null;
            return target;
         }
      }
      

      /**
       * Uses the same find-or-create step as setEntry: the key child is made on first use and
       * overwritten on later calls.
       */
      public void setKey(KeyDocument.Key key)
      {
         synchronized (monitor())
         {
            check_orphaned();
            KeyDocument.Key target = null;
            target = (KeyDocument.Key)get_store().find_element_user( KEY$0, 0 );
            if (target == null)
               target = (KeyDocument.Key)get_store().add_element_user(KEY$0);
            target.set(key);
         }
      }
      

      /**
       * Unlike setKey, always adds a further key child, so getKey keeps returning the earliest
       * one.
       */
      public KeyDocument.Key addNewKey()
      {
         synchronized (monitor())
         {
            check_orphaned();
            KeyDocument.Key target = null;
            target = (KeyDocument.Key)get_store().add_element_user(KEY$0);
            return target;
         }
      }
   }
}
