package de.cynolin.core.datamodel.types.api;

import de.cynolin.core.datamodel.api.TypedDatum;

/**
 * Stand-in for the platform's float typed datum: holds a double-precision floating-point value.
 */
public final class FloatTD implements TypedDatum {

    private final double value;

    /**
     * Creates the datum with the given value.
     */
    public FloatTD(double value) {
        this.value = value;
    }

    /**
     * Returns the value.
     */
    public double getFloatValue() {
        return value;
    }
}
