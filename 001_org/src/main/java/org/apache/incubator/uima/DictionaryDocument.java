/*
 * Gives typed access to an XML document whose root is a single Dictionary element, which in turn
 * holds a typeCollection element, and creates or reads such documents. The document type and the
 * element type are each looked up once, when their interface is initialized, from a named compiled
 * type system found through that interface's class loader. Every factory method hands one of those
 * types to XmlBeans' context type loader, together with the caller's XmlOptions or null when none
 * are given, and casts what comes back. Callers either build a tree top-down with
 * Factory.newInstance, addNewDictionary and addNewTypeCollection, or parse existing XML from a
 * string, file, URL, byte stream, reader, StAX reader, DOM node or XMLInputStream. Neither Factory
 * holds state.
 */
package org.apache.incubator.uima;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.w3c.dom.Node;

/**
 * A document containing a Dictionary element.
 */
public interface DictionaryDocument extends XmlObject {
    /**
     * Schema type of the document that wraps one Dictionary element; every Factory method below
     * creates or parses against it. It is resolved once, when this interface is initialized, from
     * the type system found through this interface's own class loader, so the compiled schema must
     * be visible to that loader or initialization fails.
     */
    public static final org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(
                    DictionaryDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531").resolveHandle(
                    "dictionarya965doctype");

    /**
     * Gets the "Dictionary" element
     */
    Dictionary getDictionary();

    /**
     * Sets the "Dictionary" element
     */
    void setDictionary(Dictionary dictionary);

    /**
     * Appends and returns a new empty "Dictionary" element
     */
    Dictionary addNewDictionary();

    /**
     * The "Dictionary" element.
     */
    public static interface Dictionary extends XmlObject {
        /**
         * Schema type of the Dictionary element itself, resolved from the same type system under a
         * different handle. It does not depend on the outer document type having been resolved
         * first.
         */
        public static final org.apache.xmlbeans.SchemaType type =
                (org.apache.xmlbeans.SchemaType) XmlBeans
                        .typeSystemForClassLoader(
                                Dictionary.class.getClassLoader(),
                                "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531")
                        .resolveHandle("dictionary7d17elemtype");

        /**
         * Gets the "typeCollection" element
         */
        TypeCollectionDocument.TypeCollection getTypeCollection();

        /**
         * Sets the "typeCollection" element
         */
        void setTypeCollection(TypeCollectionDocument.TypeCollection typeCollection);

        /**
         * Appends and returns a new empty "typeCollection" element
         */
        TypeCollectionDocument.TypeCollection addNewTypeCollection();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {
            /**
             * Creates an empty Dictionary element value on its own, outside any
             * DictionaryDocument, from the element type rather than the document type. Passing
             * null as the options tells the loader to use its defaults.
             */
            public static org.apache.incubator.uima.DictionaryDocument.Dictionary newInstance() {
                // The loader's result is typed only as XmlObject, so it is cast to this interface.
                return (org.apache.incubator.uima.DictionaryDocument.Dictionary) XmlBeans
                        .getContextTypeLoader().newInstance(
                                org.apache.incubator.uima.DictionaryDocument.Dictionary.type, null);
            }

            /**
             * Same as the no-argument form, but the caller's options reach the loader. This nested
             * Factory has no parse methods, so a Dictionary read from XML is reached through
             * DictionaryDocument.Factory.parse and then getDictionary.
             */
            public static org.apache.incubator.uima.DictionaryDocument.Dictionary newInstance(
                    XmlOptions options) {
                return (org.apache.incubator.uima.DictionaryDocument.Dictionary) XmlBeans
                        .getContextTypeLoader().newInstance(
                                org.apache.incubator.uima.DictionaryDocument.Dictionary.type,
                                options);
            }

            private Factory() {
            } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty document built from the document type, with no Dictionary root yet.
         * Call addNewDictionary or setDictionary to give it one before adding a typeCollection.
         */
        public static org.apache.incubator.uima.DictionaryDocument newInstance() {
            // Because the type passed here is the document type and not Dictionary.type, the
            // result is a whole document rather than a bare element.
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(org.apache.incubator.uima.DictionaryDocument.type, null);
        }

        /**
         * Each options overload in this Factory is the matching call with the caller's XmlOptions
         * in place of null; the options are forwarded unchanged.
         */
        public static org.apache.incubator.uima.DictionaryDocument newInstance(XmlOptions options) {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(org.apache.incubator.uima.DictionaryDocument.type, options);
        }

        /**
         * Parses the string as XML markup itself, not as a file name or URL. Any parse failure is
         * reported as XmlException.
         */
        public static org.apache.incubator.uima.DictionaryDocument parse(String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, org.apache.incubator.uima.DictionaryDocument.type, null);
        }

        public static org.apache.incubator.uima.DictionaryDocument parse(String xmlAsString,
                XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, org.apache.incubator.uima.DictionaryDocument.type, options);
        }

        /**
         * Reads the document from a file. Problems opening or reading the file come back as
         * IOException, apart from XmlException for bad content.
         */
        public static org.apache.incubator.uima.DictionaryDocument parse(File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, org.apache.incubator.uima.DictionaryDocument.type, null);
        }

        public static org.apache.incubator.uima.DictionaryDocument parse(File file, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, org.apache.incubator.uima.DictionaryDocument.type, options);
        }

        /**
         * Fetches and parses the content found at the URL. Failing to read the connection raises
         * IOException.
         */
        public static org.apache.incubator.uima.DictionaryDocument parse(URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, org.apache.incubator.uima.DictionaryDocument.type, null);
        }

        public static org.apache.incubator.uima.DictionaryDocument parse(URL u, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, org.apache.incubator.uima.DictionaryDocument.type, options);
        }

        /**
         * Input arrives as raw bytes, so turning them into characters is left to the parser,
         * unlike the Reader overload.
         */
        public static org.apache.incubator.uima.DictionaryDocument parse(InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, org.apache.incubator.uima.DictionaryDocument.type, null);
        }

        public static org.apache.incubator.uima.DictionaryDocument parse(InputStream is,
                XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, org.apache.incubator.uima.DictionaryDocument.type, options);
        }

        /**
         * Input arrives as characters the Reader has already decoded.
         */
        public static org.apache.incubator.uima.DictionaryDocument parse(Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, org.apache.incubator.uima.DictionaryDocument.type, null);
        }

        public static org.apache.incubator.uima.DictionaryDocument parse(Reader r,
                XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, org.apache.incubator.uima.DictionaryDocument.type, options);
        }

        /**
         * Builds the document from the events of a StAX reader. Only XmlException is declared here
         * because this method opens no stream of its own.
         */
        public static org.apache.incubator.uima.DictionaryDocument parse(XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(sr, org.apache.incubator.uima.DictionaryDocument.type, null);
        }

        public static org.apache.incubator.uima.DictionaryDocument parse(XMLStreamReader sr,
                XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(sr, org.apache.incubator.uima.DictionaryDocument.type, options);
        }

        /**
         * Builds the document from a DOM node that is already in memory, such as a Document or an
         * Element.
         */
        public static org.apache.incubator.uima.DictionaryDocument parse(Node node)
                throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, org.apache.incubator.uima.DictionaryDocument.type, null);
        }

        public static org.apache.incubator.uima.DictionaryDocument parse(Node node, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, org.apache.incubator.uima.DictionaryDocument.type, options);
        }

        /**
         * Reads from the XMLBeans XMLInputStream type, whose stream errors come back as
         * XMLStreamException alongside XmlException.
         */
        public static org.apache.incubator.uima.DictionaryDocument parse(XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(xis, org.apache.incubator.uima.DictionaryDocument.type, null);
        }

        public static org.apache.incubator.uima.DictionaryDocument parse(XMLInputStream xis,
                XmlOptions options) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (org.apache.incubator.uima.DictionaryDocument) XmlBeans.getContextTypeLoader()
                    .parse(xis, org.apache.incubator.uima.DictionaryDocument.type, options);
        }

        /**
         * Wraps the stream so that events read through the returned stream are checked against the
         * document type. No DictionaryDocument is built here; validation only happens as the
         * caller reads the returned stream.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    org.apache.incubator.uima.DictionaryDocument.type, null);
        }

        /**
         * Options form of the validating wrapper; the checking still happens only as the returned
         * stream is consumed.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    org.apache.incubator.uima.DictionaryDocument.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
