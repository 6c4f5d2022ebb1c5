package org.apache.uima.ruta.nlp;

/**
 * A relation of the given type between two entities; its span covers both.
 */
public class Relation extends Token {
    private String relationType;
    private Entity entity1;
    private Entity entity2;

    public String getRelationType() {
        return relationType;
    }

    public Entity getEntity1() {
        return entity1;
    }

    public Entity getEntity2() {
        return entity2;
    }
}
