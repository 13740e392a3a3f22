/*
 * Answers an input offer with a required Boolean "accepted", an optional new execution state and
 * two string-keyed maps. "validation_errors" holds plain text per key and "required_actions" holds
 * ExecutionBinaryInputResponse entries. Jackson creates instances through the one-argument
 * constructor, passing "accepted", and fills the other properties through their annotated setters.
 * Both maps start empty and can be replaced whole, set to null, or edited entry by entry with put
 * and remove methods that cope with null. Bean validation requires accepted to be non-null and
 * cascades into newState and into the requiredActions entries.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * If an ExecutionInputOffer is accepted, \&quot;accepted\&quot; is true and \&quot;new_state\&quot; provides the updated state of the execution. If an ExecutionInputOffer is rejected, \&quot;accepted\&quot; is false and \&quot;validation_errors\&quot; and/or \&quot;required_actions\&quot; contain information about the rejection.
 */

@ApiModel(description = "If an ExecutionInputOffer is accepted, \"accepted\" is true and \"new_state\" provides the updated state of the execution. If an ExecutionInputOffer is rejected, \"accepted\" is false and \"validation_errors\" and/or \"required_actions\" contain information about the rejection.")
@JsonTypeName("ExecutionInputResponse")

public class ExecutionInputResponse {

    private Boolean accepted;

    /**
     * Null until set; the code does not tie its presence to the value of accepted.
     */
    private ExecutionInformation newState;

    /**
     * Starts as an empty HashMap, so putValidationErrorsItem can add at once;
     * validationErrors(null) or setValidationErrors(null) can still make it null.
     */
    @Valid
    private Map<String, String> validationErrors = new HashMap<>();

    /**
     * Same rule as validationErrors: empty at first, and null only if a caller sets it so.
     */
    @Valid
    private Map<String, ExecutionBinaryInputResponse> requiredActions = new HashMap<>();

    /**
     * Instantiates a new ExecutionInputResponse.
     */
    public ExecutionInputResponse() {}

    /**
     * Instantiates a new ExecutionInputResponse with the required field.
     * 
     * @param accepted Whether the posted values and/or references are accepted or not. If not, \&quot;validation_errors\&quot; and/or \&quot;required_actions\&quot; contain more information about the rejection.
     */
    @JsonCreator
    public ExecutionInputResponse(@JsonProperty(required = true, value = "accepted") Boolean accepted) {
        // Sets only accepted; the maps keep their empty defaults and newState stays null.
        this.accepted = accepted;
    }

    /**
     * Fluent form of setAccepted; it returns this for chaining.
     */
    public ExecutionInputResponse accepted(Boolean accepted) {
        this.accepted = accepted;
        return this;
    }

    /**
     * Whether the posted values and/or references are accepted or not. If not, \&quot;validation_errors\&quot; and/or \&quot;required_actions\&quot; contain more information about the rejection.
     * 
     * @return accepted
     **/
    @ApiModelProperty(required = true, value = "")
    @JsonProperty(required = true, value = "accepted")
    @NotNull

    public Boolean getAccepted() {
        return accepted;
    }

    /**
     * Keeps the required marker so the setter and the getter describe the same required JSON
     * property.
     */
    @JsonProperty(required = true, value = "accepted")
    public void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }

    public ExecutionInputResponse newState(ExecutionInformation newState) {
        this.newState = newState;
        return this;
    }

    /**
     * Get newState
     * 
     * @return newState
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("new_state")
    @Valid
    public ExecutionInformation getNewState() {
        return newState;
    }

    @JsonProperty("new_state")
    public void setNewState(ExecutionInformation newState) {
        this.newState = newState;
    }

    /**
     * Stores the caller's map object directly, with no copy, so later changes to that map are
     * visible here.
     */
    public ExecutionInputResponse validationErrors(Map<String, String> validationErrors) {
        this.validationErrors = validationErrors;
        return this;
    }

    /**
     * Recreates an empty HashMap if the field is null, then puts the entry, replacing any text
     * already under that key; after validationErrors(null), putValidationErrorsItem("n", "bad")
     * leaves just "n".
     */
    public ExecutionInputResponse putValidationErrorsItem(String key, String validationErrorsItem) {
        if (this.validationErrors == null) {
            this.validationErrors = new HashMap<>();
        }
        this.validationErrors.put(key, validationErrorsItem);
        return this;
    }

    /**
     * Skips the call when the map is null; a key that is not present is ignored as well.
     */
    public ExecutionInputResponse removeValidationErrorsItem(String key) {
        if (this.validationErrors != null) {
            this.validationErrors.remove(key);
        }
        return this;
    }

    /**
     * Get validationErrors
     * 
     * @return validationErrors
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("validation_errors")
    public Map<String, String> getValidationErrors() {
        return validationErrors;
    }

    @JsonProperty("validation_errors")
    public void setValidationErrors(Map<String, String> validationErrors) {
        this.validationErrors = validationErrors;
    }

    /**
     * Like validationErrors(...), this stores the given map itself.
     */
    public ExecutionInputResponse requiredActions(Map<String, ExecutionBinaryInputResponse> requiredActions) {
        this.requiredActions = requiredActions;
        return this;
    }

    /**
     * Same null handling as putValidationErrorsItem: a null map is replaced by an empty one before
     * the put, and a repeated key overwrites.
     */
    public ExecutionInputResponse putRequiredActionsItem(String key, ExecutionBinaryInputResponse requiredActionsItem) {
        if (this.requiredActions == null) {
            this.requiredActions = new HashMap<>();
        }
        this.requiredActions.put(key, requiredActionsItem);
        return this;
    }

    /**
     * Safe to call on a null map or with an unknown key; both leave the state unchanged.
     */
    public ExecutionInputResponse removeRequiredActionsItem(String key) {
        if (this.requiredActions != null) {
            this.requiredActions.remove(key);
        }
        return this;
    }

    /**
     * Get requiredActions
     * 
     * @return requiredActions
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("required_actions")
    @Valid
    public Map<String, ExecutionBinaryInputResponse> getRequiredActions() {
        return requiredActions;
    }

    @JsonProperty("required_actions")
    public void setRequiredActions(Map<String, ExecutionBinaryInputResponse> requiredActions) {
        this.requiredActions = requiredActions;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ExecutionInputResponse executionInputResponse = (ExecutionInputResponse) o;
        // Equal only for the same runtime class with all four fields equal by Objects.equals; for
        // the two maps this means Map.equals on their entries.
        return Objects.equals(this.accepted, executionInputResponse.accepted) && Objects.equals(this.newState, executionInputResponse.newState) && Objects.equals(this.validationErrors, executionInputResponse.validationErrors) && Objects.equals(this.requiredActions, executionInputResponse.requiredActions);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal responses give equal hash
        // codes.
        return Objects.hash(accepted, newState, validationErrors, requiredActions);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints one labeled line per field; nested objects such as newState keep their own
        // layout, indented by toIndentedString.
        sb.append("class ExecutionInputResponse {\n");

        sb.append("    accepted: ").append(toIndentedString(accepted)).append("\n");
        sb.append("    newState: ").append(toIndentedString(newState)).append("\n");
        sb.append("    validationErrors: ").append(toIndentedString(validationErrors)).append("\n");
        sb.append("    requiredActions: ").append(toIndentedString(requiredActions)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Indents each line after the first by four spaces; "a\nb" becomes "a\n    b", and null yields
     * the text null.
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
