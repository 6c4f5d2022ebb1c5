package org.apache.uima.ruta.nlp;

/**
 * A span with the entity type the model gave it.
 */
public class Entity extends Token {
    private String entityType;

    public String getEntityType() {
        return entityType;
    }
}
