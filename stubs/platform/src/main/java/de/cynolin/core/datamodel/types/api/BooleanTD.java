package de.cynolin.core.datamodel.types.api;

import de.cynolin.core.datamodel.api.TypedDatum;

/**
 * Stand-in for the platform's boolean typed datum: holds a boolean value.
 */
public final class BooleanTD implements TypedDatum {

    private final boolean value;

    /**
     * Creates the datum with the given value.
     */
    public BooleanTD(boolean value) {
        this.value = value;
    }

    /**
     * Returns the value.
     */
    public boolean getBooleanValue() {
        return value;
    }
}
