package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The lifecycle state of an execution.
 */
public enum ExecutionState {

    SETUP("setup"), RUNNING("running"), FINISHED("finished"), FAILED("failed"), CANCELED("canceled"), INVALID("invalid");

    private String value;

    ExecutionState(String v) {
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
    public static ExecutionState fromValue(String value) {
        for (ExecutionState b : ExecutionState.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
}
