package org.apache.uima.ruta.nlp;

/**
 * A span with the part-of-speech tag the model gave it.
 */
public class Pos extends Token {
    private String pos;

    public String getPos() {
        return pos;
    }
}
