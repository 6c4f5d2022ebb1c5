/*
 * Maps the "typeDescription" element. The outer class gets, sets or appends the document's single
 * top-level typeDescription, and TypeDescriptionImpl holds its "typeName" string child. typeName
 * can be reached both as a converted String and as the typed XmlString, and both pairs of
 * accessors act on the same first child. Each method locks the shared monitor() and checks that
 * the object is still attached before it uses the store.
 */
package org.apache.incubator.uima.impl;

import org.apache.incubator.uima.TypeDescriptionDocument;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TypeDescriptionDocumentImpl extends XmlComplexContentImpl
   implements TypeDescriptionDocument
{

   private static final long serialVersionUID = 1L;

   private static final javax.xml.namespace.QName TYPEDESCRIPTION$0 = new javax.xml.namespace.QName(
      "http://incubator.apache.org/uima", "typeDescription");
   

   public TypeDescriptionDocumentImpl( final SchemaType sType )
   {
      super( sType );
   }
   

   public TypeDescription getTypeDescription()
   {
      synchronized (monitor())
      {
         check_orphaned();
         TypeDescription target = null;
         target = (TypeDescription)get_store().find_element_user( TYPEDESCRIPTION$0, 0 );
         if (target == null)
            return null;
         return target;
      }
   }
   

   

   /**
    * Finds or creates the element, then replaces its content with the argument's, so repeated
    * calls keep one element.
    */
   public void setTypeDescription(TypeDescription typeDescription)
   {
      synchronized (monitor())
      {
         check_orphaned();
         TypeDescription target = null;
         target = (TypeDescription)get_store().find_element_user( TYPEDESCRIPTION$0, 0 );
         if (target == null)
            target = (TypeDescription)get_store().add_element_user(TYPEDESCRIPTION$0);
         target.set(typeDescription);
      }
   }
   

   

   /**
    * Always appends; getTypeDescription keeps returning the first element even after several
    * calls.
    */
   public TypeDescription addNewTypeDescription()
   {
      synchronized (monitor())
      {
         check_orphaned();
         TypeDescription target = null;
         target = (TypeDescription)get_store().add_element_user(TYPEDESCRIPTION$0);
         return target;
      }
   }
   


   public static class TypeDescriptionImpl extends XmlComplexContentImpl
      implements TypeDescription
   {
      
      private static final long serialVersionUID = 1L;
      
      /**
       * Store key for the typeName child; all four typeName accessors use index 0 only.
       */
      private static final javax.xml.namespace.QName TYPENAME$0 = new javax.xml.namespace.QName(
         "http://incubator.apache.org/uima", "typeName");
      

      public TypeDescriptionImpl( final SchemaType sType )
      {
         super( sType );
      }
      

      /**
       * Reads the first typeName as a String through getStringValue; null when the child is
       * absent.
       */
      public java.lang.String getTypeName()
      {
         synchronized (monitor())
         {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(TYPENAME$0, 0);
            if (target == null)
               return null;
            return target.getStringValue();
         }
      }
      

      /**
       * Returns the typed XmlString or null, without a String conversion.
       */
      public org.apache.xmlbeans.XmlString xgetTypeName()
      {
         synchronized (monitor())
         {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user( TYPENAME$0, 0 );
            return target;
         }
      }
      

      /**
       * Creates typeName on the first call, then replaces its text; for example, setTypeName("a")
       * followed by setTypeName("b") leaves one typeName whose value is "b".
       */
      public void setTypeName(java.lang.String typeName)
      {
         synchronized (monitor())
         {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user( TYPENAME$0, 0 );
            if (target == null)
               target = (SimpleValue)get_store().add_element_user(TYPENAME$0);
            target.setStringValue(typeName);
         }
      }
      

      /**
       * Uses the same find-or-create step as setTypeName, but copies an XmlString's value with
       * set() instead of a raw string.
       */
      public void xsetTypeName(org.apache.xmlbeans.XmlString typeName)
      {
         synchronized (monitor())
         {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user( TYPENAME$0, 0 );
            if (target == null)
               target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TYPENAME$0);
            target.set(typeName);
         }
      }
   }
}
