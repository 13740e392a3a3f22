package de.cynolin.core.component.model.api;

import java.util.List;

/**
 * Stand-in for the platform's component interface: identity and endpoints of a component.
 */
public class ComponentInterface {

    private final String identifier;

    private final String version;

    private final String displayName;

    private final List<EndpointDefinition> inputs;

    private final List<EndpointDefinition> outputs;

    /**
     * Creates the interface description.
     */
    public ComponentInterface(String identifier, String version, String displayName,
            List<EndpointDefinition> inputs, List<EndpointDefinition> outputs) {
        this.identifier = identifier;
        this.version = version;
        this.displayName = displayName;
        this.inputs = List.copyOf(inputs);
        this.outputs = List.copyOf(outputs);
    }

    /**
     * Returns the component identifier.
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Returns the component version.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Returns the display name.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the input endpoints.
     */
    public List<EndpointDefinition> getInputs() {
        return inputs;
    }

    /**
     * Returns the output endpoints.
     */
    public List<EndpointDefinition> getOutputs() {
        return outputs;
    }

    /**
     * Returns identifier and version, separated by "/".
     */
    public String getIdentifierAndVersion() {
        return identifier + "/" + version;
    }
}
