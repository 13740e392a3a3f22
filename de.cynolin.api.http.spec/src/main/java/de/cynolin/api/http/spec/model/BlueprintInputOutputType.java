package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The data type of a blueprint input or output.
 */
public enum BlueprintInputOutputType {

    STRING("string"), INTEGER("integer"), FLOAT("float"), BOOLEAN("boolean"), FILE("file"), INVALID("invalid");

    private String value;

    BlueprintInputOutputType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Matching is exact and case-sensitive; an unknown value or null ends in
     * IllegalArgumentException rather than a null result.
     */
    @JsonCreator
    public static BlueprintInputOutputType fromValue(String value) {
        for (BlueprintInputOutputType b : BlueprintInputOutputType.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
}
