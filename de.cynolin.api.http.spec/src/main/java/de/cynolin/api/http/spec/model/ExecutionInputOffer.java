/*
 * Holds the input offered to an execution as two string-keyed maps: plain values of type
 * ExecutionInputOutputValue and file references of type ExecutionFileInputReference. Jackson reads
 * and writes them as the JSON properties "values" and "references". Both maps start empty and can
 * be replaced whole by the fluent methods or the setters. They can also be edited one entry at a
 * time by the put and remove methods, which cope with a map that was set to null. Bean validation
 * cascades into both maps through @Valid.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

@JsonTypeName("ExecutionInputOffer")

public class ExecutionInputOffer {

    /**
     * Starts as an empty HashMap rather than null, so putValuesItem and removeValuesItem work at
     * once; values(null) or setValues(null) can still make it null.
     */
    @Valid
    private Map<String, ExecutionInputOutputValue> values = new HashMap<>();

    /**
     * Follows the same rule as values: empty at first, and null only if a caller sets it so.
     */
    @Valid
    private Map<String, ExecutionFileInputReference> references = new HashMap<>();

    /**
     * Get values
     * 
     * @return values
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("values")
    @Valid
    public Map<String, ExecutionInputOutputValue> getValues() {
        return values;
    }

    /**
     * Keeps the caller's map object itself, with no copy, so later changes to that map show
     * through this offer; returns this for chaining.
     */
    public ExecutionInputOffer values(Map<String, ExecutionInputOutputValue> values) {
        this.values = values;
        return this;
    }

    /**
     * Recreates an empty HashMap when the field is null, then puts the entry, replacing any value
     * under the same key; after values(null), putValuesItem("a", v) leaves a map holding only "a".
     */
    public ExecutionInputOffer putValuesItem(String key, ExecutionInputOutputValue valuesItem) {
        if (this.values == null) {
            this.values = new HashMap<>();
        }
        this.values.put(key, valuesItem);
        return this;
    }

    /**
     * Does nothing when the map is null, and a key that is not present is also ignored, so this
     * never fails for either case.
     */
    public ExecutionInputOffer removeValuesItem(String key) {
        if (this.values != null) {
            this.values.remove(key);
        }
        return this;
    }

    /**
     * Jackson uses this setter for "values" when reading JSON; like values(...), it stores the
     * given map directly.
     */
    @JsonProperty("values")
    public void setValues(Map<String, ExecutionInputOutputValue> values) {
        this.values = values;
    }

    /**
     * Get references
     * 
     * @return references
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("references")
    @Valid
    public Map<String, ExecutionFileInputReference> getReferences() {
        return references;
    }

    public ExecutionInputOffer references(Map<String, ExecutionFileInputReference> references) {
        this.references = references;
        return this;
    }

    public ExecutionInputOffer putReferencesItem(String key, ExecutionFileInputReference referencesItem) {
        if (this.references == null) {
            this.references = new HashMap<>();
        }
        this.references.put(key, referencesItem);
        return this;
    }

    public ExecutionInputOffer removeReferencesItem(String key) {
        if (this.references != null) {
            this.references.remove(key);
        }
        return this;
    }

    @JsonProperty("references")
    public void setReferences(Map<String, ExecutionFileInputReference> references) {
        this.references = references;
    }

    /**
     * Two offers are equal only when they have the same runtime class and both maps match by
     * Map.equals; two null maps count as equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ExecutionInputOffer executionInputOffer = (ExecutionInputOffer) o;
        return Objects.equals(this.values, executionInputOffer.values) && Objects.equals(this.references, executionInputOffer.references);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal offers give equal hash codes.
        return Objects.hash(values, references);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ExecutionInputOffer {\n");

        sb.append("    values: ").append(toIndentedString(values)).append("\n");
        sb.append("    references: ").append(toIndentedString(references)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Indents every line after the first by four spaces so nested multi-line output lines up under
     * its label; "a\nb" becomes "a\n    b", and null prints as the text null.
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
