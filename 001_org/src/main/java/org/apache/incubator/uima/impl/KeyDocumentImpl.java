/*
 * Maps the "key" element, whose content is a plain string. The outer class gets, sets or appends
 * the document's top-level key, while KeyImpl holds the value through JavaStringHolderEx rather
 * than through complex content. Accessors lock monitor() and check attachment before they touch
 * the store.
 */
package org.apache.incubator.uima.impl;

import org.apache.incubator.uima.KeyDocument;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class KeyDocumentImpl extends XmlComplexContentImpl
   implements KeyDocument
{
   
   private static final long serialVersionUID = 1L;
   
   private static final javax.xml.namespace.QName KEY$0 = new javax.xml.namespace.QName(
      "http://incubator.apache.org/uima", "key");
   

   public KeyDocumentImpl( final SchemaType sType )
   {
      super( sType );
   }
   

   public Key getKey()
   {
      synchronized (monitor())
      {
         check_orphaned();
         Key target = null;
         target = (Key)get_store().find_element_user(KEY$0, 0);
         if (target == null)
            return null;
         return target;
      }
   }
   

   

   /**
    * Finds the first key or creates it, then replaces its value with the argument's; addNewKey, by
    * contrast, always appends another key.
    */
   public void setKey(Key key)
   {
      synchronized (monitor())
      {
         check_orphaned();
         Key target = null;
         target = (Key)get_store().find_element_user( KEY$0, 0 );
         if (target == null)
            target = (Key)get_store().add_element_user(KEY$0);
         target.set(key);
      }
   }
   

   

   public Key addNewKey()
   {

      synchronized (monitor())
      {
         check_orphaned();
         Key target = null;
         target = (Key)get_store().add_element_user(KEY$0);
         return target;
      }
   }
   

   public static class KeyImpl extends JavaStringHolderEx
      implements Key
   {

      private static final long serialVersionUID = 1L;

      
      /**
       * The public constructor fixes the second superclass argument to true; the protected one
       * lets subclasses pass either value.
       */
      public KeyImpl( final SchemaType sType )
      {
         super( sType, true );
      }
      

      protected KeyImpl( final SchemaType sType,
                         final boolean b )
      {
         super( sType, b );
      }
      
   }
}
