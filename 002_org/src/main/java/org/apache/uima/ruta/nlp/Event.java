package org.apache.uima.ruta.nlp;

/**
 * A span with the event type the model gave it.
 */
public class Event extends Token {
    private String eventType;

    public String getEventType() {
        return eventType;
    }
}
