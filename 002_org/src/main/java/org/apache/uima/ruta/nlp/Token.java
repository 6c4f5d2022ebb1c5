package org.apache.uima.ruta.nlp;

/**
 * A span a model found, relative to the content sent to it; end is exclusive.
 */
public class Token {
    private int b;
    private int e;

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }
}
