package de.cynolin.core.datamodel.types.api;

import de.cynolin.core.datamodel.api.TypedDatum;

/**
 * Stand-in for the platform's short text typed datum: holds a string value.
 */
public final class ShortTextTD implements TypedDatum {

    private final String value;

    /**
     * Creates the datum with the given value.
     */
    public ShortTextTD(String value) {
        this.value = value;
    }

    /**
     * Returns the value.
     */
    public String getShortTextValue() {
        return value;
    }
}
