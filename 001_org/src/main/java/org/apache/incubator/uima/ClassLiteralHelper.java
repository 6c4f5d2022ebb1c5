package org.apache.incubator.uima;

/**
 * Caches loaded classes for the schema type lookups. The fields are unsynchronized, so concurrent
 * first use may call loadClass more than once.
 */
class ClassLiteralHelper {
  
  static Class typeDescriptionDocumentClass;
  
  static Class typeDescriptionClass;
  
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } 
    catch (ClassNotFoundException e) {
      // Rethrown as an Error so that static initializers need no checked exception. The original
      // exception is kept as the cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }  
  }
}
