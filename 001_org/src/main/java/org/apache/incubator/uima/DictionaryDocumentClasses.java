package org.apache.incubator.uima;

class DictionaryDocumentClasses {
    static java.lang.Class documentClass;
    static java.lang.Class dictionaryClass;

    /**
     * Turns ClassNotFoundException into an unchecked Error so static field initializers can call
     * this.
     */
    static java.lang.Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
