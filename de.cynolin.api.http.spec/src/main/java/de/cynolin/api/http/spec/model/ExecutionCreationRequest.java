/*
 * Request body that names the blueprint to execute by blueprint_id and gives a title for the new
 * execution.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

/**
 * A request to create a new execution of a blueprint.
 */
@JsonTypeName("ExecutionCreationRequest")
public class ExecutionCreationRequest {

    private String blueprintId;

    private String title;

    /**
     * Fluent setter that returns this; the bean setter below makes the same assignment and is the
     * one Jackson uses when reading JSON.
     */
    public ExecutionCreationRequest blueprintId(String blueprintId) {
        this.blueprintId = blueprintId;
        return this;
    }

    /**
     * Get blueprintId
     * 
     * @return blueprintId
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("blueprint_id")
    public String getBlueprintId() {
        return blueprintId;
    }

    @JsonProperty("blueprint_id")
    public void setBlueprintId(String blueprintId) {
        this.blueprintId = blueprintId;
    }

    /**
     * Both fields may be left null; nothing in this class validates them.
     */
    public ExecutionCreationRequest title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Get title
     * 
     * @return title
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }
}
