/*
 * Holds a blueprint's persistent data together with its API form, which the constructor builds
 * once, and the set of installations that provide it. The "available" flag in the API form follows
 * that set only when updateApiAvailability is called.
 */
package de.cynolin.api.http.contexts.impl;

import de.cynolin.api.http.spec.model.BlueprintInformation;
import de.cynolin.api.http.spec.model.BlueprintInputOutputInformation;
import de.cynolin.api.http.spec.model.BlueprintInputOutputType;
import de.cynolin.core.component.management.api.DistributedComponentEntry;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * In-memory state of a blueprint within a context: its data, its API form and the installations currently providing it.
 */
public class BlueprintStateHolder {

    final PersistentBlueprintData persistentData;

    final BlueprintInformation apiInformation;

    /**
     * Insertion-ordered and free of duplicates; the execution service runs the tool of the first
     * element.
     */
    final Set<DistributedComponentEntry> providingComponentInstallations = new LinkedHashSet<>();

    public BlueprintStateHolder(PersistentBlueprintData persistentData) {
        this.persistentData = persistentData;
        // Starts as unavailable until updateApiAvailability runs.
        this.apiInformation = new BlueprintInformation().id(persistentData.id).title(persistentData.title).available(false);
        for (PersistentBlueprintInput input : persistentData.inputs) {
            // Inputs carry their required flag and outputs do not; the stored type strings become
            // enum values through fromValue.
            apiInformation.getInputs().add(new BlueprintInputOutputInformation().id(input.getId())
                .type(BlueprintInputOutputType.fromValue(input.getType())).required(input.getRequired()));
        }
        for (PersistentBlueprintOutput output : persistentData.outputs) {
            apiInformation.getOutputs().add(new BlueprintInputOutputInformation().id(output.getId())
                .type(BlueprintInputOutputType.fromValue(output.getType())));
        }
    }

    public String getId() {
        return persistentData.id;
    }

    /**
     * Sets the API's "available" flag from whether any installation currently provides this blueprint.
     */
    public void updateApiAvailability() {
        apiInformation.setAvailable(!providingComponentInstallations.isEmpty());
    }
}
