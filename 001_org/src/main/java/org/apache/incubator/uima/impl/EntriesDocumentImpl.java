/*
 * Binds the "entries" XML element to Java through XMLBeans. The outer document class reaches its
 * single top-level entries element, and the nested EntriesImpl manages the repeated "entry"
 * children by position. Every accessor locks the shared monitor() and calls check_orphaned()
 * before it reads or edits the backing store, which is keyed by a QName constant, so calls from
 * several threads on one XML tree run one at a time. Getters look up index 0 or index i and return
 * null or throw when nothing is there. Setters find the existing child or create it, then
 * overwrite its content with set().
 */
package org.apache.incubator.uima.impl;

import org.apache.incubator.uima.EntriesDocument;
import org.apache.incubator.uima.EntryDocument;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class EntriesDocumentImpl extends XmlComplexContentImpl
   implements EntriesDocument
{

   private static final long serialVersionUID = 1L;
   
   /**
    * Lookup key for the top-level element; getEntries and setEntries only ever touch the first
    * match (index 0).
    */
   private static final javax.xml.namespace.QName ENTRIES$0 = new javax.xml.namespace.QName(
      "http://incubator.apache.org/uima", "entries");
   

   public EntriesDocumentImpl( final SchemaType sType )
   {
      super( sType );
   }
   

   public Entries getEntries()
   {

      synchronized (monitor())
      {
         check_orphaned();
         Entries target = null;
         target = (Entries)get_store().find_element_user( ENTRIES$0, 0 );
         if (target == null)
            return null;
         return target;
      }
   }
   

   

   /**
    * Finds or creates the entries element, then replaces its content with the argument's, so
    * calling it twice still leaves one element, not two.
    */
   public void setEntries(EntriesDocument.Entries entries)
   {
      synchronized (monitor())
      {
         check_orphaned();
         Entries target = null;
         target = (Entries)get_store().find_element_user( ENTRIES$0, 0 );
         if (target == null)
            target = (Entries)get_store().add_element_user(ENTRIES$0);
         target.set(entries);
      }
   }
   

   

   /**
    * Always appends a fresh empty element, even when one already exists; after two calls
    * getEntries still returns the first one.
    */
   public Entries addNewEntries()
   {

      synchronized (monitor())
      {
         check_orphaned();
         Entries target = null;
         target = (Entries)get_store().add_element_user(ENTRIES$0);
         return target;
      }
   }
   


   public static class EntriesImpl extends XmlComplexContentImpl
      implements Entries
   {

      private static final long serialVersionUID = 1L;
   
      private static final javax.xml.namespace.QName ENTRY$0 = new javax.xml.namespace.QName(
            "http://incubator.apache.org/uima", "entry");
      

      public EntriesImpl( final SchemaType sType )
      {
         super( sType );
      }
      

      /**
       * Gathers every entry child in document order into a list, then sizes the array from it;
       * with no entries the result is a zero-length array, never null.
       */
      public EntryDocument.Entry[] getEntryArray()
      {
         synchronized (monitor())
         {
            check_orphaned();
            final java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(ENTRY$0, targetList);
            final EntryDocument.Entry[] result = new EntryDocument.Entry[targetList.size()];
            targetList.toArray(result);
            return result;
         }
      }
      

      /**
       * Indexes are zero-based; with three entries, i = 3 finds nothing and throws
       * IndexOutOfBoundsException rather than returning null.
       */
      public EntryDocument.Entry getEntryArray(int i)
      {
         synchronized (monitor())
         {
            check_orphaned();
            EntryDocument.Entry target = null;
            target = (EntryDocument.Entry)get_store().find_element_user(ENTRY$0, i);

            if (target == null)
               throw new IndexOutOfBoundsException();
            return target;
         }
      }
      

      public int sizeOfEntryArray()
      {
         synchronized (monitor())
         {
            check_orphaned();
            return get_store().count_elements(ENTRY$0);
         }
      }
      

      public void setEntryArray(EntryDocument.Entry[] entryArray)
      {
         synchronized (monitor())
         {
            check_orphaned();
            // arraySetterHelper makes the entry children under the entry QName match the given
            // array as a whole, unlike the indexed setter below.
            arraySetterHelper( entryArray, ENTRY$0 );
         }
      }
      

      /**
       * Only overwrites an entry that already exists at position i and never appends, so with
       * three entries i = 3 throws IndexOutOfBoundsException.
       */
      public void setEntryArray(int i, EntryDocument.Entry entry)
      {
         synchronized (monitor())
         {
            check_orphaned();
            EntryDocument.Entry target = null;
            target = (EntryDocument.Entry)get_store().find_element_user( ENTRY$0, i);
            if (target == null)
               throw new IndexOutOfBoundsException();
            target.set(entry);
         }
      }
      

      /**
       * Creates a new empty entry at position i instead of at the end; addNewEntry is the call
       * that appends.
       */
      public EntryDocument.Entry insertNewEntry(int i)
      {
         synchronized (monitor())
         {
            check_orphaned();
            EntryDocument.Entry target = null;
            target = (EntryDocument.Entry)get_store().insert_element_user( ENTRY$0, i);
            return target;
         }
      }
      

      public EntryDocument.Entry addNewEntry()
      {
         synchronized (monitor())
         {
            check_orphaned();
            EntryDocument.Entry target = null;
            target = (EntryDocument.Entry)get_store().add_element_user(ENTRY$0);
            return target;
         }
      }
      

      /**
       * Deletes the i-th entry, so the entries after it are then found one index lower.
       */
      public void removeEntry(int i)
      {
         synchronized (monitor())
         {
            check_orphaned();
            get_store().remove_element( ENTRY$0, i);
         }
      }
   }
}
