/*
 * Describes a typed XML view of a document whose root is a type-description element carrying a
 * type name. Each of the two interfaces fixes a SchemaType constant when it is initialized. Its
 * nested Factory passes that constant to the context type loader, which builds or parses an
 * instance and returns it cast to the interface. The parse overloads differ only in their input
 * source: those taking XmlOptions pass the options through, and the rest pass null so the loader's
 * defaults apply.
 */
package org.apache.incubator.uima;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Callers reach instances through Factory, which builds or parses them against the type constant
 * declared below, rather than through a constructor.
 */
public interface TypeDescriptionDocument extends XmlObject {

  /**
   * Resolved once, when the interface is initialized. The interface's class loader locates the
   * named schema type system, and the handle then selects this document type.
   */
  public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
      TypeDescriptionDocument.class.getClassLoader(),
      "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531").resolveHandle("typedescription1babdoctype");

  public TypeDescription getTypeDescription();

  public void setTypeDescription(TypeDescription typeDescription);

  public TypeDescription addNewTypeDescription();

  /**
   * Holds only static entry points. Each call fetches the context type loader anew instead of
   * caching it, so the loader current at call time resolves the type.
   */
  public static final class Factory {
    public static TypeDescriptionDocument newInstance() {
      // Creates an empty document of this type with the loader's default options; the cast holds
      // because the loader instantiates the type it is given.
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().newInstance(TypeDescriptionDocument.type, null);
    }

    public static TypeDescriptionDocument newInstance(XmlOptions options) {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().newInstance(TypeDescriptionDocument.type,
          options);
    }

    /**
     * Parses the text as a whole document of this type; input the loader cannot accept as that
     * type is reported as XmlException.
     */
    public static TypeDescriptionDocument parse(String xmlAsString) throws XmlException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, TypeDescriptionDocument.type,
          null);
    }

    public static TypeDescriptionDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, TypeDescriptionDocument.type,
          options);
    }

    /**
     * The file, URL, stream and reader sources also declare IOException, because reading the
     * source itself can fail.
     */
    public static TypeDescriptionDocument parse(File file) throws XmlException, IOException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(file, TypeDescriptionDocument.type, null);
    }

    public static TypeDescriptionDocument parse(File file, XmlOptions options) throws XmlException, IOException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(file, TypeDescriptionDocument.type,
          options);
    }

    public static TypeDescriptionDocument parse(URL u) throws XmlException, IOException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(u, TypeDescriptionDocument.type, null);
    }

    public static TypeDescriptionDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(u, TypeDescriptionDocument.type, options);
    }

    public static TypeDescriptionDocument parse(InputStream is) throws XmlException, IOException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(is, TypeDescriptionDocument.type, null);
    }

    public static TypeDescriptionDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(is, TypeDescriptionDocument.type, options);
    }

    public static TypeDescriptionDocument parse(Reader r) throws XmlException, IOException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(r, TypeDescriptionDocument.type, null);
    }

    public static TypeDescriptionDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(r, TypeDescriptionDocument.type, options);
    }

    /**
     * A StAX reader source declares only XmlException, unlike the file and stream overloads.
     */
    public static TypeDescriptionDocument parse(XMLStreamReader sr) throws XmlException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(sr, TypeDescriptionDocument.type, null);
    }

    public static TypeDescriptionDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(sr, TypeDescriptionDocument.type, options);
    }

    /**
     * Reads an existing DOM node as this document type instead of parsing text.
     */
    public static TypeDescriptionDocument parse(Node node) throws XmlException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(node, TypeDescriptionDocument.type, null);
    }

    public static TypeDescriptionDocument parse(Node node, XmlOptions options) throws XmlException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(node, TypeDescriptionDocument.type,
          options);
    }

    /**
     * The XMLInputStream overloads add XMLStreamException, which that stream type raises on read
     * errors.
     */
    public static TypeDescriptionDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(xis, TypeDescriptionDocument.type, null);
    }

    public static TypeDescriptionDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException,
        XMLStreamException {
      return (TypeDescriptionDocument) XmlBeans.getContextTypeLoader().parse(xis, TypeDescriptionDocument.type,
          options);
    }

    /**
     * Returns a stream rather than a document: the loader wraps the input so that its events are
     * checked against this document type as they are consumed.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
        XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TypeDescriptionDocument.type, null);
    }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
        throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TypeDescriptionDocument.type, options);
    }

    /**
     * Private so the factory is never instantiated; all of its methods are static.
     */
    private Factory() {
    }
  }

  /**
   * Element type nested in the document. Its type constant is resolved from the same type system.
   */
  public static interface TypeDescription extends XmlObject {

    /**
     * Resolved from the same type system name as the document type, but through a different handle
     * and via this interface's own class loader.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
        TypeDescription.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531").resolveHandle("typedescriptionec1delemtype");

    /**
     * Plain Java view of the type name, while xgetTypeName returns the schema-typed XmlString
     * wrapper for the same value.
     */
    public java.lang.String getTypeName();

    public org.apache.xmlbeans.XmlString xgetTypeName();

    /**
     * setTypeName takes a Java string; xsetTypeName takes an XmlString, for callers who already
     * hold a schema value.
     */
    public void setTypeName(java.lang.String typeName);

    public void xsetTypeName(org.apache.xmlbeans.XmlString typeName);

    /**
     * Offers only newInstance, with no parse overloads, so a lone element is built here and parsed
     * input goes through the outer document's Factory.
     */
    public static final class Factory {
      public static TypeDescription newInstance() {
        return (TypeDescription) XmlBeans.getContextTypeLoader().newInstance(TypeDescription.type, null);
      }

      public static TypeDescription newInstance(XmlOptions options) {
        return (TypeDescription) XmlBeans.getContextTypeLoader().newInstance(TypeDescription.type, options);
      }

      private Factory() {
      }
    }
  }
}
