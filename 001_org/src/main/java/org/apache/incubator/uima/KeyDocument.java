package org.apache.incubator.uima;

/**
 * A document containing one key element.
 *
 * This is a complex type.
 */
public interface KeyDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, at first use of the interface, through this interface's own class loader. The
     * type-system name and handle must match the schema resources on that loader exactly.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(KeyDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531").resolveHandle("key52cedoctype");

    /**
     * Gets the "key" element.
     */
    org.apache.incubator.uima.KeyDocument.Key getKey();

    /**
     * Sets the "key" element.
     */
    void setKey(org.apache.incubator.uima.KeyDocument.Key key);

    /**
     * Appends and returns a new empty "key" element.
     */
    org.apache.incubator.uima.KeyDocument.Key addNewKey();
    
    /**
     * An XML key element.
     *
     * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlString.
     */
    public interface Key extends org.apache.xmlbeans.XmlString
    {
        /**
         * The key's text is its string value. The handle must come from the same type system as
         * KeyDocument.type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Key.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531").resolveHandle("keye5a3elemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            public static org.apache.incubator.uima.KeyDocument.Key newInstance() {
                return (org.apache.incubator.uima.KeyDocument.Key) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(org.apache.incubator.uima.KeyDocument.Key.type, null );
            }
            
            public static org.apache.incubator.uima.KeyDocument.Key newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (org.apache.incubator.uima.KeyDocument.Key) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( org.apache.incubator.uima.KeyDocument.Key.type, options );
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
        public static org.apache.incubator.uima.KeyDocument newInstance() {
            // The new document has no key element until addNewKey or setKey is called.
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( org.apache.incubator.uima.KeyDocument.type, null );
        }
        
        public static org.apache.incubator.uima.KeyDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( org.apache.incubator.uima.KeyDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static org.apache.incubator.uima.KeyDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parsing is bound to the key document type. A root element other than key is
            // rejected with XmlException, and the content is not validated against the schema
            // unless validate() is called afterwards.
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, org.apache.incubator.uima.KeyDocument.type, null );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, org.apache.incubator.uima.KeyDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static org.apache.incubator.uima.KeyDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // The File, URL, InputStream and Reader overloads add IOException for read failures,
            // distinct from XmlException for malformed or mistyped XML. Each with-options overload
            // differs from its sibling only in passing the caller's options instead of null.
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, org.apache.incubator.uima.KeyDocument.type, null );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, org.apache.incubator.uima.KeyDocument.type, options );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, org.apache.incubator.uima.KeyDocument.type, null );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, org.apache.incubator.uima.KeyDocument.type, options );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, org.apache.incubator.uima.KeyDocument.type, null );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, org.apache.incubator.uima.KeyDocument.type, options );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, org.apache.incubator.uima.KeyDocument.type, null );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, org.apache.incubator.uima.KeyDocument.type, options );
        }
        
        /**
         * The XMLStreamReader and DOM Node sources are already open or built, so these overloads
         * can only fail with XmlException.
         */
        public static org.apache.incubator.uima.KeyDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, org.apache.incubator.uima.KeyDocument.type, null );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, org.apache.incubator.uima.KeyDocument.type, options );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, org.apache.incubator.uima.KeyDocument.type, null );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, org.apache.incubator.uima.KeyDocument.type, options );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, org.apache.incubator.uima.KeyDocument.type, null );
        }
        
        public static org.apache.incubator.uima.KeyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (org.apache.incubator.uima.KeyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, org.apache.incubator.uima.KeyDocument.type, options );
        }
        
        /**
         * Returns a stream whose events are checked against the key document type as they are
         * read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, org.apache.incubator.uima.KeyDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, org.apache.incubator.uima.KeyDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
