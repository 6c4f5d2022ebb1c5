/*
 * Gives typed XMLBeans access to an XML document whose root is one typeCollection element. The
 * nested TypeCollection type reads and writes the element's children: dictionary metadata and a
 * languageId attribute, both of which may be absent and have isSet and unset methods, plus a
 * typeDescription and an entries element whose repeated Entry items are defined by EntriesDocument
 * and EntryDocument. languageId can be read or written as a plain String, or as an XmlString
 * through xgetLanguageId and xsetLanguageId. The document type and TypeCollection each resolve a
 * static schema type handle, and each Factory passes its handle to the context type loader to
 * create or parse instances. A caller parses or creates a TypeCollectionDocument, reaches its
 * TypeCollection, then walks down to the entries and each entry's key.
 */
package org.apache.incubator.uima;

/**
 * A document containing one typeCollection element.
 *
 * This is a complex type.
 */
public interface TypeCollectionDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Set during interface initialization by loading the named schema type system through the
     * class loader that loaded TypeCollectionDocument and resolving the document-level handle
     * inside it. The outer Factory sends this handle with every create and parse request, so the
     * loader builds this document type and no other.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TypeCollectionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531").resolveHandle("typecollection1943doctype");

    /**
     * Gets the "typeCollection" element.
     */
    org.apache.incubator.uima.TypeCollectionDocument.TypeCollection getTypeCollection();

    /**
     * Sets the "typeCollection" element.
     */
    void setTypeCollection(org.apache.incubator.uima.TypeCollectionDocument.TypeCollection typeCollection);

    /**
     * Appends and returns a new empty "typeCollection" element.
     */
    org.apache.incubator.uima.TypeCollectionDocument.TypeCollection addNewTypeCollection();
    
    /**
     * An XML typeCollection element.
     *
     * This is a complex type.
     */
    public interface TypeCollection extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Comes from the same type system name and class loader lookup as the document handle, but
         * resolves the typeCollection element's own type. A value made from this handle is an
         * element, not a document, so it has no parse methods and must be attached to a document
         * before it can be written out as a complete file.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TypeCollection.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531").resolveHandle("typecollection6457elemtype");

        /**
         * Gets the "dictionaryMetaData" element.
         */
        org.apache.incubator.uima.DictionaryMetaDataDocument.DictionaryMetaData getDictionaryMetaData();

        /**
         * True if has "dictionaryMetaData" element.
         */
        boolean isSetDictionaryMetaData();

        /**
         * Sets the "dictionaryMetaData" element.
         */
        void setDictionaryMetaData(org.apache.incubator.uima.DictionaryMetaDataDocument.DictionaryMetaData dictionaryMetaData);

        /**
         * Appends and returns a new empty "dictionaryMetaData" element.
         */
        org.apache.incubator.uima.DictionaryMetaDataDocument.DictionaryMetaData addNewDictionaryMetaData();

        /**
         * Unsets the "dictionaryMetaData" element with minOccurs=0 specified
         */
        void unsetDictionaryMetaData();

        /**
         * Gets the "languageId" attribute.
         */
        java.lang.String getLanguageId();

        /**
         * Gets (as xml) the "languageId" attribute.
         */
        org.apache.xmlbeans.XmlString xgetLanguageId();

        /**
         * True if has "languageId" attribute.
         */
        boolean isSetLanguageId();

        /**
         * Sets the "languageId" attribute.
         */
        void setLanguageId(java.lang.String languageId);

        /**
         * Sets (as xml) the "languageId" attribute.
         */
        void xsetLanguageId(org.apache.xmlbeans.XmlString languageId);

        /**
         * Unsets the "languageId" attribute.
         */
        void unsetLanguageId();

        /**
         * Gets the "typeDescription" element.
         */
        org.apache.incubator.uima.TypeDescriptionDocument.TypeDescription getTypeDescription();

        /**
         * Sets the "typeDescription" element.
         */
        void setTypeDescription(org.apache.incubator.uima.TypeDescriptionDocument.TypeDescription typeDescription);

        /**
         * Appends and returns a new empty "typeDescription" element.
         */
        org.apache.incubator.uima.TypeDescriptionDocument.TypeDescription addNewTypeDescription();

        /**
         * Gets the "entries" element.
         */
        org.apache.incubator.uima.EntriesDocument.Entries getEntries();

        /**
         * Sets the "entries" element.
         */
        void setEntries(org.apache.incubator.uima.EntriesDocument.Entries entries);

        /**
         * Appends and returns a new empty "entries" element.
         */
        org.apache.incubator.uima.EntriesDocument.Entries addNewEntries();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a detached TypeCollection with no dictionary metadata, languageId, type
             * description or entries present. To place it in a document, call addNewTypeCollection
             * on a TypeCollectionDocument instead, or pass the result to setTypeCollection.
             */
            public static org.apache.incubator.uima.TypeCollectionDocument.TypeCollection newInstance() {
                return (org.apache.incubator.uima.TypeCollectionDocument.TypeCollection) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(org.apache.incubator.uima.TypeCollectionDocument.TypeCollection.type, null );
            }
            
            /**
             * Forwards the caller's XmlOptions to the loader in place of null; otherwise the same
             * as the no-argument creator.
             */
            public static org.apache.incubator.uima.TypeCollectionDocument.TypeCollection newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (org.apache.incubator.uima.TypeCollectionDocument.TypeCollection) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( org.apache.incubator.uima.TypeCollectionDocument.TypeCollection.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Returns a document with no typeCollection root yet. Call addNewTypeCollection, then
         * addNewTypeDescription and addNewEntries on the result, before adding entries one by one.
         */
        public static org.apache.incubator.uima.TypeCollectionDocument newInstance() {
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( org.apache.incubator.uima.TypeCollectionDocument.type, null );
        }
        
        /**
         * The options reach the loader in place of null; apart from that, this matches newInstance
         * above.
         */
        public static org.apache.incubator.uima.TypeCollectionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( org.apache.incubator.uima.TypeCollectionDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static org.apache.incubator.uima.TypeCollectionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the whole string as a single XML document of TypeCollectionDocument.type.
            // Malformed text, or content the loader cannot read as that type, is reported as
            // XmlException. The cast depends on the loader returning an object built for the
            // handle it was given.
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, org.apache.incubator.uima.TypeCollectionDocument.type, null );
        }
        
        /**
         * Like every options-taking parse in this factory, this passes the caller's XmlOptions to
         * the loader in place of null; the source and the target type are handled as in the
         * single-argument form.
         */
        public static org.apache.incubator.uima.TypeCollectionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, org.apache.incubator.uima.TypeCollectionDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static org.apache.incubator.uima.TypeCollectionDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the file and parses its contents. Trouble reading the file is reported as
            // IOException, while parse problems are reported as XmlException.
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, org.apache.incubator.uima.TypeCollectionDocument.type, null );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, org.apache.incubator.uima.TypeCollectionDocument.type, options );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Fetches the content behind the URL and parses it; failure to open or read it
            // surfaces as IOException.
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, org.apache.incubator.uima.TypeCollectionDocument.type, null );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, org.apache.incubator.uima.TypeCollectionDocument.type, options );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Accepts raw bytes, so the parser decides the character encoding; use the Reader
            // overload when the text is already decoded.
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, org.apache.incubator.uima.TypeCollectionDocument.type, null );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, org.apache.incubator.uima.TypeCollectionDocument.type, options );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads characters that are already decoded; IOException covers failures from the
            // Reader itself.
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, org.apache.incubator.uima.TypeCollectionDocument.type, null );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, org.apache.incubator.uima.TypeCollectionDocument.type, options );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            // Builds the document from events pulled from a StAX XMLStreamReader that the caller
            // supplies; this overload declares only XmlException.
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, org.apache.incubator.uima.TypeCollectionDocument.type, null );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, org.apache.incubator.uima.TypeCollectionDocument.type, options );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            // Converts an existing DOM node into a typed TypeCollectionDocument without going back
            // through text.
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, org.apache.incubator.uima.TypeCollectionDocument.type, null );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, org.apache.incubator.uima.TypeCollectionDocument.type, options );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Consumes the XMLBeans-specific XMLInputStream; besides XmlException, problems
            // reading the stream itself are reported as XMLStreamException.
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, org.apache.incubator.uima.TypeCollectionDocument.type, null );
        }
        
        public static org.apache.incubator.uima.TypeCollectionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (org.apache.incubator.uima.TypeCollectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, org.apache.incubator.uima.TypeCollectionDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Returns a stream instead of a document. The stream wraps xis and checks the events
            // read through it against TypeCollectionDocument.type, so validation happens as the
            // caller consumes the stream, not all at once.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, org.apache.incubator.uima.TypeCollectionDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Same validating wrapper as above, with the caller's XmlOptions passed in place of
            // null.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, org.apache.incubator.uima.TypeCollectionDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
