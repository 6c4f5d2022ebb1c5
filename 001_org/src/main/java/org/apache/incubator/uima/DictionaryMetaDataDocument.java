/*
 * Gives typed access to an XML document whose root is a DictionaryMetaData element carrying up to
 * three settings: caseNormalization and multiWordEntries as booleans, and multiWordSeparator as a
 * string. Each setting has a plain getter and setter, an x-prefixed pair that works on the
 * XmlBoolean or XmlString value, an isSet test and an unset call. With these, callers can tell an
 * absent element apart from one that holds false or an empty string. The document type and the
 * element type come from the same compiled type system that DictionaryDocument uses, each resolved
 * through its own interface's class loader. The factories create empty instances, or parse XML
 * from a string, file, URL, byte stream, reader, StAX reader, DOM node or XMLInputStream, by
 * handing the type and optional XmlOptions to XmlBeans' context type loader and casting the
 * result.
 */
package org.apache.incubator.uima;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.w3c.dom.Node;

/**
 * Document containing DictionaryMetaData
 */
public interface DictionaryMetaDataDocument extends XmlObject {
    /**
     * Schema type of the document wrapping one DictionaryMetaData element, taken from the same
     * type system as DictionaryDocument under its own handle. It is resolved when this interface
     * is initialized, through this interface's class loader. If the type system cannot be found
     * through that loader, initialization fails and every use of this interface fails with it.
     */
    public static final org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(
                    DictionaryMetaDataDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531").resolveHandle(
                    "dictionarymetadata1ed6doctype");

    /**
     * Gets the "DictionaryMetaData" element
     */
    DictionaryMetaData getDictionaryMetaData();

    /**
     * Sets the "DictionaryMetaData" element
     */
    void setDictionaryMetaData(DictionaryMetaData dictionaryMetaData);

    /**
     * Appends and returns a new empty "DictionaryMetaData" element
     */
    DictionaryMetaData addNewDictionaryMetaData();

    /**
     * The "DictionaryMetaData" element.
     */
    public static interface DictionaryMetaData extends XmlObject {
        /**
         * Schema type of the DictionaryMetaData element itself, resolved under a different handle
         * from the document type; the element Factory below builds instances of it. It is fixed
         * once, when this nested interface is initialized, and does not depend on the outer
         * document type having been resolved.
         */
        public static final org.apache.xmlbeans.SchemaType type =
                (org.apache.xmlbeans.SchemaType) XmlBeans
                        .typeSystemForClassLoader(
                                DictionaryMetaData.class.getClassLoader(),
                                "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531")
                        .resolveHandle("dictionarymetadata9cb7elemtype");

        /**
         * Gets the "caseNormalization" element
         */
        boolean getCaseNormalization();

        /**
         * Gets (as xml) the "caseNormalization" element
         */
        XmlBoolean xgetCaseNormalization();

        /**
         * True if has "caseNormalization" element
         */
        boolean isSetCaseNormalization();

        /**
         * Sets the "caseNormalization" element
         */
        void setCaseNormalization(boolean caseNormalization);

        /**
         * Sets (as xml) the "caseNormalization" element
         */
        void xsetCaseNormalization(XmlBoolean caseNormalization);

        /**
         * Unsets the "caseNormalization" element
         */
        void unsetCaseNormalization();

        /**
         * Gets the "multiWordEntries" element
         */
        boolean getMultiWordEntries();

        /**
         * Gets (as xml) the "multiWordEntries" element
         */
        XmlBoolean xgetMultiWordEntries();

        /**
         * True if has "multiWordEntries" element
         */
        boolean isSetMultiWordEntries();

        /**
         * Sets the "multiWordEntries" element
         */
        void setMultiWordEntries(boolean multiWordEntries);

        /**
         * Sets (as xml) the "multiWordEntries" element
         */
        void xsetMultiWordEntries(XmlBoolean multiWordEntries);

        /**
         * Unsets the "multiWordEntries" element
         */
        void unsetMultiWordEntries();

        /**
         * Gets the "multiWordSeparator" element
         */
        String getMultiWordSeparator();

        /**
         * Gets (as xml) the "multiWordSeparator" element
         */
        XmlString xgetMultiWordSeparator();

        /**
         * True if has "multiWordSeparator" element
         */
        boolean isSetMultiWordSeparator();

        /**
         * Sets the "multiWordSeparator" element
         */
        void setMultiWordSeparator(String multiWordSeparator);

        /**
         * Sets (as xml) the "multiWordSeparator" element
         */
        void xsetMultiWordSeparator(XmlString multiWordSeparator);

        /**
         * Unsets the "multiWordSeparator" element
         */
        void unsetMultiWordSeparator();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {
            /**
             * Creates an empty DictionaryMetaData value on its own, outside any document, with
             * none of the three setting elements present yet.
             */
            public static org.apache.incubator.uima.DictionaryMetaDataDocument.DictionaryMetaData newInstance() {
                // The cast is needed because the loader's newInstance is typed to return
                // XmlObject.
                return (org.apache.incubator.uima.DictionaryMetaDataDocument.DictionaryMetaData) XmlBeans
                        .getContextTypeLoader().newInstance(
                                org.apache.incubator.uima.DictionaryMetaDataDocument.DictionaryMetaData.type,
                                null);
            }

            /**
             * Forwards the caller's options to the loader. There are no parse methods here, so
             * metadata read from XML comes through the outer document's Factory and
             * getDictionaryMetaData.
             */
            public static org.apache.incubator.uima.DictionaryMetaDataDocument.DictionaryMetaData newInstance(
                    XmlOptions options) {
                return (org.apache.incubator.uima.DictionaryMetaDataDocument.DictionaryMetaData) XmlBeans
                        .getContextTypeLoader().newInstance(
                                org.apache.incubator.uima.DictionaryMetaDataDocument.DictionaryMetaData.type,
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
         * Creates an empty document with no DictionaryMetaData root. Call addNewDictionaryMetaData
         * to get an element to fill in.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument newInstance() {
            // Passing the document type rather than DictionaryMetaData.type makes the result a
            // whole document with a slot for its root element.
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().newInstance(
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, null);
        }

        /**
         * Same as the no-argument form, but the caller's options are passed through unchanged
         * instead of null.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument newInstance(XmlOptions options) {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().newInstance(
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, options);
        }

        /**
         * Treats the string as XML markup, not as a path or URL. Any parse failure surfaces as
         * XmlException, and only that exception is declared.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // The null third argument means the loader applies its default options.
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(xmlAsString,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, null);
        }

        /**
         * Each options overload from here on is the matching call with the caller's XmlOptions in
         * place of null.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(String xmlAsString,
                XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(xmlAsString,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, options);
        }

        /**
         * Reads from a file. Trouble reaching or reading it is reported as IOException, separately
         * from XmlException for bad content.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(file,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, null);
        }

        /**
         * File variant that also carries the caller's options.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(File file,
                XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(file,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, options);
        }

        /**
         * Reads the content behind the URL. A failed connection or read raises IOException.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(u,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, null);
        }

        /**
         * URL variant that also carries the caller's options.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(URL u,
                XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(u,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, options);
        }

        /**
         * Takes raw bytes, leaving character decoding to the parser, in contrast to the Reader
         * overload.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(is,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, null);
        }

        /**
         * Byte-stream variant that also carries the caller's options.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(InputStream is,
                XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(is,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, options);
        }

        /**
         * Takes characters that the Reader has already decoded, so the parser works on text rather
         * than bytes.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(r,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, null);
        }

        /**
         * Reader variant that also carries the caller's options.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(Reader r,
                XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(r,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, options);
        }

        /**
         * Builds the document from StAX events that the caller's reader supplies. No IOException
         * is declared because no stream is opened here.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(sr,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, null);
        }

        /**
         * StAX variant that also carries the caller's options.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(XMLStreamReader sr,
                XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(sr,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, options);
        }

        /**
         * Builds the document from a DOM node that is already in memory, for example a Document or
         * an Element.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(Node node)
                throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(node,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, null);
        }

        /**
         * DOM variant that also carries the caller's options.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(Node node,
                XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(node,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, options);
        }

        /**
         * Reads from the XMLBeans XMLInputStream type, which can also fail with
         * XMLStreamException.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(xis,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, null);
        }

        /**
         * XMLInputStream variant that also carries the caller's options.
         */
        public static org.apache.incubator.uima.DictionaryMetaDataDocument parse(XMLInputStream xis,
                XmlOptions options) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (org.apache.incubator.uima.DictionaryMetaDataDocument) XmlBeans
                    .getContextTypeLoader().parse(xis,
                            org.apache.incubator.uima.DictionaryMetaDataDocument.type, options);
        }

        /**
         * Returns a wrapper around the stream that checks its events against the document type
         * while the caller reads it. It builds no DictionaryMetaDataDocument, so reading the
         * returned stream is what drives the checking.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    org.apache.incubator.uima.DictionaryMetaDataDocument.type, null);
        }

        /**
         * Options form of the validating wrapper; as with the other form, nothing is checked until
         * the returned stream is read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    org.apache.incubator.uima.DictionaryMetaDataDocument.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
