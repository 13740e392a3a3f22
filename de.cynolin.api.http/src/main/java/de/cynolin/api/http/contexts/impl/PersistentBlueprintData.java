package de.cynolin.api.http.contexts.impl;

import java.util.List;

/**
 * POJO describing a blueprint, as mapped from a published component.
 */
public class PersistentBlueprintData {

    /**
     * The blueprint id as shown to clients.
     */
    public String id;

    /**
     * The name that orders blueprints for display.
     */
    public String canonicalName;

    public String title;

    public List<PersistentBlueprintInput> inputs;

    public List<PersistentBlueprintOutput> outputs;

    public PersistentBlueprintData(String id, String canonicalName, String title, List<PersistentBlueprintInput> inputs,
        List<PersistentBlueprintOutput> outputs) {
        this.id = id;
        this.canonicalName = canonicalName;
        this.title = title;
        this.inputs = inputs;
        this.outputs = outputs;
    }
}
