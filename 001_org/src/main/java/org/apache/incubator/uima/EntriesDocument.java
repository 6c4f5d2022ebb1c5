package org.apache.incubator.uima;

/**
 * A document containing one entries element.
 *
 * This is a complex type.
 */
public interface EntriesDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * This handle is resolved once, when the interface is first initialized. It loads the named
     * type system through this interface's own class loader, then looks up the document type by
     * its handle. That loader must be able to see the schema type system resources. Both strings
     * must match those resources exactly, so neither can be edited by hand.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(EntriesDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531").resolveHandle("entries123ddoctype");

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
     * An XML entries element.
     *
     * This is a complex type.
     */
    public interface Entries extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Entries resolves its element type from the same type system as the document that holds
         * it, and the two handles must come from the same schema. Entries holds any number of
         * entry elements, kept in document order. Every indexed method counts from zero in that
         * order, and insertNewEntry places the new element before the current ith one, so later
         * indexes shift up by one.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Entries.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531").resolveHandle("entriesabc1elemtype");

        /**
         * Gets array of all "entry" elements.
         *
         * <p>This is an element that can repeat; this method gets
         * all the elements in the document of this element name.</p>
         */
        org.apache.incubator.uima.EntryDocument.Entry[] getEntryArray();

        /**
         * Gets ith "entry" element.
         *
         * <p>This is an element that can repeat; this method gets
         * the ith element of that name.</p>
         */
        org.apache.incubator.uima.EntryDocument.Entry getEntryArray(int i);

        /**
         * Gets number of "entry" element.
         *
         * <p>This is an element that can repeat; this method gets
         * the number of elements in the document of this element name.</p>
         */
        int sizeOfEntryArray();

        /**
         * Sets array of all "entry" element.
         */
        void setEntryArray(org.apache.incubator.uima.EntryDocument.Entry[] entryArray);

        /**
         * Sets ith "entry" element.
         */
        void setEntryArray(int i, org.apache.incubator.uima.EntryDocument.Entry entry);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "entry" element of the element.
         * <p>
         * This is an element that can repeat; this method inserts a new
         * element in the sequence immediately before the ith element.
         * </p>
         */
        org.apache.incubator.uima.EntryDocument.Entry insertNewEntry(int i);

        /**
         * Appends and returns a new empty "entry" element
         */
        org.apache.incubator.uima.EntryDocument.Entry addNewEntry();

        /**
         * Removes the ith "entry" element.
         *
         * <p>This is an element that can repeat; this method removes
         * the ith element in the sequence.
         * </p>
         */
        void removeEntry(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            public static org.apache.incubator.uima.EntriesDocument.Entries newInstance() {
                // Gives a fresh, empty Entries of exactly this element type, not attached to any
                // entries document. A null options argument means the library defaults. The
                // factory goes through the thread's context type loader, while type was resolved
                // through this interface's own loader; the explicit type passed here is what fixes
                // the result's type.
                return (org.apache.incubator.uima.EntriesDocument.Entries) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(org.apache.incubator.uima.EntriesDocument.Entries.type, null );
            }
            
            public static org.apache.incubator.uima.EntriesDocument.Entries newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (org.apache.incubator.uima.EntriesDocument.Entries) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( org.apache.incubator.uima.EntriesDocument.Entries.type, options );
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
        public static org.apache.incubator.uima.EntriesDocument newInstance() {
            // The new document starts without an entries element. Call addNewEntries or setEntries
            // before reading getEntries.
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( org.apache.incubator.uima.EntriesDocument.type, null );
        }
        
        public static org.apache.incubator.uima.EntriesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( org.apache.incubator.uima.EntriesDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static org.apache.incubator.uima.EntriesDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parsing is bound to this document type, so input whose root element is not entries
            // fails with XmlException instead of yielding some other XmlObject. Content below the
            // root is not checked against the schema here; that takes a separate validate() call.
            // Null options means the library defaults.
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, org.apache.incubator.uima.EntriesDocument.type, null );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, org.apache.incubator.uima.EntriesDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static org.apache.incubator.uima.EntriesDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // The File, URL, InputStream and Reader overloads also throw IOException when the
            // source cannot be read. That is kept apart from XmlException, which covers malformed
            // XML or the wrong root element.
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, org.apache.incubator.uima.EntriesDocument.type, null );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, org.apache.incubator.uima.EntriesDocument.type, options );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, org.apache.incubator.uima.EntriesDocument.type, null );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, org.apache.incubator.uima.EntriesDocument.type, options );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, org.apache.incubator.uima.EntriesDocument.type, null );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, org.apache.incubator.uima.EntriesDocument.type, options );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, org.apache.incubator.uima.EntriesDocument.type, null );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, org.apache.incubator.uima.EntriesDocument.type, options );
        }
        
        /**
         * The XMLStreamReader and DOM Node overloads read from a source the caller has already
         * opened or built, so only XmlException can arise.
         */
        public static org.apache.incubator.uima.EntriesDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, org.apache.incubator.uima.EntriesDocument.type, null );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, org.apache.incubator.uima.EntriesDocument.type, options );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, org.apache.incubator.uima.EntriesDocument.type, null );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, org.apache.incubator.uima.EntriesDocument.type, options );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, org.apache.incubator.uima.EntriesDocument.type, null );
        }
        
        public static org.apache.incubator.uima.EntriesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (org.apache.incubator.uima.EntriesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, org.apache.incubator.uima.EntriesDocument.type, options );
        }
        
        /**
         * Wraps the stream so that its events are checked against the entries document type while
         * the caller reads them. Nothing is checked for events that are never read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, org.apache.incubator.uima.EntriesDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, org.apache.incubator.uima.EntriesDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
