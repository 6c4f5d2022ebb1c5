/*
 * Builds the XMLBeans schema type system for this package once, when the class initializes, by
 * reflectively constructing the implementation with this holder's Class. Any failure becomes a
 * RuntimeException raised during class initialization.
 */
package schemaorg_apache_xmlbeans.system.s50DE07DB75ACFC6DC3B9FFB99C6C2531;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder {
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();
    
    private TypeSystemHolder () { }
    
    private static final SchemaTypeSystem loadTypeSystem() {
        try {
            // Resolved through the loader that loaded this holder; the true flag also initializes
            // the class.
            Class stsiClass = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true,
                 TypeSystemHolder.class.getClassLoader());
            Constructor stsiConstr = stsiClass.getConstructor(new Class[] { Class.class });
            return (SchemaTypeSystem) stsiConstr.newInstance(new Object[] { TypeSystemHolder.class });
            }
        catch ( ClassNotFoundException e) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
            }
        catch ( Exception e) {
            // Covers other reflection failures, such as a missing constructor or one that throws.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl ("+e.toString()+"): is the version of xbean.jar correct?", e);
            }
        }
}
