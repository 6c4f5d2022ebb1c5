package de.daltalia.wa.server.editor;

import java.util.List;

/**
 * JSON description of one feature of a type: its short name, its range category (one of the
 * TypeWrapper RANGE_ constants) and, for a string subtype, the values it allows.
 */
public class FeatureWrapper {

    private String name;
    private String range;
    private List<String> allowedValues;

    public FeatureWrapper(String name, String range) {
        this(name, range, null);
    }

    public FeatureWrapper(String name, String range, List<String> allowedValues) {
        this.name = name;
        this.range = range;
        this.allowedValues = allowedValues;
    }
}
