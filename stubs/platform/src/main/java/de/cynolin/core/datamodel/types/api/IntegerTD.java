package de.cynolin.core.datamodel.types.api;

import de.cynolin.core.datamodel.api.TypedDatum;

/**
 * Stand-in for the platform's integer typed datum: holds a long integer value.
 */
public final class IntegerTD implements TypedDatum {

    private final long value;

    /**
     * Creates the datum with the given value.
     */
    public IntegerTD(long value) {
        this.value = value;
    }

    /**
     * Returns the value.
     */
    public long getIntValue() {
        return value;
    }
}
