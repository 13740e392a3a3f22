/*
 * Describes a blueprint for JSON output: its id, its title, an availability flag, and the lists of
 * its inputs and outputs as BlueprintInputOutputInformation entries.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * A blueprint with its inputs and outputs, and whether it is currently available.
 */
@JsonTypeName("BlueprintInformation")
public class BlueprintInformation {

    private String id;

    private String title;

    /**
     * Boxed Boolean, so the flag can be null and is then written as null in JSON instead of
     * defaulting to false.
     */
    private Boolean available;

    @Valid
    private List<BlueprintInputOutputInformation> inputs = new ArrayList<>();

    @Valid
    private List<BlueprintInputOutputInformation> outputs = new ArrayList<>();

    public BlueprintInformation id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Get id
     * 
     * @return id
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    public BlueprintInformation title(String title) {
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

    public BlueprintInformation available(Boolean available) {
        this.available = available;
        return this;
    }

    /**
     * Get available
     * 
     * @return available
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("available")
    public Boolean getAvailable() {
        return available;
    }

    @JsonProperty("available")
    public void setAvailable(Boolean available) {
        this.available = available;
    }

    /**
     * Keeps the given list itself rather than a copy; passing null replaces the empty default with
     * null.
     */
    public BlueprintInformation inputs(List<BlueprintInputOutputInformation> inputs) {
        this.inputs = inputs;
        return this;
    }

    /**
     * Get inputs
     * 
     * @return inputs
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("inputs")
    public List<BlueprintInputOutputInformation> getInputs() {
        return inputs;
    }

    @JsonProperty("inputs")
    public void setInputs(List<BlueprintInputOutputInformation> inputs) {
        this.inputs = inputs;
    }

    /**
     * Same contract as inputs: the reference is kept, not copied, and null replaces the empty
     * default.
     */
    public BlueprintInformation outputs(List<BlueprintInputOutputInformation> outputs) {
        this.outputs = outputs;
        return this;
    }

    /**
     * Get outputs
     * 
     * @return outputs
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("outputs")
    public List<BlueprintInputOutputInformation> getOutputs() {
        return outputs;
    }

    @JsonProperty("outputs")
    public void setOutputs(List<BlueprintInputOutputInformation> outputs) {
        this.outputs = outputs;
    }
}
