package org.apache.uima.ruta.nlp;

/**
 * A span with the topic label the model gave it.
 */
public class Topic extends Token {
    private String label;

    public String getLabel() {
        return label;
    }
}
