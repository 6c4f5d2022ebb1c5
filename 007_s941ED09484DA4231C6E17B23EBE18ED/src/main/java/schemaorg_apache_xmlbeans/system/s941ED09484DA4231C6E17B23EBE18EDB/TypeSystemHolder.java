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
        // Runs once when the class initializes; an exception here surfaces as
        // ExceptionInInitializerError on first use.
        typeSystem = TypeSystemHolder.loadTypeSystem();
    }

    // uninstantiable
    private TypeSystemHolder ( ) { }

    private static final SchemaTypeSystem loadTypeSystem ( ) {
        try {
            // Resolves the implementation through this holder's own class loader, so it comes from
            // the same classpath; true runs its static initializers.
            Class kloss = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (typeSystemHolderClass == null ? (typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.s941ED09484DA4231C6E17B23EBE18EDB.TypeSystemHolder")) : typeSystemHolderClass).getClassLoader());
            Constructor cons = kloss.getConstructor(new Class[] {classClass == null ? (classClass = classForName("java.lang.Class")) : classClass});
            return (SchemaTypeSystem) cons.newInstance(new Object[] {typeSystemHolderClass == null ? (typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.s941ED09484DA4231C6E17B23EBE18EDB.TypeSystemHolder")) : typeSystemHolderClass});
        }
        catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch (Exception e) {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }

    /**
     * Cached Class objects, null until first looked up.
     */
    static Class typeSystemHolderClass;
    static Class classClass;

    static Class classForName(String className)  {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turned into an Error so callers handle no checked exception; the original stays as
            // the cause.
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
        } 
    }
}
