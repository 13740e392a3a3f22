package de.cynolin.core.component.model.api;

/**
 * Stand-in for the platform's endpoint definition: a named, typed input or output of a component.
 */
public class EndpointDefinition {

    private final String name;

    private final String dataType;

    private final boolean required;

    /**
     * Creates an endpoint with a name, a typed-datum type name and whether it is required.
     */
    public EndpointDefinition(String name, String dataType, boolean required) {
        this.name = name;
        this.dataType = dataType;
        this.required = required;
    }

    /**
     * Returns the endpoint name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the typed-datum type name ("ShortText", "Integer", "Float", "Boolean" or "FileReference").
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * Returns whether the endpoint is required.
     */
    public boolean isRequired() {
        return required;
    }
}
