/*
 * Builds one SchemaTypeSystem when the class is first initialized, by reflectively constructing
 * the XMLBeans implementation class with this holder class as the constructor argument. Any
 * failure is rethrown unchecked, so class initialization fails.
 */
package schemaorg_apache_xmlbeans.system.s941ED09484DA4231C6E17B23EBE18EDB;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * Holds the compiled schema type system, which is loaded reflectively
 * through the SchemaTypeSystemImpl class from xbean.jar.
 */
public class TypeSystemHolder {
    public static final SchemaTypeSystem typeSystem;
    static {
        typeSystem = TypeSystemHolder.loadTypeSystem();
    }

    // uninstantiable
    private TypeSystemHolder ( ) { }

    private static final SchemaTypeSystem loadTypeSystem ( ) {
        try {
            // The class is initialized and loaded through this holder's own class loader.
            Class stsiClass = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, TypeSystemHolder.class.getClassLoader());
            Constructor cons = stsiClass.getConstructor(new Class[] {Class.class});
            return (SchemaTypeSystem) cons.newInstance(new Object[] {TypeSystemHolder.class});
        }
        catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch (Exception e) {
            // A missing constructor or an exception thrown inside it ends up here rather than in
            // the ClassNotFoundException branch.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }
}
