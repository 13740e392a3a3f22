package de.cynolin.api.http.contexts.impl;

/**
 * POJO describing an input of a blueprint: like an output, plus whether a value is required.
 */
public class PersistentBlueprintInput extends PersistentBlueprintOutput {

    private boolean required;

    public PersistentBlueprintInput(String id, String type, boolean required) {
        super(id, type);
        this.required = required;
    }

    public boolean getRequired() {
        return required;
    }
}
