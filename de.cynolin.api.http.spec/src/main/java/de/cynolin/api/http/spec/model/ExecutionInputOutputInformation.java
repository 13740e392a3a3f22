/*
 * Describes one input or output of an execution as a BlueprintInputOutputType plus a list of
 * ExecutionInputOutputDatum values, serialized as type and data.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * The type and data of one input or output of an execution.
 */
@JsonTypeName("ExecutionInputOutputInformation")
public class ExecutionInputOutputInformation {

    /**
     * Read from JSON through BlueprintInputOutputType.fromValue, so an unrecognized type string
     * fails with an exception instead of yielding null.
     */
    private BlueprintInputOutputType type;

    @Valid
    private List<ExecutionInputOutputDatum> data = new ArrayList<>();

    public ExecutionInputOutputInformation type(BlueprintInputOutputType type) {
        this.type = type;
        return this;
    }

    /**
     * Get type
     * 
     * @return type
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("type")
    public BlueprintInputOutputType getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(BlueprintInputOutputType type) {
        this.type = type;
    }

    public ExecutionInputOutputInformation data(List<ExecutionInputOutputDatum> data) {
        this.data = data;
        return this;
    }

    /**
     * Get data
     * 
     * @return data
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("data")
    public List<ExecutionInputOutputDatum> getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(List<ExecutionInputOutputDatum> data) {
        this.data = data;
    }
}
