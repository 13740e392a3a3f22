package de.cynolin.api.http.contexts.impl;

/**
 * POJO describing an output of a blueprint: its id and its data type (a {@link de.cynolin.api.http.spec.model.BlueprintInputOutputType}
 * value).
 */
public class PersistentBlueprintOutput {

    private String id;

    private String type;

    public PersistentBlueprintOutput(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
