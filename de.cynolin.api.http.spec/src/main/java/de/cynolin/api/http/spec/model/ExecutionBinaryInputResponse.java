package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * A required action for a file input, referenced by the "required_actions" map of
 * ExecutionInputResponse. Nothing in the service produces it yet, so it has no properties.
 */
@JsonTypeName("ExecutionBinaryInputResponse")
public class ExecutionBinaryInputResponse {
}
